/*
 * Process-wide singleton that talks to the payment server: request bodies are Base64-encoded,
 * signed and posted with the app key through HttpManager, and replies are reduced to a BaseData
 * holding an integer status and a string content. It creates orders (asyncRequestOrderId), reports
 * purchase results (asyncSendGooglePayResult) and recovers past orders (orderRecover, and
 * getOrderRecoverData, which parses the decoded reply into OrderRecoverData and OrderContentData).
 * Purchase reports that fail are queued in OrderTaskStore and SaveOrderService is started.
 * orderRecover records its outcome in errorCode, so getErrorCode reflects the most recent recovery
 * call.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.velviria.base.http.HttpManager;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.SimpleHttpCallback;
import com.velviria.base.http.model.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.gmpay.GooglePayExtra;
import oms.mmc.pay.service.SaveOrderService;
import oms.mmc.pay.util.PayLogger;
import oms.mmc.util.Logger;
import oms.mmc.util.SharedPrefsMigrator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import oms.mmc.encrypt.Md5Utils;
import oms.mmc.codec.Base64Codec;

/**
 * <p>命令充值管理类
 */
public class PayOrderManager {

	/**
	 * Outcome codes stored by orderRecover in errorCode; ERROR_SUCCESS is also the value before
	 * any recovery has run.
	 */
	public static final int ERROR_SUCCESS = 0;
	public static final int ERROR_NETWORK = -1;
	public static final int ERROR_VERIFY = -2;
	public static final int ERROR_ILLEGALSTATE = -3;
	public static final int ERROR_EMPTY = -4;

	public final static String TAG = "e";

	/**
	 * Application context, taken from whatever context is passed, so the singleton does not keep
	 * an Activity alive.
	 */
	private Context appContext;
	/**
	 * Local queue of purchase reports that could not be sent; SaveOrderService is started after
	 * each addition.
	 */
	private OrderTaskStore taskQueue;

	private static PayOrderManager instance;
	/**
	 * Last recovery outcome, shared by every caller of the singleton and overwritten by each
	 * orderRecover call.
	 */
	private int errorCode = 0;

	private PayOrderManager(Context context) {
		appContext = context.getApplicationContext();
		taskQueue = new OrderTaskStore(appContext);
	}

	/**
	 * 获取设备基本信息
	 */
	private static String getDeviceInfo() {
		// Joins five Build fields with '#'; for example a device on SDK 28 with release 9 gives a
		// string ending in '#28#9'. It is sent as the system field of an order.
		StringBuffer sb = new StringBuffer();
		sb.append(Build.MANUFACTURER); // 设备的制造商
		sb.append("#");
		sb.append(Build.MODEL); // 设备型号
		sb.append("#");
		sb.append(Build.DEVICE); // 设备参数
		sb.append("#");
		sb.append(Build.VERSION.SDK_INT); // 设备版本号
		sb.append("#");
		sb.append(Build.VERSION.RELEASE); // 设备的系统版本
		return sb.toString();
	}

	/**
	 * 转换成BaseData
	 * 
	 * @param responseContent
	 */
	public static BaseData getBaseData(String responseContent) {
		// Empty replies become STATUS_ERROR with ERROR_MESSAGE_EMPTY, the marker that orderRecover
		// maps to ERROR_NETWORK.
		if (TextUtils.isEmpty(responseContent)) {
			Logger.e(TAG, "服务器返回内容为空");
			BaseData baseData = new BaseData();
			baseData.setStatus(BaseData.STATUS_ERROR);
			baseData.setContent(BaseData.ERROR_MESSAGE_EMPTY);
			return baseData;
		}
		try {
			JSONObject json = new JSONObject(responseContent);

			StringBuffer logBuffer = new StringBuffer();
			logBuffer.append("服务器返回内容:");
			logBuffer.append(json.toString());

			BaseData baseData = new BaseData();
			baseData.setStatus(json.getInt(BaseData.STATUS));
			baseData.setContent(json.getString(BaseData.CONTENT));

			return baseData;
		} catch (JSONException e) {
			// Invalid JSON or a missing status or content key lands here; the raw reply is kept as
			// the content.
			Logger.e(TAG, "服务器返回的内容不能转换成Json失败", e);
			BaseData baseData = new BaseData();
			baseData.setStatus(BaseData.STATUS_ERROR);
			baseData.setContent(responseContent);
			return baseData;
		}
	}

