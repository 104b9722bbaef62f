package com.velviria.core.share.listener;

import com.velviria.core.share.callback.ShareCallback;

/**
 * The name the app uses for {@link ShareCallback}; it adds nothing.
 */
public interface ShareListener extends ShareCallback {
}
