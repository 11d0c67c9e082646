// The API stand-in's endpoints for one area of the app: Home and trainings.
package standin;

final class HomeApi {
    private HomeApi() {
    }

    static void register(ApiStandIn api) {
    }
}
