/*
 * On each broadcast it receives, asks the shared CourseScheduleManager to load data with argument
 * 0 and does nothing else; it draws no views itself.
 */
package hy.sohu.com.app.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import unnamed.CourseScheduleManager
import unnamed.Logger2

class WidgetAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // 收到闹钟，重新加载和刷新数据
        Logger2.log("cw##", "WidgetAlarmReceiver")
        CourseScheduleManager.INSTANCE.loadData(context, 0)
    }
}
