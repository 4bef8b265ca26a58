/*
 * Keeps every open BaseActivity in a list shared by the whole process. exit finishes them all and
 * marks the app as stopped.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面（BaseActivity 创建时加入、销毁时移除），exit 关闭全部界面即退出程序
 */
public class ActivitysManager {
    private static ActivitysManager instance;
    /**
     * Added in BaseActivity.onCreate and removed in onDestroy.
     */
    private List<Activity> activities = new ArrayList<Activity>();
    /**
     * 程序是否已退出；每次启动时 WelcomeActivity 置为 false
     */
    private boolean isStop;

    public static synchronized ActivitysManager getInstance() {
        if (instance == null) {
            instance = new ActivitysManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

    /**
     * 关闭所有界面，记为已退出（调用处都传 false，这个标志不影响退出）
     */
    public void exit(boolean flag) {
        isStop = true;
        // Walks a copy, so removals from onDestroy cannot change the list being walked.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // Cleared at once, so screens that are finishing but not yet destroyed are no longer
        // listed.
        activities.clear();
    }
}
