/*
 * Redraws a widget from data CourseScheduleManager already holds, with no network request, and
 * always reports success.
 */
package hy.sohu.com.app.widget

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import unnamed.CourseScheduleManager
import unnamed.CourseWidgetScheduler

class CourseUpdateWorker(
    val context: Context,
    val params: WorkerParameters
) : Worker(context, params) {

    override fun doWork(): Result {
        val widgetId = inputData.getInt("widgetId", 0)
        // 读取当前数据，更新UI
        CourseScheduleManager.INSTANCE.getCurrentData()?.let { data ->
            CourseScheduleManager.INSTANCE.updateWithData(data, widgetId, false)
        }
        // Runs even when there is no current data, with force false, so the widget still redraws.
        CourseWidgetScheduler.notifyWidgetUpdate(context, widgetId, false)
        return Result.success()
    }
}
