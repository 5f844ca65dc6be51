package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import hy.sohu.com.app.tagline.view.TagLineActivity;
import hy.sohu.com.app.tagline.view.TagLineUgcHalfScreenActivity;
import hy.sohu.com.app.tagline.view.widgets.VoteCompareView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import java.util.List;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.WebPageLauncher;

/**
 * A tag with a PK vote shows the vote card (title, its two options) above the tag's feeds;
 * a tap on one option sends the vote, opens the post-an-opinion panel and turns the card into
 * the result ("I voted for"), which no longer offers the options (no second vote); the tag page
 * opened again still shows the result, and the server holds one vote of the user.
 */
@RunWith(RobolectricTestRunner.class)
public class TagVoteTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void voteOnTheTagPk() throws Exception {
        AppAFlow.loggedIn("13500003511", 90);
        FeedsFlow.post("13500003512", "#Seas calm bay");
        FeedsFlow.post("13500003513", "#Seas storm coming");
        String tagId = LocalServers.hy().store.list("tags").stream()
                .filter(t -> t.get("tagName").getAsString().equals("Seas")).findFirst().get().get("tagId").getAsString();
        LocalServers.hy().store.add("tagPkVotes", Envelope.obj("pkVoteId", "pk-seas", "tagId", tagId, "tagName", "Seas",
                "title", "Calm or rough?", "redOption", "Calm", "blueOption", "Rough",
                "endTime", System.currentTimeMillis() + 86_400_000L));
        LocalServers.hy().store.add("tagPkBallots", Envelope.obj("pkVoteId", "pk-seas",
                "userId", CircleFlow.userId("13500003512"), "option", 2));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        String link = "sohuhy://w.sohu.com/tag?tagId=" + tagId + "&tagName=Seas";

        WebPageLauncher.open(main, link, null, null);
        Activity page = AppAFlow.follow(main);
        assertTrue(String.valueOf(page), page instanceof TagLineActivity);
        VoteCompareView card = voteCard(page);
        List<String> texts = AppAFlow.visibleTexts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Calm or rough?", "Calm", "Rough")));

        card.findViewById(R.id.container_left_option).performClick();
        Activity panel = AppAFlow.follow(page);
        assertTrue(String.valueOf(panel), panel instanceof TagLineUgcHalfScreenActivity);
        List<JsonObject> mine = FeedsFlow.records("tagPkBallots", "userId", CircleFlow.userId("13500003511"));
        assertEquals(1, mine.size());
        assertEquals(1, mine.get(0).get("option").getAsInt());
        AppAFlow.await(() -> voted(page));
        assertFalse(voteCard(page).findViewById(R.id.container_left_option).isShown());

        FeedsFlow.later();
        WebPageLauncher.open(main, link, null, null);
        Activity again = AppAFlow.follow(main);
        assertFalse(voteCard(again).findViewById(R.id.container_left_option).isShown());
        assertTrue(voted(again));
        assertEquals(1, FeedsFlow.records("tagPkBallots", "userId", CircleFlow.userId("13500003511")).size());
    }

    /** The tag page's vote card, scrolled to as a user does when it is not on the screen yet. */
    private static VoteCompareView voteCard(Activity page) {
        HyRecyclerView feeds = FeedsFlow.find(page.getWindow().getDecorView(), HyRecyclerView.class);
        VoteCompareView[] card = new VoteCompareView[1];
        AppAFlow.await(() -> {
            if ((card[0] = FeedsFlow.find(feeds, VoteCompareView.class)) != null) {
                return true;
            }
            feeds.scrollBy(0, 200);
            return false;
        });
        return card[0];
    }

    private static boolean voted(Activity page) {
        return AppAFlow.visibleTexts(page.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("我投给了:Calm"));
    }
}
