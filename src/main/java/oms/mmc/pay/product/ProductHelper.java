/*
 * Fetches the display details of a product (name, content, prices) from the pay API and builds the
 * service-content JSON for an order. A request goes PayIntentParams to ProductRequest, then to
 * request JSON. It is sent through HttpManager, and the reply is unwrapped by
 * PayOrderManager.getBaseData and parsed into ProductInfo2. The result reaches the caller only
 * through ProductInfoCallback, once the request finishes.
 */
package oms.mmc.pay.product;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.velviria.base.http.HttpManager;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.SimpleHttpCallback;
import com.velviria.base.http.model.ApiResult;

import java.util.Locale;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayApiUtils;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.pay.PayOrderManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductHelper {
	/**
	 * 获取必要的产品信息，如名称、价格、内容等
	 */
	public static void getProductInfo(Context context, String productId, String serverId, String prizeId, ProductInfoCallback callback) {
		getProductInfo(context, PayApiUtils.getGoodInfoUrl(), productId, serverId, prizeId, callback);
	}
	
	/**
	 * Online-order keys are added only when onLineOrderId is non-empty; a JSONException leaves
	 * data holding whatever was put before it.
	 */
	public static MMCPayController.ServiceContent getServiceContent(PayIntentParams receiver) {
		JSONObject data = new JSONObject();
		
		try {
			data.put("serverid", receiver.serverid);
			data.put("productid", receiver.productid);
			data.put("productName", receiver.productName);
			data.put("productContent", receiver.productContent);
			
			if(!TextUtils.isEmpty(receiver.onLineOrderId)) {
				data.put("onLineOrderId", receiver.onLineOrderId);
				data.put("onLineServerId", receiver.onLineServerId);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return new MMCPayController.ServiceContent(1, data.toString());
	}

	public static void getProductInfo(Context context, String apiurl, String productId, String serverId, String prizeId, ProductInfoCallback callback) {
		PayIntentParams params = new PayIntentParams();
		params.serverid = serverId;
		params.productid = productId;
		params.prizeid = prizeId;
		getProductInfo(context, apiurl, params, callback);
	}

	public static void getProductInfo(Context context, String apiurl, PayIntentParams params, ProductInfoCallback callback) {
		// The application context is used for both the JSON build and HttpManager, so the request
		// does not keep a caller's Activity.
		Context cxt = context.getApplicationContext();
		ProductRequest request = ProductRequest.paramsToInfo(params);
		String json = ProductRequest.infoToJson(cxt, request);

		HttpRequest hr = PayOrderManager.getRequest(json, apiurl, 7000, 0);

		HttpManager manager = HttpManager.getInstance(cxt);
		manager.request(hr, new SimpleHttpCallback<String>() {
			// Set by onError or onSuccess, and read in onFinish to report one outcome per request.
			private PayOrderManager.BaseData baseData;

			@Override
			public void onError(ApiResult result) {
				baseData = PayOrderManager.getErrorData();
			}

			@Override
			public void onSuccess(String result) {
				baseData = PayOrderManager.getBaseData(result);
			}

			@Override
			public void onFinish() {
				// With no callback, the request is still sent, but its outcome is dropped.
				if (callback == null) {
					return;
				}
				
				if (baseData.isSuccess()) {
					ProductInfo2 product = ProductInfo2.jsonToInfo(baseData
							.getContent());
					if (product != null) {
						callback.onSuccess(product);
						return;
					}
				}

				// A failed request, a non-success reply, or content that jsonToInfo rejects all
				// produce this same message.
				callback.onError("网络错误，请重试");
			}
		});
	}

	public static class ProductRequest {
		public String appid;
		public String[] serverids;
		public String prizeid;
		public String terminalType;
		
		public String onlineOrderId;
		public String onlineServerId;
		public String language;

		/**
		 * Builds one of two request shapes. With no online order id, server_ids is an array of
		 * serverids, which must then be non-null. Otherwise, order_id is sent with a one-element
		 * pay_point array. Language is "language-country", e.g. "zh-CN", or "en-" when the locale
		 * has no country. Any exception yields null.
		 */
		public static String infoToJson(Context context, ProductRequest info) {
			JSONObject json = new JSONObject();

			try {
				json.put("app_id", info.appid);
				if(TextUtils.isEmpty(info.onlineOrderId)) {
					JSONArray array = new JSONArray();
					for (int i = 0; i < info.serverids.length; i++) {
						array.put(info.serverids[i]);
					}
					json.put("server_ids", array);
				} else {
					json.put("order_id", info.onlineOrderId);
					JSONArray pointArray = new JSONArray();
					pointArray.put(info.onlineServerId);
					json.put("pay_point", pointArray);
				}
				
				if (!TextUtils.isEmpty(info.prizeid)) {
					json.put("prize_id", info.prizeid);
				}
				json.put("terminal_type", "1");

				Resources resources = context.getResources();
				Locale locale = resources.getConfiguration().locale;
				StringBuilder builder = new StringBuilder();
				builder.append(locale.getLanguage())
						.append("-")
						.append(locale.getCountry());
				json.put("language", builder.toString());
				return json.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * appid is taken from the product id. The branch uses the same emptiness test as
		 * infoToJson, so serverids is set exactly when infoToJson reads it. prizeid is copied only
		 * when non-empty in the online branch, and as-is in the other.
		 */
		public static ProductRequest paramsToInfo(PayIntentParams params) {
			ProductRequest info = new ProductRequest();
			info.appid = params.productid;
			if (!TextUtils.isEmpty(params.onLineOrderId)) {
				info.onlineOrderId = params.onLineOrderId;
				info.onlineServerId = params.onLineServerId;
				if(!TextUtils.isEmpty(params.prizeid)) {
					info.prizeid = params.prizeid;
				}
			} else {
				info.serverids = new String[] { params.serverid };
				info.prizeid = params.prizeid;
			}
			
			return info;
		}
	}

	public static class ProductInfo2 {
		public String productContent;
		public String discountContent;
		public String productName;
		public String productNum;
		public String priceOriginal;
		public String priceDiscount;
		public String serverid;

		/**
		 * product_name, product_content and price_original are required; a missing one makes
		 * getString throw and the method return null. The other fields default to "" through
		 * optString.
		 */
		public static ProductInfo2 jsonToInfo(String json) {
			try {
				JSONObject obj = new JSONObject(json);
				ProductInfo2 info = new ProductInfo2();
				info.productName = obj.getString("product_name");
				info.productContent = obj.getString("product_content");
				info.productNum = obj.optString("product_num");
				info.priceOriginal = obj.getString("price_original");
				info.priceDiscount = obj.optString("price_discount");
				info.discountContent = obj.optString("discount_content");
				info.serverid = obj.optString("server_id");
				return info;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	public interface ProductInfoCallback {
		void onError(String message);

		void onSuccess(ProductInfo2 info);
	};
}
