/*
 * Runs a timed task for the game-explore circle type that counts while the user stays on the
 * matching CircleTogetherActivity and shows a countdown popup there. Activity lifecycle callbacks
 * drive it: a matching resume starts the timer and shows or reuses a GameTimedTaskToast kept per
 * activity hashCode, and a pause cancels pending ticks without resetting time. Destroying the
 * first recorded page stops the whole task, while other matching pages only drop their own toast.
 * Each tick forwards the seconds to every toast, and finishing sends a sync request with the task
 * and match ids; TaskManager fills the fields before launch.
 */
package hy.sohu.com.app.operation.task

import hy.sohu.com.app.common.base.repository.CommonRepository

import android.app.Activity
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import hy.sohu.com.app.circle.view.CircleTogetherActivity
import hy.sohu.com.app.common.bean.HyAppDataProtocol
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.operation.bean.SyncTaskRequest
import unnamed.ApiServiceLocator
import unnamed.GsonUtils
import unnamed.Logger2
import unnamed.RequestSignUtil
import unnamed.StatEvent
import hy.sohu.com.report_module.ReportManager
class GameCircleTimerTask(
    taskId: String,
    type: Int,
    extra: String,
    intervalMs: Long,
    maxSeconds: Long
) : TimerTask(taskId, type, extra, intervalMs, maxSeconds) {
    var sourceType = 0

    // 计时器时长
    var durationSec: Int = 0

    // 当前正在一起页面
    var currentActivity: Activity? = null

    // 圈子id
    var circleId = ""

    /**
     * Cleared by stop; an empty matchId makes isCircleTaskPage false, so a stopped task ignores
     * later lifecycle events.
     */
    var matchId = ""

    var enterInfo = ""

    var protocolJson = ""

    /**
     * Keyed by activity.hashCode(), so each matching activity instance gets its own popup; an
     * entry is removed only when its activity is destroyed, while stop dismisses the popups but
     * keeps the entries.
     */
    private val toastMap = hashMapOf<Int, GameTimedTaskToast>()

    /**
     * True only when the activity is a CircleTogetherActivity with this task's circle id, both
     * matchId and taskId are non-empty, and the type is GAME_EXPLORE_CIRCLE.
     */
    private fun isCircleTaskPage(activity: Activity?): Boolean {
        if (activity !is CircleTogetherActivity) return false
        val circleId = activity.getCircleId()
        if (this.circleId != circleId) return false
        if (TextUtils.isEmpty(matchId) || TextUtils.isEmpty(taskId)) return false
        return type == TaskManager.TaskType.GAME_EXPLORE_CIRCLE
    }

    override fun stop() {
        super.stop()
        toastMap.forEach {
            it.value.dismiss()
        }
        currentActivity = null
        // Emptying taskId and matchId makes every later isCircleTaskPage check fail.
        taskId = ""
        matchId = ""
    }

    override fun onTaskCancelled() {

    }

    override fun onFinished() {
        reportSync()
    }

    override fun onTick(seconds: Long) {
        toastMap.forEach {
            it.value.updateCountdown(seconds)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (isCircleTaskPage(activity)) {
            // start runs on every matching resume, while currentActivity keeps only the first page
            // seen.
            start()
            if (currentActivity == null) {
                currentActivity = activity
            }
            val toast = toastMap[activity.hashCode()]
            if (toast != null) {
                // An existing toast is shown again only when hidden, so the same activity never
                // gets a second popup; each actual show is reported.
                if (!toast.isShowing()) {
                    toast.show(activity, elapsedSec)
                    reportTimedTaskShow()
                }
            } else {
                // circleId fills the toast's taskId slot and extra becomes its button text;
                // elapsedSec is the last value the timer ticked.
                val newToast = GameTimedTaskToast(
                    circleId,
                    protocolJson,
                    durationSec,
                    extra,
                    enterInfo
                )
                newToast.show(activity, elapsedSec)
                reportTimedTaskShow()
                toastMap[activity.hashCode()] = newToast
            }

        }

    }

    override fun onActivityPaused(activity: Activity) {
        if (isCircleTaskPage(activity)) {
            // Pausing only cancels the pending handler work; startTime is kept so the next start
            // continues from the same count.
            cancelCallbacks()
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the recorded first page ends the task; any other matching page just loses its
        // popup.
        if (isCircleTaskPage(activity) && activity == currentActivity) {
            Logger2.log("chao", "onActivityDestroyed:")
            stop()
        } else if (isCircleTaskPage(activity)) {
            toastMap.remove(activity.hashCode())?.dismiss()
        }
    }

    private fun reportSync() {

        val request = SyncTaskRequest().apply {
            task_id = this@GameCircleTimerTask.taskId
            match_id = this@GameCircleTimerTask.matchId
            progress = 2
        }
        val pair =
            RequestSignUtil.buildSignedParams(request)
        val (queryParams, bodyParams) = pair
        // Subscribed without handlers, so the sync result and any error are ignored here.
        CommonRepository<Any>()
            .fromObservable(
                ApiServiceLocator.getTaskSyncApi().syncTask(
                    queryParams,
                    bodyParams
                )
            )
            .subscribe()
    }

    private fun reportTimedTaskShow() {
        var refererInreportInfoo = ""
        try {
            // Builds the referer as name_id from the protocol JSON, e.g. name A and id 5 give
            // "A_5"; a parse failure is logged and leaves it empty.
            if (!TextUtils.isEmpty(protocolJson)) {
                val tmpInfo: HyAppDataProtocol? =
                    GsonUtils.getGson().fromJson(
                        protocolJson,
                        object : TypeToken<HyAppDataProtocol?>() {}.type
                    )
                refererInreportInfoo = tmpInfo!!.enterCircleName + "_" + tmpInfo.enterCircleId
            }
        } catch (e: java.lang.Exception) {
            Logger2.log("lh", e.toString())
        }
        // END reports viewName ENTER_GAME and NORMAL or PLAYING report TIMING; any other state
        // value reports nothing.
        when (state) {
            TimerState.END -> {
                ReportManager.getInstance().reportAction(StatEvent().apply {
                    put("sourceId", 68)
                    put("viewName", "ENTER_GAME")
                    put("refererInreportInfoo", refererInreportInfoo)
                    put("message", "TIMING")
                })
            }

            TimerState.NORMAL, TimerState.PLAYING -> {
                ReportManager.getInstance().reportAction(StatEvent().apply {
                    put("sourceId", 68)
                    put("viewName", "TIMING")
                    put("refererInreportInfoo", refererInreportInfoo)
                    put("message", "TIMING")
                })
            }
        }
    }
}
