/*
 * Provides the earthly-branch relation tests and lunar-month date helpers behind monthly fortune
 * texts. Each branch index 0–11 maps to one letter through dizhiLabels, and every relation table
 * stores pairs or triples as letter strings. hasAllChars turns a table entry into a letter bitmask
 * and checks both branches against it. The date helpers convert lunar month starts to Gregorian
 * dates with DateUtils.lundarToSolar and wrap month 13 onward into the next lunar year. The index
 * methods combine those relation tests with WuxingUtils and ShishenUtils results into short string
 * ids.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.numerology.DateUtils;
import oms.mmc.numerology.Lunar;

public class BaziCalendarUtils {
	
	/**
	 * The position is the branch index, so index 0 is "A" and index 11 is "L". Any index outside
	 * 0–11 throws ArrayIndexOutOfBoundsException in the relation tests.
	 */
	static String[] dizhiLabels = {
		"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"  
	};
	//地支的六冲,三合
	static String[] liuchongPairs = { "AG", "BH", "CI", "DJ", "EK", "FL" };	// 地支的六冲
	/**
	 * Each entry holds three branches, so any two different branches from the same group count as
	 * a match. For example, 11 and 7 both fall in "LDH".
	 */
	static String[] sanheGroups = {
		"LDH", "CGK", "FJB", "IAE"
	};
	/**
	 * These are adjacent pairings and do not share letters with liuchongPairs, whose partners are
	 * always six indices apart.
	 */
	static String[] liuhePairs = {
		"AB", "CL", "DK", "EJ", "FI", "GH"
	};
	//地支的相害
	static String[] xianghaiPairs = { "AH", "BG", "CF", "DE", "IL", "JK" }; // 地支的相害对

	/**
	 * 返回所剩农历月首日的公历
	 * @param lunar
	 * @param isCurrentMonth
	 * @param reduce
	 */
	private static Calendar lunarMonthStartSolar(Lunar lunar, boolean isCurrentMonth, int reduce) {
		// With isCurrentMonth true, reduce is ignored and the result is the first day of the given
		// lunar month.
		int lyear=lunar.getLunarYear();
		int lmonth=lunar.getLunarMonth();
		if(!isCurrentMonth){// 是否是当前月
			lmonth+=reduce;
			if (lmonth > 12) {
    			// For example, month 11 with reduce 3 gives 14, which becomes month 2 of the
    			// following year.
    			lmonth=lmonth%12;
    			lyear++;
    		}
		}
		return DateUtils.lundarToSolar(lyear, lmonth, 1);
	}
	
	/**
	 * 计算 下月和（下季） 首日公历
	 * @param lunar
	 * @param isCurrentMonth
	 * @param isReduce
	 */
	private static Calendar lunarMonthOffsetSolar(Lunar lunar, boolean isCurrentMonth, boolean isReduce) {
		// The isReduce flag picks a step of three months when true and one month when false. It
		// only takes effect when isCurrentMonth is false.
		int lyear=lunar.getLunarYear();
		int lmonth=lunar.getLunarMonth();
		if(!isCurrentMonth){
			if(isReduce){
				lmonth+=3;
			}else{
				lmonth++;
			}
			if (lmonth > 12) {
    			// For example, month 12 stepping by 1 gives 13, which becomes month 1 of the next
    			// year.
    			lmonth=lmonth%12;
    			lyear++;
    		}
		}
		return DateUtils.lundarToSolar(lyear, lmonth, 1);
	}
	
	
	public static boolean isDizhiLiuchong(int dizhi1, int dizhi2) {
		// Equal branches are rejected first because a string such as "AA" would pass hasAllChars
		// against any entry containing A.
		if (dizhi1 == dizhi2) {
			return false;
		}
		// The order of the two branches does not matter, because hasAllChars only tests
		// membership.
		String x = String.format("%s%s", dizhiLabels[dizhi1], dizhiLabels[dizhi2]);
		for (int i = 0; i < liuchongPairs.length; i++) {
			if (hasAllChars(liuchongPairs[i], x))
				return true;
		}
		return false;
	}
	/**
	 * 地支是否六合
	 * @param dizhi1		地支
	 * @param dizhi2		地支
	 * @return		六合 返回true;否则返回false
	 */
	public static boolean isDizhiLiuhe(int dizhi1, int dizhi2) {
		if (dizhi1 == dizhi2) {
			return false;
		}
		String x = String.format("%s%s", dizhiLabels[dizhi1], dizhiLabels[dizhi2]);
		for (int i = 0; i < liuhePairs.length; i++) {
			if (hasAllChars(liuhePairs[i], x))
				return true;
		}
		return false;
	}
	
	/**
	 * 地支是否三合
	 * @param dizhi1		0~11  子丑寅卯辰巳午未申酉戌亥
	 * @param dizhi2		0~11  子丑寅卯辰巳午未申酉戌亥
	 * @return		如果三合 返回true
	 */
	public static boolean isDizhiSanHe(int dizhi1, int dizhi2) {
		
		if (dizhi1 == dizhi2) {
			return false;
		}
		String x = String.format("%s%s", dizhiLabels[dizhi1], dizhiLabels[dizhi2]);
		for (int i = 0; i < sanheGroups.length; i++) {
			if (hasAllChars(sanheGroups[i], x))
				return true;
		}
		return false;
	}
	
	/**
	 * Builds a bitmask with bit (letter - 'A') set for each letter of zhi. It returns true only
	 * when every letter of sx has its bit set, and an empty sx returns true. Only letters A–L are
	 * used, so the shifts stay well inside an int.
	 */
	private static boolean hasAllChars(String zhi, String sx) {
	    int hasBit = 0;
		for (int i = 0; i < zhi.length(); i++) {
			int c = zhi.charAt(i) - 'A';
			hasBit |= (1 << c);
		}
		for (int i = 0; i < sx.length(); i++) {
			int c = sx.charAt(i) - 'A';
			if (0 == (hasBit&(1 << c))) {
				return false;
			}
		}
		return true;
	}
	public static boolean isDizhiXianghai(int dizhi1, int dizhi2) {
		// The label string is built before the equality check, so an out-of-range index throws
		// here even when both indices are equal.
		String data = String.format("%s%s", dizhiLabels[dizhi1],dizhiLabels[dizhi2]);
		if (dizhi1 == dizhi2) {
			return false;
		}
		for (int i = 0; i < xianghaiPairs.length; i++) {
			if (hasAllChars(xianghaiPairs[i], data)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 返回当前农历月及其公历日期范围
	 * @param context
	 * @param lunar
	 */
	public static String[] getCurrentMonthNongliAndYangli(Context context,
			Lunar lunar) {
		// Slot 0 holds the lunar month label and slot 1 holds the Gregorian range. The end date is
		// passed with isSub true, so it shows the last day of the month rather than the next
		// month's first day.
		String[] text=new String[2];
		int lyear=lunar.getLunarYear();
		int lmonth=lunar.getLunarMonth();
		Calendar start= DateUtils.lundarToSolar(lyear, lmonth, 1);
		int lmonth2=0;
		int lyear2=0;
		// The end point is the first day of the following lunar month. For month 12 this gives
		// month 1 of the next year.
		if(lmonth>=12){
			lmonth2=lmonth-11;
			lyear2=lyear+1;
		}else{
			lmonth2=lmonth+1;
			lyear2=lyear;
		}
		Calendar end= DateUtils.lundarToSolar(lyear2, lmonth2, 1);
		String range="("+EightCharFormatter.getGongliYueriStr(context,start,false)+"至"+EightCharFormatter.getGongliYueriStr(context,end,true)+")";
		String lstr=Lunar.getLunarMonthString(context,lunar);
		text[0]=getString(R.string.eightcharacters_nongli)+lstr;
		text[1]=range;
		return text;
	}
	
	/**
	 *  返回当前月起三个农历月的公历范围
	 * @param context
	 * @param lunar
	 */
	public static String[] getMoreNongliAndYangli(Context context,
			Lunar lunar) {
		String[] text=new String[2];
		int lyear=lunar.getLunarYear();
		int lmonth=lunar.getLunarMonth();
		
		//下下月农历
		int lmonth3=lunar.getLunarMonth()+2;
		//当前月
		Calendar c1= DateUtils.lundarToSolar(lyear, lmonth, 1);
		String r1=EightCharFormatter.getGongliYueriStr(context,c1,false);
		
		// Month 10 gives lmonth3 = 12, which is reset to 1 of the next year. Month 11 gives 13,
		// reduced to 2 of the next year, and month 12 gives 14, reduced to 3. Below 12 the value
		// is raised by one, so the end is the first day of the month after the third month.
		if(lmonth3>=12){
			if(lmonth3==12){
				lmonth3=1;
			}else{
				lmonth3=lmonth3-11;
			}
			lyear++;
		}else{
			lmonth3++;
		}
		
		//下下月
		Calendar c2= DateUtils.lundarToSolar(lyear, lmonth3, 1);
		String r2=EightCharFormatter.getGongliYueriStr(context,c2,true);
		String range="("+r1+"~"+r2+")";
		String lstr=Lunar.getLunarMonthString(context,lunar);
		// After the adjustment, lmonth3 - 1 is the last month covered. When lmonth3 is 1 this
		// would be 0, so the branch below writes the twelfth-month name as fixed text instead.
		String lstr3=Lunar.getLunarMonthString(context,lmonth3-1);
		if(lmonth3==1){
			text[0]=getString(R.string.eightcharacters_nongli)+lstr+"至腊月";
		}else{
			text[0]=getString(R.string.eightcharacters_nongli)+lstr+"至"+lstr3;
		}
		text[1]=range;
		return text;
	}
	
	
	/**
	 * Returns the same result as getCurrentMonthNongliAndYangli, except that the range uses "~" as
	 * its separator.
	 */
	public static String[] getNongliAndYangli(Context context, Lunar lunar) {
		String[] text=new String[2];
		int lyear=lunar.getLunarYear();
		int lmonth=lunar.getLunarMonth();
		Calendar start= DateUtils.lundarToSolar(lyear, lmonth, 1);
		int lmonth2=0;
		int lyear2=0;
		if(lmonth>=12){
			lmonth2=lmonth-11;
			lyear2=lyear+1;
		}else{
			lmonth2=lmonth+1;
			lyear2=lyear;
		}
		Calendar end= DateUtils.lundarToSolar(lyear2, lmonth2, 1);
		String range="("+EightCharFormatter.getGongliYueriStr(context,start,false)+"~"+EightCharFormatter.getGongliYueriStr(context,end,true)+")";
		String lstr=Lunar.getLunarMonthString(context,lunar);
		text[0]=getString(R.string.eightcharacters_nongli)+lstr;
		text[1]=range;
		return text;
	}

	/**
	 * 获得整年农历的公历日期
	 * @param context
	 * @param lunar
	 */
	public static String[] getAllNongliAndYangli(Context context, Lunar lunar) {
		String[] text=new String[2];
		int lyear=lunar.getLunarYear();
		
		Calendar start= DateUtils.lundarToSolar(lyear, 1, 1);// 农历当年
		// The end point is the first day of month 1 of the following lunar year. The end label is
		// shifted back one day and carries an explicit year.
		Calendar end= DateUtils.lundarToSolar(lyear+1, 1, 1);
		String r2=EightCharFormatter.getGongliYueriStr(context,start,false);
		// The year prefix is added because the range ends in the next Gregorian period.
		String r3=(lyear+1)+"年"+EightCharFormatter.getGongliYueriStr(context,end,true);
		
		String range="("+r2+"~"+r3+")";
		text[0]=getString(R.string.eightcharacters_nongli)+"全年";
		text[1]=range;
		return text;
	}
	
	/**
	 * Reads lunarMonth in the lunar year of lunar and builds "start~end". The end is the day
	 * before the next month's first day. It uses the context-free formatter in this class.
	 */
	public static StringBuilder getGongliByNongli(Context context, int lunarMonth, Lunar lunar) {
		StringBuilder sb2=new StringBuilder();
		int lyear1=lunar.getLunarYear();
		Calendar start= DateUtils.lundarToSolar(lyear1, lunarMonth, 1);
		int lmonth2=0;
		int lyear2=0;
		if(lunarMonth>=12){
			lmonth2=lunarMonth-11;
			lyear2=lyear1+1;
		}else{
			lmonth2=lunarMonth+1;
			lyear2=lyear1;
		}
		Calendar end= DateUtils.lundarToSolar(lyear2, lmonth2, 1);
		String s1=BaziCalendarUtils.getGongliYueriStr(start, false);
		String s2=BaziCalendarUtils.getGongliYueriStr(end, true);
		sb2.append(s1+"~"+s2);
		return sb2;
	}

	/**
	 * 根据公历，获得  *.*.   2010.1.21 => 1.21.
	 * @param d1
	 * @param isSub 是否先减去一天
	 */
	public static String getGongliYueriStr(Calendar d1,boolean isSub) {
		
		if(isSub){
			// The caller's Calendar is moved back one day in place, so the same instance must not
			// be reused expecting the original date. For example, 2010-01-21 with isSub gives
			// "1.20".
			d1.add(Calendar.DAY_OF_MONTH, -1);
		}
		// Calendar.MONTH is zero-based, so one is added to get the displayed month.
		int month=d1.get(Calendar.MONTH)+1;
		int day=d1.get(Calendar.DAY_OF_MONTH);
		String s1=String.format("%d.%d", month, day);
		return s1;
	}

	public static String getString(int resId){
		// Resolves strings through the application-wide context rather than a caller-supplied one.
		return BaseApplication.getContext().getResources().getString(resId);
	}
	
	/**
	 * The boolean is passed on as isReduce. The start is the current lunar month's first day, and
	 * the end is one or three months later, both as epoch milliseconds.
	 */
	public static long[] getEfficialTime(Lunar lunar1, boolean isCurrentMonth) {
		Calendar start=lunarMonthOffsetSolar(lunar1,true,isCurrentMonth);
		Calendar end=lunarMonthOffsetSolar(lunar1,false,isCurrentMonth);
		return new long[]{start.getTime().getTime(),end.getTime().getTime()};
	}
	
	/**
	 * 当前农历月首日与偏移后农历月首日的时间
	 * @param lunar1
	 * @param reduce
	 */
	public static long[] getEfficialTime(Lunar lunar1, int reduce) {
		Calendar start=lunarMonthStartSolar(lunar1,true,reduce);
		Calendar end=lunarMonthStartSolar(lunar1,false,reduce);
		return new long[]{start.getTime().getTime(),end.getTime().getTime()};
	}

	/**
	 * 获得本月 地支 十神
	 * @param lunar
	 * @param currentLunar
	 */
	public static int getBenyueDizhiShishen(Lunar lunar,Lunar currentLunar) {
		// The day stem comes from the birth Lunar, while the month branch comes from the period
		// being described.
		int riganIndex=WuxingUtils.getRigan(lunar);
		int yuezhi=WuxingUtils.getYuezhi(currentLunar);
		return ShishenUtils.getYuezhiShishenIndex(riganIndex, yuezhi);
	}
	
	/**
	 * 获得本月天干十神
	 * @param lunar
	 * @param currentLunar
	 */
	public static int getBenyueTianganShishen(Lunar lunar, Lunar currentLunar) {
		int riganIndex=WuxingUtils.getRigan(lunar);
		int yuegan=WuxingUtils.getYuegan(currentLunar);
		return ShishenUtils.getYueganShishenIndex(riganIndex, yuegan);
	}
	
	/**
	 * 获得财运分析
	 * @param lunar
	 * @param monthSolar
	 */
	public static int getCaiyunFenxiIndex(Lunar lunar, Lunar monthSolar){
		return getBenyueTianganShishen(lunar, monthSolar);
	}
	
	/**
	 * 简  0  ;   繁 1;
	 * @param lunar
	 * @param currentLunar
	 * @param index(简繁)
	 */
	public static String getZongtiYunchengId(Lunar lunar, Lunar currentLunar,int index) {
		
		int index0=getBenyueTianganShishen(lunar,currentLunar);// 天干
		int index1=getBenyueDizhiShishen(lunar,currentLunar);// 地支
		
		StringBuilder sb=new StringBuilder();
		// 特定天干地支十神组合使用单独的编号
		if(index0==9 && index1==3){
			sb.append(10);
		}else if(index0==2 && index1==6){
			sb.append(11);
		}else if(index0==6 && index1==2){
			sb.append(12);
		}else if(index0==3 && index1==9){
			sb.append(13);
		}
		else{
			sb.append(index0);
		}
			
		// The last digit selects the variant. Any index other than 0 or 1 appends nothing, leaving
		// just the code, for example "9" instead of "91".
		if(index==1){
			sb.append(1);
		}else if(index==0){
			sb.append(0);
		}
		return sb.toString();
	}


	/**
	 * 长辈指数            ==> id
	 */
	public static String getZhangbeiIndex(Lunar yearLunar, Lunar currentLunar) {
		
		int dizhiIndex1=WuxingUtils.getNianzhi(yearLunar);
    	int yuezhi=WuxingUtils.getYuezhi(currentLunar);
    	
    	// The leading digit separates the three id families: "1" here for the year branch, "0" for
    	// the day branch, and "2" for the hour branch.
    	StringBuilder zhangbeiId=new StringBuilder("1");
		// The checks are ordered. A clash gives 0, combination or triple harmony gives 1, harm
		// gives 2, and no relation gives 3. For example, branches 0 and 6 clash, giving "10".
		if(BaziCalendarUtils.isDizhiLiuchong(dizhiIndex1, yuezhi)){
    			zhangbeiId.append(0);
		}else if(BaziCalendarUtils.isDizhiLiuhe(dizhiIndex1, yuezhi)  || 
				 BaziCalendarUtils.isDizhiSanHe(dizhiIndex1, yuezhi)){
			zhangbeiId.append(1);
		}else{
			if(BaziCalendarUtils.isDizhiXianghai(dizhiIndex1, yuezhi)){
				zhangbeiId.append(2);
			}else{
				zhangbeiId.append(3);
			}
		}
		return zhangbeiId.toString();
	}


	public static String getGanqingIndex(Lunar lunar, Lunar currentLunar) {
		// Same classification as getZhangbeiIndex, but it uses the day branch and the prefix "0".
		int dizhiIndex1=WuxingUtils.getRizhi(lunar);
    	int yuezhi=WuxingUtils.getYuezhi(currentLunar);
    	
    	StringBuilder ganqingId=new StringBuilder("0");
    	if(BaziCalendarUtils.isDizhiLiuchong(dizhiIndex1, yuezhi)){
    		ganqingId.append(0);
    	}else if(BaziCalendarUtils.isDizhiLiuhe(dizhiIndex1, yuezhi)  || 
    			BaziCalendarUtils.isDizhiSanHe(dizhiIndex1, yuezhi)){
    		ganqingId.append(1);
    	}else{
    		if(BaziCalendarUtils.isDizhiXianghai(dizhiIndex1, yuezhi)){
    			ganqingId.append(2);
    		}else{
    			ganqingId.append(3);
    		}
    	}
		return ganqingId.toString();
	}


	/**
	 * 子女指数 ==> id  0,1(三合),2;3 
     */
	public static String getZinvIndex(Lunar lunar, Lunar currentLunar) {
		// 子女宫判断
    	int dizhiInex1=WuxingUtils.getShizhi(lunar);
    	// Same classification as getZhangbeiIndex, but it uses the hour branch and the prefix "2".
    	int yuezhi=WuxingUtils.getYuezhi(currentLunar);
    	StringBuilder zinvId=new StringBuilder("2");
    	if(BaziCalendarUtils.isDizhiLiuchong(dizhiInex1, yuezhi)){
    		zinvId.append(0);
    	}else if(BaziCalendarUtils.isDizhiLiuhe(dizhiInex1, yuezhi)  || 
    			BaziCalendarUtils.isDizhiSanHe(dizhiInex1, yuezhi)){
    		zinvId.append(1);
    	}else{
    		if(BaziCalendarUtils.isDizhiXianghai(dizhiInex1, yuezhi)){
    			zinvId.append(2);
    		}else{
    			zinvId.append(3);
    		}
    	}
		return zinvId.toString();
	}
}
