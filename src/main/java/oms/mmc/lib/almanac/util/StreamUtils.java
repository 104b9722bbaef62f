package oms.mmc.lib.almanac.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 从 assets 里的数据包（zip 格式）读取一个文件.
 */
public class StreamUtils {

    /**
     * @param context  上下文
     * @param path     assets 里数据包的路径，如 "data_hl.dt"
     * @param filename 包内的文件名
     * @return 定位到该文件内容的输入流，读完即该文件结束；包里没有这个文件时为 null
     * @throws IOException 数据包打不开或读错
     */
    public static InputStream getInputStream(Context context, String path, String filename) throws IOException {
        ZipInputStream zip = new ZipInputStream(context.getAssets().open(path));
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            if (!entry.isDirectory() && entry.getName().equals(filename)) {
                return zip;
            }
        }
        zip.close();
        return null;
    }
}
