/*
 * Part of the stand-in backend (see StubServer): the endpoints of the child's pages. My life
 * (getMyLife: api/mylife?globalId&language), learning (getChildLearning: api/learning?view=child_learning
 * &country&language) and the project (getProject: api/project?IcpId&language). Seed data:
 * seed/child.json, data.child.mylife by BeneficiaryGlobalId and data.child.learning by country, each
 * by language (English when there is none in the asked one), and data.child.projects by ICP id.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class ChildEndpoints {
    private ChildEndpoints() {
    }

    static void register(StubServer server) {
        server.route("api/mylife", r -> server.authorised(r, () -> myLife(server, r)));
        server.route("api/learning", r -> server.authorised(r, () -> learning(server, r)));
        server.route("api/project", r -> server.authorised(r, () -> project(server, r)));
    }

    private static JsonObject child(StubServer server, String key) {
        return server.data.getAsJsonObject("child").getAsJsonObject(key);
    }

    private static String param(StubServer.Request r, String name) {
        String value = r.param(name);
        return value == null ? "" : value.trim();
    }

    /** The entry of one language, or the English one */
    private static JsonElement inLanguage(JsonObject byLanguage, String language) {
        return byLanguage.has(language) ? byLanguage.get(language) : byLanguage.get("en");
    }

    /** getMyLife: the bio of a sponsored child (by its BeneficiaryGlobalId) */
    private static Object myLife(StubServer server, StubServer.Request r) {
        String globalId = param(r, "globalId");
        boolean sponsored = false;
        for (JsonElement e : server.data.getAsJsonArray("children")) {
            JsonElement id = e.getAsJsonObject().get("BeneficiaryGlobalId");
            sponsored |= id != null && globalId.equals(id.getAsString());
        }
        JsonObject bios = child(server, "mylife");
        if (!sponsored || !bios.has(globalId)) {
            return StubServer.Reply.error(404, "unknown child " + globalId);
        }
        JsonObject o = new JsonObject();
        o.add("ChildBioServiceResult", inLanguage(bios.getAsJsonObject(globalId), param(r, "language")).deepCopy());
        return o;
    }

    /** getChildLearning: a project day in the child's country, as a one-element list */
    private static Object learning(StubServer server, StubServer.Request r) {
        if (!"child_learning".equals(param(r, "view"))) {
            return StubServer.Reply.error(400, "unknown view");
        }
        String country = param(r, "country");
        JsonObject learning = child(server, "learning");
        if (!learning.has(country)) {
            return StubServer.Reply.error(404, "no learning for " + country);
        }
        JsonArray list = new JsonArray();
        list.add(inLanguage(learning.getAsJsonObject(country), param(r, "language")).deepCopy());
        return list;
    }

    /** getProject: the child development centre (ICP) of an ICP id */
    private static Object project(StubServer server, StubServer.Request r) {
        String icpId = param(r, "IcpId");
        JsonObject projects = child(server, "projects");
        if (!projects.has(icpId)) {
            return StubServer.Reply.error(404, "unknown project " + icpId);
        }
        JsonArray list = new JsonArray();
        list.add(projects.get(icpId).deepCopy());
        JsonObject result = new JsonObject();
        result.add("Error", JsonNull.INSTANCE);
        result.add("ICPResponseList", list);
        JsonObject o = new JsonObject();
        o.add("ProjectServiceResult", result);
        return o;
    }
}
