/*
 * Builds and reads the JSON text carried as the content of MMCPayController.ServiceContent for
 * orders, and holds the key names, numeric product ids and Google Play SKU strings used by the
 * payment flow. getServiceContent writes name, birth time, gender, a month-purchase time and an
 * optional year list into a version-1 ServiceContent. getPersonMap and the getBuy* readers parse
 * that same text back. On malformed content the readers log a warning and return "" or null
 * instead of passing the parse error on. Some keys the readers look for are never written by
 * getServiceContent, so for its output those readers return "" or null.
 */
package oms.mmc.app.eightcharacters.compent;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import oms.mmc.util.Logger;
import oms.mmc.pay.MMCPayController;
import oms.mmc.user.PersonMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单参数配置与解析
 */
public class PayOrderUtils {

    /**
     * 排盘标签
     */
    public static final String SERVERCONTENT_KEY_NAME = "name";
    /**
     * Holds the birth time string as given; getPersonMap parses it with dateFormat, so it must
     * follow that 14-digit pattern for the person to be rebuilt.
     */
    public static final String SERVERCONTENT_KEY_BIRTHDAY = "date";
    /**
     * Written as an int and read back with optInt, which gives 0 when the key is absent.
     */
    public static final String SERVERCONTENT_KEY_GENDER = "gender";
    public static final String SERVERCONTENT_KEY_DATETYPE = "datetype";
    /**
     * 产品标识
     */
    public static final String BUY_ITEM_KEY = "order_buy_item";
    /**
     * Each product key is BUY_ITEM_KEY plus a suffix; this one is "order_buy_item_quanpan".
     */
    public static final String BUY_QUANPAN_KEY_TIME = BUY_ITEM_KEY + "_quanpan";
    public static final String BUY_QUANPAN_ARRAY_KEY_TIME = BUY_ITEM_KEY + "_array_quanpan";

    /**
     * 流年流月数据 : key值
     */
    public static final String BUY_LIUNIAN_KEY_TIME = BUY_ITEM_KEY + "_liunian";
    /**
     * Built the same way, e.g. "order_buy_item_liuyue" and "order_buy_item_shishenanddayun".
     */
    public static final String BUY_LIUYUE_KEY_TIME = BUY_ITEM_KEY + "_liuyue";
    public static final String BUY_ALLMONTHS_LIUYUE_KEY_TIME = BUY_ITEM_KEY + "_allmonths_liuyue";
    public static final String BUY_THREEMONTHS_LIUYUE_KEY_TIME = BUY_ITEM_KEY + "_threemonths_liuyue";
    public static final String BUY_SHISHENANDDAYUN_KEY_TIME = BUY_ITEM_KEY + "_shishenanddayun";

    /**
     * 流年流月数据 : 付费传递content string的key
     */
    public static final String SERVERCONTENT_KEY_BUYLIUYUE_TIME = "buyliuyue_time";
    /**
     * getServiceContent writes only the single-month key above and the year key below; this key,
     * the three-month key and the shishen/dayun key are read by their getters but not written in
     * this class.
     */
    public static final String SERVERCONTENT_KEY_BUY_ALLMONTHS_LIUYUE_TIME = "buyallmonthsliuyue_time";
    public static final String SERVERCONTENT_KEY_BUY_THREEMONTHS_LIUYUE_TIME = "buy3monthsliuyue_time";
    /**
     * Its value is the text of a JSON array stored as a string, e.g. "[1,2]", not a nested array,
     * so readers must use optString and then parse it again.
     */
    public static final String SERVERCONTENT_KEY_BUYLIUNIAN_TIME = "buyliunian_time";
    public static final String SERVERCONTENT_KEY_BUYSHISHENANDDAYUN_TIME = "buyshishenanddayun_time";
    /**
     * 流月有效次数：剩余的流月次数(购买了多少月的流月)
     */
    public static final String SERVERCONTENT_KEY_LIUYUE_EFFECTIVE_MONTH = "liuyue_pay_effective_month";
    /**
     * 流月有效时间起始 time1：余额有效开始时间、time2：余额有效结束时间
     */
    public static final String SERVERCONTENT_KEY_LIUYUE_EFFECTIVE_START = "liuyue_pay_time1";
    public static final String SERVERCONTENT_KEY_LIUYUE_EFFECTIVE_END = "liuyue_pay_time2";


