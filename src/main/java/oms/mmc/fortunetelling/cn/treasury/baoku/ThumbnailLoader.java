/*
 * Loads app icons from URLs into ImageViews behind a two-level cache: an access-ordered map of up
 * to 40 bitmaps, whose evicted entries move into a map of soft references. A cache miss shows the
 * placeholder, tags the view with the URL and hands an ImageDownloader to a five-thread pool. When
 * loadAppIcon_cache has stored a Context, the downloader also writes to CacheStore, and in every
 * case it fills the memory cache and posts a BitmapDisplayer to the Handler. The displayer sets
 * the bitmap only if the view's tag still equals the URL. The paused and stopped flags gate new
 * downloads, and a purge clears all caches 40 seconds after the most recent load call.
 */
package oms.mmc.fortunetelling.cn.treasury.baoku;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import oms.mmc.util.StringUtils;
import oms.mmc.fortunetelling.cn.treasury.common.cache.disk.store.CacheStore;

/**
 * 应用图标加载类，提供图标的缓存处理
 */
public class ThumbnailLoader {
    private Context context = null;

    private Handler handler;

    /** Executor to run icon download tasks. */
    private ExecutorService executor;

    /** Stores the URLs of icons that failed to load to prevent downloading them again. */
    private ArrayList<String> failedUrls;

    /** First level icon cache. If limit is reached, eldest entry will be moved to the softCache. */
    private LinkedHashMap<String, Bitmap> memoryCache;

    /** Second level icon cache. Garbage Collector will free it as needed. */
    private ConcurrentHashMap<String, SoftReference<Bitmap>> softCache;

    /**
     * If activity pauses, no task should be submitted.
     */
    private boolean paused;

    /**
     * If activity will be destroyed, no more task should be submitted.
     */
    private boolean stopped;

    private final int placeholderResId;

    private Runnable purgeTask;

    /**
     * Pairs a view with the URL it was asked to show, so the displayer can later check that the
     * view still wants that URL.
     */
    private class ImageTarget {

        public String url;

        public ImageView imageView;

        public ImageTarget(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }
    }

    /**
     * Reschedules clearing of all caches 40 seconds from now.
     */
    private void schedulePurge() {
        // Removing the pending purge before posting a new one leaves at most one queued, so caches
        // are cleared only after 40 000 ms with no load calls.
        handler.removeCallbacks(purgeTask);
        handler.postDelayed(purgeTask, 1000 * 40);
    }

