/*
 * Tests the holdings page: it lists user 1001's three holdings with a floating profit or loss per
 * row, and a session-type change reloads the list with only that session's commodities.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.Issue.zhyh.IssueTestSupport;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.HoldingQueryRepVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HoldingFragmentTest extends IssueTestSupport {

    /**
     * Maps the list rows to their commodity IDs, in row order.
     */
    private static List<String> ids(ListView list) {
        return IssueTestSupport.<HoldingQueryRepVO.M_HoldingInfo>rows(list).stream()
                .map(HoldingQueryRepVO.M_HoldingInfo::getCommodityID).collect(Collectors.toList());
    }

    @Test
    public void holdingsListedWithFloatingPLAndFilteredBySession() throws Exception {
        HoldingFragment page = show(new HoldingFragment(), true);
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lv_list)).getRefreshableView();
        // Before any session filter, all three holdings are listed.
        waitFor(() -> ids(list).size() == 3);
        // bought 100 at 3.20, previous clearing price 3.50; sold 50 at 13.00, price 12.80
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Bought 100, so the floating P/L is (3.50 - 3.20) × 100 = 30.00, shown with two decimals.
        assertEquals("30.00", ((TextView) first.findViewById(R.id.tv_floating_pl)).getText().toString());
        // Sold 50, so the floating P/L is (13.00 - 12.80) × 50 = 10.0. It is compared as a double
        // with a small tolerance.
        assertEquals(10.0, IssueTestSupport.<HoldingQueryRepVO.M_HoldingInfo>rows(list).get(1).getFloatingPL(), 1e-9);

        // Session type "B" leaves only 300001; switching back to "W" lists 200001 and 200002 in
        // that order.
        page.onDataTypeChanged("B", "夜盘");
        waitFor(() -> ids(list).size() == 1);
        assertEquals(List.of("300001"), ids(list));
        page.onDataTypeChanged("W", "日盘");
        waitFor(() -> ids(list).equals(List.of("200001", "200002")));
    }
}
