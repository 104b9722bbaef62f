// Stand-in for SVGAPlayer (com.opensource.svgaplayer), written from the app's calls; not the original source.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reads .svga files. The stand-in does not decode the animation: it reads the file's bytes and
 * hands an {@link SVGAVideoEntity} holding them to {@link ParseCompletion#onComplete}, or calls
 * {@link ParseCompletion#onError} when the file cannot be read or is empty. Callbacks run on the
 * main thread.
 */
public class SVGAParser {

    /** Result of a decode. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Downloads a URL off the main thread and hands its content (or the failure) to the callbacks. */
    public static class FileDownloader {

        public FileDownloader() {
        }

        /**
         * Downloads {@code url} on a background thread; {@code complete} gets the content as a stream,
         * {@code failure} the exception. Both run on that background thread.
         */
        public void resume(final URL url, final Function1<? super InputStream, Unit> complete,
                           final Function1<? super Exception, Unit> failure) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    byte[] bytes;
                    try {
                        bytes = download(url);
                    } catch (Exception e) {
                        failure.invoke(e);
                        return;
                    }
                    complete.invoke(new ByteArrayInputStream(bytes));
                }
            });
        }

        private static byte[] download(URL url) throws IOException {
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(20_000);
            connection.setReadTimeout(20_000);
            try {
                if (connection instanceof HttpURLConnection) {
                    int code = ((HttpURLConnection) connection).getResponseCode();
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                }
                try (InputStream in = connection.getInputStream()) {
                    return readAll(in);
                }
            } finally {
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
        }
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SVGAParser");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final FileDownloader fileDownloader = new FileDownloader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    /** Downloads the file (off the main thread), then reports on the main thread. */
    public void decodeFromURL(URL url, final ParseCompletion callback) {
        fileDownloader.resume(url, new Function1<InputStream, Unit>() {
            @Override
            public Unit invoke(InputStream inputStream) {
                byte[] bytes;
                try {
                    bytes = readAll(inputStream);
                } catch (IOException e) {
                    bytes = null;
                }
                deliver(bytes, callback);
                return Unit.INSTANCE;
            }
        }, new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception e) {
                deliver(null, callback);
                return Unit.INSTANCE;
            }
        });
    }

    /** Reads the file from the app's assets, then reports on the main thread. */
    public void decodeFromAssets(String name, ParseCompletion callback) {
        byte[] bytes = null;
        if (context != null) {
            try (InputStream in = context.getAssets().open(name)) {
                bytes = readAll(in);
            } catch (IOException e) {
                bytes = null;
            }
        }
        deliver(bytes, callback);
    }

    private void deliver(final byte[] bytes, final ParseCompletion callback) {
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (bytes == null || bytes.length == 0) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity(bytes));
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report.run();
        } else {
            mainHandler.post(report);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
