// Stand-in for the maker's servers: the crash / ANR log and device-info uploads of
// oms.mmc.performance (see ReplacementServer). It stores what it is sent.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ReplacementServer.Answer;
import stubs.server.ReplacementServer.Call;

/**
 * 性能上报（oms.mmc.performance.ReportManager，地址见 performance/url/ServerUrls）：
 * <ul>
 * <li>PUT /upload/data: JSON {"data": [log, ...]}; stores the logs, answers {"status": 200}.</li>
 * <li>POST /admin/add/addPerson: form sys, sys_version, app_name, app_id, app_version, channel,
 * equipment_brand, equipment_code, unique_id, ooid; stores the fields, answers {"status": 200}.</li>
 * <li>POST /datapick/v1/logs (app.track.EventTracker): JSON {"app_id", "product_id", "device_id",
 * "logs": [record...]}; stores the records, answers {"status": 200}.</li>
 * <li>POST /api/collect (oms.mmc.util.DeviceInfoUploader): form data = JSON object of the device's
 * fields (oms.mmc.model.ReportInfo.toJson); stores its fields with the devices, answers {"status": 200}.</li>
 * <li>PUT /v3/reports/big-data (stats/DataUploader): app_name, the device's mmc_* tags and content (the
 * log text); stores the fields, answers {"status": 200}; 400 without content.</li>
 * </ul>
 */
public final class ReportRoutes {

    private static ReportRoutes current;

    private final List<JsonElement> logs = new ArrayList<>();
    private final List<Map<String, String>> devices = new ArrayList<>();
    private final List<JsonElement> events = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    private ReportRoutes() {
    }

    /** Adds the report paths to the server; {@link #get()} then returns them. */
    public static synchronized void register(ReplacementServer s) {
        ReportRoutes routes = new ReportRoutes();
        current = routes;
        s.route("PUT", "/upload/data", routes::upload);
        s.route("POST", "/admin/add/addPerson", routes::device);
        s.route("POST", "/datapick/v1/logs", routes::events);
        s.route("POST", "/api/collect", routes::collect);
        s.route("PUT", "/v3/reports/big-data", routes::bigData);
    }

    public static synchronized ReportRoutes get() {
        return current;
    }

    /** The logs uploaded so far, oldest first */
    public synchronized List<JsonElement> logs() {
        return new ArrayList<>(logs);
    }

    /** The device-info uploads so far, oldest first */
    public synchronized List<Map<String, String>> devices() {
        return new ArrayList<>(devices);
    }

    /** The tracked event records uploaded so far, oldest first */
    public synchronized List<JsonElement> events() {
        return new ArrayList<>(events);
    }

    private synchronized Answer events(Call call) {
        if (call.json == null || !call.json.isJsonObject() || !call.json.getAsJsonObject().has("logs")
                || !call.json.getAsJsonObject().get("logs").isJsonArray()) {
            return Answer.status(400, "logs missing");
        }
        for (JsonElement record : call.json.getAsJsonObject().getAsJsonArray("logs")) {
            events.add(record.deepCopy());
        }
        return ok();
    }

    private synchronized Answer bigData(Call call) {
        if (call.param("content").isEmpty()) {
            return Answer.status(400, "content missing");
        }
        reports.add(new LinkedHashMap<>(call.params));
        return ok();
    }

    private synchronized Answer upload(Call call) {
        if (call.json == null || !call.json.isJsonObject() || !call.json.getAsJsonObject().has("data")
                || !call.json.getAsJsonObject().get("data").isJsonArray()) {
            return Answer.status(400, "data missing");
        }
        for (JsonElement log : call.json.getAsJsonObject().getAsJsonArray("data")) {
            logs.add(log.deepCopy());
        }
        return ok();
    }

    private synchronized Answer device(Call call) {
        devices.add(new LinkedHashMap<>(call.params));
        return ok();
    }

    private synchronized Answer collect(Call call) {
        JsonElement data;
        try {
            data = com.google.gson.JsonParser.parseString(call.param("data"));
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null || !data.isJsonObject()) {
            return Answer.status(400, "data missing");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> field : data.getAsJsonObject().entrySet()) {
            fields.put(field.getKey(), field.getValue().getAsString());
        }
        devices.add(fields);
        return ok();
    }

    private static Answer ok() {
        JsonObject body = new JsonObject();
        body.addProperty("status", 200);
        return Answer.ok(body);
    }
}
