/*
 * Sends images to other apps through ACTION_SEND intents wrapped in a system chooser. Files are
 * turned into content URIs through FileProvider on API 24 and above, and into plain file URIs
 * below that. The Bitmap and View overloads first write the image to a file in the share cache
 * directory under a random name, then hand that file to the File overload, which sets the stream,
 * subject and text extras and starts the chooser. A share method returns true once startActivity
 * returns, and false after a failed save or a failed start; a failed start also shows a toast.
 */
package com.velviria.core.share.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.velviria.core.share.R;

import java.io.File;
import java.util.UUID;

public class ShareUtils {

    private static Uri getProviderUri(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }

    /**
     * Builds the authority from the package name, e.g. "com.example.app" gives
     * "com.example.app.mmc.sdk.share.provider". A FileProvider with exactly that authority must be
     * declared, and the file must lie under its configured paths, or FileProvider throws.
     */
    public static Uri getUriFromFile(Context context, File file) {
        return getUriFromFile(context, context.getPackageName() + ".mmc.sdk.share.provider", file);
    }

    public static boolean goSharePhoto(Context context, File file, String title, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The URI is built outside the try block, so a FileProvider exception here reaches the
        // caller instead of producing the toast and a false result.
        intent.putExtra(Intent.EXTRA_STREAM, getUriFromFile(context, file));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The same text is also put under the "Kdescription" and "sms_body" keys, so receivers
        // that read those keys instead of EXTRA_TEXT still get it.
        intent.putExtra("Kdescription", text);
        intent.putExtra("sms_body", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(Intent.createChooser(intent, subject));
            return true;
        } catch (Exception e) {
            Toast.makeText(context, R.string.oms_mmc_share_nofound, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    public static boolean goSharePhoto(Context context, String path, String title, String subject, String text) {
        return goSharePhoto(context, new File(path), title, subject, text);
    }

    public static boolean goSharePhoto(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality, String title, String subject, String text) {
        String sharePath = ShareCache.getDefaultCachePath(context);
        File dir = new File(sharePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The random UUID name gives each share its own file, so a file another app may still be
        // reading is never overwritten by a later share.
        return goSharePhoto(context, bitmap, new File(dir, UUID.randomUUID().toString() + ".png"), format, quality, title, subject, text);
    }

    public static boolean goSharePhoto(Context context, Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality, String title, String subject, String text) {
        // Short-circuit evaluation: the chooser is only started when saveBitmap returns true.
        return (ShareCache.saveBitmap(bitmap, file, format, quality))
                && (goSharePhoto(context, file, title, subject, text));
    }

    public static boolean goSharePhoto(Context context, View view, Bitmap.CompressFormat format, int quality,
                                       Bitmap.Config config, String title, String subject, String text) {
        // Captures the view at its current laid-out size. A view that has not been measured has
        // zero width or height, and createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
        view.draw(new Canvas(bitmap));
        boolean shared = goSharePhoto(context, bitmap, format, quality, title, subject, text);
        // The bitmap can be recycled here because its pixels were already written to the file, and
        // the intent refers only to the file URI.
        bitmap.recycle();
        return shared;
    }

    public static boolean goShareSina(Context context, String path, String title, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, getUriFromFile(context, new File(path)));
        // Targets one fixed activity in another app's package. If that activity cannot be started,
        // the catch block shows the same not-found toast and returns false.
        intent.setComponent(new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity"));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra("Kdescription", text);
        intent.putExtra("sms_body", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(Intent.createChooser(intent, subject));
            return true;
        } catch (Exception e) {
            Toast.makeText(context, R.string.oms_mmc_share_nofound, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    public static Uri getUriFromFile(Context context, String authority, File file) {
        return (Build.VERSION.SDK_INT >= 24) ? getProviderUri(context, authority, file) : Uri.fromFile(file);
    }

    public static boolean goSystemSharePhoto(Context context, Bitmap bitmap,
                                             Bitmap.CompressFormat format, int quality,
                                             String title, String subject, String text) {
        // Unlike the other Bitmap overload, this one turns any exception from getting the
        // directory, saving or sharing into a false result.
        try {
            File dir = ShareCache.getDefaultCacheDir(context);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return goSharePhoto(context, bitmap, new File(dir, UUID.randomUUID().toString() + ".png"), format, quality, title, subject, text);
        } catch (Exception ignored) {
        }
        return false;
    }
}