    // 全盘数据 - 购买标识
    public static final long PRODUCT_PAY_ID_QUANPAN = 73282949384L;

    // 全盘数据 - 大礼包----全盘、流年流月数据
    public static long[] QUAN_PAN_PAY_ID = new long[]{PRODUCT_PAY_ID_QUANPAN, 256L, 268435456L, 65536L, 4096L, 68719476736L, 4294967296L, 8L};

    /**
     * GM google play 购买使用的  consumableSkus
     */
    public static final String consumableSkusQuanPanFenXi = "bzpp_quanpan_liuniannext";
    /**
     * This value, the two below it and consumableSkusQuanPanFenXi all appear again inside
     * consumableSkus, which ends with "bzpp_quanpan_liuniannext".
     */
    public static final String consumableSkusLiuyue = "bzpp_liuyueyuncheng";
    public static final String consumableSkusAllLiuyue = "bzpp_allmonthsyuncheng";
    public static final String threeMonthsLiuyue = "bzpp_threemonthsyuncheng";
    public static final String[] consumableSkus = {"bzpp_shiyefenxi", "bzpp_jiankangfenxi", "bzpp_hunpeijianyi", "bzpp_shiyefenxi_jiankangfenxi", "bzpp_shiyefenxi_hunpeijianyi", "bzpp_jiankangfenxi_hunpeijianyi", "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi"
            , "caiyunfenxi", "caiyunfenxi_shiyefenxi", "caiyunfenxi_jiankangfenxi", "caiyunfenxi_hunlianfenxi", "caiyunfenxi_shiyefenxi_jiankangfenxi", "caiyunfenxi_shiyefenxi_hunlianfenxi", "caiyunfenxi_jiankangfenxi_hunlianfenxi", "caiyunfenxi_shiyefenxi_hunlianfenxi_jiankangfenxi"
            , "bzpp_shiniandayun", "bzpp_shiyefenxi_shiniandayun", "bzpp_jiankangfenxi_shiniandayun", "bzpp_hunpeijianyi_shiniandayun", "bzpp_shiyefenxi_jiankangfenxi_shiniandayun", "bzpp_shiyefenxi_hunpeijianyi_shiniandayun", "bzpp_jiankangfenxi_hunpeijianyi_shiniandayun", "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi_shiniandayun"
            , "caiyunfenxi_shiniandayun", "caiyunfenxi_shiyefenxi_shiniandayun", "caiyunfenxi_hunlianfenxi_shiniandayun", "caiyunfenxi_jiankangfenxi_shiniandayun", "caiyunfenxi_shiyefenxi_jiankangfenxi_shiniandayun", "caiyunfenxi_shiyefenxi_hunlianfenxi_shiniandayun", "caiyunfenxi_jiankangfenxi_hunlianfenxi_shiniandayun", "caiyunfenxi_shiyefenxi_jiankangfenxi_hunlianfenxi_shiniandayun"
            , "bzpp_2016yuncheng", "bzpp_shiyefenxi_2016yuncheng", "bzpp_jiankangfenxi_2016yuncheng", "bzpp_hunpeijianyi_2016yuncheng", "bzpp_shiyefenxi_jiankangfenxi_2016yuncheng", "bzpp_shiyefenxi_hunpeijianyi_2016yuncheng", "bzpp_jiankangfenxi_hunpeijianyi_2016yuncheng", "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi_2016yuncheng"
            , "caiyunfenxi_2016nianyuncheng", "caiyunfenxi_shiyefenxi_2016nianyuncheng", "caiyunfenxi_hunlianfenxi_2016nianyuncheng", "caiyunfenxi_jiankangfenxi_2016nianyuncheng", "caiyunfenxi_shiyefenxi_jiankangfenxi_2016nianyuncheng", "caiyunfenxi_shiyefenxi_hunlianfenxi_2016nianyuncheng", "caiyunfenxi_jiankangfenxi_hunlianfenxi_2016nianyuncheng", "caiyunfenxi_shiyefenxi_jiankangfenxi_hunlianfenxi_2016nianyuncheng"
            , "bzpp_2015yuncheng", "bzpp_shiyefenxi_2015yuncheng", "bzpp_jiankangfenxi_2015yuncheng", "bzpp_hunpeijianyi_2015yuncheng", "bzpp_shiyefenxi_jiankangfenxi_2015yuncheng", "bzpp_shiyefenxi_hunpeijianyi_2015yuncheng", "bzpp_jiankangfenxi_hunpeijianyi_2015yuncheng", "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi_2015yuncheng"
            , "caiyunfenxi_2015nianyuncheng", "caiyunfenxi_shiyefenxi_2015nianyuncheng", "caiyunfenxi_hunlianfenxi_2015nianyuncheng", "caiyunfenxi_jiankangfenxi_2015nianyuncheng", "caiyunfenxi_shiyefenxi_jiankangfenxi_2015nianyuncheng", "caiyunfenxi_shiyefenxi_hunlianfenxi_2015nianyuncheng", "caiyunfenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng", "caiyunfenxi_shiyefenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng",
            "bzpp_shishenjieshuo", "bzpp_shishenjieshuo_shiniandayun", "bzpp_threemonthsyuncheng"
            , "bzpp_allmonthsyuncheng", "bzpp_liuyueyuncheng", "bzpp_liunian_next", "bzpp_shiyefenxi_nextliunian", "bzpp_jiankangfenxi_nextliunian", "bzpp_hunlianfenxi_nextliunian", "bzpp_caiyunfenxi_nextliunian", "bzpp_shiyefenxi_jiankangfenxi_nextliunian", "bzpp_shiyefenxi_hunlianfenxi_nextliunian", "bzpp_shiyefenxi_caiyunfenxi_nextliunian", "bzpp_jiankangfenxi_hunlianfenxi_nextliunian", "bzpp_jiankangfenxi_caiyunfenxi_nextliunian", "bzpp_hunlianfenxi_caiyunfenxi_nextliunian", "bzpp_jiankangfenxi_hunlianfenxi_caiyunfenxi_nextliunian", "bzpp_shiyefenxi_hunlianfenxi_caiyunfenxi_nextliunian", "bzpp_shiyefenxi_jiankangfenxi_caiyunfenxi_nextliunian", "bzpp_shiyefenxi_jiankangfenxi_hunlianfenxi_nextliunian", "bzpp_caiyunfenxi_shiyefenxi_jiankangfenxi_hunlianfenxi_liuniannext", "bzpp_quanpan_liuniannext"};


