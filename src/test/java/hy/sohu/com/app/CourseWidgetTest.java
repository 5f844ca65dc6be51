package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import hy.sohu.com.app.widget.CourseWidget;
import hy.sohu.com.app.widget.schoolbind.SchoolBindingActivity;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import java.time.LocalDate;
import java.time.LocalTime;

import localserver.Envelope;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.CourseScheduleManager;

/**
 * The course widget on the home screen asks a user without a school to bind one; bound
 * through the school binding page, it shows the user's next course of the day.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseWidgetTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void bindSchoolThenWidgetShowsNextCourse() {
        // WorkManager runs work only in the app's main process, which Robolectric leaves unnamed.
        AppAFlow.app().getApplicationInfo().processName = AppAFlow.app().getPackageName();
        CourseScheduleManager.INSTANCE.setDataStatus(-2);
        String me = CircleFlow.userId("13500000261");
        String north = CircleFlow.addCircle("North Campus", me);
        CircleFlow.store().add("schools", Envelope.obj("schoolId", "s1", "schoolName", "North Campus", "circleId", north));
        CircleFlow.store().add("schools", Envelope.obj("schoolId", "s2", "schoolName", "South Campus", "circleId", north));
        // Two courses of today's weekday, the later one first; the widget shows those not yet begun
        // (from 23:00 on they are put two hours back, so that no time wraps round to the morning: both have begun).
        LocalTime now = LocalTime.now();
        boolean later = now.isBefore(LocalTime.of(23, 0));
        LocalTime first = later ? now.plusMinutes(30) : now.minusHours(2);
        addCourse(me, "Physics", first.plusMinutes(20));
        addCourse(me, "Algebra", first);
        MainActivity main = MiscFlow.signedIn("13500000261");

        // The launcher offers the widget: its provider answers the widget update with its provider info.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(main.getPackageName());
        assertTrue(main.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA).stream()
                .anyMatch(r -> r.activityInfo.name.equals(CourseWidget.class.getName())
                        && r.activityInfo.metaData.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(AppAFlow.app()));
        int widget = widgets.createWidget(CourseWidget.class, R.layout.widget_next_layout);
        AppAFlow.await(() -> AppAFlow.findText(widgets.getViewFor(widget), "请绑定课程表") != null);

        SchoolBindingActivity binding = (SchoolBindingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/bindingCircleCourseSchedule");
        View root = binding.getWindow().getDecorView();
        CircleFlow.awaitText(root, "South Campus");
        MiscFlow.settleTaps();
        CircleFlow.clickInItem(root, "North Campus", R.id.btn_bind);
        View dialog = AppAFlow.root(AppAFlow.dialog(binding, BaseDialog.class).getDialog());
        MiscFlow.settleTaps();
        CircleFlow.clickItem(dialog, binding.getString(R.string.confirm));
        AppAFlow.await(() -> CircleFlow.store().userById(me).has("schoolId"));
        assertEquals("s1", CircleFlow.store().userById(me).get("schoolId").getAsString());

        if (later) {
            AppAFlow.await(() -> AppAFlow.findText(widgets.getViewFor(widget), "Algebra") != null);
            CircleFlow.awaitText(widgets.getViewFor(widget), "今天还有1节课程");
        } else {
            AppAFlow.await(() -> AppAFlow.findText(widgets.getViewFor(widget), "今天没有课程") != null);
        }
    }

    private static void addCourse(String userId, String name, LocalTime start) {
        LocalTime end = start.plusMinutes(45);
        CircleFlow.store().add("courses", Envelope.obj("userId", userId, "dayOfWeek", LocalDate.now().getDayOfWeek().getValue(),
                "courseId", name, "id", name, "courseName", name, "startHour", start.getHour(), "startMinute", start.getMinute(),
                "endHour", end.getHour(), "endMinute", end.getMinute(), "classroomName", "Room 101", "teacherName", "",
                "scheduledWeeks", "", "bgColor", "#FFC200", "fontColor", "#000000", "borderColor", "#000000"));
    }
}
