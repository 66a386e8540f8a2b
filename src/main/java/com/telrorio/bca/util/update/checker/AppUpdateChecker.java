/*
 * Checks for a newer app version on a background thread and hands the result to one of two
 * listeners on the main thread. checkForUpdate and check both go through request. request resets
 * state to CHECKING, asks the version endpoint, compares its latestVersion with the installed
 * versionName through compareVersions, and posts deliver to the main looper. deliver stores the
 * result in state, which startUpdate reads to decide whether to open the store page.
 * checkForUpdate also keeps the installed version as the pending message until clearPendingMessage
 * is called.
 */
package com.telrorio.bca.util.update.checker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrorio.bca.R;
import com.telrorio.bca.util.update.model.FirmwareCheckResult;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * Asks the update server for the latest published version of this app and compares it with the
 * installed one. Results arrive on the main thread.
 */
public class AppUpdateChecker {

    public interface OnUpdateStateListener {
        void onUpdateState(FirmwareCheckResult state);
    }

    private final Context context;
    /**
     * The handler is bound to the main looper, so deliver runs on the main thread whichever thread
     * request's worker finishes on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnUpdateStateListener updateStateListener;
    /**
     * This listener receives only the results of check(); updateStateListener receives those of
     * checkForUpdate.
     */
    private OnUpdateStateListener checkListener;
    /**
     * state is written on the calling thread when a request starts and on the main thread when its
     * result arrives.
     */
    private FirmwareCheckResult state = FirmwareCheckResult.CHECKING;
    private String pendingMessage;

    public AppUpdateChecker(Context context) {
        this.context = context;
    }

    public void setOnUpdateStateListener(OnUpdateStateListener listener) {
        updateStateListener = listener;
    }

    public void setOnCheckListener(OnUpdateStateListener listener) {
        checkListener = listener;
    }

    public void checkForUpdate(OnUpdateStateListener listener) {
        setOnUpdateStateListener(listener);
        checkForUpdate();
    }

    public void checkForUpdate() {
        // The installed version waits to be shown once on the about screen, after each check.
        pendingMessage = installedVersion();
        // The listener is read through a lambda at delivery time, so if it is set or replaced
        // while the request runs, the newer listener is the one called.
        request(() -> updateStateListener);
    }

    public void check() {
        request(() -> checkListener);
    }

    public FirmwareCheckResult getState() {
        return state;
    }

    public String getPendingMessage() {
        return pendingMessage;
    }

    public void clearPendingMessage() {
        pendingMessage = null;
    }

    /**
     * Opens the update page when an update is needed.
     */
    public void startUpdate(Activity activity) {
        // While a check runs, state is CHECKING, so calling this before the result arrives does
        // nothing.
        if (state == FirmwareCheckResult.UPDATE_NEEDED) {
            openUpdatePage(activity);
        }
    }

    public void openUpdatePage(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public void showUpdateDialog(Activity activity, String message, String negative,
                                 DialogInterface.OnClickListener onUpdate,
                                 DialogInterface.OnClickListener onCancel) {
        // The dialog can't be cancelled, so it closes only through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.minibca_update), onUpdate)
                .setNegativeButton(negative, onCancel)
                .show();
    }

    private interface ListenerRef {
        OnUpdateStateListener get();
    }

    private void request(ListenerRef target) {
        // Only the result is delivered: the about screen shows CHECKING itself when it asks.
        state = FirmwareCheckResult.CHECKING;
        new Thread(() -> {
            FirmwareCheckResult result;
            try {
                // The bca.server.url system property, when set, replaces the default base.
                String base = System.getProperty("bca.server.url", "https://update.telrorio.com");
                HttpURLConnection connection = (HttpURLConnection) new URL(base + "/app/version?package="
                        + context.getPackageName()).openConnection();
                // Connecting and reading may each take up to ten seconds. A timeout lands in the
                // catch and yields FAIL.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    result = FirmwareCheckResult.FAIL;
                } else {
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        JsonObject body = new JsonParser().parse(reader).getAsJsonObject();
                        // A missing latestVersion field, or a body that is not a JSON object,
                        // throws and also ends as FAIL.
                        String latest = body.get("latestVersion").getAsString();
                        // Only a strictly newer server version gives UPDATE_NEEDED; equal versions
                        // count as LATEST.
                        result = compareVersions(installedVersion(), latest) < 0
                                ? FirmwareCheckResult.UPDATE_NEEDED : FirmwareCheckResult.LATEST;
                    }
                }
                connection.disconnect();
            } catch (Exception e) {
                Timber.w(e, "[AppUpdateChecker] check failed");
                result = FirmwareCheckResult.FAIL;
            }
            FirmwareCheckResult finalResult = result;
            // The result is copied into a final local because the lambda can't capture the
            // reassigned variable.
            mainHandler.post(() -> deliver(target, finalResult));
        }).start();
    }

    private void deliver(ListenerRef target, FirmwareCheckResult result) {
        state = result;
        // With no listener set, only state changes.
        OnUpdateStateListener listener = target.get();
        if (listener != null) {
            listener.onUpdateState(result);
        }
    }

    private String installedVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version splits into one empty part, which parses to 0, so any server
            // version with a non-zero part compares as newer.
            return "";
        }
    }

    /**
     * Compares dotted versions number by number, e.g. "1.2" is before "1.10".
     */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // Missing parts count as 0, so "1.2" and "1.2.0" compare equal. With "1.2" against "1.10",
        // the first parts tie and then 2 < 10 gives -1.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            // Non-digits are stripped first, so "3-beta" reads as 3. A part left empty, such as
            // "rc", fails to parse and counts as 0.
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
