/*
 * Part of the stand-in backend (see StubServer): the endpoints of the hub. The feed (getHome) per
 * supporter, language and page; the heroes by id or by type; the WordPress posts (JSON API V1 and
 * REST API V2); the Twitter token and timeline; Instagram images. Seed data: seed/hub.json, where
 * every message of data.hub.messages carries the supporter it belongs to ("ContactId", "0" for the
 * signed-out feed) and its "Language"; a part of the app that adds a tile to a feed appends one there.
 * The letters the app sent (server.data "sentLetters", kept by LettersEndpoints) come first in their
 * supporter's feed, each as its ready "Tile".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

final class HubEndpoints {
    private static final String BASE = "http://127.0.0.1:" + StubServer.PORT + "/";
    /** Bearer tokens the Twitter stand-in gave out */
    private static final Set<String> twitterTokens = Collections.synchronizedSet(new HashSet<>());

    private HubEndpoints() {
    }

    static void register(StubServer server) {
        server.route("api/hub", r -> server.authorised(r, () -> home(server, r)));
        server.route("api/hero", r -> heroes(server, r));
        // WordPress JSON API (V1): ?json=get_post&post_type=..&id=.. on the site's root
        server.route("", r -> blogV1(server, r));
        server.route("wp-json/wp/v2", r -> blogV2(server, r));
        server.route("twitter/oauth2/token", r -> twitterToken(server, r));
        server.route("twitter/timeline", r -> timeline(server, r));
        server.route("instagram", r -> instagram(server, r));
    }

    private static JsonObject hub(StubServer server) {
        return server.data.getAsJsonObject("hub");
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The messages of one feed in one language (English when there are none in it), in sort order */
    private static List<JsonObject> feed(StubServer server, String contactId, String language) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : hub(server).getAsJsonArray("messages")) {
            if (contactId.equals(text(e.getAsJsonObject(), "ContactId"))) {
                all.add(e.getAsJsonObject());
            }
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (String lang : new String[]{language, "en"}) {
            for (JsonObject m : all) {
                if (lang.equalsIgnoreCase(text(m, "Language"))) {
                    chosen.add(m);
                }
            }
            if (!chosen.isEmpty()) {
                break;
            }
        }
        chosen.sort(Comparator.comparingInt(m -> m.has("SortOrder") ? m.get("SortOrder").getAsInt() : Integer.MAX_VALUE));
        chosen.addAll(0, sentLetterTiles(server, contactId));
        return chosen;
    }

    /** The tiles of the letters and cards the supporter sent from the app (LettersEndpoints), newest first */
    private static List<JsonObject> sentLetterTiles(StubServer server, String contactId) {
        List<JsonObject> tiles = new ArrayList<>();
        synchronized (server.data) {
            JsonArray sent = server.data.getAsJsonArray("sentLetters");
            for (int i = sent == null ? -1 : sent.size() - 1; i >= 0; i--) {
                JsonObject letter = sent.get(i).getAsJsonObject();
                if (contactId.equals(text(letter, "SupporterId")) && letter.has("Tile")) {
                    tiles.add(letter.getAsJsonObject("Tile"));
                }
            }
        }
        return tiles;
    }

    /** getHome: api/hub/{contactid or 0}?limit&start&language */
    private static Object home(StubServer server, StubServer.Request r) {
        String input = r.path.startsWith("api/hub/") ? r.path.substring("api/hub/".length()) : "";
        if (input.isEmpty()) {
            return StubServer.Reply.error(400, "no supporter");
        }
        JsonObject account = null;
        if (!"0".equals(input)) {
            for (JsonElement e : server.data.getAsJsonArray("accounts")) {
                if (input.equals(text(e.getAsJsonObject(), "contactid"))) {
                    account = e.getAsJsonObject();
                }
            }
            if (account == null) {
                return StubServer.Reply.error(404, "unknown supporter " + input);
            }
        }
        String language = r.param("language") == null || r.param("language").isEmpty() ? "en" : r.param("language");
        List<JsonObject> feed = feed(server, input, language);
        int start = Math.max(0, number(r.param("start"), 0));
        int limit = Math.max(1, number(r.param("limit"), 20));

        JsonArray messages = new JsonArray();
        for (JsonObject m : feed.subList(Math.min(start, feed.size()), Math.min(start + limit, feed.size()))) {
            JsonObject copy = m.deepCopy();
            copy.remove("ContactId");
            copy.remove("Language");
            messages.add(copy);
        }
        JsonObject o = new JsonObject();
        o.add("Messages", messages);
        o.addProperty("Size", feed.size());
        o.addProperty("Start", start);
        o.addProperty("Limit", limit);

        JsonArray children = new JsonArray();
        if (account != null) {
            for (JsonElement e : server.data.getAsJsonArray("children")) {
                if (input.equals(text(e.getAsJsonObject(), "SupporterId"))) {
                    children.add(e.deepCopy());
                }
            }
            o.addProperty("SupporterId", number(input, 0));
            o.add("SupporterGroupId", account.get("SupporterGroupId"));
            JsonObject sponsorship = hub(server).getAsJsonObject("sponsorship").getAsJsonObject(input);
            if (sponsorship != null) {
                for (String key : new String[]{"SponsorshipAmounts", "SponsorshipTypes", "UnpaidAmounts", "ddFlag"}) {
                    o.add(key, sponsorship.get(key));
                }
                JsonArray unpaid = new JsonArray();
                for (JsonElement needId : sponsorship.getAsJsonArray("UnpaidNeedIds")) {
                    for (JsonElement child : children) {
                        if (needId.getAsInt() == child.getAsJsonObject().get("NeedId").getAsInt()) {
                            unpaid.add(child.deepCopy());
                        }
                    }
                }
                o.add("UnpaidChildren", unpaid);
            }
        }
        o.add("Children", children);
        JsonObject links = new JsonObject();
        links.addProperty("Base", BASE + "api/hub");
        links.addProperty("Self", BASE + "api/hub/" + input + "?start=" + start + "&limit=" + limit);
        o.add("_Links", links);
        return o;
    }

    /** getHeroes (?view=hero&id=..) and getHeroByType (?view=hero&hero_type=..), per language */
    private static Object heroes(StubServer server, StubServer.Request r) {
        if (!"hero".equals(r.param("view"))) {
            return StubServer.Reply.error(400, "unknown view");
        }
        String id = r.param("id");
        String type = r.param("hero_type");
        String language = r.param("language") == null || r.param("language").isEmpty() ? "en" : r.param("language");
        JsonArray found = new JsonArray();
        for (String lang : new String[]{language, "en"}) {
            for (JsonElement e : hub(server).getAsJsonArray("heroes")) {
                JsonObject hero = e.getAsJsonObject();
                boolean match = id != null ? List.of(id.split(",")).contains(text(hero, "ID"))
                        : type != null && type.equalsIgnoreCase(text(hero, "HERO_TYPE"));
                if (match && lang.equalsIgnoreCase(text(hero, "LANGUAGE"))) {
                    found.add(hero.deepCopy());
                }
            }
            if (found.size() > 0) {
                return found;
            }
        }
        return StubServer.Reply.error(404, "no hero");
    }

    private static JsonObject post(StubServer server, String type, String id) {
        for (JsonElement e : hub(server).getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            if (post.get("id").getAsString().equals(id) && post.get("type").getAsString().equalsIgnoreCase(type)) {
                return post;
            }
        }
        return null;
    }

    /** WordPress JSON API: ?json=get_post&post_type=blog|news|prayer&id=.. */
    private static Object blogV1(StubServer server, StubServer.Request r) {
        if (!"get_post".equals(r.param("json"))) {
            return StubServer.Reply.error(404, "not found");
        }
        JsonObject post = post(server, String.valueOf(r.param("post_type")), String.valueOf(r.param("id")));
        if (post == null) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "error");
            o.addProperty("error", "Not found.");
            return new StubServer.Reply(404, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject full = new JsonObject();
        full.add("url", post.get("image"));
        JsonObject images = new JsonObject();
        images.add("full", full);
        JsonObject p = new JsonObject();
        p.add("id", post.get("id"));
        p.add("title", post.get("title"));
        p.add("content", post.get("content"));
        p.add("date", post.get("date"));
        p.add("thumbnail_images", images);
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.add("post", p);
        return o;
    }

    /** WordPress REST API: wp-json/wp/v2/{post_type}/{id}?_embed */
    private static Object blogV2(StubServer server, StubServer.Request r) {
        String[] parts = r.path.split("/");
        JsonObject post = parts.length == 5 ? post(server, parts[3], parts[4]) : null;
        if (post == null) {
            return StubServer.Reply.error(404, "rest_post_invalid_id");
        }
        JsonObject o = new JsonObject();
        o.add("id", post.get("id"));
        o.addProperty("date", post.get("date").getAsString().replace(' ', 'T'));
        o.addProperty("status", "publish");
        for (String key : new String[]{"title", "content", "excerpt"}) {
            JsonObject rendered = new JsonObject();
            rendered.add("rendered", post.get(key));
            o.add(key, rendered);
        }
        JsonObject media = new JsonObject();
        media.add("source_url", post.get("image"));
        JsonArray featured = new JsonArray();
        featured.add(media);
        // This stub adds _embedded whether or not the request has _embed, unlike WordPress, which
        // embeds linked resources only when _embed is given.
        JsonObject embedded = new JsonObject();
        embedded.add("wp:featuredmedia", featured);
        o.add("_embedded", embedded);
        return o;
    }

    /** Twitter OAuth 2 application-only token: Basic consumer key:secret, grant_type=client_credentials */
    private static Object twitterToken(StubServer server, StubServer.Request r) {
        // The method is not checked in this stub, unlike Twitter, which accepts only POST on its
        // token endpoint.
        JsonObject app = hub(server).getAsJsonObject("twitter");
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (text(app, "key") + ":" + text(app, "secret")).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(r.authorization)) {
            return StubServer.Reply.error(403, "Unable to verify your credentials");
        }
        if (!"client_credentials".equals(r.param("grant_type"))) {
            return StubServer.Reply.error(400, "unsupported grant_type");
        }
        // This stub makes a fresh random token on every call, unlike Twitter, which returns the
        // same bearer token for an app until that token is invalidated. So tokens pile up in
        // twitterTokens here, and every one stays valid.
        String token = UUID.randomUUID().toString();
        twitterTokens.add(token);
        JsonObject o = new JsonObject();
        o.addProperty("token_type", "bearer");
        o.addProperty("access_token", token);
        return o;
    }

    /** The account's timeline, newest first, for a bearer token of the Twitter stand-in */
    private static Object timeline(StubServer server, StubServer.Request r) {
        String auth = r.authorization == null ? "" : r.authorization;
        if (!auth.startsWith("Bearer ") || !twitterTokens.contains(auth.substring(7))) {
            return StubServer.Reply.error(401, "Invalid or expired token");
        }
        // This stub returns every seeded tweet whatever the query asks, unlike Twitter, whose
        // timeline honours parameters such as count.
        return hub(server).getAsJsonArray("tweets");
    }

    /** Instagram: the posts (instagram) and their pictures (instagram/media/..) */
    private static Object instagram(StubServer server, StubServer.Request r) throws Exception {
        if (r.path.startsWith("instagram/media/")) {
            // Every path under instagram/media/ gives the same app icon in this stub, unlike
            // Instagram, which serves the picture of the post asked for.
            return new StubServer.Reply(200, "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/appicon.png")));
        }
        return hub(server).getAsJsonArray("instagram");
    }
}
