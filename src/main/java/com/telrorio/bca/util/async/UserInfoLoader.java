package com.telrorio.bca.util.async;

import android.content.Context;

import com.lge.wellnesssdk.Wellness;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.UserInformationHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Loads the owner (master) profile and the family (child) profiles kept on this phone.
 */
public class UserInfoLoader {

    private final Wellness wellness;
    private final WellnessManager2 manager;
    private int selectedUser = -1;

    public UserInfoLoader(Wellness wellness, WellnessManager2 manager) {
        this.wellness = wellness;
        this.manager = manager;
    }

    private Context context() {
        return ((WellnessManagerImpl) manager).application;
    }

    public void loadMasterUser(boolean fromServer, WellnessResultCallback<UserInformation> callback) {
        UserInformation master = null;
        try {
            master = UserInformationHelper.getUserInformation3(context());
        } catch (UserInfoException e) {
            Timber.w(e, "[loadMasterUser]");
        }
        selectedUser = master == null ? -1 : 0;
        if (master == null) {
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
        } else {
            callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, master, 0);
        }
    }

    public void loadChildUsers(boolean fromServer, WellnessResultCallback<List<UserInformation>> callback) {
        List<UserInformation> children = new ArrayList<>();
        try {
            for (UserInformation user : UserInformationHelper.getUsersInformation2(context())) {
                if (!user.isMaster()) {
                    children.add(user);
                }
            }
        } catch (UserInfoException e) {
            Timber.w(e, "[loadChildUsers]");
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, children, -1);
            return;
        }
        callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, children, 0);
    }

    /**
     * Position of the selected profile in the last load: 0 for the owner, -1 when none was loaded.
     */
    public int getSelectedUser() {
        return selectedUser;
    }
}
