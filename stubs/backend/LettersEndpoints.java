/*
 * Part of the stand-in backend (see StubServer): the endpoints of this part of the app.
 * Letters, cards and the Christmas greeting: card designs (api/templates, api/templates/christmas),
 * the letter preview (api/pdf: a real PDF made from the letter's text, stored and served at the
 * URL it answers), the letter id (api/letter), sending (api/sendletter, api/sendcard) and a letter's
 * file (api/correspondence). What the app sends is kept in server.data: "letterPreviews",
 * "letterDrafts" (the letters given an id) and "sentLetters" (each with a hub tile under "Tile",
 * an LE_T2 Letter message, for the hub feed of its "SupporterId").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LettersEndpoints {
    static final String HOST = "http://127.0.0.1:" + StubServer.PORT + "/";
    static final String LETTER_SUBMITTED = "Letter Submitted ";
    static final String CARD_SUBMITTED = "Card Submitted ";
    /** The PDFs the previews made, by file name */
    private static final Map<String, byte[]> previews = new HashMap<>();

    private LettersEndpoints() {
    }

    static void register(StubServer server) {
        server.route("api/templates", r -> server.authorised(r, () -> byLanguage(server, "templates", r)));
        server.route("api/templates/christmas", r -> server.authorised(r, () -> byLanguage(server, "christmasTemplates", r)));
        server.route("api/pdf", r -> r.path.startsWith("api/pdf/file/") ? previewFile(r)
                : server.authorised(r, () -> preview(server, r)));
        // getLetter (the letter path) carries no token; getLetterWithAuth (cards) does
        server.route("api/letter", r -> r.authorization == null ? letterId(server, r)
                : server.authorised(r, () -> letterId(server, r)));
        server.route("api/sendletter", r -> send(server, r, "letter"));
        server.route("api/sendcard", r -> send(server, r, "card"));
        server.route("api/correspondence", r -> r.path.startsWith("api/correspondence/file/")
                ? correspondenceFile(server, r) : correspondence(server, r));
    }

    /** The seed's list under key, in the request's language (English when there is none) */
    private static Object byLanguage(StubServer server, String key, StubServer.Request r) {
        synchronized (server.data) {
            JsonObject lists = server.data.getAsJsonObject(key);
            String language = r.param("language") == null ? "en" : r.param("language");
            JsonElement list = lists.has(language) ? lists.get(language) : lists.get("en");
            return list.deepCopy();
        }
    }

    /** Multipart generatePDFUrl: makes the letter's PDF and answers its URL as plain text */
    private static Object preview(StubServer server, StubServer.Request r) {
        Map<String, String> parts = multipart(r.body);
        String needKey = parts.getOrDefault("selected-child", "");
        String supporterId = parts.getOrDefault("sup-id", "");
        String text = parts.getOrDefault("letter-copy", "");
        synchronized (server.data) {
            JsonObject child = child(server, supporterId, "ChildNeedKey", needKey);
            if (child == null) {
                return StubServer.Reply.error(400, "unknown child " + needKey + " for supporter " + supporterId);
            }
            if (text.trim().isEmpty()) {
                return StubServer.Reply.error(400, "the letter is empty");
            }
            JsonArray list = list(server, "letterPreviews");
            String name = "letter-" + (list.size() + 1) + ".pdf";
            List<String> lines = new ArrayList<>();
            lines.add("To " + child.get("FirstName").getAsString() + " from " + parts.getOrDefault("selected-child-sup-grp-name", ""));
            String template = parts.getOrDefault("selected-letter-id", "0");
            lines.add("0".equals(template) ? "Note" : "Card design " + template);
            lines.add("");
            lines.addAll(List.of(text.split("\r?\n", -1)));
            if (parts.containsKey("file_upl")) {
                lines.add("");
                lines.add("[photo attached: " + parts.getOrDefault("file_upl;filename", "photo") + "]");
            }
            previews.put(name, pdf(lines));
            JsonObject preview = new JsonObject();
            preview.addProperty("SupporterId", supporterId);
            preview.addProperty("ChildNeedKey", needKey);
            preview.addProperty("TemplateID", template);
            preview.addProperty("TemplateUrl", parts.getOrDefault("selected-letter", ""));
            preview.addProperty("Message", text);
            preview.addProperty("HasPhoto", parts.containsKey("file_upl"));
            preview.addProperty("Url", HOST + "api/pdf/file/" + name);
            list.add(preview);
            return new StubServer.Reply(200, "text/plain", preview.get("Url").getAsString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object previewFile(StubServer.Request r) {
        byte[] pdf = previews.get(r.path.substring("api/pdf/file/".length()));
        return pdf == null ? StubServer.Reply.error(404, "no such preview") : new StubServer.Reply(200, "application/pdf", pdf);
    }

    /** getLetter: keeps the letter as a draft and answers its id as {"data": [id]} */
    private static Object letterId(StubServer server, StubServer.Request r) {
        JsonObject letter = r.json();
        synchronized (server.data) {
            String supporterId = text(letter, "SupporterId");
            JsonObject child = child(server, supporterId, "NeedId", text(letter, "Need"));
            if (child == null) {
                return StubServer.Reply.error(400, "unknown child " + text(letter, "Need") + " for supporter " + supporterId);
            }
            JsonArray drafts = list(server, "letterDrafts");
            int id = 5001 + drafts.size();
            letter.addProperty("DbId", id);
            drafts.add(letter);
            JsonObject answer = new JsonObject();
            JsonArray data = new JsonArray();
            data.add(id);
            answer.add("data", data);
            return answer;
        }
    }

    /** submitForm (letters) and submitPayload (cards): stores the letter and answers the text the app checks */
    private static Object send(StubServer server, StubServer.Request r, String kind) {
        JsonObject letter = r.json();
        synchronized (server.data) {
            String id = text(letter, "DbId");
            JsonObject draft = null;
            for (JsonElement e : list(server, "letterDrafts")) {
                if (id.equals(text(e.getAsJsonObject(), "DbId"))) {
                    draft = e.getAsJsonObject();
                }
            }
            for (JsonElement e : list(server, "sentLetters")) {
                if (id.equals(text(e.getAsJsonObject(), "DbId"))) {
                    return StubServer.Reply.error(409, "letter " + id + " was already sent");
                }
            }
            String supporterId = text(letter, "SupporterId");
            JsonObject child = child(server, supporterId, "NeedId", text(letter, "Need"));
            if (draft == null || child == null || !supporterId.equals(text(draft, "SupporterId"))) {
                return StubServer.Reply.error(400, "unknown letter " + id);
            }
            String message = text(letter, "Message");
            String date = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
            String photo = text(letter, "base64string").replaceAll("\\s", "");
            JsonObject sent = new JsonObject();
            sent.addProperty("DbId", Integer.parseInt(id));
            sent.addProperty("Kind", kind);
            sent.addProperty("SupporterId", supporterId);
            sent.add("Need", child.get("NeedId"));
            sent.addProperty("ChildName", child.get("FirstName").getAsString());
            sent.addProperty("MessageFrom", text(letter, "MessageFrom"));
            sent.addProperty("Message", message);
            sent.addProperty("TemplateID", text(letter, "TemplateID"));
            sent.addProperty("pathextension", text(letter, "pathextension"));
            sent.addProperty("PhotoBytes", photo.isEmpty() ? 0 : Base64.getDecoder().decode(photo).length);
            sent.addProperty("source", text(letter, "source"));
            sent.addProperty("Date", date);
            sent.add("Tile", tile(child, kind, Integer.parseInt(id), message, date));
            list(server, "sentLetters").add(sent);
            return new JsonPrimitive("card".equals(kind) ? CARD_SUBMITTED : LETTER_SUBMITTED);
        }
    }

    /** The hub tile of a sent letter: an LE_T2 "Letter" message whose Letter is the sent one */
    private static JsonObject tile(JsonObject child, String kind, int id, String message, String date) {
        JsonObject tileChild = new JsonObject();
        tileChild.add("Id", child.get("NeedId"));
        tileChild.add("Name", child.get("FirstName"));
        tileChild.add("ImageUrl", child.get("ImageURL"));
        tileChild.add("NeedKey", child.get("ChildNeedKey"));
        tileChild.add("SupporterGroupId", child.get("SupporterGroupId"));
        JsonObject letter = new JsonObject();
        letter.addProperty("Message", message);
        letter.addProperty("Date", date);
        letter.addProperty("Type", 1);
        letter.addProperty("CorrespondenceID", id);
        letter.addProperty("FileID", 1);
        letter.addProperty("FileName", kind + "-" + id + ".pdf");
        JsonObject tile = new JsonObject();
        tile.addProperty("Type", "Letter");
        tile.addProperty("SubType", "LE_T2");
        tile.addProperty("Title", ("card".equals(kind) ? "Your card to " : "Your letter to ") + child.get("FirstName").getAsString());
        tile.addProperty("Body", message.length() > 120 ? message.substring(0, 120) + "…" : message);
        tile.addProperty("ActionText", "Read");
        tile.add("Child", tileChild);
        tile.add("Letter", letter);
        return tile;
    }

    /** getCorrespondence: the URL of a letter's file, as a JSON string */
    private static Object correspondence(StubServer server, StubServer.Request r) {
        synchronized (server.data) {
            if (letterText(server, r.param("correspondenceid"), r.param("fileid")) == null) {
                return StubServer.Reply.error(404, "no correspondence " + r.param("correspondenceid") + "/" + r.param("fileid"));
            }
        }
        return new JsonPrimitive(HOST + "api/correspondence/file/" + r.param("correspondenceid") + "-" + r.param("fileid") + ".pdf");
    }

    private static Object correspondenceFile(StubServer server, StubServer.Request r) {
        String[] ids = r.path.substring("api/correspondence/file/".length()).replace(".pdf", "").split("-");
        synchronized (server.data) {
            List<String> lines = ids.length == 2 ? letterText(server, ids[0], ids[1]) : null;
            return lines == null ? StubServer.Reply.error(404, "no such file") : new StubServer.Reply(200, "application/pdf", pdf(lines));
        }
    }

    /** The lines of a letter: a sent letter (its id, file 1) or one of the seed's "correspondence" */
    private static List<String> letterText(StubServer server, String correspondenceId, String fileId) {
        for (JsonElement e : list(server, "sentLetters")) {
            JsonObject sent = e.getAsJsonObject();
            if (text(sent, "DbId").equals(correspondenceId) && "1".equals(fileId)) {
                List<String> lines = new ArrayList<>(List.of("Dear " + text(sent, "ChildName") + ",", ""));
                lines.addAll(List.of(text(sent, "Message").split("\r?\n", -1)));
                return lines;
            }
        }
        for (JsonElement e : list(server, "correspondence")) {
            JsonObject letter = e.getAsJsonObject();
            if (text(letter, "CorrespondenceID").equals(correspondenceId) && text(letter, "FileID").equals(fileId)) {
                return List.of(text(letter, "Text").split("\r?\n", -1));
            }
        }
        return null;
    }

    /** The seed child of this supporter whose field has this value, or null */
    private static JsonObject child(StubServer server, String supporterId, String field, String value) {
        for (JsonElement e : list(server, "children")) {
            JsonObject child = e.getAsJsonObject();
            if (text(child, "SupporterId").equals(supporterId) && text(child, field).equals(value)) {
                return child;
            }
        }
        return null;
    }

    private static JsonArray list(StubServer server, String key) {
        if (!server.data.has(key)) {
            server.data.add(key, new JsonArray());
        }
        return server.data.getAsJsonArray(key);
    }

    /** A field as text; of an array, its first element (the card path sends Need and DbId as [x]) */
    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            e = e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0) : null;
        }
        if (e == null || e.isJsonNull()) {
            return "";
        }
        String s = e.getAsString();
        return e.getAsJsonPrimitive().isNumber() && s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /** The parts of a multipart/form-data body by name (a file part's file name under "name;filename") */
    public static Map<String, String> multipart(String body) {
        Map<String, String> parts = new HashMap<>();
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) {
            return parts;
        }
        String boundary = body.substring(0, eol);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), content);
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (file.find()) {
                    parts.put(name.group(1) + ";filename", file.group(1));
                }
            }
        }
        return parts;
    }

    /** A PDF (A4, Helvetica 12) of these lines, wrapped at 80 characters, 48 lines a page */
    static byte[] pdf(List<String> text) {
        List<String> lines = new ArrayList<>();
        for (String line : text) {
            do {
                lines.add(line.length() > 80 ? line.substring(0, 80) : line);
                line = line.length() > 80 ? line.substring(80) : "";
            } while (!line.isEmpty());
        }
        List<List<String>> pages = new ArrayList<>();
        for (int i = 0; i < Math.max(lines.size(), 1); i += 48) {
            pages.add(lines.subList(Math.min(i, lines.size()), Math.min(i + 48, lines.size())));
        }
        // objects: 1 catalog, 2 pages, 3 font, then a page and its content stream per page
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages.size(); p++) {
            kids.append(4 + 2 * p).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages.size(); p++) {
            StringBuilder stream = new StringBuilder("BT /F1 12 Tf 16 TL 50 790 Td\n");
            for (String line : pages.get(p)) {
                stream.append('(').append(escape(line)).append(") Tj T*\n");
            }
            stream.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * p) + " 0 R >>");
            objects.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(out, table.toString());
        return out.toByteArray();
    }

    private static String escape(String line) {
        StringBuilder s = new StringBuilder();
        for (char c : line.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') {
                s.append('\\').append(c);
            } else {
                s.append(c >= 32 && c < 256 ? c : '?');
            }
        }
        return s.toString();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
