package com.lge.wellnesssdk;

/**
 * This callback handles when you call setProfile, getProfile, deleteProfile interface listener in manager.
 * If the requested data is processed successfully, the success method is called.
 * If a failure occurs, the fail method is called.
 */
public interface WellnessProfileCallback extends WellnessBaseCallback {

    /**
     * This method is to get the results of user profile information.
     * @param resultProfile the profile data
     */
    void success(WellnessProfile resultProfile, String requestTag);
}
