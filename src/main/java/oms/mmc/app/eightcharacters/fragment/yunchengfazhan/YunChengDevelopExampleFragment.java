/*
 * Shows a tabbed pager of four fortune pages (daily, monthly, yearly, ten-year) and decides,
 * whenever a tab is selected, whether the paywall page layout appears, based on the default
 * contact's purchases and the year the child page shows. The pager is built by initViewPager from
 * onViewCreated, and again from setUserVisibleHint while the initialized flag is still false.
 * pageIndex, shared with the base class, follows the selected tab, so setNextPage and
 * setPreviousPage step from it and stop at the ends. The notifyToDoSomething overloads switch tabs
 * and pass a year, or a year and month, down to the monthly or yearly child. Tab selections and
 * page moves are logged as analytics events.
 */
package oms.mmc.app.eightcharacters.fragment.yunchengfazhan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import lib.common.ui.loading.anim.LoadingAnimUtils;
import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.adapter.TitleFragmentPagerAdapter;
import oms.mmc.app.eightcharacters.api.AppConstants.StatEvents;
import oms.mmc.app.eightcharacters.callback.FragmentChangeListener;
import oms.mmc.app.eightcharacters.callback.MainNotifyListener;
import oms.mmc.app.eightcharacters.fragment.base.BaseDetailFragment;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.slidingmenu.CustomViewPager;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.app.eightcharacters.tools.HotDotPrefs;
import oms.mmc.app.eightcharacters.tools.UserTools;

/**
 * 运程发展界面
 */
public class YunChengDevelopExampleFragment extends BaseDetailFragment implements MainNotifyListener, VisibilityListener, FragmentChangeListener {
    /**
     * Null until initViewPager runs, so the listener callbacks below that read it need the pager
     * to have been built first.
     */
    public CustomViewPager viewPager;
    TitleFragmentPagerAdapter pagerAdapter;
    protected FrameLayout rootView;
    protected boolean showHotDot;
    /**
     * Set only at the end of initViewPager; setUserVisibleHint reads it so it does not build the
     * pager again once that has happened.
     */
    boolean initialized = false;
    /**
     * Set by onUpdataUser; it lets setUserVisibleHint build the pager even when more than one
     * contact exists.
     */
    boolean refreshOnUpdate = false;
    private String[] titles;

    /**
     * Returns a new instance with no arguments bundle; all state is built later in the view
     * lifecycle.
     */
    public static YunChengDevelopExampleFragment getInstance() {
        YunChengDevelopExampleFragment mainFragment = new YunChengDevelopExampleFragment();
        return mainFragment;
    }

