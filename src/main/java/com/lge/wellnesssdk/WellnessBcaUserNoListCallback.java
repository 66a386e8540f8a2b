package com.lge.wellnesssdk;

/**
 * Success carries the owner and family numbers; failures use the inherited fail.
 */
public interface WellnessBcaUserNoListCallback extends WellnessBaseCallback {

    /**
     * Notifies success of getBcaUserNo()
     * @param result is the object that has WellnessBcaUserNoList.
     * @param callerTag is the tag to send the WellnessSDK response message from.
     */
    void success(WellnessBcaUserNoList result, String callerTag);
}
