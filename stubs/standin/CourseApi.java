// The API stand-in's endpoints for one area of the app: Course files and downloads.
package standin;

final class CourseApi {
    private CourseApi() {
    }

    static void register(ApiStandIn api) {
    }
}
