/*
 * Tests FitbitClient against FitbitService, which is served by LocalServer. signIn calls authorize
 * and checks the Custom Tab request. It then sets a code with setAuthCode and calls
 * onActivityResult, and waits with pump until the AuthListener records an outcome. The listener
 * and the WellnessDataCallback append to the shared auth and results lists, so assertions index
 * those lists in the order the calls were made. Online requests finish through the main looper and
 * are awaited with pump. Reads with the online flag false are checked immediately after the call,
 * so the tests rely on them answering from the cache before returning.
 */
package com.telrorio.bca.importdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;
import com.lge.wellnesssdk.WellnessDataCallback;
import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.util.AppSettings;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import localserver.FitbitService;
import localserver.LocalServer;

/** Fitbit sign-in and activity import through callback/FitbitClient against the local Fitbit stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FitbitImportTest {

    private Application app;
    private AppSettings settings;
    private FitbitClient client;
    /**
     * One entry per AuthListener callback: "ok " plus the access token, "cancel", or the error's
     * name, so assertions can check both order and outcome.
     */
    private final List<String> auth = new ArrayList<>();
    /**
     * Holds either the data-set list from success or the boxed Integer error code from fail, one
     * entry per callback, which is why results.get(0) can equal 401.
     */
    private final List<Object> results = new ArrayList<>();
    private final FitbitClient.AuthListener listener = new FitbitClient.AuthListener() {
        @Override
        public void onSuccess(String accessToken, String refreshToken) {
            auth.add("ok " + accessToken);
        }

        @Override
        public void onCancel() {
            auth.add("cancel");
        }

        @Override
        public void onError(FitbitClient.AuthError err, String desc) {
            auth.add(err.name());
        }
    };
    private final WellnessDataCallback callback = new WellnessDataCallback() {
        @Override
        public void success(List<WellnessData> dataSets, String callerTag) {
            results.add(dataSets);
        }

        @Override
        public void fail(int errorCode, String errorMessage, String requestTag) {
            results.add(errorCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        settings = new AppSettings(app);
        // A new client for each test, built over the same settings object that the assertions
        // later read tokens from.
        client = new FitbitClient(app, settings);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    /** Sign-in in the Custom Tab, the redirect's code exchanged for tokens, then daily steps fetched into the wellness cache. */
    @Test
    public void signInThenImportsStepsIntoWellnessCache() throws Exception {
        signIn("code-1");
        // The token passed to onSuccess must equal the one saved in settings, so listener and
        // storage agree.
        assertEquals("ok " + settings.getFitbitAccessToken(), auth.get(0));
        assertTrue(settings.getFitbitRefreshToken().startsWith("fr."));
        assertEquals(FitbitService.USER_ID, settings.getFitbitUserId());

        // One step value per day of the two-day range, so the online fetch should yield one data
        // set per day.
        FitbitService.putDaily("steps", "2024-03-04", "4321");
        FitbitService.putDaily("steps", "2024-03-05", "1200");
        Date from = day("2024-03-04");
        Date to = day("2024-03-05");
        client.getDataInRange(app, "7", Wellness.DataSource.FIT_BIT, Wellness.DataType.STEP, from, to,
                Wellness.DataInterval.DAY, true, settings.getFitbitAccessToken(), callback, "r");
        pump(() -> !results.isEmpty());
        assertEquals(2, ((List<?>) results.get(0)).size());

        // Offline read with no token; results.get(1) is read without pumping, so this call must
        // answer from the cache filled by the call above before it returns.
        client.getDataInRange(app, "7", Wellness.DataSource.FIT_BIT, Wellness.DataType.STEP, from, to,
                Wellness.DataInterval.DAY, false, null, callback, "r");
        List<WellnessData> cached = (List<WellnessData>) results.get(1);
        assertEquals(2, cached.size());
        // The cache lists the newest day first: index 0 is 2024-03-05 with "1200" and index 1 is
        // 2024-03-04 with "4321". Values come back with two decimals, so 4321 reads "4321.00", and
        // the older set's minFrom equals the from date.
        assertEquals("1200.00", cached.get(0).getPoints().get(0).getValue());
        assertEquals(from, cached.get(1).getMinFrom());
        assertEquals("4321.00", cached.get(1).getPoints().get(0).getValue());
    }

    /** A stale token gets 401, a refresh-token exchange brings a new one, revoking a stale token reports it expired; denied and reused codes end the sign-in. */
    @Test
    public void staleTokenRefreshAndRefusedSignIns() throws Exception {
        signIn("code-2");
        // Kept so the test can show the refresh replaced it and can later revoke it as a stale
        // token.
        String first = settings.getFitbitAccessToken();
        FitbitService.expireAccessToken();
        client.getData(app, "7", Wellness.DataSource.FIT_BIT, Wellness.DataType.WEIGHT, true, first, callback, "w");
        pump(() -> !results.isEmpty());
        assertEquals(401, results.get(0));

        // The refresh token goes through exchangeCode; success adds the second auth entry and
        // stores a new access token.
        client.exchangeCode(settings.getFitbitRefreshToken(), listener);
        pump(() -> auth.size() == 2);
        assertNotEquals(first, settings.getFitbitAccessToken());
        // The profile's weight "68.4" is what the WEIGHT reads must return; the value "172.5" is
        // not asserted.
        FitbitService.putProfile("172.5", "68.4");
        client.getData(app, "7", Wellness.DataSource.FIT_BIT, Wellness.DataType.WEIGHT, true, settings.getFitbitAccessToken(), callback, "w");
        pump(() -> results.size() == 2);
        // Cached read with no pump: index 2 because index 1 holds the online read above.
        client.getData(app, "7", Wellness.DataSource.FIT_BIT, Wellness.DataType.WEIGHT, false, null, callback, "w");
        assertEquals("68.4", ((List<WellnessData>) results.get(2)).get(0).getPoints().get(0).getValue());

        List<String> revoked = new ArrayList<>();
        FitbitClient.RevokeListener revoke = new FitbitClient.RevokeListener() {
            @Override
            public void onSuccess() {
                revoked.add("ok");
            }

            @Override
            public void onError(FitbitClient.RevokeError err, String desc) {
                revoked.add(err.name());
            }
        };
        // Each revoke is awaited before the next, so the list order is fixed: the replaced token
        // reports EXPIRED_TOKEN and the current one succeeds.
        client.revokeToken(first, revoke);
        pump(() -> revoked.size() == 1);
        client.revokeToken(settings.getFitbitAccessToken(), revoke);
        pump(() -> revoked.size() == 2);
        assertEquals(java.util.Arrays.asList("EXPIRED_TOKEN", "ok"), revoked);

        // An "access_denied" code ends the sign-in with onCancel during the call itself, since no
        // pump precedes the assertion on auth index 2.
        client.setAuthCode("access_denied");
        client.onActivityResult(9998, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", auth.get(2));
        // code-2 was already exchanged by signIn, so reusing it fails asynchronously with
        // INVALID_GRANT as the fourth auth entry.
        client.setAuthCode("code-2");
        client.onActivityResult(9998, Activity.RESULT_CANCELED, null);
        pump(() -> auth.size() == 4);
        assertEquals("INVALID_GRANT", auth.get(3));
    }

    /** Starts the authorization as ImportDataRequestActivity does and delivers the redirect's code as FitbitResponseActivity does. */
    private void signIn(String code) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(client.authorize(activity, listener));
        ShadowActivity.IntentForResult tab = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9998, tab.requestCode);
        Uri uri = tab.intent.getData();
        assertEquals(app.getString(com.telrorio.bca.R.string.fitbit_redirect_url), uri.getQueryParameter("redirect_uri"));
        // RESULT_CANCELED is what the closed tab delivers; with a code already set, the client
        // exchanges it rather than cancelling.
        client.setAuthCode(code);
        client.onActivityResult(9998, Activity.RESULT_CANCELED, null);
        pump(() -> !auth.isEmpty());
    }

    private static Date day(String s) throws Exception {
        // Midnight of that day in the default time zone, which is the value the cached data's
        // minFrom is compared with.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(s);
    }

    /**
     * At most 500 rounds of 10 ms (about 5 s), each running the main looper's pending tasks so
     * callbacks posted there are delivered. On timeout it returns quietly, leaving the following
     * assertion to fail.
     */
    private static void pump(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling rather than aborting.
                Thread.currentThread().interrupt();
            }
        }
    }
}
