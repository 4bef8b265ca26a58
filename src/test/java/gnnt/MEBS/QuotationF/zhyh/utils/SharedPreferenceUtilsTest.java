/*
 * Robolectric tests of SharedPreferenceUtils' saved-commodity store. setUp initialises
 * QuotationManager with user "u1" and two markets, 99992 of trade type 1 and 99993 of trade type
 * 3, and gives no server address. group() reads the stored list back and picks one market's group
 * by index. The tests cover adding through the group-choice dialog, duplicate, empty and
 * over-limit adds, deletion from every group, and reading the older single-list format.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private SharedPreferenceUtils prefs;

    @Before
    public void setUp() {
        QuotationStartInfoVO info = new QuotationStartInfoVO();   // no server address: no connection
        info.setUserID("u1");
        ArrayList<QuotationStartInfoVO.FrameMarketInfo> markets = new ArrayList<>();
        for (String id : new String[]{"99992", "99993"}) {
            QuotationStartInfoVO.FrameMarketInfo market = new QuotationStartInfoVO.FrameMarketInfo();
            // 99992 gets trade type 1 and 99993 gets trade type 3. The tests pass the same pairs
            // to addMyCommodity.
            market.tradeType = id.equals("99992") ? 1 : 3;
            market.hqMarketID = id;
            markets.add(market);
        }
        info.setMarketList(markets);
        QuotationManager.getInstance().init(null, info);
        prefs = new SharedPreferenceUtils(app);
    }

    /**
     * Returns the commodity IDs of group index of the given market, or null when the stored list
     * has no such market.
     */
    private List<String> group(String marketId, int index) {
        for (MyCommodityVO market : prefs.getMyCommodityVOList()) {
            if (market.marketId.equals(marketId)) {
                return market.groupList.get(index).commodityIdList;
            }
        }
        return null;
    }

    @Test
    public void addGoesToTheChosenGroup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The overload that takes an Activity asks for the group in a dialog. Item 2 is "分组3", and
        // picking it stores the code in group index 2.
        prefs.addMyCommodity(activity, 1, "99992", "100001");
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("分组3", dialog.getItems()[2].toString());
        dialog.clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("添加自选成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("100001"), group("99992", 2));
        // Membership is per market: the same code is not found in 99993.
        assertTrue(prefs.isMyCommodity("99992", "100001"));
        assertFalse(prefs.isMyCommodity("99993", "100001"));
    }

    @Test
    public void addKeepsOneCopyAndStopsAtOneHundred() {
        // An empty ID fails. Adding c0 twice reports success both times but keeps one copy.
        assertEquals(R.string.hq_my_commodity_add_fail, prefs.addMyCommodity(1, "99992", 0, ""));
        assertEquals(R.string.hq_my_commodity_add_success, prefs.addMyCommodity(1, "99992", 0, "c0"));
        assertEquals(R.string.hq_my_commodity_add_success, prefs.addMyCommodity(1, "99992", 0, "c0"));
        assertEquals(Arrays.asList("c0"), group("99992", 0));
        // i runs from 1 to 99, so 99 codes spread over five groups of 99993 plus c0 make 100. c100
        // is then refused even in 99992, which holds only c0, so the limit counts every market and
        // group.
        for (int i = 1; i < 100; i++) {
            prefs.addMyCommodity(3, "99993", i % 5, "c" + i);
        }
        assertEquals(R.string.hq_my_commodity_add_max, prefs.addMyCommodity(1, "99992", 1, "c100"));
        assertFalse(prefs.isMyCommodity("99992", "c100"));
    }

    @Test
    public void deleteRemovesFromEveryGroupOfTheMarket() {
        prefs.addMyCommodity(1, "99992", 0, "100001");
        prefs.addMyCommodity(1, "99992", 4, "100001");
        // An unknown market returns false. The known one loses the code from both group 0 and
        // group 4.
        assertFalse(prefs.deleteMyCommodity("99999", "100001"));
        assertTrue(prefs.deleteMyCommodity("99992", "100001"));
        assertFalse(prefs.isMyCommodity("99992", "100001"));
        assertTrue(group("99992", 4).isEmpty());
    }

    @Test
    public void oldFormatMovesIntoTheFirstOfFiveGroups() {
        // The older format is written under the file "QuotationFSharedPreferences" and the key
        // user ID + "myCommodity". It holds one flat commodity list per market inside each trade
        // type.
        app.getSharedPreferences("QuotationFSharedPreferences", Context.MODE_PRIVATE).edit().putString("u1myCommodity",
                "[{\"tradeType\":\"1\",\"marketList\":[{\"marketId\":\"99992\",\"commodityIdList\":[\"A\",\"B\"]}]}]").commit();
        List<MyCommodityVO> list = prefs.getMyCommodityVOList();
        // The result holds both markets from the start info, each with five groups, the last named
        // "分组5". The old list lands in group 0 of 99992, and 99993 starts empty.
        assertEquals(2, list.size());
        assertEquals("分组5", list.get(0).groupList.get(4).name);
        assertEquals(Arrays.asList("A", "B"), group("99992", 0));
        assertTrue(group("99993", 0).isEmpty());
        assertTrue(prefs.isMyCommodity("99992", "B"));   // saved in the new format
    }
}
