package com.telrorio.bca.util.async;

import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessBcaUserNoList;
import com.lge.wellnesssdk.WellnessBcaUserNoListCallback;
import com.lge.wellnesssdk.WellnessProfile;
import com.lge.wellnesssdk.WellnessProfileCallback;
import com.lge.wellnesssdk.WellnessProxy;
import com.telrorio.bca.model.datamodel.UserInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import timber.log.Timber;

/**
 * Loads the account's users from the wellness cloud: the owner (master) and the family, each
 * profile through Wellness.getProfileInfo. WellnessManagerImpl makes one without Wellness until
 * the session is initialized; that one fails every load with RESOURCE_NOT_PREPARED.
 */
public class UserInfoLoader {
    private final Wellness wellness;
    private final WellnessManager2 wellnessManager;
    private int selectedUser = 0;

    public UserInfoLoader(Wellness wellness, WellnessManager2 wellnessManager) {
        this.wellness = wellness;
        this.wellnessManager = wellnessManager;
    }

    public int getSelectedUser() {
        return selectedUser;
    }

    /**
     * The app has no push client, so there is no registration id to hand out.
     */
    public void fetchPushRegistrationId(boolean refresh, WellnessResultCallback<String> callback) {
        callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, WellnessResultCallback.ErrorCode.RESOURCE_NOT_PREPARED.getCode());
    }

    /**
     * The account's own profile, that is the master user.
     */
    public void loadUserInformation(boolean fromServer, WellnessResultCallback<UserInformation> callback) {
        loadMasterUser(fromServer, callback);
    }

    public void loadMasterUser(boolean fromServer, WellnessResultCallback<UserInformation> callback) {
        loadUserNumbers(callback, users -> {
            if (users.getOwner() == null) {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, WellnessResultCallback.ErrorCode.USER_NOT_VALID.getCode());
                return;
            }
            wellness.getProfileInfo(users.getOwner(), fromServer, new WellnessProfileCallback() {
                @Override
                public void success(WellnessProfile profile, String requestTag) {
                    callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, new UserInformation(profile, true), 0);
                }

                @Override
                public void fail(int errorCode, String errorMessage, String requestTag) {
                    callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, errorCode);
                }
            }, "");
        });
    }

    /**
     * The family's profiles in the cloud's order; a profile that fails to load leaves its slot
     * out. Waits for all of them off the calling thread.
     */
    public void loadChildUsers(boolean fromServer, WellnessResultCallback<List<UserInformation>> callback) {
        loadUserNumbers(callback, users -> new Thread(() -> {
            List<String> family = users.getFamily() != null ? users.getFamily() : new ArrayList<>();
            List<UserInformation> profiles = new ArrayList<>();
            CountDownLatch latch = new CountDownLatch(family.size());
            for (int i = 0; i < family.size(); i++) {
                profiles.add(null);
                wellness.getProfileInfo(family.get(i), fromServer, new ProfileCallback(this, profiles, i, latch), "");
            }
            try {
                latch.await();
            } catch (InterruptedException e) {
                Timber.w(e);
            }
            profiles.removeIf(p -> p == null);
            callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, profiles, 0);
        }).start());
    }

    private interface UserNumbers {
        void loaded(WellnessBcaUserNoList users);
    }

    private void loadUserNumbers(WellnessResultCallback<?> callback, UserNumbers next) {
        if (wellness == null) {
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, WellnessResultCallback.ErrorCode.RESOURCE_NOT_PREPARED.getCode());
            return;
        }
        WellnessProxy.getInstance().getUsers(new WellnessBcaUserNoListCallback() {
            @Override
            public void success(WellnessBcaUserNoList result, String callerTag) {
                next.loaded(result);
            }

            @Override
            public void fail(int errorCode, String errorMessage, String requestTag) {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, errorCode);
            }
        }, "");
    }
}
