/*
 * Part of the stand-in backend (see StubServer): the endpoints of this part of the app.
 */
package backend;

final class GiftsEndpoints {
    private GiftsEndpoints() {
    }

    static void register(StubServer server) {
    }
}
