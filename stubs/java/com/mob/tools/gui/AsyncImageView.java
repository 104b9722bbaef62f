// Stand-in for MobTools' AsyncImageView (com.mob.tools.gui, part of MobTech's SDK), written from the app's calls.
// An ImageView that would load a picture from a URL. The stand-in has no network: it shows the
// default image when there is no URL, and the error image otherwise (the URL cannot be fetched).
package com.mob.tools.gui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {

    private int round;

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Corner radius in pixels; kept, not drawn. */
    public void setRound(int round) {
        this.round = round;
    }

    public void execute(String url, int defaultResId, int errorResId) {
        setImageResource(TextUtils.isEmpty(url) ? defaultResId : errorResId);
    }
}
