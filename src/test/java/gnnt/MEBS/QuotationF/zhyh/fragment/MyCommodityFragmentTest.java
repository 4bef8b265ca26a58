/*
 * Robolectric tests that run MyCommodityFragment against a local QuotationStubServer. Each test
 * first calls host(), which starts the server, initialises QuotationManager with start info
 * pointing at it, and waits until the connection service holds market data. It then builds a
 * FragmentActivity, saves commodities through SharedPreferenceUtils, attaches the fragment and
 * waits until three quoted rows are drawn. tearDown takes the same objects down in reverse order.
 * The helpers codes, name and column read the rendered rows of the fragment's TableListView, and
 * codes idles the main looper first so that posted updates are applied.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import static gnnt.MEBS.QuotationF.zhyh.activity.MyCommodityEditActivityTest.startInfo;
import static gnnt.MEBS.QuotationF.zhyh.activity.MyCommodityEditActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.MyCommodityEditActivity;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MyCommodityView;
import gnnt.MEBS.TableListView.RowView;
import gnnt.MEBS.TableListView.TableListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.QuotationStubServer;

@RunWith(RobolectricTestRunner.class)
public class MyCommodityFragmentTest {
    /**
     * These fields are filled in by host() at the start of each test and released in tearDown.
     */
    private QuotationStubServer server;
    private ActivityController<FragmentActivity> host;
    private FragmentActivity activity;
    private MyCommodityFragment fragment;
    private MyCommodityView view;

    /** Stored groups, then the fragment hosted after QuotationManager.init as the framework does it. */
    private void host() throws Exception {
        server = new QuotationStubServer();
        // startInfo turns what server.start returns into the start information that
        // QuotationManager.init takes.
        QuotationStartInfoVO info = startInfo(server.start(0));
        // a second saved market of trade type 1: groups and rows both come from the first
        QuotationStartInfoVO.FrameMarketInfo second = new QuotationStartInfoVO.FrameMarketInfo();
        second.tradeType = 1;
        second.hqMarketID = "99994";
        info.getMarketList().add(second);
        // init gets null as its first argument. The wait that follows lasts until the service's
        // market table has entries, and only then is the activity built.
        QuotationManager.getInstance().init(null, info);
        waitFor(() -> !QuotationConnectionService.getInstance().getMarketDataTable().isEmpty());
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = host.get();
        // The preferences are built on the activity's context and written before the fragment is
        // added, so the saved codes are already stored when the fragment is created.
        SharedPreferenceUtils prefs = new SharedPreferenceUtils(activity);
        // Three codes go into group 0 of market 99992, saved out of code order, so the sort
        // assertions can show a reordering.
        for (String id : new String[]{"100003", "100001", "100002"}) {
            prefs.addMyCommodity(1, "99992", 0, id);
        }
        // 100004 alone in group 1, and 300001 alone in a trade-type-3 market, so each switch in
        // the test leaves exactly one row.
        prefs.addMyCommodity(1, "99992", 1, "100004");
        prefs.addMyCommodity(3, "99993", 0, "300001");
        fragment = new MyCommodityFragment();
        // commitNow attaches the fragment synchronously, so getView() on the next line is not
        // null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        view = fragment.getView().findViewById(R.id.myCommodityView);
        // column() also returns "--" when row 2 does not exist yet, so this waits for three rows,
        // a filled cell in the third and a first name that no longer starts with the placeholder.
        waitFor(() -> codes().size() == 3 && !column(2, 0).equals("--") && !name(0).startsWith("--"));
    }

    @After
    public void tearDown() {
        // The activity is destroyed before the shared service singleton is disconnected and the
        // server stopped, so the next test starts with no connection.
        host.pause().stop().destroy();
        QuotationConnectionService.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void listSortsSwitchesAndOpens() throws Exception {
        host();
        assertTrue(name(1).startsWith("白银\n"));
        TextView priceTitle = view.getTitleView().getColumnTextView(0);
        // Clicking column 0's title sorts by latest price and marks the direction in the title:
        // the first click is ascending, the second descending.
        priceTitle.performClick();
        assertEquals("最新↑", priceTitle.getText().toString());
        // The expected order comes from the stub server's latest prices for the three codes.
        assertEquals(Arrays.asList("100001", "100002", "100003"), codes());
        priceTitle.performClick();
        assertEquals("最新↓", priceTitle.getText().toString());
        assertEquals(Arrays.asList("100003", "100002", "100001"), codes());

        RadioGroup groups = fragment.getView().findViewById(R.id.rg_group);
        ((RadioButton) groups.getChildAt(1)).setChecked(true);
        waitFor(() -> codes().equals(Arrays.asList("100004")));

        RadioGroup types = fragment.getView().findViewById(R.id.rg_mycommodity_mode);
        ((RadioButton) types.getChildAt(1)).setChecked(true);
        waitFor(() -> codes().equals(Arrays.asList("300001")) && !column(0, 0).equals("--"));
        assertEquals(9, view.getTitleView().getColumnCount());

        TableListView list = view.getQuotationListView();
        // Clicking row 0 must start CommodityDetailActivity with the row's code as an extra and
        // set the manager's jump-to-detail page to 7.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("300001", detail.getStringExtra(CommodityDetailActivity.EXTRA_COMMODITY_ID));
        assertEquals(7, QuotationManager.getInstance().getJumpToDetailPage());
    }

    @Test
    public void editButtonOpensTheEditScreen() throws Exception {
        host();
        fragment.getView().findViewById(R.id.tv_mycommodity_edit).performClick();
        assertEquals(MyCommodityEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void columnsScrollSidewaysTogether() throws Exception {
        host();
        TableListView list = view.getQuotationListView();
        RowView row = (RowView) list.getChildAt(0);
        list.addFooterView(new TextView(activity));   // a plain row without columns, last in view
        // Idling lays out the new footer before the touch events are sent.
        shadowOf(Looper.getMainLooper()).idle();
        float y = row.getY() + row.getHeight() / 2f;
        // MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState). Moving from x
        // 300 to 100 at the row's vertical centre is a 200-pixel leftward drag.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        assertTrue(list.isHorizontalScrolling());
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, y, 0));
        int scrollX = list.getColumnScrollX();
        // After the up event the horizontal scroll has ended and left a positive offset.
        assertTrue(!list.isHorizontalScrolling() && scrollX > 0);
        // The title's column container and the dragged row's container must both carry that same
        // offset.
        assertEquals(scrollX, ((View) view.getTitleView().getColumnTextView(0).getParent()).getScrollX());
        assertEquals(scrollX, ((View) row.getColumnTextView(0).getParent()).getScrollX());
    }

    private List<String> codes() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> codes = new ArrayList<>();
        TableListView list = view.getQuotationListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A name cell reads "name\ncode". The last part after splitting is the code, and a
            // cell without a newline gives its whole text.
            String[] head = ((RowView) list.getChildAt(i)).getNameView().getText().toString().split("\n");
            codes.add(head[head.length - 1]);
        }
        return codes;
    }

    private String name(int row) {
        return ((RowView) view.getQuotationListView().getChildAt(row)).getNameView().getText().toString();
    }

    private String column(int row, int column) {
        View child = view.getQuotationListView().getChildAt(row);
        // A missing child gives the same "--" that an empty cell shows, so waitFor treats an
        // unbuilt row as not loaded.
        return child == null ? "--" : ((RowView) child).getColumnTextView(column).getText().toString();
    }
}
