package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;

import com.sohu.generate.RateTopicDetailsActivityLauncher;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.rate.RateTopicDetailsActivity;

import localserver.Envelope;

import unnamed.BaseDialogFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A22: a circle's rating theme lists its objects with their scores; a user outside the circle who
 * taps the stars is asked to join it first, and once joined the rating is sent. (The theme page
 * stacks its header above the list: a tall screen leaves the list room for its rows.)
 */
@Config(qualifiers = "w360dp-h1000dp")
@RunWith(RobolectricTestRunner.class)
public class RateThemeTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Before
    public void noCircles() {
        CircleFlow.noCircles();
        CircleFlow.store().removeIf("rate_objects", o -> true);
    }

    @Test
    public void joinThenRate() {
        String me = CircleFlow.userId("13500000221");
        String a = CircleFlow.userId("13500000222");
        String b = CircleFlow.userId("13500000223");
        String hiking = CircleFlow.addCircle("Hiking", a, b);
        String theme = CircleFlow.store().nextId("t");
        CircleFlow.store().add("rate_themes", Envelope.obj("themeId", theme, "themeName", "Trails", "themeBgUrl", "", "circleId", hiking));
        addObject(theme, hiking, "Ridge path", Envelope.obj(a, 6, b, 10));
        String lake = addObject(theme, hiking, "Lake loop", Envelope.obj());
        MainActivity main = MiscFlow.signedIn("13500000221");
        CircleBean circle = new CircleBean();
        circle.setCircleId(hiking);
        circle.setCircleName("Hiking");
        // As the circle page hands it on: not joined, open to join (CircleRoutes' joinLimitType).
        circle.setCircleBilateral(3);
        circle.setJoinLimitType(1);
        new RateTopicDetailsActivityLauncher.Builder().setTheme_id(theme).setCircleBean(circle).lunch(main);
        RateTopicDetailsActivity page = AppAFlow.followTo(main, RateTopicDetailsActivity.class);
        View root = page.getWindow().getDecorView();
        CircleFlow.awaitText(root, "Trails");
        CircleFlow.awaitText(root, "8.0");
        CircleFlow.awaitText(root, "暂无评分");

        View lakeRow = AppAFlow.findText(root, "Lake loop");
        while (lakeRow.findViewById(R.id.ratingBar) == null) {
            lakeRow = (View) lakeRow.getParent();
        }
        // Four of the five stars of Lake loop: a score of 8.
        View stars = lakeRow.findViewById(R.id.ratingBar);
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.78f, 1, 0));
        View ask = AppAFlow.root(AppAFlow.dialog(page, BaseDialogFragment.class).getDialog());
        assertEquals(0, ratingOf(lake, me));
        MiscFlow.settleTaps();
        CircleFlow.clickItem(ask, page.getString(R.string.join_circle));
        AppAFlow.await(() -> ratingOf(lake, me) == 8);
        assertTrue(CircleFlow.circle(hiking).getAsJsonArray("members").toString().contains("\"" + me + "\""));
        CircleFlow.awaitText(root, "1人评分");
    }

    private static String addObject(String theme, String circle, String title, JsonObject ratings) {
        String id = CircleFlow.store().nextId("o");
        CircleFlow.store().add("rate_objects", Envelope.obj("objectId", id, "objectTitle", title, "themeId", theme,
                "circleId", circle, "ratings", ratings));
        return id;
    }

    private static int ratingOf(String objectId, String userId) {
        for (JsonObject o : CircleFlow.store().list("rate_objects")) {
            if (o.get("objectId").getAsString().equals(objectId) && o.getAsJsonObject("ratings").has(userId)) {
                return o.getAsJsonObject("ratings").get(userId).getAsInt();
            }
        }
        return 0;
    }
}
