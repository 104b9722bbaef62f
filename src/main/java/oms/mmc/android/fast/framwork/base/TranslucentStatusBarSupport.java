package oms.mmc.android.fast.framwork.base;

/**
 * Marks screens that can choose whether to use a translucent status bar.
 */
public interface TranslucentStatusBarSupport {
    /**
     * 开启沉浸式
     *
     * @return true 开启
     */
    boolean hasTranslucentStatusBar();
}
