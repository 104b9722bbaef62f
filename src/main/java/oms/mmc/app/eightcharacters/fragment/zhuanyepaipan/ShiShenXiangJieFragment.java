/*
 * Shows the Ten Gods (十神) detail page of a birth chart. Unpaid, non-sample users see a pay panel;
 * otherwise the four pillar texts and the 地势 texts are filled in. refresh() picks which panel is
 * shown and starts loading content. Pillar texts come from the shared chart bean if present;
 * otherwise a server request and four background reads of bundled XML files both write into the
 * same TextViews, so whichever finishes last is what stays on screen. A successful payment or a
 * user change calls refresh() again.
 */
package oms.mmc.app.eightcharacters.fragment.zhuanyepaipan;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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

import mmc.sdk.apiBean.BaZiPaiPanBean;
import mmc.sdk.crypto.CryptoUtils;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.callback.FragmentChangeListener;
import oms.mmc.app.eightcharacters.contact.BaziApi;
import oms.mmc.app.eightcharacters.entity.bean.BannerBean;
import oms.mmc.app.eightcharacters.entity.bean.DiShiMimiBean;
import oms.mmc.app.eightcharacters.entity.bean.ShiShenBean;
import oms.mmc.app.eightcharacters.fragment.base.BaseFragment;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.DishiCalculator;
import oms.mmc.app.eightcharacters.tools.GuideHelper;
import oms.mmc.app.eightcharacters.tools.GuideUtils;
import oms.mmc.app.eightcharacters.tools.OnlineConfigUtils;
import oms.mmc.app.eightcharacters.tools.PageScrollHelper;
import oms.mmc.app.eightcharacters.tools.ShishenUtils;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.tools.WuxingUtils;
import oms.mmc.app.eightcharacters.tools.XmlContentReader;
import oms.mmc.numerology.Lunar;

import org.json.JSONObject;

/**
 * 十神详解
 */
public class ShiShenXiangJieFragment extends BaseFragment implements View.OnClickListener, VisibilityListener {

    /**
     * 内容布局
     */
    private LinearLayout contentLayout;
    /**
     * 支付布局
     */
    private LinearLayout payLayout;
    /**
     * 年主的十神
     */
    private TextView nianZhuText;
    /**
     * 月主的十神
     */
    private TextView yueZhuText;
    /**
     * 日主的十神
     */
    private TextView riZhuText;
    /**
     * 时主的十神
     */
    private TextView shiZhuText;
    /**
     * 幼年的地势
     */
    private TextView diShiYouNianText;
    /**
     * 青年的地势
     */
    private TextView diShiQingNianText;
    /**
     * 中年的地势
     */
    private TextView diShiZhongNianText;
    /**
     * 老年的地势
     */
    private TextView diShiLaoNianText;
    /**
     * 开运吉色
     */
    private TextView diShiJiSeText;
    /**
     * 忌运凶色
     */
    private TextView diShiXiongSeText;
    /**
     * Its clicks are told apart by identity in onClick, which starts the Ten Gods purchase for the
     * current person.
     */
    private Button payButton;
    /**
     * Its scroll listener is this fragment, whose onScrollChange checks whether the view has
     * reached the bottom.
     */
    private NestedScrollView scrollView;
    /**
     * The product list is handed to GuideHelper together with the static page callback.
     */
    private RecyclerView productList;
    /**
     * 底部横幅图片
     */
    private ImageView bottomImage;
    /**
     * 点击底部图片时打开的地址
     */
    private String bannerAction;

    /**
     * Static, so every instance shares it, and each getInstance call replaces the callback that
     * all existing instances will use when initViews passes it to GuideHelper.
     */
    private static FragmentChangeListener pageCallback;

    /**
     * Creates the fragment with no arguments Bundle; the callback is kept only in the static field
     * above.
     */
    public static ShiShenXiangJieFragment getInstance(FragmentChangeListener pageCallback2) {
        ShiShenXiangJieFragment shiShenXiangJieFragment = new ShiShenXiangJieFragment();
        ShiShenXiangJieFragment.pageCallback = pageCallback2;
        return shiShenXiangJieFragment;
    }

