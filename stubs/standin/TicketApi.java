// The API stand-in's endpoints for one area of the app: Tickets (FAQ, categories, tickets and their messages, uploads).
// Board posts are written to the store list "discuss_posts", and replies and comments to "discuss_replies", in the fields DiscussApi lists them by.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.ApiStandIn.Reply;
import standin.ApiStandIn.Req;

final class TicketApi {
    static final int PER_PAGE = 10;
    /** The key and IV the app's message adapters decrypt file links with. */
    private static final byte[] KEY = "AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "0000000000000000".getBytes(StandardCharsets.UTF_8);
    private static final String[] TYPES = {"image", "video", "voice"};
    private static final String[] EXTENSIONS = {"jpg", "mp4", "m4a"};

    private TicketApi() {
    }

    static void register(ApiStandIn api) {
        Store store = api.store;
        api.on("get_question_tiket", req -> withUser(store, req, user ->
                Reply.ok(page(store.list("faq"), o -> true, req.getInt("page", 1), TicketApi::faqRow))));
        api.on("search_tiket", req -> withUser(store, req, user -> {
            String[] words = req.get("value").trim().toLowerCase(Locale.ROOT).split("\\s+");
            return Reply.ok(page(store.list("faq"), o -> {
                String text = (str(o, "title") + " " + str(o, "description")).toLowerCase(Locale.ROOT);
                for (String w : words) if (!text.contains(w)) return false;
                return true;
            }, req.getInt("page", 1), TicketApi::faqRow));
        }));
        api.on("get_frequentlyQuestion", req -> withUser(store, req, user -> {
            JsonObject faq = store.find("faq", "uuid", req.get("tiket_uuid"));
            if (faq == null) return new Reply(404, null);
            JsonObject body = new JsonObject();
            body.add("obj_data", faq.deepCopy());
            return Reply.ok(body);
        }));
        api.on("get_category", req -> withUser(store, req, user -> {
            JsonObject body = new JsonObject();
            body.add("data", store.list("ticket_categories").deepCopy());
            return Reply.ok(body);
        }));
        api.on("get_message_list", req -> withUser(store, req, user -> messageList(store, user, req.getInt("page", 1))));
        api.on("get_single_tiket", req -> withUser(store, req, user -> thread(store, user, req.get("message_uuid"))));
        api.on("upload_file", req -> withUser(store, req, user -> {
            int type = typeOf(req.get("type"));
            byte[] bytes = req.files.get("file");
            if (type < 0 || bytes == null || bytes.length == 0) return new Reply(406, status(false, "فایل نامعتبر است"));
            JsonObject upload = new JsonObject();
            upload.addProperty("file_uuid", store.newUuid());
            upload.addProperty("user_uuid", str(user, "uuid"));
            upload.add("file", storeFile(store, bytes, type));
            store.list("uploads").add(upload);
            JsonObject body = new JsonObject();
            body.addProperty("file_uuid", str(upload, "file_uuid"));
            return Reply.ok(body);
        }));
        api.on("create_messageTitle_text", req -> withUser(store, req, user -> createTitle(store, user, req, JsonNull.INSTANCE)));
        api.on("create_messageTitle_file", req -> withUser(store, req, user -> {
            int type = typeOf(req.get("type"));
            byte[] bytes = req.files.get("file");
            if (type < 0 || bytes == null || bytes.length == 0) return new Reply(406, status(false, "فایل نامعتبر است"));
            return createTitle(store, user, req, storeFile(store, bytes, type));
        }));
        api.on("create_message_comment", req -> withUser(store, req, user -> {
            JsonElement file = uploaded(store, user, req.get("file_uuid"));
            if (req.get("product_uuid").isEmpty() || (file.isJsonNull() && req.get("description").trim().length() < 3))
                return new Reply(406, status(false, "متن نظر کوتاه است"));
            // A comment is tied to what it comments on by product_uuid.
            store.list("discuss_replies").add(board(store, user, "product_uuid", req.get("product_uuid"), req.get("description"), file));
            return Reply.ok(status(true, "نظر شما ثبت شد"));
        }));
        api.on("create_message", req -> withUser(store, req, user -> {
            JsonElement file = uploaded(store, user, req.get("file_uuid"));
            if (file.isJsonNull() && req.get("description").trim().length() < 3)
                return new Reply(406, status(false, "متن پاسخ کوتاه است"));
            String parent = req.get("messageTitle_uuid");
            JsonObject ticket = store.find("tickets", "uuid", parent);
            if (ticket != null) {
                if (!canSee(user, ticket)) return new Reply(403, null);
                store.list("ticket_messages").add(message(store, user, parent, req.get("description"), file));
                // "seen": whether the owner has read the support's answers (the home screen counts the unseen).
                if (!str(ticket, "user_uuid").equals(str(user, "uuid"))) ticket.addProperty("seen", 0);
                return Reply.ok(status(true, "پاسخ شما ثبت شد"));
            }
            if (store.find("discuss_posts", "uuid", parent) == null) return new Reply(404, null);
            store.list("discuss_replies").add(board(store, user, "messageTitle_uuid", parent, req.get("description"), file));
            return Reply.ok(status(true, "پاسخ شما ثبت شد"));
        }));
    }

