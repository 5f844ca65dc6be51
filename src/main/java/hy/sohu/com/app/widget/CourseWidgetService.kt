/*
 * Hands the widget's list hosts a CourseRemoteViewsFactory, selecting the list by the intent's
 * "tab" extra, which defaults to 0.
 */
package hy.sohu.com.app.widget

import android.content.Intent
import android.widget.RemoteViewsService

import unnamed.CourseRemoteViewsFactory

class CourseWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return CourseRemoteViewsFactory(applicationContext, intent.getIntExtra("tab", 0))
    }
}
