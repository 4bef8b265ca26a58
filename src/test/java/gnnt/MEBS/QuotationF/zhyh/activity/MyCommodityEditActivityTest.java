/*
 * Robolectric tests cover the my-commodity editor, and the class also provides startInfo and
 * waitFor for the other quotation tests. Setup starts the stub server, stores 100001 to 100003 in
 * group 0 and 100004 in group 1 for market 99992, opens the editor for trade type 1 and waits for
 * the first commodity name. The tests move rows with synthetic touch gestures on the window, click
 * row buttons, rename groups through a dialog, and read the stored list through
 * SharedPreferenceUtils. The stored list must change only when the back key is pressed. The list's
 * animations run in fake time, advanced in 16 ms frames by frames().
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.QuotationStubServer;

@RunWith(RobolectricTestRunner.class)
public class MyCommodityEditActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private QuotationStubServer server;
    private ActivityController<MyCommodityEditActivity> controller;
    private ListView list;

    /** A start info as the framework builds it: server address, user, markets, trade types. */
    public static QuotationStartInfoVO startInfo(Integer port) {
        QuotationStartInfoVO info = new QuotationStartInfoVO();
        info.setIp("127.0.0.1");
        info.setSocketPort(port);
        info.setUserID("u1");
        info.setSingleMarket(true);
        // The trade types match the two markets built below: type 1 for 99992 and type 3 for
        // 99993.
        info.setTradeTypes(new int[]{1, 3});
        ArrayList<QuotationStartInfoVO.FrameMarketInfo> markets = new ArrayList<>();
        // Each entry is "tradeType|hqMarketID". split takes a regex, and a bare | there would
        // match the empty string, so it is escaped. For example, "3|99993" gives trade type 3 and
        // market "99993".
        for (String hqi : new String[]{"1|99992", "3|99993"}) {
            QuotationStartInfoVO.FrameMarketInfo market = new QuotationStartInfoVO.FrameMarketInfo();
            market.tradeType = Integer.parseInt(hqi.split("\\|")[0]);
            market.hqMarketID = hqi.split("\\|")[1];
            // Both markets share framework market 1, the same id the detail test sends from the
            // trade module.
            market.marketID = 1;
            markets.add(market);
        }
        info.setMarketList(markets);
        return info;
    }

    @Before
    public void setUp() throws Exception {
        server = new QuotationStubServer();
        QuotationManager.getInstance().init(null, startInfo(server.start(0)));
        // The editor is opened only after the service has market data.
        waitFor(() -> !QuotationConnectionService.getInstance().getMarketDataTable().isEmpty());
        SharedPreferenceUtils prefs = new SharedPreferenceUtils(app);
        // The third argument is the group index: 0 fills the first group, and 1 puts 100004 in the
        // second, as the row layout in the first test shows.
        for (String id : new String[]{"100001", "100002", "100003"}) {
            prefs.addMyCommodity(1, "99992", 0, id);
        }
        prefs.addMyCommodity(1, "99992", 1, "100004");
        controller = Robolectric.buildActivity(MyCommodityEditActivity.class,
                MyCommodityEditActivity.getStartIntent(app, 1)).setup();
        list = controller.get().findViewById(R.id.dragLv_edit);
        // the names of the visible rows (protocol 3)
        waitFor(() -> text(1, R.id.tv_commodity_name).equals("白银"));
    }

    @After
    public void tearDown() {
        QuotationConnectionService.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void editsAreSavedOnBackOnly() throws Exception {
        // rows: 0 group 1, 1..3 = 100001..100003, 4 group 2, 5 = 100004, 6..8 empty groups
        assertEquals(9, list.getCount());
        drag(3, 1, true);                                // only the left third starts a drag
        // Starting from the row's middle instead of the handle moves nothing.
        drag(1, 3, false);
        drag(0, 2, true);                                // a group row never drags
        // Only the first drag took effect: 100003 moved from row 3 to row 1.
        assertEquals(Arrays.asList("100003", "100001", "100002"), codes(1, 3));

        click(2, R.id.btn_commodity_delete);             // 100001
        // Deleting one commodity leaves 8 rows.
        assertEquals(8, list.getCount());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // After the deletion, row 3 is the header of group 2.
        click(3, R.id.btn_group_sticky);                 // group 2 to the top
        // Group 2 now comes first, so row 1 holds its only commodity.
        assertEquals(Arrays.asList("100004"), codes(1, 1));

        // Row 0 is now group 2. An empty name is refused and the old name stays.
        rename(0, "");
        assertEquals("分组名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("分组2", text(0, R.id.tv_group_name));
        rename(0, "关注");
        // After the sticky move, row 2 is the header of group 1.
        click(2, R.id.cb_group_show);                    // hide group 1

        // leaving any other way keeps the stored list
        assertEquals(5, saved().groupList.size());
        assertEquals(Arrays.asList("100001", "100002", "100003"), saved().groupList.get(0).commodityIdList);

        // Only the back key writes the edited list and finishes the activity.
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(controller.get().isFinishing());
        MyCommodityVO market = saved();
        // The renamed former group 2 is stored first. The original group 1 follows, with 100001
        // removed, the dragged order kept, and hidden.
        assertEquals("关注", market.groupList.get(0).name);
        assertEquals(Arrays.asList("100004"), market.groupList.get(0).commodityIdList);
        assertEquals(Arrays.asList("100003", "100002"), market.groupList.get(1).commodityIdList);
        assertFalse(market.groupList.get(1).isShow);
    }

    @Test
    public void leftWithoutBackDiscardsEdits() throws Exception {
        click(1, R.id.btn_commodity_delete);
        assertEquals(8, list.getCount());
        // Destroying the activity without pressing back leaves the stored list untouched.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("100001", "100002", "100003"), saved().groupList.get(0).commodityIdList);
    }

    @Test
    public void aCommodityInTwoGroupsIsDeletedFromItsRowsGroupOnly() throws Exception {
        // 100001 is also added to the second group before a new editor is built, because setUp's
        // editor was built without it.
        new SharedPreferenceUtils(app).addMyCommodity(1, "99992", 1, "100001");
        controller = Robolectric.buildActivity(MyCommodityEditActivity.class,
                MyCommodityEditActivity.getStartIntent(app, 1)).setup();
        list = controller.get().findViewById(R.id.dragLv_edit);
        // Row 1 is 100001 under the first group, so only that copy goes.
        click(1, R.id.btn_commodity_delete);             // 100001 of group 1
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("100002", "100003"), saved().groupList.get(0).commodityIdList);
        // The second group keeps its copy of 100001 after 100004.
        assertEquals(Arrays.asList("100004", "100001"), saved().groupList.get(1).commodityIdList);
    }

    private MyCommodityVO saved() {
        // The tests store only market 99992, so it is the first entry.
        return new SharedPreferenceUtils(app).getMyCommodityVOList().get(0);
    }

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // ListView children cover only the visible rows, so the adapter position is shifted by the
        // first visible position. getChildAt returns null for a row that is not shown.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private String text(int position, int id) {
        View row = row(position);
        // A missing row or view gives "", so callers can poll before the list is filled.
        return row == null || row.findViewById(id) == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Both ends are included: codes(1, 3) reads three rows.
     */
    private List<String> codes(int from, int to) {
        List<String> codes = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            codes.add(text(i, R.id.tv_commodity_code));
        }
        return codes;
    }

    private void click(int position, int id) {
        row(position).findViewById(id).performClick();
        // Thirty frames (about 480 ms of fake time) let the list's animations finish before the
        // next step.
        frames(30);
    }

    /** The list's animations repost themselves until time has passed: 16 ms per frame. */
    private static void frames(int count) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < count; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // The cap of 20 tasks per frame bounds the loop, because an animation that reposts
            // itself for the current time would otherwise keep the looper from ever becoming idle.
            for (int j = 0; j < 20 && !looper.isIdle(); j++) {
                looper.runOneTask();
            }
        }
    }

    private void rename(int position, String name) {
        // The edit-name button opens a dialog, which becomes the latest alert dialog.
        click(position, R.id.btn_group_edit_name);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch gesture on the window, from a row's drag handle (or its middle) to another row. */
    private void drag(int from, int to, boolean onHandle) throws Exception {
        View source = row(from);
        int[] start = new int[2];
        source.getLocationOnScreen(start);
        // The handle grab is 10 px in from the row's left edge, inside the left third; the middle
        // is half the width. For a row 300 px wide, the two points are x = 10 and x = 150.
        float x = start[0] + (onHandle ? 10 : source.getWidth() / 2);
        float y = start[1] + source.getHeight() / 2f;
        int[] target = new int[2];
        row(to).getLocationOnScreen(target);
        float toY = target[1] + row(to).getHeight() / 2f;
        // Every event of the gesture shares this down time, so the views treat them as one
        // gesture.
        long down = SystemClock.uptimeMillis();
        // Events go to the decor view so that they pass through the whole window hierarchy, as a
        // real touch does.
        View window = controller.get().getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // There are ten moves two frames apart, each moving a tenth of the way. At i = 5 the
        // finger is halfway between the two rows' centres.
        for (int i = 1; i <= 10; i++) {
            frames(2);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 10, 0));
        }
        // The finger lifts at the target row's centre, and thirty frames let the drop animation
        // settle.
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
        frames(30);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is real time: ten seconds of wall clock, not the fake looper clock.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so a condition that already holds returns without
        // running the looper.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs main-thread tasks due within 50 ms of fake time. It then sleeps 20
            // ms of real time so that the socket threads can deliver replies. The "timed out"
            // assertion fails once the deadline passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
