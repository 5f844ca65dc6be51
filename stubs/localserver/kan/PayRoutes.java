// Stand-in for app B's sticker shop, red packet and wallet servers: keeps what it is sent; nothing is ever paid, so paid stickers, red packets and recharges stay unpaid.
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * Store lists: "sticker_packages" (StickerDetailBean records, stickers as an object keyed "1".."n",
 * put there by whoever runs the server), "sticker_purchases" ({user, package_id, create_time}),
 * "red_packets" ({rpid, from_user_id, to_user_id, type, amount, count, content, paid, create_time}),
 * "wallet_accounts" ({user, account_status, balance, password}), "wallet_recharges" ({user,
 * out_trade_no, cash, paygate, paid: false, create_time}), "wallet_devices" ({user, gid, imei,
 * model...}, the device facts the app reports). Sticker and red packet answers use status 200,
 * wallet answers 100000. Payments are a vendor service: a wallet balance only grows by
 * recharge, and a recharge is answered with an order the payment stand-in never pays, so balances
 * stay 0.00 and orders fail with 31 (not enough balance).
 */
public final class PayRoutes {
    private static final String STICKER = "/dm/sticker/fe-api/";
    private static final String RP = "/dm/red_packet";
    private static final String WALLET = "/v1/";
    private static final int NO_BALANCE = 31;
    private static final int PASSWORD_ERROR = 26;

    private PayRoutes() {
    }

    public static void register(LocalServer s) {
        registerStickers(s);
        registerRedPackets(s);
        registerWallet(s);
    }

    /* ------------------------------ stickers ------------------------------ */

    static JsonObject sticker(LocalServer s, String packageId, String stickerId) {
        JsonObject p = s.store.find("sticker_packages", "package_id", packageId);
        return p == null || !p.getAsJsonObject("stickers").has(stickerId) ? null : p.getAsJsonObject("stickers").getAsJsonObject(stickerId);
    }

    private static JsonObject purchase(LocalServer s, String user, String packageId) {
        for (JsonObject p : s.store.list("sticker_purchases")) {
            if (p.get("user").getAsString().equals(user) && p.get("package_id").getAsString().equals(packageId)) {
                return p;
            }
        }
        return null;
    }

    private static boolean free(JsonObject p) {
        return new BigDecimal(p.get("price").getAsString()).signum() == 0;
    }

    /** The package as the caller sees it: purchase_status "1" bought, "0" not; withStickers keeps the stickers. */
    private static JsonObject forUser(LocalServer s, JsonObject p, String user, boolean withStickers) {
        JsonObject out = p.deepCopy();
        if (!withStickers) {
            out.remove("stickers");
        }
        JsonObject bought = purchase(s, user, p.get("package_id").getAsString());
        out.addProperty("purchase_status", bought == null ? "0" : "1");
        if (bought != null) {
            out.add("create_time", bought.get("create_time"));
        }
        return out;
    }

