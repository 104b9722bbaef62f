/*
 * Works out, for one contact, which paid items are unlocked, using the orders stored locally for
 * that contact. The constructor loads those orders once and routes each one by its service string.
 * "bazi_year" orders fill a list of years plus three fixed-year flags. "bazi_month" orders fill a
 * year-by-month grid whose rows start at 2018. Any other service is matched against
 * BaZiPayFragment.serveItem to set the same cell in purchaseFlags. Every query method only reads
 * this state, so results reflect the orders present when the instance was built.
 */
package oms.mmc.app.eightcharacters.payment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velviria.talvavan.plugin.talvavan_database.manager.OrderManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.fragment.yunchengfazhan.MonthYunChengFragment;
import oms.mmc.app.eightcharacters.fragment.yunchengfazhan.YearFortuneFragment;
import oms.mmc.app.eightcharacters.tools.DateUtils;

public class ContactPurchase {
    /**
     * Years bought as yearly items, parsed from each "bazi_year" order's extend info; if two
     * orders name the same year, it is listed twice.
     */
    private List<Integer> payLiuNian;
    /**
     * Monthly purchases: the row is the year minus 2018 and the column is the month minus 1. It
     * stays null until the first "bazi_month" order, which is why readers check for null first.
     */
    private boolean[][] payYearLiuYue ;
    /**
     * Row count of payYearLiuYue, set together with it; for example nextYear 2021 gives 2021 -
     * 2018 + 1 = 4 rows, covering 2018 to 2021.
     */
    private int yearCount ;
    private boolean buy2018 ;
    private boolean buy2019 ;
    private boolean buy2020 ;


    //服务
    private boolean [][] purchaseFlags = new boolean[][]{
            //财运分析
            new boolean[]{false, false},
            //婚恋情感
            new boolean[]{false,false,false,false},
            //事业桃花
            new boolean[]{false},
            // 健康运势
            new boolean[]{false},
            //八字命宫
            new boolean[]{false},
            //十神相结
            new boolean[]{false},
            //大运流年剖析
            new boolean[]{false}
    };

    public ContactPurchase(ContactWrapper contact){
        // Loads every stored order for this contact's id; the list is only used inside this
        // constructor.
        List<OrderWrapper> orders = OrderManager.getInstance(BaseApplication.getContext()).load(contact.getContactId());
        new Gson();

        payLiuNian= new ArrayList<>();

        for (OrderWrapper wrapper : orders) {
            //获取得到服务id
            String service = wrapper.getService();
            // Orders with no service string are skipped, so they never set any flag.
            if (service == null) {
                continue;
            }
            if (TextUtils.isEmpty(service)) {
                continue;
            }
            switch (service) {
                case "bazi_year":
                    String extendInfo = wrapper.getExtendInfo();
                    if(extendInfo==null){
                        continue;
                    }
                    // A non-numeric extend info makes parseInt throw, which aborts the whole
                    // constructor.
                    payLiuNian.add(Integer.parseInt(extendInfo));
                    // Only 2018 to 2020 also get a dedicated flag; isBuyMeiNian finds other years
                    // through payLiuNian.
                    switch (extendInfo){
                        case "2018":
                            buy2018 = true;
                            break;
                        case "2019":
                            buy2019 = true;
                            break;
                        case "2020":
                            buy2020 = true;
                            break;
                    }
                    // Moves on to the next order; nothing follows the switch in the loop body, so
                    // this acts like break.
                    continue;
                case "bazi_month":
                    extendInfo = wrapper.getExtendInfo();
                    // The grid is created once, sized from YearFortuneFragment.nextYear as it is
                    // at that moment.
                    if(payYearLiuYue==null){
                        yearCount = YearFortuneFragment.nextYear - 2018 +1;
                        payYearLiuYue = new boolean[yearCount][12];
                    }

                    // The row is chosen by a substring match on the extend info. The column is
                    // found by comparing each month's DateUtils.getData string for that year for
                    // exact equality; for example, extend info equal to DateUtils.getData(2019, 5)
                    // sets row 1, column 4.
                    if(extendInfo.contains("2018")){
                        for (int i = 0; i < payYearLiuYue[0].length; i++) {
                            if(DateUtils.getData(2018,i+1).equals(extendInfo)){
                                payYearLiuYue[0][i] = true;
                            }
                        }
                    }else if (extendInfo.contains("2019")){
                        for (int i = 0; i < payYearLiuYue[1].length; i++) {
                            if(DateUtils.getData(2019,i+1).equals(extendInfo)){
                                payYearLiuYue[1][i] = true;
                            }
                        }
                    }else if (extendInfo.contains("2020")){
                        for (int i = 0; i < payYearLiuYue[2].length; i++) {
                            if(DateUtils.getData(2020,i+1).equals(extendInfo)){
                                payYearLiuYue[2][i] = true;
                            }
                        }
                    }else if(extendInfo.contains("2017")){
                        // 2017年的流月不记录
                    }else {
                        // Any other value is tried against every year from 2021 (row 3) up to the
                        // last row; if nothing matches, the grid is left unchanged.
                        for (int j = 3; j < payYearLiuYue.length; j++) {
                            for (int i = 0; i < payYearLiuYue[j].length; i++) {
                                if(DateUtils.getData(j+2018,i+1).equals(extendInfo)){
                                    payYearLiuYue[j][i] = true;
                                }
                            }
                        }

                    }
                    break;
                default:
                    // Each serveItem cell equal to the service sets the same position in
                    // purchaseFlags, so the rows of both tables must line up (0 wealth through 6
                    // dayun). Each serveItem row must be no longer than the matching purchaseFlags
                    // row, or the index fails. An unknown service sets nothing.
                    for (int i = 0; i < BaZiPayFragment.serveItem.length; i++) {
                        for (int j = 0; j < BaZiPayFragment.serveItem[i].length; j++) {
                            if(BaZiPayFragment.serveItem[i][j].equals(service)){
                                purchaseFlags[i][j] = true;
                            }
                        }
                    }

                    break;
            }
        }
    }

