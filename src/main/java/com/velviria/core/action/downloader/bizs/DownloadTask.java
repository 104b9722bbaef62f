/*
 * Holds the state of one download: source and resolved URLs, target directory and name, resume
 * data (ETag, MD5, temp path), byte counts, pause and cancel flags, extra request headers, one
 * listener and a list of observers. The constructor is package-private, so tasks are created only
 * inside this package.
 */
package com.velviria.core.action.downloader.bizs;

import com.velviria.core.action.downloader.listener.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask {
        public String baseUrl;
        public String realUrl;
        public String dirPath;
        public String fileName;
        int status;

        // 是否可以断点续传
        boolean resumable;

        // 断点续传的ETag
        String etag;
        String mimeType;

        // 校验MD5
        String md5;
        File targetFile;
        String tempPath;
        /**
         * Both counts are int, so they hold at most Integer.MAX_VALUE bytes.
         */
        public int totalBytes;
        public int currentBytes;

        // Whether the transfer was cancelled from the originating device (or some other way by the user)
        boolean cancelled;
        boolean paused;
        List<NameValuePair> headers;

        DownloadListener listener;

        final List<DownloadObserver> observers = new ArrayList<DownloadObserver>();

        DownloadTask() {}

        /**
         * Add and remove lock on the task itself, so concurrent registrations do not corrupt the
         * list.
         */
        synchronized void addObserver(DownloadObserver observer) {
            observers.add(observer);
        }
        synchronized void removeObserver(DownloadObserver observer) {
            observers.remove(observer);
        }
    }
