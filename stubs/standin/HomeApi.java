// The API stand-in's endpoints for one area of the app: Home and trainings.
// Data (seed.json): home_settings, sliders, products (trainings, their sections and courses, by kind), purchases
// (user_uuid, product_uuid: a section or its training), progress (user_uuid, training_uuid, done course uuids),
// devices, free_products (a tree by parent; leaves carry type and path), free_sliders, rates. Users may carry
// blocked (1) and avatar.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

final class HomeApi {
    /** Tehran's offset from UTC, which the rates screen adds to the device clock. */
    private static final int TEHRAN_OFFSET = 12600;
    /** The rates are renewed every 20 minutes. */
    private static final int RATES_PERIOD = 1200;
    private static final int PAGE_SIZE = 10;

    private HomeApi() {
    }

    static void register(ApiStandIn api) {
        Store store = api.store;
        long[] ratesUpdated = {System.currentTimeMillis() / 1000};

        api.on("getDataHome", req -> {
            ApiStandIn.Reply refused = session(store, req);
            if (refused != null) return refused;
            JsonObject user = store.userByToken(req.get("api_token"));
            JsonObject settings = store.data.getAsJsonObject("home_settings").deepCopy();
            settings.addProperty("download_link", api.apiUrl());
            settings.addProperty("update_status", Integer.parseInt(settings.get("version_app").getAsString()) > req.getInt("version_code", 0) ? 1 : 0);
            JsonObject body = new JsonObject();
            JsonArray categories = new JsonArray();
            for (JsonElement e : products(store, "training", "kind", "training")) categories.add(summary(e.getAsJsonObject()));
            body.add("categories", categories);
            JsonObject u = new JsonObject();
            u.addProperty("name", user == null ? "" : str(user, "name"));
            u.addProperty("family", user == null ? "" : str(user, "family"));
            u.addProperty("avatar", user == null ? "" : str(user, "avatar"));
            u.addProperty("is_supporter", user == null ? 0 : user.get("is_supporter").getAsInt());
            u.addProperty("reagentCode", user == null ? "" : str(user, "reagent_code"));
            u.addProperty("wallet", user == null ? "0" : user.get("wallet").getAsString());
            body.add("user", u);
            body.add("settings", settings);
            body.addProperty("message_count", user == null ? 0 : unseen(store, "messages", user));
            body.addProperty("unread_ticket_count", user == null ? 0 : unseen(store, "tickets", user));
            body.add("sliders", store.list("sliders"));
            return ApiStandIn.Reply.ok(body);
        });

        api.on("getDataProductProgress", req -> {
            ApiStandIn.Reply refused = session(store, req);
            if (refused != null) return refused;
            JsonObject user = store.userByToken(req.get("api_token"));
            JsonObject mine = user == null ? null : store.find("progress", "user_uuid", str(user, "uuid"));
            JsonObject training = mine == null ? products(store, "training", "kind", "training").get(0).getAsJsonObject()
                    : store.find("products", "uuid", mine.get("training_uuid").getAsString());
            int total = products(store, "course", "training_uuid", str(training, "uuid")).size();
            int complete = 0, learning = 0;
            for (JsonElement e : store.list("progress")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.get("training_uuid").getAsString().equals(str(training, "uuid"))) continue;
                if (p.getAsJsonArray("done").size() >= total) complete++;
                else learning++;
            }
            int done = mine == null ? 0 : mine.getAsJsonArray("done").size();
            JsonObject data = new JsonObject();
            data.addProperty("uuid", str(training, "uuid"));
            data.addProperty("remaining", (total - done) + " هفته");
            data.addProperty("completeProgress", done * 100 / total);
            data.addProperty("userCompleteCount", complete);
            data.addProperty("userInProgressCount", learning);
            data.addProperty("teacherAvatar", str(training, "teacher_avatar"));
            JsonObject body = new JsonObject();
            body.add("data", data);
            return ApiStandIn.Reply.ok(body);
        });

        api.on("getFreeProduct", req -> {
            if (unknownToken(store, req)) return new ApiStandIn.Reply(401, null);
            JsonObject body = new JsonObject();
            body.add("data", page(children(store, ""), req.getInt("page", 1)));
            return ApiStandIn.Reply.ok(body);
        });

        api.on("Send_PushToken", req -> {
            JsonObject user = store.userByToken(req.get("api_token"));
            if (user == null) return new ApiStandIn.Reply(401, null);
            user.addProperty("push_token", req.get("push_token"));
            JsonObject device = device(store, user, req.get("device_id"));
            if (device != null) device.addProperty("push_token", req.get("push_token"));
            JsonObject body = new JsonObject();
            body.addProperty("status", true);
            return ApiStandIn.Reply.ok(body);
        });

