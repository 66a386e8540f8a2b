// Stand-in for the Facebook SDK (login through the Facebook app or site, which cannot be had
// here): only the members the app calls; the login answers success with a stand-in token.
package com.facebook;

/** Receives the outcome of a login. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
