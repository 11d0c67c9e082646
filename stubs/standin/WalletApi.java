// The API stand-in's endpoints for one area of the app: Wallet, earnings and messages.
// Bank payments are billing: a charge or purchase through a bank gets a gateway page that pays
// nothing and leads back to the app's payment link with the wallet unchanged.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class WalletApi {
    static final int PER_PAGE = 10;

    private WalletApi() {
    }

    static void register(ApiStandIn api) {
        Store store = api.store;

        // Wallet and payments
        api.on("getHistoryWallet", req -> signedIn(store, req, u -> {
            JsonObject body = page(req, mine(store, "wallet_history", u), "data", "per_page",
                    h -> obj("type", h.get("type"), "price", h.get("price").getAsString(), "date", h.get("date")));
            body.add("banks", store.list("banks"));
            return ApiStandIn.Reply.ok(body);
        }));
        api.on("getBanks", req -> signedIn(store, req, u ->
                ApiStandIn.Reply.ok(obj("banks", store.list("banks"), "wallet", u.get("wallet").getAsString()))));
        api.on("checkCodeOff", req -> signedIn(store, req, u -> {
            Integer price = price(store, req);
            if (price == null) return new ApiStandIn.Reply(406, null);
            JsonObject code = discount(store, req);
            return ApiStandIn.Reply.ok(code == null
                    ? obj("status", false, "message", "کد تخفیف معتبر نیست", "price", String.valueOf(price))
                    : obj("status", true, "message", "کد تخفیف اعمال شد", "price", String.valueOf(lowered(price, code))));
        }));
        api.on("payWallet", req -> signedIn(store, req, u -> {
            Integer price = price(store, req);
            if (price == null) return new ApiStandIn.Reply(406, null);
            JsonObject code = discount(store, req);
            int pay = code == null ? price : lowered(price, code);
            int wallet = u.get("wallet").getAsInt();
            if (wallet < pay) {
                return ApiStandIn.Reply.ok(obj("status", false, "message", "موجودی کیف پول کافی نیست", "wallet", String.valueOf(wallet)));
            }
            u.addProperty("wallet", wallet - pay);
            store.list("wallet_history").add(obj("user_uuid", u.get("uuid"), "type", req.get("type_param").equals("discuss") ? 5 : 2,
                    "price", String.valueOf(pay), "date", today()));
            store.list("purchases").add(obj("user_uuid", u.get("uuid"), "product_uuid", req.get("uuid_value"),
                    "type_param", req.get("type_param"), "price", pay));
            return ApiStandIn.Reply.ok(obj("status", true, "message", "پرداخت با موفقیت انجام شد", "wallet", String.valueOf(wallet - pay)));
        }));
        api.on("charge", req -> signedIn(store, req, u -> {
            boolean walletCharge = req.getInt("type", 0) == 2;
            Integer price = walletCharge ? amount(req.get("price")) : price(store, req);
            if (price == null || walletCharge && (price < 5000 || price > 10000000)) return new ApiStandIn.Reply(406, null);
            JsonObject bank = store.find("banks", "uuid", req.get("uuid_bank"));
            if (bank == null) return new ApiStandIn.Reply(406, null);
            JsonObject code = walletCharge ? null : discount(store, req);
            int pay = code == null ? price : lowered(price, code);
            int id = store.newId();
            store.list("bank_payments").add(obj("id", id, "user_uuid", u.get("uuid"), "type", req.getInt("type", 0), "price", pay,
                    "uuid_value", req.get("uuid_value"), "type_param", req.get("type_param"), "bank", bank.get("uuid"),
                    "assist_agent_uuid", req.get("assist_agent_uuid"), "status", "unpaid"));
            // The way back to the app, parameters by position: type_link, value_link, wallet, status, audioCourse.
            String typeLink = walletCharge ? "wallet" : req.get("type_param").equals("discuss") ? "buyableDiscuss" : req.get("type_param");
            JsonObject section = store.find("products", "uuid", req.get("uuid_value"));
            String value = section != null && section.has("training_uuid") ? section.get("training_uuid").getAsString() : req.get("uuid_value");
            String back = "agahimali://payment?type_link=" + typeLink + "&value_link=" + value
                    + "&wallet=" + u.get("wallet").getAsString() + "&status=0&audioCourse=0";
            String page = "<html><body dir=\"rtl\"><h3>" + bank.get("title").getAsString() + "</h3><p>مبلغ " + pay
                    + " تومان</p><p>پرداخت انجام نشد.</p><a href=\"" + back + "\">بازگشت به برنامه</a></body></html>";
            store.putFile("pay/" + id, page.getBytes(StandardCharsets.UTF_8));
            return ApiStandIn.Reply.ok(obj("url", api.apiUrl() + "pay/" + id));
        }));

        // Earnings
        api.on("getEarning", req -> signedIn(store, req, u -> {
            JsonObject rules = store.data.getAsJsonObject("earning_rules");
            // The numbers of the last withdrawal fill the next one.
            List<JsonObject> last = mine(store, "payouts", u);
            JsonArray myEarns = new JsonArray();
            for (JsonObject c : first(mine(store, "commissions", u), PER_PAGE)) myEarns.add(commission(c));
            Map<String, Integer> sums = new LinkedHashMap<>();
            for (JsonElement e : store.list("commissions")) {
                JsonObject c = e.getAsJsonObject();
                sums.merge(c.get("user_uuid").getAsString(), c.get("myPrice").getAsInt(), Integer::sum);
            }
            JsonArray top = new JsonArray();
            sums.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(PER_PAGE).forEach(s -> {
                JsonObject seller = store.find("users", "uuid", s.getKey());
                if (seller != null) top.add(obj("name", seller.get("name"), "family", seller.get("family"),
                        "sumPrice", String.format("%,d", s.getValue()), "avatar", text(seller, "avatar")));
            });
            return ApiStandIn.Reply.ok(obj("data", obj("reagent_code", u.get("reagent_code"),
                    "reagent_description", rules.get("reagent_description"), "reagent_rule", rules.get("reagent_rule"),
                    "gift_price", String.valueOf(giftPrice(store, u)), "minimum_request", rules.get("minimum_request"),
                    "card_number", last.isEmpty() ? "" : text(last.get(0), "card_number"),
                    "sheba_number", last.isEmpty() ? "" : text(last.get(0), "sheba_number"),
                    "my_earns", myEarns, "top_sellers", top)));
        }));
        api.on("getLastPayment", req -> signedIn(store, req, u -> {
            JsonObject body = page(req, mine(store, "payouts", u), "list", "per_page",
                    p -> obj("status", p.get("status"), "payedPrice", p.get("payedPrice"), "requestPrice", p.get("requestPrice"),
                            "payedDate", p.get("payedDate"), "file", p.get("file")));
            int all = sum(mine(store, "commissions", u), c -> true, "myPrice");
            int payed = sum(mine(store, "payouts", u), p -> p.get("status").getAsInt() == 1, "payedPrice");
            body.addProperty("earningAll", String.format("%,d تومان", all));
            body.addProperty("earningPayed", String.format("%,d تومان", payed));
            body.addProperty("earningRemaining", String.format("%,d تومان", all - payed));
            return ApiStandIn.Reply.ok(body);
        }));
        api.on("getRequestableList", req -> signedIn(store, req, u -> ApiStandIn.Reply.ok(page(req,
                filter(mine(store, "commissions", u), c -> c.get("requestable").getAsBoolean()), "list", "per_page", WalletApi::commission))));
        api.on("getUnRequestableList", req -> signedIn(store, req, u -> ApiStandIn.Reply.ok(page(req,
                filter(mine(store, "commissions", u), c -> !c.get("requestable").getAsBoolean()), "list", "per_page", WalletApi::commission))));
        api.on("getUnRequestableReason", req -> signedIn(store, req, u -> {
            JsonObject c = store.find("commissions", "id", req.get("id"));
            if (c == null || !c.get("user_uuid").equals(u.get("uuid")) || c.get("requestable").getAsBoolean()) return new ApiStandIn.Reply(406, null);
            return ApiStandIn.Reply.ok(obj("message", c.get("reason")));
        }));
        api.on("getSubset", req -> signedIn(store, req, u -> ApiStandIn.Reply.ok(page(req, mine(store, "referrals", u), "data", "per_page",
                r -> obj("name", r.get("name"), "family", r.get("family"), "buyMonth", r.get("buyMonth"),
                        "percent", r.get("percent"), "image", r.get("image"))))));
        api.on("giftRequest", req -> signedIn(store, req, u -> {
            String card = req.get("card_number");
            String sheba = req.get("sheba_number");
            Integer price = amount(req.get("price"));
            int minimum = store.data.getAsJsonObject("earning_rules").get("minimum_request").getAsInt();
            int gift = giftPrice(store, u);
            String refusal = card.isEmpty() && sheba.isEmpty() ? "شماره کارت یا شماره شبا را وارد کنید"
                    : !card.isEmpty() && !card.replace("-", "").matches("\\d{16}") ? "شماره کارت معتبر نیست"
                    : !sheba.isEmpty() && !sheba.matches("\\d{24}") ? "شماره شبا معتبر نیست"
                    : price == null || price < minimum ? "حداقل مبلغ درخواست " + String.format("%,d", minimum) + " تومان است"
                    : price > gift ? "مبلغ درخواست از موجودی شما بیشتر است" : null;
            if (refusal != null) return ApiStandIn.Reply.ok(obj("status", false, "message", refusal));
            store.list("payouts").add(obj("id", store.newId(), "user_uuid", u.get("uuid"), "status", 0, "requestPrice", String.valueOf(price),
                    "payedPrice", JsonNull.INSTANCE, "payedDate", today(), "file", JsonNull.INSTANCE, "card_number", card, "sheba_number", sheba));
            return ApiStandIn.Reply.ok(obj("status", true, "message", "درخواست ثبت شد"));
        }));

        // Messages
        api.on("getMessages", req -> signedIn(store, req, u -> ApiStandIn.Reply.ok(page(req, mine(store, "messages", u), "data", "perPage",
                m -> obj("uuid", m.get("uuid"), "title", m.get("title"), "summary", m.get("summary"),
                        "created_at", m.get("created_at"), "status", m.get("seen"))))));
        api.on("getMessageSingle", req -> signedIn(store, req, u -> {
            JsonObject m = store.find("messages", "uuid", req.get("message_uuid"));
            if (m == null || !m.get("user_uuid").equals(u.get("uuid"))) return new ApiStandIn.Reply(406, null);
            m.addProperty("seen", 1);
            int unread = filter(mine(store, "messages", u), x -> x.get("seen").getAsInt() == 0).size();
            return ApiStandIn.Reply.ok(obj("data", obj("title", m.get("title"), "description", m.get("description"),
                    "created_at", m.get("created_at"), "messageCount", unread,
                    "message_action", m.has("action") ? m.get("action") : JsonNull.INSTANCE)));
        }));
    }

    interface Signed {
        ApiStandIn.Reply handle(JsonObject user) throws Exception;
    }

    /** 401 unless api_token belongs to the user named by uuid. */
    private static ApiStandIn.Reply signedIn(Store store, ApiStandIn.Req req, Signed then) throws Exception {
        JsonObject u = store.userByToken(req.get("api_token"));
        if (u == null || !u.get("uuid").getAsString().equals(req.get("uuid"))) return new ApiStandIn.Reply(401, null);
        return then.handle(u);
    }

    /** The user's items of a list, newest first. */
    private static List<JsonObject> mine(Store store, String list, JsonObject u) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.list(list)) {
            if (e.getAsJsonObject().get("user_uuid").equals(u.get("uuid"))) items.add(0, e.getAsJsonObject());
        }
        return items;
    }

    private static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> keep) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject o : items) if (keep.test(o)) kept.add(o);
        return kept;
    }

    private static List<JsonObject> first(List<JsonObject> items, int n) {
        return items.subList(0, Math.min(n, items.size()));
    }

    /** One page (from 1) of the items under listKey, with the page size under metaKey. */
    private static JsonObject page(ApiStandIn.Req req, List<JsonObject> items, String listKey, String metaKey, Function<JsonObject, JsonObject> show) {
        int from = (Math.max(req.getInt("page", 1), 1) - 1) * PER_PAGE;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + PER_PAGE, items.size()); i++) page.add(show.apply(items.get(i)));
        return obj(listKey, page, "meta", obj(metaKey, PER_PAGE));
    }

    private static JsonObject commission(JsonObject c) {
        return obj("id", c.get("id"), "nameUser", c.get("nameUser"), "nameProduct", c.get("nameProduct"), "priceProduct", c.get("priceProduct"),
                "myPrice", c.get("myPrice"), "timePayment", c.get("timePayment"), "avatar", c.get("avatar"));
    }

    /** What can still be requested: the cleared earnings less the payouts asked for or paid. */
    private static int giftPrice(Store store, JsonObject u) {
        return sum(mine(store, "commissions", u), c -> c.get("requestable").getAsBoolean(), "myPrice")
                - sum(mine(store, "payouts", u), p -> p.get("status").getAsInt() != 2, "requestPrice");
    }

    private static int sum(List<JsonObject> items, Predicate<JsonObject> keep, String field) {
        int sum = 0;
        for (JsonObject o : filter(items, keep)) sum += o.get(field).getAsInt();
        return sum;
    }

    /** The discount code the request names, if it exists and fits the product type. */
    private static JsonObject discount(Store store, ApiStandIn.Req req) {
        JsonObject code = store.find("discount_codes", "code", req.get("code"));
        if (code == null || code.has("type_param") && !code.get("type_param").getAsString().equals(req.get("type_param"))) return null;
        return code;
    }

    private static int lowered(int price, JsonObject code) {
        return price - price * code.get("percent").getAsInt() / 100;
    }

    /** The product's own price where the store knows it (a training section: its discount price where it has one; a question plan), else the one sent. */
    private static Integer price(Store store, ApiStandIn.Req req) {
        JsonObject section = store.find("products", "uuid", req.get("uuid_value"));
        if (section != null && section.has("price")) {
            Integer discounted = amount(text(section, "discount_price"));
            return discounted != null ? discounted : amount(section.get("price").getAsString());
        }
        JsonObject plan = store.find("discuss_plans", "uuid", req.get("uuid_value"));
        return amount(plan != null ? plan.get("description").getAsString() : req.get("price"));
    }

    /** A positive amount as the app writes prices, thousands separators allowed. */
    private static Integer amount(String value) {
        try {
            int price = Integer.parseInt(value.replace(",", "").trim());
            return price > 0 ? price : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String k = (String) pairs[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else o.addProperty(k, (String) v);
        }
        return o;
    }
}
