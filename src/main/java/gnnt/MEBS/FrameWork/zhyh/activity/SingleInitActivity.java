/*
 * Runs the startup sequence before the main screen, chaining background lookups, a service-backed
 * request and main-thread handler messages. onCreate checks network and device ID, then starts a
 * first JSON lookup whose result selects the custom-market address and HTTP type. That lookup
 * leads to a second one, which sets the framework address and scheme, and InitHandler then
 * receives SUCCESS or FAIL on the main thread. SUCCESS starts and binds MainService, which sends
 * the basic-info request; its reply arrives in onReceiveRepVOListener. The listener stores market,
 * server and about data in MemoryData, then either offers a version update or initialises
 * quotations and opens MainActivity, optionally after a countdown splash ad. Shared state such as
 * spUtils, mIntent, isShowAD and the URL fields is filled in this order, so later steps depend on
 * earlier ones having run.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Config;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.task.ZyhUpdateTask;
import gnnt.MEBS.FrameWork.zhyh.util.AboutInfo;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.QuotationServerDealUtil;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.ReadSecret;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.util.ZyhBmiUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ADStatRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.CustomMarketRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * 启动界面
 *
 */
public class SingleInitActivity extends BaseActivity {

    /**
     * Message codes for InitHandler: SUCCESS continues with initData, FAIL carries an update URL
     * in msg.obj to systemUpdate, and ADFAIL leads to threadSleep.
     */
    private static final int SUCCESS = 0;
    private static final int FAIL = 1;
    protected static final int ADFAIL = 4;

    /**
     * Assigned only in onCreate's final branch, so it stays null when the network or device ID
     * check fails; onDestroy null-checks it for that reason. The ad countdown is posted on this
     * same handler, so removeCallbacks on it cancels pending ticks.
     */
    private InitHandler handler;

    private Context context;
    private ImageView ivLoad; // 启动图片
    /**
     * Set in initData to the external cache directory plus "/apks/"; because it ends with a slash,
     * APK file names are appended to its path directly.
     */
    private String downLoadPath;
    private ProgressDialog updateProgressDialog;
    /**
     * Set true in onDestroy so the delayed launch in threadSleep does not open the main screen
     * after this activity is gone.
     */
    private boolean isSkipping = false;
    /**
     * Replaced with a fresh Intent in the reply listener and given the MainActivity class before
     * it is started.
     */
    private Intent mIntent = null;
    /**
     * Created at the end of initData; getZyhBasicMessage and the reply listener both read the
     * stored market update time from it, so they must run after initData.
     */
    private SharedPreferenceUtils spUtils;
    /**
     * Stays 0 if the package lookup in onCreate fails, in which case any server version above 0 is
     * offered as an update.
     */
    private int curVersionNo; // 客户端版本
    private Button btnSkipping;
    /**
     * Countdown in seconds for the splash ad; adCountRunnable lowers it once per second and leaves
     * for the main screen at 0.
     */
    private int adCount = 5;
    private String adUrl; // 广告Url
    private String adImageUrl;// 广告图片地址
    private boolean isShowAD; // 是否显示广告
    private String mADHttp;
    /**
     * Custom-market URLs kept from the first lookup so the second lookup can pick the HTTPS or
     * HTTP one according to its own TYPE.
     */
    private String mZyhUrlHttp;
    private String mZyhUrlHttps;
    /**
     * Delay in seconds used by threadSleep, multiplied by 1000 for postDelayed; 0 means the main
     * screen opens at once.
     */
    private long showTime; // 显示时间
    /**
     * 1 for HTTP and 2 for HTTPS, taken from the first lookup's TYPE and sent with the basic-info
     * request; defaults to 1 when that lookup fails.
     */
    private int mHttpType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        context = this;
        ivLoad = (ImageView) findViewById(R.id.iv_load);
        btnSkipping = (Button) findViewById(R.id.btn_skipping);


