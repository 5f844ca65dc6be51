/*
 * Converts the app's beans, lists and maps to JSON strings and back through GsonUtils, so a
 * structured value can be kept as one text value and rebuilt later. The methods come in
 * toJson/fromJson pairs. Every writer calls GsonUtils.toJson and lets the runtime object shape the
 * text. Each reader names its target type: single beans by class, lists by element class through
 * parseList, and maps through a TypeToken. A value should be read by the partner of the method
 * that wrote it, because each reader decodes into exactly one type.
 */
package hy.sohu.com.app.common.db.converter;

import com.google.gson.reflect.TypeToken;

import hy.sohu.com.app.chat.bean.ChatDraft;
import hy.sohu.com.app.chat.bean.ChatExtraBean;
import hy.sohu.com.app.chat.bean.ChatFeedCommentBean;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.bean.ChatMsgAudioBean;
import hy.sohu.com.app.chat.bean.ChatMsgFeedBean;
import hy.sohu.com.app.chat.bean.ChatMsgImageBean;
import hy.sohu.com.app.chat.bean.RoomBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.map.bean.StoryNoticeBean;
import hy.sohu.com.app.message.bean.CardInfoBean;
import hy.sohu.com.app.message.bean.HeadInfoBean;
import hy.sohu.com.app.message.bean.MessageDisplayFeed;
import hy.sohu.com.app.message.bean.PicsBean;
import hy.sohu.com.app.message.bean.ReferenceInfo;
import hy.sohu.com.app.profile.bean.SignBean;
import hy.sohu.com.app.sticker.bean.StickerBean;
import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.HotCommentTimelineBean;
import hy.sohu.com.app.timeline.bean.NewFeedLineBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.OfficialMark;
import hy.sohu.com.app.timeline.bean.QuickCommentTimelineBean;
import hy.sohu.com.app.timeline.bean.RepostBean;
import hy.sohu.com.app.timeline.bean.RepostUserBean;
import hy.sohu.com.app.timeline.bean.TogetherBean;
import hy.sohu.com.app.timeline.bean.UpgradeBean;
import hy.sohu.com.app.timeline.bean.VoiceFeedBean;
import hy.sohu.com.ui_lib.dialog.commondialog.UserBriefing;

import java.util.List;
import java.util.Map;

import unnamed.GsonUtils;

/**
 * Holds only static methods. Being abstract, it cannot be instantiated directly.
 */
public abstract class Converters {

    /**
     * Partner of fromJsonActionInfoList, which reads the list back.
     */
    public static String toJsonActiveList(List actionInfoList) {
        return GsonUtils.toJson(actionInfoList);
    }

    /**
     * The element class is passed explicitly because a raw List carries no generic element type at
     * runtime. parseList builds each item as an ActionInfo.
     */
    public static List fromJsonActionInfoList(String json) {
        return GsonUtils.parseList(json, ActionInfo.class);
    }

    public static String toJsonATList(List value) {
        return GsonUtils.toJson(value);
    }

    /**
     * Same element-class approach as above, rebuilding AtIndexUserBean items.
     */
    public static List fromJsonATList(String value) {
        return GsonUtils.parseList(value, AtIndexUserBean.class);
    }

    public static String toJsonCardInfo(CardInfoBean value) {
        return GsonUtils.toJson(value);
    }

    public static CardInfoBean fromJsonCardInfo(String value) {
        // The cast narrows fromJsonClass's result to the bean type named by the class argument.
        // Every single-bean reader below follows this pattern.
        return (CardInfoBean) GsonUtils.fromJsonClass(value, CardInfoBean.class);
    }

    public static String toJsonChatMsgAudio(ChatMsgAudioBean value) {
        return GsonUtils.toJson(value);
    }

    public static ChatMsgAudioBean fromJsonChatMsgAudio(String value) {
        return (ChatMsgAudioBean) GsonUtils.fromJsonClass(value, ChatMsgAudioBean.class);
    }

    public static String toJsonUserBriefing(UserBriefing value) {
        return GsonUtils.toJson(value);
    }

    public static UserBriefing fromJsonUserBriefing(String value) {
        // Reads the same class as fromJsonCommonDialogList, so text from either UserBriefing
        // writer works here.
        return (UserBriefing) GsonUtils.fromJsonClass(value, UserBriefing.class);
    }

    public static String toJsonCircle(CircleBean value) {
        return GsonUtils.toJson(value);
    }

    public static CircleBean fromJsonCircle(String value) {
        return (CircleBean) GsonUtils.fromJsonClass(value, CircleBean.class);
    }

