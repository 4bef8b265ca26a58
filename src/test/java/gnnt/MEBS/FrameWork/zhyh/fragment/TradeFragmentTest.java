package gnnt.MEBS.FrameWork.zhyh.fragment;

import static gnnt.MEBS.FrameWork.zhyh.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.StandIns;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The trade tab: login to the front machine, then the function list and a function's page. */
@RunWith(RobolectricTestRunner.class)
public class TradeFragmentTest {
    private StandIns standIns;

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void badThenGoodPasswordThenAFunctionOpensItsPage() throws Exception {
        standIns = new StandIns();
        MemoryData.getInstance().setNPFrontMachineURL(standIns.trade.getUrl());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeFragment fragment = new TradeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        ListView functions = view.findViewById(R.id.lv_trade_functions);

        ((EditText) view.findViewById(R.id.edt_user_id)).setText("1001");
        ((EditText) view.findViewById(R.id.edt_password)).setText("bad");
        view.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("用戶名或密碼錯誤", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(TradeManagementInterface.getInstance().getLoginUserId());

        ((EditText) view.findViewById(R.id.edt_password)).setText("111111");
        view.findViewById(R.id.btn_login).performClick();
        waitFor(() -> functions.getVisibility() == View.VISIBLE);
        assertEquals("1", TradeManagementInterface.getInstance().getLoginUserMemberId());
        assertEquals(28, functions.getAdapter().getCount());

        functions.performItemClick(null, 0, 0);
        waitFor(() -> fragment.getChildFragmentManager().findFragmentById(R.id.fl_trade_content) != null);
        fragment.onBackPressed();
        waitFor(() -> fragment.getChildFragmentManager().findFragmentById(R.id.fl_trade_content) == null);
        assertEquals(View.VISIBLE, functions.getVisibility());
    }
}
