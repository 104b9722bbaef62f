/*
 * Shows a professional birth-chart screen for the app's default contact. The view lookup wires
 * every cell, and the contact's gender picks the header label and the highlight colour. An
 * asynchronous request then fetches an encrypted chart, which is decrypted, parsed into a
 * BaziPaipanBean and written into the pillar columns, summary rows, decade cells, year cells and
 * month cells. The parsed bean stays in a field, and click handling reuses it: it rebinds the year
 * row for a chosen decade and the month row for a chosen year, with currentDayunIndex linking the
 * two. The fragment listens for default-contact changes between onCreate and onDestroy and reloads
 * the whole chart when one arrives.
 */
package oms.mmc.app.eightcharacters.fragment.zhuanyepaipan;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mmc.sdk.crypto.CryptoUtils;
import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.callback.FragmentChangeListener;
import oms.mmc.app.eightcharacters.contact.BaziApi;
import oms.mmc.app.eightcharacters.entity.bean.BaziPaipanBean;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.GuideHelper;
import oms.mmc.app.eightcharacters.tools.GuideUtils;
import oms.mmc.app.eightcharacters.tools.PageScrollHelper;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.view.DownGuideView;
import oms.mmc.app.fragment.BaseMMCFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class XiantianMingpanProfessionalFragment extends BaseMMCFragment implements UserTools.UserListener, NestedScrollView.OnScrollChangeListener, View.OnClickListener, VisibilityListener {
    /**
     * Held statically, so every instance uses whatever the last getInstance call passed;
     * bindPersonHeader hands it to GuideHelper.
     */
    private static FragmentChangeListener paipanConfig;
    /**
     * The contact whose chart is shown. It is replaced from UserTools on every load, and its
     * birthday, name, gender and default-hour flag are read when building the request and the
     * header.
     */
    private ContactWrapper contactWrapper;
    private NestedScrollView baZiProfessionScrollView;
    private ImageView floatImageView;
    private ConstraintLayout dragContentLayout;
    private TextView closeButton;
    private DownGuideView downGuideView;
    /**
     * Decade index most recently chosen by bindDayunYears; setmDayunMonthValueTvByYear reads it,
     * so a year click always refers to the decade currently on screen.
     */
    private int currentDayunIndex;
    /**
     * Highlight fill used by setSelect. It is set from gender in bindPersonHeader and keeps its
     * earlier value (0 before any set) when the gender is neither 1 nor 0.
     */
    private int selectedBackgroundColor;
    /**
     * Maps each single five-element character to the colour getTextFroma paints the matching stem
     * or branch character with; a character missing from the map gives null here.
     */
    public static HashMap<String, Integer> wuxingColor = new HashMap<>();

    static {
        // Keys are one-character strings because getTextFroma looks them up with String.valueOf of
        // a single char.
        wuxingColor.put("金", Color.parseColor("#fba300"));
        wuxingColor.put("木", Color.parseColor("#3dae00"));
        wuxingColor.put("水", Color.parseColor("#0371f9"));
        wuxingColor.put("火", Color.parseColor("#e80000"));
        wuxingColor.put("土", Color.parseColor("#7d3b01"));
    }

    /**
     * Runs on every load of the default contact. It sets the gender label and highlight colour
     * first, so the setSelect calls made later by the response use the right colour. It then
     * starts the chart request and configures the product guide.
     */
    private void bindPersonHeader() {
        //性别
        int gender = contactWrapper.getGender();
        // Gender 1 takes the first label and the man colour, 0 takes the second label and the
        // woman colour; any other value leaves both untouched.
        if (gender == 1) {
            genderView.setText(R.string.eightcharacters_qianzao);
            selectedBackgroundColor = getResources().getColor(R.color.eightcharacters_color_bg_item_man);
        } else if (gender == 0) {
            genderView.setText(R.string.eightcharacters_kunzao);
            selectedBackgroundColor = getResources().getColor(R.color.eightcharacters_color_bg_item_woman);
        }
        // Returns at once; the chart views are filled only when the cache or network callback
        // arrives.
        loadPaipanData();
        // Uses the static paipanConfig, so whatever getInstance stored, null included, goes
        // straight to GuideHelper.
        GuideHelper.getInstance(productListView).setData(getActivity().getApplicationContext(), paipanConfig);
    }

    /**
     * Must run before loadDefaultPerson, because the header binding and the response callback
     * write into these fields; an id missing from the layout leaves a null that fails when first
     * used.
     */
    private void findViews() {
        //个人信息
        nameView = rootView.findViewById(R.id.name_textView_xiantian_mingpan_professional);
        sexView = rootView.findViewById(R.id.sex_textView_xiantian_mingpan_professional);
        solarView = rootView.findViewById(R.id.gongli_textView_xiantian_mingpan_professional);
        lunarView = rootView.findViewById(R.id.nongli_textView_xiantian_mingpan_professional);
        zodiacView = rootView.findViewById(R.id.zodiac_textView_xiantian_mingpan_professional);
        genderView = rootView.findViewById(R.id.qianzao_kunzao_textView_xiantian_mingpan_professional);

        //八字盘信息
        shiShenHourView = rootView.findViewById(R.id.shishen_1_textView_xiantian_mingpan_professional);
        // Pillar columns numbered 1 to 4 in the layout map to hour, day, month and year in that
        // order, the same order getTextFroma's index uses.
        shiShenDayView = rootView.findViewById(R.id.shishen_2_textView_xiantian_mingpan_professional);
        shiShenMonthView = rootView.findViewById(R.id.shishen_3_textView_xiantian_mingpan_professional);
        shiShenYearView = rootView.findViewById(R.id.shishen_4_textView_xiantian_mingpan_professional);
        baZiHourView = rootView.findViewById(R.id.bazi_1_textView_xiantian_mingpan_professional);
        baZiDayView = rootView.findViewById(R.id.bazi_2_textView_xiantian_mingpan_professional);
        baZiMonthView = rootView.findViewById(R.id.bazi_3_textView_xiantian_mingpan_professional);
        baZiYearView = rootView.findViewById(R.id.bazi_4_textView_xiantian_mingpan_professional);
        zangGanHourView = rootView.findViewById(R.id.zanggan_1_textView_xiantian_mingpan_professional);
        zangGanDayView = rootView.findViewById(R.id.zanggan_2_textView_xiantian_mingpan_professional);
        zangGanMonthView = rootView.findViewById(R.id.zanggan_3_textView_xiantian_mingpan_professional);
        zangGanYearView = rootView.findViewById(R.id.zanggan_4_textView_xiantian_mingpan_professional);
        zhiShenHourView = rootView.findViewById(R.id.zhishen_1_textView_xiantian_mingpan_professional);
        zhiShenDayView = rootView.findViewById(R.id.zhishen_2_textView_xiantian_mingpan_professional);
        zhiShenMonthView = rootView.findViewById(R.id.zhishen_3_textView_xiantian_mingpan_professional);
        zhiShenYearView = rootView.findViewById(R.id.zhishen_4_textView_xiantian_mingpan_professional);
        naYinHourView = rootView.findViewById(R.id.nayin_1_textView_xiantian_mingpan_professional);
        naYinDayView = rootView.findViewById(R.id.nayin_2_textView_xiantian_mingpan_professional);
        naYinMonthView = rootView.findViewById(R.id.nayin_3_textView_xiantian_mingpan_professional);
        naYinYearView = rootView.findViewById(R.id.nayin_4_textView_xiantian_mingpan_professional);
        diShiHourView = rootView.findViewById(R.id.dishi_1_textView_xiantian_mingpan_professional);
        diShiDayView = rootView.findViewById(R.id.dishi_2_textView_xiantian_mingpan_professional);
        diShiMonthView = rootView.findViewById(R.id.dishi_3_textView_xiantian_mingpan_professional);
        diShiYearView = rootView.findViewById(R.id.dishi_4_textView_xiantian_mingpan_professional);

        //四柱信息
        wangXiangXiuQiuSiView = rootView.findViewById(R.id.wangxiang_xiu_qiusi_textView_xiantian_mingpan_professional);
        // Summary rows; only the tai yuan and ri kong rows get click listeners, and those are set
        // later in the response handler.
        xiYongShenView = rootView.findViewById(R.id.xiyong_shen_textView_xiantian_mingpan_professional);
        taiYuanView = rootView.findViewById(R.id.taiyuan_textView_xiantian_mingpan_professional);
        riKongView = rootView.findViewById(R.id.rikong_textView_xiantian_mingpan_professional);
        qiDayunView = rootView.findViewById(R.id.qi_dayun_textView_xiantian_mingpan_professional);

        //大运流年信息
        ageView1 = rootView.findViewById(R.id.age_1_textView_xingtian_mingpan_professional);
        // Eight decade columns. The age cell shows the start year and the dayun cell shows the
        // stem-branch pair, and onClick treats both cells of a column as one target.
        ageView2 = rootView.findViewById(R.id.age_2_textView_xingtian_mingpan_professional);
        ageView3 = rootView.findViewById(R.id.age_3_textView_xingtian_mingpan_professional);
        ageView4 = rootView.findViewById(R.id.age_4_textView_xingtian_mingpan_professional);
        ageView5 = rootView.findViewById(R.id.age_5_textView_xingtian_mingpan_professional);
        ageView6 = rootView.findViewById(R.id.age_6_textView_xingtian_mingpan_professional);
        ageView7 = rootView.findViewById(R.id.age_7_textView_xingtian_mingpan_professional);
        ageView8 = rootView.findViewById(R.id.age_8_textView_xingtian_mingpan_professional);
        dayunView1 = rootView.findViewById(R.id.dayun_1_textView_xingtian_mingpan_professional);
        dayunView2 = rootView.findViewById(R.id.dayun_2_textView_xingtian_mingpan_professional);
        dayunView3 = rootView.findViewById(R.id.dayun_3_textView_xingtian_mingpan_professional);
        dayunView4 = rootView.findViewById(R.id.dayun_4_textView_xingtian_mingpan_professional);
        dayunView5 = rootView.findViewById(R.id.dayun_5_textView_xingtian_mingpan_professional);
        dayunView6 = rootView.findViewById(R.id.dayun_6_textView_xingtian_mingpan_professional);
        dayunView7 = rootView.findViewById(R.id.dayun_7_textView_xingtian_mingpan_professional);
        dayunView8 = rootView.findViewById(R.id.dayun_8_textView_xingtian_mingpan_professional);
        // The fragment itself reacts to scrolling, hiding the guide and passing the position to
        // PageScrollHelper.
        baZiProfessionScrollView = rootView.findViewById(R.id.baZiProfessionNestedScrollView);
        baZiProfessionScrollView.setOnScrollChangeListener(this);

        // Page buttons delegate to PageScrollHelper with this fragment.
        rootView.findViewById(R.id.bazi_previous_page).setOnClickListener(this);
        rootView.findViewById(R.id.bazi_next_page).setOnClickListener(this);

        //流年运势
        yearKeyView1 = rootView.findViewById(R.id.tv_year_key_1);
        // Ten year columns of the selected decade. Key cells hold the year and its offset, value
        // cells hold the ten-god text, and shi nian cells hold the stem-branch pair.
        yearKeyView2 = rootView.findViewById(R.id.tv_year_key_2);
        yearKeyView3 = rootView.findViewById(R.id.tv_year_key_3);
        yearKeyView4 = rootView.findViewById(R.id.tv_year_key_4);
        yearKeyView5 = rootView.findViewById(R.id.tv_year_key_5);
        yearKeyView6 = rootView.findViewById(R.id.tv_year_key_6);
        yearKeyView7 = rootView.findViewById(R.id.tv_year_key_7);
        yearKeyView8 = rootView.findViewById(R.id.tv_year_key_8);
        yearKeyView9 = rootView.findViewById(R.id.tv_year_key_9);
        yearKeyView10 = rootView.findViewById(R.id.tv_year_key_10);

        // Value cells get a shared tag only after a chart loads, which is what groups them for
        // setSelect.
        yearValueView1 = rootView.findViewById(R.id.tv_year_value_1);
        yearValueView2 = rootView.findViewById(R.id.tv_year_value_2);
        yearValueView3 = rootView.findViewById(R.id.tv_year_value_3);
        yearValueView4 = rootView.findViewById(R.id.tv_year_value_4);
        yearValueView5 = rootView.findViewById(R.id.tv_year_value_5);
        yearValueView6 = rootView.findViewById(R.id.tv_year_value_6);
        yearValueView7 = rootView.findViewById(R.id.tv_year_value_7);
        yearValueView8 = rootView.findViewById(R.id.tv_year_value_8);
        yearValueView9 = rootView.findViewById(R.id.tv_year_value_9);
        yearValueView10 = rootView.findViewById(R.id.tv_year_value_10);

        shiNianValueView1 = rootView.findViewById(R.id.tv_shinian_value_1);
        shiNianValueView2 = rootView.findViewById(R.id.tv_shinian_value_2);
        shiNianValueView3 = rootView.findViewById(R.id.tv_shinian_value_3);
        shiNianValueView4 = rootView.findViewById(R.id.tv_shinian_value_4);
        shiNianValueView5 = rootView.findViewById(R.id.tv_shinian_value_5);
        shiNianValueView6 = rootView.findViewById(R.id.tv_shinian_value_6);
        shiNianValueView7 = rootView.findViewById(R.id.tv_shinian_value_7);
        shiNianValueView8 = rootView.findViewById(R.id.tv_shinian_value_8);
        shiNianValueView9 = rootView.findViewById(R.id.tv_shinian_value_9);
        shiNianValueView10 = rootView.findViewById(R.id.tv_shinian_value_10);

        // Twelve month cells of the selected year; they are display-only and get no click
        // listener.
        monthValueView1 = rootView.findViewById(R.id.tv_month_value_1);
        monthValueView2 = rootView.findViewById(R.id.tv_month_value_2);
        monthValueView3 = rootView.findViewById(R.id.tv_month_value_3);
        monthValueView4 = rootView.findViewById(R.id.tv_month_value_4);
        monthValueView5 = rootView.findViewById(R.id.tv_month_value_5);
        monthValueView6 = rootView.findViewById(R.id.tv_month_value_6);
        monthValueView7 = rootView.findViewById(R.id.tv_month_value_7);
        monthValueView8 = rootView.findViewById(R.id.tv_month_value_8);
        monthValueView9 = rootView.findViewById(R.id.tv_month_value_9);
        monthValueView10 = rootView.findViewById(R.id.tv_month_value_10);
        monthValueView11 = rootView.findViewById(R.id.tv_month_value_11);
        monthValueView12 = rootView.findViewById(R.id.tv_month_value_12);
        //產品
        productListView = rootView.findViewById(R.id.bazi_mingpan_product_list);


        // Void-emptiness cells, later filled hour, day, month and year for 1 to 4.
        kongWangView1 = rootView.findViewById(R.id.kongwang_1_textView_xiantian_mingpan_professional);
        kongWangView2 = rootView.findViewById(R.id.kongwang_2_textView_xiantian_mingpan_professional);
        kongWangView3 = rootView.findViewById(R.id.kongwang_3_textView_xiantian_mingpan_professional);
        kongWangView4 = rootView.findViewById(R.id.kongwang_4_textView_xiantian_mingpan_professional);


        // Draggable floating panel: the close button hides the whole panel and the image opens an
        // online list page.
        dragContentLayout = rootView.findViewById(R.id.can_drag_content);
        closeButton = rootView.findViewById(R.id.closeBtn);
        floatImageView = rootView.findViewById(R.id.yqwFloatImg);
        floatImageView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Registered before any data exists, so a click before the response arrives reaches the
        // bind methods with a null bean; they return early, while setSelect still highlights the
        // clicked cell.
        ageView1.setOnClickListener(this);
        ageView2.setOnClickListener(this);
        ageView3.setOnClickListener(this);
        ageView4.setOnClickListener(this);
        ageView5.setOnClickListener(this);
        ageView6.setOnClickListener(this);
        ageView7.setOnClickListener(this);
        ageView8.setOnClickListener(this);

        dayunView1.setOnClickListener(this);
        dayunView2.setOnClickListener(this);
        dayunView3.setOnClickListener(this);
        dayunView4.setOnClickListener(this);
        dayunView5.setOnClickListener(this);
        dayunView6.setOnClickListener(this);
        dayunView7.setOnClickListener(this);
        dayunView8.setOnClickListener(this);

        yearKeyView1.setOnClickListener(this);
        yearKeyView2.setOnClickListener(this);
        yearKeyView3.setOnClickListener(this);
        yearKeyView4.setOnClickListener(this);
        yearKeyView5.setOnClickListener(this);
        yearKeyView6.setOnClickListener(this);
        yearKeyView7.setOnClickListener(this);
        yearKeyView8.setOnClickListener(this);
        yearKeyView9.setOnClickListener(this);
        yearKeyView10.setOnClickListener(this);

        yearValueView1.setOnClickListener(this);
        yearValueView2.setOnClickListener(this);
        yearValueView3.setOnClickListener(this);
        yearValueView4.setOnClickListener(this);
        yearValueView5.setOnClickListener(this);
        yearValueView6.setOnClickListener(this);
        yearValueView7.setOnClickListener(this);
        yearValueView8.setOnClickListener(this);
        yearValueView9.setOnClickListener(this);
        yearValueView10.setOnClickListener(this);

        shiNianValueView1.setOnClickListener(this);
        shiNianValueView2.setOnClickListener(this);
        shiNianValueView3.setOnClickListener(this);
        shiNianValueView4.setOnClickListener(this);
        shiNianValueView5.setOnClickListener(this);
        shiNianValueView6.setOnClickListener(this);
        shiNianValueView7.setOnClickListener(this);
        shiNianValueView8.setOnClickListener(this);
        shiNianValueView9.setOnClickListener(this);
        shiNianValueView10.setOnClickListener(this);
    }

    /**
     * Last parsed chart, shared by the callback, the bind methods, getTextFroma and the month
     * binder; a new load does not clear it before parsing.
     */
    private BaziPaipanBean baziPaipanBean;

    /**
     * Sends name, date and sex to BaziApi and binds everything from the response. Cached and
     * network responses both go through onSuccess, so a cached body is bound by the same code as a
     * fresh one.
     */
    private void loadPaipanData() {
        // Keeps at most the first 10 characters of the birthday. A 16-character value is cut to
        // its first 10, a shorter one is sent unchanged, and a null birthday throws here.
        String dateString = contactWrapper.getBirthday().length() > 10 ? contactWrapper.getBirthday().substring(0, 10) : contactWrapper.getBirthday();
        // Gender 1 sends "male"; every other value, unknown ones included, sends "female".
        String sex = contactWrapper.getGender() == 1 ? "male" : "female";

        BaziApi.getPaiPanData(contactWrapper.getName(), dateString, sex, new StringCallback() {
            @Override
            public void onCacheSuccess(Response<String> response) {
                // The superclass step runs before forwarding the cached body to the normal success
                // path.
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                // Errors only reach the superclass, and the views keep whatever an earlier load
                // wrote.
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // A missing response or body is ignored without any message.
                if (response == null || response.body() == null) {
                    return;
                }

                // The outer catch is empty, so any exception below stops binding at that point.
                // Examples are a short list or a null nested bean. Views bound before that point
                // keep their new text and later ones keep their old text.
                try {
                    Gson gson = new Gson();
                    String responseData = response.body();
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        // The body must be a JSON object with a string "data" field. That field is
                        // decrypted with two fixed string arguments, and the result is parsed as
                        // the chart bean.
                        String decryptedData = CryptoUtils.decryptData(jsonObject.getString("data"), "abcdefghijklmnop", "abcdefghijklmnop");
                        // The field is assigned before any view is touched because getTextFroma
                        // reads the field rather than a parameter.
                        baziPaipanBean = gson.fromJson(decryptedData, BaziPaipanBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Null when Gson produced nothing and no earlier chart exists. After a
                    // JSONException the field still holds any chart from an earlier load, and that
                    // chart is bound again below.
                    if (baziPaipanBean == null) {
                        return;
                    }
                    // The name comes from UserTools' current default person, not from the response
                    // or from contactWrapper.
                    nameView.setText(UserTools.getDefaultPerson(getContext()).getName());
                    sexView.setText(baziPaipanBean.getGenderText());
                    zodiacView.setText(baziPaipanBean.getShengXiaoText());
                    solarView.setText(baziPaipanBean.getSolarText());
                    lunarView.setText(baziPaipanBean.getLunarText());

                    // When the contact's hour is the default one, the zero-time text in the dates
                    // is replaced by the unknown-time text; replaceAll treats the resource text as
                    // a regular expression.
                    if (AppConstants.DefaultHour.isDefaultHour(contactWrapper.getDefaultHour())) {
                        String htmlStr = getContext().getResources().getString(R.string.zero_time);
                        // The replacement runs only when the marker is present, so dates with a
                        // real hour are left as received.
                        if (solarView.getText().toString().contains(htmlStr)) {
                            solarView.setText(solarView.getText().toString().replaceAll(htmlStr, getResources().getString(R.string.unknow_time)));
                        }
                        // The lunar date uses a separate Chinese zero-time resource, while both
                        // replacements put in the same unknown-time text.
                        String htmlStrCN = getResources().getString(R.string.zero_time_cn);
                        if (lunarView.getText().toString().contains(htmlStrCN)) {
                            lunarView.setText(lunarView.getText().toString().replaceAll(htmlStrCN, getResources().getString(R.string.unknow_time)));
                        }
                    }

                    /**=== 八字 START ===*/
                    baziPaipanBean = XiantianMingpanProfessionalFragment.this.baziPaipanBean; // 十神

                    // Ten-god row for the four pillars, written hour, day, month and year into
                    // views 1 through 4.
                    shiShenHourView.setText(baziPaipanBean.getBaZiPan().getShiShen().getHour());
                    shiShenDayView.setText(baziPaipanBean.getBaZiPan().getShiShen().getDay());
                    shiShenMonthView.setText(baziPaipanBean.getBaZiPan().getShiShen().getMonth());
                    shiShenYearView.setText(baziPaipanBean.getBaZiPan().getShiShen().getYear());

                    // These listeners are added only after a chart loads. onClick has no branch
                    // for their ids, so a tap reaches it and matches nothing.
                    shiShenHourView.setOnClickListener(XiantianMingpanProfessionalFragment.this);
                    shiShenDayView.setOnClickListener(XiantianMingpanProfessionalFragment.this);
                    shiShenMonthView.setOnClickListener(XiantianMingpanProfessionalFragment.this);
                    shiShenYearView.setOnClickListener(XiantianMingpanProfessionalFragment.this);

                    // Each stem-branch pair is coloured by getTextFroma using the five-element
                    // text of the same pillar; the second argument picks that pillar, from 0 for
                    // hour to 3 for year.
                    baZiHourView.setText(getTextFroma(baziPaipanBean.getBaZiPan().getQianZao().getHour(), 0));
                    baZiDayView.setText(getTextFroma(baziPaipanBean.getBaZiPan().getQianZao().getDay(), 1));
                    baZiMonthView.setText(getTextFroma(baziPaipanBean.getBaZiPan().getQianZao().getMonth(), 2));
                    baZiYearView.setText(getTextFroma(baziPaipanBean.getBaZiPan().getQianZao().getYear(), 3));

                    // Hidden stems arrive joined by "#", and removing the marker runs the groups
                    // together into one string per pillar.
                    zangGanHourView.setText(baziPaipanBean.getBaZiPan().getZangGan().getHour().replaceAll("#", ""));
                    zangGanDayView.setText(baziPaipanBean.getBaZiPan().getZangGan().getDay().replaceAll("#", ""));
                    zangGanMonthView.setText(baziPaipanBean.getBaZiPan().getZangGan().getMonth().replaceAll("#", ""));
                    zangGanYearView.setText(baziPaipanBean.getBaZiPan().getZangGan().getYear().replaceAll("#", ""));

                    zangGanHourView.setOnClickListener(XiantianMingpanProfessionalFragment.this);
                    zangGanDayView.setOnClickListener(XiantianMingpanProfessionalFragment.this);
                    zangGanMonthView.setOnClickListener(XiantianMingpanProfessionalFragment.this);
                    zangGanYearView.setOnClickListener(XiantianMingpanProfessionalFragment.this);

                    // Branch gods are laid out over lines by getZhiShen, which throws on a null
                    // value.
                    zhiShenHourView.setText(getZhiShen(baziPaipanBean.getBaZiPan().getZhiShen().getHour()));
                    zhiShenDayView.setText(getZhiShen(baziPaipanBean.getBaZiPan().getZhiShen().getDay()));
                    zhiShenMonthView.setText(getZhiShen(baziPaipanBean.getBaZiPan().getZhiShen().getMonth()));
                    zhiShenYearView.setText(getZhiShen(baziPaipanBean.getBaZiPan().getZhiShen().getYear()));

                    // Na yin values are shown as received.
                    naYinHourView.setText(baziPaipanBean.getBaZiPan().getNaYin().getHour());
                    naYinDayView.setText(baziPaipanBean.getBaZiPan().getNaYin().getDay());
                    naYinMonthView.setText(baziPaipanBean.getBaZiPan().getNaYin().getMonth());
                    naYinYearView.setText(baziPaipanBean.getBaZiPan().getNaYin().getYear());

                    naYinHourView.setOnClickListener(XiantianMingpanProfessionalFragment.this);
                    naYinDayView.setOnClickListener(XiantianMingpanProfessionalFragment.this);
                    naYinMonthView.setOnClickListener(XiantianMingpanProfessionalFragment.this);
                    naYinYearView.setOnClickListener(XiantianMingpanProfessionalFragment.this);

                    // Di shi values are shown as received.
                    diShiHourView.setText(baziPaipanBean.getBaZiPan().getDiShi().getHour());
                    diShiDayView.setText(baziPaipanBean.getBaZiPan().getDiShi().getDay());
                    diShiMonthView.setText(baziPaipanBean.getBaZiPan().getDiShi().getMonth());
                    diShiYearView.setText(baziPaipanBean.getBaZiPan().getDiShi().getYear());

                    diShiHourView.setOnClickListener(XiantianMingpanProfessionalFragment.this);
                    diShiDayView.setOnClickListener(XiantianMingpanProfessionalFragment.this);
                    diShiMonthView.setOnClickListener(XiantianMingpanProfessionalFragment.this);
                    diShiYearView.setOnClickListener(XiantianMingpanProfessionalFragment.this);

                    /**=== 八字 END ===*/

                    /**=== 四柱信息 START ===*/
                    xiYongShenView.setText(baziPaipanBean.getXiYongShenText());
                    // Summary rows are shown as received; qiDayunView takes the decade-start text.
                    wangXiangXiuQiuSiView.setText(baziPaipanBean.getWangXiangXiuQiuSi());
                    taiYuanView.setText(baziPaipanBean.getTaiYuan());
                    riKongView.setText(baziPaipanBean.getRiKong());
                    qiDayunView.setText(baziPaipanBean.getMQidayunTv());

                    // Same as the ten-god listeners: added after loading, with no matching branch
                    // in onClick.
                    taiYuanView.setOnClickListener(XiantianMingpanProfessionalFragment.this);
                    riKongView.setOnClickListener(XiantianMingpanProfessionalFragment.this);
                    /**=== 四柱信息 END ===*/


                    /**=== 大运|流年 START ===*/
                    if (baziPaipanBean.getDaYun() == null) {
                        // Without a decade list, everything below stays unbound, including the
                        // void row and the initial selection.
                        return;
                    }
                    // Indexes 0 to 7 are read directly, so the list needs at least eight entries;
                    // a shorter one throws, and the outer catch stops binding.
                    ageView1.setText(String.valueOf(baziPaipanBean.getDaYun().get(0).getStartYear()));
                    ageView2.setText(String.valueOf(baziPaipanBean.getDaYun().get(1).getStartYear()));
                    ageView3.setText(String.valueOf(baziPaipanBean.getDaYun().get(2).getStartYear()));
                    ageView4.setText(String.valueOf(baziPaipanBean.getDaYun().get(3).getStartYear()));
                    ageView5.setText(String.valueOf(baziPaipanBean.getDaYun().get(4).getStartYear()));
                    ageView6.setText(String.valueOf(baziPaipanBean.getDaYun().get(5).getStartYear()));
                    ageView7.setText(String.valueOf(baziPaipanBean.getDaYun().get(6).getStartYear()));
                    ageView8.setText(String.valueOf(baziPaipanBean.getDaYun().get(7).getStartYear()));

                    // Dayun cells show the stem-branch pair of the same decade whose start year is
                    // in the age cell above.
                    dayunView1.setText(baziPaipanBean.getDaYun().get(0).getTgdz());
                    dayunView2.setText(baziPaipanBean.getDaYun().get(1).getTgdz());
                    dayunView3.setText(baziPaipanBean.getDaYun().get(2).getTgdz());
                    dayunView4.setText(baziPaipanBean.getDaYun().get(3).getTgdz());
                    dayunView5.setText(baziPaipanBean.getDaYun().get(4).getTgdz());
                    dayunView6.setText(baziPaipanBean.getDaYun().get(5).getTgdz());
                    dayunView7.setText(baziPaipanBean.getDaYun().get(6).getTgdz());
                    dayunView8.setText(baziPaipanBean.getDaYun().get(7).getTgdz());

                    // The tags group cells for setSelect. All decade cells share one tag, all year
                    // values another and all shi nian values a third, so selecting a cell resets
                    // only earlier picks from the same group. They are string literals, so equal
                    // tags are the same object and the == test in setSelect matches.
                    dayunView1.setTag("DayunCyclicaYear");
                    dayunView2.setTag("DayunCyclicaYear");
                    dayunView3.setTag("DayunCyclicaYear");
                    dayunView4.setTag("DayunCyclicaYear");
                    dayunView5.setTag("DayunCyclicaYear");
                    dayunView6.setTag("DayunCyclicaYear");
                    dayunView7.setTag("DayunCyclicaYear");
                    dayunView8.setTag("DayunCyclicaYear");

                    yearValueView1.setTag("DayunYearValue");
                    yearValueView2.setTag("DayunYearValue");
                    yearValueView3.setTag("DayunYearValue");
                    yearValueView4.setTag("DayunYearValue");
                    yearValueView5.setTag("DayunYearValue");
                    yearValueView6.setTag("DayunYearValue");
                    yearValueView7.setTag("DayunYearValue");
                    yearValueView8.setTag("DayunYearValue");
                    yearValueView9.setTag("DayunYearValue");
                    yearValueView10.setTag("DayunYearValue");

                    shiNianValueView1.setTag("DayunShishenValue");
                    shiNianValueView2.setTag("DayunShishenValue");
                    shiNianValueView3.setTag("DayunShishenValue");
                    shiNianValueView4.setTag("DayunShishenValue");
                    shiNianValueView5.setTag("DayunShishenValue");
                    shiNianValueView6.setTag("DayunShishenValue");
                    shiNianValueView7.setTag("DayunShishenValue");
                    shiNianValueView8.setTag("DayunShishenValue");
                    shiNianValueView9.setTag("DayunShishenValue");
                    shiNianValueView10.setTag("DayunShishenValue");
                    /**=== 大运|流年 END ===*/
                    /**=== 单个流年详情 START ===*/
                    if (baziPaipanBean.getBaZiPan() == null || baziPaipanBean.getBaZiPan().getKongWang() == null) {
                        // A missing void object skips the void row and the initial decade
                        // selection.
                        return;
                    }
                    // Views are written year to hour, 4 down to 1, matching the column order of
                    // the other rows.
                    kongWangView4.setText(baziPaipanBean.getBaZiPan().getKongWang().getYear());
                    kongWangView3.setText(baziPaipanBean.getBaZiPan().getKongWang().getMonth());
                    kongWangView2.setText(baziPaipanBean.getBaZiPan().getKongWang().getDay());
                    kongWangView1.setText(baziPaipanBean.getBaZiPan().getKongWang().getHour());

                    // Shows the first decade on load: its year keys and months of year 0, then its
                    // year values.
                    bindDayunYears(0, baziPaipanBean);
                    bindLiuNianValues(0, baziPaipanBean);
                    // Highlights the first cell of each group; on a reload, earlier highlights in
                    // the same groups are reset through the tag match in setSelect.
                    setSelect(dayunView1);
                    setSelect(yearValueView1);
                    setSelect(shiNianValueView1);
                    /**=== 单个流年详情 END ===*/
                } catch (Exception e) {
                }
            }
        });
    }

    private void loadDefaultPerson() {
        // Fetches the current default contact and rebinds header and chart; onUpdataUser calls
        // this too.
        contactWrapper = UserTools.getDefaultPerson(getContext());
        bindPersonHeader();
    }

    private void bindDayunYears(int index, BaziPaipanBean baziPaipanBean) {
        // Returns quietly before a chart exists; a valid bean still needs index within the decade
        // list.
        if (baziPaipanBean == null || baziPaipanBean.getDaYun() == null) {
            return;
        }
        // Stored before the month binding below so that it reads from this decade.
        currentDayunIndex = index;
        BaziPaipanBean.DaYunBean daYunBean = baziPaipanBean.getDaYun().get(index);
        List<BaziPaipanBean.DaYunBean.LiuNianBean> liuNianBeanList = daYunBean.getLiuNian();
        // Each key is the start year plus an offset, a newline and the offset. With a numeric
        // start year of 1990, the third cell is "1992\n2", because the start year and offset are
        // added before the string is joined.
        yearKeyView1.setText(baziPaipanBean.getDaYun().get(index).getStartYear() + "\n0");
        yearKeyView2.setText(baziPaipanBean.getDaYun().get(index).getStartYear() + 1 + "\n1");
        yearKeyView3.setText(baziPaipanBean.getDaYun().get(index).getStartYear() + 2 + "\n2");
        yearKeyView4.setText(baziPaipanBean.getDaYun().get(index).getStartYear() + 3 + "\n3");
        yearKeyView5.setText(baziPaipanBean.getDaYun().get(index).getStartYear() + 4 + "\n4");
        yearKeyView6.setText(baziPaipanBean.getDaYun().get(index).getStartYear() + 5 + "\n5");
        yearKeyView7.setText(baziPaipanBean.getDaYun().get(index).getStartYear() + 6 + "\n6");
        yearKeyView8.setText(baziPaipanBean.getDaYun().get(index).getStartYear() + 7 + "\n7");
        yearKeyView9.setText(baziPaipanBean.getDaYun().get(index).getStartYear() + 8 + "\n8");
        yearKeyView10.setText(baziPaipanBean.getDaYun().get(index).getStartYear() + 9 + "\n9");

        // Resets the month row to the first year, matching the highlight that onClick puts back on
        // the first year cells.
        setmDayunMonthValueTvByYear(0);
    }

    private void bindLiuNianValues(int index, BaziPaipanBean baziPaipanBean) {
        // Needs a decade at index with at least ten year entries. currentDayunIndex is left
        // unchanged, so call this with the same index as bindDayunYears.
        if (baziPaipanBean == null || baziPaipanBean.getDaYun() == null) {
            return;
        }
        yearValueView1.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(0).getShiShen());
        yearValueView2.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(1).getShiShen());
        yearValueView3.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(2).getShiShen());
        yearValueView4.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(3).getShiShen());
        yearValueView5.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(4).getShiShen());
        yearValueView6.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(5).getShiShen());
        yearValueView7.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(6).getShiShen());
        yearValueView8.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(7).getShiShen());
        yearValueView9.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(8).getShiShen());
        yearValueView10.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(9).getShiShen());

        // Shi nian cells take the stem-branch pair of the same year entry whose ten-god text went
        // into the value cell above.
        shiNianValueView1.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(0).getTgdz());
        shiNianValueView2.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(1).getTgdz());
        shiNianValueView3.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(2).getTgdz());
        shiNianValueView4.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(3).getTgdz());
        shiNianValueView5.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(4).getTgdz());
        shiNianValueView6.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(5).getTgdz());
        shiNianValueView7.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(6).getTgdz());
        shiNianValueView8.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(7).getTgdz());
        shiNianValueView9.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(8).getTgdz());
        shiNianValueView10.setText(baziPaipanBean.getDaYun().get(index).getLiuNian().get(9).getTgdz());
    }

    public static XiantianMingpanProfessionalFragment getInstance(FragmentChangeListener configBuilder) {
        // The listener is kept in the static field rather than in the fragment's arguments, so all
        // instances share the last one passed.
        XiantianMingpanProfessionalFragment fragment = new XiantianMingpanProfessionalFragment();
        XiantianMingpanProfessionalFragment.paipanConfig = configBuilder;
        return fragment;
    }

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.eightcharacters_xiantian_mingpan_professional_fragment_layout, null);
        // Views are found first because bindPersonHeader writes genderView at once.
        findViews();
        // Starts the request; the view is returned before any chart data has arrived.
        loadDefaultPerson();
        // The guide is added last, and the scroll and visibility callbacks check it for null.
        downGuideView = GuideUtils.addGulde(rootView);
        return rootView;
    }

    /**
     * @param arg   八字信息
     * @param index 0：时柱，1：日柱，2：月柱，3：年柱
     */
    public SpannableStringBuilder getTextFroma(String arg, int index) {
        // Builds the display text for one pillar's stem-branch pair and colours each character by
        // the five-element character in the same position; returns null while no chart is loaded.
        SpannableStringBuilder ss = null;
        if (baziPaipanBean != null) {
            String content = "";
            // Index 0 to 3 selects hour, day, month or year; any other index leaves content empty.
            if (index == 0) {
                content = baziPaipanBean.getBaZiPan().getWuXing().getHour();
            } else if (index == 1) {
                content = baziPaipanBean.getBaZiPan().getWuXing().getDay();
            } else if (index == 2) {
                content = baziPaipanBean.getBaZiPan().getWuXing().getMonth();
            } else if (index == 3) {
                content = baziPaipanBean.getBaZiPan().getWuXing().getYear();
            }
            // A trailing "#" goes onto both strings so that the last group also ends in a newline
            // after the replacement.
            String s1 = arg + "#";
            String s2 = content + "#";
            // For example, arg "甲#子" and content "木#水" become "甲\n子\n" and "木\n水\n".
            s1 = s1.replaceAll("#", "\n");
            s2 = s2.replaceAll("#", "\n");
            ss = new SpannableStringBuilder(s1);
            // Walks the stem text but reads s2 at the same position, so content must be at least
            // as long as arg. In the example, i = 1 and i = 3 hit newlines and colour the
            // characters at 0 and 2.
            for (int i = 0; i < s1.length(); i++) {
                if (String.valueOf(s2.charAt(i)).equals("\n")) {
                    // The character just before each newline in content selects the colour. A
                    // character not in wuxingColor gives null, and unboxing it to int throws. A
                    // newline at position 0 makes i - 1 equal -1, and charAt throws.
                    ss.setSpan(new ForegroundColorSpan(wuxingColor.get(String.valueOf(s2.charAt(i - 1)))), i - 1, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ss;
    }

    /**
     * 把支神文本排成多行显示
     *
     * @param arg
     * @return
     */
    public String getZhiShen(String arg) {
        // Lays the branch-god text out over lines. With "#" groups such as "比肩#食神", the first
        // characters form line one and the second characters line two, giving "比食\n肩神".
        StringBuffer sb = new StringBuffer();
        if (arg.contains("#")) {// 以#分隔：各组首字一行，各组次字一行
            String[] s = arg.split("#");
            // A group shorter than two characters makes charAt throw; the catch then appends each
            // group followed by a newline after whatever the loops had already written.
            try {
                for (int i = 0; i < s.length; i++) {
                    sb.append(s[i].charAt(0));
                }
                sb.append("\n");
                for (int i = 0; i < s.length; i++) {
                    sb.append(s[i].charAt(1));
                }
            } catch (Exception e) {// 某组不足两个字时逐组换行
                for (String string : s) {
                    sb.append(string + "\n");
                }
            }
        } else {// 逐字换行
            // Without "#", the text starts with a newline and each character gets its own line, so
            // "正官" becomes "\n正\n官\n". A null arg throws at contains.
            sb.append("\n");
            for (int i = 0; i < arg.length(); i++) {
                sb.append(arg.charAt(i) + "\n");
            }
        }

        return sb.toString();
    }

    /**=== 八字 START ===*/
    private TextView nameView;
    /**
     * nameView shows the default person's name, and sexView shows the gender text from the chart.
     */
    private TextView sexView;
    private TextView solarView;
    private TextView lunarView;
    private TextView zodiacView;
    private TextView genderView;

    /**
     * Each pillar row has hour, day, month and year views matching layout columns 1 to 4.
     */
    private TextView shiShenHourView;
    private TextView shiShenDayView;
    private TextView shiShenMonthView;
    private TextView shiShenYearView;

    /**
     * Stem-branch views hold the coloured text built by getTextFroma.
     */
    private TextView baZiHourView;
    private TextView baZiDayView;
    private TextView baZiMonthView;
    private TextView baZiYearView;

    private TextView zangGanHourView;
    private TextView zangGanDayView;
    private TextView zangGanMonthView;
    private TextView zangGanYearView;

    private TextView zhiShenHourView;
    private TextView zhiShenDayView;
    private TextView zhiShenMonthView;
    private TextView zhiShenYearView;

    private TextView naYinHourView;
    private TextView naYinDayView;
    private TextView naYinMonthView;
    private TextView naYinYearView;

    private TextView diShiHourView;
    private TextView diShiDayView;
    private TextView diShiMonthView;
    private TextView diShiYearView;

    private TextView wangXiangXiuQiuSiView; // 旺相休囚死
    private TextView xiYongShenView;
    private TextView taiYuanView;
    private TextView riKongView;
    private TextView qiDayunView;


    /**=== 八字 END ===*/

    /**=== 大运|流年 START ===*/
    private TextView ageView1;
    /**
     * Decade cells: the number in the name minus one is the decade index that onClick passes to
     * bindDayunYears.
     */
    private TextView ageView2;
    private TextView ageView3;
    private TextView ageView4;
    private TextView ageView5;
    private TextView ageView6;
    private TextView ageView7;
    private TextView ageView8;

    private TextView dayunView1;
    private TextView dayunView2;
    private TextView dayunView3;
    private TextView dayunView4;
    private TextView dayunView5;
    private TextView dayunView6;
    private TextView dayunView7;
    private TextView dayunView8;
    /**=== 大运|流年 END ===*/

    /**=== START 大运流年 ===*/
    private TextView yearKeyView1;
    /**
     * Year key cells. Clicking one selects the year with the same number, like its value or shi
     * nian cell.
     */
    private TextView yearKeyView2;
    private TextView yearKeyView3;
    private TextView yearKeyView4;
    private TextView yearKeyView5;
    private TextView yearKeyView6;
    private TextView yearKeyView7;
    private TextView yearKeyView8;
    private TextView yearKeyView9;
    private TextView yearKeyView10;

    /**
     * Year value cells take part in highlighting through the tag set after loading.
     */
    private TextView yearValueView1;
    private TextView yearValueView2;
    private TextView yearValueView3;
    private TextView yearValueView4;
    private TextView yearValueView5;
    private TextView yearValueView6;
    private TextView yearValueView7;
    private TextView yearValueView8;
    private TextView yearValueView9;
    private TextView yearValueView10;

    /**
     * Shi nian cells are highlighted together with the year value cell of the same column.
     */
    private TextView shiNianValueView1;
    private TextView shiNianValueView2;
    private TextView shiNianValueView3;
    private TextView shiNianValueView4;
    private TextView shiNianValueView5;
    private TextView shiNianValueView6;
    private TextView shiNianValueView7;
    private TextView shiNianValueView8;
    private TextView shiNianValueView9;
    private TextView shiNianValueView10;

    /**
     * Month cells; the twelfth is blank when a year lists only eleven months.
     */
    private TextView monthValueView1;
    private TextView monthValueView2;
    private TextView monthValueView3;
    private TextView monthValueView4;
    private TextView monthValueView5;
    private TextView monthValueView6;
    private TextView monthValueView7;
    private TextView monthValueView8;
    private TextView monthValueView9;
    private TextView monthValueView10;
    private TextView monthValueView11;
    private TextView monthValueView12;
    /**=== END 大运流年 ===*/

    /**=== 产品 ===*/
    private RecyclerView productListView;

    /**=== START 空亡 ===*/
    private TextView kongWangView1 ;
    /**
     * Void cells 1 to 4 hold hour, day, month and year.
     */
    private TextView kongWangView2 ;
    private TextView kongWangView3 ;
    private TextView kongWangView4 ;
    /**=== END 空亡 ===*/

    private View rootView;

    /**
     * Dispatches by view id. Decade cells rebind years and months, year cells rebind months, and
     * page buttons scroll. The floating panel's buttons are matched by reference.
     */
    @Override
    public void onClick(View v) {
        final int clickId = v.getId();
        // Age and dayun cells of one column do the same work. After rebinding, the first year and
        // shi nian cells are highlighted again because bindDayunYears reset the month row to year
        // 0.
        if (clickId == R.id.age_1_textView_xingtian_mingpan_professional || clickId == R.id.dayun_1_textView_xingtian_mingpan_professional) {
            bindDayunYears(0, baziPaipanBean);
            bindLiuNianValues(0, baziPaipanBean);
            setSelect(dayunView1);
            setSelect(yearValueView1);
            setSelect(shiNianValueView1);

        } else if (clickId == R.id.age_2_textView_xingtian_mingpan_professional || clickId == R.id.dayun_2_textView_xingtian_mingpan_professional) {
            bindDayunYears(1, baziPaipanBean);
            bindLiuNianValues(1, baziPaipanBean);
            setSelect(dayunView2);
            setSelect(yearValueView1);
            setSelect(shiNianValueView1);

        } else if (clickId == R.id.age_3_textView_xingtian_mingpan_professional || clickId == R.id.dayun_3_textView_xingtian_mingpan_professional) {
            bindDayunYears(2, baziPaipanBean);
            bindLiuNianValues(2, baziPaipanBean);
            setSelect(dayunView3);
            setSelect(yearValueView1);
            setSelect(shiNianValueView1);

        } else if (clickId == R.id.age_4_textView_xingtian_mingpan_professional || clickId == R.id.dayun_4_textView_xingtian_mingpan_professional) {
            bindDayunYears(3, baziPaipanBean);
            bindLiuNianValues(3, baziPaipanBean);
            setSelect(dayunView4);
            setSelect(yearValueView1);
            setSelect(shiNianValueView1);

        } else if (clickId == R.id.age_5_textView_xingtian_mingpan_professional || clickId == R.id.dayun_5_textView_xingtian_mingpan_professional) {
            bindDayunYears(4, baziPaipanBean);
            bindLiuNianValues(4, baziPaipanBean);
            setSelect(dayunView5);
            setSelect(yearValueView1);
            setSelect(shiNianValueView1);

        } else if (clickId == R.id.age_6_textView_xingtian_mingpan_professional || clickId == R.id.dayun_6_textView_xingtian_mingpan_professional) {
            bindDayunYears(5, baziPaipanBean);
            bindLiuNianValues(5, baziPaipanBean);
            setSelect(dayunView6);
            setSelect(yearValueView1);
            setSelect(shiNianValueView1);

        } else if (clickId == R.id.age_7_textView_xingtian_mingpan_professional || clickId == R.id.dayun_7_textView_xingtian_mingpan_professional) {
            bindDayunYears(6, baziPaipanBean);
            bindLiuNianValues(6, baziPaipanBean);
            setSelect(dayunView7);
            setSelect(yearValueView1);
            setSelect(shiNianValueView1);

        } else if (clickId == R.id.age_8_textView_xingtian_mingpan_professional || clickId == R.id.dayun_8_textView_xingtian_mingpan_professional) {
            bindDayunYears(7, baziPaipanBean);
            bindLiuNianValues(7, baziPaipanBean);
            setSelect(dayunView8);
            setSelect(yearValueView1);
            setSelect(shiNianValueView1);

        } else if (clickId == R.id.tv_year_key_1 || clickId == R.id.tv_year_value_1 || clickId == R.id.tv_shinian_value_1) {
            // Any of the three cells in a year column selects that year; the index passed is the
            // column number minus one, and the months come from the decade in currentDayunIndex.
            setSelect(yearValueView1);
            setSelect(shiNianValueView1);
            setmDayunMonthValueTvByYear(0);

        } else if (clickId == R.id.tv_year_key_2 || clickId == R.id.tv_year_value_2 || clickId == R.id.tv_shinian_value_2) {
            setSelect(yearValueView2);
            setSelect(shiNianValueView2);
            setmDayunMonthValueTvByYear(1);

        } else if (clickId == R.id.tv_year_key_3 || clickId == R.id.tv_year_value_3 || clickId == R.id.tv_shinian_value_3) {
            setSelect(yearValueView3);
            setSelect(shiNianValueView3);
            setmDayunMonthValueTvByYear(2);

        } else if (clickId == R.id.tv_year_key_4 || clickId == R.id.tv_year_value_4 || clickId == R.id.tv_shinian_value_4) {
            setSelect(yearValueView4);
            setSelect(shiNianValueView4);
            setmDayunMonthValueTvByYear(3);

        } else if (clickId == R.id.tv_year_key_5 || clickId == R.id.tv_year_value_5 || clickId == R.id.tv_shinian_value_5) {
            setSelect(yearValueView5);
            setSelect(shiNianValueView5);
            setmDayunMonthValueTvByYear(4);

        } else if (clickId == R.id.tv_year_key_6 || clickId == R.id.tv_year_value_6 || clickId == R.id.tv_shinian_value_6) {
            setSelect(yearValueView6);
            setSelect(shiNianValueView6);
            setmDayunMonthValueTvByYear(5);

        } else if (clickId == R.id.tv_year_key_7 || clickId == R.id.tv_year_value_7 || clickId == R.id.tv_shinian_value_7) {
            setSelect(yearValueView7);
            setSelect(shiNianValueView7);
            setmDayunMonthValueTvByYear(6);

        } else if (clickId == R.id.tv_year_key_8 || clickId == R.id.tv_year_value_8 || clickId == R.id.tv_shinian_value_8) {
            setSelect(yearValueView8);
            setSelect(shiNianValueView8);
            setmDayunMonthValueTvByYear(7);

        } else if (clickId == R.id.tv_year_key_9 || clickId == R.id.tv_year_value_9 || clickId == R.id.tv_shinian_value_9) {
            // Here the month binding runs before the highlight, unlike in the earlier columns; the
            // two steps do not depend on each other.
            setmDayunMonthValueTvByYear(8);
            setSelect(yearValueView9);
            setSelect(shiNianValueView9);

        } else if (clickId == R.id.tv_year_key_10 || clickId == R.id.tv_year_value_10 || clickId == R.id.tv_shinian_value_10) {
            setmDayunMonthValueTvByYear(9);
            setSelect(yearValueView10);
            setSelect(shiNianValueView10);

        } else if (clickId == R.id.bazi_previous_page) {
            PageScrollHelper.setBasePerviousPage(this);
        } else if (clickId == R.id.bazi_next_page) {
            PageScrollHelper.setBaseNextPage(this);
        } else if (v == closeButton) {
            // Hides the whole draggable panel; nothing in this code shows it again.
            dragContentLayout.setVisibility(View.GONE);
        } else if (v == floatImageView) {
            // Opens the online list page through NotificationActivity with the application
            // context, a fixed address and two fixed flags.
            NotificationActivity.gotoOnlineListPage(BaseApplication.getContext(), "https://h5.qa.example/highAnswerList?high_cate_id=12", false, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both base-class requests are made before super.onCreate runs.
        requestTopView(false);
        requestAds(false);
        super.onCreate(savedInstanceState);

        getContext().getApplicationContext();
        // Registered here and removed in onDestroy, so onUpdataUser can reload the chart for as
        // long as the fragment exists.
        UserTools.registerListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserTools.unRegisterListener(this);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //滚动到一定高度时隐藏底部引导
        if (downGuideView != null && GuideUtils.isHideHeight(scrollY)) {
            // Once hidden, the guide is not shown again by this handler.
            downGuideView.setVisibility(View.GONE);
        }
        // Passes the scroll position and the fixed value 62 to PageScrollHelper for the page
        // controls.
        PageScrollHelper.setTopAndBottom(this, v, scrollY, 62);
    }

    @Override
    public void onUpdataUser() {
        // A change of default contact reloads the header and chart from scratch.
        loadDefaultPerson();
    }

    @Override
    public void onVisible(boolean visible) {
        if (visible) {
            // Starts or ends the view-time log for the professional chart page.
            ClickLog.scanStart("专业命盘");
        } else {
            ClickLog.scanEnd("专业命盘");
        }
    }

    /**
     * Every view passed to setSelect is appended and never removed, so the list holds all past
     * selections, including repeats of the same view.
     */
    private List<TextView> selectedViews = new ArrayList<>();

    /**
     * 选中一个View，并还原之前选中的同tag的View
     * @param tvIndvelte
     */
    public void setSelect(TextView tvIndvelte) {
        // Resets every past selection whose tag is the same object as the new view's tag, giving
        // it black text on the page background. Views without a tag match only other untagged
        // ones.
        for (int i = 0; i < selectedViews.size(); i++) {
            if (tvIndvelte.getTag() == selectedViews.get(i).getTag()) {
                selectedViews.get(i).setTextColor(getResources().getColor(R.color.oms_mmc_black));
                selectedViews.get(i).setBackgroundColor(getResources().getColor(R.color.eightcharacters_color_backgroud));
            }
        }
        // The highlight swaps the colours: the page background colour becomes the text colour, and
        // the gender colour becomes the fill.
        tvIndvelte.setTextColor(getResources().getColor(R.color.eightcharacters_color_backgroud));
        tvIndvelte.setBackgroundColor(selectedBackgroundColor);
        selectedViews.add(tvIndvelte);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes feed the same start and end logging as onVisible.
        onVisible(isVisibleToUser);
        if (isVisibleToUser) {
            // Sends an analytics event each time the page becomes visible.
            MobclickAgent.onEvent(getContext(), "V308_professional_professional_Click");
        }
        if (downGuideView != null) {
            // Called on every visibility change, visible or not, once the guide exists.
            downGuideView.onResume();
        }
    }

    /**
     * Binds the twelve months of one year of the current decade; the parameter is a 0-based year
     * index within that decade, not a calendar year.
     */
    public void setmDayunMonthValueTvByYear(int year) {
        if (baziPaipanBean == null || baziPaipanBean.getDaYun() == null) {
            return;
        }
        // Uses currentDayunIndex, so bindDayunYears must already have chosen the decade.
        BaziPaipanBean.DaYunBean daYunBean = baziPaipanBean.getDaYun().get(currentDayunIndex);
        List<BaziPaipanBean.DaYunBean.LiuNianBean> liuNianBeanList = daYunBean.getLiuNian();
        // The year list needs an entry at this index, and that entry needs at least eleven months.
        BaziPaipanBean.DaYunBean.LiuNianBean liuNianBean = liuNianBeanList.get(year);

        monthValueView1.setText(liuNianBean.getLiuYue().get(0).getTgdz());
        monthValueView2.setText(liuNianBean.getLiuYue().get(1).getTgdz());
        monthValueView3.setText(liuNianBean.getLiuYue().get(2).getTgdz());
        monthValueView4.setText(liuNianBean.getLiuYue().get(3).getTgdz());
        monthValueView5.setText(liuNianBean.getLiuYue().get(4).getTgdz());
        monthValueView6.setText(liuNianBean.getLiuYue().get(5).getTgdz());
        monthValueView7.setText(liuNianBean.getLiuYue().get(6).getTgdz());
        monthValueView8.setText(liuNianBean.getLiuYue().get(7).getTgdz());
        monthValueView9.setText(liuNianBean.getLiuYue().get(8).getTgdz());
        monthValueView10.setText(liuNianBean.getLiuYue().get(9).getTgdz());
        monthValueView11.setText(liuNianBean.getLiuYue().get(10).getTgdz());

        // A twelfth month is optional; without it the cell is cleared so the previous year's value
        // is not left showing.
        if (liuNianBean.getLiuYue().size() > 11) {
            monthValueView12.setText(liuNianBean.getLiuYue().get(11).getTgdz());
        } else {
            monthValueView12.setText("");
        }
    }
}
