/*
 * Drives the issue module through the entry points the framework's trade tab uses, with fields
 * such as server, sessionID and activity coming from IssueTestSupport. startAsFramework clears
 * MemoryData and builds the module through TradeModeManagerM3, using a trader that points at the
 * server. host adds a returned fragment to a fresh FragmentActivity's back stack and hands back
 * its MainFragment child. Tests read the visible nav tabs and the child pages found by tag, click
 * radio buttons, then idle the looper or poll with waitFor while server queries finish.
 */
package gnnt.MEBS.Issue.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.Issue.zhyh.fragment.BaseFragment;
import gnnt.MEBS.Issue.zhyh.fragment.MainFragment;
import gnnt.MEBS.Issue.zhyh.fragment.WebFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The module started, opened by key and left the way the framework's trade tab does it. */
@RunWith(RobolectricTestRunner.class)
public class IssueManagerTest extends IssueTestSupport {
    /**
     * The module as the framework sees it; set by startAsFramework.
     */
    private I_IssueTrade issue;
    /**
     * The fragment opened last; backLeavesTheModule checks that it is no longer added.
     */
    private Fragment module;

    /** Restarts the module through TradeModeManagerM3 (the start query is not waited for). */
    private void startAsFramework() {
        // The framework interface is read before destroy() and passed back into init, so clearing
        // MemoryData does not lose it.
        I_FrameworkInterface framework = MemoryData.getInstance().getFrameworkInterface();
        MemoryData.getInstance().destroy();
        issue = new TradeModeManagerM3().issueManager();
        // init must return true straight away, given a trader for user 1001 with the test's
        // session and the server's URL.
        assertTrue(issue.init(trader(), "1", framework));
    }

    private TraderVO trader() {
        TraderVO trader = new TraderVO();
        trader.setUserID("1001");
        trader.setSessionID(sessionID);
        trader.setTradeUrl(server.getUrl());
        return trader;
    }

    /** Hosts the fragment in an activity's back stack; returns its MainFragment, if any. */
    private MainFragment host(Fragment fragment) {
        module = fragment;
        // Each call builds a new FragmentActivity. executePendingTransactions runs the add at
        // once, so the fragment's children exist before the MainFragment lookup by tag.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return (MainFragment) fragment.getChildFragmentManager().findFragmentByTag(MainFragment.TAG);
    }

