package com.telrorio.bca.ui.contract;

import android.content.Intent;

import com.telrorio.bca.util.async.ActivityNavigator;

public class DeviceContract {
    /**
     * The view's lifecycle drives this presenter, and it also receives activity results. Its
     * navigator is supplied through setHelper.
     */
    public interface Presenter {
        void onStart();

        void onStop();

        void onDestroy();

        void setHelper(ActivityNavigator helper);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        String getDeviceName();
    }
}
