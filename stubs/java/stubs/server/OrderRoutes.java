// Stand-in for the maker's servers: the order lists (see ReplacementServer).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.ReplacementServer.Answer;
import stubs.server.ReplacementServer.Call;

/**
 * 订单：V3 支付（com.talvavan.pay.order.OrderApi）与 V1 支付的订单记录，以及它们的列表。
 *
 * <p>The pay part of the stand-in stores the orders it creates with {@link #addOrder} (V3, the
 * JSON of PayOrderModel plus "device_sn", "installation_id" and "user_id") and {@link #addV1Order}
 * (V1, the JSON of ComOrderBean.ContentBean.ListsBean); nothing else adds any. Paths:
 * <ul>
 * <li>GET /order_app/orders: device_sn, user_id, module, status and product_id (comma lists), page,
 * per_page; {"list": [...], "meta": {"page": {...}}}: the orders of the device and of the user.</li>
 * <li>POST /order_app/bind/account: installation_id, user_id; gives the installation's orders to the
 * user.</li>
 * <li>GET /orders/compatible (api/OrderUrls): user_id, page; the user's paid V3 orders as
 * {"list": [{order_id, pay_time, subject}], "pager": {...}}, 10 a page.</li>
 * <li>POST /orders/v1: userId, devicesn, page, productid, importtype; the user's and the device's V1
 * orders as {"status": 1, "content": {current_page, total_page, timestamp, lists}}, 10 a page.</li>
 * </ul>
 */
public final class OrderRoutes {

    private static final int PAGE_SIZE = 10;

    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> v1Orders = new ArrayList<>();

    void register(ReplacementServer server) {
        server.route("GET", "/order_app/orders", this::list);
        server.route("POST", "/order_app/bind/account", this::bind);
        server.route("GET", "/orders/compatible", this::compatible);
        server.route("POST", "/orders/v1", this::v1List);
    }

    public synchronized void addOrder(JsonObject order) {
        orders.add(order.deepCopy());
    }

    /** Marks the stored V3 order of this id paid (PayRoutes.setPaid), so the lists show it paid too. */
    public synchronized void setPaid(String orderId, String paidAt) {
        for (JsonObject order : orders) {
            if (orderId.equals(text(order, "id"))) {
                order.addProperty("status", "paid");
                order.addProperty("paid_at", paidAt);
            }
        }
    }

    /** The V3 orders of a user, oldest first */
    synchronized JsonArray ofUser(String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            if (userId.equals(text(order, "user_id"))) {
                list.add(order.deepCopy());
            }
        }
        return list;
    }

    public synchronized void addV1Order(JsonObject order) {
        v1Orders.add(order.deepCopy());
    }

    private synchronized Answer list(Call call) {
        List<String> status = split(call.param("status"));
        List<String> products = split(call.param("product_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : orders) {
            boolean mine = matches(call.param("user_id"), text(order, "user_id"))
                    || matches(call.param("device_sn"), text(order, "device_sn"));
            if (mine
                    && (call.param("module").isEmpty() || call.param("module").equals(moduleName(order)))
                    && (status.isEmpty() || status.contains(text(order, "status")))
                    && (products.isEmpty() || hasProduct(order, products))) {
                found.add(order);
            }
        }
        int perPage = call.intParam("per_page", PAGE_SIZE);
        int[] page = ReplacementServer.pageBounds(found.size(), call.intParam("page", 1), perPage);
        JsonArray list = new JsonArray();
        for (JsonObject order : found.subList(page[0], page[1])) {
            list.add(order);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("current", page[2]);
        pageInfo.addProperty("from", page[0] + 1);
        pageInfo.addProperty("to", page[1]);
        pageInfo.addProperty("per_page", String.valueOf(perPage));
        pageInfo.addProperty("total", found.size());
        pageInfo.addProperty("total_page", page[3]);
        JsonObject meta = new JsonObject();
        meta.add("page", pageInfo);
        JsonObject body = new JsonObject();
        body.add("list", list);
        body.add("meta", meta);
        return Answer.ok(body);
    }

    private synchronized Answer bind(Call call) {
        String installation = call.param("installation_id");
        String user = call.param("user_id");
        if (installation.isEmpty() || user.isEmpty()) {
            return Answer.status(422, "installation_id and user_id are required");
        }
        for (JsonObject order : orders) {
            if (installation.equals(text(order, "installation_id"))) {
                order.addProperty("user_id", user);
            }
        }
        return Answer.ok(new JsonObject());
    }

    private synchronized Answer compatible(Call call) {
        String user = call.param("user_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : orders) {
            if (!user.isEmpty() && user.equals(text(order, "user_id")) && "paid".equals(text(order, "status"))) {
                found.add(order);
            }
        }
        int[] page = ReplacementServer.pageBounds(found.size(), call.intParam("page", 1), PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject order : found.subList(page[0], page[1])) {
            JsonObject item = new JsonObject();
            item.addProperty("order_id", text(order, "id"));
            item.addProperty("pay_time", text(order, "paid_at"));
            item.addProperty("subject", text(order, "subject"));
            list.add(item);
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("total", found.size());
        pager.addProperty("per_page", PAGE_SIZE);
        pager.addProperty("current", page[2]);
        pager.addProperty("total_page", page[3]);
        JsonObject body = new JsonObject();
        body.add("list", list);
        body.add("pager", pager);
        return Answer.ok(body);
    }

    private synchronized Answer v1List(Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : v1Orders) {
            boolean mine = matches(call.param("userId"), text(order, "username"))
                    || matches(call.param("devicesn"), text(order, "devicesn"));
            if (mine
                    && (call.param("productid").isEmpty() || call.param("productid").equals(text(order, "productid")))
                    && (call.param("importtype").isEmpty() || call.param("importtype").equals(text(order, "importtype")))) {
                found.add(order);
            }
        }
        int[] page = ReplacementServer.pageBounds(found.size(), call.intParam("page", 1), PAGE_SIZE);
        JsonArray lists = new JsonArray();
        for (JsonObject order : found.subList(page[0], page[1])) {
            lists.add(order);
        }
        JsonObject content = new JsonObject();
        content.addProperty("current_page", page[2]);
        content.addProperty("total_page", page[3]);
        content.addProperty("timestamp", (int) (System.currentTimeMillis() / 1000L));
        content.add("lists", lists);
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("msg", "");
        body.add("content", content);
        return Answer.ok(body);
    }

    /** A param given and equal to the order's value */
    private static boolean matches(String param, String value) {
        return !param.isEmpty() && param.equals(value);
    }

    private static String moduleName(JsonObject order) {
        JsonElement module = order.get("module");
        return module != null && module.isJsonObject() ? text(module.getAsJsonObject(), "name") : "";
    }

    private static boolean hasProduct(JsonObject order, List<String> products) {
        JsonElement list = order.has("products") && order.get("products").isJsonObject()
                ? order.getAsJsonObject("products").get("list") : null;
        if (list != null && list.isJsonArray()) {
            for (JsonElement product : list.getAsJsonArray()) {
                if (product.isJsonObject() && products.contains(text(product.getAsJsonObject(), "id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> split(String commaList) {
        return commaList.isEmpty() ? new ArrayList<>() : Arrays.asList(commaList.split(","));
    }

    private static String text(JsonObject object, String name) {
        return ContactRoutes.text(object, name);
    }
}
