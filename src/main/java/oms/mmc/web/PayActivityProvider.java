/*
 * Supplies the Class object of a payment activity to callers.
 */
package oms.mmc.web;

public interface PayActivityProvider {

	/**
	 * 获取支付类
	 */
	Class<?> getPayActClass();
}
