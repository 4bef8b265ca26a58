/*
 * Sets up each page test: before a test it starts the trade server, logs user 1001 in over HTTP to
 * get a session ID, starts MemoryData with that session, a proxy framework and the server's URL,
 * and waits until MemoryData reports its initialization finished. After each test, MemoryData is
 * destroyed and the server stopped. Subclasses call show to host a page only after that setup,
 * because the pages read MemoryData. They then use waitFor to run the main looper until replies
 * land, rows to read list data without header rows, and pullUp to trigger paging.
 */
package gnnt.MEBS.Issue.zhyh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.Issue.zhyh.fragment.BaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.TradeStubServer;

/**
 * Test helper: the trade stand-in, user 1001 logged in, MemoryData started against it, and a
 * page hosted in a plain activity.
 */
public abstract class IssueTestSupport {
    /**
     * JUnit 4 builds a new test object for each test method, so each test gets its own server and
     * starts from the server's initial state.
     */
    protected TradeStubServer server = new TradeStubServer();
    /**
     * Taken from the login reply and handed to MemoryData.init, so the pages' requests run under
     * user 1001's session.
     */
    protected long sessionID;
    protected FragmentActivity activity;

    /** The framework's web addresses: getY_P_URL() gives this address, the others null. */
    protected static final String RECHARGE_URL = "http://127.0.0.1/recharge?m=1";

    @Before
    public void startModule() throws Exception {
        server.start(0);
        UserLoginReqVO login = new UserLoginReqVO();
        login.setUserID("1001");
        login.setPassword("111111");
        // Login goes through the same HTTPCommunicate client and server URL that MemoryData is
        // given below.
        sessionID = ((UserLoginRepVO) new HTTPCommunicate(server.getUrl()).getResponseVO(login)).getResult().getSessionID();
        // Each framework call the module makes is answered by this proxy: getY_P_URL returns
        // RECHARGE_URL and every other method returns null.
        I_FrameworkInterface framework = (I_FrameworkInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{I_FrameworkInterface.class}, (p, m, a) -> m.getName().equals("getY_P_URL") ? RECHARGE_URL : null);
        // User ID and session must match the login above; the server URL is the one the module
        // sends its requests to.
        MemoryData.getInstance().init("1001", sessionID, "1", "", "", framework, server.getUrl());
        // Initialization completes through the main looper, so this wait both polls initIsFinish
        // and lets those callbacks run.
        waitFor(() -> MemoryData.getInstance().initIsFinish());
    }

    @After
    public void stopModule() {
        MemoryData.getInstance().destroy();
        server.stop();
    }

    /** Hosts the page as the module's current page; loads it unless the page does so itself. */
    protected <T extends BaseFragment> T show(T page, boolean initData) {
        // Each call builds a fresh activity and overwrites the activity field, so a test can show
        // several pages one after another.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the page at once, so getView() is usable as soon as show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        MemoryData.getInstance().setCurFragment(page);
        // Pass false for pages that start their own load; passing true for those would send the
        // first query twice.
        if (initData) {
            page.initData();
        }
        return page;
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline measured from the call.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // The deadline is checked before each round of idling, so a condition that never holds
            // fails with "timed out" instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the tasks posted to the main thread, such as reply handlers. The short
            // sleep gives background request threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The rows of a list (header and footer views left out). */
    @SuppressWarnings("unchecked")
    public static <T> List<T> rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter.
        // Unwrapping it makes index 0 the first data row.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<T> rows = new ArrayList<>();
        // With no adapter set the result is an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // The cast is unchecked, so a wrong T only fails where the caller uses an element.
            rows.add((T) adapter.getItem(i));
        }
        return rows;
    }

    /** A pull-up gesture: calls the page's pull-up listener. */
    public static void pullUp(PullToRefreshBase<?> view) throws Exception {
        // The listener is read from the library's private field by reflection and called directly,
        // skipping touch handling, so only the page's pull-up code runs.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) field.get(view)).onPullUpToRefresh(view);
    }
}
