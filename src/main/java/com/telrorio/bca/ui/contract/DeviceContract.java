package com.telrorio.bca.ui.contract;

import android.content.Intent;

import com.telrorio.bca.util.async.ActivityNavigator;

public class DeviceContract {
    /**
     * The account settings screen asks this presenter to edit the account, log out or withdraw,
     * and it also receives activity results. Its navigator is supplied through setHelper.
     */
    public interface Presenter {
        void editAccount();

        void logOut();

        void withdraw();

        void setHelper(ActivityNavigator helper);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        String getAccountEmail();
    }
}
