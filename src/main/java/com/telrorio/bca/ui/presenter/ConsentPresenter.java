/*
 * Presenter for a profile settings screen that holds an injected user-information builder, sets
 * its master flag and user number, and passes activity results to the wellness manager along with
 * the view's activity. ConsentPresenter_MembersInjector fills all four fields after the
 * package-private constructor runs, so no method here works before injection.
 */
package com.telrorio.bca.ui.presenter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.ProfileSettingsContract;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

public class ConsentPresenter implements ProfileSettingsContract.Presenter {
    public static final String TAG = "dk";

    ProfileSettingsContract.ProfileSettingsView view;
    WellnessManager2 profileManager;
    ActivityNavigator navigator;
    UserInformation.Builder userInfo;

    ConsentPresenter() {}

    @Override
    public UserInformation.Builder getUserBuilder() {
        return userInfo;
    }

    @Override
    public void setMaster(boolean master) {
        userInfo.setMaster(master);
        // A master user gets ProfileSettingsContract.TAG_BCA as the user number, and clearing
        // master sets it to an empty string, so the two values always change together.
        userInfo.setUserNumber(master ? ProfileSettingsContract.TAG_BCA : "");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        profileManager.onActivityResult(requestCode, resultCode, data,
                (AppCompatActivity) view.getActivity(), null);
    }

}
