package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of the chat list: deleting one, and composing a group's avatar from its
 * members' avatars when the group has none.
 */
public class ConversationListViewModel extends BaseViewModel<Object, Object> {
    /** Side of a composed group avatar in pixels; the pages set it from their layout. */
    public static int AVATAR_SIZE = 120;

    private final MutableLiveData<ChatConversationBean> selectedConversation = new MutableLiveData<>();

    public MutableLiveData<ChatConversationBean> getSelectedConversation() {
        return selectedConversation;
    }

    /** Removes the conversation and its messages, off the main thread. */
    public void deleteConversation(String conversationId) {
        HyApp.getExecutors().diskIO().execute(() -> ChatConversationDaoProxy.deleteConversation(conversationId));
    }

    /**
     * A group without an avatar file gets one made of at most five members' avatars; the
     * conversation with its new path is posted to selectedConversation.
     */
    public void ensureAvatar(ChatConversationBean conversation) {
        if (conversation == null || conversation.users == null || conversation.users.isEmpty()) {
            return;
        }
        HyApp.getExecutors().diskIO().execute(() -> {
            List<Bitmap> bitmaps = new ArrayList<>();
            for (ChatGroupUserBean user : conversation.users.values()) {
                if (bitmaps.size() >= 5) {
                    break;
                }
                Bitmap avatar = ImageLoadUtils.loadBitmapSync(HyApp.getContext(), user.avatar, AVATAR_SIZE, AVATAR_SIZE);
                if (avatar != null) {
                    bitmaps.add(avatar);
                }
            }
            String path = AvatarFiles.createGroupAvatar(AvatarUtils.buildAvatarKey(conversation), AVATAR_SIZE, bitmaps);
            conversation.avatarPath = path;
            HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().updateAvatar(path, conversation.conversationId);
            selectedConversation.postValue(conversation);
        });
    }

    /**
     * Saves a local group of the given users under a "local_conv_" id (what
     * ChatMsgHelper.isLocalConversation accepts) and opens it. The server group is made with the
     * first message, through GroupConversationManager.updateGroupMembers.
     */
    public void createGroupConversation(Context context, List<UserDataBean> users) {
        ChatConversationBean conversation = new ChatConversationBean();
        conversation.conversationId = "local_conv_" + System.currentTimeMillis();
        conversation.isGroup = 1;
        conversation.updateTime = System.currentTimeMillis();
        for (UserDataBean user : users) {
            ChatGroupUserBean member = new ChatGroupUserBean();
            member.userId = user.getUser_id();
            member.userName = user.getUser_name();
            member.avatar = user.getAvatar();
            member.alias = user.getAlias();
            member.officialMark = user.officialMark;
            conversation.users.put(member.userId, member);
        }
        conversation.userCount = conversation.users.size();
        HyApp.getExecutors().diskIO().execute(() -> {
            HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().insert(conversation);
            HyApp.getExecutors().mainThread().execute(() -> ActivityModel.toGroupChatActivity(context, conversation.conversationId, 0, true));
        });
    }
}
