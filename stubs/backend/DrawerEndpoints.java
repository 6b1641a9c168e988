/*
 * Part of the stand-in backend (see StubServer): the endpoints of this part of the app.
 * Drawer pages: login (checked against the seed accounts), forgot username, FAQ, contact us,
 * feedback and the privacy notice. What the forms send is kept in server.data
 * ("contactMessages", "feedback", "forgotUsernameRequests").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Map;

final class DrawerEndpoints {
    private DrawerEndpoints() {
    }

    static void register(StubServer server) {
        server.route("api/login", r -> server.authorised(r, () -> login(server, r)));
        server.route("api/forgotusername", r -> forgotUsername(server, r));
        server.route("api/faq", r -> faq(server, r));
        server.route("api/contactus", r -> contactUs(server, r));
        server.route("api/feedback", r -> server.authorised(r, () -> feedback(server, r)));
        server.route("api/privacy", r -> privacy(server, r));
    }

    /** POST {"username", "password"}: the account's LoginResponse fields, or {"error"} */
    private static Object login(StubServer server, StubServer.Request r) {
        JsonObject body = r.body.isEmpty() ? new JsonObject() : r.json();
        String username = text(body, "username").trim();
        String password = text(body, "password");
        if (username.isEmpty() || password.isEmpty()) {
            return StubServer.Reply.error(400, "username and password are required");
        }
        synchronized (server.data) {
            for (JsonElement e : server.data.getAsJsonArray("accounts")) {
                JsonObject account = e.getAsJsonObject();
                boolean named = username.equalsIgnoreCase(text(account, "username"))
                        || username.equalsIgnoreCase(text(account, "email"));
                if (named && password.equals(text(account, "password"))) {
                    int count = account.has("login_count") ? account.get("login_count").getAsInt() : 0;
                    account.addProperty("login_count", String.valueOf(count + 1));
                    account.addProperty("last_login_time", Instant.now().toString());
                    JsonObject answer = new JsonObject();
                    for (Map.Entry<String, JsonElement> field : account.entrySet()) {
                        if (!field.getKey().equals("password") && field.getValue().isJsonPrimitive()) {
                            answer.add(field.getKey(), field.getValue());
                        }
                    }
                    return answer;
                }
            }
        }
        JsonObject error = new JsonObject();
        error.addProperty("error", answerText(server, "loginError", r.param("language")));
        return error;
    }

    /** GET ?email=: whether the username was sent to that address */
    private static Object forgotUsername(StubServer server, StubServer.Request r) {
        String email = r.param("email") == null ? "" : r.param("email").trim();
        JsonObject answer = new JsonObject();
        synchronized (server.data) {
            JsonObject account = null;
            for (JsonElement e : server.data.getAsJsonArray("accounts")) {
                if (!email.isEmpty() && email.equalsIgnoreCase(text(e.getAsJsonObject(), "email"))) {
                    account = e.getAsJsonObject();
                }
            }
            JsonObject request = new JsonObject();
            request.addProperty("email", email);
            request.addProperty("found", account != null);
            request.addProperty("time", Instant.now().toString());
            list(server, "forgotUsernameRequests").add(request);
            answer.addProperty("status", account != null ? "success" : "error");
            answer.addProperty("message", String.format(answerText(server,
                    account != null ? "forgotUsernameSent" : "forgotUsernameUnknown", r.param("language")), email));
        }
        return answer;
    }

    /** ?language=: {"faq": [FaqResponse, ...]} of that language (English when there are none) */
    private static Object faq(StubServer server, StubServer.Request r) {
        JsonObject answer = new JsonObject();
        answer.add("faq", perLanguage(server, "faq", r.param("language")).deepCopy());
        return answer;
    }

    /** POST the contact form: kept, then {"FeedbackAndContactusResult"} */
    private static Object contactUs(StubServer server, StubServer.Request r) {
        JsonObject form = r.body.isEmpty() ? new JsonObject() : r.json();
        for (String field : new String[]{"name", "email", "message"}) {
            if (text(form, field).trim().isEmpty()) {
                return StubServer.Reply.error(400, field + " is required");
            }
        }
        String language = text(form, "language");
        JsonObject answer = new JsonObject();
        synchronized (server.data) {
            JsonObject stored = form.deepCopy();
            stored.addProperty("time", Instant.now().toString());
            list(server, "contactMessages").add(stored);
            answer.addProperty("FeedbackAndContactusResult", String.format(answerText(server, "contactThanks", language),
                    text(form, "name").trim(), text(form, "email").trim()));
        }
        return answer;
    }

    /** GET view=insertFeedbackdata with the rating and comments: kept, then a thank-you text */
    private static Object feedback(StubServer server, StubServer.Request r) {
        int star;
        try {
            star = Integer.parseInt(r.param("star"));
        } catch (RuntimeException e) {
            star = 0;
        }
        if (!"insertFeedbackdata".equals(r.param("view")) || star < 1 || star > 5) {
            return StubServer.Reply.error(400, "a rating of 1 to 5 stars is required");
        }
        synchronized (server.data) {
            JsonObject stored = new JsonObject();
            for (String field : new String[]{"userid", "Whatdidulike", "Improveapp", "source", "Appversion", "language"}) {
                stored.addProperty(field, r.param(field));
            }
            stored.addProperty("star", star);
            stored.addProperty("time", Instant.now().toString());
            list(server, "feedback").add(stored);
            return answerText(server, "feedbackThanks", r.param("language"));
        }
    }

    /** ?language=: {"PrivacyNotice": html} */
    private static Object privacy(StubServer server, StubServer.Request r) {
        JsonObject answer = new JsonObject();
        answer.add("PrivacyNotice", perLanguage(server, "privacy", r.param("language")));
        return answer;
    }

    private static JsonElement perLanguage(StubServer server, String key, String language) {
        JsonObject texts = server.data.getAsJsonObject(key);
        if (language != null && texts.has(language)) {
            return texts.get(language);
        }
        return texts.get("en");
    }

    private static String answerText(StubServer server, String key, String language) {
        return perLanguage(server, "drawerAnswers", language).getAsJsonObject().get(key).getAsString();
    }

    private static JsonArray list(StubServer server, String key) {
        if (!server.data.has(key)) {
            server.data.add(key, new JsonArray());
        }
        return server.data.getAsJsonArray(key);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