    /**
     * initViews must run before refresh(), because refresh() and switchPayState read the layouts
     * and TextViews that initViews looks up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Default target for the bottom banner; initViews replaces it only when the online banner
        // config gives a non-empty action and image URL.
        bannerAction = AppConstants.YQW_SHISHNE;
        initViews(view);
        refresh();
        // The guide view is added after content loading has started, so it sits on top of the
        // already inflated layout.
        downGuideView = GuideUtils.addGulde(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout_* attributes are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.bazi_person_analyze_profession_shishenxiangjie, null);
        return rootView;
    }

    /**
     * 初始化View
     */
    private void initViews(View view) {
        contentLayout = view.findViewById(R.id.baZiPersonAnalyzeProfessionShiShenContent);
        payLayout = view.findViewById(R.id.baZiPersonAnalyzeProfessionShiShenFuFeiView);

        nianZhuText = view.findViewById(R.id.baZiPersonAnalyzeProfessionShiShenNianZhu);
        yueZhuText = view.findViewById(R.id.baZiPersonAnalyzeProfessionShiShenYueZhu);
        riZhuText = view.findViewById(R.id.baZiPersonAnalyzeProfessionShiShenRiZhu);
        shiZhuText = view.findViewById(R.id.baZiPersonAnalyzeProfessionShiShenShiZhu);

        diShiYouNianText = view.findViewById(R.id.baZiPersonAnalyzeProfessionDiShiYouNian);
        diShiZhongNianText = view.findViewById(R.id.baZiPersonAnalyzeProfessionDiShiZhongNian);
        diShiQingNianText = view.findViewById(R.id.baZiPersonAnalyzeProfessionDiShiQingNian);
        diShiLaoNianText = view.findViewById(R.id.baZiPersonAnalyzeProfessionDiShiLaoNian);
        diShiJiSeText = view.findViewById(R.id.baZiPersonAnalyzeProfessionDiShiJiSe);
        diShiXiongSeText = view.findViewById(R.id.baZiPersonAnalyzeProfessionDiShiXiongSe);

        scrollView = view.findViewById(R.id.baZiPersonAnalyzeProfessionShiShenNestedScrollView);
        // This fragment receives the scroll events in onScrollChange, which calls super first.
        scrollView.setOnScrollChangeListener(this);

        TextView buy_persons = view.findViewById(R.id.baZiPayDialogViewCountShiShen);
        // Buyer count read from shared preferences as a string; when the key is absent the fixed
        // default string is shown, inserted into the localized format.
        String persons = sp.getString("shishen_buy_persons", "135677");
        buy_persons.setText(String.format(getString(R.string.bazi_person_analyze_caiyun_fufei_submit_persons), persons));

        productList = view.findViewById(R.id.bazi_mingpan_product_list);
        payButton = view.findViewById(R.id.baZiPersonAnalyzeProfessionShiShenFuFeiButton);
        payButton.setOnClickListener(this);
        FrameLayout parentBoxFl = view.findViewById(R.id.parentBoxFl);


        //小程序下方图片

        try {

            bottomImage = view.findViewById(R.id.yqwBottomImg);

            // Sample (example) people never see the banner, but a banner config with both values
            // can still load an image into the hidden view.
            if (getGlobalPersonMap2().getIsExample()) {
                bottomImage.setVisibility(View.GONE);
            }


            // Decision table for the banner: a null config leaves the image visible with the
            // default action; a config that is hidden, has a null field or an empty field hides
            // the image; only show=true with a non-empty action and image URL switches the action
            // and loads the URL with Glide.
            BannerBean banner = OnlineConfigUtils.getOnlineBanner("shishenBanner");

            if (banner != null) {
                if (banner.isShow()) {
                    if ((banner.getAction() != null) && (banner.getImgUrl() != null)) {
                        if (!banner.getAction().isEmpty() && !banner.getImgUrl().isEmpty()) {
                            bannerAction = banner.getAction();
                            Glide.with(getActivity()).load(banner.getImgUrl()).into(bottomImage);

                        } else {
                            bottomImage.setVisibility(View.GONE);

                        }
                    } else {
                        bottomImage.setVisibility(View.GONE);

                    }
                } else {
                    bottomImage.setVisibility(View.GONE);
                }
            }


        } catch (Exception e) {
            // Any failure while reading the config or loading the image hides the banner rather
            // than leaving a broken image.
            bottomImage.setVisibility(View.GONE);
        }

        view.findViewById(R.id.bazi_previous_page).setOnClickListener(this);
        // This is the last page, so the next-page button is made invisible while still taking up
        // its space.
        view.findViewById(R.id.bazi_next_page).setVisibility(View.INVISIBLE);

        // Uses the application context, so the helper does not hold on to the activity.
        GuideHelper.getInstance(productList).setData(getActivity().getApplicationContext(), pageCallback);
        bottomImage.setOnClickListener(this);
    }


