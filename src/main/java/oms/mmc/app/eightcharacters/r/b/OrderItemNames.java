/*
 * Maps service keys to display titles taken from the string array bazi_orderitem_name, which is
 * read from the application context when the object is built. The entries for "bazi_year" and
 * "bazi_month" are String.format patterns that are filled with a year, or with a month in the form
 * year + 年 + month + 月, taken from ExtendInfoBean.
 */
package oms.mmc.app.eightcharacters.r.b;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.entity.bean.ExtendInfoBean;

public class OrderItemNames {
    /**
     * The array must hold at least 13 entries in this exact order, because the constructor reads
     * indexes 0 through 12 directly.
     */
    private String[] itemNames = BaseApplication.getContext().getResources().
            getStringArray(R.array.bazi_orderitem_name);
    private Map<String, String> nameMap = new HashMap<>();

    public OrderItemNames() {
        nameMap.put("career_analysis", itemNames[0]);
        nameMap.put("investment_financing", itemNames[1]);
        nameMap.put("fortune_analysis", itemNames[2]);
        nameMap.put("emotion_analysis", itemNames[3]);
        nameMap.put("emotion_development", itemNames[4]);
        nameMap.put("love_opportunity", itemNames[5]);
        nameMap.put("marriage_opportunity", itemNames[6]);
        nameMap.put("keep_health", itemNames[7]);
        nameMap.put("constellation_explain", itemNames[8]);
        nameMap.put("ten_god_explain", itemNames[9]);
        nameMap.put("ten_year_luck", itemNames[10]);
        nameMap.put("bazi_year", itemNames[11]);
        nameMap.put("bazi_month", itemNames[12]);
    }

    /**
     * Returns "" for a null or empty key and null for a key that is not in the map.
     */
    public String getOrderItemName(String orderItem, ExtendInfoBean extendInfo) {
        String title = "";
        if (!TextUtils.isEmpty(orderItem)) {
            if ("bazi_year".equals(orderItem)) {
                String year = "";
                if (extendInfo != null) {
                    year = extendInfo.getYear();
                }
                // With a null extendInfo the year argument is "", so the pattern is still
                // formatted, just with an empty year.
                title = String.format(nameMap.get(orderItem), year);
            } else if ("bazi_month".equals(orderItem)) {
                String month = "";
                StringBuilder stringBuilder = new StringBuilder();
                if (extendInfo != null) {
                    // The month value must be exactly six characters: characters 0 to 3 are taken
                    // as the year and characters 4 to 5 as the month. Any other length leaves
                    // month empty, and the title is formatted without it.
                    if (extendInfo.getMonth().length() == 6) {
                        String mon = extendInfo.getMonth();
                        String year = mon.substring(0, 4);
                        String realM = mon.substring(4, 6);
                        month = stringBuilder.append(year).append("年").append(realM).append("月").toString();
                    }
                }
                title = String.format(nameMap.get(orderItem), month);
            } else {
                title = nameMap.get(orderItem);
            }
        }
        return title;
    }
}
