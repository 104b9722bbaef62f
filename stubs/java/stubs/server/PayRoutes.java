// Stand-in for the maker's servers: the V3 pay paths (see ReplacementServer). Orders are created
// unpaid and only a test's own call (setPaid) makes one paid.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.ReplacementServer.Answer;
import stubs.server.ReplacementServer.Call;

/**
 * 支付（V3，com.talvavan.pay.order.OrderApi）：渠道、计费点、优惠券、下单、支付参数、支付结果。
 *
 * <p>Paths:
 * <ul>
 * <li>POST /order_app/installations: device_sn...; {"id"}: the installation id of the device.</li>
 * <li>GET /order_app/apps/{app_id}/channels: the pay channels (Alipay, WeChat) as
 * {"list": [PayChannelModel], "meta"}.</li>
 * <li>GET /order_app/products/{id[-id...]}: the price point of the products (PayPointModel), the
 * sum of their prices in the catalog ({@link #setPrice}), for any set of the catalog's products; an
 * unknown id gets an error.</li>
 * <li>GET /order_app/coupons: user_id, app_id; the coupons a test added for the user
 * ({@link #addCoupon}), [] by default.</li>
 * <li>POST /order_app/orders: installation_id, products, module, user_id, record_id, entity_*,
 * subject, custom_amount, coupon_id, channel...; creates an unpaid order (PayOrderModel), stores it
 * with {@link OrderRoutes#addOrder} and answers it; GET /order_app/orders/{id} then answers its
 * current state.</li>
 * <li>GET /api/v1/orders/adjustprice: order_id, coupon_code; applies the coupon, {"code": 200} or
 * {"code": 404}.</li>
 * <li>GET /api/v1/charge: order_id, channel_id; the parameters the channel's SDK is started with
 * ({"parameters": "..."}). The SDKs are stand-ins that answer unpaid.</li>
 * <li>GET /api/v1/charge_result: order_id; {"paid": false} unless {@link #setPaid}.</li>
 * </ul>
 */
public final class PayRoutes {

    /** The app's V3 app id (BaZiPayFragment.PRODUCT_V3_ID) */
    public static final String APP_ID = "10020";

    private static PayRoutes current;

    private final ReplacementServer server;
    private final Map<String, JsonObject> catalog = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final List<JsonObject> coupons = new ArrayList<>();
    private int nextOrder = 1;

    private PayRoutes(ReplacementServer server) {
        this.server = server;
    }

    /** Adds the pay paths to the server; {@link #get()} then returns them. */
    public static synchronized void register(ReplacementServer s) {
        PayRoutes routes = new PayRoutes(s);
        current = routes;
        s.route("POST", "/order_app/installations", routes::install);
        addApp(s, routes, APP_ID);
        s.route("GET", "/order_app/coupons", routes::coupons);
        s.route("POST", "/order_app/orders", routes::create);
        s.route("GET", "/api/v1/orders/adjustprice", routes::adjustPrice);
        s.route("GET", "/api/v1/charge", routes::charge);
        s.route("GET", "/api/v1/charge_result", routes::chargeResult);
        s.route("GET", "/order_app/orders/*", routes::orderOfPath);
        s.route("GET", "/order_app/products/*", call -> Answer.ok(routes.point(call.path.substring(call.path.lastIndexOf('/') + 1))));
        // the app's products (BaZiPayFragment): readings 100200001..100200015
        for (int i = 1; i <= 15; i++) {
            routes.setPrice(String.format(Locale.US, "1002000%02d", i), "八字测算" + i, 19.9f, 39.9f);
        }
    }

    /** The routes of the last registered server */
    public static synchronized PayRoutes get() {
        return current;
    }

    private static void addApp(ReplacementServer s, PayRoutes routes, String appId) {
        s.route("GET", "/order_app/apps/" + appId + "/channels", routes::channels);
    }

    /** Sets a product's name and prices (now and before the discount) in the catalog. */
    public synchronized void setPrice(String productId, String name, float amount, float originalAmount) {
        JsonObject product = new JsonObject();
        product.addProperty("id", productId);
        product.addProperty("name", name);
        product.addProperty("amount", amount);
        product.addProperty("original_amount", originalAmount);
        catalog.put(productId, product);
    }

    /** Adds a coupon (the JSON of CouponModel, with "user_id") the user may use. */
    public synchronized void addCoupon(JsonObject coupon) {
        coupons.add(coupon.deepCopy());
    }

