/*
 * Shows the user's order records as tabbed pages in a custom pager: an order list, an embedded web
 * page, and a third order list when isShowDaDeView reports true. The start tab comes from an
 * intent extra read in initData. initData must run before setupViewPager so that setCurrentItem
 * receives that value. The screen also reports view start and end to ClickLog as it resumes and
 * pauses.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.material.tabs.TabLayout;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.adapter.FragmentTabAdapter;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.fragment.BaziOrderFragment;
import oms.mmc.app.eightcharacters.fragment.BaziWebFragment;
import oms.mmc.app.eightcharacters.fragment.DaDeOrderFragment;
import oms.mmc.app.eightcharacters.purchase.DaDeWebLauncher;
import oms.mmc.app.eightcharacters.slidingmenu.CustomViewPager;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.web.WebIntentParams;

public class OrderRecordActivity extends BaseMMCActionBarActivity {
    /**
     * Intent extra holding the int index of the tab to open first.
     */
    public static final String KEY_PAGE_MARK = "MarkPage";
    public CustomViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentTabAdapter adapter;
    private BaziWebFragment webFragment;
    /**
     * 跳转进来标识
     */
    private int startPage = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_record);
        initData();
        setTitle(getString(R.string.bazi_jieyi_order_record_title));
        onSetupComplete();
        setupViewPager();
        // ViewPager clamps out-of-range indexes. For example, a startPage of 2 with only two pages
        // opens the last page, index 1.
        viewPager.setCurrentItem(startPage);
    }

    private void onSetupComplete() {

    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.baZiPersonAnalyzeViewPager);
        tabLayout = findViewById(R.id.baZiPersonAnalyzeTabLayout);
        adapter = new FragmentTabAdapter(getSupportFragmentManager());
        final String[] baziDesc = getResources().getStringArray(R.array.bazi_order_list_name2);
        String[] dataStr;
        // The same flag decides both which title array is used here and whether the third fragment
        // is added below.
        if (DaDeWebLauncher.isShowDaDeView()) {
            dataStr = getResources().getStringArray(R.array.bazi_order_list_name1);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            dataStr = getResources().getStringArray(R.array.bazi_order_list_name3);
            tabLayout.setVisibility(View.VISIBLE);
        }
        adapter.setTitles(dataStr);
        // Fragments are added in tab order: the order list first, then the web page.
        adapter.addFragment(new BaziOrderFragment());
        // Uses the same fixed channel, pay version and product settings as
        // NotificationActivity.gotoOnlineListPage, but sets no user id and no UnionPay flag.
        WebIntentParams browserIntentParams = new WebIntentParams();
        browserIntentParams.setChannel("cn_bazipaipan");
        browserIntentParams.setIsgm(false);
        browserIntentParams.setOnlinePayVersion("200");
        browserIntentParams.setAppSpell("bazipaipan");
        browserIntentParams.setProductId(BaZiPayFragment.PRODUCT_V3_ID);
        browserIntentParams.setPayVersion(3);
        browserIntentParams.setWxV3(true);
        browserIntentParams.setUseAndroidM(true);
        browserIntentParams.setUrl("https://kefu.example/");
        webFragment = BaziWebFragment.newInstance(browserIntentParams);
        adapter.addFragment(webFragment);
        if (DaDeWebLauncher.isShowDaDeView()) {
            adapter.addFragment(new DaDeOrderFragment());
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(adapter);
        // A limit of 3 covers every page in either layout, so all pages are kept alive while
        // moving between tabs.
        viewPager.setOffscreenPageLimit(3);
        // Called last so the tabs are built from the adapter after all pages are in place.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing intent or extra leaves startPage at 0, the first tab.
        if (intent != null) {
            startPage = intent.getIntExtra(KEY_PAGE_MARK, 0);
        }
    }

    @Override
    protected void bindBackButton(Button btn) {
        super.bindBackButton(btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the screen directly.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with scanEnd in onPause under the same label, so every start has a matching end.
        ClickLog.scanStart("订单记录");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ClickLog.scanEnd("订单记录");
    }
}
