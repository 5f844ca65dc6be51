/*
 * Provides a base for tasks timed on the main thread with a self-reposting Runnable. start marks
 * the state PLAYING unless it is already END. After 500 ms it recomputes offsetTime from the
 * adjusted current time and startTime, then posts run. run derives seconds from current time minus
 * offsetTime, passes them to onTick, stores elapsedSec and reposts itself every 500 ms until the
 * seconds pass maxSeconds, when it sets END and calls onFinished; cancelCallbacks pauses without
 * touching the times, and stop resets them.
 */
package hy.sohu.com.app.operation.task

import hy.sohu.com.comm_lib.utils.TimeAdjustManager

import android.os.Handler
import android.os.Looper
import unnamed.BaseTask

abstract class TimerTask(
    taskId: String,
    type: Int,
    extra: String,
    intervalMs: Long,
    maxSeconds: Long
) : BaseTask(
    taskId,
    type,
    extra
),
    Runnable {
    private var startTime: Long = 0

    /**
     * 偏差时间戳
     */
    private var offsetTime: Long = 0

    /**
     * 过去的秒数
     */
    protected var elapsedSec: Long = 0

    /**
     * One handler holds both the delayed start and the repeating run, so
     * removeCallbacksAndMessages(null) cancels both.
     */
    protected var handler = Handler(Looper.getMainLooper())

    // 触发数字间隔
    private var intervalMs: Long = intervalMs

    // 最大秒数
    private var maxSeconds: Long = maxSeconds

    /// 时间状态
    internal var state: Int = TimerState.NORMAL

    override fun stop() {
        super.stop()
        reset()
    }

    // 取消回调，但不重置时间
    fun cancelCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun reset() {
        startTime =
            0
        offsetTime =
            0
        state = TimerState.NORMAL
        handler.removeCallbacksAndMessages(null)
    }

    override fun run() {
        // startTime holds elapsed milliseconds: pausing at 4200 and resuming sets offsetTime to
        // now minus 4200, so the next run reports 4 s and counting continues.
        startTime =
            TimeAdjustManager.getCurrentTimeInMillis() - offsetTime
        val secs: Long =
            startTime / 1000
        onTick(secs)
        elapsedSec = secs
        // Posted before the max check; on finishing, the removeCallbacksAndMessages below drops
        // this post.
        handler.postDelayed(this, 500)
        // Strictly greater: with maxSeconds 30, onFinished fires on the tick where secs becomes
        // 31, after onTick has already received 31.
        if (secs > maxSeconds) {
            state =
                TimerState.END
            onFinished()
            handler.removeCallbacksAndMessages(null)
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class TimerState {
        companion object {
            const val NORMAL = -1

            //非结束状态
            const val PLAYING = 1

            //结束状态
            const val END = 2
        }
    }

    abstract fun onFinished()
    abstract fun onTick(seconds: Long)

    fun start() {
        handler.removeCallbacksAndMessages(null)
        if (state != TimerState.END)
            state =
                TimerState.PLAYING
        handler.postDelayed({
            run {
                // 重新生效
                offsetTime =
                    TimeAdjustManager.getCurrentTimeInMillis() - startTime
                // After END no run is posted again, so a finished task keeps its END state and
                // last elapsedSec when resumed.
                if (state != TimerState.END) {
                    handler.post(this)
                }
            }
        }, 500)

    }
}
