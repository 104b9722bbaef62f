/*
 * Hosts a four-page fortune section (daily, monthly, yearly, ten-year) in a swipeable pager with a
 * fixed tab bar, a timed loading overlay and a hot-dot badge on the third tab. onCreateView
 * inflates rootLayout; onViewCreated then builds the pages, registers a payment receiver and looks
 * up the inherited pageLayout. Each page change checks the default contact's purchases for that
 * page and the year it shows, and either hides the pages or calls showPage. Parent screens and
 * child pages steer the pager through the callback methods, and most switches are reported to
 * analytics.
 */
package oms.mmc.app.eightcharacters.fragment.yunchengfazhan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import lib.common.ui.loading.anim.LoadingAnimUtils;

import com.google.android.material.tabs.TabLayout;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.adapter.TabFragmentAdapter;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.bro.PaySuccessBro;
import oms.mmc.app.eightcharacters.callback.FragmentChangeListener;
import oms.mmc.app.eightcharacters.callback.MainNotifyListener;
import oms.mmc.app.eightcharacters.callback.PayListener;
import oms.mmc.app.eightcharacters.fragment.base.BaseDetailFragment;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.slidingmenu.CustomViewPager;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.app.eightcharacters.tools.HotDotPrefs;
import oms.mmc.app.eightcharacters.tools.UserTools;

import q.rorbin.badgeview.QBadgeView;

/**
 * Acts as the main-screen notification target, visibility relay, fragment switcher and tab
 * listener. pageIndex, pageLayout, mContext, showPage, hideAllPages, initAppLayout, initData and
 * shareBitmap are inherited from BaseDetailFragment.
 */
