/*
 * Tests the two placement pages. The awaiting list shows the user's two records with their reissue
 * prices. The history list shows three records at first and narrows to one when queried with a
 * typed date range.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.Issue.zhyh.IssueTestSupport;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.HReissueCommodityRepVO.HReissueCommodityInfo;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.WaitReissueCommodityRepVO.WaitReissueCommodityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlacementFragmentTest extends IssueTestSupport {

    /**
     * Both placement pages keep their records under the same list ID.
     */
    private static ListView list(BaseFragment page) {
        return ((PullToRefreshListView) page.getView().findViewById(R.id.lv_list)).getRefreshableView();
    }

    @Test
    public void awaitingListShowsTheUsersRecords() throws Exception {
        ListView list = list(show(new WaitAdditionalPlacementFragment(), true));
        // The awaiting list holds two records; the second is commodity 300002 at a reissue price
        // of 47.5.
        waitFor(() -> rows(list).size() == 2);
        List<WaitReissueCommodityInfo> rows = rows(list);
        assertEquals("300002", rows.get(1).getCommodityID());
        assertEquals(47.5, rows.get(1).getReissuePrice(), 0);
    }

    @Test
    public void historyFilteredByDates() throws Exception {
        HistoryAdditionalPlacementFragment page = show(new HistoryAdditionalPlacementFragment(), true);
        ListView list = list(page);
        // With no date range entered the history shows three records.
        waitFor(() -> rows(list).size() == 3);
        ((TextView) page.getView().findViewById(R.id.tv_start_date)).setText("2026-11-01");
        ((TextView) page.getView().findViewById(R.id.tv_end_date)).setText("2026-11-30");
        // The query sends the dates typed into the two date fields, leaving one record, commodity
        // 200002.
        page.getView().findViewById(R.id.btn_query).performClick();
        waitFor(() -> rows(list).size() == 1);
        assertEquals("200002", IssueTestSupport.<HReissueCommodityInfo>rows(list).get(0).getCommodityID());
    }
}