        // 判断是否联网
        if (!isConnectingToInternet()) {
            GnntLog.d(tag, "没有连接网络");
            DialogTool.createMessageDialog(context,
                    getString(R.string.confirmDialogTitle),
                    getString(R.string.noLan),
                    getString(R.string.confirmDialogPositiveBtnName),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            ActivitysManager.getInstance().exit(false);
                        }
                    }, -1).show();
        } else if (ReadDeviceID.getReadDeviceID(context) == null) {
            GnntLog.d(tag, "没有设备号");
            DialogTool.createMessageDialog(context,
                    getString(R.string.confirmDialogTitle),
                    getString(R.string.no_device_id),
                    getString(R.string.confirmDialogPositiveBtnName),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            ActivitysManager.getInstance().exit(false);
                        }
                    }, -1).show();
        } else {
            // The handler must exist before requestYunURLZYH starts, because its background
            // threads post SUCCESS or FAIL to it.
            handler = new InitHandler(this);
            // Registers the listener that receives the basic-info reply queued later by
            // getZyhBasicMessage.
            setOnReceiveRepVOListener(onReceiveRepVOListener);

            //获取版本
            try {
                curVersionNo = getPackageManager().getPackageInfo(
                        getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            mIntent = new Intent(this, MainActivity.class);
            // A fresh LogonUserInfo is stored now so later requests that read pins code and
            // session ID from MemoryData find an object.
            LogonUserInfo logonUserInfo = new LogonUserInfo();
            MemoryData.getInstance().setLogonUserInfo(logonUserInfo);
            // Starts the lookup chain on a background thread; everything after it in onCreate runs
            // without waiting for the result.
            requestYunURLZYH("");

            //初始化HttpCommunicate
            try {
                HttpCommunicateMemoryData.getInstance().init(this);
            } catch (Exception e) {

                e.printStackTrace();
            }

            ReadSecret.readSecret(this);

        }

    }

    /**
     * Created on the main thread, so handleMessage runs there and the lookup threads can hand
     * results back to code that touches views and starts activities.
     */
    private static class InitHandler extends Handler {
        SingleInitActivity activity;

        public InitHandler(SingleInitActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    activity.initData();
                    break;
                case FAIL:

                    // msg.obj holds the update URL chosen by the lookup's TYPE, passed on to the
                    // system update screen.
                    activity.systemUpdate(msg.obj.toString());
                    break;
                case ADFAIL:
                    activity.threadSleep();
                    break;
            }
        }
    }

    // 判断当前是否处于联网状态
    private boolean isConnectingToInternet() {
        // Returns true as soon as any network reported by the connectivity service is in the
        // CONNECTED state; no service or no network list gives false.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * First lookup, run on its own thread: reads the whole response, decodes it as GBK and passes
     * it to parseJsonStringZYH. Any failure, including a non-200 status, moves straight on to the
     * second lookup instead.
     */
    private void requestYunURLZYH(final String httpUrl) {
        new Thread (new  Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                ByteArrayOutputStream bos = null;
                HttpURLConnection conn = null;
                String urlString = null;
                try {
                    URL url = new URL(httpUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Content-Type", "text/json");
                    conn.setRequestMethod("GET");
                    // Only the connect timeout is limited to 5000 ms; the read itself has no
                    // timeout set here.
                    conn.setConnectTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {

                        // Copies the body in 1024-byte chunks into memory until read returns -1,
                        // so the full JSON text is available before decoding.
                        byte[] data = new byte[1024];
                        is = new BufferedInputStream(conn.getInputStream());
                        bos = new ByteArrayOutputStream();
                        int len;
                        while ((len = is.read(data)) != -1) {
                            bos.write(data, 0, len);
                        }
                        byte[] result = bos.toByteArray();
                        // Decoded as GBK; a different server encoding would garble non-ASCII text
                        // before JSON parsing.
                        urlString = new String(result, "GBK");

                    } else {
                        // Turning a non-200 code into an exception sends it to the catch block,
                        // leaving urlString null for the decision in finally.
                        throw new Exception(getResources().getString(R.string.SingleMarketFrameWorkNoPhone_SingleInitActivity_java_0) + code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                    }
                    // The next step is chosen in finally, after the streams are closed: null means
                    // the request failed and parsing is skipped, anything else is parsed and may
                    // start the second lookup.
                    if (urlString == null)
                        requestYunURLZHYH("");
                    else
                        parseJsonStringZYH(urlString);
                }
            }
        }).start();
    }

    /**
     * Second lookup, same reading steps as the first; its parsed JSON sets the framework address
     * and scheme. On failure the chain goes straight to SUCCESS, keeping whatever Constants
     * already hold.
     */
    private void requestYunURLZHYH(final String httpUrl) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                ByteArrayOutputStream bos = null;
                HttpURLConnection conn = null;
                String urlString = null;
                try {
                    URL url = new URL(httpUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Content-Type", "text/json");
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {

                        byte[] data = new byte[1024];
                        is = new BufferedInputStream(conn.getInputStream());
                        bos = new ByteArrayOutputStream();
                        int len;
                        while ((len = is.read(data)) != -1) {
                            bos.write(data, 0, len);
                        }
                        byte[] result = bos.toByteArray();
                        urlString = new String(result, "GBK");

                    } else {
                        throw new Exception(getResources().getString(R.string.SingleMarketFrameWorkNoPhone_SingleInitActivity_java_1)+ code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                    }
                    // A failed second lookup does not block startup; initData runs with the
                    // addresses set so far.
                    if (urlString == null)
                        handler.sendEmptyMessage(SUCCESS);
                    else
                        parseJsonStringZHYH(urlString);
                }
            }
        }).start();

    }

    /**
     * 解析获取的网址json字符串
     *
     * @param jsonString 网址形成的json串
     */
    private void parseJsonStringZHYH(String jsonString) {
        // Parses the second lookup's JSON and posts the outcome to the handler; this runs on the
        // lookup thread. All keys are read before any field is written, so a missing key throws
        // before Constants change and the catch still continues startup.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String zhyhUrlHttp = jsonObject.getString("megatronURL");
            String status = jsonObject.getString("status");
            String updateUrlHttp = jsonObject.getString("URL");
            String zhyhUrlHttps = jsonObject.getString("megatronURLHTTPS");
            String updateUrlHttps = jsonObject.getString("URLHTTPS");
            String type = jsonObject.getString("TYPE");

            String urlStr = "";
            Constants.ZHYHCOMMUNICATE_URL = zhyhUrlHttp;
            // TYPE "2" selects the HTTPS framework address, scheme "2" and the HTTPS update URL;
            // any other value selects the HTTP ones.
            if ("2".equals(type)) {
                Constants.ZHYHCOMMUNICATE_URL = zhyhUrlHttps;
                //与服务器端交互方式类型（1：http  2：https）
                Config.SCHEME = "2";
                urlStr = updateUrlHttps;
            } else {
                Constants.ZHYHCOMMUNICATE_URL = zhyhUrlHttp;
                Config.SCHEME = "1";
                urlStr = updateUrlHttp;
            }

            // The custom-market URL is overridden with a value from the first lookup only if it is
            // non-empty: with TYPE "2" and an empty HTTPS value, the HTTP one is used instead, and
            // if both are empty the existing value stays.
            if ("2".equals(type) && !TextUtils.isEmpty(mZyhUrlHttps)) {
                Constants.ZYHCOMMUNICATE_URL = mZyhUrlHttps;
            } else if (!TextUtils.isEmpty(mZyhUrlHttp)) {
                Constants.ZYHCOMMUNICATE_URL = mZyhUrlHttp;
            }

            // Status "0" continues startup; any other status sends FAIL with the update URL chosen
            // above, which opens the system update screen.
            if ("0".equals(status)) {
                handler.sendEmptyMessage(SUCCESS);
            } else {
                Message message = new Message();
                message.what = FAIL;
                message.obj = urlStr;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            // Unparseable JSON or a missing key is treated like success, so initData still runs.
            handler.sendEmptyMessage(SUCCESS);
        }
    }

    /**
     * 解析获取的网址json字符串
     *
     * @param jsonString 网址形成的json串
     */
    private void parseJsonStringZYH(String jsonString) {
        // Parses the first lookup's JSON, records the custom-market URLs and HTTP type, then
        // either starts the second lookup or reports FAIL. All reads come before any write, so bad
        // JSON leaves every field unchanged.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String zyhUrlHttp = jsonObject.getString("customMarketURL");
            String status = jsonObject.getString("status");
            String updateUrlHttp = jsonObject.getString("URL");

            String zyhUrlHttps = jsonObject.getString("customMarketURLHTTPS");
            String updateUrlHttps = jsonObject.getString("URLHTTPS");
            String type = jsonObject.getString("TYPE");

            String urlStr = "";
            // Set to the HTTP value even when TYPE is "2"; the HTTPS value is applied only later
            // in parseJsonStringZHYH.
            Constants.ZYHCOMMUNICATE_URL = zyhUrlHttp;
            if ("2".equals(type)) {
                mHttpType = 2;
                urlStr = updateUrlHttps;
            } else {
                mHttpType = 1;
                urlStr = updateUrlHttp;
            }
            // Kept for parseJsonStringZHYH, which picks between them by the second lookup's TYPE.
            mZyhUrlHttp = zyhUrlHttp;
            mZyhUrlHttps = zyhUrlHttps;

            // Only status "0" proceeds to the second lookup; otherwise the update URL matching
            // TYPE goes out as FAIL.
            if ("0".equals(status)) {
                requestYunURLZHYH("");
            } else {
                Message message = new Message();
                message.what = FAIL;
                message.obj = urlStr;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            // A parse failure skips the second lookup entirely and continues startup with
            // unchanged addresses.
            handler.sendEmptyMessage(SUCCESS);
        }
    }

    /**
     * Handles the basic-info reply queued by getZyhBasicMessage. A non-negative return code means
     * success: market data is merged, addresses and about info go into MemoryData, and the flow
     * branches to update or to the main screen. A negative code shows a dialog that exits the app.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // A fresh Intent is used; each path to the main screen sets its class before starting
            // it.
            mIntent = new Intent();
            if (repVO instanceof CustomMarketResponseVO) {
                CustomMarketResponseVO customMarketResponseVO = (CustomMarketResponseVO) repVO;
                if (customMarketResponseVO.getResult().getRetCode() >= 0) { // 正确读取返回信息
                    // The market record is rebuilt and merged only when the server's update time
                    // differs from the stored one; equal times pass null to dealMarketInfo, which
                    // then changes nothing.
                    if (spUtils.getMarketUpdateTime() != customMarketResponseVO
                            .getResult().getUpTime()) {
                        MarketResponseVO marketResponseVO = (new MarketResponseVO());
                        MarketResponseVO.MarketInfo mInfo = marketResponseVO.new MarketInfo();
                        mInfo.setMarketID(customMarketResponseVO.getResult().getMarketID());
                        mInfo.setMarketName(customMarketResponseVO.getResult().getName());
                        mInfo.setState(customMarketResponseVO.getResult().getState());
                        mInfo.setSort(customMarketResponseVO.getResult().getSort());
                        mInfo.setLogo(customMarketResponseVO.getResult().getLogo());
                        mInfo.setIsShow(customMarketResponseVO.getResult().getIsShow());
                        mInfo.setAddURL(customMarketResponseVO.getResult().getAddURL());
                        mInfo.setHQI(customMarketResponseVO.getResult().getHQI());
                        mInfo.setHQIM6(customMarketResponseVO.getResult().getHQIM6());
                        mInfo.setIsM6(customMarketResponseVO.getResult().getIsM6());
                        // Trade model IDs are joined with a trailing semicolon each, e.g. IDs 2
                        // and 5 give "2;5;"; with no list, tradeTypes stays unset.
                        if (customMarketResponseVO.getMRESULTLIST() != null && customMarketResponseVO.getMRESULTLIST().getInfoList() != null) //存储业务类型id
                        {
                            ArrayList<CustomMarketResponseVO.MResultInfo> mList = customMarketResponseVO.getMRESULTLIST().getInfoList();
                            String tradeTypes = "";
                            for (CustomMarketResponseVO.MResultInfo info : mList) {
                                tradeTypes = tradeTypes + info.getTradeModelID() + ";";
                            }
                            mInfo.setTradeTypes(tradeTypes);
                        }

                        ArrayList<MarketResponseVO.MarketInfo> list = new ArrayList<>();
                        list.add(mInfo);
                        // A one-element list, so dealMarketInfo replaces or removes just this
                        // market's entry.
                        dealMarketInfo(list);
                    } else {
                        dealMarketInfo(null);
                    }
                    // Stored after the comparison so the next startup sends this time and compares
                    // against it.
                    spUtils.setMarketUpdateTime(customMarketResponseVO.getResult().getUpTime());
                    if (customMarketResponseVO.getMRESULTLIST() != null && customMarketResponseVO.getMRESULTLIST().getInfoList() != null)
                        MemoryData.getInstance().setMResultInfos(customMarketResponseVO.getMRESULTLIST().getInfoList());
                    if (customMarketResponseVO.getSRESULTLIST() != null && customMarketResponseVO.getSRESULTLIST().getInfoList() != null)
                        MemoryData.getInstance().setSResultInfos(customMarketResponseVO.getSRESULTLIST().getInfoList());

                    // These addresses and URLs are read from MemoryData by later screens and
                    // tasks, so they must be stored before MainActivity opens.
                    MemoryData.getInstance().setZyhFileServiceURL(customMarketResponseVO.getResult().getFileServer());
                    MemoryData.getInstance().setNPInformationURL(customMarketResponseVO.getResult().getDetailServer());
                    MemoryData.getInstance().setNPFrontMachineURL(customMarketResponseVO.getResult().getIServer());
                    MemoryData.getInstance().setY_P_URL(customMarketResponseVO.getResult().getY_P_URL());
                    MemoryData.getInstance().setY_M_URL(customMarketResponseVO.getResult().getY_M_URL());
                    MemoryData.getInstance().setY_W_URL(customMarketResponseVO.getResult().getY_W_URL());
                    MemoryData.getInstance().setY_R_URL(customMarketResponseVO.getResult().getY_R_URL());
                    MemoryData.getInstance().setY_H_URL(customMarketResponseVO.getResult().getY_H_URL());
                    MemoryData.getInstance().setY_U_URL(customMarketResponseVO.getResult().getY_U_URL());
                    MemoryData.getInstance().setG_U_URL(customMarketResponseVO.getResult().getG_U_URL());
                    MemoryData.getInstance().setG_A_URL(customMarketResponseVO.getResult().getG_A_URL());
                    MemoryData.getInstance().setG_P_URL(customMarketResponseVO.getResult().getG_P_URL());
                    MemoryData.getInstance().setFindPasswordUrl(customMarketResponseVO.getResult().getFindPasswordUrl());

                    MemoryData.getInstance().setAppShareUrl(customMarketResponseVO.getResult().getAppShareUrl());
                    MemoryData.getInstance().setAppShareImageUrl(customMarketResponseVO.getResult().getAppShareImageUrl());

                    // Version details are kept together so the newest version number and update
                    // path are available after startup.
                    AboutInfo aboutInfo = new AboutInfo();
                    aboutInfo.setCopyright(customMarketResponseVO.getResult().getCopyright());
                    aboutInfo.setCustPhone(customMarketResponseVO.getResult().getCustPhone());
                    aboutInfo.setMail(customMarketResponseVO.getResult().getMail());
                    aboutInfo.setPublishDate(customMarketResponseVO.getResult().getPublishDate());
                    aboutInfo.setWebsite(customMarketResponseVO.getResult().getWebsite());
                    aboutInfo.setNewVersionNO(customMarketResponseVO.getResult().getFrameVersionNO());
                    aboutInfo.setUpdateUrl(customMarketResponseVO.getResult().getFrameUpdatePath());
                    aboutInfo.setVersionName(customMarketResponseVO.getResult().getVersionName());
                    MemoryData.getInstance().setAboutInfo(aboutInfo);

                    //M6行情地址额外存储
                    if(customMarketResponseVO.getQRESULTLIST_M6() != null && customMarketResponseVO.getQRESULTLIST_M6().getInfoList() != null)
                    {
                        MemoryData.getInstance().setQuotationServerInfosM6(customMarketResponseVO.getQRESULTLIST_M6().getInfoList());
                    }

                    if(customMarketResponseVO.getQRESULTLIST() != null && customMarketResponseVO.getQRESULTLIST().getInfoList() != null)
                    {
                        MemoryData.getInstance().setQuotationServerInfos(customMarketResponseVO.getQRESULTLIST().getInfoList());
                    }

                    // 开屏广告
                    adUrl = customMarketResponseVO.getResult().getADUrl();
                    adImageUrl = customMarketResponseVO.getResult().getADImageUrl();
                    String showAD = customMarketResponseVO.getResult().getShowAD();
                    // The ad is shown only when the flag is "1" and an image URL exists; a "1"
                    // flag with an empty image URL skips the ad.
                    isShowAD = "1".equals(showAD) && !TextUtils.isEmpty(adImageUrl);

                    // A higher server framework version leads to the update dialog; otherwise
                    // quotations are initialised and startup continues.
                    if (customMarketResponseVO.getResult().getFrameVersionNO() > curVersionNo) {
                        update(customMarketResponseVO);
                    } else {
                        // The quotation manager is initialised with start info built from the
                        // stored server lists before the default market is set in the
                        // continuation.
                        final QuotationServerDealUtil util = new QuotationServerDealUtil(SingleInitActivity.this);
                        final QuotationManager manager = QuotationManager.getInstance();
                        manager.init(I_FrameworkInterfaceDao.getInstance(),
                                util.initQuotationStartInfo());
                        ZyhBmiUtil zyhBmiUtil = new ZyhBmiUtil();
                        // The Thread handed to getZyhBmi carries the continuation: it sets the
                        // default market, points mIntent at MainActivity and either shows the ad
                        // or opens the main screen and closes this one.
                        zyhBmiUtil.getZyhBmi("", getActivity(), new Thread() {
                            public void run() {
                                util.setDefaultMarket(manager);
                                mIntent.setClass(SingleInitActivity.this, MainActivity.class);
                                if (isShowAD) {
                                    getWelcomeAD();
                                } else {
                                    startActivity(mIntent);
                                    finish();
                                }
                            }

                        });
                    }
                } else {
                    // The server's message is only logged; the user sees a generic init-failure
                    // dialog whose button exits the app.
                    GnntLog.e(tag, "宗易汇定制市场获取基本信息" + customMarketResponseVO.getResult().getRetMessage());
                    DialogTool.createMessageDialog(SingleInitActivity.this,
                            getString(R.string.confirmDialogTitle),
                            getString(R.string.init_fail),
                            getString(R.string.init_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ActivitysManager.getInstance().exit(false);
                                }
                            }, -1).show();
                }
            }
        }
    };

    /**
     * Runs on the main thread after SUCCESS. It initialises MemoryData, sets the download folder
     * and both starts and binds MainService. The service connection callback then sends the
     * basic-info request, which needs spUtils set at the end here.
     */
    private void initData() {
        MemoryData.getInstance().init();
        StringBuilder stringBuilder = new StringBuilder();
        // getExternalCacheDir is appended as text, then "/apks/", giving a folder path that ends
        // with a slash.
        stringBuilder.append(getExternalCacheDir()).append("/apks/");
        downLoadPath = stringBuilder.toString();
        Intent intent = new Intent(SingleInitActivity.this, MainService.class);
        // Starting the service before binding keeps it running after onServiceConnected unbinds.
        startService(intent);

        bindService(intent, conn, Context.BIND_AUTO_CREATE);
        spUtils = new SharedPreferenceUtils(context);
    }

    /**
     * Receives progress and the result of the APK download started by sendUpdateTask. The response
     * is kept so a retry can rebuild the same download URL.
     */
    private class ZyhUpdateCallback implements ZyhUpdateTask.ZyhUpdateCallback {
        private CustomMarketResponseVO checkVersionResponseVO;

        public ZyhUpdateCallback(CustomMarketResponseVO checkVersionResponseVO) {
            this.checkVersionResponseVO = checkVersionResponseVO;
        }

        @Override
        public void onProgressUpdate(int progress) {
            // Progress is applied only while the dialog from onPreExecute is showing.
            if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
                updateProgressDialog.setProgress(progress);
            }
        }

        @Override
        public void onPreExecute() {
            // A horizontal, non-cancellable bar from 0 to 100, so the user waits for the download
            // to finish or fail.
            updateProgressDialog = new ProgressDialog(
                    SingleInitActivity.this);
            // 设置正在更新界面显示参数
            updateProgressDialog
                    .setMessage(getText(R.string.dialog_downloading_msg));
            updateProgressDialog.setIndeterminate(false);
            updateProgressDialog.setCancelable(false);
            updateProgressDialog
                    .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            updateProgressDialog.setMax(100);
            updateProgressDialog.setProgress(0);
            updateProgressDialog.show();
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The progress dialog is closed before any install attempt or error dialog.
            if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
                updateProgressDialog.dismiss();
            }
            String apkName = null;
            if (result) {
                String fileServer = MemoryData.getInstance().getZyhFileServiceURL();
                String url = fileServer + StrConvertTool.strToPath(checkVersionResponseVO.getResult().getFrameUpdatePath());
                // The file name is everything after the last slash of the download URL, e.g.
                // ".../update/app.apk" gives "app.apk", matching the name under downLoadPath.
                apkName = url.substring(url.lastIndexOf("/") + 1);
            }
            // The downloaded APK is opened for install only when its signatures match the
            // installed app; a failed download or a mismatch leads to the error dialog.
            if (apkName != null && hasSameSignature(apkName)) {
                openAPKFile(apkName);
            } else {
                // For a forced update the choices are exit or retry; for an optional one they are
                // continue without updating or retry.
                if (checkVersionResponseVO.getResult().getForcedUpdate()) {
                    DialogTool.createConfirmDialog(SingleInitActivity.this,
                            getString(R.string.dialog_error_title),
                            getString(R.string.dialog_downfailed_msg),
                            getString(R.string.exit),
                            getString(R.string.dialog_downfailed_btndown),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ActivitysManager.getInstance().exit(false);
                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Retry builds the same URL again and starts a new download
                                    // task.
                                    sendUpdateTask(checkVersionResponseVO);
                                }
                            }, -1).show();
                } else {
                    DialogTool
                            .createConfirmDialog(
                                    SingleInitActivity.this,
                                    getString(R.string.dialog_error_title),
                                    getString(R.string.dialog_downfailed_msg),
                                    getString(R.string.dialog_downfailed_btnnext),
                                    getString(R.string.dialog_downfailed_btndown),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Continuing without the update works only when
                                            // quotation server infos were stored; otherwise the
                                            // button does nothing and the splash stays.
                                            if (MemoryData.getInstance().getQuotationServerInfos() != null) {
                                                final QuotationServerDealUtil util = new QuotationServerDealUtil(SingleInitActivity.this);
                                                final QuotationManager manager = QuotationManager
                                                        .getInstance();
                                                manager.init(
                                                        I_FrameworkInterfaceDao
                                                                .getInstance(),
                                                        util.initQuotationStartInfo());
                                                ZyhBmiUtil zyhBmiUtil = new ZyhBmiUtil();
                                                zyhBmiUtil.getZyhBmi("",
                                                        getActivity(), new Thread() {
                                                            @Override
                                                            public void run() {

                                                                util.setDefaultMarket(manager);
                                                                mIntent.setClass(SingleInitActivity.this,
                                                                        MainActivity.class);
                                                                if (isShowAD) {
                                                                    getWelcomeAD();
                                                                } else {
                                                                    startActivity(mIntent);
                                                                    finish();
                                                                }
                                                            }

                                                        });
                                            }
                                        }
                                    }, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            sendUpdateTask(checkVersionResponseVO);
                                        }
                                    }, -1).show();
                }
            }
        }
    }

    /**
     * Builds the APK URL from the stored file server address plus the converted update path and
     * downloads it into downLoadPath, with progress and result sent to a new callback.
     */
    private void sendUpdateTask(CustomMarketResponseVO checkVersionResponseVO) {
        String fileServer = MemoryData.getInstance().getZyhFileServiceURL();
        String url = fileServer + StrConvertTool.strToPath(checkVersionResponseVO.getResult().getFrameUpdatePath());
        ZyhUpdateTask task = new ZyhUpdateTask(downLoadPath, new ZyhUpdateCallback(checkVersionResponseVO));
        task.execute(url);
    }

    /**
     * Hands the update URL from a failed status lookup to SystemUpdateActivity and closes the
     * splash.
     */
    private void systemUpdate(String url) {
        Intent intent = new Intent(context, SystemUpdateActivity.class);
        intent.putExtra("URL", url);
        startActivity(intent);
        finish();
    }

    /**
     * Used once: as soon as MainService is connected, the basic-info request is queued and the
     * binding is released.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            GnntLog.d(tag, "onServiceConnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            GnntLog.d(tag, "onServiceConnected");
            // Queues the request first, then unbinds; the service keeps running because initData
            // also started it.
            getZyhBasicMessage();
            unbindService(this);
        }
    };

    /**
     * Builds the basic-info request and queues it on MainService. The reply comes back through the
     * registered listener.
     */
    private void getZyhBasicMessage() {
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String dateStr = format.format(d);
        // JYMM is the market ID followed by today's date as eight digits in yyyyMMdd form.
        String JYMMStr = MemoryData.getInstance().getMarketID() + dateStr;
        CustomMarketRequestVO cmRequestVO = new CustomMarketRequestVO();
        cmRequestVO.setMarketID(MemoryData.getInstance().getMarketID());
        cmRequestVO.setJYMM(JYMMStr);
        // The stored update time lets the reply signal whether market info changed since the last
        // run.
        cmRequestVO.setMarketUpdateTime(spUtils.getMarketUpdateTime());
        cmRequestVO.setDeviceType("2");
        // Carries the HTTP type chosen by the first lookup, or 1 if that lookup failed.
        cmRequestVO.setHttpType(mHttpType);
        ZYHCommunicateTask zyhHttpTask = new ZYHCommunicateTask(this, cmRequestVO);
        zyhHttpTask.setDialogType(2);
        MainService.addTask(zyhHttpTask);
    }

    /**
     * Opens the main screen after showTime seconds, or at once when showTime is 0.
     */
    private void threadSleep() {
        if (showTime == 0) {
            startActivity(mIntent);
            finish();
        } else {
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    // 界面未销毁时才跳转
                    if (isSkipping == false) {
                        startActivity(mIntent);
                        finish();
                    }

                }
            }, showTime * 1000);
        }
    }

    /**
     * 记录市场信息
     *
     * @param addInfos
     */
    public void dealMarketInfo(List<MarketResponseVO.MarketInfo> addInfos) {
        // Merges received markets into the saved list by market ID. Existing entries with a
        // matching ID are removed, and only received entries with state 1 are added back, so a
        // state other than 1 deletes that market. Null input does nothing.
        ArrayList<MarketResponseVO.MarketInfo> allList = MemoryData.getInstance().getAllMarketInfo(this);
        if (addInfos != null) {
            // 包含修改和删除
            if (allList != null && allList.size() > 0) {
                // Iterating from the end keeps indices of unvisited entries valid when an element
                // is removed; the inner break stops after the first match.
                for (int j = allList.size() - 1; j >= 0; j--) {
                    for (int i = 0; i < addInfos.size(); i++) {
                        if (addInfos.get(i).getMarketID() == allList
                                .get(j).getMarketID()) {
                            allList.remove(j);
                            break;
                        }
                    }
                }
                // Example: saved IDs 3, 5, 7 and received ID 5 with state 1 give 3, 7, 5, then
                // sorting restores order; with state 0 the result is 3, 7.
                for (int i = 0; i < addInfos.size(); i++) {
                    if (addInfos.get(i).getState() == 1)
                        allList.add(addInfos.get(i));
                }
                // Collections.sort uses the MarketInfo natural order, so the saved list is kept
                // sorted only on this path.
                Collections.sort(allList);
                MemoryData.getInstance().setAllMarketInfo(this, allList);
            } else {
                // With nothing saved yet, the new list holds just the received markets with state
                // 1 and is stored unsorted.
                allList = new ArrayList<MarketResponseVO.MarketInfo>();
                for (int i = 0; i < addInfos.size(); i++) {
                    if (addInfos.get(i).getState() == 1)
                        allList.add(addInfos.get(i));
                }
                MemoryData.getInstance().setAllMarketInfo(this, allList);
            }
        }
    }

    /**
     * 提示版本更新
     *
     * @param checkVersionResponseVO
     */
    private void update(final CustomMarketResponseVO checkVersionResponseVO) {

        // A forced update offers only exit or download; the optional one also allows continuing
        // with the current version.
        if (checkVersionResponseVO.getResult().getForcedUpdate()) { // 强制更新
            DialogTool
                    .createConfirmDialog(
                            SingleInitActivity.this,
                            getString(R.string.confirmDialogTitle),
                            String.format(
                                    getString(R.string.updateForce),
                                    checkVersionResponseVO.getResult()
                                            .getVersionName(),
                                    getString(R.string.update_btnnext)),
                            getString(R.string.update_btnnext),
                            getString(R.string.update_btnupdate),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ActivitysManager.getInstance().exit(false);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    sendUpdateTask(checkVersionResponseVO);
                                }
                            }, -1).show();
        } else {
            DialogTool
                    .createConfirmDialog(SingleInitActivity.this,
                            getString(R.string.confirmDialogTitle),
                            String.format(getString(R.string.updateInfo),
                                    checkVersionResponseVO.getResult()
                                            .getVersionName()),
                            getString(R.string.update_btnnext),
                            getString(R.string.update_btnupdate),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Continuing is possible only if quotation server infos were
                                    // stored; otherwise this button leaves the splash showing.
                                    if (MemoryData.getInstance().getQuotationServerInfos() != null) {
                                        final QuotationServerDealUtil util = new QuotationServerDealUtil(SingleInitActivity.this);
                                        final QuotationManager manager = QuotationManager
                                                .getInstance();
                                        manager.init(I_FrameworkInterfaceDao.getInstance(),
                                                util.initQuotationStartInfo());
                                        ZyhBmiUtil zyhBmiUtil = new ZyhBmiUtil();
                                        zyhBmiUtil.getZyhBmi("", getActivity(),
                                                new Thread() {

                                                    @Override
                                                    public void run() {
                                                        util.setDefaultMarket(manager);
                                                        mIntent.setClass(SingleInitActivity.this,
                                                                MainActivity.class);
                                                        if (isShowAD) {
                                                            getWelcomeAD();
                                                        } else {
                                                            startActivity(mIntent);
                                                            finish();
                                                        }
                                                    }
                                                });

                                    }
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    sendUpdateTask(checkVersionResponseVO);
                                }
                            }, -1).show();
        }
    }

    // 校验下载的安装包与当前应用签名一致
    private boolean hasSameSignature(String apkName) {
        // Compares the set of signatures in the downloaded APK with the installed app's set. An
        // empty download path, missing signatures or any exception gives false.
        if (TextUtils.isEmpty(downLoadPath)) {
            return false;
        }
        try {
            // downLoadPath ends with a slash, so appending the name yields the full archive path.
            String archivePath = Uri.parse(downLoadPath).getPath() + apkName;
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and duplicates; every signature must match in both
            // directions.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // open APK
    private void openAPKFile(String apkName) {
        // Launches the package installer for the downloaded APK and closes the splash. Errors are
        // only printed, leaving the splash open.
        try {
            String type = "application/vnd.android.package-archive";
            File file = null;
            if (!TextUtils.isEmpty(downLoadPath)) {
                file = new File(Uri.parse(downLoadPath).getPath() + apkName);
            }
            if (file != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "gnnt.MEBS.FrameWork1221.fileprovider", file);
                    intent.setDataAndType(contentUri, type);
                } else {
                    intent.setDataAndType(Uri.fromFile(file), type);
                }
                // The install screen is started only if some activity can handle the intent.
                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    startActivityForResult(intent, 22);
                }
                // The splash closes once the file path is built, whether or not an installer was
                // found.
                finish();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a quotation server info request on MainService, using the pins code and session ID of
     * the stored logon user.
     */
    private void getQuotationServerInfo() {

        MemoryData memoryData = MemoryData.getInstance();
        QuotationServerInfoRequestVO infoRequestVO = new QuotationServerInfoRequestVO();
        infoRequestVO.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());
        infoRequestVO.setSessionID(memoryData.getLogonUserInfo().getSessionID());
        ZYHCommunicateTask task = new ZYHCommunicateTask(this,
                infoRequestVO);
        task.setDialogType(2);
        MainService.addTask(task);
    }

    /**
     * Records an ad click. The request is built on the calling thread from MemoryData's logon
     * info, then sent on a new thread to the front machine URL; the response is not used.
     */
    public static void ClickCountMsg(String adId) {
        final ADStatRequestVO request = new ADStatRequestVO();
        request.setPinsCode(MemoryData.getInstance().getLogonUserInfo()
                .getPinsCode());
        request.setSessionID(MemoryData.getInstance().getLogonUserInfo()
                .getSessionID());
        request.setAdID(adId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String frontMachineURL = MemoryData.getInstance()
                        .getZYHNPFrontMachineURL();
                new HTTPCommunicate(frontMachineURL).getResponseVO(request);
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        // Cancels the delayed launch in threadSleep, which checks this flag before starting the
        // main screen.
        isSkipping = true;
        // A pending splash ad tick would otherwise open the main screen after the splash is gone.
        if (handler != null) {
            handler.removeCallbacks(adCountRunnable);
        }
        super.onDestroy();
    }

    /**
     * Shows the splash ad over the launch image and starts a one-second countdown on the skip
     * button. Tapping the image with an http or https link, tapping skip, or the countdown
     * reaching zero all open the main screen.
     */
    private void getWelcomeAD() {
        ImageLoaderOptions options = ImageLoaderOptions.getDefaultOptions(this);
        // A transparent placeholder keeps the launch image visible until the ad image loads.
        options.setDefaultImageRes(android.R.color.transparent);
        GnntImageLoader.getInstance().displayImage(ivLoad, adImageUrl, options);
        ivLoad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only web links open a browser; the main screen is started first so the browser,
                // started with NEW_TASK, appears on top of it.
                if (!TextUtils.isEmpty(adUrl) && (adUrl.startsWith("http://") || adUrl.startsWith("https://"))) {
                    gotoMainActivity();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        btnSkipping.setVisibility(View.VISIBLE);
        // Shows the full count before the first tick, e.g. "跳过 5".
        btnSkipping.setText("跳过 " + adCount);
        btnSkipping.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoMainActivity();
            }
        });
        // Posted on the same handler that gotoMainActivity and onDestroy clear, so cancelling
        // works.
        handler.postDelayed(adCountRunnable, 1000);
    }

    /**
     * 开屏广告计数
     */
    private Runnable adCountRunnable = new Runnable() {
        // Each tick lowers adCount and updates the label; from 5 the labels read 4, 3, 2, 1, 0 at
        // one-second steps, and at 0 the main screen opens.
        public void run() {
            adCount--;
            btnSkipping.setText(String.format("跳过 %d", adCount));
            if (adCount > 0) {
                handler.postDelayed(this, 1000);
            } else {
                gotoMainActivity();
            }
        }
    };

    /**
     * Removes pending countdown ticks first so a later tick cannot open a second main screen; a
     * new MainActivity Intent is used rather than mIntent.
     */
    private void gotoMainActivity() {
        handler.removeCallbacks(adCountRunnable);
        startActivity(new Intent(SingleInitActivity.this, MainActivity.class));
        finish();
    }
}
