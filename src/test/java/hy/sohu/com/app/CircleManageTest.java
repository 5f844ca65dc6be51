package hy.sohu.com.app;

import android.app.Activity;

import hy.sohu.com.app.circle.view.CircleManagerHomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A14: the master's button on the circle's page opens the circle's administration with its overview. */
@RunWith(RobolectricTestRunner.class)
public class CircleManageTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }


    @Before
    public void noCircles() {
        CircleFlow.noCircles();
    }

    @Test
    public void masterOpensAdministration() {
        String master = CircleFlow.userId("13500000941");
        String hiking = CircleFlow.addCircle("Hiking", master, CircleFlow.userId("13500000942"));
        CircleFlow.addCircle("Chess", CircleFlow.userId("13500000942"));
        Activity page = CircleJoinTest.openCirclePage("13500000941", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.btn_circle_together_join).performClick();
        CircleManagerHomeActivity manager = AppAFlow.followTo(page, CircleManagerHomeActivity.class);
        CircleFlow.awaitText(manager.findViewById(R.id.view_overview), "Hiking");
    }
}
