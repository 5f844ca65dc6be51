package hy.sohu.com.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.view.CircleSquareV6Activity;
import hy.sohu.com.app.circle.view.CircleTabFragment;
import hy.sohu.com.app.circle.view.addedlist.CircleAddedListActivity;

import java.util.Map;

import localserver.LocalServer;
import localserver.LocalServers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The drawer's circle square lists the circles by category; a user finds one there and joins it. */
@RunWith(RobolectricTestRunner.class)
public class CircleSquareTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }


    @Before
    public void noCircles() {
        CircleFlow.noCircles();
    }

    @Test
    public void squareFromDrawer() {
        String master = CircleFlow.userId("13500000931");
        String user = CircleFlow.userId("13500000932");
        String alpha = CircleFlow.addCircle("Alpha", master, user);
        String hiking = CircleFlow.addCircle("Hiking", master);
        CircleFlow.circle(hiking).addProperty("categoryId", "2");
        CircleFlow.store().userById(user).addProperty("lastCircleId", alpha);
        CircleTabFragment tab = CircleHomeTest.openCircleTab("13500000932");
        CircleFlow.awaitText(tab.getView(), "Alpha");
        MainActivity main = (MainActivity) tab.requireActivity();
        tab.getView().findViewById(R.id.img_circle_select).performClick();
        CircleFlow.awaitDrawer(main, true);
        main.findViewById(R.id.tv_circle_square).performClick();
        Activity square = AppAFlow.follow(main);
        View root = square.getWindow().getDecorView();
        CircleFlow.awaitText(root, "兴趣");
        CircleFlow.clickItem(root, "兴趣");
        CircleFlow.awaitText(root, "Hiking");
        CircleFlow.clickInItem(root, "Hiking", R.id.bt_circle_add);
        AppAFlow.await(() -> CircleFlow.circle(hiking).getAsJsonArray("members").size() == 2);
        assertTrue(CircleFlow.circle(hiking).getAsJsonArray("members").toString().contains("\"" + user + "\""));
        // The app takes the answer: the circle's row shows it joined.
        CircleFlow.awaitText(root, square.getString(R.string.circle_together_join_already));
    }

    /**
     * "My circles" lists the user's circle (one without a notice) with the posts another member made since the user
     * last opened it, "(1动态更新)"; once the user has opened the circle, the list opened again counts none.
     */
    @Test
    public void myCirclesCountNewPosts() {
        String master = CircleFlow.userId("13500000933");
        String hiking = CircleFlow.addCircle("Hiking", master, CircleFlow.userId("13500000934"));
        Activity page = CircleJoinTest.openCirclePage("13500000934", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        CircleFlow.addFeed(hiking, master, "Trail map for Sunday");
        CircleFlow.awaitText(myCircles(page), "(1动态更新)");
        ActivityModel.toCircleTogetherActivity(page, hiking, 1, "", 66);
        CircleFlow.awaitText(AppAFlow.follow(page).getWindow().getDecorView(), "Trail map for Sunday");
        View again = myCircles(page);
        CircleFlow.awaitText(again, "Hiking");
        assertTrue(AppAFlow.findText(again, "(1动态更新)") == null);
    }

    /**
     * "My circles" shows the user's circle that failed its audit (kept circleStatus 4) with its delete cross; tapped, the
     * server deletes the circle and the row leaves the list, while the user's other circle stays.
     */
    @Test
    public void myCirclesDeleteOneThatFailedItsAudit() {
        String master = CircleFlow.userId("13500000927");
        CircleFlow.addCircle("Chess", master);
        String hiking = CircleFlow.addCircle("Hiking", master);
        CircleFlow.circle(hiking).addProperty("circleStatus", 4);
        View root = myCircles(MiscFlow.signedIn("13500000927"));
        CircleFlow.awaitText(root, "Hiking");
        CircleFlow.clickInItem(root, "Hiking", R.id.iv_delete);
        AppAFlow.await(() -> CircleFlow.circle(hiking) == null);
        AppAFlow.await(() -> AppAFlow.findText(root, "Hiking") == null);
        CircleFlow.awaitText(root, "Chess");
    }

    /** "My circles" lists the user's circle whose notice list the server gives empty ([]). */
    @Test
    public void myCirclesListACircleWithAnEmptyNoticeList() throws Exception {
        CircleFlow.addCircle("Hiking", CircleFlow.userId("13500008222"));
        String path = "/circle/joined/list/v20";
        Map<String, LocalServer.Handler> routes = ReflectionHelpers.getField(LocalServers.hy(), "routes");
        LocalServer.Handler joined = routes.get(path);
        LocalServers.hy().route(path, c -> {
            JsonObject answer = (JsonObject) joined.handle(c);
            answer.getAsJsonObject("data").getAsJsonArray("circleList")
                    .forEach(circle -> circle.getAsJsonObject().add("circleNoticeList", new JsonArray()));
            return answer;
        });
        try {
            CircleFlow.awaitText(myCircles(MiscFlow.signedIn("13500008222")), "Hiking");
        } finally {
            LocalServers.hy().route(path, joined);
        }
    }

    /** The square's "my circles" tab, opened from the page as the app opens it. */
    private static View myCircles(Activity from) {
        ActivityModel.toCircleSquareActivity(from, 0, 0, "", CircleSquareV6Activity.Companion.getTYPE_MINE());
        return AppAFlow.followTo(from, CircleSquareV6Activity.class).getWindow().getDecorView();
    }

    /** The circle picker of a post ("add a circle") lists the user's circles; the one picked is taken. */
    @Test
    public void pickerTakesAJoinedCircle() {
        CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000926"));
        MainActivity main = MiscFlow.signedIn("13500000926");
        CircleAddedListActivity.Companion.builder(main).setActivityId("post").start();
        CircleAddedListActivity picker = AppAFlow.followTo(main, CircleAddedListActivity.class);
        // Its cancel (the nav's left text) is the way back without a circle.
        assertTrue(picker.findViewById(R.id.navLeftText).isShown());
        MiscFlow.tapRow(picker, "Hiking");
        AppAFlow.await(picker::isFinishing);
    }
}
