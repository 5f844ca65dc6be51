/*
 * Prepares and sends chat reposts to chosen users and group conversations. The repost can carry a
 * chat message, feed, feed comment, tag, link or circle. prepareRepost fills the single shared
 * mRepostBean from a RepostMsgData and publishes it through mRepostLiveData. sendRepost then reads
 * that bean, builds a signed JSON body for users and another for groups, and hands each to the
 * disk executor, where sendUserRepost or sendGroupRepost store one pending local message per
 * conversation, post them on RxBus and start the network call. The response goes through
 * handleSendResults, which updates or fails the local messages and posts refresh events, and only
 * then is an optional text caption sent as a second request.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.MD5Builder;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatFeedCommentBean;
import hy.sohu.com.app.chat.bean.ChatMsgFeedBean;
import hy.sohu.com.app.chat.bean.ChatMsgResponse;
import hy.sohu.com.app.chat.bean.ChatRepostBean;
import hy.sohu.com.app.chat.bean.ChatRepostBean.RepostMsgData;
import hy.sohu.com.app.chat.bean.ChatRepostRequest;
import hy.sohu.com.app.chat.bean.FeedImage;
import hy.sohu.com.app.chat.bean.RepostMsgBean;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.chat.dao.ChatMsgDaoProxy;
import hy.sohu.com.app.chat.event.GetMessagesEvent;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.common.bean.RepostRequestParam;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.SpanInfo;
import hy.sohu.com.app.user.bean.UserDataBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.Pair;

import okhttp3.MediaType;
import okhttp3.RequestBody;

// 聊天转发viewmodel
public final class ChatRepostViewModel extends BaseViewModel {

    /**
     * Returns the same LiveData that prepareRepost posts mRepostBean to, so observers receive the
     * shared bean object itself and later field changes made by sendRepost are visible through it.
     */
    public MutableLiveData getRepostLiveData() {
        return mRepostLiveData;
    }

    /**
     * Receives mRepostBean at the end of each prepareRepost; postValue is used, so prepareRepost
     * may be called from a background thread.
     */
    public MutableLiveData mRepostLiveData = new MutableLiveData();
    /**
     * The one repost state shared by every method here. It is never replaced or cleared, so a
     * field set by one prepareRepost call keeps its value until a later fill method overwrites it,
     * and sendRepost and buildChatMsg read whatever it holds when they run.
     */
    public final ChatRepostBean mRepostBean = new ChatRepostBean();

    /**
     * Target lists are always rebuilt first and are empty rather than null when data has none.
     * When src is 1 the repost forwards an existing chat message and keeps that message's type;
     * otherwise the first present source wins in the order feed (or feed comment when comment is
     * set), tag, url, circle, and the chosen fill method sets the type. Example: src 0 with both
     * feed and comment set calls fillCommentData, giving type 19.
     */
    public void prepareRepost(RepostMsgData data) {
        mRepostBean.mUsers = buildUserTargets(data);
        mRepostBean.mGroups = buildGroupTargets(data);

        mRepostBean.convs = data.convs;
        mRepostBean.circleBean = data.circleBean;
        mRepostBean.msgBean = data.chatMsg;
        // Requires data.chatMsg to be non-null, since its type is read directly. A type outside
        // the listed cases is kept but fills no extra fields; sendRepost then serializes the whole
        // bean and buildChatMsg returns an empty ChatMsgBean for it.
        if (data.src == 1) {
            mRepostBean.type = mRepostBean.msgBean.type;
            switch (mRepostBean.type) {
                case 0:
                    fillMessageText(data);
                    break;
                case 1:
                case 8:
                    fillImageMessage(data);
                    break;
                case 3:
                case 4:
                case 7:
                    fillFeedMessage(data);
                    break;
                case 17:
                    fillCircleMessage(data);
                    break;
                case 19:
                    fillCommentMessage(data);
                    break;
            }
        } else {
            // If none of the four sources is present, type and content fields keep the values left
            // by any earlier call.
            if (data.feed != null) {
                if (data.comment == null) {
                    fillFeedData(data);
                } else {
                    fillCommentData(data);
                }
            } else if (data.tagBean != null) {
                fillTagData(data);
            } else if (!TextUtils.isEmpty(data.url)) {
                fillLinkData(data);
            } else if (data.circleBean != null) {
                fillCircleData(data);
            }
        }
        mRepostLiveData.postValue(mRepostBean);
    }

    /**
     * 转发给选中的用户和群组
     */
    public void sendRepost(String msg) {
        // Users and groups are sent as two independent requests, each with its own pending
        // messages and its own optional caption. The user part runs first and sets group_ids to
        // null; the group part then rebuilds group_ids and sets to_user_ids to null. As a result,
        // the JSON of mRepostBean in each request never holds the other part's ids.
        if (!CollectionUtils2.isEmpty(mRepostBean.mUsers)) {
            // Keyed by conversation id, so two targets that resolve to the same conversation keep
            // only the last pending message.
            Map<String, ChatMsgBean> sendingMsgMap = new HashMap<>();
            mRepostBean.to_user_ids = new ArrayList<>();
            for (ChatRepostBean.SendTargetData data : mRepostBean.mUsers) {
                mRepostBean.to_user_ids.add(data.id);
                ChatMsgBean msgBean = buildChatMsg();
                if (msgBean != null) {
                    msgBean.toUserId = data.id;
                    // The bean returned by getLocalMsg, not msgBean, is what is stored here and
                    // later inserted locally and matched against the server response.
                    ChatMsgBean msg2 = ChatMsgDaoProxy.getLocalMsg(msgBean);
                    sendingMsgMap.put(ChatMsgHelper.getConversationId(msg2), msg2);
                }
            }
            mRepostBean.group_ids = null;
            // An independent copy of the ids for the background task, taken before the group part
            // below sets mRepostBean.to_user_ids to null.
            List<String> toUserIds = new ArrayList<>();
            toUserIds.addAll(mRepostBean.to_user_ids);
            ChatRepostRequest request = new ChatRepostRequest();
            String toJsonStr = "";
            // Chooses the request body. A feed repost with a known feed_id, or any comment repost,
            // sends only ids and type; everything else sends the whole bean. Example: type 3,
            // feed_id "abc", users u1 and u2 gives a body holding feed_id "abc", to_user_ids [u1,
            // u2] and type 3. body_md5 is taken from the exact string later placed in the body, so
            // both come from toJsonStr.
            if (mRepostBean.type == 3&&!TextUtils.isEmpty(mRepostBean.feed_id)) {
                ChatRepostRequest chatRepostRequest = new ChatRepostRequest();
                chatRepostRequest.feed_id = mRepostBean.feed_id;
                chatRepostRequest.to_user_ids = mRepostBean.to_user_ids;
                chatRepostRequest.type = mRepostBean.type;
                toJsonStr = GsonUtils.toJson(chatRepostRequest);
                request.body_md5 = MD5Builder.getMD5(toJsonStr);
            } else if(mRepostBean.type == 19) {
                ChatRepostRequest chatRepostRequest = new ChatRepostRequest();
                chatRepostRequest.to_user_ids = mRepostBean.to_user_ids;
                chatRepostRequest.feed_id = mRepostBean.feed_id;
                chatRepostRequest.comment_id = mRepostBean.comment_id;
                chatRepostRequest.type = mRepostBean.type;
                toJsonStr = GsonUtils.toJson(chatRepostRequest);
                request.body_md5 = MD5Builder.getMD5(toJsonStr);
            } else {
                toJsonStr = GsonUtils.toJson(mRepostBean);
                request.body_md5 = MD5Builder.getMD5(toJsonStr);
            }
            // Only the body hash is signed. Traced through the argument order of sendUserRepost
            // and postUserRepost, the pair's first map becomes the first argument of repostToUsers
            // and its second map the second.
            Pair<Map<String, Object>, Map<String, Object>> result = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
            Map<String, Object> header = result.getSecond();
            Map<String, Object> oheaders = result.getFirst();
            RequestBody body = RequestBody.Companion.create(MediaType.parse("application/json; charset=utf-8"),
                    toJsonStr);
            // The disk executor runs the local database inserts in sendUserRepost, and the network
            // call is only started after them.
            Executor executor = HyApp.getAppExecutors().diskExecutor();
            executor.execute(() -> sendUserRepost(sendingMsgMap, msg, toUserIds, ChatRepostViewModel.this, header, oheaders, body));
        }

        // Each group target id goes through Integer.parseInt, so a conversation id that is not a
        // plain integer throws NumberFormatException here. By then the user request, if any, has
        // already been queued.
        if (!CollectionUtils2.isEmpty(mRepostBean.mGroups)) {
            Map<String, ChatMsgBean> sendingMsgMap = new HashMap<>();
            mRepostBean.group_ids = new ArrayList<>();
            for (ChatRepostBean.SendTargetData data : mRepostBean.mGroups) {
                mRepostBean.group_ids.add(Integer.parseInt(data.id));
                ChatMsgBean msgBean = buildChatMsg();
                if (msgBean != null) {
                    msgBean.groupId = data.id;
                    ChatMsgBean msg2 = ChatMsgDaoProxy.getLocalMsg(msgBean);
                    sendingMsgMap.put(ChatMsgHelper.getConversationId(msg2), msg2);
                }
            }

            // Clears the user ids so that the whole-bean JSON for groups carries only group_ids.
            mRepostBean.to_user_ids = null;
            List<Integer> groupIds = new ArrayList<>();
            groupIds.addAll(mRepostBean.group_ids);
            ChatRepostRequest request = new ChatRepostRequest();
            String toJsonStr = "";
            if (mRepostBean.type == 3&&!TextUtils.isEmpty(mRepostBean.feed_id)) {
                ChatRepostRequest chatRepostRequest = new ChatRepostRequest();
                chatRepostRequest.feed_id = mRepostBean.feed_id;
                chatRepostRequest.group_ids = mRepostBean.group_ids;
                chatRepostRequest.type = mRepostBean.type;
                toJsonStr = GsonUtils.toJson(chatRepostRequest);
                request.body_md5 = MD5Builder.getMD5(toJsonStr);
            } else if(mRepostBean.type == 19) {
                ChatRepostRequest chatRepostRequest = new ChatRepostRequest();
                chatRepostRequest.group_ids = mRepostBean.group_ids;
                chatRepostRequest.feed_id = mRepostBean.feed_id;
                chatRepostRequest.comment_id = mRepostBean.comment_id;
                chatRepostRequest.type = mRepostBean.type;
                toJsonStr = GsonUtils.toJson(chatRepostRequest);
                request.body_md5 = MD5Builder.getMD5(toJsonStr);
            } else {
                toJsonStr = GsonUtils.toJson(mRepostBean);
                request.body_md5 = MD5Builder.getMD5(toJsonStr);
            }
            // The map names are the reverse of the user branch, but the argument order passed to
            // sendGroupRepost swaps them back. The pair's first map therefore again becomes the
            // first argument of repostToGroups and its second map the second.
            Pair<Map<String, Object>, Map<String, Object>> result = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
            Map<String, Object> header = result.getFirst();
            Map<String, Object> oheaders = result.getSecond();
            RequestBody body = RequestBody.Companion.create(MediaType.parse("application/json; charset=utf-8"),
                    toJsonStr);
            Executor executor = HyApp.getAppExecutors().diskExecutor();
            executor.execute(() -> sendGroupRepost(ChatRepostViewModel.this, sendingMsgMap, msg, groupIds,oheaders,header,body));
        }
    }

    /**
     * 构建聊天信息
     */
    public ChatMsgBean buildChatMsg() {
        // Builds a fresh pending message for one target; sendRepost then sets its recipient. A
        // forwarded chat message (types 0, 1, 8, or any listed type while msgBean is set) is
        // copied with the ChatMsgBean copy constructor. Otherwise a message is assembled from the
        // fields a fill method wrote into mRepostBean, and every branch returns a new object.
        switch (mRepostBean.type) {
            case 0:
            case 1:
            case 8:
                return new ChatMsgBean(mRepostBean.msgBean);
            case 3:
            case 4:
            case 7:
                ChatMsgBean chatMsgBean1 = mRepostBean.msgBean;
                if (chatMsgBean1 != null) {
                    return new ChatMsgBean(chatMsgBean1);
                }
                // Reached when msgBean is null, which happens when prepareRepost found no chatMsg.
                // The card is built from the feed_* fields that fillFeedData, fillLinkData or
                // fillTagData wrote, and carries the repost type 3, 4 or 7.
                chatMsgBean1 = new ChatMsgBean();
                ChatMsgFeedBean feedBean = new ChatMsgFeedBean();
                feedBean.feedOriginalUrl = mRepostBean.feed_original_url;
                feedBean.feedImgs = mRepostBean.feed_imgs;
                feedBean.feedUserAvatar = mRepostBean.feed_user_avatar_url;
                feedBean.feedUserName = mRepostBean.feed_user_name;
                feedBean.feedUserId = mRepostBean.feed_user_id;
                feedBean.feedContent = mRepostBean.feed_content;
                feedBean.feedTitle = mRepostBean.feed_title;
                feedBean.feedUrl = mRepostBean.feed_url;
                feedBean.feedImgUrl = mRepostBean.feed_img_url;
                feedBean.feedType = mRepostBean.feed_type;
                feedBean.feedId = mRepostBean.feed_id;
                feedBean.feedVoteTitle = mRepostBean.feed_vote_title;
                feedBean.feedVoteEndTime = mRepostBean.feed_vote_end_time;
                feedBean.feedVoteAttendUserNum = mRepostBean.feed_vote_count;
                chatMsgBean1.feed = feedBean;
                chatMsgBean1.type = mRepostBean.type;
                return chatMsgBean1;
            case 17:
                ChatMsgBean circleMsgStore = mRepostBean.msgBean;
                if (circleMsgStore != null) {
                    return new ChatMsgBean(circleMsgStore);
                }
                // Requires mRepostBean.circleBean to be non-null, as fillCircleData sets it. Six
                // fields are copied into a new CircleBean, so the message does not share the
                // source object.
                ChatMsgBean circleMsgBean = new ChatMsgBean();
                CircleBean circleBean = new CircleBean();
                circleBean.setCircleId(mRepostBean.circleBean.getCircleId());
                circleBean.setUserEpithet(mRepostBean.circleBean.getUserEpithet());
                circleBean.setCircleName(mRepostBean.circleBean.getCircleName());
                circleBean.setCircleLogo(mRepostBean.circleBean.getCircleLogo());
                circleBean.setFeedCount(mRepostBean.circleBean.getFeedCount());
                circleBean.setUserCount(mRepostBean.circleBean.getUserCount());
                circleMsgBean.circle = circleBean;
                circleMsgBean.type = 17;
                return circleMsgBean;
            case 19:
                ChatMsgBean msgBeanStore1 = mRepostBean.msgBean;
                if (msgBeanStore1 != null) {
                    return new ChatMsgBean(msgBeanStore1);
                }
                // Assembles the comment card from the comment* fields written by fillCommentData,
                // including feed and comment ids.
                ChatMsgBean chatMsgBean2 = new ChatMsgBean();
                ChatFeedCommentBean chatFeedCommentBean = new ChatFeedCommentBean();
                mRepostBean.type = 19;
                chatFeedCommentBean.commentFeedImageUrl = mRepostBean.commentFeedImageUrl;
                chatFeedCommentBean.commentFeedContent = mRepostBean.commentFeedContent;
                chatFeedCommentBean.commentFeedStpl = mRepostBean.commentFeedStpl;
                chatFeedCommentBean.commentFeedTpl = mRepostBean.commentFeedTpl;
                chatFeedCommentBean.commentContent = mRepostBean.commentContent;
                chatFeedCommentBean.commentFeedJumpUrl = mRepostBean.commentFeedJumpUrl;
                chatFeedCommentBean.commentJumpUrl = mRepostBean.commentJumpUrl;
                chatFeedCommentBean.commentPicUrl = mRepostBean.commentPicUrl;
                chatFeedCommentBean.commentUsername = mRepostBean.commentUsername;
                chatFeedCommentBean.commentAt = mRepostBean.commentAt;
                chatFeedCommentBean.commentFeedAt = mRepostBean.feedAt;
                chatFeedCommentBean.commentId = mRepostBean.comment_id;
                chatFeedCommentBean.feedId = mRepostBean.feed_id;
                chatMsgBean2.feedComment = chatFeedCommentBean;
                chatMsgBean2.type = 19;
                return chatMsgBean2;
            default:
                // Unknown types yield an empty message with the bean's default type.
                ChatMsgBean chatMsgBean3 = new ChatMsgBean();
                return chatMsgBean3;
        }
    }

    /**
     * 根据data设置为转发实体
     */
    public void fillFeedData(RepostMsgData data) {
        // Requires data.feed and data.feed.sourceFeed to be non-null, since sourceFeed is
        // dereferenced for stpl before any null check. feed_url is a feed-detail deep link; for
        // example, a resolved id f1 gives a link ending in feedDetail?feedId=f1.
        mRepostBean.type = 3;
        mRepostBean.feed_url = "chatapp://link.example/feedDetail?feedId="+FeedBeanUtils.resolveFeedId(data.feed);
        mRepostBean.feed_id = FeedBeanUtils.resolveFeedId(data.feed);
        mRepostBean.feed_user_id = FeedBeanUtils.getUserId(data.feed);
        mRepostBean.feed_user_name = FeedBeanUtils.getUserName(data.feed);
        mRepostBean.feed_user_avatar_url = FeedBeanUtils.getAvatar(data.feed);
        int stpl = data.feed.sourceFeed.stpl; // 取stpl

        // stpl 7 is sent as feed type "3", and every other stpl as its own number; for example,
        // stpl 2 gives "2".
        if(stpl == 7){
            mRepostBean.feed_type = "3";
        }else {
            mRepostBean.feed_type = String.valueOf(stpl);
        }
        // Starts as an empty list, so an stpl with no branch below, or a picture feed without
        // pictures, sends an empty list rather than an earlier one.
        mRepostBean.feed_imgs = new ArrayList<>();
        if (stpl == 1) {
            // 图片
            List<FeedImage> feedImages = new ArrayList<>();
            if (data.feed.sourceFeed.picFeed != null && !CollectionUtils2.isEmpty(data.feed.sourceFeed.picFeed.pics)) {
                for (MediaFileBean bean : data.feed.sourceFeed.picFeed.pics) {
                    FeedImage image = new FeedImage();
                    image.setHeight(bean.getHeight());
                    image.setWidth(bean.getWidth());

                    // Pictures with picType 1 (animated) use cp, or rp when cp is empty; all
                    // others use bp.
                    if (bean.picType == 1) {
                        // 动图
                        if (!TextUtils.isEmpty(bean.cp)) {
                            image.setUrl(bean.cp);
                        } else {
                            image.setUrl(bean.rp);
                        }
                    } else {
                        // 静图
                        image.setUrl(bean.bp);
                    }
                    feedImages.add(image);
                }
                mRepostBean.feed_imgs = feedImages;
            }
        } else if (stpl == 3 || stpl == 7 || stpl == 12) {
            // h5
            List<FeedImage> feedImages = new ArrayList<>();
            // Requires h5Feed to be non-null for these stpl values. picTpl 1 sets extra to 1 and
            // copies every h5 picture with its imageWidth and imageHeight; any other value sets
            // extra to 0 and sends no images.
            int h5ftpl = data.feed.sourceFeed.h5Feed.picTpl;
            if(h5ftpl==1){
                // 带大图
                mRepostBean.extra = 1;
                for(MediaFileBean fileBean:data.feed.sourceFeed.h5Feed.pics){
                    FeedImage image = new FeedImage();
                    image.setHeight(fileBean.imageHeight);
                    image.setWidth(fileBean.imageWidth);
                    image.setUrl(fileBean.bp);
                    feedImages.add(image);
                }
            }else {
                // 带小图
                mRepostBean.extra = 0;
            }

            mRepostBean.feed_imgs = feedImages;
        } else if (stpl == 2){
            // 视频
            List<FeedImage> feedImages = new ArrayList<>();
            // Video covers take their size from bw and bh. When videoFeed is null, feed_imgs stays
            // the empty list set above.
            if (data.feed.sourceFeed.videoFeed != null) {
                for (MediaFileBean bean : data.feed.sourceFeed.videoFeed.pics) {
                    FeedImage image = new FeedImage();
                    image.setHeight(bean.bh);
                    image.setWidth(bean.bw);
                    image.setUrl(bean.bp);
                    feedImages.add(image);
                }
                mRepostBean.feed_imgs = feedImages;
            }
        }

        // 移除含有 type 为 5 的锚点的 ActionInfo
        NewSourceFeedBean sourceFeedBean = data.feed.sourceFeed;
        // Removes every ActionInfo that holds at least one anchor of type 5. The break stops
        // scanning that entry's anchors right after it is removed, so iterator.remove runs at most
        // once per next call, as the Iterator contract requires.
        if (sourceFeedBean != null) {
            ArrayList<ActionInfo> actionInfoList = sourceFeedBean.anchorIndices;
            if (actionInfoList != null) {
                Iterator<ActionInfo> iterator = actionInfoList.iterator();

                while (iterator.hasNext()) {
                    ActionInfo info = iterator.next();
                    Iterator<SpanInfo> spanInfoIterator = info.getAnchors().iterator();
                    while (spanInfoIterator.hasNext()) {
                        SpanInfo spanInfo = spanInfoIterator.next();
                        if (spanInfo.getType() == 5) {
                            iterator.remove();
                            break;
                        }
                    }
                }

                // Runs only when the anchor list exists, after pruning, and before getFeedText
                // reads linkContent below.
                FeedBeanUtils.updateLinkContent(data.feed);
            }
        }

        // The view type selects title and content. For example, 19 and 20 use the feed text as
        // title and the h5 title as content, while unlisted types use the feed text as title and
        // an empty content.
        int viewType = FeedBeanUtils.getFeedViewType(data.feed);

        switch (viewType) {
            case 6:
            case 7:
            case 17:
                mRepostBean.feed_title = getFeedText(data.feed);
                mRepostBean.feed_content = data.feed.sourceFeed.content;
                break;
            case 8:
            case 9:
                // View type 8 sends an empty title and 9 sends the feed text; both send the text
                // feed's source content.
                if (viewType == 8) {
                    mRepostBean.feed_title = "";
                    mRepostBean.feed_content = data.feed.textFeedSourceContent.toString();
                } else {
                    mRepostBean.feed_title = getFeedText(data.feed);
                    mRepostBean.feed_content = data.feed.textFeedSourceContent.toString();
                }
                break;
            case 19:
            case 20:
                mRepostBean.feed_title = getFeedText(data.feed);
                mRepostBean.feed_content = data.feed.sourceFeed.h5Feed.title;
                break;
            case 49:
            case 50:
                mRepostBean.feed_title = getFeedText(data.feed);
                mRepostBean.feed_content = "";
                // Vote fields fall back to "" and 0 when the feed, its sourceFeed or the vote is
                // missing.
                mRepostBean.feed_vote_title = data.feed != null ? (data.feed.sourceFeed != null && data.feed.sourceFeed.vote != null && data.feed.sourceFeed.vote.getActivityName() != null ? data.feed.sourceFeed.vote.getActivityName(): "") : "";
                mRepostBean.feed_vote_count = data.feed != null ? (data.feed.sourceFeed != null && data.feed.sourceFeed.vote != null ? data.feed.sourceFeed.vote.getAttendUserNum():0) : 0;
                mRepostBean.feed_vote_end_time = data.feed != null ? (data.feed.sourceFeed != null && data.feed.sourceFeed.vote != null ? data.feed.sourceFeed.vote.getEndTime():0) : 0;
                break;
            case 34:
            case 35:
                if (viewType == 34) {
                    mRepostBean.feed_title = data.feed.sourceFeed.content;
                } else {
                    mRepostBean.feed_title = getFeedText(data.feed);
                }
                // Voice content is the duration as text, for example 15 becomes "15". Without a
                // voiceFeed, feed_content keeps its earlier value.
                if (data.feed.sourceFeed.voiceFeed != null) {
                    mRepostBean.feed_content = String.valueOf(data.feed.sourceFeed.voiceFeed.duration);
                }
                break;
            default:
                // On this path updateLinkContent runs again before the title is read, even when
                // the anchor list was missing above.
                FeedBeanUtils.updateLinkContent(data.feed);
                mRepostBean.feed_title = getFeedText(data.feed);
                mRepostBean.feed_content = "";
                break;
        }
    }

    /**
     * Uses the first linkContent entry, rendered with its own at list and anchors; otherwise the
     * full link content as text; otherwise "". A null feed also gives "".
     */
    private String getFeedText(NewFeedBean feed) {
        if (feed == null) {
            return "";
        } else {
            if (feed.linkContent != null && !CollectionUtils2.isEmpty(feed.linkContent)) { // 若有LinkContent, 使用linkContent
                return TextFormatUtils.buildTextWithLinks(feed.linkContent.get(0).content, feed.linkContent.get(0).at, feed.linkContent.get(0).anchorIndices).toString();
            } else if (feed.fullLinkContent != null) {
                return feed.fullLinkContent.toString();
            } else {
                return "";
            }
        }
    }

    /**
     * 根据data设置为转发评论实体
     */
    public void fillCommentData(RepostMsgData data) {
        // Requires data.feed, data.feed.sourceFeed and data.comment to be non-null. Type 19,
        // feed_id and comment_id are what sendRepost puts in the compact comment body.
        mRepostBean.type = 19;
        mRepostBean.feed_id = FeedBeanUtils.resolveFeedId(data.feed);
        mRepostBean.comment_id = data.comment.commentId;
        mRepostBean.commentFeedJumpUrl = "chatapp://link.example/feedDetail?feedId="+FeedBeanUtils.resolveFeedId(data.feed);
        // Example: feed id f1 and comment id c9 give a link ending in
        // feedDetail?feedId=f1&commentId=c9; commentFeedJumpUrl is the same link without the
        // commentId part.
        mRepostBean.commentJumpUrl = "chatapp://link.example/feedDetail?feedId="+FeedBeanUtils.resolveFeedId(data.feed)+"&commentId="+data.comment.commentId;

        mRepostBean.commentUsername = data.comment.userName;
        mRepostBean.commentContent = data.comment.content;
        mRepostBean.commentAt = data.comment.at;
        // Original-template feeds take at from sourceFeed; others take the first linkContent
        // entry's at, or null when linkContent is null or empty.
        mRepostBean.feedAt = FeedBeanUtils.isOriginalTpl(data.feed.tpl) ? data.feed.sourceFeed.at : (data.feed.linkContent != null && data.feed.linkContent.size() > 0 ? data.feed.linkContent.get(0).at : null);

        mRepostBean.commentFeedStpl = data.feed.sourceFeed.stpl;
        mRepostBean.commentFeedTpl = data.feed.tpl;

        // When a comment has both pictures and a sticker, the sticker URL is written last and
        // wins.
        if (data.comment.picFeed != null && !data.comment.picFeed.pics.isEmpty()) {
            mRepostBean.commentPicUrl = data.comment.picFeed.pics.get(0).bp;
        }
        if (data.comment.stickerFeed != null) {
            mRepostBean.commentPicUrl = data.comment.stickerFeed.getUrl();
        }
        int viewType = FeedBeanUtils.getFeedViewType(data.feed);
        mRepostBean.commentFeedType = viewType;

        // View type 8 uses the text feed source; 41 joins title and content with no separator, so
        // "Hi" and "there" give "Hithere"; all others use getFeedText.
        switch (viewType) {
            case 8:
                mRepostBean.commentFeedContent = data.feed.textFeedSourceContent.toString();
                break;
            case 41:
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(data.feed.sourceFeed.title)) {
                    stringBuilder.append(data.feed.sourceFeed.title);
                }
                if (!TextUtils.isEmpty(data.feed.sourceFeed.content)) {
                    stringBuilder.append(data.feed.sourceFeed.content);
                }
                mRepostBean.commentFeedContent = stringBuilder.toString();
                break;
            default:
                mRepostBean.commentFeedContent = getFeedText(data.feed);
                break;
        }

        // The thumbnail comes only from the first media item. stpl 3, 7 and 12 need h5Feed to be
        // non-null and stpl 2 needs videoFeed to be non-null. Other stpl values leave
        // commentFeedImageUrl at its earlier value.
        switch (data.feed.sourceFeed.stpl) {
            case 1:
                if (data.feed.sourceFeed.picFeed != null && !CollectionUtils2.isEmpty(data.feed.sourceFeed.picFeed.pics)) {
                    MediaFileBean bean = data.feed.sourceFeed.picFeed.pics.get(0);
                    if (bean.picType == 1) {
                        if (!TextUtils.isEmpty(bean.cp)) {
                            mRepostBean.commentFeedImageUrl = bean.cp;
                        } else {
                            mRepostBean.commentFeedImageUrl = bean.rp;
                        }
                    } else {
                        mRepostBean.commentFeedImageUrl = bean.bp;
                    }
                }
                break;
            case 3:
            case 7:
            case 12:
                // 三种h5
                if (!CollectionUtils2.isEmpty(data.feed.sourceFeed.h5Feed.pics)) {
                    mRepostBean.commentFeedImageUrl = data.feed.sourceFeed.h5Feed.pics.get(0).bp;
                }
                break;
            case 2:
                // 视频
                if (!CollectionUtils2.isEmpty(data.feed.sourceFeed.videoFeed.pics)) {
                    mRepostBean.commentFeedImageUrl = data.feed.sourceFeed.videoFeed.pics.get(0).bp;
                }
                break;
        }
    }

    /**
     * 根据data重置circle实体
     */
    public void fillCircleData(RepostMsgData data) {
        // prepareRepost has already copied data.circleBean; the reassignment keeps it equal to the
        // source whose id is sent.
        mRepostBean.type = 17;
        mRepostBean.circle_id = data.circleBean.getCircleId();
        mRepostBean.circleBean = data.circleBean;
    }

    /**
     * 根据data重置tag实体
     */
    public void fillTagData(RepostMsgData data) {
        // The tag name is URL-encoded in the link but raw in the title; for example, "a b" appears
        // as "a+b" in feed_url.
        mRepostBean.type = 7;
        String tagId = data.tagBean.getTagId();
        String tagName = URLEncoder.encode(data.tagBean.getTagName());
        mRepostBean.feed_url = "chatapp://link.example/tag?tagId="+ tagId +"&tagName="+tagName+"&sourcePage=9";
        mRepostBean.feed_title = data.tagBean.getTagName();
        mRepostBean.feed_content = data.tagBean.getDescription();

    }

    /**
     * 根据data重置link实体
     */
    public void fillLinkData(RepostMsgData data) {
        // Example: url u with empty text and empty content gives title u, content u and original
        // url u; a non-empty content replaces only feed_content. An empty imgUrl leaves
        // feed_img_url at its earlier value.
        mRepostBean.type = 4;
        mRepostBean.feed_url = data.url;
        mRepostBean.feed_title = data.text;
        if (TextUtils.isEmpty(mRepostBean.feed_title)) {
            mRepostBean.feed_title = data.url;
        }
        mRepostBean.feed_content = mRepostBean.feed_original_url = data.url;
        if (!TextUtils.isEmpty(data.content)) {
            mRepostBean.feed_content = data.content;
        }
        if (!TextUtils.isEmpty(data.imgUrl)) {
            mRepostBean.feed_img_url = data.imgUrl;
        }
    }

    /**
     * 根据data重置消息实体
     */
    public void fillMessageText(RepostMsgData data) {
        // Only the text is copied; the type stays 0 from the forwarded message.
        mRepostBean.message = data.chatMsg.msg;
    }

    public void fillCircleMessage(RepostMsgData data) {
        // Replaces the circle set by prepareRepost with the forwarded message's own circle, which
        // buildChatMsg ignores because msgBean is set.
        mRepostBean.type = 17;
        mRepostBean.circleBean = data.chatMsg.circle;
    }

    /**
     * 根据data重置信息评论实体
     */
    public void fillCommentMessage(RepostMsgData data) {
        // Copies the forwarded comment card; feed_id and comment_id here are what sendRepost puts
        // in the compact comment body.
        mRepostBean.type = 19;
        mRepostBean.commentFeedImageUrl = data.chatMsg.feedComment.commentFeedImageUrl;
        mRepostBean.commentFeedContent = data.chatMsg.feedComment.commentFeedContent;
        mRepostBean.commentFeedStpl = data.chatMsg.feedComment.commentFeedStpl;
        mRepostBean.commentContent = data.chatMsg.feedComment.commentContent;
        mRepostBean.commentFeedJumpUrl = data.chatMsg.feedComment.commentFeedJumpUrl;
        mRepostBean.commentJumpUrl = data.chatMsg.feedComment.commentJumpUrl;
        mRepostBean.commentPicUrl = data.chatMsg.feedComment.commentPicUrl;
        mRepostBean.commentUsername = data.chatMsg.feedComment.commentUsername;
        mRepostBean.comment_id = data.chatMsg.feedComment.commentId;
        mRepostBean.commentFeedTpl = data.chatMsg.feedComment.commentFeedTpl;
        mRepostBean.feed_id = data.chatMsg.feedComment.feedId;
        mRepostBean.commentAt = data.chatMsg.feedComment.commentAt;
        mRepostBean.feedAt = data.chatMsg.feedComment.commentFeedAt;
    }

    /**
     * 根据data重置信息实体
     */
    public void fillFeedMessage(RepostMsgData data) {
        // Copies the forwarded feed card field by field; feed_id is not copied but derived from
        // feed_url below.
        mRepostBean.feed_content = data.chatMsg.feed.feedContent;
        mRepostBean.feed_title = data.chatMsg.feed.feedTitle;
        mRepostBean.feed_user_name = data.chatMsg.feed.feedUserName;
        mRepostBean.feed_url = data.chatMsg.feed.feedUrl;
        mRepostBean.feed_original_url = data.chatMsg.feed.feedOriginalUrl;
        mRepostBean.feed_imgs = data.chatMsg.feed.feedImgs;
        mRepostBean.feed_type = data.chatMsg.feed.feedType;
        mRepostBean.feed_user_avatar_url = data.chatMsg.feed.feedUserAvatar;
        mRepostBean.feed_user_id = data.chatMsg.feed.feedUserId;
        mRepostBean.feed_img_url = data.chatMsg.feed.feedImgUrl;
        mRepostBean.feed_vote_title = data.chatMsg.feed.feedVoteTitle;
        mRepostBean.feed_vote_count = data.chatMsg.feed.feedVoteAttendUserNum;
        mRepostBean.feed_vote_end_time = data.chatMsg.feed.feedVoteEndTime;
        // feed_id comes from the feedId query parameter, e.g. "...feedDetail?feedId=abc" gives
        // "abc". A URL without that parameter gives null. Uri.parse throws on a null url, and
        // getQueryParameter throws on a non-hierarchical one; both are caught and leave feed_id
        // null.
        mRepostBean.feed_id = null;
        try {
            Uri uri = Uri.parse(mRepostBean.feed_url);
            mRepostBean.feed_id = uri.getQueryParameter("feedId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据data重置为图片实体
     */
    public void fillImageMessage(RepostMsgData data) {
        // Small height and width become strings through concatenation, so 120 becomes "120"; the
        // other fields are copied as they are.
        mRepostBean.img_name = data.chatMsg.image.imgName;
        mRepostBean.img_original_name = data.chatMsg.image.imgOriginalName;
        mRepostBean.img_original_size = data.chatMsg.image.imgOriginalSize;

        mRepostBean.img_original_url = data.chatMsg.image.imgOriginalUrl;
        mRepostBean.img_small_h = data.chatMsg.image.imgSmallH + "";
        mRepostBean.img_small_w = data.chatMsg.image.imgSmallW + "";

        mRepostBean.img_w = data.chatMsg.image.imgW;
        mRepostBean.img_h = data.chatMsg.image.imgH;
        mRepostBean.img_small_name = data.chatMsg.image.imgSmallName;
        mRepostBean.img_small_url = data.chatMsg.image.imgSmallUrl;

        mRepostBean.img_url = data.chatMsg.image.imgUrl;
        mRepostBean.img_perm_type = data.chatMsg.image.img_perm_type;
    }

    /**
     * Returns an empty list when data, users or the list size give nothing. Each user becomes a
     * target with id, avatar and name, plus its officialMark.
     */
    public List<ChatRepostBean.SendTargetData> buildUserTargets(RepostMsgData data) {
        List<ChatRepostBean.SendTargetData> users = new ArrayList<>();
        if (data != null && data.users != null && data.users.size() > 0) {
            for (UserDataBean bean : data.users) {
                ChatRepostBean.SendTargetData userBean = new ChatRepostBean.SendTargetData(getUserId(bean), getUserAvatar(bean), getUserName(bean));
                userBean.officialMark = bean.officialMark;
                users.add(userBean);
            }
        }
        return users;
    }

    /**
     * Each conversation becomes a target whose id is its conversationId; sendRepost later parses
     * that id as an integer group id.
     */
    public List<ChatRepostBean.SendTargetData> buildGroupTargets(RepostMsgData data) {
        List<ChatRepostBean.SendTargetData> users = new ArrayList<>();
        if (data != null && data.convs != null && data.convs.size() > 0) {
            for (ChatConversationBean bean : data.convs) {
                ChatRepostBean.SendTargetData userBean = new ChatRepostBean.SendTargetData(getConversationId(bean), getConversationAvatar(bean), getConversationName(bean));
                users.add(userBean);
            }
        }

        return users;
    }

    /**
     * Thin accessors used by buildUserTargets and buildGroupTargets to read id, avatar and name.
     */
    public String getUserId(UserDataBean bean) {
        return bean.getUser_id();
    }

    public String getUserAvatar(UserDataBean bean) {
        return bean.getAvatar();
    }

    public String getUserName(UserDataBean bean) {
        return bean.getUser_name();
    }

    public String getConversationAvatar(ChatConversationBean bean) {
        return bean.avatarPath;
    }

    public String getConversationName(ChatConversationBean bean) {
        return bean.name;
    }

    public String getConversationId(ChatConversationBean bean) {
        return bean.conversationId;
    }

    /**
     * Runs on the disk executor. Each pending message is inserted locally and posted in a
     * ChatMsgMapEvent as a one-element list per conversation, so listeners see it before the
     * network reply. param stays null unless a caption is given.
     */
    public static void sendUserRepost(Map<String, ChatMsgBean> sendingMsgMap, String message, List<String> toUserIds, ChatRepostViewModel vm, Map<String, Object> headers, Map<String, Object> signs, RequestBody body) {
        Map<String, List<ChatMsgBean>> convChatMsgMap = new HashMap<>();
        for (ChatMsgBean chatMsgBean : sendingMsgMap.values()) {
            ChatMsgDaoProxy.insertLocalMsg(chatMsgBean);
            List<ChatMsgBean> chatMsgBeans = new ArrayList<>();
            chatMsgBeans.add(chatMsgBean);
            convChatMsgMap.put(ChatMsgHelper.getConversationId(chatMsgBean), chatMsgBeans);
        }
        RxBus.getInstance().post(new ChatMsgMapEvent(convChatMsgMap));

        RepostRequestParam param = null;

        if (!TextUtils.isEmpty(message)) {
            ChatRepostRequest request = new ChatRepostRequest();
            request.type = 0;
            request.message = message;
            request.to_user_ids = toUserIds;
            // buildRepostParam stores the caption messages and posts their event now, although
            // their request is sent only after the repost request finishes.
            param = vm.buildRepostParam(request, false);
        }

        vm.postUserRepost(headers, signs, body, sendingMsgMap, param);
    }

    public static void sendGroupRepost(ChatRepostViewModel vm, Map<String, ChatMsgBean> sendingMsgMap, String message, List<Integer> groupIds,Map<String, Object> headers, Map<String, Object> signs, RequestBody body) {
        // The selected group conversations are inserted before their messages.
        ChatConversationDaoProxy.insertAllConversation(vm.mRepostBean.convs, ChatUserProvider.getInstance());
        Map<String, List<ChatMsgBean>> convChatMsgMap = new HashMap<>();
        for (ChatMsgBean chatMsgBean : sendingMsgMap.values()) {
            ChatMsgDaoProxy.insertLocalMsg(chatMsgBean);
            List<ChatMsgBean> chatMsgBeans = new ArrayList<>();
            chatMsgBeans.add(chatMsgBean);
            convChatMsgMap.put(ChatMsgHelper.getConversationId(chatMsgBean), chatMsgBeans);
        }
        RxBus.getInstance().post(new ChatMsgMapEvent(convChatMsgMap));
        RepostRequestParam param = null;
        if (!TextUtils.isEmpty(message)) {
            ChatRepostRequest request = new ChatRepostRequest();
            request.type = 0;
            request.message = message;
            request.group_ids = groupIds;
            param = vm.buildRepostParam(request, true);
        }
        vm.postGroupRepost(headers, signs, body, sendingMsgMap,param);
    }

    /**
     * 为附带的文字信息构建待发送的请求参数
     */
    public RepostRequestParam buildRepostParam(ChatRepostRequest request, boolean isGroup) {
        // Creates one type-0 text message per target, stores it locally and keys it for the later
        // result lookup. It then serializes the request once and returns the body, signature maps,
        // messages and group flag for sendPendingRequest.
        Map<String, ChatMsgBean> msgMap = new HashMap<>();
        Map<String, List<ChatMsgBean>> convChatMsgMap = new HashMap<>();
        if (!isGroup) {
            for (String toUserId : request.to_user_ids) {
                ChatMsgBean chatMsgBean = new ChatMsgBean();
                chatMsgBean.toUserId = toUserId;
                chatMsgBean.type = request.type.intValue();
                chatMsgBean.msg = request.message;
                ChatMsgDaoProxy.getLocalMsg(chatMsgBean);
                ChatMsgDaoProxy.insertLocalMsg(chatMsgBean);
                List<ChatMsgBean> chatMsgBeans = new ArrayList<>();
                chatMsgBeans.add(chatMsgBean);
                convChatMsgMap.put(ChatMsgHelper.getConversationId(chatMsgBean), chatMsgBeans);
                msgMap.put(ChatMsgHelper.getConversationId(chatMsgBean), chatMsgBean);
            }
            // Body and hash come from the same string; signRequest carries only the hash into
            // signing.
            String toJsonStr = GsonUtils.toJson(request);
            RequestBody body = RequestBody.Companion.create(MediaType.parse("application/json; charset=utf-8"), toJsonStr);
            ChatRepostRequest signRequest = new ChatRepostRequest();
            signRequest.body_md5 = MD5Builder.getMD5(toJsonStr);
            Pair<Map<String, Object>, Map<String, Object>> result = RequestSignUtil.COMPANION.buildSignedParams(signRequest, null, null);
            Map<String, Object> first = result.getFirst();
            Map<String, Object> second = result.getSecond();
            RxBus.getInstance().post(new ChatMsgMapEvent(convChatMsgMap));
            return new RepostRequestParam(second, first, body, msgMap, isGroup);
        }
        for (Integer groupId : request.group_ids) {
            ChatMsgBean chatMsgBean = new ChatMsgBean();
            chatMsgBean.groupId = String.valueOf(groupId);
            chatMsgBean.type = request.type.intValue();
            chatMsgBean.msg = request.message;
            ChatMsgDaoProxy.getLocalMsg(chatMsgBean);
            ChatMsgDaoProxy.insertLocalMsg(chatMsgBean);
            List<ChatMsgBean> chatMsgBeans = new ArrayList<>();
            chatMsgBeans.add(chatMsgBean);
            convChatMsgMap.put(String.valueOf(groupId), chatMsgBeans);
            msgMap.put(ChatMsgHelper.getConversationId(chatMsgBean), chatMsgBean);
        }
        String toJsonStr = GsonUtils.toJson(request);
        RequestBody body = RequestBody.Companion.create(MediaType.parse("application/json; charset=utf-8"), toJsonStr);
        ChatRepostRequest signRequest = new ChatRepostRequest();
        signRequest.body_md5 = MD5Builder.getMD5(toJsonStr);
        Pair<Map<String, Object>, Map<String, Object>> result = RequestSignUtil.COMPANION.buildSignedParams(signRequest, null, null);
        Map<String, Object> first = result.getFirst();
        Map<String, Object> second = result.getSecond();
        RxBus.getInstance().post(new ChatMsgMapEvent(convChatMsgMap));
        return new RepostRequestParam(second, first, body, msgMap, isGroup);
    }

    public void postGroupRepost(Map<String, Object> headers, Map<String, Object> signs, RequestBody body, Map<String, ChatMsgBean> msgMap,RepostRequestParam param) {
        // Subscribes and observes on the network executor, so the callbacks and the database reads
        // in handleSendResults run off the main thread. Error and logout pass null lists, which
        // handleSendResults treats as every message failing. In every outcome the caption request
        // is sent afterwards.
        ApiServiceLocator.getChatApi().repostToGroups(signs, headers, body).
                subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkExecutor())).
                observeOn(Schedulers.from(HyApp.getAppExecutors().networkExecutor())).
                unsubscribeOn(Schedulers.from(HyApp.getAppExecutors().networkExecutor())).
                subscribe(new BaseResponseObserver2() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // When the response or its data is null, no result is applied and the
                        // pending messages keep their current state.
                        BaseResponse<RepostMsgBean> value = response;
                        if (value != null && value.data != null) {
                            notifySendResult(ChatRepostViewModel.this, value.data.successMsgs, value.data.failedMsgs, msgMap);
                        }
                        sendPendingParam(ChatRepostViewModel.this, param);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifySendResult(ChatRepostViewModel.this, null, null, msgMap);
                        sendPendingParam(ChatRepostViewModel.this, param);
                    }

                    @Override
                    public void onLogout(String message) {
                        notifySendResult(ChatRepostViewModel.this, null, null, msgMap);
                        sendPendingParam(ChatRepostViewModel.this, param);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void postUserRepost(Map<String, Object> headers, Map<String, Object> signs, RequestBody body, Map<String, ChatMsgBean> msgMap,RepostRequestParam param) {
        // Same flow as postGroupRepost for direct-user reposts.
        ApiServiceLocator.getChatApi().repostToUsers(signs, headers, body).
                subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkExecutor())).
                observeOn(Schedulers.from(HyApp.getAppExecutors().networkExecutor())).
                unsubscribeOn(Schedulers.from(HyApp.getAppExecutors().networkExecutor())).
                subscribe(new BaseResponseObserver2() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        BaseResponse<RepostMsgBean> value = response;
                        if (value != null && value.data != null) {
                            notifySendResult(ChatRepostViewModel.this, value.data.successMsgs, value.data.failedMsgs, msgMap);
                        }
                        sendPendingParam(ChatRepostViewModel.this, param);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifySendResult(ChatRepostViewModel.this, null, null, msgMap);
                        sendPendingParam(ChatRepostViewModel.this, param);
                    }

                    @Override
                    public void onLogout(String message) {
                        notifySendResult(ChatRepostViewModel.this, null, null, msgMap);
                        sendPendingParam(ChatRepostViewModel.this, param);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Static bridge used from the response callbacks.
     */
    public static void sendPendingParam(ChatRepostViewModel vm, RepostRequestParam param) {
        vm.sendPendingRequest(param);
    }

    public static void notifySendResult(ChatRepostViewModel vm, List<ChatMsgResponse> successMsgs, List<ChatMsgResponse> failedMsgs, Map<String, ChatMsgBean> msgMap) {
        // Static bridge used from the response callbacks to apply results.
        vm.handleSendResults(successMsgs, failedMsgs, msgMap);
    }

    /**
     * The follow-up request is posted with a null param, so the chain ends after one extra
     * request; a null param sends nothing.
     */
    public void sendPendingRequest(RepostRequestParam param) {
        if (param != null) {
            if (param.getGroup()) {
                postGroupRepost(param.getSign(), param.getHeader(), param.getBody(), param.getMap(), null);
            } else {
                postUserRepost(param.getSign(), param.getHeader(), param.getBody(), param.getMap(), null);
            }
        }
    }

    /**
     * Applies one response to the local messages in msgMap, then posts at most one conversation
     * refresh event and one message event. Each conversation appears once; a later entry for the
     * same conversation replaces an earlier one.
     */
    public void handleSendResults(List<ChatMsgResponse> successMsgs, List<ChatMsgResponse> failedMsgs, Map<String, ChatMsgBean> msgMap) {
        Map<String, ChatConversationBean> convMap = new HashMap<>();
        Map<String, List<ChatMsgBean>> convChatMsgMap = new HashMap<>();
        if (!CollectionUtils2.isEmpty(successMsgs)) {
            for (ChatMsgResponse response : successMsgs) {
                // Finds the local message by a conversation id built from the response and updates
                // it with the server data. The event bean is built from the response, with
                // repostServerId set to the server id and msgId set to the local id. Example:
                // local L1 and server S7 give an event bean with msgId L1 and repostServerId S7.
                ChatMsgBean chatMsgBean = msgMap.get(ChatMsgHelper.buildConversationId(response.fromUserId, response.toUserId, response.groupId, response.roomId));
                ChatMsgDaoProxy.updateLocalMsg(chatMsgBean.msgId, response);
                ChatConversationBean conversationBean = HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().select(ChatMsgHelper.buildConversationId(response.fromUserId, response.toUserId, response.groupId, response.roomId));
                convMap.put(conversationBean.conversationId, conversationBean);
                List<ChatMsgBean> beanList = new ArrayList<>();
                ChatMsgBean msgBean = ChatMsgHelper.toChatMsgBean(response);
                msgBean.repostServerId = msgBean.msgId;
                msgBean.msgId = chatMsgBean.msgId;
                beanList.add(msgBean);
                convChatMsgMap.put(conversationBean.conversationId, beanList);
            }
        }
        if (!CollectionUtils2.isEmpty(failedMsgs)) {
            for (ChatMsgResponse response : failedMsgs) {
                // Failed entries rebuild the conversation id with the current user as sender.
                // Entries with no local match are skipped; matched ones get sendStatus 2 and are
                // marked failed locally.
                String uid = UserManager2.getInstance().getUserIdOrAlternative();
                String conversationId = ChatMsgHelper.buildConversationId(uid, response.toUserId, response.groupId, response.roomId);
                ChatMsgBean chatMsgBean = msgMap.get(conversationId);
                if (chatMsgBean != null) {
                    chatMsgBean.sendStatus = 2;
                    ChatMsgDaoProxy.updateLocalMsgFailed(chatMsgBean.msgId);
                    ChatConversationBean conversationBean = HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().select(conversationId);
                    convMap.put(conversationBean.conversationId, conversationBean);
                    List<ChatMsgBean> beanList = new ArrayList<>();
                    beanList.add(chatMsgBean);
                    convChatMsgMap.put(conversationBean.conversationId, beanList);
                }
            }
        }
        // When both lists are empty (error, logout, or a reply with no results), every message in
        // msgMap is marked failed.
        if (CollectionUtils2.isEmpty(failedMsgs) && CollectionUtils2.isEmpty(successMsgs)) {
            for (ChatMsgBean chatMsgBean : msgMap.values()) {
                ChatMsgDaoProxy.updateLocalMsgFailed(chatMsgBean.msgId);
                ChatConversationBean conversationBean = HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().select(ChatMsgHelper.getConversationId(chatMsgBean));
                convMap.put(conversationBean.conversationId, conversationBean);
                List<ChatMsgBean> beanList = new ArrayList<>();
                beanList.add(chatMsgBean);
                convChatMsgMap.put(conversationBean.conversationId, beanList);
            }
        }
        // Events are posted only when at least one conversation was touched.
        if (!CollectionUtils2.isEmpty(convMap.values())) {
            RxBus.getInstance().post(new GetMessagesEvent(new ArrayList<>(convMap.values())));
        }
        if (!CollectionUtils2.isEmpty(convChatMsgMap.values())) {
            RxBus.getInstance().post(new ConversationMessagesEvent(convChatMsgMap));
        }
    }

    /**
     * 是否为评论类型
     */
    public boolean isCommentRepost() {
        // True only when the prepared repost has comment type 19.
        return mRepostBean.type == 19;
    }
}
