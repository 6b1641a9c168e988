/*
 * Part of the stand-in backend (see StubServer): the endpoints of this part of the app.
 */
package backend;

final class HubEndpoints {
    private HubEndpoints() {
    }

    static void register(StubServer server) {
    }
}
