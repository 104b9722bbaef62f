/*
 * Builds the order request JSON for the MM channel from the shared order template, with channel
 * flag "3", no return URL and a fixed quantity of 1.
 */
package oms.mmc.pay.mm;

import android.app.Activity;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayOrderManager;
import oms.mmc.pay.appinfo.AppUtils;

import org.json.JSONObject;

public class MMOrderHelper {

	/**
	 * Passed as the pay channel flag to PayOrderManager.
	 */
	public static final String MMPAY_FLAG = "3";

	/**
	 * 生成移动MM内容
	 */
	public static String getMMOrderContent(Activity context, String appId, String title, String body, MMCPayController.ServiceContent auth, String notifyUrl) {
		String uniqueId = AppUtils.getUniqueId(context);
		String channel = AppUtils.getChannel(context);
		JSONObject json = PayOrderManager.getOrderContentJsonObject("1", title, body, auth.getContentString(), channel, MMPAY_FLAG, appId, uniqueId, "CN", notifyUrl, null, 1);
		return json.toString();
	}

}
