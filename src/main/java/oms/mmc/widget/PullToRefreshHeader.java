/*
 * Header view for a pull-to-refresh list. It inflates its layout into itself and switches an
 * arrow, a progress bar and a text label between the pull, release, refreshing and idle looks. The
 * caller calls the state methods as the gesture changes. The three texts live in fields, so the
 * setters only show on the next state call.
 */
package oms.mmc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import oms.mmc.R;

/**
 * 刷新列表头部
 */
public class PullToRefreshHeader extends FrameLayout {

    /**
     * 箭头
     */
    private final ImageView arrow;

    /**
     * 正在刷新条
     */
    private final ProgressBar progress;

    /**
     * 下拉提示
     */
    private final TextView label;

    /**
     * 释放刷新以后的，动画
     */
    private final Animation releaseAnim;

    /**
     * 开始下拉以后的，动画
     */
    private final Animation pullAnim;

    /**
     * 提示语
     */
    private String pullLabel, releaseLabel, refreshingLabel;

    /**
     * 构造一个标题.
     * 
     * @param context 上下文
     * @param mode 2 为上拉，其他为下拉
     * @param releaseLabel
     *          释放提示语
     * @param pullLabel
     *          下拉提示语
     * @param refreshingLabel
     *          刷新提示
     */
    public PullToRefreshHeader(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);

        // With this view as root and attached, the returned group is this view itself, so the
        // lookups below search its new children.
        final ViewGroup headerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.oms_mmc_pull_refresh_header, this);
        label = headerView.findViewById(R.id.oms_mmc_pull_to_refresh_text);
        arrow = headerView.findViewById(R.id.oms_mmc_pull_to_refresh_image);
        progress = headerView.findViewById(R.id.oms_mmc_pull_to_refresh_progress);

        final Interpolator interpolator = new LinearInterpolator();
        // Both rotations pivot on the arrow's centre, run 150 ms at constant speed and keep their
        // end angle afterwards: release turns the arrow from 0 to -180 degrees, and pull turns it
        // back from -180 to 0.
        releaseAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        releaseAnim.setInterpolator(interpolator);
        releaseAnim.setDuration(150);
        releaseAnim.setFillAfter(true);

        pullAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        pullAnim.setInterpolator(interpolator);
        pullAnim.setDuration(150);
        pullAnim.setFillAfter(true);

        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;

        // 2：上拉刷新
        if (mode != 2) {
            arrow.setImageResource(R.drawable.oms_mmc_pull_refresh_down);
        } else {
            arrow.setImageResource(R.drawable.oms_mmc_pull_refresh_up);
        }
    }

    public void pullToRefresh() {
        label.setText(pullLabel);
        // Clearing first stops any rotation still running, so this one always starts from -180
        // degrees.
        arrow.clearAnimation();
        arrow.startAnimation(pullAnim);
    }

    /**
     * Swaps the arrow for the progress bar; clearing the animation also drops the arrow's held
     * angle.
     */
    public void refreshing() {
        label.setText(refreshingLabel);
        arrow.clearAnimation();
        arrow.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
    }

    public void releaseToRefresh() {
        label.setText(releaseLabel);
        arrow.clearAnimation();
        arrow.startAnimation(releaseAnim);

    }

    /**
     * Restores the idle look but leaves any held arrow rotation as it is.
     */
    public void reset() {
        label.setText(pullLabel);
        arrow.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }
}