    private static BaseFragment page(MainFragment main, String tag) {
        // The cast expects every page tag to name a BaseFragment; an unknown tag gives null.
        return (BaseFragment) main.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Indexes of the visible tabs; null when the whole bar is hidden. */
    private static List<Integer> tabs(MainFragment main) {
        RadioGroup nav = main.getView().findViewById(R.id.rg_nav);
        // A hidden bar gives null rather than an empty list, so a test can tell it apart from a
        // shown bar with no visible tabs.
        if (nav.getVisibility() != View.VISIBLE) {
            return null;
        }
        List<Integer> visible = new ArrayList<>();
        // Each index is the child's position in the RadioGroup, with hidden children counted, so
        // the numbers stay the same whichever tabs are shown.
        for (int i = 0; i < nav.getChildCount(); i++) {
            if (nav.getChildAt(i).getVisibility() == View.VISIBLE) {
                visible.add(i);
            }
        }
        return visible;
    }

    @Test
    public void frameworkStartShowsTheBuyPageAndTheWebPages() throws Exception {
        startAsFramework();
        assertTrue(issue instanceof IssueManager);
        // Waits for MemoryData to report that init has finished before any page is opened.
        waitFor(() -> MemoryData.getInstance().initIsFinish());
        final MainFragment main = host(issue.gotoMainTradeViewByTradeFunctionKey(E_IssueFunctionKey.Trade_Buy));
        // The Trade_Buy key must show tabs 0 to 3 and 7 and check the buy button, and the buy page
        // turns visible once it is added.
        assertEquals(List.of(0, 1, 2, 3, 7), tabs(main));
        assertEquals("1001", ((TextView) main.getView().findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals(R.id.rdBtn_buy, ((RadioGroup) main.getView().findViewById(R.id.rg_nav)).getCheckedRadioButtonId());
        waitFor(() -> page(main, "OrderFragment_Buy") != null && page(main, "OrderFragment_Buy").isVisible());

        // A web page comes back as a WebFragment and is hosted alone; for Funds_Recharge its title
        // must be the recharge string.
        WebFragment web = (WebFragment) issue.gotoWebViewByFunctionKey(E_IssueFunctionKey.Funds_Recharge);
        host(web);
        assertEquals(web.getString(R.string.i_web_recharge), ((TextView) web.getView().findViewById(R.id.tv_title)).getText().toString());

        // getFund, called with the same trader and market "1", must report 100000.00 from
        // getQuanyi.
        assertEquals("100000.00", issue.getFund(trader(), "1").getQuanyi());
    }

    @Test
    public void eachKeyGroupShowsItsTabsAndDefaultPage() throws Exception {
        // Each row holds a key, the tab indexes expected to be visible (null means the whole bar
        // is hidden) and the tag of the page shown by default.
        Object[][] cases = {
                {E_IssueFunctionKey.Trade_Query, List.of(0, 1, 2, 3, 7), "QueryMainFragment"},
                {E_IssueFunctionKey.IssueSubscribe_SPO, List.of(4, 5, 6, 7), "WaitAdditionalPlacementFragment"},
                {E_IssueFunctionKey.BillManagement_FeeQuery, List.of(8, 9, 10, 11, 12), "BillLadingCostQueryFragment"},
                {E_IssueFunctionKey.LockQuery, List.of(14, 15, 16), "LockQueryFragment"},
                {E_IssueFunctionKey.AutoTransform, null, "AutoTransformFragment"},
                {E_IssueFunctionKey.Funds_OutMoney, null, "OutMoneyFragment"},
        };
        for (Object[] c : cases) {
            // A plain new IssueManager, not the framework start, is used here, so these checks
            // cover only which view each key chooses; the key's name labels each failing
            // assertion.
            MainFragment main = host(new IssueManager().gotoMainTradeViewByTradeFunctionKey((E_IssueFunctionKey) c[0]));
            assertEquals(c[0].toString(), c[1], tabs(main));
            assertTrue(c[0].toString(), page(main, (String) c[2]).isVisible());
        }
        // key 28 shows the subscription tabs, and its query tab opens the subscription query
        MainFragment history = host(new IssueManager().gotoIssueSubscribeViewByIssueFunctionKey(E_IssueFunctionKey.IssueSubscribe_History));
        // The query tab in this group must open the subscription query page, not the trade query
        // page.
        history.getView().findViewById(R.id.rdBtn_query).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(history, "IssueQueryMainFragment").isVisible());
    }

    /** A start query refused (session gone) shows the server's message; opening the module again re-sends it. */
    @Test
    public void pagesLoadWhenTheStartQueryEndsOrWhenFirstShown() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Taking this session out of the server state makes the start query fail. The removed
        // entry is kept so it can be put back later.
        JsonObject sessions = server.state().getAsJsonObject("sessions");
        JsonElement owner = sessions.remove(String.valueOf(sessionID));
        startAsFramework();
        module = issue.gotoBillManagementViewByBillFunctionKey(E_IssueFunctionKey.BillManagement_BillQuery);
        // commitNow adds the module at once. The failed start query shows up as a toast carrying
        // the server's text "unknown session".
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, module).commitNow();
        waitFor(() -> "unknown session".equals(ShadowToast.getTextOfLatestToast()));
        // With the session restored, asking for the module again and replacing the old one sends
        // the start query again. The progress dialog must stay up until the bill list has its 2
        // rows.
        sessions.add(String.valueOf(sessionID), owner);
        module = issue.gotoBillManagementViewByBillFunctionKey(E_IssueFunctionKey.BillManagement_BillQuery);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, module).commitNow();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        final MainFragment main = (MainFragment) module.getChildFragmentManager().findFragmentByTag(MainFragment.TAG);
        final ListView bills = ((PullToRefreshListView) page(main, "BillLadingQueryFragment").getView().findViewById(R.id.lv_record)).getRefreshableView();
        waitFor(() -> rows(bills).size() == 2);
        assertFalse(progress.isShowing());

        // The cost page loads when it is first shown, and its register fee must then read 120.50.
        main.getView().findViewById(R.id.rdBtn_bl_cost_query).performClick();
        waitFor(() -> page(main, "BillLadingCostQueryFragment") != null && "120.50".equals(
                ((TextView) page(main, "BillLadingCostQueryFragment").getView().findViewById(R.id.tv_register_fee)).getText().toString()));
    }

    @Test
    public void withdrawTabShownAgainListsTheOrderJustPlaced() throws Exception {
        // The withdraw page starts with 3 orders listed.
        final MainFragment main = host(new IssueManager().gotoMainTradeViewByTradeFunctionKey(E_IssueFunctionKey.Trade_WithDrawOrder));
        final ListView orders = ((PullToRefreshListView) page(main, "WithDrawOrderFragment").getView().findViewById(R.id.lv_commodity)).getRefreshableView();
        waitFor(() -> rows(orders).size() == 3);

        main.getView().findViewById(R.id.rdBtn_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View buy = page(main, "OrderFragment_Buy").getView();
        ((EditText) buy.findViewById(R.id.edt_quantity)).setText("10");
        buy.findViewById(R.id.btn_order).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getString(R.string.i_order_success).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // Showing the withdraw tab again must reload it, so the list grows to 4 with the new
        // order.
        main.getView().findViewById(R.id.rdBtn_withdraw_order).performClick();
        waitFor(() -> rows(orders).size() == 4);
    }

    @Test
    public void backLeavesTheModule() {
        MainFragment main = host(new IssueManager().gotoMainTradeViewByTradeFunctionKey(E_IssueFunctionKey.LockApply));
        // The back button sits on the MainFragment, yet it must remove the whole module fragment,
        // leaving android.R.id.content empty.
        main.getView().findViewById(R.id.imgBtn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(module.isAdded());
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
