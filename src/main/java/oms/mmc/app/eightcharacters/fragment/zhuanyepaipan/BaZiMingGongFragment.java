/*
 * Shows the paid "命宫" section of a bazi chart for the current person, or a paywall in its place.
 * After the views are wired, refreshContent reads the purchase record and unlocks the content when
 * the section has been bought or the person is the sample person. Unlocked content comes from the
 * chart already held in BaZiMainActivity.baZiPaiPanBean when there is one; otherwise it is fetched
 * through BaziApi and decrypted. A successful payment or a change of user runs refreshContent
 * again. Visibility changes start and end scan logging.
 */
package oms.mmc.app.eightcharacters.fragment.zhuanyepaipan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import mmc.sdk.apiBean.BaZiPaiPanBean;
import mmc.sdk.apiBean.BaZiPaiPanBean.DataBean.BaZiMingGongBean;
import mmc.sdk.crypto.CryptoUtils;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.callback.FragmentChangeListener;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.entity.bean.BaZiMingGonBean;
import oms.mmc.app.eightcharacters.entity.bean.BannerBean;
import oms.mmc.app.eightcharacters.fragment.base.BaseFragment;
import oms.mmc.app.eightcharacters.contact.BaziApi;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.DateUtils;
import oms.mmc.app.eightcharacters.tools.GuideHelper;
import oms.mmc.app.eightcharacters.tools.GuideUtils;
import oms.mmc.app.eightcharacters.tools.OnlineConfigUtils;
import oms.mmc.app.eightcharacters.tools.PageScrollHelper;
import oms.mmc.app.eightcharacters.tools.UserTools;

import org.json.JSONObject;

/**
 * 命宫
 */
public class BaZiMingGongFragment extends BaseFragment implements View.OnClickListener, VisibilityListener {
    private TextView xingYaoView;
    private TextView miMiView;
    private TextView tipView;
    private LinearLayout contentLayout;
    private LinearLayout fuFeiLayout;
    private Button submitButton;
    private NestedScrollView scrollView;
    private RecyclerView productList;
    private ImageView bannerImage;
    /**
     * Target passed to NotificationActivity when the banner is tapped; it is set to a fixed
     * default in onViewCreated and replaced only by a usable online banner.
     */
    private String bannerAction;

    /**
     * Static, so every instance uses the listener from the latest getInstance call, and
     * GuideHelper receives it in loadData.
     */
    private static FragmentChangeListener paramHolder;

    public static BaZiMingGongFragment getInstance(FragmentChangeListener listener) {
        paramHolder = listener;
        return new BaZiMingGongFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bazi_person_analyze_profession_minggong, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The default action is set before initViews so the banner has an action even when no
        // online banner config exists.
        bannerAction = AppConstants.YQW_SHISHNE;
        initViews(view);
        // Must run after initViews, because refreshContent and the methods it calls use the
        // layouts and text views assigned there.
        refreshContent();
        //滚动条
        downGuideView = GuideUtils.addGulde(view);
    }

