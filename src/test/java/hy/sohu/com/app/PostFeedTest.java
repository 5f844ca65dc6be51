package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.TagInputFragment;
import unnamed.TimelineFragment;

/**
 * A36: the post page (opened by the app's launcher, as its "ugc" route does) refuses a text over
 * its length limit, publishes a written text feed, closes, and the feed tops the poster's timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class PostFeedTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }


    @Test
    public void postTextFeed() throws Exception {
        AppAFlow.loggedIn("13500003601", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        Activity post = AppAFlow.follow(main);
        assertTrue(post instanceof InnerShareFeedActivity);
        HyAtFaceEditText input = post.findViewById(R.id.et_sharefeed_input);
        View publish = post.findViewById(R.id.hy_navigation).findViewById(R.id.navRightNormalButton);
        // The photo panel lays out its grid (the camera cell); its title opens the album list.
        RecyclerView grid = post.findViewById(R.id.gridRecycler);
        AppAFlow.await(() -> {
            View camera = grid.findViewById(R.id.iv_operate);
            return camera != null && camera.getHeight() > 0 && "拍照".contentEquals(camera.getContentDescription());
        });
        AppAFlow.clickText(post.findViewById(R.id.view_share_operation), "相机胶卷");
        RecyclerView albums = post.findViewById(R.id.albumRecycler);
        AppAFlow.await(() -> AppAFlow.visibleTexts(albums).contains("相机胶卷"));
        // Above the photo panel, the navigation bar's publish button and the input are on screen.
        assertTrue(publish.isShown() && publish.getGlobalVisibleRect(new Rect()));
        assertTrue(input.isShown() && input.getGlobalVisibleRect(new Rect()));

        input.setText("x".repeat(input.getMaxTextLength() + 1));
        FeedsFlow.later();
        publish.performClick();
        FeedsFlow.later();
        assertTrue(FeedsFlow.feedsOf("13500003601").isEmpty());
        assertFalse(post.isFinishing());

        input.setText("my first words");
        publish.performClick();
        AppAFlow.await(post::isFinishing);
        AppAFlow.await(() -> !FeedsFlow.feedsOf("13500003601").isEmpty());
        assertEquals("my first words", FeedsFlow.feedsOf("13500003601").get(0)
                .getAsJsonObject("sourceFeed").get("content").getAsString());
        AppAFlow.await(() -> page.adapter.getItemCount() == 1 && !page.adapter.getDatas().get(0).isLocalFeed);
        NewFeedBean feed = page.adapter.getDatas().get(0);
        assertEquals("my first words", feed.sourceFeed.content);
        assertTrue(AppAFlow.visibleTexts(page.recyclerView).containsAll(List.of("user3601", "my first words")));
        // Started again, the timeline lists the feed as the server keeps it.
        TimelineFragment again = FeedsFlow.timelinePage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        AppAFlow.await(() -> again != page && again.adapter.getItemCount() == 1 && !again.adapter.getDatas().get(0).isLocalFeed);
    }

    /** A "#" typed in the post text opens the tag panel: it first offers the tags most posted under, then the kept tags that hold what is typed. */
    @Test
    public void tagPanelOffersKeptTags() throws Exception {
        AppAFlow.loggedIn("13500003611", 90);
        FeedsFlow.post("13500003612", "#Hiking up the hill");
        FeedsFlow.post("13500003613", "#Hiking again");
        FeedsFlow.post("13500003613", "#Biking to work");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        Activity post = AppAFlow.follow(main);
        HyAtFaceEditText input = post.findViewById(R.id.et_sharefeed_input);
        FeedsFlow.later();
        input.getText().append("#");
        Activity panel = AppAFlow.follow(post);
        TagInputFragment tags = CircleFlow.fragment((androidx.fragment.app.FragmentActivity) panel, TagInputFragment.class);
        // The title row, then the tags by how often they were posted under.
        AppAFlow.await(() -> tags.mRecAdapter.getDatas().size() == 3);
        assertEquals(List.of("Hiking", "Biking"), List.of(tags.mRecAdapter.getDatas().get(1).tagName, tags.mRecAdapter.getDatas().get(2).tagName));
        ((android.widget.EditText) panel.findViewById(R.id.et_input)).setText("Hik");
        AppAFlow.await(() -> tags.mAdapter.getDatas().size() == 1);
        assertEquals("Hiking", tags.mAdapter.getDatas().get(0).tagName);
    }

    /** A36: the vote editor, opened from the post page's vote button, marks the vote length tapped and only it. */
    @Test
    public void voteEditorMarksTheLengthTapped() throws Exception {
        AppAFlow.loggedIn("13500003621", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        Activity post = AppAFlow.follow(main);
        FeedsFlow.later();
        MiscFlow.settleTaps();
        post.findViewById(R.id.fl_vote).performClick();
        Activity vote = AppAFlow.follow(post);
        vote.findViewById(R.id.threeday).performClick();
        assertTrue(vote.findViewById(R.id.threeday).isSelected());
        vote.findViewById(R.id.week).performClick();
        assertTrue(vote.findViewById(R.id.week).isSelected());
        assertFalse(vote.findViewById(R.id.threeday).isSelected());
    }
}