    public List<Integer> getPayLiuNian() {
        return payLiuNian;
    }


    public boolean[][] getPayYearLiuYue() {
        return payYearLiuYue;
    }

    /**
     * 是否购买了某年的流年
     * @param year 年份
     * @return true 已购买
     */
    public boolean isBuyAnyYear (int year){
        // Linear scan that unboxes each Integer and compares it by value.
        for (int i = 0; i < payLiuNian.size(); i++) {
            if(payLiuNian.get(i)==year){
                return true;
            }
        }

        return false;
    }
    /**
     * 是否有完整的年
     * @param year 年份
     * @return true 已购买
     */
    public boolean isBuyMeiNian (int year){
        // 2018 to 2020 come from the flags and other years from the list; for any year the result
        // equals isBuyAnyYear.
        if(year == 2018){
            return buy2018;
        } else if(year == 2019){
            return buy2019;
        }else if(year == 2020){
            return buy2020;
        }else {
            return payLiuNian !=null && payLiuNian.contains(year);
        }
    }


    /**
     * @return true 全部已购买
     */
    public boolean isBuyFenXiTabAll(){
        // True only when every item in groups 0 to 5 is bought; the dayun item (group 6) is not
        // required.
        return isBuyCaiYunFenXiAll() && isBuyHunLianAll() && isBuyShiYeFenXi() && isBuyJianKangYangSheng() && isBuyBaZiMingGong() && isBuyShiShenXiangJie();
    }


    public boolean isBuyLiuYue(int yearIndex , int month){
        // yearIndex 0 means 2018 and month is 1-based, so yearIndex 1 with month 3 reads row 1,
        // column 2.
        if(payYearLiuYue == null || yearIndex > MonthYunChengFragment.nextYear  - 2018 ||  month > 12 || month < 0 || yearIndex < 0){
            return false;
        }
        return payYearLiuYue[yearIndex][month-1];
    }

    /**
     * Scans row 0 (2018) for any bought month.
     */
    public boolean isHasLiuYue18(){
        for (int i = 1; i <= 12; i++) {
            if(isBuyLiuYue(0 , i)){
                return true;
            }
        }
        return false;
    }
    public boolean isHasLiuYue19(){
        for (int i = 1; i <= 12; i++) {
            if(isBuyLiuYue(1 , i)){
                return true;
            }
        }
        return false;
    }
    public boolean isHasLiuYue20(){
        for (int i = 1; i <= 12; i++) {
            if(isBuyLiuYue(2 , i)){
                return true;
            }
        }
        return false;
    }
    /**
     * Converts a calendar year to a row (2019 gives 1). Only null is checked, so callers must pass
     * a year within the grid's rows and a month from 1 to 12.
     */
    public boolean isBuyLiuYueWithYear(int year, int month){
        int yearIndex = year - 2018;
        if(payYearLiuYue == null ){
            return false;
        }
        return payYearLiuYue[yearIndex][month-1];
    }

