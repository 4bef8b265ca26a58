/*
 * Stand-in for the trade server's trade-module protocols (part of the trade/framework server that
 * cannot be had here). Registered into TradeStubServer; every answer is computed from the server's
 * state (seeded from stubs/server/seed-trade.json, changed by orders and cancels) for the
 * session's user.
 */
package stubs;

import static stubs.TradeStubServer.between;
import static stubs.TradeStubServer.listReply;
import static stubs.TradeStubServer.num;
import static stubs.TradeStubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** query_commodity, my_order_query, order, order_cancel, firm_info, query_trade, bill_transfer_io_list, lock_integral_query. */
public class TradeProtocols {
    private final TradeStubServer server;

    private TradeProtocols(TradeStubServer server) {
        this.server = server;
    }

    public static void register(TradeStubServer server) {
        TradeProtocols p = new TradeProtocols(server);
        server.register("query_commodity", server.session(p::queryCommodity));
        server.register("my_order_query", server.session(p::orderQuery));
        server.register("order", server.session(p::order));
        server.register("order_cancel", server.session(p::orderCancel));
        server.register("firm_info", server.session(p::firmInfo));
        server.register("query_trade", server.session(p::tradeQuery));
        server.register("bill_transfer_io_list", server.session(p::fundsFlow));
        server.register("lock_integral_query", server.session(p::lockQuery));
    }

