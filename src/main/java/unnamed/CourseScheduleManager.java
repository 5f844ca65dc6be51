/*
 * Keeps the course widget's state in static fields and turns the cached schedule into three row
 * lists: today's panel, the next panel, and today's courses not yet started. loadData uses login
 * state and dataStatus to choose between starting a fetch, rebuilding from the cache, or doing
 * nothing, and then resets the widget alarm. updateWithData rebuilds the lists and bumps
 * updateVersion. It also queues a refresh for the earliest pending course, or a midnight fetch
 * when today has no courses left.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import android.content.Context;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.widget.bean.CourseDate;
import hy.sohu.com.app.widget.bean.CourseScheduleDataWrapper;
import hy.sohu.com.app.widget.bean.CourseScheduleItem;
import hy.sohu.com.app.widget.bean.CourseScheduleMainData;
import hy.sohu.com.app.widget.bean.DayCourseData;
import hy.sohu.com.app.widget.bean.MoreCourse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CourseScheduleManager {
    /**
     * This is the cache that updateWithData reads rows from; it is replaced only when
     * updateWithData gets isUpdateCacheData true.
     */
    public static CourseScheduleDataWrapper currentData = null;
    /**
     * Goes up on each updateWithData call, whatever the resulting status, so a reader can tell
     * that a rebuild happened.
     */
    public static long updateVersion = 0;
    // -2: no data, -1: logged out, 0: loading, 1: data loaded
    public static int dataStatus = -2;
    public static int displayMode = 1;
    /**
     * updateWithData fills new ArrayLists and then assigns them to these fields, so a list that
     * has been published here is not changed afterwards.
     */
    public static volatile List todayCourses = Collections.emptyList();
    public static volatile List nextCourses = Collections.emptyList();
    public static volatile List upcomingCourses = Collections.emptyList();
    public static final CourseScheduleManager INSTANCE = new CourseScheduleManager();

    // Default-argument bridge: bit 4 of the mask leaves isUpdateCacheData false
    public static void updateWithData$default(CourseScheduleManager manager, CourseScheduleDataWrapper courseData, int mode, boolean isUpdateCacheData, int mask, Object marker) {
        manager.updateWithData(courseData, mode, (mask & 4) != 0 ? false : isUpdateCacheData);
    }

    // Default-argument bridge: bit 2 of the mask uses mode 0
    public static void loadData$default(CourseScheduleManager manager, Context context, int mode, int mask, Object marker) {
        manager.loadData(context, (mask & 2) != 0 ? 0 : mode);
    }

    /**
     * Gives false for a null wrapper, schedule or current-day entry; otherwise it checks whether
     * that entry's date is on the same day as the server clock.
     */
    public final boolean isTodayData(CourseScheduleDataWrapper courseData) {
        DayCourseData dayCourseData;
        CourseScheduleMainData courseScheduleData = courseData != null ? courseData.getCourseScheduleData() : null;
        if (courseScheduleData == null || (dayCourseData = courseScheduleData.getCurrentDayData()) == null) {
            return false;
        }
        return TimeUtils.isSameDay(dayCourseData.getDate(), TimeUtils.getServerTimeMillis());
    }

    /**
     * upcomingCourses is sorted by start time, so only the head needs checking; a minute count of
     * zero or less there means the earliest pending course has begun and the lists are stale.
     */
    public final boolean isFirstCourseStarted() {
        List upcoming = upcomingCourses;
        if (!upcoming.isEmpty() && CourseWidgetScheduler.minutesUntilTime(((CourseScheduleItem) upcoming.get(0)).getStartHour(), ((CourseScheduleItem) upcoming.get(0)).getStartMinute()) <= 0) {
            return true;
        }
        return false;
    }

    public final CourseScheduleDataWrapper getCurrentData() {
        return currentData;
    }

    /** Today's panel rows: a CourseDate header, then CourseScheduleItems or a MoreCourse. */
    public final List<Object> getTodayCourses() {
        return todayCourses;
    }

    public final List<CourseScheduleItem> getUpcomingCourses() {
        return upcomingCourses;
    }

    public final long getUpdateVersion() {
        return updateVersion;
    }

    /** The next panel's rows: CourseScheduleItems, CourseDate headers and MoreCourse rows. */
    public final List<Object> getNextCourses() {
        return nextCourses;
    }

    public final int getDataStatus() {
        return dataStatus;
    }

    /**
     * dataStatus comes from the passed wrapper, or -2 when it is null, but rows are read from
     * currentData. With isUpdateCacheData false, the passed wrapper therefore only sets the
     * status. Any status other than 1 publishes three empty lists.
     */
    public final synchronized void updateWithData(CourseScheduleDataWrapper courseData, int mode, boolean isUpdateCacheData) {
        if (isUpdateCacheData) {
            currentData = courseData;
        }
        updateVersion++;
        ArrayList newTodayCourses = new ArrayList();
        ArrayList newNextCourses = new ArrayList<>();
        ArrayList newUpcomingCourses = new ArrayList();
        if (courseData != null) {
            dataStatus = Integer.valueOf(courseData.getCheckCode()).intValue();
        } else {
            dataStatus = -2;
        }
        if (dataStatus != 1) {
            todayCourses = newTodayCourses;
            nextCourses = newNextCourses;
            upcomingCourses = newUpcomingCourses;
            return;
        }
        CourseScheduleDataWrapper currentWrapper = currentData;
        CourseScheduleMainData courseScheduleData = currentWrapper != null ? currentWrapper.getCourseScheduleData() : null;
        CourseScheduleDataWrapper nextWrapper = currentData;
        CourseScheduleMainData nextScheduleData = nextWrapper != null ? nextWrapper.getCourseScheduleData() : null;
        DayCourseData todayCourse = courseScheduleData != null ? courseScheduleData.getCurrentDayData() : null;
        DayCourseData nextDayCourse = nextScheduleData != null ? nextScheduleData.getNextAvailableDayData() : null;
        if (todayCourse != null) {
            newTodayCourses.add(new CourseDate(todayCourse.getWeek(), todayCourse.getDate(), todayCourse.getDayOfWeek(), 0));
            List<CourseScheduleItem> courses = todayCourse.getCourseSchedules();
            if (courses != null) {
                List<CourseScheduleItem> notStarted = new ArrayList<>();
                Iterable schedules = (Iterable) courses;
                // Only courses with a positive minute count are kept, so a course that starts now
                // or has already started drops out of every list. Sorting with
                // CourseTimeComparator then puts the earliest course at index 0.
                for (Object element : schedules) {
                    CourseScheduleItem item = (CourseScheduleItem) element;
                    if (CourseWidgetScheduler.minutesUntilTime(item.getStartHour(), item.getStartMinute()) > 0) {
                        notStarted.add(item);
                    }
                }
                courses = CollectionsKt.sortedWith(notStarted, new CourseTimeComparator());
            }
            if (courses != null) {
                if (!courses.isEmpty()) {
                    newUpcomingCourses.addAll(courses);
                    // Queues a widget update for the start of the earliest pending course, so the
                    // rows are rebuilt once that course has started.
                    long delayTime = CourseWidgetScheduler.minutesUntilTime(((CourseScheduleItem) courses.get(0)).getStartHour(), ((CourseScheduleItem) courses.get(0)).getStartMinute());
                    if (delayTime > 0) {
                        Logger2.log("zf___", "next startHour = " + ((CourseScheduleItem) courses.get(0)).getStartHour() + ", startMinute = " + ((CourseScheduleItem) courses.get(0)).getStartMinute() + " ,delayTime = " + delayTime);
                        Context appContext = HyApp.getContext();
                        CourseWidgetScheduler.enqueueCourseUpdate(appContext, delayTime);
                    }
                }
                // Today's panel holds up to three courses, the next panel up to three more
                if (courses.isEmpty()) {
                    // With nothing left today, a midnight fetch is scheduled and today shows one
                    // text-only MoreCourse row. The next panel gets the next day with three slots.
                    Context appContext2 = HyApp.getContext();
                    CourseWidgetScheduler.scheduleMidnightFetch(appContext2);
                    newTodayCourses.add(new MoreCourse(0, "今天没有课程"));
                    appendNextDayCourses(nextDayCourse, newNextCourses, 3);
                } else if (courses.size() > 6) {
                    newTodayCourses.addAll(courses.subList(0, 3));
                    newNextCourses.addAll(courses.subList(3, 6));
                    newNextCourses.add(new MoreCourse(courses.size() - 6, null));
                } else if (courses.size() == 6) {
                    newTodayCourses.addAll(courses.subList(0, 3));
                    newNextCourses.addAll(courses.subList(3, 6));
                } else if (courses.size() > 3) {
                    newTodayCourses.addAll(courses.subList(0, 3));
                    newNextCourses.addAll(courses.subList(3, courses.size()));
                    appendNextDayCourses(nextDayCourse, newNextCourses, 6 - courses.size());
                } else {
                    newTodayCourses.addAll(courses);
                    appendNextDayCourses(nextDayCourse, newNextCourses, 3);
                }
            } else {
                // A day entry with a null course list is handled like an empty day.
                Context appContext3 = HyApp.getContext();
                CourseWidgetScheduler.scheduleMidnightFetch(appContext3);
                newTodayCourses.add(new MoreCourse(0, "今天没有课程"));
                appendNextDayCourses(nextDayCourse, newNextCourses, 3);
            }
        }
        todayCourses = newTodayCourses;
        nextCourses = newNextCourses;
        upcomingCourses = newUpcomingCourses;
        Logger2.log("zf___", "updateWithData status = " + dataStatus);
    }

    /**
     * Does nothing when there is no next day. Otherwise it adds a CourseDate whose last argument
     * is 1 (today's uses 0), then at most remainingSlots courses. For example, 5 courses in 3
     * slots give 3 rows plus MoreCourse(2). If everything fits, a text-only MoreCourse ends the
     * list, and a null course list gives a different text row.
     */
    public static final void appendNextDayCourses(DayCourseData nextDayCourse, ArrayList list, int remainingSlots) {
        if (nextDayCourse != null) {
            list.add(new CourseDate(nextDayCourse.getWeek(), nextDayCourse.getDate(), nextDayCourse.getDayOfWeek(), 1));
            List<CourseScheduleItem> nextdaysCourse = nextDayCourse.getCourseSchedules();
            if (nextdaysCourse != null) {
                if (nextdaysCourse.size() > remainingSlots) {
                    list.addAll(nextdaysCourse.subList(0, remainingSlots));
                    list.add(new MoreCourse(nextdaysCourse.size() - remainingSlots, null));
                } else {
                    list.addAll(nextdaysCourse);
                    list.add(new MoreCourse(0, "暂无其他课程"));
                }
            } else {
                list.add(new MoreCourse(0, "暂无后续课程"));
            }
        }
    }

    /**
     * A logged-out user gets -1 and the cached course_data entry is removed. A status of -2 or -1
     * moves to 0 and starts a fetch, as does loaded data from another day. Loaded data for today
     * whose first pending course has begun is rebuilt from the cache without replacing it.
     */
    public final void loadData(Context context, int mode) {
        Logger2.log("zf___", "loadingData status = " + dataStatus);
        if (!UserManager2.getInstance().isLoggedIn()) {
            dataStatus = -1;
            SpUtilMigrations.getInstance().remove("course_data");
        } else {
            int status = dataStatus;
            if (status == -2 || status == -1) {
                dataStatus = 0;
                Logger2.log("zf___", "loadingData status = " + dataStatus);
                CourseWidgetScheduler.enqueueCourseFetch$default(context, 0L, mode, false, 10, null);
            } else if (status == 1 && !isTodayData(currentData)) {
                dataStatus = 0;
                CourseWidgetScheduler.enqueueCourseFetch$default(context, 0L, mode, true, 2, null);
            } else if (dataStatus == 1 && isFirstCourseStarted()) {
                updateWithData$default(this, currentData, 0, false, 4, null);
            }
        }
        // The widget alarm is cancelled and scheduled again for every status except -2 and 0.
        if (dataStatus != -2 && dataStatus != 0) {
            CourseWidgetScheduler.cancelWidgetAlarm(context);
            CourseWidgetScheduler.scheduleWidgetAlarm(context);
        }
    }

    public final void setDataStatus(int i) {
        dataStatus = i;
    }

    public final void setDisplayMode(int i) {
        displayMode = i;
    }
}
