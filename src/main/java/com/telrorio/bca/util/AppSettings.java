/*
 * Typed access to two SharedPreferences stores: the default preference file, keyed mostly by
 * string resources, and a private file named perf_name_bca_app_settings. Unit settings are kept as
 * resource label strings and converted to and from unit objects by the parse and format methods,
 * which fall back to metric on unmatched text. Other settings are booleans, ints, longs and
 * strings, plus JSON lists for dashboard items and help-popup states. Every method is
 * synchronized, and most writes use apply, which returns before the disk write, while a few use
 * commit.
 */
package com.telrorio.bca.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.model.settings.DashboardItemInfo;
import com.telrorio.bca.ui.view.diagnosis.DiagnosisStandard;
import com.telrorio.bca.ui.view.fitness.ImportDataType;
import com.telrorio.bca.util.unit.EnergyUnit;
import com.telrorio.bca.util.unit.KilometerMileUnit;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppSettings {
    /**
     * Used for every key, default and label lookup, and to open both stores.
     */
    private Context context;
    /**
     * Default shared preferences, holding units, dashboard, notification, passcode, Fitbit,
     * diagnosis and Bluetooth values and most flags.
     */
    private SharedPreferences defaultPreferences;
    /**
     * Private store that the static firmware-version methods also open by name; it holds the
     * import-error flag, help-popup states and backup times.
     */
    private SharedPreferences appPreferences;

    public AppSettings(Context appContext) {
        context = appContext;
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        appPreferences = context.getSharedPreferences("perf_name_bca_app_settings", Context.MODE_PRIVATE);
    }

    /**
     * Compares the text with the three weight label resources; for example the pound label gives
     * MassUnit.pound(), and the stone-and-pound label gives MassUnit.stone(). A null value throws
     * NullPointerException at the first equals.
     */
    public synchronized MassUnit parseWeightUnit(String value) {
        MassUnit massUnit;
        if (value.equals(context.getString(R.string.unit_weight_kilogram))) {
            massUnit = MassUnit.kilogram();
        } else if (value.equals(context.getString(R.string.unit_weight_pound))) {
            massUnit = MassUnit.pound();
        } else if (value.equals(context.getString(R.string.unit_weight_stone_and_pound))) {
            massUnit = MassUnit.stone();
        } else {
            // Text that matches no label reads as kilogram, the same as the kilogram label.
            massUnit = MassUnit.kilogram();
        }
        return massUnit;
    }

    /**
     * Same matching as parseWeightUnit: the foot-and-inch label gives LengthUnit.foot(), and
     * anything other than the two labels gives centimeter.
     */
    public synchronized LengthUnit parseHeightUnit(String value) {
        LengthUnit lengthUnit;
        if (value.equals(context.getString(R.string.unit_height_centimeter))) {
            lengthUnit = LengthUnit.centimeter();
        } else if (value.equals(context.getString(R.string.unit_height_foot_and_inch))) {
            lengthUnit = LengthUnit.foot();
        } else {
            lengthUnit = LengthUnit.centimeter();
        }
        return lengthUnit;
    }

    /**
     * The mile label gives mile; any other text, matching or not, gives kilometer.
     */
    public synchronized KilometerMileUnit parseDistanceUnit(String value) {
        KilometerMileUnit kilometerMileUnit;
        if (value.equals(context.getString(R.string.unit_distance_kilometer))) {
            kilometerMileUnit = KilometerMileUnit.kilometer();
        } else if (value.equals(context.getString(R.string.unit_distance_mile))) {
            kilometerMileUnit = KilometerMileUnit.mile();
        } else {
            kilometerMileUnit = KilometerMileUnit.kilometer();
        }
        return kilometerMileUnit;
    }

    /**
     * Reverse of parseWeightUnit, matching by abbreviation against the factory units. A unit whose
     * abbreviation matches none of the three returns an empty string, which parseWeightUnit would
     * read back as kilogram.
     */
    public synchronized String formatWeightUnit(MassUnit massUnit) {
        String value = "";
        String abbr = massUnit.getAbbreviation();
        if (abbr.equals(MassUnit.kilogram().getAbbreviation())) {
            value = context.getString(R.string.unit_weight_kilogram);
        } else if (abbr.equals(MassUnit.pound().getAbbreviation())) {
            value = context.getString(R.string.unit_weight_pound);
        } else if (abbr.equals(MassUnit.stone().getAbbreviation())) {
            value = context.getString(R.string.unit_weight_stone_and_pound);
        }
        return value;
    }

    /**
     * Returns the centimeter or foot-and-inch label, or an empty string for any other
     * abbreviation.
     */
    public synchronized String formatHeightUnit(LengthUnit lengthUnit) {
        String value = "";
        String abbr = lengthUnit.getAbbreviation();
        if (abbr.equals(LengthUnit.centimeter().getAbbreviation())) {
            value = context.getString(R.string.unit_height_centimeter);
        } else if (abbr.equals(LengthUnit.foot().getAbbreviation())) {
            value = context.getString(R.string.unit_height_foot_and_inch);
        }
        return value;
    }

    /**
     * Returns the kilometer or mile label, or an empty string for any other abbreviation.
     */
    public synchronized String formatDistanceUnit(KilometerMileUnit kilometerMileUnit) {
        String value = "";
        String abbr = kilometerMileUnit.getAbbreviation();
        if (abbr.equals(KilometerMileUnit.kilometer().getAbbreviation())) {
            value = context.getString(R.string.unit_distance_kilometer);
        } else if (abbr.equals(KilometerMileUnit.mile().getAbbreviation())) {
            value = context.getString(R.string.unit_distance_mile);
        }
        return value;
    }

    /**
     * The unit_weight_default resource is used when the key is absent, and the text then goes
     * through parseWeightUnit, so a value stored by setWeightUnit comes back as a unit with the
     * same abbreviation.
     */
    public synchronized MassUnit getWeightUnit() {
        String key = context.getString(R.string.pref_key_unit_weight);
        String defaultValue = context.getString(R.string.unit_weight_default);
        String value = defaultPreferences.getString(key, defaultValue);
        return parseWeightUnit(value);
    }

    /**
     * Stores the label text rather than the abbreviation, because getWeightUnit parses labels.
     */
    public synchronized void setWeightUnit(MassUnit massUnit) {
        String key = context.getString(R.string.pref_key_unit_weight);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putString(key, formatWeightUnit(massUnit));
        editor.apply();
    }

    /**
     * Same read path as getWeightUnit, with the height key and the unit_height_default resource.
     */
    public synchronized LengthUnit getHeightUnit() {
        String key = context.getString(R.string.pref_key_unit_height);
        String defaultValue = context.getString(R.string.unit_height_default);
        String value = defaultPreferences.getString(key, defaultValue);
        return parseHeightUnit(value);
    }

    public synchronized void setHeightUnit(LengthUnit lengthUnit) {
        String key = context.getString(R.string.pref_key_unit_height);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putString(key, formatHeightUnit(lengthUnit));
        editor.apply();
    }

    /**
     * Same read path, with the distance key and the unit_distance_default resource.
     */
    public synchronized KilometerMileUnit getDistanceUnit() {
        String key = context.getString(R.string.pref_key_unit_distance);
        String defaultValue = context.getString(R.string.unit_distance_default);
        String value = defaultPreferences.getString(key, defaultValue);
        return parseDistanceUnit(value);
    }

    public synchronized void setDistanceUnit(KilometerMileUnit kilometerMileUnit) {
        String key = context.getString(R.string.pref_key_unit_distance);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putString(key, formatDistanceUnit(kilometerMileUnit));
        editor.apply();
    }

    /**
     * Parses the label here directly, with no helper method; unmatched text gives kilocalorie.
     */
    public synchronized EnergyUnit getEnergyUnit() {
        EnergyUnit energyUnit;
        String key = context.getString(R.string.pref_key_unit_energy);
        String defaultValue = context.getString(R.string.unit_energy_default);
        String value = defaultPreferences.getString(key, defaultValue);
        if (value.equals(context.getString(R.string.unit_energy_kcal))) {
            energyUnit = EnergyUnit.kilocalory();
        } else if (value.equals(context.getString(R.string.unit_energy_kjoule))) {
            energyUnit = EnergyUnit.kilojoule();
        } else {
            energyUnit = EnergyUnit.kilocalory();
        }
        return energyUnit;
    }

    /**
     * When the abbreviation matches neither unit, nothing is put, so apply writes an empty edit
     * and the previous value stays.
     */
    public synchronized void setEnergyUnit(EnergyUnit energyUnit) {
        String key = context.getString(R.string.pref_key_unit_energy);
        SharedPreferences.Editor editor = defaultPreferences.edit();

        String abbr = energyUnit.getAbbreviation();
        if (abbr.equals(EnergyUnit.kilocalory().getAbbreviation())) {
            editor.putString(key, context.getString(R.string.unit_energy_kcal));
        } else if (abbr.equals(EnergyUnit.kilojoule().getAbbreviation())) {
            editor.putString(key, context.getString(R.string.unit_energy_kjoule));
        }
        editor.apply();
    }

    /**
     * Reads the JSON list stored under the dashboard key; when none is stored, the JSON in the
     * dashboard_edit_default resource is parsed instead, so a missing value still yields a layout.
     */
    public synchronized List<DashboardItemInfo> getDashboardItems() {
        List<DashboardItemInfo> items;
        JsonConverter<List<DashboardItemInfo>> converter;
        // The anonymous TypeToken subclass keeps the full List<DashboardItemInfo> type, which a
        // plain class literal cannot carry.
        converter = new JsonConverter<>(new TypeToken<List<DashboardItemInfo>>() {
        });
        String key = context.getString(R.string.pref_key_dashboard_edit);
        String value = defaultPreferences.getString(key, null);
        if (value == null) {
            value = context.getString(R.string.dashboard_edit_default);
        }
        items = converter.deserializeValue(value);
        return items;
    }

    /**
     * Stores a boolean in the default store; isDashboardDataLoaded reads false until true is
     * written.
     */
    public synchronized void setDashboardDataLoaded(boolean loaded) {
        String key = context.getString(R.string.pref_key_dashboard_data_load);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(key, loaded);
        editor.apply();
    }

    public synchronized boolean isDashboardDataLoaded() {
        String key = context.getString(R.string.pref_key_dashboard_data_load);
        return defaultPreferences.getBoolean(key, false);
    }

    /**
     * Whatever is passed as hidden is stored as the first-time-loaded flag that
     * isDashboardFirstTimeLoaded reads.
     */
    public synchronized void setDashboardFirstTimeLoaded(boolean hidden) {
        String key = context.getString(R.string.pref_key_dashboard_first_time_load);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(key, hidden);
        editor.apply();
    }

    public synchronized boolean isDashboardFirstTimeLoaded() {
        String key = context.getString(R.string.pref_key_dashboard_first_time_load);
        return defaultPreferences.getBoolean(key, false);
    }

    /**
     * Serializes the list with the same TypeToken as getDashboardItems, so the two methods
     * round-trip.
     */
    public synchronized void setDashboardItems(List<DashboardItemInfo> items) {
        String key;
        JsonConverter<List<DashboardItemInfo>> converter;
        converter =
                new JsonConverter<>(new TypeToken<List<DashboardItemInfo>>() {
                });
        // Writes through a preferences object fetched again from PreferenceManager, for the same
        // default file as the field.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        key = context.getString(R.string.pref_key_dashboard_edit);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, converter.serializeValue(items));
        editor.apply();
    }

    public synchronized void setImportActivityDataHidden(boolean hidden) {
        String key = context.getString(R.string.pref_key_import_activity_data_hide);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(key, hidden);
        editor.apply();
    }

    public synchronized boolean isImportActivityDataHidden() {
        String key = context.getString(R.string.pref_key_import_activity_data_hide);
        return defaultPreferences.getBoolean(key, false);
    }

    public synchronized boolean isNotificationPushOn() {
        String key = context.getString(R.string.pref_key_notification_push_on_off);
        return defaultPreferences.getBoolean(key, false);
    }

    /**
     * Reads 0 when no frequency was ever stored.
     */
    public synchronized int getNotificationFrequency() {
        String key = context.getString(R.string.pref_key_notification_frequency);
        return defaultPreferences.getInt(key, 0);
    }

    public synchronized void setNotificationFrequency(int value) {
        String key = context.getString(R.string.pref_key_notification_frequency);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as false, so this stays false until setFirstLaunchApp(true) is called.
     */
    public synchronized boolean isFirstLaunchApp() {
        String key = context.getString(R.string.pref_key_first_launch_app);
        return defaultPreferences.getBoolean(key, false);
    }

    public synchronized void setFirstLaunchApp(boolean yes) {
        String key = context.getString(R.string.pref_key_first_launch_app);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(key, yes);
        editor.apply();
    }

    public synchronized boolean isTermLatest() {
        String key = context.getString(R.string.pref_key_term_latest);
        return defaultPreferences.getBoolean(key, false);
    }

    public synchronized void setTermLatest(boolean yes) {
        String key = context.getString(R.string.pref_key_term_latest);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(key, yes);
        editor.apply();
    }

    /**
     * Uses a literal key rather than a string resource, and setLogEnabled writes the same literal,
     * so both must change together.
     */
    public synchronized boolean isLogEnabled() {
        return defaultPreferences.getBoolean("key.ridm.enable.log", false);
    }

    public synchronized void setLogEnabled(boolean yes) {
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean("key.ridm.enable.log", yes);
        editor.apply();
    }

    public synchronized boolean isFirstLaunchTermsActivity() {
        String key = context.getString(R.string.pref_key_first_launch_terms_activity);
        return defaultPreferences.getBoolean(key, false);
    }

    public synchronized void setFirstLaunchTermsActivity(boolean yes) {
        String key = context.getString(R.string.pref_key_first_launch_terms_activity);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(key, yes);
        editor.apply();
    }

    public synchronized void setPasscodeLockOn(boolean on) {
        String key = context.getString(R.string.pref_key_passcode_lock_on_off);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(key, on);
        editor.apply();
    }

    public synchronized boolean isPasscodeLockOn() {
        String key = context.getString(R.string.pref_key_passcode_lock_on_off);
        return defaultPreferences.getBoolean(key, false);
    }

    /**
     * Stored as given in the default store; getPasscodeLock returns an empty string when nothing
     * was stored.
     */
    public synchronized void setPasscodeLock(String passcode) {
        String key = context.getString(R.string.pref_key_passcode_lock);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putString(key, passcode);
        editor.apply();
    }

    public synchronized String getPasscodeLock() {
        String key = context.getString(R.string.pref_key_passcode_lock);
        return defaultPreferences.getString(key, "");
    }

    public synchronized void setPasscodeTouchIdOn(boolean on) {
        String key = context.getString(R.string.pref_key_passcode_touch_id_on_off);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(key, on);
        editor.apply();
    }

    public synchronized boolean isPasscodeTouchIdOn() {
        String key = context.getString(R.string.pref_key_passcode_touch_id_on_off);
        return defaultPreferences.getBoolean(key, false);
    }

    public synchronized void setNotificationRemindersTime(String time) {
        String key = context.getString(R.string.pref_key_notification_reminders_time);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putString(key, time);
        editor.apply();
    }

    /**
     * Returns null when nothing was stored, whereas the day-of-week and day-of-month getters
     * return an empty string.
     */
    public synchronized String getNotificationRemindersTime() {
        String key = context.getString(R.string.pref_key_notification_reminders_time);
        return defaultPreferences.getString(key, null);
    }

    public synchronized void setNotificationRemindersDayOfWeek(String dayOfWeek) {
        String key = context.getString(R.string.pref_key_notification_reminders_day_of_week);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putString(key, dayOfWeek);
        editor.apply();
    }

    public synchronized String getNotificationRemindersDayOfWeek() {
        String key = context.getString(R.string.pref_key_notification_reminders_day_of_week);
        return defaultPreferences.getString(key, "");
    }

    public synchronized void setNotificationRemindersDayOfMonth(String dayOfMonth) {
        String key = context.getString(R.string.pref_key_notification_reminders_day_of_month);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putString(key, dayOfMonth);
        editor.apply();
    }

    public synchronized String getNotificationRemindersDayOfMonth() {
        String key = context.getString(R.string.pref_key_notification_reminders_day_of_month);
        return defaultPreferences.getString(key, "");
    }

    /**
     * The key comes from the ImportDataType itself, so each type has its own int entry, and an
     * unset entry reads as 0.
     */
    public synchronized void setFitnessItemValue(ImportDataType itemType, int value) {
        String key = itemType.getKey();
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public synchronized int getFitnessItemValue(ImportDataType itemType) {
        String key = itemType.getKey();
        return defaultPreferences.getInt(key, 0);
    }

    public synchronized void setImportDataActivityType(int type) {
        String key = context.getString(R.string.pref_key_import_data_activity_type_index);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putInt(key, type);
        editor.apply();
    }

    public synchronized int getImportDataActivityType() {
        String key = context.getString(R.string.pref_key_import_data_activity_type_index);
        return defaultPreferences.getInt(key, 0);
    }

    /**
     * Three separate setters, each opening its own editor and calling apply. The lock keeps other
     * methods of this object from running in between, but the store sees three separate edits.
     */
    public synchronized void saveFitbitCredentials(String token, String refreshToken, String userId) {
        setFitbitAccessToken(token);
        setFitbitRefreshToken(refreshToken);
        setFitbitUserId(userId);
    }

    public synchronized void setFitbitUserId(String value) {
        String key = context.getString(R.string.pref_key_import_data_fitbit_user_id);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public synchronized void setFitbitAccessToken(String value) {
        String key = context.getString(R.string.pref_key_import_data_fitbit_access_token);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public synchronized void setFitbitRefreshToken(String value) {
        String key = context.getString(R.string.pref_key_import_data_fitbit_refrehs_token);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Each Fitbit getter returns null when nothing was saved.
     */
    public synchronized String getFitbitUserId() {
        String key = context.getString(R.string.pref_key_import_data_fitbit_user_id);
        return defaultPreferences.getString(key, null);
    }

    public synchronized String getFitbitAccessToken() {
        String key = context.getString(R.string.pref_key_import_data_fitbit_access_token);
        return defaultPreferences.getString(key, null);
    }

    public synchronized String getFitbitRefreshToken() {
        String key = context.getString(R.string.pref_key_import_data_fitbit_refrehs_token);
        return defaultPreferences.getString(key, null);
    }

    /**
     * The default depends on the device country: a code equal to US ignoring case gives
     * DiagnosisStandard.US's value, and any other code gives KOREAN's. A stored index always takes
     * precedence over either default.
     */
    public synchronized int getDiagnosisStandardsIndex() {
        String key = context.getString(R.string.pref_key_diagnosis_standards_index);
        int defaultValue = DiagnosisStandard.KOREAN.getValue();

        if (true == LocaleUtils.getCountryCode(context).equalsIgnoreCase("US")) {
            defaultValue = DiagnosisStandard.US.getValue();
        }
        return defaultPreferences.getInt(key, defaultValue);
    }

    public synchronized void setDiagnosisStandardsIndex(int index) {
        String key = context.getString(R.string.pref_key_diagnosis_standards_index);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putInt(key, index);
        // Uses commit, so the write is finished on return, unlike the apply-based setters.
        editor.commit();
    }

    public synchronized boolean isMinMaxAgePrecautionsSkipped() {
        String key = context.getString(R.string.pref_key_min_max_age_precautions_skip);
        return defaultPreferences.getBoolean(key, false);
    }

    public synchronized void setMinMaxAgePrecautionsSkipped(boolean skip) {
        String key = context.getString(R.string.pref_key_min_max_age_precautions_skip);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(key, skip);
        editor.apply();
    }

    public synchronized void setOwnerSetupProfileComplete(boolean complete) {
        String key = context.getString(R.string.pref_key_owner_setup_profile_complete);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(key, complete);
        editor.apply();
    }

    /**
     * Kept in appPreferences, which isImportDataError reads as well.
     */
    public synchronized void setImportDataError(boolean flag) {
        String key = context.getString(R.string.pref_key_import_data_error);
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putBoolean(key, flag);
        editor.apply();
    }

    public synchronized boolean isImportDataError() {
        String key = context.getString(R.string.pref_key_import_data_error);
        return appPreferences.getBoolean(key, false);
    }

    /**
     * Only KR and US country codes change anything. KR stores centimeter, kilogram, kilometer and
     * kilocalorie; US stores foot, pound, mile and kilocalorie; any other country leaves the
     * stored units as they are. Each setter applies its own edit.
     */
    public synchronized void setDefaultUnitsForLocale() {
        if ("KR".equalsIgnoreCase(LocaleUtils.getCountryCode(context))) {
            // KOR
            setHeightUnit(LengthUnit.centimeter());
            setWeightUnit(MassUnit.kilogram());
            setDistanceUnit(KilometerMileUnit.kilometer());
            setEnergyUnit(EnergyUnit.kilocalory());
        } else if ("US".equalsIgnoreCase(LocaleUtils.getCountryCode(context))) {
            // USA
            setHeightUnit(LengthUnit.foot());
            setWeightUnit(MassUnit.pound());
            setDistanceUnit(KilometerMileUnit.mile());
            setEnergyUnit(EnergyUnit.kilocalory());
        }
    }


    /**
     * Loads the whole flag list, replaces the entry at pos, and writes the list back as JSON with
     * commit. For example, pos 2 and true on a fresh list give [false, false, true, false, false].
     * pos must be inside the list, 0 to 4 for a freshly seeded one, or set throws
     * IndexOutOfBoundsException.
     */
    public synchronized void setHelpPopupUnfoldedAt(int pos, boolean value) {
        AppLog.d("pos = " + pos);
        String key = context.getString(R.string.pref_key_help_popup_unfold_for_the_first_time);
        // This nested call locks the same object again, which Java's reentrant monitors allow;
        // when nothing is stored, it seeds five false flags first.
        ArrayList<Boolean> flags = getHelpPopupUnfoldStates();
        flags.set(pos, value);
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putString(key, new Gson().toJson(flags));
        editor.commit();
    }

    /**
     * When nothing is stored, it seeds and commits five false flags and returns false for any pos.
     * Otherwise it parses the stored JSON and returns the entry at pos, which throws if pos is
     * past the end of the list.
     */
    public synchronized boolean isHelpPopupUnfoldedAt(int pos) {
        AppLog.d("pos = " + pos);
        String key = context.getString(R.string.pref_key_help_popup_unfold_for_the_first_time);
        String json = appPreferences.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            ArrayList<Boolean> flags = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                flags.add(false);
            }
            SharedPreferences.Editor editor = appPreferences.edit();
            editor.putString(key, new Gson().toJson(flags));
            editor.commit();
            return false;
        } else {
            Type type = new TypeToken<List<Boolean>>() {
            }.getType();
            // For a List type, Gson builds an ArrayList, which is why this assignment to ArrayList
            // holds at run time.
            ArrayList<Boolean> flags = new Gson().fromJson(json, type);
            return flags.get(pos);
        }
    }

    /**
     * A missing or empty entry is replaced right away by five committed false flags, and that list
     * is returned for the caller to change and store again, as setHelpPopupUnfoldedAt does.
     */
    public synchronized ArrayList<Boolean> getHelpPopupUnfoldStates() {
        String key = context.getString(R.string.pref_key_help_popup_unfold_for_the_first_time);
        String json = appPreferences.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            ArrayList<Boolean> flags = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                flags.add(false);
            }
            SharedPreferences.Editor editor = appPreferences.edit();
            editor.putString(key, new Gson().toJson(flags));
            editor.commit();
            return flags;
        } else {
            Type type = new TypeToken<List<Boolean>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        }
    }

    /**
     * Whatever is passed as folded is stored as the unfolded flag that isSimpleHelpPopupUnfolded
     * reads.
     */
    public synchronized void setSimpleHelpPopupUnfolded(boolean folded) {
        String key = context.getString(R.string.pref_key_simple_help_popup_unfold);
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putBoolean(key, folded);
        editor.apply();
    }

    public synchronized boolean isSimpleHelpPopupUnfolded() {
        String key = context.getString(R.string.pref_key_simple_help_popup_unfold);
        return appPreferences.getBoolean(key, false);
    }

    public synchronized void setMeasureCautionHelpPopupUnfolded(boolean yes) {
        String key = context.getString(R.string.pref_key_measure_caution_help_popup_unfold);
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putBoolean(key, yes);
        editor.apply();
    }

    public synchronized boolean isMeasureCautionHelpPopupUnfolded() {
        String key = context.getString(R.string.pref_key_measure_caution_help_popup_unfold);
        return appPreferences.getBoolean(key, false);
    }

    public synchronized void setAdvancedHelpPopupUnfolded(boolean yes) {
        String key = context.getString(R.string.pref_key_advanced_help_popup_unfold);
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putBoolean(key, yes);
        editor.apply();
    }

    public synchronized boolean isAdvancedHelpPopupUnfolded() {
        String key = context.getString(R.string.pref_key_advanced_help_popup_unfold);
        return appPreferences.getBoolean(key, false);
    }

    /**
     * Times are stored as raw longs with no conversion.
     */
    public synchronized void setDataBackupExportTime(long time) {
        String key = context.getString(R.string.pref_key_data_backup_export);
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putLong(key, time);
        editor.apply();
    }

    /**
     * Returns 0 when no export time was stored; the import and sync getters below work the same
     * way.
     */
    public synchronized long getDataBackupExportTime() {
        String key = context.getString(R.string.pref_key_data_backup_export);
        return appPreferences.getLong(key, 0);
    }

    public synchronized void setDataBackupImportTime(long time) {
        String key = context.getString(R.string.pref_key_data_backup_import);
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putLong(key, time);
        editor.apply();
    }

    public synchronized long getDataBackupImportTime() {
        String key = context.getString(R.string.pref_key_data_backup_import);
        return appPreferences.getLong(key, 0);
    }

    public synchronized void setDataBackupSyncTime(long time) {
        String key = context.getString(R.string.pref_key_data_backup_sync);
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putLong(key, time);
        editor.apply();
    }

    public synchronized long getDataBackupSyncTime() {
        String key = context.getString(R.string.pref_key_data_backup_sync);
        return appPreferences.getLong(key, 0);
    }

    /**
     * Static, so it needs no AppSettings instance. It opens the same private file by name that
     * appPreferences uses, so instance and static code share this entry. As a static synchronized
     * method it locks the class, not an instance, so it does not exclude the instance methods.
     */
    public synchronized static void setFirmwareVersion(Context _context, String version) {
        SharedPreferences prefs = _context.getSharedPreferences("perf_name_bca_app_settings", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("perf_firmware_version_key", version);

        editor.apply();
    }

    /**
     * When no version was stored, it returns String.format("%d.%02d", 0, 2), which gives "0.02".
     */
    public synchronized static String getFirmwareVersion(Context _context) {
        SharedPreferences prefs = _context.getSharedPreferences("perf_name_bca_app_settings", Context.MODE_PRIVATE);

        String default_firmware_version = String.format("%d.%02d", 0, 2);
        String firmware_version = prefs.getString("perf_firmware_version_key", default_firmware_version);

        return firmware_version;
    }

    public synchronized void setBluetoothMacAddress(String value) {
        String key = context.getString(R.string.pref_key_bluetooth_macaddress);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns an empty string when no address was stored.
     */
    public synchronized String getBluetoothMacAddress() {
        String key = context.getString(R.string.pref_key_bluetooth_macaddress);
        return defaultPreferences.getString(key, "");
    }
}
