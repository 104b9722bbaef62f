// Stand-in for the maker's servers: the contacts API (see ReplacementServer).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubs.server.ReplacementServer.Answer;
import stubs.server.ReplacementServer.Call;

/**
 * 联系人（命盘的人）：每个账号一份，未登录时记在本机名下；登录后 /contacts/sync 把本机的并入账号。
 *
 * <p>A contact is named by its digest, the MD5 of name, gender, birthday, calendar type and
 * default hour, so the same person created twice is one contact: the second create adds its
 * services to the stored one and answers it. Paths (app side: api/ServerUrls, contact/ApiClient):
 * <ul>
 * <li>GET /contacts: {"contacts": [contact...]}</li>
 * <li>POST /contacts, JSON body {name, gender, birthday, lunar_birthday, time_zone_diff, calendar_type,
 * default_hour, services: [{service, order_sn, extend_info}]}: the stored contact</li>
 * <li>DELETE /contacts, form contact_digest: {"deleted": count}</li>
 * <li>PUT /contacts/sync (signed in): {"status": "ok"}; 401 for a guest</li>
 * <li>POST /contacts/upload, JSON body {"contacts": [...]}: {"contacts": count stored}</li>
 * </ul>
 */
public final class ContactRoutes {

    /** The owner of a guest's contacts: the one device the server serves */
    private static final String DEVICE = "device";

    private final Map<String, List<JsonObject>> byOwner = new HashMap<>();
    private int nextContactId = 1;
    private int nextServiceId = 1;

    void register(ReplacementServer server) {
        server.route("GET", "/contacts", this::list);
        server.route("POST", "/contacts", this::create);
        server.route("DELETE", "/contacts", this::delete);
        server.route("PUT", "/contacts/sync", this::sync);
        server.route("POST", "/contacts/upload", this::upload);
    }

    /** A copy of the contacts stored for a user (null: the device's) */
    public synchronized List<JsonObject> contactsOf(String userId) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject contact : owned(owner(userId))) {
            copy.add(contact.deepCopy());
        }
        return copy;
    }

    private synchronized Answer list(Call call) {
        JsonArray contacts = new JsonArray();
        for (JsonObject contact : owned(owner(call.userId()))) {
            contacts.add(contact);
        }
        JsonObject body = new JsonObject();
        body.add("contacts", contacts);
        return Answer.ok(body);
    }

    private synchronized Answer create(Call call) {
        if (call.json == null || !call.json.isJsonObject()) {
            return Answer.status(422, "a contact is expected");
        }
        JsonObject contact = store(call.userId(), call.json.getAsJsonObject());
        return contact == null ? Answer.status(422, "name and birthday are required") : Answer.ok(contact);
    }

    private synchronized Answer delete(Call call) {
        String digest = call.param("contact_digest");
        int deleted = 0;
        for (Iterator<JsonObject> it = owned(owner(call.userId())).iterator(); it.hasNext(); ) {
            if (digest.equals(text(it.next(), "contact_digest"))) {
                it.remove();
                deleted++;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("deleted", deleted);
        return Answer.ok(body);
    }

    private synchronized Answer sync(Call call) {
        String userId = call.userId();
        if (userId == null) {
            return Answer.status(401, "sign in first");
        }
        List<JsonObject> device = owned(DEVICE);
        for (JsonObject contact : new ArrayList<>(device)) {
            store(userId, contact);
        }
        device.clear();
        JsonObject body = new JsonObject();
        body.addProperty("status", "ok");
        return Answer.ok(body);
    }

    private synchronized Answer upload(Call call) {
        int stored = 0;
        if (call.json != null && call.json.isJsonObject() && call.json.getAsJsonObject().has("contacts")) {
            for (JsonElement element : call.json.getAsJsonObject().getAsJsonArray("contacts")) {
                if (element.isJsonObject() && store(call.userId(), element.getAsJsonObject()) != null) {
                    stored++;
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("contacts", stored);
        return Answer.ok(body);
    }

    /**
     * Stores a contact (or adds its services to the stored one of the same digest) for a user
     * (null: the device) and returns the stored contact; null when it has no name or birthday.
     */
    private JsonObject store(String userId, JsonObject request) {
        String name = text(request, "name");
        String birthday = text(request, "birthday");
        if (name.isEmpty() || birthday.isEmpty()) {
            return null;
        }
        int gender = request.has("gender") && !request.get("gender").isJsonNull() ? request.get("gender").getAsInt() : 0;
        String calendarType = text(request, "calendar_type").isEmpty() ? "solar" : text(request, "calendar_type");
        String defaultHour = text(request, "default_hour").isEmpty() ? "no" : text(request, "default_hour");
        String digest = ReplacementServer.md5(name + "|" + gender + "|" + birthday + "|" + calendarType + "|" + defaultHour);

        List<JsonObject> owned = owned(owner(userId));
        JsonObject contact = null;
        for (JsonObject stored : owned) {
            if (digest.equals(text(stored, "contact_digest"))) {
                contact = stored;
            }
        }
        if (contact == null) {
            contact = new JsonObject();
            contact.addProperty("id", nextContactId++);
            contact.addProperty("user_id", userId);
            contact.addProperty("name", name);
            contact.addProperty("gender", gender);
            contact.addProperty("birthday", birthday);
            contact.addProperty("lunar_birthday", text(request, "lunar_birthday"));
            contact.addProperty("time_zone_diff", request.has("time_zone_diff") && !request.get("time_zone_diff").isJsonNull()
                    ? request.get("time_zone_diff").getAsInt() : 0);
            contact.addProperty("calendar_type", calendarType);
            contact.addProperty("default_hour", defaultHour);
            contact.addProperty("contact_digest", digest);
            contact.add("services", new JsonArray());
            owned.add(contact);
        } else {
            contact.addProperty("user_id", userId);
        }
        if (request.has("services") && request.get("services").isJsonArray()) {
            for (JsonElement element : request.getAsJsonArray("services")) {
                if (element.isJsonObject()) {
                    addService(contact, element.getAsJsonObject());
                }
            }
        }
        return contact;
    }

    /** Adds a bought service to a contact unless it has the same one (service and extend_info) */
    private void addService(JsonObject contact, JsonObject request) {
        String service = text(request, "service");
        if (service.isEmpty()) {
            return;
        }
        JsonObject extendInfo = request.has("extend_info") && request.get("extend_info").isJsonObject()
                ? request.getAsJsonObject("extend_info") : new JsonObject();
        String extendDigest = ReplacementServer.md5(extendInfo.toString());
        String serviceDigest = ReplacementServer.md5(service + "|" + extendInfo);
        JsonArray services = contact.getAsJsonArray("services");
        for (JsonElement stored : services) {
            if (serviceDigest.equals(text(stored.getAsJsonObject(), "service_digest"))) {
                return;
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", nextServiceId++);
        entry.addProperty("contact_id", contact.get("id").getAsInt());
        entry.addProperty("service", service);
        entry.addProperty("order_sn", text(request, "order_sn"));
        entry.add("extend_info", extendInfo);
        entry.addProperty("extend_info_digest", extendDigest);
        entry.addProperty("service_digest", serviceDigest);
        services.add(entry);
    }

    private List<JsonObject> owned(String owner) {
        return byOwner.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    private static String owner(String userId) {
        return userId == null ? DEVICE : "user:" + userId;
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
