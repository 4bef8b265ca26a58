/*
 * Robolectric tests check the address WebFragment loads from its two factory methods. The
 * function-key form must load the recharge address with user, session, client type, flag and a
 * language value of 1 or 2, and show the recharge title. The address form must append its query
 * once, and it must load the same address again after the view is rebuilt by a detach and attach.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import gnnt.MEBS.Issue.zhyh.IssueTestSupport;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest extends IssueTestSupport {

    @Test
    public void functionKeyLoadsTheFrameworkAddressWithUserSessionAndLanguage() {
        WebFragment page = show(WebFragment.newInstance(E_IssueFunctionKey.Funds_Recharge), false);
        String url = shadowOf((WebView) page.getView().findViewById(R.id.wv_delivery)).getLastLoadedUrl();
        // Pattern.quote makes the fixed part match literally, because characters such as '.', '?'
        // or '&' in the address would otherwise be read as regex syntax. Only the final _LANG
        // digit may vary, and it may be 1 or 2.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(RECHARGE_URL + "&userID=1001&sessionID=" + sessionID
                + "&clientType=gj&flag=mobile&_LANG=") + "[12]"));
        assertEquals(page.getString(R.string.i_web_recharge), ((TextView) page.getView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void deliveryPageRebuiltLoadsItsAddressWithOneQuery() {
        // The "21" passed here must come back as FromModuleID.
        WebFragment page = show(WebFragment.newInstance("http://127.0.0.1/delivery", "21", WebFragment.TAG_DELIVERY), false);
        WebView web = page.getView().findViewById(R.id.wv_delivery);
        String url = shadowOf(web).getLastLoadedUrl();
        // This expects a single '?' followed by five parameters in this order.
        assertEquals("http://127.0.0.1/delivery?sessionID=" + sessionID + "&userID=1001&FromModuleID=21&FromLogonType=mobile&LogonType=web", url);
        // The shadow WebView does no real page load, so the test calls the client's finished
        // callback itself, as a loaded page would.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // commitNow runs detach and then attach at once, which destroys and recreates the
        // fragment's view before the next check.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // The rebuilt view must load exactly the first address, with the query not appended a
        // second time.
        assertEquals(url, shadowOf((WebView) page.getView().findViewById(R.id.wv_delivery)).getLastLoadedUrl());
    }
}
