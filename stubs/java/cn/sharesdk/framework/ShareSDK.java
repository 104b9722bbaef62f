// Stand-in for ShareSDK (cn.sharesdk, by MobTech), written from the app's calls.
// Looks platforms up by name. One Platform object per name, kept for the process.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.line.Line;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    private static final String[] KNOWN_NAMES = {
            Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME,
            SinaWeibo.NAME, Facebook.NAME, Line.NAME, Twitter.NAME,
    };

    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    private ShareSDK() {
    }

    /** The platform with this name, or null when the name is null or not a bundled platform. */
    public static synchronized Platform getPlatform(String name) {
        if (name == null) {
            return null;
        }
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            for (String known : KNOWN_NAMES) {
                if (known.equals(name)) {
                    platform = new Platform(name);
                    PLATFORMS.put(name, platform);
                    break;
                }
            }
        }
        return platform;
    }
}