    /**
     * Every value in QUAN_PAN_PAY_ID appears in this array as well, and its last entry equals
     * PRODUCT_PAY_ID_QUANPAN.
     */
    public static final long[] PRODUCT_PAY_ID = new long[]{256L, 4096L, 65536L, 4352L, 65792L, 69632L, 69888L, 268435456L, 268435712L, 268439552L, 268500992L, 268439808L, 268501248L, 268505088L, 268505344L, 4294967296L, 4294967552L, 4294971392L, 4295032832L, 4294971648L, 4295033088L, 4295036928L, 4295037184L, 4563402752L, 4563403008L, 4563468288L, 4563406848L, 4563407104L, 4563468544L, 4563472384L, 4563472640L,
            1048576L, 1048832L, 1052672L, 1114112L, 1052928L, 1114368L, 1118208L, 1118464L, 269484032L, 269484288L, 269549568L, 269488128L, 269488384L, 269549824L, 269553664L, 269553920L, 16777216L, 16777472L, 16781312L, 16842752L, 16781568L, 16843008L, 16846848L, 16847104L, 285212672L, 285212928L, 285278208L, 285216768L, 285217024L, 285278464L, 285282304L, 285282560L,
            68719476736L, 73014444032L, 17592186044416L, 281474976710656L, 12345L, 8L, 264L, 4104L, 65544L, 268435464L, 4360L, 65800L, 268435720L, 69640L, 268439560L, 268501000L, 268505096L, 268501256L, 268439816L, 69896L, 268505352L, 73282949384L};


