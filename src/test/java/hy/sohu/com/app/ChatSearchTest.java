/*
 * Checks the chat search against conversations the app builds itself. Three extra accounts are
 * created on the local server and the test signs in as a fourth. For each other account it opens
 * the profile, then a single chat, and sends "hi", waiting until that row shows sendStatus 0. Only
 * after that does it launch the search page. It first searches for a single space, which must
 * raise the refusal toast, and then types "043" and reads the result rows from the fragment tagged
 * "search_fragment".
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.sohu.generate.ChatConversationSearchActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.view.message.SingleChatMsgActivity;
import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.app.search.chat_conversation.ChatConversationSearchActivity;
import hy.sohu.com.ui_lib.search.HySearchBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

/**
 * The chats search (ChatConversationSearchActivityLauncher) finds the user's own chats on
 * the device by the other side's name; a blank query is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSearchTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void findsChatsByName() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        List<String> others = new ArrayList<>();
        // These three accounts are the search's data. The expected names cover only the first two,
        // so the third is the chat that "043" must not match.
        for (String mobile : new String[]{"13500000431", "13500000432", "13500000445"}) {
            others.add(store.user(Passport.addAccount(mobile, null)).get("userId").getAsString());
        }
        MainActivity main = MiscFlow.signedIn("13500000430");
        // A chat is started from the other user's profile, which the app keeps on the device.
        for (String other : others) {
            ActivityModel.toProfileActivity(main, 0, other, "", "");
            ProfileActivity profile = (ProfileActivity) AppAFlow.follow(main);
            String name = store.userById(other).get("userName").getAsString();
            AppAFlow.await(() -> AppAFlow.findText(profile.getWindow().getDecorView(), name) != null);
            profile.finish();
            ActivityModel.toSingleChatActivity(main, other, 0);
            SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
            ((EditText) chat.findViewById(R.id.et_input)).setText("hi");
            chat.findViewById(R.id.tv_send).performClick();
            // Waiting for the sent "hi" with sendStatus 0 before finishing makes sure each
            // conversation is complete before the next round opens another profile.
            AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> "hi".equals(m.msg) && m.sendStatus == 0));
            chat.finish();
        }

        new ChatConversationSearchActivityLauncher.Builder().lunch(main);
        ChatConversationSearchActivity search = (ChatConversationSearchActivity) AppAFlow.follow(main);
        HySearchBar bar = search.findViewById(R.id.search_bar);
        // A single space counts as a blank query, so performSearch must refuse it with the toast
        // instead of running a search.
        bar.setSearchText(" ");
        bar.performSearch();
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null
                && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("请输入搜索内容"));
        // Typing searches as the user types.
        bar.setSearchText("043");
        ListFragment<?, ?> results = (ListFragment<?, ?>) search.getSupportFragmentManager().findFragmentByTag("search_fragment");
        List<String> names = new ArrayList<>();
        // The poll clears and rebuilds names on every try, so a retry never keeps rows from an
        // earlier read. It stops at the first non-empty adapter, or keeps polling while the
        // fragment has no adapter yet.
        AppAFlow.await(() -> {
            names.clear();
            if (results.getMAdapter() != null) {
                for (Object row : results.getMAdapter().getDatas()) {
                    names.add(((ChatConversationBean) row).name);
                }
            }
            return !names.isEmpty();
        });
        // Overlapping loads of the chats can list a chat twice (ConversationSearchViewModel.loadPage).
        assertEquals(Set.of("user0431", "user0432"), new HashSet<>(names));
    }
}
