/*
 * Stand-in for the trade server's bill, auto-transform and lock protocols (part of the
 * trade/framework server that cannot be had here). Registered into TradeStubServer; every answer
 * is computed from the server's state (seeded from stubs/server/seed-bill.json, the holdings from
 * seed-issue.json) for the session's user, and the requests change that state.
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

/** bill_register, bill_query, bill_transfer_apply, bill_transfer_query, bill_transfer_cancel, auto_transform, lock_apply, lock_query. */
public class BillProtocols {
    private final TradeStubServer server;

    private BillProtocols(TradeStubServer server) {
        this.server = server;
    }

    public static void register(TradeStubServer server) {
        BillProtocols p = new BillProtocols(server);
        server.register("bill_register", p.session(p::billRegister));
        server.register("bill_query", p.session(p::billQuery));
        server.register("bill_transfer_apply", p.session(p::transferApply));
        server.register("bill_transfer_query", p.session(p::transferQuery));
        server.register("bill_transfer_cancel", p.session(p::transferCancel));
        server.register("auto_transform", p.session(p::autoTransform));
        server.register("lock_apply", p.session(p::lockApply));
        server.register("lock_query", p.session(p::lockQuery));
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

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** The rows of a state array that belong to the user (all rows for null). */
    private List<JsonObject> rows(String name, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray(name)) {
            if (userId == null || userId.equals(str(e.getAsJsonObject(), "user"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject row(String name, String userId, String id) {
        for (JsonObject r : rows(name, userId)) {
            if (str(r, "id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** Adds a row with the next numeric ID to a state array; returns the ID. */
    private String add(String name, JsonObject row) {
        long id = 0;
        for (JsonObject r : rows(name, null)) {
            id = Math.max(id, Long.parseLong(str(r, "id")));
        }
        row.addProperty("id", String.valueOf(id + 1));
        server.state().getAsJsonArray(name).add(row);
        return String.valueOf(id + 1);
    }

    private static JsonObject list(JsonArray rec) {
        JsonObject reply = TradeStubServer.reply(0, "");
        JsonObject list = new JsonObject();
        list.add("REC", rec);
        reply.add("RESULTLIST", list);
        return reply;
    }

    /**
     * Takes QTY of commodity CO_I from the user's available buy holding; null when done, otherwise
     * the error reply (nothing changed).
     */
    private JsonObject takeHolding(JsonObject request, String userId) {
        long qty = (long) num(request, "QTY");
        if (qty <= 0) {
            return TradeStubServer.reply(-401, "数量必须大于0");
        }
        for (JsonObject h : rows("holdings", userId)) {
            if (str(h, "commodityId").equals(str(request, "CO_I")) && "1".equals(str(h, "buySell"))) {
                long available = (long) num(h, "availableQuantity");
                if (qty > available) {
                    return TradeStubServer.reply(-402, "可用持仓不足，可用数量" + available);
                }
                h.addProperty("availableQuantity", available - qty);
                return null;
            }
        }
        return TradeStubServer.reply(-403, "没有该商品的持仓：" + str(request, "CO_I"));
    }

    private JsonObject billRegister(JsonObject request, String userId) {
        JsonObject error = takeHolding(request, userId);
        if (error != null) {
            return error;
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("user", userId);
        bill.addProperty("commodityId", str(request, "CO_I"));
        bill.addProperty("qty", (long) num(request, "QTY"));
        bill.addProperty("state", 1);
        bill.addProperty("registerDate", today());
        return TradeStubServer.reply(0, "登记成功，仓单号" + add("bills", bill));
    }

    private JsonObject billQuery(JsonObject request, String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject b : rows("bills", userId)) {
            JsonObject r = new JsonObject();
            r.addProperty("B_ID", str(b, "id"));
            r.addProperty("CO_I", str(b, "commodityId"));
            r.addProperty("QTY", str(b, "qty"));
            r.addProperty("STA", str(b, "state"));
            r.addProperty("R_DATE", str(b, "registerDate"));
            rec.add(r);
        }
        return list(rec);
    }

    private JsonObject transferApply(JsonObject request, String userId) {
        JsonObject bill = row("bills", userId, str(request, "B_ID"));
        if (bill == null || !"1".equals(str(bill, "state"))) {
            return TradeStubServer.reply(-411, "仓单不存在或不可转让：" + str(request, "B_ID"));
        }
        String firmId = str(request, "F_I");
        if (server.user(firmId) == null || firmId.equals(userId)) {
            return TradeStubServer.reply(-412, "受让方不存在：" + firmId);
        }
        if (num(request, "PRI") <= 0) {
            return TradeStubServer.reply(-413, "价格必须大于0");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("user", userId);
        apply.addProperty("billId", str(bill, "id"));
        apply.addProperty("firmId", firmId);
        apply.addProperty("price", num(request, "PRI"));
        apply.addProperty("state", 1);
        apply.addProperty("applyDate", today());
        bill.addProperty("state", 2);
        return TradeStubServer.reply(0, "转让申请已提交，申请号" + add("billTransfers", apply));
    }

    private JsonObject transferQuery(JsonObject request, String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject a : rows("billTransfers", userId)) {
            JsonObject bill = row("bills", userId, str(a, "billId"));
            JsonObject r = new JsonObject();
            r.addProperty("A_ID", str(a, "id"));
            r.addProperty("B_ID", str(a, "billId"));
            r.addProperty("CO_I", bill == null ? "" : str(bill, "commodityId"));
            r.addProperty("QTY", bill == null ? "" : str(bill, "qty"));
            r.addProperty("F_I", str(a, "firmId"));
            r.addProperty("PRI", str(a, "price"));
            r.addProperty("STA", str(a, "state"));
            r.addProperty("A_DATE", str(a, "applyDate"));
            rec.add(r);
        }
        return list(rec);
    }

    /** Only the applicant's own pending application; its bill is registered again. */
    private JsonObject transferCancel(JsonObject request, String userId) {
        JsonObject apply = row("billTransfers", userId, str(request, "A_ID"));
        if (apply == null || !"1".equals(str(apply, "state"))) {
            return TradeStubServer.reply(-421, "没有待处理的申请：" + str(request, "A_ID"));
        }
        apply.addProperty("state", 2);
        JsonObject bill = row("bills", userId, str(apply, "billId"));
        if (bill != null) {
            bill.addProperty("state", 1);
        }
        return TradeStubServer.reply(0, "撤销成功");
    }

    private JsonObject autoTransform(JsonObject request, String userId) {
        JsonObject error = takeHolding(request, userId);
        if (error != null) {
            return error;
        }
        JsonObject declaration = new JsonObject();
        declaration.addProperty("user", userId);
        declaration.addProperty("commodityId", str(request, "CO_I"));
        declaration.addProperty("qty", (long) num(request, "QTY"));
        declaration.addProperty("date", today());
        return TradeStubServer.reply(0, "申报成功，申报号" + add("autoTransforms", declaration));
    }

    private JsonObject lockApply(JsonObject request, String userId) {
        JsonObject error = takeHolding(request, userId);
        if (error != null) {
            return error;
        }
        JsonObject lock = new JsonObject();
        lock.addProperty("user", userId);
        lock.addProperty("commodityId", str(request, "CO_I"));
        lock.addProperty("qty", (long) num(request, "QTY"));
        lock.addProperty("date", today());
        lock.addProperty("state", 1);
        return TradeStubServer.reply(0, "锁定成功，锁定号" + add("lockApplies", lock));
    }

    private JsonObject lockQuery(JsonObject request, String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject l : rows("lockApplies", userId)) {
            JsonObject r = new JsonObject();
            r.addProperty("L_ID", str(l, "id"));
            r.addProperty("CO_I", str(l, "commodityId"));
            r.addProperty("QTY", str(l, "qty"));
            r.addProperty("L_DATE", str(l, "date"));
            r.addProperty("STA", str(l, "state"));
            rec.add(r);
        }
        return list(rec);
    }
}