	/**
	 * Status 0 is STATUS_ERROR and the content equals ERROR_MESSAGE_EMPTY, so callers treat this
	 * exactly like an empty reply.
	 */
	public static BaseData getErrorData() {
		BaseData baseData = new BaseData();
		baseData.setStatus(0);
		baseData.setContent("Empty Error!");
		return baseData;
	}

	/**
	 * Double-checked lazy creation; the context of the first call is used, and the argument of
	 * later calls is ignored.
	 */
	public static PayOrderManager getInstance(Context appcontext) {
		if (instance == null) {
			synchronized (PayOrderManager.class) {
				if (instance == null) {
					instance = new PayOrderManager(appcontext);
				}
			}
		}

		return instance;
	}

	public static String getLastOrderId(Context mClientContext) {
		// Reads the last_order_id preference, with an empty string as the default value passed to
		// SharedPrefsMigrator.
		String lastOrderId = (String) SharedPrefsMigrator.get(mClientContext, "last_order_id", "");
		return lastOrderId;
	}
	/**
	 * 获取订单信息的JSON对象
	 * @param productId
	 * @param serverid
	 * @param username
	 * @param orderPlatformId 
	 */
	public static JSONObject getOrderContentJsonObject(String terminaltype, String productId, String serverid, String servicecontent,
			String channel, String pay_id, String username, String devicesn, String countrycode, String prizeid, String onlineId, int orderPlatformId) {
		// Fields go into a fresh JSONObject; a put failure is logged and the object is returned
		// with only the keys added before it.
		JSONObject obj = new JSONObject();

        try {
        	obj.put("terminaltype", terminaltype);
			obj.put("productid", productId);
	        obj.put("serverid", serverid);
	        obj.put("channel", channel);
	        obj.put("pay_id", pay_id);
	        obj.put("username", username);
	        obj.put("servicecontent", servicecontent);
	        obj.put("devicesn", devicesn);
	        obj.put("countrycode", countrycode);
	        obj.put("system", getDeviceInfo());
	        obj.put("is_new", "1");
	        if (!TextUtils.isEmpty(prizeid)) {
	        	obj.put("prizeid", prizeid);
	        }
	        // online_id and order_platform_id are sent together and only when onlineId is
	        // non-empty; prizeid is likewise left out when empty.
	        if (!TextUtils.isEmpty(onlineId)) {
	        	obj.put("online_id", onlineId);
	        	obj.put("order_platform_id", orderPlatformId);
	        }
		} catch (Exception e) {
			Logger.e(TAG, "getOrderContentJsonObject方法执行出错", e);
		}

		return obj;
	}

	/**
	 * 获取请求信息：超时时间为12秒，不重试
	 * @param content
	 * @param url
	 */
	public static HttpRequest getRequest(String content, String url) {
		return getRequest(content, url, 12000, 0);
	}
	
	/**
	 * 获取请求信息
	 * @param content
	 * @param url
	 * @param timeout
	 * @param maxNumRetries
	 */
	public static HttpRequest getRequest(String content, String url, int timeout, int maxNumRetries) {


		// The server receives appkey, content and sign; sign is computed over the Base64 text
		// rather than over the raw content.
		String appkey = PayApiUtils.getAppKey();
		String base64 = Base64Codec.encode(content.getBytes());
		String sign = PayApiUtils.sign(base64);


		// 设置
		HttpRequest.Builder b = new HttpRequest.Builder(url);
		// 设置重连，超时等
		b.setRetryPolicy(timeout, maxNumRetries, 1f);
		// http方法为post
		b.setMethod(1);
		// 添加参数
		b.addParam("appkey", appkey);
		b.addParam("content", base64);
		b.addParam("sign", sign);

		HttpRequest request = b.build();

        if (Logger.Debug) {
        }

		return request;
	}

