/*
 * Checks what the timeline tab's list and rows show once the app is launched as a signed-in user.
 * Each test seeds the local servers first: it follows accounts, posts, votes, reposts or comments
 * as other users, or edits a stored feed in place. Only then does it launch the app, reach the
 * main screen and wait for the timeline fragment's adapter or visible rows. Assertions then read
 * the adapter's feed beans, the texts laid out in the recycler view, or the activity a tap starts.
 * The private send helper makes sure the acting account exists and then posts a form as that user.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.home.view.AboutActivity;
import hy.sohu.com.app.search.user_circle.view.UserOrCircleSearchActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.ScanQrCodeActivity;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.FlingRecycleView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.search.HySearchBar;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MqttDataManager;
import unnamed.TimelineFragment;

/**
 * The timeline tab lists the feeds of the users one follows, newest first, with the author
 * and text on screen; a feed of a user one doesn't follow stays out.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineBrowseTest {
    /**
     * JUnit runs this once for the class, before any test, so every test below shares the same
     * running servers.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }


    @Test
    public void followedFeedsNewestFirst() throws Exception {
        // Each test signs in with its own phone numbers, so the accounts and feeds one test
        // creates are not the ones another test follows.
        AppAFlow.loggedIn("13500002701", 90);
        FeedsFlow.follow("13500002701", "13500002702");
        FeedsFlow.post("13500002702", "first from a friend");
        FeedsFlow.post("13500002703", "from a stranger");
        String second = FeedsFlow.post("13500002702", "second from a friend");
        // The stored feed object is edited after posting and before the app launches, so the
        // timeline's first fetch already returns the mark on the second post's source feed.
        CircleFlow.store().find("feeds", "feedId", second).getAsJsonObject("sourceFeed").add("officialMark",
                Envelope.obj("iconUrl", "http://127.0.0.1/mark.png", "certificateText", "Official writer"));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        // The adapter fills asynchronously after the fetch, so nothing is read before it holds at
        // least one item.
        AppAFlow.await(() -> page.adapter.getItemCount() > 0);
        List<String> contents = new ArrayList<>();
        for (NewFeedBean feed : page.adapter.getDatas()) {
            contents.add(feed.sourceFeed.content);
        }
        // An exact two-item list proves both the order (second post first) and that the unfollowed
        // account's post was left out.
        assertEquals(List.of("second from a friend", "first from a friend"), contents);
        // The author is expected as "user2702", the name these tests use for that number's
        // account.
        List<String> shown = AppAFlow.visibleTexts(page.recyclerView);
        assertTrue(shown.toString(), shown.containsAll(List.of("user2702", "second from a friend")));
        // Feeds of a followed user offer no follow button.
        assertFalse(shown.toString(), shown.contains("关注"));
        // The author's official mark, tapped, tells what it certifies.
        View row = AppAFlow.findText(page.recyclerView, "second from a friend");
        // Climbs from the text view to the recycler view's direct child, the whole row, because
        // the mark view is looked up from the row and not from the text.
        while (row.getParent() != page.recyclerView) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.official_mark_view).performClick();
        // Robolectric records the latest popup window shown through the application, which is
        // where the tapped mark's explanation appears.
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        assertEquals(List.of("Official writer"), AppAFlow.visibleTexts(popup.getContentView()));
    }

    /** A finger pull at the top of the timeline asks the server again and shows a post made meanwhile. */
    @Test
    public void pullAtTheTopRefreshesTheTimeline() throws Exception {
        AppAFlow.loggedIn("13500002711", 90);
        FeedsFlow.follow("13500002711", "13500002712");
        FeedsFlow.post("13500002712", "before the pull");
        TimelineFragment page = FeedsFlow.timelinePage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        // The first post must be on screen before the second exists, so only a new request made by
        // the pull can bring the second one.
        CircleFlow.awaitText(page.recyclerView, "before the pull");
        FeedsFlow.post("13500002712", "after the pull");
        // The pull is made only after the second post is stored on the server.
        MiscFlow.pullDown(page.recyclerView);
        CircleFlow.awaitText(page.recyclerView, "after the pull");
    }

    /** A new-feed count pushed on the long connection lights the timeline tab's red point. */
    @Test
    public void pushedNewFeedCountLightsTheTab() {
        AppAFlow.loggedIn("13500002704", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        // The red point is looked up inside the timeline tab's own view, not anywhere in the
        // activity.
        View point = main.findViewById(R.id.hometab_dynamic).findViewById(R.id.redPointView_hometab);
        byte[] push = "{\"messageId\":\"n1\",\"data\":{\"type\":6,\"msg_unread_count\":3}}".getBytes(StandardCharsets.UTF_8);
        // The long connection, as a sign-in opens it.
        MqttDataManager.startHeartbeat();
        assertTrue("lit before the push", point.getVisibility() != View.VISIBLE);
        // A one-element array, because the lambda below may not change a plain local counter.
        int[] tries = {0};
        // Pushed again now and then until the app's client has subscribed.
        AppAFlow.await(() -> {
            // Publishes on the first check and then on every 25th, for example at counts 0, 25 and
            // 50, until the manager holds the count. A publish sent before the client subscribes
            // would not reach the app.
            if (tries[0]++ % 25 == 0) {
                LocalServers.mqtt().publish("sns_notification", push, 1);
            }
            // The pushed data's type 6 is read back under the same key, and 3 matches the unread
            // count in the payload.
            return MqttDataManager.getMessageOrDefault(6).msg_unread_count == 3;
        });
        // A further wait after the count has arrived. The visibility is read only after it
        // returns.
        AppAFlow.await(() -> true);
        assertEquals(View.VISIBLE, point.getVisibility());
    }

    /** A followed user's poll lists in the timeline with the votes another user cast. */
    @Test
    public void pollShowsOthersVotes() throws Exception {
        AppAFlow.loggedIn("13500002721", 90);
        FeedsFlow.follow("13500002721", "13500002722");
        // The end time is now plus 86 400 000 ms, that is 24 hours, so the poll is still open
        // while the test runs.
        String poll = "{\"activityName\":\"Tea or coffee\",\"mode\":1,\"endTime\":" + (System.currentTimeMillis() + 86400000L)
                + ",\"options\":[{\"optionId\":\"1\",\"name\":\"Tea\"},{\"optionId\":\"2\",\"name\":\"Coffee\"}]}";
        // The poll JSON is URL-encoded because it travels as one form field appended to the post.
        String feedId = FeedsFlow.post("13500002722", "pick one", "&stpl=16&vote=" + java.net.URLEncoder.encode(poll, "UTF-8"));
        // A third account votes for option id 2, "Coffee". The reader casts no vote.
        send("13500002723", "/330000/v8/feeds/vote", "feed_id=" + feedId + "&option_ids=2");
        TimelineFragment page = FeedsFlow.timelinePage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        AppAFlow.await(() -> page.adapter.getItemCount() > 0);
        hy.sohu.com.app.timeline.bean.VotePoll shown = page.adapter.getDatas().get(0).sourceFeed.vote;
        assertEquals(1, shown.getAttendUserNum());
        // Index 1 is the second option in the posted list, "Coffee", the one the other account
        // chose.
        assertEquals(1, shown.getOptions().get(1).getVotes());
        // The reader's own account never voted, so the flag read here stays false.
        assertFalse(shown.isVote());
    }

    /** An update card in the timeline shows its prompt; a tap on the prompt's area opens the About page. */
    @Test
    public void updateCardOpensAbout() throws Exception {
        AppAFlow.loggedIn("13500002791", 90);
        FeedsFlow.follow("13500002791", "13500002792");
        String feedId = FeedsFlow.post("13500002792", "a new version is out");
        // The stored feed is changed in place before launch, so the timeline receives it with this
        // template value.
        CircleFlow.store().find("feeds", "feedId", feedId).addProperty("tpl", 10);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        CircleFlow.awaitText(page.recyclerView, main.getString(R.string.label_see_update));
        // The prompt text's direct parent is taken as the tappable area.
        View area = (View) AppAFlow.findText(page.recyclerView, main.getString(R.string.label_see_update)).getParent();
        // The id proves it is the update area, and a positive height proves layout gave it room to
        // take the tap.
        assertTrue(area.getId() == R.id.rl_feed_item_update && area.getHeight() > 0);
        area.performClick();
        assertTrue(AppAFlow.follow(main) instanceof AboutActivity);
    }

    /** A recommended-circles card with twelve circles lists the first ten and a "more" entry. */
    @Test
    public void circlesCardListsTenAndMore() throws Exception {
        AppAFlow.loggedIn("13500002795", 90);
        FeedsFlow.follow("13500002795", "13500002796");
        JsonObject feed = CircleFlow.store().find("feeds", "feedId", FeedsFlow.post("13500002796", "circles for you"));
        JsonArray circles = new JsonArray();
        // Twelve circles, c1 to c12, two more than the card is expected to list.
        for (int i = 1; i <= 12; i++) {
            circles.add(Envelope.obj("circleId", "c" + i, "circleName", "Circle " + i));
        }
        feed.addProperty("tpl", 23);
        feed.add("rcmdCircleEntranceContainer", Envelope.obj("type", 1, "title", "Circles for you", "circles", circles));
        TimelineFragment page = FeedsFlow.timelinePage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        CircleFlow.awaitText(page.recyclerView, "Circles for you");
        ViewGroup card = (ViewGroup) AppAFlow.findText(page.recyclerView, "Circles for you").getParent();
        // Climbs from the title's parent until an ancestor contains the card's horizontal list,
        // because the title and the list are not siblings.
        while (FeedsFlow.find(card, FlingRecycleView.class) == null) {
            card = (ViewGroup) card.getParent();
        }
        List<CircleBean> shown = ((HyBaseNormalAdapter<CircleBean, ?>) FeedsFlow.find(card, FlingRecycleView.class).getAdapter()).getItems();
        // Eleven is ten circles plus one "more" entry; circles 11 and 12 are dropped.
        assertEquals(11, shown.size());
        // Index 9 is the tenth item, so the list keeps the circles in order up to "Circle 10".
        assertEquals("Circle 10", shown.get(9).getCircleName());
        assertTrue(shown.get(10).isMore());
    }

    /** A followed user's repost shows, under its text, the reposted feed's author and text. */
    @Test
    public void repostShowsTheRepostedFeed() throws Exception {
        AppAFlow.loggedIn("13500002731", 90);
        FeedsFlow.follow("13500002731", "13500002732");
        String feedId = FeedsFlow.post("13500002733", "the original words");
        // The link content is form-encoded: "content%3Dpassing%20it%20on" decodes to
        // "content=passing it on", and its text is what the test waits for.
        send("13500002732", "/330000/v6/feeds/repost", "repost_feed_id=" + feedId + "&type=1&link_content=content%3Dpassing%20it%20on");
        TimelineFragment page = FeedsFlow.timelinePage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        CircleFlow.awaitText(page.recyclerView, "passing it on");
        List<String> shown = AppAFlow.visibleTexts(page.recyclerView);
        // The followed reposter, the unfollowed original author and the original text must all be
        // on screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("user2732", "user2733", "the original words")));
    }

    /** A followed user's repost of a song shows, under its text, the song and its singer. */
    @Test
    public void repostOfASongShowsTheSong() throws Exception {
        AppAFlow.loggedIn("13500007621", 90);
        FeedsFlow.follow("13500007621", "13500007622");
        String feedId = FeedsFlow.post("13500007623", "on repeat");
        JsonObject song = CircleFlow.store().find("feeds", "feedId", feedId).getAsJsonObject("sourceFeed");
        // The edit is made on the source feed before the repost, which reposts this feed id.
        song.addProperty("stpl", 7);
        // The play URL points at the local server, so the track address stays on the test's own
        // host.
        song.add("h5Feed", Envelope.obj("url", "https://music.example/song/7623", "title", "Song 7623",
                "player", "Singer 7623", "playUrl", LocalServers.hy().url() + "/tracks/7623.mp3"));
        send("13500007622", "/330000/v6/feeds/repost", "repost_feed_id=" + feedId + "&type=1&link_content=content%3Dlisten");
        TimelineFragment page = FeedsFlow.timelinePage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        CircleFlow.awaitText(page.recyclerView, "listen");
        // Song title and singer are awaited separately, since each text view may be laid out at a
        // different time.
        CircleFlow.awaitText(page.recyclerView, "Song 7623");
        CircleFlow.awaitText(page.recyclerView, "Singer 7623");
    }

    /** A repost whose reposted feed its author deleted no longer shows that feed's text. */
    @Test
    public void repostOfADeletedFeed() throws Exception {
        AppAFlow.loggedIn("13500002741", 90);
        FeedsFlow.follow("13500002741", "13500002742");
        String feedId = FeedsFlow.post("13500002743", "soon taken back");
        send("13500002742", "/330000/v6/feeds/repost", "repost_feed_id=" + feedId + "&type=1&link_content=content%3Dlook%20at%20this");
        // The original is deleted after the repost exists, so the repost still lists but the feed
        // it points to is gone.
        send("13500002743", "/330000/v6/feeds/delete", "feed_id=" + feedId);
        TimelineFragment page = FeedsFlow.timelinePage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        CircleFlow.awaitText(page.recyclerView, "look at this");
        assertFalse(AppAFlow.visibleTexts(page.recyclerView).contains("soon taken back"));
    }

    /** A followed user's post that mentions the reader lists in the reader's timeline with the mention. */
    @Test
    public void mentionOfTheReader() throws Exception {
        AppAFlow.loggedIn("13500002751", 90);
        String me = CircleFlow.userId("13500002751");
        FeedsFlow.follow("13500002751", "13500002752");
        String at = "[{\"i\":6,\"o\":[{\"id\":\"" + me + "\",\"type\":1,\"username\":\"user2751\"}]}]";
        FeedsFlow.post("13500002752", "hello @user2751 ", "&at=" + java.net.URLEncoder.encode(at, "UTF-8"));
        TimelineFragment page = FeedsFlow.timelinePage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        AppAFlow.await(() -> page.adapter.getItemCount() > 0);
        // The first feed's first mention group names the reader's own user id.
        assertEquals(me, page.adapter.getDatas().get(0).sourceFeed.at.get(0).u.get(0).userId);
    }

    /** A comment another user leaves on the reader's repost counts on that repost in the reader's timeline. */
    @Test
    public void commentOnOwnRepostCounts() throws Exception {
        AppAFlow.loggedIn("13500002761", 90);
        // The reader follows nobody here; the only item expected first in the timeline is the
        // reader's own repost.
        String feedId = FeedsFlow.post("13500002762", "worth sharing");
        send("13500002761", "/330000/v6/feeds/repost", "repost_feed_id=" + feedId + "&type=1&link_content=content%3Dshared");
        // The reader's only feed is the repost just made, so its first item is taken as the
        // repost.
        String repostId = FeedsFlow.feedsOf("13500002761").get(0).get("feedId").getAsString();
        send("13500002763", "/330000/v8/comment/text", "feed_id=" + repostId + "&content=nice%20find");
        TimelineFragment page = FeedsFlow.timelinePage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        AppAFlow.await(() -> page.adapter.getItemCount() > 0);
        // One comment from another account on the repost gives a count of 1.
        assertEquals(1, unnamed.FeedBeanUtils.getCommentCount(page.adapter.getDatas().get(0)));
    }

    /** A repost of a repost of the reader's feed counts on that feed too. */
    @Test
    public void repostOfARepostCountsOnTheFeed() throws Exception {
        AppAFlow.loggedIn("13500002771", 90);
        String feedId = FeedsFlow.post("13500002771", "pass this round");
        send("13500002772", "/330000/v6/feeds/repost", "repost_feed_id=" + feedId + "&type=1&link_content=content%3Dround");
        String repostId = FeedsFlow.feedsOf("13500002772").get(0).get("feedId").getAsString();
        // The third account reposts the repost, not the original feed.
        send("13500002773", "/330000/v6/feeds/repost", "repost_feed_id=" + repostId + "&type=1&link_content=content%3Dand%20round");
        TimelineFragment page = FeedsFlow.timelinePage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        AppAFlow.await(() -> page.adapter.getItemCount() > 0);
        // The original feed counts both the direct repost and the repost of that repost, giving 2.
        assertEquals(2, unnamed.FeedBeanUtils.getRepostCount(page.adapter.getDatas().get(0)));
    }

    /**
     * A tap on the timeline's search input opens the user-or-circle search for the timeline tab, where a
     * search finds a user; a tap on the bar itself opens the QR scanner.
     */
    @Test
    public void searchBarOpensTheSearchPage() {
        // The account being searched for is set up before the reader signs in.
        CircleFlow.userId("13500002781");
        AppAFlow.loggedIn("13500002782", 90);
        // Camera permission is granted up front, so the later tap can start the QR scanner.
        AppAFlow.grant(android.Manifest.permission.CAMERA);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        // Run before each of the two taps in this test, this one and the one before the scanner
        // tap.
        MiscFlow.settleTaps();
        page.searchBar.inputView.performClick();
        // The tap only records the started intent, so the search page is then opened from that
        // intent by hand.
        Intent opened = AppAFlow.nextStarted(main);
        assertEquals(UserOrCircleSearchActivity.class.getName(), opened.getComponent().getClassName());
        UserOrCircleSearchActivity search = (UserOrCircleSearchActivity) AppAFlow.open(opened);
        // The search page was opened with the timeline as its source.
        assertEquals("timeline", search.source);
        HySearchBar bar = search.findViewById(R.id.search_bar);
        bar.setSearchText("user2781");
        bar.performSearch();
        // The results show inside the search page's fragment container, not in the search bar.
        CircleFlow.awaitText(search.findViewById(R.id.fragment_container), "user2781");

        MiscFlow.settleTaps();
        page.searchBar.performClick();
        assertEquals(ScanQrCodeActivity.class.getName(), AppAFlow.nextStarted(main).getComponent().getClassName());
    }

    /** Sends a form as the user of the phone number does from another device. */
    private static void send(String mobile, String path, String form) throws Exception {
        // The acting account is first made to exist on the local server, then the form is posted
        // in its name.
        CircleFlow.userId(mobile);
        CircleFlow.postAs(mobile, path, form);
    }
}
