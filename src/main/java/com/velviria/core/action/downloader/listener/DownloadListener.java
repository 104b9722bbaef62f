/*
 * Callbacks for a download's lifecycle: prepare, start, progress, stop, error with a code and
 * message, and finish with the file.
 */
package com.velviria.core.action.downloader.listener;

import java.io.File;

public interface DownloadListener {

    void onPrepare();

    void onStart(String path, String name, int total);

    void onProgress(int progress);

    void onStop(int progress);

    void onError(int error, String what);

    void onFinish(File file);
}
