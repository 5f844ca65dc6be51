/*
 * Checks the tag page, reached through the "tag" link route, against the local servers. Each test
 * signs a user in and posts feeds whose "#Name" creates a tag in the server store. Some tests also
 * add a "tag_activities" record for that tag, then open the link from the main screen. The tests
 * cover which feeds and texts the page lists, the ranking strip's layout and the prize row while
 * it scrolls. They also cover a rebuild with the rule dialog open, driven step by step through an
 * ActivityController, and the tag search screen with its cancel.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import hy.sohu.com.app.search.circle_content.CircleSearchContentBeanWrapper;
import hy.sohu.com.app.tagline.view.TagLineActivity;
import hy.sohu.com.app.tagline.view.TagSearchActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.search.HySearchBar;

import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import unnamed.TagSearchContentFragment;
import unnamed.WebPageLauncher;

/**
 * A tag link ("tag" route) without a tag id opens nothing; one with the id opens the tag's
 * page, which lists the feeds posted under the tag, newest first, and none of another tag.
 */
@RunWith(RobolectricTestRunner.class)
public class TagPageTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void feedsUnderTheTag() throws Exception {
        AppAFlow.loggedIn("13500003501", 90);
        // The viewer follows the author of the second and third posts, whose "#Lakes" feed is
        // checked for the follow state below.
        FeedsFlow.follow("13500003501", "13500003503");
        FeedsFlow.post("13500003502", "#Lakes calm water");
        FeedsFlow.post("13500003503", "#Hills morning mist");
        FeedsFlow.post("13500003503", "#Lakes ripples at noon");
        String lakes = LocalServers.hy().store.list("tags").stream().filter(t -> t.get("tagName").getAsString().equals("Lakes"))
                .findFirst().get().get("tagId").getAsString();
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        // The same link as below but with no tagId.
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/tag?tagName=Lakes", null, null);
        FeedsFlow.later();
        // A null next started activity means the id-less link requested no activity start.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/tag?tagId=" + lakes + "&tagName=Lakes", null, null);
        Activity next = AppAFlow.follow(main);
        assertTrue(String.valueOf(next), next instanceof TagLineActivity);
        HyRecyclerView list = FeedsFlow.find(next.getWindow().getDecorView(), HyRecyclerView.class);
        AppAFlow.await(() -> list.getRealAdapter() != null && ((TimelineAdapter) list.getRealAdapter()).getDatas().size() >= 2);
        List<String> contents = new ArrayList<>();
        for (NewFeedBean feed : ((TimelineAdapter) list.getRealAdapter()).getDatas()) {
            contents.add(feed.sourceFeed.content);
        }
        // The "#Hills" feed is left out and the later "#Lakes" post comes first.
        assertEquals(List.of("#Lakes ripples at noon", "#Lakes calm water"), contents);
        // The followed author's post knows the follow (a repost of it offers no follow for its author).
        assertEquals(1, ((TimelineAdapter) list.getRealAdapter()).getDatas().get(0).sourceFeed.bilateral);
        // The adapter data can be ready before its rows are bound, so the test waits for the
        // newest feed's text in the list before reading the page's texts.
        CircleFlow.awaitText(list, "#Lakes ripples at noon");
        assertTrue(AppAFlow.visibleTexts(next.getWindow().getDecorView()).contains("# Lakes"));
        assertTrue(AppAFlow.visibleTexts(next.getWindow().getDecorView()).contains("Tag feed line count 2"));
    }

    /** The ranking activity the operators keep for a tag shows in the tag page's header with its ranked users, side by side. */
    @Test
    public void tagActivityShowsItsRanking() throws Exception {
        AppAFlow.loggedIn("13500003521", 90);
        FeedsFlow.post("13500003522", "#Rivers fast water");
        String rivers = LocalServers.hy().store.list("tags").stream().filter(t -> t.get("tagName").getAsString().equals("Rivers"))
                .findFirst().get().get("tagId").getAsString();
        JsonArray ranked = new JsonArray();
        // Both ranked users have an empty avatar, so the strip's layout does not wait on any
        // image.
        ranked.add(Envelope.obj("userId", CircleFlow.userId("13500003522"), "userName", "user3522", "avatar", ""));
        ranked.add(Envelope.obj("userId", CircleFlow.userId("13500003523"), "userName", "user3523", "avatar", ""));
        LocalServers.hy().store.add("tag_activities", Envelope.obj("activityId", "ta1", "tagId", rivers, "activityMode", 1,
                "activityName", "River week", "startTime", "1767225600000", "endTime", "1767830400000", "status", "ONGOING",
                "prizes", new JsonArray(), "currentGroupId", "", "maxGroupId", "", "attendUserNum", 2, "rankPrizeNum", 2,
                "userRankListTopN", ranked, "circleRankListTopN", new JsonArray(), "prizeInfoPageUrl", "", "rankListPageUrl", "",
                "myInfo", Envelope.obj("title", "", "description", "", "status", "", "score", 0)));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/tag?tagId=" + rivers + "&tagName=Rivers", null, null);
        View page = AppAFlow.follow(main).getWindow().getDecorView();
        CircleFlow.awaitText(page, "排行榜");
        // The strip shows both ranked users side by side, the second within its width.
        View strip = page.findViewById(R.id.rv_tag_top_n);
        CircleFlow.awaitText(strip, "user3522");
        CircleFlow.awaitText(strip, "user3523");
        // The user name's parent is taken as the ranked user's cell; its right edge at or within
        // the strip's width means the second cell is laid out inside the strip.
        assertTrue(((View) AppAFlow.findText(strip, "user3523").getParent()).getRight() <= strip.getWidth());
    }

    /** A ranking activity's rule dialog, open when the device turns, lets the tag page be rebuilt from its saved state. */
    @Test
    public void pageWithRuleDialogIsRebuiltWhenTheDeviceTurns() throws Exception {
        AppAFlow.loggedIn("13500003541", 90);
        FeedsFlow.post("13500003542", "#Dunes warm sand");
        String dunes = LocalServers.hy().store.list("tags").stream().filter(t -> t.get("tagName").getAsString().equals("Dunes"))
                .findFirst().get().get("tagId").getAsString();
        // An activity record with an empty prize and rank list, enough for the header to show its
        // rule view.
        LocalServers.hy().store.add("tag_activities", Envelope.obj("activityId", "ta4", "tagId", dunes, "activityMode", 2,
                "activityName", "Dune week", "startTime", "1767225600000", "endTime", "1767830400000", "status", "ONGOING",
                "prizes", new JsonArray(), "currentGroupId", "", "maxGroupId", "", "attendUserNum", 1, "rankPrizeNum", 0,
                "userRankListTopN", new JsonArray(), "circleRankListTopN", new JsonArray(), "prizeInfoPageUrl", "", "rankListPageUrl", "",
                "myInfo", Envelope.obj("title", "", "description", "", "status", "", "score", 0)));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/tag?tagId=" + dunes + "&tagName=Dunes", null, null);
        // The intent the route built is taken and the page is built by hand, so the test controls
        // every lifecycle step; reading the next started activity consumes it.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        ActivityController<TagLineActivity> page = Robolectric.buildActivity(TagLineActivity.class, intent).setup();
        View[] rule = new View[1];
        AppAFlow.await(() -> (rule[0] = page.get().findViewById(R.id.tv_rule)) != null && rule[0].isShown());
        rule[0].performClick();
        // Runs the queued fragment transaction so the dialog is added before the state is saved;
        // otherwise the saved state would hold no dialog to restore.
        page.get().getSupportFragmentManager().executePendingTransactions();
        // The system saves the page, destroys it and builds a new one from the saved state.
        Bundle state = new Bundle();
        // Same order as the system on a configuration change: pause, save state, stop, destroy.
        page.pause().saveInstanceState(state).stop().destroy();
        // Building from the same intent with the saved Bundle lets the fragment manager bring the
        // dialog back during create.
        TagLineActivity turned = Robolectric.buildActivity(TagLineActivity.class, intent)
                .create(state).start().restoreInstanceState(state).postCreate(state).resume().visible().get();
        // Runs the work posted to the main thread during the rebuild before the fragment manager
        // is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The rebuilt page closes the restored dialog, as it closes every restored dialog.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("TagRuleDialog"));
        // The rebuilt page still shows its rule view once its header has loaded again.
        AppAFlow.await(() -> turned.findViewById(R.id.tv_rule) != null && turned.findViewById(R.id.tv_rule).isShown());
    }

    /** A tag activity's prize row holds more prizes than fit; scrolled along, each card shows its own prize, all cards alike wide. */
    @Test
    public void scrolledPrizeCardsShowTheirOwnPrizes() throws Exception {
        AppAFlow.loggedIn("13500003531", 90);
        FeedsFlow.post("13500003532", "#Woods tall pines");
        String woods = LocalServers.hy().store.list("tags").stream().filter(t -> t.get("tagName").getAsString().equals("Woods"))
                .findFirst().get().get("tagId").getAsString();
        JsonArray items = new JsonArray();
        // Twelve prizes in one unlocked group, more than the row shows at once, so scrolling has
        // to rebind recycled cards.
        for (int i = 1; i <= 12; i++) {
            JsonArray images = new JsonArray();
            images.add("");
            items.add(Envelope.obj("itemId", "p" + i, "itemLevel", 1, "itemName", "Prize " + i, "itemImages", images,
                    "itemLimitNum", 1, "itemType", "GOODS", "showCopy", "x1"));
        }
        JsonArray prizes = new JsonArray();
        prizes.add(Envelope.obj("groupId", "g1", "groupLevel", 1, "groupLevelName", "Level 1", "minLimitUserNumber", 0,
                "backgroundImage", "", "fontColor", "#333333", "unlock", true, "prizeItems", items));
        LocalServers.hy().store.add("tag_activities", Envelope.obj("activityId", "ta3", "tagId", woods, "activityMode", 1,
                "activityName", "Wood week", "startTime", "1767225600000", "endTime", "1767830400000", "status", "ONGOING",
                "prizes", prizes, "currentGroupId", "g1", "maxGroupId", "g1", "attendUserNum", 1, "rankPrizeNum", 0,
                "userRankListTopN", new JsonArray(), "circleRankListTopN", new JsonArray(), "prizeInfoPageUrl", "", "rankListPageUrl", "",
                "myInfo", Envelope.obj("title", "", "description", "", "status", "", "score", 0)));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/tag?tagId=" + woods + "&tagName=Woods", null, null);
        View page = AppAFlow.follow(main).getWindow().getDecorView();
        CircleFlow.awaitText(page, "Prize 1");
        RecyclerView row = page.findViewById(R.id.rv_tag_prizelist);
        // The first card's width is the reference every card must match while the row scrolls.
        int width = row.getChildAt(0).getWidth();
        // Twelve steps of one card width each; at every step each visible card must show the prize
        // of its adapter position, e.g. position 4 shows "Prize 5", so a recycled card left with
        // an old name fails.
        for (int step = 0; step < 12; step++) {
            row.scrollBy(row.getChildAt(0).getWidth(), 0);
            for (int i = 0; i < row.getChildCount(); i++) {
                View card = row.getChildAt(i);
                assertEquals("Prize " + (row.getChildAdapterPosition(card) + 1),
                        ((TextView) card.findViewById(R.id.tv_prize_name)).getText().toString());
                assertEquals(width, card.getWidth());
            }
        }
        // After scrolling, the row has reached and shows the last prize.
        CircleFlow.awaitText(row, "Prize 12");
    }

    /** The tag page's search lists the tag's feeds that hold the words, and none of another tag; its cancel closes the search. */
    @Test
    public void searchStaysInTheTag() throws Exception {
        AppAFlow.loggedIn("13500003511", 90);
        String still = FeedsFlow.post("13500003512", "#Lakes still pond");
        // This feed holds the word "still" but is under another tag, so it must not be found.
        FeedsFlow.post("13500003512", "#Hills still air");
        FeedsFlow.post("13500003512", "#Lakes waves");
        String lakes = LocalServers.hy().store.list("tags").stream().filter(t -> t.get("tagName").getAsString().equals("Lakes"))
                .findFirst().get().get("tagId").getAsString();
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/tag?tagId=" + lakes + "&tagName=Lakes", null, null);
        Activity tag = AppAFlow.follow(main);
        MiscFlow.settleTaps();
        // The search entry is the navigation bar's right image.
        tag.findViewById(R.id.nav_gation).findViewById(R.id.navImageRight1).performClick();
        TagSearchActivity search = AppAFlow.followTo(tag, TagSearchActivity.class);
        HySearchBar bar = search.findViewById(R.id.search_bar);
        bar.setSearchText("still");
        bar.performSearch();
        TagSearchContentFragment results = CircleFlow.fragment(search, TagSearchContentFragment.class);
        // Results arrive asynchronously, so the test waits for a non-empty adapter before reading
        // the feed ids.
        AppAFlow.await(() -> results.getMAdapter() != null && !results.getMAdapter().getDatas().isEmpty());
        List<String> found = new ArrayList<>();
        for (CircleSearchContentBeanWrapper row : results.getMAdapter().getDatas()) {
            found.add(row.getCircleSearchContentBean().getFeedId());
        }
        // Only the "#Lakes still pond" feed's id: "waves" lacks the word and "still air" is under
        // another tag.
        assertEquals(List.of(still), found);
        assertTrue(bar.cancelView.isShown());
        bar.cancelView.performClick();
        // The cancel view finishes the search activity instead of only clearing the text.
        assertTrue(search.isFinishing());
    }
}
