// Stand-in for the GDT (Tencent ads) SDK, written from the app's calls.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
