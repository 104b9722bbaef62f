// Stand-in for ShareSDK (cn.sharesdk, by MobTech), written from the app's calls.
// Holds the platform's name, as passed to ShareSDK.getPlatform.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
