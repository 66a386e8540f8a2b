package com.telrorio.bca.util.service;

/**
 * The app's registration with the wellness cloud: the app key sent with every wellness call.
 */
public class WellnessServiceProvider {
    private static final String SERVICE_ID = "BCA";

    public static String getServiceId() {
        return SERVICE_ID;
    }
}
