package unnamed

import android.app.Activity
import android.text.TextUtils
import hy.sohu.com.app.circle.view.CircleTogetherActivity
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.operation.bean.SyncTaskRequest
import hy.sohu.com.app.operation.task.GameTimedTaskToast
import hy.sohu.com.app.operation.task.TaskManager
import hy.sohu.com.app.operation.task.TimerTask

/**
 * An operations "stay in the circle" task: while the user is on the circle's page
 * (CircleTogetherActivity with this circleId) a countdown floats over it; once the time has passed
 * the task's completion is synced to the server. Like GameCircleTimerTask, but with no game match.
 */
class OperationCircleTimerTask(
    taskId: String,
    type: Int,
    extra: String,
    intervalMs: Long,
    maxSeconds: Long
) : TimerTask(taskId, type, extra, intervalMs, maxSeconds) {
    var sourceType = 0

    // 计时器时长
    var durationSec: Int = 0

    // 第一个进入的圈子页面
    var currentActivity: Activity? = null

    // 圈子id
    var circleId = ""

    var enterInfo = ""

    private val toastMap = hashMapOf<Int, GameTimedTaskToast>()

    private fun isCircleTaskPage(activity: Activity?): Boolean {
        if (activity !is CircleTogetherActivity) return false
        if (circleId != activity.getCircleId()) return false
        if (TextUtils.isEmpty(taskId)) return false
        return type == TaskManager.TaskType.OPERATION_EXPLORE_CIRCLE
    }

    override fun stop() {
        super.stop()
        toastMap.forEach { it.value.dismiss() }
        toastMap.clear()
        currentActivity = null
        // A cleared taskId makes isCircleTaskPage false, so later callbacks are ignored.
        taskId = ""
    }

    override fun onTaskCancelled() {
    }

    override fun onFinished() {
        reportSync()
    }

    override fun onTick(seconds: Long) {
        toastMap.forEach { it.value.updateCountdown(seconds) }
    }

    override fun onActivityResumed(activity: Activity) {
        if (!isCircleTaskPage(activity)) return
        start()
        if (currentActivity == null) {
            currentActivity = activity
        }
        val toast = toastMap[activity.hashCode()]
        if (toast != null) {
            if (!toast.isShowing()) {
                toast.show(activity, elapsedSec)
            }
        } else {
            val newToast = GameTimedTaskToast(circleId, "", durationSec, extra, enterInfo)
            newToast.show(activity, elapsedSec)
            toastMap[activity.hashCode()] = newToast
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (isCircleTaskPage(activity)) {
            // Ticking pauses; the elapsed time carries over to the next resume.
            cancelCallbacks()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (isCircleTaskPage(activity) && activity == currentActivity) {
            stop()
        } else if (isCircleTaskPage(activity)) {
            toastMap.remove(activity.hashCode())?.dismiss()
        }
    }

    private fun reportSync() {
        val request = SyncTaskRequest().apply {
            task_id = this@OperationCircleTimerTask.taskId
            progress = SyncTaskRequest.TASK_END
        }
        val (headers, params) = RequestSignUtil.buildSignedParams(request)
        CommonRepository<Any>()
            .fromObservable(ApiServiceLocator.getTaskSyncApi().syncTask(headers, params))
            .subscribe()
    }
}
