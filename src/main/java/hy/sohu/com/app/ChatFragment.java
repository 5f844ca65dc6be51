package hy.sohu.com.app;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.view.conversation.adapter.ConversationAdapter;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.List;

/**
 * The chat list of the chat tab: the newest conversations kept in the local database, newest
 * first, or an empty page when there are none. The list is read again each time the page becomes
 * visible. Reads run one at a time, so the last one asked for is the one shown.
 */
public class ChatFragment extends BaseFragment {
    public static final int PAGE_SIZE = 50;

    public RecyclerView conversationList;
    public HyBlankPage blankPage;
    public ConversationAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_tab;
    }

    @Override
    public void setupPage() {
        conversationList = rootView.findViewById(R.id.chat_conversation_list);
        blankPage = rootView.findViewById(R.id.chat_blankpage);
        conversationList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ConversationAdapter(requireContext());
        conversationList.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        loadConversations();
    }

    @Override
    public void initViews() {
        blankPage.setEmptyTitleText(getString(R.string.no_message));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && adapter != null) {
            loadConversations();
        }
    }

    public final void loadConversations() {
        HyApp.getExecutors().db().execute(() -> {
            List<ChatConversationBean> conversations =
                    HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().selectFirstPage(PAGE_SIZE);
            HyApp.getExecutors().mainThread().execute(() -> showConversations(conversations));
        });
    }

    public final void showConversations(List<ChatConversationBean> conversations) {
        if (!isAdded() || adapter == null) {
            return;
        }
        adapter.clearData();
        if (conversations == null || conversations.isEmpty()) {
            blankPage.setVisibility(android.view.View.VISIBLE);
            blankPage.setStatus(-2);
        } else {
            blankPage.setStatus(-3);
            blankPage.setVisibility(android.view.View.GONE);
            adapter.appendData(conversations);
        }
    }
}
