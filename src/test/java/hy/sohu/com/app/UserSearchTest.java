package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sohu.generate.CircleSearchActivityLauncher;
import com.sohu.generate.UserOrCircleSearchActivityLauncher;

import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.app.search.circle.CircleSearchActivity;
import hy.sohu.com.app.search.circle.CircleSearchBean;
import hy.sohu.com.app.search.user_circle.bean.SearchUserOrCircleBean;
import hy.sohu.com.app.search.user_circle.view.UserOrCircleSearchActivity;
import hy.sohu.com.ui_lib.search.HySearchBar;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Passport;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import unnamed.ListFragment;
import unnamed.SearchResultItemClickListener;

/**
 * A48: the timeline's search opens the user-or-circle search (UserOrCircleSearchActivityLauncher);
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
        // Rows past the first are not laid out under Robolectric: the list is read from its adapter.
        ListFragment<?, ?> results = (ListFragment<?, ?>) search.getSupportFragmentManager().findFragmentByTag("search_fragment");
        List<String> names = new ArrayList<>();
        BooleanSupplier listed = () -> {
            names.clear();
            if (search.findViewById(R.id.fragment_container).isShown() && results.getMAdapter() != null) {
                for (Object row : results.getMAdapter().getDatas()) {
                    names.add(((SearchUserOrCircleBean) row).getUserName());
                }
            }
            return !names.isEmpty();
        };
        // Typing lists suggestions; the search key then lists the results.
        bar.setSearchText("048");
        AppAFlow.await(listed);
        assertEquals(List.of("user0481", "user0482", "user0483"), names);
        bar.performSearch();
        AppAFlow.await(listed);
        assertEquals(List.of("user0481", "user0482", "user0483"), names);

        // Tapping a found user opens that user's profile.
        MiscFlow.settleTaps();
        ((SearchResultItemClickListener) results).onItemClick(bar, 1, (SearchUserOrCircleBean) results.getMAdapter().getDatas().get(1));
        Intent profile = AppAFlow.nextStarted(search);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(store.user(Passport.addAccount("13500000482", null)).get("userId").getAsString(), profile.getStringExtra("userId"));
    }

    /** A48: the circle search lists the circles whose names hold the query, as it is typed and when searched. */
    @Test
    public void searchesCirclesByName() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        for (String name : new String[]{"Chess 48", "Tennis 48", "Chess 49"}) {
            store.add("circles", Envelope.obj("circleId", store.nextId("c"), "circleName", name,
                    "circleLogo", Envelope.obj("url", "", "width", 0, "height", 0), "masterId", "", "admins", List.of(), "members", List.of()));
        }
        MainActivity main = MiscFlow.signedIn("13500000484");
        new CircleSearchActivityLauncher.Builder().lunch(main);
        CircleSearchActivity search = (CircleSearchActivity) AppAFlow.follow(main);
        HySearchBar bar = search.findViewById(R.id.search_bar);
        ListFragment<?, ?> results = (ListFragment<?, ?>) search.getSupportFragmentManager().findFragmentByTag("search_fragment");
        List<String> names = new ArrayList<>();
        BooleanSupplier listed = () -> {
            names.clear();
            if (search.findViewById(R.id.fragment_container).isShown() && results.getMAdapter() != null) {
                for (Object row : results.getMAdapter().getDatas()) {
                    names.add(((CircleSearchBean) row).getCircleName());
                }
            }
            return !names.isEmpty();
        };
        bar.setSearchText("chess");
        AppAFlow.await(listed);
        assertEquals(List.of("Chess 48", "Chess 49"), names);
        bar.performSearch();
        AppAFlow.await(listed);
        assertEquals(List.of("Chess 48", "Chess 49"), names);
        // The clear button empties the box.
        bar.clearView.performClick();
        assertEquals("", bar.getText());
    }
}
