/*
 * Renders a home-screen course schedule widget from the state held by the shared
 * CourseScheduleManager singleton. It picks a compact or full-day layout by widget size, and a
 * message or course content by the manager's data status. Lifecycle callbacks reset that status to
 * -2, ask the manager to load data, and start or cancel CourseWidgetScheduler jobs; onUpdate and
 * the custom refresh broadcast then rebuild RemoteViews for each widget id. The full-day layout
 * binds two scrolling lists served by CourseWidgetService, and row clicks return here as
 * ITEM_CLICK_ACTION broadcasts. Taps on the widget body open in-app deep links through SnsBrowser,
 * chosen from the status at the moment the views are built.
 */
package hy.sohu.com.app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.SizeF
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.RequiresApi

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.SnsBrowser
import hy.sohu.com.app.widget.bean.CourseScheduleDataWrapper
import hy.sohu.com.app.widget.bean.CourseScheduleItem
import hy.sohu.com.comm_lib.utils.DensityUtils

import java.net.URLEncoder

import unnamed.CourseScheduleManager
import unnamed.CourseWidgetScheduler
import unnamed.ImageUtils
import unnamed.Logger2
import unnamed.RemoteViewsFactory
import unnamed.SpUtilMigrations
import unnamed.DateUtils2
import unnamed.TimeUtils

open class CourseWidget : AppWidgetProvider() {

    companion object {
        /**
         * Half the screen width in dp, used as the small/large threshold below API 31; e.g. 1080
         * px at density 3 gives 360 dp and a threshold of 180 (integer division). It is computed
         * once, when the companion is first used, so a later rotation or display change does not
         * alter it.
         */
        private val smallWidth : Int = DensityUtils.px2dp(HyApp.getContext(), DensityUtils.getScreenWidth(HyApp.getContext()).toFloat()) / 2
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each id first asks the manager to load data for that id, then is rendered from whatever
        // state the manager holds at that moment.
        appWidgetIds.forEach {
            Logger2.log("cw___", "CourseWidget onUpdate widgetId = $it :$this")
            CourseScheduleManager.INSTANCE.loadData(context, it)
            updateCourseWidget(context, appWidgetManager, it)
        }
    }

    override fun onEnabled(context: Context) {
        Logger2.log("cw___", "onEnabled :$this")
        // Marks the data as loading (-2) before the first load, so a render that happens before
        // loading finishes shows the loading message.
        CourseScheduleManager.INSTANCE.setDataStatus(-2)
        CourseScheduleManager.INSTANCE.loadData(context, 0)
        // onEnabled runs when the first instance of this provider is placed, so this scheduling
        // happens once for the set of widgets rather than once per instance.
        CourseWidgetScheduler.scheduleMidnightFetch(context)
        CourseWidgetScheduler.reportWidgetEvent("MIDDLE")
    }

