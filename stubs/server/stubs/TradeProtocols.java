/*
 * Stand-in for the trade server's trade-module protocols (part of the trade/framework server that
 * cannot be had here). Registered into TradeStubServer; every answer is computed from the server's
 * state (seeded from stubs/server/seed-trade.json, changed by orders and cancels) for the
 * session's user.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
        server.register("query_commodity", p.session(p::queryCommodity));
        server.register("my_order_query", p.session(p::orderQuery));
        server.register("order", p.session(p::order));
        server.register("order_cancel", p.session(p::orderCancel));
        server.register("firm_info", p.session(p::firmInfo));
        server.register("query_trade", p.session(p::tradeQuery));
        server.register("bill_transfer_io_list", p.session(p::fundsFlow));
        server.register("lock_integral_query", p.session(p::lockQuery));
    }

    interface UserHandler {
        JsonObject handle(JsonObject request, String userId);
    }

    private TradeStubServer.Handler session(UserHandler handler) {
        return request -> {
            JsonObject user = server.sessionUser(request);
            return user == null ? TradeStubServer.unknownSession() : handler.handle(request, user.get("id").getAsString());
        };
    }

    private static String str(JsonObject request, String key) {
        String s = TradeStubServer.str(request, key);
        return s == null ? "" : s.trim();
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The rows of a state array that belong to the user. */
    private List<JsonObject> rows(String name, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray(name)) {
            if (userId == null || userId.equals(str(e.getAsJsonObject(), "user"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject commodity(String id) {
        for (JsonObject c : rows("commodities", null)) {
            if (str(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** A/W/B filter: null, "" and "A" take all; "W" and "B" the commodities of that session. */
    private boolean ofType(String commodityId, String type) {
        JsonObject c = commodity(commodityId);
        return type.isEmpty() || "A".equals(type) || c != null && type.equals(str(c, "session"));
    }

    private static JsonObject reply(JsonArray rec, int total) {
        JsonObject reply = TradeStubServer.reply(0, "");
        reply.getAsJsonObject("RESULT").addProperty("TTLREC", String.valueOf(total));
        JsonObject list = new JsonObject();
        list.add("REC", rec);
        reply.add("RESULTLIST", list);
        return reply;
    }

    /** Rows page (1-based) of size count. */
    private static <T> List<T> page(List<T> all, int page, int count) {
        int from = Math.max(0, (page - 1) * count);
        return all.subList(Math.min(from, all.size()), Math.min(from + Math.max(count, 0), all.size()));
    }

    private JsonObject queryCommodity(JsonObject request, String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject c : rows("commodities", null)) {
            JsonObject r = new JsonObject();
            r.addProperty("CO_I", str(c, "id"));
            r.addProperty("CO_N", str(c, "name"));
            r.addProperty("P_C", str(c, "prevClear"));
            r.addProperty("S_C", str(c, "session"));
            rec.add(r);
        }
        return reply(rec, rec.size());
    }

    private JsonObject orderQuery(JsonObject request, String userId) {
        long since = (long) num(request, "UT");
        long updateTime = since;
        JsonArray rec = new JsonArray();
        for (JsonObject o : rows("orders", userId)) {
            long ut = o.get("ut").getAsLong();
            if (ut > since && ofType(str(o, "commodityId"), str(request, "WANDB"))) {
                updateTime = Math.max(updateTime, ut);
                JsonObject r = new JsonObject();
                r.addProperty("O_I", str(o, "no"));
                r.addProperty("CO_I", str(o, "commodityId"));
                r.addProperty("B_S", str(o, "bs"));
                r.addProperty("PRI", str(o, "price"));
                r.addProperty("QTY", str(o, "qty"));
                r.addProperty("BAL", str(o, "balance"));
                r.addProperty("STA", str(o, "state"));
                r.addProperty("TI", str(o, "time"));
                rec.add(r);
            }
        }
        JsonObject reply = reply(rec, rec.size());
        reply.getAsJsonObject("RESULT").addProperty("UT", String.valueOf(updateTime));
        return reply;
    }

    private long nextUpdateTime() {
        long ut = 0;
        for (JsonObject o : rows("orders", null)) {
            ut = Math.max(ut, o.get("ut").getAsLong());
        }
        return ut + 1;
    }

    /** Money frozen by the user's open buy orders and subscriptions. */
    private double frozen(String userId) {
        double frozen = 0;
        for (JsonObject o : rows("orders", userId)) {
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
        String commodityId = str(request, "CO_I");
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
        for (JsonObject o : rows("orders", null)) {
            no = Math.max(no, Long.parseLong(str(o, "no")));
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
        for (JsonObject o : rows("orders", userId)) {
            if (str(o, "no").equals(str(request, "O_I"))) {
                int state = o.get("state").getAsInt();
                if (state != 1 && state != 2) {
                    return TradeStubServer.reply(-312, "委托单已结束，不能撤单");
                }
                o.addProperty("state", 4);
                o.addProperty("ut", nextUpdateTime());
                return TradeStubServer.reply(0, "");
            }
        }
        return TradeStubServer.reply(-311, "委托单不存在：" + str(request, "O_I"));
    }

    private JsonObject firmInfo(JsonObject request, String userId) {
        JsonObject user = server.user(userId);
        double funds = user.get("funds").getAsDouble();
        double frozen = frozen(userId);
        double in = 0;
        double out = 0;
        for (JsonObject f : rows("fundsFlow", userId)) {
            if ("1".equals(str(f, "type"))) {
                out += num(f, "money");
            } else if ("2".equals(str(f, "type"))) {
                in += num(f, "money");
            }
        }
        JsonObject reply = TradeStubServer.reply(0, "");
        JsonObject r = reply.getAsJsonObject("RESULT");
        r.addProperty("FI", str(user, "memberId"));
        r.addProperty("FN", str(user, "name"));
        r.addProperty("UF", String.valueOf(funds - frozen));
        r.addProperty("FEE", String.valueOf(funds - frozen));
        r.addProperty("OR_F", String.valueOf(frozen));
        r.addProperty("IN_F", String.valueOf(in));
        r.addProperty("OU_F", String.valueOf(out));
        r.addProperty("MV", "0");
        r.addProperty("DQ", "0");
        r.addProperty("JYSQY", String.valueOf(funds));
        for (JsonObject f : rows("billFees", userId)) {
            r.addProperty("BC_R", str(f, "register"));
            r.addProperty("BC_U", str(f, "unregister"));
            r.addProperty("BC_C", str(f, "change"));
            r.addProperty("BC_D", str(f, "peisong"));
        }
        return reply;
    }

    /** Trades before (negative count) or after (positive) LAST_TRADE_ID, newest first. */
    private JsonObject tradeQuery(JsonObject request, String userId) {
        int count = (int) num(request, "RECCNT");
        long last = (long) num(request, "LAST_TRADE_ID");
        List<JsonObject> trades = new ArrayList<>();
        for (JsonObject t : rows("trades", userId)) {
            long no = Long.parseLong(str(t, "no"));
            if (ofType(str(t, "commodityId"), str(request, "WANDB")) && (last <= 0 || (count > 0 ? no > last : no < last))) {
                trades.add(t);
            }
        }
        trades.sort(Comparator.comparingLong((JsonObject t) -> Long.parseLong(str(t, "no"))).reversed());
        int n = Math.min(Math.abs(count), trades.size());
        // newer trades: the ones next to the anchor; older (or no anchor): from the top
        trades = count > 0 && last > 0 ? trades.subList(trades.size() - n, trades.size()) : trades.subList(0, n);
        JsonArray rec = new JsonArray();
        for (JsonObject t : trades) {
            JsonObject r = new JsonObject();
            r.addProperty("T_I", str(t, "no"));
            r.addProperty("CO_I", str(t, "commodityId"));
            r.addProperty("B_S", str(t, "bs"));
            r.addProperty("PRI", str(t, "price"));
            r.addProperty("QTY", str(t, "qty"));
            r.addProperty("TI", str(t, "time"));
            r.addProperty("T_PL", str(t, "pl"));
            r.addProperty("T_P", str(t, "transferPrice"));
            r.addProperty("COMM", str(t, "comm"));
            rec.add(r);
        }
        JsonObject reply = reply(rec, rec.size());
        reply.getAsJsonObject("RESULT").addProperty("QF", count < 0 ? "-1" : "1");
        return reply;
    }

    /** Between two dates (yyyy-MM-dd, empty = open) given a record date in yyyyMMdd or yyyy-MM-dd. */
    private static boolean between(String date, String start, String end) {
        String d = date.replace("-", "");
        return (start.isEmpty() || d.compareTo(start.replace("-", "")) >= 0) && (end.isEmpty() || d.compareTo(end.replace("-", "")) <= 0);
    }

    private JsonObject fundsFlow(JsonObject request, String userId) {
        List<JsonObject> flows = new ArrayList<>();
        for (JsonObject f : rows("fundsFlow", userId)) {
            if (between(str(f, "date"), str(request, "S_O_D"), str(request, "E_O_D"))) {
                flows.add(f);
            }
        }
        flows.sort(Comparator.comparing((JsonObject f) -> str(f, "date")).thenComparing(f -> str(f, "id")).reversed());
        JsonArray rec = new JsonArray();
        for (JsonObject f : page(flows, (int) num(request, "PAGE"), (int) num(request, "RECCNT"))) {
            JsonObject r = new JsonObject();
            r.addProperty("B_ID", str(f, "id"));
            r.addProperty("B_T", str(f, "type"));
            r.addProperty("D_Q", str(f, "qty"));
            r.addProperty("F_E", str(f, "fee"));
            r.addProperty("R_DATE", str(f, "date"));
            r.addProperty("T_P", str(f, "money"));
            rec.add(r);
        }
        return reply(rec, flows.size());
    }

    private JsonObject lockQuery(JsonObject request, String userId) {
        List<JsonObject> locks = new ArrayList<>();
        for (JsonObject l : rows("locks", userId)) {
            if (str(l, "commodityId").contains(str(request, "COMMODITY_ID"))
                    && (str(request, "STATUS").isEmpty() || str(request, "STATUS").equals(str(l, "status")))
                    && between(str(l, "applyDate"), str(request, "S_D"), str(request, "E_D"))) {
                locks.add(l);
            }
        }
        JsonArray rec = new JsonArray();
        for (JsonObject l : page(locks, (int) num(request, "STARTNUM"), (int) num(request, "RECCNT"))) {
            JsonObject c = commodity(str(l, "commodityId"));
            double price = c == null ? 0 : num(c, "prevClear");
            JsonObject r = new JsonObject();
            r.addProperty("ID", str(l, "id"));
            r.addProperty("C_ID", str(l, "commodityId"));
            r.addProperty("C_N", c == null ? "" : str(c, "name"));
            r.addProperty("C_DATE", str(l, "applyDate"));
            r.addProperty("UNF_DATE", str(l, "unlockDate"));
            r.addProperty("QTY", str(l, "qty"));
            r.addProperty("INTEGRALID", str(l, "integralId"));
            r.addProperty("INTEGRALNAME", str(l, "integralName"));
            r.addProperty("C_PRICE", String.valueOf(price));
            r.addProperty("C_MONEY", String.valueOf(price * num(l, "qty")));
            r.addProperty("INTEGRALNUMS", str(l, "integralNum"));
            r.addProperty("INTEGRALPRICE", str(l, "integralPrice"));
            r.addProperty("INTEGRALMONEY", String.valueOf(num(l, "integralNum") * num(l, "integralPrice")));
            r.addProperty("UN_DATE", str(l, "lockedDate"));
            r.addProperty("NOTE", str(l, "note"));
            r.addProperty("STATUS", str(l, "status"));
            rec.add(r);
        }
        return reply(rec, locks.size());
    }
}
