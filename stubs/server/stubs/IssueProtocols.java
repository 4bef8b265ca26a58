/*
 * Stand-in for the trade server's holding and subscription protocols (part of the trade/framework
 * server that cannot be had here). Registered into TradeStubServer; every answer is computed from
 * the server's state (seeded from stubs/server/seed-issue.json, changed by subscriptions) for the
 * session's user.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** holding_query, issue_commodity_query, subscribe, subscribe_query, confirmed_reissue_commodity, h_reissue_commodity. */
public class IssueProtocols {
    private final TradeStubServer server;

    private IssueProtocols(TradeStubServer server) {
        this.server = server;
    }

    public static void register(TradeStubServer server) {
        IssueProtocols p = new IssueProtocols(server);
        server.register("holding_query", p.session(p::holdingQuery));
        server.register("issue_commodity_query", p.session(p::issueCommodityQuery));
        server.register("subscribe", p.session(p::subscribe));
        server.register("subscribe_query", p.session(p::subscribeQuery));
        server.register("confirmed_reissue_commodity", p.session(p::awaitingQuery));
        server.register("h_reissue_commodity", p.session(p::historyQuery));
    }

    private interface UserHandler {
        JsonObject handle(JsonObject request, String userId);
    }

    private TradeStubServer.Handler session(UserHandler handler) {
        return request -> {
            JsonObject user = server.sessionUser(request);
            return user == null ? TradeStubServer.unknownSession() : handler.handle(request, user.get("id").getAsString());
        };
    }

