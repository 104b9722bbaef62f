package mmc.image;

/**
 * Older entry name of {@link ImageLoader}: hands out the same loader.
 */
public final class ImageLoaderManager {

    private ImageLoaderManager() {
    }

    public static ImageLoader getInstance() {
        return ImageLoader.getInstance();
    }
}