	/**
	 * 异步请求基础数据
	 * @param content
	 * @param url
	 * @param callback
	 */
	public void asyncRequestBaseData(String content, String url, final Callback2<BaseData> callback) {

		// Uses a 7000 ms timeout and no retries, shorter than the 12-second overload.
		HttpRequest request = getRequest(content, url, 7000, 0);

		HttpManager.getInstance(appContext).request(request, new SimpleHttpCallback<String>() {

			// Holds the result between onError or onSuccess and onFinish; the callback is
			// delivered from onFinish, so this relies on onFinish running after one of the other
			// two.
			private BaseData baseData;

			@Override
			public void onError(ApiResult error) {
				baseData = getErrorData();
			}

			@Override
			public void onFinish() {
				callback.onCallBack(baseData);
			}

			@Override
			public void onSuccess(String json) {
				baseData = getBaseData(json);
			}
		});
	}

	/**
	 * 验证google_play订单
	 * @param orderId
	 * @param content
	 * @param url
	 * @param callback
	 */
	public void asyncGoogleVerifyData(final String orderId, String content, String url, final Callback2<BaseData> callback) {

		HttpRequest request = getRequest(content, url, 7000, 0);
		// order_id is added to the built request's params after the sign was computed, so it is
		// not covered by the sign value.
		request.getParams().put("order_id", orderId);

		// Collects the result the same way as asyncRequestBaseData and hands it to the callback
		// from onFinish.
		HttpManager.getInstance(appContext).request(request, new SimpleHttpCallback<String>() {

			private BaseData baseData;

			@Override
			public void onError(ApiResult error) {
				baseData = getErrorData();
			}

			@Override
			public void onFinish() {
				callback.onCallBack(baseData);
			}

			@Override
			public void onSuccess(String json) {
				baseData = getBaseData(json);
			}
		});
	}

    /**
     * 订单数据
     *
     */
    public static final class OrderContentData {
        String id;
        String ordersn;
        String serverid;

        String serviceType;
        /**
         * 导入类型
         */
        String importType;

        /**
         * 订单时间，毫秒（服务器返回的时间是秒）
         */
        long orderTime;

        String productName;
        String productContent;

        MMCPayController.ServiceContent serviceContent;

        public String getId() {
			return id;
		}

		public String getImportType() {
			return importType;
		}

		public long getOrderTime() {
			return orderTime;
		}

		public String getOrdersn() {
			return ordersn;
		}

		public String getProductcontent() {
			return productContent;
		}

		public String getProductname() {
			return productName;
		}

		public String getServerid() {
			return serverid;
		}

		public MMCPayController.ServiceContent getServiceContent() {
			return serviceContent;
		}

		public String getServiceType() {
			return serviceType;
		}

		@Override
        public String toString() {
            return "OrderContentData [id=" + id + ", ordersn=" + ordersn + ", serverid=" + serverid + ", serviceType="
                    + serviceType + ", importType=" + importType + ", orderTime=" + orderTime + ", serviceContent="
                    + serviceContent + "]";
        }

    }

