// Stand-in for Banner 2.x (com.youth.banner), written from the app's calls.
package com.youth.banner.listener;

public interface OnBannerListener<T> {
    /** Called when the page showing data (at position) is clicked. */
    void OnBannerClick(T data, int position);
}
