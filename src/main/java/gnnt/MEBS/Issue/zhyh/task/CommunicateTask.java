/*
 * Wraps one request for a page. When the task is added, onAdd may show a progress dialog. execute
 * runs the request on a worker thread and posts the reply to the main thread. There the dialog is
 * closed and onReceive hands the reply to the page's listener. Cover mode and isCoveredBy let the
 * queue drop an older pending task from the same page with the same request class.
 */
package gnnt.MEBS.Issue.zhyh.task;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.fragment.BaseFragment;

/**
 * 通讯任务：由 MemoryData.addTask 放入队列，在工作线程发送请求，应答在主线程交给页面的监听
 */
public class CommunicateTask {
    /**
     * Bound to the main looper, so callbacks posted from execute or onCancel can touch views and
     * dialogs.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private BaseFragment mFragment;
    private ReqVO mReqVO;
    /** 是否覆盖队列中同一页面、同一请求类型且尚未执行的任务 */
    private boolean mIsCover;
    /** 0：请求期间显示进度框；2：不显示 */
    private int mDialogType;
    private ProgressDialog mProgressDialog;

    public CommunicateTask(BaseFragment fragment, ReqVO reqVO) {
        // Defaults to cover mode.
        this(fragment, reqVO, true);
    }

    public CommunicateTask(BaseFragment fragment, ReqVO reqVO, boolean isCover) {
        mFragment = fragment;
        mReqVO = reqVO;
        mIsCover = isCover;
    }

    public void setDialogType(int dialogType) {
        mDialogType = dialogType;
    }

    public boolean isCover() {
        return mIsCover;
    }

    public boolean isCoveredBy(CommunicateTask task) {
        // Matches only the same fragment instance and exactly the same request class. A subclass
        // of the request class does not match.
        return mFragment == task.mFragment && mReqVO.getClass() == task.mReqVO.getClass();
    }

    /** 入队时（主线程）调用 */
    public void onAdd() {
        // Type 0 shows a dialog only if the page is attached to an activity. Type 2 and other
        // values never show one.
        if (mDialogType == 0 && mFragment != null && mFragment.getActivity() != null) {
            mProgressDialog = ProgressDialog.show(mFragment.getActivity(), null, mFragment.getString(R.string.i_loading));
        }
    }

    /** 被覆盖或清空时调用 */
    public void onCancel() {
        // Posted to the main thread because the caller may be on another thread.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
    }

    /** 工作线程中执行 */
    public void execute(HTTPCommunicate communicate) {
        // A missing communicator yields a null reply, which onReceive turns into a connection
        // error toast.
        final RepVO repVO = communicate == null ? null : communicate.getResponseVO(mReqVO);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is closed before the listener runs, so the page's own result dialog
                // is not left under the progress dialog.
                dismissDialog();
                onReceive(repVO);
            }
        });
    }

    /**
     * 主线程中处理应答：交给页面的监听；连不上服务器时（repVO为null）提示，不调用监听。已离开的页面不再处理
     */
    protected void onReceive(RepVO repVO) {
        // A page that has left its activity gets no toast and no callback.
        if (mFragment == null || !mFragment.isAdded()) {
            return;
        }
        if (repVO == null) {
            Toast.makeText(mFragment.getActivity(), R.string.i_connect_error, Toast.LENGTH_SHORT).show();
            return;
        }
        OnReceiveRepVOListener listener = mFragment.getOnReceiveRepVOListener();
        if (listener != null) {
            listener.onReceiveRepVO(repVO);
        }
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                // 页面已销毁
            }
        }
        // The reference is cleared even if dismiss failed, so a second dismissDialog call does
        // nothing.
        mProgressDialog = null;
    }
}
