package oms.mmc.util;

import android.os.Environment;

import java.io.File;

/**
 * Folders the library keeps on the SD card.
 */
public class Constants {

    /**
     * Name of the work folder on the SD card (the same folder the push library downloads into).
     */
    public static final String WORK_BASE_DIR_NAME = "Immortal";

    /**
     * 工作目录: ad pictures and other downloads.
     */
    public static final String DEFAULT_SDCARD_WORK_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + WORK_BASE_DIR_NAME;

    /**
     * 日志目录: one folder per app key below it holds the log files to upload.
     */
    public static final String DEFAULT_SDCARD_LOG_DIR = DEFAULT_SDCARD_WORK_DIR + File.separator + "log";
}
