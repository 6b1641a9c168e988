/*
 * Part of the stand-in backend (see StubServer): the endpoints of this part of the app.
 */
package backend;

final class NotificationEndpoints {
    private NotificationEndpoints() {
    }

    static void register(StubServer server) {
    }
}
