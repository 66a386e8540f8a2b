/*
 * Stores and reads body-composition reports in the SQLite table TB_REPORT, one row per report
 * keyed by user number and report number. Writes go through reportToContentValues and reads go
 * through readReport, which turn an InspectionReport into column values and back. Each unit is
 * kept as a label string from the app resources. The list queries share one cursor loop that skips
 * rows lacking an IDX column or having a negative IDX, and the wellness queries turn the reports
 * they read into WellnessData of one type. exportReports writes a user's rows to a CSV file headed
 * by a version line, and importReports reads such a file back in one transaction, using
 * readRowStrings' column order and stringsToContentValues. Errors caught around the database calls
 * are rethrown as a UserInfoException carrying a short description of the operation.
 */
package com.telrorio.bca.util.d.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;
import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.util.db.DatabaseHelper;
import com.telrorio.bca.util.unit.EnergyUnit;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Holds no state beyond the two constructor arguments; each method runs its own statements on the
 * shared database and closes any cursor it opens.
 */
public class ReportDao {
    /**
     * Open database supplied by the caller; this class never opens or closes it.
     */
    private final SQLiteDatabase database;
    /**
     * Used only to look up the unit label strings that are stored in, and compared against, the
     * unit columns.
     */
    private final Context context;

    public ReportDao(Context context, SQLiteDatabase database) {
        this.context = context;
        this.database = database;
    }

    /**
     * check report for exist
     */
    public boolean isExistReport2(String userNumber, String reportNumber) {

        // Counts matching rows instead of loading them, so only existence is tested.
        String sql = null;
        Cursor cur = null;
        boolean r = false;
        try {
            sql = "SELECT COUNT(1) FROM TB_REPORT WHERE USERNUMBER=? AND REPORTNUMBER=?";

            cur = database.rawQuery(sql, new String[]{userNumber, reportNumber});
            // COUNT(1) without GROUP BY always yields exactly one row, whose column is named
            // "COUNT(1)". The nested checks fall back to 0 if the cursor is null, empty or cannot
            // move. Example: two matching rows give count 2, and the method returns true.
            int count = (cur != null && cur.getCount() > 0) ? (cur.moveToFirst() ? cur.getInt(cur.getColumnIndex("COUNT(1)")) : 0) : 0;
            r = (count > 0);
        } catch (Exception ex) {
            // Any failure is wrapped with a description and rethrown; UserInfoException is thrown
            // without a throws clause, so it is unchecked, and callers get an exception rather
            // than false.
            UserInfoException exc = new UserInfoException(ex);
            exc.setDescription("SELECT Exception ==> isExistReport()");
            throw exc;
        } finally {
            if (cur != null) cur.close();
        }
        return r;
    }

    /**
     * update report data
     */
    public boolean updateReport2(UserInformation user, InspectionReport report) {
        try {
            // Only two columns are written. The memo goes into SNAPIMAGE_URL, the same column
            // readReport reads the memo from, and the bookmark flag goes in as 1 or 0. All other
            // columns keep their stored values.
            ContentValues values = new ContentValues();
            values.put("SNAPIMAGE_URL", report.getMemo());
            values.put("ISBOOKMARKED", report.isBookmarked() ? 1 : 0);

            // The row is matched by the given user's number, not by the report's own user number,
            // so the report must belong to that user. The count of updated rows is not read, so
            // the returned true means only that no exception occurred.
            database.update("TB_REPORT", values, "USERNUMBER=? AND REPORTNUMBER=?", new String[]{user.getUserNumber().get(), report.getReportNumber()});
        } catch (Exception ex) {
            UserInfoException exc = new UserInfoException(ex);
            exc.setDescription("UPDATE Exception ==> updateReport()");
            throw exc;
        }
        return true;
    }

    /**
     * add new report data
     */
    public boolean addReport2(InspectionReport report) {
        try {
            // Every report column except IDX comes from reportToContentValues.
            ContentValues values = reportToContentValues(report);

            long rowid = database.insert("TB_REPORT", null, values);
            // insert returns -1 on a rejected row instead of throwing, so false here means the row
            // was not added.
            return (rowid != -1);
        } catch (Exception ex) {
            UserInfoException exc = new UserInfoException(ex);
            exc.setDescription("INSERT Exception ==> addReport()");
            throw exc;
        }
    }

    /**
     * remove report data
     */
    public boolean removeReport2(UserInformation user, String ReportNumber) {
        // execSQL gives no count of deleted rows, so true is returned whether or not a row
        // matched.
        try {
            final String sql =
                    "DELETE FROM TB_REPORT"
                            + " WHERE USERNUMBER=?"
                            + " AND REPORTNUMBER=?";

            database.execSQL(sql, new String[]{user.getUserNumber().get(), ReportNumber});
        } catch (Exception ex) {
            UserInfoException exc = new UserInfoException(ex);
            exc.setDescription("DELETE Exception ==> removeReport()");
            throw exc;
        }
        return true;
    }

