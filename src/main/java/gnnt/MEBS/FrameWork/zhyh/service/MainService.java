/*
 * Background service that runs every ZYHCommunicateTask one at a time, in the order submitted, on
 * a single worker thread.
 */
package gnnt.MEBS.FrameWork.zhyh.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 框架的后台服务：按顺序在一个工作线程上执行通讯任务
 */
public class MainService extends Service {
    /**
     * One daemon thread shared by the whole process; a slow request delays every task queued after
     * it.
     */
    private static final ExecutorService TASKS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MainService");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Static, so tasks can be queued whether or not the service is bound.
     */
    public static void addTask(ZYHCommunicateTask task) {
        TASKS.execute(task);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // 绑定只用来通知启动界面服务已就绪
        return new Binder();
    }
}
