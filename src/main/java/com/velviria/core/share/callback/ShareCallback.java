package com.velviria.core.share.callback;

import cn.sharesdk.framework.Platform;

/**
 * Outcome of a share. platform is null when the share went through the system chooser ("more").
 */
public interface ShareCallback {

    void onStartShare(Platform platform);

    void onComplete(Platform platform);

    void onCancel(Platform platform);

    void onError(Platform platform, Throwable throwable);
}
