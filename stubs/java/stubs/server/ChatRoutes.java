// Stand-in for the maker's servers: the teacher-chat gateway (com.melterio.sdk.http.ApiService) of
// the replacement server (see ReplacementServer). The chat WebSocket is ChatSocket, which stores through it.
package stubs.server;

import static stubs.server.ContactRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ReplacementServer.Answer;
import stubs.server.ReplacementServer.Call;

/**
 * 听芝老师咨询网关：老师、服务、评价、聊天室、消息列表、打赏与咨询订单。
 *
 * <p>Every answer is the SDK's HttpModel, {"code": 200, "msg": "ok", "data": ...}; lists are
 * {"list": [...]}. Nothing is canned: teachers, their services and evaluations are those of the
 * data file {@code stubs/data/teachers.json} and what {@link #addTeacher}, {@link #addService} and
 * {@link #addEvaluation} stored (a test adds its own); rooms, orders and messages are what the app
 * created. Each order row carries h5_url, the address of its page on this server (GET /chat/order,
 * out_trade_no: the page of stubs/data/www/chat/order.html filled with the order, which asks the app's
 * bridge for the user and opens the teacher's chat through it). Orders are created
 * unpaid; only {@link #markPaid} (the pay part of the stand-in) makes one paid, and only paid orders
 * are listed.
 *
 * <p>The chat sends its session in the YQW-Token header, which the server does not hand to the
 * routes, so rooms and orders belong to the chat user who signed in last (POST /login/union): one
 * user a process.
 *
 * <p>Paths: POST /login/union; GET /v1/wds/category; GET /v1/high/service/area/teacher; GET
 * /v1/search/teacher; GET /v1/wds/teacher/leaderboard; GET /v2/user/detail; GET /v1/teacher/serve;
 * GET /v1/teacher/evaluate/list; GET /v1/teacher/star_seniority; GET /v1/high/service/price; POST
 * /v1/order/consultant; POST /v1/order/reward; GET /v1/coin/server/rewardlist; GET
 * /v1/consultant/lists; POST /v1/consultant/del; POST /v1/freechat/create; GET /v2/freechat/lists;
 * POST /v1/freechat/set; POST /v1/freechat/delete; GET /chat/order.
 */
public final class ChatRoutes {

    /** The reward amounts offered, in yuan */
    private static final String[] REWARD_COINS = {"6", "18", "66", "188"};

    private static final ChatRoutes INSTANCE = new ChatRoutes();

    private final Map<String, JsonObject> teachers = new LinkedHashMap<>();
    private final List<JsonObject> services = new ArrayList<>();
    private final List<JsonObject> evaluations = new ArrayList<>();
    private final List<JsonObject> rooms = new ArrayList<>();
    private final Map<String, List<JsonObject>> messages = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private String currentUid;
    private int sequence;
    private String serverUrl = "";

    private ChatRoutes() {
        JsonObject data = DataFiles.json("teachers.json");
        for (JsonObject t : objects(data, "teachers")) {
            addTeacher(t);
        }
        for (JsonObject service : objects(data, "services")) {
            addService(service);
        }
        for (JsonObject evaluation : objects(data, "evaluations")) {
            addEvaluation(evaluation);
        }
    }

