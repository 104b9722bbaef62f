/*
 * Implements every DownloadListener callback with bodies that take no action, so it can be passed
 * wherever a listener is required, or subclassed to override only some callbacks.
 */
package com.velviria.core.action.downloader.listener;

import java.io.File;

public class DefaultDownloadListener implements DownloadListener {

    @Override
    public void onPrepare() {}

    @Override
    public void onStart(String path, String name, int total) {}

    @Override
    public void onProgress(int progress) {
        if (progress == 10 ||progress == 20 ||progress == 30 ||progress == 40) {
        }
    }

    @Override
    public void onStop(int progress) {}

    @Override
    public void onError(int error, String what) {}

    @Override
    public void onFinish(File file) {}
}