    protected void initViewPager() {
        // The loading overlay is added to rootView first, so it covers the pager while the child
        // pages are created.
        showLoadingAnimation();
        titles = getResources().getStringArray(R.array.bazi_yuncheng_develop_fragment_title);

        pagerAdapter = new TitleFragmentPagerAdapter(getChildFragmentManager());
        pagerAdapter.setTitles(titles);
        // The order of the added pages fixes the positions 0 to 3 that onPageSelected,
        // logPageEvent and notifyCurrentItemCheck test, and the titles array must list them in the
        // same order.
        pagerAdapter.addFragment(DailyYunShiFragment.getInstance(this, true));
        pagerAdapter.addFragment(MonthYunChengFragment.getInstance(true, this));
        pagerAdapter.addFragment(YearFortuneFragment.getInstance(this, true));
        pagerAdapter.addFragment(TenYearLuckFragment.getInstance(true, this));

        viewPager = rootView.findViewById(R.id.baZiPersonAnalyzeViewPager);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 exceeds the three other pages, so no child page is destroyed when off
        // screen, and getFragment(position) in onPageSelected can read the child's mCurYear.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so that setNextPage and setPreviousPage step from the tab the user
                // actually selected.
                pageIndex = position;
                if (!AppPreferences.isEnablePush(mContext)) {
                    // Runs only while push is disabled, and only when this preference call returns
                    // true; the confirm button turns push on and the cancel button leaves it off.
                    if (AppPreferences.setIsShowPushDialogThisTime(mContext)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setNegativeButton(R.string.eightcharacters_delete_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setPositiveButton(R.string.eightcharacters_delete_dialog_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppPreferences.setEnablePush(mContext, true);
                            }
                        });
                        builder.setMessage(R.string.bazi_haoping_text1);
                        builder.show();
                    }
                }
                // A sample person never sees the paywall; the early return also skips the click
                // log and analytics event at the end of this method.
                if (UserTools.isSamplePerson(getContext())) {
                    hideAllPages();
                    return;
                } else {
                    // The daily tab has no purchase check, so the paywall is always hidden there.
                    if (position == 0) {
                        pageLayout.setVisibility(View.GONE);
                        hideAllPages();
                    } else {
                        ContactWrapper defaultPerson = UserTools.getDefaultPerson(getContext());
                        ContactPurchase contactPurchase = new ContactPurchase(defaultPerson);
                        // The paywall is hidden first, and showPage(position) restores it only
                        // when the purchase matching the child's current year is missing.
                        pageLayout.setVisibility(View.GONE);
                        if (position == 1) {
                            MonthYunChengFragment fragment = (MonthYunChengFragment) pagerAdapter.getFragment(position);
                            // Example: the monthly tab showing 2019 checks isHasLiuYue19; any year
                            // other than 2018 or 2019 falls through to the isHasLiuYue20 check.
                            int pagePos = fragment.mCurYear;
                            if (pagePos == 2018) {
                                if (contactPurchase.isHasLiuYue18()) {
                                    hideAllPages();
                                } else {
                                    showPage(position);
                                }
                            } else if (pagePos == 2019) {
                                if (contactPurchase.isHasLiuYue19()) {
                                    hideAllPages();
                                } else {
                                    showPage(position);
                                }
                            } else {
                                if (contactPurchase.isHasLiuYue20()) {
                                    hideAllPages();
                                } else {
                                    showPage(position);
                                }
                            }

                        } else if (position == 2) {
                            YearFortuneFragment fragment = (YearFortuneFragment) pagerAdapter.getFragment(position);
                            int pagePos = fragment.mCurYear;
                            // Only 2018 checks the 2018 yearly purchase; every other year the
                            // child shows is checked against 2019.
                            if (pagePos == 2018) {
                                if (contactPurchase.isBuyMeiNian(2018)) {
                                    hideAllPages();
                                } else {
                                    showPage(position);
                                }
                            } else {
                                if (contactPurchase.isBuyMeiNian(2019)) {
                                    hideAllPages();
                                } else {
                                    showPage(position);
                                }
                            }
                        } else if (position == 3) {
                            // The ten-year tab uses one purchase no matter which year is shown.
                            if (contactPurchase.isBuyDaYunLianNian()) {
                                hideAllPages();
                            } else {
                                showPage(position);
                            }
                        }
                    }
                }
                ClickLog.putFragClickLog(titles, position);
                logPageEvent(StatEvents.PARAMS_CLICK_SECOND_YUNCHENG, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        final TabLayout tabLayout = rootView.findViewById(R.id.baZiPersonAnalyzeTabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Read once per pager build; the badge below is attached only while this preference is
        // set.
        showHotDot = HotDotPrefs.isShowYunChengHotDot(getActivity());

        if (showHotDot) {
            final q.rorbin.badgeview.QBadgeView badgeView = new q.rorbin.badgeview.QBadgeView(getActivity());
            // The tab strip is the TabLayout's first child, and its child at index 2 is the third
            // tab, the yearly page.
            badgeView.bindTarget(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(2)).setBadgeNumber(-1);
            badgeView.getTargetView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping that tab hides the badge and stores the closed state, so later pager
                    // builds do not show it.
                    badgeView.hide(true);
                    HotDotPrefs.closeYunChengHotDot(getActivity());
                }
            });
        }
        initialized = true;
    }

    protected void showLoadingAnimation() {
        // The stub is inflated into the overlay view; after 2300 ms the timer stops the animation
        // on the main thread and removes the overlay from rootView.
        final View loadingBg = ((ViewStub) rootView.findViewById(R.id.loadingBg)).inflate();
        final View container = LoadingAnimUtils.startLoadingAnim(getContext(), rootView);

        Observable.timer(2300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                LoadingAnimUtils.stopLoadingAnim(rootView, container);
                rootView.removeView(loadingBg);
            }
        });
    }

    protected void logPageEvent(String event, int pageIndex) {
        try {
            String pageName;
            // Index 0 to 2 map to their own names; 3, and any other value including a negative
            // one, is logged under the ten-year name.
            switch (pageIndex) {
                case 0:
                    pageName = "每日运程";
                    break;
                case 1:
                    pageName = "每月运程";
                    break;
                case 2:
                    pageName = "每年运程";
                    break;
                default:
                    pageName = "十年大运";
                    break;
            }
            MobclickAgent.onEvent(getActivity().getApplicationContext(), event, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeFragmentListen(int fragmentId) {
        viewPager.setCurrentItem(fragmentId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is cast to FrameLayout because the loading overlay and animation are added to
        // it and removed from it.
        rootView = (FrameLayout) inflater.inflate(R.layout.bazi_person_analyze, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, separately from the visibility-driven build in
        // setUserVisibleHint.
        initViewPager();
    }

    @Override
    public void notifyCurrentItemCheck(CustomViewPager sldingPaneLayout) {
        // Data is initialised only when more than one contact exists.
        if (UserTools.loadAllContactsSize(getContext()) > 1) {
            initData();
        }
        if (null != sldingPaneLayout && null != viewPager) {
            // On the ten-year tab the outer sliding pager stops scrolling; nothing in this method
            // turns scrolling back on.
            if (viewPager.getCurrentItem() == 3) {
                sldingPaneLayout.setScrollable(false);
            }
            MobclickAgent.onEvent(BaseApplication.getContext(), "V308_Fortune_Click");
        }
    }

    @Override
    public void onUpdataUser() {
        // The flag is set before the layout and data are reloaded, so a later setUserVisibleHint
        // can still build the pager.
        refreshOnUpdate = true;
        initAppLayout(rootView);
        initData();
    }

    @Override
    public void notifyToTakePhoto(Bitmap mBitmap, boolean isShare, int shareType, int shareStatus) {
        // The tab titles go along with the bitmap to the base class's share step.
        shareBitmap(mBitmap, isShare, shareType, titles, shareStatus);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            onVisible(isVisibleToUser);
            // Builds the pager the first time the fragment becomes visible, but only with at most
            // one contact or after onUpdataUser; an exception, for example a null context before
            // attach, is printed.
            if (isVisibleToUser && !initialized) {
                if (UserTools.loadAllContactsSize(getContext()) <= 1 || refreshOnUpdate) {
                    initViewPager();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVisible(boolean isVisible) {
        if (pagerAdapter != null) {
            // The current child must implement VisibilityListener, or the cast throws.
            VisibilityListener fragment = (VisibilityListener) pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.onVisible(isVisible);
            }
        }
        // Visible starts a browse-time record and hidden ends one.
        if (isVisible) {
            ClickLog.scanStart("运程发展");
        } else {
            ClickLog.scanEnd("远程发展");
        }
    }

    @Override
    public void setNextPage(int row) {
        // Example with four pages: pageIndex 3 stays 3 and returns without logging; pageIndex 1
        // moves the pager to 2 and logs index 2.
        if (pageIndex >= pagerAdapter.getCount() - 1) {
            pageIndex = pagerAdapter.getCount() - 1;
            return;
        }
        viewPager.setCurrentItem(++pageIndex);
        // row 1 logs a scroll event and row 2 a page-switch event; any other row moves the page
        // without logging.
        if (row == 1) {
            logPageEvent(StatEvents.UM_CK_YCFZ_SCROLL, pageIndex);
        } else if (row == 2) {
            logPageEvent(StatEvents.UM_CK_YCFZ_PAGE_SWITCH, pageIndex);
        }


    }

    @Override
    public void setPreviousPage(int row) {
        // The mirror of setNextPage: at index 0 it stays put and logs nothing; otherwise it steps
        // back one and logs the new index.
        if (pageIndex <= 0) {
            pageIndex = 0;
            return;
        }
        viewPager.setCurrentItem(--pageIndex);
        if (row == 1) {
            logPageEvent(StatEvents.UM_CK_YCFZ_SCROLL, pageIndex);
        } else if (row == 2) {
            logPageEvent(StatEvents.UM_CK_YCFZ_PAGE_SWITCH, pageIndex);
        }

    }

    @Override
    public void notifyToDoSomething(int fragmentId, String data) {
        // The bound is the pager's count of child views, not the adapter's page count.
        if (fragmentId >= viewPager.getChildCount()) {
            return;
        }
        viewPager.setCurrentItem(fragmentId);
        // Empty data only switches the tab.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Fragment currentFragment = pagerAdapter.getCurrentFragment();
        if (currentFragment instanceof MonthYunChengFragment) {
            int selectPosition = 0;
            int defaultYear = 0;
            int defaultMonth = 0;
            // data 格式为 yyyyMM
            if (!TextUtils.isEmpty(data) && data.length() == 6) {
                defaultYear = Integer.valueOf(data.substring(0, 4));
                defaultMonth = Integer.valueOf(data.substring(4, 6));
                // Example: data "201911" gives year 2019, month 11 and select position 1; data not
                // six characters long passes 0, 0, 0, and six non-digit characters make
                // Integer.valueOf throw.
                selectPosition = defaultYear - 2018;
            }
            ((MonthYunChengFragment) currentFragment).setSelectPosition(selectPosition, defaultYear, defaultMonth);
        } else if (currentFragment instanceof YearFortuneFragment) {
            // Only "2019" and "2018" are passed through; any other data selects 2020.
            int defaultYear = 2020;
            if ("2019".equals(data)) {
                defaultYear = 2019;
            } else if ("2018".equals(data)) {
                defaultYear = 2018;
            }
            ((YearFortuneFragment) currentFragment).setSelectPosition(defaultYear);
        }
    }


    @Override
    public void notifyToDoSomething(int fragmentId) {
        // Same bound as the overload above; after switching, the monthly child gets position 0
        // with YearFortuneFragment.nextYear and month 0, and the yearly child gets 2020.
        if (fragmentId >= viewPager.getChildCount()) {
            return;
        }
        viewPager.setCurrentItem(fragmentId);
        Fragment fragment1 = pagerAdapter.getCurrentFragment();
        if (fragment1 instanceof MonthYunChengFragment) {
            ((MonthYunChengFragment) fragment1).setSelectPosition(0, YearFortuneFragment.nextYear, 0);
        } else if (fragment1 instanceof YearFortuneFragment) {
            ((YearFortuneFragment) fragment1).setSelectPosition(2020);
        }
    }
}
