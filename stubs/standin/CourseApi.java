// The API stand-in's endpoints for one area of the app: Course files and downloads.
// A course's files and folders ("course_files") are listed per level or all at once; a file's token is
// its path among the served files, handed out only when the file is free, the course is free or the
// caller bought the course, its section or its training ("purchases"; the payment stand-in answers
// unpaid, so nothing becomes bought in a run). Views reported by setPercentFile go to "file_views".
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CourseApi {
    private CourseApi() {
    }

    static void register(ApiStandIn api) {
        Store store = api.store;
        api.on("get_files", req -> files(store, req, req.get("id_course"), req.getInt("parent_id", 0)));
        api.on("get_allfile", req -> files(store, req, req.get("product_uuid"), null));
        api.on("setPercentFile", req -> {
            JsonObject user = store.userByToken(req.get("api_token"));
            if (user == null || !user.get("uuid").getAsString().equals(req.get("uuid"))) return new ApiStandIn.Reply(401, null);
            JsonObject file = store.find("course_files", "id", req.get("file_uuid"));
            if (file == null || file.get("type").getAsInt() == 0) return new ApiStandIn.Reply(404, null);
            if (token(store, user, file) == null) return new ApiStandIn.Reply(403, null);
            synchronized (store) {
                JsonObject view = null;
                for (JsonElement e : store.list("file_views")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("user_uuid").getAsString().equals(req.get("uuid")) && o.get("file_id").getAsString().equals(req.get("file_uuid"))) view = o;
                }
                if (view == null) {
                    view = new JsonObject();
                    view.addProperty("user_uuid", req.get("uuid"));
                    view.addProperty("file_id", req.get("file_uuid"));
                    store.list("file_views").add(view);
                }
                view.addProperty("percent", req.getInt("percent", 0));
            }
            return ApiStandIn.Reply.ok(new JsonObject());
        });
    }

    /** One level of a course (parentId), or every file of it (parentId null). A guest (no token) sees it as unbought. */
    private static ApiStandIn.Reply files(Store store, ApiStandIn.Req req, String courseUuid, Integer parentId) {
        JsonObject user = store.userByToken(req.get("api_token"));
        if (!req.get("api_token").isEmpty() && (user == null || !user.get("uuid").getAsString().equals(req.get("uuid")))) {
            return new ApiStandIn.Reply(401, null);
        }
        JsonObject course = store.find("products", "uuid", courseUuid);
        if (course == null || !course.get("kind").getAsString().equals("course")) return new ApiStandIn.Reply(404, null);
        JsonObject training = store.find("products", "uuid", course.get("training_uuid").getAsString());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("uuid", courseUuid);
        reply.put("title", course.get("title").getAsString());
        reply.put("image", course.get("image_path").getAsString());
        reply.put("price", bought(store, user, course) ? "-2" : price(store, course));
        reply.put("introduce_status", course.get("introduce_status").getAsInt());
        reply.put("introduce_count", course.get("introduce_count").getAsInt());
        reply.put("train_uuid", training.get("uuid").getAsString());
        reply.put("train_title", training.get("title").getAsString());
        reply.put("train_image", training.get("image_path").getAsString());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : store.list("course_files")) {
            JsonObject f = e.getAsJsonObject();
            if (!f.get("course_uuid").getAsString().equals(courseUuid)) continue;
            int type = f.get("type").getAsInt();
            if (parentId == null ? type == 0 : f.get("parent_id").getAsInt() != parentId) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", f.get("id").getAsString());
            item.put("name", f.get("name").getAsString());
            item.put("type", type);
            item.put("is_free", f.get("is_free").getAsInt());
            if (type != 0) {
                String token = token(store, user, f);
                byte[] bytes = store.file(f.get("path").getAsString());
                item.put("time", f.get("time").getAsString());
                item.put("size", String.valueOf(bytes == null ? 0 : bytes.length));
                item.put("img", f.get("img").getAsString());
                item.put("token", token);
            }
            list.add(item);
        }
        reply.put("files", list);
        return ApiStandIn.Reply.ok(reply);
    }

    /** A course's price is its section's: "0" free, otherwise the amount. */
    private static String price(Store store, JsonObject course) {
        JsonObject section = store.find("products", "uuid", course.get("parent_uuid").getAsString());
        return section == null ? "0" : section.get("price").getAsString();
    }

    private static boolean bought(Store store, JsonObject user, JsonObject course) {
        if (user == null) return false;
        String who = user.get("uuid").getAsString();
        synchronized (store) {
            for (JsonElement e : store.list("purchases")) {
                JsonObject p = e.getAsJsonObject();
                String what = p.get("product_uuid").getAsString();
                if (p.get("user_uuid").getAsString().equals(who) && (what.equals(course.get("uuid").getAsString())
                        || what.equals(course.get("parent_uuid").getAsString()) || what.equals(course.get("training_uuid").getAsString()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The path a file is served under, or null while it is locked. */
    private static String token(Store store, JsonObject user, JsonObject file) {
        JsonObject course = store.find("products", "uuid", file.get("course_uuid").getAsString());
        boolean open = file.get("is_free").getAsInt() == 1 || price(store, course).equals("0") || bought(store, user, course);
        return open ? file.get("path").getAsString() : null;
    }
}
