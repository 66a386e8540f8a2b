/*
 * Pre-loads a user's data by chaining two Wellness requests: the profile request runs first, and
 * the goal request follows only when the profile request succeeds. The outer callback succeeds
 * once both have finished. A failure at either step goes to the outer callback with that step's
 * error code and message.
 */
package com.lge.wellnesssdk;

import java.util.HashMap;

public class UserReceiver implements DataPreReceivable {
    private final String bcaUserNo;
    private final String requestTag;

    public UserReceiver(String bcaUserNo, String requestTag) {
        this.bcaUserNo = bcaUserNo;
        this.requestTag = requestTag;
    }

    @Override
    public void receive(final WellnessCallback callback) {
        final Wellness wellness = Wellness.getInstance();

        WellnessProfileCallback profileCallback = new WellnessProfileCallback() {
            @Override
            public void success(WellnessProfile profile, String requestTag) {
                // after getting profile, call getGoal for pre receive
                WellnessGoalCallback goalCallback = new WellnessGoalCallback() {
                    @Override
                    public void success(WellnessGoal goal, String requestTag) {
                        // The goal is discarded and the map is always empty. The tag is the
                        // receiver's own field, since the goal request carries none.
                        callback.success(new HashMap<String, String>(), UserReceiver.this.requestTag);
                    }

                    @Override
                    public void fail(int errorCode, String message, String requestTag) {
                        callback.fail(errorCode, message, UserReceiver.this.requestTag);
                    }
                };

                wellness.getUserGoal(bcaUserNo, true, goalCallback);
            }

            @Override
            public void fail(int errorCode, String message, String requestTag) {
                // Passes on the tag that the profile request hands back; that request was started
                // with this receiver's requestTag.
                callback.fail(errorCode, message, requestTag);
            }
        };

        // Starts the chain; the method returns nothing, so results reach the caller only through
        // callback.
        wellness.getProfileInfo(bcaUserNo, true, profileCallback, requestTag);
    }
}
