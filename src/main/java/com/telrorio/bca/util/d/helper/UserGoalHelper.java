/*
 * Static entry points that read and write a user's goal through UserGoalDao. Each call gets the
 * DatabaseHelper instance, builds a DAO on its writable database, makes one or two DAO calls and
 * closes the helper in a finally block. A UserInfoException from the DAO is rethrown as is, and
 * any other exception is wrapped in a UserInfoException whose message names the operation.
 */
package com.telrorio.bca.util.d.helper;

import android.content.Context;

import com.telrorio.bca.model.datamodel.UserGoal;
import com.telrorio.bca.util.db.DatabaseHelper;
import com.telrorio.bca.util.d.dao.UserGoalDao;
import com.telrorio.bca.util.d.dao.UserInfoException;

public class UserGoalHelper {
    /**
     * Acts as an upsert keyed on the goal's user number; the result is whatever the chosen update
     * or insert call returns.
     */
    public static boolean addUserGoal3(Context context, UserGoal userGoalItem) {
        boolean addUserGoal = false;

        DatabaseHelper helper = null;

        try {
            helper = DatabaseHelper.getInstance(context);
            UserGoalDao daoManager = new UserGoalDao(context, helper.getWritableDatabase());
            // The existence check picks the path: an existing goal for this user is updated,
            // otherwise a new one is inserted.
            if (daoManager.hasUserGoal(userGoalItem.getUserNumber())) {
                addUserGoal = daoManager.updateUserGoal(userGoalItem);
            } else {
                addUserGoal = daoManager.insertUserGoal(userGoalItem);
            }
        } catch (UserInfoException e) {
            // Rethrown unchanged so it is not wrapped a second time by the catch below.
            throw e;
        } catch (Exception e) {
            UserInfoException wrapEx = new UserInfoException(e);
            wrapEx.setErrorMessage("DAO Factory Exception ==> addUserGoal()");
            throw wrapEx;
        } finally {
            // The helper stays null if getInstance throws, so close is only attempted once an
            // instance was obtained.
            if (helper != null) helper.close();
        }

        return addUserGoal;
    }

    public static boolean removeUserGoal3(Context context, String userNumber) {
        boolean removeUserGoal = false;

        DatabaseHelper helper = null;

        try {
            helper = DatabaseHelper.getInstance(context);
            UserGoalDao daoManager = new UserGoalDao(context, helper.getWritableDatabase());
            // When no goal exists for this user number nothing is deleted and false is returned
            // without an exception.
            if (daoManager.hasUserGoal(userNumber)) {
                removeUserGoal = daoManager.deleteUserGoal(userNumber);
            }
        } catch (UserInfoException e) {
            throw e;
        } catch (Exception e) {
            UserInfoException wrapEx = new UserInfoException(e);
            wrapEx.setErrorMessage("DAO Factory Exception ==> removeUserGoal()");
            throw wrapEx;
        } finally {
            if (helper != null) helper.close();
        }

        return removeUserGoal;
    }

    public static UserGoal getUserGoal3(Context context, String userNumber) {
        UserGoal getUserGoal = null;

        DatabaseHelper helper = null;

        try {
            helper = DatabaseHelper.getInstance(context);
            UserGoalDao daoManager = new UserGoalDao(context, helper.getWritableDatabase());
            // Returns whatever selectUserGoal yields for this user number; the helper is closed
            // before the object is handed back.
            getUserGoal = daoManager.selectUserGoal(userNumber);
        } catch (UserInfoException e) {
            throw e;
        } catch (Exception e) {
            UserInfoException wrapEx = new UserInfoException(e);
            wrapEx.setErrorMessage("DAO Factory Exception ==> getUserGoal()");
            throw wrapEx;
        } finally {
            if (helper != null) helper.close();
        }

        return getUserGoal;
    }
}
