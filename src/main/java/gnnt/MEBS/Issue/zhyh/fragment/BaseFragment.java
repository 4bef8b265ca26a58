/*
 * Base for the trade pages. It caches the context and fragment managers on attach, records whether
 * initData has run, and turns a later return to view into refresh(SHOW). It also holds one reply
 * listener per page, which each subclass sets when building its view, and formats values for
 * display.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.Issue.zhyh.vo.Format;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.DecimalFormat;

/**
 * 交易模块页面的基类
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    /** 子页面的FragmentManager */
    protected FragmentManager mChildFragmentManager;
    /** 本页面所在的FragmentManager */
    protected FragmentManager mFragmentManager;
    /** initData 是否已执行 */
    protected boolean mIsInitData;
    /** 日志标记 */
    protected String mTag = getClass().getSimpleName();

    private OnReceiveRepVOListener mOnReceiveRepVOListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached only here, so these fields are null until the fragment is attached.
        mContext = context;
        mChildFragmentManager = getChildFragmentManager();
        mFragmentManager = getFragmentManager();
    }

    /** 加载页面数据 */
    public void initData() {
        // Subclasses that override initData call super first, so this flag is set and
        // onHiddenChanged will refresh them.
        mIsInitData = true;
    }

    /** 已加载过的页面再次显示时刷新（SHOW） */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mIsInitData) {
            refresh(ERefreshDataType.SHOW);
        }
    }

    /** 数据变化时由 MemoryData 调用 */
    public void refresh(ERefreshDataType refreshDataType) {
    }

    /** 注册应答监听，本页面任务的应答在主线程交给它 */
    public void setOnReceiveRepVOListener(OnReceiveRepVOListener listener) {
        mOnReceiveRepVOListener = listener;
    }

    public OnReceiveRepVOListener getOnReceiveRepVOListener() {
        return mOnReceiveRepVOListener;
    }

    /**
     * 按格式显示数据；null或空为"--"，不是数字时原样显示
     */
    public String getFormatResult(Object value, Format format) {
        // Examples: null or "" gives "--"; "abc" with YUAN gives "abc"; with NONE "12.5" stays as
        // is. With DOUBLE0, "12.5" gives "12" and "13.5" gives "14", because DecimalFormat rounds
        // half to even by default.
        if (value == null || TextUtils.isEmpty(value.toString())) {
            return "--";
        }
        String text = value.toString();
        if (format == Format.NONE) {
            return text;
        }
        double number;
        try {
            number = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return text;
        }
        if (format == Format.YUAN) {
            return StrConvertTool.fmtDouble2(number);
        } else if (format == Format.DOUBLE0) {
            return new DecimalFormat("0").format(number);
        }
        // Any format other than NONE, YUAN and DOUBLE0 ends here.
        return StrConvertTool.fmtDouble2WithoutSparator(number);
    }
}