    /**
     * Three targets: the pay button and the bottom image are matched by reference, and the
     * previous-page button by its id.
     */
    @Override
    public void onClick(final View v) {
        if (v == payButton) {
            ContactWrapper person = getGlobalPersonMap2();
            // The pay service is fetched lazily and kept in the inherited field for later clicks;
            // if it still cannot be obtained, a toast is shown and no purchase starts.
            if (mPayService == null) {
                mPayService = getPayService2();
            }
            if (mPayService == null) {
                Toast.makeText(getActivity(), getString(R.string.bazi_error_pay_text), Toast.LENGTH_SHORT).show();
                return;
            }
            // Registering this fragment as the pay listener is what routes a completed order to
            // onPaySuccess, which calls refresh() to reveal the content.
            mPayService.setVersionPayListener(this);
            mPayService.goToPayShiShenXiangJie(person);
            //event
            MobclickAgent.onEvent(BaseApplication.getContext(), "V308_professional_shishen_calculation_Click");
        } else if (v.getId() == R.id.bazi_previous_page) {
            PageScrollHelper.setBasePerviousPage(this);
        } else if (v == bottomImage) {
            // Opens the banner target held in bannerAction, either the default constant or the
            // online override chosen in initViews.
            NotificationActivity.gotoOnlineListPage(BaseApplication.getContext(), bannerAction,false,true);
        }
    }

