// Stand-in for ShareSDK (cn.sharesdk, by MobTech), written from the app's calls.
// Holds the platform's name, as passed to ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
