/*
 * Base fragment that keeps the Context it was attached to in mContext for subclasses; the field is
 * null before onAttach.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 行情页面的基类
 */
public class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
