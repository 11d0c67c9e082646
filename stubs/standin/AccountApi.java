// The API stand-in's endpoints for one area of the app: Account.
package standin;

final class AccountApi {
    private AccountApi() {
    }

    static void register(ApiStandIn api) {
    }
}
