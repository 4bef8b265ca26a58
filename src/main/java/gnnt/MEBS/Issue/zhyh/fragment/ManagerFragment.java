/*
 * Hosts MainFragment for a function key and ties the app-wide startup query to the pages inside
 * it. onCreate hooks into MemoryData's init-finished callback and resends the startup query if an
 * earlier one ended without finishing. It also registers recursive lifecycle callbacks on the
 * child fragment manager. A page loads its data in one of two ways. If it resumes after the query
 * has finished, the callbacks load it. If the query ends later, the init listener calls
 * MainFragment.initData.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;

/**
 * 交易模块的容器：按功能键放入 MainFragment，启动查询未结束时显示进度框；启动查询失败后再次打开时重新查询。
 * MainFragment 的页面第一次显示时由这里加载数据（initData）；启动查询未结束时等它结束再加载
 */
public class ManagerFragment extends BaseFragment {
    public final static String TAG = "ManagerFragment";

    /** 启动查询未结束时由 MainFragment.showFragment 显示，查询结束时关闭 */
    ProgressDialog mProgressDialog;

    public static ManagerFragment newInstance(E_IssueFunctionKey functionKey) {
        Bundle bundle = new Bundle();
        // The key is stored in the arguments, and onCreateView passes the whole Bundle on to
        // MainFragment unchanged.
        bundle.putSerializable("functionKey", functionKey);
        ManagerFragment fragment = new ManagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.i_loading));
        // The listener is set before the resend below, so the end of a query started here is
        // reported to this fragment.
        MemoryData.getInstance().setOnInitFinishListener(onInitFinishListener);
        // 启动查询已结束但未成功时重新发送
        if (!MemoryData.getInstance().initIsFinish() && !MemoryData.getInstance().initIsRunning()) {
            MemoryData.getInstance().sendInitQuery();
        }
        // Passing true makes the callbacks fire for nested fragments too. This is needed because
        // the pages are children of MainFragment, not direct children of this fragment.
        mChildFragmentManager.registerFragmentLifecycleCallbacks(firstShowCallbacks, true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_manager, container, false);
        // MainFragment is only added on first creation. After a state restore, the fragment
        // manager recreates it under the same tag, and adding it again would create a duplicate.
        if (savedInstanceState == null) {
            MainFragment mainFragment = new MainFragment();
            mainFragment.setArguments(getArguments());
            mChildFragmentManager.beginTransaction().add(R.id.fl_manager, mainFragment, MainFragment.TAG).commit();
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProgressDialog.dismiss();
    }

    /**
     * 启动查询结束：关闭进度框；成功时加载正在显示的页面。本页面已关闭时（监听仍在 MemoryData 中）不再处理
     */
    private OnReceiveRepVOListener onInitFinishListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // The dialog is dismissed before the isAdded check, so it still closes if this
            // fragment was detached while the query ran.
            mProgressDialog.dismiss();
            if (!isAdded()) {
                return;
            }
            // A null reply means the connection failed. The cast below assumes that this listener
            // only ever receives the startup query's CommodityQueryRepVO.
            if (repVO == null) {
                Toast.makeText(getActivity(), R.string.i_connect_error, Toast.LENGTH_SHORT).show();
            } else if (((CommodityQueryRepVO) repVO).getResult().getRetcode() < 0) {
                Toast.makeText(getActivity(), ((CommodityQueryRepVO) repVO).getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
            }
            Fragment mainFragment = mChildFragmentManager.findFragmentByTag(MainFragment.TAG);
            // initIsFinish is checked again because the reply may have been a failure.
            // MainFragment loads only after a successful startup query.
            if (MemoryData.getInstance().initIsFinish() && mainFragment instanceof MainFragment) {
                ((MainFragment) mainFragment).initData();
            }
        }
    };

    /**
     * MainFragment 的页面第一次显示（resume且未隐藏）时加载数据；启动查询结束前不加载
     */
    private FragmentManager.FragmentLifecycleCallbacks firstShowCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            if (f instanceof BaseFragment && f.getParentFragment() instanceof MainFragment) {
                BaseFragment page = (BaseFragment) f;
                // mIsInitData stops a page from reloading on every resume. A hidden page is
                // skipped here, and its load waits until it is resumed while visible.
                if (!page.mIsInitData && !page.isHidden() && MemoryData.getInstance().initIsFinish()) {
                    page.initData();
                }
            }
        }
    };
}
