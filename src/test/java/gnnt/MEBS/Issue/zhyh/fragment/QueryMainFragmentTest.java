/*
 * Tests navigation on the query page: clicking the trade-query entry adds TradeQueryFragment as a
 * child under its TAG and hides the entry list. The trade list then loads its first 20 rows. The
 * back button removes the child and shows the entry list again.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.Issue.zhyh.IssueTestSupport;
import gnnt.MEBS.Issue.zhyh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryMainFragmentTest extends IssueTestSupport {

    @Test
    public void tradeQueryOpensFromTheListAndBackReturns() throws Exception {
        QueryMainFragment page = show(new QueryMainFragment(), true);
        page.getView().findViewById(R.id.tv_trade_query).performClick();
        // The child page is found through the page's child fragment manager by its TAG.
        TradeQueryFragment trade = (TradeQueryFragment) page.getChildFragmentManager().findFragmentByTag(TradeQueryFragment.TAG);
        ListView list = ((PullToRefreshListView) trade.getView().findViewById(R.id.lv_commodity)).getRefreshableView();
        // The trade query's first page holds 20 rows.
        waitFor(() -> rows(list).size() == 20);
        assertEquals(View.GONE, page.getView().findViewById(R.id.ll_query_list).getVisibility());

        trade.getView().findViewById(R.id.imgBtn_back).performClick();
        // Idling lets the back click's fragment removal run before the child and the list's
        // visibility are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getChildFragmentManager().findFragmentByTag(TradeQueryFragment.TAG));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ll_query_list).getVisibility());
    }
}
