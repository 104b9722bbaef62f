/*
 * Builds a screen with a four-column grid of tool entries above a tabbed pager of four product
 * pages. onCreate runs its steps in a fixed order: views are bound, the titles list is filled, and
 * only then does setupContent hand that list and the four fragments to the pager adapter and link
 * the tab strip to the pager. Taps on grid entries come back through itemClickListen.
 */
package oms.mmc.app.eightcharacters.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.adapter.FragmentListAdapter;
import oms.mmc.app.eightcharacters.adapter.KaiyunHeadAdapter;
import oms.mmc.app.eightcharacters.fragment.KaiYunProductFragment;

public class KaiYunToolActivity extends AppCompatActivity implements KaiyunHeadAdapter.ItemClickListener, View.OnClickListener {

    private RecyclerView toolRecycler;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Page titles shared with the pager adapter; initTabs must fill it before setupContent passes
     * it on.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kai_yun_tool);

        bindViews();
        initTabs();
        setupContent();
        onSetupComplete();
    }

    private void initTabs() {
        titles.add("你好");
        titles.add("你好");
        titles.add("你好");
        titles.add("你好");

        this.tabLayout.addTab(tabLayout.newTab().setText("你好"));
        this.tabLayout.addTab(tabLayout.newTab().setText("你好"));
        this.tabLayout.addTab(tabLayout.newTab().setText("你好"));
        this.tabLayout.addTab(tabLayout.newTab().setText("你好"));
    }

    private void bindViews() {
        toolRecycler = findViewById(R.id.bazi_tool_enter);
        tabLayout = findViewById(R.id.bazi_tool_tab);
        viewPager = findViewById(R.id.bazi_product_content);

    }

    private void setupContent() {
        // Created with an empty data list and with this activity as its item click listener.
        KaiyunHeadAdapter kaiyunHeadAdapter = new KaiyunHeadAdapter(new ArrayList<String>(), this);
        // Four columns per row in the tool grid.
        GridLayoutManager layout2 = new GridLayoutManager(this, 4);
        toolRecycler.setLayoutManager(layout2);
        toolRecycler.setAdapter(kaiyunHeadAdapter);

        final List<Fragment> fragments = new ArrayList<>();
        // Each product page is created with its own string key, "1" to "4", in tab order.
        fragments.add(KaiYunProductFragment.newInstant("1"));
        fragments.add(KaiYunProductFragment.newInstant("2"));
        fragments.add(KaiYunProductFragment.newInstant("3"));
        fragments.add(KaiYunProductFragment.newInstant("4"));

        FragmentListAdapter listAdapter = new FragmentListAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(listAdapter);
        // Called after setAdapter so the tab strip builds its tabs from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void onSetupComplete() {
    }

    @Override
    public void itemClickListen(String data) {
        Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

    }

    public void productClickListen(String data) {
        Toast.makeText(this, "长坡", Toast.LENGTH_SHORT).show();
    }
}
