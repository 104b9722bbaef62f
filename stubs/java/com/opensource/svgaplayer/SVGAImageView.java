// Stand-in for SVGAPlayer (com.opensource.svgaplayer), written from the app's calls; not the original source.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The view that plays an animation. The stand-in shows its drawable as a plain ImageView, and
 * {@link #startAnimation()} finishes at once: it calls {@code callback.onFinished()}.
 */
public class SVGAImageView extends ImageView {
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Plays the animation: in the stand-in it ends straight away with {@code onFinished()}. */
    public void startAnimation() {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
