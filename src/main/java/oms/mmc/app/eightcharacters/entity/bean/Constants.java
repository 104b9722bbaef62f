/*
 * Groups string keys for counting clicks and users, arranged by the screen named in the comment
 * above each group. Every field is a public static final String initialised from a literal. The
 * compiler therefore copies each value into the code that reads it, and a changed value reaches a
 * caller only once that caller is recompiled. The class holds no state and no methods.
 */
package oms.mmc.app.eightcharacters.entity.bean;

public class Constants
{
    //进入个人档案
    public static final String UM_USER_FILE_CLICK = "V330_Files_click";
    //进入个人档案 创建档案成功
    public static final String UM_USER_FILE_CREATE_SUCCESS = "V330_Files_successfile_click";
    //进入个人档案 切换用户
    public static final String UM_USER_FILE_CHANGE_USER = "V330_Files_changefile_click";
    //进入个人档案 添加用户
    public static final String UM_USER_FILE_CHECK_CLICK = "V330_Files_addfile_click";
    //进入箱子的人
    public static final String UM_USER_BOX_PARENT_CLICK = "V330_geren_click";
    //进入每日运势
    public static final String UM_EVERYDAY_USER = "V330_dayyunshi_people";
    /**
     * Every value in the class begins with V330_ and ends in either click or people. Each people
     * key sits beside the click keys of its screen, as UM_EVERYDAY_USER does here.
     */
    public static final String UM_EVERYDAY_CLICK = "V330_yunshi_day_click";
    //按月 按年
    public static final String UM_EVERYDAY_YUNSHI_MONTH = "V330_dayyunshi_tab_month_click";
    /**
     * The daily tab keys all use dayyunshi_tab_ followed by month, year or tenyear, then _click,
     * so they differ only in that one part.
     */
    public static final String UM_EVERYDAY_YUNSHI_YEAR= "V330_dayyunshi_tab_year_click";
    public static final String UM_EVERYDAY_YUNSHI_TEN_YEAR = "V330_dayyunshi_tab_tenyear_click";
    public static final String UM_EVERYDAY_YUNSHI_TAOCAN = "V330_dayyunshi_taocan_click";
    public static final String UM_EVERYDAY_YUNSHI_HUANLI = "V330_dayyunshi_huangli_click";
    
    
    
    //十年流年 点击次数
    public static final String UM_TEN_YEAR_CLICK = "V330_yunshi_tenyear_click";
    //十年流年 套餐购买次数
    public static final String UM_DAYUNLIUNIAN_YUNSHI_TAO_CAN_CLICK = "V330_tenyearyunshi_taocan_click";
    
    //年度运势 使用人数
    public static final String UM_EVERYYEAR_USER = "V330_yearyunshi_people";
    /**
     * Screen entry keys follow V330_yunshi_ plus day, month, year or tenyear. UM_EVERYDAY_CLICK,
     * UM_EVERYMONTH_CLICK, UM_TEN_YEAR_CLICK and this key follow that pattern.
     */
    public static final String UM_EVERYYEAR_CLICK = "V330_yunshi_year_click";
    //年度运势 按月，按日，十年
    public static final String UM_EVERYYEAR_YUNSHI_MONTH_CLICK = "V330_yearyunshi_tab_day_click";
    public static final String UM_EVERYYEAR_YUNSHI_DAY_CLICK = "V330_yearyunshi_tab_day_click";
    public static final String UM_EVERYYEAR_YUNSHI_TEN_YEAR_CLICK= "V330_yearyunshi_tab_day_click";
    //年度运势 套餐点击
    public static final String UM_EVERYYEAR_YUSHI_USER = "V330_yearyunshi_people";
    public static final String UM_EVERYYEAR_YUNSHI_TAO_CAN_CLICK = "V330_yearyunshi_taocan_click";
    
    
    //每月 点击年 点击天  十年  套餐
    public static final String UM_EVERYMONTH_CLICK = "V330_yunshi_month_click";
    /**
     * Every monthly key uses the monthyunshi_ segment, except the entry key UM_EVERYMONTH_CLICK,
     * which follows the shared yunshi_ pattern.
     */
    public static final String UM_EVERYMONTH_YUNSHI_YEAR_CLICK = "V330_monthyunshi_tab_year_click";
    public static final String UM_EVERYMONTH_USER = "V330_monthyunshi_people";
    public static final String UM_EVERYMONTH_YUNSHI_DAY_CLICK = "V330_monthyunshi_tab_day_click";
    public static final String UM_EVERYMONTH_YUNSHI_TEN_YEAR_CLICK= "V330_monthyunshi_tab_tenyear_click";
    public static final String UM_EVERYMONTH_YUNSHI_CHECK_NOW_CLICK = "V330_monthyunshi_buynow_click";
    public static final String UM_EVERYMONTH_YUINSHI_BANNER_CLICK = "V330_monthyunshi_banner_click";
    public static final String UM_EVERYMONTH_YUNSHI_TAO_CAN_CLICK = "V330_monthyunshi_taocan_click";
    //套餐详情点击
    public static final String UM_MAIN_TAO_CAN_CLICK = "V330_taocan_click";
    //套餐详情购买点击
    public static final String UM_MAIN_TAO_CAN_CHECK_CLICK = "V330_taocan_bug_click";
    //示例报告点击
    public static final String UM_EXAMPLE_CREATE_CLICK = "V330_shili_click";
    
//    个人分析
    //个人分析首页各模块click
    public static final String UM_PERSIONAL_ANALYSIS_BAZI_CLICK = "V330_gerenfenxi_bazi_click";

