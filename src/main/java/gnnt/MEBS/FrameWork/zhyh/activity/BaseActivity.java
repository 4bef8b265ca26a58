/*
 * Base class for the framework's screens. Each instance adds itself to ActivitysManager when
 * created and removes itself when destroyed, so exit can close every open screen. It also holds
 * the single reply listener that ZYHCommunicateTask calls once its request finishes.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;

/**
 * 框架界面的基类：由 ActivitysManager 记录（退出时一起关闭），接收 ZYHCommunicateTask 的应答
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Simple name of the runtime subclass, such as "MainActivity", not "BaseActivity".
     */
    protected String tag = getClass().getSimpleName();
    private OnReceiveRepVOListener onReceiveRepVOListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitysManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so a later exit never finishes this screen again.
        ActivitysManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Only one listener is held; setting a new one replaces the last, so a reply always goes to
     * whichever listener is set when it arrives.
     */
    public void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        this.onReceiveRepVOListener = onReceiveRepVOListener;
    }

    public OnReceiveRepVOListener getOnReceiveRepVOListener() {
        return onReceiveRepVOListener;
    }
}