public class YunChengFragment extends BaseDetailFragment implements MainNotifyListener
        , VisibilityListener, FragmentChangeListener, TabLayout.OnTabSelectedListener {
    /**
     * Set by onCreateView and used for every view lookup here, so it is null before the view is
     * created.
     */
    protected FrameLayout rootLayout;

    /**
     * Takes no arguments, so a new instance starts with no pages built.
     */
    public static YunChengFragment getInstance() {
        return new YunChengFragment();
    }

    public CustomViewPager viewPager;
    TabFragmentAdapter pagerAdapter;
    /**
     * Set only at the end of setupPages; setUserVisibleHint checks it so the pages are not built a
     * second time.
     */
    boolean initialized = false;
    /**
     * Set by onUpdataUser; it lets setUserVisibleHint build the pages even when more than one
     * contact exists.
     */
    boolean userUpdated = false;
    /**
     * A position that arrives before the fragment is attached is kept in pendingPosition, where -1
     * means none. onResume applies it once and then clears pendingSelect, so later early calls are
     * no longer stored.
     */
    private boolean pendingSelect = true;
    private int pendingPosition = -1;
    /**
     * Loaded in setupPages and passed to ClickLog and shareBitmap.
     */
    private String[] titles;
    /**
     * Pages 0 to 3 in pager order. The pay-success callback calls them directly, so setupPages
     * must run before the receiver is registered.
     */
    private DailyYunShiFragment taoCangFragment;
    private MonthYunChengFragment liuYueFragment;
    private YearFortuneFragment meiNianFragment;
    private TenYearLuckFragment daYunFragment;


    protected boolean showHotDot;
    private PaySuccessBro paySuccessReceiver;

    /**
     * Listens for the app's pay-success action. RECEIVER_NOT_EXPORTED keeps broadcasts from other
     * apps from reaching the receiver.
     */
    private void registerPaySuccessReceiver() {
        paySuccessReceiver = new PaySuccessBro();
        paySuccessReceiver.setPaySuccessCallBack(new PayListener() {
            @Override
            public void paySuccess() {
                // After a payment, the daily page re-runs its check and the other three pages hide
                // their pay buttons.
                taoCangFragment.checkTaoCang();
                liuYueFragment.hiddenPayBtn();
                meiNianFragment.hiddenPayBtn();
                daYunFragment.hiddenPayBtn();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("oms.mmc.app.eightcharacters.paysuccess");
        // requireNonNull throws if the fragment has no activity, so this can only run while
        // attached.
        Objects.requireNonNull(getActivity()).registerReceiver(paySuccessReceiver, filter,
                android.content.Context.RECEIVER_NOT_EXPORTED);
    }

    protected void setupPages() {

        // Starts the overlay first so it covers the pager while the pages are built.
        showLoading();
        titles = getResources().getStringArray(R.array.bazi_yuncheng_develop_fragment_title);
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        pagerAdapter.setTitles(titles);

        taoCangFragment = DailyYunShiFragment.getInstance(this, false);
        liuYueFragment = MonthYunChengFragment.getInstance(false, this);
        meiNianFragment = YearFortuneFragment.getInstance(this, false);
        daYunFragment = TenYearLuckFragment.getInstance(false, this);

        // The order of these calls fixes the tab positions that onPageSelected, onTabSelected and
        // sendUmengEvent rely on: 0 daily, 1 monthly, 2 yearly, 3 ten-year.
        pagerAdapter.addFragment(taoCangFragment);
        pagerAdapter.addFragment(liuYueFragment);
        pagerAdapter.addFragment(meiNianFragment);
        pagerAdapter.addFragment(daYunFragment);

        viewPager = rootLayout.findViewById(R.id.baZiPersonAnalyzeViewPager);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 is more than the three neighbouring pages, so every page stays alive once
        // created. This lets getFragment casts and direct field calls reach live fragments.
        viewPager.setOffscreenPageLimit(4);

        // Created even when no hot dot is shown, because the page listener below calls hide on it.
        final QBadgeView badge = new QBadgeView(getActivity());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Visiting the yearly page clears its hot dot for good through HotDotPrefs.
                if (position == 2) {
                    if (HotDotPrefs.isShowYunChengHotDot(getContext())) {
                        badge.hide(true);
                        HotDotPrefs.closeYunChengHotDot(getActivity());
                    }
                }
                // Keeps pageIndex in step with swipes and taps, so setNextPage and setPreviousPage
                // step from the real page.
                pageIndex = position;
                // The push prompt is considered on every page change while push is off;
                // setIsShowPushDialogThisTime decides whether it appears. Confirm turns push on
                // and cancel does nothing.
                if (!AppPreferences.isEnablePush(mContext)) {
                    if (AppPreferences.setIsShowPushDialogThisTime(mContext)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setNegativeButton(R.string.eightcharacters_delete_dialog_cancel
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        builder.setPositiveButton(R.string.eightcharacters_delete_dialog_confirm
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        AppPreferences.setEnablePush(mContext, true);
                                    }
                                });
                        builder.setMessage(R.string.bazi_haoping_text1);
                        builder.show();
                    }
                }

                // For the sample contact everything is hidden, and the early return also skips the
                // click and analytics logging below.
                if (UserTools.isSamplePerson(getContext())) {
                    hideAllPages();
                    return;
                } else {
                    // Page 0 needs no purchase, so the pay layer is hidden.
                    if (position == 0) {
                        pageLayout.setVisibility(View.GONE);
                        hideAllPages();
                        // 免费 不需付费操作
                    } else {
                        ContactWrapper person = UserTools.getDefaultPerson(getContext());
                        ContactPurchase purchase = new ContactPurchase(person);
                        // For pages 1 to 3, a purchased item leads to hideAllPages and an
                        // unpurchased one to showPage for that position.
                        pageLayout.setVisibility(View.VISIBLE);
                        if (position == 1) {
                            MonthYunChengFragment fragment = (MonthYunChengFragment) pagerAdapter.getFragment(position);
                            int mCurYear = fragment.mCurYear;
                            // The check uses the year the monthly page currently shows: with
                            // mCurYear 2019 and isHasLiuYue19 true the pages are hidden. Any year
                            // other than 2018 or 2019, such as 2022, falls back to the
                            // isHasLiuYue20 flag.
                            if (mCurYear == 2018) {
                                if (purchase.isHasLiuYue18()) {
                                    hideAllPages();
                                } else
                                    showPage(position);

                            } else if (mCurYear == 2019) {
                                if (purchase.isHasLiuYue19()) {
                                    hideAllPages();
                                } else
                                    showPage(position);
                            } else {
                                if (purchase.isHasLiuYue20()) {
                                    hideAllPages();
                                } else
                                    showPage(position);
                            }
                            // After gating, the monthly page updates its own buttons.
                            fragment.hiddenPayBtn();
                            fragment.showOrHideBtn();
                        } else if (position == 2) {
                            YearFortuneFragment fragment = (YearFortuneFragment) pagerAdapter.getFragment(position);
                            int mCurYear = fragment.mCurYear;
                            // 2018, 2019 and 2020 each check their own year, and any other year
                            // checks 2021.
                            if (mCurYear == 2018) {
                                if (purchase.isBuyMeiNian(2018)) {
                                    hideAllPages();
                                } else
                                    showPage(position);
                            } else if (mCurYear == 2019) {
                                if (purchase.isBuyMeiNian(2019)) {
                                    hideAllPages();
                                } else
                                    showPage(position);

                            } else if (mCurYear == 2020) {
                                if (purchase.isBuyMeiNian(2020)) {
                                    hideAllPages();
                                } else
                                    showPage(position);
                            } else {//21
                                if (purchase.isBuyMeiNian(2021)) {
                                    hideAllPages();
                                } else
                                    showPage(position);
                            }

                            fragment.showOrHideBtn();
                        } else if (position == 3) {
                            TenYearLuckFragment fragment = (TenYearLuckFragment) pagerAdapter.getFragment(position);
                            // One purchase flag covers the ten-year page whatever the year.
                            // daYunFragment is the same object as the page at position 3.
                            if (purchase.isBuyDaYunLianNian()) {
                                hideAllPages();
                            } else
                                showPage(position);
                            daYunFragment.showOrHideBtn();
                        }
                    }
                }
                // Runs for every non-sample page change, including the free page.
                ClickLog.putFragClickLog(titles, position);
                sendUmengEvent(AppConstants.StatEvents.PARAMS_CLICK_SECOND_YUNCHENG, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        TabLayout mTabLayout = rootLayout.findViewById(R.id.baZiPersonAnalyzeTabLayout);
        // Tab labels come from the adapter titles; MODE_FIXED spreads the four tabs across the
        // bar's width.
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addOnTabSelectedListener(this);

        showHotDot = HotDotPrefs.isShowYunChengHotDot(getActivity());
        if (showHotDot) {
            // Child 0 of the TabLayout is its tab strip, and child 2 of the strip is the yearly
            // tab's view, so the badge marks the same page that clears it on selection.
            badge.bindTarget(((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(2)).setBadgeNumber(-1);
            badge.getTargetView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    badge.hide(true);
                    HotDotPrefs.closeYunChengHotDot(getActivity());
                }
            });
        }
        // Marked only after the whole setup has run.
        initialized = true;
    }

    protected void showLoading() {

        // A ViewStub is replaced by the view it inflates, so this lookup succeeds only on the
        // first call.
        final View loadingBg = ((ViewStub) rootLayout.findViewById(R.id.loadingBg)).inflate();
        final View loadingAnim = LoadingAnimUtils.startLoadingAnim(getContext(), rootLayout);
        // The overlay is removed after a fixed 2300 ms on the main thread, whether or not the
        // pages have finished loading.
        Observable.timer(2300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        LoadingAnimUtils.stopLoadingAnim(rootLayout, loadingAnim);
                        rootLayout.removeView(loadingBg);
                    }
                });
    }


    /**
     * 按页面位置上报友盟统计事件
     */
    protected void sendUmengEvent(String eventId, int position) {
        try {
            String label = "";
            // Positions 0 to 2 get their own label. Any other value, including 3 and negative
            // numbers, gets the ten-year label.
            switch (position) {
                case 0:
                    label = "每日运程";
                    break;
                case 1:
                    label = "每月运程";
                    break;
                case 2:
                    label = "每年运程";
                    break;
                default:
                    label = "十年大运";
                    break;
            }
            MobclickAgent.onEvent(getActivity().getApplicationContext(), eventId, label);
        } catch (Exception e) {
            // A failure here, such as getActivity returning null after detach, is printed and
            // swallowed so analytics never breaks the page switch.
            e.printStackTrace();
        }
    }

    @Override
    public void notifyToTakePhoto(Bitmap bmp, boolean has, int position, int fromType) {
        // Shares the bitmap with the tab titles, so the share can name the page it came from.
        shareBitmap(bmp, has, position, titles, fromType);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Sends a per-tab click event on top of the logging in onPageSelected; positions beyond 3
        // send nothing.
        if (tab.getPosition() == 0) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_yunshi_day_click");
        } else if (tab.getPosition() == 1) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_yunshi_month_click");
        } else if (tab.getPosition() == 2) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_yunshi_year_click");
        } else if (tab.getPosition() == 3) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_yunshi_tenyear_click");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onUpdataUser() {
        // Rebuilds the layout and data for the new user. The pay layer is then shown again when
        // not on the free page and the default contact is not the example one.
        userUpdated = true;
        initAppLayout(rootLayout);
        initData();

        if (viewPager.getCurrentItem() != 0 && !UserTools.getDefaultPerson(getContext()).getIsExample()) {
            pageLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The inflated view is stored and returned at once, so onViewCreated can rely on
        // rootLayout.
        return rootLayout = (FrameLayout) inflater.inflate(R.layout.bazi_person_analyze, group, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        View can_drag_content = view.findViewById(R.id.can_drag_content);
        can_drag_content.setVisibility(View.GONE);
        // Pages are built before the receiver, whose callback uses the page fields. pageLayout is
        // assigned last, which works because the page listener reads it only on a later page
        // change.
        setupPages();
        registerPaySuccessReceiver();
        pageLayout = view.findViewById(R.id.bazi_person_float_Ft);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver was never registered, and requireNonNull
            // throws if the activity is gone; both cases are swallowed.
            Objects.requireNonNull(getActivity()).unregisterReceiver(paySuccessReceiver);
        } catch (Exception e) {
            String reason = "reason:" + e.getLocalizedMessage();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // The visibility is passed to the current page first. The pages are then built on the
            // first visible call, but only with at most one contact or after a user update.
            onVisible(isVisibleToUser);
            if (isVisibleToUser && !initialized) {
                if (UserTools.loadAllContactsSize(getContext()) <= 1 || userUpdated) {
                    setupPages();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyToDoSomething(int position, String s) {
        // Before attach the position is stored, only while pendingSelect is still true, and the
        // year string is dropped.
        if (!isAdded()) {
            if (pendingSelect) {
                pendingPosition = position;
            }
            return;
        }
        // Positions not below the pager's current child count are ignored.
        if (position >= viewPager.getChildCount()) {
            return;
        }
        viewPager.setCurrentItem(position);
        // With an empty string only the page changes.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        Fragment fragment = pagerAdapter.getCurrentFragment();
        int selectPosition = 0;
        int selectYear = 0;
        int selectMonth = 0;
        // For "201903" this gives year 2019, month 3 and selectPosition 1 (2019 - 2018). A string
        // that is not 6 characters leaves all three at 0.
        if (fragment instanceof MonthYunChengFragment) {
            // s 格式为 yyyyMM
            if (!TextUtils.isEmpty(s) && s.length() == 6) {
                selectYear = Integer.valueOf(s.substring(0, 4));
                selectMonth = Integer.valueOf(s.substring(4, 6));
                selectPosition = selectYear - 2018;
            }

            MonthYunChengFragment liuYueFragment = (MonthYunChengFragment) fragment;
            liuYueFragment.setSelectPosition(selectPosition, selectYear, selectMonth);
        } else if (fragment instanceof YearFortuneFragment) {
            // The whole string is parsed as the year, such as "2020". A non-numeric value throws
            // NumberFormatException, which is not caught here.
            int year = Integer.parseInt(s);

            YearFortuneFragment meiNianFragment = (YearFortuneFragment) fragment;
            meiNianFragment.setSelectPosition(year);
        }
    }

    @Override
    public void notifyToDoSomething(int position) {
        // Same bounds rule as the two-argument form. After the switch, the current page hides its
        // pay button and reloads its content.
        if (position >= viewPager.getChildCount()) {
            return;
        }
        viewPager.setCurrentItem(position);
        Fragment fragment = pagerAdapter.getCurrentFragment();

        if (fragment instanceof MonthYunChengFragment) {
            MonthYunChengFragment liuYueFragment = (MonthYunChengFragment) fragment;
            liuYueFragment.hiddenPayBtn();
            liuYueFragment.hideOrShowContent();
        } else if (fragment instanceof YearFortuneFragment) {
            YearFortuneFragment meiNianFragment = (YearFortuneFragment) fragment;
            meiNianFragment.hiddenPayBtn();
            // The yearly page always reloads with 2019 here, whatever year it showed before.
            meiNianFragment.loadDataWithYear(2019);
        } else if (fragment instanceof TenYearLuckFragment) {
            TenYearLuckFragment daYunFragment = (TenYearLuckFragment) fragment;
            daYunFragment.hiddenPayBtn();
            daYunFragment.setData();
        } else if (fragment instanceof DailyYunShiFragment) {
            DailyYunShiFragment taoCangFragment = (DailyYunShiFragment) fragment;
            taoCangFragment.hiddenPayBtn();
            taoCangFragment.checkTaoCang();
        }
    }

    @Override
    public void notifyCurrentItemCheck(CustomViewPager viewPager) {
        // Data is reloaded only when more than one contact exists.
        if (UserTools.loadAllContactsSize(getContext()) > 1) {
            initData();
        }
        if (viewPager != null && this.viewPager != null) {
            // On the ten-year page, swiping is turned off on the pager passed in, not on this
            // fragment's own pager.
            if (this.viewPager.getCurrentItem() == 3) {
                viewPager.setScrollable(false);
            }
            MobclickAgent.onEvent(BaseApplication.getContext(), "V308_Fortune_Click");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a position stored before attach, using the same child-count bound as
        // notifyToDoSomething. The value is kept for a later resume if it is not yet in range.
        if (pendingSelect && pendingPosition != -1) {
            if (pendingPosition < viewPager.getChildCount()) {
                viewPager.setCurrentItem(pendingPosition);
                pendingSelect = false;
            }
        }
    }

    @Override
    public void onVisible(boolean visibility) {
        if (pagerAdapter != null) {
            // The cast requires every page to implement VisibilityListener, otherwise it throws
            // ClassCastException.
            VisibilityListener fragment = (VisibilityListener) pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.onVisible(visibility);
            }
        }

        if (visibility) {
            ClickLog.scanStart("运程发展");
        } else {
            ClickLog.scanEnd("远程发展");
        }
    }

    @Override
    public void setNextPage(int bizType) {
        // Clamps at the last page: with 4 pages and pageIndex 3 it stays at 3 and no event is
        // sent. Otherwise it advances and logs bizType 1 as a scroll and 2 as a page switch; other
        // types log nothing.
        if (pageIndex >= pagerAdapter.getCount() - 1) {
            pageIndex = pagerAdapter.getCount() - 1;
            return;
        }

        viewPager.setCurrentItem(++pageIndex);
        if (bizType == 1) {
            sendUmengEvent(AppConstants.StatEvents.UM_CK_YCFZ_SCROLL, pageIndex);
        } else if (bizType == 2) {
            sendUmengEvent(AppConstants.StatEvents.UM_CK_YCFZ_PAGE_SWITCH, pageIndex);
        }
    }

    @Override
    public void setPreviousPage(int bizType) {
        // Mirrors setNextPage, clamping at page 0 without sending an event.
        if (pageIndex <= 0) {
            pageIndex = 0;
            return;
        }

        viewPager.setCurrentItem(--pageIndex);
        if (bizType == 1) {
            sendUmengEvent(AppConstants.StatEvents.UM_CK_YCFZ_SCROLL, pageIndex);
        } else if (bizType == 2) {
            sendUmengEvent(AppConstants.StatEvents.UM_CK_YCFZ_PAGE_SWITCH, pageIndex);
        }
    }

    @Override
    public void changeFragmentListen(int position) {
        // No bounds check is made here. If the page changes, the pager listener runs the same
        // purchase gating and logging as a swipe.
        viewPager.setCurrentItem(position);
    }
}
