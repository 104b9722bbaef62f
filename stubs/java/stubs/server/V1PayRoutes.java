// Stand-in for the maker's servers: the V1 pay paths of oms.mmc.pay.PayApiUtils (see
// ReplacementServer). Orders are created unpaid and only a test's own call (setPaid) makes one paid.
package stubs.server;

import static stubs.server.ContactRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import stubs.server.ReplacementServer.Answer;
import stubs.server.ReplacementServer.Call;

/**
 * 支付（V1，oms.mmc.pay.PayApiUtils / PayOrderManager / ProductHelper）。
 *
 * <p>Signed requests (PayOrderManager.getRequest) are form posts of appkey, content (the request
 * JSON in Base64) and sign; every answer is {"status": 0 error | 1 success, "content": "..."}
 * (PayOrderManager.getBaseData), content being a plain string.
 * <ul>
 * <li>POST /pay/v1/product/info and /pay/v1/product/online_info: content {app_id, server_ids: [id]}
 * or, for an order a web page made, {app_id, order_id, pay_point: [id]}; answers the product of the
 * (first) id, as ProductHelper.ProductInfo2 reads it (product_name, product_content, price_original,
 * server_id...), from the catalog a test fills ({@link #setProduct}); an unknown id is an error.</li>
 * <li>POST /pay/v1/order/add: content = the order (PayOrderManager.getOrderContentJsonObject:
 * productid, serverid, channel, servicecontent, online_id...); stores it unpaid and answers, as
 * PayHelper.getOrderIdFromResult and the channel helpers read it, {"content": Base64 of {orderid,
 * alipaycontent, wxcontent, tn, orderId}, "sign": MD5(content + the request's appkey)}. The
 * channels' own order info can't be had: WeChat's answers an error (retcode -1), the others are
 * empty, so no payment completes.</li>
 * <li>POST /pay/v1/order/check, /pay/v3/order/check: ordersn...; success only for a paid order.</li>
 * <li>POST /pay/v1/order/back (PayOrderManager.getOrderRecoverData): content {devicesn, username,
 * productid, ...}; the paid orders of the device or the user whose product (or, for a web page's
 * order, online_id) is productid, signed as order/add signs: {"content": Base64 of {devicesn,
 * productid, username, servicecontents: [{id, ordersn, serverid, importtype ("online" for a web
 * page's order, else {@link #APP_IMPORT_TYPE}), ordertime (seconds), productname, productcontent,
 * servicecontent}]}, "sign"}; an error when there is none.</li>
 * <li>POST /jieyi/sync (ApiClient.requestSyncJieYiUser): form device_id, user_id; the device's orders
 * made while signed out become the user's; {"code": 200}, 400 without both.</li>
 * <li>POST /pay/v1/order/googleplay: nothing to verify: error.</li>
 * <li>POST /pay/v1/prize/info, /pay/v1/prize/over: no prizes: error.</li>
 * </ul>
 */
public final class V1PayRoutes {

    /** The import type of orders made in the app itself, which its order recovery restores */
    static final String APP_IMPORT_TYPE = "bazipaipan";

    private static V1PayRoutes current;

    private final Map<String, JsonObject> catalog = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private int nextOrder = 1;

    /** Adds the V1 pay paths to the server; {@link #get()} then returns them. */
    public static synchronized void register(ReplacementServer s) {
        V1PayRoutes routes = new V1PayRoutes();
        current = routes;
        s.route("POST", "/pay/v1/product/info", routes::product);
        s.route("POST", "/pay/v1/product/online_info", routes::product);
        s.route("POST", "/pay/v1/order/add", routes::addOrder);
        s.route("POST", "/pay/v1/order/check", routes::check);
        s.route("POST", "/pay/v3/order/check", routes::check);
        s.route("POST", "/pay/v1/order/back", routes::back);
        s.route("POST", "/jieyi/sync", routes::sync);
        s.route("POST", "/pay/v1/order/googleplay", call -> answer(0, "not verified"));
        s.route("POST", "/pay/v1/prize/info", call -> answer(0, "no prize"));
        s.route("POST", "/pay/v1/prize/over", call -> answer(0, "no prize"));
    }

    /** The routes of the last registered server */
    public static synchronized V1PayRoutes get() {
        return current;
    }

    /** Sets the product of a server id (pay point): its name, content and price. */
    public synchronized void setProduct(String serverId, String name, String content, String price) {
        JsonObject product = new JsonObject();
        product.addProperty("server_id", serverId);
        product.addProperty("product_name", name);
        product.addProperty("product_content", content);
        product.addProperty("product_num", "1");
        product.addProperty("price_original", price);
        catalog.put(serverId, product);
    }

    /** The stored order of an order number, or null */
    public synchronized JsonObject order(String orderSn) {
        JsonObject order = orders.get(orderSn);
        return order == null ? null : order.deepCopy();
    }

    /** The orders stored, in the order they were made */
    public synchronized int orderCount() {
        return orders.size();
    }

    /** Whether an order (by order number, or by the id of the web page's order) is paid */
    public synchronized boolean isPaid(String orderId) {
        JsonObject order = find(orderId);
        return order != null && order.get("paid").getAsBoolean();
    }

