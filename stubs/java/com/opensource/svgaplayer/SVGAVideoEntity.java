// Stand-in for SVGAPlayer (com.opensource.svgaplayer), written from the app's calls; not the original source.
package com.opensource.svgaplayer;

/** A decoded animation. The stand-in keeps the raw bytes of the .svga file and renders nothing. */
public class SVGAVideoEntity {
    final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