    override fun onDisabled(context: Context) {
        // Runs when the last instance is removed; the status is reset so a widget added later
        // starts from the loading state, and the alarm, fetch and update jobs are cancelled.
        CourseScheduleManager.INSTANCE.setDataStatus(-2)
        // 停止定时任务
        CourseWidgetScheduler.cancelWidgetAlarm(context)
        CourseWidgetScheduler.cancelCourseFetch(context)
        CourseWidgetScheduler.cancelCourseUpdate(context)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Only logs the removed ids; the status reset below applies to the shared manager for all
        // widgets, not just the deleted ones.
        for (it in appWidgetIds.indices) {
            Logger2.log("cw___", "onDeleted = ${appWidgetIds[it]} :$this")
        }
        CourseScheduleManager.INSTANCE.setDataStatus(-2)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        Logger2.log("cw+++", "onAppWidgetOptionsChanged : $this")
        // A size change rebuilds the layout through the same path as onUpdate, with the
        // options-changed flag set to true.
        updateCourseWidget(context, appWidgetManager, appWidgetId, true)
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    fun updateCourseWidget(context: Context,
                           appWidgetManager: AppWidgetManager,
                           appWidgetId: Int, isOnAppWidgetOptionsChanged: Boolean = false) {
        // Below API 31 the layout is picked from OPTION_APPWIDGET_MIN_WIDTH in dp; e.g. a minWidth
        // of 150 against a threshold of 180 gives the small card and display mode 1, while 250
        // gives the large card and mode 2.
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
        val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        Logger2.log("cw+++",
            "updateCourseWidget maxWidth = " +
                    "$minWidth : SMALL_WIDTH = $smallWidth " +
                    " INT = ${Build.VERSION.SDK_INT}:$this")

        var views : RemoteViews
        // On API 31+ a size-keyed set of layouts is sent and the host picks one per size, so
        // minWidth is only logged and setDisplayMode is not called on this path.
        if (Build.VERSION.SDK_INT >= 31) {
            views = buildMultiSizeViews(context, appWidgetManager, appWidgetId, isOnAppWidgetOptionsChanged)
        }
        else {
            // 小卡片
            if ( minWidth < smallWidth) {
                CourseScheduleManager.INSTANCE.setDisplayMode(1)
                views = buildSmallLayout(context, appWidgetManager, appWidgetId,
                    isOnAppWidgetOptionsChanged)
            }
            // 默认卡片
            else {
                CourseScheduleManager.INSTANCE.setDisplayMode(2)
                views = buildLargeLayout(context, appWidgetManager, appWidgetId,
                    isOnAppWidgetOptionsChanged)
            }
        }
        // Pushes the finished views to the host; nothing built above is shown until this call.
        appWidgetManager.updateAppWidget(appWidgetId, views)


    }

    override fun onReceive(context: Context, intent: Intent) {
        // Calling super first lets AppWidgetProvider dispatch the standard widget broadcasts to
        // onUpdate, onDeleted and the other callbacks before the custom actions are checked.
        super.onReceive(context, intent)
        Logger2.log("cw___", "onReceive : ${intent.action}")
        // The retry button of the failure state sends this action; the status is forced to loading
        // and every placed instance of this provider is re-rendered through onUpdate.
        if ("hy.sohu.com.app.widget.refresh_action" == intent.action) {
            CourseScheduleManager.INSTANCE.setDataStatus(-2)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, CourseWidget::class.java))
            onUpdate(context, appWidgetManager, appWidgetIds)
        } else if ("ITEM_CLICK_ACTION" == intent.action) {
            // The row position is only logged; every row click triggers a load and opens the same
            // course page, whichever item was tapped.
            val position = intent.getIntExtra("ITEM_POSITION", -1)
            CourseScheduleManager.INSTANCE.loadData(context, 0)
            Logger2.log("cw++", "postion = $position")
            val intent0 = buildCourseBrowserIntent(context,"MIDDLE")
            // Starting an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK, which
            // buildCourseBrowserIntent adds.
            context.startActivity(intent0)
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    fun buildMultiSizeViews(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        isOnAppWidgetOptionsChanged: Boolean
    ): RemoteViews {
        // Keys are sizes in dp: the 144x144 cell uses the compact layout and both wider sizes use
        // the full-day layout, each built by its own call so each reads the manager state.
        return RemoteViewsFactory.createRemoteViews(
            mapOf(
                SizeF(144f, 144f) to buildSmallLayout(context, appWidgetManager, appWidgetId, isOnAppWidgetOptionsChanged),
                SizeF(216f, 144f) to buildLargeLayout(context, appWidgetManager, appWidgetId, isOnAppWidgetOptionsChanged),
                SizeF(288f, 144f) to buildLargeLayout(context, appWidgetManager, appWidgetId, isOnAppWidgetOptionsChanged),
            )
        )

    }

    fun buildSmallLayout(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        isOnAppWidgetOptionsChanged: Boolean
    ): RemoteViews {
        // The click target is bound before the status is examined, so every state of the compact
        // card, including loading and error, opens the destination chosen by bindClickIntent.
        val views = RemoteViews(context.packageName, R.layout.widget_next_layout)
        bindClickIntent(context, views, R.id.ll_next_layout, "SMALL")
        val widgetView = CourseScheduleManager.INSTANCE
        // 状态：-3 获取失败，-2/0 加载中，-1 未登录，1 有课表，2 不在学期内，3 未绑定课表，4 当前学期无课程，5 未添加课程表
        val status = widgetView.getDataStatus()

        // Loading, failure and logged-out states return early with only the date header and a
        // message.
        when (status) {
            -2, 0 -> {
                applyEmptyState(views)
                views.setTextViewText(R.id.tv_empty, "课表加载中...")
                return views
            }
            -3 -> {
                applyEmptyState(views)
                views.setTextViewText(R.id.tv_empty, "获取课程表失败")
                return views
            }
            -1 -> {
                applyEmptyState(views)
                views.setTextViewText(R.id.tv_empty, "请登录APP以获取课程表")
                return views
            }
        }


        var nextCourses: List<CourseScheduleItem>

        // Unlike the other empty states, status 4 keeps the week header from currentDayData; if
        // that data is null the header is left as the layout defines it, but the message is still
        // set.
        if (status == 4) {
            widgetView.getCurrentData()?.courseScheduleData?.currentDayData?.let {
                views.setViewVisibility(R.id.line_week, View.VISIBLE)
                views.setViewVisibility(R.id.tv_week, View.VISIBLE)
                views.setTextViewText(R.id.tv_date, TimeUtils.getDayOfMonth2(it.date).toString())
                views.setTextViewText(R.id.tv_week, "${it.week}\n周")
                views.setTextViewText(R.id.tv_day, TimeUtils.formatWeekdayWrapped(it.date).toString())
                views.setViewVisibility(R.id.ll_course_container, View.GONE)
                views.setViewVisibility(R.id.tv_empty, View.VISIBLE)
            }
            views.setTextViewText(R.id.tv_empty, "当前学期未添加课程，请添加")
            return views
        }
        if (status == 5) {
            applyEmptyState(views)
            views.setTextViewText(R.id.tv_empty, "您还未添加过课程表，请添加")
            return views
        }
        if (status == 3) {
            applyEmptyState(views)
            views.setTextViewText(R.id.tv_empty, "请绑定课程表")
            return views
        }
        if (status == 2) {
            applyEmptyState(views)
            views.setTextViewText(R.id.tv_empty, "不在学期范围内")
            return views
        }

        // Status 1 shows today's header and a single course, the first element returned by
        // getUpcomingCourses.
        if (status == 1) {
            widgetView.getCurrentData()?.courseScheduleData?.currentDayData?.let {
                views.setViewVisibility(R.id.line_week, View.VISIBLE)
                views.setViewVisibility(R.id.tv_week, View.VISIBLE)
                views.setTextViewText(R.id.tv_date, TimeUtils.getDayOfMonth2(it.date).toString())
                views.setTextViewText(R.id.tv_week, "${it.week}\n周")
                views.setTextViewText(R.id.tv_day, TimeUtils.formatWeekdayWrapped(it.date).toString())
                views.setViewVisibility(R.id.tv_empty, View.GONE)
                views.setViewVisibility(R.id.ll_course_container, View.VISIBLE)
            }
            nextCourses = widgetView.getUpcomingCourses()
            // An empty list keeps the header but hides the course row and the next-course hint,
            // leaving only the no-courses text.
            if (nextCourses.isEmpty()) {
                views.setTextViewText(R.id.tv_course_remain, "今天没有课程")
                views.setViewVisibility(R.id.ll_course_item, View.GONE)
                views.setViewVisibility(R.id.tv_next_hint, View.GONE)
                return views
            }

            views.setViewVisibility(R.id.ll_course_item, View.VISIBLE)
            views.setViewVisibility(R.id.tv_next_hint, View.VISIBLE)
            val firstCourse = nextCourses[0]
            views.setTextViewText(R.id.tv_course_name, firstCourse.courseName)
            views.setTextViewText(
                R.id.tv_course_time,
                "${DateUtils2.formatMinuteSecond(firstCourse.startHour, firstCourse.startMinute)}" +
                        "-${DateUtils2.formatMinuteSecond(firstCourse.endHour, firstCourse.endMinute)}"
            )
            Logger2.log("cw+++", "nextCourses size = ${nextCourses.size}")
            // The remaining count excludes the displayed course; e.g. three upcoming courses show
            // the first one and a count of 2.
            if (nextCourses.size > 1) {
                views.setTextViewText(
                    R.id.tv_course_remain,
                    "今天还有${nextCourses.size - 1}节课程"
                )
            } else {
                views.setTextViewText(
                    R.id.tv_course_remain,
                    "今日暂无其他课程"
                )
            }

            // TextUtils.isEmpty also covers null, so a missing or empty classroom name shows a
            // placeholder instead of a blank field.
            if (TextUtils.isEmpty(firstCourse.classroomName)) {
                views.setTextViewText(R.id.tv_course_location, "暂无地点")
            } else {
                views.setTextViewText(R.id.tv_course_location, firstCourse.classroomName)
            }
            // The colored side bar is drawn as a bitmap from the course's bgColor, with 4 dp, 53
            // dp and a 4 dp float size converted to pixels for the current density.
            views.setImageViewBitmap(
                R.id.view_bg,
                ImageUtils.createRoundRectBitmap(
                    firstCourse.bgColor,
                    DensityUtils.dp2px(context, 4f),
                    DensityUtils.dp2px(context, 53f),
                    DensityUtils.dp2pxFloat(context, 4f),
                )
            )
            return views
        }

        // Reached only for a status outside the handled values, leaving the layout with nothing
        // but its click target bound.
        return views
    }

    fun buildLargeLayout(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        isOnAppWidgetOptionsChanged: Boolean
    ): RemoteViews {
        // Status, both lists and the update version are read once at the start, so the logs,
        // visibility choices and adapter URIs below use the same values.
        val widgetView = CourseScheduleManager.INSTANCE
        val status = widgetView.getDataStatus()
        val leftItems = widgetView.getTodayCourses()
        val rightItems =  widgetView.getNextCourses()
        val requestID = widgetView.getUpdateVersion()

        Logger2.log("cw___", "configureLargeLayout status = $status,appWidgetId = $appWidgetId: $this")

        if (status == 1) {
            // Only status 1 gets the two-list layout; every other status uses the status layout
            // with a message.
            val views = RemoteViews(context.packageName, R.layout.widget_allday_layout)
            bindClickIntent(context, views,  R.id.ll_allday_layout, "MIDDLE")
            Logger2.log("cw___", "leftItems : ${leftItems.size}  request ID = ${requestID}")
            for (item in leftItems) {
                Logger2.log("cw___", "leftItem : $item")
            }
            Logger2.log("cw___", "rightItems : ${rightItems.size} request ID = ${requestID}")
            for (item in rightItems) {
                Logger2.log("cw___", "rightItem : $item")
            }
            // The data URI carries the manager's update version because intents that differ only
            // in extras count as equal, so without it the host could reuse a previously bound
            // adapter and not show new data.
            val leftIntent = Intent(
                context,
                CourseWidgetService::class.java
            ).apply {
                // CourseWidgetService reads tab 0 for the left list and 1 for the right list.
                putExtra("tab", 0)
            }.also {
                // 加上唯一的request id
                it.data = Uri.parse("widget://list/left$requestID")
            }
            views.setRemoteAdapter(R.id.left_course, leftIntent)
            // Asks the host to requery the left list's factory so it picks up the current data.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.left_course)

            // With no right-hand items the list is hidden and no adapter is bound, so its
            // placeholder view shows instead.
            if (rightItems.isEmpty()) {
                views.setViewVisibility(R.id.right_course, View.GONE)
                views.setViewVisibility(R.id.right_empty, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.right_course, View.VISIBLE)
                views.setViewVisibility(R.id.right_empty, View.GONE)
                // 右侧列表适配器
                val rightIntent = Intent(
                    context,
                    CourseWidgetService::class.java
                ).apply {
                    putExtra("tab", 1)
                }.also {
                    // 加上唯一的request id
                    it.data = Uri.parse("widget://list/right$requestID")
                }
                views.setRemoteAdapter(R.id.right_course, rightIntent)
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.right_course)
            }

            // 点击响应 PendingIntent 模板
            val clickTemplateIntent = Intent(context, CourseWidget::class.java)
                .apply { action = "ITEM_CLICK_ACTION" }
            // FLAG_MUTABLE is needed on a collection template because each row's fill-in intent
            // must be merged into it; both lists share this template, so row clicks from either
            // side arrive as ITEM_CLICK_ACTION.
            val clickPendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                clickTemplateIntent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setPendingIntentTemplate(R.id.right_course, clickPendingIntent)
            views.setPendingIntentTemplate(R.id.left_course, clickPendingIntent)
            return views
        } else {
            // Render empty view
            val views = RemoteViews(context.packageName, R.layout.widget_status_layout)
            bindClickIntent(context, views,  R.id.rl_status_layout, "MIDDLE")
            // The status layout takes its date from server time, not from course data, so it can
            // be shown even when no schedule is loaded.
            views.setTextViewText(R.id.tv_day, TimeUtils.getDayOfMonth2(TimeUtils.getServerTimeMillis()).toString())
            views.setTextViewText(R.id.tv_week, TimeUtils.formatWeekdayWrapped(TimeUtils.getServerTimeMillis()).toString())
            when (status) {
                -2, 0 -> {
                    views.setTextViewText(R.id.tv_status, "课表加载中...")
                    views.setViewVisibility(R.id.iv_spaceline, View.GONE)
                    views.setViewVisibility(R.id.tv_term, View.GONE)
                    views.setViewVisibility(R.id.tv_retry, View.GONE)
                }
                -3 -> {
                    views.setTextViewText(R.id.tv_status, "获取课程表失败")
                    views.setViewVisibility(R.id.iv_spaceline, View.GONE)
                    views.setViewVisibility(R.id.tv_term, View.GONE)
                    views.setViewVisibility(R.id.tv_retry, View.VISIBLE)
                    // 添加重试点击事件
                    val retryTemplateIntent = Intent(context, CourseWidget::class.java)
                        .apply { action = "hy.sohu.com.app.widget.refresh_action" }
                    // This stays distinct from the row-click broadcast despite the shared request
                    // code 0, because the action differs; the tap runs the refresh branch of
                    // onReceive.
                    val retryPendingIntent = PendingIntent.getBroadcast(
                        context,
                        0,
                        retryTemplateIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    views.setOnClickPendingIntent(R.id.tv_retry, retryPendingIntent)
                }
                -1 -> {
                    views.setTextViewText(R.id.tv_status, "请登录APP以获取课程表")
                    views.setViewVisibility(R.id.iv_spaceline, View.GONE)
                    views.setViewVisibility(R.id.tv_term, View.GONE)
                    views.setViewVisibility(R.id.tv_retry, View.GONE)
                }
                5 -> {
                    views.setTextViewText(R.id.tv_status, "您还未添加过课程表，请添加")
                    views.setViewVisibility(R.id.iv_spaceline, View.GONE)
                    views.setViewVisibility(R.id.tv_term, View.GONE)
                    views.setViewVisibility(R.id.tv_retry, View.GONE)
                }
                2 -> {
                    views.setTextViewText(R.id.tv_status, "不在学期范围内")
                    views.setViewVisibility(R.id.iv_spaceline, View.GONE)
                    views.setViewVisibility(R.id.tv_term, View.GONE)
                    views.setViewVisibility(R.id.tv_retry, View.GONE)
                }
                4 -> {
                    views.setTextViewText(R.id.tv_status, "当前学期未添加课程，请添加")
                    // Only status 4 shows the term week; if currentDayData is null the week views
                    // keep the visibility the layout gives them.
                    widgetView.getCurrentData()?.courseScheduleData?.currentDayData?.let {
                        views.setViewVisibility(R.id.iv_spaceline, View.VISIBLE)
                        views.setViewVisibility(R.id.tv_term, View.VISIBLE)
                        views.setTextViewText(R.id.tv_term, "${it.week}\n周")
                    }
                    views.setViewVisibility(R.id.tv_retry, View.GONE)
                }
                3 -> {
                    views.setTextViewText(R.id.tv_status, "请绑定课程表")
                    views.setViewVisibility(R.id.iv_spaceline, View.GONE)
                    views.setViewVisibility(R.id.tv_term, View.GONE)
                    views.setViewVisibility(R.id.tv_retry, View.GONE)
                }
                else -> {
                    // An unlisted status shows a blank message while the date remains.
                    views.setTextViewText(R.id.tv_status, "")
                }
            }
            return views
        }

    }

    /**
     * Switches the compact card to its message-only form: today's date from server time, week
     * header and course container hidden, message view shown; callers set the message text
     * afterwards. A null views argument makes every call here a no-op.
     */
    fun applyEmptyState(
        views: RemoteViews?
    ) {
        views?.setTextViewText(R.id.tv_date, TimeUtils.getDayOfMonth2(TimeUtils.getServerTimeMillis()).toString())
        views?.setViewVisibility(R.id.line_week, View.GONE)
        views?.setViewVisibility(R.id.tv_week, View.GONE)
        views?.setTextViewText(R.id.tv_day, TimeUtils.formatWeekdayWrapped(TimeUtils.getServerTimeMillis()).toString())
        views?.setViewVisibility(R.id.ll_course_container, View.GONE)
        views?.setViewVisibility(R.id.tv_empty, View.VISIBLE)
    }


    fun bindClickIntent(
        context: Context,
        views: RemoteViews,
        ids: Int,
        reportContent: String
    ) {
        // The base intent targets SnsBrowser in a new task; the status read below decides the deep
        // link, so the tap target is fixed when the views are built and changes only on the next
        // render.
        var intent = Intent(context, SnsBrowser::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Statuses 1, 2 and 4 open the course page, 3 opens the binding page, and all others,
        // including loading, failure and logged out, open the circle timeline.
        when (CourseScheduleManager.INSTANCE.getDataStatus()) {
            1 -> {
                // 跳转课表页
                intent = buildCourseBrowserIntent(context, reportContent)
            }
            2 -> {
                // 跳转课表页
                intent = buildCourseBrowserIntent(context, reportContent)
            }
            3 -> {
                // 跳转绑定课表页
                intent.data = Uri.parse(
                    "sohuhy://w.sohu.com/bindingCircleCourseSchedule?sourcePage=68&content1=${reportContent}"
                )
            }
            4 -> {
                // 跳转课表页
                intent = buildCourseBrowserIntent(context, reportContent)
            }
            else -> {
                // 跳转圈子动态页
                val mCircleId = (SpUtilMigrations.getInstance()
                    .getObject(
                        "course_data",
                        CourseScheduleDataWrapper::class.java, null
                    ) as CourseScheduleDataWrapper?)?.courseScheduleData?.circleId ?: ""
                intent.data = Uri.parse(
                    "sohuhy://w.sohu.com/timeline?sourcePage=68&circleId=${mCircleId}&content1=${reportContent}"
                )
            }
        }


        // Clearing the calling identity makes the PendingIntent be created under this app's own
        // identity even when running inside an incoming binder call; restoring it in finally
        // returns the caller's identity even if creation throws.
        val token = Binder.clearCallingIdentity()
        try {
            // With request code 0 and the same target class, intents that differ in data URI still
            // yield distinct PendingIntents, since data is part of intent equality;
            // FLAG_UPDATE_CURRENT refreshes a matching one.
            val pi = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(ids, pi)
        } finally {
            Binder.restoreCallingIdentity(token)
        }
    }

    // 打开课程表 H5 页面
    fun buildCourseBrowserIntent(context: Context, reportContent: String): Intent {
        // The page address, with the stored circle id (empty if none) and its own query string, is
        // URL-encoded so it survives as one url parameter of the outer deep link; reportContent is
        // appended as content1.
        val mCircleId = (SpUtilMigrations.getInstance()
            .getObject(
                "course_data",
                CourseScheduleDataWrapper::class.java, null
            ) as CourseScheduleDataWrapper?)?.courseScheduleData?.circleId ?: ""
        return Intent(context, SnsBrowser::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Uri.parse(
                "sohuhy://w.sohu.com/browser?sourcePage=68&url=${
                    URLEncoder.encode(
                        "https://h5.campus.example/education/course-schedule/" + mCircleId + "?sourcePage=68",
                        "UTF-8"
                    )
                }&content1=${reportContent}"
            )
        }
    }
}
