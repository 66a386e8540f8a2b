/*
 * Compares a digest of the app's first signing certificate with a fingerprint given at
 * construction. The certificate bytes are hashed with the SHA digest, Base64-encoded and trimmed,
 * then matched without regard to case.
 */
package com.lge.securitychecker.checker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class TamperingChecker {
    private static final String TAG = TamperingChecker.class.getSimpleName();
    final Context context;
    final String DIGEST_ALGOTHRITHM = "SHA";
    final String storedFingerPrint;

    public TamperingChecker(Context context, String storedFingerPrint) {
        this.context = context;
        this.storedFingerPrint = storedFingerPrint;
    }

    /**
     * Returns an empty string when there are no signatures or any step throws, and isTampered
     * treats that as tampering.
     */
    private String getSignCertFingerPrint() {
        String fingerPrint = "";
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            Signature[] signatures = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;

            if (signatures.length > 0) {
                Signature signature = signatures[0];

                MessageDigest md = MessageDigest.getInstance(DIGEST_ALGOTHRITHM);

                md.update(signature.toByteArray());

                // Base64.DEFAULT ends its output with a newline, which trim removes so the result
                // can equal a stored single-line string.
                fingerPrint = Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
                Log.d(TAG, "extracted fingerprint: " + fingerPrint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fingerPrint;
    }

    public boolean isTampered() {
        String extractedFingerPrint = getSignCertFingerPrint();
        Log.d(TAG, "extracted FP: " + extractedFingerPrint);
        Log.d(TAG, "stored    FP: " + storedFingerPrint);

        // An empty stored fingerprint turns the check off: false is returned before the extracted
        // value is compared, and a null one would throw here.
        if (storedFingerPrint.isEmpty())  {
            Log.d(TAG, "stored fingerprint empty error");
            return false;
        }

        if (extractedFingerPrint.isEmpty())  {
            Log.d(TAG, "extracted fingerprint empty error");
            return true;
        }

        // Case is ignored, so two Base64 strings that differ only in letter case still count as a
        // match.
        return !storedFingerPrint.equalsIgnoreCase(extractedFingerPrint);
    }
}
