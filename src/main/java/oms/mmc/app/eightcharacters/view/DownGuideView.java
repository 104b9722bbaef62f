/*
 * Down-arrow guide image that pulses while visible and records through GuideUtils once it has been
 * hidden. Setting it VISIBLE builds and starts an endless scale animation, replacing any earlier
 * one. Any other visibility cancels a running animation and sets the first-guide flag. onResume
 * hides the view once that flag is set, and detaching from the window cancels a running animation.
 */
package oms.mmc.app.eightcharacters.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.tools.GuideUtils;

/**
 * 向下引导View
 */
public class DownGuideView extends ImageView {

    /**
     * Null before the first VISIBLE call, and null again after a running set is cancelled.
     */
    AnimatorSet animatorSet;

    public DownGuideView(Context context) {
        this(context, null, 0);
    }

    public DownGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.bazi_guide_down_ic);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public void onResume() {
        // This only hides the view; it never makes it visible.
        if (GuideUtils.isFirstGuide()) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Both axes step through the same five scale factors, from half size up to 1.15, so
            // the arrow grows evenly.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{0.5f, 0.7f, 0.9f, 1.1f, 1.15f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{0.5f, 0.7f, 0.9f, 1.1f, 1.15f});
            // INFINITE with RESTART makes each cycle jump back to 0.5 and grow again until the set
            // is cancelled.
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleX.setRepeatMode(ObjectAnimator.RESTART);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatMode(ObjectAnimator.RESTART);

            // A repeated VISIBLE call cancels the previous set, so two pulsing animations never
            // run together.
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            // The set's duration is applied to both child animators, so each cycle lasts 1500 ms.
            animatorSet.setDuration(1500);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.start();
        } else {
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
                animatorSet = null;
            }
            // Both GONE and INVISIBLE mark the guide as seen, and the flag is written only when it
            // is not already set.
            if (!GuideUtils.isFirstGuide()) {
                GuideUtils.setFirstGuide(true);
            }
        }
    }
}
