/*
 * Opens the home screen: it inflates the home layout, turns off ads and ad sizing, then places a
 * JieYiHomeFragment, created with true, in jieyi_home_container.
 */
package com.velviria.lib.jieyizhuanqu.ui.activity;

import android.os.Bundle;

import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.page.fragment.JieYiHomeFragment;
import com.velviria.lib.jieyizhuanqu.ui.base.JieYiBaseActivity;

public class JieYiHomeActivity extends JieYiBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jieyi_activity_home);
        requestAds(false);
        requestAdsSize(false);
        replaceFragmentNo(R.id.jieyi_home_container, JieYiHomeFragment.newInstance(true));
    }

}
