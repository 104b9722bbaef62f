// Stand-in for ShareSDK (cn.sharesdk, by MobTech), written from the app's calls.
// Holds the platform's name, as passed to ShareSDK.getPlatform.
package cn.sharesdk.line;

public final class Line {

    public static final String NAME = "Line";

    private Line() {
    }
}
