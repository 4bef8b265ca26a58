/*
 * Process-wide state of the trading module, including its request queue. init stores the session,
 * resets the caches and queues the commodity query. addTask puts tasks on a shared list that one
 * daemon worker drains in order, executing each with the current HTTPCommunicate. The worker exits
 * once destroy clears mWorker, and the next addTask starts a new one. Pages read the caches and
 * get refresh calls through refreshDataChangeTime.
 */
package gnnt.MEBS.Issue.zhyh;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.Issue.zhyh.fragment.BaseFragment;
import gnnt.MEBS.Issue.zhyh.task.CommunicateTask;
import gnnt.MEBS.Issue.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.CommodityQueryReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.TradeQueryRepVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 交易模块的内存数据：登录信息、任务队列、商品信息、委托和成交缓存
 */
public class MemoryData {
    private static MemoryData instance;

    private String mUserID;
    private long mSessionID;
    private String mMarketID;
    private String mMarketName;
    /**
     * Set by init; IssueManager passes an empty string.
     */
    private String mTradeMode;
    private I_FrameworkInterface mFrameworkInterface;
    /**
     * Replaced on each init. The worker reads this reference when it dequeues a task, so tasks
     * queued before a re-init use the new URL.
     */
    private HTTPCommunicate mCommunicate;

    /** 商品ID → 商品信息，启动查询填充 */
    private Map<String, CommodityQueryRepVO.M_CommodityInfo> mCommodityMap = new HashMap<>();
    /**
     * True only after a startup query succeeds; init and destroy reset it.
     */
    private boolean mInitIsFinish;
    /**
     * True from sendInitQuery until its reply is handled; destroy also clears it.
     */
    private boolean mInitIsRunning;
    /**
     * Called after every startup query, whether it succeeded or failed.
     */
    private OnReceiveRepVOListener mOnInitFinishListener;

    private List<OrderQueryRepVO.M_OrderInfo> mOrderInfoList = new ArrayList<>();
    private long mOrderLastUpdateTime;
    private List<TradeQueryRepVO.M_TradeInfo> mTradeInfoList = new ArrayList<>();

    /**
     * Set by pages and cleared on reset, so refresh calls do nothing until a page registers again.
     */
    private BaseFragment mCurFragment;

    /** 任务队列，由一个工作线程依次执行 */
    private final LinkedList<CommunicateTask> mTaskList = new LinkedList<>();
    /**
     * The current worker, or null when none is running. A worker that finds it no longer matches
     * this field stops.
     */
    private Thread mWorker;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized MemoryData getInstance() {
        if (instance == null) {
            instance = new MemoryData();
        }
        return instance;
    }

    /**
     * 模块初始化：保存登录信息并发送启动查询（商品信息）。查询结束后 initIsFinish() 为true（成功时），
     * 并通知 setOnInitFinishListener 设置的监听（应答失败或连不上时为null）
     */
    public void init(String userID, long sessionID, String marketID, String marketName, String tradeMode,
                     I_FrameworkInterface frameworkInterface, String tradeURL) {
        mUserID = userID;
        mSessionID = sessionID;
        mMarketID = marketID;
        mMarketName = marketName;
        mTradeMode = tradeMode;
        mFrameworkInterface = frameworkInterface;
        mCommunicate = new HTTPCommunicate(tradeURL);
        // Cleared before the query is queued, so initIsFinish() cannot report the previous
        // session's result.
        mInitIsFinish = false;
        mCommodityMap.clear();
        // Drops cached orders and trades, and the registered page, from the previous session
        // before the new query.
        storageAndEmptying();
        sendInitQuery();
    }

    /** 发送启动查询（商品信息）；查询期间 initIsRunning() 为true */
    public void sendInitQuery() {
        // Set before queuing, so the query counts as running while it still waits in the queue.
        mInitIsRunning = true;
        CommodityQueryReqVO reqVO = new CommodityQueryReqVO();
        reqVO.setUserID(mUserID);
        reqVO.setSessionID(mSessionID);
        CommunicateTask task = new CommunicateTask(null, reqVO) {
            @Override
            protected void onReceive(RepVO repVO) {
                // Cleared on every reply, including null, so a failed query can be retried with
                // sendInitQuery.
                mInitIsRunning = false;
                // A null reply or a reply of another type becomes null, and that null is what the
                // listener receives.
                CommodityQueryRepVO commodityRepVO = repVO instanceof CommodityQueryRepVO ? (CommodityQueryRepVO) repVO : null;
                // Success needs a RESULT with a non-negative return code. For example, retcode 0
                // marks init finished even when the commodity list is empty.
                if (commodityRepVO != null && commodityRepVO.getResult() != null && commodityRepVO.getResult().getRetcode() >= 0) {
                    if (commodityRepVO.getResultList() != null && commodityRepVO.getResultList().getCommodityInfoList() != null) {
                        for (CommodityQueryRepVO.M_CommodityInfo info : commodityRepVO.getResultList().getCommodityInfoList()) {
                            // Keyed by commodity ID, so a duplicate ID keeps the later entry.
                            // Entries from earlier queries stay until init or destroy clears the
                            // map.
                            mCommodityMap.put(info.getCommodityID(), info);
                        }
                    }
                    mInitIsFinish = true;
                }
                // Runs on success and on failure, so the listener must check its argument for
                // null.
                if (mOnInitFinishListener != null) {
                    mOnInitFinishListener.onReceiveRepVO(commodityRepVO);
                }
            }
        };
        task.setDialogType(2);
        addTask(task);
    }

