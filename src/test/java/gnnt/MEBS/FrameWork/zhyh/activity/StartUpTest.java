/*
 * Drives the app's start-up screens under Robolectric against the servers held by a StandIns
 * object, which each test creates in setUp and stops in tearDown. Tests build activities one after
 * another, taking each next Intent with nextStarted and passing it to the next Robolectric
 * controller, so the chain Welcome, Guide, SingleInit, Main follows the path the app itself takes.
 * The framework helper edits the JSON that FrameworkProtocols keeps for the trade endpoint before
 * an activity is built, which changes what the start-up queries get back. Results that arrive
 * later are awaited with waitFor, and the main looper is idled explicitly where dialog clicks or
 * timers post work.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import static gnnt.MEBS.FrameWork.zhyh.StandIns.nextStarted;
import static gnnt.MEBS.FrameWork.zhyh.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.StandIns;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import stubs.FrameworkProtocols;

/** Launch and start-up through the real screens against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * Created anew before each test and stopped after it; framework() reads and edits the JSON
     * kept for its trade endpoint.
     */
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
    }

    @After
    public void tearDown() {
        // An @After method runs even when the test fails, so stop() is reached after every test.
        standIns.stop();
    }

    /**
     * Returns one named sub-object of the trade endpoint's framework JSON. The tests rely on
     * FrameworkProtocols.framework returning the same object each time, so properties added
     * through this helper reach the endpoint's answers.
     */
    private JsonObject framework(String part) {
        return FrameworkProtocols.framework(standIns.trade).getAsJsonObject(part);
    }

    private static AlertDialog dialogSaying(String message) throws Exception {
        // Keeps polling while there is no dialog, or while the latest dialog's message differs
        // from the text; only an exact match ends the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A shown text view whose text starts with this text (a commodity row shows name and code). */
    static boolean showsText(View view, String text) {
        // Matches by prefix because a commodity row's text holds more than the name. A matching
        // view counts only if isShown(), which also needs every ancestor to be visible.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view.isShown();
        }
        // Depth-first search through the children that stops at the first shown match; an empty
        // group, or a leaf that is not a matching TextView, gives false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void firstLaunchGoesThroughGuideAndStartUpToMainScreenWithStoredCommodities() throws Exception {
        // On first launch the welcome screen sends the user to the guide.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent guide = nextStarted(welcome);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        // Pressing start on the guide must clear the first-load flag and store the language "TW",
        // so that a second welcome launch goes straight to SingleInitActivity.
        guideActivity.findViewById(R.id.btn_guide_start).performClick();
        assertFalse(new SharedPreferenceUtils(guideActivity).isFirstLoad());
        assertEquals("TW", new SharedPreferenceUtils(guideActivity).getLanguage());
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(SingleInitActivity.class.getName(), nextStarted(again).getComponent().getClassName());

        // Start-up goes on from the intent the guide started, not from the second welcome screen's
        // intent.
        SingleInitActivity init = Robolectric.buildActivity(SingleInitActivity.class,
                nextStarted(guideActivity)).setup().get();
        Intent main = nextStarted(init);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A commodity is put into the quotation module's preferences after SingleInit but before
        // MainActivity is built, so the main screen finds it when it loads.
        new gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils(init).addMyCommodity(1, "99992", 0, "100001");
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitFor(() -> showsText(mainActivity.getWindow().getDecorView(), "白银"));

        // the main screen hands the edit screen's result on to the quotation tab
        mainActivity.findViewById(R.id.tv_mycommodity_edit).performClick();
        // The edit screen is never run. Its effect is imitated by renaming the first group in the
        // stored list and then delivering RESULT_OK, so the check shows that the main screen
        // reloads from preferences on that result.
        Intent edit = shadowOf(mainActivity).getNextStartedActivity();
        gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils prefs = new gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils(mainActivity);
        List<MyCommodityVO> stored = prefs.getMyCommodityVOList();
        stored.get(0).groupList.get(0).name = "关注";
        prefs.setMyCommodityVOList(stored);
        shadowOf(mainActivity).receiveResult(edit, Activity.RESULT_OK, null);
        // There is no waitFor here: the renamed group must already be shown when receiveResult
        // returns.
        assertTrue(showsText(mainActivity.getWindow().getDecorView(), "关注"));
    }

    @Test
    public void noNetworkShowsTheExitDialog() throws Exception {
        // Every network the shadowed ConnectivityManager reports is marked disconnected before
        // SingleInitActivity is built, so its network check fails at start-up.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        SingleInitActivity init = Robolectric.buildActivity(SingleInitActivity.class).setup().get();
        dialogSaying(init.getString(R.string.noLan)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the button click posted; only after that must the activity be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(init.isFinishing());
    }

    @Test
    public void negativeBasicInfoCodeShowsTheExitDialog() throws Exception {
        // Removing the market part makes the basic-info query fail, which the test name ties to a
        // negative code; the activity must then show init_fail.
        FrameworkProtocols.framework(standIns.trade).remove("market");
        SingleInitActivity init = Robolectric.buildActivity(SingleInitActivity.class).setup().get();
        dialogSaying(init.getString(R.string.init_fail)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(init.isFinishing());
    }

    @Test
    public void newerVersionDownloadsThePackageAndASignatureMismatchOffersRetry() throws Exception {
        // Version 2 with forced update on makes start-up offer an update. The prompt is
        // updateForce formatted with "1.0" and the next-button label, and it must match exactly.
        framework("version").addProperty("FRAMEVERSIONNO", "2");
        framework("version").addProperty("FORCEDUPDATE", "Y");
        SingleInitActivity init = Robolectric.buildActivity(SingleInitActivity.class).setup().get();
        String prompt = String.format(init.getString(R.string.updateForce), "1.0", init.getString(R.string.update_btnnext));
        // The negative button starts the download. The retry dialog that follows must offer
        // dialog_downfailed_btndown on its negative button.
        dialogSaying(prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        AlertDialog retry = dialogSaying(init.getString(R.string.dialog_downfailed_msg));
        assertEquals(init.getString(R.string.dialog_downfailed_btndown),
                retry.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // A non-empty file in the external cache's apks folder shows that the package was actually
        // downloaded before the retry was offered.
        assertTrue(new File(init.getExternalCacheDir(), "apks/zhyh-new.apk").length() > 0);
    }

    @Test
    public void splashAdCountsDownAndSkipOpensTheMainScreen() throws Exception {
        // Setting SHOW to 1 in the splashAd part turns the splash ad on.
        framework("splashAd").addProperty("SHOW", "1");
        SingleInitActivity init = Robolectric.buildActivity(SingleInitActivity.class).setup().get();
        Button skip = init.findViewById(R.id.btn_skipping);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        // The countdown starts at 5 and drops by one for each second of looper time, so idling one
        // second turns "跳过 5" into "跳过 4".
        assertEquals("跳过 5", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 4", skip.getText().toString());
        // Skipping before the count ends must start MainActivity and finish the init screen.
        skip.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(init).getComponent().getClassName());
        assertTrue(init.isFinishing());
    }

    @Test
    public void leavingTheSplashAdStopsItsCountdown() throws Exception {
        framework("splashAd").addProperty("SHOW", "1");
        ActivityController<SingleInitActivity> init = Robolectric.buildActivity(SingleInitActivity.class).setup();
        waitFor(() -> init.get().findViewById(R.id.btn_skipping).getVisibility() == View.VISIBLE);
        // Tearing the activity down must cancel the countdown: six seconds of looper time, more
        // than the five-second count, pass and no activity is started.
        init.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(init.get()).getNextStartedActivity());
    }

    @Test
    public void adClickIsCountedByTheFrontMachine() throws Exception {
        // A logon user is set, and the front-machine URL is pointed at the trade endpoint, before
        // the static ClickCountMsg is called twice with the same id.
        MemoryData.getInstance().setLogonUserInfo(new LogonUserInfo());
        MemoryData.getInstance().setNPFrontMachineURL(standIns.trade.getUrl());
        SingleInitActivity.ClickCountMsg("ad-7");
        SingleInitActivity.ClickCountMsg("ad-7");
        // Both clicks must add up to 2 under that id in the endpoint's adClicks; the sends may
        // finish later, so waitFor polls.
        waitFor(() -> framework("adClicks").has("ad-7") && framework("adClicks").get("ad-7").getAsInt() == 2);
    }
}
