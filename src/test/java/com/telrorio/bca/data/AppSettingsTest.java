/*
 * Checks that AppSettings values written by one instance are read back by a new instance built on
 * the same application context. It also checks that the defaults for the diagnosis standard and
 * the units follow the locale each test sets through its Config qualifiers. Robolectric gives
 * every test a fresh application, so values written in one test are not seen in another.
 */
package com.telrorio.bca.data;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.telrorio.bca.model.settings.DashboardCardViewType;
import com.telrorio.bca.model.settings.DashboardItemInfo;
import com.telrorio.bca.ui.view.diagnosis.DiagnosisStandard;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.unit.EnergyUnit;
import com.telrorio.bca.util.unit.KilometerMileUnit;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings stored through AppSettings and read back by a new instance. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesSettingsAndReadsThemBack() {
        AppSettings settings = new AppSettings(context);
        // With nothing stored, the defaults are kilograms for weight and six dashboard items, the
        // first being a visible SUMMARY card.
        assertEquals(MassUnit.kilogram(), settings.getWeightUnit());
        List<DashboardItemInfo> items = settings.getDashboardItems();
        assertEquals(6, items.size());
        assertEquals(new DashboardItemInfo(DashboardCardViewType.SUMMARY, true), items.get(0));

        settings.setWeightUnit(MassUnit.stone());
        settings.setEnergyUnit(EnergyUnit.kilojoule());
        // Hides the sixth item on the list that was read. The whole list is then passed back, so
        // the change is stored only through setDashboardItems.
        items.get(5).setVisiblity(false);
        settings.setDashboardItems(items);
        settings.setFirstLaunchApp(true);
        // Help popups are stored per index: index 2 is set here, and index 1 reads false in the
        // new instance because it was never written.
        settings.setHelpPopupUnfoldedAt(2, true);

        AppSettings again = new AppSettings(context);
        assertEquals(MassUnit.stone(), again.getWeightUnit());
        assertEquals(EnergyUnit.kilojoule(), again.getEnergyUnit());
        assertFalse(again.getDashboardItems().get(5).isVisible());
        assertTrue(again.isFirstLaunchApp());
        assertTrue(again.isHelpPopupUnfoldedAt(2));
        assertFalse(again.isHelpPopupUnfoldedAt(1));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void usLocaleGivesUsStandardAndImperialUnits() {
        AppSettings settings = new AppSettings(context);
        // With nothing stored, a US locale yields the US standard; only the standard is a default
        // on construction, and units change only after the next call.
        assertEquals(DiagnosisStandard.US.getValue(), settings.getDiagnosisStandardsIndex());
        // Under en-US this sets pounds, feet and miles, as the three checks below show.
        settings.setDefaultUnitsForLocale();
        assertEquals(MassUnit.pound(), settings.getWeightUnit());
        assertEquals(LengthUnit.foot(), settings.getHeightUnit());
        assertEquals(KilometerMileUnit.mile(), settings.getDistanceUnit());
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void otherLocaleGivesKoreanStandardUntilOneIsStored() {
        AppSettings settings = new AppSettings(context);
        // A Korean locale defaults to the KOREAN standard.
        assertEquals(DiagnosisStandard.KOREAN.getValue(), settings.getDiagnosisStandardsIndex());
        settings.setDiagnosisStandardsIndex(DiagnosisStandard.US.getValue());
        // Once an index is stored, a new instance returns it over the locale default.
        assertEquals(DiagnosisStandard.US.getValue(), new AppSettings(context).getDiagnosisStandardsIndex());
    }
}
