package com.velviria.core.action.downloader.bizs;

/**
 * Told of every change of a task's status or byte counts, after the task's own listener.
 */
public interface DownloadObserver {

    void onChanged(DownloadTask task);
}
