/*
 * Drives the bill registration, auto-transform, lock, bill transfer and bill-fee pages through
 * their views against the trade server. Results are checked three ways: in the alert message each
 * page shows, in its list rows, and in the server's JSON state. submit enters commodity 200001 and
 * a quantity, clicks submit and waits until a non-progress alert appears. available reads user
 * 1001's available quantity straight from server state, so quantity checks do not depend on any
 * page.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.Issue.zhyh.IssueTestSupport;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.BillQueryRepVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.BillTransferQueryRepVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.LockQueryRepVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The bill, auto-transform and lock pages against the stand-in (user 1001 holds 100 of 200001, all available). */
@RunWith(RobolectricTestRunner.class)
public class BillPagesTest extends IssueTestSupport {

    /**
     * Enters text into an EditText found by ID in the page's view.
     */
    private static void type(BaseFragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    private static String text(BaseFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The message of the last dialog shown that is not a request's progress dialog, or "". */
    private static String dialogMessage() {
        // ShadowDialog records dialogs in the order they were shown, so scanning from the end
        // finds the most recent one.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // ProgressDialog is itself an AlertDialog, so it is excluded explicitly; otherwise a
            // request's progress dialog would be read before the reply arrives.
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return String.valueOf(shadowOf((AlertDialog) shown.get(i)).getMessage());
            }
        }
        // An empty result means no message dialog yet; submit keeps waiting while it sees this.
        return "";
    }

    private static ListView list(BaseFragment page) {
        // The list inside the pull-to-refresh wrapper is what carries the adapter that rows reads.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.lv_record)).getRefreshableView();
    }

