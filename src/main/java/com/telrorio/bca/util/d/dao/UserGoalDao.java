/*
 * Stores and reads one goal row per user number in TB_USER_GOAL on a SQLite database the caller
 * passes in, with an existence check, insert, update, delete and a single-row select. Writes
 * flatten a UserGoal into column values and tag all three masses with a unit label taken from
 * string resources. Reads rebuild each Measure by comparing that label with the kilogram resource
 * text. Every database error is wrapped in UserInfoException with a context note and rethrown, and
 * cursors are closed in finally blocks whatever happens.
 */
package com.telrorio.bca.util.d.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.UserGoal;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.MassUnit;

public class UserGoalDao {
    /**
     * Used only to resolve the kg and lbs unit labels from resources, both when writing rows and
     * when parsing them back.
     */
    private final Context context;

    /**
     * Owned by the caller; no method here opens, closes or starts a transaction on it.
     */
    private final SQLiteDatabase database;

    public UserGoalDao(Context context, SQLiteDatabase database){
        this.context = context;
        this.database = database;
    }
    /**
     * Check Exist UserGoal Data
     *
     * @param userNumber User Number
     * @return boolean
     */
    public boolean hasUserGoal(String userNumber) {
        boolean isExist = false;
        int count = 0;

        // A COUNT query yields one row, so count stays 0 only when no row matches; the column is
        // looked up by its expression text COUNT(1), which is how SQLite names it.
        String queryString = "SELECT COUNT(1) FROM TB_USER_GOAL WHERE USERNUMBER=?";
        // String.valueOf turns a null userNumber into the text "null", so the lookup then matches
        // that literal instead of failing.
        String[] params = { String.valueOf(userNumber) };

        Cursor c = null;
        try {
            c = database.rawQuery(queryString, params);

            if (c != null)
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    count = c.getInt(c.getColumnIndex("COUNT(1)"));
                }
        }
        catch (Exception e) {
            // Any failure, including a column lookup problem, is rethrown wrapped with a note on
            // the query; the finally block still closes the cursor first.
            UserInfoException eo = new UserInfoException(e);
            eo.appendMessage("SELECT Exception ==> isExistUserGoal()");
            throw eo;
        }
        finally {
            if (c != null) {
                c.close();
            }
        }

        if (count > 0) {
            isExist = true;
        }

