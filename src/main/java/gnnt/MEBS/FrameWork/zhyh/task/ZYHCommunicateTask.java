/*
 * Runs one request on a MainService worker thread. When dialogType is 0 it posts a progress dialog
 * to the UI thread, then sends the ReqVO and waits for the reply. It then posts a second runnable
 * that closes the dialog and hands the reply to the activity's listener.
 */
package gnnt.MEBS.FrameWork.zhyh.task;

import android.app.ProgressDialog;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.activity.BaseActivity;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;

/**
 * 发往宗易汇服务器（Constants.ZYHCOMMUNICATE_URL）的请求；由 MainService 在工作线程执行，
 * 应答在界面线程交给界面的 OnReceiveRepVOListener。连不上服务器时提示，不调用监听。
 */
public class ZYHCommunicateTask implements Runnable {
    /**
     * Used both to post work to the UI thread and to look up the reply listener when the reply
     * arrives.
     */
    private BaseActivity activity;
    private ReqVO reqVO;
    /**
     * 0：请求期间显示进度框；2：不显示
     */
    private int dialogType = 0;
    private ProgressDialog progressDialog;

    public ZYHCommunicateTask(BaseActivity activity, ReqVO reqVO) {
        this.activity = activity;
        this.reqVO = reqVO;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    public void run() {
        if (dialogType == 0) {
            // Both runnables go to the same UI queue in order, so the dialog is shown before the
            // closing runnable checks progressDialog.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
                }
            });
        }
        // Blocking call on the worker thread; it reads the address at run time, so MemoryData.init
        // must have filled it first.
        final RepVO repVO = new HTTPCommunicate(Constants.ZYHCOMMUNICATE_URL).getResponseVO(reqVO);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                OnReceiveRepVOListener listener = activity.getOnReceiveRepVOListener();
                // A null reply only shows a toast; the listener is not called.
                if (repVO == null) {
                    Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                } else if (listener != null && !activity.isFinishing()) {
                    listener.onReceiveRepVO(repVO);
                }
            }
        });
    }
}
