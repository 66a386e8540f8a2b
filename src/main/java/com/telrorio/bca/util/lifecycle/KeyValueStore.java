package com.telrorio.bca.util.lifecycle;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import timber.log.Timber;

/**
 * The fingerprint key in the Android KeyStore: an AES key under "default_key" that the fingerprint
 * dialog's cipher is made with. The key lives in the KeyStore, so every instance sees the same key.
 * Where the KeyStore can't be opened the cipher stays null and the key counts as not valid.
 */
public class KeyValueStore {

    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String DEFAULT_KEY = "default_key";

    private KeyStore keyStore = null;
    private Cipher cipher = null;
    private boolean keyValid = false;

    public KeyValueStore() {
    }

    /**
     * Opens the KeyStore, creates the default key if there is none yet, and readies the cipher
     * with it. A key invalidated by a newly enrolled fingerprint leaves isKeyValid() false.
     */
    public void initKey() {
        keyValid = false;
        try {
            keyStore = KeyStore.getInstance(KEYSTORE);
            keyStore.load(null);
            if (!keyStore.containsAlias(DEFAULT_KEY)) {
                put(DEFAULT_KEY, true);
            }
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(DEFAULT_KEY, null));
            keyValid = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            Timber.d("[initKey] key invalidated by a new fingerprint");
        } catch (Exception e) {
            Timber.w("[initKey] fingerprint key unavailable: " + e);
        }
    }

    public Cipher getCipher() {
        return cipher;
    }

    public boolean isKeyValid() {
        return keyValid;
    }

    /**
     * Creates (or replaces) the key named keyName; invalidatedByEnrollment makes enrolling a new
     * fingerprint invalidate it.
     */
    public void put(String keyName, boolean invalidatedByEnrollment) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);
            keyGenerator.init(new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setInvalidatedByBiometricEnrollment(invalidatedByEnrollment)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            Timber.w("[put] fingerprint key not created: " + e);
        }
    }
}