    /** What a test does in place of a real payment: the order becomes paid. */
    public synchronized void setPaid(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        order.addProperty("status", "paid");
        order.addProperty("paid_at", now());
        // OrderRoutes keeps its own copy (with the user and installation): mark it paid as well
        server.orders().setPaid(orderId, order.get("paid_at").getAsString());
    }

    /** The order as stored, or null */
    public synchronized JsonObject order(String orderId) {
        JsonObject order = orders.get(orderId);
        return order == null ? null : order.deepCopy();
    }

    private Answer orderOfPath(Call call) {
        String id = call.path.substring(call.path.lastIndexOf('/') + 1);
        JsonObject order = order(id);
        return order == null ? Answer.status(404, "no order " + id) : Answer.ok(order);
    }

    /**
     * Adds an order another service made in the order system (the teacher chat's consultation and
     * reward orders, paid under their out_trade_no): unpaid, of the app, at the amount.
     */
    public synchronized void addOrder(String id, String subject, float amount) {
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("app_id", APP_ID);
        order.addProperty("amount", round(amount));
        order.addProperty("original_amount", round(amount));
        order.addProperty("currency", "CNY");
        order.addProperty("status", "unpaid");
        order.addProperty("subject", subject);
        order.addProperty("created_at", now());
        order.addProperty("updated_at", now());
        orders.put(id, order);
    }

    /** The ids of the orders created, oldest first */
    public synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    // ------------------------------------------------------------------ routes

    private Answer install(Call call) {
        JsonObject body = new JsonObject();
        String device = call.param("device_sn");
        body.addProperty("id", ReplacementServer.md5("installation:" + device));
        return Answer.ok(body);
    }

    private Answer channels(Call call) {
        JsonArray list = new JsonArray();
        list.add(channel("1", "支付宝", "alipay_app"));
        list.add(channel("2", "微信支付", "wechat_app"));
        JsonObject body = new JsonObject();
        body.add("list", list);
        body.add("meta", meta(list.size()));
        return Answer.ok(body);
    }

    private synchronized JsonObject point(String ids) {
        float amount = 0;
        float original = 0;
        StringBuilder names = new StringBuilder();
        for (String id : ids.split("-")) {
            JsonObject product = catalog.get(id);
            if (product == null) {
                throw new IllegalArgumentException("no product " + id);
            }
            amount += product.get("amount").getAsFloat();
            original += product.get("original_amount").getAsFloat();
            if (names.length() > 0) {
                names.append("+");
            }
            names.append(product.get("name").getAsString());
        }
        JsonObject point = new JsonObject();
        point.addProperty("id", ids);
        point.addProperty("name", names.toString());
        point.addProperty("amount", round(amount));
        point.addProperty("original_amount", round(original));
        point.addProperty("currency", "CNY");
        point.addProperty("amount_customizable", "0");
        return point;
    }

