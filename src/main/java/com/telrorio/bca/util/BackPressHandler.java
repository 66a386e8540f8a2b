package com.telrorio.bca.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Back-press endings of the first-run and mandatory screens (terms, location permission, welcome,
 * owner registration, passcode). Those screens cannot simply pop: the launching activity reads
 * RESULT_CANCELED as "quit", RESULT_OK as "continue".
 */
public class BackPressHandler {
    private final Activity activity;

    public BackPressHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Leaves a mandatory screen for the home screen without revealing the screen underneath.
     */
    public void goToMainActivity() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
    }

    /**
     * Ends the screen with RESULT_CANCELED; the caller decides to quit.
     */
    public void closeWithResult() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * The user refused something the app cannot run without: ends the screen with
     * RESULT_CANCELED and every activity of the app under it.
     */
    public void forceCloseWithResult() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finishAffinity();
    }
}
