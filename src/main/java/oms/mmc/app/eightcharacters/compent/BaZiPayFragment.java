/*
 * Builds in-app payments for a contact's paid analysis services and, once payment succeeds, turns
 * them into locally saved orders. Each goToPay* method first calls a build*Content helper, which
 * stores productKey and a JSON ServiceContent describing the bought services in fields. It then
 * passes a list of product ids to payV3ForCn, which starts the payment screen. The result comes
 * back through onActivityResult, which reads those two fields, so content must be built before
 * payment starts; onDestroy clears them. On success, submitOrder registers the contact, and
 * OrderCallback saves the orders, retrying with the help of payErrorCount and handler.
 */
package oms.mmc.app.eightcharacters.compent;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.PayResultCallback;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayParams.Products;
import com.talvavan.pay.model.RecordModel;
import com.velviria.talvavan.login.msg.LoginManager2;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.callback.ConfirmListener;
import oms.mmc.app.eightcharacters.contact.ContactRepository;
import oms.mmc.app.eightcharacters.contact.JsonUtils;
import oms.mmc.app.eightcharacters.dialog.WaitingDialog;
import oms.mmc.app.eightcharacters.entity.paybean.BaseServiceBean;
import oms.mmc.app.eightcharacters.entity.paybean.MonthServiceBean;
import oms.mmc.app.eightcharacters.entity.paybean.NormalServiceBean;
import oms.mmc.app.eightcharacters.entity.paybean.ParsePayContentBean;
import oms.mmc.app.eightcharacters.entity.paybean.PayContentBean;
import oms.mmc.app.eightcharacters.entity.paybean.PayContentBean.SubjectBean;
import oms.mmc.app.eightcharacters.entity.paybean.YearServiceBean;
import oms.mmc.app.eightcharacters.fragment.yunchengfazhan.YearFortuneFragment;
import oms.mmc.app.eightcharacters.receiver.LoginBroadcastManager;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.tools.ContactFactory;
import oms.mmc.app.eightcharacters.tools.DateUtils;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.tools.WxNotificationHelper;
import oms.mmc.numerology.Lunar;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.MMCPayController.DetailedPayListener;
import oms.mmc.pay.MMCPayController.ServiceContent;
import oms.mmc.util.Logger;
import oms.mmc.version.PayVersionManager;

/**
 * Per-purchase state (productKey, serviceContent, payErrorCount) lives in instance fields, so a
 * fragment tracks one purchase at a time and each new goToPay* call overwrites the previous one.
 */
public abstract class BaZiPayFragment extends PayVersionManager implements DetailedPayListener {

    /**
     * 新付费点对应名字
     */
    public static final String[][] personAnalyzeFuFeiDian = {
            {"bzpp_caiyunfenxi", "bzpp_caiyunfenxi_yuce", "bzpp_caiyunfenxi_licai"},
            {"bzpp_hunlianjianyi", "bzpp_hunlianjianyi_qingganfenxi", "bzpp_hunlianjianyi_ganqingfazhan", "bzpp_hunlianjianyi_lianaishiji", "bzpp_hunlianjianyi_hunyinshiji"},
            {"bzpp_shiyefazhan"},
            {"bzpp_jiankangyangsheng"},
            {"bzpp_baziminggong"},
            {"bzpp_shishenxiangjie"},
            {"bzpp_dayunliulian"}
    };
    /**
     * Service names written into the order JSON; it has the same shape as serviceId, so
     * serveItem[i][j] and serviceId[i][j] describe the same item (rows of 2 and 4, then five
     * single items, 11 in all).
     */
    public static final String[][] serveItem = {
            {"fortune_analysis", "investment_financing"},
            {"emotion_analysis", "emotion_development", "love_opportunity", "marriage_opportunity"},
            {"career_analysis"},
            {"keep_health"},
            {"constellation_explain"},
            {"ten_god_explain"},
            {"ten_year_luck"},
    };
    /**
     * Product ids sent to the payment SDK, matching serveItem row for row and column for column.
     */
    public static final String[][] serviceId = {
            {"100200002", "100200011"},
            {"100200007", "100200008", "100200009", "100200010"},
            {"100200003"},
            {"100200004"},
            {"100200012"},
            {"100200013"},
            {"100200001"},
    };
    /**
     * 请勿改变顺序
     */
    public static final String[] serviceYearMonth = {
            "100200014", "100200005", "100200015", "100200006",
    };
    /**
     * Bundle keys; this class reads only indexes 1, 2, 4 and 5, each selecting a branch in
     * buildFuFeiDianContent.
     */
    public static final String[] personAnalyzeTaoCan = {"bzpp_taocan_all", "bzpp_taocan_caiyun_hunlian_shiye_jiankang", "bzpp_taocan_minggong_shishen", "bzpp_taocan_liunian_dayun",
            "bzpp_taocan_all_2018", "bzpp_taocan_liunian_dayun_2018"};
    /**
     * Index 1 is the all-months key that makes the content builders emit twelve month services;
     * index 0 is used for a single month.
     */
    public static final String[] yunchengFuFeiDian = {"bzpp_liuyueyuncheng", "bzpp_allmonthsyuncheng", "bzpp_liunian_single", "bzpp_liunian_next",};

