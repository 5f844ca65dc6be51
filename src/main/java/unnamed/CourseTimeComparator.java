/*
 * Orders course items by start time by building a LocalTime from each start hour and minute, so
 * 9:05 sorts before 10:00; an hour or minute outside LocalTime's range makes compare throw.
 */
package unnamed;

import hy.sohu.com.app.widget.bean.CourseScheduleItem;

import java.time.LocalTime;
import java.util.Comparator;

public final class CourseTimeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        CourseScheduleItem item = (CourseScheduleItem) first;
        LocalTime time = LocalTime.of(item.getStartHour(), item.getStartMinute());
        CourseScheduleItem other = (CourseScheduleItem) second;
        return time.compareTo(LocalTime.of(other.getStartHour(), other.getStartMinute()));
    }
}
