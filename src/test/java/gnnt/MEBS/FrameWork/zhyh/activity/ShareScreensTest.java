/*
 * Drives the share features end to end against the stub servers. SingleInitActivity starts, the
 * intent it launches opens MainActivity, and the share tab is selected before each test. Each
 * later screen is built from the intent its predecessor actually started. Results are checked
 * through what a user sees or gets: images, clipboard text, toasts, saved files and links read
 * back from QR codes.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import static gnnt.MEBS.FrameWork.zhyh.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.StandIns;
import gnnt.MEBS.FrameWork.zhyh.util.ShareHelper;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The share tab of the main screen: share the app, share the registration link, and the share chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
    private StandIns standIns;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The fixture comes first so static configuration points at the stubs before any activity
        // reads it.
        standIns = new StandIns();
        // init builds a new cache and pool, so images cached by earlier tests are not reused here.
        GnntImageLoader.getInstance().init(RuntimeEnvironment.getApplication());
        SingleInitActivity init = Robolectric.buildActivity(SingleInitActivity.class).setup().get();
        // MainActivity is built from the intent SingleInitActivity really started, so any extras
        // it carries are kept.
        main = Robolectric.buildActivity(MainActivity.class, nextStarted(init)).setup().get();
        main.findViewById(R.id.rb_share).performClick();
        // Lets posted work from the tab switch run before the tests look for share views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
        // Static state lives on between tests in the same JVM, so the instance field is cleared
        // through reflection.
        java.lang.reflect.Field login = TradeManagementInterface.class.getDeclaredField("instance");
        login.setAccessible(true);
        login.set(null, null); // log out for the other tests
    }

    /**
     * Returns and consumes the next intent the activity started, waiting up to the ten-second
     * limit of waitFor.
     */
    private static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the chooser item at position (the dialog that is showing). */
    private static void choose(int position) {
        // The latest dialog is the share sheet opened last; its grid lists the platforms in the
        // order they were given.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.grid_platform);
        // performItemClick needs a view, so one is built from the adapter; position and id are
        // equal, as getItemId returns the position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static String clip() {
        ClipboardManager cmb = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // Reads the first item of the primary clip; if nothing was copied the call throws and the
        // test fails.
        return cmb.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Reads the QR code back from the view's bitmap, so the tests compare the encoded text rather
     * than pixels.
     */
    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Pixels are copied row by row with a stride equal to the width, one packed ARGB int each.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * The file ShareSDKUtil.saveImage writes for that title in the public Pictures directory.
     */
    private static File saved(String title) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), title + ".png");
    }

    @Test
    public void shareAppShowsTheImageCopiesTheUrlAndSavesTheImage() throws Exception {
        main.findViewById(R.id.tv_share_app).performClick();
        // The share screen is built from the intent main actually started.
        ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class, nextStarted(main)).setup().get();
        ImageView image = share.findViewById(R.id.img_app_share);
        // The image arrives from a worker thread, so the test waits until a bitmap drawable is
        // set.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // share.png

        share.findViewById(R.id.btn_share).performClick();
        // In this screen's sheet, position 1 copies the share page link.
        choose(1);
        // The link is the trade stub's URL plus the share page path with p=1.
        assertEquals(standIns.trade.getUrl() + "/files/web/share.html?p=1", clip());
        assertEquals(share.getString(R.string.share_copy_success), ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.btn_share).performClick();
        // Position 0 saves the image.
        choose(0);
        assertEquals(share.getString(R.string.save_code_success), ShadowToast.getTextOfLatestToast());
        // Saved under the share_app title as a non-empty PNG.
        assertTrue(saved(share.getString(R.string.share_app)).length() > 0);
    }

    @Test
    public void shareRegisterBuildsTheLinkEditsTheBrokerAndOpensTheLink() throws Exception {
        // Logs in as 1001, the value expected as recomandMan in the link.
        TradeManagementInterface.getInstance().login(standIns.trade.getUrl(), "1001", "111111");
        main.findViewById(R.id.tv_share_register).performClick();
        ShareRegisterActivity share = Robolectric.buildActivity(ShareRegisterActivity.class, nextStarted(main)).setup().get();
        assertEquals(share.getString(R.string.share_register), ((TextView) share.findViewById(R.id.title)).getText().toString());
        TextView link = share.findViewById(R.id.tv_link);
        ImageView code = share.findViewById(R.id.img_code);
        // The register page on the stub with m=1; brokerId and recomandMan are appended after it.
        String page = standIns.trade.getUrl() + "/files/web/register.html?m=1";
        // Before any edit, brokerId is 1 and recomandMan is the logged-in 1001.
        assertEquals(page + "&brokerId=1&recomandMan=1001", link.getText().toString());
        // The QR code holds exactly the link text shown.
        assertEquals(link.getText().toString(), decode(code));

        share.findViewById(R.id.layout_trader_edit).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.edt_name)).setText("2002");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted updates so that link, code and trader id show the edit before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Only brokerId changes, to 2002; recomandMan stays 1001.
        String edited = page + "&brokerId=2002&recomandMan=1001";
        assertEquals(edited, link.getText().toString());
        assertEquals(edited, decode(code));
        assertEquals("2002", ((TextView) share.findViewById(R.id.tv_trader_id)).getText().toString());

        share.findViewById(R.id.layout_trader_edit).performClick();
        edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.edt_name)).setText("");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty broker id is rejected with an error toast.
        assertEquals(share.getString(R.string.share_trader_input_error), ShadowToast.getTextOfLatestToast());
        // The link keeps its last valid value after the rejected edit.
        assertEquals(edited, link.getText().toString());

        // A long press on the link copies it; a long press on the code saves it under the
        // share_register title.
        link.performLongClick();
        assertEquals(edited, clip());
        code.performLongClick();
        assertEquals(share.getString(R.string.save_code_success), ShadowToast.getTextOfLatestToast());
        assertTrue(saved(share.getString(R.string.share_register)).length() > 0);

        // A plain tap opens the link in AddUserActivity's WebView, under a title of the app name.
        link.performClick();
        AddUserActivity addUser = Robolectric.buildActivity(AddUserActivity.class, nextStarted(share)).setup().get();
        assertEquals(share.getString(R.string.app_name), ((TextView) addUser.findViewById(R.id.title)).getText().toString());
        assertEquals(edited, shadowOf((WebView) addUser.findViewById(R.id.wv_add_user)).getLastLoadedUrl());
    }

    @Test
    public void shareHelperOffersThreePlatformsAndCopiesTheUrl() throws Exception {
        // ShareHelper opens a share sheet with the given title, URL and description.
        new ShareHelper().share(main, "title", "http://127.0.0.1/app", "description");
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid_platform);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 0 sends to WeChat, which is absent here, so only the not-installed toast
        // appears.
        choose(0);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast()); // no WeChat app on this device

        // A new sheet is needed because choosing an entry dismissed the first.
        new ShareHelper().share(main, "title", "http://127.0.0.1/app", "description");
        // Position 2 has no package and copies the URL as given.
        choose(2);
        assertEquals("http://127.0.0.1/app", clip());
    }
}