    /** What a test does in place of a real payment: the order becomes paid. */
    public synchronized void setPaid(String orderSn) {
        JsonObject order = orders.get(orderSn);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderSn);
        }
        order.addProperty("paid", true);
    }

    private JsonObject find(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order != null) {
            return order;
        }
        for (JsonObject o : orders.values()) {
            if (o.has("online_id") && orderId.equals(o.get("online_id").getAsString())) {
                return o;
            }
        }
        return null;
    }

    private synchronized Answer product(Call call) {
        JsonObject request = content(call);
        if (request == null) {
            return answer(0, "bad content");
        }
        String id = first(request, request.has("pay_point") ? "pay_point" : "server_ids");
        JsonObject product = id == null ? null : catalog.get(id);
        if (product == null) {
            return answer(0, "no product " + id);
        }
        return answer(1, product.toString());
    }

    private synchronized Answer addOrder(Call call) {
        JsonObject request = content(call);
        if (request == null || !request.has("productid") || !request.has("serverid")) {
            return answer(0, "bad order");
        }
        String orderSn = String.format(Locale.US, "V1%08d", nextOrder++);
        JsonObject order = request.deepCopy();
        order.addProperty("ordersn", orderSn);
        order.addProperty("paid", false);
        order.addProperty("ordertime", System.currentTimeMillis() / 1000L);
        orders.put(orderSn, order);

        JsonObject wx = new JsonObject();
        wx.addProperty("retcode", -1);
        wx.addProperty("retmsg", "no WeChat prepay order on the replacement server");
        JsonObject result = new JsonObject();
        result.addProperty("orderid", orderSn);
        result.addProperty("orderId", orderSn);
        result.addProperty("alipaycontent", "");
        result.addProperty("wxcontent", wx.toString());
        result.addProperty("tn", "");
        return signed(result, call);
    }

    private synchronized Answer back(Call call) {
        JsonObject request = content(call);
        if (request == null) {
            return answer(0, "bad content");
        }
        String device = text(request, "devicesn");
        String user = text(request, "username");
        String product = text(request, "productid");
        JsonArray found = new JsonArray();
        for (JsonObject order : orders.values()) {
            boolean mine = (!device.isEmpty() && device.equals(text(order, "devicesn")))
                    || (!user.isEmpty() && user.equals(text(order, "username")));
            boolean online = order.has("online_id");
            if (!mine || !order.get("paid").getAsBoolean()
                    || !product.equals(text(order, online ? "online_id" : "productid"))) {
                continue;
            }
            JsonObject bought = catalog.get(text(order, "serverid"));
            JsonObject item = new JsonObject();
            item.addProperty("id", text(order, "ordersn"));
            item.addProperty("ordersn", text(order, "ordersn"));
            item.addProperty("serverid", text(order, "serverid"));
            item.addProperty("importtype", online ? "online" : APP_IMPORT_TYPE);
            item.addProperty("ordertime", order.get("ordertime").getAsLong());
            item.addProperty("productname", bought == null ? "" : text(bought, "product_name"));
            item.addProperty("productcontent", bought == null ? "" : text(bought, "product_content"));
            item.addProperty("servicecontent", text(order, "servicecontent"));
            found.add(item);
        }
        if (found.size() == 0) {
            return answer(0, "no order to restore");
        }
        JsonObject result = new JsonObject();
        result.addProperty("devicesn", device);
        result.addProperty("productid", product);
        result.addProperty("username", user);
        result.add("servicecontents", found);
        return signed(result, call);
    }

    private synchronized Answer sync(Call call) {
        String device = call.param("device_id");
        String user = call.param("user_id");
        JsonObject body = new JsonObject();
        if (device.isEmpty() || user.isEmpty()) {
            body.addProperty("code", 400);
            body.addProperty("msg", "device_id and user_id are required");
            return Answer.ok(body);
        }
        for (JsonObject order : orders.values()) {
            if (device.equals(text(order, "devicesn")) && text(order, "username").isEmpty()) {
                order.addProperty("username", user);
            }
        }
        body.addProperty("code", 200);
        return Answer.ok(body);
    }

    /** A success whose content is {"content": Base64 of the result, "sign": MD5(content + the request's appkey)} */
    private static Answer signed(JsonObject result, Call call) {
        String base64 = Base64.getEncoder().encodeToString(result.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject signed = new JsonObject();
        signed.addProperty("content", base64);
        signed.addProperty("sign", ReplacementServer.md5(base64 + call.param("appkey")));
        return answer(1, signed.toString());
    }

    private synchronized Answer check(Call call) {
        String orderSn = call.param("ordersn");
        if (!isPaid(orderSn)) {
            return answer(0, "unpaid");
        }
        return answer(1, orderSn);
    }

    /** The request JSON of a signed request, or null */
    private static JsonObject content(Call call) {
        String base64 = call.param("content");
        if (base64.isEmpty()) {
            return call.json != null && call.json.isJsonObject() ? call.json.getAsJsonObject() : null;
        }
        try {
            String text = new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
            JsonElement json = JsonParser.parseString(text);
            return json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String first(JsonObject request, String name) {
        JsonElement value = request.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonArray()) {
            return value.getAsJsonArray().size() == 0 || value.getAsJsonArray().get(0).isJsonNull()
                    ? null : value.getAsJsonArray().get(0).getAsString();
        }
        return value.getAsString();
    }

    private static Answer answer(int status, String content) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("content", content);
        return Answer.ok(body);
    }
}