    private static void registerStickers(LocalServer s) {
        s.route(STICKER + "stickerlist", c -> ChatRoutes.withUser(s, c, me -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : s.store.list("sticker_packages")) {
                list.add(forUser(s, p, me, false));
            }
            return ChatRoutes.ok(list);
        }));
        s.route(STICKER + "stickers", c -> ChatRoutes.withUser(s, c, me -> {
            JsonObject p = s.store.find("sticker_packages", "package_id", c.param("package_id"));
            return p == null ? ChatRoutes.error(404, "sticker package not found") : ChatRoutes.ok(forUser(s, p, me, true));
        }));
        // purchase/: POST buys (free packages only; paid ones stay unpaid), GET lists what was bought.
        s.route(STICKER + "purchase", c -> ChatRoutes.withUser(s, c, me -> {
            if ("GET".equals(c.method)) {
                JsonArray list = new JsonArray();
                for (JsonObject bought : s.store.list("sticker_purchases")) {
                    JsonObject p = s.store.find("sticker_packages", "package_id", bought.get("package_id").getAsString());
                    if (bought.get("user").getAsString().equals(me) && p != null) {
                        list.add(forUser(s, p, me, false));
                    }
                }
                return ChatRoutes.ok(list);
            }
            JsonObject p = s.store.find("sticker_packages", "package_id", c.param("package_id"));
            if (p == null) {
                return ChatRoutes.error(404, "sticker package not found");
            }
            if (!free(p)) {
                return ChatRoutes.error(402, "payment required");
            }
            if (purchase(s, me, c.param("package_id")) == null) {
                s.store.add("sticker_purchases", Envelope.obj("user", me, "package_id", c.param("package_id"), "create_time", ChatRoutes.now()));
            }
            return ChatRoutes.ok(null);
        }));
        s.route(STICKER + "check_new", c -> ChatRoutes.withUser(s, c, me -> {
            String newest = "";
            for (JsonObject p : s.store.list("sticker_packages")) {
                if (p.has("online_time") && p.get("online_time").getAsString().compareTo(newest) > 0) {
                    newest = p.get("online_time").getAsString();
                }
            }
            return Envelope.obj("status", ChatRoutes.OK, "msg", "", "newest_time", newest);
        }));
    }

    /* ------------------------------ red packets ------------------------------ */

    private static void registerRedPackets(LocalServer s) {
        s.route(RP + "/rpid", c -> ChatRoutes.withUser(s, c, me -> {
            BigDecimal amount;
            int count = c.intParam("count", 1);
            try {
                amount = new BigDecimal(c.param("amount"));
            } catch (NumberFormatException e) {
                return ChatRoutes.error(400, "invalid amount");
            }
            if (amount.compareTo(new BigDecimal("0.01").multiply(BigDecimal.valueOf(count))) < 0 || count < 1) {
                return ChatRoutes.error(400, "invalid amount");
            }
            String rpid = s.store.nextId("rp");
            s.store.add("red_packets", Envelope.obj("rpid", rpid, "from_user_id", me, "to_user_id", c.param("to_user_id"),
                    "type", c.param("type"), "amount", amount.toPlainString(), "count", count, "content", c.param("content"),
                    "paid", false, "create_time", ChatRoutes.now()));
            return ChatRoutes.ok(Envelope.obj("rpid", rpid));
        }));
        // Status "1" can be opened, "2" expired (never paid), "3" all taken; nobody has received one.
        s.route(RP + "/details", c -> ChatRoutes.withUser(s, c, me -> {
            JsonObject p = s.store.find("red_packets", "rpid", c.param("rpid"));
            if (p == null) {
                return ChatRoutes.error(404, "red packet not found");
            }
            String to = p.get("to_user_id").getAsString();
            return ChatRoutes.ok(Envelope.obj("rpid", p.get("rpid"), "content", p.get("content"), "from_user_id", p.get("from_user_id"),
                    "group_id", s.store.find("chat_groups", "group_id", to) == null ? "" : to, "status", p.get("paid").getAsBoolean() ? "1" : "2",
                    "user_received_status", "0"));
        }));
        s.route(RP + "/receive", c -> ChatRoutes.withUser(s, c, me -> {
            JsonObject p = s.store.find("red_packets", "rpid", c.param("rpid"));
            return p == null ? ChatRoutes.error(404, "red packet not found") : ChatRoutes.error(410, "the red packet was never paid");
        }));
        // Nobody receives a packet here, so receive_list is null (the app checks for a null list).
        s.route(RP + "/received/details", c -> ChatRoutes.withUser(s, c, me -> {
            JsonObject p = s.store.find("red_packets", "rpid", c.param("rpid"));
            if (p == null) {
                return ChatRoutes.error(404, "red packet not found");
            }
            return ChatRoutes.ok(Envelope.obj("info", Envelope.obj("content", p.get("content"), "finish_quantity", 0,
                    "quantity", p.get("count"), "amount", p.get("amount"), "from_user_id", p.get("from_user_id")),
                    "receive_list", null));
        }));
        s.route(RP + "/received/message", c -> ChatRoutes.withUser(s, c, me -> s.store.find("red_packets", "rpid", c.param("rpid")) == null
                ? ChatRoutes.error(404, "red packet not found") : ChatRoutes.error(403, "only receivers leave a message")));
        // Totals of the year's paid packets the caller sent; received ones come only from paid packets.
        s.route(RP + "/user/red_packet/overview", c -> ChatRoutes.withUser(s, c, me -> {
            BigDecimal sent = BigDecimal.ZERO;
            int quantity = 0;
            for (JsonObject p : sentIn(s, me, c.param("year"))) {
                sent = sent.add(new BigDecimal(p.get("amount").getAsString()));
                quantity++;
            }
            return ChatRoutes.ok(Envelope.obj("sent", Envelope.obj("amount", sent.toPlainString(), "quantity", String.valueOf(quantity), "quantity_top", "0"),
                    "received", Envelope.obj("amount", "0", "quantity", "0", "quantity_top", "0")));
        }));
        // One page (limit, offset) of the year's records, newest first: type "0" the paid packets the caller sent,
        // "1" those received (none: nobody receives one).
        s.route(RP + "/user/red_packet/details", c -> ChatRoutes.withUser(s, c, me -> {
            JsonArray page = new JsonArray();
            if (!"0".equals(c.param("type"))) {
                return ChatRoutes.ok(page);
            }
            List<JsonObject> sent = sentIn(s, me, c.param("year"));
            sent.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            int offset = c.intParam("offset", 0);
            for (int i = offset; i < sent.size() && i < offset + c.intParam("limit", 10); i++) {
                JsonObject p = sent.get(i);
                String to = p.get("to_user_id").getAsString();
                page.add(Envelope.obj("rpid", p.get("rpid"), "type", p.get("type"), "amount", p.get("amount"),
                        "from_user_id", me, "to_user_id", to, "group_id", s.store.find("chat_groups", "group_id", to) == null ? "" : to,
                        "quantity", p.get("count").getAsString(), "finish_quantity", "0", "create_time", p.get("create_time")));
            }
            return ChatRoutes.ok(page);
        }));
    }

    /** The paid packets the user sent in the year (all years without one). */
    private static List<JsonObject> sentIn(LocalServer s, String user, String year) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.store.list("red_packets")) {
            if (p.get("from_user_id").getAsString().equals(user) && p.get("paid").getAsBoolean()
                    && (year == null || year.isEmpty() || p.get("create_time").getAsString().startsWith(year))) {
                out.add(p);
            }
        }
        return out;
    }

    /* ------------------------------ wallet ------------------------------ */

    private static JsonObject wallet(Object data) {
        return Envelope.kan(data);
    }

    private static JsonObject accountData(JsonObject a) {
        return a == null ? Envelope.obj("account_status", 0, "balance", "0.00", "password_init", false)
                : Envelope.obj("account_status", a.get("account_status"), "balance", a.get("balance"),
                "password_init", a.has("password"));
    }

    private static void registerWallet(LocalServer s) {
        // account/: GET the caller's account (0 none yet), POST opens it.
        s.route(WALLET + "account", c -> ChatRoutes.withUser(s, c, me -> {
            JsonObject a = s.store.find("wallet_accounts", "user", me);
            if ("POST".equals(c.method) && a == null) {
                a = Envelope.obj("user", me, "account_status", 1, "balance", "0.00");
                s.store.add("wallet_accounts", a);
            }
            return wallet(accountData(a));
        }));
        s.route(WALLET + "protocol", c -> ChatRoutes.withUser(s, c, me -> wallet(Envelope.obj("protocol", ""))));
        // Bank cards: none are ever verified by a bank, so binding is refused.
        s.route(WALLET + "account/bank", c -> ChatRoutes.withUser(s, c, me -> "GET".equals(c.method)
                ? wallet(Envelope.obj("banks", new JsonArray(), "realname", "")) : Envelope.kanError(12, "bank card service unavailable")));
        s.route(WALLET + "support_banks", c -> ChatRoutes.withUser(s, c, me -> wallet(Envelope.obj("banks", new JsonArray()))));
        s.route(WALLET + "audio_captcha_tip", c -> ChatRoutes.withUser(s, c, me -> wallet(Envelope.obj("msg", "", "phone", ""))));
        s.route(WALLET + "account/withdraw/count", c -> ChatRoutes.withUser(s, c, me -> wallet(Envelope.obj("next_timestamp", ""))));
        s.route(WALLET + "account/withdraw", c -> ChatRoutes.withUser(s, c, me -> Envelope.kanError(NO_BALANCE, "not enough balance")));
        // Captchas are sent by SMS, which this machine has none of.
        s.route(WALLET + "security/captcha", c -> ChatRoutes.withUser(s, c, me -> Envelope.kanError(24, "captcha could not be sent")));
        // password/: POST sets it, PUT changes it; kept as sent and compared on verify.
        s.route(WALLET + "security/password", c -> ChatRoutes.withUser(s, c, me -> {
            JsonObject a = s.store.find("wallet_accounts", "user", me);
            if (a == null) {
                return Envelope.kanError(11, "no wallet account");
            }
            a.addProperty("password", c.param("password"));
            return wallet(null);
        }));
        s.route(WALLET + "verify/password", c -> ChatRoutes.withUser(s, c, me -> {
            JsonObject a = s.store.find("wallet_accounts", "user", me);
            if (a == null || !a.has("password") || !a.get("password").getAsString().equals(c.param("password"))) {
                return Envelope.obj("status", PASSWORD_ERROR, "msg", "wrong password", "data", Envelope.obj("retry", 0));
            }
            return wallet(Envelope.obj("retry", 0));
        }));
        // Recharge: an order for the payment SDK, which answers unpaid; the balance does not change.
        s.route(WALLET + "recharge", c -> ChatRoutes.withUser(s, c, me -> {
            if (s.store.find("wallet_accounts", "user", me) == null) {
                return Envelope.kanError(11, "no wallet account");
            }
            JsonObject order = Envelope.obj("out_trade_no", s.store.nextId("o"), "total_fee", c.param("cash"), "subject", "recharge");
            s.store.add("wallet_recharges", Envelope.obj("user", me, "out_trade_no", order.get("out_trade_no"),
                    "cash", c.param("cash"), "paygate", c.param("paygate_name"), "paid", false, "create_time", ChatRoutes.now()));
            return wallet(order);
        }));
        // Red packet / transfer orders are paid from the balance, which is always 0.00.
        s.route(WALLET + "order", c -> ChatRoutes.withUser(s, c, me -> Envelope.kanError(NO_BALANCE, "not enough balance")));
        s.route(WALLET + "transfer", c -> ChatRoutes.withUser(s, c, me -> Envelope.kanError(NO_BALANCE, "not enough balance")));
        s.route("/v1.1/trade", c -> ChatRoutes.withUser(s, c, me -> c.param("id").isEmpty()
                ? wallet(Envelope.obj("has_next", 0, "page", c.intParam("page", 1), "trade_infos", new JsonArray()))
                : Envelope.kanError(96, "no such trade")));
        // ApiRequest.walletSecurityData: the device facts the wallet's risk control checks, the latest per user and device.
        s.route(WALLET + "upload", c -> ChatRoutes.withUser(s, c, me -> {
            JsonObject device = Envelope.obj("user", me);
            for (String key : new String[]{"gid", "imei", "imsi", "mac", "android_id", "model", "brand", "os", "network", "ip"}) {
                device.addProperty(key, c.param(key));
            }
            s.store.removeIf("wallet_devices", d -> d.get("user").getAsString().equals(me) && d.get("gid").equals(device.get("gid")));
            s.store.add("wallet_devices", device);
            return wallet(null);
        }));
        s.route("/promo/codes", c -> ChatRoutes.withUser(s, c, me -> wallet(Envelope.obj("info", new JsonArray(), "expired_info", new JsonArray()))));
    }
}
