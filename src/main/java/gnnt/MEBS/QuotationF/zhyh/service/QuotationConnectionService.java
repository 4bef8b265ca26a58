/*
 * Keeps one TCP connection to the quote server and caches market and commodity-property data for
 * the app through a lazily created singleton. connect replaces any running Connection thread. That
 * thread logs in and fetches the market list, then starts a writer thread that drains the request
 * queue while it keeps reading and decoding frames. Each decoded response is posted to the main
 * thread, where the market and property tables are updated before every registered listener is
 * called. setCurPage drives a repeating main-thread timer that resends the last watch-list request
 * while the watch-list page is current.
 */
package gnnt.MEBS.QuotationF.zhyh.service;

import android.os.Handler;
import android.os.Looper;

import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.LoginRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.MarketRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.MyCommodityRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.RequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.KLineResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.LoginResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MarketResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 行情服务器连接：一个TCP连接，每帧为 长度(int，含协议号) + 协议号(byte) + 内容。
 * 连接后先登录(1)并取市场列表(2)，之后读线程把每个回应交给主线程上的监听。
 */
public class QuotationConnectionService {
    private static final String TAG = "QuotationConnectionService";
    /** 自选页面 */
    public static final int PAGE_MY_COMMODITY = 7;
    /** 服务代为刷新自选行情的时间间隔 */
    private static final int PAGE_REFRESH_TIME = 3000;

    private static QuotationConnectionService instance;

    /**
     * All responses and refresh ticks run on the main thread through this handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener can register or unregister from inside onReceive while
     * postResponse is iterating.
     */
    private final List<OnQuotationReceiveListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by market ID. Entries are only put or overwritten in this class, never removed.
     */
    private final Hashtable<String, MarketDataVO> mMarketDataTable = new Hashtable<>();
    private final Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> mCommodityPropertyTable = new Hashtable<>();
    private final Hashtable<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote> mMyCommodityMap = new Hashtable<>();
    private Connection mConnection;
    /**
     * Matches no page constant, so the refresh timer stays off until setCurPage is called.
     */
    private int mCurPage = -100;
    /**
     * Stored even while disconnected, so the refresh timer can resend it once a connection exists.
     */
    private MyCommodityRequestVO mLastMyCommodityRequest;

    public interface OnQuotationReceiveListener {
        void onReceive(ResponseVO repVO);
    }

    public static synchronized QuotationConnectionService getInstance() {
        if (instance == null) {
            instance = new QuotationConnectionService();
        }
        return instance;
    }

    /**
     * 连接行情服务器，已有的连接先断开
     */
    public synchronized void connect(String ip, int port, String userID, long sessionID) {
        // Closes the old thread first, so at most one Connection owns a socket and a queue at a
        // time.
        disconnect();
        mConnection = new Connection(ip, port);
        LoginRequestVO loginRequestVO = new LoginRequestVO();
        loginRequestVO.userID = userID;
        loginRequestVO.sessionID = sessionID;
        // Set before start; Thread.start makes the value visible to run on the new thread.
        mConnection.loginRequest = loginRequestVO;
        mConnection.start();
    }

