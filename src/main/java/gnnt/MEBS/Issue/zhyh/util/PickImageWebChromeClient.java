/*
 * Lets a WebView page pick a file. The host supplies startActivity and permission requests through
 * the two abstract delegates, and must forward its permission and activity results. Before Android
 * 13, READ_EXTERNAL_STORAGE is requested first if it is not yet granted. After that a chooser
 * opens for the accepted type. The chosen Uri, or null on refusal or cancel, is returned to the
 * page's callback. Only one callback is held at a time.
 */
package gnnt.MEBS.Issue.zhyh.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页选择文件：经代理申请读取权限、打开选择器，再把选中的文件交回网页
 */
public abstract class PickImageWebChromeClient extends WebChromeClient {
    private static final int REQUEST_CHOOSE_FILE = 0x5101;
    private static final int REQUEST_PERMISSION = 0x5102;

    private Context mContext;
    private String mAcceptType;
    private ValueCallback<Uri[]> mFilePathCallback;

    /**
     * @param acceptType 选择的文件类型，null为图片
     */
    public PickImageWebChromeClient(Context context, String acceptType) {
        mContext = context;
        mAcceptType = acceptType == null ? "image/*" : acceptType;
    }

    protected abstract void startActivityForResultDelegate(Intent intent, int requestCode);

    protected abstract void requestPermissionsDelegate(String[] permissions, int requestCode);

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A pending callback from an earlier request is answered with null before it is replaced,
        // so the earlier request does not wait forever.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        // 读取权限只在Android 13以前需要
        if (Build.VERSION.SDK_INT >= 33 || ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openChooser();
        } else {
            requestPermissionsDelegate(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
        // Returning true tells WebView that this client handles the chooser and will answer the
        // callback.
        return true;
    }

    private void openChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mAcceptType);
        // Results with this code come back through onActivityResult, which the host has to
        // forward.
        startActivityForResultDelegate(Intent.createChooser(intent, null), REQUEST_CHOOSE_FILE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or arriving after the callback was already answered,
        // are ignored.
        if (requestCode != REQUEST_PERMISSION || mFilePathCallback == null) {
            return;
        }
        // An empty grant array, such as from an interrupted request, counts as refused and sends
        // null to the page.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openChooser();
        } else {
            sendResult(null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_FILE || mFilePathCallback == null) {
            return;
        }
        // Only a single picked Uri is returned. A cancelled chooser or a result without data sends
        // null.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            sendResult(new Uri[]{data.getData()});
        } else {
            sendResult(null);
        }
    }

    private void sendResult(Uri[] uris) {
        mFilePathCallback.onReceiveValue(uris);
        // The callback is cleared after answering, so later results are ignored until WebView asks
        // again.
        mFilePathCallback = null;
    }
}
