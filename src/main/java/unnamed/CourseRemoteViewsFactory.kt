/*
 * Fills the rows of one widget list from CourseScheduleManager. loadItems copies today's or the
 * next courses into items on create and on each data change. getViewAt turns each entry into a
 * RemoteViews row according to its type. Every row carries its position as a fill-in extra for the
 * list's click template.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.sohu.sohuhy.R
import hy.sohu.com.app.widget.bean.CourseScheduleItem
import hy.sohu.com.app.widget.bean.MoreCourse
import hy.sohu.com.comm_lib.utils.DensityUtils

/**
 * Rows of one list of the large course widget: tab 0 shows today's courses, tab 1 the next ones,
 * both as CourseScheduleManager holds them (courses, then an optional MoreCourse line).
 */
class CourseRemoteViewsFactory(private val context: Context, private val tab: Int) :
    RemoteViewsService.RemoteViewsFactory {

    /**
     * Entries are CourseScheduleItem or MoreCourse. Any other type, or null, leaves the row
     * unfilled apart from the click extra.
     */
    private var items: List<Any?> = emptyList()

    override fun onCreate() {
        loadItems()
    }

    override fun onDataSetChanged() {
        loadItems()
    }

    private fun loadItems() {
        val manager = CourseScheduleManager.INSTANCE
        // Any tab other than 0 reads the next courses. A null list becomes empty, so getCount
        // returns 0.
        val list: List<Any?>? = if (tab == 0) manager.getTodayCourses() else manager.getNextCourses()
        items = list ?: emptyList()
    }

    override fun onDestroy() {
        items = emptyList()
    }

    override fun getCount(): Int = items.size

    override fun getViewAt(position: Int): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_course_list_item)
        // A position past the end of items gives null and matches neither branch.
        when (val item = items.getOrNull(position)) {
            is CourseScheduleItem -> {
                views.setTextViewText(R.id.tv_course_name, item.courseName)
                views.setTextViewText(
                    R.id.tv_course_time,
                    DateUtils2.formatMinuteSecond(item.startHour, item.startMinute) + "-" +
                            DateUtils2.formatMinuteSecond(item.endHour, item.endMinute)
                )
                // An empty or null classroom name shows the placeholder text instead.
                views.setTextViewText(
                    R.id.tv_course_location,
                    if (TextUtils.isEmpty(item.classroomName)) "暂无地点" else item.classroomName
                )
                // The sizes and the corner are converted from dp for the device density before the
                // bitmap is drawn.
                views.setImageViewBitmap(
                    R.id.view_bg,
                    ImageUtils.createRoundRectBitmap(
                        item.bgColor,
                        DensityUtils.dp2px(context, 4f),
                        DensityUtils.dp2px(context, 53f),
                        DensityUtils.dp2pxFloat(context, 4f)
                    )
                )
            }
            is MoreCourse -> {
                // emptyDes wins when it is set. Only a null emptyDes shows the count text, so a
                // count of 3 gives "还有3节课程".
                views.setTextViewText(
                    R.id.tv_course_name,
                    item.emptyDes ?: "还有${item.moreCount}节课程"
                )
                views.setTextViewText(R.id.tv_course_time, "")
                views.setTextViewText(R.id.tv_course_location, "")
            }
        }
        // Clicks go through the list's PendingIntent template set by CourseWidget.
        views.setOnClickFillInIntent(R.id.ll_course_item, Intent().putExtra("ITEM_POSITION", position))
        return views
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * Ids are just positions and are not declared stable, so rows are matched by place after each
     * data change.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = false
}
