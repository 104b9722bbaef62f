/*
 * Supplies fixed identity values through b: a constant product tag and a combined version number.
 */
package com.mob.c;

public class d_2 implements b {

	public static final String SDK_TAG = "SHARESDK";
	public static final int SDK_VERSION_INT = 73;
	public static final String SDK_VERSION_NAME = "3.0.0";
	public static final int SERVER_VERSION_INT = 60000;

	@Override
	public String getProductTag() {
		return SDK_TAG;
	}

	@Override
	public int getSdkver() {
		// Adds the two constants: 60000 + 73 = 60073.
		return SERVER_VERSION_INT + SDK_VERSION_INT;
	}

}
