/*
 * Static entry points for stored user information, each a thin wrapper around one
 * UserInformationDao operation. Every method gets the DatabaseHelper instance, builds a DAO on its
 * writable database, makes its DAO call and closes the helper in a finally block, even on failure.
 * A UserInfoException is rethrown as is, while any other exception is wrapped in a
 * UserInfoException carrying a message that names the operation.
 */
package com.telrorio.bca.util.d.helper;

import android.content.Context;

import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.db.DatabaseHelper;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.dao.UserInformationDao;

import java.util.ArrayList;

public class UserInformationHelper {
    /**
     * Acts as an upsert: hasUserInformation is given the whole item, and its answer decides
     * between update and insert.
     */
    public static boolean addUserInformation3(Context context, UserInformation userInfoItem) {
        boolean addUserInformation = false;

        DatabaseHelper helper = null;

        try {
            helper = DatabaseHelper.getInstance(context);
            UserInformationDao daoManager = new UserInformationDao(context, helper.getWritableDatabase());
            // The existence check takes the full object rather than a key, so what counts as a
            // match is decided inside the DAO.
            if (daoManager.hasUserInformation(userInfoItem)) {
                addUserInformation = daoManager.updateUserInformation(userInfoItem);
            } else {
                addUserInformation = daoManager.insertUserInformation(userInfoItem);
            }
        } catch (UserInfoException e) {
            throw e;
        } catch (Exception e) {
            UserInfoException wrapEx = new UserInfoException(e);
            wrapEx.setErrorMessage("DAO Factory Exception ==> addUserInformation()");
            throw wrapEx;
        } finally {
            if (helper != null) helper.close();
        }

        return addUserInformation;
    }

    /**
     * Deletes through the DAO using only the isMaster flag; unlike removeUserGoal3 there is no
     * existence check first, so the DAO result is returned directly.
     */
    public static boolean removeUserInformation3(Context context, boolean isMaster) {
        boolean removeUserInformation = false;

        DatabaseHelper helper = null;

        try {
            helper = DatabaseHelper.getInstance(context);
            UserInformationDao daoManager = new UserInformationDao(context, helper.getWritableDatabase());
            removeUserInformation = daoManager.deleteUserInformation(isMaster);
        } catch (UserInfoException e) {
            throw e;
        } catch (Exception e) {
            UserInfoException wrapEx = new UserInfoException(e);
            wrapEx.setErrorMessage("DAO Factory Exception ==> removeUserInformation()");
            throw wrapEx;
        } finally {
            if (helper != null) helper.close();
        }

        return removeUserInformation;
    }

    /**
     * Unlike addUserInformation3 this always updates and never inserts, so the result comes
     * straight from updateUserInformation.
     */
    public static boolean modifyUserInformation3(Context context, UserInformation userInfoItem) {
        boolean modifyUserInformation = false;

        DatabaseHelper helper = null;

        try {
            helper = DatabaseHelper.getInstance(context);
            UserInformationDao daoManager = new UserInformationDao(context, helper.getWritableDatabase());
            modifyUserInformation = daoManager.updateUserInformation(userInfoItem);
        } catch (UserInfoException e) {
            throw e;
        } catch (Exception e) {
            UserInfoException wrapEx = new UserInfoException(e);
            wrapEx.setErrorMessage("DAO Factory Exception ==> modifyUserInformation()");
            throw wrapEx;
        } finally {
            if (helper != null) helper.close();
        }

        return modifyUserInformation;
    }


    /**
     * Looks up one record by the given id and returns whatever the DAO yields for it.
     */
    public static UserInformation getUserInformationById(Context context, String id) {
        UserInformation userInformation = null;

        DatabaseHelper helper = null;
        try {
            helper = DatabaseHelper.getInstance(context);
            UserInformationDao daoManager = new UserInformationDao(context, helper.getWritableDatabase());
            userInformation = daoManager.selectUserInformationById(id);
        } catch (UserInfoException e) {
            throw e;
        } catch (Exception e) {
            UserInfoException wrapEx = new UserInfoException(e);
            // This message text is the same one used by getUserInformation3, so the message alone
            // does not tell the two lookups apart.
            wrapEx.setErrorMessage("DAO Factory Exception ==> getUserInformation()");
            throw wrapEx;
        } finally {
            if (helper != null) helper.close();
        }

        return userInformation;
    }

    public static UserInformation getUserInformation3(Context context) {
        UserInformation userInformation = null;

        DatabaseHelper helper = null;
        try {
            helper = DatabaseHelper.getInstance(context);
            UserInformationDao daoManager = new UserInformationDao(context, helper.getWritableDatabase());
            // Takes no key, so which record is returned is decided entirely inside
            // selectUserInformation.
            userInformation = daoManager.selectUserInformation();
        } catch (UserInfoException e) {
            throw e;
        } catch (Exception e) {
            UserInfoException wrapEx = new UserInfoException(e);
            wrapEx.setErrorMessage("DAO Factory Exception ==> getUserInformation()");
            throw wrapEx;
        } finally {
            if (helper != null) helper.close();
        }

        return userInformation;
    }

    /**
     * Returns the list built by selectAllUserInformation; it stays null only if that call itself
     * returns null, since every exception path throws instead.
     */
    public static ArrayList<UserInformation> getUsersInformation2(Context context) {
        ArrayList<UserInformation> usersInformation = null;

        DatabaseHelper helper = null;
        try {
            helper = DatabaseHelper.getInstance(context);
            UserInformationDao daoManager = new UserInformationDao(context, helper.getWritableDatabase());
            usersInformation = daoManager.selectAllUserInformation();
        } catch (UserInfoException e) {
            throw e;
        } catch (Exception e) {
            UserInfoException wrapEx = new UserInfoException(e);
            wrapEx.setErrorMessage("DAO Factory Exception ==> getUsersInformation()");
            throw wrapEx;
        } finally {
            // Closing here happens after the list has been read into memory, so callers get the
            // result after the helper is closed.
            if (helper != null) helper.close();
        }

        return usersInformation;
    }
}
