/*
 * Lists order records as three tabs over a CustomViewPager: two JieYiOrderFragment pages and one
 * JieYiExtraOrderFragment page, each created with false and given the same tab title. onCreate
 * turns off ads, inflates the layout, sets the title, and then builds the pager. The close button
 * finishes the activity, and the user-manager binding is left empty.
 */
package com.velviria.lib.jieyizhuanqu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.adapter.JieYiPagerAdapter;
import com.velviria.lib.jieyizhuanqu.page.fragment.JieYiExtraOrderFragment;
import com.velviria.lib.jieyizhuanqu.page.fragment.JieYiOrderFragment;
import com.velviria.lib.jieyizhuanqu.util.TabUtils;
import com.velviria.lib.jieyizhuanqu.view.CustomViewPager;

import java.util.ArrayList;

import oms.mmc.app.BaseMMCActionBarActivity;

public class OrderRecordActivity extends BaseMMCActionBarActivity {

    public OrderRecordActivity() {
        new ArrayList<>();
    }

    @Override
    protected void bindCloseButton(Button rightButton) {
        // super runs first, and setOnClickListener then replaces any listener it attached, so a
        // tap always finishes this activity.
        super.bindCloseButton(rightButton);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void bindUserManagerButton(Button userManagerButton) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private TabLayout tabLayout;
    public CustomViewPager viewPager;
    private JieYiPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAds(false);
        requestAdsSize(false);
        setContentView(R.layout.jieyi_activity_order_record);
        setTitle(getString(R.string.bazi_jieyi_order_record_title));

        initExtras();
        setupViewPager();
    }

    private void setupViewPager() {
        pagerAdapter = new JieYiPagerAdapter(getSupportFragmentManager());
        // One title per page, in the same order the three fragments are added below.
        pagerAdapter.setTitles(new String[]{"解疑专区订单", "解疑专区订单", "解疑专区订单"});
        pagerAdapter.addFragment(JieYiOrderFragment.newInstance(false));
        pagerAdapter.addFragment(JieYiOrderFragment.newInstance(false));
        pagerAdapter.addFragment(JieYiExtraOrderFragment.newInstance(false));
        // The layout's view with this id must be a CustomViewPager, or the cast throws
        // ClassCastException.
        viewPager = (CustomViewPager) findViewById(R.id.baZiPersonAnalyzeViewPager);
        tabLayout = (TabLayout) findViewById(R.id.baZiPersonAnalyzeTabLayout);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, any page is at most two positions from another, so a limit of 3 keeps
        // every page alive once created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must come after setAdapter, because the tabs are filled from the adapter's pages and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        TabUtils.setUpIndicatorWidth(tabLayout, 18, 18);
    }

    private void initExtras() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
