/*
 * Test fixture that starts a trade stub and a quotation stub, points the app's static
 * configuration at them and prepares the Robolectric application. Create it before building any
 * activity, because the constructor writes static fields the app reads, and call stop afterwards.
 * waitFor and nextStarted let tests wait for work that the app finishes on background threads.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.FrameworkProtocols;
import stubs.QuotationStubServer;
import stubs.TradeStubServer;

/** Both stand-ins on free ports, and the device state the app starts from (test helper). */
public class StandIns {
    public final TradeStubServer trade = new TradeStubServer();
    public final QuotationStubServer quotation = new QuotationStubServer();

    public StandIns() throws Exception {
        // Port 0 lets the system pick a free port, so runs do not collide.
        trade.start(0);
        // The quotation port is only known once that stub is running, so it is passed to
        // FrameworkProtocols together with the trade stub afterwards.
        FrameworkProtocols.setQuotationPort(trade, quotation.start(0));
        Application app = RuntimeEnvironment.getApplication();
        Constants.ZYHCOMMUNICATE_URL = trade.getUrl();
        gnnt.MEBS.gnntUtil.constants.Constants.context = app;
        // Must run before any screen displays images, or the loader's cache and pool are null.
        GnntImageLoader.getInstance().init(app);
        // A fixed ANDROID_ID keeps any device identifier the app reads the same in every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Granted up front so that checks for phone state and for writing to external storage pass
        // without prompts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void stop() {
        trade.stop();
        quotation.stop();
    }

    /** Runs the main looper until the condition holds (work of the app's background threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second limit; a condition still false after that fails the test.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each idle, so one that already holds costs no waiting.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs tasks posted to the main looper, such as the image loader's handler posts,
            // which otherwise stay queued.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next activity that this one starts, waited for. */
    public static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // The lambda keeps the intent it read, because getNextStartedActivity removes it from the
        // queue and a second call would not return it.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
