/*
 * Fills one slot of a shared profile list from an asynchronous profile request and counts down a
 * latch on both success and failure, so a thread awaiting the latch is not left waiting on a
 * request that failed. A null profile leaves the slot unchanged.
 */
package com.telrorio.bca.util.async;

import com.lge.wellnesssdk.WellnessProfile;
import com.lge.wellnesssdk.WellnessProfileCallback;
import com.telrorio.bca.model.datamodel.UserInformation;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class ProfileCallback implements WellnessProfileCallback {
    final UserInfoLoader loader;
    final List profiles;
    final int index;
    final CountDownLatch latch;

    ProfileCallback(UserInfoLoader loader, List profiles, int index, CountDownLatch latch) {
        this.loader = loader;
        this.profiles = profiles;
        this.index = index;
        this.latch = latch;
    }

    @Override
    public void success(WellnessProfile data, String logId) {
        if(data != null) {
            profiles.set(index,new UserInformation(data, false));
        }
        latch.countDown();
    }

    @Override
    public void fail(int errorCode, String errorMessage, String logId) {
        latch.countDown();
    }
}