    private static List<JsonObject> objects(JsonObject data, String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement array = data.get(name);
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The routes of the running server, where tests and the other stand-ins store data */
    public static ChatRoutes get() {
        return INSTANCE;
    }

    public static void register(ReplacementServer s) {
        ChatRoutes c = INSTANCE;
        synchronized (c) {
            c.serverUrl = s.getUrl();
            // the data file's avatars are pictures of stubs/data/www (DataFiles): give them the server's address
            for (JsonObject t : c.teachers.values()) {
                String avatar = text(t, "avatar");
                if (!avatar.isEmpty() && !avatar.contains("://")) {
                    t.addProperty("avatar", c.serverUrl + "/" + avatar);
                }
            }
        }
        s.route("POST", "/login/union", c::login);
        s.route("GET", "/v1/wds/category", c::categories);
        s.route("GET", "/v1/high/service/area/teacher", c::teacherList);
        s.route("GET", "/v1/search/teacher", c::search);
        s.route("GET", "/v1/wds/teacher/leaderboard", c::leaderboard);
        s.route("GET", "/v2/user/detail", c::userDetail);
        s.route("GET", "/v1/teacher/serve", c::teacherServices);
        s.route("GET", "/v1/teacher/evaluate/list", c::evaluateList);
        s.route("GET", "/v1/teacher/star_seniority", c::seniority);
        s.route("GET", "/v1/high/service/price", c::servicePrice);
        s.route("POST", "/v1/order/consultant", c::createOrder);
        s.route("POST", "/v1/order/reward", c::reward);
        s.route("GET", "/v1/coin/server/rewardlist", c::rewardList);
        s.route("GET", "/v1/consultant/lists", c::orderList);
        s.route("POST", "/v1/consultant/del", c::deleteOrder);
        s.route("POST", "/v1/freechat/create", c::createRoom);
        s.route("GET", "/v2/freechat/lists", c::roomList);
        s.route("POST", "/v1/freechat/set", c::setTop);
        s.route("POST", "/v1/freechat/delete", c::deleteRoom);
        s.route("GET", "/chat/order", c::orderPage);
    }

    // ------------------------------------------------------------------ stored data

    /**
     * A teacher: uid, nickname, avatar, and optionally category_id, answers, score, year,
     * job_title, introduce, personality_sign, online (1 or 0).
     */
    public synchronized void addTeacher(JsonObject teacher) {
        teachers.put(text(teacher, "uid"), teacher.deepCopy());
    }

    /** A service of a teacher: teacher_uid, id, name, intro, price */
    public synchronized void addService(JsonObject service) {
        services.add(service.deepCopy());
    }

    /** An evaluation of a teacher: teacher_uid, nickname, avatar, rank, content, create_at, reply_content */
    public synchronized void addEvaluation(JsonObject evaluation) {
        evaluations.add(evaluation.deepCopy());
    }

    /** Stores a message of a room (the socket part of the stand-in calls it) */
    public synchronized void addMessage(String roomId, JsonObject message) {
        messages.computeIfAbsent(roomId, k -> new ArrayList<>()).add(message.deepCopy());
    }

    /** The messages of a room, oldest first */
    public synchronized List<JsonObject> messages(String roomId) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject m : messages.getOrDefault(roomId, new ArrayList<>())) {
            copy.add(m.deepCopy());
        }
        return copy;
    }

    /** The room of a chat user and a teacher, or null */
    public synchronized JsonObject room(String fromUid, String teacherUid) {
        for (JsonObject room : rooms) {
            if (text(room, "from_uid").equals(fromUid) && text(room, "answer_uid").equals(teacherUid)) {
                return room.deepCopy();
            }
        }
        return null;
    }

    /**
     * A room as the chat socket's roomInfo answer gives it (RoomInfoModel): room_id, from_user (the
     * chat user), to_users (the teacher), is_top, is_close, room_open_seconds; null when there is no
     * such room or it was deleted.
     */
    public synchronized JsonObject roomInfo(String roomId) {
        JsonObject room = roomById(roomId);
        if (room == null || room.has("deleted")) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("room_id", text(room, "room_id"));
        info.add("from_user", roomUser(text(room, "from_uid")));
        JsonArray toUsers = new JsonArray();
        toUsers.add(roomUser(text(room, "answer_uid")));
        info.add("to_users", toUsers);
        info.addProperty("is_top", intOf(room, "is_top"));
        info.addProperty("is_close", room.has("is_close") && room.get("is_close").getAsBoolean());
        info.addProperty("room_open_seconds", room.has("room_open_seconds") ? room.get("room_open_seconds").getAsLong() : 0);
        return info;
    }

    /**
     * A room member as RoomUserModel reads it: a stored teacher with user_type 2 and, unless the
     * stored data says otherwise, teacher_status 1 (normal); anyone else a user of type 1.
     */
    public synchronized JsonObject roomUser(String uid) {
        JsonObject t = teachers.get(uid);
        JsonObject user = t == null ? new JsonObject() : t.deepCopy();
        user.addProperty("uid", uid);
        user.addProperty("user_type", t == null ? 1 : 2);
        if (t != null && !t.has("teacher_status")) {
            user.addProperty("teacher_status", 1);
        }
        return user;
    }

    /** Marks an order paid; false when there is no such order */
    public synchronized boolean markPaid(String outTradeNo) {
        for (JsonObject order : orders) {
            if (text(order, "out_trade_no").equals(outTradeNo)) {
                order.addProperty("paid", true);
                order.addProperty("pay_time", timeText(System.currentTimeMillis()));
                return true;
            }
        }
        return false;
    }

    /** The orders created, paid or not */
    public synchronized List<JsonObject> orders() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject o : orders) {
            copy.add(o.deepCopy());
        }
        return copy;
    }

    // ------------------------------------------------------------------ routes

    private synchronized Answer login(Call call) {
        String token = call.param("token");
        if (token.isEmpty()) {
            return fail(401, "token required");
        }
        currentUid = "c" + ReplacementServer.md5(token).substring(0, 12);
        JsonObject data = new JsonObject();
        data.addProperty("uid", currentUid);
        data.addProperty("token", ReplacementServer.md5("chat:" + token));
        return ok(data);
    }

    private synchronized Answer categories(Call call) {
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject t : teachers.values()) {
            String id = text(t, "category_id");
            if (!id.isEmpty() && !seen.contains(id)) {
                seen.add(id);
                JsonObject cate = new JsonObject();
                cate.addProperty("id", id);
                cate.addProperty("name", text(t, "category_name"));
                list.add(cate);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", limit(list, call.intParam("size", Integer.MAX_VALUE)));
        return ok(data);
    }

    private synchronized Answer teacherList(Call call) {
        String cate = call.param("high_cate_id");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject t : teachers.values()) {
            if (cate.isEmpty() || cate.equals(text(t, "category_id"))) {
                JsonObject row = new JsonObject();
                row.addProperty("answer_id", text(t, "uid"));
                row.add("teacher", t.deepCopy());
                row.addProperty("price", lowestPrice(text(t, "uid")));
                row.addProperty("score", text(t, "score"));
                row.addProperty("year", text(t, "year"));
                row.addProperty("online", intOf(t, "online") == 1);
                rows.add(row);
            }
        }
        return ok(page(rows, call.intParam("page", 1), call.intParam("size", 10)));
    }

    private synchronized Answer search(Call call) {
        String key = call.param("key_word").trim();
        List<JsonElement> rows = new ArrayList<>();
        if (!key.isEmpty()) {
            for (JsonObject t : teachers.values()) {
                if (text(t, "nickname").contains(key)) {
                    rows.add(t.deepCopy());
                }
            }
        }
        return ok(page(rows, call.intParam("page", 1), call.intParam("size", 10)));
    }

    /** Teachers by popularity: most answers first */
    private synchronized Answer leaderboard(Call call) {
        List<JsonObject> sorted = new ArrayList<>(teachers.values());
        sorted.sort((a, b) -> Integer.compare(intOf(b, "answers"), intOf(a, "answers")));
        JsonArray list = new JsonArray();
        for (JsonObject t : sorted) {
            list.add(t.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("popularity", limit(list, call.intParam("size", 10)));
        return ok(data);
    }

    private synchronized Answer userDetail(Call call) {
        JsonObject t = teachers.get(call.param("uid"));
        if (t == null) {
            return fail(404, "no such user");
        }
        JsonObject user = t.deepCopy();
        user.addProperty("user_type", 2);
        if (!user.has("tags")) {
            user.add("tags", new JsonArray());
        }
        user.addProperty("evaluate_total", String.valueOf(evaluationsOf(call.param("uid")).size()));
        return ok(user);
    }

    private synchronized Answer teacherServices(Call call) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject s : services) {
            if (text(s, "teacher_uid").equals(call.param("uid"))) {
                JsonObject row = s.deepCopy();
                int count = 0;
                for (JsonObject o : orders) {
                    if (o.has("paid") && o.get("paid").getAsBoolean() && text(o, "service_id").equals(text(s, "id"))) {
                        count++;
                    }
                }
                row.addProperty("order_number", String.valueOf(count));
                row.addProperty("evaluate_number", String.valueOf(evaluationsOf(call.param("uid")).size()));
                row.addProperty("evaluate_goods_rate", goodRate(call.param("uid")));
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", toArray(rows));
        return ok(data);
    }

    private synchronized Answer evaluateList(Call call) {
        List<JsonElement> rows = new ArrayList<>(evaluationsOf(call.param("uid")));
        return ok(page(rows, call.intParam("page", 1), call.intParam("size", 10)));
    }

    private synchronized Answer seniority(Call call) {
        JsonObject t = teachers.get(call.param("teacher_uid"));
        if (t == null) {
            return fail(404, "no such teacher");
        }
        JsonObject data = new JsonObject();
        data.addProperty("answers", text(t, "answers"));
        return ok(data);
    }

    private synchronized Answer servicePrice(Call call) {
        JsonObject service = service(call.param("service_id"), call.param("teacher_id"));
        if (service == null) {
            return fail(404, "no such service");
        }
        JsonObject data = new JsonObject();
        data.addProperty("final_price", text(service, "price"));
        return ok(data);
    }

    private synchronized Answer createOrder(Call call) {
        if (currentUid == null) {
            return fail(401, "not signed in");
        }
        JsonObject service = service(call.param("service_id"), call.param("teacher_uid"));
        if (service == null) {
            return fail(404, "no such service");
        }
        JsonObject order = newOrder("consultant", call.param("teacher_uid"), text(service, "price"), text(service, "name"));
        order.addProperty("service_id", text(service, "id"));
        return ok(outTradeNo(order));
    }

    private synchronized Answer reward(Call call) {
        if (currentUid == null) {
            return fail(401, "not signed in");
        }
        if (!teachers.containsKey(call.param("teacher_uid"))) {
            return fail(404, "no such teacher");
        }
        String amount = call.param("amount").trim();
        try {
            if (Double.parseDouble(amount) <= 0) {
                return fail(400, "amount must be more than 0");
            }
        } catch (NumberFormatException e) {
            return fail(400, "amount must be a number");
        }
        JsonObject order = newOrder("reward", call.param("teacher_uid"), amount, "打赏");
        return ok(outTradeNo(order));
    }

    private Answer rewardList(Call call) {
        JsonArray list = new JsonArray();
        for (String coin : REWARD_COINS) {
            JsonObject row = new JsonObject();
            row.addProperty("coin", coin);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    /** The signed-in user's paid consultation orders, newest first; to_uid keeps one teacher's */
    private synchronized Answer orderList(Call call) {
        String toUid = call.param("to_uid");
        List<JsonElement> rows = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            boolean paid = o.has("paid") && o.get("paid").getAsBoolean();
            if (!paid || !text(o, "from_uid").equals(currentUid) || !"consultant".equals(text(o, "kind"))
                    || o.has("deleted")) {
                continue;
            }
            if (!toUid.isEmpty() && !toUid.equals(text(o, "teacher_uid"))) {
                continue;
            }
            JsonObject row = o.deepCopy();
            JsonObject room = room(currentUid, text(o, "teacher_uid"));
            row.addProperty("room_id", room == null ? "" : text(room, "room_id"));
            row.addProperty("h5_url", serverUrl + "/chat/order?out_trade_no=" + text(o, "out_trade_no"));
            JsonObject t = teachers.get(text(o, "teacher_uid"));
            JsonObject user = new JsonObject();
            user.addProperty("uid", text(o, "teacher_uid"));
            user.addProperty("nickname", t == null ? "" : text(t, "nickname"));
            user.addProperty("avatar", t == null ? "" : text(t, "avatar"));
            row.add("user", user);
            rows.add(row);
        }
        return ok(page(rows, call.intParam("page", 1), call.intParam("size", 10)));
    }

    /** The page of an order: its teacher, service, price and pay time */
    private synchronized Answer orderPage(Call call) throws java.io.IOException {
        for (JsonObject o : orders) {
            if (text(o, "out_trade_no").equals(call.param("out_trade_no")) && !o.has("deleted")) {
                Map<String, String> values = new LinkedHashMap<>();
                for (String name : new String[]{"out_trade_no", "service_name", "final_price", "pay_time", "teacher_uid"}) {
                    values.put(name, text(o, name));
                }
                JsonObject t = teachers.get(text(o, "teacher_uid"));
                values.put("nickname", t == null ? "" : text(t, "nickname"));
                Answer page = DataFiles.page("chat/order.html", values);
                return page != null ? page : fail(404, "no order page");
            }
        }
        return fail(404, "no such order");
    }

    private synchronized Answer deleteOrder(Call call) {
        String roomId = call.param("room_id");
        JsonObject room = roomById(roomId);
        if (room == null) {
            return fail(404, "no such room");
        }
        for (JsonObject o : orders) {
            if (text(o, "from_uid").equals(text(room, "from_uid")) && text(o, "teacher_uid").equals(text(room, "answer_uid"))) {
                o.addProperty("deleted", true);
            }
        }
        return ok(new JsonArray());
    }

    private synchronized Answer createRoom(Call call) {
        if (currentUid == null) {
            return fail(401, "not signed in");
        }
        String teacherUid = call.param("answer_uid");
        if (!teachers.containsKey(teacherUid)) {
            return fail(404, "no such teacher");
        }
        JsonObject room = null;
        for (JsonObject r : rooms) {
            if (text(r, "from_uid").equals(currentUid) && text(r, "answer_uid").equals(teacherUid)) {
                room = r;
            }
        }
        if (room == null) {
            room = new JsonObject();
            room.addProperty("room_id", "r" + (++sequence));
            room.addProperty("from_uid", currentUid);
            room.addProperty("answer_uid", teacherUid);
            room.addProperty("is_top", 0);
            room.addProperty("create_time", System.currentTimeMillis() / 1000);
            rooms.add(room);
        }
        room.remove("deleted");
        JsonObject data = new JsonObject();
        data.addProperty("room_id", text(room, "room_id"));
        data.addProperty("from_uid", currentUid);
        return ok(data);
    }

    /**
     * The signed-in user's rooms as message-list rows: pinned first, then the latest activity first.
     */
    private synchronized Answer roomList(Call call) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : rooms) {
            if (text(r, "from_uid").equals(currentUid) && !r.has("deleted")) {
                mine.add(r);
            }
        }
        mine.sort((a, b) -> {
            int top = Integer.compare(intOf(b, "is_top"), intOf(a, "is_top"));
            return top != 0 ? top : Long.compare(lastTime(b), lastTime(a));
        });
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject r : mine) {
            JsonObject t = teachers.get(text(r, "answer_uid"));
            JsonObject row = new JsonObject();
            row.addProperty("room_id", text(r, "room_id"));
            row.addProperty("title", t == null ? "" : text(t, "nickname"));
            row.addProperty("icon", t == null ? "" : text(t, "avatar"));
            row.addProperty("text", lastText(text(r, "room_id")));
            row.addProperty("create_time", lastTime(r));
            row.addProperty("interactive_type", 0);
            row.addProperty("is_top", intOf(r, "is_top"));
            JsonObject actionData = new JsonObject();
            actionData.addProperty("uid", text(r, "answer_uid"));
            JsonObject action = new JsonObject();
            action.add("data", actionData);
            row.add("actioncontent", action);
            rows.add(row);
        }
        return ok(page(rows, call.intParam("page", 1), call.intParam("size", 10)));
    }

    private synchronized Answer setTop(Call call) {
        JsonObject room = roomById(call.param("room_id"));
        if (room == null) {
            return fail(404, "no such room");
        }
        room.addProperty("is_top", call.intParam("is_top", 0) == 1 ? 1 : 0);
        return ok(new JsonArray());
    }

    private synchronized Answer deleteRoom(Call call) {
        JsonObject room = roomById(call.param("room_id"));
        if (room == null) {
            return fail(404, "no such room");
        }
        room.addProperty("deleted", true);
        return ok(new JsonArray());
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject newOrder(String kind, String teacherUid, String price, String serviceName) {
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", "chat" + System.currentTimeMillis() + "_" + (++sequence));
        order.addProperty("kind", kind);
        order.addProperty("from_uid", currentUid);
        order.addProperty("teacher_uid", teacherUid);
        order.addProperty("final_price", price);
        order.addProperty("paid", false);
        order.addProperty("pay_time", "");
        order.addProperty("service_name", serviceName);
        orders.add(order);
        // it is an order of the app's order system too: the pay screen loads it by out_trade_no
        PayRoutes.get().addOrder(text(order, "out_trade_no"), serviceName, Float.parseFloat(price));
        return order;
    }

    private static JsonObject outTradeNo(JsonObject order) {
        JsonObject data = new JsonObject();
        data.addProperty("out_trade_no", text(order, "out_trade_no"));
        return data;
    }

    private JsonObject service(String serviceId, String teacherUid) {
        for (JsonObject s : services) {
            if (text(s, "id").equals(serviceId) && (teacherUid.isEmpty() || text(s, "teacher_uid").equals(teacherUid))) {
                return s;
            }
        }
        return null;
    }

    private String lowestPrice(String teacherUid) {
        Double lowest = null;
        for (JsonObject s : services) {
            if (text(s, "teacher_uid").equals(teacherUid)) {
                try {
                    double p = Double.parseDouble(text(s, "price"));
                    lowest = lowest == null ? p : Math.min(lowest, p);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return lowest == null ? "" : String.format(java.util.Locale.US, "%.2f", lowest);
    }

    private List<JsonObject> evaluationsOf(String teacherUid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : evaluations) {
            if (text(e, "teacher_uid").equals(teacherUid)) {
                found.add(e.deepCopy());
            }
        }
        return found;
    }

    /** Share of evaluations ranked 4 or more, as a whole percent; "" without evaluations */
    private String goodRate(String teacherUid) {
        List<JsonObject> list = evaluationsOf(teacherUid);
        if (list.isEmpty()) {
            return "";
        }
        int good = 0;
        for (JsonObject e : list) {
            if (e.has("rank") && e.get("rank").getAsDouble() >= 4) {
                good++;
            }
        }
        return String.valueOf(Math.round(good * 100.0 / list.size()));
    }

    private JsonObject roomById(String roomId) {
        for (JsonObject r : rooms) {
            if (text(r, "room_id").equals(roomId)) {
                return r;
            }
        }
        return null;
    }

    private String lastText(String roomId) {
        List<JsonObject> list = messages.get(roomId);
        if (list == null || list.isEmpty()) {
            return "";
        }
        JsonObject last = list.get(list.size() - 1);
        if (last.has("text") && last.get("text").isJsonObject()) {
            return text(last.getAsJsonObject("text"), "content");
        }
        return text(last, "text");
    }

    private long lastTime(JsonObject room) {
        List<JsonObject> list = messages.get(text(room, "room_id"));
        if (list != null && !list.isEmpty() && list.get(list.size() - 1).has("create_time")) {
            return list.get(list.size() - 1).get("create_time").getAsLong();
        }
        return room.has("create_time") ? room.get("create_time").getAsLong() : 0;
    }

    private static JsonObject page(List<JsonElement> rows, int page, int size) {
        int[] b = ReplacementServer.pageBounds(rows.size(), page, size);
        JsonObject data = new JsonObject();
        data.add("list", toArray(rows.subList(b[0], b[1])));
        return data;
    }

    private static JsonArray toArray(List<JsonElement> rows) {
        JsonArray array = new JsonArray();
        for (JsonElement e : rows) {
            array.add(e);
        }
        return array;
    }

    private static JsonArray limit(JsonArray list, int size) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size() && i < size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static String timeText(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(millis));
    }

    private static int intOf(JsonObject o, String name) {
        try {
            return o.has(name) ? o.get(name).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Answer ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("msg", "ok");
        body.add("data", data);
        return Answer.ok(body);
    }

    private static Answer fail(int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return Answer.ok(body);
    }
}