    /**
     * Same year-to-row mapping as isBuyLiuYueWithYear, with the same precondition on year; true if
     * any month in that row is bought.
     */
    public  boolean isHasLiuYueWithYear(int year){
        int yearIndex = year -2018;
        if(payYearLiuYue == null){
            return false;
        }
        boolean[] liuyues = payYearLiuYue[yearIndex];
        for (int i = 0; i < liuyues.length; i++) {
            if(liuyues[i]){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否购买某2个的其中之一
     * @return true 有一项已购买
     */
    public boolean isBuyOneOfTwoFenXiTab(){

        // Groups 4 (命宫) and 5 (十神).
        return isBuyBaZiMingGong() || isBuyShiShenXiangJie();
    }

    /**
     * @return true 有一项已购买
     */
    public boolean isBuyOneOfFenXiTab(){
        // True if any single item from groups 0 to 3 is bought.
        return isBuyCaiYunFenXiLiCai() || isBuyCaiYunFenXiYuCe() ||
                isBuyHunLianHunYinShiJi() || isBuyHunLianLianAiShiJi() || isBuyHunLianGanQingFaZhan() || isBuyHunLianQingGanFenXi() ||
                isBuyShiYeFenXi() ||isBuyJianKangYangSheng()  ;
    }

    /**
     * Uses the same condition as isBuyOneOfFenXiTab.
     */
    public boolean isBuyOneOfFourFenXiTab() {
        return isBuyCaiYunFenXiLiCai() || isBuyCaiYunFenXiYuCe() ||
                isBuyHunLianHunYinShiJi() || isBuyHunLianLianAiShiJi() || isBuyHunLianGanQingFaZhan() || isBuyHunLianQingGanFenXi() ||
                isBuyShiYeFenXi() ||isBuyJianKangYangSheng()  ;

    }

    /**
     * @return 是否全盘：两组分析各有一项已购买，且购买了大运流年或2019年
     */
    public boolean isQuanPan() {
        // For example, buying 财运-理财, 八字命宫 and the 2019 year makes all three parts true.
        return isBuyOneOfFourFenXiTab() &&
                isBuyOneOfTwoFenXiTab() &&
                (isBuyDaYunLianNian() || isBuyMeiNian(2019));
    }


    /**
     * 财运分析全部购买
     */
    public boolean isBuyCaiYunFenXiAll() {
        return purchaseFlags[0][0] && purchaseFlags[0][1];
    }

    /**
     * //财运分析-预测
     */
    public boolean isBuyCaiYunFenXiYuCe() {
        return purchaseFlags[0][0];
    }

    /**
     * 财运分析-理财
     */
    public boolean isBuyCaiYunFenXiLiCai() {
        return purchaseFlags[0][1];
    }

    /**
     * 婚恋全部购买
     */
    public boolean isBuyHunLianAll() {
        return purchaseFlags[1][0] && purchaseFlags[1][1] && purchaseFlags[1][2] && purchaseFlags[1][3];
    }

    /**
     * //婚恋-情感分析
     */
    public boolean isBuyHunLianQingGanFenXi() {
        return purchaseFlags[1][0];
    }

    /**
     * //婚恋-感情发展
     */
    public boolean isBuyHunLianGanQingFaZhan() {
        return purchaseFlags[1][1];
    }

    /**
     * //婚恋-恋爱桃花
     */
    public boolean isBuyHunLianLianAiShiJi() {
        return purchaseFlags[1][2];
    }

    /**
     * //婚恋-婚姻时机
     */
    public boolean isBuyHunLianHunYinShiJi() {
        return purchaseFlags[1][3];
    }

    //事业桃花-事业分析
    public boolean isBuyShiYeFenXi() {
        return purchaseFlags[2][0];
    }

    /**
     * //健康运势-健康养生
     */
    public boolean isBuyJianKangYangSheng() {
        return purchaseFlags[3][0];
    }

    /**
     * //八字命宫-命运剖析
     */
    public boolean isBuyBaZiMingGong() {
        return purchaseFlags[4][0];
    }

    /**
     * //十神象结-十神属性
     */
    public boolean isBuyShiShenXiangJie() {
        return purchaseFlags[5][0];
    }

    /**
     * //大运流年剖析
     */
    public boolean isBuyDaYunLianNian() {
        return purchaseFlags[6][0];
    }

    /**
     * 是否购买过任一服务
     *
     * @return 是否购买过
     */
    public boolean isHaspay() {
        // Covers any year flag or listed year, any bought 2018 or 2019 month (through
        // hasAnyLiuYue), and any item in groups 0 to 6.
        return buy2018 || buy2019 || buy2020 ||
                (payLiuNian.size() >0) || hasAnyLiuYue() || isBuyOneOfFenXiTab() || isBuyDaYunLianNian() || isBuyBaZiMingGong() || isBuyShiShenXiangJie();
    }

    private boolean hasAnyLiuYue() {
        boolean result = false;
        // Checks rows 0 and 1 only (2018 and 2019). The break leaves only the inner loop, so the
        // outer loop keeps running, but the result stays true.
        for (int i = 0; i <2 ; i++) {
            for (int j = 1; j <= 12; j++) {
                if(isBuyLiuYue(i,j)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

}