        api.on("getAllTrain", req -> {
            if (unknownToken(store, req)) return new ApiStandIn.Reply(401, null);
            JsonArray data = new JsonArray();
            for (JsonElement e : products(store, "training", "kind", "training")) data.add(summary(e.getAsJsonObject()));
            JsonObject body = new JsonObject();
            body.add("data", data);
            return ApiStandIn.Reply.ok(body);
        });

        api.on("getTrainSingle", req -> {
            if (unknownToken(store, req)) return new ApiStandIn.Reply(401, null);
            JsonObject training = store.find("products", "uuid", req.get("product_uuid"));
            if (training == null || !str(training, "kind").equals("training")) return new ApiStandIn.Reply(404, null);
            JsonObject user = store.userByToken(req.get("api_token"));
            JsonObject data = summary(training);
            data.addProperty("description", str(training, "description"));
            JsonArray sections = new JsonArray();
            for (JsonElement e : products(store, "section", "training_uuid", str(training, "uuid"))) {
                JsonObject section = new JsonObject();
                for (String field : new String[]{"uuid", "title", "price"}) section.addProperty(field, str(e.getAsJsonObject(), field));
                section.add("discount_price", e.getAsJsonObject().get("discount_price"));
                if (user != null && bought(store, user, section, training)) section.addProperty("price", "-2");
                JsonArray courses = new JsonArray();
                for (JsonElement c : products(store, "course", "parent_uuid", str(section, "uuid"))) {
                    JsonObject course = summary(c.getAsJsonObject());
                    course.add("audio_course", c.getAsJsonObject().get("audio_course"));
                    courses.add(course);
                }
                section.add("course", courses);
                sections.add(section);
            }
            data.add("course", sections);
            JsonObject body = new JsonObject();
            body.add("data", data);
            return ApiStandIn.Reply.ok(body);
        });

        api.on("getMoreFreeCourse", req -> {
            if (unknownToken(store, req)) return new ApiStandIn.Reply(401, null);
            JsonArray data = new JsonArray();
            for (JsonElement e : children(store, "")) {
                JsonObject course = new JsonObject();
                course.addProperty("uuid", str(e.getAsJsonObject(), "uuid"));
                course.addProperty("title", str(e.getAsJsonObject(), "title"));
                data.add(course);
            }
            JsonObject body = new JsonObject();
            body.add("data", data);
            body.add("slider", store.list("free_sliders"));
            return ApiStandIn.Reply.ok(body);
        });

        api.on("getFreeFiles", req -> {
            if (unknownToken(store, req)) return new ApiStandIn.Reply(401, null);
            if (store.find("free_products", "uuid", req.get("product_uuid")) == null) return new ApiStandIn.Reply(404, null);
            JsonObject body = new JsonObject();
            body.add("list", page(children(store, req.get("product_uuid")), req.getInt("page", 1)));
            return ApiStandIn.Reply.ok(body);
        });

