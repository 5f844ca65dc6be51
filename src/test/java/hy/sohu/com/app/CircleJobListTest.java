/*
 * Drives the circle job list under Robolectric against the local servers, which start once for the
 * class. Before each test the circles are cleared. The test seeds two circles straight into the
 * server's store, gives one of them a feed section and a 招聘 section, and stores job posts and a
 * plain post in both circles. It then opens that circle's page as a user with a different mobile,
 * taps 招聘, and checks the job list's rows, their order and its end-of-list state. Job posts are
 * built by addJob in the shape the stored feeds take.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hy.sohu.com.app.circle.job.JobListFragment;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.Envelope;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A circle's job section lists the circle's job posts, newest first, and none of its other posts, and ends with the server's last page. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobListTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Before
    public void noCircles() {
        CircleFlow.noCircles();
    }

    @Test
    public void jobSectionListsTheCirclesJobs() {
        // The master owns both circles, and the page below is opened with another mobile, so the
        // list is seen by a second user.
        String master = CircleFlow.userId("13500001901");
        String jobs = CircleFlow.addCircle("Campus Jobs", master);
        String other = CircleFlow.addCircle("Town Jobs", master);
        JsonArray sections = new JsonArray();
        // Both sections are switched on; the one named 招聘 is the label the test taps later to
        // reach the job list.
        sections.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        sections.add(Envelope.obj("sectionType", 4, "switchStatus", 1, "name", "招聘"));
        CircleFlow.circle(jobs).add("sections", sections);
        // The posts are stored in this order on purpose: Barista sits in the other circle and the
        // welcome post is a plain feed, so only Library assistant and Lab tutor may appear, with
        // Lab tutor, stored last, first.
        addJob(jobs, master, "Library assistant");
        addJob(other, master, "Barista");
        CircleFlow.addFeed(jobs, master, "Welcome to the circle");
        addJob(jobs, master, "Lab tutor");

        Activity page = CircleJoinTest.openCirclePage("13500001902", jobs);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "招聘");
        CircleFlow.clickItem(page.getWindow().getDecorView(), "招聘");
        JobListFragment list = CircleFlow.fragment((FragmentActivity) page, JobListFragment.class);
        // The wait asks for at least two rows, and the exact assertion below then fails if any
        // third row, such as the plain post or Barista, slipped in.
        AppAFlow.await(() -> list.getAdapter() != null && list.getAdapter().getDatas().size() >= 2);
        List<String> titles = new ArrayList<>();
        for (NewFeedBean bean : list.getAdapter().getDatas()) {
            titles.add(bean.sourceFeed.title);
        }
        assertEquals(Arrays.asList("Lab tutor", "Library assistant"), titles);
        // Both jobs come on the first page, so the server reports nothing more and the recycler is
        // marked as having no more to load.
        assertTrue(list.recyclerView.isNoMore());
        // The title must also be drawn on screen, not just held by the adapter.
        CircleFlow.awaitText(list.recyclerView, "Lab tutor");
    }

    /** A job post, kept the way the job publish route keeps it. */
    private static void addJob(String circleId, String userId, String title) {
        // Id and score come from the store's own counters, so this post is ordered among the
        // circle's other posts by its score.
        String id = CircleFlow.store().nextId("f");
        long score = CircleFlow.store().nextScore();
        // The source feed carries the title the job list shows and the circle_id that ties the
        // post to its circle; the content is the title with a fixed suffix.
        JsonObject source = Envelope.obj("feedId", id, "userId", userId, "title", title, "content", title + ", 10 hours a week",
                "stpl", 14, "score", score, "status", 1, "circle_id", circleId);
        // The outer feed repeats the id and score of its source, so a lookup by either finds the
        // same post.
        CircleFlow.store().add("feeds", Envelope.obj("feedId", id, "tpl", 1, "score", score, "userId", userId, "sourceFeed", source));
    }
}
