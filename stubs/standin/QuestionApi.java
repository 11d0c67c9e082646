// The API stand-in's endpoints for one area of the app: Questions and teachers.
package standin;

final class QuestionApi {
    private QuestionApi() {
    }

    static void register(ApiStandIn api) {
    }
}