    /**
     * The map's actual contents decide the JSON. The reader below assumes String keys and Integer
     * values.
     */
    public static String toJsonIntegerMap(Map value) {
        return GsonUtils.toJson(value);
    }

    public static Map fromJsonIntegerMap(String value) {
        // The anonymous TypeToken subclass keeps Map<String, Integer> past erasure, so numbers
        // come back as Integer rather than Gson's default Double for untyped numbers.
        return GsonUtils.fromJsonType(value, new TypeToken<Map<String, Integer>>() {}.getType());
    }

    public static String toJsonAlbum(List albums) {
        return GsonUtils.toJson(albums);
    }

    /**
     * Partner of toJsonAlbum. Each element is read back as a String.
     */
    public static List fromJsonAlum(String json) {
        return GsonUtils.parseList(json, String.class);
    }

    public static String toJsonGroupUserMap(Map value) {
        return GsonUtils.toJson(value);
    }

    public static Map fromJsonGroupUserMap(String value) {
        // Uses the same TypeToken technique, with String keys and ChatGroupUserBean values.
        return GsonUtils.fromJsonType(value, new TypeToken<Map<String, ChatGroupUserBean>>() {}.getType());
    }

    public static String toJsonChatDraft(ChatDraft value) {
        return GsonUtils.toJson(value);
    }

    public static ChatDraft fromJsonChatDraft(String value) {
        return (ChatDraft) GsonUtils.fromJsonClass(value, ChatDraft.class);
    }

    public static String toJsonChatExtra(ChatExtraBean value) {
        return GsonUtils.toJson(value);
    }

    public static ChatExtraBean fromJsonChatExtra(String value) {
        return (ChatExtraBean) GsonUtils.fromJsonClass(value, ChatExtraBean.class);
    }

    public static String toJsonChatFeedComment(ChatFeedCommentBean value) {
        return GsonUtils.toJson(value);
    }

    public static ChatFeedCommentBean fromJsonChatFeedComment(String value) {
        return (ChatFeedCommentBean) GsonUtils.fromJsonClass(value, ChatFeedCommentBean.class);
    }

    public static String toJsonChatMsgFeed(ChatMsgFeedBean value) {
        return GsonUtils.toJson(value);
    }

    public static ChatMsgFeedBean fromJsonChatMsgFeed(String value) {
        return (ChatMsgFeedBean) GsonUtils.fromJsonClass(value, ChatMsgFeedBean.class);
    }

    public static String toJsonChatMsgImage(ChatMsgImageBean value) {
        return GsonUtils.toJson(value);
    }

    public static ChatMsgImageBean fromJsonChatMsgImage(String value) {
        return (ChatMsgImageBean) GsonUtils.fromJsonClass(value, ChatMsgImageBean.class);
    }

    public static String toJsonChatMsg(ChatMsgBean value) {
        return GsonUtils.toJson(value);
    }

    public static ChatMsgBean fromJsonChatMsg(String value) {
        // Rebuilds a whole ChatMsgBean from one text value, nested fields included as far as the
        // JSON carries them.
        return (ChatMsgBean) GsonUtils.fromJsonClass(value, ChatMsgBean.class);
    }

    public static String toJsonHeadInfo(HeadInfoBean value) {
        return GsonUtils.toJson(value);
    }

    public static HeadInfoBean fromJsonHeadInfo(String value) {
        return (HeadInfoBean) GsonUtils.fromJsonClass(value, HeadInfoBean.class);
    }

    public static String toJsonHotComment(HotCommentTimelineBean value) {
        return GsonUtils.toJson(value);
    }

    public static HotCommentTimelineBean fromJsonHotComment(String value) {
        return (HotCommentTimelineBean) GsonUtils.fromJsonClass(value, HotCommentTimelineBean.class);
    }

    public static String toJsonMessageDisplayFeed(MessageDisplayFeed value) {
        return GsonUtils.toJson(value);
    }

    public static MessageDisplayFeed fromJsonMessageDisplayFeed(String value) {
        return (MessageDisplayFeed) GsonUtils.fromJsonClass(value, MessageDisplayFeed.class);
    }

    public static String toJsonPicsList(List value) {
        return GsonUtils.toJson(value);
    }

    public static List fromJsonPicsList(String value) {
        // Items come back as PicsBean through the element class.
        return GsonUtils.parseList(value, PicsBean.class);
    }