    public void setOnInitFinishListener(OnReceiveRepVOListener listener) {
        mOnInitFinishListener = listener;
    }

    public String getUserID() {
        return mUserID;
    }

    public long getSessionID() {
        return mSessionID;
    }

    public String getMarketID() {
        return mMarketID;
    }

    public String getMarketName() {
        return mMarketName;
    }

    public String getTradeMode() {
        return mTradeMode;
    }

    public I_FrameworkInterface getFrameworkInterface() {
        return mFrameworkInterface;
    }

    public boolean initIsFinish() {
        return mInitIsFinish;
    }

    public boolean initIsRunning() {
        return mInitIsRunning;
    }

    public Map<String, CommodityQueryRepVO.M_CommodityInfo> getCommodityMap() {
        // Returns the live map, not a copy, so callers that change it change module state.
        return mCommodityMap;
    }

    public List<OrderQueryRepVO.M_OrderInfo> getOrderInfoList() {
        // Returns the live list, which storageAndEmptying clears in place.
        return mOrderInfoList;
    }

    public long getOrderLastUpdateTime() {
        return mOrderLastUpdateTime;
    }

    public void setOrderLastUpdateTime(long orderLastUpdateTime) {
        mOrderLastUpdateTime = orderLastUpdateTime;
    }

    public List<TradeQueryRepVO.M_TradeInfo> getTradeInfoList() {
        return mTradeInfoList;
    }

    public void setTradeInfoList(List<TradeQueryRepVO.M_TradeInfo> tradeInfoList) {
        // Replaces the held reference, so later getTradeInfoList calls see the new list.
        mTradeInfoList = tradeInfoList;
    }

    /** 当前显示的页面 */
    public void setCurFragment(BaseFragment curFragment) {
        mCurFragment = curFragment;
    }

    /** 数据有变化：通知当前页面刷新 */
    public void refreshDataChangeTime(ERefreshDataType type) {
        // Does nothing while no page is registered, e.g. after storageAndEmptying.
        if (mCurFragment != null) {
            mCurFragment.refresh(type);
        }
    }

    /** 离开模块时清空委托、成交缓存 */
    public void storageAndEmptying() {
        // Orders are cleared in place, so lists obtained earlier from getOrderInfoList become
        // empty too. Trades get a new list, so old references keep their items.
        mOrderInfoList.clear();
        mOrderLastUpdateTime = 0;
        mTradeInfoList = new ArrayList<>();
        mCurFragment = null;
    }

    /**
     * 任务入队。可覆盖的任务替换队列中同一页面、同一请求类型且尚未执行的任务
     */
    public void addTask(CommunicateTask task) {
        // onAdd is called outside the lock, before any covered task is cancelled.
        task.onAdd();
        synchronized (mTaskList) {
            // Only a covering task scans the queue. Each waiting task it covers is removed and
            // gets onCancel, so a second request of the same kind replaces the first if the first
            // has not started.
            if (task.isCover()) {
                for (Iterator<CommunicateTask> it = mTaskList.iterator(); it.hasNext(); ) {
                    CommunicateTask waiting = it.next();
                    // isCoveredBy decides the match. A task the worker has already taken is no
                    // longer in the list and cannot be cancelled here.
                    if (waiting.isCoveredBy(task)) {
                        it.remove();
                        waiting.onCancel();
                    }
                }
            }
            mTaskList.add(task);
            // Wakes a worker that is waiting on the empty queue.
            mTaskList.notifyAll();
            // Checked under the same lock that destroy uses to reset the field, so a task added
            // after destroy starts a fresh worker.
            if (mWorker == null) {
                mWorker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        work();
                    }
                }, "IssueCommunicate");
                // Daemon, so an idle worker does not keep the JVM alive.
                mWorker.setDaemon(true);
                mWorker.start();
            }
        }
    }

    private void work() {
        while (true) {
            CommunicateTask task;
            HTTPCommunicate communicate;
            synchronized (mTaskList) {
                // Waits only while it is still the current worker. destroy sets mWorker to null
                // and notifies, so a waiting old worker wakes and leaves the loop.
                while (mWorker == Thread.currentThread() && mTaskList.isEmpty()) {
                    try {
                        mTaskList.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends this worker.
                        return;
                    }
                }
                // Rechecked after waking, so a replaced worker exits even if tasks remain and
                // leaves them to the new worker.
                if (mWorker != Thread.currentThread()) {
                    return;
                }
                task = mTaskList.removeFirst();
                // Read under the lock together with the task, so the task runs with the
                // communicator current at dequeue time.
                communicate = mCommunicate;
            }
            // Runs outside the lock, so addTask and destroy are not blocked while a request is on
            // the network. A task already running when destroy is called still finishes.
            task.execute(communicate);
        }
    }

    /** 清空数据并停止工作线程（之后的任务会启动新的工作线程） */
    public void destroy() {
        // The caches and flags are reset before the queue lock is taken.
        storageAndEmptying();
        mCommodityMap.clear();
        mInitIsFinish = false;
        mInitIsRunning = false;
        synchronized (mTaskList) {
            // Each queued task gets onCancel before the queue is emptied.
            for (CommunicateTask waiting : mTaskList) {
                waiting.onCancel();
            }
            mTaskList.clear();
            // Clearing the field and notifying lets a waiting worker see it is no longer current
            // and return.
            mWorker = null;
            mTaskList.notifyAll();
        }
    }
}
