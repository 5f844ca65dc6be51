/*
 * Runs the app's circle market screens end to end under Robolectric against local servers. Each
 * test seeds the shared store with users, a circle, a market config of deal tabs, categories and
 * campuses and, where it needs them, second-hand feeds. It then signs a user in, opens the market
 * through a sohuhy deep link and waits on the rendered lists, tabs, dialogs and toasts. addItem
 * writes a feed holding a nested secondhand record and returns that record so a test can set more
 * fields on it. categoryDropDown walks the view tree to find the clickable category arrow.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import hy.sohu.com.app.circle.market.view.CircleMarketActivity;
import hy.sohu.com.app.circle.market.view.MarketMyListActivity;
import hy.sohu.com.app.circle.market.view.MarketSearchActivity;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout;
import hy.sohu.com.ui_lib.pickerview.NumberPickerView;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;
import hy.sohu.com.ui_lib.search.HySearchBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.Envelope;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CircleMarketFragment;
import unnamed.CommonDialog;
import unnamed.WebPageLauncher;

/** A circle's second-hand market opened from its link lists the circle's posts and ends with the server's last page; a guest's publish tap asks to join first. */
@RunWith(RobolectricTestRunner.class)
public class CircleMarketTest {
    /**
     * Runs once before any test in the class, so every test talks to the same running servers.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    /**
     * Runs before each test, ahead of the circles and markets that test seeds.
     */
    @Before
    public void noCircles() {
        CircleFlow.noCircles();
    }

