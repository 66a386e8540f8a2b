package com.lge.wellnesssdk;

import java.util.List;

/**
 * Success delivers the matching WellnessData list; failures use the inherited fail.
 */
public interface WellnessDataCallback extends WellnessBaseCallback {

    /**
     * Notifies success of getData()
     * @param dataSets is the list of WellnessData
     * @param callerTag is the tag to send the WellnessSDK response message from.
     */
    void success(List<WellnessData> dataSets, String callerTag);
}