    public synchronized void disconnect() {
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
        }
    }

    /**
     * 发送请求；未连接时丢弃
     */
    public synchronized void askForData(RequestVO requestVO) {
        if (requestVO instanceof MyCommodityRequestVO) {
            mLastMyCommodityRequest = (MyCommodityRequestVO) requestVO;
        }
        if (mConnection != null) {
            // The queue is unbounded and exists from construction. Requests offered during connect
            // and login wait there and are sent once the writer thread starts.
            mConnection.queue.offer(requestVO);
        }
    }

    public void registerQuotationReceiveListener(OnQuotationReceiveListener listener) {
        // The contains check keeps a listener from being added twice, and therefore called twice
        // per response.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterQuotationReceiveListener(OnQuotationReceiveListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Returns the live table, not a copy; Hashtable synchronizes each single call.
     */
    public Hashtable<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote> getMyCommodityMap() {
        return mMyCommodityMap;
    }

    public Hashtable<String, MarketDataVO> getMarketDataTable() {
        return mMarketDataTable;
    }

    public Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> getCommodityPropertyTable() {
        return mCommodityPropertyTable;
    }

    public int getCurPage() {
        return mCurPage;
    }

    /**
     * 设为自选页面(7)时，服务按固定间隔重发最后一次自选行情请求，直到页面改变
     */
    public void setCurPage(int curPage) {
        mCurPage = curPage;
        // Removes any pending tick first, so calling setCurPage(7) twice still gives one resend
        // every 3000 ms rather than two.
        mHandler.removeCallbacks(mPageRefreshRunnable);
        if (curPage == PAGE_MY_COMMODITY) {
            mHandler.postDelayed(mPageRefreshRunnable, PAGE_REFRESH_TIME);
        }
    }

    private final Runnable mPageRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick reposts itself only while page 7 is still current, so the loop stops on its
            // own after the page changes.
            if (mCurPage == PAGE_MY_COMMODITY) {
                if (mLastMyCommodityRequest != null) {
                    // Goes through askForData, which drops the request when there is no
                    // connection.
                    askForData(mLastMyCommodityRequest);
                }
                mHandler.postDelayed(this, PAGE_REFRESH_TIME);
            }
        }
    };

    /**
     * 在主线程上更新缓存表后交给所有监听
     */
    private void postResponse(final ResponseVO responseVO) {
        // Tables are written only on the main thread, before any listener runs, so listeners see
        // tables that already include this response.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (responseVO instanceof MarketResponseVO) {
                    for (MarketDataVO marketDataVO : ((MarketResponseVO) responseVO).marketList) {
                        mMarketDataTable.put(marketDataVO.marketID, marketDataVO);
                    }
                } else if (responseVO instanceof CommodityPropertyResponseVO) {
                    for (CommodityPropertyResponseVO.CommodityProperty property : ((CommodityPropertyResponseVO) responseVO).commodityPropertyList) {
                        mCommodityPropertyTable.put(new CommodityInfo(property.marketID, property.commodityID), property);
                    }
                }
                for (OnQuotationReceiveListener listener : mListeners) {
                    listener.onReceive(responseVO);
                }
            }
        });
    }

    /**
     * Maps the frame's protocol byte to an empty response object. Unknown protocols give null,
     * which read passes on and the read loop skips.
     */
    private static ResponseVO createResponse(byte protocol) {
        switch (protocol) {
            case 1:
                return new LoginResponseVO();
            case 2:
                return new MarketResponseVO();
            case 3:
                return new CommodityPropertyResponseVO();
            case 4:
                return new QuoteResponseVO();
            case 5:
                return new KLineResponseVO();
            case 19:
                return new MyCommodityResponseVO();
            default:
                return null;
        }
    }

    private class Connection extends Thread {
        final LinkedBlockingQueue<RequestVO> queue = new LinkedBlockingQueue<>();
        private final String ip;
        private final int port;
        private LoginRequestVO loginRequest;
        /**
         * Written by close from any thread and read by the reader and writer loops, hence
         * volatile.
         */
        private volatile boolean closed;
        private Socket socket;
        private Thread writer;

        Connection(String ip, int port) {
            super(TAG);
            this.ip = ip;
            this.port = port;
        }

        @Override
        public void run() {
            try {
                Socket s = new Socket();
                // Synchronizes with close. If close already ran, the thread exits before
                // connecting; otherwise close will see socket and close it, which ends a blocked
                // connect or read.
                synchronized (this) {
                    if (closed) {
                        return;
                    }
                    socket = s;
                }
                // Connect timeout of 10000 ms.
                s.connect(new InetSocketAddress(ip, port), 10000);
                final DataOutputStream out = new DataOutputStream(s.getOutputStream());
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                // 登录成功后才可以发行情请求；市场列表先于登录回应交给监听，登录回应到达时市场表已可用
                write(out, loginRequest);
                // The handshake strictly alternates request and reply. Nothing else writes yet
                // because the writer thread starts afterwards.
                ResponseVO loginResponse = read(in);
                write(out, new MarketRequestVO());
                ResponseVO marketResponse = read(in);
                postResponse(marketResponse);
                postResponse(loginResponse);

                // The writer blocks in take. close interrupts it, take throws, and the catch calls
                // close again, which only repeats idempotent steps.
                writer = new Thread(TAG + "-writer") {
                    @Override
                    public void run() {
                        try {
                            while (!closed) {
                                write(out, queue.take());
                            }
                        } catch (Exception e) {
                            close();
                        }
                    }
                };
                writer.start();
                // Ends when closed is set or when read throws because close shut the socket.
                while (!closed) {
                    ResponseVO responseVO = read(in);
                    if (responseVO != null) {
                        postResponse(responseVO);
                    }
                }
            } catch (IOException e) {
                // Errors after close are the expected result of closing the socket under a blocked
                // read, so only unexpected ones are logged.
                if (!closed) {
                    GnntLog.e(TAG, "quotation connection " + ip + ":" + port + " " + e.getMessage());
                }
            } finally {
                // Runs on every exit, so the writer is interrupted and the socket closed whether
                // reading failed or ended normally.
                close();
            }
        }

        private void write(DataOutputStream out, RequestVO requestVO) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            requestVO.writeValue(new DataOutputStream(body));
            // The length counts the protocol byte plus the body; a 12-byte body gives 13, then the
            // protocol byte, then the 12 bytes.
            out.writeInt(body.size() + 1);
            out.writeByte(requestVO.getProtocolName());
            body.writeTo(out);
            out.flush();
        }

        /**
         * 读一帧；未知协议返回null
         */
        private ResponseVO read(DataInputStream in) throws IOException {
            int length = in.readInt();
            byte protocol = in.readByte();
            // Subtracts the protocol byte already read, because the length includes it.
            byte[] body = new byte[length - 1];
            // Blocks until the whole body has arrived, so each call consumes exactly one frame.
            in.readFully(body);
            ResponseVO responseVO = createResponse(protocol);
            // For an unknown protocol the body has still been read, so the stream stays aligned on
            // the next frame.
            if (responseVO != null) {
                responseVO.setValue(new DataInputStream(new ByteArrayInputStream(body)));
            }
            return responseVO;
        }

        /**
         * Can run from the reader, the writer or disconnect, possibly more than once; the lock
         * pairs it with the socket assignment in run.
         */
        synchronized void close() {
            closed = true;
            if (writer != null) {
                // writer is only set after the handshake, so null here means there is no writer to
                // stop.
                writer.interrupt();
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // 已关闭
                }
            }
        }
    }
}
