package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import com.google.gson.JsonObject;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.fragments.TimelineFragment;
import com.sohu.kan.controllers.search.SearchActivity;
import com.sohu.kan.framework.MainTabActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The timeline's search bar opens the user search, which finds people the user does not
 * follow by name and leaves out the others; a blank search is refused with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class UserSearchTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void timelineSearchFindsUsersByName() {
        KanSession.signIn("13600001401");
        // Leaving the timeline stops its player, which reads the network's type name.
        AppBFlow.onWifi();
        KanSession.other("13600001402").addProperty("userName", "Ann Lee");
        KanSession.other("13600001403").addProperty("userName", "Bob Hu");

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment timeline = TimelineTest.timeline(main);
        timeline.getView().findViewById(R.id.rl_timeline_search_bar).performClick();
        SearchActivity search = AppBFlow.followTo(main, SearchActivity.class);
        // The page opens with an animation from the bar once its window has focus, as on a device.
        search.onWindowFocusChanged(true);
        AppBFlow.await(() -> search.findViewById(R.id.searchLayout).getVisibility() == View.GONE);

        EditText box = search.findViewById(R.id.search_bar_edit);
        box.setText(" ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppBFlow.await(() -> AppBFlow.toastTexts().contains("请输入搜索内容"));

        box.setText("bob");
        org.junit.Assert.assertTrue(AppBFlow.visibleTexts(search.findViewById(R.id.search_bar_del_layout)).contains("Clear"));
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.search_list)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(results).contains("Bob Hu"));
        assertFalse(AppBFlow.rowTexts(results).contains("Ann Lee"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() {
        // Twelve matches: the first page shows ten; the end of the list asks for the rest.
        KanSession.signIn("13600001404");
        AppBFlow.onWifi();
        for (int i = 10; i < 22; i++) {
            KanSession.other("136000014" + i).addProperty("userName", "Cat " + i);
        }
        SearchActivity search = (SearchActivity) AppBFlow.open(new Intent(AppBFlow.app(), SearchActivity.class));
        EditText box = search.findViewById(R.id.search_bar_edit);
        box.clearFocus(); // typed and searched at once: no suggestions in between
        box.setText("cat");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PullToRefreshListView pull = search.findViewById(R.id.search_list);
        ListView results = pull.getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(results).contains("Cat 19"));
        AppBFlow.scrollToEnd(search, pull);
        AppBFlow.await(() -> AppBFlow.rowTexts(results).contains("Cat 21"));
        List<String> rows = AppBFlow.rowTexts(results);
        assertEquals(1, java.util.Collections.frequency(rows, "Cat 10"));
        assertEquals(1, java.util.Collections.frequency(rows, "Cat 20"));
    }

    /** The search result page (opened from setting up a new relation) lists the users whose names hold what is typed. */
    @Test
    public void resultPageListsMatchingUsers() {
        KanSession.signIn("13600001430");
        AppBFlow.onWifi();
        KanSession.other("13600001431").addProperty("userName", "Dee Wu");
        KanSession.other("13600001432").addProperty("userName", "Eli Po");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.sohu.kan.bussinessmodels.models.ActivityModel.toSearchResultActivity(host, "");
        android.app.Activity page = AppBFlow.follow(host);
        ((EditText) page.findViewById(R.id.search_input)).setText("dee");
        page.findViewById(R.id.ib_go_search).performClick();
        ListView results = ((PullToRefreshListView) page.findViewById(R.id.icare_list)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(results).contains("Dee Wu"));
        assertFalse(AppBFlow.rowTexts(results).contains("Eli Po"));
    }
}
