// Stand-in for the Facebook SDK (login through the Facebook app or site, which cannot be had
// here): only the members the app calls; the login answers success with a stand-in token.
package com.facebook.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Checks of the app's set-up that the SDK's login needs. */
public final class Validate {
    private Validate() {
    }

    /** True when an activity of the app takes the custom-tab login redirect fbconnect://cct.PACKAGE. */
    public static boolean hasCustomTabRedirectActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fbconnect://cct." + context.getPackageName()));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setPackage(context.getPackageName());
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
