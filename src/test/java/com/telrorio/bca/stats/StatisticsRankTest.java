package com.telrorio.bca.stats;

import static com.telrorio.bca.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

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
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.stats.StatisticsFragment;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import org.joda.time.LocalDate;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Date;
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

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
        System.clearProperty(LocalServer.URL_PROPERTY);
    }

    @Test
    public void statisticsShowTheRanksTheServerComputedFromUploads() throws Exception {
        LocalServer.start();
        String token = UUID.randomUUID().toString();
        WellnessCloud.grant(token, "emp-" + token);
        // signed in: the instance the wellness manager holds, in a country of its own
        Wellness wellness = Wellness.getInstance(RuntimeEnvironment.getApplication(),
                new WellnessServiceInfo("app", token.substring(0, 8), "emp-" + token, token, ""), false);
        String owner = registerUser(true);
        String other = registerUser(false);
        upload(wellness, owner, "20", "30");
        upload(wellness, other, "30", "35");
        AtomicReference<Map<String, String>> job = new AtomicReference<>();
        wellness.startRemainingJob(1, callback(job), "job");
        waitFor(job::get);

        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setFirstLaunchTermsActivity(true);
        settings.setFirstLaunchApp(true);
        UserInformationHelper.addUserInformation3(RuntimeEnvironment.getApplication(), new UserInformation.Builder()
                .setUserNumber(owner).setName("me").setGender(UserInformation.Gender.MALE).setBirthDate(new LocalDate(1990, 1, 1))
                .setWeight(new Measure<>(70.0, MassUnit.kilogram())).setHeight(new Measure<>(175.0, LengthUnit.centimeter()))
                .setMaster(true).build());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().selectTab(MainActivity.RIDM_TAB);
        main.get().findViewById(R.id.btn_ridm_rank).performClick();
        StatisticsFragment statistics = (StatisticsFragment) main.get().getSupportFragmentManager().findFragmentByTag("Statistics");

        TextView rank = statistics.getView().findViewById(R.id.user_rank_text);
        // lowest body fat ranks first, highest skeletal muscle ranks first
        assertEquals("me ranks #1 in body fat and #2 in skeletal muscle",
                waitFor(() -> rank.getText().toString().contains("#0") || rank.length() == 0 ? null : rank.getText().toString()));
        main.pause().stop().destroy();
    }

    private String registerUser(boolean owner) {
        AtomicReference<Map<String, String>> result = new AtomicReference<>();
        WellnessProxy.getInstance().registerUsers(owner, new WellnessProfile("user", WellnessProfile.Gender.MALE, "1990-01-01", "175", "70"),
                callback(result), "user");
        return waitFor(result::get).get("bcaUserNo");
    }

    private void upload(Wellness wellness, String user, String bodyFat, String muscle) {
        Date at = new Date(System.currentTimeMillis() - 60000);
        wellness.setGroupData(new WellnessGroupData(user, null, 2, WellnessGroupData.Mode.SIMPLE, at, null, Arrays.asList(
                new WellnessData(user, Wellness.DataType.BODY_FAT_PERCENT, at, at, Arrays.asList(new WellnessPoint(at, at, bodyFat))),
                new WellnessData(user, Wellness.DataType.SKELETAL_MUSCLE_MASS, at, at, Arrays.asList(new WellnessPoint(at, at, muscle))))),
                null, null);
    }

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