        return isExist;
    }

    /**
     * Modify User Goal Information Data
     *
     * @param goal Goal data
     * @return boolean
     */
    public boolean updateUserGoal(UserGoal goal) {
        try {
            ContentValues cv = new ContentValues();

            cv.put("USERNUMBER", goal.getUserNumber());

            cv.put("WEIGHT", goal.getWeight().getValue());

            // All three unit columns take the weight's unit: kilogram gives the kg resource text,
            // anything else the lbs text. The units of body fat and muscle mass are not consulted,
            // so a goal is stored with one shared unit.
            String unit = context.getResources().getString(R.string.minibca_unit_kg);

            if(!goal.getWeight().getUnit().equals(MassUnit.kilogram())){
                unit = context.getResources().getString(R.string.minibca_unit_lbs);
            }
            cv.put("WEIGHT_UNIT", unit);

            cv.put("BODYFATMASS", goal.getBodyFatMass().getValue());
            cv.put("BODYFATMASS_UNIT", unit);

            cv.put("MUSCLEMASS", goal.getMuscleMass().getValue());
            cv.put("MUSCLEMASS_UNIT", unit);

            cv.put("GOALTYPE", goal.getGoalType());

            String[] whereArgs = { goal.getUserNumber() };

            // Rows are matched by USERNUMBER alone. The method returns true whenever update
            // finishes without an exception, whether or not a row matched; hasUserGoal tells those
            // two cases apart.
            database.update("TB_USER_GOAL", cv, "USERNUMBER=?", whereArgs);
        }
        catch (Exception e) {
            UserInfoException eo = new UserInfoException(e);
            eo.appendMessage("UPDATE Exception ==> modifyUserGoal()");
            throw eo;
        }

        return true;
    }

    /**
     * Add User Goal Information Data
     * @param goal Goal data
     * @return boolean
     */
    public boolean insertUserGoal(UserGoal goal) {
        boolean isSuccess = false;

        try {
            ContentValues cv = new ContentValues();
            cv.put("USERNUMBER", goal.getUserNumber());
            cv.put("WEIGHT", goal.getWeight().getValue());

            // Same unit rule as updateUserGoal: the weight's unit labels all three mass columns.
            String unit = context.getResources().getString(R.string.minibca_unit_kg);

            if(!goal.getWeight().getUnit().equals(MassUnit.kilogram())){
                unit = context.getResources().getString(R.string.minibca_unit_lbs);
            }

            cv.put("WEIGHT_UNIT", unit);

            cv.put("BODYFATMASS", goal.getBodyFatMass().getValue());
            cv.put("BODYFATMASS_UNIT", unit);

            cv.put("MUSCLEMASS", goal.getMuscleMass().getValue());
            cv.put("MUSCLEMASS_UNIT", unit);

            cv.put("GOALTYPE", goal.getGoalType());

            // SQLiteDatabase.insert returns -1 on a database error instead of throwing, which is
            // the only route to false; other exceptions still escape as UserInfoException.
            long databaseKey = database.insert("TB_USER_GOAL", null, cv);

            if (databaseKey != -1L) {
                isSuccess = true;
            }
        }
        catch (Exception e) {
            UserInfoException eo = new UserInfoException(e);
            eo.appendMessage("UPDATE Exception ==> addUserGoal()");
            throw eo;
        }

        return isSuccess;
    }

    /**
     * Remove User Goal Data
     *
     * @param userNumber User Number
     * @return boolean
     */
    public boolean deleteUserGoal(String userNumber) {
        try {
            String[] params = { userNumber };
            String queryString = "DELETE FROM TB_USER_GOAL WHERE USERNUMBER=?";

            // Removes every row for this user number and returns true even when nothing was
            // deleted.
            database.execSQL(queryString, params);
        } catch (Exception e) {
            UserInfoException eo = new UserInfoException(e);
            eo.appendMessage("DELETE Exception ==> removeUserGoal()");
            throw eo;
        }

        return true;
    }

    /**
     * Select Goal of User from Database
     *
     * @param userNumber User Number
     * @return Goal of User
     */
    public UserGoal selectUserGoal(String userNumber) {
        UserGoal userGoal = null;

        String queryString = "SELECT * FROM TB_USER_GOAL WHERE USERNUMBER=?";
        String[] params = { String.valueOf(userNumber) };

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(queryString, params);


            if (cursor != null)
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    // Only the first matching row is read; when no row matches the method returns
                    // null, so callers must handle a user without a goal.
                    if(cursor.getColumnIndex("USERNUMBER") > -1){
                        userGoal = readUserGoal(cursor, userNumber);
                    }
                }
        } catch (Exception e) {
            UserInfoException eo = new UserInfoException(e);
            eo.appendMessage("SELECT Exception ==> getUserGoal()");
            throw eo;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return userGoal;
    }


    /**
     * Starts from a goal keyed by the requested number, then overwrites each field from any column
     * present; absent columns leave the weight and masses at 0, and this method leaves goal type
     * untouched.
     */
    private UserGoal readUserGoal(Cursor c, String userNumber){
        int index = 0;
        float weight = 0.0f;
        String weightUnitString = "";
        MassUnit weightUnit = null;

        float massMuscle = 0.0f;
        String massMuscleUnitString = "";
        MassUnit massMuscleUnit = null;

        float massBodyFat = 0.0f;
        String massBodyFatUnitString = "";
        MassUnit massBodyFatUnit = null;

        UserGoal userGoal = new UserGoal(userNumber);

        index = c.getColumnIndex("USERNUMBER");
        if (index >= 0) {
            userGoal.setUserNumber(c.getString(index));
        }

        index = c.getColumnIndex("WEIGHT");
        if( index >= 0 ){
            weight = c.getFloat(index);
        }

        index = c.getColumnIndex("WEIGHT_UNIT");
        if( index >= 0 ){
            weightUnitString = c.getString(index);
        }

        // A label equal to the kg resource text, ignoring case, gives kilogram; any other label,
        // such as the empty default when the column is absent, gives pound. A row written with the
        // lbs text therefore reads back as pound.
        weightUnit = MassUnit.kilogram();

        if(!weightUnitString.equalsIgnoreCase(context.getResources().getString(R.string.minibca_unit_kg))){
            weightUnit = MassUnit.pound();
        }

        userGoal.setWeight(new Measure<MassUnit>(weight, weightUnit));

        index = c.getColumnIndex("BODYFATMASS");
        if( index >= 0 ){
            massBodyFat = c.getFloat(index);
        }

        index = c.getColumnIndex("BODYFATMASS_UNIT");
        if( index >= 0 ){
            massBodyFatUnitString = c.getString(index);
        }

        // Body fat and muscle mass repeat the weight's rule on their own unit columns, which the
        // write methods fill with the weight's label, so all three normally come back in the same
        // unit.
        massBodyFatUnit = MassUnit.kilogram();

        if(!massBodyFatUnitString.equalsIgnoreCase(context.getResources().getString(R.string.minibca_unit_kg))){
            massBodyFatUnit = MassUnit.pound();
        }

        userGoal.setBodyFatMass(new Measure<MassUnit>(massBodyFat, massBodyFatUnit));

        index = c.getColumnIndex("MUSCLEMASS");
        if( index >= 0 ){
            massMuscle = c.getFloat(index);
        }

        index = c.getColumnIndex("MUSCLEMASS_UNIT");
        if( index >= 0 ){
            massMuscleUnitString = c.getString(index);
        }

        massMuscleUnit = MassUnit.kilogram();

        if(!massMuscleUnitString.equalsIgnoreCase(context.getResources().getString(R.string.minibca_unit_kg))){
            massMuscleUnit = MassUnit.pound();
        }

        userGoal.setMuscleMass(new Measure<MassUnit>(massMuscle, massMuscleUnit));

        index = c.getColumnIndex("GOALTYPE");
        if (index >= 0) {
            userGoal.setGoalType(c.getInt(index));
        }

        return userGoal;
    }
}
