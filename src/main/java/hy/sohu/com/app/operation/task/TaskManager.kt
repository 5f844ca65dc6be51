/*
 * Keeps at most one task and starts a new one by type. startTask always stops the current task
 * first, then returns if taskId is null. The game-explore type builds a GameCircleTimerTask and
 * the operation-explore type an OperationCircleTimerTask, both created with 1000 ms and
 * durationSec as the maximum seconds. Their fields are then filled and launch is called; any other
 * type leaves the stopped task in currentTask.
 */
package hy.sohu.com.app.operation.task

import unnamed.BaseTask
import unnamed.OperationCircleTimerTask

object TaskManager {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class TaskType {
        companion object {
            const val DEFAULT = -1
            const val GAME_EXPLORE_CIRCLE = 8  // 游戏类计时任务
            const val OPERATION_EXPLORE_CIRCLE = 13 // 运营-围观计时任务
            const val SHARE = 7
            const val FOLLOW_CIRCLE_FRIEND = 9
            const val SAY_REPOST_FEED = 10
            const val COMMENT_FEED = 11
            const val PUBLISH_FEED = 12
        }
    }

    private var currentTask: BaseTask? = null  // 保持唯一任务

    fun startTask(
        matchId: String?,
        taskId: String?,
        circleId: String?,
        durationSec: Int,
        protocolJson: String?,
        sourceType: Int?,
        extra: String?,
        taskType: Int?,
        enterInfo: String?
    ) {
        currentTask?.stop()
        // Returning here after stop leaves no task running.
        if (taskId == null) return
        when (taskType) {
            TaskType.GAME_EXPLORE_CIRCLE -> {
                currentTask = GameCircleTimerTask(
                    taskId,
                    taskType ?: TaskType.DEFAULT,
                    extra ?: "",
                    1000,
                    durationSec.toLong()
                ).apply {
                    this.circleId = circleId ?: ""
                    this.enterInfo = enterInfo ?: ""
                    this.sourceType = sourceType ?: 0
                    this.taskId = taskId
                    this.matchId = matchId ?: ""
                    this.protocolJson = protocolJson ?: ""
                    this.durationSec = durationSec
                    // launch runs only after every field is set, since the game task checks
                    // circleId, matchId and taskId when pages resume.
                    launch()
                }
            }
            TaskType.OPERATION_EXPLORE_CIRCLE -> {
                // This type gets no matchId or protocolJson.
                currentTask = OperationCircleTimerTask(
                    taskId,
                    taskType ?: TaskType.DEFAULT,
                    extra ?: "",
                    1000,
                    durationSec.toLong()
                ).apply {
                    this.circleId = circleId ?: ""
                    this.enterInfo = enterInfo ?: ""
                    this.sourceType = sourceType ?: 0
                    this.taskId = taskId
                    this.durationSec = durationSec
                    launch()
                }
            }
        }
    }
}
