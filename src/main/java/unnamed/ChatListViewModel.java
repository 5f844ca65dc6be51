/*
 * Loads the chat conversation list off the main thread and publishes a trimmed form of it through
 * LiveData. refresh() queues loadConversations on the background executor. That method reads
 * conversations from ChatConversationDaoProxy, removes unusable ones and converts up to ten of the
 * rest with ChatUtils.toUserData. It then hands the list to the main executor, where
 * updateConversations sets it on conversations. Observers of getConversations() see the new list
 * once a refresh has finished.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ChatListViewModel extends BaseViewModel {
    public static final ChatListViewModel.Companion Companion = new ChatListViewModel.Companion((DefaultConstructorMarker)null);
    public final MutableLiveData conversations;

    public static void loadConversations(final ChatListViewModel viewModel) {
        // Integer.MAX_VALUE is the page size, so no count limit applies here. The returned list is
        // then edited in place, so it must support Iterator.remove().
        final List allList = ChatConversationDaoProxy.selectConversationByPage(-1L, Integer.MAX_VALUE);
        Iterator conversationIterator = allList.iterator();

        while(conversationIterator.hasNext()) {
            ChatConversationBean convBean = (ChatConversationBean)conversationIterator.next();
            // A conversation without a name and without members is dropped
            if (TextUtils.isEmpty(convBean.name)) {
                Map<String, ChatGroupUserBean> users = convBean.users;
                if (users == null || users.isEmpty()) {
                    conversationIterator.remove();
                    continue;
                }
            }

            // Besides the nameless check, a conversation survives only if ChatMsgHelper does not
            // report it as local and it is not kicked. Either condition falls through to the
            // removal below.
            String id = convBean.conversationId;
            if (!ChatMsgHelper.isLocalConversation(id) && !convBean.kicked) {
                continue;
            }

            conversationIterator.remove();
        }

        final Collection groupUserBeanList = (Collection)(new ArrayList());
        int count = 0;

        // count rises after each visited entry, and the check runs before adding, so at most the
        // first ten survivors are converted. For example, with 15 survivors, entries 0 to 9 are
        // added and the eleventh visit breaks.
        for(Iterator iterator = allList.iterator(); iterator.hasNext(); ++count) {
            ChatConversationBean bean = (ChatConversationBean)iterator.next();
            if (count >= 10) {
                break;
            }

            groupUserBeanList.add(ChatUtils.toUserData(bean));
        }

        List it = (List)groupUserBeanList;
        // LiveData.setValue must run on the main thread, so the finished list goes to the main
        // executor instead of being set from this background thread.
        HyApp.getExecutors().getMainExecutor().execute((Runnable)(new Runnable() {
            public final void run() {
                updateConversations(viewModel, it);
            }
        }));
    }

    public static final void updateConversations(ChatListViewModel viewModel, List list) {
        viewModel.conversations.setValue(list);
    }

    public final MutableLiveData getConversations() {
        return this.conversations;
    }

    public final void refresh() {
        HyApp.getExecutors().getBackgroundExecutor().execute((Runnable)(new Runnable() {
            public final void run() {
                ChatListViewModel.loadConversations(ChatListViewModel.this);
            }
        }));
    }

    public ChatListViewModel() {
        super();
        this.conversations = new MutableLiveData();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