    /**
     * Visibility changes feed onVisible for view-time logging; an analytics event is sent only
     * when the page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisible(isVisibleToUser);
        //event
        if (isVisibleToUser) MobclickAgent.onEvent(getContext(), "V308_professional_shishen_Click");

    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Without an order record nothing changes: neither panel is switched and no content loads.
        ContactPurchase order = getPersonOrderMap();
        if (order == null) return;
        // 判断是否是示例排盘
        boolean isSamplePerson = UserTools.isSamplePerson(mContext);
        // The pay panel is shown only when the Ten Gods item is not bought and the person is not
        // the sample; for example, a bought order or the sample person both lead to the content
        // branch.
        if (!order.isBuyShiShenXiangJie() && !isSamplePerson) {
            switchPayState(true);
        } else {
            loadLocalShiShen();
            loadDiShiMiMi();
            switchPayState(false);
        }
    }

    /**
     * 切换付费布局
     *
     * @param status true 显示付费布局，false 显示内容布局
     */
    private void switchPayState(boolean status) {
        // Keeps exactly one of the two panels visible; true shows the pay panel, false shows the
        // content.
        contentLayout.setVisibility(status ? View.GONE : View.VISIBLE);
        payLayout.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    /**
     * 读取本地的十神详解
     */
    private void loadLocalShiShen() {
        // Static chart data shared through BaZiMainActivity; when it is null, the text comes from
        // the server and the bundled XML instead.
        BaZiPaiPanBean baZiPaiPanBean = BaZiMainActivity.baZiPaiPanBean;
        if (baZiPaiPanBean != null) {
            BaZiPaiPanBean.DataBean.ShiShenJieShuoBean shiShenJieShuoBean = baZiPaiPanBean.getData().getShiShenJieShuo();
            showShiShenJieShuo(shiShenJieShuoBean);
        } else {
            // Reached only when no chart bean has been loaded yet.
            loadOnlineShiShen();
        }
    }

    /**
     * 显示本地结果
     */
    private void showShiShenJieShuo(BaZiPaiPanBean.DataBean.ShiShenJieShuoBean shiShenJieShuoBean) {
        // Each pillar is shown as stem text, branch text and 论命 text, one per line, so the three
        // getters must be non-null for concat to work.
        String nianZhuSHiShen = shiShenJieShuoBean.getUserNianganTv().concat("\n")
                .concat(shiShenJieShuoBean.getUserNianzhiTv()).concat("\n")
                .concat(shiShenJieShuoBean.getUserNianzhuLunmingTv());
        nianZhuText.setText(nianZhuSHiShen);

        String yueZhuShiShen = shiShenJieShuoBean.getUserYueganTv().concat("\n")
                .concat(shiShenJieShuoBean.getUserYuezhiTv()).concat("\n")
                .concat(shiShenJieShuoBean.getUserYuezhuLunmingTv());
        yueZhuText.setText(yueZhuShiShen);


        // The day pillar uses only the branch text, matching loadRiZhuShiShen, which also reads a
        // single part.
        riZhuText.setText(shiShenJieShuoBean.getUserRizhiTv());

        String shiZhuShiShen = shiShenJieShuoBean.getUserShiganTv().concat("\n")
                .concat(shiShenJieShuoBean.getUserShizhiTv()).concat("\n")
                .concat(shiShenJieShuoBean.getUserShizhuLunmingTv());
        shiZhuText.setText(shiZhuShiShen);
    }

    /**
     * 加载在线的十神详解，并读取本地数据文件中的十神内容
     */
    private void loadOnlineShiShen() {
        // The default person supplies the name, birthday and gender for the request; the chart for
        // the XML reads comes separately from getUserLunar.
        ContactWrapper person = UserTools.getDefaultPerson(mContext);

        // Gender code 1 maps to "male"; every other value, including unknown codes, maps to
        // "female".
        String sex = person.getGender() == 1 ? "male" : "female";

        // The request runs in parallel with the four local XML loads started below, and each
        // result overwrites the same TextViews.
        BaziApi.getYunChenREquest(person.getName(), person.getBirthday(), sex, "2020", "ShiShenXiangJie", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A null response or an empty body is ignored, leaving the current texts in place.
                if (response == null) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }

                Gson gson = new Gson();
                String body = response.body();
                ShiShenBean shiShenBean;

                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String string = jsonObject.getString("data");


                    // The "data" field holds ciphertext. It is decrypted before Gson parsing; a
                    // missing field, a reply that does not decrypt or parse, or a missing section
                    // is caught just below and leaves the texts as they were.
                    String data = CryptoUtils.decryptData(string, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");

                    shiShenBean = gson.fromJson(data, ShiShenBean.class);


                    // Each pillar's list entries are joined with no separator and read as HTML, so
                    // any line breaks must come from markup inside the entries.
                    StringBuffer nianZhuBuffer = new StringBuffer();
                    for (int i = 0; i < shiShenBean.getShi_shen_xiang_jie().getNian_zhu().size(); i++) {
                        String nianZhu = shiShenBean.getShi_shen_xiang_jie().getNian_zhu().get(i);
                        nianZhuBuffer.append(nianZhu);
                    }
                    nianZhuText.setText(Html.fromHtml(nianZhuBuffer.toString()));

                    StringBuffer yueZhuBuffer = new StringBuffer();
                    for (int i = 0; i < shiShenBean.getShi_shen_xiang_jie().getYue_zhu().size(); i++) {
                        String yueZhu = shiShenBean.getShi_shen_xiang_jie().getYue_zhu().get(i);
                        yueZhuBuffer.append(yueZhu);
                    }
                    yueZhuText.setText(Html.fromHtml(yueZhuBuffer.toString()));

                    StringBuffer riZhuBuffer = new StringBuffer();
                    for (int i = 0; i < shiShenBean.getShi_shen_xiang_jie().getRi_zhu().size(); i++) {
                        String riZhu = shiShenBean.getShi_shen_xiang_jie().getRi_zhu().get(i);
                        riZhuBuffer.append(riZhu);
                    }
                    riZhuText.setText(Html.fromHtml(riZhuBuffer.toString()));

                    StringBuffer shiZhuBuffer = new StringBuffer();
                    for (int i = 0; i < shiShenBean.getShi_shen_xiang_jie().getShi_zhu().size(); i++) {
                        String shiZhu = shiShenBean.getShi_shen_xiang_jie().getShi_zhu().get(i);
                        shiZhuBuffer.append(shiZhu);
                    }
                    shiZhuText.setText(Html.fromHtml(shiZhuBuffer.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                // A cached reply is handled exactly like a fresh one, so the texts may be set
                // twice: first from the cache, then from the network.
                onSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });

        // The day stem (日干) is computed once and passed to each pillar loader, since every Ten
        // Gods index is taken relative to it.
        Lunar lunar = UserTools.getUserLunar(mContext);
        int rigan = WuxingUtils.getRigan(lunar);
        // The four loads run on io threads and each finishes on the main thread on its own, so
        // their order of completion is not fixed.
        loadNianZhuShiShen(lunar, rigan);
        loadYueZhuShiShen(lunar, rigan);
        loadRiZhuShiShen(lunar, rigan);
        loadShiZhuShiShen(lunar, rigan);
    }

    /**
     * 加载年柱十神
     * @param riGan 日干
     */
    private void loadNianZhuShiShen(final Lunar lunar, final int riGan) {
        // The lookup runs off the main thread because XmlContentReader parses an asset file; only
        // the TextView update comes back to the main thread.
        Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(ObservableEmitter<String[]> emitter) throws Exception {
                int niangan = WuxingUtils.getNiangan(lunar);
                int nianzhi = WuxingUtils.getNianzhi(lunar);
                int nianganShishenIndex = ShishenUtils.getNianganShishenIndex(riGan, niangan);
                int nianzhiShishenIndex = ShishenUtils.getNianzhiShishenIndex(riGan, nianzhi);
                // XML keys are the Ten Gods index followed by a part digit (0 for year stem, 1 for
                // year branch); with indices 3 and 7 the keys are "30" and "71", and the combined
                // key for the second file is "37".
                String[] contents = getShiShenContents(nianganShishenIndex + "0", nianzhiShishenIndex + "1",
                        nianganShishenIndex + "" + nianzhiShishenIndex);
                emitter.onNext(contents);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String[]>() {
                    @Override
                    public void accept(String[] values) throws Exception {
                        String concat = formatThreeParts(values);
                        nianZhuText.setText(concat);
                    }
                });
    }

    /**
     * 加载月柱十神
     * @param riGan 日干
     */
    private void loadYueZhuShiShen(final Lunar lunar, final int riGan) {
        // Same pattern as the year pillar, but using the month stem and branch indices.
        Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(ObservableEmitter<String[]> emitter) throws Exception {
                int yuegan = WuxingUtils.getYuegan(lunar);
                int yuezhi = WuxingUtils.getYuezhi(lunar);
                int yueganShishenIndex = ShishenUtils.getYueganShishenIndex(riGan, yuegan);
                int yuezhiShishenIndex = ShishenUtils.getYuezhiShishenIndex(riGan, yuezhi);
                // Month keys use part digits 2 (stem) and 3 (branch); for example, indices 2 and 5
                // give "22", "53" and the combined key "25".
                String[] contents = getShiShenContents(yueganShishenIndex + "2", yuezhiShishenIndex + "3",
                        yueganShishenIndex+""+yuezhiShishenIndex);
                emitter.onNext(contents);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String[]>() {
                    @Override
                    public void accept(String[] values) throws Exception {
                        String concat = formatThreeParts(values);
                        yueZhuText.setText(concat);
                    }
                });
    }

    /**
     * 加载日柱十神
     * @param riGan 日干
     */
    private void loadRiZhuShiShen(final Lunar lunar, final int riGan) {
        // The day pillar has only a branch part, so it emits a single string instead of an array.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                int rizhi = WuxingUtils.getRizhi(lunar);
                int rizhiShishenIndex = ShishenUtils.getRizhiShishenIndex(riGan, rizhi);
                // Part digit 4 marks the day branch; an index of 6 reads key "64" from the first
                // XML file.
                String content = XmlContentReader.getNeedContent(mContext, "paipan_data_bazimingyun_shishen.xml", rizhiShishenIndex + "4");
                emitter.onNext(content);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String values) throws Exception {
                        String concat = formatSinglePart(values);
                        riZhuText.setText(concat);
                    }
                });
    }

    /**
     * 加载时柱十神
     * @param riGan 日干
     */
    private void loadShiZhuShiShen(final Lunar lunar, final int riGan) {
        // Same pattern as the year pillar, but using the hour stem and branch indices.
        Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(ObservableEmitter<String[]> emitter) throws Exception {
                int shigan = WuxingUtils.getShigan(lunar);
                int shizhi = WuxingUtils.getShizhi(lunar);
                int shiganShishenIndex = ShishenUtils.getShiganShishenIndex(riGan, shigan);
                int shizhiShishenIndex = ShishenUtils.getShizhiShishenIndex(riGan, shizhi);
                // Hour keys use part digits 5 (stem) and 6 (branch); for example, indices 1 and 8
                // give "15", "86" and the combined key "18".
                String[] contents = getShiShenContents(shiganShishenIndex + "5", shizhiShishenIndex + "6",
                        shiganShishenIndex+""+shizhiShishenIndex);
                emitter.onNext(contents);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String[]>() {
                    @Override
                    public void accept(String[] values) throws Exception {
                        String concat = formatThreeParts(values);
                        shiZhuText.setText(concat);
                    }
                });
    }

    /**
     * Needs at least three entries, or indexing throws; each entry is put on its own line after
     * the indent string resource, and the spans are dropped because a plain String is returned.
     */
    private String formatThreeParts(String[] values) {
        String spaceString = mContext.getResources().getString(R.string.bazi_kongge_fuhao);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(spaceString).append(values[0]).append("\n")
                .append(spaceString).append(values[1]).append("\n")
                .append(spaceString).append(values[2]);
        return builder.toString();
    }

    /**
     * Single-line version of formatThreeParts, used for the day pillar.
     */
    private String formatSinglePart(String values) {
        String spaceString = mContext.getResources().getString(R.string.bazi_kongge_fuhao);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(spaceString).append(values);
        return builder.toString();
    }

    /**
     * Stem and branch texts come from the first XML file, while the combined stem-branch text
     * comes from the second file; the returned array keeps the order that formatThreeParts prints.
     */
    private String[] getShiShenContents( String shiganId, String shizhiId, String id ) {
        String content01 = XmlContentReader.getNeedContent(mContext, "paipan_data_bazimingyun_shishen.xml", shiganId + "");
        String content02 = XmlContentReader.getNeedContent(mContext, "paipan_data_bazimingyun_shishen.xml", shizhiId + "");
        String content03 = XmlContentReader.getNeedContent(mContext, "paipan_data_bazimingyun_shishen2.xml", id + "");
        String[] contents = new String[]{content01, content02, content03};
        return contents;
    }

    /**
     * 加载地势秘密
     */
    private void loadDiShiMiMi() {


        // The result of getDishis is not used here; the 地势 texts shown come only from the server
        // reply.
        Lunar lunar = UserTools.getUserLunar(mContext);
        DishiCalculator.getDishis(mContext, lunar);

        ContactWrapper person = UserTools.getDefaultPerson(mContext);

        String sex = person.getGender() == 1 ? "male" : "female";

        // Same request and decoding steps as loadOnlineShiShen, but for the DiShiMiMi section; any
        // failure leaves the six texts as they were.
        BaziApi.getYunChenREquest(person.getName(), person.getBirthday(), sex, "2020", "DiShiMiMi", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response == null) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                Gson gson = new Gson();
                String body = response.body();
                DiShiMimiBean diShiMimiBean;
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String string = jsonObject.getString("data");
                    String data = CryptoUtils.decryptData(string, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
                    diShiMimiBean = gson.fromJson(data, DiShiMimiBean.class);

                    // Maps the reply to youth, young adult, middle age and old age, then the lucky
                    // colour and the unlucky colour; the old-age view reads the 晚年 field.
                    diShiYouNianText.setText(diShiMimiBean.getDi_shi_mi_mi().getYou_nian_shi_qi());
                    diShiQingNianText.setText(diShiMimiBean.getDi_shi_mi_mi().getQing_nian_shi_qi());
                    diShiZhongNianText.setText(diShiMimiBean.getDi_shi_mi_mi().getZhong_nian_shi_qi());
                    diShiLaoNianText.setText(diShiMimiBean.getDi_shi_mi_mi().getWan_nian_shi_qi());
                    diShiJiSeText.setText(diShiMimiBean.getDi_shi_mi_mi().getKai_yun_ji_se());
                    diShiXiongSeText.setText(diShiMimiBean.getDi_shi_mi_mi().getMei_yun_xiong_se());

                } catch (Exception e1) {
                }
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                // As with the Ten Gods request, a cached reply is applied first and may then be
                // replaced by the network reply.
                onSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });


    }

    /**
     * Re-running refresh() after payment finds the order marked as bought, then switches to the
     * content panel and loads it.
     */
    @Override
    public void onPaySuccess(String orderId) {
        refresh();
    }

    /**
     * The start and end calls share one page label so that the logger can pair them.
     */
    @Override
    public void onVisible(boolean visibility) {
        if (visibility)
            ClickLog.scanStart("十神详解");
        else
            ClickLog.scanEnd("十神详解");
    }

    /**
     * Bottom detection example: scrollY 1200 plus a view height of 800 reaches a 2000-pixel-high
     * child, so the check passes; when no default person is found through either context, or the
     * person is an example, the method returns early.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        if (scrollView.getScrollY() + scrollView.getHeight() >= scrollView.getChildAt(0).getHeight()) {
            ContactWrapper p = UserTools.getDefaultPerson(mContext);
            if (p == null) {
                p = UserTools.getDefaultPerson(BaseApplication.getContext());
                if (p == null)
                    return;
            }

            if (p.getIsExample())
                return;
        }
    }

    /**
     * A change of the current user reloads the order state and content for the new person.
     */
    @Override
    public void onUpdataUser() {
        refresh();
    }
}
