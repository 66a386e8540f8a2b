package com.telrorio.bca.util.d.dao;

/**
 * The one failure of the local database layer: the DAOs wrap every error in it, with a short
 * description of the statement that failed.
 */
public class UserInfoException extends RuntimeException {

    private final StringBuilder message = new StringBuilder();

    public UserInfoException(Exception cause) {
        super(cause);
    }

    public void setDescription(String description) {
        setErrorMessage(description);
    }

    public void setErrorMessage(String errorMessage) {
        message.setLength(0);
        message.append(errorMessage);
    }

    public void addMessage(String msg) {
        appendMessage(msg);
    }

    public void appendMessage(String msg) {
        if (message.length() > 0) message.append('\n');
        message.append(msg);
    }

    @Override
    public String getMessage() {
        return message.length() > 0 ? message.toString() : super.getMessage();
    }
}
