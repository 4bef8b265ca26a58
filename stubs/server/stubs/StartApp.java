/*
 * Example start (not a test): starts both stand-ins on their default loopback ports (the ports the
 * app's settings name) and runs the app under Robolectric from WelcomeActivity to the main screen,
 * printing each screen's texts and saving a screenshot of the main screen. The command is in README.
 */
package stubs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.StandIns;
import gnnt.MEBS.FrameWork.zhyh.activity.WelcomeActivity;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.SandboxTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static final File SCREENSHOT = new File("target/start-app/main-screen.png");

    /** Runs {@link #run()} in Robolectric's Android environment. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> type) throws InitializationError {
            super(type);
        }

        @Override
        protected List<FrameworkMethod> computeTestMethods() {
            return runMethod(getTestClass().getJavaClass());
        }

        @Override
        protected SandboxTestRunner.HelperTestRunner getHelperTestRunner(Class<?> type) throws InitializationError {
            return new HelperTestRunner(type) {
                @Override
                protected List<FrameworkMethod> computeTestMethods() {
                    return runMethod(getTestClass().getJavaClass());
                }
            };
        }

        private static List<FrameworkMethod> runMethod(Class<?> type) {
            try {
                return Collections.singletonList(new FrameworkMethod(type.getMethod("run")));
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Result result = new JUnitCore().run(Request.runner(new Runner(StartApp.class)));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public void run() throws Exception {
        TradeStubServer trade = new TradeStubServer();
        QuotationStubServer quotation = new QuotationStubServer();
        trade.start(18080);
        quotation.start(QuotationStubServer.DEFAULT_PORT);
        System.out.println("stand-ins: trade/framework " + trade.getUrl() + ", quotation 127.0.0.1:" + QuotationStubServer.DEFAULT_PORT);
        try {
            // the device: it has an ID, and the user grants the two permissions asked for
            Application app = RuntimeEnvironment.getApplication();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            print(screen);
            screen = next(screen);
            print(screen);
            screen.findViewById(R.id.btn_guide_start).performClick();
            screen = next(screen);
            print(screen);
            Intent main = nextIntent(screen);
            // a commodity the user follows, so that the quotation tab has a quote to show
            new gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils(app).addMyCommodity(1, "99992", 0, "100001");
            screen = open(main);
            View root = screen.getWindow().getDecorView();
            StandIns.waitFor(() -> texts(root, new StringBuilder()).indexOf("白银") >= 0);
            Thread.sleep(1500);
            StandIns.waitFor(() -> true);
            print(screen);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            SCREENSHOT.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(SCREENSHOT)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot of the main screen: " + SCREENSHOT.getAbsolutePath());
        } finally {
            trade.stop();
            quotation.stop();
        }
    }

    /** The screen the given one opens next, once start-up has got there. */
    private static Activity next(Activity screen) throws Exception {
        return open(nextIntent(screen));
    }

    private static Intent nextIntent(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        StandIns.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.println(texts(screen.getWindow().getDecorView(), new StringBuilder()));
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(out.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
