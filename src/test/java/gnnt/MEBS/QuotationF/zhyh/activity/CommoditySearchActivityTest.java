/*
 * A Robolectric test drives the commodity search activity against the quotation stub server, using
 * the start info and polling helper from MyCommodityEditActivityTest. It waits until both
 * whole-list markets are loaded. Then it checks that a code, a name or the letters "dd" each find
 * only 100003, and that empty text finds nothing. It adds the first "ym" result to the first group
 * and checks that clicking the row starts the detail activity for it. tearDown destroys the
 * activity, disconnects the shared connection service and stops the server, all of which the test
 * sets up itself.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import static gnnt.MEBS.QuotationF.zhyh.activity.MyCommodityEditActivityTest.startInfo;
import static gnnt.MEBS.QuotationF.zhyh.activity.MyCommodityEditActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.QuotationStubServer;

@RunWith(RobolectricTestRunner.class)
public class CommoditySearchActivityTest {
    private QuotationStubServer server;
    private ActivityController<CommoditySearchActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        QuotationConnectionService.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void findsByCodeNameOrPinyinAndAdds() throws Exception {
        server = new QuotationStubServer();
        QuotationManager.getInstance().init(null, startInfo(server.start(0)));
        // Opening the search before market data exists would give it nothing to search.
        waitFor(() -> !QuotationConnectionService.getInstance().getMarketDataTable().isEmpty());
        controller = Robolectric.buildActivity(CommoditySearchActivity.class,
                CommoditySearchActivity.getStartIntent(RuntimeEnvironment.getApplication(), QuotationConnectionService.PAGE_MY_COMMODITY)).setup();
        CommoditySearchActivity activity = controller.get();
        // the start info's markets 99992 and 99993 come as whole lists (protocol 3)
        waitFor(() -> QuotationConnectionService.getInstance().getCommodityPropertyTable()
                .containsKey(new CommodityInfo("99993", "300002")));
        EditText search = activity.findViewById(R.id.edt_search);
        ListView list = activity.findViewById(R.id.lv_search_result);
        // Each query must narrow the results to exactly commodity 100003.
        for (String text : new String[]{"100003", "大豆", "dd"}) {
            search.setText(text);
            // The count is asserted straight after setText with no idling, so the filter has
            // already run when setText returns.
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("100003", code(list, 0));
        }
        // An empty query leaves the list empty instead of showing every commodity.
        search.setText("");
        assertEquals(0, list.getAdapter().getCount());

        search.setText("ym");
        assertEquals("300001", code(list, 0));
        // code() idled the looper just before, so child 0 exists and is the 300001 row.
        list.getChildAt(0).findViewById(R.id.btn_add_my_commodity).performClick();
        // Item 0 picks the first group, and the commodity is stored under market 99993.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(new SharedPreferenceUtils(activity).isMyCommodity("99993", "300001"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent carries the clicked commodity's id.
        assertEquals("300001", detail.getStringExtra(CommodityDetailActivity.EXTRA_COMMODITY_ID));
    }

    /**
     * Idling lets the list lay out child views for the new results; without it, getChildAt could
     * return a missing or stale row.
     */
    private static String code(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_commodity_code)).getText().toString();
    }
}
