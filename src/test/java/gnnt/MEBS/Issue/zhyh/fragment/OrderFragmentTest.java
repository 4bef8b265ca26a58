/*
 * Tests the order page in buy and sell mode. Choosing a commodity fills in its price; submit
 * enters a quantity, clicks order, confirms and waits for the success message, then returns the
 * last order in the server's state. The order must also appear on the withdraw page. An empty
 * quantity or a zero price shows an input error and sends nothing.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.Issue.zhyh.IssueTestSupport;
import gnnt.MEBS.Issue.zhyh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest extends IssueTestSupport {
    /**
     * The page under test, set by open.
     */
    private OrderFragment page;

    private void open(String tag) {
        // The tag given to newInstance picks buy or sell mode; idling afterwards lets the page's
        // posted setup run.
        page = show(OrderFragment.newInstance(tag), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText edit(int id) {
        return page.getView().findViewById(id);
    }

    private String dialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Orders recorded by the server, counted to show that a rejected input sends nothing.
     */
    private int orderCount() {
        return server.state().getAsJsonArray("orders").size();
    }

    /** Types the quantity, submits, confirms and waits for the success message; returns the order. */
    private JsonObject submit(String quantity) throws Exception {
        edit(R.id.edt_quantity).setText(quantity);
        page.getView().findViewById(R.id.btn_order).performClick();
        // The order is sent only after the confirmation dialog's positive button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogMessage().equals(page.getString(R.string.i_order_success)));
        // The newest order is the last entry in the server's orders array.
        return server.state().getAsJsonArray("orders").get(orderCount() - 1).getAsJsonObject();
    }

    /** The withdraw list shows the order. */
    private void withdrawListShows(String orderNO) throws Exception {
        WithDrawOrderFragment withdraw = show(new WithDrawOrderFragment(), true);
        ListView list = ((PullToRefreshListView) withdraw.getView().findViewById(R.id.lv_commodity)).getRefreshableView();
        // The withdraw list's rows are HashMaps keyed by getter names, so the order is found by
        // its "getOrderNO" value.
        waitFor(() -> rows(list).stream().anyMatch(r -> orderNO.equals(((HashMap<?, ?>) r).get("getOrderNO"))));
    }

    @Test
    public void buyPlacesOrderAtChosenCommodityPrice() throws Exception {
        open(OrderFragment.TAG_BUY);
        ((Spinner) page.getView().findViewById(R.id.spn_commodity)).setSelection(1);
        // Selecting position 1, commodity 200002, fills its price 12.80; idling runs the work the
        // selection posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12.80", edit(R.id.edt_price).getText().toString());
        JsonObject order = submit("10");
        assertEquals("200002", order.get("commodityId").getAsString());
        // bs 1 marks a buy; the sell test below expects 2.
        assertEquals(1, order.get("bs").getAsInt());
        assertEquals(12.8, order.get("price").getAsDouble(), 0);
        withdrawListShows(order.get("no").getAsString());
    }

    @Test
    public void sellOfNightCommodityAfterTypeChange() throws Exception {
        open(OrderFragment.TAG_SELL);
        page.onDataTypeChanged("B", "夜盘");
        Spinner chooser = page.getView().findViewById(R.id.spn_commodity);
        // After the switch to session "B" the commodity chooser holds two entries.
        assertEquals(2, chooser.getAdapter().getCount());
        // The price field now holds 25.00, the price of night commodity 300001.
        assertEquals("25.00", edit(R.id.edt_price).getText().toString());
        JsonObject order = submit("5");
        assertEquals("300001", order.get("commodityId").getAsString());
        assertEquals(2, order.get("bs").getAsInt());
        withdrawListShows(order.get("no").getAsString());
    }

    @Test
    public void emptyQuantityOrZeroPriceSendsNothing() throws Exception {
        open(OrderFragment.TAG_BUY);
        int orders = orderCount();
        // With the quantity field empty, the click shows the input error at once without
        // contacting the server.
        page.getView().findViewById(R.id.btn_order).performClick();
        assertEquals(page.getString(R.string.i_order_input_error), dialogMessage());
        edit(R.id.edt_quantity).setText("10");
        // A zero price is rejected the same way even when a quantity is entered.
        edit(R.id.edt_price).setText("0");
        page.getView().findViewById(R.id.btn_order).performClick();
        assertEquals(page.getString(R.string.i_order_input_error), dialogMessage());
        // Idling first lets any posted request run, so the unchanged order count is meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(orders, orderCount());
    }
}
