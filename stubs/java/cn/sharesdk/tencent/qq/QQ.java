// Stand-in for ShareSDK (cn.sharesdk, by MobTech), written from the app's calls.
// Holds the platform's name, as passed to ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public final class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
