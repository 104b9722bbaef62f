package oms.mmc.data;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the app's bundled data files (the assets).
 */
public final class DataStreamUtils {

    private DataStreamUtils() {
    }

    /**
     * Opens {@code filename} in the assets folder {@code path} (the assets root when path is empty).
     *
     * @throws IOException when the file is not there
     */
    public static InputStream getInputStream(Context context, String path, String filename) throws IOException {
        String name = (path == null || path.isEmpty()) ? filename : path + "/" + filename;
        return context.getAssets().open(name);
    }
}
