// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.auth.api.signin;

/** The signed-in Google account: a one-time server auth code and an id token. */
public final class GoogleSignInAccount {
    private final String serverAuthCode;
    private final String idToken;

    GoogleSignInAccount(String serverAuthCode, String idToken) {
        this.serverAuthCode = serverAuthCode;
        this.idToken = idToken;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getIdToken() {
        return idToken;
    }
}