    @Test
    public void marketListsTheCirclesPosts() {
        // The master owns both circles, so the only thing telling their posts apart is the circle
        // id each post carries.
        String master = CircleFlow.userId("13500002101");
        String campus = CircleFlow.addCircle("North Campus", master);
        // A second circle with its own post: Bicycle must stay out of North Campus's list, which
        // shows the list is filtered by circle.
        String other = CircleFlow.addCircle("South Campus", master);
        JsonArray tabs = new JsonArray();
        tabs.add(Envelope.obj("tabName", "出售", "dealType", 1));
        tabs.add(Envelope.obj("tabName", "收购", "dealType", 2));
        JsonArray categories = new JsonArray();
        categories.add(Envelope.obj("categoryId", "k1", "categoryName", "书籍"));
        // Market config keyed by circleId: two deal tabs for dealTypes 1 and 2, one category, and
        // an empty campus list.
        CircleFlow.store().add("markets", Envelope.obj("circleId", campus, "showTabs", tabs, "categorys", categories,
                "campus", new JsonArray()));
        addItem(campus, master, "Desk lamp", 1);
        addItem(other, master, "Bicycle", 1);
        // A dealType 2 post joins the same list, and the expected order puts it, the last post
        // added, ahead of Desk lamp.
        addItem(campus, master, "Calculus textbook", 2);

        // This viewer is not among the circle's members, since addCircle was given only the
        // master, so the publish tap later is made by a guest.
        AppAFlow.loggedIn("13500002102", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        // The deep link carries the circle id and a URL-encoded name; North%20Campus decodes to
        // "North Campus".
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/circleMarket?circleId=" + campus + "&circleName=North%20Campus", null, null);
        Activity market = AppAFlow.followTo(main, CircleMarketActivity.class);
        CircleMarketFragment list = CircleFlow.fragment((FragmentActivity) market, CircleMarketFragment.class);
        // Polls until the adapter exists and holds at least two rows; any extra row then fails the
        // exact list comparison below.
        AppAFlow.await(() -> list.getAdapter() != null && list.getAdapter().getDatas().size() >= 2);
        List<String> names = new ArrayList<>();
        for (NewFeedBean bean : list.getAdapter().getDatas()) {
            names.add(bean.sourceFeed.secondhand.getName());
        }
        assertEquals(Arrays.asList("Calculus textbook", "Desk lamp"), names);
        // The recycler reports no more pages, so the server's first page was also its last.
        assertTrue(list.getListRecycler().isNoMore());
        // A row's text joins the post's dealTypeName and name: dealType 2 gives "收购" from addItem,
        // so the row reads "收购 Calculus textbook".
        CircleFlow.awaitText(list.getView(), "收购 Calculus textbook");

        // A guest's publish tap asks to join the circle first; agreeing makes the user a member.
        market.findViewById(R.id.market_plus).performClick();
        // The join prompt is looked up as a CommonDialog fragment on the market activity.
        CommonDialog prompt = AppAFlow.dialog((FragmentActivity) market, CommonDialog.class);
        // secondButton is the agree button here; the member check below depends on it.
        prompt.getDialog().findViewById(R.id.secondButton).performClick();
        // The viewer's id is looked up after the tap only to check the store; it plays no part in
        // the click.
        String user = CircleFlow.userId("13500002102");
        // Polls the stored circle until its members array holds the viewer's id;
        // JsonArray.contains compares by equals, so a string primitive of the same id matches.
        AppAFlow.await(() -> CircleFlow.circle(campus).getAsJsonArray("members").contains(new JsonPrimitive(user)));
        // The app takes the answer: it tells the user so.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("加圈成功"));
    }

    /** The market's "my posts" page lists the caller's own posts in the circle, not the others'; a post opens its detail. */
    @Test
    public void myPostsListsOnlyTheCallersPosts() {
        // The caller is a member this time, so the "my posts" page is reached without a join
        // prompt.
        String master = CircleFlow.userId("13500002103");
        String me = CircleFlow.userId("13500002104");
        String campus = CircleFlow.addCircle("North Campus", master, me);
        CircleFlow.store().add("markets", Envelope.obj("circleId", campus, "showTabs", new JsonArray(), "categorys", new JsonArray(),
                "campus", new JsonArray()));
        addItem(campus, me, "Desk lamp", 1);
        addItem(campus, master, "Bicycle", 1);
        // Two of the three posts belong to the caller; the master's Bicycle must not appear.
        addItem(campus, me, "Kettle", 1);

        // Signs in as the caller whose posts were seeded.
        AppAFlow.loggedIn("13500002104", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/circleMarket?circleId=" + campus + "&circleName=North%20Campus", null, null);
        Activity market = AppAFlow.followTo(main, CircleMarketActivity.class);
        market.findViewById(R.id.market_my_btn).performClick();
        MarketMyListActivity mine = AppAFlow.followTo(market, MarketMyListActivity.class);
        CircleMarketFragment list = CircleFlow.fragment(mine, CircleMarketFragment.class);
        // At least two rows are awaited; the exact comparison below then rejects Bicycle or any
        // other extra row.
        AppAFlow.await(() -> list.getAdapter() != null && list.getAdapter().getDatas().size() >= 2);
        List<String> names = new ArrayList<>();
        for (NewFeedBean bean : list.getAdapter().getDatas()) {
            names.add(bean.sourceFeed.secondhand.getName());
        }
        // Kettle, added last, comes before Desk lamp.
        assertEquals(Arrays.asList("Kettle", "Desk lamp"), names);
        CircleFlow.awaitText(list.getView(), "出售 Kettle");
        // A post tapped opens its detail, which shows it.
        MiscFlow.tapRow(mine, "出售 Kettle");
        // Opening the row must lead from the "my posts" activity to the feed detail.
        FeedDetailActivity detail = AppAFlow.followTo(mine, FeedDetailActivity.class);
        // The detail is checked only for the item's name, which addItem also writes as the post's
        // content.
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "Kettle");
    }

    /** The market's deal tabs carry the names of their pages, those the server gives the deals. */
    @Test
    public void dealTabsShowTheirNames() {
        String campus = CircleFlow.addCircle("North Campus", CircleFlow.userId("13500002107"));
        JsonArray tabs = new JsonArray();
        tabs.add(Envelope.obj("tabName", "出售", "dealType", 1));
        tabs.add(Envelope.obj("tabName", "收购", "dealType", 2));
        CircleFlow.store().add("markets", Envelope.obj("circleId", campus, "showTabs", tabs, "categorys", new JsonArray(),
                "campus", new JsonArray()));
        // A signed-in user who is not a member; the tabs do not depend on membership.
        MainActivity main = MiscFlow.signedIn("13500002108");
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/circleMarket?circleId=" + campus + "&circleName=North%20Campus", null, null);
        Activity market = AppAFlow.followTo(main, CircleMarketActivity.class);
        SmartTabLayout tabStrip = market.findViewById(R.id.market_tab);
        ViewPager pages = market.findViewById(R.id.market_viewpager);
        // Waits until the pager has an adapter and the strip has a tab for its last page, so every
        // tab exists before their texts are read.
        AppAFlow.await(() -> pages.getAdapter() != null && tabStrip.getTabAt(pages.getAdapter().getCount() - 1) != null);
        List<String> shown = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Pairs each tab's label with the adapter's page title at the same index, so a mismatch at
        // any position fails the equality check.
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            shown.add(((TextView) tabStrip.getTabAt(i).findViewById(R.id.tv_msg_tab)).getText().toString());
            titles.add(pages.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(titles, shown);
        // containsAll checks that both server tab names are present but lets extra pages exist and
        // ignores their order.
        assertTrue(shown.containsAll(List.of("出售", "收购")));
    }

    /** The market's category drop-down lists the circle's categories; picking one turns the list to its page. */
    @Test
    public void categoryDropDownTurnsToTheCategory() {
        String master = CircleFlow.userId("13500002105");
        // The second user is a member and is the one signed in below.
        String campus = CircleFlow.addCircle("North Campus", master, CircleFlow.userId("13500002106"));
        JsonArray tabs = new JsonArray();
        tabs.add(Envelope.obj("tabName", "出售", "dealType", 1));
        JsonArray categories = new JsonArray();
        categories.add(Envelope.obj("categoryId", "k1", "categoryName", "书籍"));
        categories.add(Envelope.obj("categoryId", "k2", "categoryName", "电器"));
        CircleFlow.store().add("markets", Envelope.obj("circleId", campus, "showTabs", tabs, "categorys", categories,
                "campus", new JsonArray()));

        MainActivity main = MiscFlow.signedIn("13500002106");
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/circleMarket?circleId=" + campus + "&circleName=North%20Campus", null, null);
        Activity market = AppAFlow.followTo(main, CircleMarketActivity.class);
        // Waits until a category name is on screen, which shows the market config has been
        // applied.
        CircleFlow.awaitText(market.getWindow().getDecorView(), "电器");
        // The deal tab's page whose categories have a drop-down.
        View[] down = new View[1];
        // The one-element array lets the lambda store the found view, since a captured local must
        // be effectively final.
        AppAFlow.await(() -> (down[0] = categoryDropDown(market.getWindow().getDecorView())) != null);
        down[0].performClick();
        // Robolectric's application shadow records the latest popup, which is how the drop-down's
        // content is reached.
        AppAFlow.await(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null);
        View tags = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        CircleFlow.awaitText(tags, "电器");
        // Picks the second category, k2.
        CircleFlow.clickItem(tags, "电器");
        // Its page follows the categories after "全部".
        ViewPager pages = ((View) down[0].getParent().getParent()).findViewById(R.id.market_list_page);
        // Pages run "全部" at 0, then 书籍 at 1 and 电器 at 2, so picking 电器 must move the pager to
        // index 2.
        AppAFlow.await(() -> pages.getCurrentItem() == 2);
    }

    /** The market's search lists the circle's market posts whose text holds the query, each with its item. */
    @Test
    public void searchListsTheMatchingItems() {
        String master = CircleFlow.userId("13500002109");
        String campus = CircleFlow.addCircle("North Campus", master);
        JsonArray tabs = new JsonArray();
        tabs.add(Envelope.obj("tabName", "出售", "dealType", 1));
        CircleFlow.store().add("markets", Envelope.obj("circleId", campus, "showTabs", tabs, "categorys", new JsonArray(),
                "campus", new JsonArray()));
        addItem(campus, master, "Desk lamp", 1);
        addItem(campus, master, "Bicycle", 1);
        MainActivity main = MiscFlow.signedIn("13500002110");
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/circleMarket?circleId=" + campus + "&circleName=North%20Campus", null, null);
        Activity market = AppAFlow.followTo(main, CircleMarketActivity.class);
        // Lets earlier taps settle before the search button is clicked.
        MiscFlow.settleTaps();
        market.findViewById(R.id.market_search).performClick();
        MarketSearchActivity search = AppAFlow.followTo(market, MarketSearchActivity.class);
        HySearchBar bar = search.findViewById(R.id.search_bar);
        // "lamp" is a substring of the Desk lamp post's text and not of Bicycle's.
        bar.setSearchText("lamp");
        bar.performSearch();
        // The match must show, with its deal type name before its name.
        CircleFlow.awaitText(search.getWindow().getDecorView(), "出售 Desk lamp");
        // The miss is checked only after the match has shown, so an unloaded list cannot pass this
        // check.
        assertTrue(AppAFlow.findText(search.getWindow().getDecorView(), "出售 Bicycle") == null);
    }

    /** The campus filter: the campus picked shows on the market page, whose list then holds that campus's posts alone. */
    @Test
    public void campusFilterListsThatCampus() {
        String master = CircleFlow.userId("13500002111");
        String campus = CircleFlow.addCircle("North Campus", master);
        JsonArray tabs = new JsonArray();
        tabs.add(Envelope.obj("tabName", "出售", "dealType", 1));
        JsonArray campuses = new JsonArray();
        // Two campuses in the config; their order decides the picker rows below.
        campuses.add(Envelope.obj("campusId", "c1", "campusName", "East"));
        campuses.add(Envelope.obj("campusId", "c2", "campusName", "West"));
        CircleFlow.store().add("markets", Envelope.obj("circleId", campus, "showTabs", tabs, "categorys", new JsonArray(),
                "campus", campuses));
        // addItem leaves campusId empty; here Desk lamp is tagged c1, East, and Bicycle c2, West.
        addItem(campus, master, "Desk lamp", 1).addProperty("campusId", "c1");
        addItem(campus, master, "Bicycle", 1).addProperty("campusId", "c2");
        MainActivity main = MiscFlow.signedIn("13500002112");
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/circleMarket?circleId=" + campus + "&circleName=North%20Campus", null, null);
        Activity market = AppAFlow.followTo(main, CircleMarketActivity.class);
        CircleMarketFragment list = CircleFlow.fragment((FragmentActivity) market, CircleMarketFragment.class);
        // Both posts show before any filter is applied.
        AppAFlow.await(() -> list.getAdapter() != null && list.getAdapter().getDatas().size() == 2);
        // Lets earlier taps settle before the campus label is clicked.
        MiscFlow.settleTaps();
        market.findViewById(R.id.campus_tv).performClick();
        // Waits until the latest dialog is a PickerDialog and is showing.
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
        // The rows: all campuses, then the circle's campuses.
        NumberPickerView picker = (NumberPickerView) ((PickerDialog) ShadowDialog.getLatestDialog()).pickerContainer.getChildAt(0);
        // Value 2 picks West: row 0 is all campuses, 1 is East and 2 is West, as the wait on the
        // campus label then confirms.
        picker.setValue(2);
        // Confirming with the right button applies the pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        CircleFlow.awaitText(market.findViewById(R.id.campus_tv), "West");
        // After the filter only the c2 post, Bicycle, is left.
        AppAFlow.await(() -> list.getAdapter().getDatas().size() == 1
                && list.getAdapter().getDatas().get(0).sourceFeed.secondhand.getName().equals("Bicycle"));
    }

    /**
     * Depth-first, parent before children, and returns the first match, or null if none, so the
     * caller's await keeps polling until one appears.
     */
    private static View categoryDropDown(View v) {
        // A view with this id but no click listener is passed over, so the search moves on to a
        // page whose categories do have a drop-down.
        if (v.getId() == R.id.market_ic_down && v.hasOnClickListeners()) {
            return v;
        }
        // For a leaf view the instanceof test fails at once, so the loop never runs and the method
        // returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = categoryDropDown(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A second-hand post to a circle, kept the way the market's publish page posts it. */
    private static JsonObject addItem(String circleId, String userId, String name, int dealType) {
        // A fresh id with prefix "f" and a score from the store; both are written to the outer
        // feed and its source feed so the two agree.
        String id = CircleFlow.store().nextId("f");
        long score = CircleFlow.store().nextScore();
        // dealTypeName follows dealType: 1 gives "出售" and any other value, such as 2, gives "收购".
        // The category is always k1, the price is 12.5 and the campus is left empty.
        JsonObject item = Envelope.obj("dealType", dealType, "dealTypeName", dealType == 1 ? "出售" : "收购", "name", name,
                "campusId", "", "campusName", "", "description", name, "categoryId", "k1", "categoryName", "书籍",
                "price", 12.5, "status", 0, "boardId", "");
        // circle_id ties the post to its circle, and the secondhand record rides inside the source
        // feed.
        JsonObject source = Envelope.obj("feedId", id, "userId", userId, "content", name, "stpl", 1, "score", score,
                "status", 1, "circle_id", circleId, "secondhand", item);
        // The outer feed has tpl 1 and wraps the source feed, reusing the same id, score and user.
        CircleFlow.store().add("feeds", Envelope.obj("feedId", id, "tpl", 1, "score", score, "userId", userId, "sourceFeed", source));
        // Returns the secondhand record so a test can set more fields on it, as the campus test
        // does with campusId.
        return item;
    }
}