    /**
     * 流年商品标识
     */
    public static final String[] consumableSkusLiunianAll = new String[]{"bzpp_liunian_single", "bzpp_liunian_next", "bzpp_liunian_double"};
    /**
     * 十神流年和大运商品标识
     */
    public static final String[] consumableSkusShishenAndDayunAll = new String[]{"bzpp_shishenanddayun_first", "bzpp_shishenanddayun_second", "bzpp_shishenanddayun_double"};



    /**
     * 日期转换通用数据
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");


    /**
     * 支付接口传递参数使用的网络参数转换通用
     *
     * @param name       姓名
     * @param sex        性别
     * @param datetime   时间
     * @param buyLiuyueTime 购买的具体时间 : 流月、全年流月、扭转三个月流月 --使用同一个Key
     * @param listFlowTime  购买的具体流年时间
     */
    public static MMCPayController.ServiceContent getServiceContent(String name, int sex, String datetime,
                                                   String buyLiuyueTime, List<Integer> listFlowTime) {
        // Keys are put in a fixed set; the resulting string becomes the ServiceContent content.
        JSONObject json = new JSONObject();

        String content = SERVERCONTENT_KEY_BIRTHDAY + ":" + datetime;

        try {
            // 原始数据 : 姓名、日期、性别
            json.put(SERVERCONTENT_KEY_NAME, name);
            json.put(SERVERCONTENT_KEY_BIRTHDAY, datetime);
            // Gender is stored as a number, matching the optInt read in getPersonMap.
            json.put(SERVERCONTENT_KEY_GENDER, sex);

            // 购买的月份
            json.put(SERVERCONTENT_KEY_BUYLIUYUE_TIME, buyLiuyueTime);

            // 购买的流年年份
            if (listFlowTime != null && !listFlowTime.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (Integer time : listFlowTime) {
                    jsonArray.put(time.intValue());
                }
                // Stores the array's text: for listFlowTime [1, 2] the JSON gets
                // "buyliunian_time":"[1,2]".
                json.put(SERVERCONTENT_KEY_BUYLIUNIAN_TIME, jsonArray.toString());
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        content = json.toString();
        // Version 1 passes the version check in getPersonMap, which rejects anything above 4.
        return new MMCPayController.ServiceContent(1, content);
    }


    /**
     * 组合PersonMap使用的姓名，生日，性别
     */
    public static PersonMap getPersonMap(MMCPayController.ServiceContent serviceContent) {
        // Contents with a version above 4 are not parsed at all and give null.
        if (serviceContent.getVersion() > 4) {
            return null;
        } else {
            String content = serviceContent.getContent();
            if (null == content) {
                return null;
            }
            String name;
            int gender;
            String datetime;
            try {
                JSONObject jsonObject = new JSONObject(content);
                name = jsonObject.optString(SERVERCONTENT_KEY_NAME);
                datetime = jsonObject.optString(SERVERCONTENT_KEY_BIRTHDAY);
                gender = jsonObject.optInt(SERVERCONTENT_KEY_GENDER);
                // A missing "date" gives "" from optString and parse throws; the catch below then
                // returns null. The pattern has no time zone, so the device default zone is used.
                long birthDate = dateFormat.parse(datetime).getTime();
                // getServiceContent never writes this flag, so content built there yields false.
                boolean orderNewFlag = jsonObject.optBoolean("order_new_flag", false);

                // 流月时间
                String szBuyLiuYueTime = jsonObject.optString(SERVERCONTENT_KEY_BUYLIUYUE_TIME, "");

                PersonMap personMap = PersonMap.newInstance(name, gender, birthDate, 0, "EightCharacters");
                personMap.putBoolean("order_new_flag", orderNewFlag);
                personMap.putString(SERVERCONTENT_KEY_BUYLIUYUE_TIME, szBuyLiuYueTime);

                return personMap;
            } catch (Exception e) {
                Logger.w("ServiceContent ---> PersonMap 转换出错！");
                e.printStackTrace();
            }
        }

        return null;
    }



    /**
     * 从付款的参数中取出想要购买的流月时间
     *
     * @param serviceContent 付款时的参数
     * @return 购买的流月时间字符串
     */
    public static String getBuyLiuyueTime(MMCPayController.ServiceContent serviceContent) {
        // A null content gives "" rather than null, the same as a missing key.
        String content = serviceContent.getContent();
        if (null == content) {
            return "";
        }

        try {
            JSONObject json = new JSONObject(content);
            // optString returns "" when the key is absent, so callers cannot tell "not bought"
            // from "empty value".
            String buyLiuYueTime = json.optString(SERVERCONTENT_KEY_BUYLIUYUE_TIME);
            return buyLiuYueTime;
        } catch (Exception e) {
            Logger.w("ServiceContent ---> 购买流月时间字符串  转换出错！");
            e.printStackTrace();
        }

        return "";
    }


    /**
     * 从付款的参数中取出想要购买的剩余全年流月时间
     *
     * @param serviceContent 付款时的参数
     * @return 购买的全年流月时间字符串
     */
    public static String getBuyAllMonthsLiuYueTime(MMCPayController.ServiceContent serviceContent) {
        String content = serviceContent.getContent();
        if (null == content) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(content);
            // Content built by getServiceContent has no such key, so this yields "".
            String buyLiuYueTime = json.optString(SERVERCONTENT_KEY_BUY_ALLMONTHS_LIUYUE_TIME);
            return buyLiuYueTime;
        } catch (Exception e) {
            Logger.w("ServiceContent ---> 购买全年流月时间字符串  转换出错！");
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 从付款的参数中取出想要购买的扭转三个月时间
     *
     * @param serviceContent 付款时的参数
     * @return 购买的3个月流月时间字符串
     */
    public static String getBuyThreeMonthsLiuYueTime(MMCPayController.ServiceContent serviceContent) {
        String content = serviceContent.getContent();
        if (null == content) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(content);
            // Same parse as the other string getters; with getServiceContent output this also
            // yields "".
            String buyLiuYueTime = json.optString(SERVERCONTENT_KEY_BUY_THREEMONTHS_LIUYUE_TIME);
            return buyLiuYueTime;
        } catch (Exception e) {
            Logger.w("ServiceContent ---> 购买3个月流月时间字符串  转换出错！");
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 从付款的参数中取出想要购买的流年年份
     *
     * @param serviceContent 付款时的参数
     * @return 购买的流年年份
     */
    public static int[] getBuyLiunianTime(MMCPayController.ServiceContent serviceContent) {
        String content = serviceContent.getContent();
        // Unlike the string getters, empty or null content returns null here.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            String buyLiunianTimes = json.optString(SERVERCONTENT_KEY_BUYLIUNIAN_TIME);
            // A missing key makes optString return "", and parsing "" as an array throws, so "no
            // years" and bad data both end in null. For "[1,2]" the result is int[]{1, 2}.
            JSONArray jsonArray = new JSONArray(buyLiunianTimes);
            int[] listTime = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                // One element that cannot be read as an int fails the whole call, and null is
                // returned.
                listTime[i] = jsonArray.getInt(i);
            }
            return listTime;
        } catch (Exception e) {
            Logger.w("ServiceContent ---> 购买流年时间字符串  转换出错！");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从付款的参数中取出想要购买的十神解说和大运流年时间
     *
     * @param serviceContent 付款时的参数
     * @return 购买的十神解说和大运流年时间
     */
    public static int[] getBuyShishiAndDayunTime(MMCPayController.ServiceContent serviceContent) {
        String content = serviceContent.getContent();
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            // Same two-step parse as getBuyLiunianTime; getServiceContent never writes this key,
            // so its content gives null.
            String buyLiunianTimes = json.optString(SERVERCONTENT_KEY_BUYSHISHENANDDAYUN_TIME);
            JSONArray jsonArray = new JSONArray(buyLiunianTimes);
            int[] listTime = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                listTime[i] = jsonArray.getInt(i);
            }
            return listTime;
        } catch (JSONException e) {
            Logger.w("ServiceContent ---> 购买十神解说和大运流年时间字符串  转换出错！");
            e.printStackTrace();
        }
        return null;
    }

}
