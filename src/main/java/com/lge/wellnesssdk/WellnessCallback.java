package com.lge.wellnesssdk;

import java.util.Map;

/**
 *  Interface that receives callback from WellnessSDK.
 */

public interface WellnessCallback extends WellnessBaseCallback {
    /**
     *Notifies success of a request
     * @param results is the map of result values
     * @param callerTag is the tag to send the WellnessSDK response message from.
     */
    void success(Map<String, String> results, String callerTag);
}
