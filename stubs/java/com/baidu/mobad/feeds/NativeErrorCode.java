// Stand-in for the Baidu Mobads SDK (com.baidu.mobad.feeds), written from the app's calls.
// The app reads only name() and ordinal(); LOAD_AD_FAILED is what every request reports here.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
