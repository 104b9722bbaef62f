package com.velviria.core.share.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velviria.core.share.utils.ShareCache;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Launch pictures on disk, one file per image URL (named by the URL's MD5).
 */
public class ImageCache {

    private final File dir;

    public ImageCache(Context context) {
        dir = new File(context.getApplicationContext().getFilesDir(), "mmc_launch_images");
    }

    public File getImageFile(String url) {
        return new File(dir, md5(url == null ? "" : url));
    }

    public boolean isImageExist(String url) {
        File file = getImageFile(url);
        return file.isFile() && file.length() > 0;
    }

    public boolean saveImage(String url, Bitmap bitmap) {
        return ShareCache.saveBitmap(bitmap, getImageFile(url), Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * @return the stored picture, or null when there is none
     */
    public Bitmap getImage(String url) {
        if (!isImageExist(url)) {
            return null;
        }
        return BitmapFactory.decodeFile(getImageFile(url).getAbsolutePath());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
