/*
 * Part of the stand-in backend (see StubServer): the endpoints of this part of the app, gifts,
 * the gift basket, donations and sponsorship.
 * - api/fundtypes (getGiftTypes): the Compassion funds in the asked language, with their icon keys
 * - api/donation?view=getDonation (getDonation): checks the basket the app sends and stores it as a
 *   pending donation of the supporter; answers the new gift and donation ids
 * - api/sendgift[/<donationId>] (sendGift): POST records the submission and answers
 *   "Donation data Recieved"; GET is the giving portal page the app opens in the browser, with links
 *   to the app's success and error links
 * - pay?data=<payload> (creditcardlink): the credit-card page, storing the form it was given
 * No endpoint ever marks a donation paid: only the giving portal's app link tells the app so.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

final class GiftsEndpoints {
    private GiftsEndpoints() {
    }

    static void register(StubServer server) {
        server.route("api/fundtypes", r -> server.authorised(r, () -> fundTypes(server, r)));
        server.route("api/donation", r -> server.authorised(r, () -> donation(server, r)));
        server.route("api/sendgift", r -> sendGift(server, r));
        server.route("pay", r -> creditCard(server, r));
    }

    private static Object fundTypes(StubServer server, StubServer.Request r) {
        if (!"GET".equals(r.method)) {
            return StubServer.Reply.error(405, "GET only");
        }
        JsonObject byLanguage = server.data.getAsJsonObject("fundTypes");
        String language = r.param("language");
        JsonElement funds = language != null && byLanguage.has(language) ? byLanguage.get(language) : byLanguage.get("en");
        return funds.deepCopy();
    }

    /** Checks the basket and stores it as a pending donation */
    private static Object donation(StubServer server, StubServer.Request r) {
        if (!"POST".equals(r.method) || !"getDonation".equals(r.param("view"))) {
            return StubServer.Reply.error(400, "expected POST ?view=getDonation");
        }
        JsonObject basket;
        try {
            basket = r.json();
        } catch (RuntimeException e) {
            return StubServer.Reply.error(400, "body is not a JSON object");
        }
        String supporter = string(basket, "supporter");
        JsonObject account = account(server, supporter);
        if (account == null) {
            return StubServer.Reply.error(400, "unknown supporter " + supporter);
        }
        if (!basket.has("supportergroup") || !basket.get("supportergroup").isJsonPrimitive()
                || basket.get("supportergroup").getAsInt() != account.get("SupporterGroupId").getAsInt()) {
            return StubServer.Reply.error(400, "supportergroup does not belong to supporter " + supporter);
        }

        JsonArray gifts = new JsonArray();
        int total = 0;
        JsonArray appealTypes = array(basket, "appealtype");
        JsonArray appealTexts = array(basket, "appealtypetext");
        JsonArray appealAmounts = array(basket, "appealamount");
        if (appealTexts.size() != appealTypes.size() || appealAmounts.size() != appealTypes.size()) {
            return StubServer.Reply.error(400, "appeal arrays differ in length");
        }
        JsonObject limits = server.data.getAsJsonObject("fundLimits");
        for (int i = 0; i < appealTypes.size(); i++) {
            int fundId = appealTypes.get(i).getAsInt();
            if (fund(server, fundId) == null) {
                return StubServer.Reply.error(400, "unknown fund " + fundId);
            }
            Integer amount = amount(appealAmounts.get(i), limits);
            if (amount == null) {
                return StubServer.Reply.error(400, "amount out of range: " + appealAmounts.get(i));
            }
            JsonObject gift = new JsonObject();
            gift.addProperty("Kind", "appeal");
            gift.addProperty("FundId", fundId);
            gift.addProperty("FundName", appealTexts.get(i).getAsString());
            gift.addProperty("Amount", amount);
            gifts.add(gift);
            total += amount;
        }

        JsonArray giftTypes = array(basket, "gifttype");
        JsonArray giftTexts = array(basket, "gifttypetext");
        JsonArray giftAmounts = array(basket, "giftamount");
        JsonArray childNames = array(basket, "childname");
        JsonArray needs = array(basket, "need");
        JsonArray childKeys = array(basket, "childkey");
        int n = giftTypes.size();
        if (giftTexts.size() != n || giftAmounts.size() != n || childNames.size() != n || needs.size() != n || childKeys.size() != n) {
            return StubServer.Reply.error(400, "gift arrays differ in length");
        }
        for (int i = 0; i < n; i++) {
            int typeId = giftTypes.get(i).getAsInt();
            JsonObject type = childGiftType(server, typeId);
            if (type == null) {
                return StubServer.Reply.error(400, "unknown gift type " + typeId);
            }
            int needId = needs.get(i).getAsInt();
            JsonObject child = child(server, supporter, needId);
            if (child == null || !child.get("ChildNeedKey").getAsString().equals(childKeys.get(i).getAsString())) {
                return StubServer.Reply.error(400, "child " + needId + " is not sponsored by " + supporter);
            }
            Integer amount = amount(giftAmounts.get(i), type);
            if (amount == null) {
                return StubServer.Reply.error(400, "amount out of range: " + giftAmounts.get(i));
            }
            JsonObject gift = new JsonObject();
            gift.addProperty("Kind", "child");
            gift.addProperty("FundId", typeId);
            gift.addProperty("FundName", giftTexts.get(i).getAsString());
            gift.addProperty("Amount", amount);
            gift.addProperty("NeedId", needId);
            gift.addProperty("ChildKey", childKeys.get(i).getAsString());
            gift.addProperty("ChildName", childNames.get(i).getAsString());
            gifts.add(gift);
            total += amount;
        }
        if (gifts.size() == 0) {
            return StubServer.Reply.error(400, "the basket is empty");
        }

        JsonArray donations = server.data.getAsJsonArray("donations");
        int donationId = 5001;
        int giftId = 9001;
        for (JsonElement d : donations) {
            donationId = Math.max(donationId, d.getAsJsonObject().get("DonationId").getAsInt() + 1);
            for (JsonElement g : d.getAsJsonObject().getAsJsonArray("Gifts")) {
                giftId = Math.max(giftId, g.getAsJsonObject().get("GiftId").getAsInt() + 1);
            }
        }
        JsonArray giftIds = new JsonArray();
        for (JsonElement g : gifts) {
            g.getAsJsonObject().addProperty("GiftId", giftId);
            giftIds.add(giftId++);
        }
        JsonObject donation = new JsonObject();
        donation.addProperty("DonationId", donationId);
        donation.addProperty("Supporter", supporter);
        donation.addProperty("SupporterGroup", basket.get("supportergroup").getAsInt());
        donation.addProperty("Status", "pending");
        donation.addProperty("Total", total);
        donation.addProperty("Language", r.param("language"));
        donation.add("Gifts", gifts);
        donation.add("Payload", basket);
        donations.add(donation);

        JsonArray donationIds = new JsonArray();
        donationIds.add(donationId);
        JsonObject answer = new JsonObject();
        answer.add("lastInsertedGiftIds", giftIds);
        answer.add("lastInsertedDonationIds", donationIds);
        return answer;
    }

    /** The submission of a stored donation: POST from the app, or GET as the giving portal's page */
    private static Object sendGift(StubServer server, StubServer.Request r) {
        String rest = r.path.length() > "api/sendgift".length() ? r.path.substring("api/sendgift/".length()) : "";
        JsonObject body = null;
        if ("POST".equals(r.method)) {
            try {
                body = r.json();
            } catch (RuntimeException e) {
                return StubServer.Reply.error(400, "body is not a JSON object");
            }
        }
        String id = rest;
        if (id.isEmpty() && body != null && array(body, "LastInsertedDonationId").size() > 0) {
            id = array(body, "LastInsertedDonationId").get(0).getAsString();
        }
        JsonObject donation = null;
        for (JsonElement d : server.data.getAsJsonArray("donations")) {
            if (d.getAsJsonObject().get("DonationId").getAsString().equals(id)) {
                donation = d.getAsJsonObject();
            }
        }
        if (donation == null) {
            return StubServer.Reply.error(404, "no donation " + id);
        }
        if (r.param("success_url") != null) {
            donation.addProperty("SuccessUrl", r.param("success_url"));
        }
        if (r.param("error_url") != null) {
            donation.addProperty("ErrorUrl", r.param("error_url"));
        }
        if (body != null) {
            if (!donation.get("Supporter").getAsString().equals(string(body, "supporter"))) {
                return StubServer.Reply.error(400, "donation " + id + " belongs to another supporter");
            }
            donation.addProperty("Submitted", true);
            JsonObject answer = new JsonObject();
            answer.addProperty("SendAGiftPublishResult", "Donation data Recieved");
            return answer;
        }
        donation.addProperty("PortalOpened", true);
        StringBuilder page = new StringBuilder("<html><body><h1>Compassion giving portal</h1>");
        page.append("<p id=\"donation\">Donation ").append(id).append("</p><ul>");
        for (JsonElement g : donation.getAsJsonArray("Gifts")) {
            JsonObject gift = g.getAsJsonObject();
            page.append("<li>").append(html(gift.has("ChildName") ? gift.get("ChildName").getAsString() + ": " : ""))
                    .append(html(gift.get("FundName").getAsString())).append(" ").append(gift.get("Amount").getAsInt()).append("</li>");
        }
        page.append("</ul><p id=\"total\">Total ").append(donation.get("Total").getAsInt()).append("</p>");
        page.append("<a id=\"pay\" href=\"").append(html(donation.has("SuccessUrl") ? donation.get("SuccessUrl").getAsString() : ""))
                .append("\">Pay</a> <a id=\"cancel\" href=\"")
                .append(html(donation.has("ErrorUrl") ? donation.get("ErrorUrl").getAsString() : "")).append("\">Cancel</a>");
        page.append("</body></html>");
        return new StubServer.Reply(200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The credit-card form page: keeps the basket it was given as a pending form */
    private static Object creditCard(StubServer server, StubServer.Request r) {
        JsonObject basket;
        try {
            basket = JsonParser.parseString(r.param("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.Reply.error(400, "data is not a JSON object");
        }
        JsonObject form = new JsonObject();
        form.addProperty("Supporter", string(basket, "supporter"));
        form.addProperty("Status", "pending");
        form.add("Payload", basket);
        server.data.getAsJsonArray("creditCardForms").add(form);
        String page = "<html><body><h1>Pay by credit card</h1><p>Supporter " + html(string(basket, "supporter"))
                + "</p></body></html>";
        return new StubServer.Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject account(StubServer server, String contactId) {
        for (JsonElement a : server.data.getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("contactid").getAsString().equals(contactId)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject child(StubServer server, String contactId, int needId) {
        for (JsonElement c : server.data.getAsJsonArray("children")) {
            JsonObject child = c.getAsJsonObject();
            if (child.get("SupporterId").getAsString().equals(contactId) && child.get("NeedId").getAsInt() == needId) {
                return child;
            }
        }
        return null;
    }

    private static JsonObject fund(StubServer server, int fundId) {
        for (java.util.Map.Entry<String, JsonElement> language : server.data.getAsJsonObject("fundTypes").entrySet()) {
            for (JsonElement f : language.getValue().getAsJsonArray()) {
                if (f.getAsJsonObject().get("Id").getAsInt() == fundId) {
                    return f.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject childGiftType(StubServer server, int typeId) {
        for (JsonElement t : server.data.getAsJsonArray("childGiftTypes")) {
            if (t.getAsJsonObject().get("Id").getAsInt() == typeId) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** A whole amount within the Min..Max of the limits, or null */
    private static Integer amount(JsonElement value, JsonObject limits) {
        int amount;
        try {
            amount = Integer.parseInt(value.getAsString().trim());
        } catch (RuntimeException e) {
            return null;
        }
        return amount < limits.get("Min").getAsInt() || amount > limits.get("Max").getAsInt() ? null : amount;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
