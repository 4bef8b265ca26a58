/*
 * Runs the given Runnable's run() on the activity's UI thread through runOnUiThread, without
 * starting it as a thread.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.app.Activity;

/**
 * 启动的最后一步：把交给它的其余启动过程放到界面线程执行
 */
public class ZyhBmiUtil {
    /**
     * @param next 其余的启动过程；它操作界面，所以在界面线程执行其 run()
     */
    public void getZyhBmi(String bmi, Activity activity, Thread next) {
        activity.runOnUiThread(next);
    }
}
