/*
 * Runs the full path into the trade tab: start-up with both permissions denied, then the main
 * screen, then login attempts against the trade endpoint and moves through the function list. The
 * StandIns object is created inside the test and stopped in tearDown. The welcome screen's start
 * intent builds SingleInitActivity, and that activity's next intent builds MainActivity. After the
 * tab click, the TradeFragment is found by its tag, and its login fields, function list and child
 * fragment manager are checked in turn. waitFor is used wherever the server's answer arrives
 * later.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import static gnnt.MEBS.FrameWork.zhyh.StandIns.nextStarted;
import static gnnt.MEBS.FrameWork.zhyh.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.StandIns;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.SingleInitActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.WelcomeActivity;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** The trade tab after start-up: login to the front machine, then the function list and a function's page. */
@RunWith(RobolectricTestRunner.class)
public class TradeFragmentTest {
    /**
     * Assigned as the test's first step and stopped in tearDown.
     */
    private StandIns standIns;

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void deniedStartThenBadAndGoodPasswordThenBackKeyClosesAFunctionPage() throws Exception {
        standIns = new StandIns();
        Application app = RuntimeEnvironment.getApplication();
        // With the first-load flag cleared, the welcome screen does not go to the guide.
        new SharedPreferenceUtils(app).setFirstLoad(false);
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both permissions are denied in the shadow application, and checkActivities(true) makes
        // Robolectric check that started activities can be resolved. The denial itself is
        // delivered by calling onRequestPermissionsResult directly.
        shadowOf(app).denyPermissions(perms);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(app).checkActivities(true);
        welcome.onRequestPermissionsResult(WelcomeActivity.READ_PHONE_STATE, perms,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Even with both permissions denied, the welcome screen starts two intents in order: the
        // start-up intent, then the easypermissions settings holder. Clearing removes anything
        // else it queued, so later nextStarted calls cannot pick it up.
        Intent start = nextStarted(welcome);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        shadowOf(welcome).clearNextStartedActivities();
        SingleInitActivity init = Robolectric.buildActivity(SingleInitActivity.class, start).setup().get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, nextStarted(init)).setup().get();
        // The click plus an idle looper must leave the fragment added under the tag "trade".
        activity.findViewById(R.id.rb_trade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TradeFragment fragment = (TradeFragment) activity.getSupportFragmentManager().findFragmentByTag("trade");
        View view = fragment.getView();
        ListView functions = view.findViewById(R.id.lv_trade_functions);

        ((EditText) view.findViewById(R.id.edt_user_id)).setText("1001");
        ((EditText) view.findViewById(R.id.edt_password)).setText("bad");
        // A wrong password shows the server's refusal in a dialog and leaves no logged-in user id
        // in TradeManagementInterface.
        view.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("用戶名或密碼錯誤", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(TradeManagementInterface.getInstance().getLoginUserId());

        ((EditText) view.findViewById(R.id.edt_password)).setText("111111");
        // With the right password, the function list turns visible once login finishes. User 1001
        // must belong to member "1", and the list must hold 28 functions.
        view.findViewById(R.id.btn_login).performClick();
        waitFor(() -> functions.getVisibility() == View.VISIBLE);
        assertEquals("1", TradeManagementInterface.getInstance().getLoginUserMemberId());
        assertEquals(28, functions.getAdapter().getCount());

        // Clicking the first row opens a page in fl_trade_content, and the activity's market title
        // must then read 综合交易市场.
        functions.performItemClick(null, 0, 0);
        waitFor(() -> fragment.getChildFragmentManager().findFragmentById(R.id.fl_trade_content) != null);
        assertEquals("综合交易市场", ((TextView) activity.findViewById(R.id.tv_market)).getText().toString());
        // The first back press only closes the function page and shows the list again; the second,
        // with no page open, finishes MainActivity.
        activity.onBackPressed();
        waitFor(() -> fragment.getChildFragmentManager().findFragmentById(R.id.fl_trade_content) == null);
        assertEquals(View.VISIBLE, functions.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
