/*
 * Part of the stand-in backend (see StubServer): the endpoints of this part of the app.
 */
package backend;

final class ChildEndpoints {
    private ChildEndpoints() {
    }

    static void register(StubServer server) {
    }
}