    /**
     * get last report data
     */
    public InspectionReport getLastReport2(UserInformation user) {
        InspectionReport result = null;

        final String userNumber = String.valueOf(user.getUserNumber().get());
        // REPORTDATETIME holds epoch milliseconds, written from getDate().getMillis(), so
        // descending order with LIMIT 1 picks the newest report.
        final String sql =
                "SELECT * FROM TB_REPORT"
                        + " WHERE USERNUMBER=?"
                        + " ORDER BY REPORTDATETIME DESC"
                        + " LIMIT 1";

        Cursor cur = null;

        try {
            cur = database.rawQuery(sql, new String[]{userNumber});

            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();

                // A row without an IDX column is treated as no report, and null is returned, just
                // as when the user has no rows.
                if (cur.getColumnIndex("IDX") > -1)
                    result = readReport(cur);
            }

        } catch (Exception ex) {
            UserInfoException exc = new UserInfoException(ex);
            exc.setDescription("SELECT Exception ==> getLastReport()");
            throw exc;
        } finally {
            if (cur != null)
                cur.close();
        }
        return result;
    }

    /**
     * Returns all of the user's reports newest first, or null rather than an empty list when the
     * user has no rows. The list can still come back empty when every row is skipped.
     */
    public List<InspectionReport> getReports2(UserInformation user) {
        Cursor cur = null;
        List<InspectionReport> result = null;
        String userNumber = String.valueOf(user.getUserNumber().get());
        String sql = "SELECT * FROM TB_REPORT"
                + " WHERE USERNUMBER=?"
                + " ORDER BY REPORTDATETIME DESC";
        try {
            cur = database.rawQuery(sql, new String[]{userNumber});

            if (cur != null && cur.getCount() > 0) {
                result = new ArrayList<InspectionReport>();
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    int idx0 = cur.getColumnIndex("IDX");
                    //check the idx value
                    if (idx0 == -1) {
                        cur.moveToNext();
                        continue;
                    }

                    // Rows whose IDX is negative are left out of the result.
                    if (cur.getInt(idx0) >= 0) result.add(readReport(cur));
                    cur.moveToNext();
                }
            }

        } catch (Exception ex) {
            UserInfoException exc = new UserInfoException(ex);
            exc.setDescription("SELECT Exception ==> getReports()");
            throw exc;
        } finally {
            if (cur != null) cur.close();
        }
        return result;
    }


    /**
     * get reports data
     */
    public List<InspectionReport> getReportsPage(UserInformation user, long start_id, int limit_count, int page_count) {
        // Runs page_count queries and gathers every row they return into one list. The list is
        // empty rather than null when nothing matches.
        Cursor cur = null;
        List<InspectionReport> result = new ArrayList<InspectionReport>();
        for (int i = 0; i < page_count; ++i) {
            String userNumber = String.valueOf(user.getUserNumber().get());
            String sql  = "SELECT * FROM TB_REPORT"
                    + " WHERE USERNUMBER=?"
                    + " ORDER BY REPORTDATETIME DESC";
            // Only a single-page request with a nonzero start_id is limited to reports older than
            // start_id, compared with REPORTDATETIME in epoch milliseconds. The value is a long,
            // so it is written straight into the SQL text.
            if ( page_count == 1 && start_id != 0 ) {
                sql  = "SELECT * FROM TB_REPORT"
                        + " WHERE USERNUMBER=?"
                        + " AND REPORTDATETIME<" + start_id
                        + " ORDER BY REPORTDATETIME DESC";
            }
                   // Pass i skips i*30 rows and reads up to limit_count. For example, page_count 2
                   // and limit_count 30 give "LIMIT 0, 30" and then "LIMIT 30, 30", which are rows
                   // 1 to 60 in newest-first order.
                   sql += " LIMIT " + i * 30 + ", " + limit_count + ";";
            try {
                cur = database.rawQuery(sql, new String[]{userNumber});

                if (cur != null && cur.getCount() > 0) {
                    cur.moveToFirst();
                    while (!cur.isAfterLast()) {
                        int idx0 = cur.getColumnIndex("IDX");
                        //check the idx value
                        if (idx0 == -1) {
                            cur.moveToNext();
                            continue;
                        }

                        if (cur.getInt(idx0) >= 0) result.add(readReport(cur));
                        cur.moveToNext();
                    }
                }

            } catch (Exception ex) {
                UserInfoException exc = new UserInfoException(ex);
                exc.setDescription("SELECT Exception ==> getReports()");
                throw exc;
            } finally {
                // Each pass closes its own cursor before the next pass assigns a new one.
                if (cur != null) cur.close();
            }
        }
        return result;
    }

    /**
     * Collects wellness data of the given type from the reports measured within the given range.
     */
    public List<WellnessData> getWellnessDataInRange( String number, Wellness.DataSource source, Wellness.DataType type, Wellness.DataInterval interval, Date from, Date to ) {

        // Stays null when no report matches. It becomes an empty list when reports match but carry
        // no data of the requested type.
        List<WellnessData> result = null;
        Cursor cursor = null;

        // A report is included only if its whole span lies inside the range: FROMDATE at or after
        // from.getTime() and TODATE at or before to.getTime(). Example: a report whose TODATE is
        // later than to is left out even if it started inside the range.
        String sql =
                "SELECT * FROM TB_REPORT"
                + " WHERE USERNUMBER=?"
                + " AND FROMDATE>=" + from.getTime()
                + " AND TODATE<=" + to.getTime()
                + " ORDER BY REPORTDATETIME ASC";

        try {

            cursor = database.rawQuery(sql, new String[]{String.valueOf(number)});

            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<>();

                cursor.moveToFirst();

                while( !cursor.isAfterLast() ) {

                    int idx = cursor.getColumnIndex( "IDX" );
                    if ( idx == -1 ) {
                        cursor.moveToNext();
                        continue;
                    }

                    if ( cursor.getInt(idx) >= 0 ) {
                        InspectionReport bcaData = readReport(cursor);

                        // Each report expands into a group of WellnessData for the given number,
                        // and only entries whose data type equals type are kept. Reports are
                        // visited oldest first, so the list is in time order.
                        for (WellnessData data : bcaData.toWellnessGroupData( number ).getDataList()) {
                            if ( type.equals(data.getDataType()) )
                                result.add(data);
                        }
                    }

                    cursor.moveToNext();
                }
            }
        }
        catch ( Exception ex ) {
            UserInfoException exc = new UserInfoException(ex);
            exc.setDescription("SELECT Exception ==> getReports()");
            throw exc;
        }
        finally {
            if ( cursor != null ) cursor.close();
        }

        return result;
    }

    /**
     * Collects wellness data of the given type from the latest reports, one report per day,
     * until at least count items are gathered.
     */
    public List<WellnessData> getRecentWellnessData( String number, Wellness.DataType type, Wellness.DataInterval interval, int count ) {

        // The first pass reads every report of the user into memory, newest first. The per-day
        // filtering happens after the cursor is closed.
        List<InspectionReport> result = null;
        Cursor cursor = null;

        String sql =
                "SELECT * FROM TB_REPORT"
                        + " WHERE USERNUMBER=?"
                        + " ORDER BY REPORTDATETIME DESC";

        try {

            cursor = database.rawQuery(sql, new String[]{String.valueOf(number)});

            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<>();

                cursor.moveToFirst();

                while( !cursor.isAfterLast() ) {

                    int idx = cursor.getColumnIndex( "IDX" );
                    if ( idx == -1 ) {
                        cursor.moveToNext();
                        continue;
                    }

                    if ( cursor.getInt(idx) >= 0 ) result.add( readReport(cursor) );
                    cursor.moveToNext();
                }
            }
        }
        catch ( Exception ex ) {
            UserInfoException exc = new UserInfoException(ex);
            exc.setDescription("SELECT Exception ==> getReports()");
            throw exc;
        }
        finally {
            if ( cursor != null ) cursor.close();
        }

        // Copy as WellnessData from result
        List<WellnessData> dataList = new ArrayList<>();
        if ( result != null ) {
            String lastDateStr = "";
            for( InspectionReport bcaData : result ) {
                // The report time is reduced to a yyyyMMdd string in the default time zone, so
                // reports are grouped by local calendar day.
                String reportDateStr = new SimpleDateFormat("yyyyMMdd").format(new Date(bcaData.getDate().getMillis()));
                // Rows arrive newest first, so reports of one day are adjacent. Only the first of
                // them, the latest that day, is used; the rest match lastDateStr and are skipped.
                if ( lastDateStr.equals(reportDateStr) )
                    continue;

                for( WellnessData data : bcaData.toWellnessGroupData( number ).getDataList() ) {
                    if ( type.equals(data.getDataType()))
                        dataList.add(data);
                }

                // Set only for a report that was used, so skipped reports never change it. A day
                // whose report yields no matching entries still uses up that day.
                lastDateStr = reportDateStr;

                // The count is checked only after a whole report's entries are added, so the list
                // can hold more than count items. For example, count 1 with a report giving two
                // matching entries returns both.
                if ( dataList.size() >= count )
                    break;
            }
        }

        // Returns an empty list, never null, when nothing is found.
        return dataList;
    }

    /**
     * Builds an InspectionReport from the cursor's current row without moving the cursor. Each
     * column is read only if present; an absent column leaves the report's field untouched or, for
     * measures and units, uses the fallback values set below.
     */
    private InspectionReport readReport(Cursor cur) {
        InspectionReport report = new InspectionReport();
        int idx = cur.getColumnIndex("IDX");
        if (idx >= 0) report.setIndex(cur.getInt(idx));

        idx = cur.getColumnIndex("USERNUMBER");
        if (idx >= 0) report.setUserNumber(cur.getString(idx));

        idx = cur.getColumnIndex("REPORTNUMBER");
        if (idx >= 0) report.setReportNumber(cur.getString(idx));

        idx = cur.getColumnIndex("REPORTDATETIME");
        if (idx >= 0) {
            long timeInMillis = cur.getLong(idx);
            report.setDate(new DateTime(timeInMillis));
        }

        idx = cur.getColumnIndex("FROMDATE");
        if (idx >= 0) report.setStartTime(cur.getLong(idx));

        idx = cur.getColumnIndex("TODATE");
        if (idx >= 0) report.setEndTime(cur.getLong(idx));

        float height = 0;
        idx = cur.getColumnIndex("HEIGHT");
        if (idx >= 0) height = cur.getFloat(idx);

        String height_unit = "";
        idx = cur.getColumnIndex("HEIGHT_UNIT");
        if (idx >= 0) height_unit = cur.getString(idx);

        LengthUnit height_type = LengthUnit.centimeter();
        // Any height unit text that does not match the centimeter label, compared ignoring case,
        // selects inch. The label comes from resources, the same string reportToContentValues
        // writes.
        if (!height_unit.equalsIgnoreCase(context.getResources().getString(R.string.minibca_unit_cm))) height_type = LengthUnit.inch();
        report.setHeight(new Measure<>(height, height_type));

        float weight = 0;
        idx = cur.getColumnIndex("WEIGHT");
        if (idx >= 0) weight = cur.getFloat(idx);

        String weight_unit = "";
        idx = cur.getColumnIndex("WEIGHT_UNIT");
        if (idx >= 0) weight_unit = cur.getString(idx);

        MassUnit weight_type = MassUnit.kilogram();
        // Weight follows the same rule: anything but the kilogram label means pound.
        if (!weight_unit.equalsIgnoreCase(context.getResources().getString(R.string.minibca_unit_kg))) weight_type = MassUnit.pound();
        report.setWeight(new Measure<>(weight, weight_type));

        float muscle_mass = 0;
        idx = cur.getColumnIndex("MUSCLE_MASS");
        if (idx >= 0) muscle_mass = cur.getFloat(idx);

        // Muscle mass and body fat mass have no unit columns of their own and take the weight
        // unit.
        report.setMuscleMass(new Measure<>(muscle_mass, weight_type));


        float bodyfat_mass = 0;
        idx = cur.getColumnIndex("BODYFAT_MASS");
        if (idx >= 0) bodyfat_mass = cur.getFloat(idx);

        report.setBodyFatMass(new Measure<>(bodyfat_mass, weight_type));

        idx = cur.getColumnIndex("MODE");
        if (idx >= 0) {
            // MODE 0 means SIMPLE and every other value means PRECISE, matching the 0 or 1 written
            // by reportToContentValues.
            report.setInspectionMode((cur.getInt(idx) == 0) ? MeasureContract.MeasureType.SIMPLE : MeasureContract.MeasureType.PRECISE);
        }

        idx = cur.getColumnIndex("ISBOOKMARKED");
        // Only the value 1 marks a report as bookmarked; any other stored number reads as not
        // bookmarked.
        if (idx >= 0) report.setBookmarked(cur.getInt(idx) == 1);

        float fValue = 0;
        idx = cur.getColumnIndex("ECF");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setExtracellularWaterMass(fValue);
        }

        idx = cur.getColumnIndex("TBF");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setTotalBodyWaterMass(fValue);
        }

        idx = cur.getColumnIndex("ICF");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setIntracellularWaterMass(fValue);
        }

        idx = cur.getColumnIndex("FFM");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setFatFreeMass(fValue);
        }

        idx = cur.getColumnIndex("MINERALOSSEOUS");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            // The MINERALOSSEOUS column is read into setTotalMuscleMass, the same pairing
            // reportToContentValues writes with getTotalMuscleMass.
            report.setTotalMuscleMass(fValue);
        }

        idx = cur.getColumnIndex("SLM");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setSoftLeanMass(fValue);
        }

        idx = cur.getColumnIndex("PROTEIN");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setProteinMass(fValue);
        }

        idx = cur.getColumnIndex("MINERAL");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setMineralMass(fValue);
        }

        idx = cur.getColumnIndex("BFM");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setBodyFatMassValue(fValue);
        }

        idx = cur.getColumnIndex("SMM");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setSkeletalMuscleMass(fValue);
        }

        idx = cur.getColumnIndex("BMI");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setBodyMassIndex(fValue);
        }

        idx = cur.getColumnIndex("PBF");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setBodyFatPercent(fValue);
        }

        idx = cur.getColumnIndex("SLM_RA");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setSegmentalMuscleRightArm(fValue);
        }

        idx = cur.getColumnIndex("SLM_LA");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setSegmentalMuscleLeftArm(fValue);
        }

        idx = cur.getColumnIndex("SLM_T");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setSegmentalMuscleTrunk(fValue);
        }

        idx = cur.getColumnIndex("SLM_RL");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setSegmentalMuscleRightLeg(fValue);
        }

        idx = cur.getColumnIndex("SLM_LL");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setSegmentalMuscleLeftLeg( fValue );
        }

        idx = cur.getColumnIndex("GOAL_WEIGHT");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setGoalWeight(fValue);
        }

        idx = cur.getColumnIndex("GOAL_BFM");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setGoalBodyFatMass(fValue);
        }

        idx = cur.getColumnIndex("GOAL_SMM");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setGoalMuscleMass(fValue);
        }

        idx = cur.getColumnIndex("BIOLOGICAL_AGE");
        if (idx >= 0) {
            fValue = cur.getFloat(idx);
            report.setBiologicalAge(fValue);
        }

        // Without a rate column the last value read above is used
        float metabolicRate = fValue;
        idx = cur.getColumnIndex("BASALMETABOLIC_RATE");
        if (idx >= 0) metabolicRate = cur.getFloat(idx);

        String metabolicRate_unit = "";
        idx = cur.getColumnIndex("BASALMETABOLIC_RATE_UNIT");
        if (idx >= 0) metabolicRate_unit = cur.getString(idx);

        EnergyUnit metabolicRate_type = EnergyUnit.kilocalory();
        // The basal metabolic rate follows the same rule as height and weight: anything but the
        // kilocalorie label means kilojoule.
        if (!metabolicRate_unit.equalsIgnoreCase(context.getResources().getString(R.string.minibca_unit_kcal))) metabolicRate_type = EnergyUnit.kilojoule();
        report.setBasalMetabolicRate(new Measure<>(metabolicRate, metabolicRate_type));

        idx = cur.getColumnIndex("VISCERALFAT_LEVEL");
        if (idx >= 0) report.setVisceralFatLevel(cur.getInt(idx));

        idx = cur.getColumnIndex("SNAPIMAGE_URL");
        if (idx >= 0) {
            String sURL = cur.getString(idx);
            // A NULL memo column becomes an empty string, so a report read here never holds a null
            // memo when the column exists.
            if (sURL == null) sURL = "";
            report.setMemo(sURL);
        }

        idx = cur.getColumnIndex("TCF");
        if (idx >= 0) report.setScoreRatio(cur.getFloat(idx));

        idx = cur.getColumnIndex("RAW_DATA");
        // RAW_DATA carries the report's group name; reportToContentValues writes getGroupName back
        // to it.
        if (idx >= 0) report.setGroupName(cur.getString(idx));

        idx = cur.getColumnIndex("SCORE");
        if (idx >= 0) report.setScore(cur.getInt(idx));

        return report;
    }


    /**
     * report data transmits to content data
     */
    private ContentValues reportToContentValues(InspectionReport report) {
        // IDX is not set here. The report's date, weight and height are dereferenced without
        // checks, so they must be non-null. Muscle mass, body fat mass, basal metabolic rate and
        // memo have null fallbacks below.
        ContentValues values = new ContentValues();

        values.put("USERNUMBER", report.getUserNumber());
        values.put("REPORTNUMBER", report.getReportNumber());
        values.put("REPORTDATETIME", report.getDate().getMillis());
        values.put("FROMDATE", report.getStartTime());
        values.put("TODATE", report.getEndTime());

        values.put("WEIGHT", report.getWeight().getValue());
        // Units are stored as resource label strings, which readReport compares against. Any mass
        // unit other than kilogram is written as the pound label.
        String weight_unit = context.getResources().getString(R.string.minibca_unit_kg);
        if (!report.getWeight().getUnit().equals(MassUnit.kilogram()))
            weight_unit = context.getResources().getString(R.string.minibca_unit_lbs);
        values.put("WEIGHT_UNIT", weight_unit);

        values.put("HEIGHT", report.getHeight().getValue());
        String height_unit = context.getResources().getString(R.string.minibca_unit_cm);
        // Any length unit other than centimeter is written as the inch label.
        if (!report.getHeight().getUnit().equals(LengthUnit.centimeter()))
            height_unit = context.getResources().getString(R.string.minibca_unit_in);
        values.put("HEIGHT_UNIT", height_unit);

        values.put("MODE", report.getInspectionMode() == MeasureContract.MeasureType.SIMPLE ? 0 : 1);
        // A missing muscle or body fat measure is stored as 0.0.
        values.put("MUSCLE_MASS", report.getMuscleMass() == null ? 0.0 : report.getMuscleMass().getValue());
        values.put("BODYFAT_MASS", report.getBodyFatMass() == null ? 0.0 : report.getBodyFatMass().getValue());
        values.put("ISBOOKMARKED", report.isBookmarked() ? 1 : 0);
        values.put("ECF", report.getExtracellularWaterMass());
        values.put("TBF", report.getTotalBodyWaterMass());
        values.put("ICF", report.getIntracellularWaterMass());
        values.put("FFM", report.getFatFreeMass());
        values.put("MINERALOSSEOUS", report.getTotalMuscleMass());
        values.put("SLM", report.getSoftLeanMass());
        values.put("PROTEIN", report.getProteinMass());
        values.put("MINERAL", report.getMineralMass());
        values.put("BFM", report.getBodyFatMassValue());
        values.put("SMM", report.getSkeletalMuscleMass());
        values.put("BMI", report.getBodyMassIndex());
        values.put("PBF", report.getBodyFatPercent());
        values.put("SLM_RA", report.getSegmentalMuscleRightArm());
        values.put("SLM_LA", report.getSegmentalMuscleLeftArm());
        values.put("SLM_T", report.getSegmentalMuscleTrunk());
        values.put("SLM_RL", report.getSegmentalMuscleRightLeg());
        values.put("SLM_LL", report.getSegmentalMuscleLeftLeg());
        values.put("GOAL_WEIGHT", report.getGoalWeight());
        values.put("GOAL_BFM", report.getGoalBodyFatMass());
        values.put("GOAL_SMM", report.getGoalMuscleMass());
        values.put("BIOLOGICAL_AGE", report.getBiologicalAge());

        // With no basal metabolic rate, 0.0 is stored with the kilocalorie label.
        String metabolicRate_unit = context.getResources().getString(R.string.minibca_unit_kcal);
        if (report.getBasalMetabolicRate() != null) {
            values.put("BASALMETABOLIC_RATE", report.getBasalMetabolicRate().getValue());
            if (!report.getBasalMetabolicRate().getUnit().equals(EnergyUnit.kilocalory()))
                metabolicRate_unit = context.getResources().getString(R.string.minibca_unit_kj);
        } else {
            values.put("BASALMETABOLIC_RATE", 0.0);
        }
        values.put("BASALMETABOLIC_RATE_UNIT", metabolicRate_unit);

        values.put("VISCERALFAT_LEVEL", report.getVisceralFatLevel());

        String sURL = "";
        // A null memo is stored as an empty string.
        if (report.getMemo() != null) sURL = report.getMemo();
        values.put("SNAPIMAGE_URL", sURL);

        values.put("TCF", report.getScoreRatio());
        values.put("RAW_DATA", report.getGroupName());
        values.put("SCORE", report.getScore());
        return values;
    }

    /**
     * Writes all of the user's rows, oldest first, as CSV to DatabaseHelper.EXPORT_PATH followed
     * by fileName. When the user has no rows, it returns false and creates no file.
     */
    public boolean exportReports(UserInformation user, String fileName) {
        String sql = null;
        Cursor cur = null;
        boolean r = true;
        String userNumber = String.valueOf(user.getUserNumber().get());
        sql = "SELECT * FROM TB_REPORT"
                + " WHERE USERNUMBER=?"
                + " ORDER BY REPORTDATETIME ASC";
        try {
            cur = database.rawQuery(sql, new String[]{userNumber});

            if (cur != null && cur.getCount() > 0) {

                File file = new File(DatabaseHelper.EXPORT_PATH + fileName);
                // The old file is deleted first, because the writer opens in append mode and would
                // otherwise add the new rows after the old content.
                if (file.exists()) file.delete();

                FileWriter fw = new FileWriter(file, true);
                CSVWriter writer = new CSVWriter(fw);

                String[] version = new String[1];
                // importReports checks this header line before reading any row.
                version[0] = "VERSION 1";
                writer.writeNext(version);

                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    int idx0 = cur.getColumnIndex("IDX");
                    //check the idx value
                    if (idx0 == -1) {
                        cur.moveToNext();
                        continue;
                    }

                    // Each row goes out in the fixed field order of readRowStrings, the order that
                    // stringsToContentValues parses back.
                    String[] strs = readRowStrings(cur);
                    writer.writeNext(strs);

                    cur.moveToNext();
                }
                writer.close();

            } else r = false;

        } catch (Exception ex) {
            UserInfoException exc = new UserInfoException(ex);
            exc.setDescription("SELECT Exception ==> getReports()");
            throw exc;
        } finally {
            if (cur != null) cur.close();
        }
        return r;
    }

    /**
     * Deletes every report of the given user number. True means only that the statement did not
     * throw.
     */
    public boolean clearReports(String userNumber) {
        try {
            final String sql =
                    "DELETE FROM TB_REPORT"
                            + " WHERE USERNUMBER=? ";

            database.execSQL(sql, new String[]{userNumber});
        } catch (Exception ex) {
            UserInfoException exc = new UserInfoException(ex);
            exc.setDescription("DELETE Exception ==> ClearReport()");
            throw exc;
        }

        return true;
    }

    /**
     * Opens fileName as given, while exportReports prefixes the export folder. Returns false and
     * leaves the table untouched when the first line is missing, has more than one field, or is
     * not a valid version header.
     */
    public boolean importReports(UserInformation user, String fileName) {
        boolean r = true;
        CSVReader reader = null;

        try {
            FileReader fr = new FileReader(fileName);
            reader = new CSVReader(fr);

            String[] strs = reader.readNext();

            boolean bVersionOK = false;
            if (strs == null || strs.length != 1) r = false;
            else {
                // Example: "VERSION 1" splits on the space into "VERSION" and "1", and 1 passes;
                // the first word itself is not checked. "VERSION 2" or a header without a space
                // returns false, and a non-numeric second word throws and is rethrown as
                // UserInfoException.
                String[] version = strs[0].split(" ");
                if (version.length != 2 || 1 != Integer.valueOf(version[1]).intValue()) {
                    r = false;
                } else bVersionOK = true;
            }

            if (bVersionOK) {
                // The user's reports are deleted here; the file rows, which exportReports writes for
                // that user alone, take their place.
                database.beginTransaction();
                try {
                    database.execSQL("DELETE FROM TB_REPORT WHERE USERNUMBER=?", new String[]{String.valueOf(user.getUserNumber().get())});
                    List<String[]> allReports = reader.readAll();
                    ContentValues values = null;
                    // Rows are parsed and inserted one at a time inside one transaction. A row that
                    // fails to parse stops the import and rolls back the delete above and the earlier
                    // inserts.
                    for (String[] rowStrs : allReports) {
                        // USERNUMBER in each row comes from the file, not from user, so rows are
                        // stored under the user number they were exported with.
                        values = stringsToContentValues(rowStrs);
                        // insert returns -1 instead of throwing for a rejected row, so such a row
                        // is left out without ending the transaction.
                        long rowid = database.insert("TB_REPORT", null, values);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

            } else r = false;
            reader.close();

        } catch (Exception ex) {
            UserInfoException exc = new UserInfoException(ex);
            exc.setDescription("SELECT Exception ==> getReports()");
            throw exc;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }

        return r;
    }

    /**
     * Turns the current row into strings at fixed positions, IDX at 0 through SCORE at 41, no
     * matter how the cursor orders its columns. The array is sized by the column count, so the
     * cursor needs at least 42 columns. Numbers become their Java string forms, for example a
     * weight of 72.5 gives "72.5". Text columns are copied as read and may be null.
     */
    public String[] readRowStrings(Cursor cur) {

        int columnCount = cur.getColumnCount();
        String[] outputFile = new String[columnCount];

        int idx = cur.getColumnIndex("IDX");
        if (idx >= 0) outputFile[0] = cur.getInt(idx) + "";

        idx = cur.getColumnIndex("USERNUMBER");
        if (idx >= 0) outputFile[1] = cur.getString(idx);

        idx = cur.getColumnIndex("REPORTNUMBER");
        if (idx >= 0) outputFile[2] = cur.getString(idx);

        idx = cur.getColumnIndex("REPORTDATETIME");
        if (idx >= 0) outputFile[3] = cur.getLong(idx) + "";

        idx = cur.getColumnIndex("FROMDATE");
        if (idx >= 0) outputFile[4] = cur.getLong(idx) + "";

        idx = cur.getColumnIndex("TODATE");
        if (idx >= 0) outputFile[5] = cur.getLong(idx) + "";

        idx = cur.getColumnIndex("WEIGHT");
        if (idx >= 0) outputFile[6] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("WEIGHT_UNIT");
        if (idx >= 0) outputFile[7] = cur.getString(idx);

        idx = cur.getColumnIndex("HEIGHT");
        if (idx >= 0) outputFile[8] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("HEIGHT_UNIT");
        if (idx >= 0) outputFile[9] = cur.getString(idx);

        idx = cur.getColumnIndex("MODE");
        if (idx >= 0) outputFile[10] = cur.getInt(idx) + "";

        idx = cur.getColumnIndex("MUSCLE_MASS");
        if (idx >= 0) outputFile[11] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("BODYFAT_MASS");
        if (idx >= 0) outputFile[12] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("ISBOOKMARKED");
        if (idx >= 0) outputFile[13] = cur.getInt(idx) + "";

        idx = cur.getColumnIndex("ECF");
        if (idx >= 0) outputFile[14] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("TBF");
        if (idx >= 0) outputFile[15] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("ICF");
        if (idx >= 0) outputFile[16] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("FFM");
        if (idx >= 0) outputFile[17] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("MINERALOSSEOUS");
        if (idx >= 0) outputFile[18] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("SLM");
        if (idx >= 0) outputFile[19] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("PROTEIN");
        if (idx >= 0) outputFile[20] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("MINERAL");
        if (idx >= 0) outputFile[21] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("BFM");
        if (idx >= 0) outputFile[22] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("SMM");
        if (idx >= 0) outputFile[23] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("BMI");
        if (idx >= 0) outputFile[24] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("PBF");
        if (idx >= 0) outputFile[25] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("SLM_RA");
        if (idx >= 0) outputFile[26] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("SLM_LA");
        if (idx >= 0) outputFile[27] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("SLM_T");
        if (idx >= 0) outputFile[28] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("SLM_RL");
        if (idx >= 0) outputFile[29] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("SLM_LL");
        if (idx >= 0) outputFile[30] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("GOAL_WEIGHT");
        if (idx >= 0) outputFile[31] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("GOAL_BFM");
        if (idx >= 0) outputFile[32] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("GOAL_SMM");
        if (idx >= 0) outputFile[33] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("BIOLOGICAL_AGE");
        if (idx >= 0) outputFile[34] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("BASALMETABOLIC_RATE");
        if (idx >= 0) outputFile[35] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("BASALMETABOLIC_RATE_UNIT");
        if (idx >= 0) outputFile[36] = cur.getString(idx);

        idx = cur.getColumnIndex("VISCERALFAT_LEVEL");
        if (idx >= 0) outputFile[37] = cur.getInt(idx) + "";

        idx = cur.getColumnIndex("SNAPIMAGE_URL");
        if (idx >= 0) outputFile[38] = cur.getString(idx);

        idx = cur.getColumnIndex("TCF");
        if (idx >= 0) outputFile[39] = cur.getFloat(idx) + "";

        idx = cur.getColumnIndex("RAW_DATA");
        if (idx >= 0) outputFile[40] = cur.getString(idx);

        idx = cur.getColumnIndex("SCORE");
        if (idx >= 0) outputFile[41] = cur.getInt(idx) + "";

        return outputFile;
    }

    /**
     * Parses one CSV row back into column values, using the positions readRowStrings writes. A row
     * shorter than 42 fields, or one with a number that does not parse, throws, and importReports
     * then rolls back.
     */
    private ContentValues stringsToContentValues(String[] rowStrs) {
        ContentValues values = new ContentValues();

        // Item #0 (IDX) is not imported
        values.put("USERNUMBER", rowStrs[1]);
        values.put("REPORTNUMBER", rowStrs[2]);
        // Times are parsed as longs, measurements as floats and flags or levels as integers,
        // matching the text readRowStrings produced with getLong, getFloat and getInt.
        values.put("REPORTDATETIME", Long.valueOf(rowStrs[3]));
        values.put("FROMDATE", Long.valueOf(rowStrs[4]));
        values.put("TODATE", Long.valueOf(rowStrs[5]));

        values.put("WEIGHT", Float.valueOf(rowStrs[6]));
        values.put("WEIGHT_UNIT", rowStrs[7]);

        values.put("HEIGHT", Float.valueOf(rowStrs[8]));
        values.put("HEIGHT_UNIT", rowStrs[9]);

        values.put("MODE", Integer.valueOf(rowStrs[10]));
        values.put("MUSCLE_MASS", Float.valueOf(rowStrs[11]));
        values.put("BODYFAT_MASS", Float.valueOf(rowStrs[12]));
        values.put("ISBOOKMARKED", Integer.valueOf(rowStrs[13]));
        values.put("ECF", Float.valueOf(rowStrs[14]));

        values.put("TBF", Float.valueOf(rowStrs[15]));
        values.put("ICF", Float.valueOf(rowStrs[16]));
        values.put("FFM", Float.valueOf(rowStrs[17]));
        values.put("MINERALOSSEOUS", Float.valueOf(rowStrs[18]));
        values.put("SLM", Float.valueOf(rowStrs[19]));

        values.put("PROTEIN", Float.valueOf(rowStrs[20]));
        values.put("MINERAL", Float.valueOf(rowStrs[21]));
        values.put("BFM", Float.valueOf(rowStrs[22]));
        values.put("SMM", Float.valueOf(rowStrs[23]));
        values.put("BMI", Float.valueOf(rowStrs[24]));

        values.put("PBF", Float.valueOf(rowStrs[25]));
        values.put("SLM_RA", Float.valueOf(rowStrs[26]));
        values.put("SLM_LA", Float.valueOf(rowStrs[27]));
        values.put("SLM_T", Float.valueOf(rowStrs[28]));
        values.put("SLM_RL", Float.valueOf(rowStrs[29]));

        values.put("SLM_LL", Float.valueOf(rowStrs[30]));
        values.put("GOAL_WEIGHT", Float.valueOf(rowStrs[31]));
        values.put("GOAL_BFM", Float.valueOf(rowStrs[32]));
        values.put("GOAL_SMM", Float.valueOf(rowStrs[33]));
        values.put("BIOLOGICAL_AGE", Float.valueOf(rowStrs[34]));

        values.put("BASALMETABOLIC_RATE", Float.valueOf(rowStrs[35]));
        values.put("BASALMETABOLIC_RATE_UNIT", rowStrs[36]);
        values.put("VISCERALFAT_LEVEL", Integer.valueOf(rowStrs[37]));
        values.put("SNAPIMAGE_URL", rowStrs[38]);
        values.put("TCF", Float.valueOf(rowStrs[39]));

        values.put("RAW_DATA", rowStrs[40]);
        values.put("SCORE", Integer.valueOf(rowStrs[41]));

        return values;
    }
}
