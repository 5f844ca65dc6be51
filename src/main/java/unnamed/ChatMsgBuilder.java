package unnamed;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.chat.bean.ChatExtraBean;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;

/**
 * Builds the system notices a local group (one not yet on the server) writes for itself when its
 * members change. The text is made when the notice is shown, by {@link ChatMsgTextBuilder}:
 * type 110 reads "你邀请…加入了群聊", type -100 reads "你将…移出了群聊".
 */
public final class ChatMsgBuilder {
    /** Members joined by the current user. */
    public static final int TYPE_MEMBERS_ADDED = 110;
    /** Members removed by the current user from a local group. */
    public static final int TYPE_MEMBERS_REMOVED_LOCAL = -100;

    private ChatMsgBuilder() {
    }

    /** The current user invited these members; the current user is recorded as the creator. */
    public static ChatMsgBean buildAddMemberMsg(List<ChatGroupUserBean> members) {
        ChatMsgBean msg = new ChatMsgBean();
        msg.type = TYPE_MEMBERS_ADDED;
        msg.extraData = new ChatExtraBean();
        msg.extraData.gUserInfo = new ArrayList<>(members);
        ChatGroupUserBean me = new ChatGroupUserBean();
        UserManager2 user = UserManager2.getInstance();
        me.userId = user.getUserIdOrAlternative();
        me.userName = user.getUserName();
        me.groupNickName = user.getUserName();
        me.avatar = user.getAvatar();
        msg.extraData.gCreatorInfo = me;
        return msg;
    }

    /** The current user removed these members. */
    public static ChatMsgBean buildRemoveMemberMsg(List<ChatGroupUserBean> members) {
        ChatMsgBean msg = new ChatMsgBean();
        msg.type = TYPE_MEMBERS_REMOVED_LOCAL;
        msg.extraData = new ChatExtraBean();
        msg.extraData.localRemovedUsers = new ArrayList<>(members);
        return msg;
    }
}
