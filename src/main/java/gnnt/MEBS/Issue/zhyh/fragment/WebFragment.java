/*
 * Shows a web page inside a fragment, under a title bar with back, refresh and close buttons. A
 * factory puts a tag in the arguments, plus an address and module ID for the delivery page, and
 * onCreate reads them back. onCreateView then picks the title and base address for the tag, and
 * initData sets up the WebView and loads that address with the user and session IDs from
 * MemoryData added. The WebViewClient keeps mURL in step with navigation, shows a progress bar
 * while a page loads, and hands alipay and weixin scheme links to outside apps. The chrome client
 * starts activities and asks for permissions through this fragment, which passes the results back
 * to it.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.util.PickImageWebChromeClient;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;


public class WebFragment extends BaseFragment implements View.OnClickListener {

    /**
     * onCreateView matches on these tag values to choose the title and address. TAG_DELIVERY is
     * reached only through the factory that takes a URL, because the key-based factory never maps
     * a key to it.
     */
    public static final String TAG_DELIVERY = "delivery";
    public static final String TAG_JHJH = "jhjh";
    public static final String TAG_YSQJH = "ysqjh";
    public static final String TAG_ZFGPF = "zfgpf";
    // 合作平台
    public static final String TAG_HZPT = "hzpt";
    public static final String TAG_RECHARGE = "recharge";
    public static final String TAG_WITHDRAW = "withdraw";
    public static final String TAG_IN_MONEY = "inMoney";
    public static final String TAG_TIHUO = "tihuo";
    public static final String TAG_HUIZONG = "huizong";

    /**
     * Starts as the address from the arguments, is replaced per tag in onCreateView, and is then
     * moved to each http or https address the page goes to.
     */
    private String mURL;
    /**
     * Read only when building the delivery query string, where it is sent as FromModuleID.
     */
    private String mModuleID;
    private TextView mTvTitle;
    private ImageButton mImgBtnBack;
    private ImageButton mImgBtnRefresh;
    private WebView mWebView;
    private String mTag;
    private ProgressBar mProBar;
    /**
     * Created in initData; both result callbacks at the end of the class forward to it, so they
     * depend on initData having run.
     */
    private PickImageWebChromeClient mClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, the address, module ID and tag all stay null, and no tag branch in
        // onCreateView matches.
        if (args != null) {
            mURL = args.getString("URL");
            mModuleID = args.getString("moduleID");
            mTag = args.getString("tag");
        }
    }

    /**
     * Stores only a tag, because for these keys onCreateView reads the address from the framework
     * interface rather than from the arguments.
     */
    public static WebFragment newInstance(E_IssueFunctionKey key) {
        Bundle bundle = new Bundle();
        String tag = null;
        if (key == E_IssueFunctionKey.Interaction_JHJH) {
            tag = TAG_JHJH;
        } else if (key == E_IssueFunctionKey.Interaction_YSQJH) {
            tag = TAG_YSQJH;
        } else if (key == E_IssueFunctionKey.Interaction_ZFGPF) {
            tag = TAG_ZFGPF;
        } else if (key == E_IssueFunctionKey.CooperationPlatform) {
            tag = TAG_HZPT;
        } else if (key == E_IssueFunctionKey.Funds_Recharge) {
            tag = TAG_RECHARGE;
        } else if (key == E_IssueFunctionKey.Funds_InMoney) {
            tag = TAG_IN_MONEY;
        } else if (key == E_IssueFunctionKey.Funds_Withdraw) {
            tag = TAG_WITHDRAW;
        } else if (key == E_IssueFunctionKey.Platform_TiHuo) {
            tag = TAG_TIHUO;
        } else if (key == E_IssueFunctionKey.Platform_HuiZong) {
            tag = TAG_HUIZONG;
        }
        // A key with no branch above leaves the tag null, so the page gets no title and mURL keeps
        // no address from onCreateView.
        bundle.putString("tag", tag);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used for the delivery page, whose address comes from the caller rather than from the
     * framework interface.
     */
    public static WebFragment newInstance(String URL, String moduleID, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", URL);
        bundle.putString("moduleID", moduleID);
        bundle.putString("tag", tag);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.i_fragment_web, container, false);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mImgBtnRefresh = (ImageButton) view.findViewById(R.id.imgBtn_refresh);

        String title = null;

        // The delivery page hides back and refresh, so close is its only way out. It starts again
        // from its given address; every other tag replaces mURL with an address from the
        // framework interface.
        if (TAG_DELIVERY.equals(mTag)) {
            title = getActivity().getResources().getString(R.string.i_title_delivery_web);
            mURL = getArguments().getString("URL");
            mImgBtnBack.setVisibility(View.GONE);
            mImgBtnRefresh.setVisibility(View.GONE);
        } else if (TAG_JHJH.equals(mTag)) {
            title = mContext.getString(R.string.i_title_search_jhjh);
            mURL = MemoryData.getInstance().getFrameworkInterface().getG_U_URL();
        } else if (TAG_YSQJH.equals(mTag)) {
            title = mContext.getString(R.string.i_title_search_ysqjh);
            mURL = MemoryData.getInstance().getFrameworkInterface().getG_A_URL();
        } else if (TAG_ZFGPF.equals(mTag)) {
            title = mContext.getString(R.string.i_title_search_zfgup);
            mURL = MemoryData.getInstance().getFrameworkInterface().getG_P_URL();
        } else if (TAG_HZPT.equals(mTag)) {
            title = mContext.getString(R.string.i_title_search_hzpt);
            mURL = MemoryData.getInstance().getFrameworkInterface().getY_U_URL();
        } else if (TAG_RECHARGE.equals(mTag)) {
            title = getString(R.string.i_web_recharge);
            mURL = MemoryData.getInstance().getFrameworkInterface().getY_P_URL();
        } else if (TAG_WITHDRAW.equals(mTag)) {
            title = getString(R.string.i_web_withdraw);
            mURL = MemoryData.getInstance().getFrameworkInterface().getY_W_URL();
        } else if (TAG_IN_MONEY.equals(mTag)) {
            title = getString(R.string.i_in_money);
            mURL = MemoryData.getInstance().getFrameworkInterface().getY_M_URL();
        } else if (TAG_TIHUO.equals(mTag)) {
            title = getString(R.string.i_pingtai_tihuo);
            mURL = MemoryData.getInstance().getFrameworkInterface().getY_R_URL();
        } else if (TAG_HUIZONG.equals(mTag)) {
            title = getString(R.string.i_pingtai_huizong);
            mURL = MemoryData.getInstance().getFrameworkInterface().getY_H_URL();
        }

        // For an unmatched tag the title is still null here, and the title view is left blank.
        mTvTitle.setText(title);
        mWebView = (WebView) view.findViewById(R.id.wv_delivery);
        mProBar = (ProgressBar) view.findViewById(R.id.proBar);

        mImgBtnBack.setOnClickListener(this);
        mImgBtnRefresh.setOnClickListener(this);
        view.findViewById(R.id.imgBtn_close).setOnClickListener(this);
        initData();
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {

        // The client is attached before any load so that the first page already goes through the
        // progress, SSL and link-routing callbacks below.
        mWebView.setWebViewClient(client);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Routes activity starts and permission requests through the fragment, so their results
        // arrive in onActivityResult and onRequestPermissionsResult, which pass them back to this
        // client.
        mClient = new PickImageWebChromeClient(getContext(), null) {
            @Override
            protected void startActivityForResultDelegate(Intent intent, int requestCode) {
                WebFragment.this.startActivityForResult(intent, requestCode);
            }

            @Override
            protected void requestPermissionsDelegate(String[] permissions, int requestCode) {
                WebFragment.this.requestPermissions(permissions, requestCode);
            }
        };
        mWebView.setWebChromeClient(mClient);

        MemoryData.getInstance().getFrameworkInterface().getWebHost();
        String realURL;
        if (TAG_DELIVERY.equals(mTag)) {
            // The delivery address gets a fresh query string beginning with "?", and it identifies
            // the caller by module ID and logon type.
            realURL = mURL + "?sessionID=" + MemoryData.getInstance().getSessionID() + "&userID=" + MemoryData.getInstance().getUserID() + "&FromModuleID=" + mModuleID + "&FromLogonType=mobile&LogonType=web";
        } else {
            realURL = mURL + "&userID=" + MemoryData.getInstance().getUserID() + "&sessionID=" + MemoryData.getInstance().getSessionID() + "&clientType=gj&flag=mobile&_LANG=" + getLanguage();
        }
        mWebView.loadUrl(realURL);
    }

    private int getLanguage() {
        // Only the country code is checked. A "CN" locale gives 1, and any other country,
        // including TW or an empty one, gives 2.
        return (mContext.getResources().getConfiguration().locale.getCountry().equals("CN") ? 1 : 2);
    }

    //重写WebViewClient类的方法，是过程监听，可以监听到每一步的变化
    private WebViewClient client = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden when a load finishes; onPageStarted shows it again for the next page.
            mProBar.setVisibility(View.GONE);
            // mURL follows the last finished page. A rebuilt view sets it again for each tag that
            // onCreateView lists.
            mURL = url;
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such a page is not shown and no prompt is
            // offered.
            handler.cancel();
        }

        // 加载之前处理
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean returnValue = false;
            // Returning false lets the WebView load the page itself, and mURL is updated before
            // the page finishes loading.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                mURL = url;
                returnValue = false;
            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) { // 支付宝H5
                returnValue = true;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {

                    new AlertDialog.Builder(getContext()).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("确定", null).show();
                }
            } else if (url.startsWith("weixin")) { // 微信H5
                returnValue = true;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(getContext()).setMessage("未检测到微信客户端，请安装后重试。").setPositiveButton("确定", null).show();
                }
            }
            // A link of any other scheme falls through with false, so the WebView tries to load it
            // as usual.
            return returnValue;
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBtn_back) {
            // Back moves through the page history first, and only leaves the fragment once there
            // is no earlier page.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                // A parent that implements I_Fragment handles leaving; otherwise this fragment's
                // own manager pops the back stack.
                Fragment managerFragment = getParentFragment();

                if (managerFragment instanceof I_Fragment) {
                    ((I_Fragment) managerFragment).onBackPressed();
                } else {
                    // With an empty back stack nothing happens, so the button does nothing.
                    if (mFragmentManager.getBackStackEntryCount() > 0) {
                        mFragmentManager.popBackStack();
                    }
                }
            }
        } else if (v.getId() == R.id.imgBtn_refresh) {
            mWebView.reload();
        } else if (v.getId() == R.id.imgBtn_close) {
            // Close skips the page history and leaves the fragment at once, the same way back does
            // when there is no earlier page.
            Fragment managerFragment = getParentFragment();

            if (managerFragment instanceof I_Fragment) {
                ((I_Fragment) managerFragment).onBackPressed();
            } else {
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    mFragmentManager.popBackStack();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results for the chrome client's requests arrive here because it asked through
        // this fragment, so they are passed on to it.
        mClient.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image-picking results come back here for the same reason and are passed to the chrome
        // client, which uses the request code to tell them apart.
        mClient.onActivityResult(requestCode, resultCode, data);
    }
}
