// The API stand-in's endpoints for one area of the app: Wallet, earnings and messages.
package standin;

final class WalletApi {
    private WalletApi() {
    }

    static void register(ApiStandIn api) {
    }
}
