/*
 * Loads a class from an encrypted dex shipped in assets and returns an instance of it. loadClass
 * first copies the asset into a private app directory, derives an AES key and decrypts the copy
 * beside itself. It then loads the named class with a DexClassLoader, using a separate
 * optimized-output directory, and builds the instance through the InstanceCreator chosen for that
 * class name. Failures are logged, and loadClass returns null instead of throwing.
 */
package com.lge.securitychecker.classloader;

import android.content.Context;
import android.util.Log;

import com.lge.securitychecker.util.AESDecrypter;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;

import javax.crypto.SecretKey;

public class AppClassLoader {
    private final static String TAG = AppClassLoader.class.getSimpleName();

    private static final String PASSPHRASE = "test";
    private static final String DIRECTORY_NAME = "dex";
    private static final String OPTIMIZED_DEX_DIRECTORY_NAME = "outdex";
    private static final String ENCRYPTED_DEX_FILE_NAME = "classes.dex.enc";
    private static final String DEX_FILE_NAME = "classes.dex";

    private Context context = null;
    private String className;

    public AppClassLoader(Context context, String className) {
        this.context = context;
        this.className = className;
    }

    /**
     * Returns the target File even when opening or copying fails, because newFile is set before
     * the streams open; only a throw from getDir leaves it null. Each call overwrites the
     * destination file.
     */
    private File copyFileAssetsToPrivateStorage() {
        Log.d(TAG, "copyFileAssetsToPrivateStorage() called");

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        File newFile = null;

        try {
            Context ctx = context;
            newFile = new File(ctx.getDir(DIRECTORY_NAME, Context.MODE_PRIVATE),
                    ENCRYPTED_DEX_FILE_NAME);

            in = new BufferedInputStream(context.getAssets().open(ENCRYPTED_DEX_FILE_NAME));
            out = new BufferedOutputStream(new FileOutputStream(newFile));
            byte[] buff = new byte[8192];
            int len;
            // read returns -1 at end of stream; the > 0 test also stops on a zero-length read.
            while ((len = in.read(buff, 0, buff.length)) > 0) {
                out.write(buff, 0, len);
            }

            Log.d(TAG, "copyFileAssetsToPrivateStorage() copy success");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Output closes first, so its buffered bytes are flushed to the file.
            close(out);
            close(in);
        }
        return newFile;
    }

    /**
     * Swallows close errors so that a failure on one stream does not stop the other from being
     * closed.
     */
    private void close(Closeable obj) {
        try {
            if (obj != null)
                obj.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parent loader is this class's own loader, so the loaded code can see classes already
     * available here. The result is null if the class is missing, no creator exists for the name,
     * or the creator fails.
     */
    private Object loadClassByPath(String dexPath) {
        File optDir = context.getDir(OPTIMIZED_DEX_DIRECTORY_NAME, Context.MODE_PRIVATE);
        Object userInstance = null;

        Log.d(TAG, "dexPath: " + dexPath);
        Log.d(TAG, "optPath: " + optDir.getAbsolutePath());

        try {
            DexClassLoader cl = new DexClassLoader(dexPath, optDir.getAbsolutePath(), null, getClass().getClassLoader());
            Class<?> myClass = cl.loadClass(className);

            InstanceCreator instanceCreator = InstanceCreatorFactory.
                    getInstanceCreator(className);

            if (instanceCreator != null) {
                userInstance = instanceCreator.newInstance(myClass, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInstance;
    }

    public Object loadClass() {
        try {
            File copiedFile = copyFileAssetsToPrivateStorage();

            if (copiedFile == null) {
                Log.d(TAG, "File copy failed error");
                return null;
            }

            String inPath = copiedFile.getAbsolutePath();
            // The decrypted dex is written next to the encrypted copy in the same private
            // directory.
            String outPath = copiedFile.getParent() + "/" + DEX_FILE_NAME;

            Log.d(TAG, "inpath: " + inPath + " outpath: " + outPath);

            byte[] iv = new byte[16];
            SecretKey key = AESDecrypter.generateKey(PASSPHRASE, iv, 1000);

            // A null key stops the load before anything is decrypted.
            if (key == null) {
                Log.d(TAG, "generateKey return null error");
                return null;
            }

            AESDecrypter.decryptFile(key, inPath, outPath);
            Object ret = loadClassByPath(outPath);

            // A null first result triggers exactly one more attempt on the same decrypted file,
            // and a second null is returned as it is.
            if (ret == null) {
                Log.d(TAG, "second loadClassByPath");
                ret = loadClassByPath(outPath);
            }

            return ret;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
