// The API stand-in's endpoints for one area of the app: Discussion and access.
// Board posts live in the store list "discuss_posts" ({uuid, product_uuid, user, description, created_at,
// isPublic, file{path, type}}) and their replies in "discuss_replies" (the same, tied to a post by
// messageTitle_uuid or product_uuid). Bought trainings and the accesses each allows are in
// "introduce_purchases" ({user, product_uuid, access_count}); accesses given in "introduce_access"
// ({owner, product_uuid, user}).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class DiscussApi {
    private static final int PER_PAGE = 5;
    // The key and IV Adapter_Comments_Discuss_Reply.decrypte_link reads attachment links with.
    private static final byte[] KEY = "AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "0000000000000000".getBytes(StandardCharsets.UTF_8);

    private DiscussApi() {
    }

    static void register(ApiStandIn api) {
        Store store = api.store;

        api.on("get_discuss", req -> {
            synchronized (store) {
                if (store.userByToken(req.get("api_token")) == null) return new ApiStandIn.Reply(401, null);
                List<JsonObject> posts = new ArrayList<>();
                JsonArray all = store.list("discuss_posts");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject post = all.get(i).getAsJsonObject();
                    if (req.get("product_uuid").equals(text(post, "product_uuid")) && number(post, "isPublic") == 1)
                        posts.add(post);
                }
                int page = Math.max(1, req.getInt("page", 1));
                JsonArray data = new JsonArray();
                for (int i = (page - 1) * PER_PAGE; i < Math.min(posts.size(), page * PER_PAGE); i++) {
                    JsonObject post = message(store, posts.get(i));
                    JsonArray replies = new JsonArray();
                    for (JsonElement e : store.list("discuss_replies")) {
                        JsonObject reply = e.getAsJsonObject();
                        String uuid = text(posts.get(i), "uuid");
                        if (uuid.equals(text(reply, "messageTitle_uuid")) || uuid.equals(text(reply, "product_uuid")))
                            replies.add(message(store, reply));
                    }
                    post.add("replies", replies);
                    data.add(post);
                }
                JsonObject meta = new JsonObject();
                meta.addProperty("perPage", PER_PAGE);
                JsonObject body = new JsonObject();
                body.add("data", data);
                body.add("meta", meta);
                return ApiStandIn.Reply.ok(body);
            }
        });

        api.on("Get_Introduce_list", req -> {
            synchronized (store) {
                JsonObject me = store.userByToken(req.get("api_token"));
                if (me == null) return new ApiStandIn.Reply(401, null);
                String product = req.get("product_uuid");
                JsonArray introducers = new JsonArray();
                for (JsonObject given : given(store, text(me, "uuid"), product)) {
                    JsonObject user = store.find("users", "uuid", text(given, "user"));
                    JsonObject row = new JsonObject();
                    // A user no longer in the store leaves an empty slot, which the list shows as banned.
                    row.addProperty("name", user == null ? "" : fullName(user));
                    row.addProperty("tel", user == null ? "" : "+" + text(user, "country_code") + text(user, "mobile"));
                    introducers.add(row);
                }
                JsonObject body = new JsonObject();
                body.addProperty("access", introducers.size() < allowed(store, text(me, "uuid"), product));
                body.add("introducers", introducers);
                return ApiStandIn.Reply.ok(body);
            }
        });

        api.on("Submit_Introducer_Check", req -> {
            synchronized (store) {
                if (store.userByToken(req.get("api_token")) == null) return new ApiStandIn.Reply(401, null);
                JsonObject user = byPhone(store, req.get("phone"));
                JsonObject body = new JsonObject();
                body.addProperty("status", user != null);
                body.addProperty("name", user == null ? "" : fullName(user));
                return ApiStandIn.Reply.ok(body);
            }
        });

        api.on("Submit_Introducer_Add", req -> {
            synchronized (store) {
                JsonObject me = store.userByToken(req.get("api_token"));
                if (me == null) return new ApiStandIn.Reply(401, null);
                String product = req.get("product_uuid");
                JsonObject user = byPhone(store, req.get("phone"));
                if (user == null) return new ApiStandIn.Reply(406, null);
                boolean has = allowed(store, text(user, "uuid"), product) >= 0;
                for (JsonElement e : store.list("introduce_access")) {
                    JsonObject given = e.getAsJsonObject();
                    has |= text(user, "uuid").equals(text(given, "user")) && product.equals(text(given, "product_uuid"));
                }
                JsonObject body = new JsonObject();
                if (!has) {
                    // No more than the purchase allows (none for a training the caller has not bought).
                    if (given(store, text(me, "uuid"), product).size() >= allowed(store, text(me, "uuid"), product))
                        return new ApiStandIn.Reply(406, null);
                    JsonObject given = new JsonObject();
                    given.addProperty("owner", text(me, "uuid"));
                    given.addProperty("product_uuid", product);
                    given.addProperty("user", text(user, "uuid"));
                    store.list("introduce_access").add(given);
                }
                body.addProperty("status", !has);
                return ApiStandIn.Reply.ok(body);
            }
        });
    }

    /** How many accesses the user's purchase of the product allows; -1 if he has not bought it. */
    private static int allowed(Store store, String user, String product) {
        for (JsonElement e : store.list("introduce_purchases")) {
            JsonObject bought = e.getAsJsonObject();
            if (user.equals(text(bought, "user")) && product.equals(text(bought, "product_uuid")))
                return number(bought, "access_count");
        }
        return -1;
    }

    private static List<JsonObject> given(Store store, String owner, String product) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("introduce_access")) {
            JsonObject given = e.getAsJsonObject();
            if (owner.equals(text(given, "owner")) && product.equals(text(given, "product_uuid"))) list.add(given);
        }
        return list;
    }

    /** The user of a phone sent as "country*number" (a leading 0 of the number is dropped). */
    private static JsonObject byPhone(Store store, String phone) {
        int star = phone.indexOf('*');
        String country = star < 0 ? "" : phone.substring(0, star);
        String number = phone.substring(star + 1).replaceFirst("^0+", "");
        for (JsonElement e : store.list("users")) {
            JsonObject user = e.getAsJsonObject();
            if (number.equals(text(user, "mobile")) && country.equals(text(user, "country_code"))) return user;
        }
        return null;
    }

    /** A post or reply as the app's Obj_Message: its author, and its attachment link encrypted. */
    private static JsonObject message(Store store, JsonObject stored) throws Exception {
        JsonObject user = store.find("users", "uuid", text(stored, "user"));
        JsonObject author = new JsonObject();
        author.addProperty("uuid", text(stored, "user"));
        author.addProperty("full_name", user == null ? "" : fullName(user));
        author.addProperty("image", user == null ? "" : text(user, "image"));
        JsonObject file = new JsonObject();
        JsonObject attached = stored.has("file") && stored.get("file").isJsonObject() ? stored.getAsJsonObject("file") : null;
        file.addProperty("path", attached == null || text(attached, "path").isEmpty() ? null : encrypt(text(attached, "path")));
        file.addProperty("type", attached == null ? 0 : number(attached, "type"));
        JsonObject message = new JsonObject();
        message.addProperty("uuid", text(stored, "uuid"));
        message.addProperty("description", text(stored, "description"));
        message.addProperty("created_at", text(stored, "created_at"));
        message.add("user", author);
        message.add("file", file);
        return message;
    }

    private static String encrypt(String path) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return Base64.getEncoder().encodeToString(cipher.doFinal(path.getBytes(StandardCharsets.UTF_8)));
    }

    private static String fullName(JsonObject user) {
        return text(user, "name") + " " + text(user, "family");
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static int number(JsonObject o, String field) {
        try {
            return Integer.parseInt(text(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
