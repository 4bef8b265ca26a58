/*
 * Tests the deduction-lock query page. The first load shows 20 rows, and a pull-up appends the
 * server's next 3 after them. A query with a status chosen in the spinner and dates typed into the
 * date fields replaces the list with only the matching records.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.Issue.zhyh.IssueTestSupport;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.DeductionLockQueryRepVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeductionLockQueryFragmentTest extends IssueTestSupport {

    /**
     * The list's rows as deduction-lock records.
     */
    private List<DeductionLockQueryRepVO.LockQueryRec> rowsOf(DeductionLockQueryFragment page) {
        return rows(((PullToRefreshListView) page.getView().findViewById(R.id.lv_record)).getRefreshableView());
    }

    @Test
    public void pullUpAppendsTheNextPage() throws Exception {
        final DeductionLockQueryFragment page = show(new DeductionLockQueryFragment(), true);
        // The first page holds 20 records.
        waitFor(() -> rowsOf(page).size() == 20);
        pullUp((PullToRefreshListView) page.getView().findViewById(R.id.lv_record));
        // The next page is appended, not swapped in: 20 + 3 = 23 rows, and IDs 1 and 23 at the two
        // ends show the order is kept.
        waitFor(() -> rowsOf(page).size() == 23);
        assertEquals("1", rowsOf(page).get(0).getID());
        assertEquals("23", rowsOf(page).get(22).getID());
    }

    @Test
    public void statusAndDatesReachTheServer() throws Exception {
        final DeductionLockQueryFragment page = show(new DeductionLockQueryFragment(), true);
        waitFor(() -> rowsOf(page).size() == 20);
        ((Spinner) page.getView().findViewById(R.id.spn_status)).setSelection(1);
        ((TextView) page.getView().findViewById(R.id.tv_start_date)).setText("2026-10-01");
        ((TextView) page.getView().findViewById(R.id.tv_end_date)).setText("2026-10-10");
        // The query sends the status at spinner position 1 and the two typed dates, and the list
        // is replaced by the two matching records in apply-date order.
        page.getView().findViewById(R.id.btn_query).performClick();
        waitFor(() -> rowsOf(page).size() == 2);
        for (DeductionLockQueryRepVO.LockQueryRec row : rowsOf(page)) {
            assertEquals("1", row.getStatus());
        }
        assertEquals("2026-10-04", rowsOf(page).get(0).getApplyDate());
        assertEquals("2026-10-08", rowsOf(page).get(1).getApplyDate());
    }
}
