/*
 * Shows the master user and child users in one adapter and reloads them when the screen starts.
 * getItemList creates that adapter once, and clicking a user opens the editor for that user.
 * onStart verifies the access token, loads the master user and, on success, the child users. It
 * then hands both lists and the selected user to the adapter on the UI thread. A failed master
 * load either raises an offline notice or opens the editor with a blank master user. attachView
 * must supply the view and navigator before onStart runs or a user is clicked.
 */
package com.telrorio.bca.ui.presenter.firmware;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.telrorio.bca.list.reorder.UserProfileAdapter;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.SelectionContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.UserInfoLoader;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.async.WellnessResultCallback;

import timber.log.Timber;

public class UserListPresenter implements SelectionContract.Presenter {
    private final static String TAG = "ah";
    WellnessManager2 userInfoManager;
    ActivityNavigator navigator;
    MainActivity activity;

    private SelectionContract.SelectionView view;

    /**
     * Created once by getItemList and reused. onStart writes into it, so getItemList must have run
     * before the child-user load finishes.
     */
    private UserProfileAdapter userList = null;

    UserListPresenter() {
    }

    @Override
    public UserProfileAdapter getItemList() {
        if (userList == null)
            userList = new UserProfileAdapter(new UserProfileAdapter.UserClickListener() {
                @Override
                public void onUserClick(UserInformation data, UserProfileAdapter.UserRole role) {
                    // A click opens the editor for that user; the role argument is not used.
                    navigator.openUserEditor(data);
                }
            }, false);

        return userList;
    }

    @Override
    public void attachView(SelectionContract.SelectionView view, ActivityNavigator navigator) {
        this.view = view;
        this.navigator = navigator;
    }

    @Override
    public void onStart() {
        // The verification status is only logged; the loads below run whatever it reports.
        userInfoManager.verifyAccessToken(navigator, false, (status, errorMessage, errorCode) -> {
            Timber.v("[loadUserList: Login]" + status.toString() + " " + errorCode);

            // Inside these callbacks the local userInfoManager is the profile loader, shadowing
            // the field of the same name.
            UserInfoLoader userInfoManager = this.userInfoManager.getProfileHelper();
            if (userInfoManager != null) {
                userInfoManager.loadMasterUser(true, (resultCodeRegistered, master, errorCodeRegistered) -> {
                    if (resultCodeRegistered == WellnessResultCallback.ResultCode.SUCCEEDED) {
                        Timber.v("[loadUserList: succeeded to load master user]");

                        userInfoManager.loadChildUsers(true, (result, children, errorCodeChildren) -> {
                            // On success an OffLineMode broadcast carrying the children's error
                            // code is still sent, and the list is then updated.
                            if (result == WellnessResultCallback.ResultCode.SUCCEEDED) {
                                Timber.v("[loadUserList: succeeded to load children users]");
                                LocalBroadcastManager.getInstance(view.getHostActivity())
                                        .sendBroadcast(new Intent("OffLineMode").putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE,
                                                errorCodeChildren));
                            } else {
                                Timber.v("[loadUserList: failed to load children users]");
                                // Codes 2004 and 2007 stop here with an offline broadcast and
                                // leave the list unchanged. Any other failure falls through and
                                // fills the list with whatever the callback returned.
                                if (errorCodeChildren == 2004
                                        || errorCodeChildren == 2007) {
                                    LocalBroadcastManager.getInstance(view.getHostActivity())
                                            .sendBroadcast(new Intent("OffLineMode").putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE,
                                                    errorCodeChildren));
                                    return;
                                }
                            }

                            //update user list in UI thread
                            activity.runOnUiThread(() -> {
                                // The selected user is read from the loader only now, after both
                                // loads have finished.
                                userList.setUserData(master, children, userInfoManager.getSelectedUser());
                                // UserSettingChange tells other screens that the user list was
                                // reloaded.
                                LocalBroadcastManager.getInstance(view.getHostActivity()).sendBroadcast(new Intent("UserSettingChange"));

                                view.showDescription();
                            });
                        });
                    } else {
                        // The same two codes as for the children send only an offline broadcast,
                        // without opening the editor.
                        if (errorCodeRegistered == 2004
                                || errorCodeRegistered == 2007) {
                            LocalBroadcastManager.getInstance(view.getHostActivity())
                                    .sendBroadcast(new Intent("OffLineMode").putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE,
                                            errorCodeRegistered));
                            return;
                        }
                        Timber.v("[loadUserList: No user information; registering the new master user]");
                        //blank master user for the editor
                        UserInformation user = new UserInformation.Builder()
                                .setMaster(true)
                                .build();

                        // Any other master failure is handled as no registered user, and the
                        // editor opens with this blank master so one can be created.
                        navigator.openUserEditor(user);
                    }
                });
            } else {
                // Without a profile loader nothing is loaded or shown beyond this log line.
                Timber.v("[loadUserList: UserInformationManager is Null]");
            }
        });
    }
}
