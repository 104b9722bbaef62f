// Stand-in for ShareSDK (cn.sharesdk, by MobTech), written from the app's calls.
// Holds the platform's name, as passed to ShareSDK.getPlatform.
package cn.sharesdk.twitter;

public final class Twitter {

    public static final String NAME = "Twitter";

    private Twitter() {
    }
}