    public static final String SERVER_CONTENT_KEY_NAME = "name";
    public static final String SERVER_CONTENT_KEY_GENDER = "gender";
    public static final String SERVER_CONTENT_KEY_BIRTHDAY = "date";
    /**
     * Version number attached to every ServiceContent built here.
     */
    public static final int PAY_VERSION = 10;
    public static final String ORDER_BUY_ITEM_TYPE = "order_buy_item_type";

    /**
     * Reported to the pay-result callbacks in onActivityResult, while PRODUCT_V3_ID is the id sent
     * when a payment starts.
     */
    public static String PRODUCT_ID = "1007";
    public static String PRODUCT_V3_ID = "10020";
    public static String CHANEEL = "app_az_1007";

    /**
     * Weak, so this static field does not keep the main activity alive after it is destroyed;
     * get() may return null.
     */
    public static WeakReference<BaZiMainActivity> WeakBaZiMainActivity;
    private LoginBroadcastManager loginReceiver;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * fragment; OrderCallback uses it to delay the first retry.
     */
    Handler handler = new Handler();
    /**
     * Created lazily by submitOrder and then reused; OrderCallback dismisses it when an order call
     * ends or when the error dialog appears.
     */
    WaitingDialog loadingDialog;

    static {
        new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    }

    /**
     * productName and price are not assigned in this class; they feed the pay logs, and
     * productName also appears in the third-failure dialog.
     */
    public String productName;
    public float price;
    /**
     * JSON of the services being bought, set by the latest goToPay* call and read back in
     * onActivityResult.
     */
    private ServiceContent serviceContent;
    /**
     * Key of the item being bought, set as a side effect of every build*Content call.
     */
    private String productKey;
    /**
     * Count of failed order registrations for the current purchase, shared with OrderCallback and
     * OrderErrorListener; it is reset only in onDestroy and by the error dialog once it reaches 3.
     */
    int payErrorCount = 0;
    /**
     * Fetched lazily from LoginManager2 before each use.
     */
    private LoginManager2 loginManager;

    public BaZiPayFragment() {

    }

    public static void setWeakBaZiMainActivity(BaZiMainActivity mainActivity) {
        WeakBaZiMainActivity = new WeakReference<>(mainActivity);
    }

    /**
     * A year before YearFortuneFragment.nextYear gets serviceYearMonth[2], and nextYear or later
     * gets [3]. The month string from DateUtils.getData becomes the 'month' parameter. Example:
     * with nextYear = N, year N - 1 gives [2] and year N gives [3].
     */
    private Products createMonthProduct(int year, int month) {
        Products products = new Products();
        products.setId(year < YearFortuneFragment.nextYear ? serviceYearMonth[2] : serviceYearMonth[3]);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("month", DateUtils.getData(year, month));
        products.setParameters(jsonObject);
        return products;
    }

    /**
     * The same rule applies to years: a year before nextYear gets serviceYearMonth[0], and
     * nextYear or later gets [1]. The year is sent as a decimal string under 'year'.
     */
    private Products createYearProduct(int year) {
        Products products = new Products();
        products.setId(year < YearFortuneFragment.nextYear ? serviceYearMonth[0] : serviceYearMonth[1]);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("year", String.valueOf(year));
        products.setParameters(jsonObject);
        return products;
    }


