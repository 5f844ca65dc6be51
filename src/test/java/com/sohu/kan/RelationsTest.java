package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.friends.FriendsDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.activity.FansActivity;
import com.sohu.kan.framework.MainTabActivity;
import com.sohu.kan.framework.TabAdapter;
import com.sohu.kan.relation.MutualFollowActivity;
import com.sohu.kan.relation.RelationFragment;
import com.sohu.kan.relation.SearchActivity;
import com.sohu.kan.relation.adapter.MutualFollowListAdapter;
import com.sohu.kan.relation.bean.ApiBeanMutualFollow;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import localserver.LocalServer;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The relations tab: it lists the user's friends (mutual follows) and not the fans he does
 * not follow back; its search finds a friend by name, and a blank search is refused with the
 * app's message; a user taken off the add-follow page stays off it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class RelationsTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void friendsAndFriendSearch() {
        JsonObject me = KanSession.signIn("13500001001");
        me.addProperty("guideStep", 3);
        JsonObject ann = named(KanSession.other("13500001002"), "Ann Lee");
        JsonObject bob = named(KanSession.other("13500001003"), "Bob Hu");
        JsonObject cat = named(KanSession.other("13500001004"), "Cat Wu");
        FeedsServer.follow(me, ann);
        FeedsServer.follow(ann, me);
        FeedsServer.follow(me, bob);
        FeedsServer.follow(bob, me);
        FeedsServer.follow(cat, me);

        MainTabActivity main = (MainTabActivity) AppBFlow.follow(AppBFlow.launch());
        main.findViewById(R.id.tabRelation).performClick();
        ViewPager pager = main.findViewById(R.id.viewPager);
        RelationFragment relation = (RelationFragment) ((TabAdapter) pager.getAdapter()).getItem(1);
        AppBFlow.await(() -> relation.getView() != null);
        RecyclerView friends = relation.getView().findViewById(R.id.recyclerView);
        AppBFlow.await(() -> AppBFlow.rowTexts(friends).containsAll(List.of("Ann Lee", "Bob Hu")));
        assertFalse(AppBFlow.rowTexts(friends).contains("Cat Wu"));
        // The list is loaded: no retry button shows.
        assertFalse(relation.getView().findViewById(R.id.layout_net_error_button).isShown());

        relation.mSearchBar.performClick();
        SearchActivity search = AppBFlow.followTo(main, SearchActivity.class);
        // The page opens with an animation from the bar once its window has focus, as on a device.
        search.onWindowFocusChanged(true);
        AppBFlow.await(() -> search.findViewById(R.id.searchLayout).getVisibility() == View.GONE);
        EditText box = search.findViewById(R.id.search_bar_edit);
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppBFlow.await(() -> AppBFlow.toastTexts().contains("请输入搜索内容"));

        box.setText("Bob");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The rows the result list holds (its laid-out children depend on the screen's size).
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.search_list)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(results).contains("Bob Hu"));
        assertFalse(AppBFlow.rowTexts(results).contains("Ann Lee"));
    }

    @Test
    public void addFollowPageListsUsersNotFollowed() {
        JsonObject me = KanSession.signIn("13500001011");
        me.addProperty("guideStep", 3);
        FeedsServer.follow(me, named(KanSession.other("13500001012"), "Eve Ma"));
        named(KanSession.other("13500001013"), "Dan Xu");
        named(KanSession.other("13500001014"), "Kim Ho");

        MainTabActivity main = (MainTabActivity) AppBFlow.follow(AppBFlow.launch());
        main.findViewById(R.id.tabRelation).performClick();
        ViewPager pager = main.findViewById(R.id.viewPager);
        RelationFragment relation = (RelationFragment) ((TabAdapter) pager.getAdapter()).getItem(1);
        AppBFlow.await(() -> relation.getView() != null);
        relation.getView().findViewById(R.id.imgRight1).performClick();
        MutualFollowActivity add = AppBFlow.followTo(main, MutualFollowActivity.class);
        ListView rows = ((PullToRefreshListView) add.findViewById(R.id.pull_to_refresh_list_view)).getRefreshableView();
        AppBFlow.await(() -> names(rows).contains("Dan Xu"));
        assertFalse(names(rows).contains("Eve Ma"));

        // The user takes Dan off the page: his row goes, and the page opened again leaves him out.
        MutualFollowListAdapter adapter = (MutualFollowListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        com.sohu.kan.databinding.MutualFollowListItemBinding dan = android.databinding.DataBindingUtil.getBinding(
                adapter.getView(names(rows).indexOf("Dan Xu"), null, rows));
        dan.executePendingBindings();
        // The row's delete icon: its one plain picture that takes taps.
        android.view.ViewGroup row = (android.view.ViewGroup) dan.getRoot();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getClass() == android.widget.ImageView.class && row.getChildAt(i).hasOnClickListeners()) {
                row.getChildAt(i).performClick();
            }
        }
        AppBFlow.await(() -> !names(rows).contains("Dan Xu"));
        add.finish();
        relation.getView().findViewById(R.id.imgRight1).performClick();
        MutualFollowActivity again = AppBFlow.followTo(main, MutualFollowActivity.class);
        ListView shown = ((PullToRefreshListView) again.findViewById(R.id.pull_to_refresh_list_view)).getRefreshableView();
        AppBFlow.await(() -> names(shown).contains("Kim Ho"));
        assertFalse(names(shown).contains("Dan Xu"));
    }

    /** My fans page lists who follows me, with no retry panel once the list is loaded. */
    @Test
    public void fansPageListsMyFans() {
        JsonObject me = KanSession.signIn("13500001021");
        FeedsServer.follow(named(KanSession.other("13500001022"), "Fay Lu"), me);
        AppBFlow.onWifi();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(new Intent(host, FansActivity.class).putExtra("profile_user_id", me.get("userId").getAsString()));
        Activity fans = AppBFlow.follow(host);
        ListView rows = ((PullToRefreshListView) fans.findViewById(R.id.fans_rel_list)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(rows).contains("Fay Lu"));
        assertEquals(View.GONE, fans.findViewById(R.id.layout_net_error).getVisibility());
        assertFalse(fans.findViewById(R.id.common_net_work_error_imageview).isShown());
    }

    /** The friends page the address-book link opens can be left with back after its friend list failed to load. */
    @Test
    public void friendsPageLeavesOnBackAfterFailedLoad() {
        KanSession.signIn("13500001031");
        SnsApplication.setIsAppShow(true);
        AppBFlow.onWifi();
        String path = "/330000/v6/user_relations/mutalfollow_batch";
        Map<String, LocalServer.Handler> routes = ReflectionHelpers.getField(LocalServers.kan(), "routes");
        LocalServer.Handler list = routes.get(path);
        // The server fails the friend list (it answers 500).
        AtomicBoolean failed = new AtomicBoolean();
        LocalServers.kan().route(path, c -> {
            failed.set(true);
            throw new IllegalStateException("down");
        });
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sns://openEachAddressBook/")).setClass(AppBFlow.app(), SnsBrowser.class);
            Activity page = AppBFlow.follow(Robolectric.buildActivity(SnsBrowser.class, link).create().get());
            // The empty stored list already shows the empty view while the load runs; back is pressed once it failed.
            AppBFlow.await(() -> failed.get() && !FriendsDataManager.getInstance().getLoadingState()
                    && page.findViewById(R.id.friends_empty_layout).getVisibility() == View.VISIBLE);
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(page.isFinishing());
        } finally {
            LocalServers.kan().route(path, list);
        }
    }

    /** The names of the users the add-follow list holds (its rows draw their texts on the next frame). */
    private static List<String> names(ListView rows) {
        MutualFollowListAdapter adapter = (MutualFollowListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        return adapter.getList().stream().map(ApiBeanMutualFollow.FollowData::getUserName).collect(Collectors.toList());
    }

    private static JsonObject named(JsonObject user, String name) {
        user.addProperty("userName", name);
        return user;
    }
}
