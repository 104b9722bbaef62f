package oms.mmc.app.eightcharacters.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velviria.talvavan.login.msg.LoginManager2;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.WebBrowserActivity;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.web.WebIntentParams;

/**
 * 应用常量：命盘字段的取值（公农历、默认时辰、性别）、统计事件名、易起问页面地址，以及打开网页的参数。
 */
public final class AppConstants {

    private AppConstants() {
    }

    /** 易起问：运势类问答（每月、流年、十年大运页的默认入口） */
    public static final String YQW_YUNSHI = oms.mmc.util.ServerConfig.getBaseUrl(oms.mmc.app.eightcharacters.BaseApplication.getContext()) + "/highAnswerList?high_cate_id=3";
    /** 易起问：命盘、十神类问答（命宫、十神详解页的默认横幅） */
    public static final String YQW_SHISHNE = oms.mmc.util.ServerConfig.getBaseUrl(oms.mmc.app.eightcharacters.BaseApplication.getContext()) + "/highAnswerList?high_cate_id=12";
    /** 易起问：其他问题（健康页的默认入口），即问答首页 */
    public static final String YQW_QITA = oms.mmc.util.ServerConfig.getBaseUrl(oms.mmc.app.eightcharacters.BaseApplication.getContext()) + "/";

    /**
     * 网页的参数：本应用的渠道、V3 支付（产品 V3_ID），已登录时带上用户 id。appName 为页面的默认标题，
     * 调用方可再用 setTitle 覆盖。
     */
    public static WebIntentParams getUpWebIntentParams(String url, String appName) {
        WebIntentParams params = new WebIntentParams();
        params.setUrl(url);
        params.setAppName(appName);
        params.setTitle(appName);
        params.setChannel("cn_bazipaipan");
        params.setAppSpell("bazipaipan");
        params.setIsgm(false);
        params.setOnlinePayVersion("200");
        params.setProductId(BaZiPayFragment.PRODUCT_V3_ID);
        params.setPayVersion(3);
        params.setWxV3(true);
        params.setUseAndroidM(true);
        String userId = LoginManager2.getMsgHandler().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.setUserId(userId);
        }
        // 银联只在 API 21 及以下开启
        params.setEnabUnionPay(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP);
        return params;
    }

    /**
     * 以 title 为标题在应用内浏览器打开 url；url 为空时什么也不做（见 WebBrowserActivity.goBrowser）。
     */
    public static void sendToWeb(String title, String url, Context context) {
        WebIntentParams params = getUpWebIntentParams(url, context.getString(R.string.app_name));
        params.setTitle(title);
        WebBrowserActivity.goBrowser(context, params);
    }

    /**
     * 出生时辰是否为默认值（用户选了"时辰不明"）。联系人的 default_hour："no" 为时辰准确，"yes" 为默认时辰。
     */
    public static final class DefaultHour {
        public static final String NO = "no";
        public static final String YES = "yes";

        private DefaultHour() {
        }

        /**
         * @param isAccurate 时辰是否准确（时间选择器的 isAccurate；PersonMap 的 key_person_unknown_hourofbirthday）
         * @return 准确为 "no"，否则 "yes"
         */
        public static String getDefaultHour(boolean isAccurate) {
            return isAccurate ? NO : YES;
        }

        /**
         * @return 只有 "yes" 为默认时辰；"no"、空值及其他取值都按时辰已知处理
         */
        public static boolean isDefaultHour(String defaultHour) {
            return YES.equals(defaultHour);
        }
    }

    /**
     * 出生日期的历法。联系人的 calendar_type 为 "solar" / "lunar"，选择器与 PersonMap 的类型为 0 公历 / 1 农历。
     */
    public static final class CalendarType {
        public static final String SOLAR = "solar";
        public static final String LUNAR = "lunar";
        public static final int TYPE_SOLAR = 0;
        public static final int TYPE_LUNAR = 1;

        private CalendarType() {
        }

        /** @return 1 为 "lunar"，其余为 "solar" */
        public static String getCalendarType(int type) {
            return type == TYPE_LUNAR ? LUNAR : SOLAR;
        }

        /** @return "lunar" 为 1，其余（含空值）为 0 */
        public static int getCalendarType(String type) {
            return LUNAR.equals(type) ? TYPE_LUNAR : TYPE_SOLAR;
        }
    }

    /**
     * 性别：1 男，其余为女。
     */
    public static final class Gender {
        public static final int MALE = 1;
        public static final int FEMALE = 0;

        private Gender() {
        }

        public static String getGender(int gender) {
            return gender == MALE ? "男" : "女";
        }
    }

    /**
     * 统计事件名（MobclickAgent.onEvent 的事件 id）。
     */
    public static final class StatEvents {
        private StatEvents() {
        }

        // 首页底部 Tab
        public static final String PARAMS_CLICK_MAIN_GERENFENXI_TAB = "bazi_main_tab_gerenfenxi_click";
        public static final String PARAMS_CLICK_MAIN_JIEYI_TAB = "bazi_main_tab_jieyi_click";
        public static final String PARAMS_CLICK_MAIN_YUNCHENG_TAB = "bazi_main_tab_yuncheng_click";
        public static final String PARAMS_CLICK_MAIN_MINGPAN_TAB = "bazi_main_tab_mingpan_click";

        // 套餐支付
        public static final String PARAMS_CLICK_TAOCAN_PAY = "bazi_taocan_pay_click";
        public static final String PARAMS_CLICK_TAOCAN_HAS_PAY = "bazi_taocan_has_pay_click";

        // 我的
        public static final String PARAMS_CLICK_MYLOGIN = "bazi_my_login_click";
        public static final String PARAMS_CLICK_GOMAIJILU = "bazi_my_goumai_jilu_click";
        public static final String PARAMS_CLICK_GOMAI_LOGIN = "bazi_goumai_login_click";

        // 个人分析
        public static final String PARAMS_CLICK_SECOND_GERENFENXI = "bazi_gerenfenxi_second_tab_click";
        public static final String UM_CK_GRFX_SCROLL = "bazi_gerenfenxi_scroll";
        public static final String UM_CK_GRFX_PAGE_SWITCH = "bazi_gerenfenxi_page_switch";
        public static final String PARAMS_CLICK_JIANKAN = "bazi_gerenfenxi_jiankang_pay_click";
        public static final String PARAMS_CLICK_SHIYE = "bazi_gerenfenxi_shiye_pay_click";
        public static final String PARAMS_CLICK_CAIYUN_LICAI = "bazi_gerenfenxi_caiyun_licai_click";
        public static final String PARAMS_CLICK_CAIYUN_TOUZI = "bazi_gerenfenxi_caiyun_touzi_click";
        public static final String PARAMS_CLICK_CAIYUN_ALL = "bazi_gerenfenxi_caiyun_all_click";

        // 运程发展
        public static final String PARAMS_CLICK_SECOND_YUNCHENG = "bazi_yuncheng_second_tab_click";
        public static final String UM_CK_YCFZ_SCROLL = "bazi_yuncheng_scroll";
        public static final String UM_CK_YCFZ_PAGE_SWITCH = "bazi_yuncheng_page_switch";
        public static final String PARAMS_CLICK_SHINIAN_DAYUN = "bazi_yuncheng_shinian_dayun_click";
        public static final String PARAMS_CLICK_2019_LIUNIAN = "bazi_yuncheng_liunian_2019_click";
        public static final String PARAMS_CLICK_2020_LIUNIAN = "bazi_yuncheng_liunian_2020_click";

        // 专业排盘
        public static final String PARAMS_CLICK_SECOND_MINGPAN = "bazi_mingpan_second_tab_click";
        public static final String UM_CK_ZYPP_SCROLL = "bazi_mingpan_scroll";
        public static final String UM_CK_ZYPP_PAGE_SWITCH = "bazi_mingpan_page_switch";

        // 支付出错（第一、二、三次提示）
        public static final String PARAMS_CLICK_FIRST_PAY_ERROR = "bazi_pay_error_first";
        public static final String PARAMS_CLICK_SECOND_PAY_ERROR = "bazi_pay_error_second";
        public static final String PARAMS_CLICK_THIRD_PAY_ERROR = "bazi_pay_error_third";

        // 命盘同步
        public static final String PARAMS_SUCCESS_BAZI_SYNC = "bazi_contact_sync_success";
        public static final String PARAMS_FAIL_BAZI_SYNC = "bazi_contact_sync_fail";

        // 首页悬浮广告
        public static final String UM_CLIENT_FLOAT_CK = "bazi_float_ad_click";
    }
}
