/*
 * Renders one person's four-column chart screen: the column rows, five progress bars, a decade →
 * year → month cycle table, intro dialogs, a guide overlay and a tip shown while scrolling.
 * refreshData reads the default person. If BaZiMainActivity holds a prepared bean statically,
 * fillFromBean copies it and finishes the rest with BaziFactory on an io thread. Otherwise the
 * chart is fetched and decrypted, kept in paipanData, and followed by a second request for
 * mingGong. paipanData and dayunIndex are shared by the click handlers that refill the year and
 * month rows. onCreate must set appContext first, and bindViews must run before any fill.
 */
package oms.mmc.app.eightcharacters.fragment.zhuanyepaipan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mmc.sdk.apiBean.BaZiPaiPanBean;
import mmc.sdk.crypto.CryptoUtils;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.contact.BaziApi;
import oms.mmc.app.eightcharacters.dialog.BaziIntroductionDialog;
import oms.mmc.app.eightcharacters.dialog.LiShiTipDialog;
import oms.mmc.app.eightcharacters.callback.FragmentChangeListener;
import oms.mmc.app.eightcharacters.entity.Bazi;
import oms.mmc.app.eightcharacters.entity.bean.BaziPaipanBean;
import oms.mmc.app.eightcharacters.factory.BaziFactory;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.DateUtils;
import oms.mmc.app.eightcharacters.tools.EightCharFormatter;
import oms.mmc.app.eightcharacters.tools.GuideHelper;
import oms.mmc.app.eightcharacters.tools.GuideUtils;
import oms.mmc.app.eightcharacters.tools.HiddenStems;
import oms.mmc.app.eightcharacters.tools.PageScrollHelper;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.view.DownGuideView;
import oms.mmc.app.fragment.BaseMMCFragment;

import org.json.JSONException;
import org.json.JSONObject;

//图文命盘
public class XianTianMingPanGraphicFragment extends BaseMMCFragment implements View.OnClickListener, NestedScrollView.OnScrollChangeListener, UserTools.UserListener, VisibilityListener {

    /**
     * Column rows, numbered left to right. In the network path view 1 gets the hour value, 2 the
     * day, 3 the month and 4 the year. fillFromBean reaches the same order by reading the bean's
     * Tv4 getter into view 1 and its Tv1 getter into view 4.
     */
    private TextView qianzaoKunzaoTv;
    private TextView shishen1Tv;
    private TextView shishen2Tv;
    private TextView shishen3Tv;
    private TextView shishen4Tv;
    private TextView bazi1Tv;
    private TextView bazi2Tv;
    private TextView bazi3Tv;
    private TextView bazi4Tv;
    private TextView zangGan1Tv;
    private TextView zangGan2Tv;
    private TextView zangGan3Tv;
    private TextView zangGan4Tv;
    private TextView zhiShen1Tv;
    private TextView zhiShen2Tv;
    private TextView zhiShen3Tv;
    private TextView zhiShen4Tv;
    private TextView naYin1Tv;
    private TextView naYin2Tv;
    private TextView naYin3Tv;
    private TextView naYin4Tv;
    private TextView diShi1Tv;
    private TextView diShi2Tv;
    private TextView diShi3Tv;
    private TextView diShi4Tv;
    /**
     * Five bars with matching label texts. Both fill paths set each bar to a ready int progress
     * and each label to a ready string, so no percentage is worked out in this class.
     */
    private ProgressBar goldProgressBar;
    private ProgressBar woodProgressBar;
    private ProgressBar waterProgressBar;
    private ProgressBar fireProgressBar;
    private ProgressBar earthProgressBar;
    private TextView goldProgressTv;
    private TextView woodProgressTv;
    private TextView waterProgressTv;
    private TextView fireProgressTv;
    private TextView earthProgressTv;
    /**
     * Single-value cells. taiYuan, mingGong and riKong become intro-dialog triggers only once a
     * fill method attaches their listeners.
     */
    private TextView wangXiangXiuQiuSiTv;
    private TextView riZhuWangRuoTv;
    private TextView xiYongShenTv;
    private TextView taiYuanTv;
    private TextView mingGongTv;
    private TextView riKongTv;
    private TextView qiDayunTv;
    /**
     * Eight decade columns: ageNTv shows the decade's start year and dayunNTv its text. Clicking
     * either cell of column N selects decade index N-1 in onClick.
     */
    private TextView age1Tv;
    private TextView age2Tv;
    private TextView age3Tv;
    private TextView age4Tv;
    private TextView age5Tv;
    private TextView age6Tv;
    private TextView age7Tv;
    private TextView age8Tv;
    private TextView dayun1Tv;
    private TextView dayun2Tv;
    private TextView dayun3Tv;
    private TextView dayun4Tv;
    private TextView dayun5Tv;
    private TextView dayun6Tv;
    private TextView dayun7Tv;
    private TextView dayun8Tv;

    /**
     * Ten-year table for the selected decade. showDayunYears builds the yearKey labels, and the
     * yearValue and shiNianValue rows come from the decade's first ten liuNian entries. Clicking
     * any of the three cells in column N selects year index N-1.
     */
    private TextView yearKey1Tv;
    private TextView yearKey2Tv;
    private TextView yearKey3Tv;
    private TextView yearKey4Tv;
    private TextView yearKey5Tv;
    private TextView yearKey6Tv;
    private TextView yearKey7Tv;
    private TextView yearKey8Tv;
    private TextView yearKey9Tv;
    private TextView yearKey10Tv;
    private TextView yearValue1Tv;
    private TextView yearValue2Tv;
    private TextView yearValue3Tv;
    private TextView yearValue4Tv;
    private TextView yearValue5Tv;
    private TextView yearValue6Tv;
    private TextView yearValue7Tv;
    private TextView yearValue8Tv;
    private TextView yearValue9Tv;
    private TextView yearValue10Tv;
    private TextView shiNianValue1Tv;
    private TextView shiNianValue2Tv;
    private TextView shiNianValue3Tv;
    private TextView shiNianValue4Tv;
    private TextView shiNianValue5Tv;
    private TextView shiNianValue6Tv;
    private TextView shiNianValue7Tv;
    private TextView shiNianValue8Tv;
    private TextView shiNianValue9Tv;
    private TextView shiNianValue10Tv;
    /**
     * Month row for the selected year. setmDayunMonthValueTvByYear always fills cells 1 to 11, and
     * fills cell 12 only when a twelfth entry exists.
     */
    private TextView monthValue1Tv;
    private TextView monthValue2Tv;
    private TextView monthValue3Tv;
    private TextView monthValue4Tv;
    private TextView monthValue5Tv;
    private TextView monthValue6Tv;
    private TextView monthValue7Tv;
    private TextView monthValue8Tv;
    private TextView monthValue9Tv;
    private TextView monthValue10Tv;
    private TextView monthValue11Tv;
    private TextView monthValue12Tv;
    /**
     * Decade index last passed to showDayunYears. setmDayunMonthValueTvByYear reads it to know
     * whose years to use, so a year click always refers to the decade on screen.
     */
    private int dayunIndex = 0;


    private RecyclerView productRecyclerView;
    /**
     * Filled hour-first like the other rows in both fill paths: kongwang1Tv gets the hour value
     * and kongwang4Tv the year value.
     */
    private TextView kongwang1Tv;
    private TextView kongwang2Tv;
    private TextView kongwang3Tv;
    private TextView kongwang4Tv;


    /**
     * Inflated layout. Every findViewById in bindViews goes through it, so it must be set before
     * bindViews runs.
     */
    private View rootView;
    /**
     * Result of BaziFactory. It is written on the io thread inside fillFromBean and then handed to
     * the main thread through the emitter.
     */
    private Bazi baziData;
    /**
     * Every view highlighted by setSelect, in call order. Entries are never removed, so one view
     * can appear many times. setSelect resets every entry that shares the new view's tag.
     */
    private List<TextView> selectedViews = new ArrayList<>();
    /**
     * Static, so all instances share one listener and each getInstance call replaces it.
     * initChartData passes it on to GuideHelper.
     */
    private static FragmentChangeListener changeListener;
    private NestedScrollView analyzeScrollView;
    private ContactWrapper currentPerson;
    /**
     * Decrypted chart from the network path. It stays null when the prepared bean is used, and the
     * decade and year handlers check it before touching the tables.
     */
    private BaziPaipanBean paipanData;
    private Context appContext;
    /**
     * Height of the scroll content, measured on the first scroll event. -1 means it has not been
     * measured yet.
     */
    private int contentHeight = -1;
    /**
     * Default shared preferences, holding how many times the tip dialog has been shown across
     * launches.
     */
    private SharedPreferences prefs;
    /**
     * Limits the tip dialog to one showing per fragment instance, on top of the stored limit of
     * two.
     */
    private boolean shiliDialogShown;

    /**
     * Highlight background for selected cells, chosen from gender in initChartData. For a gender
     * other than 0 or 1 it keeps its previous value, which is 0 before any assignment.
     */
    private int bgColor;
    private ConstraintLayout dragContent;
    private TextView closeBtn;
    private ImageView floatImage;
    /**
     * Created anew by each initChartData call. onClick shows it and chooses an intro page by index
     * 0 to 6.
     */
    private BaziIntroductionDialog introDialog;
    /**
     * Assigned only after the first data fill in getFragmentView, so callbacks that can arrive
     * earlier check it for null.
     */
    private DownGuideView guideView;

