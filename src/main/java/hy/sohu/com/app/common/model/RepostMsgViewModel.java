/*
 * Turns a repost request into one shared RepostBean, publishes it through LiveData, and then sends
 * it to the chosen users and group conversations. The request can be an existing chat message, a
 * feed, a feed comment, a tag, a URL or a circle. handleSendResult fills in the recipients, picks
 * a fill method from the input's source and content, and posts the bean. sendRepost later builds
 * one local ChatMessage per recipient from that bean, serializes and signs the body, and moves to
 * the work executor. There sendToUsers or sendToGroups store and announce the messages, post them,
 * reconcile results in onRepostResult, then send any follow-up text request.
 */
package hy.sohu.com.app.common.model;

import hy.sohu.com.app.timeline.bean.ActionInfo;
import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.circle.bean.CircleBean;

import unnamed.RxBus;

import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.db.HyDatabase;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AnchorItem;
import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import unnamed.ApiObserver;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ChatContext;
import unnamed.ChatConversation;
import unnamed.ChatMessage;
import unnamed.CircleMemberBean;
import unnamed.CircleMessageUtils;
import unnamed.CollectionUtils2;
import unnamed.ConversationMessagesEvent;
import unnamed.ConversationUtils;
import unnamed.ConversationsUpdateEvent;
import unnamed.FeedCommentInfo;
import unnamed.FeedInfo;
import unnamed.ImageItem;
import unnamed.JsonUtils;
import unnamed.Md5Utils;
import unnamed.MessageUtils;
import unnamed.MessagesUpdateEvent;
import unnamed.MsgResult;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.Refs;
import unnamed.RepostBean;
import unnamed.RichTextUtils;
import unnamed.SendBody;
import unnamed.SendRequest;
import unnamed.SendResponseData;
import unnamed.UserManager2;

public final class RepostMsgViewModel extends ViewModel {
    /**
     * Observers of this LiveData receive the filled bean; setLiveData can swap the instance, and
     * handleSendResult posts to whichever instance is current when it runs.
     */
    @NotNull
    public MutableLiveData<RepostBean> liveData = new MutableLiveData<>();
    /**
     * A single bean is reused for every fill and send on this ViewModel; fill methods write only
     * the fields they handle, so fields written by an earlier call stay unless overwritten.
     * handleSendResult must run before sendRepost, because sendRepost reads type, recipients and
     * content from here.
     */
    @NotNull
    public final RepostBean repostBean = new RepostBean();

    /**
     * Only the text is copied; the type was already copied from the chat message by
     * handleSendResult before this is called.
     */
    public final void fillChatMsg(RepostBean.Input input) {
        repostBean.message = input.chatMsg.msg;
    }

    /**
     * Sets type 7 and builds a tag deep link from the tag id and name.
     */
    public final void fillTagMsg(RepostBean.Input input) {
        repostBean.type = 7;
        String tagId=input.tagBean.getTagId();
        // The name is URL-encoded so spaces or '&' in it cannot break the query string; for
        // example "a b" becomes "a+b". feed_title below keeps the unencoded name.
        String tagName=URLEncoder.encode(input.tagBean.getTagName());
        repostBean.feed_url="hyapp://app.example/tag?tagId="+tagId+"&tagName="+tagName+"&sourcePage=9";
        repostBean.feed_title=input.tagBean.getTagName();
        repostBean.feed_content=input.tagBean.getDescription();
    }

    /**
     * Copies every image field from the forwarded chat message; reached when handleSendResult sees
     * source 1 with message type 1 or 8.
     */
    public final void fillImageMsg(RepostBean.Input input) {
        repostBean.img_name = input.chatMsg.image.imgName;
        repostBean.img_original_name = input.chatMsg.image.imgOriginalName;
        repostBean.img_original_size = input.chatMsg.image.imgOriginalSize;
        repostBean.img_original_url = input.chatMsg.image.imgOriginalUrl;
        // The small height and width are turned into strings by concatenating with an empty
        // string, unlike the other sizes, which are copied as they are.
        repostBean.img_small_h = input.chatMsg.image.imgSmallH + "";
        repostBean.img_small_w = input.chatMsg.image.imgSmallW + "";
        repostBean.img_w = input.chatMsg.image.imgW;
        repostBean.img_h = input.chatMsg.image.imgH;
        repostBean.img_small_name = input.chatMsg.image.imgSmallName;
        repostBean.img_small_url = input.chatMsg.image.imgSmallUrl;
        repostBean.img_url = input.chatMsg.image.imgUrl;
        repostBean.img_perm_type = input.chatMsg.image.img_perm_type;
    }

    /**
     * Sets type 17 and replaces the circleBean that handleSendResult copied from the input with
     * the circle carried inside the chat message.
     */
    public final void fillCircleMsg(RepostBean.Input input) {
        repostBean.type = 17;
        repostBean.circleBean = input.chatMsg.circle;
    }

    /**
     * Sets type 19 and copies the comment card from the chat message field by field; the comment
     * card's commentFeedAt is stored as feedAt, the name buildMsgBean reads back.
     */
    public final void fillCommentMsg(RepostBean.Input input) {
        repostBean.type = 19;
        repostBean.commentFeedImageUrl = input.chatMsg.feedComment.commentFeedImageUrl;
        repostBean.commentFeedContent = input.chatMsg.feedComment.commentFeedContent;
        repostBean.commentFeedStpl = input.chatMsg.feedComment.commentFeedStpl;
        repostBean.commentContent = input.chatMsg.feedComment.commentContent;
        repostBean.commentFeedJumpUrl = input.chatMsg.feedComment.commentFeedJumpUrl;
        repostBean.commentJumpUrl = input.chatMsg.feedComment.commentJumpUrl;
        repostBean.commentPicUrl = input.chatMsg.feedComment.commentPicUrl;
        repostBean.commentUsername = input.chatMsg.feedComment.commentUsername;
        repostBean.comment_id = input.chatMsg.feedComment.commentId;
        repostBean.commentFeedTpl = input.chatMsg.feedComment.commentFeedTpl;
        repostBean.feed_id = input.chatMsg.feedComment.feedId;
        repostBean.commentAt = input.chatMsg.feedComment.commentAt;
        repostBean.feedAt = input.chatMsg.feedComment.commentFeedAt;
    }

