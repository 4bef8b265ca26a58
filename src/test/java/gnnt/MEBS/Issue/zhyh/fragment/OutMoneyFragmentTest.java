/*
 * Tests the out-money page. It shows user 1001's funds and holdings, and a typed amount gives a
 * hint of how many units it converts to. An amount that passes the page's check places an order,
 * which lowers the funds once it is confirmed. The flow list pages through the server's records
 * ten per page. open waits for the funds total before each test, so every check starts from loaded
 * data.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import gnnt.MEBS.Issue.zhyh.IssueTestSupport;
import gnnt.MEBS.Issue.zhyh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OutMoneyFragmentTest extends IssueTestSupport {
    /**
     * The page under test, set by open.
     */
    private OutMoneyFragment page;

    private String text(int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    private void click(int id) {
        page.getView().findViewById(id).performClick();
    }

    private String dialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Orders recorded by the server, counted to show that a zero amount sends nothing.
     */
    private int orderCount() {
        return server.state().getAsJsonArray("orders").size();
    }

    private OutMoneyFragment open() throws Exception {
        page = show(new OutMoneyFragment(), true);
        // available funds of user 1001: 100000 less the 340 frozen by its open buy order
        waitFor(() -> text(R.id.tv_total).equals("99660.00"));
        return page;
    }

    @Test
    public void fundsShownAndTypedAmountGivesQuantityHint() throws Exception {
        open();
        // The same available amount as tv_total, formatted with a thousands separator.
        assertEquals("99,660.00", text(R.id.tv_info_1));
        // market value and quantity of its holdings at their previous clearing prices
        assertEquals("1,490.00", text(R.id.tv_info_2));
        assertEquals("170.00", text(R.id.tv_info_3));
        type(R.id.edt_money, "350");
        // At the previous clearing price 3.50, 350 converts to 350 / 3.50 = 100 units.
        assertEquals("可转换数量：100", text(R.id.tv_card_quantity));
        type(R.id.edt_money, "");
        // With no amount typed, the hint shows the maximum: 99660 / 3.50 = 28474.28, shown as
        // 28474.
        assertEquals("最多可转换数量：28474", text(R.id.tv_card_quantity));
    }

    @Test
    public void zeroAmountShowsErrorAndSendsNothing() throws Exception {
        open();
        int orders = orderCount();
        // A zero amount is rejected by the page itself, and the server's order count does not
        // change.
        type(R.id.edt_money, "0");
        click(R.id.btn_submit);
        assertEquals(page.getString(R.string.i_out_money_error), dialogMessage());
        assertEquals(orders, orderCount());
    }

    @Test
    public void goodAmountPlacesOrderAndFundsChange() throws Exception {
        open();
        type(R.id.edt_money, "350");
        click(R.id.btn_submit);
        // The first positive button confirms the request; the second, below, dismisses the success
        // message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogMessage().equals(page.getString(R.string.i_address_action_success)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The funds are reloaded after the order: 99660 - 350 = 99310.00.
        waitFor(() -> text(R.id.tv_total).equals("99310.00"));
        JsonObject order = server.state().getAsJsonArray("orders").get(orderCount() - 1).getAsJsonObject();
        assertEquals("200001", order.get("commodityId").getAsString());
        assertEquals(100, order.get("qty").getAsLong());
        // The order is for 100 units at 3.5, which is the 350 typed.
        assertEquals(3.5, order.get("price").getAsDouble(), 0);
    }

    @Test
    public void flowListPagesByTheTotal() throws Exception {
        open();
        ((TextView) page.getView().findViewById(R.id.tv_start_date)).setText("2026-11-01");
        ((TextView) page.getView().findViewById(R.id.tv_end_date)).setText("2026-11-30");
        click(R.id.btn_query);
        final ListView flow = page.getView().findViewById(R.id.lv_flow);
        // Ten rows per page across three pages; page 3 holding 3 rows below gives 10 + 10 + 3 = 23
        // records.
        waitFor(() -> text(R.id.tv_flow_page).equals("第1/3页"));
        assertEquals(10, flow.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.layout_page).getVisibility());
        type(R.id.edt_page_number, "3");
        // Jumping takes the page number from edt_page_number.
        click(R.id.btn_jump);
        waitFor(() -> flow.getAdapter().getCount() == 3);
        assertEquals("第3/3页", text(R.id.tv_flow_page));

        // a shorter range from page 3 starts again at page 1; B001 moved 200.5 grams
        ((TextView) page.getView().findViewById(R.id.tv_end_date)).setText("2026-11-05");
        click(R.id.btn_query);
        // A new query goes back to page 1; the shorter range has 5 records, which fit on one page.
        waitFor(() -> text(R.id.tv_flow_page).equals("第1/1页"));
        assertEquals(5, flow.getAdapter().getCount());
        // The fifth row's quantity is shown with two decimals.
        assertEquals("200.50", ((TextView) flow.getAdapter().getView(4, null, flow).findViewById(R.id.tv_quantity)).getText().toString());
    }
}