    /**
     * Text colours keyed by the five element characters. getTextFroma looks up every character of
     * a wuxing string that is not '#' or a newline, so each such character must be one of these
     * keys for the int colour to be found.
     */
    public static HashMap<String, Integer> wuxingColor = new HashMap<>();
    /**
     * Small icon per element character. getTextFroma draws it at each '#', using the character
     * just before that '#' as the key.
     */
    public static HashMap<String, Integer> img = new HashMap<>();

    static {
        wuxingColor.put("金", 0xFFFBA300);
        wuxingColor.put("木", 0xFF3DAE00);
        wuxingColor.put("水", 0xFF0371F9);
        wuxingColor.put("火", 0xFFe80000);
        wuxingColor.put("土", 0xFF7D3B01);


        img.put("金", R.drawable.eightcharacters_gold_small);
        img.put("木", R.drawable.eightcharacters_wood_small);
        img.put("水", R.drawable.eightcharacters_water_small);
        img.put("火", R.drawable.eightcharacters_fire_small);
        img.put("土", R.drawable.eightcharacters_earth_small);
    }

    /**
     * Makes a fresh fragment and keeps the listener in a static field instead of the arguments.
     * The listener then applies to whichever instance runs initChartData next.
     */
    public static XianTianMingPanGraphicFragment getInstance(FragmentChangeListener listener) {
        changeListener = listener;
        XianTianMingPanGraphicFragment fragment = new XianTianMingPanGraphicFragment();
        return fragment;
    }

    /**
     * Sets the header text and highlight colour from gender, then picks the data source: a
     * prepared bean on BaZiMainActivity wins and skips the network, otherwise
     * loadPaipanFromNetwork fetches the chart. It must run after bindViews, because every branch
     * writes into bound views.
     */
    private void initChartData() {
        introDialog = new BaziIntroductionDialog(getActivity());
        // DateUtils must parse the stored birthday string, or this line fails before anything is
        // shown. The resulting time is only passed on to loadPaipanFromNetwork.
        long time = DateUtils.getDateParse(currentPerson.getBirthday()).getTime();

        int gender = currentPerson.getGender();
        String name = currentPerson.getName();

        // Gender 1 picks the qianzao label and the man colour, and 0 picks the kunzao label and
        // the woman colour. Any other value leaves both the text and bgColor untouched.
        if (gender == 1) {
            qianzaoKunzaoTv.setText(R.string.eightcharacters_qianzao);
            bgColor = getResources().getColor(R.color.eightcharacters_color_bg_item_man);
        } else if (gender == 0) {
            qianzaoKunzaoTv.setText(R.string.eightcharacters_kunzao);
            bgColor = getResources().getColor(R.color.eightcharacters_color_bg_item_woman);
        }

        // A non-null static bean means the chart was already fetched elsewhere. Its getData() must
        // also be non-null to reach the XianTianMingPan part.
        BaZiPaiPanBean baZiPaiPanBean = BaZiMainActivity.baZiPaiPanBean;
        if (baZiPaiPanBean != null) {
            BaZiPaiPanBean.DataBean.XianTianMingPanBean xianTianPaiPanData = baZiPaiPanBean.getData().getXianTianMingPan();
            fillFromBean(xianTianPaiPanData);
        } else {
            // Network path: the rows are filled only when the reply arrives, so until then they
            // keep what they showed before.
            loadPaipanFromNetwork(name, gender, time);
        }
        // Runs in both branches without waiting for the network reply, so the product list does
        // not depend on chart data.
        GuideHelper.getInstance(productRecyclerView).setData(getActivity().getApplicationContext(), changeListener);
    }

    /**
     * Binds every view once and attaches the listeners that do not depend on data. The shishen,
     * zangGan, diShi, taiYuan, mingGong and riKong cells get listeners only when a fill method
     * runs, so they open no dialog before data arrives. Month cells never get a listener.
     */
    private void bindViews() {
        qianzaoKunzaoTv = rootView.findViewById(R.id.qianzao_kunzao_textView_xiantian_mingpan_graphic);
        shishen1Tv = rootView.findViewById(R.id.shishen_1_textView_xingtian_mingpan_graphic);
        shishen2Tv = rootView.findViewById(R.id.shishen_2_textView_xingtian_mingpan_graphic);
        shishen3Tv = rootView.findViewById(R.id.shishen_3_textView_xingtian_mingpan_graphic);
        shishen4Tv = rootView.findViewById(R.id.shishen_4_textView_xingtian_mingpan_graphic);

        bazi1Tv = rootView.findViewById(R.id.bazi_1_textView_xingtian_mingpan_graphic);
        bazi2Tv = rootView.findViewById(R.id.bazi_2_textView_xingtian_mingpan_graphic);
        bazi3Tv = rootView.findViewById(R.id.bazi_3_textView_xingtian_mingpan_graphic);
        bazi4Tv = rootView.findViewById(R.id.bazi_4_textView_xingtian_mingpan_graphic);

        zangGan1Tv = rootView.findViewById(R.id.zanggan_1_textView_xingtian_mingpan_graphic);
        zangGan2Tv = rootView.findViewById(R.id.zanggan_2_textView_xingtian_mingpan_graphic);
        zangGan3Tv = rootView.findViewById(R.id.zanggan_3_textView_xingtian_mingpan_graphic);
        zangGan4Tv = rootView.findViewById(R.id.zanggan_4_textView_xingtian_mingpan_graphic);

        zhiShen1Tv = rootView.findViewById(R.id.zhishen_1_textView_xingtian_mingpan_graphic);
        zhiShen2Tv = rootView.findViewById(R.id.zhishen_2_textView_xingtian_mingpan_graphic);
        zhiShen3Tv = rootView.findViewById(R.id.zhishen_3_textView_xingtian_mingpan_graphic);
        zhiShen4Tv = rootView.findViewById(R.id.zhishen_4_textView_xingtian_mingpan_graphic);

        naYin1Tv = rootView.findViewById(R.id.nayin_1_textView_xingtian_mingpan_graphic);
        naYin2Tv = rootView.findViewById(R.id.nayin_2_textView_xingtian_mingpan_graphic);
        naYin3Tv = rootView.findViewById(R.id.nayin_3_textView_xingtian_mingpan_graphic);
        naYin4Tv = rootView.findViewById(R.id.nayin_4_textView_xingtian_mingpan_graphic);



        // Only naYin1Tv is made clickable here. The other three naYin cells wait for a fill
        // method.
        naYin1Tv.setOnClickListener(this);

        diShi1Tv = rootView.findViewById(R.id.dishi_1_textView_xingtian_mingpan_graphic);
        diShi2Tv = rootView.findViewById(R.id.dishi_2_textView_xingtian_mingpan_graphic);
        diShi3Tv = rootView.findViewById(R.id.dishi_3_textView_xingtian_mingpan_graphic);
        diShi4Tv = rootView.findViewById(R.id.dishi_4_textView_xingtian_mingpan_graphic);

        goldProgressBar = rootView.findViewById(R.id.gold_progressBar_xingtian_mingpan_graphic);
        woodProgressBar = rootView.findViewById(R.id.wood_progressBar_xingtian_mingpan_graphic);
        waterProgressBar = rootView.findViewById(R.id.water_progressBar_xingtian_mingpan_graphic);
        fireProgressBar = rootView.findViewById(R.id.fire_progressBar_xingtian_mingpan_graphic);
        earthProgressBar = rootView.findViewById(R.id.earth_progressBar_xingtian_mingpan_graphic);

        goldProgressTv = rootView.findViewById(R.id.gold_progress_textView_xingtian_mingpan_graphic);
        woodProgressTv = rootView.findViewById(R.id.wood_progress_textView_xingtian_mingpan_graphic);
        waterProgressTv = rootView.findViewById(R.id.water_progress_textView_xingtian_mingpan_graphic);
        fireProgressTv = rootView.findViewById(R.id.fire_progress_textView_xingtian_mingpan_graphic);
        earthProgressTv = rootView.findViewById(R.id.earth_progress_textView_xingtian_mingpan_graphic);

        wangXiangXiuQiuSiTv = rootView.findViewById(R.id.wangxiang_xiu_qiusi_textView_xingtian_mingpan_graphic);
        riZhuWangRuoTv = rootView.findViewById(R.id.rizhu_wangruo_textView_xingtian_mingpan_graphic);
        xiYongShenTv = rootView.findViewById(R.id.xiyong_shen_textView_xingtian_mingpan_graphic);
        taiYuanTv = rootView.findViewById(R.id.taiyuan_textView_xingtian_mingpan_graphic);
        mingGongTv = rootView.findViewById(R.id.minggong_textView_xingtian_mingpan_graphic);
        riKongTv = rootView.findViewById(R.id.rikong_textView_xingtian_mingpan_graphic);
        qiDayunTv = rootView.findViewById(R.id.qi_dayun_textView_xingtian_mingpan_graphic);

        age1Tv = rootView.findViewById(R.id.age_1_textView_xingtian_mingpan_graphic);
        age2Tv = rootView.findViewById(R.id.age_2_textView_xingtian_mingpan_graphic);
        age3Tv = rootView.findViewById(R.id.age_3_textView_xingtian_mingpan_graphic);
        age4Tv = rootView.findViewById(R.id.age_4_textView_xingtian_mingpan_graphic);
        age5Tv = rootView.findViewById(R.id.age_5_textView_xingtian_mingpan_graphic);
        age6Tv = rootView.findViewById(R.id.age_6_textView_xingtian_mingpan_graphic);
        age7Tv = rootView.findViewById(R.id.age_7_textView_xingtian_mingpan_graphic);
        age8Tv = rootView.findViewById(R.id.age_8_textView_xingtian_mingpan_graphic);

        dayun1Tv = rootView.findViewById(R.id.dayun_1_textView_xingtian_mingpan_graphic);
        dayun2Tv = rootView.findViewById(R.id.dayun_2_textView_xingtian_mingpan_graphic);
        dayun3Tv = rootView.findViewById(R.id.dayun_3_textView_xingtian_mingpan_graphic);
        dayun4Tv = rootView.findViewById(R.id.dayun_4_textView_xingtian_mingpan_graphic);
        dayun5Tv = rootView.findViewById(R.id.dayun_5_textView_xingtian_mingpan_graphic);
        dayun6Tv = rootView.findViewById(R.id.dayun_6_textView_xingtian_mingpan_graphic);
        dayun7Tv = rootView.findViewById(R.id.dayun_7_textView_xingtian_mingpan_graphic);
        dayun8Tv = rootView.findViewById(R.id.dayun_8_textView_xingtian_mingpan_graphic);


        // Scroll events drive the page helper, the tip dialog and hiding the guide in
        // onScrollChange.
        analyzeScrollView = rootView.findViewById(R.id.baZiPersonAnalyzeProfessionXianTianNestedScrollView);
        analyzeScrollView.setOnScrollChangeListener(this);


        // Only forward paging is offered from this screen. Previous is hidden but keeps its space
        // (INVISIBLE, not GONE), and next goes through onClick to PageScrollHelper.
        rootView.findViewById(R.id.bazi_previous_page).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.bazi_next_page).setOnClickListener(this);

