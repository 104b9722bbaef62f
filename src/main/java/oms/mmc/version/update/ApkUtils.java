package oms.mmc.version.update;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Checks a downloaded update package before it is offered for installing.
 */
public class ApkUtils {

    /**
     * True when the file exists and is a complete APK: a readable zip archive holding an
     * AndroidManifest.xml and classes. A partly downloaded file fails to open as a zip.
     */
    public static boolean isLegalApk(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        try (ZipFile zip = new ZipFile(file)) {
            return zip.getEntry("AndroidManifest.xml") != null && zip.getEntry("classes.dex") != null;
        } catch (Exception e) {
            return false;
        }
    }
}
