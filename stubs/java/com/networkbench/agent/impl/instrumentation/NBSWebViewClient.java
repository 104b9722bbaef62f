// Stand-in for the Tingyun APM agent (com.networkbench), written from the app's calls.
// A plain WebViewClient; the app subclasses it and overrides shouldOverrideUrlLoading.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
