// The API stand-in's endpoints for one area of the app: Discussion and access.
package standin;

final class DiscussApi {
    private DiscussApi() {
    }

    static void register(ApiStandIn api) {
    }
}