        yearKey1Tv = rootView.findViewById(R.id.tv_year_key_1);
        yearKey2Tv = rootView.findViewById(R.id.tv_year_key_2);
        yearKey3Tv = rootView.findViewById(R.id.tv_year_key_3);
        yearKey4Tv = rootView.findViewById(R.id.tv_year_key_4);
        yearKey5Tv = rootView.findViewById(R.id.tv_year_key_5);
        yearKey6Tv = rootView.findViewById(R.id.tv_year_key_6);
        yearKey7Tv = rootView.findViewById(R.id.tv_year_key_7);
        yearKey8Tv = rootView.findViewById(R.id.tv_year_key_8);
        yearKey9Tv = rootView.findViewById(R.id.tv_year_key_9);
        yearKey10Tv = rootView.findViewById(R.id.tv_year_key_10);


        yearValue1Tv = rootView.findViewById(R.id.tv_year_value_1);
        yearValue2Tv = rootView.findViewById(R.id.tv_year_value_2);
        yearValue3Tv = rootView.findViewById(R.id.tv_year_value_3);
        yearValue4Tv = rootView.findViewById(R.id.tv_year_value_4);
        yearValue5Tv = rootView.findViewById(R.id.tv_year_value_5);
        yearValue6Tv = rootView.findViewById(R.id.tv_year_value_6);
        yearValue7Tv = rootView.findViewById(R.id.tv_year_value_7);
        yearValue8Tv = rootView.findViewById(R.id.tv_year_value_8);
        yearValue9Tv = rootView.findViewById(R.id.tv_year_value_9);
        yearValue10Tv = rootView.findViewById(R.id.tv_year_value_10);


        shiNianValue1Tv = rootView.findViewById(R.id.tv_shinian_value_1);
        shiNianValue2Tv = rootView.findViewById(R.id.tv_shinian_value_2);
        shiNianValue3Tv = rootView.findViewById(R.id.tv_shinian_value_3);
        shiNianValue4Tv = rootView.findViewById(R.id.tv_shinian_value_4);
        shiNianValue5Tv = rootView.findViewById(R.id.tv_shinian_value_5);
        shiNianValue6Tv = rootView.findViewById(R.id.tv_shinian_value_6);
        shiNianValue7Tv = rootView.findViewById(R.id.tv_shinian_value_7);
        shiNianValue8Tv = rootView.findViewById(R.id.tv_shinian_value_8);
        shiNianValue9Tv = rootView.findViewById(R.id.tv_shinian_value_9);
        shiNianValue10Tv = rootView.findViewById(R.id.tv_shinian_value_10);

        monthValue1Tv = rootView.findViewById(R.id.tv_month_value_1);
        monthValue2Tv = rootView.findViewById(R.id.tv_month_value_2);
        monthValue3Tv = rootView.findViewById(R.id.tv_month_value_3);
        monthValue4Tv = rootView.findViewById(R.id.tv_month_value_4);
        monthValue5Tv = rootView.findViewById(R.id.tv_month_value_5);
        monthValue6Tv = rootView.findViewById(R.id.tv_month_value_6);
        monthValue7Tv = rootView.findViewById(R.id.tv_month_value_7);
        monthValue8Tv = rootView.findViewById(R.id.tv_month_value_8);
        monthValue9Tv = rootView.findViewById(R.id.tv_month_value_9);
        monthValue10Tv = rootView.findViewById(R.id.tv_month_value_10);
        monthValue11Tv = rootView.findViewById(R.id.tv_month_value_11);
        monthValue12Tv = rootView.findViewById(R.id.tv_month_value_12);


        // The list that GuideHelper fills in initChartData.
        productRecyclerView = rootView.findViewById(R.id.bazi_mingpan_product_list);


        kongwang1Tv = rootView.findViewById(R.id.kongwang_1_textView_xingtian_mingpan_graphic);
        kongwang2Tv = rootView.findViewById(R.id.kongwang_2_textView_xingtian_mingpan_graphic);
        kongwang3Tv = rootView.findViewById(R.id.kongwang_3_textView_xingtian_mingpan_graphic);
        kongwang4Tv = rootView.findViewById(R.id.kongwang_4_textView_xingtian_mingpan_graphic);

        // Draggable banner with a close button and a floating image. Closing hides the container
        // with GONE, and nothing in this class shows it again.
        dragContent = rootView.findViewById(R.id.can_drag_content);
        closeBtn = rootView.findViewById(R.id.closeBtn);
        floatImage = rootView.findViewById(R.id.yqwFloatImg);


        floatImage.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        age1Tv.setOnClickListener(this);
        age2Tv.setOnClickListener(this);
        age3Tv.setOnClickListener(this);
        age4Tv.setOnClickListener(this);
        age5Tv.setOnClickListener(this);
        age6Tv.setOnClickListener(this);
        age7Tv.setOnClickListener(this);
        age8Tv.setOnClickListener(this);

        dayun1Tv.setOnClickListener(this);
        dayun2Tv.setOnClickListener(this);
        dayun3Tv.setOnClickListener(this);
        dayun4Tv.setOnClickListener(this);
        dayun5Tv.setOnClickListener(this);
        dayun6Tv.setOnClickListener(this);
        dayun7Tv.setOnClickListener(this);
        dayun8Tv.setOnClickListener(this);

        yearKey1Tv.setOnClickListener(this);
        yearKey2Tv.setOnClickListener(this);
        yearKey3Tv.setOnClickListener(this);
        yearKey4Tv.setOnClickListener(this);
        yearKey5Tv.setOnClickListener(this);
        yearKey6Tv.setOnClickListener(this);
        yearKey7Tv.setOnClickListener(this);
        yearKey8Tv.setOnClickListener(this);
        yearKey9Tv.setOnClickListener(this);
        yearKey10Tv.setOnClickListener(this);

        yearValue1Tv.setOnClickListener(this);
        yearValue2Tv.setOnClickListener(this);
        yearValue3Tv.setOnClickListener(this);
        yearValue4Tv.setOnClickListener(this);
        yearValue5Tv.setOnClickListener(this);
        yearValue6Tv.setOnClickListener(this);
        yearValue7Tv.setOnClickListener(this);
        yearValue8Tv.setOnClickListener(this);
        yearValue9Tv.setOnClickListener(this);
        yearValue10Tv.setOnClickListener(this);

