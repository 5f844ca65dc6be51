/*
 * Seeds the local servers with users, follows, posts and recommendation cards, opens the app's
 * screens, presses their controls, then waits on either the screen or the server's store. The
 * servers start once for the whole class and are shared by every test, and `device` runs before
 * each one. Each test signs in with a number no other test uses. `listView`, `adapter` and `names`
 * unwrap the pull-to-refresh list and its header-wrapping adapter, and turn recommended users into
 * their names in list order.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.fragments.TimelineFragment;
import com.sohu.kan.controllers.guessyouknow.GuessYouKnowListActivity;
import com.sohu.kan.controllers.guessyouknow.GuessYouKnowListAdapter;
import com.sohu.kan.controllers.timeline.guess_you_lick.FeedGuessYouLikeItem;
import com.sohu.kan.controllers.timeline.interaction.RecommendedInteractionFeedItem;
import com.sohu.kan.controllers.timeline.push.TimelinePushUserListItem;
import com.sohu.kan.framework.MainTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import localserver.Envelope;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * "guess you know" lists the people who post but whom the user does not follow yet; following
 * one from the list takes him off it. Recommended feeds are those of people the user does not follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class RecommendationsTest {
    /**
     * Runs once before any test, so every test shares the same servers and store.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Before
    public void device() {
        // Runs before every test.
        FeedsServer.device();
    }

    @Test
    public void guessYouKnowListsStrangersAndFollowingTakesThemOff() {
        // Three people post and `me` follows only `friend`, so Ann and Bob are the two strangers
        // the list should show.
        JsonObject me = KanSession.signIn("13600000701");
        JsonObject friend = KanSession.other("13600000702");
        JsonObject ann = KanSession.other("13600000703");
        JsonObject bob = KanSession.other("13600000704");
        FeedsServer.follow(me, friend);
        FeedsServer.post(friend, "friend's day");
        FeedsServer.post(ann, "ann's day");
        FeedsServer.post(bob, "bob's day");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toGuessYouKnowListActivity(host, new HashMap<String, String>());
        // `follow` returns the activity that `host` started, which `toGuessYouKnowListActivity`
        // cast to the list screen.
        GuessYouKnowListActivity list = (GuessYouKnowListActivity) AppBFlow.follow(host);
        GuessYouKnowListAdapter adapter = adapter(list);
        // The list fills asynchronously, so the size is awaited rather than read at once.
        AppBFlow.await(() -> adapter.topFeedList.size() == 2);
        List<String> names = names(adapter.topFeedList);
        assertTrue(names.toString(), names.contains(ann.get("userName").getAsString()));
        assertTrue(names.toString(), names.contains(bob.get("userName").getAsString()));

        // Follow Ann with her row's button; the next list has Bob only.
        int annRow = names.indexOf(ann.get("userName").getAsString());
        ListView listView = listView(list);
        // Builds a fresh row for Ann's position with the real list as parent. Clicking its button
        // follows her just as the visible row would.
        View row = adapter.getView(annRow, null, listView);
        row.findViewById(R.id.tv_user_relation).performClick();
        // The follow is checked in the server's store, so the reopened list below is built from
        // updated data.
        AppBFlow.await(() -> FeedsServer.store().follows(me.get("userId").getAsString(), ann.get("userId").getAsString()));

        // A new list screen makes a new request. With Ann followed, only Bob remains a stranger.
        ActivityModel.toGuessYouKnowListActivity(host, new HashMap<String, String>());
        GuessYouKnowListAdapter again = adapter((GuessYouKnowListActivity) AppBFlow.follow(host));
        AppBFlow.await(() -> again.topFeedList.size() == 1);
        assertEquals(bob.get("userName").getAsString(), again.topFeedList.get(0).userName);
    }

    /**
     * The timeline's recommendation cards: "not interested" in a guess-you-like user takes that card away; the
     * interaction card's "like" brings its next user and its menu closes it; the push-user card's "next page" brings
     * the kept next page. The next start shows the post and the push-user card only.
     */
    @Test
    public void timelineRecommendationCardsAnswerTheirControls() {
        // `me` posts one item so the timeline has one ordinary row next to the three cards seeded
        // below.
        JsonObject me = KanSession.signIn("13600000721");
        JsonObject ann = KanSession.other("13600000722");
        JsonObject bob = KanSession.other("13600000723");
        FeedsServer.post(me, "my day");
        List<JsonObject> pushed = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // For i from 0 to 5 this signs in numbers 13600000730 to 13600000735, none of which
            // equals `me`'s, Ann's or Bob's.
            JsonObject user = KanSession.other("1360000073" + i);
            pushed.add(Envelope.obj("userId", user.get("userId"), "userName", user.get("userName")));
            // Each pushed user is also kept in the store's `pushUsers` under `me` as viewer, which
            // is where the card's next page is read from.
            FeedsServer.store().add("pushUsers", Envelope.obj("viewerId", me.get("userId"), "userId", user.get("userId"),
                    "userName", user.get("userName")));
        }
        // The push-user card shows the first three pushed users and names the `page=1` URL as its
        // next page.
        FeedsServer.card(me, 2, "tplShowList_2", pushed.subList(0, 3), "tplMoreUrl_2", "/330000/v6/recommends/push/users?page=1");
        // The interaction card lists Ann first and Bob second, so a "like" should move it from Ann
        // to Bob.
        FeedsServer.card(me, 11, "recoLikeUserList", List.of(Envelope.obj("userId", ann.get("userId"), "userName", "ann 722"),
                Envelope.obj("userId", bob.get("userId"), "userName", "bob 723")));
        FeedsServer.card(me, 6, "tplShowList_6", Envelope.obj("userId", ann.get("userId"), "userName", "ann 722"),
                "templateDesc", "you may like");

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment timeline = TimelineTest.timeline(main);
        // Four rows: `me`'s post plus the guess-you-like, interaction and push-user cards.
        AppBFlow.await(() -> TimelineTest.contents(timeline).size() == 4);
        View guess = TimelineTest.row(timeline, FeedGuessYouLikeItem.class);
        assertTrue(AppBFlow.visibleTexts(guess).contains("ann 722"));
        TimelineTest.dislike(timeline, guess.findViewById(R.id.guess_you_like_more_icon));
        // The guess-you-like card is gone once the count falls from 4 to 3.
        AppBFlow.await(() -> TimelineTest.contents(timeline).size() == 3);
        View interaction = TimelineTest.row(timeline, RecommendedInteractionFeedItem.class);
        assertTrue(AppBFlow.visibleTexts(interaction).contains("ann 722"));
        interaction.findViewById(R.id.ll_like).performClick();
        // The same row view is reused, so its visible texts change from Ann to Bob in place.
        AppBFlow.await(() -> AppBFlow.visibleTexts(interaction).contains("bob 723"));
        TimelineTest.dislike(timeline, interaction.findViewById(R.id.iv_delete));
        // Closing the interaction card leaves 2 rows: the post and the push-user card.
        AppBFlow.await(() -> TimelineTest.contents(timeline).size() == 2);

        View pushCard = TimelineTest.row(timeline, TimelinePushUserListItem.class);
        // The row's tag holds the `Feed` it shows. The next-page click fills that object's
        // `tplMoreList_2`, which is what the await reads.
        Feed push = (Feed) pushCard.getTag(R.id.tag_timeline_item);
        pushCard.findViewById(R.id.tv_next_page).performClick();
        // The next page holds pushed users 3, 4 and 5, in the order they were stored.
        AppBFlow.await(() -> push.tplMoreList_2.size() == 3);
        List<String> nextPage = new ArrayList<>();
        pushed.subList(3, 6).forEach(u -> nextPage.add(u.get("userName").getAsString()));
        assertEquals(nextPage, names(push.tplMoreList_2));

        // A second `MainTabActivity` loads the timeline again. Only the post and the push-user
        // card come back, because the two dismissed cards stay dismissed.
        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment reopened = TimelineTest.timeline(again);
        AppBFlow.await(() -> TimelineTest.contents(reopened).size() == 2 && TimelineTest.contents(reopened).contains("my day"));
    }

    /** A user followed from the push-user card is kept; the card a pull to refresh brings offers him no more. */
    @Test
    public void userFollowedFromThePushCardIsNotOfferedAgain() {
        JsonObject me = KanSession.signIn("13600000741");
        List<JsonObject> pushed = new ArrayList<>();
        // i from 2 to 4 gives three other users, 13600000742 to 13600000744, all on one card.
        for (int i = 2; i <= 4; i++) {
            JsonObject user = KanSession.other("1360000074" + i);
            pushed.add(Envelope.obj("userId", user.get("userId"), "userName", user.get("userName")));
        }
        FeedsServer.card(me, 2, "tplShowList_2", pushed);

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment timeline = TimelineTest.timeline(main);
        View card = TimelineTest.row(timeline, TimelinePushUserListItem.class);
        Feed shown = (Feed) card.getTag(R.id.tag_timeline_item);
        // Presses the relation button inside the card's first user item, which is `pushed.get(0)`.
        card.findViewById(R.id.push_user_item_one).findViewById(R.id.layout_relation_btn).performClick();
        String followed = pushed.get(0).get("userId").getAsString();
        AppBFlow.await(() -> FeedsServer.store().follows(me.get("userId").getAsString(), followed));

        // A pull down released past its mark calls the list's refresh listener; the page it brings makes a new card.
        PullToRefreshListView pull = timeline.getView().findViewById(R.id.timeline_pulltorefreshview);
        // `getField` reads the private listener named `mOnRefreshListener2`, so renaming that
        // field breaks this step.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2>getField(pull, "mOnRefreshListener2").onPullDownToRefresh();
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the latest `Feed` back to the code after the wait.
        Feed[] refreshed = new Feed[1];
        // The test compares by identity: it waits until the row's tag is a different `Feed` object
        // from the one shown before the refresh, that is, a new card.
        AppBFlow.await(() -> (refreshed[0] = (Feed) TimelineTest.row(timeline, TimelinePushUserListItem.class)
                .getTag(R.id.tag_timeline_item)) != shown);
        // Of the three pushed users, the followed first one is dropped, leaving the second and
        // third in order.
        assertEquals(List.of(pushed.get(1).get("userName").getAsString(), pushed.get(2).get("userName").getAsString()),
                names(refreshed[0].tplShowList_2));
    }

    /** Once every user of the push-user card is followed, the page a pull to refresh brings has no users card. */
    @Test
    public void pushCardWithEveryoneFollowedDoesNotComeBack() {
        JsonObject me = KanSession.signIn("13600000751");
        JsonObject ann = KanSession.other("13600000752");
        // The card offers Ann alone, so following her leaves it with nobody.
        FeedsServer.card(me, 2, "tplShowList_2", List.of(Envelope.obj("userId", ann.get("userId"), "userName", ann.get("userName"))));

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment timeline = TimelineTest.timeline(main);
        View card = TimelineTest.row(timeline, TimelinePushUserListItem.class);
        card.findViewById(R.id.push_user_item_one).findViewById(R.id.layout_relation_btn).performClick();
        AppBFlow.await(() -> FeedsServer.store().follows(me.get("userId").getAsString(), ann.get("userId").getAsString()));

        // `me`'s own post gives the refreshed timeline exactly one expected row. An equal list of
        // just "my day" proves no users card came back.
        FeedsServer.post(me, "my day");
        PullToRefreshListView pull = timeline.getView().findViewById(R.id.timeline_pulltorefreshview);
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2>getField(pull, "mOnRefreshListener2").onPullDownToRefresh();
        AppBFlow.await(() -> TimelineTest.contents(timeline).equals(List.of("my day")));
    }

    @Test
    public void withoutItsArgumentsTheListClosesItself() {
        KanSession.signIn("13600000705");
        Intent intent = new Intent(AppBFlow.app(), GuessYouKnowListActivity.class);
        // The extras are present but empty, so the screen gets none of the arguments it needs.
        intent.putExtras(new Bundle());
        GuessYouKnowListActivity list = Robolectric.buildActivity(GuessYouKnowListActivity.class, intent).setup().get();
        // `setup` has already run `onCreate`, so the screen has finished itself by the time
        // `setup` returns.
        assertTrue(list.isFinishing());
    }

    private static ListView listView(GuessYouKnowListActivity list) {
        // The list itself is the refreshable view inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) list.findViewById(R.id.top_feed_list)).getRefreshableView();
    }

    private static GuessYouKnowListAdapter adapter(GuessYouKnowListActivity list) {
        // The `ListView` has header views, so its adapter is a `HeaderViewListAdapter` and the
        // screen's own adapter is the one it wraps.
        return (GuessYouKnowListAdapter) ((HeaderViewListAdapter) listView(list).getAdapter()).getWrappedAdapter();
    }

    private static List<String> names(List<RecommendUser> users) {
        List<String> out = new ArrayList<>();
        for (RecommendUser u : users) {
            out.add(u.userName);
        }
        return out;
    }

    @Test
    public void recommendedFeedsComeFromPeopleNotFollowed() {
        // Posts are made in this order, so Ann's river is the newest post and her garden comes
        // before it.
        JsonObject me = KanSession.signIn("13600000711");
        JsonObject friend = KanSession.other("13600000712");
        JsonObject ann = KanSession.other("13600000713");
        FeedsServer.follow(me, friend);
        FeedsServer.post(ann, "ann's garden");
        FeedsServer.post(friend, "friend's lunch");
        FeedsServer.post(me, "my own day");
        FeedsServer.post(ann, "ann's river");

        // `reco_index` is passed as a string while `template_id` is an int.
        Intent intent = new Intent(AppBFlow.app(), com.sohu.kan.controllers.timeline.slide.RecommendNewFeedActivity.class)
                .putExtra("template_id", 1).putExtra("reco_index", "0").putExtra("title", "For you");
        android.support.v4.app.FragmentActivity screen = (android.support.v4.app.FragmentActivity) AppBFlow.open(intent);
        List<String> shown = new ArrayList<>();
        // Each pass rebuilds `shown` from scratch, walking every fragment. A fragment's view, its
        // list or the list's adapter may not exist yet, so each one is checked before use.
        AppBFlow.await(() -> {
            shown.clear();
            for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.sohu.kan.controllers.timeline.slide.RecommendNewFeedFragment && f.getView() != null) {
                    ListView list = AppBFlow.find(f.getView(), ListView.class);
                    android.widget.ListAdapter a = list == null ? null : list.getAdapter();
                    if (a instanceof HeaderViewListAdapter) {
                        a = ((HeaderViewListAdapter) a).getWrappedAdapter();
                    }
                    if (a instanceof com.sohu.kan.controllers.squarelogin.SquareLoginFeedListAdapter) {
                        for (com.sohu.kan.bussinessmodels.common.beans.modle.Feed feed
                                : ((com.sohu.kan.controllers.squarelogin.SquareLoginFeedListAdapter) a).getFeedList()) {
                            shown.add(feed.content);
                        }
                    }
                }
            }
            // Waiting for the newest of Ann's posts means the list has been filled from the server
            // at least once.
            return shown.contains("ann's river");
        });
        // Newest first; the followed friend's and the user's own posts are not recommended.
        assertEquals("[ann's river, ann's garden]", shown.subList(0, 2).toString());
        // The `subList(0, 2)` above would fail if fewer than two recommendations were shown.
        assertTrue(shown.toString(), !shown.contains("friend's lunch") && !shown.contains("my own day"));
    }

    /**
     * An empty timeline's "to care" link opens the hot users: people the user does not follow, the
     * most followed first.
     */
    @Test
    public void emptyTimelineLinkListsHotUsers() {
        JsonObject me = KanSession.signIn("13500007150");
        JsonObject ann = KanSession.other("13500007151");
        JsonObject bob = KanSession.other("13500007152");
        JsonObject cid = KanSession.other("13500007153");
        // Ann gets two followers (Bob and Cid) and Bob gets one (Cid). Ann should therefore rank
        // above Bob, and Cid, whom `me` follows, should not appear.
        FeedsServer.follow(bob, ann);
        FeedsServer.follow(cid, ann);
        FeedsServer.follow(cid, bob);
        FeedsServer.follow(me, cid);

        com.sohu.kan.framework.MainTabActivity main = Robolectric.buildActivity(com.sohu.kan.framework.MainTabActivity.class,
                new Intent(AppBFlow.app(), com.sohu.kan.framework.MainTabActivity.class)).setup().get();
        // Cid, the only user `me` follows, posts nothing, so the timeline has no posts and its
        // empty-state link is on screen.
        TimelineTest.timeline(main).getView().findViewById(R.id.timeline_empty_to_care_text).performClick();
        Activity page = AppBFlow.followTo(main, com.sohu.kan.controllers.activity.PushHotUsersListAcivity.class);
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.fans_rel_list)).getRefreshableView();
        // The test waits for Bob, the lower-ranked user, before comparing positions. An absent
        // name would give index -1 and fail the order check.
        AppBFlow.await(() -> AppBFlow.rowTexts(list).contains(bob.get("userName").getAsString()));
        List<String> rows = AppBFlow.rowTexts(list);
        assertTrue(rows.toString(), rows.indexOf(ann.get("userName").getAsString()) < rows.indexOf(bob.get("userName").getAsString()));
        assertTrue(rows.toString(), !rows.contains(cid.get("userName").getAsString()));
        // A loaded list leaves the network error layout hidden.
        assertEquals(View.GONE, page.findViewById(R.id.layout_net_error).getVisibility());
    }

    /**
     * A recommendation link (sns://recommandUserList/open/) lists the users kept for its category,
     * after a retry when it opened without network; a row's button follows its user.
     */
    @Test
    public void categoryLinkListsItsUsers() {
        JsonObject me = KanSession.signIn("13500007140");
        JsonObject hal = KanSession.other("13500007141");
        hal.addProperty("userName", "Hal Runner");
        // The category id is stored as the string "7", and the link below carries the number 7 in
        // its JSON.
        FeedsServer.store().add("category_users", localserver.Envelope.obj("categoryId", "7", "userId", hal.get("userId")));
        SnsApplication.setIsAppShow(true);
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "sns://recommandUserList/open/{\"categoryId\":7,\"name\":\"Runners\"}"))
                .setClass(AppBFlow.app(), com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser.class);
        // Only `create` runs, which is enough for the browser to start the list screen that
        // `followTo` picks up.
        Activity browser = Robolectric.buildActivity(com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser.class, link).create().get();
        // The network is off before the list screen loads, so its first request fails and the
        // error layout appears.
        AppBFlow.offline();
        Activity page = AppBFlow.followTo(browser, com.sohu.kan.controllers.activity.RecommendUserListActivity.class);
        AppBFlow.await(() -> page.findViewById(R.id.layout_net_error).getVisibility() == View.VISIBLE);
        AppBFlow.onWifi();
        // The retry button loads again, now over Wi-Fi.
        page.findViewById(R.id.layout_net_error_button).performClick();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.fans_rel_list)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(list).contains("Hal Runner"));
        assertEquals(View.GONE, page.findViewById(R.id.layout_net_error).getVisibility());

        // Header views come first in the adapter, so position `getHeaderViewsCount()` is the first
        // user row, Hal's.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.tv_user_relation).performClick();
        // The follow is first confirmed in the server's store. The next wait checks that the app
        // shows the server's answer in the same row's button.
        AppBFlow.await(() -> FeedsServer.store().follows(me.get("userId").getAsString(), hal.get("userId").getAsString()));
        // The app takes the answer: the row's button says so.
        AppBFlow.await(() -> page.getString(R.string.cared_sns).contentEquals(((android.widget.TextView) row.findViewById(R.id.tv_user_relation)).getText()));
    }
}