    /**
     * Returns -1 when user 1001 holds no such commodity, so a missing holding is told apart from
     * an available quantity of 0.
     */
    private long available(String commodityId) {
        for (JsonElement e : server.state().getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("user").getAsString().equals("1001") && h.get("commodityId").getAsString().equals(commodityId)) {
                return h.get("availableQuantity").getAsLong();
            }
        }
        return -1;
    }

    /** Submits commodity 200001 and the quantity on a commodity-and-quantity page; waits for the reply. */
    private String submit(BaseFragment page, String quantity) throws Exception {
        // Clearing the recorded dialogs keeps a message from an earlier submit in the same test
        // from being returned as this one's reply.
        ShadowDialog.reset();
        type(page, R.id.edt_commodity_id, "200001");
        type(page, R.id.edt_quantity, quantity);
        page.getView().findViewById(R.id.btn_submit).performClick();
        // Waits until the reply's message dialog is on screen.
        waitFor(() -> !dialogMessage().isEmpty());
        return dialogMessage();
    }

    @Test
    public void registeredBillAppearsInBillQuery() throws Exception {
        assertEquals("登记成功，仓单号9004", submit(show(new BillLadingRegisterFragment(), true), "40"));
        // Registering 40 of the 100 held leaves 100 - 40 = 60 available.
        assertEquals(60, available("200001"));

        final BillLadingQueryFragment query = show(new BillLadingQueryFragment(), true);
        // The new bill is the third data row, index 2, after the two already listed.
        waitFor(() -> rows(list(query)).size() == 3);
        BillQueryRepVO.M_BillInfo bill = (BillQueryRepVO.M_BillInfo) rows(list(query)).get(2);
        assertEquals("9004", bill.getBillID());
        // getAdapter returns the header-wrapping adapter, so the header count is added to reach
        // data row 2. getView builds that row's view so its rendered text can be checked.
        View row = list(query).getAdapter().getView(list(query).getHeaderViewsCount() + 2, null, list(query));
        assertEquals("40", ((TextView) row.findViewById(R.id.tv_quantity)).getText().toString());
        assertEquals("已登记", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void overTheHoldingShowsTheServerMessageAndChangesNothing() throws Exception {
        // 101 exceeds the 100 held. Each of the three pages must show the server's rejection, and
        // neither the holding nor the bill count may change.
        assertTrue(submit(show(new BillLadingRegisterFragment(), true), "101").startsWith("可用持仓不足"));
        assertTrue(submit(show(new AutoTransformFragment(), true), "101").startsWith("可用持仓不足"));
        assertTrue(submit(show(new LockApplyFragment(), true), "101").startsWith("可用持仓不足"));
        assertEquals(100, available("200001"));
        assertEquals(3, server.state().getAsJsonArray("bills").size());
    }

    @Test
    public void autoTransformAndLockWithinTheHoldingSucceed() throws Exception {
        assertEquals("申报成功，申报号1", submit(show(new AutoTransformFragment(), true), "30"));
        assertEquals("锁定成功，锁定号8004", submit(show(new LockApplyFragment(), true), "70"));
        // Reserving 30 for auto-transform and locking 70 uses the whole holding: 100 - 30 - 70 =
        // 0.
        assertEquals(0, available("200001"));

        final LockQueryFragment query = show(new LockQueryFragment(), true);
        waitFor(() -> rows(list(query)).size() == 3);
        LockQueryRepVO.M_LockInfo lock = (LockQueryRepVO.M_LockInfo) rows(list(query)).get(2);
        assertEquals("8004", lock.getLockID());
        assertEquals("70", lock.getQuantity());
    }

    @Test
    public void transferApplyIsPendingThenWithdrawn() throws Exception {
        assertEquals("登记成功，仓单号9004", submit(show(new BillLadingRegisterFragment(), true), "40"));
        final ChangeBillLoadingFragment apply = show(new ChangeBillLoadingFragment(), true);
        final Spinner bills = apply.getView().findViewById(R.id.spn_bill);
        // The spinner has two entries, and the newly registered bill 9004 is at position 1.
        waitFor(() -> bills.getCount() == 2);
        assertEquals("9004", bills.getItemAtPosition(1));
        bills.setSelection(1);
        type(apply, R.id.edt_firm_id, "1002");
        type(apply, R.id.edt_price, "3.6");
        apply.getView().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> dialogMessage().equals("转让申请已提交，申请号7003"));
        // Once the transfer is applied, bill 9004 drops out of the spinner, leaving one entry.
        waitFor(() -> bills.getCount() == 1);

        final BillTransferFragment transfers = show(new BillTransferFragment(), true);
        waitFor(() -> rows(list(transfers)).size() == 3);
        ListView lv = list(transfers);
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + 2, null, lv);
        assertEquals("待处理", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        // The older transfer in row 1 has its withdraw action hidden; only the pending transfer in
        // row 2 offers it.
        assertEquals(View.GONE, lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv).findViewById(R.id.tv_withdraw).getVisibility());
        row.findViewById(R.id.tv_withdraw).performClick();
        // Withdrawing asks for confirmation first; nothing is sent until the positive button is
        // clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the withdrawal the transfer's state becomes 2. The bill's server record, at index
        // 3 of bills, is back in state 1.
        waitFor(() -> IssueTestSupport.<BillTransferQueryRepVO.M_TransferInfo>rows(list(transfers)).get(2).getState() == 2);
        assertEquals("9004", IssueTestSupport.<BillTransferQueryRepVO.M_TransferInfo>rows(list(transfers)).get(2).getBillID());
        assertEquals(1, server.state().getAsJsonArray("bills").get(3).getAsJsonObject().get("state").getAsInt());
    }

    @Test
    public void costPageShowsTheFourBillFees() throws Exception {
        final BillLadingCostQueryFragment page = show(new BillLadingCostQueryFragment(), true);
        // Waits only for the register fee; the other three fees are read without waiting, so the
        // test expects them to be filled by then.
        waitFor(() -> text(page, R.id.tv_register_fee).equals("120.50"));
        assertEquals("35.00", text(page, R.id.tv_unregister_fee));
        assertEquals("18.75", text(page, R.id.tv_change_fee));
        assertEquals("60.00", text(page, R.id.tv_peisong_fee));
    }
}
