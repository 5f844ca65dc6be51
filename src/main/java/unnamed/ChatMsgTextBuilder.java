/*
 * Turns a chat message into the one-line text shown for it. For group-event messages it also
 * applies the event to the conversation: it adds or removes members in its users map, sets kicked,
 * groupStatus or name, and writes users or group name through the conversation DAO.
 * buildDisplayText checks the status-1 recall case first, then routes by type to the per-type
 * builders. updateLastMsg and applyMsgToConversation call it and keep its text as the
 * conversation's last message only when it is non-empty. Because building the text has these side
 * effects, each call on a group event rewrites stored membership.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import android.os.Looper;
import android.text.TextUtils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatFeedCommentBean;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.chat.init.ChatNetConfig;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.user.bean.UserDataBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

public abstract class ChatMsgTextBuilder {
    /**
     * Wraps the text in ASCII double quotes, so Tom becomes "Tom"; a null argument becomes "null"
     * in quotes through string concatenation.
     */
    public static String quote(String st) {
        return "\"" + st + "\"";
    }

    /**
     * A null bean gives "" rather than quoted "null", so callers can concatenate the result
     * without a check.
     */
    public static String quotedUserName(ChatGroupUserBean bean) {
        if (bean == null) {
            return "";
        }
        return quote(bean.getGroupUserName());
    }

    /**
     * Status 1 drops the msgId from atMsg. Status 4 records msgId with value 1 unless the current
     * user sent it. Other statuses leave atMsg untouched. updateLastMsg then decides whether the
     * message becomes the last one.
     */
    public static void applyMsgToConversation(ChatMsgBean msgBean, ChatConversationBean conversationBean) {
        if (msgBean.status == 1) {
            if (conversationBean.atMsg != null && conversationBean.atMsg.containsKey(msgBean.msgId)) {
                conversationBean.atMsg.remove(msgBean.msgId);
            }
        } else if (msgBean.status == 4) {
            // The map is created before the sender check, so atMsg is non-null afterwards even for
            // the current user's own message.
            if (conversationBean.atMsg == null) conversationBean.atMsg = new HashMap<>();
            if (!UserManager2.getInstance().getUserIdOrAlternative().equals(msgBean.fromUserId))
                conversationBean.atMsg.put(msgBean.msgId, 1);
        }
        updateLastMsg(msgBean, conversationBean);
    }

    public static String voiceText() {
        return "[语音]";
    }

    public static String feedShareText(ChatMsgBean msgBean) {
        return "[动态]来自" + msgBean.feed.feedUserName;
    }

    public static String tagShareText(ChatMsgBean msgBean) {
        return "[标签]#" + msgBean.feed.feedTitle;
    }

    public static String linkText(ChatMsgBean msgBean) {
        // A null bean or empty msg falls back to the bracketed placeholder instead of failing.
        if (msgBean != null && !TextUtils.isEmpty(msgBean.msg)) {
            return msgBean.msg;
        }
        return "[链接]";
    }

    public static String getRawMsg(ChatMsgBean msgBean) {
        return msgBean.msg;
    }

    public static String textOrEmpty(ChatMsgBean msgBean) {
        if (!TextUtils.isEmpty(msgBean.msg)) {
            return msgBean.msg;
        }
        return "";
    }

    public static String imageMsgText(ChatMsgBean msgBean) {
        if (!TextUtils.isEmpty(msgBean.msg)) {
            return msgBean.msg;
        }
        return "[图片]";
    }

    public static String defaultInviteText() {
        return "邀请你加入群聊";
    }

    /**
     * 将被邀请人加入会话群成员并返回提示文本
     */
    public static String inviteeJoinedText(ChatMsgBean msgBean, ChatConversationBean conversationBean) {
        // Any exception, such as a null extraData or inviteeInfo, is caught and yields "".
        // updateLastMsg treats that as no displayable text.
        String userId = UserManager2.getInstance().getUserIdOrAlternative();
        try {
            addUser(conversationBean, msgBean.extraData.inviteeInfo);//如果已经在、再次加入相同的不会覆盖原来数据
            saveUsers(conversationBean);
            // When the current user is the invitee, kicked is cleared and no text is returned, so
            // this message does not replace the last message.
            if (userId.equals(msgBean.extraData.inviteeInfo.userId)) {
                if (conversationBean != null) conversationBean.kicked = false;
                return "";
            } else
                return quotedUserName(msgBean.extraData.inviteeInfo) + "加入了群聊";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 将邀请人和被邀请人加入会话群成员并返回提示文本
     */
    public static String inviterInviteeText(ChatMsgBean msgBean, ChatConversationBean conversationBean) {
        // Both parties are added to the members before the text is chosen. The inviter check runs
        // first, so the "you invited" wording wins if both ids match the current user.
        String userId = UserManager2.getInstance().getUserIdOrAlternative();
        try {
            addUser(conversationBean, msgBean.extraData.inviterInfo);
            addUser(conversationBean, msgBean.extraData.inviteeInfo);
            saveUsers(conversationBean);
            if (userId.equals(msgBean.extraData.inviterInfo.userId)) {
                return "你邀请" + quotedUserName(msgBean.extraData.inviteeInfo) + "加入了群聊";
            } else if (userId.equals(msgBean.extraData.inviteeInfo.userId)) {
                if (conversationBean != null) conversationBean.kicked = false;
                return quotedUserName(msgBean.extraData.inviterInfo) + "邀请你加入了群聊";
            } else
                return quotedUserName(msgBean.extraData.inviterInfo) + "邀请" + quotedUserName(msgBean.extraData.inviteeInfo) + "加入了群聊";
        } catch (Exception e) {
            return "";
        }
    }

    public static String localRemovedText(ChatMsgBean msgBean, ChatConversationBean conversationBean) {
        try {
            // Each listed user is removed from the members even when no name can be found for
            // them. A user without groupNickName is looked up in the local user table and left out
            // of the text if absent.
            List<ChatGroupUserBean> localRemovedUsers = msgBean.extraData.localRemovedUsers;
            StringBuilder builder = new StringBuilder();

            for (ChatGroupUserBean user : localRemovedUsers) {
                if (!TextUtils.isEmpty(user.groupNickName)) {
                    builder.append(quote(user.groupNickName)).append(",");
                } else {
                    UserDataBean playUser = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getUserById(user.userId);
                    if (playUser != null) {
                        builder.append(quote(playUser.getUser_name())).append(",");
                    }
                }
                removeUser(conversationBean, user);
            }

            saveUsers(conversationBean);
            // The substring drops the trailing comma, so users A and B give 你将"A","B"移出了群聊. If no
            // name was appended, substring(0, -1) throws and the catch returns "".
            return "你将" + builder.toString().substring(0, builder.length() - 1) + "移出了群聊";
        } catch (Exception e) {
            return "";
        }

    }

    public static String removedFromGroupText(ChatMsgBean msgBean, ChatConversationBean conversationBean) {
        String userId = UserManager2.getInstance().getUserIdOrAlternative();
        StringBuilder builder = new StringBuilder();
        // Without removed users nothing is changed and "" is returned. Otherwise every listed user
        // is removed and the members are saved before the text is picked.
        if (msgBean.extraData != null && msgBean.extraData.removedInfo != null && !CollectionUtils2.isEmpty(msgBean.extraData.removedInfo.users)) {
            ChatGroupUserBean operator = msgBean.extraData.operatorInfo;
            ChatGroupUserBean myself = null;
            for (ChatGroupUserBean user : msgBean.extraData.removedInfo.users) {
                if (userId.equals(user.userId)) {
                    myself = user;
                }
                if (!TextUtils.isEmpty(user.groupNickName)) {
                    builder.append(quote(user.groupNickName)).append(",");
                } else {
                    UserDataBean playUser = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getUserById(user.userId);
                    if (playUser != null) {
                        builder.append(quote(playUser.getUser_name())).append(",");
                    }
                }
                removeUser(conversationBean, user);
            }
            saveUsers(conversationBean);
            // The current user being among the removed takes precedence and sets kicked to true.
            // This needs a non-null operator, whose name is quoted in the text.
            if (myself != null && operator != null) {
                if (conversationBean != null) conversationBean.kicked = true;
                return "你被" + quotedUserName(operator) + "移出了群聊";
            } else if (operator != null && operator.userId.equals(UserManager2.getInstance().getUserIdOrAlternative())) {
                try {
                    // This inner try covers the empty-builder case, where substring(0, -1) throws,
                    // because the rest of the method has no try.
                    return "你将" + builder.substring(0, builder.length() - 1) + "移出了群聊";
                } catch (Exception e) {
                    return "";
                }
            } else {
                // A removal done by someone else of other members yields "", so it never becomes
                // the last message.
                return "";
            }
        } else {
            return "";
        }
    }

    public static String groupMembersJoinedText(ChatMsgBean msgBean, ChatConversationBean conversationBean) {
        try {
            String me = UserManager2.getInstance().getUserIdOrAlternative();
            StringBuilder builder = new StringBuilder();
            // The current user is left out of the list but still added to the members. Names here
            // are joined with a full-width comma, and the trim below removes one character either
            // way.
            for (ChatGroupUserBean user : msgBean.extraData.gUserInfo) {
                if (!me.equals(user.userId))
                    builder.append(quotedUserName(user)).append("，");
                addUser(conversationBean, user);
            }
            // The creator is added after the listed users. Because addUser never overwrites, an
            // entry already present from gUserInfo is kept.
            addUser(conversationBean, msgBean.extraData.gCreatorInfo);
            saveUsers(conversationBean);
            // If gUserInfo held only the current user, the builder is empty, substring(0, -1)
            // throws, and the catch returns "".
            String result = builder.substring(0, builder.length() - 1);
            if (me.equals(msgBean.extraData.gCreatorInfo.userId)) {
                return "你邀请" + result + "加入了群聊";
            } else {
                return quotedUserName(msgBean.extraData.gCreatorInfo) + "邀请你加入了群聊，群聊参与人还有" + result;
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String renameGroupText(ChatMsgBean msgBean, ChatConversationBean conversationBean) {
        String me = UserManager2.getInstance().getUserIdOrAlternative();
        try {
            // The name is set and saved before modifyUserInfo is read. If modifyUserInfo is null,
            // the new name is already stored even though "" is returned.
            if (conversationBean != null) conversationBean.name = msgBean.extraData.groupName;
            saveGroupName(conversationBean);
            if (me.equals(msgBean.extraData.modifyUserInfo.userId)) {
                return "你修改群名为" + quote(msgBean.extraData.groupName);
            } else {
                return quotedUserName(msgBean.extraData.modifyUserInfo) + "修改群名为" + quote(msgBean.extraData.groupName);
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String quitGroupText(ChatMsgBean msgBean, ChatConversationBean conversationBean) {
        // No try here, so a null extraData throws to the caller. The text is always "", so quit
        // events update the members but never become the last message.
        removeUser(conversationBean, msgBean.extraData.quitInfo);
        saveUsers(conversationBean);
        return "";
    }

    public static String groupInviteText(ChatMsgBean msgBean, ChatConversationBean conversationBean) {
        try {
            String me = UserManager2.getInstance().getUserIdOrAlternative();
            StringBuilder builder = new StringBuilder();
            ChatGroupUserBean myselfInfo = null;
            // The current user is remembered instead of listed, and every user, including the
            // operator, is added to the members.
            for (ChatGroupUserBean user : msgBean.extraData.addedInfo.users) {
                if (!me.equals(user.userId)) {
                    builder.append(quotedUserName(user)).append(",");
                } else myselfInfo = user;
                addUser(conversationBean, user);
            }
            addUser(conversationBean, msgBean.extraData.operatorInfo);
            saveUsers(conversationBean);

            // When the current user is among the added, that wording wins and kicked is cleared,
            // whatever else the list holds.
            if (myselfInfo != null) {
                if (conversationBean != null) conversationBean.kicked = false;
                return quotedUserName(msgBean.extraData.operatorInfo) + "邀请你加入了群聊";
            } else {
                // An empty users list leaves the builder empty, so substring(0, -1) throws and the
                // catch returns "".
                String result = builder.substring(0, builder.length() - 1);
                if (me.equals(msgBean.extraData.operatorInfo.userId)) {
                    return "你邀请" + result + "加入了群聊";
                } else {
                    return quotedUserName(msgBean.extraData.operatorInfo) + "邀请" + result + "加入了群聊";
                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String setGroupStatusZeroGetMsg(ChatMsgBean msgBean, ChatConversationBean conversationBean) {
        // These three setters differ only in the groupStatus written (0, 2 or 3). Each returns msg
        // as is, which may be null.
        if (conversationBean != null) conversationBean.groupStatus = 0;
        return msgBean.msg;
    }

    public static String setGroupStatusTwoGetMsg(ChatMsgBean msgBean, ChatConversationBean conversationBean) {
        if (conversationBean != null) conversationBean.groupStatus = 2;
        return msgBean.msg;
    }

    public static String setGroupStatusThreeGetMsg(ChatMsgBean msgBean, ChatConversationBean conversationBean) {
        if (conversationBean != null) conversationBean.groupStatus = 3;
        return msgBean.msg;
    }


    //这块逻辑要记录在conversationBean，会随着消息更新，所以和conversation相关
    public static void removeUser(ChatConversationBean conversationBean, ChatGroupUserBean user) {
        // With no conversation or users map nothing happens. userCount is re-synced to the map
        // size on every call, even when the user was not present.
        if (conversationBean != null && conversationBean.users != null) {
            if (conversationBean.users.containsKey(user.userId)) {
                conversationBean.users.remove(user.userId);
            }
            conversationBean.userCount = conversationBean.users.size();
        }
    }

    public static void addUser(ChatConversationBean conversationBean, ChatGroupUserBean user) {
        // An existing entry for the same userId is kept, so a repeat join does not overwrite
        // stored data. The users map is never created here, so a null map means no change.
        if (conversationBean != null && conversationBean.users != null) {
            if (!conversationBean.users.containsKey(user.userId)) {
                conversationBean.users.put(user.userId, user);
            }
            conversationBean.userCount = conversationBean.users.size();
        }
    }

    public static void saveUsers(ChatConversationBean conversationBean) {
        if (conversationBean == null || conversationBean.users == null) {
            return;
        }
        // The whole users map is written together with its size, so callers batch several add or
        // remove calls and save once.
        HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().updateUsers(conversationBean.conversationId, conversationBean.users, conversationBean.users.size());
    }

    public static void saveGroupName(ChatConversationBean conversationBean) {
        if (conversationBean == null) {
            return;
        }
        HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().updateGroupName(conversationBean.conversationId, conversationBean.name);
    }

    public static String applyNicknameReset(ChatConversationBean conversationBean, ChatMsgBean msgBean) {
        // The nickname reset is persisted through saveUsers. Returning "" keeps this message from
        // becoming the last message.
        ChatConversationDaoProxy.resetGroupNickname(conversationBean, msgBean.fromUserId);
        saveUsers(conversationBean);
        return "";
    }

    public static String getPlainDisplayText(ChatMsgBean msgBean) {
        // With no conversation, the group handlers skip member changes and saves because addUser,
        // removeUser and saveUsers guard against null. The off-main-thread recall path loads the
        // conversation from the database instead.
        return buildDisplayText(msgBean, null);
    }

    public static String getDisplayText(ChatMsgBean msgBean, ChatConversationBean conversationBean) {
        return buildDisplayText(msgBean, conversationBean);
    }


    public static String buildDisplayText(ChatMsgBean msgBean, ChatConversationBean conversationBean) {
        Logger2.log("chat_msg_text", "msgBean.type: " + msgBean.type);
        if (msgBean.status == 1) {

            //撤销消息
            if (UserManager2.getInstance().getUserIdOrAlternative().equals(msgBean.fromUserId)) {
                return ChatNetConfig.INSTANCE.getRecall_msg();
            }
            // the sender's name is only resolved off the main thread; on the main thread the type text is used
            if (Looper.getMainLooper() != Looper.myLooper()) {
                if (msgBean.category == 3) {
                    return "对方撤回了一条消息";
                } else if (conversationBean != null) {
                    return UserNameResolver.INSTANCE.resolveUserName(conversationBean, msgBean.fromUserId) + "撤回了一条消息";
                } else {
                    // The conversation is loaded from the database by the message's conversation
                    // id, so that the sender's name can be resolved.
                    conversationBean = HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().select(ChatMsgHelper.getConversationId(msgBean));
                    return UserNameResolver.INSTANCE.resolveUserName(conversationBean, msgBean.fromUserId) + "撤回了一条消息";
                }
            }
        }
        // The switch has a case for exactly the types isKnownMsgType accepts; any other type gets
        // the unsupported-message string resource.
        switch (msgBean.type) {
            case 1:
            case 8:
                return imageMsgText(msgBean);
            case 2:
                return voiceText();
            case 3:
                return feedShareText(msgBean);
            case 4:
                return linkText(msgBean);
            case 5:
                return defaultInviteText();
            case 129:
                // Unlike textOrEmpty, this returns msg as is, so the result can be null.
                return getRawMsg(msgBean);
            case 7:
                return tagShareText(msgBean);
            case 105:
                return quitGroupText(msgBean, conversationBean);
            case 17:
                // Without circle data only the bracketed label is shown.
                if (msgBean.circle != null) {
                    return "【推荐圈子】" + msgBean.circle.getCircleName();
                }
                return "【推荐圈子】";
            case 16:
                return TextLinkUtil.stripActionMarkup(msgBean.msg);
            case 123:
                return setGroupStatusZeroGetMsg(msgBean, conversationBean);
            case 122:
                return setGroupStatusTwoGetMsg(msgBean, conversationBean);
            case 124:
                return setGroupStatusThreeGetMsg(msgBean, conversationBean);
            case 115:
                return groupInviteText(msgBean, conversationBean);
            case 111:
                return renameGroupText(msgBean, conversationBean);
            case 103:
            case 112:
                return inviterInviteeText(msgBean, conversationBean);
            case 102:
                return removedFromGroupText(msgBean, conversationBean);
            case 113:
                return inviteeJoinedText(msgBean, conversationBean);
            case 110:
                return groupMembersJoinedText(msgBean, conversationBean);
            case -100:
                return localRemovedText(msgBean, conversationBean);
            case 130:
                return ChatMsgTextBuilder.applyNicknameReset(conversationBean, msgBean);
            case 19:
                // The comment content is combined with its at-mention data through
                // insertAtTagText; with no comment only the label is shown.
                if (msgBean.feedComment != null) {
                    ChatFeedCommentBean commentBean = msgBean.feedComment;

                    return "【分享评论】" + TextFormatUtils.insertAtTagText(commentBean.commentContent, commentBean.commentAt);
                }
                return "【分享评论】";
            case 0:
            case 14:
            case 100:
            case 116:
            case -101:
            case -102:
            case -103:
                // These types show msg, or "" when it is empty, and updateLastMsg then skips them.
                return textOrEmpty(msgBean);
            default:
                return HyApp.getContext().getString(R.string.chat_msg_unsupport_text);

        }
    }

    public static void loadDisplayTextAsync(ChatMsgBean msgBean, Consumer<String> subscriber) {
        // The text is built with no conversation, so member updates are skipped. Threading comes
        // from RxSchedulers.applySchedulers.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                String text = ChatMsgTextBuilder.getDisplayText(msgBean, null);
                // A null text is replaced by "" because RxJava 2 rejects null values in onNext.
                emitter.onNext(text != null ? text : "");
                emitter.onComplete();
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(String text) {
                        super.onNext(text);
                        // Exceptions thrown by the consumer are printed rather than passed on, so
                        // a failing callback does not break the stream.
                        try {
                            subscriber.accept(text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    public static boolean isSameMsgUpdate(ChatMsgBean progressBean, ChatMsgBean finalBean) {
        // Two messages count as the same update when both carry the same non-empty specificSign.
        // Otherwise they must share msgId, and the final one must have moved to status 1 from a
        // different status; for example status 0 then status 1 with equal ids matches.
        if (!TextUtils.isEmpty(progressBean.specificSign) && !TextUtils.isEmpty(finalBean.specificSign)
                && progressBean.specificSign.equals(finalBean.specificSign))
            return true;

        return progressBean.msgId.equals(finalBean.msgId) && progressBean.status != finalBean.status && finalBean.status == 1;
    }

    public static boolean isKnownMsgType(int type) {
        // The set is the same 31 values the switch in buildDisplayText handles explicitly.
        return type == 0 || type == 1 || type == 2 || type == 3 || type == 4 || type == 5
                || type == 7 || type == 8 || type == 14 || type == 19
                || type == 100 || type == 105 || type == 16 || type == 17
                || type == 102 || type == 103 || type == 115 || type == 116
                || type == 129 || type == 130
                || type == -103 || type == -102 || type == -101 || type == -100
                || type == 110 || type == 111 || type == 112 || type == 113
                || type == 122 || type == 123 || type == 124;
    }

    public static void updateLastMsg(ChatMsgBean msgBean, ChatConversationBean conversation) {
        // Example: a stored last message sent at 100 is replaced by one sent at 150. One sent at
        // 90 is taken only when isSameMsgUpdate matches, as when the stored message turns into
        // status 1.
        if (conversation.lastMsg == null || conversation.lastMsg.sendTime < msgBean.sendTime
                || isSameMsgUpdate(conversation.lastMsg, msgBean)) {
            // updateTime is set before the empty-text check, so it advances even when the message
            // does not become the last message.
            conversation.updateTime = msgBean.sendTime;
            // Building the text here also applies any group event to this conversation and saves
            // it.
            String content = buildDisplayText(msgBean, conversation);
            // Empty text, such as from quitGroupText or a self-invite, leaves lastMsg and
            // lastMsgContent unchanged.
            if (TextUtils.isEmpty(content)) return;
            // messages of type -102 and -103 never become the last message
            if (msgBean.type != -102 && msgBean.type != -103) {
                conversation.lastMsg = msgBean;
                conversation.lastMsgContent = content;
            }
        }
    }

}
