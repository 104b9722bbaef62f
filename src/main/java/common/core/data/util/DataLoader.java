package common.core.data.util;

import java.io.InputStream;

/**
 * 读取打包在程序里的数据文件（类路径下的 data/ 目录，源码在 src/main/resources/data）。
 */
public class DataLoader {

    private static final String DATA_DIR = "data/";

    /**
     * @param fileName 文件名，如 "fesival_00.txt"
     * @return 文件的输入流；没有这个文件时为 null
     */
    public static InputStream getInputStream(String fileName) {
        ClassLoader loader = DataLoader.class.getClassLoader();
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        }
        return loader.getResourceAsStream(DATA_DIR + fileName);
    }
}
