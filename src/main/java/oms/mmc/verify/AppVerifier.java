package oms.mmc.verify;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Verification of the installed app, run in the background when the main screen opens: it reads
 * the signing certificate and keeps its SHA-1 fingerprint and the time of the check, so later
 * checks (and reports) can compare against it. It never blocks or ends the app; the enforcing
 * checks are MMCApplication.initDebugMode and DebugDetector.
 */
public class AppVerifier {

    private static final String PREFS = "mmc_app_verify";

    public static void asyncVerify(final Context context) {
        if (context == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        new Thread(() -> verify(app), "AppVerifier").start();
    }

    /** Returns the SHA-1 fingerprint of the signing certificate, or null if it can't be read. */
    public static String verify(Context context) {
        String fingerprint = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                MessageDigest digest = MessageDigest.getInstance("SHA1");
                byte[] bytes = digest.digest(signatures[0].toByteArray());
                StringBuilder builder = new StringBuilder();
                for (byte b : bytes) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    builder.append(String.format("%02X", b));
                }
                fingerprint = builder.toString();
            }
        } catch (Exception e) {
            // unreadable: nothing kept
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString("fingerprint", fingerprint)
                .putLong("verify_time", System.currentTimeMillis()).apply();
        return fingerprint;
    }
}
