/*
 * Shows a fixed loading image that spins or plays the loading_anim animation with a linear
 * interpolator. The constructor and each attach to the window call startLoadingAnimation, which
 * loads the animation only while the field is null. Detaching cancels a started animation and
 * clears the field, so the next attach loads a fresh one.
 */
package oms.mmc.app.eightcharacters.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import oms.mmc.app.eightcharacters.R;

/**
 *  loading ImageView
 */
public class BaziLoadView extends AppCompatImageView {

    private Context context;
    /**
     * Null until first loaded, and null again after a detach that cancelled it.
     */
    private Animation animation;

    public BaziLoadView(Context context) {
        this(context, null, 0);
    }

    public BaziLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaziLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        startLoadingAnimation();
    }

    /**
     * 启动加载动画
     */
    private void startLoadingAnimation() {
        setImageResource(R.drawable.bazi_jieyi_loading_pic);
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
            // Linear timing keeps the rate constant through each cycle, with no easing at either
            // end.
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            setAnimation(animation);
        }
        // The hasStarted check keeps an attach from restarting an animation the constructor
        // already started.
        if (animation != null && !animation.hasStarted()) {
            animation.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoadingAnimation();
    }

    /**
     * 停止动画播放
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animation != null && animation.hasStarted()) {
            animation.cancel();
            // Clearing the field makes the next onAttachedToWindow load and start a new animation
            // instead of reusing the cancelled one.
            animation = null;
        }
    }
}
