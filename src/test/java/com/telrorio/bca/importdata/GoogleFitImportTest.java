/*
 * Tests GoogleFitManager against HistoryApi's local store. Points inserted with insertLocal are
 * read back through readRecent, which returns the latest value, and through connect, which reads a
 * range split by an interval. Both report to a WellnessDataCallback that appends to results. setUp
 * clears the store and signs out of Google, so each test starts with no data and no account.
 * Online reads are awaited with idle; reads with the online flag false are checked at once,
 * relying on them answering from the cache before they return.
 */
package com.telrorio.bca.importdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.fitness.HistoryApi;
import com.google.android.gms.fitness.data.DataType;
import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;
import com.lge.wellnesssdk.WellnessDataCallback;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.util.async.WellnessResultCallback.ResultCode;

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
import java.util.concurrent.TimeUnit;

/** Google Fit sign-in and reads from the Fit stand-in's store. */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitImportTest {

    private Application app;
    /**
     * Each entry is either a data-set list from success or a boxed Integer error code from fail,
     * in callback order.
     */
    private final List<Object> results = new ArrayList<>();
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
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HistoryApi.clearLocal();
        Auth.GoogleSignInApi.signOut(null); // nobody signed in to Google yet, whatever ran before
    }

    /** Signing in as ImportDataRequestActivity does, then the latest Fit weight is read into the wellness cache. */
    @Test
    public void signInThenReadsLatestWeightFromFit() {
        // signIn needs a FragmentActivity; it must return true and start an activity for result
        // with request code 9003.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoogleFitManager manager = new GoogleFitManager();
        List<ResultCode> signIn = new ArrayList<>();
        assertTrue(manager.signIn(activity, (code, data, error) -> signIn.add(code)));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9003, started.requestCode);
        // The started intent is handed back as its own result with RESULT_OK, and sign-in
        // completes during this call, since SUCCEEDED is checked without idling.
        manager.onActivityResult(9003, Activity.RESULT_OK, started.intent);
        assertEquals(ResultCode.SUCCEEDED, signIn.get(0));

        // Two weights, one a day old (86400000 ms) and one a minute old (60000 ms); readRecent
        // must return the newer 68.4, not 70.1.
        long now = System.currentTimeMillis();
        HistoryApi.insertLocal(DataType.TYPE_WEIGHT, now - 86400000L, now - 86400000L, TimeUnit.MILLISECONDS, 70.1f);
        HistoryApi.insertLocal(DataType.TYPE_WEIGHT, now - 60000L, now - 60000L, TimeUnit.MILLISECONDS, 68.4f);
        manager.readRecent(app, "7", Wellness.DataSource.GOOGLE_FIT, Wellness.DataType.WEIGHT, true, null, callback, "w");
        idle(() -> !results.isEmpty());
        // The float 68.4f is reported as the string "68.4".
        assertEquals("68.4", ((List<WellnessData>) results.get(0)).get(0).getPoints().get(0).getValue());

        // Offline read with no idling: one cached set, holding the same latest weight.
        manager.readRecent(app, "7", Wellness.DataSource.GOOGLE_FIT, Wellness.DataType.WEIGHT, false, null, callback, "w");
        List<WellnessData> cached = (List<WellnessData>) results.get(1);
        assertEquals(1, cached.size());
        assertEquals("68.4", cached.get(0).getPoints().get(0).getValue());
    }

    /** Daily step sums over a range; the same range read offline comes from the cache. */
    @Test
    public void readsDailyStepsOverRange() throws Exception {
        // Minute-precision local times; each step delta covers one hour, giving 3000 and 1500
        // steps on 2024-03-04 and 800 on 2024-03-05.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date day1 = f.parse("2024-03-04 00:00");
        Date day2 = f.parse("2024-03-05 00:00");
        HistoryApi.insertLocal(DataType.TYPE_STEP_COUNT_DELTA, f.parse("2024-03-04 09:00").getTime(), f.parse("2024-03-04 10:00").getTime(), TimeUnit.MILLISECONDS, 3000);
        HistoryApi.insertLocal(DataType.TYPE_STEP_COUNT_DELTA, f.parse("2024-03-04 18:00").getTime(), f.parse("2024-03-04 19:00").getTime(), TimeUnit.MILLISECONDS, 1500);
        HistoryApi.insertLocal(DataType.TYPE_STEP_COUNT_DELTA, f.parse("2024-03-05 12:00").getTime(), f.parse("2024-03-05 13:00").getTime(), TimeUnit.MILLISECONDS, 800);

        GoogleFitManager manager = new GoogleFitManager();
        // Range from day1 to day2 with a daily interval, read online.
        manager.connect(app, "7", Wellness.DataSource.GOOGLE_FIT, Wellness.DataType.STEP, day1, day2,
                Wellness.DataInterval.DAY, true, null, callback, "s");
        idle(() -> !results.isEmpty());
        List<WellnessData> read = (List<WellnessData>) results.get(0);
        // Deltas are summed per day: 3000 + 1500 = 4500 for the first day and 800 for the second,
        // in date order. Each sum is written with one decimal, so 4500 becomes "4500.0".
        assertEquals("4500.0", read.get(0).getPoints().get(0).getValue());
        assertEquals("800.0", read.get(1).getPoints().get(0).getValue());

        // The same range offline yields the two cached days without any idling.
        manager.connect(app, "7", Wellness.DataSource.GOOGLE_FIT, Wellness.DataType.STEP, day1, day2,
                Wellness.DataInterval.DAY, false, null, callback, "s");
        assertEquals(2, ((List<?>) results.get(1)).size());
    }

    /**
     * Same polling as in the Fitbit test, but at most 300 rounds of 10 ms (about 3 s); it returns
     * quietly on timeout.
     */
    private static void idle(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