    public static String toJsonNewFeedLineList(List value) {
        return GsonUtils.toJson(value);
    }

    public static List fromJsonNewFeedLineList(String value) {
        // Items come back as NewFeedLineBean through the element class.
        return GsonUtils.parseList(value, NewFeedLineBean.class);
    }

    public static String toJsonNewSourceFeed(NewSourceFeedBean value) {
        return GsonUtils.toJson(value);
    }

    public static NewSourceFeedBean fromJsonNewSourceFeed(String value) {
        return (NewSourceFeedBean) GsonUtils.fromJsonClass(value, NewSourceFeedBean.class);
    }

    public static String toJsonOfficialMark(OfficialMark value) {
        return GsonUtils.toJson(value);
    }

    public static OfficialMark fromJsonOfficialMark(String value) {
        return (OfficialMark) GsonUtils.fromJsonClass(value, OfficialMark.class);
    }

    public static String toJsonQuickComment(QuickCommentTimelineBean value) {
        return GsonUtils.toJson(value);
    }

    public static QuickCommentTimelineBean fromJsonQuickComment(String value) {
        return (QuickCommentTimelineBean) GsonUtils.fromJsonClass(value, QuickCommentTimelineBean.class);
    }

    public static String toJsonReferenceInfo(ReferenceInfo value) {
        return GsonUtils.toJson(value);
    }

    public static ReferenceInfo fromJsonReferenceInfo(String value) {
        return (ReferenceInfo) GsonUtils.fromJsonClass(value, ReferenceInfo.class);
    }

    public static String toJsonRepost(RepostBean value) {
        return GsonUtils.toJson(value);
    }

    public static RepostBean fromJsonRepost(String value) {
        return (RepostBean) GsonUtils.fromJsonClass(value, RepostBean.class);
    }

    public static String toJsonRepostUserList(List value) {
        return GsonUtils.toJson(value);
    }

    public static List fromJsonRepostUserList(String value) {
        // Items come back as RepostUserBean through the element class.
        return GsonUtils.parseList(value, RepostUserBean.class);
    }

    public static String toJsonRoom(RoomBean value) {
        return GsonUtils.toJson(value);
    }

    public static RoomBean fromJsonRoom(String value) {
        return (RoomBean) GsonUtils.fromJsonClass(value, RoomBean.class);
    }

    public static String toJsonSign(SignBean value) {
        return GsonUtils.toJson(value);
    }

    public static SignBean fromJsonSign(String value) {
        return (SignBean) GsonUtils.fromJsonClass(value, SignBean.class);
    }

    public static String toJsonStickerList(List value) {
        return GsonUtils.toJson(value);
    }

    public static List fromJsonStickerList(String value) {
        // Items come back as StickerBean through the element class.
        return GsonUtils.parseList(value, StickerBean.class);
    }

    public static String toJsonStoryNotice(StoryNoticeBean value) {
        return GsonUtils.toJson(value);
    }

    public static StoryNoticeBean fromJsonStoryNotice(String value) {
        return (StoryNoticeBean) GsonUtils.fromJsonClass(value, StoryNoticeBean.class);
    }

    public static String toJsonTogether(TogetherBean value) {
        return GsonUtils.toJson(value);
    }

    public static TogetherBean fromJsonTogether(String value) {
        return (TogetherBean) GsonUtils.fromJsonClass(value, TogetherBean.class);
    }

    public static String toJsonUpgrade(UpgradeBean value) {
        return GsonUtils.toJson(value);
    }

    public static UpgradeBean fromJsonUpgrade(String value) {
        return (UpgradeBean) GsonUtils.fromJsonClass(value, UpgradeBean.class);
    }

    /**
     * Writes a single UserBriefing and produces the same text as toJsonUserBriefing, so either
     * reader can decode it.
     */
    public static String toJsonCommonDialogList(UserBriefing value) {
        return GsonUtils.toJson(value);
    }

    /**
     * Decodes into UserBriefing exactly as fromJsonUserBriefing does.
     */
    public static UserBriefing fromJsonCommonDialogList(String value) {
        return (UserBriefing) GsonUtils.fromJsonClass(value, UserBriefing.class);
    }

    public static String toJsonVoiceFeed(VoiceFeedBean value) {
        return GsonUtils.toJson(value);
    }

    public static VoiceFeedBean fromJsonVoiceFeed(String value) {
        // Last pair. Like every reader here, it decodes only into the one class it names.
        return (VoiceFeedBean) GsonUtils.fromJsonClass(value, VoiceFeedBean.class);
    }
}
