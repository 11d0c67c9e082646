// The API stand-in's endpoints for one area of the app: Tickets.
package standin;

final class TicketApi {
    private TicketApi() {
    }

    static void register(ApiStandIn api) {
    }
}
