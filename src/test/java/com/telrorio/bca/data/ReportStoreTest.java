/*
 * Stores InspectionReports through ReportStore's static methods and reads them back for a user,
 * checking list order, the round trip of several fields, update, the wellness-data query and
 * removal. Every report is built by the report helper for user number 1001, the same number as the
 * user field, so that user finds them. A user with another number finds nothing.
 */
package com.telrorio.bca.data;

import static org.junit.Assert.*;

import android.content.Context;

import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.unit.EnergyUnit;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reports stored in the local database through ReportStore and read back. */
@RunWith(RobolectricTestRunner.class)
public class ReportStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Only the user number is set; it is what matches the user to the reports.
     */
    private final UserInformation user = new UserInformation.Builder().setUserNumber("1001").build();

    /**
     * Builds a report whose height (165 cm), measure type, body values and basal metabolic rate
     * (1350 kcal) are fixed, so two reports differ only in number, date, weight and body-fat
     * percent; start and end time are both the date's millis.
     */
    private static InspectionReport report(String number, DateTime date, double weight, float fatPercent) {
        InspectionReport report = new InspectionReport("1001", number, date,
                new Measure<>(weight, MassUnit.kilogram()), new Measure<>(165.0, LengthUnit.centimeter()),
                MeasureContract.MeasureType.PRECISE, 30f, 32f, 20f, 45f, 40f, 42f, 9f, 3f,
                15f, 24f, 21.5f, fatPercent, 2.5f, 2.4f, 19f, 7.5f, 7.4f, 31f, null, 0.8f);
        report.setStartTime(date.getMillis());
        report.setEndTime(date.getMillis());
        report.setBasalMetabolicRate(new Measure<>(1350.0, EnergyUnit.kilocalory()));
        return report;
    }

    @Test
    public void storesTwoReportsAndReadsThemBack() {
        DateTime first = new DateTime(2024, 3, 1, 8, 0);
        assertTrue(ReportStore.addReport(context, report("R1", first, 60.0, 28f)));
        assertTrue(ReportStore.addReport(context, report("R2", first.plusDays(7), 59.2, 27f)));

        // R2 is dated seven days after R1 and comes first, so the list is newest first;
        // getLastReport below also returns R2.
        List<InspectionReport> reports = ReportStore.getReports(context, user);
        assertEquals(2, reports.size());
        assertEquals("R2", reports.get(0).getReportNumber());
        assertEquals("R1", reports.get(1).getReportNumber());

        InspectionReport last = ReportStore.getLastReport(context, user);
        assertEquals("R2", last.getReportNumber());
        assertEquals(first.plusDays(7), last.getDate());
        // The weight is compared within 1e-4, so a small rounding in storage still passes; the
        // unit must come back as kilograms.
        assertEquals(59.2, last.getWeight().getValue(), 1e-4);
        assertEquals(MassUnit.kilogram(), last.getWeight().getUnit());
        assertEquals(27f, last.getBodyFatPercent(), 1e-4);
        assertEquals(MeasureContract.MeasureType.PRECISE, last.getInspectionMode());
        assertEquals(new Measure<>(1350.0, EnergyUnit.kilocalory()), last.getBasalMetabolicRate());

        last.setMemo("after holiday");
        last.setBookmarked(true);
        // updateReport returns true for a report that exists for this user; the two reads below
        // show the memo and the bookmark stored.
        assertTrue(ReportStore.updateReport(context, user, last));
        assertEquals("after holiday", ReportStore.getLastReport(context, user).getMemo());
        assertTrue(ReportStore.getLastReport(context, user).isBookmarked());

        // Asks for weight entries at day interval with a limit of 2; the two reports fall on
        // different days and give two entries.
        List<WellnessData> weights = ReportStore.getWellnessDataLimit(context, "1001",
                Wellness.DataType.WEIGHT, Wellness.DataInterval.DAY, 2);
        assertEquals(2, weights.size());

        assertTrue(ReportStore.removeUserReport(context, user, "R2"));
        // With R2 removed, the latest report left is R1.
        assertEquals("R1", ReportStore.getLastReport(context, user).getReportNumber());
    }

    @Test
    public void unknownUserOrReportNumberChangesNothing() {
        ReportStore.addReport(context, report("R1", new DateTime(2024, 3, 1, 8, 0), 60.0, 28f));
        UserInformation stranger = new UserInformation.Builder().setUserNumber("9999").build();

        // An unknown user gets null from both reads, not an empty list.
        assertNull(ReportStore.getReports(context, stranger));
        assertNull(ReportStore.getLastReport(context, stranger));
        // updateReport touches only a report that exists for this user.
        assertFalse(ReportStore.updateReport(context, stranger, report("R1", new DateTime(), 1.0, 1f)));
        // The owner's R1 still holds its weight of 60 after the refused update.
        assertEquals(60.0, ReportStore.getLastReport(context, user).getWeight().getValue(), 1e-4);
    }
}
