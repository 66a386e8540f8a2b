// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.UUID;

/**
 * Google sign-in. The stand-in host signs in a stand-in account at once: the sign-in intent it
 * hands out carries the account, and the host returns that intent as the activity result. The
 * last account signed in is remembered for silentSignIn until signOut or revokeAccess.
 */
public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_SERVER_AUTH_CODE = "serverAuthCode";
    static final String EXTRA_ID_TOKEN = "idToken";
    private static final int SIGN_IN_REQUIRED = 4;
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount signedIn;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_SERVER_AUTH_CODE, "4/" + UUID.randomUUID())
                .putExtra(EXTRA_ID_TOKEN, "id-" + UUID.randomUUID());
    }

    /** Null when the activity returned no data; a cancelled result when it carries no account. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        if (!data.hasExtra(EXTRA_ID_TOKEN)) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        signedIn = new GoogleSignInAccount(data.getStringExtra(EXTRA_SERVER_AUTH_CODE), data.getStringExtra(EXTRA_ID_TOKEN));
        return new GoogleSignInResult(signedIn, new Status(0));
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        Status status = signedIn != null ? new Status(0) : new Status(SIGN_IN_REQUIRED, "sign-in required");
        return PendingResults.immediatePendingResult(new GoogleSignInResult(signedIn, status));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        signedIn = null;
        return PendingResults.immediatePendingResult(new Status(0));
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        signedIn = null;
        return PendingResults.immediatePendingResult(new Status(0));
    }
}
