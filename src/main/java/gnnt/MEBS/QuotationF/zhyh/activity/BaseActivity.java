/*
 * Base activity for the quotation screens that gives subclasses a one-call short toast from a
 * string resource.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.app.Activity;
import android.widget.Toast;

/**
 * 行情界面的基类
 */
public class BaseActivity extends Activity {

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
