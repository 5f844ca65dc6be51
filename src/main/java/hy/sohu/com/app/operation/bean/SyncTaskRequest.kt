/*
 * Request body for reporting a task's progress, carrying the inherited device parameters; progress
 * starts at TASK_BEGIN and task_id starts empty.
 */
package hy.sohu.com.app.operation.bean

import hy.sohu.com.comm_lib.net.helper.Exclude

import unnamed.DeviceRequestParams

class SyncTaskRequest : DeviceRequestParams() {
    companion object {
        const val TASK_BEGIN = 1 // 任务开始
        const val TASK_END = 2   // 任务完成
    }

    @Exclude(includeIfNotEmpty = TASK_END)
    var match_id = ""
    var task_id = "" // 任务id
    var progress = TASK_BEGIN // 任务状态 1 : 开始 2 ：结束
}
