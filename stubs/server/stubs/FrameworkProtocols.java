/*
 * Stand-in for the framework ("customMarket") server's protocols, which cannot be had here:
 * the market's basic information, the quotation server list and the ad-click statistic, answered
 * by the trade/framework stand-in (TradeStubServer) from the "framework" state of
 * stubs/server/seed-framework.json.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Addresses in the seed are paths on the stand-in itself; the replies turn them into full URLs.
 * Tests change the state ({@link #framework}) to make a newer version, a splash ad or a missing market.
 */
public class FrameworkProtocols {
    private final TradeStubServer server;

    private FrameworkProtocols(TradeStubServer server) {
        this.server = server;
    }

    public static void register(TradeStubServer server) {
        FrameworkProtocols protocols = new FrameworkProtocols(server);
        server.register("custom_market_info", protocols::customMarketInfo);
        server.register("quotation_server_info", protocols::quotationServerInfo);
        server.register("ad_stat", protocols::adStat);
    }

    /** The "framework" state of a server. */
    public static JsonObject framework(TradeStubServer server) {
        return server.state().getAsJsonObject("framework");
    }

    /** Points the quotation server list at the quotation stand-in's port. */
    public static void setQuotationPort(TradeStubServer server, int port) {
        framework(server).addProperty("quotationPort", port);
    }

    private JsonObject customMarketInfo(JsonObject request) {
        JsonObject fw = framework(server);
        JsonObject market = fw.getAsJsonObject("market");
        String marketId = TradeStubServer.str(request, "ID");
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        if (market == null || !market.get("ID").getAsString().equals(marketId)) {
            return TradeStubServer.reply(-1, "unknown market " + marketId);
        }
        if (!(marketId + today).equals(TradeStubServer.str(request, "JYMM"))) {
            return TradeStubServer.reply(-2, "bad check code");
        }
        JsonObject reply = TradeStubServer.reply(0, "");
        JsonObject result = reply.getAsJsonObject("RESULT");
        for (Map.Entry<String, JsonElement> e : market.entrySet()) {
            result.add(e.getKey(), e.getValue());
        }
        for (String key : new String[]{"LOGO", "AURL"}) {
            result.addProperty(key, url(market.get(key).getAsString()));
        }
        for (Map.Entry<String, JsonElement> e : fw.getAsJsonObject("pages").entrySet()) {
            result.addProperty(e.getKey(), url(e.getValue().getAsString()));
        }
        copy(fw.getAsJsonObject("about"), result);
        copy(fw.getAsJsonObject("version"), result);
        copy(fw.getAsJsonObject("splashAd"), result);
        result.addProperty("IMGFUNCTION", url(fw.getAsJsonObject("splashAd").get("IMGFUNCTION").getAsString()));
        // the front machine (trade server) and the file server are this stand-in
        result.addProperty("IS", server.getUrl());
        result.addProperty("FILESERVER", server.getFilesUrl());
        reply.add("MRESULTLIST", list(fw.getAsJsonArray("modules")));
        reply.add("SRESULTLIST", list(fw.getAsJsonArray("topCommodities")));
        reply.add("QRESULTLIST", quotationServers(fw));
        return reply;
    }

    private JsonObject quotationServerInfo(JsonObject request) {
        JsonObject reply = TradeStubServer.reply(0, "");
        reply.add("QRESULTLIST", quotationServers(framework(server)));
        return reply;
    }

    /** Counts the clicks per ad ID. */
    private JsonObject adStat(JsonObject request) {
        String adId = TradeStubServer.str(request, "ADID");
        if (adId == null) {
            return TradeStubServer.reply(-1, "no ad ID");
        }
        JsonObject clicks = framework(server).getAsJsonObject("adClicks");
        int count = clicks.has(adId) ? clicks.get(adId).getAsInt() + 1 : 1;
        clicks.addProperty(adId, count);
        return TradeStubServer.reply(count, "");
    }

    private JsonObject quotationServers(JsonObject fw) {
        JsonArray servers = new JsonArray();
        for (JsonElement e : fw.getAsJsonArray("quotationServers")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("SOCKETPORT", fw.get("quotationPort").getAsString());
            servers.add(s);
        }
        return list(servers);
    }

    private String url(String path) {
        return path.startsWith("/") ? server.getUrl() + path : path;
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue());
        }
    }

    private static JsonObject list(JsonArray rec) {
        JsonObject list = new JsonObject();
        list.add("REC", rec);
        return list;
    }
}
