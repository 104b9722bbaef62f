/*
 * Extends PayResultListener with the MM SDK lifecycle events. MMPurchaseHelper's listener relays
 * each SDK event to the method of the same name and also calls the inherited init, success and
 * failure methods.
 */
package oms.mmc.pay.mm;

import java.util.HashMap;

import oms.mmc.pay.PayResultListener;

public interface PurchaseCallback extends PayResultListener {
	/**
	 * 购买 回调：购买后执行的逻辑
	 */
	public void onAfterApply();

	/** 下载小程序后执行的逻辑 */
	public void onAfterDownload();

	/** 购买前执行的逻辑 */
	public void onBeforeApply();

	/** 下载小程序前执行的逻辑 */
	public void onBeforeDownload();

	/**
	 * 购买完成后到达这里
	 * 
	 * @param code
	 *            订购结果代码
	 * @param map
	 *            其它信息
	 */
	public void onBillingFinish(String code, HashMap<String, Object> map);

	/** 当初始化完SDK之后到达这里 */
	public void onInitFinish(String code);

	/**
	 * Redeclared here so implementers see the whole contract in one place; MMPurchaseHelper calls
	 * this after onInitFinish.
	 */
	@Override
	public void onInitFinished();

	/**
	 * MMPurchaseHelper never calls this; MM results arrive only as success or failure.
	 */
	@Override
	public void onPayCancel(String orderId);

	/**
	 * orderId is the product id given to buyAndPay; msg is null when the order call itself threw.
	 */
	@Override
	public void onPayFailture(String orderId, String msg);

	@Override
	public void onPaySuccessed(String orderId);

	/**
	 * 查询结果
	 * 
	 * @param code
	 *            查询结果代码
	 * @param map
	 *            其它信息
	 */
	public void onQueryFinish(String code, HashMap<String, Object> map);

	/**
	 * 取消订购
	 * 
	 * @param code
	 *            取消订购结果代码
	 */
	public void onUnsubscribeFinish(String code);

}
