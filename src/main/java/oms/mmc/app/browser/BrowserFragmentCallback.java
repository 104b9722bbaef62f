package oms.mmc.app.browser;

/**
 * What a browser screen (WebBrowserActivity, MMCPayActivity) asks of the page fragment it hosts.
 */
public interface BrowserFragmentCallback {

    /**
     * Loads the current page again (the top bar's refresh button).
     */
    void reloadUrl();

    /**
     * @return true when the fragment consumed the back press (for example went back in its page
     * history), false to let the activity close.
     */
    boolean onBackPressed();
}
