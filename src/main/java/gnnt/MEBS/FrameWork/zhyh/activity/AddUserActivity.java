/*
 * Shows a registration web page inside the app: the title and the page address both come from the
 * launching Intent's extras, and the back arrow closes the screen.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;

/**
 * 开户注册页面：显示传入的网址 "ADDURL"，标题为传入的 "title"
 */
public class AddUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.wv_add_user);
        // JavaScript is turned on for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page opens load in this WebView instead of being
        // passed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("ADDURL"));
    }
}