    public ThumbnailLoader(int placeholderImageResId) {
        placeholderResId = placeholderImageResId;

        purgeTask = new Runnable() {
            public void run() {
                clearCaches();
            }
        };

        // The Handler binds to the constructing thread's Looper, and BitmapDisplayer runs there,
        // so the loader must be built on the thread that owns the views.
        handler = new Handler();
        executor = Executors.newFixedThreadPool(5);
        failedUrls = new ArrayList<String>();
        // A concurrent map, because worker threads insert into it through removeEldestEntry while
        // the UI thread reads and removes entries in getCachedBitmap.
        softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(20);
        // Passing true makes iteration order follow access, so the eldest entry is the least
        // recently used bitmap.
        memoryCache = new LinkedHashMap<String, Bitmap>(20, 0.75f, true) {

            private static final long serialVersionUID = 1347795807259717646L;

            protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                // Once a put brings the size to 41, the least recently used bitmap is moved into
                // softCache and dropped here, bringing the map back to 40.
                if (size() > 40) {
                    softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                    return true;
                }

                return false;
            }
        };
    }

    /**
     * 清除缓存
     */
    public void clearCaches() {
        softCache.clear();
        memoryCache.clear();
        failedUrls.clear();
    }

    /**
     * 为应用条目加载图标图像
     * 
     * @param imageView 要加载到的ImageView对象
     * @param url 要加载的资源url
     */
    public void loadAppIcon(ImageView imageView, String url) {
        // Empty URLs, a stopped loader and URLs that already failed all show the placeholder
        // without touching the caches or the purge timer.
        if (StringUtils.isEmpty(url) || stopped || failedUrls.contains(url)) {
            imageView.setImageResource(placeholderResId);

            return;
        }

        schedulePurge();

        Bitmap bitmap = getCachedBitmap(url);

        if (bitmap != null) {
            // The tag is set on every path so that an earlier download still in flight for this
            // view sees a different URL and leaves it alone.
            imageView.setTag(url);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(placeholderResId);
            imageView.setTag(url);

            // While paused, a miss leaves the placeholder in place and starts no download; a later
            // call after resume fetches it.
            if (!stopped && !paused) {
                ImageTarget target = new ImageTarget(imageView, url);
                WeakReference<ImageDownloader> downloader = new WeakReference<ImageDownloader>(new ImageDownloader(target));

                executor.submit(downloader.get());
            }
        }
    }

    /**
     * Same flow as loadAppIcon, but it first stores the Context in the shared field, so this and
     * every later download also read and write the disk CacheStore.
     */
    public void loadAppIcon_cache(ImageView imageView, String url,
            Context context) {
        this.context = context;
        if (StringUtils.isEmpty(url) || stopped || failedUrls.contains(url)) {
            imageView.setImageResource(placeholderResId);

            return;
        }

        schedulePurge();

        Bitmap bitmap = getCachedBitmap(url);

        if (bitmap != null) {
            imageView.setTag(url);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(placeholderResId);
            imageView.setTag(url);

            if (!stopped && !paused) {
                ImageTarget target = new ImageTarget(imageView, url);
                WeakReference<ImageDownloader> downloader = new WeakReference<ImageDownloader>(
                        new ImageDownloader(target));

                executor.submit(downloader.get());
            }
        }
    }

    /**
     * 暂停装载器。这防止执行新任务时（但不取消现有的任务）
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * 停止下载器，并清除内部缓存
     */
    public void stop() {
        // Setting the flag first makes queued or running downloads return early; shutdown lets
        // submitted tasks run but refuses new ones.
        stopped = true;
        if (!executor.isShutdown()) {
            executor.shutdown();
        }

        stopPurgeTimer();

        clearCaches();
    }

    public void stopPurgeTimer() {
        handler.removeCallbacks(purgeTask);
    }

    @NBSInstrumented
    private class ImageDownloader implements Runnable {
        CacheStore cache;
        Bitmap decodedBitmap;

        ImageTarget target;

        ImageDownloader(ImageTarget imageTarget) {
            target = imageTarget;
        }

        @Override
        public void run() {
            // Queued tasks that start after stop() exit before any network work.
            if (stopped) return;

            Bitmap bitmap = null;
            InputStream in = null;

            try {
                // With no stored Context, cache stays null and the disk-cache step below is
                // skipped.
                if (context != null) {
                    cache = CacheStore.get(context);
                }

                URL imageUrl = new URL(target.url);
                in = NBSInstrumentation.openConnection(imageUrl.openConnection()).getInputStream();
                BufferedInputStream bis = new BufferedInputStream(in);
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(bis);

            } catch (IOException e) {
                // failed downloads are recorded below
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }

            // A null bitmap means the connection failed or the stream did not decode, and both are
            // handled as a failure.
            if (bitmap != null) {
                if (stopped) return;
                if (cache != null) {
                    // Keys are prefixed with "icon"; an existing disk entry is kept, otherwise the
                    // bitmap is stored with a lifetime argument of 1*24*3600 = 86400.
                    decodedBitmap = cache.getAsBitmap("icon" + target.url);
                    if (decodedBitmap == null) {
                        cache.put("icon" + target.url, bitmap, 1 * 24 * 3600);
                    }
                }
                // Locked because getCachedBitmap on the UI thread and other workers use the same
                // non-thread-safe map.
                synchronized (memoryCache) {
                    memoryCache.put(target.url, bitmap);
                }
                handler.post(new BitmapDisplayer(bitmap, target));
                target = null;
            } else {
                // A recorded URL makes every later load show the placeholder until clearCaches
                // empties the list.
                if (!failedUrls.contains(target.url)) {
                    failedUrls.add(target.url);
                }
            }
        }
    }

    private class BitmapDisplayer implements Runnable {
        private Bitmap bitmap;

        private ImageTarget holder;

        public BitmapDisplayer(Bitmap bitmap, ImageTarget holder) {
            this.bitmap = bitmap;
            this.holder = holder;
        }

        public void run() {
            // Runs on the Handler thread, so reading the tag and setting the image happen on the
            // thread that owns the view.
            String tag = (String) holder.imageView.getTag();

            // A null or mismatched tag means the view was reused for another URL, so the
            // result is ignored.
            if (!holder.url.equals(tag)) {
                return;
            }
            // A loader stopped after the post still falls back to the placeholder instead of
            // showing the bitmap.
            if (bitmap != null && !stopped) {
                holder.imageView.setImageBitmap(bitmap);
            } else {
                holder.imageView.setImageResource(placeholderResId);
            }
        }
    }

    /**
     * Checks the memory map first, then softCache, and returns null on a miss in both.
     */
    private Bitmap getCachedBitmap(String url) {
        synchronized (memoryCache) {
            Bitmap bitmap = memoryCache.get(url);

            if (bitmap != null) {
                // Move entry to recent-end of map
                memoryCache.remove(url);
                memoryCache.put(url, bitmap);
                return bitmap;
            }
        }

        SoftReference<Bitmap> bitmapReference = softCache.get(url);

        if (bitmapReference != null) {
            Bitmap bitmap = bitmapReference.get();

            if (bitmap != null) {
                return bitmap;
            } else {
                // A reference cleared by the garbage collector is removed so the next lookup goes
                // straight to a download.
                softCache.remove(url);
            }
        }

        return null;
    }
}
