package mmc.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * App-wide image loading through Glide. The int argument is the drawable shown while loading and
 * when the load fails; 0 or a negative id means none. Loads for a finishing or destroyed activity
 * are dropped, as Glide refuses them.
 */
public class ImageLoader {

    private static volatile ImageLoader instance;

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 加载网络图片到ImageView
     */
    public void loadUrlImage(Activity activity, String url, ImageView imageView, int placeholderId) {
        load(activity, url, imageView, placeholderId, false);
    }

    /**
     * 加载网络图片并裁剪成圆形（头像）
     */
    public void loadUrlImageToRound(Activity activity, String url, ImageView imageView, int placeholderId) {
        load(activity, url, imageView, placeholderId, true);
    }

    /**
     * 加载图片为Bitmap；onFail for an empty url, a dead activity or a failed load.
     */
    public void loadImageToBitmap(Activity activity, String url, final LoadImageCallback callback) {
        RequestManager manager = requestManager(activity);
        if (manager == null || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        manager.asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onSuccess(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private void load(Activity activity, String url, ImageView imageView, int placeholderId, boolean circle) {
        if (imageView == null) {
            return;
        }
        RequestManager manager = requestManager(activity);
        if (manager == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholderId > 0) {
            options = options.placeholder(placeholderId).error(placeholderId).fallback(placeholderId);
        }
        if (circle) {
            options = options.circleCrop();
        }
        RequestBuilder<Drawable> request = manager.load(TextUtils.isEmpty(url) ? null : url).apply(options);
        request.into(imageView);
    }

    private static RequestManager requestManager(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return Glide.with(activity);
    }
}
