/*
 * Main screen with three tabs. Each tab's fragment is created the first time it is shown and kept
 * under a fixed tag; later switches only hide and show the existing fragments. The back key is
 * passed to the trade tab while it has a function page open, and activity results are forwarded to
 * the quotation fragment.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.fragment.ShareFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.TradeFragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MyCommodityFragment;

/**
 * 主界面：行情（我的行情）、交易和分享三个标签
 */
public class MainActivity extends BaseActivity {
    /**
     * The tags serve both to choose which fragment to create and to find an existing one again, so
     * each tab has at most one fragment.
     */
    private static final String TAG_QUOTATION = "quotation";
    private static final String TAG_TRADE = "trade";
    private static final String TAG_SHARE = "share";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_main_tab);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than trade or share opens the quotation tab.
                showTab(checkedId == R.id.rb_trade ? TAG_TRADE : checkedId == R.id.rb_share ? TAG_SHARE : TAG_QUOTATION);
            }
        });
        // On recreation the fragment manager restores the tab fragments itself, so the default tab
        // is only checked on a fresh start.
        if (savedInstanceState == null) {
            // RadioGroup.check would report the change twice
            ((RadioButton) findViewById(R.id.rb_quotation)).setChecked(true);
        }
    }

    /**
     * Hides every fragment the manager holds, then shows or adds the requested one, all in one
     * transaction, so only one tab is ever visible.
     */
    private void showTab(String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.hide(fragment);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            // For example, tag "trade" with no existing fragment creates a TradeFragment; any
            // unknown tag gets MyCommodityFragment.
            fragment = TAG_TRADE.equals(tag) ? new TradeFragment()
                    : TAG_SHARE.equals(tag) ? new ShareFragment() : new MyCommodityFragment();
            transaction.add(R.id.fl_main_content, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    /**
     * 返回键：交易标签打开着功能页面时交给它（关闭页面，回到功能列表）
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_TRADE);
        // All three checks must hold: the trade fragment implements I_Fragment, is visible and has
        // a page in fl_trade_content. Otherwise back acts as usual.
        if (fragment instanceof I_Fragment && fragment.isVisible()
                && fragment.getChildFragmentManager().findFragmentById(R.id.fl_trade_content) != null) {
            ((I_Fragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 我的行情从本界面打开编辑界面，其结果交给它
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded even while the quotation tab is hidden.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_QUOTATION);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
