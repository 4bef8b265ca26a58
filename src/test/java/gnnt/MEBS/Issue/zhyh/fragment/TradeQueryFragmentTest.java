/*
 * Robolectric tests drive the trade query page against the stub server from IssueTestSupport and
 * read its rows as maps keyed by getter names such as getTradeNO. One test checks paging: the
 * first page holds trades 25 down to 6, and one pull-up adds the five older ones. Another makes
 * query_trade reply with an empty object and expects the connection error dialog. The third picks
 * the third entry of the filter popup and expects only sell rows.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.Issue.zhyh.IssueTestSupport;
import gnnt.MEBS.Issue.zhyh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TradeQueryFragmentTest extends IssueTestSupport {

    /**
     * The pull-to-refresh wrapper is not itself the list, so getRefreshableView is needed to reach
     * the ListView whose adapter holds the rows.
     */
    private List<HashMap<String, Object>> rowsOf(TradeQueryFragment page) {
        return rows(((PullToRefreshListView) page.getView().findViewById(R.id.lv_commodity)).getRefreshableView());
    }

    @Test
    public void newestFirstThenPullUpLoadsOlderTradesOnce() throws Exception {
        final TradeQueryFragment page = show(new TradeQueryFragment(), true);
        // Rows appear only after the stubbed query replies, so the test polls rather than
        // asserting at once.
        waitFor(() -> rowsOf(page).size() == 20);
        // The first page is 20 trades in descending order: 25 down to 25 - 19 = 6.
        assertEquals("25", rowsOf(page).get(0).get("getTradeNO"));
        assertEquals("6", rowsOf(page).get(19).get("getTradeNO"));

        pullUp((PullToRefreshListView) page.getView().findViewById(R.id.lv_commodity));
        // Exactly 25 means 20 + 5: the older trades were added once and not loaded twice.
        waitFor(() -> rowsOf(page).size() == 25);
        List<Object> numbers = new ArrayList<>();
        for (HashMap<String, Object> row : rowsOf(page)) {
            numbers.add(row.get("getTradeNO"));
        }
        // Row i must hold 25 - i (row 0 is "25", row 24 is "1"), so no trade repeats and the
        // descending order survives the append.
        for (int i = 0; i < 25; i++) {
            assertEquals(String.valueOf(25 - i), numbers.get(i));
        }
    }

    @Test
    public void replyWithoutResultShowsTheConnectionError() throws Exception {
        // This replaces the default handler, so the page receives a reply that carries no result
        // at all.
        server.register("query_trade", request -> new JsonObject());
        final TradeQueryFragment page = show(new TradeQueryFragment(), true);
        // The dialog is checked for null first, and its CharSequence message is turned into a
        // String before it is compared with the resource text.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && page.getString(R.string.i_connect_error)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void buySellFilterShowsOnlyThatSide() throws Exception {
        final TradeQueryFragment page = show(new TradeQueryFragment(), true);
        waitFor(() -> rowsOf(page).size() == 20);
        page.getView().findViewById(R.id.ll_screen).performClick();
        // The popup is not part of the fragment's view tree, so it is taken from the application
        // shadow as the latest one shown.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.lv_type);
        // Position 2 with id 2 is the third filter entry; the assertions below expect it to be the
        // sell side.
        types.performItemClick(null, 2, 2);
        // Only 7 of the 20 loaded trades are sells.
        waitFor(() -> rowsOf(page).size() == 7);
        for (HashMap<String, Object> row : rowsOf(page)) {
            assertEquals("卖出", row.get("getBuySell"));
        }
        assertEquals("卖出", ((TextView) page.getView().findViewById(R.id.tv_screen)).getText().toString());
        // Choosing an entry also closes the popup.
        assertFalse(popup.isShowing());
    }
}
