// Stand-in for ShareSDK (cn.sharesdk, by MobTech), written from the app's calls.
// Holds the platform's name, as passed to ShareSDK.getPlatform.
package cn.sharesdk.tencent.qzone;

public final class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}
