/*
 * Turns one stored order, an OrderMap, into the set of features it unlocks. The constructor takes
 * one of two routes. Orders marked ORDER_NEW_FLAG are matched by item name against fixed positions
 * in the BaZiPayFragment arrays. All other orders are read from legacy keys, and their pay-id bits
 * are then merged into sections still unset. The result lives in fenXiTab plus the year and
 * monthly flags, and the is-methods only read these fields. Calling addBuyItemFlag after
 * construction changes buyFlags and nothing any getter returns.
 */
package oms.mmc.app.eightcharacters.purchase;

import android.text.TextUtils;

import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.order.OrderMap;

/**
 * 通过查询本地订单，快速获取哪些功能已经购买的数据源和逻辑。
 */
public class PurchaseState {
    /**
     * OrderRecovery reads this flag from the recovered person and writes it onto the stored
     * OrderMap.
     */
    public static final String ORDER_NEW_FLAG = "order_new_flag";

    private boolean buy2017;
    private boolean buy2018;
    /**
     * Indexed [year - 2017][month - 1], so row 0 holds 2017 and row 1 holds 2018. It stays null
     * until a monthly order is parsed.
     */
    private boolean[][] buyLiuYue;
    /**
     * Rows have 2, 4, 1, 1, 1 and 1 columns. Row 0 backs the two CaiYunFenXi getters and row 1 the
     * four HunLian getters. Rows 2 to 5 back ShiYe, JianKangYangSheng, BaZiMingGong and
     * ShiShenXiangJie.
     */
    private boolean[][] fenXiTab = new boolean[][]{new boolean[2], new boolean[4], new boolean[1],
            new boolean[1], new boolean[1], new boolean[1]};
    private boolean buyDaYunLianNian;
    /**
     * Legacy pay ids ORed together; only the merge at the end of the constructor reads them.
     */
    private long buyFlags;
    /**
     * True when the order lacks ORDER_NEW_FLAG; only then are the buyFlags bits merged.
     */
    private boolean legacyOrder;

