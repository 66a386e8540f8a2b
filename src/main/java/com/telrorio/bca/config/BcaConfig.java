package com.telrorio.bca.config;

import java.security.SecureRandom;

/**
 * Measurement and cache settings shared by the inspection and the fitness data code.
 */
public class BcaConfig {

    /** Valid readings each posture needs before the scale is told to move on. */
    public static final int REQUIRED_SUCCESS_COUNT = 3;

    /** Readings of one posture that the analysis engine receives. */
    public static int measurementCount = REQUIRED_SUCCESS_COUNT;

    /** How long fetched Google Fit and Fitbit rows stay in the local cache: 30 days. */
    public static long retentionMillis = 30L * 24 * 60 * 60 * 1000;

    private static final String ID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom random = new SecureRandom();

    /** A random identifier of the given length. */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return sb.toString();
    }

    public static String generateId(int length) {
        return randomString(length);
    }
}
