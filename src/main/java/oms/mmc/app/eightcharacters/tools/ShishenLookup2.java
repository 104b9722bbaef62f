/*
 * Maps a day stem and other stems to ten-god codes through a 10×10 table and turns those codes
 * into abbreviations. The abbreviations come from the oms_mmc_shishen_jian string array. The
 * Context and Resources overloads repeat the same lookup and differ only in where the resources
 * come from. The int-only overload returns the raw codes.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.content.res.Resources;

import oms.mmc.app.eightcharacters.R;

public class ShishenLookup2 {

	/*
	 *  日元
	 */
	static final int[][] shishenIndexTable = {
		{ 0, 1, 3, 2, 5, 4, 7, 6, 9, 8},
		{ 1, 0, 2, 3, 4, 5, 6, 7, 8, 9},
		{ 9, 8, 0, 1, 3, 2, 5, 4, 7, 6},
		{ 8, 9, 1, 0, 2, 3, 4, 5, 6, 7},
		{ 7, 6, 9, 8, 0, 1, 3, 2, 5, 4},
		{ 6, 7, 8, 9, 1, 0, 2, 3, 4, 5},
		{ 5, 4, 7, 6, 9, 8, 0, 1, 3, 2},
		{ 4, 5, 6, 7, 8, 9, 1, 0, 2, 3},
		{ 3, 2, 5, 4, 7, 6, 9, 8, 0, 1},
		{ 2, 3, 4, 5, 6, 7, 8, 9, 1, 0},

	};

	/**
	 * These are named codes within the 0–9 range that table lookups return.
	 */
	public static final int ZHENGUAN = 6;
	public static final int ZHENCAI = 4;
	public static final int PAINCAI = 5;
	public static final int QISHA = 7;

	public static String getZhiShen(Context context, int tiangan, int[] indexes) {
		return getZhiShen(context.getResources(), tiangan, indexes);
	}
	
	public static String[] getFuXing(Context context, int tiangan, int[] indexes) {
		String s8 = "";
		for (int idx = 0; idx < indexes.length; idx++) {
			int index = indexes[idx];
			// The string array is fetched again on every iteration. Each entry is appended in the
			// order of indexes.
			s8 += context.getResources().getStringArray(R.array.oms_mmc_shishen_jian)[shishenIndexTable[tiangan][index]];
		}
		String[] result=new String[3];
		// The concatenated text is split into up to three one-character slots, assuming one
		// character per entry. For any other length, including an empty indexes array, all three
		// slots stay null.
		if(s8.length()==3){
			result[0]=s8.substring(0,1);
			result[1]=s8.substring(1,2);
			result[2]=s8.substring(2,3);
		}else if(s8.length()==2){
			result[0]=s8.substring(0,1);
			result[1]=s8.substring(1,2);
			result[2]="";
		}else if(s8.length()==1){
			result[0]=s8.substring(0,1);
			result[1]="";
			result[2]="";
		}
		
		return result;
	}
	
	/**
	 * Identical to the Context overload but takes Resources directly.
	 */
	public static String[] getFuXing(Resources res, int tiangan, int[] indexes) {
		String s8 = "";
		for (int idx = 0; idx < indexes.length; idx++) {
			int index = indexes[idx];
			s8 += res.getStringArray(R.array.oms_mmc_shishen_jian)[shishenIndexTable[tiangan][index]];
		}
		String[] result=new String[3];
		if(s8.length()==3){
			result[0]=s8.substring(0,1);
			result[1]=s8.substring(1,2);
			result[2]=s8.substring(2,3);
		}else if(s8.length()==2){
			result[0]=s8.substring(0,1);
			result[1]=s8.substring(1,2);
			result[2]="";
		}else if(s8.length()==1){
			result[0]=s8.substring(0,1);
			result[1]="";
			result[2]="";
		}
		
		return result;
	}
	
	public static String getZhiShen(Resources res, int tiangan, int[] indexes) {
		String s8 = "";
		for (int idx = 0; idx < indexes.length; idx++) {
			int index = indexes[idx];
			s8 += res.getStringArray(R.array.oms_mmc_shishen_jian)[shishenIndexTable[tiangan][index]];
		}
		// The concatenated abbreviations are passed to StringUtils.getString for the final text.
		return StringUtils.getString(s8);
	}

	/**
	 * 返回藏干十神数组
	 * @param tiangan
	 * @param indexes
	 */
	public static int[] getZhiShen(int tiangan, int[] indexes) {
		// The result array has the same length and order as indexes.
		int[] result=new int[indexes.length];
		for (int idx = 0; idx < indexes.length; idx++) {
			int index = indexes[idx];
			result[idx]= shishenIndexTable[tiangan][index];
		}
		return result;
	}


}
