// Stand-in for the Facebook SDK (login through the Facebook app or site, which cannot be had
// here): only the members the app calls; the login answers success with a stand-in token.
package com.facebook;

/** An error of the Facebook SDK. */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