    /**
     * Copies the feed card of a forwarded chat message; handleSendResult routes message types 3, 4
     * and 7 here and has already set the type.
     */
    public final void fillFeedMsg(RepostBean.Input input) {
        repostBean.feed_content = input.chatMsg.feed.feedContent;
        repostBean.feed_title = input.chatMsg.feed.feedTitle;
        repostBean.feed_user_name = input.chatMsg.feed.feedUserName;
        repostBean.feed_url = input.chatMsg.feed.feedUrl;
        repostBean.feed_original_url = input.chatMsg.feed.feedOriginalUrl;
        repostBean.feed_imgs = input.chatMsg.feed.feedImgs;
        repostBean.feed_type = input.chatMsg.feed.feedType;
        repostBean.feed_user_avatar_url = input.chatMsg.feed.feedUserAvatar;
        repostBean.feed_user_id = input.chatMsg.feed.feedUserId;
        repostBean.feed_img_url = input.chatMsg.feed.feedImgUrl;
        repostBean.feed_vote_title=input.chatMsg.feed.feedVoteTitle;
        repostBean.feed_vote_count=input.chatMsg.feed.feedVoteAttendUserNum;
        repostBean.feed_vote_end_time=input.chatMsg.feed.feedVoteEndTime;
        // Resetting first matters because the bean is shared: without it, a feed_id from an
        // earlier fill would survive whenever the parse below fails.
        repostBean.feed_id = null;
        try {
            // feed_id is taken from the feedId query parameter of the card URL. If the URL is null
            // or unparsable, the exception is swallowed and feed_id stays null.
            repostBean.feed_id = Uri.parse(repostBean.feed_url).getQueryParameter("feedId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets type 4 for a plain link share.
     */
    public final void fillUrlMsg(RepostBean.Input input) {
        repostBean.type = 4;
        repostBean.feed_url = input.url;
        // Assigns the text as title and tests it in the same expression; for example text "" with
        // url "u" leaves the title "u".
        if(TextUtils.isEmpty(repostBean.feed_title=input.text)){
            repostBean.feed_title = input.url;
        }
        // The chained assignment sets both content and original URL to the link; content is then
        // replaced only when input.content is non-empty.
        repostBean.feed_content=repostBean.feed_original_url=input.url;
        if (!TextUtils.isEmpty(input.content))
            repostBean.feed_content =input.content;
        if (!TextUtils.isEmpty(input.imgUrl))
            repostBean.feed_img_url = input.imgUrl;
    }

    /**
     * Sets type 17 for a circle share, taking both the id and the bean from the input's circle.
     */
    public final void fillCircleLinkMsg(RepostBean.Input input) {
        repostBean.type = 17;
        repostBean.circle_id = input.circleBean.getCircleId();
        repostBean.circleBean = input.circleBean;
    }

    /**
     * Builds a type 19 comment card from a feed and one of its comments. Both jump links carry the
     * feed id, and the comment link also carries the comment id.
     */
    public final void fillCommentFeedMsg(RepostBean.Input input) {
        repostBean.type = 19;
        repostBean.feed_id = FeedBeanUtils.getFeedId(input.feed);
        repostBean.comment_id = input.comment.commentId;
        repostBean.commentFeedJumpUrl = "hyapp://app.example/feedDetail?feedId=" + FeedBeanUtils.getFeedId(input.feed) ;
        repostBean.commentJumpUrl="hyapp://app.example/feedDetail?feedId=" + FeedBeanUtils.getFeedId(input.feed)+"&commentId="+input.comment.commentId;
        repostBean.commentUsername = input.comment.userName;
        repostBean.commentContent = input.comment.content;
        repostBean.commentAt = input.comment.at;
        // For a repost template the mentions come from the source feed. Otherwise they come from
        // the first linkContent entry, or are null when that list is null or empty.
        boolean isForward = FeedBeanUtils.isRepostTpl(input.feed.tpl);
        if (isForward)
            repostBean.feedAt = input.feed.sourceFeed.at;
        else
            repostBean.feedAt = (input.feed.linkContent != null && input.feed.linkContent.size() > 0) ? input.feed.linkContent.get(0).at : null;
        repostBean.commentFeedStpl = input.feed.sourceFeed.stpl;
        repostBean.commentFeedTpl = input.feed.tpl;
        // The first picture's bp URL is used. Because the sticker check runs second, a sticker URL
        // wins when both a picture and a sticker are present.
        if (input.comment.picFeed != null && !input.comment.picFeed.pics.isEmpty())
            repostBean.commentPicUrl = input.comment.picFeed.pics.get(0).bp;
        if (input.comment.stickerFeed != null)
            repostBean.commentPicUrl = input.comment.stickerFeed.getUrl();

        // The card text depends on the view type. Type 41 joins the source title and content with
        // no separator, so title "A" and content "B" give "AB". Type 8 uses textFeedSourceContent,
        // and every other type uses getFeedText.
        int feedType = FeedBeanUtils.getFeedViewType(input.feed);
        repostBean.commentFeedType=feedType;
        switch (feedType) {
            case 41:
                StringBuilder singleContentBuild = new StringBuilder();
                if (!TextUtils.isEmpty(input.feed.sourceFeed.title)) {
                    singleContentBuild.append(input.feed.sourceFeed.title);
                }
                if (!TextUtils.isEmpty(input.feed.sourceFeed.content)) {
                    singleContentBuild.append(input.feed.sourceFeed.content);
                }
                repostBean.commentFeedContent =singleContentBuild.toString();
                break;
            case 8:
                repostBean.commentFeedContent=input.feed.textFeedSourceContent.toString();
                break;
            default:
                repostBean.commentFeedContent = getFeedText(input.feed);
                break;
        }
         // The cover image depends on the source template. Template 1 takes the first picture;
         // picType 1 prefers cp and falls back to rp, and other picture types use bp. Template 2
         // takes the first video picture's bp, and templates 3, 7 and 12 take the first h5
         // picture's bp. Any other template leaves commentFeedImageUrl as it was.
         switch (input.feed.sourceFeed.stpl){
             case 1:
                 if(input.feed.sourceFeed.picFeed != null && !CollectionUtils2.isEmpty(input.feed.sourceFeed.picFeed.pics)){
                     MediaFileBean picInfo= input.feed.sourceFeed.picFeed.pics.get(0);
                     if(picInfo.picType==1){
                       if(!TextUtils.isEmpty(picInfo.cp)){
                           repostBean.commentFeedImageUrl=picInfo.cp;

                       }else {
                           repostBean.commentFeedImageUrl=picInfo.rp;
                       }
                     }else{
                         repostBean.commentFeedImageUrl=picInfo.bp;
                     }
                 }
                 break;
             case 2:
                 if(!CollectionUtils2.isEmpty(input.feed.sourceFeed.videoFeed.pics)){
                     repostBean.commentFeedImageUrl=input.feed.sourceFeed.videoFeed.pics.get(0).bp;
                 }
                 break;
             case 3:
             case 7:
             case 12:
                 if(!CollectionUtils2.isEmpty(input.feed.sourceFeed.h5Feed.pics)){
                     repostBean.commentFeedImageUrl=input.feed.sourceFeed.h5Feed.pics.get(0).bp;
                 }
                 break;
         }

    }

    /**
     * Builds a type 3 feed-share card. It sets the detail link, the feed id and the author fields,
     * then the images, and then the title and content, which depend on the view type.
     */
    public final void fillFeedShareMsg(RepostBean.Input input) {
        repostBean.type = 3;
        repostBean.feed_url = "hyapp://app.example/feedDetail?feedId=" + FeedBeanUtils.getFeedId(input.feed) ;
        repostBean.feed_id = FeedBeanUtils.getFeedId(input.feed) ;
        repostBean.feed_user_id = FeedBeanUtils.getUserId(input.feed);
        repostBean.feed_user_name = FeedBeanUtils.getUserName(input.feed);
        repostBean.feed_user_avatar_url = FeedBeanUtils.getAvatar(input.feed);
        // Source template 7 is reported as feed type "3"; any other template is sent as its own
        // number, so template 2 gives "2".
        if (input.feed.sourceFeed.stpl == 7) {
            repostBean.feed_type = "3";
        } else {
            repostBean.feed_type = String.valueOf(input.feed.sourceFeed.stpl);
        }
        // feed_imgs starts as an empty list, so templates without media, or a picture feed with no
        // pictures, send an empty list and not the images of an earlier fill.
        repostBean.feed_imgs = new ArrayList<>();
        // Template 1 maps every picture, with the same cp/rp/bp rule as comment covers. Template 2
        // maps video pictures with the bh/bw sizes. Templates 3, 7 and 12 map h5 pictures only
        // when picTpl is 1, and they record that choice as extra 1 or 0.
        switch (input.feed.sourceFeed.stpl) {
            case 1:
                List<ImageItem> imgList = new ArrayList<>();
                if (input.feed.sourceFeed.picFeed != null && !CollectionUtils2.isEmpty(input.feed.sourceFeed.picFeed.pics)) {
                    for (MediaFileBean picInfo : input.feed.sourceFeed.picFeed.pics) {
                        ImageItem item = new ImageItem();
                        item.setHeight(picInfo.getHeight());
                        item.setWidth(picInfo.getWidth());
                        if(picInfo.picType==1){
                        if(!TextUtils.isEmpty(picInfo.cp)){
                            item.setUrl(picInfo.cp);
                        }else {
                            item.setUrl(picInfo.rp);
                         }
                        }else{
                            item.setUrl(picInfo.bp);
                        }
                        imgList.add(item);
                    }
                    repostBean.feed_imgs = imgList;
                }
                break;
            case 2:
                List<ImageItem> videoList = new ArrayList<>();
                if (input.feed.sourceFeed.videoFeed != null) {
                    for (MediaFileBean picInfo : input.feed.sourceFeed.videoFeed.pics) {
                        ImageItem item = new ImageItem();
                        item.setHeight(picInfo.bh);
                        item.setWidth(picInfo.bw);
                        item.setUrl(picInfo.bp);
                        videoList.add(item);
                    }
                    repostBean.feed_imgs = videoList;
                }
                break;
            case 3:
            case 12:
            case 7:
                List<ImageItem> h5List = new ArrayList<>();
                // When picTpl is not 1, extra becomes 0 and the h5 list below stays empty.
                if( input.feed.sourceFeed.h5Feed.picTpl == 1){
                    repostBean.extra=1;
                    for (MediaFileBean picInfo : input.feed.sourceFeed.h5Feed.pics) {
                        ImageItem item = new ImageItem();
                        item.setHeight(picInfo.imageHeight);
                        item.setWidth(picInfo.imageWidth);
                        item.setUrl(picInfo.bp);
                        h5List.add(item);
                    }
                }else{
                    repostBean.extra=0;
                }
                repostBean.feed_imgs = h5List;
                break;
        }
        // 去掉含有类型为5的anchor的anchorIndex
        if (input.feed.sourceFeed != null) {
            if (input.feed.sourceFeed.anchorIndices != null) {
                Iterator<ActionInfo> i = input.feed.sourceFeed.anchorIndices.iterator();
                while (i.hasNext()) {
                    ActionInfo anchorIndex = i.next();
                    Iterator<AnchorItem> j = anchorIndex.getAnchors().iterator();
                    while (j.hasNext()) {
                        AnchorItem anchor = j.next();
                        if (anchor.getType() == 5) {
                            // Removing through the outer iterator drops the whole ActionInfo from
                            // the input feed's own list. The break then leaves the inner loop,
                            // because the element holding that anchor is already gone.
                            i.remove();
                            break;
                        }
                    }
                }
                // Runs after the pruning, so it works on the reduced anchorIndices; it is skipped
                // when the source feed or its anchorIndices are null.
                FeedBeanUtils.updateLinkContent(input.feed);
            }
        }
        // The view type is read after the pruning; title and content are then chosen per type.
        int feedType = FeedBeanUtils.getFeedViewType(input.feed);
        switch (feedType) {
            case 19:
            case 20:
                // For view types 19 and 20 the content is the h5 card title.
                repostBean.feed_title = getFeedText(input.feed);
                repostBean.feed_content = input.feed.sourceFeed.h5Feed.title;
                break;
            case 6:
            case 7:
            case 17:
                repostBean.feed_title = getFeedText(input.feed);
                repostBean.feed_content = input.feed.sourceFeed.content;
                break;
            case 34:
            case 35:
                // Type 34 uses the source content as title and type 35 uses the feed text; for
                // both, the content is the voice duration as a string, and only when a voice feed
                // exists.
                if (feedType == 34) {
                    repostBean.feed_title = input.feed.sourceFeed.content;
                } else {
                    repostBean.feed_title = getFeedText(input.feed);
                }
                if (input.feed.sourceFeed.voiceFeed != null) {
                    repostBean.feed_content = String.valueOf(input.feed.sourceFeed.voiceFeed.duration) ;
                }
                break;
            case 49:
            case 50:
                repostBean.feed_title = getFeedText(input.feed);
                repostBean.feed_content = "";
                // Each vote field falls back to "" or 0 when the source feed or its vote is
                // missing, and a missing activity name also gives "".
                repostBean.feed_vote_title = (input.feed != null && input.feed.sourceFeed != null && input.feed.sourceFeed.vote != null) ?
                        (input.feed.sourceFeed.vote.getActivityName() != null ? input.feed.sourceFeed.vote.getActivityName() : "") : "";
                repostBean.feed_vote_count= (input.feed != null && input.feed.sourceFeed != null && input.feed.sourceFeed.vote != null) ?
                        input.feed.sourceFeed.vote.getAttendUserNum() : 0;
                repostBean.feed_vote_end_time = (input.feed != null && input.feed.sourceFeed != null && input.feed.sourceFeed.vote != null) ? input.feed.sourceFeed.vote.getEndTime() : 0;
                break;
            case 8:
            case 9:
                // Both types use textFeedSourceContent as content; only type 9 gets a title, while
                // type 8's title is empty.
                if (feedType == 8) {
                    repostBean.feed_title = "";
                    repostBean.feed_content = input.feed.textFeedSourceContent.toString();
                } else {
                    repostBean.feed_title = getFeedText(input.feed);
                    repostBean.feed_content = input.feed.textFeedSourceContent.toString();
                }
                break;
            default:
                // Any other view type refreshes the link content again before its text is read,
                // and the content is left empty.
                FeedBeanUtils.updateLinkContent(input.feed);
                repostBean.feed_title = getFeedText(input.feed);
                repostBean.feed_content = "";
                break;
        }
    }

    /**
     * Returns "" for a null feed. Otherwise it renders only the first linkContent entry, with its
     * content, mentions and anchor indices, through RichTextUtils.buildLinkText. With no entries
     * it falls back to fullLinkContent's text, or "" when that is null.
     */
    private final String getFeedText(NewFeedBean feed) {
        if (feed == null) {
            return "";
        }
        if (feed.linkContent != null && !CollectionUtils2.isEmpty(feed.linkContent)){
            return ( RichTextUtils.buildLinkText( feed.linkContent.get(0).content,feed.linkContent.get(0).at,feed.linkContent.get(0).anchorIndices)).toString();
        }
        else {
            return feed.fullLinkContent != null ? feed.fullLinkContent.toString() : "";
        }
    }

    /**
     * Observers still attached to the previous LiveData get nothing further after the swap.
     */
    public final void setLiveData(@NotNull MutableLiveData<RepostBean> livedata) {
        this.liveData = livedata;
    }

    /**
     * Stores the recipients and the raw input references, then fills the content fields. Source 1
     * forwards a chat message and is routed by its message type; any other source is routed by
     * which input object is present. The result is posted in both cases.
     */
    public final void handleSendResult(@NotNull RepostBean.Input input) {
        repostBean.mUsers = buildUserList(input);
        repostBean.mGroups = buildGroupList(input);
        // The selected conversations are kept because sendToGroups passes them to
        // CircleMessageUtils.checkCanShare.
        repostBean.convs = input.convs;
        repostBean.circleBean = input.circleBean;
        repostBean.msgBean = input.chatMsg;
        if (input.src == 1) {
            repostBean.type = input.chatMsg.type;
            // Message types outside the listed cases get no content fields, but the copied type,
            // recipients and msgBean are still posted.
            switch (repostBean.type) {
                case 0:
                    fillChatMsg(input);
                    break;
                case 3:
                case 4:
                case 7:
                    fillFeedMsg(input);
                    break;
                case 1:
                case 8:
                    fillImageMsg(input);
                    break;
                case 17:
                    fillCircleMsg(input);
                    break;
                case 19:
                    fillCommentMsg(input);
                    break;
            }

        } else {
            // The checks run in order and the first match wins. A feed goes to the comment card if
            // a comment is present and to the feed share otherwise; then come tag, non-empty URL
            // and circle. For example, an input with both a tagBean and a URL becomes a tag card.
            if (input.feed != null) {
                if (input.comment == null) {
                    fillFeedShareMsg(input);
                } else {
                    fillCommentFeedMsg(input);
                }
            } else if (input.tagBean!=null){
                fillTagMsg(input);
            } else if (!TextUtils.isEmpty(input.url)) {
                fillUrlMsg(input);
            }  else if (input.circleBean!=null) {
                fillCircleLinkMsg(input);
            }
        }
        // postValue hands the value to the main thread, so this may be called from any thread. The
        // bean is posted even when no branch filled it.
        liveData.postValue(repostBean);
    }

    /**
     * These getters map circle members and conversations onto the id, avatar and name that
     * buildUserList and buildGroupList pass to RepostBean.Item.
     */
    public final String getUserAvatar(CircleMemberBean circleMemberBean) {
        return circleMemberBean.getAvatar();
    }

    public final String getUserId(CircleMemberBean circleMemberBean) {
        return circleMemberBean.getUser_id();
    }

    public final String getUserName(CircleMemberBean circleMemberBean) {
        return circleMemberBean.getUser_name();
    }

    public final String getConvAvatar(ChatConversation convs) {
        return convs.avatarPath;
    }

    public final String getConvId(ChatConversation convs) {
        return convs.conversationId;
    }

    public final String getConvName(ChatConversation convs) {
        return convs.name;
    }

    @NotNull
    public final MutableLiveData<RepostBean> getLiveData() {
        return liveData;
    }

    /**
     * 转发发送联系人及群组
     */
    public final void sendRepost(@NotNull String input) {
        // For each user a fresh message is built from the bean, addressed to that user, prepared
        // and keyed by its conversation id. Two selected entries with the same id map to one key,
        // so only the last message is kept.
        if (!CollectionUtils2.isEmpty(repostBean.mUsers)) {
            Map<String, ChatMessage> repostMap = new HashMap<>();
            repostBean.to_user_ids = new ArrayList<>();
            for (RepostBean.Item item : repostBean.mUsers) {
                repostBean.to_user_ids.add(item.id);
                ChatMessage tempMsg = buildMsgBean();
                if (tempMsg != null) {
                    tempMsg.toUserId = item.id;
                    ChatMessage msg = MessageUtils.prepareMessage(tempMsg);
                    String conversation = ConversationUtils.getConversationId(msg);
                    repostMap.put(conversation, msg);
                }
            }
            // Clearing the group ids keeps them out of the whole-bean JSON that the users' request
            // may send.
            repostBean.group_ids = null;
            // The copy is taken now because the worker runs later, and the groups branch below
            // sets to_user_ids to null.
            List<String> toUsersList = new ArrayList<>(repostBean.to_user_ids);
            SendBody sendBody = new SendBody();
            String jsonBody;
            // A type 3 share with a feed id, or any type 19 share, sends a small body with only
            // recipients, ids and type. Every other case serializes the entire bean.
            if (repostBean.type == 3 && !TextUtils.isEmpty(repostBean.feed_id)) {
                SendBody body = new SendBody();
                body.feed_id=repostBean.feed_id;
                body.to_user_ids=repostBean.to_user_ids;
                body.type=repostBean.type;
                jsonBody=JsonUtils.toJson(body);
            }else if(repostBean.type == 19){
                SendBody body=new SendBody();
                body.to_user_ids=repostBean.to_user_ids;
                body.feed_id=repostBean.feed_id;
                body.comment_id=repostBean.comment_id;
                body.type=repostBean.type;
                jsonBody=JsonUtils.toJson(body);
            } else {
                jsonBody=JsonUtils.toJson(repostBean);
            }
            // Only the MD5 of the JSON is signed. The signed digest and the request body must come
            // from the same jsonBody string, so neither may be changed after this point.
            sendBody.body_md5=Md5Utils.md5(jsonBody);
            Refs.Holder<Map<String,Object>> holder = new Refs.Holder<>();
            // The signed parameter map travels to sendToUsers inside the holder, whose element is
            // read there.
            holder.element = ApiConfig.signer.sign(sendBody);
            RequestBody body = RequestBody.Companion.create(
                    MediaType.Companion.parse("application/json; charset=utf-8"),
                    jsonBody
            );
            // Storing the messages and sending the request run on the work executor, so this
            // method returns before anything is written or sent.
            HyApp.getExecutors().getWorkExecutor().execute(() -> sendToUsers(repostMap, input, toUsersList, this, holder, body));
        }
        if (!CollectionUtils2.isEmpty(repostBean.mGroups)) {
            Map<String, ChatMessage> repostMap = new HashMap<>();
            repostBean.group_ids = new ArrayList<>();
            for (RepostBean.Item item : repostBean.mGroups) {
                // Group ids are parsed as integers. A non-numeric id throws NumberFormatException
                // here, before any group message is stored or sent.
                repostBean.group_ids.add(Integer.parseInt(item.id));
                ChatMessage tempMsg = buildMsgBean();
                if (tempMsg != null) {
                    // Group messages are addressed by groupId and not by toUserId; everything else
                    // matches the users branch.
                    tempMsg.groupId = item.id;
                    ChatMessage msg = MessageUtils.prepareMessage(tempMsg);
                    String conversation = ConversationUtils.getConversationId(msg);
                    repostMap.put(conversation, msg);
                }
            }

            // Runs after the users branch, so the to_user_ids list shown to the users' request was
            // already copied; this keeps user ids out of the group JSON.
            repostBean.to_user_ids = null;
            List<Integer> groupList = new ArrayList<>();
            groupList.addAll(repostBean.group_ids);

            SendBody sendBody = new SendBody();
            String jsonBody;
            if (repostBean.type == 3 && !TextUtils.isEmpty(repostBean.feed_id)) {
                SendBody body=new SendBody();
                body.feed_id=repostBean.feed_id;
                body.group_ids=repostBean.group_ids;
                body.type=repostBean.type;
                jsonBody=JsonUtils.toJson(body);
            }else if(repostBean.type == 19){
                SendBody body=new SendBody();
                body.group_ids=repostBean.group_ids;
                body.feed_id=repostBean.feed_id;
                body.comment_id=repostBean.comment_id;
                body.type=repostBean.type;
                jsonBody=JsonUtils.toJson(body);
            }else{
                jsonBody=JsonUtils.toJson(repostBean);
            }
            sendBody.body_md5=Md5Utils.md5(jsonBody);
            Refs.Holder<Map<String,Object>> holder=new Refs.Holder<>();
            holder.element = ApiConfig.signer.sign(sendBody);
            RequestBody body = RequestBody.Companion.create(
                    MediaType.Companion.parse("application/json; charset=utf-8"),
                    jsonBody
            );
            HyApp.getExecutors().getWorkExecutor().execute(() -> sendToGroups(this, repostMap, input, groupList, holder, body));
        }
    }

    /**
     * 构建附带文字消息的发送请求，并将消息放进数据库
     */
    public final SendRequest buildRepostRequest(SendBody requestBody, boolean group) {
        // Builds the follow-up plain-text message for every recipient, then stores and announces
        // those messages at once. It returns a request holding the signature, body, messages and
        // group flag, which dispatchRequest can send later.
        Map<String,ChatMessage> repostMap=new HashMap<>();
        Map<String, List<ChatMessage>> map = new HashMap<>();
        if (!group) {
            for (String toUser : requestBody.to_user_ids) {
                ChatMessage msg=new ChatMessage();
                msg.toUserId=toUser;
                msg.type=requestBody.type;
                msg.msg=requestBody.message;
                MessageUtils.prepareMessage(msg);
                MessageUtils.insertMessage(msg);
                List<ChatMessage> tempMsgs = new ArrayList<>();
                tempMsgs.add(msg);
                // The event map is keyed by conversation id for users but by the group id string
                // for groups, while repostMap always uses the conversation id, which
                // onRepostResult needs for its lookups.
                map.put(ConversationUtils.getConversationId(msg), tempMsgs);
                repostMap.put(ConversationUtils.getConversationId(msg),msg);
            }
            // The JSON is made after the loop from the request body, and it is signed through its
            // MD5 in the same way as the repost body in sendRepost.
            String jsonBody = JsonUtils.toJson(requestBody);
            RequestBody body = RequestBody.Companion.create(
                    MediaType.Companion.parse("application/json; charset=utf-8"),
                    jsonBody
            );
            SendBody body_md5=new SendBody();
            body_md5.body_md5=Md5Utils.md5(jsonBody);
            Map<String,Object> sign=ApiConfig.signer.sign(body_md5);
            // The text messages are stored and announced before any network request for them is
            // made.
            RxBus.getDefault().post(new MessagesUpdateEvent(map));
            return new SendRequest(sign,body,repostMap,group);
        } else {
            for (Integer groupId : requestBody.group_ids) {
                ChatMessage msg=new ChatMessage();
                msg.groupId=String.valueOf(groupId);
                msg.type=requestBody.type;
                msg.msg=requestBody.message;
                MessageUtils.prepareMessage(msg);
                MessageUtils.insertMessage(msg);
                List<ChatMessage> tempMsgs = new ArrayList<>();
                tempMsgs.add(msg);
                map.put(String.valueOf(groupId), tempMsgs);
                repostMap.put(ConversationUtils.getConversationId(msg),msg);
            }
            String jsonBody = JsonUtils.toJson(requestBody);
            RequestBody body = RequestBody.Companion.create(
                    MediaType.Companion.parse("application/json; charset=utf-8"),
                    jsonBody
            );
            SendBody body_md5=new SendBody();
            body_md5.body_md5=Md5Utils.md5(jsonBody);
            Map<String,Object> sign=ApiConfig.signer.sign(body_md5);
            RxBus.getDefault().post(new MessagesUpdateEvent(map));
            return new SendRequest(sign,body,repostMap,group);
        }

    }

    /**
     * Brings the stored messages in line with the server's answer and posts one conversation event
     * and one message event. Success results update the stored message. Failed results mark it
     * failed. If both lists are empty or null, every message in repostMap is marked failed.
     */
    public final void onRepostResult(List<? extends MsgResult> successMsgs, List<? extends MsgResult> failedMsgs, Map<String,? extends ChatMessage> repostMap) {
        Map<String, ChatConversation> mConvMap = new HashMap<>();
        Map<String, List<ChatMessage>> mMsgMap = new HashMap<>();
        if (!CollectionUtils2.isEmpty(successMsgs)) {
            for (MsgResult result : successMsgs) {
                // The key is built from the result's sender, receiver, group and room, so it must
                // match the conversation id that the message was stored under in repostMap.
                ChatMessage oldMsg=repostMap.get(ConversationUtils.buildConversationId(result.fromUserId,result.toUserId,result.groupId,result.roomId));
                MessageUtils.updateSentMessage(oldMsg.msgId,result);
                ChatConversation con = HyDatabase.getInstance(HyApp.getContext()).conversationDao().getConversation(ConversationUtils.buildConversationId(result.fromUserId,result.toUserId,result.groupId,result.roomId));
                mConvMap.put(con.conversationId, con);

                List<ChatMessage> tempMsgs = new ArrayList<>();
                ChatMessage msg = ConversationUtils.toChatMessage(result);
                // The event message carries the server's id in repostServerId and keeps the local
                // msgId of the stored message.
                msg.repostServerId = msg.msgId;
                msg.msgId=oldMsg.msgId;
                tempMsgs.add(msg);
                mMsgMap.put(con.conversationId, tempMsgs);
            }
        }
        if (!CollectionUtils2.isEmpty(failedMsgs)) {
            for (MsgResult result : failedMsgs) {
                // Failed results are keyed with the current user as sender; a result with no
                // matching stored message is skipped.
                String conversationId=ConversationUtils.buildConversationId(UserManager2.getInstance().getUserId(),result.toUserId,result.groupId,result.roomId);
                ChatMessage oldMsg=repostMap.get(conversationId);
                if(oldMsg!=null) {
                    oldMsg.sendStatus = 2;
                    MessageUtils.markSendFailed(oldMsg.msgId);
                    ChatConversation con = HyDatabase.getInstance(HyApp.getContext()).conversationDao().getConversation(conversationId);
                    mConvMap.put(con.conversationId, con);

                    List<ChatMessage> tempMsgs = new ArrayList<>();
                    tempMsgs.add(oldMsg);
                    mMsgMap.put(con.conversationId, tempMsgs);
                }
            }
        }
        // The error and failure callbacks pass null for both lists, so a network error ends here
        // and marks every recipient's message as failed.
        if(CollectionUtils2.isEmpty(failedMsgs)&&CollectionUtils2.isEmpty(successMsgs)){
            for (ChatMessage value : repostMap.values()) {
                MessageUtils.markSendFailed(value.msgId);
                ChatConversation con = HyDatabase.getInstance(HyApp.getContext()).conversationDao().getConversation(ConversationUtils.getConversationId(value));
                mConvMap.put(con.conversationId, con);

                List<ChatMessage> tempMsgs = new ArrayList<>();
                tempMsgs.add(value);
                mMsgMap.put(con.conversationId, tempMsgs);
            }
        }
        // Each conversation appears once, because a later put for the same conversation id
        // replaces the earlier message list.
        if (!CollectionUtils2.isEmpty(mConvMap.values())) {
            RxBus.getDefault().post(new ConversationsUpdateEvent(new ArrayList<>(mConvMap.values())));
        }
        if (!CollectionUtils2.isEmpty(mMsgMap.values())) {
            RxBus.getDefault().post(new ConversationMessagesEvent(mMsgMap));
        }
    }

    /**
     * Posts the users' repost. Subscribing, observing and unsubscribing all use the net executor,
     * so these callbacks run there. After every outcome the pending text request, if any, is sent
     * next, so the text follows the repost.
     */
    public final void postRepostToUsers(@NotNull Map<String, ? extends Object> signMap, @NotNull RequestBody body, @NotNull Map<String,? extends ChatMessage> repostMap,
                                                 @Nullable SendRequest pendingSend) {
        ApiServiceLocator.getChatApi().repostToUsers(ApiConfig.signer.getBaseUrl(),(Map<String, Object>) signMap,body)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()))
                .observeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()))
                .subscribe(new ApiObserver<SendResponseData>() {
                    @Override
                    public void onError(@NotNull Throwable t) {
                        onRepostResult(null, null, repostMap);
                        dispatchRequest(pendingSend);
                    }

                    @Override
                    public void onFailure(@NotNull String msg) {
                        onRepostResult(null, null, repostMap);
                        dispatchRequest(pendingSend);
                    }

                    @Override
                    public void onSuccess(@Nullable BaseResponse<SendResponseData> response) {
                        // A success with no response or no data skips the reconciliation, so the
                        // stored messages keep their state, but the pending text request is still
                        // sent.
                        if (response != null && response.data != null) {
                            onRepostResult(response.data.successMsgs, response.data.failedMsgs, repostMap);
                        }
                        dispatchRequest(pendingSend);
                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same flow as postRepostToUsers but against the group endpoint; the pending text request is
     * sent after every outcome.
     */
    public final void postRepostToGroups(@NotNull Map<String, ? extends Object> signMap, @NotNull
            RequestBody body, @NotNull Map<String,? extends ChatMessage> repostMap,
                                    @Nullable SendRequest pendingSend) {
        ApiServiceLocator.getChatApi().repostToGroups(ApiConfig.signer.getBaseUrl(),(Map<String, Object>) signMap,body)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()))
                .observeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()))
                .subscribe(new ApiObserver<SendResponseData>() {
                    @Override
                    public void onError(@NotNull Throwable t) {
                        onRepostResult(null, null, repostMap);
                        dispatchRequest(pendingSend);
                    }

                    @Override
                    public void onFailure(@NotNull String msg) {
                        onRepostResult(null, null, repostMap);
                        dispatchRequest(pendingSend);
                    }

                    @Override
                    public void onSuccess(@Nullable BaseResponse<SendResponseData> response) {
                        if (response != null && response.data != null) {
                            onRepostResult(response.data.successMsgs, response.data.failedMsgs, repostMap);
                        }
                        dispatchRequest(pendingSend);
                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Does nothing for null. The group flag picks the endpoint, and null is passed as the next
     * pending request, so a chain is at most the repost followed by one text request.
     */
    public final void dispatchRequest(SendRequest request) {
        if (request != null) {
            if(request.getGroup()){
                postRepostToGroups(request.getSign(),request.getBody(),request.getMap(),null);
            }else {
                postRepostToUsers(request.getSign(),request.getBody(),request.getMap(),null);
            }
        }
    }

    /**
     * Always returns a list, empty when the input or its users are null or empty.
     */
    public final List<RepostBean.Item> buildUserList(RepostBean.Input input) {
        List<RepostBean.Item> items = new ArrayList<>();
        if (input != null && input.users != null && input.users.size() > 0) {
            for (CircleMemberBean user : input.users) {
                RepostBean.Item item = new RepostBean.Item(getUserId(user),
                        getUserAvatar(user),
                        getUserName(user));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Built from the selected conversations and empty when there are none; each conversation's id,
     * avatar path and name become an Item.
     */
    public final List<RepostBean.Item> buildGroupList(RepostBean.Input input) {
        List<RepostBean.Item> items = new ArrayList<>();
        if (input != null && input.convs != null && input.convs.size() > 0) {
            for (ChatConversation conv : input.convs) {
                RepostBean.Item item = new RepostBean.Item(getConvId(conv),
                        getConvAvatar(conv),
                        getConvName(conv));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * True only for comment cards, type 19.
     */
    public final boolean isCommentRepost() {
        return repostBean.type == 19;
    }

    @NotNull
    public final RepostBean getRepostBean() {
        return repostBean;
    }

    /**
     * Makes one message for one recipient from the shared bean. Types 0, 1 and 8 always copy
     * msgBean. Types 3, 4, 7, 19 and 17 copy msgBean when it is set and otherwise build the card
     * from the bean's fields. Any other type gives an empty message with no card.
     */
    public final ChatMessage buildMsgBean() {
        ChatMessage msg;
        switch (repostBean.type) {
            case 0:
                msg = new ChatMessage(repostBean.msgBean);
                break;
            case 1:
            case 8:
                msg = new ChatMessage(repostBean.msgBean);
                break;
            case 3:
            case 4:
            case 7:
                // msgBean is the input's chat message stored by handleSendResult. When no chat
                // message was given, the card comes from the fields the fill methods wrote.
                if (repostBean.msgBean != null) {
                    msg = new ChatMessage(repostBean.msgBean);
                } else {
                    msg = new ChatMessage();
                    FeedInfo feed = new FeedInfo();
                    feed.feedOriginalUrl = repostBean.feed_original_url;
                    feed.feedImgs = repostBean.feed_imgs;
                    feed.feedUserAvatar = repostBean.feed_user_avatar_url;
                    feed.feedUserName = repostBean.feed_user_name;
                    feed.feedUserId = repostBean.feed_user_id;
                    feed.feedContent = repostBean.feed_content;
                    feed.feedTitle = repostBean.feed_title;
                    feed.feedUrl = repostBean.feed_url;
                    feed.feedImgUrl = repostBean.feed_img_url;
                    feed.feedType = repostBean.feed_type;
                    feed.feedId = repostBean.feed_id;
                    feed.feedVoteTitle=repostBean.feed_vote_title;
                    feed.feedVoteEndTime=repostBean.feed_vote_end_time;
                    feed.feedVoteAttendUserNum=repostBean.feed_vote_count;
                    msg.feed = feed;
                    // The type is copied from the bean so that 3, 4 and 7 keep their distinct
                    // values.
                    msg.type = repostBean.type;
                }
                break;
            case 19:
                if (repostBean.msgBean != null) {
                    msg = new ChatMessage(repostBean.msgBean);
                } else {
                    msg = new ChatMessage();
                    FeedCommentInfo comment = new FeedCommentInfo();
                    comment.commentFeedImageUrl = repostBean.commentFeedImageUrl;
                    comment.commentFeedContent = repostBean.commentFeedContent;
                    comment.commentFeedStpl = repostBean.commentFeedStpl;
                    comment.commentFeedTpl = repostBean.commentFeedTpl;
                    comment.commentContent = repostBean.commentContent;
                    comment.commentFeedJumpUrl = repostBean.commentFeedJumpUrl;
                    comment.commentJumpUrl = repostBean.commentJumpUrl;
                    comment.commentPicUrl = repostBean.commentPicUrl;
                    comment.commentUsername = repostBean.commentUsername;
                    comment.commentAt = repostBean.commentAt;
                    comment.commentFeedAt = repostBean.feedAt;
                    comment.commentId = repostBean.comment_id;
                    comment.feedId = repostBean.feed_id;
                    msg.feedComment = comment;
                    msg.type = 19;
                }
                break;
            case 17:
                if (repostBean.msgBean != null) {
                    msg = new ChatMessage(repostBean.msgBean);
                } else {
                    msg = new ChatMessage();
                    CircleBean circle = new CircleBean();
                    // Only these six circle fields go into the message, and they are read from
                    // repostBean.circleBean, which must not be null here.
                    circle.setCircleId(repostBean.circleBean.getCircleId());
                    circle.setUserEpithet(repostBean.circleBean.getUserEpithet());
                    circle.setCircleName(repostBean.circleBean.getCircleName());
                    circle.setCircleLogo(repostBean.circleBean.getCircleLogo());
                    circle.setFeedCount(repostBean.circleBean.getFeedCount());
                    circle.setUserCount(repostBean.circleBean.getUserCount());
                    msg.circle = circle;
                    msg.type = 17;
                }
                break;
            default:
                msg = new ChatMessage();
                break;
        }
        return msg;
    }

    /**
     * Runs on the work executor. It first calls checkCanShare with the selected conversations,
     * then stores every repost message and announces them in one event. Next it builds the
     * optional text request, whose messages are stored at that point, and finally posts the group
     * repost with the text request pending.
     */
    public static void sendToGroups(RepostMsgViewModel repostViewModel, Map reposMap, String input, List groupList, Refs.Holder signMap, RequestBody body) {
        CircleMessageUtils.checkCanShare(repostViewModel.repostBean.convs, ChatContext.getInstance());
        Map<String, List<ChatMessage>> map = new HashMap<>();
        for (ChatMessage message : (Collection<ChatMessage>) reposMap.values()) {
            MessageUtils.insertMessage(message);
            List<ChatMessage> msgList = new ArrayList<>();
            msgList.add(message);
            map.put(ConversationUtils.getConversationId(message), msgList);
        }
        RxBus.getDefault().post(new MessagesUpdateEvent(map));
        SendRequest textRequest = null;
        // A null or empty text means no follow-up request, so only the repost is sent.
        if(!TextUtils.isEmpty(input)){
            SendBody originBody = new SendBody();
            originBody.type= 0;
            originBody.message =input;
            originBody.group_ids = groupList;
            textRequest = repostViewModel.buildRepostRequest(originBody,true);
        }
        repostViewModel.postRepostToGroups((Map) signMap.element, body, reposMap, textRequest);
    }

    /**
     * The users' version of sendToGroups with no share check; note that its parameter order
     * differs, with the map, text and ids coming before the ViewModel.
     */
    public static void sendToUsers(Map reposMap, String input, List toUserList, RepostMsgViewModel repostViewModel, Refs.Holder signMap, RequestBody body) {
        Map<String, List<ChatMessage>> map = new HashMap<>();
        for (ChatMessage message : (Collection<ChatMessage>) reposMap.values()) {
            MessageUtils.insertMessage(message);
            List<ChatMessage> msgList = new ArrayList<>();
            msgList.add(message);
            map.put(ConversationUtils.getConversationId(message), msgList);
        }
        RxBus.getDefault().post(new MessagesUpdateEvent(map));
        SendRequest textRequest = null;
        if(!TextUtils.isEmpty(input)){
            SendBody originBody = new SendBody();
            originBody.type= 0;
            originBody.message =input;
            originBody.to_user_ids = toUserList;
            textRequest = repostViewModel.buildRepostRequest(originBody,false);
        }
        repostViewModel.postRepostToUsers((Map) signMap.element, body, reposMap, textRequest);
    }

    /**
     * Static forward to dispatchRequest on the given ViewModel.
     */
    public static final void dispatchPending(RepostMsgViewModel repostViewModel, SendRequest request) {
        repostViewModel.dispatchRequest(request);
    }

    /**
     * Static forward to onRepostResult on the given ViewModel.
     */
    public static final void notifyRepostResult(RepostMsgViewModel repostViewModel, List successMsgs, List failedMsgs, Map repostMap) {
        repostViewModel.onRepostResult(successMsgs, failedMsgs, repostMap);
    }

}
