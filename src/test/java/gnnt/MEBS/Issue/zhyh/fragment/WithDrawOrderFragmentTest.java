/*
 * Robolectric tests cover the withdraw-order page against the stub server from IssueTestSupport.
 * They list the open orders, cancel one through its row button and the confirm dialog, and switch
 * the session radio button. They also call the static getMergeOrderInfoList on orders held in the
 * MemoryData singleton. Rows are maps keyed by getter names, and orderNOs reduces them to order
 * numbers in display order.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.Issue.zhyh.IssueTestSupport;
import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.OrderQueryRepVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WithDrawOrderFragmentTest extends IssueTestSupport {

    private ListView list(WithDrawOrderFragment page) {
        return ((PullToRefreshListView) page.getView().findViewById(R.id.lv_commodity)).getRefreshableView();
    }

    /**
     * Each adapter row is cast to a map and its getOrderNO value is read, so the result keeps the
     * list's display order.
     */
    private List<String> orderNOs(WithDrawOrderFragment page) {
        List<String> numbers = new ArrayList<>();
        for (Object row : rows(list(page))) {
            numbers.add((String) ((HashMap<?, ?>) row).get("getOrderNO"));
        }
        return numbers;
    }

    @Test
    public void listsOpenOrdersAndCancelRemovesOne() throws Exception {
        final WithDrawOrderFragment page = show(new WithDrawOrderFragment(), true);
        waitFor(() -> orderNOs(page).size() == 3);
        // The three open orders are shown newest number first.
        assertEquals(List.of("504", "502", "501"), orderNOs(page));

        ListView lv = list(page);
        // With header views, the ListView's adapter counts headers in its positions. Offsetting by
        // getHeaderViewsCount builds the view for the first order row (504), whose cancel button
        // is clicked.
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.tv_order_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success message replaces the confirm dialog as the latest dialog.
        waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .equals(page.getString(R.string.i_order_cancel_success)));
        // This runs main-thread tasks delayed by up to one second of fake time. The test waits for
        // the shrunken list only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> orderNOs(page).size() == 2);
        // Order 504 is gone and the other two keep their order.
        assertEquals(List.of("502", "501"), orderNOs(page));
    }

    @Test
    public void typeSwitchReloadsWithThatSession() throws Exception {
        final WithDrawOrderFragment page = show(new WithDrawOrderFragment(), true);
        waitFor(() -> orderNOs(page).size() == 3);
        // Switching to the other session reloads the list, which then holds only order 502.
        page.getView().findViewById(R.id.rbtn_night).performClick();
        waitFor(() -> orderNOs(page).size() == 1);
        assertEquals(List.of("502"), orderNOs(page));
    }

    @Test
    public void mergeReplacesSameOrderNumberAndAppendsNewOnes() {
        Gson gson = new Gson();
        // The merge reads the shared list in MemoryData, so the list is cleared and seeded with
        // orders 8 and 9, both in state 1.
        List<OrderQueryRepVO.M_OrderInfo> held = MemoryData.getInstance().getOrderInfoList();
        held.clear();
        // Gson's fromJson(String) parses leniently, so unquoted keys and single quotes are
        // accepted. O_I and STA fill the order number and state, as the getters asserted below
        // show.
        held.addAll(gson.fromJson("{RESULTLIST:{REC:[{O_I:'8',STA:'1'},{O_I:'9',STA:'1'}]}}", OrderQueryRepVO.class).getResultList().getOderInfoList());
        // The incoming list repeats order 8 with state 4 and brings a new order 10.
        List<OrderQueryRepVO.M_OrderInfo> merged = WithDrawOrderFragment.getMergeOrderInfoList(gson.fromJson(
                "{RESULTLIST:{REC:[{O_I:'8',STA:'4'},{O_I:'10',STA:'1'}]}}", OrderQueryRepVO.class).getResultList().getOderInfoList());
        // There are three entries, not four, because 8 replaces its old copy. The result reads 10,
        // 9, then 8 carrying the incoming state 4.
        assertEquals(3, merged.size());
        assertEquals("10", merged.get(0).getOrderNO());
        assertEquals("9", merged.get(1).getOrderNO());
        assertEquals(4, merged.get(2).getState());
    }
}