    // 初始化
    private void initViews(View view) {
        scrollView = view.findViewById(R.id.baZiMingGongNestedScrollView);
        scrollView.setOnScrollChangeListener(this);
        contentLayout = view.findViewById(R.id.baZiPersonAnalyzeProfessionMingGongContent);
        fuFeiLayout = view.findViewById(R.id.baZiPersonAnalyzeProfessionMingGongFuFei);
        xingYaoView = view.findViewById(R.id.baZiPersonAnalyzeProfessionMingGongXingYao);
        miMiView = view.findViewById(R.id.baZiPersonAnalyzeProfessionMingGongMiMi);
        tipView = view.findViewById(R.id.baZiPersonAnalyzeProfessionMingGongTip);
        TextView submitPersons = view.findViewById(R.id.baZiPayDialogViewCountMingGong);
        // The stored buyer count is formatted into the label, with the literal as the fallback
        // when the preference is missing.
        String persons = sp.getString("minggong_buy_persons","176356");
        submitPersons.setText(String.format(getString(R.string.bazi_person_analyze_caiyun_fufei_submit_persons), persons));
        productList =  view.findViewById(R.id.bazi_mingpan_product_list);
        submitButton = view.findViewById(R.id.baZiPersonAnalyzeProfessionMingGongSubmit);
        submitButton.setOnClickListener(this);

        try {
            bannerImage = view.findViewById(R.id.yqwBottomImg);
            bannerImage.setOnClickListener(this);
            // Example persons never see the banner, whatever the online config says.
            if (getGlobalPersonMap2().getIsExample()){
                bannerImage.setVisibility(View.GONE);
            }
            // With no "mingGongBanner" config, the banner keeps its layout image and the default
            // action. A config that is switched off, or that lacks an action or image URL, hides
            // it.
            if (OnlineConfigUtils.getOnlineBanner("mingGongBanner") != null) {
                BannerBean bannerBean = OnlineConfigUtils.getOnlineBanner("mingGongBanner");
                if (bannerBean.isShow()) {
                    if (bannerBean.getAction() != null && bannerBean.getImgUrl() != null && !bannerBean.getAction().isEmpty() && !bannerBean.getImgUrl().isEmpty()) {
                        Glide.with(getActivity()).load(bannerBean.getImgUrl()).into(bannerImage);
                        bannerAction = bannerBean.getAction();
                    } else {
                        bannerImage.setVisibility(View.GONE);
                    }
                } else {
                    bannerImage.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure while setting up the banner hides it instead of leaving it half
            // configured.
            bannerImage.setVisibility(View.GONE);
        }
        view.findViewById(R.id.bazi_previous_page).setOnClickListener(this);
        view.findViewById(R.id.bazi_next_page).setOnClickListener(this);

    }
    private void loadData(){
       GuideHelper.getInstance(productList).setData(getActivity().getApplicationContext(),paramHolder);
        ContactWrapper contact = UserTools.getDefaultPerson(mContext);

        long time = DateUtils.getDateParse(contact.getBirthday()).getTime();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        String sex = contact.getGender()  == 1 ? "male":"female";

        // The response arrives on the callback below, not in this method, so the text views fill
        // in later.
        BaziApi.getYunChenREquest(contact.getName(),
                contact.getBirthday(),
                sex,"2020","MingGongXiangJie", new StringCallback() {
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        // Cached responses go through onSuccess, so a cache hit renders the same
                        // way as a network reply.
                        super.onCacheSuccess(response);
                        onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response.body() == null) {
                            return;
                        }

                        String message = "位置：BaZiMingGongFragment，原因："+response.body();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null response or body returns early and leaves the views as they were.
                        if (response == null) {
                            return;
                        }

                        if (response.body() == null) {
                            return;
                        }
                        Gson gs = new Gson();
                        String bodyStr = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(bodyStr);
                            // The payload is the encrypted "data" field. It is decrypted with
                            // CryptoUtils and mapped by Gson onto BaZiMingGonBean before any view
                            // is touched.
                            String originData = jsonObject.getString("data");
                            String decDataStr = CryptoUtils.decryptData(originData, "abcdefghijklmnop", "abcdefghijklmnop");
                            BaZiMingGonBean baZiMingGonBean = gs.fromJson(decDataStr, BaZiMingGonBean.class);



                            // Occurrences of the zero-time string in the analysis text are
                            // replaced by the unknown-time string before it is shown. Any parse,
                            // decrypt or null-field exception is swallowed and leaves the views
                            // unchanged.
                            tipView.setText(baZiMingGonBean.getMing_gong_xiang_jie().getMing_gong_jie_xi().replaceAll(getString(R.string.zero_time_cn),getString(R.string.unknow_time)));
                            xingYaoView.setText(baZiMingGonBean.getMing_gong_xiang_jie().getGong_heng_xing_yao());
                            miMiView.setText(baZiMingGonBean.getMing_gong_xiang_jie().getGong_wei_mi_mi());

                        } catch (Exception e) {

                        }

                    }
                });
    }
    // 展示排盘数据中的命宫内容
    private void showData(BaZiMingGongBean data) {
        // This path has no analysis text, so the tip view is hidden. Only the loadData path fills
        // it.
        tipView.setVisibility(View.GONE);
        xingYaoView.setText(data.getMMinggongMessageTv());
        miMiView.setText(data.getMGongMessageTv());
    }
   // 有排盘数据直接展示，否则请求接口
    private void loadContent() {
        // This static field is shared with the main activity. When it is set, no request is made.
        // Only when it is null does loadData fetch the content from the server.
        BaZiPaiPanBean mainPan = BaZiMainActivity.baZiPaiPanBean;
        if (mainPan != null) {
            BaZiMingGongBean baZiMingGong = mainPan.getData().getBaZiMingGong();
            showData(baZiMingGong);
        }else{
            loadData();
        }

    }

    // 设置界面显示
    private void setContentVisible(boolean isShow) {
        // The flag means "show the paywall": true hides the content and shows the paid layout, and
        // false does the reverse.
        contentLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        fuFeiLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            // The pay service is created on the first tap and reused afterwards. Registering this
            // fragment as the listener lets onPaySuccess refresh the page once payment completes.
            if (mPayService == null) {
                mPayService = getPayService2();
            }
            ContactWrapper globalPerson = getGlobalPersonMap2();
            mPayService.setVersionPayListener(this);
            mPayService.goToPayBaZiMingGong(globalPerson);
            MobclickAgent.onEvent(BaseApplication.getContext(), "V308_professional_bazi_calculation_Click");
        }  else if (v.getId() == R.id.bazi_previous_page) {
            PageScrollHelper.setBasePerviousPage(this);
        } else if (v.getId() == R.id.bazi_next_page) {
            PageScrollHelper.setBaseNextPage(this);
        } else if (v == bannerImage) {
            // Uses whatever bannerAction holds at tap time, either the default or the online
            // banner action.
            NotificationActivity.gotoOnlineListPage(BaseApplication.getContext(), bannerAction,false, true);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwarded so scan start and end are logged when a pager switches pages, not only on
        // lifecycle changes.
        onVisible(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getContext(), "V308_professional_bazi_Click" );
        }
    }
    @Override
    public void onPaySuccess(String orderId) {
        // A purchase changes the record that refreshContent reads, so running it again unlocks the
        // content without reopening the page.
        refreshContent();
    }

    @Override
    public void onVisible(boolean isVisible) {
        if (isVisible) {
            ClickLog.scanStart("八字命宫");
        } else {
            ClickLog.scanEnd("八字命宫");
        }
    }

    @Override
    public void onUpdataUser() {
        // A different user may have a different purchase record and birthday, so everything is
        // reloaded.
        refreshContent();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        // True at the bottom, for example when the child is 2000 px tall, the view is 800 px high
        // and scrollY is 1200, since 1200 + 800 >= 2000.
        if (scrollView.getScrollY() + scrollView.getHeight() >= scrollView.getChildAt(0).getHeight()) {
            ContactWrapper contactWrapper = UserTools.getDefaultPerson(mContext);
            if (contactWrapper == null) {
                // If the fragment context yields no person, the application context is tried. The
                // method returns when both yield none.
                contactWrapper = UserTools.getDefaultPerson(BaseApplication.getContext());
                if (contactWrapper == null) {
                    return;
                }
            }
            if (contactWrapper.getIsExample()) {
            }
        }
    }

    // 刷新内容
    public void refreshContent() {
        ContactPurchase order = getPersonOrderMap();
        // With no purchase record, the layouts stay as the XML defines them and nothing is loaded.
        if (order == null) {
            return;
        }

        boolean isOpened = order.isBuyBaZiMingGong();
        boolean isDefault = UserTools.isSamplePerson(mContext);

        // The sample person sees the content without paying.
        if (isOpened || isDefault) {
            loadContent();
            setContentVisible(false);
        } else {
            setContentVisible(true);
        }
    }
}
