/*
 * Defines numeric error codes shared by the library and maps most of them to readable messages.
 * Two parallel arrays list the codes and messages in matching order. A static initializer copies
 * them pair by pair into a map once, when the class loads, and getErrorMessage reads from that
 * map.
 */
package com.lge.emplibrary;

import java.util.HashMap;

public class ErrorCode {
    //400
    public static final int BAD_REQUEST = 400;
    private static final String BAD_REQUEST_NAME = "EMP_ERROR_BAD_REQUEST : bad request. please check the request";

    // 500
    public static final int INTERNAL_SERVER_ERROR = 500;

    // 503
    public static final int TEMPORARY_ERROR = 503;
    private static final String TEMPORARY_ERROR_NAME = "TEMPORARY_ERROR : transient error. please retry";

    // 520
    public static final int EMP_SERVER_ERROR = 520;
    private static final String EMP_SERVER_ERROR_NAME = "EMP_ERROR_EMP_SERVER : an error occurred on the oauth server. please contact emp server manager";

    // 1000
    public static final int NO_SERVICE_INFO = 1000;
    private static final String NO_SERVICE_INFO_NAME = "NO_SERVICE_INFO: there is no service info";

    // 1001
    public static final int NO_ACCOUNT = 1001;
    private static final String NO_ACCOUNT_NAME = "NO_ACCOUNT: there is no account info";

    // 5000
    public static final int EMP_SERVER_INTERNAL_ERROR = 5000;
    private static final String EMP_SERVER_INTERNAL_ERROR_NAME = "EMP SERVER INTERNAL_ERROR: there is internal error";

    // 5001
    public static final int NETWORK_ERROR = 5001;
    private static final String NETWORK_ERROR_NAME = "NETWORK_ERROR: Network is not working";

    // 6001
    public static final int CALLED_FROM_UI_THREAD = 6001;
    private static final String CALLED_FROM_UI_THREAD_NAME = "CALLED_FROM_UI_THREAD : method was called from the UI thread. please call in another thread";
    
    // 1002
    public static final int NO_PARAMS_INTO_EMP_CALLBACK = 1002;
    private static final String NO_PARAMS_INTO_EMP_CALLBACK_NAME = "EMP_ERROR_BAD_REQUEST : bad request. please check the request parameter";

    /**
     * Must keep the same length and order as ERROR_MESSAGES: code i is paired with message i, so a
     * code added without its message at the same index shifts every later pairing.
     */
    private static final int[] ERROR_CODES = new int[]{
            BAD_REQUEST,
            TEMPORARY_ERROR,
            EMP_SERVER_ERROR,
            NO_SERVICE_INFO,
            NO_ACCOUNT,
            EMP_SERVER_INTERNAL_ERROR,
            NETWORK_ERROR,
            CALLED_FROM_UI_THREAD,
            NO_PARAMS_INTO_EMP_CALLBACK
    };

    private static final String[] ERROR_MESSAGES = new String[]{
            BAD_REQUEST_NAME,
            TEMPORARY_ERROR_NAME,
            EMP_SERVER_ERROR_NAME,
            NO_SERVICE_INFO_NAME,
            NO_ACCOUNT_NAME,
            EMP_SERVER_INTERNAL_ERROR_NAME,
            NETWORK_ERROR_NAME,
            CALLED_FROM_UI_THREAD_NAME,
            NO_PARAMS_INTO_EMP_CALLBACK_NAME
    };

    /**
     * Filled only by the static block below; INTERNAL_SERVER_ERROR is not in the arrays, so it has
     * no entry.
     */
    static final HashMap<Integer, String> CODE_TO_MESSAGE_MAP = new HashMap<>();

    static {
        // Runs i from 0 to length-1, the same as i < length.
        for (int i = 0, codeLength = ERROR_CODES.length; i <= codeLength - 1; i++) {
            CODE_TO_MESSAGE_MAP.put(ERROR_CODES[i], ERROR_MESSAGES[i]);
        }
    }
    /**
     * Returns null for any code without an entry, e.g. getErrorMessage(500) or
     * getErrorMessage(42); the int is boxed to an Integer key for the lookup.
     */
    public static String getErrorMessage(int code){
        return CODE_TO_MESSAGE_MAP.get(code);
    }
}
