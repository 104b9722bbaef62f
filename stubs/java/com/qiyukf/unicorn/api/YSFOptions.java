// Stand-in for the NetEase QiYu customer-service SDK (com.qiyukf.unicorn), written from the app's calls.
// The SDK options passed to Unicorn.init; the app passes null, so it carries nothing.
package com.qiyukf.unicorn.api;

public class YSFOptions {
}
