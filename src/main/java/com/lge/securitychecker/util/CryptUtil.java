/*
 * Supplies 16 fresh SecureRandom bytes for use as a key-derivation salt, such as the salt argument
 * of AESDecrypter.generateKey.
 */
package com.lge.securitychecker.util;

import java.security.SecureRandom;

public class CryptUtil {
    public static final int PBE_SALT_LENGTH_BYTES = 16;

    public static byte[] getSalt()
    {
        return randomBytes(PBE_SALT_LENGTH_BYTES);
    }

    private static byte[] randomBytes(int length) {
        SecureRandom random = new SecureRandom();
        byte[] randBytes = new byte[length];
        random.nextBytes(randBytes);
        return randBytes;
    }
}
