/*
 * Builds the list of recent conversations offered as send targets. refresh hands
 * loadRecentConversations to the background executor. That method fetches the conversations, drops
 * those that have neither a name nor members or that are hidden or kicked, and maps at most the
 * first 10 survivors to items. It then switches to the main-thread executor to publish the whole
 * list at once through listLiveData, which observers read via getListLiveData.
 */
package hy.sohu.com.app.relation.repost_list;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.ChatConversation;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.ConversationHelper;
import unnamed.ConversationItemMapper;
import unnamed.ConversationUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SendtoViewModel extends BaseViewModel<String, String> {
    public static final int maxCount = 10;
    @NotNull
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    @NotNull
    public final MutableLiveData<List<UserDataBean>> listLiveData = new MutableLiveData<>();

    /**
     * The filter removes entries from the fetched list itself through its iterator, so the second
     * loop walks only the survivors.
     */
    public static void loadRecentConversations(SendtoViewModel model) {
        List<ChatConversation> conversations = ConversationHelper.getConversations(-1L, Integer.MAX_VALUE);
        Iterator<ChatConversation> iterator = conversations.iterator();
        while (iterator.hasNext()) {
            ChatConversation it = iterator.next();
            // Keep only conversations with a name or members that are neither filtered out nor kicked
            if (!TextUtils.isEmpty(it.name) || !(it.users == null || it.users.isEmpty())) {
                if (!ConversationUtils.isHiddenConversation(it.conversationId) && !it.kicked) {
                    continue;
                }
            }

            // Reached when a conversation has neither a name nor members, or is hidden, or is
            // kicked; for example, a named but kicked conversation is removed.
            iterator.remove();
        }

        List result = new ArrayList();
        int count = 0;
        Iterator iterator2 = ((Iterable) conversations).iterator();
        while (iterator2.hasNext()) {
            ChatConversation it = (ChatConversation) iterator2.next();
            // The count is checked before mapping, so 15 survivors yield exactly the first 10 in
            // list order.
            if (count >= 10) {
                break;
            }

            ConversationItemMapper.MapperCompanion mapperCompanion = ConversationItemMapper.companion;
            // Default-argument variant: mask 2 leaves the boolean flag at its default value
            result.add(ConversationItemMapper.MapperCompanion.toSendItem(mapperCompanion, it, false, 2, null));
            ++count;
        }

        // LiveData.setValue must be called on the main thread, hence the hop from the background
        // executor.
        HyApp.getExecutors().mainThread().execute(() -> updateListValue(model, result));
    }

    public static final void updateListValue(SendtoViewModel model, List list) {
        model.listLiveData.setValue(list);
    }

    @NotNull
    public final MutableLiveData<List<UserDataBean>> getListLiveData() {
        return this.listLiveData;
    }

    public final void refresh() {
        // Each call starts a separate background load, and whichever load finishes last sets the
        // list.
        HyApp.getExecutors().background().execute(() -> loadRecentConversations(this));
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
