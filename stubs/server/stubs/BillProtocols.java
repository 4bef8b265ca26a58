/*
 * Stand-in for the trade server's bill, auto-transform and lock protocols (part of the
 * trade/framework server that cannot be had here). Registered into TradeStubServer; every answer
 * is computed from the server's state (seeded from stubs/server/seed-bill.json, the holdings from
 * seed-issue.json) for the session's user, and the requests change that state.
 */
package stubs;

import static stubs.TradeStubServer.num;
import static stubs.TradeStubServer.text;
import static stubs.TradeStubServer.today;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** bill_register, bill_query, bill_transfer_apply, bill_transfer_query, bill_transfer_cancel, auto_transform, lock_apply, lock_query. */
public class BillProtocols {
    private final TradeStubServer server;

    private BillProtocols(TradeStubServer server) {
        this.server = server;
    }

    public static void register(TradeStubServer server) {
        BillProtocols p = new BillProtocols(server);
        server.register("bill_register", server.session(p::billRegister));
        server.register("bill_query", server.session(p::billQuery));
        server.register("bill_transfer_apply", server.session(p::transferApply));
        server.register("bill_transfer_query", server.session(p::transferQuery));
        server.register("bill_transfer_cancel", server.session(p::transferCancel));
        server.register("auto_transform", server.session(p::autoTransform));
        server.register("lock_apply", server.session(p::lockApply));
        server.register("lock_query", server.session(p::lockQuery));
    }

    private JsonObject row(String name, String userId, String id) {
        for (JsonObject r : server.rows(name, userId)) {
            if (text(r, "id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** Adds a row with the next numeric ID to a state array; returns the ID. */
    private String add(String name, JsonObject row) {
        long id = 0;
        for (JsonObject r : server.rows(name, null)) {
            id = Math.max(id, Long.parseLong(text(r, "id")));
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
        for (JsonObject h : server.rows("holdings", userId)) {
            if (text(h, "commodityId").equals(text(request, "CO_I")) && "1".equals(text(h, "buySell"))) {
                long available = (long) num(h, "availableQuantity");
                if (qty > available) {
                    return TradeStubServer.reply(-402, "可用持仓不足，可用数量" + available);
                }
                h.addProperty("availableQuantity", available - qty);
                return null;
            }
        }
        return TradeStubServer.reply(-403, "没有该商品的持仓：" + text(request, "CO_I"));
    }

    private JsonObject billRegister(JsonObject request, String userId) {
        JsonObject error = takeHolding(request, userId);
        if (error != null) {
            return error;
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("user", userId);
        bill.addProperty("commodityId", text(request, "CO_I"));
        bill.addProperty("qty", (long) num(request, "QTY"));
        bill.addProperty("state", 1);
        bill.addProperty("registerDate", today());
        return TradeStubServer.reply(0, "登记成功，仓单号" + add("bills", bill));
    }

    private JsonObject billQuery(JsonObject request, String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject b : server.rows("bills", userId)) {
            JsonObject r = new JsonObject();
            r.addProperty("B_ID", text(b, "id"));
            r.addProperty("CO_I", text(b, "commodityId"));
            r.addProperty("QTY", text(b, "qty"));
            r.addProperty("STA", text(b, "state"));
            r.addProperty("R_DATE", text(b, "registerDate"));
            rec.add(r);
        }
        return list(rec);
    }

    private JsonObject transferApply(JsonObject request, String userId) {
        JsonObject bill = row("bills", userId, text(request, "B_ID"));
        if (bill == null || !"1".equals(text(bill, "state"))) {
            return TradeStubServer.reply(-411, "仓单不存在或不可转让：" + text(request, "B_ID"));
        }
        String firmId = text(request, "F_I");
        if (server.user(firmId) == null || firmId.equals(userId)) {
            return TradeStubServer.reply(-412, "受让方不存在：" + firmId);
        }
        if (num(request, "PRI") <= 0) {
            return TradeStubServer.reply(-413, "价格必须大于0");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("user", userId);
        apply.addProperty("billId", text(bill, "id"));
        apply.addProperty("firmId", firmId);
        apply.addProperty("price", num(request, "PRI"));
        apply.addProperty("state", 1);
        apply.addProperty("applyDate", today());
        bill.addProperty("state", 2);
        return TradeStubServer.reply(0, "转让申请已提交，申请号" + add("billTransfers", apply));
    }

    private JsonObject transferQuery(JsonObject request, String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject a : server.rows("billTransfers", userId)) {
            JsonObject bill = row("bills", userId, text(a, "billId"));
            JsonObject r = new JsonObject();
            r.addProperty("A_ID", text(a, "id"));
            r.addProperty("B_ID", text(a, "billId"));
            r.addProperty("CO_I", bill == null ? "" : text(bill, "commodityId"));
            r.addProperty("QTY", bill == null ? "" : text(bill, "qty"));
            r.addProperty("F_I", text(a, "firmId"));
            r.addProperty("PRI", text(a, "price"));
            r.addProperty("STA", text(a, "state"));
            r.addProperty("A_DATE", text(a, "applyDate"));
            rec.add(r);
        }
        return list(rec);
    }

    /** Only the applicant's own pending application; its bill is registered again. */
    private JsonObject transferCancel(JsonObject request, String userId) {
        JsonObject apply = row("billTransfers", userId, text(request, "A_ID"));
        if (apply == null || !"1".equals(text(apply, "state"))) {
            return TradeStubServer.reply(-421, "没有待处理的申请：" + text(request, "A_ID"));
        }
        apply.addProperty("state", 2);
        JsonObject bill = row("bills", userId, text(apply, "billId"));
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
        declaration.addProperty("commodityId", text(request, "CO_I"));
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
        lock.addProperty("commodityId", text(request, "CO_I"));
        lock.addProperty("qty", (long) num(request, "QTY"));
        lock.addProperty("date", today());
        lock.addProperty("state", 1);
        return TradeStubServer.reply(0, "锁定成功，锁定号" + add("lockApplies", lock));
    }

    private JsonObject lockQuery(JsonObject request, String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject l : server.rows("lockApplies", userId)) {
            JsonObject r = new JsonObject();
            r.addProperty("L_ID", text(l, "id"));
            r.addProperty("CO_I", text(l, "commodityId"));
            r.addProperty("QTY", text(l, "qty"));
            r.addProperty("L_DATE", text(l, "date"));
            r.addProperty("STA", text(l, "state"));
            rec.add(r);
        }
        return list(rec);
    }
}