        api.on("getRerouting", req -> {
            if (unknownToken(store, req)) return new ApiStandIn.Reply(401, null);
            long now = System.currentTimeMillis() / 1000;
            synchronized (ratesUpdated) {
                while (now - ratesUpdated[0] >= RATES_PERIOD) ratesUpdated[0] += RATES_PERIOD;
            }
            JsonObject rates = store.data.getAsJsonObject("rates");
            JsonObject data = new JsonObject();
            data.addProperty("text", str(rates, "text"));
            data.add("list", withPercents(rates.getAsJsonArray("list"), true));
            data.add("coins", withPercents(rates.getAsJsonArray("coins"), true));
            data.add("coins_down_list", withPercents(rates.getAsJsonArray("coins"), false));
            data.addProperty("current_time", ZonedDateTime.now(ZoneId.of("Asia/Tehran")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            JsonObject body = new JsonObject();
            body.addProperty("status", true);
            // A stamp the store keeps (rates.updated_at) is one the rates were not renewed after.
            body.addProperty("updated_at", rates.has("updated_at") ? rates.get("updated_at").getAsLong() : ratesUpdated[0] + TEHRAN_OFFSET);
            body.add("data", data);
            return ApiStandIn.Reply.ok(body);
        });
    }

    /**
     * The session checks of the home calls: a token that no user holds any more is 203, a blocked user
     * 401, and a device beyond the user's allowed number 409. The caller's device is recorded. Guests pass.
     */
    private static ApiStandIn.Reply session(Store store, ApiStandIn.Req req) {
        if (req.get("api_token").isEmpty()) return null;
        JsonObject user = store.userByToken(req.get("api_token"));
        if (user == null) {
            // A 2xx reply needs a body for the app to read its code.
            JsonObject body = new JsonObject();
            body.addProperty("message", "نشست شما پایان یافته است");
            return new ApiStandIn.Reply(203, body);
        }
        if (user.has("blocked") && user.get("blocked").getAsInt() == 1) return new ApiStandIn.Reply(401, null);
        if (device(store, user, req.get("device_id")) == null) {
            int count = 0;
            for (JsonElement e : store.list("devices")) {
                if (str(e.getAsJsonObject(), "user_uuid").equals(str(user, "uuid"))) count++;
            }
            if (count >= store.data.getAsJsonObject("home_settings").get("limited_device").getAsInt()) {
                return new ApiStandIn.Reply(409, null);
            }
            JsonObject device = new JsonObject();
            device.addProperty("user_uuid", str(user, "uuid"));
            device.addProperty("device_id", req.get("device_id"));
            store.list("devices").add(device);
        }
        JsonObject device = device(store, user, req.get("device_id"));
        for (String field : new String[]{"device_name", "os_version", "push_token", "version_code"}) {
            device.addProperty(field, req.get(field));
        }
        return null;
    }

    private static boolean unknownToken(Store store, ApiStandIn.Req req) {
        return !req.get("api_token").isEmpty() && store.userByToken(req.get("api_token")) == null;
    }

    private static JsonObject device(Store store, JsonObject user, String deviceId) {
        for (JsonElement e : store.list("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "user_uuid").equals(str(user, "uuid")) && str(d, "device_id").equals(deviceId)) return d;
        }
        return null;
    }

    /** Items of a list addressed to the user (user_uuid) that the user has not seen (seen 0 or false). */
    private static int unseen(Store store, String list, JsonObject user) {
        int count = 0;
        for (JsonElement e : store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            JsonElement seen = o.get("seen");
            boolean isSeen = seen != null && !seen.isJsonNull() && (seen.getAsJsonPrimitive().isBoolean() ? seen.getAsBoolean() : seen.getAsInt() != 0);
            if (str(o, "user_uuid").equals(str(user, "uuid")) && !isSeen) count++;
        }
        return count;
    }

    /** Whether the user bought the section or its whole training. */
    private static boolean bought(Store store, JsonObject user, JsonObject section, JsonObject training) {
        for (JsonElement e : store.list("purchases")) {
            JsonObject p = e.getAsJsonObject();
            String what = str(p, "product_uuid");
            if (str(p, "user_uuid").equals(str(user, "uuid")) && (what.equals(str(section, "uuid")) || what.equals(str(training, "uuid")))) return true;
        }
        return false;
    }

    /** The products of one kind whose field has the value. */
    private static JsonArray products(Store store, String kind, String field, String value) {
        JsonArray items = new JsonArray();
        for (JsonElement e : store.list("products")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "kind").equals(kind) && str(o, field).equals(value)) items.add(o);
        }
        return items;
    }

    private static JsonObject summary(JsonObject product) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", str(product, "uuid"));
        o.addProperty("title", str(product, "title"));
        o.addProperty("image_path", str(product, "image_path"));
        return o;
    }

    private static JsonArray children(Store store, String parent) {
        JsonArray items = new JsonArray();
        for (JsonElement e : store.list("free_products")) {
            if (str(e.getAsJsonObject(), "parent").equals(parent)) items.add(e);
        }
        return items;
    }

    private static JsonArray page(JsonArray items, int page) {
        JsonArray cut = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < items.size() && i < page * PAGE_SIZE; i++) cut.add(items.get(i));
        return cut;
    }

    /** Rate rows with the change since the previous rate in percent (two decimals); slugs only where asked. */
    private static JsonArray withPercents(JsonArray rows, boolean slugs) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            BigDecimal value = new BigDecimal(str(r, "value").replace(",", ""));
            BigDecimal previous = new BigDecimal(str(r, "previous").replace(",", ""));
            JsonObject o = new JsonObject();
            o.addProperty("title", str(r, "title"));
            if (slugs) o.addProperty("slug", str(r, "slug"));
            o.addProperty("value", str(r, "value"));
            o.addProperty("percent_difference", value.subtract(previous).multiply(BigDecimal.valueOf(100))
                    .divide(previous, 2, RoundingMode.HALF_UP).toPlainString());
            out.add(o);
        }
        return out;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