    interface UserEndpoint {
        Reply handle(JsonObject user) throws Exception;
    }

    /** 401 unless the api_token belongs to a user. */
    private static Reply withUser(Store store, Req req, UserEndpoint endpoint) throws Exception {
        JsonObject user = store.userByToken(req.get("api_token"));
        return user == null ? new Reply(401, null) : endpoint.handle(user);
    }

    /** A ticket (type_message 0, under a category) or a board post (type_message 2, under a product), with its first message. */
    private static Reply createTitle(Store store, JsonObject user, Req req, JsonElement file) {
        String parent = req.get("parent_uuid");
        String title = req.get("title").trim();
        String description = req.get("description");
        if (file.isJsonNull() && description.trim().length() < 3) return new Reply(406, status(false, "متن کوتاه است"));
        if (req.getInt("type_message", -1) == 0) {
            if (store.find("ticket_categories", "uuid", parent) == null || title.length() < 3)
                return new Reply(406, status(false, "موضوع یا دسته بندی نامعتبر است"));
            JsonObject ticket = new JsonObject();
            ticket.addProperty("uuid", store.newUuid());
            ticket.addProperty("user_uuid", str(user, "uuid"));
            ticket.addProperty("category_uuid", parent);
            ticket.addProperty("title", title);
            ticket.addProperty("created_at", now());
            ticket.addProperty("seen", 1);
            store.list("tickets").add(ticket);
            store.list("ticket_messages").add(message(store, user, str(ticket, "uuid"), description, file));
            return Reply.ok(status(true, "تیکت شما ثبت شد"));
        }
        if (req.getInt("type_message", -1) != 2 || parent.isEmpty()) return new Reply(406, status(false, "نوع پیام نامعتبر است"));
        JsonObject post = board(store, user, "product_uuid", parent, description, file);
        post.addProperty("title", title);
        post.addProperty("isPublic", req.getInt("is_public", 0));
        store.list("discuss_posts").add(post);
        return Reply.ok(status(true, "پرسش شما ثبت شد"));
    }

    /** A board post or reply, tied to its product or post by the given field. */
    private static JsonObject board(Store store, JsonObject user, String tie, String parent, String description, JsonElement file) {
        JsonObject item = new JsonObject();
        item.addProperty("uuid", store.newUuid());
        item.addProperty(tie, parent);
        item.addProperty("user", str(user, "uuid"));
        item.addProperty("description", description);
        item.add("file", file);
        item.addProperty("created_at", now().substring(0, 10).replace('-', '/'));
        return item;
    }

    private static JsonObject message(Store store, JsonObject user, String ticket, String description, JsonElement file) {
        JsonObject message = new JsonObject();
        message.addProperty("uuid", store.newUuid());
        message.addProperty("ticket_uuid", ticket);
        message.addProperty("user_uuid", str(user, "uuid"));
        message.addProperty("description", description);
        message.add("file", file);
        message.addProperty("created_at", now());
        message.addProperty("read", 0);
        return message;
    }

