/*
 * Drives the statistics screen of MainActivity against a local wellness server. Users are
 * registered and their measurements uploaded through the wellness SDK, and the server's remaining
 * job is run before the screen is opened. Each SDK call finishes through a callback that fills an
 * AtomicReference, which waitFor polls until it is set. The screen is laid out at 480x800 by hand
 * so spinners and charts behave as on a device. Chart content is read by drawing the view onto a
 * Canvas that records each text and its x position. A second test leaves the rank screen and then
 * changes the diagnosis standard and the weight unit through the settings tab, checking that the
 * unit setting is stored.
 */
package com.telrorio.bca.stats;

import static com.telrorio.bca.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessCallback;
import com.lge.wellnesssdk.WellnessData;
import com.lge.wellnesssdk.WellnessGroupData;
import com.lge.wellnesssdk.WellnessPoint;
import com.lge.wellnesssdk.WellnessProfile;
import com.lge.wellnesssdk.WellnessProxy;
import com.lge.wellnesssdk.WellnessServiceInfo;
import com.telrorio.bca.R;
import com.telrorio.bca.TestSupport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.diagnosis.DiagnosisStandard;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.WellnessCloud;

/**
 * The statistics screen, opened from the guide tab of the main screen, shows the ranks the wellness
 * cloud computes from two users' uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsRankTest {

    /**
     * Runs once after all tests in the class. It stops the shared local server and removes its URL
     * property so the address does not outlive the server in this JVM.
     */
    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
        System.clearProperty(LocalServer.URL_PROPERTY);
    }

    @Test
    public void statisticsShowTheRanksTheServerComputedFromUploads() throws Exception {
        // The server must run before any SDK call below, because every registration, upload and
        // job goes to it.
        LocalServer.start();
        // A random token keeps the grant and the derived "emp-" identifier apart from any earlier
        // run against the same server.
        String token = UUID.randomUUID().toString();
        WellnessCloud.grant(token, "emp-" + token);
        // signed in: the instance the wellness manager holds, in a country of its own
        Wellness wellness = Wellness.getInstance(RuntimeEnvironment.getApplication(),
                new WellnessServiceInfo("app", token.substring(0, 8), "emp-" + token, token, ""), false);
        // Three users are registered: the owner, a peer of the same age, and an elder born 1950.
        // The age split is what separates the "similar ages" ranks from the "all ages" ranks.
        String owner = registerUser(true, "1990-01-01");
        String other = registerUser(false, "1990-01-01");
        String elder = registerUser(false, "1950-01-01");
        // Only the two other users upload at first (body fat, skeletal muscle): other 30 and 35,
        // elder 10 and 40. At this point the owner has nothing to be ranked on.
        upload(wellness, other, "30", "35");
        upload(wellness, elder, "10", "40");
        // The ranks exist only after the server's job has run on the uploads, so each batch of
        // uploads is followed by runJob.
        runJob(wellness);

        // These settings are stored before MainActivity starts, so the activity reads them during
        // setup.
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setFirstLaunchTermsActivity(true);
        settings.setFirstLaunchApp(true);
        // The local profile uses the same user number the server returned for the owner, which
        // ties the screen's user to the server's ranks.
        UserInformationHelper.addUserInformation3(RuntimeEnvironment.getApplication(), new UserInformation.Builder()
                .setUserNumber(owner).setName("me").setGender(UserInformation.Gender.MALE).setBirthDate(new LocalDate(1990, 1, 1))
                .setWeight(new Measure<>(70.0, MassUnit.kilogram())).setHeight(new Measure<>(175.0, LengthUnit.centimeter()))
                .setMaster(true).build());
        // A locally stored report for the owner gives the charts data to draw, even though the
        // server has no owner measurement yet.
        ReportStore.addReport(RuntimeEnvironment.getApplication(), TestSupport.report(owner, "R1", DateTime.now(), 70.0));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().selectTab(MainActivity.RIDM_TAB);
        View page = openRank(main.get());
        TextView rank = page.findViewById(R.id.user_rank_text);
        View fat = page.findViewById(R.id.rank_chart_line_1);
        View muscle = page.findViewById(R.id.rank_chart_line_2);

        // Not measured yet: no ranking, and the charts show no report.
        waitFor(() -> fat.getVisibility() == View.VISIBLE && muscle.getVisibility() == View.VISIBLE ? true : null);
        assertEquals("", rank.getText().toString());
        assertTrue(drawnTexts(fat).contains("Body fat"));
        // The owner has no server value yet, so no "-1" placeholder may appear among the chart's
        // drawn texts.
        assertFalse(drawnTexts(fat).toString().contains("-1"));

        // Measured, then opened again: the first answer is for similar ages, as the spinner shows.
        main.get().onBackPressed();
        // The owner now uploads body fat 20 and skeletal muscle 30, and the job runs again so the
        // server can rank the owner.
        upload(wellness, owner, "20", "30");
        runJob(wellness);
        // Similar ages means the owner and the other user, both born 1990. Body fat 20 is lower
        // than 30, so the owner is #1. Skeletal muscle 30 is lower than 35, so the owner is #2.
        View ranks = openRank(main.get());
        TextView ranked = ranks.findViewById(R.id.user_rank_text);
        // lowest body fat ranks first, highest skeletal muscle ranks first
        assertEquals("me ranks #1 in body fat and #2 in skeletal muscle",
                waitFor(() -> ranked.length() == 0 ? null : ranked.getText().toString()));
        View chart = ranks.findViewById(R.id.rank_chart_line_1);
        assertTrue(drawnTexts(chart).toString(), drawnTexts(chart).stream().anyMatch(t -> t.startsWith("me's body fat is 20%")));
        // the optimal band (14.4% to 28.8% for a man) on the 20% to 30% scale: its label sits in the chart
        Map<String, Float> drawn = drawnAt(chart);
        // Optimal must be drawn to the right of the chart's left edge and to the left of the Over
        // label. That places the band inside the chart instead of clipped at either end.
        assertTrue(drawn.get("Optimal") > 0 && drawn.get("Optimal") < drawn.get("Over"));

        // All ages take in the elder, who does better in both.
        pick(ranks.findViewById(R.id.user_rank_age_spin), 0);
        // Spinner item 0 adds the elder. Body fat 10, 20, 30 puts the owner at #2. Skeletal muscle
        // 40, 35, 30 puts the owner at #3.
        assertEquals("me ranks #2 in body fat and #3 in skeletal muscle",
                waitFor(() -> ranked.length() == 0 ? null : ranked.getText().toString()));

        // Offline, all regions' two failed requests leave none of the previous scope's ranks.
        LocalServer.stop();
        int toasts = ShadowToast.shownToastCount();
        pick(ranks.findViewById(R.id.user_rank_region_spin), 1);
        waitFor(() -> ShadowToast.shownToastCount() >= toasts + 2 ? true : null);
        assertEquals("", ranked.getText().toString());
        // Both charts go invisible and the rank text is empty after the failures. The ranks of the
        // previous scope must not stay on screen.
        assertEquals(View.INVISIBLE, chart.getVisibility());
        assertEquals(View.INVISIBLE, ranks.findViewById(R.id.rank_chart_line_2).getVisibility());
        // Tearing the activity down in order releases its receivers before the next test.
        main.pause().stop().destroy();
    }

    @Test
    public void unitChangedAfterLeavingRanksWithAnotherStandardKeepsTheAppRunning() {
        // Sets the US standard before MainActivity starts. The rank screen is then opened and left
        // under that standard before the switch to Korean.
        TestSupport.registerOwner(RuntimeEnvironment.getApplication());
        new AppSettings(RuntimeEnvironment.getApplication()).setDiagnosisStandardsIndex(DiagnosisStandard.US.getValue());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().selectTab(MainActivity.RIDM_TAB);
        openRank(main.get());
        main.get().onBackPressed();

        // Korean standard, then pounds, which the settings announce to the screens.
        main.get().selectTab(MainActivity.SETTINGS_PROGRESS_CODE);
        // Idling lets the settings tab's fragment attach, so its preferences can be found and
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Each click names the fragment tag and the preference key, moving from the settings root
        // into the standards list. The back press then returns to the root.
        TestSupport.clickSetting(main.get(), "tab4", R.string.pref_key_diagnosis_standards);
        TestSupport.clickSetting(main.get(), "DiagnosisStandards", R.string.pref_key_diagnosis_standards_korean);
        main.get().onBackPressed();
        // Choosing the second unit type for weight is expected to store pounds. Reaching the
        // assert at all means the unit change, announced to the screens, did not crash the app.
        TestSupport.clickSetting(main.get(), "tab4", R.string.pref_key_units);
        TestSupport.clickSetting(main.get(), "Units", R.string.pref_key_unit_weight);
        TestSupport.clickSetting(main.get(), "ImportSourceHeight", R.string.pref_key_unit_type_second);
        assertEquals(MassUnit.pound(), new AppSettings(RuntimeEnvironment.getApplication()).getWeightUnit());
        main.pause().stop().destroy();
    }

    /** The guide tab's Rank button; the statistics screen it opens, laid out. */
    private static View openRank(MainActivity main) {
        // The fragment is looked up by its "Statistics" tag straight after the click. The button
        // is therefore expected to add it synchronously.
        main.findViewById(R.id.btn_ridm_rank).performClick();
        View page = main.getSupportFragmentManager().findFragmentByTag("Statistics").getView();
        layout(page);
        return page;
    }

    private static void layout(View view) {
        // Robolectric does not lay views out on its own. Exact 480x800 specs give every child a
        // real size before the looper runs posted work.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // Idling after layout runs callbacks posted during measuring and layout, such as spinner
        // selection events and chart updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the spinner's item as a tap on it does, once laid out. */
    private static void pick(Spinner spinner, int position) {
        // setSelection alone does not notify the listener. Laying out the root view and idling is
        // what delivers the selection.
        spinner.setSelection(position);
        layout(spinner.getRootView());
    }

    /** The texts the chart draws. */
    private static List<String> drawnTexts(View chart) {
        // Keeps the first-draw order of the texts. A text drawn twice appears once.
        return new ArrayList<>(drawnAt(chart).keySet());
    }

    /** The texts the chart draws, each with the x it is drawn at. */
    private static Map<String, Float> drawnAt(View chart) {
        Map<String, Float> texts = new LinkedHashMap<>();
        // The bitmap only gives the canvas a size; the override records texts instead of drawing
        // them. Only this drawText overload is caught, so text drawn through other overloads is
        // not listed.
        chart.draw(new Canvas(Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // A text drawn more than once keeps the x of its last drawing.
                texts.put(text, x);
            }
        });
        return texts;
    }

    private void runJob(Wellness wellness) {
        // success may run on another thread. AtomicReference makes the stored map visible to the
        // polling test thread.
        AtomicReference<Map<String, String>> job = new AtomicReference<>();
        wellness.startRemainingJob(1, callback(job), "job");
        // The fail callback stores nothing, so a failed job leaves the reference null, which
        // waitFor treats as not done yet.
        waitFor(job::get);
    }

    private String registerUser(boolean owner, String birthday) {
        AtomicReference<Map<String, String>> result = new AtomicReference<>();
        WellnessProxy.getInstance().registerUsers(owner, new WellnessProfile("user", WellnessProfile.Gender.MALE, birthday, "175", "70"),
                callback(result), "user");
        // The server's map holds the new user's number under "bcaUserNo", and that number
        // identifies the user in uploads and on the local profile.
        return waitFor(result::get).get("bcaUserNo");
    }

    private void upload(Wellness wellness, String user, String bodyFat, String muscle) {
        // The measurement is stamped a minute before now and used for every time field, group,
        // data and point alike.
        Date at = new Date(System.currentTimeMillis() - 60000);
        // One group carries two data series, body fat percent and skeletal muscle mass, each with
        // a single point holding the value as text.
        wellness.setGroupData(new WellnessGroupData(user, null, 2, WellnessGroupData.Mode.SIMPLE, at, null, Arrays.asList(
                new WellnessData(user, Wellness.DataType.BODY_FAT_PERCENT, at, at, Arrays.asList(new WellnessPoint(at, at, bodyFat))),
                new WellnessData(user, Wellness.DataType.SKELETAL_MUSCLE_MASS, at, at, Arrays.asList(new WellnessPoint(at, at, muscle))))),
                null, null);
    }

    /**
     * Each call gets its own callback bound to the caller's reference, so several requests never
     * share a result.
     */
    private static WellnessCallback callback(AtomicReference<Map<String, String>> result) {
        return new WellnessCallback() {
            @Override
            public void success(Map<String, String> results, String tag) {
                result.set(results);
            }

            @Override
            public void fail(int errorCode, String message, String tag) {
            }
        };
    }
}