    private static String str(JsonObject o, String key) {
        String s = TradeStubServer.str(o, key);
        return s == null ? "" : s.trim();
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The rows of a state array (all users when userId is null). */
    private static List<JsonObject> rows(TradeStubServer server, String name, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray(name)) {
            if (userId == null || userId.equals(str(e.getAsJsonObject(), "user"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject find(String name, String id) {
        for (JsonObject o : rows(server, name, null)) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Money frozen by the user's subscriptions still in state 1 (TradeProtocols adds it to the order freeze). */
    static double frozen(TradeStubServer server, String userId) {
        double frozen = 0;
        for (JsonObject s : rows(server, "subscriptions", userId)) {
            if (s.get("state").getAsInt() == 1) {
                frozen += num(s, "price") * num(s, "qty");
            }
        }
        return frozen;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Between two dates (either form, empty = open). */
    private static boolean between(String date, String start, String end) {
        String d = date.replace("-", "");
        return (start.isEmpty() || d.compareTo(start.replace("-", "")) >= 0) && (end.isEmpty() || d.compareTo(end.replace("-", "")) <= 0);
    }

    private static boolean onIssue(JsonObject c) {
        return between(today(), str(c, "start"), str(c, "end"));
    }

    private static JsonObject reply(JsonArray rec) {
        JsonObject reply = TradeStubServer.reply(0, "");
        reply.getAsJsonObject("RESULT").addProperty("TTLREC", String.valueOf(rec.size()));
        JsonObject list = new JsonObject();
        list.add("REC", rec);
        reply.add("RESULTLIST", list);
        return reply;
    }

    /** WANDB carries the session code: "W" or "B" keep that session's commodities, anything else all. */
    private JsonObject holdingQuery(JsonObject request, String userId) {
        String type = str(request, "WANDB");
        JsonArray rec = new JsonArray();
        for (JsonObject h : rows(server, "holdings", userId)) {
            JsonObject c = find("commodities", str(h, "commodityId"));
            if (("W".equals(type) || "B".equals(type)) && (c == null || !type.equals(str(c, "session")))) {
                continue;
            }
            double price = c == null ? num(h, "averagePrice") : num(c, "prevClear");
            double pl = (price - num(h, "averagePrice")) * num(h, "quantity") * (h.get("buySell").getAsInt() == 1 ? 1 : -1);
            JsonObject r = new JsonObject();
            r.addProperty("CO_I", str(h, "commodityId"));
            r.addProperty("B_S", str(h, "buySell"));
            r.addProperty("QTY", str(h, "quantity"));
            r.addProperty("A_QTY", str(h, "availableQuantity"));
            r.addProperty("A_PRI", str(h, "averagePrice"));
            r.addProperty("FL_PL", String.valueOf(Math.round(pl * 100) / 100.0));
            rec.add(r);
        }
        return reply(rec);
    }

    private JsonObject issueCommodityQuery(JsonObject request, String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject c : rows(server, "issueCommodities", null)) {
            if (onIssue(c)) {
                JsonObject r = new JsonObject();
                r.addProperty("CO_I", str(c, "id"));
                r.addProperty("CO_N", str(c, "name"));
                r.addProperty("PRI", str(c, "price"));
                r.addProperty("L_QTY", str(c, "left"));
                r.addProperty("S_D", str(c, "start"));
                r.addProperty("E_D", str(c, "end"));
                rec.add(r);
            }
        }
        return reply(rec);
    }

    private JsonObject subscribe(JsonObject request, String userId) {
        JsonObject c = find("issueCommodities", str(request, "CO_I"));
        long qty = (long) num(request, "QTY");
        if (c == null) {
            return TradeStubServer.reply(-401, "发行商品不存在：" + str(request, "CO_I"));
        }
        if (!onIssue(c)) {
            return TradeStubServer.reply(-402, "不在申购期内");
        }
        if (qty <= 0) {
            return TradeStubServer.reply(-403, "申购数量必须大于0");
        }
        long left = c.get("left").getAsLong();
        if (qty > left) {
            return TradeStubServer.reply(-404, "申购数量超过剩余数量" + left);
        }
        double money = num(c, "price") * qty;
        if (money > server.user(userId).get("funds").getAsDouble() - TradeProtocols.frozen(server, userId) + 1e-6) {
            return TradeStubServer.reply(-405, "可用资金不足");
        }
        c.addProperty("left", left - qty);
        long id = 0;
        for (JsonObject s : rows(server, "subscriptions", null)) {
            id = Math.max(id, Long.parseLong(str(s, "id")));
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", String.valueOf(id + 1));
        s.addProperty("user", userId);
        s.addProperty("commodityId", str(c, "id"));
        s.addProperty("qty", qty);
        s.addProperty("price", num(c, "price"));
        s.addProperty("date", today());
        s.addProperty("state", 1);
        server.state().getAsJsonArray("subscriptions").add(s);
        return TradeStubServer.reply(0, "申购成功");
    }

    /** The user's subscriptions, newest first. */
    private JsonObject subscribeQuery(JsonObject request, String userId) {
        List<JsonObject> list = rows(server, "subscriptions", userId);
        list.sort((a, b) -> Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id"))));
        JsonArray rec = new JsonArray();
        for (JsonObject s : list) {
            JsonObject c = find("issueCommodities", str(s, "commodityId"));
            JsonObject r = new JsonObject();
            r.addProperty("ID", str(s, "id"));
            r.addProperty("CO_I", str(s, "commodityId"));
            r.addProperty("CO_N", c == null ? "" : str(c, "name"));
            r.addProperty("QTY", str(s, "qty"));
            r.addProperty("PRI", str(s, "price"));
            r.addProperty("DATE", str(s, "date"));
            r.addProperty("STA", str(s, "state"));
            rec.add(r);
        }
        return reply(rec);
    }

    /** Records of the user within S_D..E_D whose commodity ID contains SELECT. */
    private List<JsonObject> matching(String name, JsonObject request, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : rows(server, name, userId)) {
            if (str(o, "commodityId").contains(str(request, "SELECT")) && between(str(o, "date"), str(request, "S_D"), str(request, "E_D"))) {
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject awaitingQuery(JsonObject request, String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject o : matching("awaitingAllotment", request, userId)) {
            JsonObject r = new JsonObject();
            r.addProperty("CO_I", str(o, "commodityId"));
            r.addProperty("RE_Q", str(o, "qty"));
            r.addProperty("RE_P", str(o, "price"));
            r.addProperty("RE_DATE", str(o, "date"));
            rec.add(r);
        }
        return reply(rec);
    }

    private JsonObject historyQuery(JsonObject request, String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject o : matching("allotmentHistory", request, userId)) {
            double money = num(o, "qty") * num(o, "price");
            JsonObject r = new JsonObject();
            r.addProperty("CO_I", str(o, "commodityId"));
            r.addProperty("RE_A", str(o, "qty"));
            r.addProperty("RE_Q", str(o, "qty"));
            r.addProperty("RE_P", str(o, "price"));
            r.addProperty("RE_M", String.valueOf(money));
            r.addProperty("RE_FE", str(o, "fee"));
            r.addProperty("P_RE_Q", "0");
            r.addProperty("P_RE_M", "0");
            r.addProperty("P_RE_FE", "0");
            r.addProperty("R_R_K", str(o, "plan"));
            r.addProperty("RE_DATE", str(o, "date"));
            r.addProperty("RE_IS_DATE", str(o, "issueDate"));
            r.addProperty("RE_LI_DATE", str(o, "listedDate"));
            r.addProperty("RE_T", str(o, "type"));
            rec.add(r);
        }
        return reply(rec);
    }
}
