// Stand-in for the maker's servers: block pages, server pop-ups and the floating ad
// (oms/mmc/repository/ad/*, see ReplacementServer).
package stubs.server;

import static stubs.server.ContactRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.server.ReplacementServer.Answer;
import stubs.server.ReplacementServer.Call;

/**
 * 推荐位与弹窗：the blocks of the block pages and the pop-ups / floating ad, from the plain data
 * file {@code stubs/data/blocks.json} (another one with the system property {@link #DATA_FILE}).
 * Paths:
 * <ul>
 * <li>GET /cesuan-ad/ad: page_id; {"data": [block...]}: the page's blocks (AdBlockModel: layout_type,
 * margin, cesuanList of AdContentModel, content_type/content of the app's routes) whose status is
 * 1, in "sort" order, each with its entries of status 1 in "sort" order. An unknown page has no
 * blocks.</li>
 * <li>GET /cesuan-ad/modal: channel, timing; {"code": 200, "msg": "success", "data":
 * {"click_intercept", "list": [BCData...]}}: the pop-ups of that moment whose start_time..end_time
 * holds now and whose channel is 0 (all) or the one asked for, in "sort" order.</li>
 * </ul>
 * Image paths of the file that are not full addresses are answered as addresses on this server,
 * which serves them from stubs/data/www ({@link DataFiles}).
 */
public final class BlockRoutes {

    /** System property naming another data file */
    public static final String DATA_FILE = "stubs.blocks";

    private final JsonObject data;
    private final String serverUrl;

    private BlockRoutes(JsonObject data, String serverUrl) {
        this.data = data;
        this.serverUrl = serverUrl;
    }

    public static void register(ReplacementServer s) {
        BlockRoutes routes = new BlockRoutes(load(), s.getUrl());
        s.route("GET", "/cesuan-ad/ad", routes::blocks);
        s.route("GET", "/cesuan-ad/modal", routes::modals);
    }

    private static JsonObject load() {
        String name = System.getProperty(DATA_FILE);
        return name != null ? DataFiles.json(new File(name)) : DataFiles.json("blocks.json");
    }

    private synchronized Answer blocks(Call call) {
        JsonArray out = new JsonArray();
        JsonObject pages = object(data, "pages");
        JsonElement page = pages == null ? null : pages.get(call.param("page_id"));
        if (page != null && page.isJsonArray()) {
            for (JsonObject block : shown(page.getAsJsonArray())) {
                JsonObject answer = block.deepCopy();
                absoluteImage(answer);
                JsonElement items = block.get("cesuanList");
                if (items != null && items.isJsonArray()) {
                    JsonArray list = new JsonArray();
                    for (JsonObject item : shown(items.getAsJsonArray())) {
                        JsonObject copy = item.deepCopy();
                        absoluteImage(copy);
                        list.add(copy);
                    }
                    answer.add("cesuanList", list);
                }
                out.add(answer);
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", out);
        return Answer.ok(body);
    }

    private synchronized Answer modals(Call call) {
        JsonObject modals = object(data, "modals");
        JsonObject timing = modals == null ? null : object(modals, call.param("timing"));
        String channel = call.param("channel");
        Date now = new Date();
        JsonArray list = new JsonArray();
        int clickIntercept = 1;
        if (timing != null) {
            if (timing.has("click_intercept")) {
                clickIntercept = timing.get("click_intercept").getAsInt();
            }
            JsonElement all = timing.get("list");
            if (all != null && all.isJsonArray()) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement element : all.getAsJsonArray()) {
                    JsonObject modal = element.getAsJsonObject();
                    String own = modal.has("channel") ? modal.get("channel").getAsString() : "0";
                    if (!"0".equals(own) && !own.equals(channel)) {
                        continue;
                    }
                    if (!within(now, text(modal, "start_time"), text(modal, "end_time"))) {
                        continue;
                    }
                    found.add(modal);
                }
                found.sort(Comparator.comparingInt(BlockRoutes::sort));
                for (JsonObject modal : found) {
                    JsonObject copy = modal.deepCopy();
                    absoluteImage(copy);
                    list.add(copy);
                }
            }
        }
        JsonObject model = new JsonObject();
        model.addProperty("click_intercept", clickIntercept);
        model.add("list", list);
        JsonObject body = new JsonObject();
        body.add("data", model);
        body.addProperty("msg", "success");
        body.addProperty("code", 200);
        return Answer.ok(body);
    }

    /** The entries of status 1, in "sort" order */
    private static List<JsonObject> shown(JsonArray array) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : array) {
            JsonObject item = element.getAsJsonObject();
            if (!item.has("status") || item.get("status").getAsInt() == 1) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparingInt(BlockRoutes::sort));
        return found;
    }

    private static int sort(JsonObject item) {
        return item.has("sort") && !item.get("sort").isJsonNull() ? item.get("sort").getAsInt() : 0;
    }

    private void absoluteImage(JsonObject item) {
        String img = text(item, "img");
        if (!img.isEmpty() && !img.contains("://")) {
            item.addProperty("img", serverUrl + (img.startsWith("/") ? "" : "/") + img);
        }
    }

    private static boolean within(Date now, String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            if (!start.isEmpty() && now.before(format.parse(start))) {
                return false;
            }
            return end.isEmpty() || !now.after(format.parse(end));
        } catch (ParseException e) {
            return false;
        }
    }

    private static JsonObject object(JsonObject parent, String name) {
        JsonElement element = parent.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }
}
