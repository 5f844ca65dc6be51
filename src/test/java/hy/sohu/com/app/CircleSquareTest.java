package hy.sohu.com.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import hy.sohu.com.app.circle.view.CircleTabFragment;
import hy.sohu.com.app.circle.view.addedlist.CircleAddedListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A11: the drawer's circle square lists the circles by category; a user finds one there and joins it. */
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
    }

    /** The circle picker of a post ("add a circle") lists the user's circles; the one picked is taken. */
    @Test
    public void pickerTakesAJoinedCircle() {
        CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000926"));
        MainActivity main = MiscFlow.signedIn("13500000926");
        CircleAddedListActivity.Companion.builder(main).setActivityId("post").start();
        CircleAddedListActivity picker = AppAFlow.followTo(main, CircleAddedListActivity.class);
        MiscFlow.tapRow(picker, "Hiking");
        AppAFlow.await(picker::isFinishing);
    }
}
