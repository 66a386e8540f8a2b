/*
 * Contract shared by the pager's pages: getFragment supplies the page's view, start runs the page
 * and reports through a Data callback, and stop, pause and release end or interrupt it.
 */
package com.telrorio.bca.inspection;

import android.support.v4.app.Fragment;

import com.telrorio.bca.connectivity.module.data.Data;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.util.async.WellnessResultCallback;

public interface Inspector {
    Fragment getFragment();
    void start(UserInformation user, MeasureContract.MeasureType mode, WellnessResultCallback<Data> callback);
    void stop(WellnessResultCallback<Void> callback);
    void release();
    void pause(WellnessResultCallback<Void> callback);
}