    /** A supporter sees every ticket, anyone else their own; message_count counts the other side's unread messages. */
    private static Reply messageList(Store store, JsonObject user, int page) {
        boolean supporter = user.get("is_supporter").getAsInt() == 1;
        List<JsonObject> tickets = new ArrayList<>();
        for (JsonElement e : store.list("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (supporter || str(t, "user_uuid").equals(str(user, "uuid"))) tickets.add(t);
        }
        tickets.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
        JsonArray rows = new JsonArray();
        int total = 0;
        for (JsonObject t : tickets) {
            JsonObject row = new JsonObject();
            row.addProperty("uuid", str(t, "uuid"));
            row.addProperty("title", str(t, "title"));
            row.addProperty("date", str(t, "created_at").substring(0, 10).replace('-', '/'));
            JsonObject category = store.find("ticket_categories", "uuid", str(t, "category_uuid"));
            row.addProperty("category", category == null ? null : str(category, "title"));
            int unread = 0;
            for (JsonObject m : messagesOf(store, t)) if (fromOtherSide(user, t, m) && m.get("read").getAsInt() == 0) unread++;
            row.addProperty("message_count", unread);
            total += unread;
            row.add("user", person(store.find("users", "uuid", str(t, "user_uuid"))));
            rows.add(row);
        }
        JsonObject body = page(rows, o -> true, page, o -> o);
        JsonObject admin = new JsonObject();
        JsonObject support = store.find("users", "is_supporter", "1");
        admin.addProperty("name", support == null ? null : fullName(support));
        admin.addProperty("image", support == null || !support.has("image") ? null : str(support, "image"));
        admin.addProperty("message_total", total);
        body.add("obj_admin", admin);
        return Reply.ok(body);
    }

    /** The messages of one ticket under a date row per day; reading them marks the other side's messages read. */
    private static Reply thread(Store store, JsonObject user, String uuid) throws Exception {
        JsonObject ticket = store.find("tickets", "uuid", uuid);
        if (ticket == null) return new Reply(404, null);
        if (!canSee(user, ticket)) return new Reply(403, null);
        JsonArray rows = new JsonArray();
        String day = "";
        for (JsonObject m : messagesOf(store, ticket)) {
            String date = str(m, "created_at").substring(0, 10).replace('-', '/');
            if (!date.equals(day)) {
                JsonObject row = new JsonObject();
                row.addProperty("type", 0);
                row.addProperty("date", date);
                rows.add(row);
                day = date;
            }
            JsonObject sender = store.find("users", "uuid", str(m, "user_uuid"));
            boolean fromOwner = str(m, "user_uuid").equals(str(ticket, "user_uuid"));
            JsonObject row = new JsonObject();
            row.addProperty("uuid", str(m, "uuid"));
            row.addProperty("type", 1);
            row.addProperty("time", str(m, "created_at").substring(11, 16));
            row.addProperty("description", str(m, "description"));
            // user is the ticket's owner; admin is the support who wrote the message, empty on the owner's.
            row.add("user", person(store.find("users", "uuid", str(ticket, "user_uuid"))));
            row.add("admin", person(fromOwner ? null : sender));
            JsonObject file = new JsonObject();
            JsonElement stored = m.get("file");
            file.addProperty("path", stored == null || stored.isJsonNull() ? null : encrypt(str(stored.getAsJsonObject(), "path")));
            file.addProperty("type", stored == null || stored.isJsonNull() ? 0 : stored.getAsJsonObject().get("type").getAsInt());
            row.add("file", file);
            rows.add(row);
            if (fromOtherSide(user, ticket, m)) m.addProperty("read", 1);
        }
        if (str(ticket, "user_uuid").equals(str(user, "uuid"))) ticket.addProperty("seen", 1);
        JsonObject body = new JsonObject();
        body.add("data", rows);
        return Reply.ok(body);
    }

    private static boolean canSee(JsonObject user, JsonObject ticket) {
        return user.get("is_supporter").getAsInt() == 1 || str(ticket, "user_uuid").equals(str(user, "uuid"));
    }

    /** The owner reads the support's messages; support reads the owner's. */
    private static boolean fromOtherSide(JsonObject user, JsonObject ticket, JsonObject message) {
        boolean viewerIsOwner = str(ticket, "user_uuid").equals(str(user, "uuid"));
        boolean fromOwner = str(message, "user_uuid").equals(str(ticket, "user_uuid"));
        return viewerIsOwner != fromOwner;
    }

    private static List<JsonObject> messagesOf(Store store, JsonObject ticket) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("ticket_messages")) {
            if (str(e.getAsJsonObject(), "ticket_uuid").equals(str(ticket, "uuid"))) list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> str(a, "created_at").compareTo(str(b, "created_at")));
        return list;
    }

    private interface Row {
        JsonObject of(JsonObject item);
    }

    /** One page of the items that match, as {data, meta{per_page}}. */
    private static JsonObject page(JsonArray items, Predicate<JsonObject> match, int page, Row row) {
        JsonArray data = new JsonArray();
        int index = 0;
        for (JsonElement e : items) {
            if (!match.test(e.getAsJsonObject())) continue;
            if (index >= (page - 1) * PER_PAGE && index < page * PER_PAGE) data.add(row.of(e.getAsJsonObject()));
            index++;
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        JsonObject meta = new JsonObject();
        meta.addProperty("per_page", PER_PAGE);
        body.add("meta", meta);
        return body;
    }

    private static JsonObject faqRow(JsonObject faq) {
        JsonObject row = new JsonObject();
        row.addProperty("uuid", str(faq, "uuid"));
        row.addProperty("title", str(faq, "title"));
        return row;
    }

    /** The file of an upload of this user, or JSON null. */
    static JsonElement uploaded(Store store, JsonObject user, String fileUuid) {
        JsonObject upload = fileUuid.isEmpty() ? null : store.find("uploads", "file_uuid", fileUuid);
        return upload == null || !str(upload, "user_uuid").equals(str(user, "uuid")) ? JsonNull.INSTANCE : upload.get("file");
    }

    private static JsonObject storeFile(Store store, byte[] bytes, int type) {
        String path = "uploads/" + store.newUuid() + "." + EXTENSIONS[type];
        store.putFile(path, bytes);
        JsonObject file = new JsonObject();
        file.addProperty("path", path);
        file.addProperty("type", type);
        return file;
    }

    private static int typeOf(String name) {
        for (int i = 0; i < TYPES.length; i++) if (TYPES[i].equals(name)) return i;
        return -1;
    }

    private static String encrypt(String path) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return Base64.getEncoder().encodeToString(cipher.doFinal(path.getBytes(StandardCharsets.UTF_8)));
    }

    private static JsonObject person(JsonObject user) {
        JsonObject person = new JsonObject();
        person.addProperty("full_name", user == null ? null : fullName(user));
        person.addProperty("image", user == null || !user.has("image") ? null : str(user, "image"));
        return person;
    }

    private static String fullName(JsonObject user) {
        return str(user, "name") + " " + str(user, "family");
    }

    private static JsonObject status(boolean ok, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", ok);
        body.addProperty("message", message);
        return body;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
