/*
 * Exercises QuotationServerDealUtil on a MarketInfo that setUp builds with MemoryData's current
 * market ID and state "1". A test either stores that market in MemoryData and reads
 * initQuotationStartInfo, passes it straight to getHqMarketByMarketInfo, or runs setDefaultMarket
 * on the QuotationManager singleton and reads back the saved market sort.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Trade-type mapping, HQI parsing and the default market of QuotationServerDealUtil. */
@RunWith(RobolectricTestRunner.class)
public class QuotationServerDealUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test method, so both fields are set again for every
     * test.
     */
    private final QuotationServerDealUtil util = new QuotationServerDealUtil(app);
    private MarketResponseVO.MarketInfo market;

    @Before
    public void setUp() {
        // Points the static context of gnntUtil's Constants at this test's application before any
        // util call.
        gnnt.MEBS.gnntUtil.constants.Constants.context = app;
        // MarketInfo is a non-static inner class, so it needs a MarketResponseVO instance to be
        // built.
        market = new MarketResponseVO().new MarketInfo();
        market.setMarketID(MemoryData.getInstance().getMarketID());
        market.setState("1");
    }

    @Test
    public void marketTradeTypesMapToQuotationTypes() {
        // Five trade types, with a trailing separator, must come out as the four values 1, 3, 4,
        // 1. So the mapping drops at least one entry and can give the same value twice.
        market.setTradeTypes("8;3;12;5;10;");
        // The market is stored as the only entry of a mutable list.
        MemoryData.getInstance().setAllMarketInfo(app, new ArrayList<>(List.of(market)));
        assertArrayEquals(new int[]{1, 3, 4, 1}, util.initQuotationStartInfo().getTradeTypes());
    }

    @Test
    public void hqiGroupsBecomeQuotationMarketsAndM6Wins() {
        // Of the five ';'-separated groups, only two entries are expected, the second being trade
        // type 3 with market B. So "x", the empty group and "4|C|D" do not each add an entry.
        market.setHQI("1|99992;3|B;x;;4|C|D");
        List<QuotationStartInfoVO.FrameMarketInfo> list = util.getHqMarketByMarketInfo(market);
        assertEquals(2, list.size());
        assertEquals(3, list.get(1).tradeType);
        assertEquals("B", list.get(1).hqMarketID);
        // Once HQIM6 is set, its market must come first in the list, ahead of those from HQI.
        market.setHQIM6("4|M6");
        assertEquals("M6", util.getHqMarketByMarketInfo(market).get(0).hqMarketID);
    }

    @Test
    public void defaultMarketIsSetOnlyOnce() {
        QuotationManager manager = QuotationManager.getInstance();
        // The first call must write a market sort that contains 99992.
        util.setDefaultMarket(manager);
        String sort = manager.getQuotationSettings(app).getMarketSort();
        assertTrue(sort, sort.contains("99992"));

        QuotationSettingVO changed = manager.getQuotationSettings(app);
        // After the sort is replaced with "[]" and saved, a second call must leave it untouched,
        // so setDefaultMarket only fills a sort that is not set yet.
        changed.setMarketSort("[]");
        manager.setQuotationSettingVO(app, changed);
        util.setDefaultMarket(manager);
        assertEquals("[]", manager.getQuotationSettings(app).getMarketSort());
    }
}
