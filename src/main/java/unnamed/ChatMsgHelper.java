/*
 * Converts server chat messages and outgoing send requests into local ChatMsgBean records, and
 * keeps the matching conversation rows in the local database in step with each message.
 * Conversation ids come from one rule set in buildConversationIdForUser: a group id, "r_" plus a
 * room id, or "conv_" plus the logged-in user id and the peer id. getPeerIdFromConversation
 * reverses that last form. updateConversation either advances an existing conversation or builds a
 * new one, reading peer profiles from the user table for private chats. A per-user chat badge
 * count lives in shared preferences, and a static cache of group notify types, filled from the
 * server on first need, decides how group unread counts are reported.
 */
package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatFeedCommentBean;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.bean.ChatMsgAudioBean;
import hy.sohu.com.app.chat.bean.ChatMsgFeedBean;
import hy.sohu.com.app.chat.bean.ChatMsgImageBean;
import hy.sohu.com.app.chat.bean.ChatMsgResponse;
import hy.sohu.com.app.chat.bean.ChatSendMsgRequest;
import hy.sohu.com.app.chat.bean.UserGroupBean;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public abstract class ChatMsgHelper {

    /**
     * Cache of group id to notify type, null until fillUnreadCount first fetches it from the
     * server; clearGroupNotifyTypes sets it back to null so the next group lookup fetches again.
     * It is a raw static map shared by all callers, and its values are read back with an int cast.
     */
    public static Map groupNotifyTypes = null;

    /**
     * Drops the group notify type cache; calling it when the cache is already null does nothing.
     */
    public static void clearGroupNotifyTypes() {
        if (groupNotifyTypes != null) {
            groupNotifyTypes.clear();
            groupNotifyTypes = null;
        }
    }

    /**
     * The badge count is stored per user under "chat_msg_rp_" followed by the current user id, the
     * same key that getRedPointCount and addRedPoint use, so each user has a separate counter.
     * Unlike addRedPoint, no change event is posted here.
     */
    public static void resetChatRedPoint() {
        SpUtilMigrations.getInstance().putInt("chat_msg_rp_" + UserManager2.getInstance().getUserIdOrAlternative(), 0);
    }

    /**
     * Passing no conversation makes updateConversation look up the row by the message's
     * conversation id, and true makes it write the result back to the database.
     */
    public static ChatConversationBean findOrCreateConversation(ChatMsgBean chatMsgBean) {

        return updateConversation(chatMsgBean, null, true);
    }

    /**
     * Applies one message to its conversation and returns it: the given bean, the row loaded from
     * the database, or a new bean with created set to true. With updateConversationInDb false
     * nothing is written and only the returned bean changes. An existing conversation gets its
     * order counter advanced and the message numbered with it; a new one does not, so its counter
     * and the message's order keep their initial values.
     */
    public static ChatConversationBean updateConversation(ChatMsgBean chatMsgBean, ChatConversationBean inputConversation, boolean updateConversationInDb) {

        ChatConversationBean chatConversationBean = null;

        if (inputConversation == null) {
            try {
                // Any exception from the lookup is swallowed and leaves the bean null, which sends
                // the message down the create branch below.
                chatConversationBean = HyDatabase.getInstance(HyApp.getAppContext()).getChatConversationDao().select(getConversationId(chatMsgBean));
            } catch (Exception e) { }

        } else {
            chatConversationBean = inputConversation;
        }

        if (chatConversationBean != null) {
            // Pre-increment: an orderCount of 4 becomes 5 and the message is numbered 5, so
            // messages in one conversation are numbered in the order they are applied.
            chatMsgBean.orderInConvsation = ++chatConversationBean.orderCount;

            Logger2.info("cx_debug", "orderCount = " + chatConversationBean.orderCount);

            ChatMsgTextBuilder.applyMsgToConversation(chatMsgBean, chatConversationBean);

            // Set after applyMsgToConversation, so whatever that call leaves in restrictShowing is
            // overridden with 0.
            chatConversationBean.restrictShowing = 0;

            if (updateConversationInDb) {
                HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().updateConversationReceiver(
                        chatConversationBean.conversationId,
                        chatConversationBean.lastMsg,
                        chatConversationBean.lastMsgContent,
                        chatConversationBean.unreadCount,
                        chatConversationBean.orderCount,
                        chatConversationBean.isGroup,
                        chatConversationBean.groupDisturb,
                        chatConversationBean.updateTime,
                        chatConversationBean.kicked,
                        chatConversationBean.restrictShowing,
                        chatConversationBean.atMsg,
                        chatConversationBean.groupStatus);

                //私信，需要互关处理
                if (chatConversationBean.isGroup == 0) {
                    // Falls back to the id carried on the message when the user manager has no
                    // current id, so the peer can still be worked out.
                    String loggedUserId = TextUtils.isEmpty(UserManager2.getInstance().getUserIdOrAlternative()) ? chatMsgBean.loggedUserId : UserManager2.getInstance().getUserIdOrAlternative();
                    String other;
                    // If the logged-in user sent the message the peer is the receiver, otherwise
                    // the sender.
                    if (TextUtils.equals(chatMsgBean.fromUserId, loggedUserId)) { //我发的
                        other = chatMsgBean.toUserId;
                    } else {
                        other = chatMsgBean.fromUserId;
                    }

                    if (!TextUtils.isEmpty(other)) {
                        UserDataBean user = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getUserById(other);
                        // The follow flag is only ever raised to 1 here when the cached peer shows
                        // a mutual follow; an existing 1 is never cleared.
                        if (user != null && RelationUtils.isCaredEachOther(user.getBilateral())) {
                            chatConversationBean.isFollow = 1;
                            HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().updateRelation(1, chatConversationBean.conversationId);
                        }
                    }
                }
            }
            return chatConversationBean;
        } else {
            // No row was found or supplied, so a new conversation is built; created marks it as
            // new for the caller.
            chatConversationBean = new ChatConversationBean();
            chatConversationBean.created = true;
            chatConversationBean.conversationId = getConversationId(chatMsgBean);

            // buildConversationIdForUser returns the group id whenever one is set, so any message
            // with a non-empty group id becomes a group conversation; room and private messages
            // both take the else branch.
            if (TextUtils.equals(chatConversationBean.conversationId, chatMsgBean.groupId) && !TextUtils.isEmpty(chatConversationBean.conversationId)) {
                chatConversationBean.isGroup = 1;
            } else { //私信带互关头像
                String other;
                // Unlike the existing-row branch, there is no fallback to the message's
                // loggedUserId here; the peer is chosen only against the user manager's current
                // id.
                if (TextUtils.equals(chatMsgBean.fromUserId, UserManager2.getInstance().getUserIdOrAlternative())) { //我发的
                    other = chatMsgBean.toUserId;
                } else {
                    other = chatMsgBean.fromUserId;
                }

                if (!TextUtils.isEmpty(other)) {
                    UserDataBean user = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getUserById(other);
                    if (user != null) {
                        // The users map holds one entry, the peer's profile from the local user
                        // table, keyed by the peer id; if the peer is not cached the map stays
                        // null.
                        chatConversationBean.users = new HashMap<>();
                        ChatGroupUserBean chatGroupUserBean = new ChatGroupUserBean();
                        chatGroupUserBean.avatar = user.getAvatar();
                        chatGroupUserBean.userName = user.getUser_name();
                        chatGroupUserBean.officialMark = user.officialMark;
                        chatGroupUserBean.userId = user.getUser_id();
                        chatGroupUserBean.alias = user.getAlias();
                        chatConversationBean.users.put(other, chatGroupUserBean);

                        if (RelationUtils.isCaredEachOther(user.getBilateral())) {
                            chatConversationBean.isFollow = 1;
                        }
                    }
                }
            }

            Logger2.info("cx_debug", "orderCount = " + chatConversationBean.orderCount);
            ChatMsgTextBuilder.applyMsgToConversation(chatMsgBean, chatConversationBean);

            if (updateConversationInDb) {
                // Inserted through the DAO proxy with the chat user provider rather than updated,
                // since no row was found for this id.
                ChatConversationDaoProxy.insert(chatConversationBean, ChatUserProvider.getInstance());
            }


            return chatConversationBean;
        }
    }

    /**
     * Builds a local message from a server message, choosing which payload bean to fill from the
     * numeric type. Every copy helper copies the common fields first, so each result has ids,
     * status and conversationId set.
     */
    public static ChatMsgBean toChatMsgBean(ChatMsgResponse chatMsgResponse) {
        ChatMsgBean chatMsgBean = new ChatMsgBean();

        // Room messages of category 3 also get category and score, which no copy helper sets;
        // their common fields are copied here and then copied again by the switch below.
        if ((!TextUtils.isEmpty(chatMsgResponse.roomId) && chatMsgResponse.category == 3)) {
            ChatMsgHelper.copyCommonFields(chatMsgBean, chatMsgResponse);
            chatMsgBean.roomId = chatMsgResponse.roomId;
            chatMsgBean.category = chatMsgResponse.category;
            chatMsgBean.score = chatMsgResponse.score;
        }

        // Type to payload: 2 audio, 1 and 8 image, 3, 4, 5 and 7 feed, 19 feed comment, 17 circle;
        // any other type gets common fields only.
        switch (chatMsgResponse.type) {
            //AUDIO
            case 2:
                ChatMsgHelper.copyAudioFields(chatMsgBean, chatMsgResponse);
                break;
            case 1:
            case 8:
                ChatMsgHelper.copyImageFields(chatMsgBean, chatMsgResponse);
                break;
            case 3:
            case 4:
            case 5:
            case 7:
                ChatMsgHelper.copyFeedFields(chatMsgBean, chatMsgResponse);
                break;
            case 19:
                ChatMsgHelper.copyFeedCommentFields(chatMsgBean, chatMsgResponse);
                break;
            case 17:
                ChatMsgHelper.copyCircleFields(chatMsgBean, chatMsgResponse);
                break;
            default:
                ChatMsgHelper.copyCommonFields(chatMsgBean, chatMsgResponse);
                break;
        }
        return chatMsgBean;
    }

    public static  void copyCommonFields(ChatMsgBean chatMsgBean, ChatMsgResponse chatMsgResponse) {

        chatMsgBean.msgId = chatMsgResponse.msgId;
        chatMsgBean.fromUserId = chatMsgResponse.fromUserId;
        chatMsgBean.toUserId = chatMsgResponse.toUserId;
        chatMsgBean.msg = chatMsgResponse.msg;
        chatMsgBean.type = chatMsgResponse.type;
        chatMsgBean.status = chatMsgResponse.status;
        chatMsgBean.sendTime = chatMsgResponse.sendTime;
        chatMsgBean.isRead = chatMsgResponse.isRead;
        chatMsgBean.isEmpty = chatMsgResponse.isEmpty;
        chatMsgBean.extraData = chatMsgResponse.extraData;
        chatMsgBean.sendStatus = chatMsgResponse.sendStatus;
        // A null group id becomes an empty string on the local bean.
        chatMsgBean.groupId = nullToEmpty(chatMsgResponse.groupId);
        chatMsgBean.roomId = chatMsgResponse.roomId;
        chatMsgBean.loggedUserId = chatMsgResponse.loggedUserId;

        // Must stay last: the id is derived from fromUserId, toUserId, groupId, roomId and
        // loggedUserId, all set just above.
        chatMsgBean.conversationId = getConversationId(chatMsgBean);
    }

    public static  void copyCircleFields(ChatMsgBean chatMsgBean, ChatMsgResponse chatMsgResponse) {
        copyCommonFields(chatMsgBean, chatMsgResponse);
        // The circle payload is a new CircleBean whose logo bean carries only the logo url.
        CircleBean circle = new CircleBean();
        CircleLogoBean logo = new CircleLogoBean();
        logo.url = chatMsgResponse.circleLogo;
        circle.setCircleLogo(logo);
        circle.setCircleId(chatMsgResponse.circleId);
        circle.setCircleName(chatMsgResponse.circleName);
        circle.setFeedCount(chatMsgResponse.circleFeedCount);
        circle.setUserCount(chatMsgResponse.circleMemberCount);
        circle.setUserEpithet(chatMsgResponse.circleMemberAlias);
        circle.setCurrentCircleUrl(chatMsgResponse.circleUrl);
        chatMsgBean.circle = circle;
    }

    public static  void copyFeedFields(ChatMsgBean chatMsgBean, ChatMsgResponse chatMsgResponse) {

        copyCommonFields(chatMsgBean, chatMsgResponse);

        ChatMsgFeedBean chatMsgFeedBean = new ChatMsgFeedBean();
        chatMsgFeedBean.feedContent = chatMsgResponse.feedContent;
        chatMsgFeedBean.feedImgUrl = chatMsgResponse.feedImgUrl;
        chatMsgFeedBean.feedTitle = chatMsgResponse.feedTitle;
        chatMsgFeedBean.feedType = chatMsgResponse.feedType;
        chatMsgFeedBean.feedUrl = chatMsgResponse.feedUrl;
        chatMsgFeedBean.feedUserId = chatMsgResponse.feedUserId;
        chatMsgFeedBean.feedUserName = chatMsgResponse.feedUserName;
        chatMsgFeedBean.feedUserAvatar = chatMsgResponse.feedUserAvatar;
        chatMsgFeedBean.feedImgs = chatMsgResponse.feedImgs;
        chatMsgFeedBean.feedOriginalUrl = chatMsgResponse.feedOriginalUrl;
        chatMsgFeedBean.feedVoteTitle = chatMsgResponse.feedVoteTitle;
        chatMsgFeedBean.feedVoteAttendUserNum = chatMsgResponse.feedVoteAttendUserNum;
        chatMsgFeedBean.feedVoteEndTime = chatMsgResponse.feedVoteEndTime;

        chatMsgBean.feed = chatMsgFeedBean;
    }

    public static  void copyFeedCommentFields(ChatMsgBean chatMsgBean, ChatMsgResponse chatMsgResponse) {
        copyCommonFields(chatMsgBean, chatMsgResponse);

        ChatFeedCommentBean feedComment = new ChatFeedCommentBean();
        feedComment.commentFeedImageUrl = chatMsgResponse.commentFeedImageUrl;
        feedComment.commentFeedContent = chatMsgResponse.commentFeedContent;
        feedComment.commentFeedStpl = chatMsgResponse.commentFeedStpl;
        feedComment.commentFeedTpl = chatMsgResponse.commentFeedTpl;
        feedComment.commentContent = chatMsgResponse.commentContent;
        feedComment.commentFeedJumpUrl = chatMsgResponse.commentFeedJumpUrl;
        feedComment.commentJumpUrl = chatMsgResponse.commentJumpUrl;
        feedComment.commentPicUrl = chatMsgResponse.commentPicUrl;
        feedComment.commentUsername = chatMsgResponse.commentUsername;
        feedComment.commentId = chatMsgResponse.commentId;
        feedComment.feedId = chatMsgResponse.commentFeedId;
        feedComment.commentAt = chatMsgResponse.commentAt;
        feedComment.commentFeedAt = chatMsgResponse.commentFeedAt;

        chatMsgBean.feedComment = feedComment;
    }

    public static  void copyImageFields(ChatMsgBean chatMsgBean, ChatMsgResponse chatMsgResponse) {
        copyCommonFields(chatMsgBean, chatMsgResponse);

        ChatMsgImageBean chatMsgImageBean = new ChatMsgImageBean();
        chatMsgImageBean.imgSmallUrl = chatMsgResponse.imgSmallUrl;
        chatMsgImageBean.imgOriginalSize = chatMsgResponse.imgOriginalSize;
        chatMsgImageBean.imgSmallW = chatMsgResponse.imgSmallW;
        chatMsgImageBean.imgSmallName = chatMsgResponse.imgSmallName;
        chatMsgImageBean.imgOriginalName = chatMsgResponse.imgOriginalName;
        chatMsgImageBean.imgUrl = chatMsgResponse.imgUrl;
        chatMsgImageBean.imgSmallH = chatMsgResponse.imgSmallH;
        chatMsgImageBean.imgOriginalUrl = chatMsgResponse.imgOriginalUrl;
        chatMsgImageBean.imgName = chatMsgResponse.imgName;
        // The response's imgType is stored as img_perm_type.
        chatMsgImageBean.img_perm_type = chatMsgResponse.imgType;
        chatMsgImageBean.imgW = chatMsgResponse.imgW;
        chatMsgImageBean.imgH = chatMsgResponse.imgH;

        chatMsgBean.image = chatMsgImageBean;
    }

    /**
     * Copies audio fields and, when a url is present, starts downloading the clip right away.
     */
    public static void copyAudioFields(final ChatMsgBean chatMsgBean, ChatMsgResponse chatMsgResponse) {
        copyCommonFields(chatMsgBean, chatMsgResponse);

        final ChatMsgAudioBean chatMsgAudioBean = new ChatMsgAudioBean();
        chatMsgAudioBean.audioUrl = chatMsgResponse.audioUrl;
        // Seconds arrive as a string; an empty or null value leaves the default, and a non-numeric
        // value makes Integer.parseInt throw NumberFormatException out of this method.
        if(!TextUtils.isEmpty(chatMsgResponse.audioSecond)) {
            chatMsgAudioBean.audioSecond = Integer.parseInt(chatMsgResponse.audioSecond);
        }
        chatMsgBean.audio = chatMsgAudioBean;

        // The listener acts only on completion; errors, pauses and cancels write nothing.
        if (!TextUtils.isEmpty(chatMsgAudioBean.audioUrl)) {
                /*------------------缓存audio-------------------*/
            ChatVoiceManager.downloadAndPlay(chatMsgBean, new DownloadListener2() {
                @Override
                public void onDownloadStart() { }
                @Override
                public void onDownloadError(int errCode) { }
                @Override
                public void onDownloadPause() { }
                @Override
                public void onDownloadProgress(long cur, long total, int max) { }

                @Override
                public void onDownloadComplete() {
                    // The database write runs on the background executor and stores the audio bean
                    // that chatMsgBean holds when the download completes, keyed by msgId.
                    HyApp.getExecutors().getBackgroundExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().updateAudio(chatMsgBean.msgId, chatMsgBean.audio);
                        }
                    });

                }

                @Override
                public void onDownloadCancel() { }
            });
        }
    }

    /**
     * Reads the badge count stored under the current user's key; see resetChatRedPoint.
     */
    public static int getRedPointCount() {
        return SpUtilMigrations.getInstance().getInt("chat_msg_rp_" + UserManager2.getInstance().getUserIdOrAlternative());
    }



    /**
     * The message's loggedUserId is only a fallback: buildConversationIdForUser prefers the user
     * manager's current id when it has one.
     */
    public static String getConversationId(ChatMsgBean chatMsgBean) {
        return buildConversationIdForUser(
                chatMsgBean.fromUserId,
                chatMsgBean.toUserId,
                chatMsgBean.groupId,
                chatMsgBean.roomId,
                chatMsgBean.loggedUserId);
    }

    /**
     * 群聊的消息conversationId= groupId, 房间消息的conversationId=r_+roomId
     * 私信的消息用(from-to)组合
     */
    public static String buildConversationId(String fromUserId, String toUserId, String groupId, String roomId) {
        // With an empty logged-in id passed, private chat ids depend only on the user manager's
        // current id; if that is empty too, neither participant matches and "" comes back.
        return buildConversationIdForUser(fromUserId, toUserId, groupId, roomId, "");
    }

    /**
     * Precedence is group, then room, then private. Example: from "A" to "B" with "B" logged in
     * gives "conv_B_A", and the reply from "B" to "A" gives the same id, so both directions share
     * one conversation. An empty user id on either side, or a logged-in user who is neither side,
     * yields ""; the latter also logs an error.
     */
    public static String buildConversationIdForUser(
            String fromUserId,
            String toUserId,
            String groupId,
            String roomId,
            String loggedUserId) {
        if (!TextUtils.isEmpty(groupId)) {
            return groupId;
        }

        if (!TextUtils.isEmpty(roomId)) {
            return "r_" + roomId;
        }

        if (!TextUtils.isEmpty(fromUserId) && !TextUtils.isEmpty(toUserId)) {
            // The user manager's current id wins over the passed-in one whenever it is non-empty.
            String currentUserId = UserManager2.getInstance().getUserIdOrAlternative();
            if (!TextUtils.isEmpty(currentUserId)) {
                loggedUserId = currentUserId;
            }

            if (TextUtils.equals(loggedUserId, fromUserId)) {
                return "conv_" + fromUserId + "_" + toUserId;
            } else if (TextUtils.equals(loggedUserId, toUserId)) {
                return "conv_" + toUserId + "_" + fromUserId;
            }

            Logger2.error(new Throwable("cx---Wrong Message. from = " + fromUserId + ", to = " + toUserId + ", current = " + loggedUserId));
        }

        return "";
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Ids starting with "local_conv_" count as local; null or empty ids do not.
     */
    public static boolean isLocalConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }

        return conversationId.startsWith("local_conv_");
    }

    public static void notifyRedPointChanged() {
        // A new NoOpCallback is posted on the RxBus singleton as the badge-change signal.
        RxBus.getInstance().post(new NoOpCallback());
    }

    /**
     * Builds the local copy of an outgoing message from a send request, or returns null for a null
     * request. Only sender, receiver, text, type, group, mentions and the payload for the type are
     * set; msgId, times and conversationId keep their defaults.
     */
    public static ChatMsgBean fromSendRequest(ChatSendMsgRequest request) {
        if (request == null) {
            return null;
        }

        ChatMsgBean chatMsgBean = new ChatMsgBean();
        chatMsgBean.fromUserId = UserManager2.getInstance().getUserIdOrAlternative();
        chatMsgBean.toUserId = request.getTo_user_id();
        chatMsgBean.msg = request.getMessage();
        chatMsgBean.type = request.getType();
        chatMsgBean.groupId = request.getGroup_id();
        chatMsgBean.groupAtIds = request.getAt_user_ids();

        // Image types 1 and 8 and audio type 2 store the absolute path of the local file, so
        // getImage() or getAudio() must be non-null for those types or this throws
        // NullPointerException. Feed payloads are built for types 3 to 5.
        if (request.getType() == 1 || request.getType() == 8) {
            chatMsgBean.image = new ChatMsgImageBean();
            chatMsgBean.image.imgUrl = request.getImage().getAbsolutePath();
        } else if (request.getType() == 2) {
            chatMsgBean.audio = new ChatMsgAudioBean();
            chatMsgBean.audio.audioSecond = request.getAudio_second();
            chatMsgBean.audio.localUrl = request.getAudio().getAbsolutePath();
        } else if (request.getType() == 3 ||
                request.getType() == 4 ||
                request.getType() == 5
        ) {
            chatMsgBean.feed = new ChatMsgFeedBean();
            chatMsgBean.feed.feedId = request.getFeed_id();
            chatMsgBean.feed.feedContent = request.getFeed_content();
            chatMsgBean.feed.feedImgUrl = request.getFeed_img_url();
            chatMsgBean.feed.feedTitle = request.getFeed_title();
            chatMsgBean.feed.feedType = request.getFeed_type();
            chatMsgBean.feed.feedUrl = request.getFeed_url();
        }

        return chatMsgBean;

    }



    /**
     * Reverses the "conv_" id format to the peer id. With current user "A", "conv_A_B" gives "B"
     * by stripping "A_", and "conv_B_A" gives "B" by cutting the trailing "_A". Empty input gives
     * ""; group, room and other ids come back unchanged.
     */
    public static String getPeerIdFromConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return "";
        }

        if (conversationId.startsWith("conv_")) {
            String currentUserId = UserManager2.getInstance().getUserIdOrAlternative();
            String peerIdWithDiv = conversationId.substring("conv_".length());
            if (peerIdWithDiv.startsWith(currentUserId + "_")) {
                return peerIdWithDiv.substring(currentUserId.length() + 1);
            }
            if (peerIdWithDiv.endsWith(currentUserId)) {
                return peerIdWithDiv.substring(0, peerIdWithDiv.length() - currentUserId.length() - 1);
            }
        }

        return conversationId;
    }

    public static void addRedPoint(int newRedPoint) {
        // A read followed by a write of the same preference key, then a change event; a stored 3
        // plus 2 stores 5.
        int oldPoint = SpUtilMigrations.getInstance().getInt("chat_msg_rp_" + UserManager2.getInstance().getUserIdOrAlternative());
        int total = oldPoint + newRedPoint;
        SpUtilMigrations.getInstance().putInt("chat_msg_rp_" + UserManager2.getInstance().getUserIdOrAlternative(), total);
        notifyRedPointChanged();
    }

    /**
     * Sets the unread count, and for groups the disturb flag, on the bean only; nothing is written
     * to the database. For groups, the first call with no cache makes a blocking network request
     * through execute(), so callers must be off the main thread. Any exception, from the database,
     * network or cast, is printed and leaves the bean as set so far.
     */
    public static void fillUnreadCount(ChatConversationBean chatConversationBean) {
        try {
            int unreadCount = HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().selectUnreadCount(chatConversationBean.conversationId);
            if (chatConversationBean.isGroup == 0) {
                chatConversationBean.unreadCount = unreadCount;
            } else {
                if (groupNotifyTypes == null) {
                    // The cache is created before the request, so a failed, throwing or empty
                    // response still leaves an empty non-null map, and no refetch happens until
                    // clearGroupNotifyTypes.
                    groupNotifyTypes = new HashMap<>();
                    DeviceRequestParams request = new DeviceRequestParams();
                    Pair<Map<String, Object>, Map<String, Object>> map = RequestSignUtil.COMPANION.sign(request);
                    retrofit2.Response<BaseResponse<UserGroupBean>> response = ApiServiceLocator.getChatApi().getUserGroupConfig(map.getFirst(), map.getSecond()).execute();
                    if (response != null && response.body() != null && response.body().isStatusOk200() &&
                            response.body().data != null && !CollectionUtils2.isEmpty(response.body().data.conf_list)) {
                        for (int i = 0; i < response.body().data.conf_list.size(); i++) {
                            UserGroupBean.GroupInfo item = response.body().data.conf_list.get(i);
                            groupNotifyTypes.put(item.group_id, item.notify_type);
                        }
                    }
                }
                if (groupNotifyTypes.containsKey(chatConversationBean.conversationId)) {
                    // Notify type 1 keeps the real unread count and sets groupDisturb to 1; any
                    // other type sets groupDisturb to 0 and reports zero unread.
                    if ((int)groupNotifyTypes.get(chatConversationBean.conversationId) == 1) {
                        chatConversationBean.groupDisturb = 1;
                        chatConversationBean.unreadCount = unreadCount;
                    } else {
                        chatConversationBean.groupDisturb = 0;
                        chatConversationBean.unreadCount = 0;
                    }
                } else {
                    // A group missing from the config keeps its unread count and is cached as type
                    // 1, so later calls take the type 1 branch and also set groupDisturb to 1.
                    chatConversationBean.unreadCount = unreadCount;
                    groupNotifyTypes.put(chatConversationBean.conversationId, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only updates an existing cache; while it is null the call is dropped and the value comes
     * from the next server fetch.
     */
    public static void putGroupNotifyType(String groupId, int notifyType) {
        if (groupNotifyTypes != null) {
            groupNotifyTypes.put(groupId, notifyType);
        }
    }
}
