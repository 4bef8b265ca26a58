/*
 * Launch screen that prepares shared state before the app starts. It stores the application
 * context in static fields, picks the interface language (traditional Chinese on first run), and
 * registers the WeChat API when no member id is set. It then asks for phone-state and storage
 * permissions. Whether they are granted or denied, it runs init once, which enables push
 * registration, starts the image loader, and sends the user to the guide on first launch or to the
 * home screen otherwise.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.gnntUtil.constants.Constants;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.MultiCountriesLanguageUtil;

import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeActivity extends Activity implements EasyPermissions.PermissionCallbacks {
    //微信api
    private IWXAPI mIWXapi;

    public static final int READ_PHONE_STATE = 1;
    /**
     * Guards init, because a single permission request can trigger both the granted and the denied
     * callback when only some permissions are granted.
     */
    boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These static contexts are set first, before any other code here uses them; the
        // application context is used so no Activity is held in a static field.
        HTTPCommunicate.context = getApplicationContext();
        Constants.context = getApplicationContext();
        gnnt.MEBS.TransactionManagement.zhyh.Constants.LOAD_TITLE = getResources().getString(R.string.TransactionManagement_Constants_java_0);
        gnnt.MEBS.bankinterface.zhyh.Constants.LOAD_TITLE = getResources().getString(R.string.BankInterface_m3_Constants_java_0);
        SharedPreferenceUtils preferences = new SharedPreferenceUtils(this);
        // On first run no language is stored, so the traditional Chinese country code is saved and
        // used as the default.
        if (TextUtils.isEmpty(preferences.getLanguage())) {
            String language;
            //繁体
            language = Locale.TRADITIONAL_CHINESE.getCountry();
            preferences.setLanguage(language);
            initLocaleLanguage(language);
        } else {
            initLocaleLanguage(preferences.getLanguage());
        }

        GnntLog.setLogLevel(ELogLevel.ERROR);
        setContentView(R.layout.activity_welcome);

        /**
         * 未设置会员时默认初始化微信api接口
         */
        if (MemoryData.getInstance().getMemberID() <= 0) {
            mIWXapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            mIWXapi.registerApp("YOUR_WECHAT_APP_ID");
        }
        methodRequiresPermission();
    }

    /**
     * 申请权限
     */
    private void methodRequiresPermission() {
        String[] perms = {"android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        // When both permissions are already held, init runs at once; otherwise it waits for a
        // callback from EasyPermissions.
        if (EasyPermissions.hasPermissions(this, perms)) {
            init();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "应用需要获取基本权限用于正常运行",
                    READ_PHONE_STATE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions makes it call onPermissionsGranted and/or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        init();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanent denial only shows the settings dialog; init still runs next, so startup goes
        // ahead without the permissions.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
        init();
    }

    /**
     * 初始化语言
     */
    private void initLocaleLanguage(String language) {
        // The stored country code is compared with the simplified Chinese one: a match sets HTTP
        // language 1, and any other value, including the traditional default, sets 2.
        if (language.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {//简体
            HttpCommunicateMemoryData.getInstance().setLanguage(1);
        } else {//繁体
            HttpCommunicateMemoryData.getInstance().setLanguage(2);
        }

        // The locale applied here is the one MultiCountriesLanguageUtil reports for this context,
        // not the language argument.
        MultiCountriesLanguageUtil.instance().updateLanguage(this,
                MultiCountriesLanguageUtil.instance().getLanguage(this));

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before onCreate runs, so resources loaded by this activity
        // already use the chosen language.
        super.attachBaseContext(MultiCountriesLanguageUtil.instance().updateLanguage(newBase,
                MultiCountriesLanguageUtil.instance().getLanguage(newBase)));
    }

    private void init() {
        if (!isInit) {
            isInit = true;
            // 在此处初始化umeng推送服务
            PushAgent.getInstance(this).enable(new IUmengRegisterCallback() {
                @Override
                public void onRegistered(String s) {
                    GnntLog.d("device_token", s);
                }
            });

            try {
                // A failed image-loader setup is only printed, and startup continues.
                GnntImageLoader.getInstance().init(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            ActivitysManager.getInstance().setStop(false);
            SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(WelcomeActivity.this);
            //获取应用程序是否第一次运行
            boolean isFirstIn = sharedPreferenceUtils.isFirstLoad();
            //分辨率判断
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // A screen of 320x480 or smaller on either side, such as 320x800, gets the
            // low-resolution toast; 480x800 does not. The check only warns and never stops
            // navigation.
            if (dm.widthPixels <= 320 || dm.heightPixels <= 480) {
                Toast.makeText(WelcomeActivity.this, R.string.fenbianlv, Toast.LENGTH_SHORT).show();
            }
            // isFirstLoad being true sends the user to the guide pages; otherwise they go straight
            // to SingleInitActivity.
            if (!isFirstIn) {
                goHome();
            } else {
                goGuide();
            }
        }
    }

    /**
     * 跳转首页
     */
    private void goHome() {
        Intent intent = new Intent(WelcomeActivity.this, SingleInitActivity.class);
        startActivity(intent);
        // Finishing the welcome screen takes it off the back stack, so pressing back from the next
        // screen does not return here.
        finish();
    }

    /**
     * 跳转引导页
     */
    private void goGuide() {
        Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }
}
