// The API stand-in's endpoints for one area of the app: Questions and teachers.
// Store: "questions" (titles with their messages, each message with its answer), "discuss_plans" (the
// question plans; price "0" is the free one), "discuss_reason" (why to buy); a user's plan runs until
// "discuss_until" (ms).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class QuestionApi {
    private static final int PER_PAGE = 10;
    // The key and IV Adapter_Teacher reads answer files with.
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "0000000000000000".getBytes(StandardCharsets.UTF_8);

    private QuestionApi() {
    }

    static void register(ApiStandIn api) {
        Store store = api.store;

        // Question titles: the caller's own (all=0), or every one for the one who answers (all=1).
        api.on("get_questions", req -> {
            JsonObject user = store.userByToken(req.get("api_token"));
            if (user == null) return new ApiStandIn.Reply(401, null);
            boolean all = req.getInt("all", 0) == 1;
            if (all && !supporter(user)) return new ApiStandIn.Reply(403, null);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : newestFirst(store)) {
                if (!all && !q.get("user").getAsString().equals(uuid(user))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("uuid", q.get("uuid").getAsString());
                row.addProperty("title", q.get("title").getAsString());
                row.add("user", person(store, q.get("user").getAsString()));
                rows.add(row);
            }
            return ApiStandIn.Reply.ok(page(rows, req.getInt("page", 1), "per_page"));
        });

        // The messages of one title, each with its answer (answer files as plain paths).
        api.on("get_question", req -> {
            JsonObject user = store.userByToken(req.get("api_token"));
            if (user == null) return new ApiStandIn.Reply(401, null);
            JsonObject q = store.find("questions", "uuid", req.get("messageTitle_uuid"));
            if (q == null) return new ApiStandIn.Reply(404, null);
            if (!supporter(user) && !q.get("user").getAsString().equals(uuid(user))) return new ApiStandIn.Reply(403, null);
            List<JsonObject> rows = new ArrayList<>();
            int open = 0;
            for (JsonElement e : q.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("uuid", m.get("uuid").getAsString());
                row.addProperty("description", m.get("description").getAsString());
                row.addProperty("public_msg", m.get("public_msg").getAsInt());
                row.add("user", person(store, m.get("user").getAsString()));
                row.add("answer", answer(store, m, false));
                if (!m.has("answer") || m.get("answer").isJsonNull()) open++;
                rows.add(row);
            }
            JsonObject reply = page(rows, req.getInt("page", 1), "perPage");
            JsonObject message = new JsonObject();
            message.addProperty("count_discuss", open);
            reply.add("message", message);
            return ApiStandIn.Reply.ok(reply);
        });

        // Publish (1) or withdraw (0) a question and its answer on the channel.
        api.on("check_canal", req -> {
            JsonObject user = store.userByToken(req.get("api_token"));
            if (user == null) return new ApiStandIn.Reply(401, null);
            JsonObject m = message(store, req.get("messageTitle_uuid"), req.get("message_uuid"));
            if (!supporter(user) || m == null || !m.has("answer") || m.get("answer").isJsonNull()
                    || !m.getAsJsonObject("answer").get("uuid").getAsString().equals(req.get("answer_uuid"))) {
                return ApiStandIn.Reply.ok(status(false, "این پاسخ قابل انتشار نیست"));
            }
            m.addProperty("public_msg", req.getInt("public_msg", 0) == 1 ? 1 : 0);
            return ApiStandIn.Reply.ok(status(true, ""));
        });

        api.on("answer_question", req -> {
            JsonObject user = store.userByToken(req.get("api_token"));
            if (user == null) return new ApiStandIn.Reply(401, null);
            JsonObject m = message(store, req.get("messageTitle_uuid"), req.get("message_uuid"));
            if (!supporter(user)) return ApiStandIn.Reply.ok(status(false, "فقط پاسخ‌دهنده می‌تواند پاسخ دهد"));
            if (m == null) return ApiStandIn.Reply.ok(status(false, "سوال پیدا نشد"));
            if (m.has("answer") && !m.get("answer").isJsonNull()) return ApiStandIn.Reply.ok(status(false, "این سوال قبلا پاسخ داده شده است"));
            if (req.get("description").trim().isEmpty()) return ApiStandIn.Reply.ok(status(false, "متن پاسخ خالی است"));
            JsonObject a = new JsonObject();
            a.addProperty("uuid", store.newUuid());
            a.addProperty("description", req.get("description"));
            a.addProperty("admin", uuid(user));
            a.add("file", JsonNull.INSTANCE);
            m.add("answer", a);
            return ApiStandIn.Reply.ok(status(true, ""));
        });

        // A question's text by its asker or the one who answers; an answer's text by the one who answers.
        api.on("edit_message", req -> {
            JsonObject user = store.userByToken(req.get("api_token"));
            if (user == null) return new ApiStandIn.Reply(401, null);
            String id = req.get("message_uuid");
            for (JsonElement qe : store.list("questions")) {
                for (JsonElement e : qe.getAsJsonObject().getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    JsonObject a = m.has("answer") && !m.get("answer").isJsonNull() ? m.getAsJsonObject("answer") : null;
                    JsonObject target = m.get("uuid").getAsString().equals(id) ? m
                            : a != null && a.get("uuid").getAsString().equals(id) ? a : null;
                    if (target == null) continue;
                    boolean may = supporter(user) || (target == m && m.get("user").getAsString().equals(uuid(user)));
                    if (!may) return ApiStandIn.Reply.ok(status(false, "اجازه ویرایش این متن را ندارید"));
                    if (req.get("description").trim().isEmpty()) return ApiStandIn.Reply.ok(status(false, "متن خالی است"));
                    target.addProperty("description", req.get("description"));
                    return ApiStandIn.Reply.ok(status(true, ""));
                }
            }
            return ApiStandIn.Reply.ok(status(false, "پیام پیدا نشد"));
        });

        // Teacher Q&A: the questions published on the channel and the caller's own; answer files encrypted.
        api.on("get_teacher_discuss", req -> {
            JsonObject user = store.userByToken(req.get("api_token"));
            if (user == null) return new ApiStandIn.Reply(401, null);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : newestFirst(store)) {
                JsonObject first = q.getAsJsonArray("messages").get(0).getAsJsonObject();
                boolean published = false;
                for (JsonElement e : q.getAsJsonArray("messages")) published |= e.getAsJsonObject().get("public_msg").getAsInt() == 1;
                if (!published && !q.get("user").getAsString().equals(uuid(user))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("uuid", q.get("uuid").getAsString());
                row.addProperty("title", q.get("title").getAsString());
                row.addProperty("description", first.get("description").getAsString());
                row.add("user", person(store, q.get("user").getAsString()));
                row.add("answer", answer(store, first, true));
                rows.add(row);
            }
            JsonObject reply = page(rows, req.getInt("page", 1), "per_page");
            JsonObject button = new JsonObject();
            button.addProperty("status", !supporter(user));
            button.addProperty("message", supporter(user) ? "پاسخ‌دهنده سوال ثبت نمی‌کند" : "");
            reply.add("question_button", button);
            return ApiStandIn.Reply.ok(reply);
        });

        // May the caller ask now: a running plan and no question still waiting for its answer.
        api.on("check_discuss_teacher", req -> {
            JsonObject user = store.userByToken(req.get("api_token"));
            if (user == null) return new ApiStandIn.Reply(401, null);
            JsonObject reply = new JsonObject();
            if (!hasPlan(user)) {
                reply.addProperty("status", false);
                reply.addProperty("message_title_status", 1);
                reply.addProperty("message", "برای پرسش از استاد اشتراک تهیه کنید");
            } else if (waiting(store, user)) {
                reply.addProperty("status", false);
                reply.addProperty("message_title_status", 0);
                reply.addProperty("message", "سوال قبلی شما هنوز پاسخ داده نشده است");
            } else {
                reply.addProperty("status", true);
                reply.addProperty("message_title_status", 0);
                reply.addProperty("message", "");
            }
            return ApiStandIn.Reply.ok(reply);
        });

        api.on("message_create_teacher", req -> {
            JsonObject user = store.userByToken(req.get("api_token"));
            if (user == null) return new ApiStandIn.Reply(401, null);
            if (!hasPlan(user) || req.get("description").trim().length() < 3) return new ApiStandIn.Reply(403, null);
            JsonObject m = new JsonObject();
            m.addProperty("uuid", store.newUuid());
            m.addProperty("description", req.get("description"));
            m.addProperty("user", uuid(user));
            m.addProperty("public_msg", 0);
            m.add("answer", JsonNull.INSTANCE);
            // The file uploaded beforehand (upload_file) that the question names, if any.
            m.add("file", TicketApi.uploaded(store, user, req.get("file").trim()));
            JsonArray messages = new JsonArray();
            messages.add(m);
            JsonObject q = new JsonObject();
            q.addProperty("uuid", store.newUuid());
            // A question sent without a title is named by the start of its text.
            String title = req.get("title").trim();
            String text = req.get("description").trim();
            q.addProperty("title", title.isEmpty() ? text.substring(0, Math.min(40, text.length())) : title);
            q.addProperty("type", req.getInt("type", 0));
            q.addProperty("user", uuid(user));
            q.add("messages", messages);
            store.list("questions").add(q);
            return ApiStandIn.Reply.ok(status(true, "سوال شما ثبت شد"));
        });

        api.on("get_buyable_discuss", req -> {
            if (store.userByToken(req.get("api_token")) == null) return new ApiStandIn.Reply(401, null);
            JsonObject reply = new JsonObject();
            reply.add("reason_buy_message", store.data.get("discuss_reason"));
            reply.add("data", store.list("discuss_plans"));
            return ApiStandIn.Reply.ok(reply);
        });

        // The free plan, once per user (the app sends no plan id).
        api.on("active_free_discuss", req -> {
            JsonObject user = store.userByToken(req.get("api_token"));
            if (user == null) return new ApiStandIn.Reply(401, null);
            JsonObject free = store.find("discuss_plans", "description", "0");
            JsonObject reply = new JsonObject();
            boolean used = user.has("discuss_free_used") && user.get("discuss_free_used").getAsBoolean();
            reply.addProperty("status", free != null && !used);
            if (free != null && !used) {
                user.addProperty("discuss_free_used", true);
                user.addProperty("discuss_until", System.currentTimeMillis() + free.get("title").getAsLong() * 86400000L);
            }
            return ApiStandIn.Reply.ok(reply);
        });
    }

    private static String uuid(JsonObject user) {
        return user.get("uuid").getAsString();
    }

    private static boolean supporter(JsonObject user) {
        return user.has("is_supporter") && user.get("is_supporter").getAsInt() == 1;
    }

    private static boolean hasPlan(JsonObject user) {
        return user.has("discuss_until") && user.get("discuss_until").getAsLong() > System.currentTimeMillis();
    }

    private static boolean waiting(Store store, JsonObject user) {
        for (JsonElement qe : store.list("questions")) {
            JsonObject q = qe.getAsJsonObject();
            if (!q.get("user").getAsString().equals(uuid(user))) continue;
            for (JsonElement e : q.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.has("answer") || m.get("answer").isJsonNull()) return true;
            }
        }
        return false;
    }

    private static List<JsonObject> newestFirst(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("questions")) out.add(0, e.getAsJsonObject());
        return out;
    }

    private static JsonObject message(Store store, String titleUuid, String messageUuid) {
        JsonObject q = store.find("questions", "uuid", titleUuid);
        if (q == null) return null;
        for (JsonElement e : q.getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("uuid").getAsString().equals(messageUuid)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject person(Store store, String userUuid) {
        JsonObject u = store.find("users", "uuid", userUuid);
        JsonObject p = new JsonObject();
        p.addProperty("full_name", u == null ? "" : u.get("name").getAsString() + " " + u.get("family").getAsString());
        p.add("image", JsonNull.INSTANCE);
        return p;
    }

    /** A message's answer as the app reads it: always an object, its uuid null while unanswered. */
    private static JsonObject answer(Store store, JsonObject m, boolean encrypt) throws Exception {
        JsonObject out = new JsonObject();
        JsonObject file = new JsonObject();
        file.add("path", JsonNull.INSTANCE);
        file.addProperty("type", 0);
        out.add("file", file);
        if (!m.has("answer") || m.get("answer").isJsonNull()) {
            out.add("uuid", JsonNull.INSTANCE);
            return out;
        }
        JsonObject a = m.getAsJsonObject("answer");
        out.addProperty("uuid", a.get("uuid").getAsString());
        out.addProperty("description", a.get("description").getAsString());
        out.add("admin", person(store, a.get("admin").getAsString()));
        if (a.has("file") && !a.get("file").isJsonNull()) {
            String path = a.getAsJsonObject("file").get("path").getAsString();
            file.addProperty("path", encrypt ? encrypt(path) : path);
            file.addProperty("type", a.getAsJsonObject("file").get("type").getAsInt());
        }
        return out;
    }

    private static String encrypt(String path) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return Base64.getEncoder().encodeToString(cipher.doFinal(path.getBytes(StandardCharsets.UTF_8)));
    }

    private static JsonObject page(List<JsonObject> rows, int page, String perPageKey) {
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, (page - 1) * PER_PAGE); i < Math.min(rows.size(), page * PER_PAGE); i++) data.add(rows.get(i));
        JsonObject meta = new JsonObject();
        meta.addProperty(perPageKey, PER_PAGE);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        reply.add("meta", meta);
        return reply;
    }

    private static JsonObject status(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        o.addProperty("message", message);
        return o;
    }
}
