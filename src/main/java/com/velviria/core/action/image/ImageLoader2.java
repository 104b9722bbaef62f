/*
 * Fetches an image by URL into the disk cache on a background thread. loadBitmap returns at once
 * when no network is available or the URL is blank. Otherwise a new thread looks the URL up in
 * ImageDiskCache and, on a miss, downloads it with loadFromNet and saves the result. The bitmap is
 * never handed back to the caller. loadFromNet can also be called directly, and it blocks until
 * the download ends or fails.
 */
package com.velviria.core.action.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.velviria.core.action.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader2 {

    public static final String TAG = "ImageLoadTool";
    private Context context;

    public ImageLoader2(Context context) {
        this.context = context;
    }

    public void loadBitmap(final String url) {
        if (!AppUtils.hasNetWorkStatus(context, false)) {
            return;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each run builds a new ImageDiskCache, whose constructor starts its own
                // size-check thread.
                ImageDiskCache ImageDiskCache2 = new ImageDiskCache(context);
                Bitmap bmp = ImageDiskCache2.getCacheImage(url);

                if (bmp == null) {
                    bmp = loadFromNet(url);
                    if (bmp != null) {
                        ImageDiskCache2.saveImage(url, bmp);
                    }
                }
            }
        }).start();
    }

    public Bitmap loadFromNet(String urlPath) {
        if (TextUtils.isEmpty(urlPath) || TextUtils.isEmpty(urlPath.trim())) {
            return null;
        }
        try {
            // 获取url
            URL url = new URL(urlPath);
            // 打开http连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 设置请求的超时时长 10秒
            conn.setConnectTimeout(10 * 1000);
            // 设置读取数据的超时时长
            conn.setReadTimeout(10 * 1000);
            // 设置可获取字节流
            conn.setDoInput(true);
            // 获取文件流
            InputStream is = conn.getInputStream();
            // 解码输入流
            Bitmap bmp = BitmapFactory.decodeStream(is);

            is.close();
            conn.disconnect();
            return bmp;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached after a malformed URL or any I/O failure, including the 10-second connect or
        // read timeout.
        return null;
    }
}
