// Stand-in for Banner 2.x (com.youth.banner), written from the app's calls.
package com.youth.banner.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class BannerUtils {

    private BannerUtils() {
    }

    /** Clips the view to a rounded rectangle with the given corner radius in pixels. */
    public static void setBannerRound(View view, final float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
