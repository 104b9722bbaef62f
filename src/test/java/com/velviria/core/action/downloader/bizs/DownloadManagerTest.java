package com.velviria.core.action.downloader.bizs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velviria.core.action.downloader.listener.DefaultDownloadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * A file downloaded from a local HTTP server into the given folder, as DownLoadAppService does
 * for an apk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    private HttpServer server;
    private final byte[] body = new byte[20000];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i % 251);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.createContext("/missing.apk", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static class Recorder extends DefaultDownloadListener {
        int total = -100;
        int lastProgress;
        File finished;
        int error;
        boolean done;

        @Override
        public void onStart(String path, String name, int len) {
            total = len;
        }

        @Override
        public void onProgress(int progress) {
            lastProgress = progress;
        }

        @Override
        public void onFinish(File file) {
            finished = file;
            done = true;
        }

        @Override
        public void onError(int err, String msg) {
            error = err;
            done = true;
        }
    }

    private void await(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 500 && !recorder.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsToFolderOrReportsHttpError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "dl");
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        Recorder ok = new Recorder();
        DownloadManager.getInstance(app).dlStart(base + "/app.apk", dir.getAbsolutePath(), "a.apk", "k1", true, null, ok);
        await(ok);
        assertNotNull(ok.finished);
        assertEquals(new File(dir, "a.apk"), ok.finished);
        assertEquals(body.length, ok.total);
        assertEquals(body.length, ok.lastProgress);
        assertArrayEquals(body, java.nio.file.Files.readAllBytes(ok.finished.toPath()));
        assertFalse(new File(dir, "a.apk.tmp").exists());

        Recorder missing = new Recorder();
        DownloadManager.getInstance(app).dlStart(base + "/missing.apk", dir.getAbsolutePath(), "b.apk", "k2", true, null, missing);
        await(missing);
        assertEquals(404, missing.error);
        assertFalse(new File(dir, "b.apk").exists());
    }
}
