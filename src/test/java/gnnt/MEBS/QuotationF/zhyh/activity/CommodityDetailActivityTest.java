/*
 * Robolectric tests exercise the commodity detail activity against a local quotation stub server.
 * Setup starts the server, initialises QuotationManager with the shared start info and waits for
 * market data. It then opens commodity 100001 of market 99992 in minute-line mode and waits until
 * the day bars, the commodity property and the minute data are all present. The tests read private
 * chart state through ReflectionHelpers, mainly the paint-unit lists of the KLine held by the
 * chart view, after idling the main looper. The connection service is a singleton, so tearDown
 * disconnects it and stops the server before the next test starts.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import static gnnt.MEBS.QuotationF.zhyh.activity.MyCommodityEditActivityTest.startInfo;
import static gnnt.MEBS.QuotationF.zhyh.activity.MyCommodityEditActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.KLine;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.CandlePaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.NewsPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.PointPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.USAPaintUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

import stubs.QuotationStubServer;

@RunWith(RobolectricTestRunner.class)
public class CommodityDetailActivityTest {
    private QuotationStubServer server;
    private ActivityController<CommodityDetailActivity> controller;
    private CommodityDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new QuotationStubServer();
        // The port returned by server.start goes into the start info, so the manager connects to
        // this test's server.
        QuotationManager.getInstance().init(null, startInfo(server.start(0)));
        // The activity is built only after the service has market data.
        waitFor(() -> !QuotationConnectionService.getInstance().getMarketDataTable().isEmpty());
        // The bundle names the my-commodity page as origin, market 99992, commodity 100001 and the
        // minute line.
        Intent intent = new Intent().putExtras(CommodityDetailActivity.getIntentBundle(QuotationConnectionService.PAGE_MY_COMMODITY, "99992", "100001",
                E_KLineOrMin.MINLINE, null, true));
        controller = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup();
        activity = controller.get();
        // These three pieces of data arrive separately, so all of them are awaited before any test
        // reads the chart.
        waitFor(() -> data().dayKLine != null && data().commodityProperty != null
                && ReflectionHelpers.getField(activity, "mMinLineData") != null);
    }

    @After
    public void tearDown() {
        // One test already destroys the activity itself, so it is torn down only if it is still
        // alive.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        QuotationConnectionService.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void showsQuoteAndDrawsTheBars() {
        assertEquals("白银", text(R.id.tv_commodity_name));
        // Locale.US keeps the decimal separator a dot whatever the device locale is, matching the
        // two-decimal price text.
        assertEquals(String.format(Locale.US, "%.2f", data().quote.curPrice), text(R.id.tv_cur_price));
        KLineData[] minBars = ReflectionHelpers.getField(activity, "mMinLineData");
        // In minute mode the chart builds one poly point per minute bar.
        assertEquals(minBars.length, this.<PointPaintUnit>units("mCurShowPoly").size());

        // Clicking this switches the chart to day candles, whose units are read next.
        activity.findViewById(R.id.rb_day_kline).performClick();
        // seed closes 4.80 4.83 4.83 4.79 ... (open = previous close) and today's bar
        KLineData[] bars = data().dayKLine;
        List<CandlePaintUnit> candles = units("mCurShowKLine");
        assertEquals(bars.length, candles.size());
        RHColor color = new RHColor(0);
        // Going by the seed closes in the comment above: bar 0 has open equal to close (4.80), so
        // it is equal. Bar 1 goes from 4.80 to 4.83 and is up, bar 2 goes from 4.83 to 4.83 and is
        // equal, and bar 3 goes from 4.83 to 4.79 and is down.
        assertEquals(color.clKLineEqual, candles.get(0).color);
        assertEquals(color.clKLineUp, candles.get(1).color);
        assertEquals(color.clKLineEqual, candles.get(2).color);
        assertEquals(color.clKLineDown, candles.get(3).color);
        // Screen y grows downward, so the wick's top is above the body's top and its bottom below
        // the body's bottom.
        assertTrue(candles.get(1).lineTop < candles.get(1).rectTop && candles.get(1).rectBottom < candles.get(1).lineBottom);
        List<NewsPaintUnit> news = units("mCurShowNews");
        assertEquals(1, news.size());
        assertEquals("A", news.get(0).word);
        // The single news marker "A" lies left of the midpoint between candles 0 and 1, so it
        // belongs to the first bar.
        assertTrue(news.get(0).x < (candles.get(0).rectRight + candles.get(1).rectLeft) / 2);

        // This switches to the USA-style bar chart, with one unit per day bar.
        activity.findViewById(R.id.rb_usa_line).performClick();
        List<USAPaintUnit> usa = units("mCurShowUSA");
        assertEquals(bars.length, usa.size());
        USAPaintUnit down = usa.get(3);
        // For the falling bar 3, the first segment ends where the second starts, and the first
        // tick sits higher on screen than the second. The third segment reaches above the first
        // and below the second.
        assertTrue(down.endX1 == down.startX2 && down.startY1 < down.startY2
                && down.startY3 < down.startY1 && down.endY3 > down.startY2);
    }

    @Test
    public void addsToMyCommodityOnceAndLeavingClearsTheJump() {
        // A non-zero jump page is set here so that the destroy below can be seen to reset it to 0.
        QuotationManager.getInstance().setJumpToDetailPage(QuotationConnectionService.PAGE_MY_COMMODITY);
        activity.findViewById(R.id.btn_add_my_commodity).performClick();
        // Item 1 picks the second group, so the commodity lands in groupList index 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("添加自选成功", ShadowToast.getTextOfLatestToast());
        assertEquals("100001", new SharedPreferenceUtils(activity).getMyCommodityVOList().get(0)
                .groupList.get(1).commodityIdList.get(0));
        // A second add only reports that the commodity is already there.
        activity.findViewById(R.id.btn_add_my_commodity).performClick();
        assertEquals("已在自选中", ShadowToast.getTextOfLatestToast());

        controller.pause().stop().destroy();
        assertEquals(0, QuotationManager.getInstance().getJumpToDetailPage());
    }

    @Test
    public void tradeModuleOpensTheDetail() throws Exception {
        // as the withdraw page sends it: framework market 1, trade commodity, trade mode 1
        CommodityVO commodityVO = new CommodityVO();
        commodityVO.setMarketId("1");
        commodityVO.setCommodityId("200001");
        commodityVO.setTradeMode(1);
        // The shadow records the started intent instead of launching it, so the test builds the
        // detail activity from that intent itself.
        QuotationManager.getInstance().gotoCommodityQuote(activity, commodityVO);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CommodityDetailActivity> detail = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup();
        TextView name = detail.get().findViewById(R.id.tv_commodity_name);
        // The name shows once the stub server's data for 200001 arrives.
        waitFor(() -> name.getText().toString().equals("黄金现货"));
        detail.pause().stop().destroy();
    }

    private KLineCommodityData data() {
        return ReflectionHelpers.getField(activity, "mKLineCommodityData");
    }

    /**
     * Idling first lets pending main-thread work rebuild the chart before its private lists are
     * read. The generic return type lets each caller pick its element type.
     */
    private <T> List<T> units(String field) {
        shadowOf(Looper.getMainLooper()).idle();
        KLine kLine = ReflectionHelpers.getField(activity.findViewById(R.id.kline_chart), "mKLine");
        return ReflectionHelpers.getField(kLine, field);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
