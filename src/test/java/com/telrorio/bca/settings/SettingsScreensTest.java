/*
 * Builds three screens on their own and checks each one directly. The switches of HiddenActivity
 * are checked against AppSettings and the static AppLog.enabled flag. SimpleGuideHelpActivity is
 * checked for its pages, and OpensourceLicensesActivity for the licence text it fills in
 * asynchronously.
 */
package com.telrorio.bca.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.HiddenActivity;
import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.fitness.GuideType;
import com.telrorio.bca.ui.view.settings.OpensourceLicensesActivity;
import com.telrorio.bca.ui.view.settingsHelp.SimpleGuideHelpActivity;
import com.telrorio.bca.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void hiddenScreenSwitchesChangeTheStoredValues() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        // The terms switch is set to the opposite of the stored value, so the change shows
        // whatever the starting state was.
        boolean terms = settings.isTermLatest();
        HiddenActivity activity = Robolectric.buildActivity(HiddenActivity.class).setup().get();

        ((SwitchCompat) activity.findViewById(R.id.sw_terms)).setChecked(!terms);
        ((SwitchCompat) activity.findViewById(R.id.sw_enable_log)).setChecked(true);
        assertEquals(!terms, settings.isTermLatest());
        assertTrue(settings.isLogEnabled());
        // Turning logging on also sets the static AppLog.enabled flag, not just the stored
        // setting.
        assertTrue(AppLog.enabled);

        ((SwitchCompat) activity.findViewById(R.id.sw_enable_log)).setChecked(false);
        assertFalse(settings.isLogEnabled());
        assertFalse(AppLog.enabled);
    }

    @Test
    public void simpleGuideHelpPagesThroughItsFivePages() {
        // The guide type is passed in the "type" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleGuideHelpActivity.class)
                .putExtra("type", GuideType.SIMPLE_GUIDE);
        SimpleGuideHelpActivity activity = Robolectric.buildActivity(SimpleGuideHelpActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);

        assertEquals(5, pager.getAdapter().getCount());
        // Pages count from zero, so 4 is the fifth and last page; currentPosition must follow the
        // pager.
        pager.setCurrentItem(4);
        assertEquals(4, activity.currentPosition);
    }

    @Test
    public void licencesScreenShowsTheLibrariesOfThisBuild() throws Exception {
        OpensourceLicensesActivity activity = Robolectric.buildActivity(OpensourceLicensesActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.opensource_license);
        // The text starts empty and is filled later; up to 500 rounds of a 10 ms sleep and a
        // main-looper idle wait for it.
        for (int i = 0; i < 500 && text.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text.getText().toString().contains("Dagger 2.11"));
    }
}
