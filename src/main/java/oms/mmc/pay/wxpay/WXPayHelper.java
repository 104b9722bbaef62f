/*
 * Server-order side of WeChat payment. getWXOrderContent builds the order request JSON, and
 * getWxApi creates and registers the SDK handle. wxpay checks the server's signed response,
 * decodes the order, notifies the order callbacks and hands the WeChat payload to WXPay.buyAndPay.
 * The WXPay passed in must already be constructed, since its constructor registers the result
 * relay.
 */
package oms.mmc.pay.wxpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;

import oms.mmc.R;
import oms.mmc.codec.Base64Codec;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayApiUtils;
import oms.mmc.pay.PayHelper;
import oms.mmc.pay.PayOrderManager;
import oms.mmc.pay.appinfo.AppUtils;
import oms.mmc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayHelper {
    public static final String TAG = "e";

    public static String getWXOrderContent(Activity activity, String userId, String appId, String productId, MMCPayController.ServiceContent serviceContent, String productName, String productContent, boolean signOnClient, String prizeId, String prizeRuleId, int orderType) {
        String str = serviceContent.getContentString();
        String uniqueId = AppUtils.getUniqueId(activity);
        // Passes "8" when signOnClient is set and "6" otherwise, and the region is fixed to "CN".
        JSONObject jSONObject = PayOrderManager.getOrderContentJsonObject("1", appId, productId, str, AppUtils.getChannel(activity), signOnClient ? "8" : "6", userId, uniqueId, "CN", prizeId, prizeRuleId, orderType);
        try {
            jSONObject.put("wx_productname", productName);
            jSONObject.put("wx_productcontent", productContent);
        } catch (JSONException e) {
            String tag = TAG;
            String message = "[WXPay] getWXOrderContent方法执行出错";
            Logger.e(tag, message, e);
        }
        return jSONObject.toString();
    }

    public static IWXAPI getWxApi(Context context, String appId) {
        // Defaults to debug off and registration on.
        return getWxApi(context, appId, false, true);
    }

    public static IWXAPI getWxApi(Context context, String appId, boolean debug, boolean isReg) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, debug);
        if (isReg) {
            // registerApp registers appId with WeChat before the handle is returned.
            String registerLog = "[WXPay] 把应用注册到微信结果:" + api.registerApp(appId);
        }

        return api;
    }

    public static void wxpay(Activity activity, WXPay wxPay, String response, int orderType, boolean signOnClient, List<MMCPayController.OrderCallBack> callbacks) throws JSONException, IOException {
        JSONObject json = new JSONObject(response);
        String content = json.getString("content");
        String sign = json.getString("sign");
        // A failed signature check logs the raw response and returns, with no order callback and
        // no failure reported.
        boolean orderValidator = PayApiUtils.verify(content, sign);
        if (!orderValidator) {
            Logger.e(TAG, "[WXPay] verify error!" + response);
            return;
        }
        // content is Base64 of UTF-8 JSON that holds orderid and wxcontent. A missing key throws
        // JSONException to the caller.
        byte[] contentInByte = Base64Codec.decode(content);
        String orderContentStr = new String(contentInByte, "UTF-8");
        JSONObject orderJson = new JSONObject(orderContentStr);
        String orderId = orderJson.getString("orderid");
        String orderInfo = orderJson.getString("wxcontent");
        // getString never returns null, so this only stops on an empty orderid, again without
        // notifying anyone.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        Toast.makeText(activity, R.string.com_velviria_pay_order_get_successed, Toast.LENGTH_SHORT).show();

        // Order callbacks get the order id before payment starts, so they see it even if WeChat
        // then fails.
        PayHelper.orderCallBackHelper(callbacks, orderId, orderType);
        wxPay.buyAndPay(activity, orderId, orderInfo, signOnClient);
    }
}
