/*
 * Encrypts and decrypts strings with AES-GCM under one key fixed per instance. The key comes from
 * the Android KeyStore and is created there on first use. When that fails, a random 256-bit key
 * lives only in this process, so values it sealed can't be opened by a later process. encrypt
 * writes the 12-byte IV, then the ciphertext with its tag, as unwrapped Base64; decrypt splits
 * them the same way.
 */
package com.lge.emplibrary;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts the token columns of emp2.db with AES-GCM. The key is made on this install and kept in
 * the Android KeyStore under KEY_ALIAS; where the host has no Android KeyStore (a JVM test run),
 * a random key is made for the process. Output is Base64(IV + ciphertext).
 */
class Crypto {
    private static final String TAG = Crypto.class.getSimpleName();
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "emp_token_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final SecretKey key;

    Crypto() {
        key = loadKey();
    }

    private static SecretKey loadKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            // The Android keystore takes no stream or password; load(null) only initializes it.
            keyStore.load(null);
            if (keyStore.containsAlias(KEY_ALIAS)) {
                return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
            }
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
            // GCM with no padding must be allowed here to match TRANSFORMATION, or cipher init
            // fails with this key.
            generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            return generator.generateKey();
        } catch (Exception e) {
            // Any failure falls back, including a keystore error on a device.
            EmpLog.d(TAG, "no Android KeyStore, using a process key: " + e);
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                return generator.generateKey();
            } catch (Exception e2) {
                throw new IllegalStateException(e2);
            }
        }
    }

    String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // No IV is given, so the cipher makes a fresh one on each call and getIV returns it.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] sealed = cipher.doFinal(plain.getBytes("UTF-8"));
        // For example, "abc" gives 3 ciphertext bytes plus a 16-byte tag, then 31 bytes with the
        // IV, which is 44 Base64 characters.
        byte[] out = ByteBuffer.allocate(IV_LENGTH + sealed.length).put(cipher.getIV()).put(sealed).array();
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    String decrypt(String encoded) throws Exception {
        byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
        // doFinal checks the 128-bit tag and throws on a wrong key or altered input.
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
    }
}
