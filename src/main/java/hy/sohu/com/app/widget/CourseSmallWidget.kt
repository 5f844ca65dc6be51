/*
 * Small course widget. When the first instance is placed, it resets the data status, loads data,
 * schedules the midnight fetch and reports the widget event; updates are left to CourseWidget.
 */
package hy.sohu.com.app.widget

import android.appwidget.AppWidgetManager
import android.content.Context

import unnamed.CourseScheduleManager
import unnamed.CourseWidgetScheduler

/**
 * 小部件
 */
class CourseSmallWidget : CourseWidget() {

    /**
     * Only delegates, so update handling is the same as the base widget's.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * 当小部件创建时调用
     */
    override fun onEnabled(context: Context) {
        // 初始化小部件
        CourseScheduleManager.INSTANCE.setDataStatus(-2)
        CourseScheduleManager.INSTANCE.loadData(context, 0)
        CourseWidgetScheduler.scheduleMidnightFetch(context)
        CourseWidgetScheduler.reportWidgetEvent("SMALL")
    }
}
