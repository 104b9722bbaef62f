/*
 * Contract for reporting an integer SDK version number and a product tag string.
 */
package com.mob.c;

public interface b {

	/** 获取sdk版本号 */
	int getSdkver();

	/** 获取产品标识 */
	String getProductTag();
}
