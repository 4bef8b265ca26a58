/*
 * Stand-in for the trade server's holding and subscription protocols (part of the trade/framework
 * server that cannot be had here). Registered into TradeStubServer; every answer is computed from
 * the server's state (seeded from stubs/server/seed-issue.json, changed by subscriptions) for the
 * session's user.
 */
package stubs;

import static stubs.TradeStubServer.between;
import static stubs.TradeStubServer.listReply;
import static stubs.TradeStubServer.num;
import static stubs.TradeStubServer.text;
import static stubs.TradeStubServer.today;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** holding_query, issue_commodity_query, subscribe, subscribe_query, confirmed_reissue_commodity, h_reissue_commodity. */
public class IssueProtocols {
    private final TradeStubServer server;

    private IssueProtocols(TradeStubServer server) {
        this.server = server;
    }

    public static void register(TradeStubServer server) {
        IssueProtocols p = new IssueProtocols(server);
        server.register("holding_query", server.session(p::holdingQuery));
        server.register("issue_commodity_query", server.session(p::issueCommodityQuery));
        server.register("subscribe", server.session(p::subscribe));
        server.register("subscribe_query", server.session(p::subscribeQuery));
        server.register("confirmed_reissue_commodity", server.session(p::awaitingQuery));
        server.register("h_reissue_commodity", server.session(p::historyQuery));
    }

    private JsonObject find(String name, String id) {
        for (JsonObject o : server.rows(name, null)) {
            if (text(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Money frozen by the user's subscriptions still in state 1 (TradeProtocols adds it to the order freeze). */
    static double frozen(TradeStubServer server, String userId) {
        double frozen = 0;
        for (JsonObject s : server.rows("subscriptions", userId)) {
            if (s.get("state").getAsInt() == 1) {
                frozen += num(s, "price") * num(s, "qty");
            }
        }
        return frozen;
    }

    private static boolean onIssue(JsonObject c) {
        return between(today(), text(c, "start"), text(c, "end"));
    }

    /** WANDB carries the session code: "W" or "B" keep that session's commodities, anything else all. */
    private JsonObject holdingQuery(JsonObject request, String userId) {
        String type = text(request, "WANDB");
        JsonArray rec = new JsonArray();
        for (JsonObject h : server.rows("holdings", userId)) {
            JsonObject c = find("commodities", text(h, "commodityId"));
            if (("W".equals(type) || "B".equals(type)) && (c == null || !type.equals(text(c, "session")))) {
                continue;
            }
            double price = c == null ? num(h, "averagePrice") : num(c, "prevClear");
            double pl = (price - num(h, "averagePrice")) * num(h, "quantity") * (h.get("buySell").getAsInt() == 1 ? 1 : -1);
            JsonObject r = new JsonObject();
            r.addProperty("CO_I", text(h, "commodityId"));
            r.addProperty("B_S", text(h, "buySell"));
            r.addProperty("QTY", text(h, "quantity"));
            r.addProperty("A_QTY", text(h, "availableQuantity"));
            r.addProperty("A_PRI", text(h, "averagePrice"));
            r.addProperty("FL_PL", String.valueOf(Math.round(pl * 100) / 100.0));
            rec.add(r);
        }
        return listReply(rec, rec.size());
    }

    private JsonObject issueCommodityQuery(JsonObject request, String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject c : server.rows("issueCommodities", null)) {
            if (onIssue(c)) {
                JsonObject r = new JsonObject();
                r.addProperty("CO_I", text(c, "id"));
                r.addProperty("CO_N", text(c, "name"));
                r.addProperty("PRI", text(c, "price"));
                r.addProperty("L_QTY", text(c, "left"));
                r.addProperty("S_D", text(c, "start"));
                r.addProperty("E_D", text(c, "end"));
                rec.add(r);
            }
        }
        return listReply(rec, rec.size());
    }

    private JsonObject subscribe(JsonObject request, String userId) {
        JsonObject c = find("issueCommodities", text(request, "CO_I"));
        long qty = (long) num(request, "QTY");
        if (c == null) {
            return TradeStubServer.reply(-401, "发行商品不存在：" + text(request, "CO_I"));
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
        for (JsonObject s : server.rows("subscriptions", null)) {
            id = Math.max(id, Long.parseLong(text(s, "id")));
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", String.valueOf(id + 1));
        s.addProperty("user", userId);
        s.addProperty("commodityId", text(c, "id"));
        s.addProperty("qty", qty);
        s.addProperty("price", num(c, "price"));
        s.addProperty("date", today());
        s.addProperty("state", 1);
        server.state().getAsJsonArray("subscriptions").add(s);
        return TradeStubServer.reply(0, "申购成功");
    }

    /** The user's subscriptions, newest first. */
    private JsonObject subscribeQuery(JsonObject request, String userId) {
        List<JsonObject> list = server.rows("subscriptions", userId);
        list.sort((a, b) -> Long.compare(Long.parseLong(text(b, "id")), Long.parseLong(text(a, "id"))));
        JsonArray rec = new JsonArray();
        for (JsonObject s : list) {
            JsonObject c = find("issueCommodities", text(s, "commodityId"));
            JsonObject r = new JsonObject();
            r.addProperty("ID", text(s, "id"));
            r.addProperty("CO_I", text(s, "commodityId"));
            r.addProperty("CO_N", c == null ? "" : text(c, "name"));
            r.addProperty("QTY", text(s, "qty"));
            r.addProperty("PRI", text(s, "price"));
            r.addProperty("DATE", text(s, "date"));
            r.addProperty("STA", text(s, "state"));
            rec.add(r);
        }
        return listReply(rec, rec.size());
    }

    /** Records of the user within S_D..E_D whose commodity ID contains SELECT. */
    private List<JsonObject> matching(String name, JsonObject request, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : server.rows(name, userId)) {
            if (text(o, "commodityId").contains(text(request, "SELECT")) && between(text(o, "date"), text(request, "S_D"), text(request, "E_D"))) {
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject awaitingQuery(JsonObject request, String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject o : matching("awaitingAllotment", request, userId)) {
            JsonObject r = new JsonObject();
            r.addProperty("CO_I", text(o, "commodityId"));
            r.addProperty("RE_Q", text(o, "qty"));
            r.addProperty("RE_P", text(o, "price"));
            r.addProperty("RE_DATE", text(o, "date"));
            rec.add(r);
        }
        return listReply(rec, rec.size());
    }

    private JsonObject historyQuery(JsonObject request, String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject o : matching("allotmentHistory", request, userId)) {
            double money = num(o, "qty") * num(o, "price");
            JsonObject r = new JsonObject();
            r.addProperty("CO_I", text(o, "commodityId"));
            r.addProperty("RE_A", text(o, "qty"));
            r.addProperty("RE_Q", text(o, "qty"));
            r.addProperty("RE_P", text(o, "price"));
            r.addProperty("RE_M", String.valueOf(money));
            r.addProperty("RE_FE", text(o, "fee"));
            r.addProperty("P_RE_Q", "0");
            r.addProperty("P_RE_M", "0");
            r.addProperty("P_RE_FE", "0");
            r.addProperty("R_R_K", text(o, "plan"));
            r.addProperty("RE_DATE", text(o, "date"));
            r.addProperty("RE_IS_DATE", text(o, "issueDate"));
            r.addProperty("RE_LI_DATE", text(o, "listedDate"));
            r.addProperty("RE_T", text(o, "type"));
            rec.add(r);
        }
        return listReply(rec, rec.size());
    }
}
