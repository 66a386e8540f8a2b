package com.lge.wellnesssdk;

/**
 * This callback handles when you call getRank interface listener in manager.
 * If the requested data is processed successfully, the success method is called.
 * If a failure occurs, the fail method is called.
 */
public interface WellnessRankCallback extends WellnessBaseCallback {
    /**
     * This method is to get the results of my ranking information.
     * @param result my ranking information
     */
    void success(WellnessRankData result, String requestTag);
}
