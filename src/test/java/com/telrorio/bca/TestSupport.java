package com.telrorio.bca;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.MotionEvent;
import android.view.View;

import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.EnergyUnit;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.util.function.Supplier;

/** What the tests start from: the owner registered at first launch, and a simple measurement. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The owner, user 1001: Mina, born 1990-04-01, 60 kg, 165 cm. */
    public static UserInformation owner() {
        return new UserInformation.Builder().setUserNumber("1001").setName("Mina")
                .setGender(UserInformation.Gender.FEMALE).setBirthDate(new LocalDate(1990, 4, 1))
                .setWeight(new Measure<>(60.0, MassUnit.kilogram()))
                .setHeight(new Measure<>(165.0, LengthUnit.centimeter())).setMaster(true).build();
    }

    /** The first-launch screens done and the owner registered, so MainActivity opens on its tabs. */
    public static void registerOwner(Context context) {
        AppSettings settings = new AppSettings(context);
        settings.setFirstLaunchTermsActivity(true);
        settings.setFirstLaunchApp(true);
        settings.setTermLatest(false);
        UserInformationHelper.addUserInformation3(context, owner());
    }

    /** A simple measurement of the user at date, 165 cm tall. */
    public static InspectionReport report(String user, String number, DateTime date, double weight) {
        InspectionReport report = new InspectionReport(user, number, date,
                new Measure<>(weight, MassUnit.kilogram()), new Measure<>(165.0, LengthUnit.centimeter()),
                MeasureContract.MeasureType.SIMPLE, 30f, 32f, 20f, 45f, 40f, 42f, 9f, 3f,
                15f, 24f, 21.5f, 26f, 2.5f, 2.4f, 19f, 7.5f, 7.4f, 31f, null, 0.8f);
        report.setStartTime(date.getMillis());
        report.setEndTime(date.getMillis());
        report.setBasalMetabolicRate(new Measure<>(1350.0, EnergyUnit.kilocalory()));
        return report;
    }

    /** Taps the middle of the view where it shows in its window; the touch goes to what is on top there. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the view out 480 px wide and tall enough for every row of its list. */
    public static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 8000);
        return view;
    }

    /** Turns the main looper, where the replies are delivered, until the value has come. */
    public static <T> T waitFor(Supplier<T> value) {
        T found = value.get();
        for (long end = System.currentTimeMillis() + 15000; found == null && System.currentTimeMillis() < end; found = value.get()) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return found;
    }

    /** Clicks the entry with the key string on the preference screen under screenTag. */
    public static void clickSetting(MainActivity activity, String screenTag, int key) {
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag(screenTag);
        Preference entry = screen.findPreference(activity.getString(key));
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