        shiNianValue1Tv.setOnClickListener(this);
        shiNianValue2Tv.setOnClickListener(this);
        shiNianValue3Tv.setOnClickListener(this);
        shiNianValue4Tv.setOnClickListener(this);
        shiNianValue5Tv.setOnClickListener(this);
        shiNianValue6Tv.setOnClickListener(this);
        shiNianValue7Tv.setOnClickListener(this);
        shiNianValue8Tv.setOnClickListener(this);
        shiNianValue9Tv.setOnClickListener(this);
        shiNianValue10Tv.setOnClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both switches (top view and ads off) go to the base class before super.onCreate runs.
        requestTopView(false);
        requestAds(false);
        super.onCreate(savedInstanceState);
        // Caches the application context and preferences. getFragmentView, refreshData and
        // onScrollChange all rely on these being set before they run.
        appContext = getContext().getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Registers for user changes so onUpdataUser re-renders the chart. onDestroy removes the
        // registration with unRegisterListener.
        UserTools.registerListener(this);
    }

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's own layout_ attributes are not applied.
        rootView = inflater.inflate(R.layout.eightcharacters_xiantian_mingpan_graphic_fragment_layout, null);
        // The analytics event is logged each time the view is created, not each time the page
        // becomes visible.
        MobclickAgent.onEvent(appContext, "命盘", "图文版");
        // bindViews must come before refreshData, because the fill writes into the fields it
        // binds.
        bindViews();
        refreshData();
        // The guide overlay is added after the first fill, so guideView stays null until this line
        // runs.
        guideView = GuideUtils.addGulde(rootView);
        return rootView;
    }


    /**
     * Fetches the chart for currentPerson, decrypts it, fills every row and then starts
     * setMinggong. The body reads the name, gender and birthday from currentPerson directly.
     */
    private void loadPaipanFromNetwork(final String name, final int gender, long birthTimeStamp) {

        String birthday = "";
        // A birthday longer than ten characters is cut to its first ten. setMinggong later splits
        // those ten at positions 4, 6 and 8, e.g. '1990010112' becomes '1990-01-01 12'.
        if (currentPerson.getBirthday().length() > 10) {
            birthday = currentPerson.getBirthday().substring(0, 10);
        } else {
            birthday = currentPerson.getBirthday();
        }

        String sex;
        // Gender 1 maps to 'male', and every other value, including 0, maps to 'female'.
        if (currentPerson.getGender() == 1) {
            sex = "male";
        } else {
            sex = "female";
        }
        // Final copies so the anonymous callback can pass them to setMinggong after the reply.
        final String finalBirthday = birthday;
        final String finalSex = sex;
        BaziApi.getPaiPanData(currentPerson.getName(), birthday, sex, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is a JSON object whose 'data' string is decrypted by CryptoUtils and
                // parsed by Gson into BaziPaipanBean. The result is stored in the paipanData field
                // for the click handlers.
                if (response != null && response.body() != null) {
                    try {
                        Gson gson = new Gson();
                        String json1 = response.body();
                        String decryptData = "";
                        try {
                            JSONObject jsonObject = new JSONObject(json1);
                            String data1 = jsonObject.getString("data");
                            decryptData = CryptoUtils.decryptData(data1, "abcdefghijklmnop", "abcdefghijklmnop");

                            paipanData = gson.fromJson(decryptData, BaziPaipanBean.class);
                        } catch (JSONException e) {
                            // A malformed envelope skips the parse. paipanData keeps whatever it
                            // held before, which is null on the first load.
                            e.printStackTrace();
                        }
                        // Without a parsed chart nothing is filled and no setMinggong call is
                        // made.
                        if (paipanData == null) {
                            return;
                        }

                        // Every statement from here sits inside the outer catch-all. A missing
                        // field or a short list stops the fill at that row and leaves the rows
                        // above it filled.
                        shishen1Tv.setText(paipanData.getBaZiPan().getShiShen().getHour());
                        shishen2Tv.setText(paipanData.getBaZiPan().getShiShen().getDay());
                        shishen3Tv.setText(paipanData.getBaZiPan().getShiShen().getMonth());
                        shishen4Tv.setText(paipanData.getBaZiPan().getShiShen().getYear());

                        shishen1Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
                        shishen2Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
                        shishen3Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
                        shishen4Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);

                        // getTextFroma reads paipanData, so these calls only work after the parse
                        // above. The type argument 0 to 3 picks the hour, day, month or year
                        // wuxing string used to colour the text.
                        bazi1Tv.setText(getTextFroma(paipanData.getBaZiPan().getQianZao().getHour(),0));
                        bazi2Tv.setText(getTextFroma(paipanData.getBaZiPan().getQianZao().getDay(),1));
                        bazi3Tv.setText(getTextFroma(paipanData.getBaZiPan().getQianZao().getMonth(),2));
                        bazi4Tv.setText(getTextFroma(paipanData.getBaZiPan().getQianZao().getYear(),3));


                        // The '#' separators are stripped from the zangGan strings, so their
                        // characters run together in the cell.
                        zangGan1Tv.setText(paipanData.getBaZiPan().getZangGan().getHour().replaceAll("#",""));
                        zangGan2Tv.setText(paipanData.getBaZiPan().getZangGan().getDay().replaceAll("#",""));
                        zangGan3Tv.setText(paipanData.getBaZiPan().getZangGan().getMonth().replaceAll("#",""));
                        zangGan4Tv.setText(paipanData.getBaZiPan().getZangGan().getYear().replaceAll("#",""));

                        zangGan1Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
                        zangGan2Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
                        zangGan3Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
                        zangGan4Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);

                        // getZhiShen reflows the '#'-joined value onto two lines; that method
                        // shows the layout.
                        zhiShen1Tv.setText(getZhiShen(paipanData.getBaZiPan().getZhiShen().getHour()));
                        zhiShen2Tv.setText(getZhiShen(paipanData.getBaZiPan().getZhiShen().getDay()));
                        zhiShen3Tv.setText(getZhiShen(paipanData.getBaZiPan().getZhiShen().getMonth()));
                        zhiShen4Tv.setText(getZhiShen(paipanData.getBaZiPan().getZhiShen().getYear()));

                        naYin1Tv.setText(paipanData.getBaZiPan().getNaYin().getHour());
                        naYin2Tv.setText(paipanData.getBaZiPan().getNaYin().getDay());
                        naYin3Tv.setText(paipanData.getBaZiPan().getNaYin().getMonth());
                        naYin4Tv.setText(paipanData.getBaZiPan().getNaYin().getYear());

                        naYin1Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
                        naYin2Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
                        naYin3Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
                        naYin4Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);

                        diShi1Tv.setText(paipanData.getBaZiPan().getDiShi().getHour());
                        diShi2Tv.setText(paipanData.getBaZiPan().getDiShi().getDay());
                        diShi3Tv.setText(paipanData.getBaZiPan().getDiShi().getMonth());
                        diShi4Tv.setText(paipanData.getBaZiPan().getDiShi().getYear());

                        diShi1Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
                        diShi2Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
                        diShi3Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
                        diShi4Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);


                        xiYongShenTv.setText(paipanData.getXiYongShenText());
                        wangXiangXiuQiuSiTv.setText(paipanData.getWangXiangXiuQiuSi());
                        taiYuanTv.setText(paipanData.getTaiYuan());
                        riKongTv.setText(paipanData.getRiKong());
                        qiDayunTv.setText(paipanData.getMQidayunTv());
                        taiYuanTv.setOnClickListener(XianTianMingPanGraphicFragment.this);
                        mingGongTv.setOnClickListener(XianTianMingPanGraphicFragment.this);
                        riKongTv.setOnClickListener(XianTianMingPanGraphicFragment.this);


                        // The chart must have at least eight decades, with index 0 in the leftmost
                        // column. The age cells show each decade's start year.
                        age1Tv.setText(String.valueOf(paipanData.getDaYun().get(0).getStartYear()));
                        age2Tv.setText(String.valueOf(paipanData.getDaYun().get(1).getStartYear()));
                        age3Tv.setText(String.valueOf(paipanData.getDaYun().get(2).getStartYear()));
                        age4Tv.setText(String.valueOf(paipanData.getDaYun().get(3).getStartYear()));
                        age5Tv.setText(String.valueOf(paipanData.getDaYun().get(4).getStartYear()));
                        age6Tv.setText(String.valueOf(paipanData.getDaYun().get(5).getStartYear()));
                        age7Tv.setText(String.valueOf(paipanData.getDaYun().get(6).getStartYear()));
                        age8Tv.setText(String.valueOf(paipanData.getDaYun().get(7).getStartYear()));

                        dayun1Tv.setText(paipanData.getDaYun().get(0).getTgdz());
                        dayun2Tv.setText(paipanData.getDaYun().get(1).getTgdz());
                        dayun3Tv.setText(paipanData.getDaYun().get(2).getTgdz());
                        dayun4Tv.setText(paipanData.getDaYun().get(3).getTgdz());
                        dayun5Tv.setText(paipanData.getDaYun().get(4).getTgdz());
                        dayun6Tv.setText(paipanData.getDaYun().get(5).getTgdz());
                        dayun7Tv.setText(paipanData.getDaYun().get(6).getTgdz());
                        dayun8Tv.setText(paipanData.getDaYun().get(7).getTgdz());

                        // These shared tags form the highlight groups that setSelect compares:
                        // "DayunCyclicaYear" for the decade row, "DayunYearValue" for the
                        // yearValue cells and "DayunShishenValue" for the shiNianValue cells. They
                        // must be set before the first setSelect below.
                        dayun1Tv.setTag("DayunCyclicaYear");
                        dayun2Tv.setTag("DayunCyclicaYear");
                        dayun3Tv.setTag("DayunCyclicaYear");
                        dayun4Tv.setTag("DayunCyclicaYear");
                        dayun5Tv.setTag("DayunCyclicaYear");
                        dayun6Tv.setTag("DayunCyclicaYear");
                        dayun7Tv.setTag("DayunCyclicaYear");
                        dayun8Tv.setTag("DayunCyclicaYear");

                        yearValue1Tv.setTag("DayunYearValue");
                        yearValue2Tv.setTag("DayunYearValue");
                        yearValue3Tv.setTag("DayunYearValue");
                        yearValue4Tv.setTag("DayunYearValue");
                        yearValue5Tv.setTag("DayunYearValue");
                        yearValue6Tv.setTag("DayunYearValue");
                        yearValue7Tv.setTag("DayunYearValue");
                        yearValue8Tv.setTag("DayunYearValue");
                        yearValue9Tv.setTag("DayunYearValue");
                        yearValue10Tv.setTag("DayunYearValue");

                        shiNianValue1Tv.setTag("DayunShishenValue");
                        shiNianValue2Tv.setTag("DayunShishenValue");
                        shiNianValue3Tv.setTag("DayunShishenValue");
                        shiNianValue4Tv.setTag("DayunShishenValue");
                        shiNianValue5Tv.setTag("DayunShishenValue");
                        shiNianValue6Tv.setTag("DayunShishenValue");
                        shiNianValue7Tv.setTag("DayunShishenValue");
                        shiNianValue8Tv.setTag("DayunShishenValue");
                        shiNianValue9Tv.setTag("DayunShishenValue");
                        shiNianValue10Tv.setTag("DayunShishenValue");

                        // mingGong is first shown from the chart. setMinggong overwrites it if its
                        // request succeeds.
                        riZhuWangRuoTv.setText(paipanData.getRiZhuWangRuo());
                        mingGongTv.setText(paipanData.getMingGong());
                        goldProgressBar.setProgress(paipanData.getGoldProgress());
                        woodProgressBar.setProgress(paipanData.getWoodProgress());
                        waterProgressBar.setProgress(paipanData.getWaterProgress());
                        fireProgressBar.setProgress(paipanData.getFireProgress());
                        earthProgressBar.setProgress(paipanData.getEarthProgress());

                        goldProgressTv.setText(paipanData.getGoldProgressStr());
                        woodProgressTv.setText(paipanData.getWoodProgressStr());
                        waterProgressTv.setText(paipanData.getWaterProgressStr());
                        fireProgressTv.setText(paipanData.getFireProgressStr());
                        earthProgressTv.setText(paipanData.getEarthProgressStr());

                        kongwang4Tv.setText(paipanData.getBaZiPan().getKongWang().getYear());
                        kongwang3Tv.setText(paipanData.getBaZiPan().getKongWang().getMonth());
                        kongwang2Tv.setText(paipanData.getBaZiPan().getKongWang().getDay());
                        kongwang1Tv.setText(paipanData.getBaZiPan().getKongWang().getHour());


                        // Opens on decade 0 and its first year. showDayunYears also fills the
                        // month row for year 0, and the three setSelect calls highlight the
                        // matching cells.
                        showDayunYears(0, paipanData);
                        showLiuNianShiShen(0, paipanData);

                        setSelect(dayun1Tv);
                        setSelect(yearValue1Tv);
                        setSelect(shiNianValue1Tv);

                        // This second request starts only after the whole fill succeeded. It uses
                        // the trimmed birthday and the sex string worked out above.
                        setMinggong(finalBirthday, finalSex);
                    } catch (Exception e) {
                    }

                }
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                // On failure no view is touched, so every row keeps what it showed before.
                super.onError(response);

                if (response != null && response.message() != null) {
                    String reason = response.message();
                }
            }


        });
    }

    /**
     * Requests mingGong on its own and writes it into mingGongTv. birthday needs at least ten
     * characters: positions 0-4, 4-6, 6-8 and 8-10 are joined with '-', '-' and a space, so
     * '1990010112' becomes '1990-01-01 12'.
     */
    public void setMinggong(String birthday, String sex) {
        String replace2 = birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, 8) + " " + birthday.substring(8, 10);
        BaziApi.getV2Data(currentPerson.getName(), replace2, sex, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The reply is handled like the chart reply: decrypt its 'data' field, then read
                // 'mingGong' from the resulting JSON. Any failure is caught, and the value set
                // from the chart stays.
                try {
                    String body = response.body();
                    String decryptData = CryptoUtils.decryptData(new JSONObject(body).getString("data"), "YOUR_DECRYPT_KEY", "YOUR_DECRYPT_KEY");
                    JSONObject result = new JSONObject(decryptData);
                    mingGongTv.setText(result.getString("mingGong"));
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (response != null && response.body() != null) {
                    String reason = "reason:" + response.body();
                }
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

        });
    }

    /**
     * Builds the column text for type 0 to 3 (hour, day, month, year), colouring each character by
     * its element and drawing that element's icon at each '#'. Both text and the matching wuxing
     * string get a trailing '#' and a newline after every '#'. Span index i in the wuxing string
     * is applied at index i of the text, so the two must share length and '#' positions. Returns
     * null when paipanData is unset.
     */
    public SpannableStringBuilder getTextFroma(String text, int type) {
        if (paipanData == null) {
            return null;
        }
        SpannableStringBuilder builder = null;
        String wuxing = "";
        if(type == 0){
            wuxing = paipanData.getBaZiPan().getWuXing().getHour();
            builder = new SpannableStringBuilder((text + "#").replaceAll("#", "#\n"));
        }else if (type == 1){
            wuxing = paipanData.getBaZiPan().getWuXing().getDay();
            builder = new SpannableStringBuilder((text + "#").replaceAll("#", "#\n"));
        }else if (type == 2){
            wuxing = paipanData.getBaZiPan().getWuXing().getMonth();
            builder = new SpannableStringBuilder((text + "#").replaceAll("#", "#\n"));
        }else if (type == 3){
            wuxing = paipanData.getBaZiPan().getWuXing().getYear();
            builder = new SpannableStringBuilder((text + "#").replaceAll("#", "#\n"));
        }
        // Example: wuxing '木#火' becomes '木#\n火#\n'. Index 0 gets the 木 colour and index 1 ('#')
        // the 木 icon looked up from index 0. Index 2 is a newline and is skipped, index 3 gets the
        // 火 colour and index 4 the 火 icon.
        String Wuxing = (wuxing + "#").replaceAll("#", "#\n");
        for (int i = 0; i < Wuxing.length(); i++) {
            String char2 = String.valueOf(Wuxing.charAt(i));
            if (!char2.equals("\n")) {
                if (char2.equals("#")) {
                    // Each '#' is expected to follow an element character. That preceding
                    // character chooses the icon, so a '#' at index 0 would have nothing to look
                    // up.
                    ImageSpan span = new ImageSpan(getContext(), img.get(String.valueOf(Wuxing.charAt(i - 1))));
                    builder.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ForegroundColorSpan span = new ForegroundColorSpan(wuxingColor.get(char2));
                    builder.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }

    /**
     * Fills the rows from a prepared bean, whose values are numbered opposite to the views (Tv4 →
     * view 1, Tv1 → view 4). Rizhu, mingGong, the element bars and kongwang are not read from the
     * bean; BaziFactory computes them on an io thread and they are applied on the main thread.
     * paipanData is not set here, so later decade and year clicks only move the highlights.
     */
    private void fillFromBean(BaZiPaiPanBean.DataBean.XianTianMingPanBean xianTianPaiPanData) {

        shishen1Tv.setText(xianTianPaiPanData.getMShishenTv4());
        shishen2Tv.setText(xianTianPaiPanData.getMShishenTv3());
        shishen3Tv.setText(xianTianPaiPanData.getMShishenTv2());
        shishen4Tv.setText(xianTianPaiPanData.getMShishenTv1());


        shishen1Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
        shishen2Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
        shishen3Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
        shishen4Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);


        bazi1Tv.setText(xianTianPaiPanData.getMQianzaoKunzaoTv4());
        bazi2Tv.setText(xianTianPaiPanData.getMQianzaoKunzaoTv3());
        bazi3Tv.setText(xianTianPaiPanData.getMQianzaoKunzaoTv2());
        bazi4Tv.setText(xianTianPaiPanData.getMQianzaoKunzaoTv1());


        zangGan1Tv.setText(xianTianPaiPanData.getMZangganTv4());
        zangGan2Tv.setText(xianTianPaiPanData.getMZangganTv3());
        zangGan3Tv.setText(xianTianPaiPanData.getMZangganTv2());
        zangGan4Tv.setText(xianTianPaiPanData.getMZangganTv1());

        zangGan1Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
        zangGan2Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
        zangGan3Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
        zangGan4Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);

        zhiShen1Tv.setText(xianTianPaiPanData.getMZhishenTv4());
        zhiShen2Tv.setText(xianTianPaiPanData.getMZhishenTv3());
        zhiShen3Tv.setText(xianTianPaiPanData.getMZhishenTv2());
        zhiShen4Tv.setText(xianTianPaiPanData.getMZhishenTv1());

        naYin1Tv.setText(xianTianPaiPanData.getMNayinTv4());
        naYin2Tv.setText(xianTianPaiPanData.getMNayinTv3());
        naYin3Tv.setText(xianTianPaiPanData.getMNayinTv2());
        naYin4Tv.setText(xianTianPaiPanData.getMNayinTv1());

        naYin1Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
        naYin2Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
        naYin3Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
        naYin4Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);

        diShi1Tv.setText(xianTianPaiPanData.getMDishiTv4());
        diShi2Tv.setText(xianTianPaiPanData.getMDishiTv3());
        diShi3Tv.setText(xianTianPaiPanData.getMDishiTv2());
        diShi4Tv.setText(xianTianPaiPanData.getMDishiTv1());

        diShi1Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
        diShi2Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
        diShi3Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);
        diShi4Tv.setOnClickListener(XianTianMingPanGraphicFragment.this);


        xiYongShenTv.setText(xianTianPaiPanData.getMXiyongshenTv());
        wangXiangXiuQiuSiTv.setText(xianTianPaiPanData.getMWangxiangxiuqiusiTv());
        taiYuanTv.setText(xianTianPaiPanData.getMTaiyuanTv());
        riKongTv.setText(xianTianPaiPanData.getMRikongTv());
        qiDayunTv.setText(xianTianPaiPanData.getMQidayunTv());
        taiYuanTv.setOnClickListener(XianTianMingPanGraphicFragment.this);
        mingGongTv.setOnClickListener(XianTianMingPanGraphicFragment.this);
        riKongTv.setOnClickListener(XianTianMingPanGraphicFragment.this);


        age1Tv.setText(String.valueOf(xianTianPaiPanData.getMDayunYearTv1()));
        age2Tv.setText(String.valueOf(xianTianPaiPanData.getMDayunYearTv2()));
        age3Tv.setText(String.valueOf(xianTianPaiPanData.getMDayunYearTv3()));
        age4Tv.setText(String.valueOf(xianTianPaiPanData.getMDayunYearTv4()));
        age5Tv.setText(String.valueOf(xianTianPaiPanData.getMDayunYearTv5()));
        age6Tv.setText(String.valueOf(xianTianPaiPanData.getMDayunYearTv6()));
        age7Tv.setText(String.valueOf(xianTianPaiPanData.getMDayunYearTv7()));
        age8Tv.setText(String.valueOf(xianTianPaiPanData.getMDayunYearTv8()));

        dayun1Tv.setText(xianTianPaiPanData.getMDayunCyclicaYearTv1());
        dayun2Tv.setText(xianTianPaiPanData.getMDayunCyclicaYearTv2());
        dayun3Tv.setText(xianTianPaiPanData.getMDayunCyclicaYearTv3());
        dayun4Tv.setText(xianTianPaiPanData.getMDayunCyclicaYearTv4());
        dayun5Tv.setText(xianTianPaiPanData.getMDayunCyclicaYearTv5());
        dayun6Tv.setText(xianTianPaiPanData.getMDayunCyclicaYearTv6());
        dayun7Tv.setText(xianTianPaiPanData.getMDayunCyclicaYearTv7());
        dayun8Tv.setText(xianTianPaiPanData.getMDayunCyclicaYearTv8());

        // The tags are set before the async step below, because its setSelect calls group views by
        // them.
        dayun1Tv.setTag("DayunCyclicaYear");
        dayun2Tv.setTag("DayunCyclicaYear");
        dayun3Tv.setTag("DayunCyclicaYear");
        dayun4Tv.setTag("DayunCyclicaYear");
        dayun5Tv.setTag("DayunCyclicaYear");
        dayun6Tv.setTag("DayunCyclicaYear");
        dayun7Tv.setTag("DayunCyclicaYear");
        dayun8Tv.setTag("DayunCyclicaYear");

        yearValue1Tv.setTag("DayunYearValue");
        yearValue2Tv.setTag("DayunYearValue");
        yearValue3Tv.setTag("DayunYearValue");
        yearValue4Tv.setTag("DayunYearValue");
        yearValue5Tv.setTag("DayunYearValue");
        yearValue6Tv.setTag("DayunYearValue");
        yearValue7Tv.setTag("DayunYearValue");
        yearValue8Tv.setTag("DayunYearValue");
        yearValue9Tv.setTag("DayunYearValue");
        yearValue10Tv.setTag("DayunYearValue");

        shiNianValue1Tv.setTag("DayunShishenValue");
        shiNianValue2Tv.setTag("DayunShishenValue");
        shiNianValue3Tv.setTag("DayunShishenValue");
        shiNianValue4Tv.setTag("DayunShishenValue");
        shiNianValue5Tv.setTag("DayunShishenValue");
        shiNianValue6Tv.setTag("DayunShishenValue");
        shiNianValue7Tv.setTag("DayunShishenValue");
        shiNianValue8Tv.setTag("DayunShishenValue");
        shiNianValue9Tv.setTag("DayunShishenValue");
        shiNianValue10Tv.setTag("DayunShishenValue");

        // the remaining chart values are computed locally off the main thread
        Observable.create(new ObservableOnSubscribe<Bazi>() {
            @Override
            public void subscribe(ObservableEmitter<Bazi> emitter) throws Exception {
                // Runs on an io thread. The birthday is parsed again here, and the result is kept
                // in baziData as well as emitted.
                baziData = BaziFactory.getBaziFromPersonInfo(appContext, currentPerson.getName(), currentPerson.getGender(), DateUtils.getDateParse(currentPerson.getBirthday()).getTime(), true, currentPerson);
                emitter.onNext(baziData);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bazi>() {
            @Override
            public void accept(Bazi bazi) throws Exception {
                // Back on the main thread, so view updates are allowed here. This runs after
                // fillFromBean has already returned.
                riZhuWangRuoTv.setText(bazi.getRizhuWangruo());
                mingGongTv.setText(bazi.getMinggong());
                goldProgressBar.setProgress(bazi.getGoldProgress());
                woodProgressBar.setProgress(bazi.getWoodProgress());
                waterProgressBar.setProgress(bazi.getWaterProgress());
                fireProgressBar.setProgress(bazi.getFireProgress());
                earthProgressBar.setProgress(bazi.getEarthProgress());
                goldProgressTv.setText(bazi.getGoldProgressStr());
                woodProgressTv.setText(bazi.getWoodProgressStr());
                waterProgressTv.setText(bazi.getWaterProgressStr());
                fireProgressTv.setText(bazi.getFireProgressStr());
                earthProgressTv.setText(bazi.getEarthProgressStr());

                kongwang4Tv.setText(bazi.getNiankong());
                kongwang3Tv.setText(bazi.getYuekong());
                kongwang2Tv.setText(bazi.getRikong());
                kongwang1Tv.setText(bazi.getShikong());


                // The first decade and year cells are highlighted only once the computed values
                // have arrived.
                setSelect(dayun1Tv);
                setSelect(yearValue1Tv);
                setSelect(shiNianValue1Tv);
            }
        });
    }

    /**
     * Selects a decade and labels the ten year keys as start year + k over age + k, for k = 0 to
     * 9. Example: startYear 1995 and age 6 make key 3 read '1997' above '8'. Ends by filling the
     * month row for the decade's first year, which reads the dayunIndex set on the first line.
     */
    private void showDayunYears(int index, BaziPaipanBean paipanData) {
        dayunIndex = index;
        paipanData.getDaYun().get(index).getLiuNian();
        yearKey1Tv.setText(paipanData.getDaYun().get(index).getStartYear() + "\n" + paipanData.getDaYun().get(index).getAge());
        yearKey2Tv.setText((paipanData.getDaYun().get(index).getStartYear() + 1) + "\n" + (paipanData.getDaYun().get(index).getAge() + 1));
        yearKey3Tv.setText((paipanData.getDaYun().get(index).getStartYear() + 2) + "\n" + (paipanData.getDaYun().get(index).getAge() + 2));
        yearKey4Tv.setText((paipanData.getDaYun().get(index).getStartYear() + 3) + "\n" + (paipanData.getDaYun().get(index).getAge() + 3));
        yearKey5Tv.setText((paipanData.getDaYun().get(index).getStartYear() + 4) + "\n" + (paipanData.getDaYun().get(index).getAge() + 4));
        yearKey6Tv.setText((paipanData.getDaYun().get(index).getStartYear() + 5) + "\n" + (paipanData.getDaYun().get(index).getAge() + 5));
        yearKey7Tv.setText((paipanData.getDaYun().get(index).getStartYear() + 6) + "\n" + (paipanData.getDaYun().get(index).getAge() + 6));
        yearKey8Tv.setText((paipanData.getDaYun().get(index).getStartYear() + 7) + "\n" + (paipanData.getDaYun().get(index).getAge() + 7));
        yearKey9Tv.setText((paipanData.getDaYun().get(index).getStartYear() + 8) + "\n" + (paipanData.getDaYun().get(index).getAge() + 8));
        yearKey10Tv.setText((paipanData.getDaYun().get(index).getStartYear() + 9) + "\n" + (paipanData.getDaYun().get(index).getAge() + 9));
        setmDayunMonthValueTvByYear(0);
    }

    /**
     * Fills both value rows from the first ten liuNian entries of the given decade: shishen into
     * the yearValue cells and tgdz into the shiNianValue cells. The parameter shadows the
     * dayunIndex field, which stays unchanged; callers first pass the same index to
     * showDayunYears. The decade needs at least ten entries or get throws.
     */
    private void showLiuNianShiShen(int dayunIndex, BaziPaipanBean paipanData) {
        yearValue1Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(0).getShiShen());
        yearValue2Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(1).getShiShen());
        yearValue3Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(2).getShiShen());
        yearValue4Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(3).getShiShen());
        yearValue5Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(4).getShiShen());
        yearValue6Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(5).getShiShen());
        yearValue7Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(6).getShiShen());
        yearValue8Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(7).getShiShen());
        yearValue9Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(8).getShiShen());
        yearValue10Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(9).getShiShen());

        shiNianValue1Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(0).getTgdz());
        shiNianValue2Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(1).getTgdz());
        shiNianValue3Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(2).getTgdz());
        shiNianValue4Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(3).getTgdz());
        shiNianValue5Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(4).getTgdz());
        shiNianValue6Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(5).getTgdz());
        shiNianValue7Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(6).getTgdz());
        shiNianValue8Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(7).getTgdz());
        shiNianValue9Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(8).getTgdz());
        shiNianValue10Tv.setText(paipanData.getDaYun().get(dayunIndex).getLiuNian().get(9).getTgdz());


    }

    /**
     * Builds four spannable strings, one for each of alist[0] to alist[3]. Each is the tiangan
     * spans joined together for the zangGan indexes that HiddenStems returns for that entry. alist
     * needs at least four elements, and any beyond four are ignored.
     */
    public SpannableStringBuilder[] getZanGan(int[] alist) {
        SpannableStringBuilder[] zanGan = new SpannableStringBuilder[4];
        for (int pos = 0; pos < 4; pos++) {

            int[] zanganArray = HiddenStems.getZangGanArray(alist[pos]);
            SpannableStringBuilder sp = new SpannableStringBuilder();
            for (int i = 0; i < zanganArray.length; i++) {
                sp.append(EightCharFormatter.getTianganSpannableString(appContext, zanganArray[i], false));
            }
            zanGan[pos] = sp;
        }

        return zanGan;
    }


    /**
     * Reflows a '#'-joined value onto two lines: the first character of each part, a newline, then
     * the second character of each part. Example: 'AB#CD' → 'AC\nBD'. Without '#', each character
     * goes on its own line after a leading newline: 'AB' → '\nA\nB\n'.
     */
    public String getZhiShen(String zhishen) {

        StringBuffer zhiShenBuffer = new StringBuffer();
        if (zhishen.contains("#")) {
            String[] parts = zhishen.split("#");
            try {
                for (int i = 0; i < parts.length; i++) {
                    zhiShenBuffer.append(parts[i].charAt(0));
                }

                zhiShenBuffer.append("\n");

                for (int i = 0; i < parts.length; i++) {
                    zhiShenBuffer.append(parts[i].charAt(1));
                }
            } catch (Exception e) {
                // A part shorter than two characters makes charAt throw. Each part is then
                // appended on its own line after whatever the loops had already written.
                for (int i = 0; i < parts.length; i++) {
                    zhiShenBuffer.append(parts[i] + "\n");
                }
            }
        } else {
            zhiShenBuffer.append("\n");
            for (int i = 0; i < zhishen.length(); i++) {
                zhiShenBuffer.append(zhishen.charAt(i) + "\n");
            }

        }
        return zhiShenBuffer.toString();
    }

    /**
     * 可以将字符串按照固定长度分割俩
     */
    public static void chunkText(String name, String str) {
        // Walks str in windows of chunkSize characters, at most 100 of them. Example with length
        // 4500: slices [0,2000) and [2000,4000), then end 6000 ≥ 4500 gives [4000,4500) and the
        // loop stops.
        int length = str.length();
        int start = 0;
        int end = chunkSize;
        int i = 0;
        // With the cap of 100 steps at 2000 characters each, a string longer than 200,000
        // characters stops before its end.
        for (; i < 100; ++i) {
            if (length <= end) {
                str.substring(start, length);
                break;
            }

            str.substring(start, end);
            start = end;
            end = chunkSize + end;
        }
    }

    /**
     * A static field set at class initialization, so chunkText sees 2000 even though the field is
     * declared after the method.
     */
    private static int chunkSize = 2000;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerListener in onCreate, so a destroyed fragment no longer receives
        // onUpdataUser.
        UserTools.unRegisterListener(this);
    }

    /**
     * Reloads the default person and rebuilds the chart. It runs on first view creation and on
     * every user change, and it does not reset paipanData or selectedViews.
     */
    public void refreshData() {
        currentPerson = UserTools.getDefaultPerson(appContext);


        initChartData();
    }


    /**
     * Highlights tv within its tag group. Every earlier entry whose tag is the same object as tv's
     * tag goes back to black text on the plain background. Then tv gets
     * eightcharacters_color_backgroud as its text colour and bgColor as its background. The tags
     * are string literals, and equal literals are interned, so == matches within a group.
     */
    public void setSelect(TextView tv) {
        for (int i = 0; i < selectedViews.size(); i++) {
            if (tv.getTag() == selectedViews.get(i).getTag()) {
                selectedViews.get(i).setTextColor(getResources().getColor(R.color.oms_mmc_black));
                selectedViews.get(i).setBackgroundColor(getResources().getColor(R.color.eightcharacters_color_backgroud));
            }
        }
        tv.setTextColor(getResources().getColor(R.color.eightcharacters_color_backgroud));
        tv.setBackgroundColor(bgColor);
        // Added even when already present, so the list only grows.
        selectedViews.add(tv);

    }

    @Override
    public void onClick(View v) {
        // First chain. A row cell opens the intro dialog on page 0 (shishen), 1 (zangGan), 2
        // (naYin), 3 (diShi), 4 (taiYuan), 5 (mingGong) or 6 (riKong), and next page goes to
        // PageScrollHelper. show() is called before the page is chosen.
        if (v.getId() == R.id.shishen_1_textView_xingtian_mingpan_graphic || v.getId() == R.id.shishen_2_textView_xingtian_mingpan_graphic
                || v.getId() == R.id.shishen_3_textView_xingtian_mingpan_graphic || v.getId() == R.id.shishen_4_textView_xingtian_mingpan_graphic) {
            introDialog.show();
            introDialog.updateBaziIntroduction(0);
        } else if (v.getId() == R.id.zanggan_1_textView_xingtian_mingpan_graphic || v.getId() == R.id.zanggan_2_textView_xingtian_mingpan_graphic
                || v.getId() == R.id.zanggan_3_textView_xingtian_mingpan_graphic || v.getId() == R.id.zanggan_4_textView_xingtian_mingpan_graphic) {
            introDialog.show();
            introDialog.updateBaziIntroduction(1);
        } else if (v.getId() == R.id.nayin_1_textView_xingtian_mingpan_graphic || v.getId() == R.id.nayin_2_textView_xingtian_mingpan_graphic
                || v.getId() == R.id.nayin_3_textView_xingtian_mingpan_graphic || v.getId() == R.id.nayin_4_textView_xingtian_mingpan_graphic) {
            introDialog.show();
            introDialog.updateBaziIntroduction(2);
        } else if (v.getId() == R.id.dishi_1_textView_xingtian_mingpan_graphic || v.getId() == R.id.dishi_2_textView_xingtian_mingpan_graphic
                || v.getId() == R.id.dishi_3_textView_xingtian_mingpan_graphic || v.getId() == R.id.dishi_4_textView_xingtian_mingpan_graphic) {
            introDialog.show();
            introDialog.updateBaziIntroduction(3);
        } else if (v.getId() == R.id.taiyuan_textView_xingtian_mingpan_graphic) {
            introDialog.show();
            introDialog.updateBaziIntroduction(4);
        } else if (v.getId() == R.id.minggong_textView_xingtian_mingpan_graphic) {
            introDialog.show();
            introDialog.updateBaziIntroduction(5);
        } else if (v.getId() == R.id.rikong_textView_xingtian_mingpan_graphic) {
            introDialog.show();
            introDialog.updateBaziIntroduction(6);
        } else if (v.getId() == R.id.bazi_next_page) {
            PageScrollHelper.setBaseNextPage(this);
        }

        // Second chain, separate from the first: the age or dayun cell of column N picks decade
        // N-1. The tables refresh only when network data exists, but the highlight always moves.
        // The year highlight returns to year 1 because a new decade opens on its first year.
        if (v.getId() == R.id.age_1_textView_xingtian_mingpan_graphic || v.getId() == R.id.dayun_1_textView_xingtian_mingpan_graphic) {
            if (paipanData != null) {
                showDayunYears(0, paipanData);
                showLiuNianShiShen(0, paipanData);
            }
            setSelect(dayun1Tv);
            setSelect(yearValue1Tv);
            setSelect(shiNianValue1Tv);
        } else if (v.getId() == R.id.age_2_textView_xingtian_mingpan_graphic || v.getId() == R.id.dayun_2_textView_xingtian_mingpan_graphic) {
            if (paipanData != null) {
                showDayunYears(1, paipanData);
                showLiuNianShiShen(1, paipanData);
            }
            setSelect(dayun2Tv);
            setSelect(yearValue1Tv);
            setSelect(shiNianValue1Tv);
        } else if (v.getId() == R.id.age_3_textView_xingtian_mingpan_graphic || v.getId() == R.id.dayun_3_textView_xingtian_mingpan_graphic) {
            if (paipanData != null) {
                showDayunYears(2, paipanData);
                showLiuNianShiShen(2, paipanData);
            }
            setSelect(dayun3Tv);
            setSelect(yearValue1Tv);
            setSelect(shiNianValue1Tv);
        } else if (v.getId() == R.id.age_4_textView_xingtian_mingpan_graphic || v.getId() == R.id.dayun_4_textView_xingtian_mingpan_graphic) {
            if (paipanData != null) {
                showDayunYears(3, paipanData);
                showLiuNianShiShen(3, paipanData);
            }
            setSelect(dayun4Tv);
            setSelect(yearValue1Tv);
            setSelect(shiNianValue1Tv);
        } else if (v.getId() == R.id.age_5_textView_xingtian_mingpan_graphic || v.getId() == R.id.dayun_5_textView_xingtian_mingpan_graphic) {
            if (paipanData != null) {
                showDayunYears(4, paipanData);
                showLiuNianShiShen(4, paipanData);
            }
            setSelect(dayun5Tv);
            setSelect(yearValue1Tv);
            setSelect(shiNianValue1Tv);
        } else if (v.getId() == R.id.age_6_textView_xingtian_mingpan_graphic || v.getId() == R.id.dayun_6_textView_xingtian_mingpan_graphic) {
            if (paipanData != null) {
                showDayunYears(5, paipanData);
                showLiuNianShiShen(5, paipanData);
            }
            setSelect(dayun6Tv);
            setSelect(yearValue1Tv);
            setSelect(shiNianValue1Tv);
        } else if (v.getId() == R.id.age_7_textView_xingtian_mingpan_graphic || v.getId() == R.id.dayun_7_textView_xingtian_mingpan_graphic) {
            if (paipanData != null) {
                showDayunYears(6, paipanData);
                showLiuNianShiShen(6, paipanData);
            }
            setSelect(dayun7Tv);
            setSelect(yearValue1Tv);
            setSelect(shiNianValue1Tv);
        } else if (v.getId() == R.id.age_8_textView_xingtian_mingpan_graphic || v.getId() == R.id.dayun_8_textView_xingtian_mingpan_graphic) {
            if (paipanData != null) {
                showDayunYears(7, paipanData);
                showLiuNianShiShen(7, paipanData);
            }
            setSelect(dayun8Tv);
            setSelect(yearValue1Tv);
            setSelect(shiNianValue1Tv);
        }

        // Third chain: any of the three cells in year column N selects year N-1. It highlights
        // both value cells and refills the month row using the current dayunIndex. Without
        // paipanData the month call returns at once.
        if (v.getId() == R.id.tv_year_key_1 || v.getId() == R.id.tv_year_value_1 || v.getId() == R.id.tv_shinian_value_1) {
            setSelect(yearValue1Tv);
            setSelect(shiNianValue1Tv);
            setmDayunMonthValueTvByYear(0);
        } else if (v.getId() == R.id.tv_year_key_2 || v.getId() == R.id.tv_year_value_2 || v.getId() == R.id.tv_shinian_value_2) {
            setSelect(yearValue2Tv);
            setSelect(shiNianValue2Tv);
            setmDayunMonthValueTvByYear(1);
        } else if (v.getId() == R.id.tv_year_key_3 || v.getId() == R.id.tv_year_value_3 || v.getId() == R.id.tv_shinian_value_3) {
            setSelect(yearValue3Tv);
            setSelect(shiNianValue3Tv);
            setmDayunMonthValueTvByYear(2);
        } else if (v.getId() == R.id.tv_year_key_4 || v.getId() == R.id.tv_year_value_4 || v.getId() == R.id.tv_shinian_value_4) {
            setSelect(yearValue4Tv);
            setSelect(shiNianValue4Tv);
            setmDayunMonthValueTvByYear(3);
        } else if (v.getId() == R.id.tv_year_key_5 || v.getId() == R.id.tv_year_value_5 || v.getId() == R.id.tv_shinian_value_5) {
            setSelect(yearValue5Tv);
            setSelect(shiNianValue5Tv);
            setmDayunMonthValueTvByYear(4);
        } else if (v.getId() == R.id.tv_year_key_6 || v.getId() == R.id.tv_year_value_6 || v.getId() == R.id.tv_shinian_value_6) {
            setSelect(yearValue6Tv);
            setSelect(shiNianValue6Tv);
            setmDayunMonthValueTvByYear(5);
        } else if (v.getId() == R.id.tv_year_key_7 || v.getId() == R.id.tv_year_value_7 || v.getId() == R.id.tv_shinian_value_7) {
            setSelect(yearValue7Tv);
            setSelect(shiNianValue7Tv);
            setmDayunMonthValueTvByYear(6);
        } else if (v.getId() == R.id.tv_year_key_8 || v.getId() == R.id.tv_year_value_8 || v.getId() == R.id.tv_shinian_value_8) {
            setSelect(yearValue8Tv);
            setSelect(shiNianValue8Tv);
            setmDayunMonthValueTvByYear(7);
        } else if (v.getId() == R.id.tv_year_key_9 || v.getId() == R.id.tv_year_value_9 || v.getId() == R.id.tv_shinian_value_9) {
            setmDayunMonthValueTvByYear(8);
            setSelect(yearValue9Tv);
            setSelect(shiNianValue9Tv);
        } else if (v.getId() == R.id.tv_year_key_10 || v.getId() == R.id.tv_year_value_10 || v.getId() == R.id.tv_shinian_value_10) {
            setmDayunMonthValueTvByYear(9);
            setSelect(yearValue10Tv);
            setSelect(shiNianValue10Tv);
        } else if (v == closeBtn) {
            // The banner leaves the layout, and nothing in this class brings it back.
            dragContent.setVisibility(View.GONE);
        } else if (v == floatImage) {
            // Opens an online page through NotificationActivity, using the application context.
            NotificationActivity.gotoOnlineListPage(BaseApplication.getContext(),
                    "https://h5.askonline.example/quickStep1",
                    false, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes visibility to onVisible for scan timing and logs an event whenever the page
        // becomes visible. The guide is resumed on every change, whether shown or hidden.
        super.setUserVisibleHint(isVisibleToUser);
        onVisible(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getContext(), "V308_professional_chart_Click");
        }

        if (guideView != null) {
            guideView.onResume();
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Every scroll event passes the position to the shared page helper.
        PageScrollHelper.setTopAndBottom(this, v, scrollY, 0x25);


        if (contentHeight == -1) {
            // Measured once from the first child, which is the scroll content, so later size
            // changes are not picked up.
            contentHeight = v.getChildAt(0).getMeasuredHeight();
        }


        // The tip shows when scrolling down past 40% of the content height, if it has not yet been
        // shown in this instance, for the sample person when they are the only contact. Example:
        // content of 5000 px gives a threshold of 2000 px.
        if (scrollY - oldScrollY > 0 && scrollY > contentHeight / 2.5 && !shiliDialogShown && UserTools.isSamplePerson(appContext) && UserTools.loadAllContactsSize(getContext()) == 1) {
            int times = prefs.getInt("shili_dialog_show_times", 0);
            // The stored counter allows two showings in total. After that the key stays at 2 and
            // the dialog is not shown again.
            if (times < 2) {
                new LiShiTipDialog(getActivity()).show();
                prefs.edit().putInt("shili_dialog_show_times", times + 1).apply();
                shiliDialogShown = true;
            }
        }

        // Hides the guide once GuideUtils reports that the scroll is past its height. Nothing here
        // shows it again.
        if (guideView != null && GuideUtils.isHideHeight(scrollY)) {
            guideView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onUpdataUser() {
        // A user change rebuilds the whole chart through refreshData.
        refreshData();
    }

    @Override
    public void onVisible(boolean isVisibleToUser) {
        // Start and end use the same label, so the two timing calls pair up.
        if (isVisibleToUser) {
            ClickLog.scanStart("图文命盘");
        } else {
            ClickLog.scanEnd("图文命盘");
        }
    }

    /**
     * Fills the month row for year index 0 to 9 of the decade in dayunIndex, one tgdz per cell. At
     * least eleven month entries are needed. The twelfth cell is blanked when only eleven exist,
     * so no value from an earlier year is left there.
     */
    public void setmDayunMonthValueTvByYear(int index) {
        if (paipanData == null) {
            return;
        }
        BaziPaipanBean.DaYunBean.LiuNianBean liuuNianBeans = paipanData.getDaYun().get(dayunIndex).getLiuNian().get(index);

        monthValue1Tv.setText(liuuNianBeans.getLiuYue().get(0).getTgdz());
        monthValue2Tv.setText(liuuNianBeans.getLiuYue().get(1).getTgdz());
        monthValue3Tv.setText(liuuNianBeans.getLiuYue().get(2).getTgdz());
        monthValue4Tv.setText(liuuNianBeans.getLiuYue().get(3).getTgdz());
        monthValue5Tv.setText(liuuNianBeans.getLiuYue().get(4).getTgdz());
        monthValue6Tv.setText(liuuNianBeans.getLiuYue().get(5).getTgdz());
        monthValue7Tv.setText(liuuNianBeans.getLiuYue().get(6).getTgdz());
        monthValue8Tv.setText(liuuNianBeans.getLiuYue().get(7).getTgdz());
        monthValue9Tv.setText(liuuNianBeans.getLiuYue().get(8).getTgdz());
        monthValue10Tv.setText(liuuNianBeans.getLiuYue().get(9).getTgdz());
        monthValue11Tv.setText(liuuNianBeans.getLiuYue().get(10).getTgdz());
        if (liuuNianBeans.getLiuYue().size() > 11) {
            monthValue12Tv.setText(liuuNianBeans.getLiuYue().get(11).getTgdz());
        } else {
            monthValue12Tv.setText("");
        }

    }

}