    private JsonObject commodity(String id) {
        for (JsonObject c : server.rows("commodities", null)) {
            if (text(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** A/W/B filter: null, "" and "A" take all; "W" and "B" the commodities of that session. */
    private boolean ofType(String commodityId, String type) {
        JsonObject c = commodity(commodityId);
        return type.isEmpty() || "A".equals(type) || c != null && type.equals(text(c, "session"));
    }

    /** Rows page (1-based) of size count. */
    private static <T> List<T> page(List<T> all, int page, int count) {
        int from = Math.max(0, (page - 1) * count);
        return all.subList(Math.min(from, all.size()), Math.min(from + Math.max(count, 0), all.size()));
    }

    private JsonObject queryCommodity(JsonObject request, String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject c : server.rows("commodities", null)) {
            JsonObject r = new JsonObject();
            r.addProperty("CO_I", text(c, "id"));
            r.addProperty("CO_N", text(c, "name"));
            r.addProperty("P_C", text(c, "prevClear"));
            r.addProperty("S_C", text(c, "session"));
            rec.add(r);
        }
        return listReply(rec, rec.size());
    }

    private JsonObject orderQuery(JsonObject request, String userId) {
        long since = (long) num(request, "UT");
        long updateTime = since;
        JsonArray rec = new JsonArray();
        for (JsonObject o : server.rows("orders", userId)) {
            long ut = o.get("ut").getAsLong();
            if (ut > since && ofType(text(o, "commodityId"), text(request, "WANDB"))) {
                updateTime = Math.max(updateTime, ut);
                JsonObject r = new JsonObject();
                r.addProperty("O_I", text(o, "no"));
                r.addProperty("CO_I", text(o, "commodityId"));
                r.addProperty("B_S", text(o, "bs"));
                r.addProperty("PRI", text(o, "price"));
                r.addProperty("QTY", text(o, "qty"));
                r.addProperty("BAL", text(o, "balance"));
                r.addProperty("STA", text(o, "state"));
                r.addProperty("TI", text(o, "time"));
                rec.add(r);
            }
        }
        JsonObject reply = listReply(rec, rec.size());
        reply.getAsJsonObject("RESULT").addProperty("UT", String.valueOf(updateTime));
        return reply;
    }

    private long nextUpdateTime() {
        long ut = 0;
        for (JsonObject o : server.rows("orders", null)) {
            ut = Math.max(ut, o.get("ut").getAsLong());
        }
        return ut + 1;
    }

    /** Money frozen by the user's open buy orders and subscriptions. */
    private double frozen(String userId) {
        double frozen = 0;
        for (JsonObject o : server.rows("orders", userId)) {
            int state = o.get("state").getAsInt();
            if (o.get("bs").getAsInt() == 1 && (state == 1 || state == 2)) {
                frozen += num(o, "price") * num(o, "balance");
            }
        }
        // subscriptions (IssueProtocols) freeze money too
        return frozen + IssueProtocols.frozen(server, userId);
    }

    /** Money frozen for the user: open buy orders and subscriptions. */
    static double frozen(TradeStubServer server, String userId) {
        return new TradeProtocols(server).frozen(userId);
    }

    private JsonObject order(JsonObject request, String userId) {
        String commodityId = text(request, "CO_I");
        double price = num(request, "PRI");
        long qty = (long) num(request, "QTY");
        int bs = (int) num(request, "B_S");
        if (commodity(commodityId) == null) {
            return TradeStubServer.reply(-301, "商品不存在：" + commodityId);
        }
        if (bs != 1 && bs != 2) {
            return TradeStubServer.reply(-302, "买卖方向错误");
        }
        if (price <= 0 || qty <= 0) {
            return TradeStubServer.reply(-303, "价格和数量必须大于0");
        }
        double funds = server.user(userId).get("funds").getAsDouble();
        if (bs == 1 && price * qty > funds - frozen(userId) + 1e-6) {
            return TradeStubServer.reply(-304, "可用资金不足");
        }
        long no = 0;
        for (JsonObject o : server.rows("orders", null)) {
            no = Math.max(no, Long.parseLong(text(o, "no")));
        }
        JsonObject o = new JsonObject();
        o.addProperty("no", String.valueOf(no + 1));
        o.addProperty("user", userId);
        o.addProperty("commodityId", commodityId);
        o.addProperty("bs", bs);
        o.addProperty("price", price);
        o.addProperty("qty", qty);
        o.addProperty("balance", qty);
        o.addProperty("state", 1);
        o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        o.addProperty("ut", nextUpdateTime());
        server.state().getAsJsonArray("orders").add(o);
        return TradeStubServer.reply(0, "委托成功，委托单号" + (no + 1));
    }

    private JsonObject orderCancel(JsonObject request, String userId) {
        for (JsonObject o : server.rows("orders", userId)) {
            if (text(o, "no").equals(text(request, "O_I"))) {
                int state = o.get("state").getAsInt();
                if (state != 1 && state != 2) {
                    return TradeStubServer.reply(-312, "委托单已结束，不能撤单");
                }
                o.addProperty("state", 4);
                o.addProperty("ut", nextUpdateTime());
                return TradeStubServer.reply(0, "");
            }
        }
        return TradeStubServer.reply(-311, "委托单不存在：" + text(request, "O_I"));
    }

    private JsonObject firmInfo(JsonObject request, String userId) {
        JsonObject user = server.user(userId);
        double funds = user.get("funds").getAsDouble();
        double frozen = frozen(userId);
        double in = 0;
        double out = 0;
        for (JsonObject f : server.rows("fundsFlow", userId)) {
            if ("1".equals(text(f, "type"))) {
                out += num(f, "money");
            } else if ("2".equals(text(f, "type"))) {
                in += num(f, "money");
            }
        }
        double quantity = 0;
        double marketValue = 0;
        for (JsonObject h : server.rows("holdings", userId)) {
            JsonObject c = commodity(text(h, "commodityId"));
            quantity += num(h, "quantity");
            marketValue += num(h, "quantity") * (c == null ? num(h, "averagePrice") : num(c, "prevClear"));
        }
        JsonObject reply = TradeStubServer.reply(0, "");
        JsonObject r = reply.getAsJsonObject("RESULT");
        r.addProperty("FI", text(user, "memberId"));
        r.addProperty("FN", text(user, "name"));
        r.addProperty("UF", String.valueOf(funds - frozen));
        r.addProperty("FEE", String.valueOf(funds - frozen));
        r.addProperty("OR_F", String.valueOf(frozen));
        r.addProperty("IN_F", String.valueOf(in));
        r.addProperty("OU_F", String.valueOf(out));
        r.addProperty("MV", String.valueOf(marketValue));
        r.addProperty("DQ", String.valueOf(quantity));
        r.addProperty("JYSQY", String.valueOf(funds));
        for (JsonObject f : server.rows("billFees", userId)) {
            r.addProperty("BC_R", text(f, "register"));
            r.addProperty("BC_U", text(f, "unregister"));
            r.addProperty("BC_C", text(f, "change"));
            r.addProperty("BC_D", text(f, "peisong"));
        }
        return reply;
    }

    /** Trades before (negative count) or after (positive) LAST_TRADE_ID, newest first. */
    private JsonObject tradeQuery(JsonObject request, String userId) {
        int count = (int) num(request, "RECCNT");
        long last = (long) num(request, "LAST_TRADE_ID");
        List<JsonObject> trades = new ArrayList<>();
        for (JsonObject t : server.rows("trades", userId)) {
            long no = Long.parseLong(text(t, "no"));
            if (ofType(text(t, "commodityId"), text(request, "WANDB")) && (last <= 0 || (count > 0 ? no > last : no < last))) {
                trades.add(t);
            }
        }
        trades.sort(Comparator.comparingLong((JsonObject t) -> Long.parseLong(text(t, "no"))).reversed());
        int n = Math.min(Math.abs(count), trades.size());
        // newer trades: the ones next to the anchor; older (or no anchor): from the top
        trades = count > 0 && last > 0 ? trades.subList(trades.size() - n, trades.size()) : trades.subList(0, n);
        JsonArray rec = new JsonArray();
        for (JsonObject t : trades) {
            JsonObject r = new JsonObject();
            r.addProperty("T_I", text(t, "no"));
            r.addProperty("CO_I", text(t, "commodityId"));
            r.addProperty("B_S", text(t, "bs"));
            r.addProperty("PRI", text(t, "price"));
            r.addProperty("QTY", text(t, "qty"));
            r.addProperty("TI", text(t, "time"));
            r.addProperty("T_PL", text(t, "pl"));
            r.addProperty("T_P", text(t, "transferPrice"));
            r.addProperty("COMM", text(t, "comm"));
            rec.add(r);
        }
        JsonObject reply = listReply(rec, rec.size());
        reply.getAsJsonObject("RESULT").addProperty("QF", count < 0 ? "-1" : "1");
        return reply;
    }

    private JsonObject fundsFlow(JsonObject request, String userId) {
        List<JsonObject> flows = new ArrayList<>();
        for (JsonObject f : server.rows("fundsFlow", userId)) {
            if (between(text(f, "date"), text(request, "S_O_D"), text(request, "E_O_D"))) {
                flows.add(f);
            }
        }
        flows.sort(Comparator.comparing((JsonObject f) -> text(f, "date")).thenComparing(f -> text(f, "id")).reversed());
        JsonArray rec = new JsonArray();
        for (JsonObject f : page(flows, (int) num(request, "PAGE"), (int) num(request, "RECCNT"))) {
            JsonObject r = new JsonObject();
            r.addProperty("B_ID", text(f, "id"));
            r.addProperty("B_T", text(f, "type"));
            r.addProperty("D_Q", text(f, "qty"));
            r.addProperty("F_E", text(f, "fee"));
            r.addProperty("R_DATE", text(f, "date"));
            r.addProperty("T_P", text(f, "money"));
            rec.add(r);
        }
        return listReply(rec, flows.size());
    }

    private JsonObject lockQuery(JsonObject request, String userId) {
        List<JsonObject> locks = new ArrayList<>();
        for (JsonObject l : server.rows("locks", userId)) {
            if (text(l, "commodityId").contains(text(request, "COMMODITY_ID"))
                    && (text(request, "STATUS").isEmpty() || text(request, "STATUS").equals(text(l, "status")))
                    && between(text(l, "applyDate"), text(request, "S_D"), text(request, "E_D"))) {
                locks.add(l);
            }
        }
        JsonArray rec = new JsonArray();
        for (JsonObject l : page(locks, (int) num(request, "STARTNUM"), (int) num(request, "RECCNT"))) {
            JsonObject c = commodity(text(l, "commodityId"));
            double price = c == null ? 0 : num(c, "prevClear");
            JsonObject r = new JsonObject();
            r.addProperty("ID", text(l, "id"));
            r.addProperty("C_ID", text(l, "commodityId"));
            r.addProperty("C_N", c == null ? "" : text(c, "name"));
            r.addProperty("C_DATE", text(l, "applyDate"));
            r.addProperty("UNF_DATE", text(l, "unlockDate"));
            r.addProperty("QTY", text(l, "qty"));
            r.addProperty("INTEGRALID", text(l, "integralId"));
            r.addProperty("INTEGRALNAME", text(l, "integralName"));
            r.addProperty("C_PRICE", String.valueOf(price));
            r.addProperty("C_MONEY", String.valueOf(price * num(l, "qty")));
            r.addProperty("INTEGRALNUMS", text(l, "integralNum"));
            r.addProperty("INTEGRALPRICE", text(l, "integralPrice"));
            r.addProperty("INTEGRALMONEY", String.valueOf(num(l, "integralNum") * num(l, "integralPrice")));
            r.addProperty("UN_DATE", text(l, "lockedDate"));
            r.addProperty("NOTE", text(l, "note"));
            r.addProperty("STATUS", text(l, "status"));
            rec.add(r);
        }
        return listReply(rec, locks.size());
    }
}
