// The API stand-in's endpoints for one area of the app: Account (the SMS code, its check, the user's
// profile and registration). SMS can't be had: store_number keeps the code on the user and logs it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import standin.ApiStandIn.Reply;

final class AccountApi {
    /** Wrong codes one address may send; after that it gets 413. */
    static final int MAX_FAILED_CODES = 5;
    /** Codes one user may ask for until one is used; after that 413. */
    static final int MAX_CODES = 5;

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(ApiStandIn api) {
        Store store = api.store;

        api.on("store_number", req -> {
            String mobile = mobile(req.get("mobile"));
            if (mobile.isEmpty()) return new Reply(400, null);
            JsonObject user = user(store, req.get("country_code"), mobile);
            if (user == null) {
                user = new JsonObject();
                String uuid = store.newUuid();
                user.addProperty("uuid", uuid);
                user.addProperty("mobile", mobile);
                user.addProperty("country_code", req.get("country_code"));
                user.addProperty("name", "");
                user.addProperty("family", "");
                user.addProperty("api_token", "");
                user.addProperty("wallet", 0);
                user.addProperty("reagent_code", "AG" + uuid.substring(0, 6).toUpperCase());
                user.addProperty("is_supporter", 0);
                store.list("users").add(user);
            }
            if (number(user, "blocked") == 1) return new Reply(401, null);
            if (store.find("blocked_devices", "device_id", req.get("device_id")) != null) return new Reply(409, null);
            int sent = number(user, "codes_sent");
            if (sent >= MAX_CODES) return new Reply(413, null);
            String code = String.format("%05d", RANDOM.nextInt(100000));
            user.addProperty("sms_code", code);
            user.addProperty("codes_sent", sent + 1);
            System.out.println("[api stand-in] SMS to +" + req.get("country_code") + " " + mobile + ": " + code);
            JsonObject body = new JsonObject();
            body.addProperty("status", true);
            return Reply.ok(body);
        });

        api.on("check_code", req -> {
            JsonObject failed = store.find("failed_codes", "ip", req.ip);
            if (failed != null && number(failed, "count") >= MAX_FAILED_CODES) return new Reply(413, null);
            JsonObject user = user(store, req.get("country_code"), mobile(req.get("mobile")));
            if (user == null || !user.has("sms_code") || !user.get("sms_code").getAsString().equals(req.get("code").trim())) {
                if (failed == null) {
                    failed = new JsonObject();
                    failed.addProperty("ip", req.ip);
                    store.list("failed_codes").add(failed);
                }
                failed.addProperty("count", number(failed, "count") + 1);
                return new Reply(406, null);
            }
            // The devices list and its limit are the ones the home calls check (HomeApi).
            int devices = 0;
            boolean known = false;
            for (JsonElement e : store.list("devices")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("user_uuid").getAsString().equals(user.get("uuid").getAsString())) {
                    devices++;
                    known |= d.get("device_id").getAsString().equals(req.get("device_id"));
                }
            }
            if (!known) {
                if (devices >= store.data.getAsJsonObject("home_settings").get("limited_device").getAsInt()) return new Reply(409, null);
                JsonObject device = new JsonObject();
                device.add("user_uuid", user.get("uuid"));
                device.addProperty("device_id", req.get("device_id"));
                store.list("devices").add(device);
            }
            user.remove("sms_code");
            user.addProperty("codes_sent", 0);
            if (failed != null) failed.addProperty("count", 0);
            if (user.get("api_token").getAsString().isEmpty()) user.addProperty("api_token", "tk-" + store.newUuid());
            JsonObject body = new JsonObject();
            body.add("api_token", user.get("api_token"));
            body.add("uuid", user.get("uuid"));
            return Reply.ok(body);
        });

        api.on("show", req -> {
            JsonObject user = store.userByToken(req.get("api_token"));
            if (user == null) return new Reply(401, null);
            JsonObject body = new JsonObject();
            body.add("name", user.get("name"));
            body.add("family", user.get("family"));
            body.add("phone", user.get("mobile"));
            return Reply.ok(body);
        });

        api.on("update_user", req -> {
            JsonObject user = store.userByToken(req.get("api_token"));
            if (user == null || !user.get("uuid").getAsString().equals(req.get("uuid"))) return new Reply(401, null);
            String code = req.get("reagent_code").trim();
            if (!code.isEmpty()) {
                JsonObject reagent = store.find("users", "reagent_code", code);
                if (reagent == null || reagent == user) return new Reply(406, null);
                user.add("reagent_uuid", reagent.get("uuid"));
            }
            user.addProperty("name", req.get("name"));
            user.addProperty("family", req.get("family"));
            user.addProperty("assist_agent_uuid", req.get("assist_agent_uuid"));
            JsonObject body = new JsonObject();
            body.addProperty("status", true);
            return Reply.ok(body);
        });
    }

    /** A number as the store keeps it: without the leading 0 the app lets one type. */
    private static String mobile(String typed) {
        return typed.trim().replaceFirst("^0+", "");
    }

    private static JsonObject user(Store store, String countryCode, String mobile) {
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("mobile").getAsString().equals(mobile) && u.get("country_code").getAsString().equals(countryCode)) return u;
        }
        return null;
    }

    private static int number(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsInt() : 0;
    }
}
