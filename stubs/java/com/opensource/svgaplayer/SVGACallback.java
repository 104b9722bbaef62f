// Stand-in for SVGAPlayer (com.opensource.svgaplayer), written from the app's calls; not the original source.
package com.opensource.svgaplayer;

/** Playback events of an {@link SVGAImageView}. */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