    /**
     * Creates one product with no parameters per id, in argument order. An array argument such as
     * serviceId[0] expands to all of its ids, and no ids give an empty list.
     */
    private List<Products> buildProductList(String... ids) {
        List<Products> products = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            Products product = new Products();
            product.setId(ids[i]);
            products.add(product);
        }
        return products;
    }

    /**
     * Creates twelve month products for the contact's lunar year. They match twelve bazi_month
     * services, because the key yunchengFuFeiDian[1] makes buildYearMonthContent emit every month.
     */
    public void goToPayLiuYueAll(ContactWrapper contact, Lunar lunar) {
        serviceContent = buildYearMonthContent(contact, yunchengFuFeiDian[1], -1, lunar);
        //按月付费
        List<Products> products = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            Products product = createMonthProduct(lunar.getLunarYear(), i);
            products.add(product);
        }
        payV3ForCn(contact, products);
    }

    /**
     * The lunar year and month from lunar decide both the single product and the single bazi_month
     * service.
     */
    public void goToPayLiuYue(int currentYear, ContactWrapper contact, Lunar lunar) {
        serviceContent = buildYearMonthContent(contact, yunchengFuFeiDian[0], -1, lunar);

        Products product = createMonthProduct(lunar.getLunarYear(), lunar.getLunarMonth());
        List<Products> products = new ArrayList<>();
        products.add(product);
        //按月付费
        payV3ForCn(contact, products);
    }

    /**
     * Passing null for lunar sends buildYearMonthContent into its year branch, so the order holds
     * one bazi_year service for currentYear and productKey is empty.
     */
    public void goToPayLiuNian(int currentYear, ContactWrapper contact) {
        serviceContent = buildYearMonthContent(contact, "", currentYear, null);

        Products product = createYearProduct(currentYear);
        List<Products> products = new ArrayList<>();
        products.add(product);
        payV3ForCn(contact, products);
    }

    /**
     * Bundle of the first four groups: rows 0 to 3 of serviceId give 2 + 4 + 1 + 1 = 8 products,
     * matching the eight services that the personAnalyzeTaoCan[1] branch adds.
     */
    public void goToPayFourSelect(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeTaoCan[1], true);
        List<Products> products = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < serviceId[i].length; j++) {
                Products product = new Products();
                product.setId(serviceId[i][j]);
                products.add(product);
            }
        }
        payV3ForCn(contact, products);
    }

    /**
     * Bundle of groups 4 and 5, one product each, matching the two services of the
     * personAnalyzeTaoCan[2] branch.
     */
    public void goToPayMingGongAndShiShen(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeTaoCan[2], true);
        List<Products> products = new ArrayList<>();
        Products products1 = new Products();
        products1.setId(serviceId[4][0]);
        Products products2 = new Products();
        products2.setId(serviceId[5][0]);

        products.add(products1);
        products.add(products2);
        payV3ForCn(contact, products);
    }

    /**
     * Adds serviceId[6][0] plus a year product for nextYear, which createYearProduct maps to
     * serviceYearMonth[1]. The personAnalyzeTaoCan[5] branch adds the matching bazi_year and
     * ten_year_luck services.
     */
    public void goToPayLiuNianAndDaYun(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeTaoCan[5], true);
        List<Products> products = new ArrayList<>();
        Products products1 = new Products();
        products1.setId(serviceId[6][0]);
        Products products2 = createYearProduct(YearFortuneFragment.nextYear);
        products.add(products1);
        products.add(products2);
        payV3ForCn(contact, products);
    }

    /**
     * Full bundle: all 11 ids of serviceId plus a nextYear product, 12 products in all. The
     * personAnalyzeTaoCan[4] branch lists the 11 services plus a bazi_year for nextYear.
     */
    public void goToPayQuanPan(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeTaoCan[4], true);

        List<Products> products = new ArrayList<>();
        for (int i = 0; i < serviceId.length; i++) {
            for (int j = 0; j < serviceId[i].length; j++) {
                Products product = new Products();
                product.setId(serviceId[i][j]);
                products.add(product);
            }
        }
        Products product = createYearProduct(YearFortuneFragment.nextYear);
        products.add(product);

        payV3ForCn(contact, products);
    }

    /**
     * Uses the same 11 ids as the full bundle but no year product. buildAllServicesContent lists
     * the same 11 services and leaves productKey empty.
     */
    public void goToPayBaziAll(ContactWrapper contact) {
        serviceContent = buildAllServicesContent(contact, "");


        List<Products> products = buildProductList(serviceId[0]);
        products.addAll(buildProductList(serviceId[1]));
        products.addAll(buildProductList(serviceId[2][0]));
        products.addAll(buildProductList(serviceId[3][0]));
        products.addAll(buildProductList(serviceId[4][0]));
        products.addAll(buildProductList(serviceId[5][0]));
        products.addAll(buildProductList(serviceId[6][0]));

        payV3ForCn(contact, products);
    }

    /**
     * The single-key groups 4, 5 and 6 pass their only key with isTaoCan false, so
     * buildFuFeiDianContent adds exactly serveItem[i][0].
     */
    public void goToPayBaZiMingGong(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeFuFeiDian[4][0], false);
        List<Products> products = buildProductList(serviceId[4][0]);
        payV3ForCn(contact, products);
    }

    public void goToPayShiShenXiangJie(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeFuFeiDian[5][0], false);
        List<Products> products = buildProductList(serviceId[5][0]);
        payV3ForCn(contact, products);
    }

    public void goToPayDaYunLiuNian(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeFuFeiDian[6][0], false);
        List<Products> products = buildProductList(serviceId[6][0]);
        payV3ForCn(contact, products);
    }

    /**
     * Builds 14 products: twelve months of currentYear, a year product for currentYear, and
     * serviceId[6][0] carrying the lunar month. The content comes from buildYunShiContent, which
     * lists twelve months of nextYear, then ten_year_luck and a bazi_year for nextYear.
     */
    public void goToPayYunShi(ContactWrapper contact, Lunar lunar, int currentYear) {
        List<Products> products = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            Products monthProduct = createMonthProduct(currentYear, i);
            products.add(monthProduct);
        }
        Products yearProduct = createYearProduct(currentYear);

        serviceContent = buildYunShiContent(contact, yunchengFuFeiDian[1], -1, lunar);

        Products currentProduct = new Products();
        currentProduct.setId(serviceId[6][0]);
        JsonObject jsonObject = new JsonObject();
        // The parameter is the lunar month, not one of the loop months; lunar must be non-null
        // here.
        jsonObject.addProperty("month", DateUtils.getData(lunar.getLunarYear(), lunar.getLunarMonth()));
        currentProduct.setParameters(jsonObject);

        products.add(yearProduct);
        products.add(currentProduct);
        payV3ForCn(contact, products);
    }


    /**
     * Passing the group's leading key makes buildFuFeiDianContent add every service of group 0,
     * matching both ids of serviceId[0].
     */
    public void goToPayCaiYunFenXiAll(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeFuFeiDian[0][0], false);
        payV3ForCn(contact, buildProductList(serviceId[0]));
    }

    /**
     * A sub-item key sits one column to the right of its service, so personAnalyzeFuFeiDian[0][1]
     * pairs with serviceId[0][0], and [0][2] pairs with [0][1].
     */
    public void goToPayCaiYunFenXiYunShi(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeFuFeiDian[0][1], false);
        payV3ForCn(contact, buildProductList(serviceId[0][0]));
    }

    public void goToPayCaiYunFenXiLiCai(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeFuFeiDian[0][2], false);
        payV3ForCn(contact, buildProductList(serviceId[0][1]));
    }

    /**
     * The leading key of group 1 buys all four emotion items, so all four ids are sent.
     */
    public void goToPayHunLianAll(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeFuFeiDian[1][0], false);
        payV3ForCn(contact, buildProductList(serviceId[1]));
    }

    /**
     * [1][1] maps to column 0 of group 1, the same one-column shift as in group 0.
     */
    public void goToPayHunLianQingGanFenXi(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeFuFeiDian[1][1], false);

        payV3ForCn(contact, buildProductList(serviceId[1][0]));
    }

    public void goToPayHunLianGanQingFaZhan(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeFuFeiDian[1][2], false);
        payV3ForCn(contact, buildProductList(serviceId[1][1]));
    }

    public void goToPayHunLianLianAiShiJi(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeFuFeiDian[1][3], false);
        payV3ForCn(contact, buildProductList(serviceId[1][2]));
    }

    public void goToPayHunLianHunYinShiJi(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeFuFeiDian[1][4], false);
        payV3ForCn(contact, buildProductList(serviceId[1][3]));
    }

    public void goToPayShiYeFenXi(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeFuFeiDian[2][0], false);
        payV3ForCn(contact, buildProductList(serviceId[2][0]));
    }

    public void goToPayJianKangYangSheng(ContactWrapper contact) {
        serviceContent = buildFuFeiDianContent(contact, personAnalyzeFuFeiDian[3][0], false);
        payV3ForCn(contact, buildProductList(serviceId[3][0]));
    }

    /**
     * Copies the contact's name, gender, birthday, calendar type, default hour and time zone into
     * one ContentBean, attaches all 11 services in serveItem order, and serialises the result to
     * JSON. Every builder here produces a subject with exactly one content entry, and submitOrder
     * and OrderCallback rely on this when they read get(0).
     */
    private ServiceContent buildAllServicesContent(ContactWrapper contact, String s) {
        // The argument is stored as productKey; onActivityResult later passes this field into the
        // pay callbacks.
        productKey = s;
        String name = contact.getName();
        int gender = contact.getGender();
        String date = contact.getBirthday();
        String calendarType = contact.getCalendarType();
        String defaultHour = contact.getDefaultHour();
        int timeZone = contact.getTimeZone();
        List<SubjectBean.ContentBean> content = new ArrayList<>();
        PayContentBean payContentBean = new PayContentBean();
        SubjectBean subjectBean = new SubjectBean();
        SubjectBean.ContentBean contentBean = new SubjectBean.ContentBean();
        contentBean.setName(name);
        contentBean.setGender(gender);
        contentBean.setBirthday(date);
        contentBean.setCalendar_type(calendarType);
        contentBean.setDefault_hour(defaultHour);
        contentBean.setTime_zone_diff(timeZone);
        List<BaseServiceBean> services = new ArrayList<>();
        addService(services, serveItem[0][0]);
        addService(services, serveItem[0][1]);
        addService(services, serveItem[1][0]);
        addService(services, serveItem[1][1]);
        addService(services, serveItem[1][2]);
        addService(services, serveItem[1][3]);
        addService(services, serveItem[2][0]);
        addService(services, serveItem[3][0]);
        addService(services, serveItem[4][0]);
        addService(services, serveItem[5][0]);
        addService(services, serveItem[6][0]);

        new com.google.gson.Gson();
        contentBean.setServices(services);
        content.add(contentBean);
        subjectBean.setContent(content);
        payContentBean.setSubject(subjectBean);

        String json = JsonUtils.toJson(payContentBean);
        return new ServiceContent(PAY_VERSION, json);
    }

    /**
     * Chooses services from the stored productKey: with isTaoCan false the key is looked up in
     * personAnalyzeFuFeiDian, otherwise in personAnalyzeTaoCan. A key that matches nothing leaves
     * the list empty, and submitOrder then reports success without registering an order.
     */
    private ServiceContent buildFuFeiDianContent(ContactWrapper contact, String s, boolean isTaoCan) {
        productKey = s;
        String name = contact.getName();
        int gender = contact.getGender();
        String date = contact.getBirthday();
        String calendarType = contact.getCalendarType();
        String defaultHour = contact.getDefaultHour();
        int timeZone = contact.getTimeZone();
        List<SubjectBean.ContentBean> content = new ArrayList<>();
        PayContentBean payContentBean = new PayContentBean();
        SubjectBean subjectBean = new SubjectBean();
        SubjectBean.ContentBean contentBean = new SubjectBean.ContentBean();
        contentBean.setName(name);
        contentBean.setGender(gender);
        contentBean.setBirthday(date);
        contentBean.setCalendar_type(calendarType);
        contentBean.setDefault_hour(defaultHour);
        contentBean.setTime_zone_diff(timeZone);
        List<BaseServiceBean> services = new ArrayList<>();

        if (!isTaoCan) {
            for (int i = 0; i < personAnalyzeFuFeiDian.length; i++) {
                for (int j = 0; j < personAnalyzeFuFeiDian[i].length; j++) {

                    String key = personAnalyzeFuFeiDian[i][j];
                    // Multi-key groups carry one extra leading key, so their serveItem row has one
                    // column fewer.
                    if (personAnalyzeFuFeiDian[i].length > 1) {
                        // the first key of a group buys every item of that group
                        if (j == 0 && key.equals(productKey)) {
                            // Example: bzpp_caiyunfenxi at [0][0] runs k = 0 and 1 and adds
                            // fortune_analysis and investment_financing.
                            for (int k = 0; k < personAnalyzeFuFeiDian[i].length - 1; k++) {
                                addService(services, serveItem[i][k]);
                            }
                        } else if (key.equals(productKey)) {
                            Logger.e("日志", "错误位置" + i);
                            // Shifts one column left. Example: bzpp_hunlianjianyi_ganqingfazhan at
                            // [1][2] adds serveItem[1][1], emotion_development.
                            addService(services, serveItem[i][j - 1]);
                        }
                    } else {
                        // Single-key groups line up directly; for example, [3][0] adds
                        // keep_health.
                        if (key.equals(productKey)) {
                            addService(services, serveItem[i][j]);
                        }
                    }
                }
            }
        } else {
            // Index 1 adds every service of rows 0 to 3, eight in all.
            if (personAnalyzeTaoCan[1].equals(productKey)) {
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < serveItem[i].length; j++) {
                        addService(services, serveItem[i][j]);
                    }
                }
            } else if (personAnalyzeTaoCan[2].equals(productKey)) {
                // Index 2 adds rows 4 and 5, the two explain services.
                for (int i = 4; i < 6; i++) {
                    for (int j = 0; j < serveItem[i].length; j++) {
                        addService(services, serveItem[i][j]);
                    }
                }
            } else if (personAnalyzeTaoCan[4].equals(productKey)) {
                // Index 4 adds all 11 services and then a bazi_year for nextYear.
                for (int i = 0; i < serveItem.length; i++) {
                    for (int j = 0; j < serveItem[i].length; j++) {
                        addService(services, serveItem[i][j]);
                    }
                }
                addServiceBean(services, "bazi_year", String.valueOf(YearFortuneFragment.nextYear), "bazi_year");
            } else if (personAnalyzeTaoCan[5].equals(productKey)) {
                addServiceBean(services, "bazi_year", String.valueOf(YearFortuneFragment.nextYear), "bazi_year");
                addService(services, serveItem[6][0]);
            }
        }
        new com.google.gson.Gson();
        contentBean.setServices(services);
        content.add(contentBean);

        subjectBean.setContent(content);
        payContentBean.setSubject(subjectBean);
        String json = JsonUtils.toJson(payContentBean);
        return new ServiceContent(PAY_VERSION, json);
    }


    /**
     * serviceType picks the bean. bazi_month stores extendInfo as the month and bazi_year stores
     * it as the year; any other type makes a NormalServiceBean with only the name, and extendInfo
     * is dropped. serviceType must not be null, since a switch on a null String throws.
     */
    private void addServiceBean(List<BaseServiceBean> services, String serviceName, String extendInfo, String serviceType) {
        switch (serviceType) {
            case "bazi_month":
                MonthServiceBean monthServiceBean = new MonthServiceBean();
                monthServiceBean.setService(serviceName);
                MonthServiceBean.ExtendInfoBean extendInfoBean = (MonthServiceBean.ExtendInfoBean) monthServiceBean.newExtendInfo();
                extendInfoBean.setMonth(extendInfo);
                monthServiceBean.setExtend_info(extendInfoBean);
                services.add(monthServiceBean);
                break;
            case "bazi_year":
                YearServiceBean yearServiceBean = new YearServiceBean();
                yearServiceBean.setService(serviceName);
                YearServiceBean.ExtendInfoBean yearExtendInfoBean = (YearServiceBean.ExtendInfoBean) yearServiceBean.newExtendInfo();
                yearExtendInfoBean.setYear(extendInfo);
                yearServiceBean.setExtend_info(yearExtendInfoBean);
                services.add(yearServiceBean);
                break;
            default:
                NormalServiceBean normalServiceBean = new NormalServiceBean();
                normalServiceBean.setService(serviceName);
                services.add(normalServiceBean);
                break;
        }
    }

    /**
     * A plain service with no extension; the empty type falls through to the default branch.
     */
    private void addService(List<BaseServiceBean> services, String serviceName) {
        addServiceBean(services, serviceName, "", "");
    }


    /**
     * When lunar is set, the all-months key yields twelve bazi_month services for the lunar year
     * (months 1 to 12 through DateUtils.getData), and any other key yields one service for the
     * lunar month. When lunar is null, the key is ignored and one bazi_year for currentYear is
     * added.
     */
    private ServiceContent buildYearMonthContent(ContactWrapper contact, String s, int currentYear, Lunar lunar) {
        productKey = s;
        String name = contact.getName();
        int gender = contact.getGender();
        String date = contact.getBirthday();
        String calendarType = contact.getCalendarType();
        String defaultHour = contact.getDefaultHour();
        int timeZone = contact.getTimeZone();
        List<SubjectBean.ContentBean> content = new ArrayList<>();
        PayContentBean payContentBean = new PayContentBean();
        SubjectBean subjectBean = new SubjectBean();
        SubjectBean.ContentBean contentBean = new SubjectBean.ContentBean();
        contentBean.setName(name);
        contentBean.setGender(gender);
        contentBean.setBirthday(date);
        contentBean.setCalendar_type(calendarType);
        contentBean.setDefault_hour(defaultHour);
        contentBean.setTime_zone_diff(timeZone);
        List<BaseServiceBean> services = new ArrayList<>();


        if (lunar != null) {
            if (yunchengFuFeiDian[1].equals(productKey)) {
                for (int i = 1; i <= 12; i++) {
                    addServiceBean(services, "bazi_month", DateUtils.getData(lunar.getLunarYear(), i), "bazi_month");
                }
            } else {
                addServiceBean(services, "bazi_month", DateUtils.getData(lunar.getLunarYear(), lunar.getLunarMonth()), "bazi_month");
            }

        } else {
            addServiceBean(services, "bazi_year", String.valueOf(currentYear), "bazi_year");

        }

        contentBean.setServices(services);
        content.add(contentBean);
        subjectBean.setContent(content);
        payContentBean.setSubject(subjectBean);
        String json = JsonUtils.toJson(payContentBean);
        return new ServiceContent(PAY_VERSION, json);

    }

    /**
     * Makes the same month/year choice as buildYearMonthContent, except that the all-months case
     * uses nextYear for the twelve months. It then always appends ten_year_luck and a bazi_year
     * for nextYear, so from goToPayYunShi it yields 12 + 2 = 14 services.
     */
    private ServiceContent buildYunShiContent(ContactWrapper contact, String s, int currentYear, Lunar lunar) {
        productKey = s;
        String name = contact.getName();
        int gender = contact.getGender();
        String date = contact.getBirthday();
        String calendarType = contact.getCalendarType();
        String defaultHour = contact.getDefaultHour();
        int timeZone = contact.getTimeZone();
        List<SubjectBean.ContentBean> content = new ArrayList<>();
        PayContentBean payContentBean = new PayContentBean();
        SubjectBean subjectBean = new SubjectBean();
        SubjectBean.ContentBean contentBean = new SubjectBean.ContentBean();
        contentBean.setName(name);
        contentBean.setGender(gender);
        contentBean.setBirthday(date);
        contentBean.setCalendar_type(calendarType);
        contentBean.setDefault_hour(defaultHour);
        contentBean.setTime_zone_diff(timeZone);
        List<BaseServiceBean> services = new ArrayList<>();


        if (lunar != null) {
            if (yunchengFuFeiDian[1].equals(productKey)) {
                for (int i = 1; i <= 12; i++) {
                    addServiceBean(services, "bazi_month", DateUtils.getData(YearFortuneFragment.nextYear, i), "bazi_month");
                }
            } else {
                addServiceBean(services, "bazi_month", DateUtils.getData(lunar.getLunarYear(), lunar.getLunarMonth()), "bazi_month");
            }

        } else {
            addServiceBean(services, "bazi_year", String.valueOf(currentYear), "bazi_year");
        }
        // An empty type makes this a NormalServiceBean with no extension.
        addServiceBean(services, serveItem[6][0], "", "");
        addServiceBean(services, "bazi_year", String.valueOf(YearFortuneFragment.nextYear), "bazi_year");
        contentBean.setServices(services);
        content.add(contentBean);
        subjectBean.setContent(content);
        payContentBean.setSubject(subjectBean);
        String json = JsonUtils.toJson(payContentBean);
        return new ServiceContent(PAY_VERSION, json);
    }

    /**
     * Precondition: subject holds at least one content entry, since get(0) is read without a
     * check. An empty service list leaves nothing to register, so success is shown at once.
     * Otherwise a waiting dialog is shown and the contact goes to ContactRepository; OrderCallback
     * finishes the flow, and RetryOrderTask and OrderErrorListener call back in here to retry.
     */
    final void submitOrder(final String productKey, final ParsePayContentBean.SubjectBean subject, final String reqContact) {
        if (subject.getContent().get(0).getServices().size() == 0) {
            showPaySuccess(productKey);
            return;
        }
        // The dialog is built once, and only while attached to an activity; without one, the order
        // is still sent but no dialog is shown.
        if (getActivity() != null && loadingDialog == null) {
            loadingDialog = new WaitingDialog(getActivity());
            loadingDialog.setCancelAndOutSide(false);
            loadingDialog.setCancelable(true);
            loadingDialog.setTextView(R.string.bazi_order_loading_tip);
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        ContactRepository.getInstance().orderContacts(reqContact, new OrderCallback(this, subject, productKey, reqContact));
    }

    /**
     * Final step of a successful purchase, reached directly or after OrderCallback has saved the
     * orders. It calls notifyPaySuccess, shows a toast and, if the user is not logged in, offers a
     * login dialog. Confirming that dialog registers a login broadcast that syncs contacts once
     * login happens. The purchase is logged with status 1.
     */
    final void showPaySuccess(String productKey) {
        UserTools.sendMessage();
        notifyPaySuccess(productKey);
        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
        if (loginManager == null) {
            loginManager = LoginManager2.getMsgHandler();
        }
        if (!loginManager.isLogin()) {
            ContactRepository.getInstance().setLoginDialog(getActivity(), new ConfirmListener() {
                @Override
                public void onSureListener() {
                    // A single receiver is reused across calls, and onDestroy tears it down.
                    if (loginReceiver == null) {
                        loginReceiver = new LoginBroadcastManager();
                    }
                    loginReceiver.setLoginBroad(getActivity(), new LoginBroadcastManager.LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            ContactRepository.getInstance().setLoginSyncContact(new WaitingDialog(BaZiPayFragment.this.getActivity()));
                        }
                    });
                    MobclickAgent.onEvent(getActivity(), AppConstants.StatEvents.PARAMS_CLICK_GOMAI_LOGIN);

                }

                @Override
                public void onCancelListener() {

                }
            });
        }
        ClickLog.putPayLog(productName, price, "1");
        WxNotificationHelper.wxAccNotify();
    }


    /**
     * The three-argument pay callbacks are left empty; this class acts on the four-argument forms.
     */
    @Override
    public void onPaySuccessed(String outTradeNo, String productId, ServiceContent serviceContent) {

    }

    /**
     * Falls back to the serviceContent field when the caller passes null. If the JSON yields no
     * bean or no subject, success is shown without saving orders; otherwise the request contact
     * built from the subject and order id goes to submitOrder. When no content exists at all,
     * nothing happens, and any exception is logged and swallowed.
     */
    @Override
    public void onPaySuccessed(String outTradeNo, String productId, String productKey, ServiceContent serviceContent) {
        try {
            if (serviceContent == null) {
                serviceContent = this.serviceContent;
            }
            if (serviceContent != null) {
                ParsePayContentBean parsePayContentBean = JsonUtils.fromJson(serviceContent.getContent(), ParsePayContentBean.class);
                ParsePayContentBean.SubjectBean subject = parsePayContentBean == null ? null : parsePayContentBean.getSubject();
                if (parsePayContentBean == null || subject == null) {
                    showPaySuccess(productKey);
                } else {
                    submitOrder(productKey, subject, ContactFactory.getReqContactBean(subject, outTradeNo));
                }
            }
        } catch (Exception e) {
            String message = "支付错误日志：" + e.getMessage();
            Logger.e("日志", message);
        }
    }


    /**
     * Shows a toast, calls notifyPayCancel and logs status 0, the same status used for failures.
     */
    @Override
    public void onPayCancel(String outTradeNo, String productId, String productKey, ServiceContent serviceContent) {
        Toast.makeText(getContext(), "支付取消", Toast.LENGTH_SHORT).show();
        notifyPayCancel();
        ClickLog.putPayLog(productName, price, "0");
    }

    @Override
    public void onPayCancel(String outTradeNo, String productId, ServiceContent serviceContent) {

    }

    @Override
    public void onPayFailture(String outTradeNo, String productId, ServiceContent serviceContent) {

    }

    /**
     * Unlike a cancel, no toast is shown; notifyPayFailure is called and status 0 is logged.
     */
    @Override
    public void onPayFailture(String outTradeNo, String productId, String productKey, ServiceContent serviceContent) {
        notifyPayFailure();
        ClickLog.putPayLog(productName, price, "0");
    }


    /**
     * Maps the contact to the SDK's RecordModel (gender 1 means male) and builds PayParams for
     * PRODUCT_V3_ID with the given products. The user id is added only when non-empty, then the
     * payment activity starts. The result arrives in onActivityResult.
     */
    public void payV3ForCn(ContactWrapper contact, List<Products> products) {
        RecordModel contactModel = new RecordModel();
        contactModel.setName(contact.getName());
        contactModel.setMale(contact.getGender() == 1);
        contactModel.setBirthday(contact.getBirthday());
        contactModel.setCalendarType(contact.getCalendarType());
        contactModel.setDefaultHour(contact.getDefaultHour());
        contactModel.setTimezone(contact.getTimeZone());
        PayParams payParams = PayParams.genPayParams(getContext(), PRODUCT_V3_ID, "bazi", "contact", contactModel, products);
        if (loginManager == null) {
            loginManager = LoginManager2.getMsgHandler();
        }
        String userId = loginManager.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            payParams.setUserId(userId);
        }
        // While Logger.Debug is on, every purchase is charged 0.01 whatever the products are.
        if (Logger.Debug) {
            payParams.setCustomAmount(0.01F);
        }
        PayParams.startPay(getActivity(), payParams);
    }

    /**
     * Results without an Intent are ignored. PayHelper decodes the result, and both success and
     * failure reuse the productKey and serviceContent fields set before payment, reporting
     * PRODUCT_ID. A failure whose order model is null is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            PayHelper.handlePayResult(requestCode, resultCode, data, new PayResultCallback() {
                @Override
                public void onPaySuccess(PayOrderModel payOrderModel) {
                    onPaySuccessed(payOrderModel.getOrderId(), PRODUCT_ID, productKey, serviceContent);
                }

                @Override
                public void onPayFail(PayOrderModel payOrderModel) {
                    if (payOrderModel == null) {
                        return;
                    }
                    onPayFailture(payOrderModel.getOrderId(), PRODUCT_ID, productKey, serviceContent);
                }
            });
        }
    }

    /**
     * Tears down the login receiver and clears the purchase state, so a payment result delivered
     * afterwards finds no serviceContent and onPaySuccessed does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginManager == null) {
            loginManager = LoginManager2.getMsgHandler();
        }
        if (loginReceiver != null) {
            loginReceiver.onDestroy();
        }
        payErrorCount = 0;
        serviceContent = null;
        productKey = null;
    }
}
