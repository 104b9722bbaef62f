package com.velviria.core.action.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 硬盘缓存
 *
 */
public class ImageDiskCache {
    private static final String TAG = ImageDiskCache.class.getSimpleName();
    private Context context;

    /**
     * Constructor of ImageDiskCache
     * @param context
     */
    public ImageDiskCache(Context context) {
        // Keeps the application context so the cache does not hold on to an Activity.
        this.context = context.getApplicationContext();
        // clear the cache dir if the cached image files exceed 6M
        new Thread() {
            @Override
            public void run() {
                File imageDir = getImageDir();
                if (imageDir != null && imageDir.exists()) {
                    long totalSize = dirSize(imageDir);
                    // Integer division happens before the float conversion, so 6.9 MB becomes 6.0
                    // and the cache is cleared only from 7 MB up.
                    float sdSize = (totalSize / 1048576L);
                    if (sdSize > 6) {
                        // This clears the image dir that was measured.
                        clearDir(imageDir);
                    }
                }
            }
        }.start();
    }

    /**
     * get dir size
     * @param dir : folder path
     * @return
     */
    private long dirSize(File dir) {
        // Sums only the direct children; a subfolder adds its own entry length, not its contents.
        if (dir == null) {
            return 0;
        }
        long result = 0;
        String[] fileList = dir.list();
        if (fileList == null) {
            return 0;
        }
        for (int i = 0; i < fileList.length; i++) {
            File file = new File(dir, fileList[i]);
            result += file.length();
        }
        return result;
    }

    /**
     * clear the dir
     * @param dir
     */
    private static synchronized void clearDir(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            // Deletes only direct children; a non-empty subfolder stays because File.delete fails
            // on it.
            for (int i = 0; i < files.length; i++) {
                new File(dir, files[i]).delete();
            }
        }
    }

    /**
     * get the image dir in the app cache dir
     * @return : file of the dir
     */
    private File getImageDir() {
        // Creates the folder on first use so that callers can always build paths in it.
        String path = context.getCacheDir().getPath();
        File file = new File(path + File.separator
                + "mmc-push-imgs");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * get cache image from the image dir
     * @param url
     * @return : Bitmap or null
     */
    @SuppressLint("NewApi")
    public Bitmap getCacheImage(String url) {
        String name = url.replace("/", "_").replace(":", "&");
        File imgFile = new File(getImageDir(), name);
        // Returns null if the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(imgFile.getAbsolutePath());
    }

    /**
     * whether the image is stored in the image dir
     * @param url
     * @return true or false
     */
    public boolean isImageExist(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String name = url.replace("/", "_").replace(":", "&");

        File file = new File(getImageDir(), name);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Encodes as JPEG at quality 85 under the mapped name; an existing file is kept as it is and
     * counts as success.
     */
    public boolean saveImage(String url, Bitmap bmp) {
        String name = url.replace("/", "_").replace(":", "&");
        FileOutputStream output = null;
        File imgFile = new File(getImageDir(), name);
        if (imgFile.exists()) {
            return true;
        }
        try {
            output = new FileOutputStream(imgFile);
            return bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