    private synchronized Answer coupons(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject coupon : coupons) {
            String user = coupon.has("user_id") ? coupon.get("user_id").getAsString() : "";
            if (user.isEmpty() || user.equals(call.param("user_id"))) {
                list.add(coupon);
            }
        }
        return Answer.ok(list);
    }

    private synchronized Answer create(Call call) {
        JsonArray products = JsonParser.parseString(call.param("products")).getAsJsonArray();
        StringBuilder ids = new StringBuilder();
        for (JsonElement product : products) {
            if (ids.length() > 0) {
                ids.append("-");
            }
            ids.append(product.getAsJsonObject().get("id").getAsString());
        }
        JsonObject point = point(ids.toString());
        float amount = point.get("amount").getAsFloat();
        if (!call.param("custom_amount").isEmpty()) {
            amount = Float.parseFloat(call.param("custom_amount"));
        }
        String id = String.format(Locale.US, "V3%08d", nextOrder++);
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("app_id", APP_ID);
        order.addProperty("amount", round(amount));
        order.addProperty("original_amount", point.get("original_amount").getAsFloat());
        order.addProperty("currency", "CNY");
        order.addProperty("channel", call.param("channel"));
        order.addProperty("status", "unpaid");
        order.addProperty("subject", call.param("subject").isEmpty() ? point.get("name").getAsString()
                : call.param("subject"));
        order.addProperty("description", call.param("description"));
        order.addProperty("record_id", call.param("record_id"));
        order.addProperty("created_at", now());
        order.addProperty("updated_at", now());
        JsonObject module = new JsonObject();
        module.addProperty("name", call.param("module"));
        order.add("module", module);
        JsonArray pointList = new JsonArray();
        JsonObject bought = point.deepCopy();
        bought.add("pivot", products.size() == 1 ? products.get(0) : new JsonObject());
        pointList.add(bought);
        JsonObject pointPage = new JsonObject();
        pointPage.add("list", pointList);
        pointPage.add("meta", meta(1));
        order.add("products", pointPage);
        if (!call.param("entity_attributes").isEmpty()) {
            order.add("entity_attributes", JsonParser.parseString(call.param("entity_attributes")));
        }
        orders.put(id, order);

        JsonObject stored = order.deepCopy();
        stored.addProperty("installation_id", call.param("installation_id"));
        stored.addProperty("user_id", call.param("user_id"));
        server.orders().addOrder(stored);
        return Answer.ok(order);
    }

    private synchronized Answer adjustPrice(Call call) {
        JsonObject order = orders.get(call.param("order_id"));
        JsonObject coupon = couponOfCode(call.param("coupon_code"));
        JsonObject body = new JsonObject();
        if (order == null || coupon == null) {
            body.addProperty("code", 404);
            return Answer.ok(body);
        }
        float amount = order.get("amount").getAsFloat();
        String type = coupon.has("type") ? coupon.get("type").getAsString() : "";
        if ("discount".equals(type) && coupon.has("discount")) {
            amount = amount * coupon.get("discount").getAsFloat();
        } else if (coupon.has("save")) {
            amount = Math.max(0f, amount - coupon.get("save").getAsFloat());
        }
        order.addProperty("amount", round(amount));
        body.addProperty("code", 200);
        body.add("data", order.deepCopy());
        return Answer.ok(body);
    }

    private JsonObject couponOfCode(String code) {
        for (JsonObject coupon : coupons) {
            JsonObject scope = coupon.has("scope") && coupon.get("scope").isJsonObject()
                    ? coupon.getAsJsonObject("scope") : null;
            String scopeId = scope != null && scope.has("coupon_id") ? scope.get("coupon_id").getAsString() : "";
            String ownCode = coupon.has("code") ? coupon.get("code").getAsString() : "";
            if (!code.isEmpty() && (code.equals(scopeId) || code.equals(ownCode))) {
                return coupon;
            }
        }
        return null;
    }

    private synchronized Answer charge(Call call) {
        String orderId = call.param("order_id");
        if (!orders.containsKey(orderId)) {
            return Answer.status(404, "no order " + orderId);
        }
        JsonObject parameters = new JsonObject();
        if ("2".equals(call.param("channel_id"))) {
            parameters.addProperty("appid", "wx-stand-in");
            parameters.addProperty("partnerid", "stand-in");
            parameters.addProperty("prepayid", orderId);
            parameters.addProperty("package", "Sign=WXPay");
            parameters.addProperty("noncestr", ReplacementServer.md5("nonce:" + orderId));
            parameters.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            parameters.addProperty("sign", ReplacementServer.md5("sign:" + orderId));
        } else {
            parameters.addProperty("string", "out_trade_no=" + orderId + "&total_amount="
                    + orders.get(orderId).get("amount").getAsString());
        }
        JsonObject body = new JsonObject();
        body.addProperty("order_id", orderId);
        body.addProperty("parameters", parameters.toString());
        return Answer.ok(body);
    }

    private synchronized Answer chargeResult(Call call) {
        JsonObject order = orders.get(call.param("order_id"));
        JsonObject body = new JsonObject();
        body.addProperty("paid", order != null && "paid".equals(order.get("status").getAsString()));
        return Answer.ok(body);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject channel(String id, String name, String mark) {
        JsonObject channel = new JsonObject();
        channel.addProperty("id", id);
        channel.addProperty("name", name);
        channel.addProperty("mark", mark);
        channel.addProperty("description", "");
        return channel;
    }

    private static JsonObject meta(int total) {
        JsonObject page = new JsonObject();
        page.addProperty("current", 1);
        page.addProperty("from", total == 0 ? 0 : 1);
        page.addProperty("to", total);
        page.addProperty("per_page", String.valueOf(Math.max(total, 1)));
        page.addProperty("total", total);
        page.addProperty("total_page", 1);
        JsonObject meta = new JsonObject();
        meta.add("page", page);
        return meta;
    }

    private static float round(float value) {
        return Math.round(value * 100f) / 100f;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
