/*
 * A single Robolectric test that drives the QuotationConnectionService singleton against a local
 * QuotationStubServer. A listener is registered before QuotationManager.init, then a request for
 * two codes is sent, and the test waits until quotes arrive through the listener. setCurPage(7)
 * makes the service send the request again by itself, and a different page stops it. The finally
 * block unregisters the listener, disconnects and stops the server, so the singleton holds no
 * listener or connection for later tests.
 */
package gnnt.MEBS.QuotationF.zhyh.service;

import static gnnt.MEBS.QuotationF.zhyh.activity.MyCommodityEditActivityTest.startInfo;
import static gnnt.MEBS.QuotationF.zhyh.activity.MyCommodityEditActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.request.MyCommodityRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO.MyCommodityQuote;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.QuotationStubServer;

@RunWith(RobolectricTestRunner.class)
public class QuotationConnectionServiceTest {

    @Test
    public void quotesReachListenersAndPage7KeepsAskingForThem() throws Exception {
        QuotationStubServer server = new QuotationStubServer();
        QuotationConnectionService service = QuotationConnectionService.getInstance();
        List<ResponseVO> received = new ArrayList<>();
        List<MyCommodityQuote> quotes = new ArrayList<>();
        QuotationConnectionService.OnQuotationReceiveListener listener = repVO -> {
            // Each reply must be delivered on the main looper. Because of that, the two plain
            // lists are only touched from the test's thread.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            received.add(repVO);
            if (repVO.getProtocolName() == 1) {          // the market table is ready at login
                assertEquals("现货一区", service.getMarketDataTable().get("99992").marketName);
            } else if (repVO.getProtocolName() == 19) {
                // Protocol 19 replies carry the commodity quotes that are collected here.
                quotes.addAll(((MyCommodityResponseVO) repVO).myCommodityList);
            }
        };
        service.registerQuotationReceiveListener(listener);
        try {
            QuotationManager.getInstance().init(null, startInfo(server.start(0)));
            MyCommodityRequestVO request = new MyCommodityRequestVO();
            request.myCommodityList.add(new CommodityInfo("99992", "100001"));
            request.myCommodityList.add(new CommodityInfo("99992", "999999"));   // unknown: left out
            service.askForData(request);
            // One quote is expected, because the unknown code 999999 gets no row.
            waitFor(() -> quotes.size() == 1);
            assertTrue(received.stream().anyMatch(r -> r.getProtocolName() == 1));
            MyCommodityQuote first = quotes.get(0);
            assertEquals("100001", first.commodityID);
            // The price check depends on the stub server's data for 100001, and the
            // high/current/low ordering must hold for any quote.
            assertEquals(4.85f, first.yesterBalancePrice, 0.001f);
            assertTrue(first.highPrice >= first.curPrice && first.curPrice >= first.lowPrice);

            service.setCurPage(7);                       // the service asks again by itself
            waitFor(() -> quotes.size() == 2);
            // The repeated answer must show a larger total amount than the first one, so the
            // second quote came from a new reply.
            assertTrue(quotes.get(1).totalAmount > first.totalAmount);
            service.setCurPage(-100);                    // and stops when the page changes
            // The clock is advanced 10 seconds, 300 ms of real time is let pass for anything
            // coming from outside the looper, and then whatever was posted is run. The count must
            // still be 2.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertEquals(2, quotes.size());
        } finally {
            service.unregisterQuotationReceiveListener(listener);
            service.disconnect();
            server.stop();
        }
    }
}
