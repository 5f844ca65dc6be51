package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.generate.CircleSearchActivityLauncher;
import com.sohu.generate.SchoolSearchActivityLauncher;
import com.sohu.generate.UserOrCircleSearchActivityLauncher;

import hy.sohu.com.app.actions.base.ActivityModel2Kt;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.app.search.circle.CircleSearchActivity;
import hy.sohu.com.app.search.circle.CircleSearchBean;
import hy.sohu.com.app.search.circle_content.CircleSearchContentActivity;
import hy.sohu.com.app.search.circle_content.CircleSearchContentBeanWrapper;
import hy.sohu.com.app.search.circle_content.CircleSearchFeedFragment;
import hy.sohu.com.app.search.circle_content.adapter.CircleSearchFragmentAdapter;
import hy.sohu.com.app.search.schoolsearch.SchoolSearchActivity;
import hy.sohu.com.app.search.schoolsearch.SchoolSearchFragment;
import hy.sohu.com.app.search.schoolsearch.SearchSchoolBean;
import hy.sohu.com.app.search.user_circle.bean.SearchUserOrCircleBean;
import hy.sohu.com.app.search.user_circle.view.UserOrCircleSearchActivity;
import hy.sohu.com.ui_lib.search.HySearchBar;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Passport;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import unnamed.ListFragment;
import unnamed.SearchResultItemClickListener;

