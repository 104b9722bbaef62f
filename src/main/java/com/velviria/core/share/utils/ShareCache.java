package com.velviria.core.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Files of the images being shared. They live in one cache folder, which initSDK empties.
 */
public class ShareCache {

    private static final String CACHE_DIR_NAME = "mmc_share";

    public static File getDefaultCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, CACHE_DIR_NAME);
    }

    public static String getDefaultCachePath(Context context) {
        return getDefaultCacheDir(context).getAbsolutePath();
    }

    /**
     * 清除分享缓存
     */
    public static void clearShareCache(Context context) {
        File[] files = getDefaultCacheDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * Writes the bitmap to file; false when the bitmap is null or recycled or the write fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || bitmap.isRecycled() || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Saves the bitmap as a new PNG in the cache folder; null when it cannot be written.
     */
    public static File getBitmapFile(Context context, Bitmap bitmap) {
        File file = new File(getDefaultCacheDir(context), UUID.randomUUID().toString() + ".png");
        return saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG, 100) ? file : null;
    }

    /**
     * The drawable resource as a PNG in the cache folder, written once per id. Vector and other
     * non-bitmap drawables are drawn at their intrinsic size. Null when the resource gives no image.
     */
    public static File getResIDFile(Context context, int resID) {
        File file = new File(getDefaultCacheDir(context), "res_" + resID + ".png");
        if (file.exists() && file.length() > 0) {
            return file;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resID);
        if (bitmap == null) {
            Drawable drawable = ContextCompat.getDrawable(context, resID);
            if (drawable == null) {
                return null;
            }
            int w = Math.max(drawable.getIntrinsicWidth(), 1);
            int h = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
        }
        boolean saved = saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG, 100);
        bitmap.recycle();
        return saved ? file : null;
    }

    /**
     * Draws the view into a bitmap. A view not laid out yet is measured at its own wanted size.
     */
    public static Bitmap getViewBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("view has no size to draw");
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
