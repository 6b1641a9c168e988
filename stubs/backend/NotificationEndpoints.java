/*
 * Part of the stand-in backend (see StubServer): the endpoints of this part of the app.
 * Notifications: the supporter's notification list with its read state (seed "notifications"),
 * the read mark, the notification preferences (kept in server.data "notificationPrefs" per supporter)
 * and the device registrations for push (kept in server.data "deviceRegistrations" per supporter).
 * The app sends no token with these calls, so they check the supporter id instead.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class NotificationEndpoints {
    private NotificationEndpoints() {
    }

    static void register(StubServer server) {
        server.route("api/notification", r -> notification(server, r));
        server.route("api/notificationpref", r -> preferences(server, r));
    }

    /** One controller: ?view=notification (list), ?view=app_notification (device), ?notification_id= (read mark) */
    private static Object notification(StubServer server, StubServer.Request r) {
        String view = r.query.get("view");
        if ("notification".equals(view)) {
            return list(server, r);
        }
        if ("app_notification".equals(view)) {
            return device(server, r);
        }
        if (r.query.containsKey("notification_id")) {
            return markRead(server, r.query.get("notification_id"));
        }
        return StubServer.Reply.error(400, "unknown view");
    }

    /** GET ?view=notification&supid=&firebase_id=: the supporter's notifications, newest first */
    private static Object list(StubServer server, StubServer.Request r) {
        String supId = r.param("supid");
        if (supId == null || supId.isEmpty()) {
            return StubServer.Reply.error(400, "supid is required");
        }
        JsonArray answer = new JsonArray();
        synchronized (server.data) {
            for (JsonElement e : notifications(server)) {
                if (supId.equals(text(e.getAsJsonObject(), "SUPPORTER_ID"))
                        && !"1".equals(text(e.getAsJsonObject(), "IS_DELETED"))) {
                    answer.add(e.deepCopy());
                }
            }
        }
        return answer;
    }

    /** GET ?notification_id=: marks it read; answers the number of notifications marked */
    private static Object markRead(StubServer server, String id) {
        synchronized (server.data) {
            for (JsonElement e : notifications(server)) {
                JsonObject n = e.getAsJsonObject();
                if (id != null && id.equals(text(n, "ID"))) {
                    n.addProperty("IS_READ", "1");
                    return new JsonPrimitive(1);
                }
            }
        }
        return StubServer.Reply.error(404, "unknown notification " + id);
    }

    /** POST form operation=register|unregister, supId, firebaseId (deviceId, language when registering) */
    private static Object device(StubServer server, StubServer.Request r) {
        String operation = r.param("operation");
        String supId = r.param("supId");
        String firebaseId = r.param("firebaseId");
        if (!"POST".equals(r.method)) {
            return StubServer.Reply.error(405, "POST only");
        }
        if (!isSupporter(server, supId)) {
            return StubServer.Reply.error(400, "unknown supporter " + supId);
        }
        if (firebaseId == null || firebaseId.isEmpty()) {
            return StubServer.Reply.error(400, "firebaseId is required");
        }
        synchronized (server.data) {
            JsonObject all = object(server.data, "deviceRegistrations");
            JsonArray devices = all.has(supId) ? all.getAsJsonArray(supId) : new JsonArray();
            all.add(supId, devices);
            for (int i = devices.size() - 1; i >= 0; i--) {
                if (firebaseId.equals(text(devices.get(i).getAsJsonObject(), "firebaseId"))) {
                    devices.remove(i);
                }
            }
            if ("register".equals(operation)) {
                JsonObject device = new JsonObject();
                device.addProperty("firebaseId", firebaseId);
                device.addProperty("deviceId", r.param("deviceId"));
                device.addProperty("language", r.param("language"));
                devices.add(device);
                return new JsonPrimitive("Device registered");
            }
            if ("unregister".equals(operation)) {
                return new JsonPrimitive("Device unregistered");
            }
        }
        return StubServer.Reply.error(400, "unknown operation " + operation);
    }

    /** POST {"SupporterId", "firebaseId", "appchild", "appinfo"}: stored for the supporter, echoed back */
    private static Object preferences(StubServer server, StubServer.Request r) {
        JsonObject body = r.body.isEmpty() ? new JsonObject() : r.json();
        String supId = text(body, "SupporterId");
        if (!isSupporter(server, supId)) {
            return StubServer.Reply.error(400, "unknown supporter " + supId);
        }
        JsonObject prefs = new JsonObject();
        prefs.addProperty("appChild", text(body, "appchild"));
        prefs.addProperty("appInfo", text(body, "appinfo"));
        prefs.addProperty("firebaseId", text(body, "firebaseId"));
        prefs.addProperty("language", r.query.get("language"));
        synchronized (server.data) {
            object(server.data, "notificationPrefs").add(supId, prefs);
        }
        JsonObject answer = prefs.deepCopy();
        answer.addProperty("SupporterId", supId);
        answer.addProperty("status", "success");
        return answer;
    }

    private static JsonArray notifications(StubServer server) {
        return server.data.has("notifications") ? server.data.getAsJsonArray("notifications") : new JsonArray();
    }

    private static boolean isSupporter(StubServer server, String supId) {
        if (supId == null || supId.isEmpty()) {
            return false;
        }
        synchronized (server.data) {
            for (JsonElement e : server.data.getAsJsonArray("accounts")) {
                if (supId.equals(text(e.getAsJsonObject(), "contactid"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject object(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
