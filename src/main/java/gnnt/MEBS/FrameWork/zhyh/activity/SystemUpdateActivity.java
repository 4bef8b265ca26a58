/*
 * Maintenance screen: loads the page address passed as the "URL" extra, and its exit button closes
 * every recorded screen.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;

/**
 * 系统升级（维护）页面：显示传入的网址 "URL"，退出按钮关闭程序
 */
public class SystemUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_update);
        WebView webView = (WebView) findViewById(R.id.wv_system_update);
        // Links in the page load in this WebView instead of opening another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes every screen ActivitysManager has recorded, this one included.
                ActivitysManager.getInstance().exit(false);
            }
        });
    }
}
