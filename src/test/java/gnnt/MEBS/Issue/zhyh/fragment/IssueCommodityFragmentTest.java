/*
 * Tests subscribing on the issue-commodity page. subscribeFirst opens the page, checks it lists
 * two commodities with 1000 left on the first, and submits a quantity through the first row's
 * subscribe dialog. An accepted quantity lowers the quantity left and appears as the newest record
 * on the subscription query page. A quantity above what is left gets the server's message, and the
 * server's subscription list stays unchanged.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.Issue.zhyh.IssueTestSupport;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.IssueCommodityQueryRepVO.M_IssueCommodityInfo;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.SubscribeQueryRepVO.M_SubscribeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IssueCommodityFragmentTest extends IssueTestSupport {
    /**
     * Set by subscribeFirst and read by the test methods afterwards.
     */
    private IssueCommodityFragment page;
    /**
     * The page's inner list view, set together with page.
     */
    private ListView list;

    private List<M_IssueCommodityInfo> issues() {
        return rows(list);
    }

    /**
     * The message of the most recently created alert dialog.
     */
    private String dialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Opens the page (only the two commodities in their window) and subscribes to the first. */
    private void subscribeFirst(String quantity) throws Exception {
        page = show(new IssueCommodityFragment(), true);
        list = ((PullToRefreshListView) page.getView().findViewById(R.id.lv_list)).getRefreshableView();
        waitFor(() -> issues().size() == 2);
        assertEquals(1000, issues().get(0).getLeftQuantity());
        // Row views are built through the header-wrapping adapter, so the header count is added to
        // reach the first data row.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_subscribe).performClick();
        // The subscribe dialog's custom view is the EditText that takes the quantity.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(quantity);
        // The subscription is sent only when the dialog's positive button is clicked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void subscribeLowersQuantityLeftAndShowsInSubscriptionQuery() throws Exception {
        subscribeFirst("100");
        waitFor(() -> dialogMessage().equals(page.getString(R.string.i_subscribe_success)));
        // Subscribing 100 of the 1000 left leaves 1000 - 100 = 900.
        waitFor(() -> issues().get(0).getLeftQuantity() == 900);

        IssueQueryMainFragment query = show(new IssueQueryMainFragment(), true);
        ListView records = ((PullToRefreshListView) query.getView().findViewById(R.id.lv_list)).getRefreshableView();
        // The new subscription makes three records, with the newest at index 0.
        waitFor(() -> rows(records).size() == 3);
        M_SubscribeInfo newest = IssueTestSupport.<M_SubscribeInfo>rows(records).get(0);
        assertEquals("600001", newest.getCommodityID());
        assertEquals(100, newest.getQuantity());
        assertEquals(1, newest.getState());
    }

    @Test
    public void subscribeOverQuantityLeftShowsServerMessage() throws Exception {
        // 1001 is one more than the 1000 left, so the server rejects it and the subscription count
        // stays at 3.
        subscribeFirst("1001");
        waitFor(() -> dialogMessage().equals("申购数量超过剩余数量1000"));
        assertEquals(3, server.state().getAsJsonArray("subscriptions").size());
    }
}
