// Stand-in for the maker's servers: the school's articles, the caller's position, the launch guide,
// the server time and the LTV product (see ReplacementServer).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.ReplacementServer.Answer;
import stubs.server.ReplacementServer.Call;

/**
 * Content the maker's server holds, from the plain data file {@code stubs/data/content.json}:
 * <ul>
 * <li>POST /wallpaper/admin_zx/wallpaper/newwap/data.php (ArticleListFragment): softid; [{id, title,
 * url}]: the "articles" of that softid, their pages' paths answered as addresses on this server.</li>
 * <li>GET /v3/position.json (stats/LaunchHelper): {region, city, country}: the "positions" entry of
 * the caller's IP address; 404 for an address the data doesn't know.</li>
 * <li>GET /launch/guide (LocalNetDataLoader): type, online; {"data": {imgUrl, action, actionContent,
 * showTime}} of the first of the "guides" of that type (and, when the guide has one, that online
 * flag); {"data": {}} when there is none.</li>
 * <li>GET /v3/server/timestamp (stats/ServerTime, DateUtils): {"timestamp": the server's time in
 * seconds}.</li>
 * <li>GET /order_app/ltv/product (AnalyticsIdManager): {"id"}: the LTV product of the app that signed
 * the request (the HMAC user of its Authorization header) in its store (X-Talvavan-App-Store), one
 * id a pair; 401 without a signature.</li>
 * <li>POST /auth/user/visitor/report (AnalyticsIdManager): {"data": {"user_id"}}: the visitor id of the
 * device (unique_id) for that LTV product, made on its first report and kept; 400 without both.</li>
 * </ul>
 */
public final class ContentRoutes {

    private static final Pattern HMAC_USER = Pattern.compile("username=\"([^\"]*)\"");

    private final JsonObject data = DataFiles.json("content.json");
    private final String serverUrl;
    private final Map<String, String> visitors = new HashMap<>();

    private ContentRoutes(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public static void register(ReplacementServer s) {
        ContentRoutes c = new ContentRoutes(s.getUrl());
        s.route("POST", "/wallpaper/admin_zx/wallpaper/newwap/data.php", c::articles);
        s.route("GET", "/v3/position.json", c::position);
        s.route("GET", "/launch/guide", c::guide);
        s.route("GET", "/v3/server/timestamp", call -> {
            JsonObject body = new JsonObject();
            body.addProperty("timestamp", System.currentTimeMillis() / 1000L);
            return Answer.ok(body);
        });
        s.route("GET", "/order_app/ltv/product", c::ltvProduct);
        s.route("POST", "/auth/user/visitor/report", c::visitor);
    }

    private Answer articles(Call call) {
        JsonArray out = new JsonArray();
        JsonElement articles = object(data, "articles").get(call.param("softid"));
        if (articles != null && articles.isJsonArray()) {
            for (JsonElement element : articles.getAsJsonArray()) {
                JsonObject article = element.getAsJsonObject().deepCopy();
                String url = ContactRoutes.text(article, "url");
                if (!url.contains("://")) {
                    article.addProperty("url", serverUrl + (url.startsWith("/") ? "" : "/") + url);
                }
                out.add(article);
            }
        }
        return Answer.ok(out);
    }

    private Answer position(Call call) {
        JsonElement position = object(data, "positions").get(call.address);
        if (position == null || !position.isJsonObject()) {
            return Answer.status(404, "unknown address " + call.address);
        }
        return Answer.ok(position);
    }

    private Answer guide(Call call) {
        JsonObject found = new JsonObject();
        JsonElement guides = data.get("guides");
        if (guides != null && guides.isJsonArray()) {
            for (JsonElement element : guides.getAsJsonArray()) {
                JsonObject guide = element.getAsJsonObject();
                if (ContactRoutes.text(guide, "type").equals(call.param("type"))
                        && (!guide.has("online") || ContactRoutes.text(guide, "online").equals(call.param("online")))) {
                    found = guide.deepCopy();
                    found.remove("type");
                    found.remove("online");
                    String img = ContactRoutes.text(found, "imgUrl");
                    if (!img.isEmpty() && !img.contains("://")) {
                        found.addProperty("imgUrl", serverUrl + "/" + img);
                    }
                    break;
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", found);
        return Answer.ok(body);
    }

    private Answer ltvProduct(Call call) {
        Matcher m = HMAC_USER.matcher(call.header("Authorization"));
        if (!m.find() || m.group(1).isEmpty()) {
            return Answer.status(401, "unsigned request");
        }
        String key = m.group(1) + "/" + call.header("X-Talvavan-App-Store");
        JsonObject body = new JsonObject();
        body.addProperty("id", "ltv" + ReplacementServer.md5(key).substring(0, 12));
        return Answer.ok(body);
    }

    private synchronized Answer visitor(Call call) {
        String product = call.param("product_id");
        String device = call.param("unique_id");
        if (product == null || product.isEmpty() || device == null || device.isEmpty()) {
            return Answer.status(400, "product_id and unique_id are needed");
        }
        String visitorId = visitors.computeIfAbsent(product + "/" + device, k -> "visitor" + (visitors.size() + 1));
        JsonObject user = new JsonObject();
        user.addProperty("user_id", visitorId);
        JsonObject body = new JsonObject();
        body.add("data", user);
        return Answer.ok(body);
    }

    private static JsonObject object(JsonObject parent, String name) {
        JsonElement element = parent.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }
}
