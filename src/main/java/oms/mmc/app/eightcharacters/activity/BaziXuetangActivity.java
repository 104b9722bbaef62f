/*
 * Shows a two-page screen, a book list and an article list, switched by swiping the ViewPager or
 * by tapping one of two header labels. The activity builds both fragments into a shared list, and
 * an inner adapter reads that list for its page count and items. The same adapter also listens for
 * page changes. Every route to a page change ends in showPoint, which restyles the two labels so
 * the chosen one looks pressed.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.fragment.ArticleListFragment;
import oms.mmc.app.eightcharacters.fragment.BookListFragment;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;

public class BaziXuetangActivity extends BaseMMCFragmentActivity {
    private ViewPager viewPager;
    private BaziPagerAdapter pagerAdapter;
    private TextView normalTextView;
    private TextView professionalTextView;
    /**
     * Backs the inner adapter's getCount and getItem, so it must be filled before setAdapter runs.
     * Index 0 is the book list and index 1 the article list, matching the two positions showPoint
     * handles.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private BookListFragment f1;
    private ArticleListFragment f2;

    @Override
    protected void configureTitle(TextView textView) {
        super.configureTitle(textView);
        textView.setText(R.string.eightcharacters_bazi_xuetang);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the closing screen uses the left-in, right-out slide
        // animation pair.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestAds(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eightcharacters_bazi_xuetang_activity_layout);
        MobclickAgent.onEvent(getActivity(), "八字学堂");
        bindViews();
        setupFragmentsAndListeners();
    }

    private void bindViews() {
        viewPager = findViewById(R.id.bazi_xuetang_viewpager_bazi_xuetang);
        normalTextView = findViewById(R.id.normal_textView_bazi_xuetang);
        professionalTextView = findViewById(R.id.professional_zixun_textView_bazi_xuetang);
    }

    private void setupFragmentsAndListeners() {
        f1 = new BookListFragment();
        f2 = new ArticleListFragment();

        fragments.add(f1);
        fragments.add(f2);

        pagerAdapter = new BaziPagerAdapter(getSupportFragmentManager());
        // The adapter doubles as the page-change listener, so swipes reach onPageSelected and
        // restyle the labels.
        viewPager.addOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Needed because selecting page 0 on a freshly set adapter does not fire onPageSelected,
        // so the labels would otherwise keep their layout styling.
        showPoint(0);//默认是第一个
        normalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showPoint is called directly as well; when the page really changes,
                // onPageSelected applies the same styling again.
                viewPager.setCurrentItem(0);
                showPoint(0);
            }
        });
        professionalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                showPoint(1);
            }
        });
    }

    //切换顶部两个标签的选中样式
    public void showPoint(int position) {
        Resources resources = getResources();
        int titleSelectColor = resources.getColor(R.color.eightcharacters_color_title_main);
        int unTitleSelectColor = resources.getColor(R.color.oms_mmc_white);
        // The selected label gets its pressed background and white text, and the other gets its
        // normal background and the title color. For example, position 1 makes the professional
        // label pressed with white text. Any position other than 0 or 1 leaves both labels
        // unchanged.
        if (position == 0) {
            normalTextView.setBackgroundResource(R.drawable.eightcharacters_btn_bazi_xuetang_1_pressed);
            normalTextView.setTextColor(unTitleSelectColor);
            professionalTextView.setBackgroundResource(R.drawable.eightcharacters_btn_bazi_xuetang_2_normal);
            professionalTextView.setTextColor(titleSelectColor);
        } else if(position == 1){
            normalTextView.setBackgroundResource(R.drawable.eightcharacters_btn_bazi_xuetang_1_normal);
            normalTextView.setTextColor(titleSelectColor);
            professionalTextView.setBackgroundResource(R.drawable.eightcharacters_btn_bazi_xuetang_2_pressed);
            professionalTextView.setTextColor(unTitleSelectColor);
        }
    }

    /**
     * Serves the pre-built fragments from the outer list by position and turns page selections
     * into showPoint calls. It holds no page state of its own.
     */
    private class BaziPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        public BaziPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 exist, each mapped to the matching label style.
            if (position == 0) {
                showPoint(0);
            } else if (position == 1) {
                showPoint(1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
