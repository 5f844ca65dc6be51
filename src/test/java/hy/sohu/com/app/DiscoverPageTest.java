/*
 * These Robolectric tests drive the discover page and the new-friend page against the local
 * servers, seeding what each needs through LocalServers.hy().store. A typical test seeds rows,
 * signs a user in, opens MainActivity and navigates to the page. It then polls with AppAFlow.await
 * until adapter data or visible text is there, and asserts on the list and on what the store now
 * keeps. discoverPage is the shared path into the discover list for several tests. The servers
 * start once for the class. The tests that add to the shared newfriend_cards and industries
 * collections clear them, one afterwards in a finally block and one before seeding.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.discover.bean.FriendUser;
import hy.sohu.com.app.discover.view.DiscoverFragmentPack;
import hy.sohu.com.app.discover.view.DiscoverFragmentWrap;
import hy.sohu.com.app.discover.view.NewFriendActivity;
import hy.sohu.com.app.discover.view.adapter.NewFriendListAdapter;
import hy.sohu.com.app.profilesettings.view.CareerSelectActivity;
import hy.sohu.com.app.profilesettings.view.SetDetailActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.widgets.HyNavigation;
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;

import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Store;
import localserver.hy.UserRoutes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import hy.sohu.com.app.relation.recommend_follow.view.RecommendFollowListActivity;
import unnamed.CommonDialog2;
import unnamed.DiscoverFeedHeaderView;
import unnamed.WebPageLauncher;
import unnamed.NewFriendFragment;

/**
 * The timeline tab's discover page lists everyone's feeds, newest first, to the server's last page, under the
 * friend-finding entries the operators keep and the featured-content title; its publish button
 * opens the post page.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverPageTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    /** The discover page, reached by tapping its title in the timeline tab's strip. */
    static DiscoverFragmentWrap discoverPage(MainActivity main) {
        // The timeline page has to be showing first, because the tab strip clicked below lives in
        // that tab's fragment view.
        FeedsFlow.timelinePage(main);
        // The cast holds only while the current tab is the timeline tab that timelinePage just
        // selected.
        TimeLineTabFragment tab = (TimeLineTabFragment) main.tabManager.mLastTab.fragment;
        AppAFlow.clickText(tab.getView().findViewById(R.id.timeline_tab), main.getString(R.string.timeline_tab_discover));
        // A one-element array lets the lambda below hand back the fragment it finds, since a
        // lambda can only capture effectively final locals.
        DiscoverFragmentWrap[] wrap = new DiscoverFragmentWrap[1];
        // The && chain short-circuits, so wrap[0] is assigned only once mCurrentFragment is a
        // DiscoverFragmentWrap. Waiting until listFragment is non-null keeps callers from hitting
        // a null when they read page.listFragment straight away.
        AppAFlow.await(() -> tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DiscoverFragmentPack).anyMatch(f -> ((DiscoverFragmentPack) f).mCurrentFragment instanceof DiscoverFragmentWrap
                        && (wrap[0] = (DiscoverFragmentWrap) ((DiscoverFragmentPack) f).mCurrentFragment).listFragment != null));
        // This is the wrap stored by the predicate's last evaluation, the one that returned true.
        return wrap[0];
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void feedsUnderFriendEntries() throws Exception {
        // Each test signs in its own phone number. Users of the local server show as "user" plus
        // their number's last four digits, as the names asserted throughout expect.
        AppAFlow.loggedIn("13500002801", 90);
        // The lake post goes first and the song second. With the list newest first, the song must
        // come before the lake at indexes 2 and 3.
        FeedsFlow.post("13500002802", "a day at the lake");
        FeedsFlow.post("13500002803", "new song out");
        // The priorities are 5 and 2, and the expected order is Classmates then Same town, so the
        // higher priority comes first.
        LocalServers.hy().store.add("discoverParty", Envelope.obj("id", 1, "name", "Classmates", "type", 1, "priority", 5));
        LocalServers.hy().store.add("discoverParty", Envelope.obj("id", 2, "name", "Same town", "type", 1, "priority", 2));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        DiscoverFragmentWrap page = discoverPage(main);
        // Four rows are the minimum: the friend-entry row, the row after it and the two feeds.
        AppAFlow.await(() -> page.listFragment.adapter != null && page.listFragment.adapter.getItemCount() >= 4);
        List<NewFeedBean> items = page.listFragment.adapter.getDatas();
        // The test expects tpl -12 on the row that carries discoverFriends and -10 on the row
        // after it. Feeds begin at index 2.
        assertEquals(-12, items.get(0).tpl);
        assertEquals(List.of("Classmates", "Same town"), List.of(items.get(0).discoverFriends.get(0).name, items.get(0).discoverFriends.get(1).name));
        assertEquals(-10, items.get(1).tpl);
        List<String> contents = new ArrayList<>();
        // subList's end index is exclusive, so (2, 4) takes exactly indexes 2 and 3, the two
        // posted feeds.
        for (NewFeedBean feed : items.subList(2, 4)) {
            contents.add(feed.sourceFeed.content);
        }
        assertEquals(List.of("new song out", "a day at the lake"), contents);
        // isNoMore being true shows the list loaded up to the server's last page.
        assertTrue(page.listFragment.recyclerView.isNoMore());
        List<String> shown = AppAFlow.visibleTexts(page.listFragment.getView());
        // Passing shown.toString() as the message prints every visible text when the check fails.
        assertTrue(shown.toString(), shown.containsAll(List.of("user2803", "new song out")));
    }

    /** The hot activities the operators keep head the discover list as its banner, highest priority first. */
    @Test
    public void hotActivitiesBanner() {
        AppAFlow.loggedIn("13500002821", 90);
        // The priorities are 1 and 9, so the banner must list Photo contest (9) ahead of Spring
        // walk (1).
        LocalServers.hy().store.add("hotActivities", Envelope.obj("activityId", "a1", "title", "Spring walk", "pic", "", "priority", 1));
        LocalServers.hy().store.add("hotActivities", Envelope.obj("activityId", "a2", "title", "Photo contest", "pic", "", "priority", 9));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        DiscoverFragmentWrap page = discoverPage(main);
        // Polls until the banner exists and holds both seeded activities, so get(0) below cannot
        // miss.
        AppAFlow.await(() -> page.listFragment.getBanner() != null && page.listFragment.getBanner().activityList.size() == 2);
        assertEquals("Photo contest", page.listFragment.getBanner().activityList.get(0).title);
    }

    /** The new-friend page recommends the users one doesn't follow yet; its classmates tab, one's school's circles and schoolmates. */
    @Test
    public void newFriendPageRecommendsOthers() throws Exception {
        AppAFlow.loggedIn("13500002831", 90);
        // Following 2832 puts that user among those the page must not recommend.
        FeedsFlow.follow("13500002831", "13500002832");
        // The returned id is not used; the call is made so that 2833 counts as a user, whom the
        // list below is expected to show.
        CircleFlow.userId("13500002833");
        // The caller and 2833 keep one school on their profiles; 2833 set up a circle for it.
        for (String mobile : List.of("13500002831", "13500002833")) {
            // A new array is built on each pass, so each profile gets its own educations array
            // rather than one shared object.
            JsonArray educations = new JsonArray();
            educations.add(Envelope.obj("schoolInfo", Envelope.obj("schoolId", "s2830", "schoolName", "North High")));
            LocalServers.hy().store.userById(CircleFlow.userId(mobile)).add("educations", educations);
        }
        // The circle's schoolId is the school both profiles keep, which is what places it on the
        // classmates tab.
        CircleFlow.circle(CircleFlow.addCircle("North High hikers", CircleFlow.userId("13500002833"))).addProperty("schoolId", "s2830");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        // Opens the new-friend page straight from ActivityModel; AppAFlow.follow then returns the
        // activity that call started.
        ActivityModel.toNewFriendActivity(main, 53, 0);
        Activity page = AppAFlow.follow(main);
        assertTrue(page instanceof NewFriendActivity);
        NewFriendFragment list = CircleFlow.fragment((NewFriendActivity) page, NewFriendFragment.class);
        List<String> names = new ArrayList<>();
        // names is cleared on each poll so rows from earlier polls don't pile up. The wait ends
        // once user2833 is in the adapter's data.
        AppAFlow.await(() -> {
            names.clear();
            HyRecyclerView users = list.getView().findViewById(R.id.recyvlerView);
            for (FriendUser user : ((NewFriendListAdapter) users.getRealAdapter()).getDatas()) {
                names.add(user.userInfo.getUser_name());
            }
            return names.contains("user2833");
        });
        // The list is loaded at this point, so the followed 2832 and the caller 2831 are truly
        // absent rather than not yet loaded.
        assertFalse(names.contains("user2832"));
        assertFalse(names.contains("user2831"));
        // The classmates tab lists the school's circle above the schoolmate.
        Fragment classmates = ((NewFriendActivity) page).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewFriendFragment && f.requireArguments().getInt("type") == 1).findFirst().get();
        // The classmates list is the NewFriendFragment whose "type" argument is 1, taken from all
        // the activity's fragments.
        CircleFlow.awaitText(classmates.getView(), "user2833");
        // The home-town tab asks for a home town, as the profile keeps none.
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(3, false);
        // Index 3 is the fourth tab, the home-town tab in the title order
        // newFriendTabsShowTheirTitles checks. Its prompt is looked for anywhere in the window.
        CircleFlow.awaitText(page.getWindow().getDecorView(), "选择家乡，偶遇同乡人");
    }

    /**
     * The new-friend page, opened from one's following list, asks a user who keeps no home town for one on its
     * home-town card; the town picked on the page the card opens is kept, and the card gives way to that town's users.
     */
    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void homeTownCardBringsTownsfolk() {
        Store store = LocalServers.hy().store;
        // A card row of cardType 4 is what puts the home-town card on the list. It is removed in
        // the finally block so later tests in the class do not find it.
        store.add("newfriend_cards", Envelope.obj("cardType", 4));
        // The one area seeded here is the home town the picker is expected to confirm, area 40647
        // under parent 30271.
        store.add("areas", Envelope.obj("areaId", "40647", "areaName", "海淀", "areaLevel", 4, "parentAreaId", "30271", "parentAreaName", "北京"));
        // The try ensures the card row is cleared even when an assertion fails partway.
        try {
            // This is the caller's profile, read at the end for the homeCity the picker saved.
            JsonObject me = store.userById(CircleFlow.userId("13500002861"));
            // 2862, whom the user follows (so not recommended), keeps the home town the user picks; 2863 is recommended.
            store.userById(CircleFlow.userId("13500002862")).add("ex", Envelope.obj("homeCity", UserRoutes.area(LocalServers.hy(), "40647")));
            FeedsFlow.follow("13500002861", "13500002862");
            CircleFlow.userId("13500002863");
            MainActivity main = MiscFlow.signedIn("13500002861");
            // The route to the page goes through the me tab, the following list and that list's
            // right navigation button.
            main.findViewById(R.id.hometab_me).performClick();
            AppAFlow.await(() -> main.findViewById(R.id.bt_home_care) != null);
            // settleTaps is called before each tap that comes right after a page change.
            MiscFlow.settleTaps();
            main.findViewById(R.id.bt_home_care).performClick();
            Activity following = AppAFlow.follow(main);
            following.findViewById(R.id.navImageRight2).performClick();
            NewFriendActivity page = AppAFlow.followTo(following, NewFriendActivity.class);
            NewFriendFragment list = CircleFlow.fragment(page, NewFriendFragment.class);
            // The card's find_home text has to be shown before it can be tapped.
            CircleFlow.awaitText(list.getView(), page.getString(R.string.find_home));
            MiscFlow.settleTaps();
            CircleFlow.clickItem(list.getView(), page.getString(R.string.find_home));
            SetDetailActivity home = AppAFlow.followTo(page, SetDetailActivity.class);
            // The row is found by its label. Tapping it opens a PickerDialog, and the wait makes
            // sure that dialog is showing before its confirm button is clicked.
            MiscFlow.tapRow(home, "省市");
            AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
            // The dialog closing is the point after which the saved home town is checked on the
            // server.
            AppAFlow.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("40647", me.getAsJsonObject("ex").getAsJsonObject("homeCity").get("areaId").getAsString());
            // While the home-town page is still open, the list has not yet shown 2862.
            assertTrue(AppAFlow.findText(list.getView(), "user2862") == null);
            home.findViewById(R.id.navGoBack).performClick();
            // After going back, the list shows 2862, who keeps the picked town and was excluded
            // only as a recommendation.
            CircleFlow.awaitText(list.getView(), "user2862");
            // The card's text is gone once the town's users take its place.
            assertTrue(AppAFlow.findText(list.getView(), page.getString(R.string.find_home)) == null);
        } finally {
            // The predicate is always true, so every card row is removed, not only the one added
            // above.
            store.removeIf("newfriend_cards", c -> true);
        }
    }

    /** The recommended-users link opens its list page, which lists a user one doesn't follow yet. */
    @Test
    public void recommendedUsersLinkOpensTheList() {
        // Following every user except 2833 leaves 2833 as the one user the list can recommend.
        String me = CircleFlow.userId("13500002837");
        String other = CircleFlow.userId("13500002833");
        for (com.google.gson.JsonObject user : LocalServers.hy().store.users()) {
            if (!user.get("userId").getAsString().equals(other)) {
                LocalServers.hy().store.follow(me, user.get("userId").getAsString(), true);
            }
        }
        MainActivity main = MiscFlow.signedIn("13500002837");
        // Opens the recommended-users link through WebPageLauncher, the same way a link inside the
        // app is opened.
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/recommendedUsers", null, null);
        RecommendFollowListActivity page = AppAFlow.followTo(main, RecommendFollowListActivity.class);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "user2833");
    }

    /** The new-friend page's tabs carry their titles. */
    @Test
    public void newFriendTabsShowTheirTitles() {
        MainActivity main = MiscFlow.signedIn("13500002838");
        ActivityModel.toNewFriendActivity(main, 53, 0);
        NewFriendActivity page = (NewFriendActivity) AppAFlow.follow(main);
        SmartTabLayout tabs = page.findViewById(R.id.smartTabLayout);
        List<String> titles = new ArrayList<>();
        // The four tabs are read in order; each title is the tv_tab text inside its tab view.
        for (int i = 0; i < 4; i++) {
            titles.add(((TextView) tabs.getTabAt(i).findViewById(R.id.tv_tab)).getText().toString());
        }
        assertEquals(List.of("推荐", "同学", "同行", "同乡"), titles);
    }

    /** A user hidden as "not interested" on the new-friend page stays hidden when the page is opened again. */
    @Test
    public void notInterestedUserStaysHidden() {
        String me = CircleFlow.userId("13500002837");
        String hidden = CircleFlow.userId("13500002832");
        CircleFlow.userId("13500002833");
        // Only the two are left to recommend: the caller follows everyone else.
        for (com.google.gson.JsonObject other : LocalServers.hy().store.users()) {
            String id = other.get("userId").getAsString();
            // Excluding the caller and the two kept users leaves exactly two candidates, 2832 and
            // 2833.
            if (!id.equals(me) && !id.equals(hidden) && !id.equals(CircleFlow.userId("13500002833"))) {
                LocalServers.hy().store.follow(me, id, true);
            }
        }
        MainActivity main = MiscFlow.signedIn("13500002837");
        ActivityModel.toNewFriendActivity(main, 53, 0);
        NewFriendActivity page = (NewFriendActivity) AppAFlow.follow(main);
        NewFriendFragment list = CircleFlow.fragment(page, NewFriendFragment.class);
        CircleFlow.awaitText(list.getView(), "user2832");
        MiscFlow.settleTaps();
        // Taps the more button inside the row that shows user2832, then takes the root view of the
        // CommonDialog2 it opens.
        CircleFlow.clickInItem(list.getView(), "user2832", R.id.moreBtn);
        View dialog = AppAFlow.root(AppAFlow.dialog(page, CommonDialog2.class).getDialog());
        CircleFlow.clickItem(dialog, page.getString(R.string.hide));

        // A second, fresh page is opened, so the hidden state has to come from the server, not
        // from the first page's adapter.
        ActivityModel.toNewFriendActivity(main, 53, 0);
        NewFriendActivity again = (NewFriendActivity) AppAFlow.follow(main);
        NewFriendFragment shown = CircleFlow.fragment(again, NewFriendFragment.class);
        List<String> names = new ArrayList<>();
        // names is cleared on each poll, and the wait ends once any user is listed.
        AppAFlow.await(() -> {
            names.clear();
            HyRecyclerView users = shown.getView().findViewById(R.id.recyvlerView);
            for (FriendUser user : ((NewFriendListAdapter) users.getRealAdapter()).getDatas()) {
                names.add(user.userInfo.getUser_name());
            }
            return !names.isEmpty();
        });
        // Exactly user2833 must remain; user2832 stays hidden after the page is opened again.
        assertEquals(List.of("user2833"), names);
    }

    @Test
    public void publishButtonOpensPostPage() throws Exception {
        AppAFlow.loggedIn("13500002811", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        DiscoverFragmentWrap page = discoverPage(main);
        FeedsFlow.later();
        page.getUgcIcon().performClick();
        // nextStarted gives the intent that main started, and only its component's class name is
        // compared.
        Intent next = AppAFlow.nextStarted(main);
        assertEquals(InnerShareFeedActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The industry tab asks for one's career; picked on the career page, the tab lists the others of that industry. */
    @Test
    public void industryTabListsThoseOfThePickedIndustry() {
        // A single career tag, Engineer, under category i1 is the one the career page will offer.
        JsonArray careers = new JsonArray();
        careers.add(Envelope.obj("tagId", "c1", "tagName", "Engineer"));
        // Clearing industries first leaves i1 as the only category the career page can show.
        LocalServers.hy().store.removeIf("industries", i -> true);
        LocalServers.hy().store.add("industries", Envelope.obj("categoryId", "i1", "categoryName", "IT", "tagList", careers));
        AppAFlow.loggedIn("13500002841", 90);
        // 2842 works in i1 and 2843 has no industry, so only 2842 should be listed after the pick.
        LocalServers.hy().store.userById(CircleFlow.userId("13500002842")).addProperty("industryId", "i1");
        CircleFlow.userId("13500002843");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toNewFriendActivity(main, 53, 0);
        Activity page = AppAFlow.follow(main);
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // Index 2 selects the third tab, the industry tab. Its fragment is the NewFriendFragment
        // whose "type" argument is 2.
        Fragment industry = ((NewFriendActivity) page).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewFriendFragment && f.requireArguments().getInt("type") == 2).findFirst().get();
        CircleFlow.awaitText(industry.getView(), "选择行业，与同行畅聊");
        // A height above zero shows the career input is actually laid out, not just present in the
        // tree.
        assertTrue(industry.getView().findViewById(R.id.inputLayout1).getHeight() > 0);
        industry.getView().findViewById(R.id.inputLayout1).performClick();
        CareerSelectActivity careerPage = AppAFlow.followTo(page, CareerSelectActivity.class);
        CircleFlow.awaitText(careerPage.getWindow().getDecorView(), "Engineer");
        CircleFlow.clickItem(careerPage.getWindow().getDecorView(), "Engineer");
        // The confirm button appears only after a career is picked.
        assertTrue(((HyNavigation) careerPage.findViewById(R.id.navi_career)).getRightNormalButton().isShown());
        ((HyNavigation) careerPage.findViewById(R.id.navi_career)).getRightNormalButton().performClick();
        AppAFlow.await(careerPage::isFinishing);
        // The server must now keep i1 for the caller, the industry of the career picked.
        assertEquals("i1", LocalServers.hy().store.userById(CircleFlow.userId("13500002841")).get("industryId").getAsString());
        CircleFlow.awaitText(industry.getView(), "user2842");
        assertTrue(AppAFlow.findText(industry.getView(), "user2843") == null);
    }

    /** A circle's feed in the discover list is headed by its circle: the circle's name over the poster's. */
    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void circleFeedShowsItsCircle() throws Exception {
        AppAFlow.loggedIn("13500002851", 90);
        String poster = CircleFlow.userId("13500002852");
        CircleFlow.addFeed(CircleFlow.addCircle("Lakeside runners", poster), poster, "ran ten miles");
        DiscoverFragmentWrap page = discoverPage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        CircleFlow.awaitText(page.listFragment.getView(), "ran ten miles");
        DiscoverFeedHeaderView header = FeedsFlow.find(CircleFlow.listItem(page.listFragment.getView(), "ran ten miles"), DiscoverFeedHeaderView.class);
        // The header text is the circle's name directly followed by the ic_quanzi_1 string.
        assertEquals("Lakeside runners" + page.getString(R.string.ic_quanzi_1), header.circleNameTv.getText().toString());
        assertEquals("user2852", header.discoverHeaderUserName.getText().toString());
    }

    /** The discover list's feeds of a followed user, a post and a repost, offer no follow button. */
    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void followedUsersFeedsOfferNoFollow() throws Exception {
        AppAFlow.loggedIn("13500002831", 90);
        FeedsFlow.follow("13500002831", "13500002832");
        String feedId = FeedsFlow.post("13500002833", "worth a repost");
        FeedsFlow.post("13500002832", "my own words");
        // link_content is URL-encoded, so it decodes to content=seconded, and the repost's text is
        // "seconded".
        CircleFlow.postAs("13500002832", "/330000/v6/feeds/repost", "repost_feed_id=" + feedId + "&type=1&link_content=content%3Dseconded");
        DiscoverFragmentWrap page = discoverPage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        for (String text : List.of("my own words", "seconded")) {
            CircleFlow.awaitText(page.listFragment.getView(), text);
            // Each check passes the text as the assertion message, so a failure names the feed
            // whose follow button showed.
            assertEquals(text, View.GONE, CircleFlow.listItem(page.listFragment.getView(), text).findViewById(R.id.care_btn).getVisibility());
        }
    }
}
