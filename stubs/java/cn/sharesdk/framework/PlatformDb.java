// Stand-in for ShareSDK (cn.sharesdk, by MobTech), written from the app's calls.
// A platform's stored account data. Nobody ever signs in here, so every field is null.
package cn.sharesdk.framework;

public class PlatformDb {

    PlatformDb() {
    }

    public String getToken() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    /** "m", "f" or null in ShareSDK; always null here. */
    public String getUserGender() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
