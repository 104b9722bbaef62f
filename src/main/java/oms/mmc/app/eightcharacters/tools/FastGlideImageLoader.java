package oms.mmc.app.eightcharacters.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import oms.mmc.fast.base.image.ImageLoader2;

/**
 * The fast base's image loading done with Glide. A placeholder of 0 means none.
 */
public class FastGlideImageLoader implements ImageLoader2 {

    private static boolean isDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static <T> RequestBuilder<T> withPlaceholder(RequestBuilder<T> builder, int placeholder) {
        if (placeholder != 0) {
            return builder.placeholder(placeholder).error(placeholder);
        }
        return builder;
    }

    @Override
    public void loadImage(@NonNull Activity activity, @NonNull Object source, @NonNull ImageView view, int placeholder) {
        if (isDead(activity)) {
            return;
        }
        withPlaceholder(Glide.with(activity).load(source), placeholder).into(view);
    }

    @Override
    public void loadImageImmediate(@NonNull Activity activity, @NonNull Object source, @NonNull ImageView view,
                                   @Nullable FrameLayout layout, int placeholder) {
        if (isDead(activity)) {
            return;
        }
        withPlaceholder(Glide.with(activity).load(source).dontAnimate(), placeholder).into(view);
    }

    @Override
    public void loadGif(@NonNull Activity activity, @NonNull Object source, @NonNull ImageView view, int placeholder) {
        if (isDead(activity)) {
            return;
        }
        withPlaceholder(Glide.with(activity).asGif().load(source), placeholder).into(view);
    }

    @Override
    public void loadImageToRound(@NonNull Activity activity, @NonNull Object source, @NonNull ImageView view, int placeholder) {
        if (isDead(activity)) {
            return;
        }
        withPlaceholder(Glide.with(activity).load(source).transform(new CircleCrop()), placeholder).into(view);
    }

    @Override
    public void loadImageOrGif(@NonNull Activity activity, @NonNull Object source, @NonNull ImageView view, int placeholder) {
        // Glide picks GIF or still image from the data itself.
        loadImage(activity, source, view, placeholder);
    }

    @Override
    public void preloadImage(@NonNull Activity activity, @NonNull Object source) {
        if (isDead(activity)) {
            return;
        }
        Glide.with(activity).load(source).preload();
    }

    @Override
    public void getCacheImageAsDrawable(@NonNull Activity activity, @NonNull Object source,
                                        @NonNull final Function1<? super Drawable, Unit> callback) {
        if (isDead(activity)) {
            return;
        }
        Glide.with(activity).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.invoke(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
