package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import hy.sohu.com.app.actions.base.ActivityModel;
import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.circle.view.CircleTogetherActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleFeedFragment;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A10/A11: a circle's page opened through the app's router shows the circle; its join button makes the user a member. */
@RunWith(RobolectricTestRunner.class)
public class CircleJoinTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }


    @Before
    public void noCircles() {
        CircleFlow.noCircles();
    }

    /** Signs the user in, opens the main screen and from it the circle's page, as feed headers and links do. */
    static Activity openCirclePage(String mobile, String circleId) {
        AppAFlow.loggedIn(mobile, 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toCircleTogetherActivity(main, circleId, 1, "", 66);
        return AppAFlow.followTo(main, CircleTogetherActivity.class);
    }

    @Test
    public void circlePageShowsItsFeed() {
        String master = CircleFlow.userId("13500000914");
        String hiking = CircleFlow.addCircle("Hiking", master);
        String chess = CircleFlow.addCircle("Chess", master);
        CircleFlow.addFeed(hiking, master, "Trail map for Sunday");
        CircleFlow.addFeed(chess, master, "Opening of the week");
        CircleFlow.addFeed(hiking, master, "Boots to bring");
        Activity page = openCirclePage("13500000915", hiking);
        CircleFeedFragment feed = CircleFlow.fragment((FragmentActivity) page, CircleFeedFragment.class);
        AppAFlow.await(() -> feed.getAdapter() != null && feed.getAdapter().getDatas().size() >= 2);
        List<String> contents = new ArrayList<>();
        for (NewFeedBean bean : feed.getAdapter().getDatas()) {
            contents.add(bean.sourceFeed.content);
        }
        assertEquals(Arrays.asList("Boots to bring", "Trail map for Sunday"), contents);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Boots to bring");
    }

    @Test
    public void joinFromCirclePage() {
        String master = CircleFlow.userId("13500000911");
        String other = CircleFlow.userId("13500000912");
        String hiking = CircleFlow.addCircle("Hiking", master, other);
        String user = CircleFlow.userId("13500000913");
        Activity page = openCirclePage("13500000913", hiking);
        View root = page.getWindow().getDecorView();
        CircleFlow.awaitText(root, "Hiking");
        View join = page.findViewById(R.id.btn_circle_together_join);
        AppAFlow.await(() -> join.getVisibility() == View.VISIBLE);

        join.performClick();
        AppAFlow.await(() -> join.getVisibility() == View.GONE);
        assertTrue(CircleFlow.circle(hiking).getAsJsonArray("members").toString().contains("\"" + user + "\""));
        assertEquals(3, CircleFlow.circle(hiking).getAsJsonArray("members").size());
    }
}