    /**
     * 订单恢复
     *
     * @param username
     * @param password
     * @param devicesn
     */
    public String orderRecover(String username, String password, String devicesn, String productId, String channel) {

        // username and password are added only when non-empty; devicesn, productid and channel are
        // always put, and terminaltype is fixed at 1.
        JSONObject jsonObject = new JSONObject();

        try {
            if (!TextUtils.isEmpty(username)) {
                jsonObject.put("username", username);
            }

            if (!TextUtils.isEmpty(password)) {
                jsonObject.put("password", password);
            }

            jsonObject.put("devicesn", devicesn);
            jsonObject.put("productid", productId);
            jsonObject.put("terminaltype", "1");
            jsonObject.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PayLogger.recoverOrder(appContext);

        HttpRequest request = getRequest(jsonObject.toString(), PayApiUtils.getOrderBackUrl());

        // Blocking request on the calling thread; asyncOrderRecover and asyncOrderRecoverData run
        // this method inside an AsyncTask to keep it off the main thread.
        String json = HttpManager.getInstance(appContext).syncRequest(request, null);

        // 处理返回内容
        BaseData baseData;
        // An empty reply and an unparsable one both become STATUS_ERROR, but only the empty case
        // carries ERROR_MESSAGE_EMPTY as content.
        if (TextUtils.isEmpty(json)) {
            baseData = getErrorData();

        } else {
            baseData = getBaseData(json);
        }

        // isSuccess accepts only STATUS_SUCCESS, so a STATUS_FREE reply takes the failure branch
        // here.
        if (baseData.isSuccess()) {
            PayLogger.recoverOrderSucc(appContext);
            try {
                // The content of a success reply is itself JSON with its own Base64 content and
                // sign, checked the same way as payment results in PayHelper.
                JSONObject obj = new JSONObject(baseData.getContent());

                String content = obj.getString("content");
                String sign = obj.getString("sign");

                // 验证
                if (!PayApiUtils.verify(content, sign)) {
                    Logger.e(TAG, "[Pay] verify error!" + baseData.getContent());
                    setErrorCode(ERROR_VERIFY);
                    return null;
                } else {
                    // 解析Base64，使用UTF-8编码
                    String jsonResult = new String(Base64Codec.decode(content), "UTF-8");
                    setErrorCode(ERROR_SUCCESS);
                    // Returns the decoded JSON text; getOrderRecoverData parses it further.
                    return jsonResult;
                }
            } catch (Exception e) {
                Logger.e(TAG, "解析服务器返回的订单信息失败", e);
                // Falls through to the final return of null with ERROR_ILLEGALSTATE set.
                setErrorCode(ERROR_ILLEGALSTATE);
            }
        } else {
            // 错误
        	PayLogger.recoverOrderFail(appContext);
            // Example: an empty reply from syncRequest becomes getErrorData, whose content 'Empty
            // Error!' matches here, so the code is ERROR_NETWORK; a server status 0 with any other
            // content gives ERROR_EMPTY.
            if (BaseData.ERROR_MESSAGE_EMPTY.equals(baseData.getContent())) {
                setErrorCode(ERROR_NETWORK);
            } else {
                setErrorCode(ERROR_EMPTY);
            }
        }
        return null;
    }

    public void asyncOrderRecover(final String username, final String password, final String devicesn,
            final String productId, final String channel, final Callback2<String> callback) {
        // A null callback skips the request entirely.
        if (callback == null) {
            return;
        }

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return orderRecover(username, password, devicesn, productId, channel);
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the main thread; result is null on any failure, and the
                // reason can then be read from getErrorCode.
                callback.onCallBack(result);
            }
        }.execute();
    }

    public OrderRecoverData getOrderRecoverData(String username, String password, String devicesn, String productId, String channel) {
        String orderInfos = orderRecover(username, password, devicesn, productId, channel);

        if (TextUtils.isEmpty(orderInfos)) {
            return null;
        }

        OrderRecoverData data = new OrderRecoverData();
        // The MD5 is taken over the exact decoded text, so any change in the server reply changes
        // it.
        data.dataMD5 = Md5Utils.getMD5Str(orderInfos);

        try {
            JSONObject json = new JSONObject(orderInfos);
            data.devicesn = json.optString("devicesn");
            data.productId = json.optString("productid");
            data.username = json.optString("username");

            // A missing servicecontents array leaves orderContentDatas empty, and the data is
            // still returned.
            JSONArray array = json.optJSONArray("servicecontents");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    JSONObject o = array.getJSONObject(i);

                    // Each entry is read with opt getters, so absent keys become empty strings or
                    // 0; ordertime arrives in seconds and is scaled to milliseconds, for example
                    // 1500 becomes 1500000.
                    OrderContentData orderContentData = new OrderContentData();
                    orderContentData.id = o.optString("id");
                    orderContentData.serverid = o.optString("serverid");
                    // 导入服务类型
                    orderContentData.serviceType = o.optString("servicetype");

                    // 导入类型
                    orderContentData.importType = o.optString("importtype");

                    // 订单时间
                    orderContentData.orderTime = o.optLong("ordertime") * 1000L;

                    // 订单Sn
                    orderContentData.ordersn = o.optString("ordersn");

                    // 商品名称
                    orderContentData.productName = o.optString("productname");
                    orderContentData.productContent = o.optString("productcontent");
                    // 服务内容
                    orderContentData.serviceContent = MMCPayController.ServiceContent.parseServiceContent(o.optString("servicecontent"));

                    data.orderContentDatas.add(orderContentData);
                }
            }

        } catch (JSONException e) {
            // A JSON error, such as an array element that is not an object, stops parsing; entries
            // added before it stay and the partial data is returned.
            e.printStackTrace();
        }

        return data;

    }

    public static final class OrderRecoverData {
        String dataMD5;
        String productId;
        String username;
        String devicesn;
        /**
         * Starts empty and is filled by getOrderRecoverData; the getter returns this same list
         * object.
         */
        List<OrderContentData> orderContentDatas = new ArrayList<OrderContentData>();

        public String getDataMD5() {
			return dataMD5;
		}

		public String getDevicesn() {
			return devicesn;
		}

		public List<OrderContentData> getOrderContentDatas() {
			return orderContentDatas;
		}

		public String getProductid() {
			return productId;
		}

		public String getUsername() {
			return username;
		}

		@Override
        public String toString() {
            StringBuilder sb = new StringBuilder("OrderRecoverData [dataMD5=" + dataMD5 + ", productid=" + productId
                    + ", username=" + username + ", devicesn=" + devicesn + ", orderContentDatas=");

            for (OrderContentData contentData : orderContentDatas) {
                sb.append("{");
                sb.append(contentData.toString());
                sb.append("},");
            }

            sb.append("]");
            return sb.toString();
        }

    }

    /**
     * Single-method result callback for the async requests; failures arrive as null or as error
     * BaseData, never as an exception.
     */
    public static interface Callback2<T> {
        public void onCallBack(T t);
    }

    public void asyncOrderRecoverData(final String username, final String password, final String devicesn,
            final String productId, final String channel, final Callback2<OrderRecoverData> callback) {
        // As in asyncOrderRecover, a null callback means no request is made.
        if (callback == null) {
            return;
        }

        new AsyncTask<Void, Void, OrderRecoverData>() {
            @Override
            protected OrderRecoverData doInBackground(Void... params) {
                return getOrderRecoverData(username, password, devicesn, productId, channel);
            }

            @Override
            protected void onPostExecute(OrderRecoverData result) {
                callback.onCallBack(result);
            }
        }.execute();
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

	/**
	 * 异步向后台发送订单数据，发送失败时保存订单到本地，由后台服务重新发送
	 * 
	 * @param orderId
	 * @param responseCode
	 * @param purchaseData
	 * @param dataSignature
	 */
	public void asyncSendGooglePayResult(final String orderId, final int responseCode, String purchaseData,
			final String dataSignature, String promocode, final SendResultListener sendResultListener) {

		// The log text builds up across the payload step and the server callback and is written
		// once, together with the outcome.
		final StringBuilder logBuilder = new StringBuilder();
		logBuilder.append("支付成功，开始发送Google订单到后台===>");

        try {
            JSONObject jsonObj = new JSONObject(purchaseData);
            // If the payload parses into GooglePayExtra, developerPayload is replaced by its order
            // id before sending; on a JSON error purchaseData is sent unchanged.
            GooglePayExtra extra = GooglePayExtra.parseData(jsonObj.getString("developerPayload"));
            if (extra != null) {
            	jsonObj.put("developerPayload", extra.getOrderId());
            	purchaseData = jsonObj.toString();
            }
            logBuilder.append("===>订单号:" + jsonObj.getString("developerPayload"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


		JSONObject jsonObject = new JSONObject();
		try {
			// Purchase data is Base64-encoded here, and getRequest encodes the whole object again,
			// so the server receives it encoded twice.
			jsonObject.put("INAPP_PURCHASE_DATA", Base64Codec.encode(purchaseData.getBytes()));
			jsonObject.put("INAPP_DATA_SIGNATURE", dataSignature);
			jsonObject.put("RESPONSE_CODE", responseCode);
			
			if (!TextUtils.isEmpty(promocode)) {
				jsonObject.put("promocode", promocode);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String requestContent = jsonObject.toString();

		asyncGoogleVerifyData(orderId, requestContent, PayApiUtils.getGooglePlayUrl(), new Callback2<PayOrderManager.BaseData>() {

			@Override
			public void onCallBack(BaseData data) {

				// Any status other than STATUS_SUCCESS, including a network error from
				// getErrorData, counts as failure and queues a resend.
				if (data.isSuccess()) {
					logBuilder.append("===>改变订单状态成功");

					PayLogger.googlePlaySendOrder(appContext, logBuilder.toString());
					
					if (sendResultListener != null) {
						sendResultListener.sendResultSuccess(true);
					}
				} else {
					logBuilder.append("===>改变订单状态失败");
					PayLogger.googlePlaySendOrder(appContext, logBuilder.toString());
					
					if (sendResultListener != null) {
						sendResultListener.sendResultSuccess(false);
					}

					// 保存到本地，等待后台服务重新发送
					HashMap<String, String> params = new HashMap<String, String>();
					// Rebuilds the same appkey, content, sign and order_id parameters that
					// getRequest and asyncGoogleVerifyData produced, so the queued task repeats
					// the same POST.
					params.put("appkey", PayApiUtils.getAppKey());

					String base64 = Base64Codec.encode(requestContent.getBytes());
					String sign = PayApiUtils.sign(base64);
					params.put("content", base64);
					params.put("sign", sign);
					params.put("order_id", orderId);

					OrderTask task = new OrderTask(PayApiUtils.getGooglePlayUrl(), "post", params);
					taskQueue.addTask(task);
					// Started after each queued task, so the new entry is picked up without
					// waiting for startAsync.
					SaveOrderService.start(appContext);
				}

			}
		});
	}

	/**
	 * 异步请求订单号
	 * @param activity
	 * @param orderContent
	 * @param callback
	 */
	public void asyncRequestOrderId(final Activity activity, final String orderContent, final MMCPayController.OrderCallBack callback) {

		PayLogger.reqOrder(activity);

		// A non-cancelable progress dialog covers the Activity until the reply arrives; it is
		// dismissed first thing in the callback.
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(R.string.com_velviria_pay_order_request));
		dialog.setCancelable(false);
		dialog.show();

		asyncRequestBaseData(orderContent, PayApiUtils.getAddOrderUrl(), new Callback2<PayOrderManager.BaseData>() {

			@Override
			public void onCallBack(BaseData data) {
				dialog.dismiss();
				String orderId;
				int status = data.getStatus();
				// Paid and free orders both pass content to the callback as the order id; any
				// other status gives null.
				if (status == BaseData.STATUS_SUCCESS || status == BaseData.STATUS_FREE) {
					orderId = data.getContent();
				} else {
					orderId = null;
				}
				// Only STATUS_ERROR is logged as a failure; any other status, known or not, is
				// logged as a success.
				if (status == BaseData.STATUS_ERROR) {
					PayLogger.reqOrderFail(activity);
				} else {
					PayLogger.reqOrderSucc(activity);
				}

				if (callback != null) {
					// The raw status is passed on, so callers can tell STATUS_FREE apart from
					// STATUS_SUCCESS.
					callback.callback(orderId, data.getStatus());
				}
			}
		});

	}
	
	
	public void asyncRequestPrize(String userid, String productid, String prizeruleid,  int page, String channel, String appid, final MMCPayController.OrderCallBack callBack) {
		// Unlike getRequest, these parameters are sent as plain fields without Base64 encoding or
		// a sign, and no retry policy is set.
		HttpRequest request = new HttpRequest.Builder(PayApiUtils.getPrizeInfoUrl())
											.setMethod(1)
											.addParam("appkey", PayApiUtils.getAppKey())
											.addParam("userid", userid)
											.addParam("productid", productid)
											.addParam("prizeruleid", prizeruleid)
											.addParam("apptype", "1")
											.addParam("page", page + "")
											.addParam("channel", channel)
											.addParam("appid", appid)
											.build();
		
		HttpManager.getInstance(appContext).request(request, new SimpleHttpCallback<String>() {
			private BaseData baseData;

			@Override
			public void onError(ApiResult error) {
				baseData = getErrorData();
			}

			@Override
			public void onFinish() {
				// Passes the reply content and status straight through; callBack is used without a
				// null check, so it must be non-null.
				callBack.callback(baseData.getContent(), baseData.getStatus());
			}

			@Override
			public void onSuccess(String json) {
				baseData = getBaseData(json);
			}
			
		});
	}

	/**
	 * Starts SaveOrderService so that queued reports can be resent without waiting for a new
	 * failure to start it.
	 */
	public void startAsync() {
		SaveOrderService.start(appContext);
	}

	/**
	 * 添加订单上传文件，目前不做处理，直接返回true
	 * @param orderId
	 * @param to
	 * @param from
	 * @param appKey
	 * @param list
	 */
	public boolean addOrderUploadFile(String orderId, String to, String from, String appKey, List<Object> list) {
		return true;
	}

	public static interface SendResultListener {

		/**
		 * 发送订单后的结果回调
		 * @param isSuccess 成功为true，失败为false
		 */
		public void sendResultSuccess(boolean isSuccess);

	}

    /**
     * Reply envelope: status holds one of the three STATUS constants, and content is an order id,
     * nested signed JSON or an error text, depending on the request.
     */
    public static class BaseData {
        public static final String STATUS = "status";
        public static final String CONTENT = "content";

        /**
         * 错误
         */
        public static final int STATUS_ERROR = 0;
        /**
         * 成功，收费
         */
        public static final int STATUS_SUCCESS = 1;
        /**
         * 成功，免费
         */
        public static final int STATUS_FREE = 2;

        public final static String ERROR_MESSAGE_EMPTY = "Empty Error!";

        private int status;
        private String content;

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Only status 1 counts; STATUS_FREE returns false.
         */
        public boolean isSuccess() {
            return this.status == STATUS_SUCCESS;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("BaseData [status=");
            builder.append(status);
            builder.append(", content=");
            builder.append(content);
            builder.append("]");
            return builder.toString();
        }

        /**
         * 备份 成员变量赋值
         * 
         * @param data
         */
        public BaseData(BaseData data) {
            // A null source yields the same state as an empty reply in getBaseData.
            if (data == null) {
                this.status = BaseData.STATUS_ERROR;
                this.content = BaseData.ERROR_MESSAGE_EMPTY;
            } else {
                this.status = data.status;
                this.content = data.content;
            }
        }

        public BaseData() {
        }
    }

}