    /**
     * An order that matches no branch leaves every flag false and buyLiuYue null.
     */
    public PurchaseState(OrderMap preferences) {
        buyFlags = 0;
        buyDaYunLianNian = false;
        legacyOrder = false;
        if (preferences.getBoolean(ORDER_NEW_FLAG, false) == true) {
            String itemName = preferences.getString("order_buy_item_type");
            // A new-format order with no item type unlocks nothing.
            if (itemName == null || itemName.isEmpty()) {
                return;
            }
            String[] personAnalyzeTaoCan = BaZiPayFragment.personAnalyzeTaoCan;
            String[][] personAnalyzeFuFeiDian = BaZiPayFragment.personAnalyzeFuFeiDian;
            String[] yunchengFuFeiDian = BaZiPayFragment.yunchengFuFeiDian;
            // personAnalyzeTaoCan[0] and [4] unlock the full 2017 and 2018 bundles. Its other
            // positions unlock partial sets. The personAnalyzeFuFeiDian rows unlock single
            // sections, and yunchengFuFeiDian[2] and [3] unlock single years.
            if (itemName.equals(personAnalyzeTaoCan[0])) {
                markBuy2017Bundle();
            } else if (itemName.equals(personAnalyzeTaoCan[4])) {
                markBuy2018Bundle();
            } else if (itemName.equals(personAnalyzeTaoCan[1])) {//套餐name
                fenXiTab[0][0] = true;
                fenXiTab[0][1] = true;
                fenXiTab[1][0] = true;
                fenXiTab[1][1] = true;
                fenXiTab[1][2] = true;
                fenXiTab[1][3] = true;
                fenXiTab[2][0] = true;
                fenXiTab[3][0] = true;
            } else if (itemName.equals(personAnalyzeTaoCan[2])) {//套餐name
                fenXiTab[4][0] = true;
                fenXiTab[5][0] = true;
            } else if (itemName.equals(personAnalyzeTaoCan[3])) {//套餐name
                buy2017 = true;
                buyDaYunLianNian = true;
            } else if (itemName.equals(personAnalyzeTaoCan[5])) {//套餐name
                buy2018 = true;
                buyDaYunLianNian = true;
            } else if (itemName.equals(personAnalyzeFuFeiDian[0][0])) {
                fenXiTab[0][0] = true;
                fenXiTab[0][1] = true;
            } else if (itemName.equals(personAnalyzeFuFeiDian[0][1])) {
                fenXiTab[0][0] = true;
            } else if (itemName.equals(personAnalyzeFuFeiDian[0][2])) {
                fenXiTab[0][1] = true;
            } else if (itemName.equals(personAnalyzeFuFeiDian[1][0])) {//购买婚恋
                fenXiTab[1][0] = true;
                fenXiTab[1][1] = true;
                fenXiTab[1][2] = true;
                fenXiTab[1][3] = true;
            } else if (itemName.equals(personAnalyzeFuFeiDian[1][1])) {
                fenXiTab[1][0] = true;
            } else if (itemName.equals(personAnalyzeFuFeiDian[1][2])) {
                fenXiTab[1][1] = true;
            } else if (itemName.equals(personAnalyzeFuFeiDian[1][3])) {
                fenXiTab[1][2] = true;
            } else if (itemName.equals(personAnalyzeFuFeiDian[1][4])) {
                fenXiTab[1][3] = true;
            } else if (itemName.equals(personAnalyzeFuFeiDian[2][0])) {
                fenXiTab[2][0] = true;
            } else if (itemName.equals(personAnalyzeFuFeiDian[3][0])) {
                fenXiTab[3][0] = true;
            } else if (itemName.equals(personAnalyzeFuFeiDian[4][0])) {
                fenXiTab[4][0] = true;
            } else if (itemName.equals(personAnalyzeFuFeiDian[5][0])) {
                fenXiTab[5][0] = true;
            } else if (itemName.equals(personAnalyzeFuFeiDian[6][0])) {
                buyDaYunLianNian = true;
            } else if (itemName.equals(yunchengFuFeiDian[2])) {
                buy2017 = true;
            } else if (itemName.equals(yunchengFuFeiDian[3])) {
                buy2018 = true;
            } else if (itemName.equals(yunchengFuFeiDian[0]) || itemName.equals(yunchengFuFeiDian[1])) {
                // The table is allocated before the time string is checked. An order with a
                // missing or unusable time therefore leaves getIsBuyLiuYue returning an all-false
                // table rather than null.
                if (buyLiuYue == null) {
                    buyLiuYue = new boolean[2][12];
                }
                String time = preferences.getString("buyliuyue_time");
                if (time == null || time.isEmpty()) {
                    return;
                }
                // The time is year-month or year-from~to. For 2018-3~5, the loop marks
                // buyLiuYue[1][2] through buyLiuYue[1][4]; for 2017-7, it marks only
                // buyLiuYue[0][6].
                String[] split = time.split("[-]");
                int year = 0;
                try {
                    year = Integer.parseInt(split[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (year < 2017 || year > 2018) {
                    return;
                }
                String byMonth = split[1];
                if (byMonth == null || byMonth.isEmpty()) {
                    return;
                }
                String[] split2 = byMonth.split("[~]");
                int lMonth = 0;
                int rMonth = 0;
                // Without a tilde, both ends are the single month, so the loop runs once.
                if (split2.length >= 2) {
                    lMonth = Integer.parseInt(split2[0]);
                    rMonth = Integer.parseInt(split2[1]);
                } else {
                    lMonth = Integer.parseInt(split[1]);
                    rMonth = Integer.parseInt(split[1]);
                }
                for (int i = 0; i < rMonth - lMonth + 1; i++) {
                    buyLiuYue[year - 2017][(lMonth + i) - 1] = true;
                }
            }
        } else {
            // Legacy orders are read from the first key that is present, in this order: single,
            // three-month and all-month strings, then the yearly int array, then the pay-id
            // strings.
            legacyOrder = true;
            if (!TextUtils.isEmpty(preferences.getString("order_buy_item_liuyue"))) {
                markLiuYue(preferences, "order_buy_item_liuyue");
            } else if (!TextUtils.isEmpty(preferences.getString("order_buy_item_threemonths_liuyue"))) {
                markLiuYue(preferences, "order_buy_item_threemonths_liuyue");
            } else if (!TextUtils.isEmpty(preferences.getString("order_buy_item_allmonths_liuyue"))) {
                markLiuYue(preferences, "order_buy_item_allmonths_liuyue");
            } else if (preferences.getIntArray("order_buy_item_liunian") != null) {
                int[] ints = preferences.getIntArray("order_buy_item_liunian");
                // Only 2017 and 2018 are recognised; other years in the array are ignored.
                for (int i : ints) {
                    if (i == 2017) {
                        buy2017 = true;
                    } else if (i == 2018) {
                        buy2018 = true;
                    }
                }
            } else {
                // order_buy_item holds a legacy pay id. When it is absent,
                // order_buy_item_array_quanpan is tried instead. Only the one id compared below
                // unlocks anything from that key, and it unlocks the full 2017 bundle.
                Long itemId = 0L;
                String value = preferences.getString("order_buy_item");
                if (value != null) {
                    itemId = Long.valueOf(value);
                }
                if (itemId == 0L) {
                    value = preferences.getString("order_buy_item_array_quanpan");
                    if (value != null) {
                        itemId = Long.valueOf(value);
                    }
                    if (itemId == 73282949384L) {
                        markBuy2017Bundle();
                    }
                } else {
                    addBuyItemFlag(itemId);
                }
            }
        }
        // Each section is filled from buyFlags only while it is still false. For example, buyFlags
        // 0x20000 meets mask 0xf0000 and turns on all four row-1 entries.
        if (legacyOrder) {
            ///仅当完全载入原订单数据之后，继续合并老版本数据。
            // Legacy orders keep the bought items as bit flags.
            if (!fenXiTab[2][0]) {
                // Each mask covers one hex digit: 0xf00 is bits 8 to 11, 0xf000 bits 12 to 15,
                // 0xf0000 bits 16 to 19, 0xf0000000 bits 28 to 31, 0xf00000000 bits 32 to 35, and
                // 0xf000000000 bits 36 to 39. Row 4 has no mask.
                fenXiTab[2][0] = (buyFlags & 0xf00L) != 0L;
            }
            if (!fenXiTab[3][0]) {
                fenXiTab[3][0] = (buyFlags & 0xf000L) != 0L;
            }
            if (!fenXiTab[1][0]) {
                fenXiTab[1][0] = (buyFlags & 0xf0000L) != 0L;
                fenXiTab[1][1] = fenXiTab[1][0];
                fenXiTab[1][2] = fenXiTab[1][0];
                fenXiTab[1][3] = fenXiTab[1][0];
            }
            if (!fenXiTab[0][0]) {
                fenXiTab[0][0] = (buyFlags & 0xf0000000L) != 0L;
                fenXiTab[0][1] = fenXiTab[0][0];
            }
            if (!fenXiTab[5][0]) {
                fenXiTab[5][0] = (buyFlags & 0xf000000000L) != 0L;
            }

            if (!buyDaYunLianNian) {
                buyDaYunLianNian = (buyFlags & 0xf00000000L) != 0;
            }
        }
    }

    /**
     * Uses the same year-month parsing as the new-format branch, reading the key it is given.
     * Years outside 2017 to 2018 are ignored, but only after the table has been allocated.
     */
    private void markLiuYue(OrderMap preferences, String item) {
        if (buyLiuYue == null) {
            buyLiuYue = new boolean[2][12];
        }
        String value = preferences.getString(item);
        if (value  == null || value.isEmpty()) {
            return;
        }
        String[] split = value.split("[-]");
        int normalYear;
        try {
            normalYear = Integer.parseInt(split[0]);
        } catch (Exception e) {
            e.printStackTrace();
            normalYear = 0;
        }
        if (normalYear >= 2017 && normalYear <= 2018) {
            String inYear = split[1];
            if (inYear == null || inYear.isEmpty()) {
                return;
            }
            String[] split2 = inYear.split("[~]");
            int lMonth = 0;
            int rMonth = 0;
            if (split2.length >= 2) {
                lMonth = Integer.parseInt(split2[0]);
                rMonth = Integer.parseInt(split2[1]);
            } else {
                lMonth = Integer.parseInt(split[1]);
                rMonth = Integer.parseInt(split[1]);
            }
            for (int i = 0; i < rMonth - lMonth + 1; i++) {
                buyLiuYue[normalYear - 2017][(lMonth + i) - 1] = true;
            }
        }
    }

    /**
     * Sets the 2017 year flag, buyDaYunLianNian and every fenXiTab entry.
     */
    private void markBuy2017Bundle() {
        buy2017 = true;
        buyDaYunLianNian = true;
        fenXiTab[0][0] = true;
        fenXiTab[0][1] = true;
        fenXiTab[1][0] = true;
        fenXiTab[1][1] = true;
        fenXiTab[1][2] = true;
        fenXiTab[1][3] = true;
        fenXiTab[2][0] = true;
        fenXiTab[3][0] = true;
        fenXiTab[4][0] = true;
        fenXiTab[5][0] = true;
    }

    /**
     * Same as markBuy2017Bundle, except that the year flag set is 2018.
     */
    private void markBuy2018Bundle() {
        buy2018 = true;
        buyDaYunLianNian = true;
        fenXiTab[0][0] = true;
        fenXiTab[0][1] = true;
        fenXiTab[1][0] = true;
        fenXiTab[1][1] = true;
        fenXiTab[1][2] = true;
        fenXiTab[1][3] = true;
        fenXiTab[2][0] = true;
        fenXiTab[3][0] = true;
        fenXiTab[4][0] = true;
        fenXiTab[5][0] = true;
    }

    /**
     * ORs a pay id into buyFlags. Only bits present when the constructor's merge runs affect the
     * getters.
     */
    public void addBuyItemFlag(long flag) {
        buyFlags |= flag;
    }

    /**
     * Returns the internal table itself, so a caller's writes change what the is-getters report.
     */
    public boolean[][] getFenXiTab() {
        return fenXiTab;
    }

    /**
     * Null when the order carried no monthly purchase.
     */
    public boolean[][] getIsBuyLiuYue() {
        return buyLiuYue;
    }

    public boolean isBuy2017nian() {
        return buy2017;
    }

    public boolean isBuy2018nian() {
        return buy2018;
    }

    public boolean isBuyBaZiMingGong() {
        return fenXiTab[4][0];
    }

    public boolean isBuyCaiYunFenXiLiCai() {
        return fenXiTab[0][1];
    }

    public boolean isBuyCaiYunFenXiYuCe() {
        return fenXiTab[0][0];
    }

    public boolean isBuyDaYunLianNian() {
        return buyDaYunLianNian;
    }

    public boolean isBuyHunLianGanQingFaZhan() {
        return fenXiTab[1][1];
    }

    public boolean isBuyHunLianHunYinShiJi() {
        return fenXiTab[1][3];
    }

    public boolean isBuyHunLianLianAiShiJi() {
        return fenXiTab[1][2];
    }

    public boolean isBuyHunLianQingGanFenXi() {
        return fenXiTab[1][0];
    }

    public boolean isBuyJianKangYangSheng() {
        return fenXiTab[3][0];
    }

    /**
     * year is a row index, 0 for 2017 and 1 for 2018, and month is 1-based. For example,
     * isBuyLiuYue(1, 3) reads buyLiuYue[1][2]. A null table gives false.
     */
    public boolean isBuyLiuYue(int year, int month) {
        if (buyLiuYue != null && year <= 2 && month <= 12 && month >= 0 && year >= 0) {
            return buyLiuYue[year][month - 1];
        } else {
            return false;
        }
    }

    /**
     * Any year other than 2017 reports the 2018 flag.
     */
    public boolean isBuyMeiNian(int year) {
        if (year == 2017) {
            return buy2017;
        } else {
            return buy2018;
        }
    }

    public boolean isBuyShiShenXiangJie() {
        return fenXiTab[5][0];
    }

    public boolean isBuyShiYeFenXi() {
        return fenXiTab[2][0];
    }

}
