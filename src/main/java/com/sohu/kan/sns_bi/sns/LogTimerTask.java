/*
 * TimerTask that, on each run, uploads queued log records only when the device is connected,
 * records exist and OpLogManager's timing rule allows it.
 */
package com.sohu.kan.sns_bi.sns;

import android.content.Context;

import com.sohu.kan.common.utils.NetworkUtils;

import java.util.TimerTask;

/**
 * 时钟任务: 适用于后台上传日志
 */
@Deprecated
public class LogTimerTask extends TimerTask {

    private static final String TAG = LogTimerTask.class.getSimpleName() + " ";
    // 任务类必须拥有的变量
    private Context mContext;
    private OpLogManager mOpLogManager;

    /**
     * 构造函数
     */
    public LogTimerTask(Context context) {
        // Keeps the application context so the task does not hold on to a caller's Activity.
        mContext = context.getApplicationContext();
        mOpLogManager = OpLogManager.getInstance(mContext);
    }

    /**
     * 核心业务
     */
    public void run() {
        // Exceptions are swallowed because an uncaught exception in a TimerTask ends the Timer
        // thread and stops all later runs.
        try {
            if (NetworkUtils.isConnect(mContext) && mOpLogManager.hasNext()
                    && mOpLogManager.isToUpload()) {
                mOpLogManager.uploadGeneralLog();
            }
        } catch (Exception e) {
        }
    }

}
