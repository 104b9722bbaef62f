// Stand-in for the maker's servers: the update check (oms/mmc/version/update/VersionUpdater) and
// the online parameters (oms/mmc/span/OnlineParamManager), see ReplacementServer.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.ReplacementServer.Answer;
import stubs.server.ReplacementServer.Call;

/**
 * 版本更新与在线参数. It holds no version and no parameters until one is set ({@link #setNewest},
 * {@link #putParam}). Paths:
 * <ul>
 * <li>GET /app/version: appid, version (the installed version name), channel, platform, lang;
 * {"isUpdate": 0} when no newer version is stored, else {"isUpdate": 1, "isMyself": 1,
 * "guideType": 0, "appVerion", "appTitle", "appContent", "appUrl", "appBundle"} of the stored one.
 * Versions compare by their dot-separated numbers ("1.10" is newer than "1.9").</li>
 * <li>GET /v2/app/parameter: appid; a JSON object of the parameters stored for that appid, each
 * value a string (empty object for an unknown appid).</li>
 * </ul>
 */
public final class UpdateRoutes {

    private static UpdateRoutes current;

    private final String serverUrl;
    private String version;
    private String title;
    private String content;
    private String bundle;
    private final Map<String, Map<String, String>> params = new LinkedHashMap<>();

    private UpdateRoutes(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /** Adds the update and online-parameter paths to the server; {@link #get()} then returns them. */
    public static synchronized void register(ReplacementServer s) {
        UpdateRoutes routes = new UpdateRoutes(s.getUrl());
        current = routes;
        s.route("GET", "/app/version", routes::version);
        s.route("GET", "/v2/app/parameter", routes::parameters);
    }

    public static synchronized UpdateRoutes get() {
        return current;
    }

    /** Stores the newest version the server offers, with the title and text of its dialog. */
    public synchronized void setNewest(String version, String title, String content, String bundle) {
        this.version = version;
        this.title = title;
        this.content = content;
        this.bundle = bundle;
    }

    /** Stores an online parameter of an app */
    public synchronized void putParam(String appId, String key, String value) {
        params.computeIfAbsent(appId, k -> new LinkedHashMap<>()).put(key, value);
    }

    private synchronized Answer version(Call call) {
        JsonObject body = new JsonObject();
        if (version == null || compare(version, call.param("version")) <= 0) {
            body.addProperty("isUpdate", 0);
            return Answer.ok(body);
        }
        body.addProperty("isUpdate", 1);
        body.addProperty("isMyself", 1);
        body.addProperty("guideType", 0);
        body.addProperty("appVerion", version);
        body.addProperty("appTitle", title == null ? "" : title);
        body.addProperty("appContent", content == null ? "" : content);
        body.addProperty("appUrl", serverUrl + "/app/apk/" + version + ".apk");
        body.addProperty("appBundle", bundle == null ? "" : bundle);
        return Answer.ok(body);
    }

    private synchronized Answer parameters(Call call) {
        JsonObject body = new JsonObject();
        Map<String, String> stored = params.get(call.param("appid"));
        if (stored != null) {
            for (Map.Entry<String, String> e : stored.entrySet()) {
                body.addProperty(e.getKey(), e.getValue());
            }
        }
        return Answer.ok(body);
    }

    /** Compares dot-separated version names number by number; a missing or non-numeric part is 0. */
    static int compare(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[i].replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
