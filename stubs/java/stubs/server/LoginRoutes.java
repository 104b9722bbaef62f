// Stand-in for the maker's servers: the sign-in service of the login module (see ReplacementServer).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 登录：com.velviria.talvavan.login.http.LoginApi 的路径，像一个普通的账号服务那样回答，不发短信、不发邮件。
 *
 * <p>Accounts are phone numbers or e-mail addresses, kept in memory. The code "sent" by SMS or
 * e-mail is always {@link #VERIFY_CODE}; a picture code is accepted when it is not empty. A
 * successful sign-in answers {"code": 0, "data": {access_token, refresh_token, expires_in}} and
 * registers the token with {@link ReplacementServer#registerToken}, so the other routes see the
 * user; the signed-in paths find the user by the token of the request ({@link
 * ReplacementServer.Call#userId()}: the app sends it in the "access_token" header). Errors answer
 * 400 (401 without a known token, 404 for an unknown account) with {"msg": ...}. Paths:
 * <ul>
 * <li>GET /auth/uuid: {"data": {"uuid"}}; GET /auth/verify/code (uuid): {"data": {"image": data-URI PNG}}</li>
 * <li>POST /auth/sms (phone, uuid, verify_code), POST /auth/email (email): the code is "sent"</li>
 * <li>POST /auth/user (email, code, password): registers an e-mail account and signs it in</li>
 * <li>POST /auth/user/quick (phone, code[, password]): signs in by SMS code, registering the phone on
 * first use (with the password when given)</li>
 * <li>POST /auth/user/password (account, password): password sign-in</li>
 * <li>GET /auth/user/account/state (account): 200 when registered, else 404</li>
 * <li>POST /auth/user/password/forget (account, code, password): new password</li>
 * <li>POST /auth/user/password/reset (code = the old password, password): change password</li>
 * <li>POST /auth/user/phone (phone, code), POST /auth/user/email (email, code): bind or change</li>
 * <li>GET /auth/user/info: {"data": user}; PUT /auth/user/info (nickname, gender, birthday, ...)</li>
 * <li>POST /auth/user/avatar: {"data": {"avatar"}}; POST /auth/token (refresh_token): new token</li>
 * <li>GET and POST /auth/user/third: third-party sign-in, never bound here (404 / 400)</li>
 * <li>POST /auth/order (order sync): the signed-in user's stored V3 orders ({@link OrderRoutes}), 401
 * for a guest</li>
 * <li>POST /auth/push/collect, /auth/push/collect/v2: push_type, token, device_name; the device's push
 * token is stored with the signed-in user (or as a guest's)</li>
 * <li>POST /auth/work: phone, remark, info, type, open_id, union_id; the work order is stored, 400
 * without a phone</li>
 * </ul>
 */
public final class LoginRoutes {

    /** The code every SMS and e-mail of this stand-in carries. */
    public static final String VERIFY_CODE = "123456";

    /** A 1x1 PNG, the picture code's image. */
    private static final String PIC_IMAGE = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    private final Map<String, String> accountUsers = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> pushTokens = new ConcurrentHashMap<>();
    private final List<Map<String, String>> workOrders = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextUser = new AtomicInteger(10001);
    private ReplacementServer server;

    public static void register(ReplacementServer s) {
        new LoginRoutes().registerRoutes(s);
    }

    private void registerRoutes(ReplacementServer s) {
        this.server = s;
        s.route("GET", "/auth/uuid", call -> ok(obj("uuid", UUID.randomUUID().toString())));
        s.route("GET", "/auth/verify/code", call -> ok(obj("image", PIC_IMAGE)));
        s.route("POST", "/auth/sms", call -> {
            if (call.param("phone").isEmpty()) {
                return ReplacementServer.Answer.status(400, "请输入手机号");
            }
            if (!call.param("uuid").isEmpty() && call.param("verify_code").isEmpty()) {
                return ReplacementServer.Answer.status(400, "图片验证码错误");
            }
            return ok(new JsonObject());
        });
        s.route("POST", "/auth/email", call -> call.param("email").isEmpty()
                ? ReplacementServer.Answer.status(400, "请输入邮箱") : ok(new JsonObject()));
        s.route("POST", "/auth/user", call -> registerEmail(call));
        s.route("POST", "/auth/user/quick", call -> quick(call));
        s.route("POST", "/auth/user/password", call -> passwordLogin(call));
        s.route("GET", "/auth/user/account/state", call -> accountUsers.containsKey(call.param("account"))
                ? ok(obj("registered", "true")) : ReplacementServer.Answer.status(404, "账号未注册"));
        s.route("POST", "/auth/user/password/forget", call -> forget(call));
        s.route("POST", "/auth/user/password/reset", call -> reset(call));
        s.route("POST", "/auth/user/phone", call -> bind(call, "phone"));
        s.route("POST", "/auth/user/email", call -> bind(call, "email"));
        s.route("GET", "/auth/user/info", call -> {
            JsonObject user = signedIn(call);
            return user == null ? unauthorized() : ok(user);
        });
        s.route("PUT", "/auth/user/info", call -> modifyInfo(call));
        s.route("POST", "/auth/user/avatar", call -> {
            JsonObject user = signedIn(call);
            if (user == null) {
                return unauthorized();
            }
            String avatar = server.getUrl() + "/auth/user/avatar/" + user.get("user_id").getAsString() + ".png";
            user.addProperty("avatar", avatar);
            return ok(obj("avatar", avatar));
        });
        s.route("POST", "/auth/token", call -> {
            String userId = refreshTokens.remove(call.param("refresh_token"));
            return userId == null ? unauthorized() : ok(signIn(userId));
        });
        s.route("GET", "/auth/user/third", call -> ReplacementServer.Answer.status(404, "未绑定"));
        s.route("POST", "/auth/user/third", call -> ReplacementServer.Answer.status(400, "第三方登录不可用"));
        s.route("POST", "/auth/order", call -> {
            JsonObject user = signedIn(call);
            return user == null ? unauthorized() : ok(server.orders().ofUser(user.get("user_id").getAsString()));
        });
        s.route("POST", "/auth/push/collect", this::collectPush);
        s.route("POST", "/auth/push/collect/v2", this::collectPush);
        s.route("POST", "/auth/work", call -> {
            if (call.param("phone").isEmpty()) {
                return ReplacementServer.Answer.status(400, "请输入手机号");
            }
            workOrders.add(new LinkedHashMap<>(call.params));
            return ok(new JsonObject());
        });
    }

    private ReplacementServer.Answer collectPush(ReplacementServer.Call call) {
        if (call.param("token").isEmpty()) {
            return ReplacementServer.Answer.status(400, "token required");
        }
        JsonObject user = signedIn(call);
        JsonObject push = new JsonObject();
        push.addProperty("user_id", user == null ? "" : user.get("user_id").getAsString());
        push.addProperty("push_type", call.param("push_type"));
        push.addProperty("device_name", call.param("device_name"));
        pushTokens.put(call.param("token"), push);
        return ok(push);
    }

    private ReplacementServer.Answer registerEmail(ReplacementServer.Call call) {
        String email = call.param("email");
        if (email.isEmpty() || !VERIFY_CODE.equals(call.param("code"))) {
            return ReplacementServer.Answer.status(400, "验证码错误");
        }
        if (accountUsers.containsKey(email)) {
            return ReplacementServer.Answer.status(400, "该账号已注册");
        }
        String userId = newUser("email", email);
        passwords.put(userId, call.param("password"));
        return ok(signIn(userId));
    }

    private ReplacementServer.Answer quick(ReplacementServer.Call call) {
        String phone = call.param("phone");
        if (phone.isEmpty() || !VERIFY_CODE.equals(call.param("code"))) {
            return ReplacementServer.Answer.status(400, "验证码错误");
        }
        String userId = accountUsers.get(phone);
        if (userId == null) {
            userId = newUser("phone", phone);
        }
        if (!call.param("password").isEmpty()) {
            passwords.put(userId, call.param("password"));
        }
        return ok(signIn(userId));
    }

    private ReplacementServer.Answer passwordLogin(ReplacementServer.Call call) {
        String userId = accountUsers.get(call.param("account"));
        if (userId == null) {
            return ReplacementServer.Answer.status(400, "账号不存在");
        }
        String password = passwords.get(userId);
        if (password == null || !password.equals(call.param("password"))) {
            return ReplacementServer.Answer.status(400, "账号或密码错误");
        }
        return ok(signIn(userId));
    }

    private ReplacementServer.Answer forget(ReplacementServer.Call call) {
        String userId = accountUsers.get(call.param("account"));
        if (userId == null) {
            return ReplacementServer.Answer.status(404, "账号未注册");
        }
        if (!VERIFY_CODE.equals(call.param("code"))) {
            return ReplacementServer.Answer.status(400, "验证码错误");
        }
        passwords.put(userId, call.param("password"));
        return ok(new JsonObject());
    }

    private ReplacementServer.Answer reset(ReplacementServer.Call call) {
        JsonObject user = signedIn(call);
        if (user == null) {
            return unauthorized();
        }
        String userId = user.get("user_id").getAsString();
        String old = passwords.get(userId);
        if (old != null && !old.equals(call.param("code"))) {
            return ReplacementServer.Answer.status(400, "原密码错误");
        }
        if (!call.param("password").equals(call.param("password_confirmation"))) {
            return ReplacementServer.Answer.status(400, "两次输入的密码不一致");
        }
        passwords.put(userId, call.param("password"));
        return ok(new JsonObject());
    }

    private ReplacementServer.Answer bind(ReplacementServer.Call call, String field) {
        JsonObject user = signedIn(call);
        if (user == null) {
            return unauthorized();
        }
        String account = call.param(field);
        if (account.isEmpty() || !VERIFY_CODE.equals(call.param("code"))) {
            return ReplacementServer.Answer.status(400, "验证码错误");
        }
        String userId = user.get("user_id").getAsString();
        String owner = accountUsers.get(account);
        if (owner != null && !owner.equals(userId)) {
            return ReplacementServer.Answer.status(400, "该账号已被绑定");
        }
        if (user.has(field) && !user.get(field).getAsString().isEmpty()) {
            accountUsers.remove(user.get(field).getAsString());
        }
        accountUsers.put(account, userId);
        user.addProperty(field, account);
        return ok(user);
    }

    private ReplacementServer.Answer modifyInfo(ReplacementServer.Call call) {
        JsonObject user = signedIn(call);
        if (user == null) {
            return unauthorized();
        }
        String[] texts = {"nickname", "avatar", "province", "city", "area", "birth_province", "birth_city", "birth_area"};
        for (String name : texts) {
            if (call.params.containsKey(name)) {
                user.addProperty(name, call.param(name));
            }
        }
        String[] numbers = {"gender", "marriage", "job"};
        for (String name : numbers) {
            if (call.params.containsKey(name)) {
                user.addProperty(name, call.intParam(name, 0));
            }
        }
        if (call.params.containsKey("birthday")) {
            try {
                user.addProperty("birthday", Long.parseLong(call.param("birthday").trim()));
            } catch (NumberFormatException e) {
                return ReplacementServer.Answer.status(400, "生日格式错误");
            }
        }
        return ok(user);
    }

    /** A new user with an empty profile (gender 2 = unknown), so the app asks for the rest. */
    private String newUser(String field, String account) {
        String userId = String.valueOf(nextUser.getAndIncrement());
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("nickname", "");
        user.addProperty("avatar", "");
        user.addProperty("phone", "phone".equals(field) ? account : "");
        user.addProperty("email", "email".equals(field) ? account : "");
        user.addProperty("gender", 2);
        user.addProperty("birthday", 0L);
        user.addProperty("time_zone_diff", 8);
        user.addProperty("marriage", 0);
        user.addProperty("job", 0);
        user.addProperty("score", 0);
        JsonObject extra = new JsonObject();
        extra.add("third", new JsonArray());
        user.add("extra", extra);
        users.put(userId, user);
        accountUsers.put(account, userId);
        return userId;
    }

    private JsonObject signIn(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        server.registerToken(token, userId);
        refreshTokens.put(refresh, userId);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("refresh_token", refresh);
        data.addProperty("expires_in", 7200L);
        return data;
    }

    private JsonObject signedIn(ReplacementServer.Call call) {
        String userId = call.userId();
        return userId == null ? null : users.get(userId);
    }

    private static ReplacementServer.Answer unauthorized() {
        return ReplacementServer.Answer.status(401, "请先登录");
    }

    private static JsonObject obj(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    /** {"code": 0, "data": data}: the app reads "data". */
    private static ReplacementServer.Answer ok(com.google.gson.JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.add("data", data);
        return ReplacementServer.Answer.ok(body);
    }
}
