/*
 * Encrypts and decrypts whole files with AES in CBC mode with PKCS5 padding, under a key derived
 * from a passphrase and salt by PBKDF2 with HMAC-SHA1. The encrypted format is a 16-byte random IV
 * followed by the ciphertext: encryptFile writes the IV first, and decryptFile reads those 16
 * bytes back before streaming the rest through a cipher. A caller builds a SecretKey with
 * generateKey and passes the same key to both file methods. Failures in all three are printed
 * rather than thrown.
 */
package com.lge.securitychecker.util;

import android.util.Log;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

public class AESDecrypter {
    public static final String KEY_GENERATION_ALGORITHM = "PBKDF2WithHmacSHA1";
    /**
     * 16 bytes equals the AES block size, which is the IV length CBC mode requires.
     */
    public static final int IV_LENGTH_BYTES = 16;
    public static final int AES_KEY_LENGTH_BITS = 128;
    public static final int PBE_ITERATION_COUNT = 1000;
    public static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String CIPHER = "AES";
    private static final String TAG = AESDecrypter.class.getSimpleName();
    private static IvParameterSpec IV;

    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Each byte becomes two uppercase hex digits, high nibble first: 0x3F gives v >>> 4 = 3 and v
     * & 0x0F = 15, so "3F". Masking with 0xFF stops sign extension, so byte -6 becomes 250 ("FA")
     * instead of a negative index. The result is also written to the debug log.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        Log.d(TAG, new String(hexChars));
        return new String(hexChars);
    }

    /**
     * Null-tolerant and prints close errors instead of throwing, so the finally blocks go on to
     * close the remaining streams.
     */
    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void decryptFile(SecretKey key, String inPath, String outPath) {
        Log.d(TAG, " inPath: " + inPath + " outPath: " + outPath);

        FileInputStream fis = null;
        FileOutputStream fos = null;
        CipherInputStream cis = null;

        try {
            fis = new FileInputStream(inPath);
            fos = new FileOutputStream(outPath, false);

            // read out the IV
            byte[] readBytes = new byte[IV_LENGTH_BYTES];
            // Consumes the IV prefix, leaving fis positioned at the first ciphertext byte, so the
            // CipherInputStream wrapped around it sees only ciphertext.
            fis.read(readBytes, 0, IV_LENGTH_BYTES);
            Log.d(TAG, "decrypt IV: " + bytesToHex(readBytes));
            IvParameterSpec ivSpec = new IvParameterSpec(readBytes);

            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            // The key must be the one used by encryptFile; the IV alone comes from the file.
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);

            cis = new CipherInputStream(fis, cipher);
            byte[] buf = new byte[8];
            int c;
            // read returns the count of decrypted bytes now available, and only that many are
            // written; -1 ends the loop.
            while ((c = cis.read(buf)) != -1) {
                fos.write(buf, 0, c);
            }
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(fos);
            close(cis);
            close(fis);
        }

        Log.d(TAG, "decryptFile done");
    }

    private static byte[] generateIv() {
        return randomBytes(IV_LENGTH_BYTES);
    }

    /**
     * A fresh random IV is drawn on every call, so encrypting the same file twice with the same
     * key gives different output.
     */
    public static void encryptFile(SecretKey key, String inPath, String outPath) {
        Log.d(TAG, "inPath: " + inPath + "outPath: " + outPath);

        FileInputStream fis = null;
        FileOutputStream fos = null;
        CipherOutputStream cos = null;

        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            byte[] iv = generateIv();
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            fis = new FileInputStream(inPath);
            fos = new FileOutputStream(outPath, false);

            // the IV is stored in front of the ciphertext
            Log.d(TAG, "encrypt IV: " + bytesToHex(ivSpec.getIV()));
            // Written to fos before the CipherOutputStream is attached, so the IV is stored
            // unencrypted as the first 16 bytes, where decryptFile expects it.
            fos.write(ivSpec.getIV());

            cos = new CipherOutputStream(fos, cipher);
            byte[] buf = new byte[8];
            int c;
            while ((c = fis.read(buf)) != -1) {
                cos.write(buf, 0, c);
            }
            cos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Closing the CipherOutputStream runs the cipher's final step, which emits the last
            // padded block, so it must close before fos. For example, a 20-byte input pads to 32
            // bytes of ciphertext, giving a 48-byte file with the IV.
            close(cos);
            close(fos);
            close(fis);
        }

        Log.d(TAG, "encryptFile done");
    }

    /**
     * Returns null for an empty passphrase, a null salt, or a factory failure; a null passphrase
     * throws at isEmpty(). The derived key is 128 bits, and the caller chooses the iteration
     * count.
     */
    public static SecretKey generateKey(String passPhrase, byte[] salt, int iterationCount) {
        SecretKey keySpec = null;
        if (passPhrase.isEmpty() || salt == null) {
            Log.d(TAG, "passPhrase.isEmpty() || salt == null error");
            return null;
        }
        try {
            SecretKeyFactory factory = SecretKeyFactory
                    .getInstance(KEY_GENERATION_ALGORITHM);
            KeySpec keySpec1 = new PBEKeySpec(passPhrase.toCharArray(), salt,
                    iterationCount, AES_KEY_LENGTH_BITS);
            keySpec = factory.generateSecret(keySpec1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "generateKey done");
        return keySpec;
    }

    private static byte[] randomBytes(int length) {
        // A new SecureRandom is created on each call.
        SecureRandom random = new SecureRandom();
        byte[] randBytes = new byte[length];
        random.nextBytes(randBytes);
        return randBytes;
    }

}
