/*
 * STAND-IN: replaces the quotation server (TCP) that the quotation module connects to.
 * Frames both ways: int length (protocol byte + payload), protocol byte, payload (DataOutputStream).
 * Protocols: 1 login, 2 market list, 3 commodity properties, 4 one commodity's quote,
 * 5 bars (1: minute bars of the day, 2: day bars), 19 my-commodity quotes.
 * State is seeded from stubs/server/quotation-seed.json; each quote request (4, 19) moves the price
 * of every commodity it names and adds the tick to that minute's bar. Day bars are the seed's
 * closing-price history (one day each from historyFrom) and, once traded, today's bar. Start: QuotationStubServer [port] (default 18090), or start(0) in tests.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class QuotationStubServer {
    public static final int DEFAULT_PORT = 18090;

    static class Seed {
        String historyFrom;
        List<Market> markets;
        List<Commodity> commodities;
    }

    static class Market {
        String id;
        String name;
        int tradeType;
    }

    /** One commodity: seed fields and its moving price state. */
    static class Commodity {
        String marketId, id, name, region;
        List<String> pinyin;
        List<Integer> tradeSecNo;
        float unit, minFloat, price;
        int status, reserve;
        long circulate;
        JsonArray news;
        List<Float> history;
        // price state
        transient Random random;
        transient float cur, open, high, low;
        transient long totalAmount;
        transient double totalMoney;
        transient int curAmount, buyAmount, sellAmount;
        transient List<Bar> minuteBars = new ArrayList<>();
    }

    /** One bar on the wire: date yyyyMMdd, time HHmm (0 for a day bar), prices, volume. */
    static class Bar {
        int date, time;
        float open, high, low, close;
        long volume;
    }

    private final Seed seed;
    private ServerSocket serverSocket;
    private final List<Socket> clients = new ArrayList<>();

    public QuotationStubServer() throws IOException {
        this(new File("stubs/server/quotation-seed.json"));
    }

    public QuotationStubServer(File seedFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        }
        for (Commodity c : seed.commodities) {
            c.random = new Random((c.marketId + c.id).hashCode());
        }
    }

    /** Listens on 127.0.0.1; port 0 picks a free port. Returns the port. */
    public int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = serverSocket.accept();
                    synchronized (clients) {
                        clients.add(socket);
                    }
                    new Thread(() -> serve(socket), "quotation-stub-client").start();
                }
            } catch (IOException e) {
                // stopped
            }
        }, "quotation-stub");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
            synchronized (clients) {
                for (Socket socket : clients) {
                    socket.close();
                }
            }
        } catch (IOException e) {
            // already closed
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int length = in.readInt();
                byte protocol = in.readByte();
                byte[] body = new byte[length - 1];
                in.readFully(body);
                DataInputStream req = new DataInputStream(new ByteArrayInputStream(body));
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                DataOutputStream rep = new DataOutputStream(reply);
                synchronized (this) {
                    switch (protocol) {
                        case 1: login(req, rep); break;
                        case 2: markets(rep); break;
                        case 3: properties(req, rep); break;
                        case 4: quote(req, rep); break;
                        case 5: bars(req, rep); break;
                        case 19: quotes(req, rep); break;
                        default: continue; // unknown protocol: no answer
                    }
                }
                out.writeInt(reply.size() + 1);
                out.writeByte(protocol);
                reply.writeTo(out);
                out.flush();
            }
        } catch (IOException e) {
            // client gone
        }
    }

    private void login(DataInputStream req, DataOutputStream rep) throws IOException {
        req.readUTF(); // user ID: every user (and a guest with none) may read quotes
        req.readLong();
        Date now = new Date();
        rep.writeInt(0);
        rep.writeInt(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(now)));
        rep.writeInt(Integer.parseInt(new SimpleDateFormat("HHmmss").format(now)));
    }

    private void markets(DataOutputStream rep) throws IOException {
        rep.writeInt(seed.markets.size());
        for (Market m : seed.markets) {
            rep.writeUTF(m.id);
            rep.writeUTF(m.name);
            rep.writeInt(m.tradeType);
        }
    }

    /** One commodity, or all of the market when the commodity ID is empty. */
    private void properties(DataInputStream req, DataOutputStream rep) throws IOException {
        String marketId = req.readUTF();
        String commodityId = req.readUTF();
        int date = req.readInt();
        int time = req.readInt();
        List<Commodity> found = new ArrayList<>();
        for (Commodity c : seed.commodities) {
            if (c.marketId.equals(marketId) && (commodityId.isEmpty() || c.id.equals(commodityId))) {
                found.add(c);
            }
        }
        rep.writeInt(date);
        rep.writeInt(time);
        rep.writeInt(found.size());
        for (Commodity c : found) {
            rep.writeUTF(c.id);
            rep.writeUTF(c.marketId);
            rep.writeFloat(c.unit);
            rep.writeUTF(c.name);
            rep.writeInt(c.status);
            rep.writeUTF(c.news == null ? "[]" : c.news.toString());
            rep.writeUTF(c.region == null ? "" : c.region);
            rep.writeInt(c.pinyin.size());
            for (String p : c.pinyin) {
                rep.writeUTF(p);
            }
            rep.writeInt(c.tradeSecNo.size());
            for (int no : c.tradeSecNo) {
                rep.writeInt(no);
            }
            rep.writeFloat(c.minFloat);
        }
    }

    /** Quotes of the known commodities named in the request; each one's price moves first. */
    private void quotes(DataInputStream req, DataOutputStream rep) throws IOException {
        int count = req.readInt();
        Set<Commodity> found = new LinkedHashSet<>();
        for (int i = 0; i < count; i++) {
            String marketId = req.readUTF();
            String commodityId = req.readUTF();
            for (Commodity c : seed.commodities) {
                if (c.marketId.equals(marketId) && c.id.equals(commodityId)) {
                    found.add(c);
                }
            }
        }
        rep.writeInt(found.size());
        for (Commodity c : found) {
            move(c);
            float buyPrice = Math.max(c.cur - c.minFloat, 0);
            rep.writeUTF(c.marketId);
            rep.writeUTF(c.id);
            rep.writeFloat(c.price);              // yesterday's balance
            rep.writeFloat(c.price);              // yesterday's close
            rep.writeFloat(c.open);
            rep.writeFloat(c.high);
            rep.writeFloat(c.low);
            rep.writeFloat(c.cur);
            rep.writeLong(c.totalAmount);
            rep.writeDouble(c.totalMoney);
            rep.writeInt(c.curAmount);
            rep.writeFloat(100f * (c.buyAmount - c.sellAmount) / (c.buyAmount + c.sellAmount)); // order ratio
            rep.writeFloat(c.reserve == 0 ? 0 : (float) c.totalAmount / c.reserve);              // volume ratio
            rep.writeFloat((float) (c.totalMoney / c.totalAmount / c.unit));                      // average price
            rep.writeInt(c.reserve + (int) (c.totalAmount / 2));
            rep.writeInt(c.buyAmount);
            rep.writeInt(c.sellAmount);
            rep.writeFloat(buyPrice);
            rep.writeFloat(c.cur + c.minFloat);
            rep.writeUTF(c.circulate + "," + (double) c.circulate * c.cur);
        }
    }

    private Commodity find(String marketId, String commodityId) {
        for (Commodity c : seed.commodities) {
            if (c.marketId.equals(marketId) && c.id.equals(commodityId)) {
                return c;
            }
        }
        return null;
    }

    /** The detail screen's quote of one commodity (none when unknown); its price moves first. */
    private void quote(DataInputStream req, DataOutputStream rep) throws IOException {
        Commodity c = find(req.readUTF(), req.readUTF());
        rep.writeInt(c == null ? 0 : 1);
        if (c != null) {
            move(c);
            rep.writeUTF(c.marketId);
            rep.writeUTF(c.id);
            rep.writeFloat(c.price);              // yesterday's balance
            rep.writeFloat(c.open);
            rep.writeFloat(c.high);
            rep.writeFloat(c.low);
            rep.writeFloat(c.cur);
            rep.writeLong(c.totalAmount);
        }
    }

    /** Minute bars of the day (type 1) or day bars (type 2) of one commodity. */
    private void bars(DataInputStream req, DataOutputStream rep) throws IOException {
        String marketId = req.readUTF();
        String commodityId = req.readUTF();
        int type = req.readInt();
        Commodity c = find(marketId, commodityId);
        List<Bar> bars = c == null ? new ArrayList<>() : type == 1 ? c.minuteBars : dayBars(c);
        rep.writeUTF(marketId);
        rep.writeUTF(commodityId);
        rep.writeInt(type);
        rep.writeInt(bars.size());
        for (Bar bar : bars) {
            rep.writeInt(bar.date);
            rep.writeInt(bar.time);
            rep.writeFloat(bar.open);
            rep.writeFloat(bar.high);
            rep.writeFloat(bar.low);
            rep.writeFloat(bar.close);
            rep.writeLong(bar.volume);
        }
    }

    /**
     * One bar per history close, a day apart from historyFrom: it opens at the previous close (the
     * first at its own), reaches one price step beyond its body each way and trades 100 plus ten
     * per step moved. Today's bar follows once the price has moved today.
     */
    private List<Bar> dayBars(Commodity c) {
        List<Bar> bars = new ArrayList<>();
        LocalDate day = LocalDate.parse(seed.historyFrom);
        float previous = c.history.isEmpty() ? 0 : c.history.get(0);
        for (float close : c.history) {
            Bar bar = new Bar();
            bar.date = Integer.parseInt(day.format(DateTimeFormatter.BASIC_ISO_DATE));
            bar.open = previous;
            bar.close = close;
            bar.high = Math.max(bar.open, close) + c.minFloat;
            bar.low = Math.max(Math.min(bar.open, close) - c.minFloat, c.minFloat);
            bar.volume = 100 + 10 * Math.round(Math.abs(close - bar.open) / c.minFloat);
            bars.add(bar);
            previous = close;
            day = day.plusDays(1);
        }
        if (c.open != 0) {
            Bar today = new Bar();
            today.date = Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
            today.open = c.open;
            today.high = c.high;
            today.low = c.low;
            today.close = c.cur;
            today.volume = c.totalAmount;
            bars.add(today);
        }
        return bars;
    }

    /** One tick: the price moves up to five steps of minFloat either way, never below one step. */
    private static void move(Commodity c) {
        float last = c.cur == 0 ? c.price : c.cur;
        c.cur = Math.max(c.minFloat, last + c.minFloat * (c.random.nextInt(11) - 5));
        if (c.open == 0) {
            c.open = c.high = c.low = c.cur;
        }
        c.high = Math.max(c.high, c.cur);
        c.low = Math.min(c.low, c.cur);
        c.curAmount = 1 + c.random.nextInt(50);
        c.totalAmount += c.curAmount;
        c.totalMoney += (double) c.curAmount * c.cur * c.unit;
        c.buyAmount = 1 + c.random.nextInt(100);
        c.sellAmount = 1 + c.random.nextInt(100);
        LocalDateTime now = LocalDateTime.now();
        int time = now.getHour() * 100 + now.getMinute();
        Bar bar = c.minuteBars.isEmpty() ? null : c.minuteBars.get(c.minuteBars.size() - 1);
        if (bar == null || bar.time != time) {
            bar = new Bar();
            bar.date = Integer.parseInt(now.format(DateTimeFormatter.BASIC_ISO_DATE));
            bar.time = time;
            bar.open = bar.high = bar.low = c.cur;
            c.minuteBars.add(bar);
        }
        bar.high = Math.max(bar.high, c.cur);
        bar.low = Math.min(bar.low, c.cur);
        bar.close = c.cur;
        bar.volume += c.curAmount;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new QuotationStubServer().start(port);
        System.out.println("quotation stand-in listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