/**
 * The timeline's search opens the user-or-circle search (UserOrCircleSearchActivityLauncher);
 * a blank query is refused; a name, as it is typed and again when searched, lists the users whose
 * names hold it, and no others; a found user opens that user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSearchTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void searchesUsersByName() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        for (String mobile : new String[]{"13500000481", "13500000482", "13500000483", "13500000492"}) {
            store.user(Passport.addAccount(mobile, null));
        }
        MainActivity main = MiscFlow.signedIn("13500000481");
        new UserOrCircleSearchActivityLauncher.Builder().setMTabName("timeline").lunch(main);
        UserOrCircleSearchActivity search = (UserOrCircleSearchActivity) AppAFlow.follow(main);
        HySearchBar bar = search.findViewById(R.id.search_bar);

        // Blank input searches nothing: the page asks for a keyword.
        bar.setSearchText("  ");
        bar.performSearch();
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null
                && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("请输入搜索内容"));
        // Typing lists suggestions; the search key then lists the results.
        Function<Object, String> userName = row -> ((SearchUserOrCircleBean) row).getUserName();
        bar.setSearchText("048");
        assertEquals(List.of("user0481", "user0482", "user0483"), awaitListed(search, userName));
        bar.performSearch();
        assertEquals(List.of("user0481", "user0482", "user0483"), awaitListed(search, userName));
        ListFragment<?, ?> results = (ListFragment<?, ?>) search.getSupportFragmentManager().findFragmentByTag("search_fragment");

        // Tapping a found user opens that user's profile.
        MiscFlow.settleTaps();
        ((SearchResultItemClickListener) results).onItemClick(bar, 1, (SearchUserOrCircleBean) results.getMAdapter().getDatas().get(1));
        Intent profile = AppAFlow.nextStarted(search);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(store.user(Passport.addAccount("13500000482", null)).get("userId").getAsString(), profile.getStringExtra("userId"));
    }

    /** The circle search lists the circles whose names hold the query, as it is typed and when searched. */
    @Test
    public void searchesCirclesByName() {
        ShadowChoreographer.setPaused(true);
        String master = CircleFlow.userId("13500000485");
        for (String name : new String[]{"Chess 48", "Tennis 48", "Chess 49"}) {
            CircleFlow.addCircle(name, master);
        }
        MainActivity main = MiscFlow.signedIn("13500000484");
        new CircleSearchActivityLauncher.Builder().lunch(main);
        CircleSearchActivity search = (CircleSearchActivity) AppAFlow.follow(main);
        HySearchBar bar = search.findViewById(R.id.search_bar);
        Function<Object, String> circleName = row -> ((CircleSearchBean) row).getCircleName();
        bar.setSearchText("chess");
        assertEquals(List.of("Chess 48", "Chess 49"), awaitListed(search, circleName));
        bar.performSearch();
        assertEquals(List.of("Chess 48", "Chess 49"), awaitListed(search, circleName));
        // The clear button empties the box.
        bar.clearView.performClick();
        assertEquals("", bar.getText());
    }

    /** A word searched for circles shows as the page's search history when the page opens next time. */
    @Test
    public void searchedWordShowsAsHistoryNextTime() {
        ShadowChoreographer.setPaused(true);
        CircleFlow.addCircle("Rowing 52", CircleFlow.userId("13500000476"));
        MainActivity main = MiscFlow.signedIn("13500000477");
        new CircleSearchActivityLauncher.Builder().lunch(main);
        ActivityController<CircleSearchActivity> first = Robolectric.buildActivity(CircleSearchActivity.class, AppAFlow.nextStarted(main)).setup();
        HySearchBar bar = first.get().findViewById(R.id.search_bar);
        bar.setSearchText("rowing");
        bar.performSearch();
        assertEquals(List.of("Rowing 52"), awaitListed(first.get(), row -> ((CircleSearchBean) row).getCircleName()));
        first.get().finish();
        first.pause().stop().destroy();

        new CircleSearchActivityLauncher.Builder().lunch(main);
        CircleSearchActivity again = (CircleSearchActivity) AppAFlow.follow(main);
        CircleFlow.awaitText(again.findViewById(R.id.history_list), "rowing");
    }

    /**
     * A circle's own search (CircleSearchContentActivity) lists the circle's feeds whose text holds the query,
     * and no feed of another circle, under the result tabs the answer names.
     */
    @Test
    public void searchesFeedsOfACircle() {
        ShadowChoreographer.setPaused(true);
        String master = CircleFlow.userId("13500000496");
        String circleId = CircleFlow.addCircle("Go 48", master);
        String other = CircleFlow.addCircle("Go 49", master);
        CircleFlow.addFeed(circleId, master, "opening moves");
        CircleFlow.addFeed(circleId, master, "endgame notes");
        CircleFlow.addFeed(other, master, "more opening moves");
        MainActivity main = MiscFlow.signedIn("13500000496");
        CircleBean circle = new CircleBean();
        circle.setCircleId(circleId);
        circle.setCircleName("Go 48");
        ActivityModel2Kt.toCircleSearchContentActivity(main, circle);
        CircleSearchContentActivity search = (CircleSearchContentActivity) AppAFlow.follow(main);
        HySearchBar bar = search.findViewById(R.id.search_bar);
        bar.setSearchText("opening");
        bar.performSearch();
        assertEquals(List.of("opening moves"), awaitFeeds(CircleFlow.fragment(search, CircleSearchFeedFragment.class), 1));
        assertEquals(List.of("全部", "动态"), CircleSearchFragmentAdapter.titles);
        // Refreshing the results asks again and lists a feed posted since.
        CircleFlow.addFeed(circleId, master, "opening traps");
        CircleSearchFeedFragment results = CircleFlow.fragment(search, CircleSearchFeedFragment.class);
        results.refreshData(ListFragment.PULL_TO_REFRESH);
        assertEquals(List.of("opening traps", "opening moves"), awaitFeeds(results, 2));
    }

    /** A circle's search lists, above its feeds, the circle's members whose names hold the query. */
    @Test
    public void circleSearchListsMatchingMembers() {
        String master = CircleFlow.userId("13500000491");
        String member = CircleFlow.userId("13500000492");
        String circleId = CircleFlow.addCircle("Go 47", master, member);
        MainActivity main = MiscFlow.signedIn("13500000491");
        CircleBean circle = new CircleBean();
        circle.setCircleId(circleId);
        circle.setCircleName("Go 47");
        ActivityModel2Kt.toCircleSearchContentActivity(main, circle);
        CircleSearchContentActivity search = (CircleSearchContentActivity) AppAFlow.follow(main);
        HySearchBar bar = search.findViewById(R.id.search_bar);
        bar.setSearchText(CircleFlow.userName(member));
        bar.performSearch();
        CircleSearchFeedFragment results = CircleFlow.fragment(search, CircleSearchFeedFragment.class);
        AppAFlow.await(() -> results.getMAdapter() != null && !results.getMAdapter().getDatas().isEmpty());
        // The members' block heads the results; its row, drawn as the list draws it, shows the member found.
        RecyclerView.Adapter adapter = results.getMAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(search), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertNotNull(AppAFlow.findText(row.itemView, CircleFlow.userName(member)));
    }

    /**
     * The school search lists the schools whose names hold what is typed; the school tapped goes back to the
     * page that opened the search.
     */
    @Test
    public void searchesSchoolsByName() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        store.add("schools", Envelope.obj("schoolId", "s48a", "schoolName", "North Lake University"));
        store.add("schools", Envelope.obj("schoolId", "s48b", "schoolName", "North Hill College"));
        store.add("schools", Envelope.obj("schoolId", "s48c", "schoolName", "South Lake School"));
        MainActivity main = MiscFlow.signedIn("13500000497");
        SearchSchoolBean[] picked = new SearchSchoolBean[1];
        new SchoolSearchActivityLauncher.Builder().setCallback(new SchoolSearchActivityLauncher.CallBack() {
            @Override
            public void onSuccess(SearchSchoolBean bean) {
                picked[0] = bean;
            }

            @Override
            public void onCancel() {
            }
        }).lunch(main);
        SchoolSearchActivity search = (SchoolSearchActivity) AppAFlow.follow(main);
        HySearchBar bar = search.findViewById(R.id.search_bar);
        bar.setSearchText("north");
        assertEquals(List.of("North Lake University", "North Hill College"),
                awaitListed(search, row -> ((SearchSchoolBean) row).getSchoolName()));
        SchoolSearchFragment results = (SchoolSearchFragment) search.getSupportFragmentManager().findFragmentByTag("search_fragment");
        MiscFlow.settleTaps();
        results.onItemClick(bar, 1, (SearchSchoolBean) results.getMAdapter().getDatas().get(1));
        AppAFlow.await(() -> picked[0] != null);
        assertEquals("s48b", picked[0].getSchoolId());
    }

    /** The texts of the circle search's feed results, once it lists the given number. */
    private static List<String> awaitFeeds(CircleSearchFeedFragment results, int count) {
        List<String> texts = new ArrayList<>();
        AppAFlow.await(() -> {
            texts.clear();
            if (results.getMAdapter() != null) {
                for (Object row : results.getMAdapter().getDatas()) {
                    texts.add(((CircleSearchContentBeanWrapper) row).getCircleSearchContentBean().getHighlight().getContent().getAppStyle());
                }
            }
            return texts.size() == count;
        });
        return texts;
    }

    /**
     * Waits until the search page lists rows and returns their names. Rows past the first are not
     * laid out under Robolectric: the list is read from its adapter.
     */
    private static List<String> awaitListed(FragmentActivity search, Function<Object, String> name) {
        ListFragment<?, ?> results = (ListFragment<?, ?>) search.getSupportFragmentManager().findFragmentByTag("search_fragment");
        List<String> names = new ArrayList<>();
        AppAFlow.await(() -> {
            names.clear();
            if (search.findViewById(R.id.fragment_container).isShown() && results.getMAdapter() != null) {
                for (Object row : results.getMAdapter().getDatas()) {
                    names.add(name.apply(row));
                }
            }
            return !names.isEmpty();
        });
        return names;
    }
}
