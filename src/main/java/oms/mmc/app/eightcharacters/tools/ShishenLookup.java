/*
 * Looks up the ten-god relation between a day stem and each stem in a list, using a 10×10 table.
 * The results come back either as concatenated names from the oms_mmc_shishen string array or as
 * raw indices 0 to 9.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.content.res.Resources;

import oms.mmc.app.eightcharacters.R;

/**
 * 十神查表
 */
public class ShishenLookup {

	//		  0			1		2	3	4	5	6	7	8	9
	static final int[][] shishenRelationTable =
			{{0, 1, 3, 2, 5, 4, 7, 6, 9, 8},
					{1, 0, 2, 3, 4, 5, 6, 7, 8, 9},
					{9, 8, 0, 1, 3, 2, 5, 4, 7, 6},
					{8, 9, 1, 0, 2, 3, 4, 5, 6, 7},
					{7, 6, 9, 8, 0, 1, 3, 2, 5, 4},
					{6, 7, 8, 9, 1, 0, 2, 3, 4, 5},
					{5, 4, 7, 6, 9, 8, 0, 1, 3, 2},
					{4, 5, 6, 7, 8, 9, 1, 0, 2, 3},
					{3, 2, 5, 4, 7, 6, 9, 8, 0, 1},
					{2, 3, 4, 5, 6, 7, 8, 9, 1, 0}
			};

	/**
	 * @return String 对应的十神
	 */
	public static String getZhiShen(Context context, int rigan, int[] moxingTiangan) {
		Resources res = context.getResources();
		return getZhiShen(res, rigan, moxingTiangan);
	}
	/**
	 * Names are appended in input order. An empty stem list passes "" to StringUtils.getString.
	 */
	public static String getZhiShen(Resources res, int rigan, int[] moxingTiangan) {
		String str = "";
		for(int j = 0; j < moxingTiangan.length; j++){
			int indexI = moxingTiangan[j];
			str += res.getStringArray(R.array.oms_mmc_shishen)[shishenRelationTable[rigan][indexI]];
		}
		return StringUtils.getString(str);
	}
	/**
	 * The output array has the same length and order as the input, and it is empty for empty
	 * input.
	 */
	public static int[] getZhiShen(int rigan, int[] moxingTiangan) {
		int[] shishenTianGan = new int[moxingTiangan.length];
		for(int j = 0; j < moxingTiangan.length; j++){
			int indexI = moxingTiangan[j];
			shishenTianGan[j] = shishenRelationTable[rigan][indexI];
		}
		return shishenTianGan;
	}
	/**
	 * These are values in the 0 to 9 range the table yields, for comparing against the int
	 * overload's results.
	 */
	public static final int ZHENCAI = 4;
	public static final int PAINCAI = 5;
	public static final int ZHENGUAN = 6;
	public static final int QISHA = 7;
}
