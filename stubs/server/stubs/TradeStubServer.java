/*
 * Stand-in for the trade/framework HTTP server, which cannot be had here.
 * It answers every ReqVO protocol that HTTPCommunicate posts (JSON body with "protocolName",
 * language in the LANGUAGE header) from its in-memory state, seeded from stubs/server/seed-*.json,
 * and serves the files under stubs/server/files at /files/... (the file server).
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Protocols: {@link #register(String, Handler)}; each area adds its protocols with one line in the
 * constructor. State: {@link #state()}, one JsonObject with the merged top-level keys of every seed
 * file ("users" from seed-users.json), changed by the handlers.
 */
public class TradeStubServer {

    /** Answers one protocol: gets the request JSON, returns the reply JSON. */
    public interface Handler {
        JsonObject handle(JsonObject request);
    }

    private static final Gson GSON = new Gson();
    private final File dir;
    private final JsonObject state = new JsonObject();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private int language;

    /** Seeds and files from stubs/server (or the folder the system property stubs.dir names). */
    public TradeStubServer() {
        this(new File(System.getProperty("stubs.dir", "stubs/server")));
    }

    public TradeStubServer(File dir) {
        this.dir = dir;
        File[] seeds = dir.listFiles((d, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        for (File seed : seeds) {
            try (Reader reader = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    state.add(e.getKey(), e.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException("seed " + seed, e);
            }
        }
        state.add("sessions", new JsonObject());
        register("user_login", this::userLogin);
        // One line per area, e.g. TradeProtocols.register(this); FrameworkProtocols.register(this);
        TradeProtocols.register(this);
        IssueProtocols.register(this);
        FrameworkProtocols.register(this);
        BillProtocols.register(this);
    }

    public void register(String protocolName, Handler handler) {
        handlers.put(protocolName, handler);
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serveProtocol);
        server.createContext("/files/", this::serveFile);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Where HTTPCommunicate posts: http://127.0.0.1:PORT */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The file server: getFilesUrl() + "/x.png" is stubs/server/files/x.png. */
    public String getFilesUrl() {
        return getUrl() + "/files";
    }

    public JsonObject state() {
        return state;
    }

    /** Language of the request being answered (LANGUAGE header: 1 simplified, 2 traditional). */
    public int language() {
        return language;
    }

    /** A reply {"RESULT":{"RETCODE":code,"MESSAGE":message}}; add more to it as the VO needs. */
    public static JsonObject reply(long retCode, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("RETCODE", String.valueOf(retCode));
        result.addProperty("MESSAGE", message);
        JsonObject reply = new JsonObject();
        reply.add("RESULT", result);
        return reply;
    }

    /** A successful reply holding the records under RESULTLIST.REC and the total count TTLREC. */
    public static JsonObject listReply(JsonArray rec, int total) {
        JsonObject reply = reply(0, "");
        reply.getAsJsonObject("RESULT").addProperty("TTLREC", String.valueOf(total));
        JsonObject list = new JsonObject();
        list.add("REC", rec);
        reply.add("RESULTLIST", list);
        return reply;
    }

    /** The reply for a request whose session is not known. */
    public static JsonObject unknownSession() {
        return reply(-201, "unknown session");
    }

    /** The text of a request field, or null. */
    public static String str(JsonObject request, String key) {
        JsonElement e = request.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A handler for a request of a known session, given the session's user ID. */
    public interface UserHandler {
        JsonObject handle(JsonObject request, String userId);
    }

    /** Answers "unknown session" unless the request's session is known; otherwise runs the handler. */
    public Handler session(UserHandler handler) {
        return request -> {
            JsonObject user = sessionUser(request);
            return user == null ? unknownSession() : handler.handle(request, user.get("id").getAsString());
        };
    }

    /** The trimmed text of a field, "" when it is missing. */
    public static String text(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? "" : s.trim();
    }

    /** The number in a field, 0 when it is missing or not a number. */
    public static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(text(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The rows of a state array that belong to the user (all rows for null). */
    public List<JsonObject> rows(String name, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(name)) {
            if (userId == null || userId.equals(text(e.getAsJsonObject(), "user"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Between two dates (yyyy-MM-dd, empty = open) given a record date in yyyyMMdd or yyyy-MM-dd. */
    public static boolean between(String date, String start, String end) {
        String d = date.replace("-", "");
        return (start.isEmpty() || d.compareTo(start.replace("-", "")) >= 0) && (end.isEmpty() || d.compareTo(end.replace("-", "")) <= 0);
    }

    /** The user with this ID from the "users" state, or null. */
    public JsonObject user(String userId) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The logged-in user of a request (session under S_I or SESSION_ID, user under U or USER_ID),
     * or null when that session is not this user's.
     */
    public JsonObject sessionUser(JsonObject request) {
        String session = str(request, "S_I") != null ? str(request, "S_I") : str(request, "SESSION_ID");
        String userId = str(request, "U") != null ? str(request, "U") : str(request, "USER_ID");
        if (session == null || userId == null) {
            return null;
        }
        JsonElement owner = state.getAsJsonObject("sessions").get(session);
        return owner != null && owner.getAsString().equals(userId) ? user(userId) : null;
    }

    private JsonObject userLogin(JsonObject request) {
        JsonObject user = user(str(request, "U"));
        if (user == null || !user.get("password").getAsString().equals(str(request, "PASSWORD"))) {
            return reply(-101, language == 1 ? "用户名或密码错误" : "用戶名或密碼錯誤");
        }
        long session = 1 + (random.nextLong() >>> 2);
        state.getAsJsonObject("sessions").addProperty(String.valueOf(session), user.get("id").getAsString());
        JsonObject reply = reply(0, "");
        reply.getAsJsonObject("RESULT").addProperty("SESSIONID", String.valueOf(session));
        reply.getAsJsonObject("RESULT").addProperty("MEMBERID", user.get("memberId").getAsString());
        return reply;
    }

    private synchronized void serveProtocol(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String lang = exchange.getRequestHeaders().getFirst("LANGUAGE");
            language = lang == null ? 0 : Integer.parseInt(lang);
            Handler handler = handlers.get(str(request, "protocolName"));
            answer = handler == null ? reply(-100, "unknown protocol " + str(request, "protocolName")) : handler.handle(request);
        } catch (RuntimeException e) {
            send(exchange, 400, ("bad request: " + e).getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        send(exchange, 200, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File root = new File(dir, "files").getCanonicalFile();
        File file = new File(root, exchange.getRequestURI().getPath().substring("/files/".length())).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the stand-in on the port given (default 18080) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        TradeStubServer stub = new TradeStubServer();
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("trade/framework stand-in at " + stub.getUrl() + " (files at " + stub.getFilesUrl() + ")");
    }
}