    /**
     * All analysis keys share gerenfenxi_, but the segment after it need not match the field name,
     * as PERFESSION here and PIC_PAIPAN above show. Look a key up by its value, not by its field
     * name.
     */
    public static final String UM_PERSIONAL_ANALYSIS_TEN_GOD_CLICK = "V330_gerenfenxi_shishen_click";

    public static final String UM_PERSIONAL_ANALYSIS_PIC_PAIPAN_CLICK = "V330_gerenfenxi_photo_click";

    public static final String UM_PERSIONAL_ANALYSIS_PERFESSION_CLICK = "V330_gerenfenxi_paipan_click";

    public static final String UM_PERSIONAL_ANALYSIS_MINGGE_CLICK = "V330_gerenfenxi_mingge_click";
    //性格模块使用人数、点击及套餐
    public static final String UM_PERSIONAL_ANALYSIS_XINGGE_NUM = "V330_gerenfenxi_xingge_people";
    /**
     * Modules with a package have a click key, a people key and a taocan_click key. Two of them,
     * this one and the WEIGHT group, add a taocan_payclick key.
     */
    public static final String UM_PERSIONAL_ANALYSIS_XINGGE_CLICK = "V330_gerenfenxi_xingge_click";
    public static final String UM_PERSIONAL_ANALYSIS_XINGGE_TAO_CAN_CLICK = "V330_gerenfenxi_xingge_taocan_click";
    public static final String UM_PERSIONAL_ANALYSIS_XINGGE_PAY_CLICK = "V330_gerenfenxi_xingge_taocan_payclick";

    //健康
    public static final String UM_PERSIONAL_ANALYSIS_HEALTH = "V330_gerenfenxi_health_click";
    public static final String UM_PERSIONAL_ANALYSIS_HEALTH_NUM = "V330_gerenfenxi_health_people";
    public static final String UM_PERSIONAL_ANALYSIS_HEALTH_TAO_CAN_CLICK = "V330_gerenfenxi_health_taocan_click";

    //事业财运
    public static final String UM_PERSIONAL_ANALYSIS_BUSINESS = "V330_gerenfenxi_work_click";
    public static final String UM_PERSIONAL_ANALYSIS_BUSINESS_NUM = "V330_gerenfenxi_work_people";
    /**
     * The package key uses shiye while the click and people keys above use work, so the three keys
     * do not share one segment.
     */
    public static final String UM_PERSIONAL_ANALYSIS_BUSINESS_TAO_CAN_CLICK = "V330_gerenfenxi_shiye_taocan_click";

    //婚恋
    public static final String UM_PERSIONAL_ANALYSIS_MARRY_CLICK = "V330_gerenfenxi_love_click";
    public static final String UM_PERSIONAL_ANALYSIS_MARRY_NUM = "V330_gerenfenxi_love_people";
    public static final String UM_PERSIONAL_ANALYSIS_MARRY_TAO_CAN_CLICK = "V330_gerenfenxi_hunlian_taocan_click";
    //财富
    public static final String UM_PERSIONAL_ANALYSIS_WEIGHT_CLICK = "V330_gerenfenxi_caiyun_click";
    public static final String UM_PERSIONAL_ANALYSIS_WEIGHT_NUM = "V330_gerenfenxi_caiyun_people";
    public static final String UM_PERSIONAL_ANALYSIS_WEIGHT_TAO_CAN_CLICK = "V330_gerenfenxi_caiyun_taocan_click";
    /**
     * Ends in payclick with no underscore before click, as does
     * UM_PERSIONAL_ANALYSIS_XINGGE_PAY_CLICK, so a match on the suffix _click misses both.
     */
    public static final String UM_PERSIONAL_ANALYSIS_WEIGHT_PAY_CLICK = "V330_gerenfenxi_caiyun_taocan_payclick";

    
}
