package com.sohu.kan.bussinessmodels.models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsSecondProtocolLink;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedComment;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedRepost;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailEnterWay;
import com.sohu.kan.bussinessmodels.feeddraft.FeedDraftBean;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.photos.sharefeed.ShareFeedDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.DispatchActionLoadActivity;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsWebViewActivity;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.dispatcher.Dispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.dispatcher.SplashDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.interfaces.ProtocolExecutor;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.RecommendOpenDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ShareSDKDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ShareToSnsDispatcher;
import com.sohu.kan.bussinessmodels.update.ForceUpgradeActivity;
import com.sohu.kan.cid_banned.CidBannedActivity;
import com.sohu.kan.cid_banned.RequestUnbannedActivity;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.MapUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.text.StrUtils;
import com.sohu.kan.controllers.TokenActivity;
import com.sohu.kan.controllers.activity.BgSelectActivity;
import com.sohu.kan.controllers.activity.CommonFriendActivity;
import com.sohu.kan.controllers.activity.ContactActivity;
import com.sohu.kan.controllers.activity.FansActivity;
import com.sohu.kan.controllers.activity.FeedDraftActivity;
import com.sohu.kan.controllers.activity.FeedRepostListActivity;
import com.sohu.kan.controllers.activity.GuestActivity;
import com.sohu.kan.controllers.activity.ICareActivity;
import com.sohu.kan.controllers.activity.LocationActivity;
import com.sohu.kan.controllers.activity.LocationDetailActivity;
import com.sohu.kan.controllers.activity.MapJsActivity;
import com.sohu.kan.controllers.activity.MutalCareActivity;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.controllers.activity.PushHotUsersListAcivity;
import com.sohu.kan.controllers.activity.PushSettingActivity;
import com.sohu.kan.controllers.activity.PushUsersListAcivity;
import com.sohu.kan.controllers.activity.RecommendUserListActivity;
import com.sohu.kan.controllers.activity.SearchResultActivity;
import com.sohu.kan.controllers.activity.SearchTopicActivity;
import com.sohu.kan.controllers.activity.TopicActivity;
import com.sohu.kan.controllers.activity.UserNameActivity;
import com.sohu.kan.controllers.activity.UserSettingActivity;
import com.sohu.kan.controllers.activity.UserSignatureActivity;
import com.sohu.kan.controllers.activity.VideoPlayerActivity;
import com.sohu.kan.controllers.activity.VideoPreviewActivity;
import com.sohu.kan.controllers.activity.transport.TransportActivity;
import com.sohu.kan.controllers.answerpage.AnswerPageActivity;
import com.sohu.kan.controllers.answerpage.AnswerResultActivity;
import com.sohu.kan.controllers.diary.editor.bean.DiaryBean;
import com.sohu.kan.controllers.feeddetail.FeedDetailActivity;
import com.sohu.kan.controllers.friends.NewFriendsActivity;
import com.sohu.kan.controllers.guessyouknow.GuessYouKnowListActivity;
import com.sohu.kan.controllers.messagenotice.MessageNoticeActivity;
import com.sohu.kan.controllers.messagenotice.MessageNoticeBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.ui.chatmsg.ChatDetailsActivity;
import com.sohu.kan.controllers.newchat.ui.chatmsg.ChatGroupMsgActivity;
import com.sohu.kan.controllers.newchat.ui.chatmsg.ChatSingleMsgActivity;
import com.sohu.kan.controllers.newchat.ui.chatphoto.ChatPhotoActivity;
import com.sohu.kan.controllers.newchat.ui.conversation.ChatConversationActivity;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ChatContactActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.active.EditContentPublicActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.active.EditGroupActiveActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.active.GroupActiveActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers.GroupAtMembersActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.checkallmembers.GroupDetailAllMembersActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.creategroup.GroupCreateGroupActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.deletemembers.GroupDeleteMembersActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo.GroupChatDetailInfoActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.groupqrcode.activity.GroupShowQRCodeActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.grouprename.GroupRenameActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.groupsetnickname.GroupSetMyNicknameActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.invitemembers.GroupChatInviteActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.invitemembers.GroupInviteByCodeActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.invitemembers.GroupInviteFissionActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.manage.AddManagerActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.manage.DeleteManagerActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.manage.GroupManageActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.manage.MembersPermissionSettingActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.notice.EditNoticeActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.notice.NoticeDetailActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.removemembers.GroupRemoveMembersActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.selectonegroup.GroupSelectOneActivity;
import com.sohu.kan.controllers.newchat.ui.photoselect.PhotoSelectActivity;
import com.sohu.kan.controllers.newchat.ui.redpacket.OpenRedpacketActivity;
import com.sohu.kan.controllers.newchat.ui.redpacket.RedpacketDetailActivity;
import com.sohu.kan.controllers.newchat.ui.redpacket.RedpacketRecordActivity;
import com.sohu.kan.controllers.newchat.ui.redpacket.SendRedpacketActivity;
import com.sohu.kan.controllers.newchat.ui.redpacket.recorddetail.RedpacketRecordDetailActivity;
import com.sohu.kan.controllers.newchat.ui.sendto.ChatSendToActivity;
import com.sohu.kan.controllers.newchat.ui.sticker.history.StickerHistoryActivity;
import com.sohu.kan.controllers.newchat.ui.sticker.manage.StickerManageActivity;
import com.sohu.kan.controllers.newchat.ui.sticker.stickerdetail.StickerDetailActivity;
import com.sohu.kan.controllers.newchat.ui.sticker.store.StickerStoreActivity;
import com.sohu.kan.controllers.newchat.util.FeedUtil;
import com.sohu.kan.controllers.personalprofile.activity.InputSettingActivity;
import com.sohu.kan.controllers.personalprofile.activity.ProfileSettingActivity;
import com.sohu.kan.controllers.personalprofile.activity.SearchSchoolActivity;
import com.sohu.kan.controllers.personalprofile.activity.SetDetailActivity;
import com.sohu.kan.controllers.personalprofile.activity.SetMpNameAndAvatarActivity;
import com.sohu.kan.controllers.personalprofile.activity.SetPrivacyActivity;
import com.sohu.kan.controllers.personalprofile.activity.SetSchoolActivity;
import com.sohu.kan.controllers.photoedit.PhotoEditActivity;
import com.sohu.kan.controllers.photos.photogallery.ImageUrlData;
import com.sohu.kan.controllers.photos.photogallery.PhotoGalleryActivity;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;
import com.sohu.kan.controllers.photos.photopreview.PhotoPreviewActivity;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.photos.sharefeed.ShareFeedActivity;
import com.sohu.kan.controllers.photos.sharefeed.ShareFeedPhotoPreviewActivity;
import com.sohu.kan.controllers.search.SearchActivity;
import com.sohu.kan.controllers.share.ShareFromSdkResultActivity;
import com.sohu.kan.controllers.share.ShareViewActivity;
import com.sohu.kan.controllers.squarelogin.SquareLoginActivity;
import com.sohu.kan.controllers.timeline.slide.RecommendNewFeedActivity;
import com.sohu.kan.controllers.timeline.slide.RecommendNewUserListActivity;
import com.sohu.kan.controllers.tweet.ActivityCompatICS;
import com.sohu.kan.controllers.tweet.ActivityOptionsCompatICS;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.controllers.user.AboutActivity;
import com.sohu.kan.controllers.user.CheckBlackUserActivity;
import com.sohu.kan.controllers.user.ErrorLogActivity;
import com.sohu.kan.controllers.user.FeedbackActivity;
import com.sohu.kan.controllers.user.HomeActivity;
import com.sohu.kan.controllers.user.MyQrCodeActivity;
import com.sohu.kan.controllers.user.SecuritySetActivity;
import com.sohu.kan.controllers.user.SettingActivity;
import com.sohu.kan.controllers.videorecoder.VideoRecoderActivity;
import com.sohu.kan.framework.MainTabActivity;
import com.sohu.kan.framework.wormhole.HyCommandManager;
import com.sohu.kan.login.LoginActivity;
import com.sohu.kan.mycard.MyCardActivity;
import com.sohu.kan.qrcode.CaptureActivity;
import com.sohu.kan.relation.MutualFollowActivity;
import com.sohu.kan.sns_bi.snsbi.SnsBiAttentionListAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiLiveAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.ui.WalletActivity;
import com.sohu.kan.sns_pay.ui.bindcard.BindCardActivity;
import com.sohu.kan.sns_pay.ui.bindcard.BindCardListActivity;
import com.sohu.kan.sns_pay.ui.bindphone.BindPhoneActivity;
import com.sohu.kan.sns_pay.ui.password.CheckPhoneActivity;
import com.sohu.kan.sns_pay.ui.password.PasswordIndexActivity;
import com.sohu.kan.sns_pay.ui.password.SetPasswordActivity;
import com.sohu.kan.sns_pay.ui.pay.PayActivity;
import com.sohu.kan.sns_pay.ui.recharge.RechargeActivity;
import com.sohu.kan.sns_pay.ui.recharge.RechargeResultActivity;
import com.sohu.kan.sns_pay.ui.transcation.TranscationRecordActivity;
import com.sohu.kan.sns_pay.ui.transcation.TranscationRecordDetailActivity;
import com.sohu.kan.sns_pay.ui.withdraw.WithdrawActivity;
import com.sohu.kan.sns_pay.ui.withdraw.WithdrawResultActivity;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.userguide.CloudTagActivity;
import com.sohu.kan.userguide.GuideResultActivity;
import com.sohu.kan.userguide.NewUserProfileEditActivity;
import com.sohu.snsbridge.EnumBeans;
import com.sohu.snsbridge.JumpFrom;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import officialaccounts.activity.ArticleManagerActivity;
import officialaccounts.activity.ArticleMessageCenterActivity;
import officialaccounts.activity.DispatchActivity;
import officialaccounts.activity.EditorActivity;
import officialaccounts.activity.MpProfileActivity;
import officialaccounts.activity.SelectChannelActivity;
import officialaccounts.activity.SohuAccountManagerActivity;

public class ActivityModel {

    private final static String TAG = ActivityModel.class.getSimpleName();

    /**
     * Bundle key for the close-slide boolean that the toHUYOUBrowser variants and both
     * toNewWebViewActivity overloads pass to the web view.
     */
    public static final String KEY_CLOSE_SLIDE = "KEY_CLOSE_SLIDE";
    public static final String URL = "url";
    public static final String TITLE = "title";
    /**
     * Key under which toNewWebViewActivity stores the callBackContext string; WEBVIEW_CALLBACK
     * below is a separate key, used for the serialized CallbackContext object in
     * toTransportActivityForSohuNews.
     */
    public static final String CLOSE_CALL_BACK = "closeCallback";
    public static final String WEBVIEW_CALLBACK = "callbackContext";
    /**
     * Two different record-id keys exist. "recoid" is used for web pages, "reco_id" for profiles,
     * feed detail, topics and plugin profiles.
     */
    public static final String KEY_RECORD_ID = "recoid";
    public static final String KEY_CARDBUM_RECORD_ID = "reco_id";
    /**
     * Written only by the six-argument toHUYOUBrowser, and only when the card number is non-empty.
     */
    public static final String KEY_CARD_NUM = "cardNum";
    /**
     * Key for the SnsBiPages value inside web view bundles. It is separate from KEY_PAGE_FROM,
     * which setFromPage writes, so the longer toNewWebViewActivity carries the page under both
     * keys.
     */
    public static final String KEY_BI_PAGE = "page";
    public static final String USER_ID = "user_id";

    /**
     * Holds the serialized list of selected MediaFileBean items for the photo wall, the photo
     * preview and the share-feed screens.
     */
    public static final String KEY_PHOTO_SELECTED = "KEY_PHOTO_SELECTED";
    public static final String KEY_BROWSE_PAGE = "KEY_BROWSE_PAGE";
    public static final String EXTRA = "extra";
    public static final String ParamShare = "ParamShare";
    public static final String KEY_PASSED_DATA_OBJECT = "KEY_PASSED_DATA_OBJECT";

    public static final String KeySinaOpenId = "KeySinaOpenId";
    public static final String KeySinaToken = "KeySinaToken";
    /**
     * Written by toProfileActivityPlugin and the six-argument toHUYOUBrowser; the plugin path adds
     * it only when non-empty, while the browser path always puts it, even as null.
     */
    public static final String KEY_OPEN_WAY = "openWay";

    /**
     * Int extra on share launches; toShareActivityFromDiary writes the fixed value 8 and the other
     * share helpers forward the caller's isInstation argument unchanged.
     */
    public static final String KEY_IS_INSTATION = "instation";

    public static final String KEY_CHAR_REMAINED = "KEY_CHAR_REMAINED"; // used by ContactActivity
    /**
     * Written only by the three-argument toContactActivityForResult, which uses startActivity, so
     * the boolean travels in this extra because no result code comes back.
     */
    public static final String KEY_BROAD_RESULT = "KEY_BROAD_RESULT";
    /**
     * The next four keys are written by the longer toNewWebViewActivity overload; the shorter
     * overload writes only KEY_ENABLE_DRAWING_CACHE of them.
     */
    public static final String KEY_ENABLE_DRAWING_CACHE = "cache";
    public static final String KEY_CAN_SHARE = "canShare";
    public static final String KEY_SHOW_FULL_SCREEN = "showCloseBtn";
    public static final String KEY_SHOW_TITLE = "key_show_title";
    /**
     * Request code copied into the extras so the started screen can read it;
     * toTransportActivityForSohuNews writes VALUE_REQUEST_CODE_USELESS here for a launch that is
     * not started for result.
     */
    public static final String KEY_REQUEST_CODE = "KEY_REQUEST_CODE";

    public static final String KEY_FIRST_POSITION = "KEY_FIRST_POSITION";
    public static final String KEY_CHAT_THREAD_BEAN = "KEY_CHAT_THREAD_BEAN";

    /**
     * Used as a Bundle key, not as a value: toTransportActivityForSohuNews stores its
     * isShareForSns boolean under the string this constant holds.
     */
    public static final String IS_SHARE_FOR_SNS = "false";
    public static final String KEY_AUTH_APP_ID = "auth";

    public static final String KEY_HIDE_STATUS_BAR = "statusBar";
    public static final String KEY_FROM = "key_from_where";
    public static final String KEY_FORCE_CLOSE = "KEY_FORCE_CLOSE";

    /**
     * Request code toBgSelectActivity uses, so the caller's onActivityResult has to look for 1.
     */
    public static final int DEFAULT_REQUEST_CODE = 1;
    /**
     * Integer.MIN_VALUE cannot collide with the small positive request codes defined in this class
     * (1, 2000 to 2005, 3001 to 3022).
     */
    public static final int VALUE_REQUEST_CODE_USELESS = Integer.MIN_VALUE;

    public static final String KEY_VIDEO_TYPE = "KEY_VIDEO_TYPE";

    public static final String FriendContactResult = "FriendContactResult";//好友信箱列表返回的结果
    /**
     * Key for the sharing app's name in the SDK share helpers, and for the partner string in
     * gotoShareFromSdkResultActivity.
     */
    public static final String SHARE_FROM_SDK = "share_from_sdk";

    /**
     * setFromPage writes the source page here; toProfileActivityPlugin writes Global.mixPanelPage
     * directly, and toAnimaPhotoGalleryActivity puts the caller's page into its bundle without the
     * null fallback.
     */
    public static final String KEY_PAGE_FROM = "KEY_PAGE_FROM";

    public static final String FromWhere = "FromWhere"; // sohu_news, sohu_sns
    /**
     * The next four keys are the ones toRedpacketRecordDetailActivity fills from its four string
     * arguments.
     */
    public static final String REDPACKET_NUMBER = "redpacketNumber";
    public static final String REDPACKET_ACCOUNT = "redpacketAccount";
    public static final String YEAR = "year";
    public static final String TOP_NUMBER = "topNumber";
    public static final String KEY_MEDIA_FILE_TYPE = "KEY_MEDIA_FILE_TYPE";

    /**
     * Request codes 2000 to 2005 form their own range; 2000 and 2003 are the fixed result codes of
     * toContactActivityForResult and SearchTopicActivityForResult below.
     */
    public static final int Request_Code_TransportActivity_To_ContactListActivity = 2000;
    public static final int REQUEST_CODE_MESSAGE_COMMENT_TO_TRANSPORT = 2001;
    public static final int REQUEST_CODE_FROM_CHAT_DIALOG = 2002;
    public static final int Request_Code_To_SearchTopicActivity = 2003;
    public static final int Request_Code_To_LocationActivity = 2004;//前往位置选择界面的请求码
    public static final int REQUEST_MODIFY_ARTICLE = 2005; //前往编辑页面的请求码

    /**
     * Key for the serialized PhotoWallActivity.Config shared by the photo wall and the photo
     * preview launches.
     */
    public static final String KEY_PHOTO_WALL_CONFIG = "key_photo_wall_config";
    public static final String KEY_PHOTO_LIST_TO_SELECT = "KEY_PHOTO_LIST_TO_SELECT";

    /**
     * The 3001 to 3022 values act as forwarding, group selection and chat page type codes;
     * toNewFriendsActivitySendMsg, toSendToActivity and toSelectOneGroupActivity compare their
     * type argument against them and launch nothing for an unmatched value.
     */
    public static final int SELECT_ONE_GROUP = 3010; // 转发到群主页
    public static final int GROUP_CHAT = 3002; // 群聊聊天页
    public static final int PERSONAL_CHAT = 3001; // 单聊聊天页
    public static final int SELF_CHAT = 3004; // 自己聊天页
    public static final int CREATE_CHAT = 3003; // 选择成员聊天页(发起群聊)
    public static final int SELECT_GROUP = 3011; // 选择群(邀请好友进群)
    public static final int SELECT_GROUP_NOT_LOGIN = 3012; // 选择群(未登陆)
    public static final int SELECT_GROUP_SEND_MESSAGE = 3013; // 选择群（转发聊天记录）
    public static final int SELECT_SINGLE = 3014; // 获取昵称
    public static final int SEND_FEED = 3020; // 分享feed
    public static final int SEND_URL = 3021; // 分享链接
    public static final int SEND_URL_FROM_OUT = 3022; // 跳转外部分享链接
    public static final String BACK_TO_CONVERSATIONACTIVITY = "BACK_TO_CONVERSATIONACTIVITY";

    /**
     * The conversation bean travels under the key page_type and the name under uname; goForResult
     * starts nothing unless the context is an Activity, so a service or application context
     * silently does nothing.
     */
    public static void toSendRedPacketActivityForResult(Context context, ChatConversationBean groupMsgThreadBean, String uname, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("page_type", groupMsgThreadBean);
        bundle.putString("uname", uname);
        goForResult(context, SendRedpacketActivity.class, bundle, requestCode);
    }

    public static void toRedPacketRecordActivity(Context context) {
        Intent intent = new Intent(context, RedpacketRecordActivity.class);
        goTo(context, intent);
    }

    /**
     * Each string is stored under the matching constant declared above rather than under a literal
     * key, so the receiving screen can refer to the same constants.
     */
    public static void toRedpacketRecordDetailActivity(Context context, String year, String packetNumber, String packetAccount, String topNumber) {
        Intent intent = new Intent(context, RedpacketRecordDetailActivity.class);
        intent.putExtra(YEAR, year);
        intent.putExtra(REDPACKET_NUMBER, packetNumber);
        intent.putExtra(REDPACKET_ACCOUNT, packetAccount);
        intent.putExtra(TOP_NUMBER, topNumber);
        goTo(context, intent);
    }

    /**
     * setFlags replaces every flag set earlier with FLAG_ACTIVITY_NEW_TASK. The toUserId argument
     * travels under the key groupId and the int under type, and goToWithoutAnim starts the screen
     * with no transition.
     */
    public static void toOpenRedPacketActivity(Context context, int groupChatPacket, String toUserId, ChatMessageBean messageBean) {
        Intent intent = new Intent(context, OpenRedpacketActivity.class);
        intent.putExtra("groupId", toUserId);
        intent.putExtra("type", groupChatPacket);
        intent.putExtra("msg_bean", messageBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goToWithoutAnim(context, intent);
    }

    /**
     * Differs from toRedpacketDetailActivity below only in the launcher: this one suppresses the
     * transition, the other uses goTo's right-to-left slide; both send the id under rpid.
     */
    public static void toRedpacketDetailActivityWithoutAnim(Context context, String packetId) {
        Intent intent = new Intent(context, RedpacketDetailActivity.class);
        intent.putExtra("rpid", packetId);
        goToWithoutAnim(context, intent);
    }

    public static void toRedpacketDetailActivity(Context context, String rpid) {
        Intent intent = new Intent(context, RedpacketDetailActivity.class);
        intent.putExtra("rpid", rpid);
        goTo(context, intent);
    }


    /**
     * 个人信息设置
     *
     * @param context
     * @param pageFrom
     */
    public static void toProfileSettingActivity(Context context, SnsBiPages pageFrom, UserDetail userDetail, String fromId) {
        // Shortcut that opens profile settings with key_edit_direct false.
        toProfileSettingActivity(context, pageFrom, userDetail, false, fromId);
    }

    /**
     * pageFrom must be non-null on this path: the log line calls getName on it before launching,
     * whereas setFromPage on its own would accept null. The same holds for the other helpers below
     * that log pageFrom.getName().
     */
    public static void toProfileSettingActivity(Context context, SnsBiPages pageFrom, UserDetail userDetail, boolean needEdit, String fromId) {
        final Intent intent = new Intent(context, ProfileSettingActivity.class);
        intent.putExtra("key_user_detail", userDetail);
        intent.putExtra("key_edit_direct", needEdit);
        intent.putExtra("key_user_id", fromId);
        setFromPage(intent, pageFrom);
        LogUtils.e("===jump===", pageFrom.getName() + "-->  UserSettingActivity");
        goTo(context, intent);
    }

    /**
     * 个人信息设置
     *
     * @param context
     * @param pageFrom
     */
    public static void toUserSettingActivity(Context context, SnsBiPages pageFrom) {
        final Intent intent = new Intent(context, UserSettingActivity.class);
        setFromPage(intent, pageFrom);
        LogUtils.e("===jump===", pageFrom.getName() + "-->  UserSettingActivity");
        goTo(context, intent);
    }

    /**
     * 个人首页
     *
     * @param context
     * @param pageFrom
     */
    public static void toHomeActivity(Context context, SnsBiPages pageFrom) {
        final Intent intent = new Intent(context, HomeActivity.class);
        setFromPage(intent, pageFrom);
        LogUtils.e("===jump===", pageFrom.getName() + "-->  HomeActivity");
        goTo(context, intent);
    }

    /**
     * 搜素页
     *
     * @param context
     * @param keyword
     */
    public static void toSearchResultActivity(Context context, String keyword) {
        final Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        goTo(context, intent);
    }

    /**
     * 粉丝列表页
     *
     * @param context
     * @param userId
     * @param pageFrom
     */
    public static void toFansActivity(Context context, String userId, SnsBiPages pageFrom) {
        // profile_user_id is the user key shared by the fans, follow, mutual-follow and
        // common-friend list launches.
        final Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("profile_user_id", userId);
        LogUtils.e("===jump===", pageFrom.getName() + "-->  FansActivity");
        setFromPage(intent, pageFrom);
        goTo(context, intent);
    }

    /**
     * 推荐他人列表
     *
     * @param context
     */
    public static void toConnectFellowsActivity(Context context) {
        // Both overloads open the hot-user list with an empty name, so toPushHotUsersListAcivity
        // substitutes the localized search_local_classify string; -100 is the listType used when
        // the caller gives no refer.
        toPushHotUsersListAcivity(context, "", -100);
    }

    public static void toConnectFellowsActivity(Context context, int refer) {
        toPushHotUsersListAcivity(context, "", refer);
    }

    public static void toCareActivity(Context context, String userId, SnsBiPages pageFrom) {
        final Intent intent = new Intent(context, ICareActivity.class);
        intent.putExtra("profile_user_id", userId);
        setFromPage(intent, pageFrom);
        LogUtils.e("===jump===", pageFrom.getName() + "-->  ICareActivity");
        goTo(context, intent);
    }

    //互相关注
    public static void toMutalCareActivity(Context context, String userId, SnsBiPages pageFrom) {
        final Intent intent = new Intent(context, MutalCareActivity.class);
        intent.putExtra("profile_user_id", userId);
        setFromPage(intent, pageFrom);
        LogUtils.e("===jump===", pageFrom.getName() + "-->  MutalCareActivity");
        goTo(context, intent);
    }

    /**
     * 共同好友
     *
     * @param context
     * @param userId
     * @param pageFrom
     */
    public static void toCommonFriendActivity(Context context, String userId, SnsBiPages pageFrom) {
        final Intent intent = new Intent(context, CommonFriendActivity.class);
        intent.putExtra("profile_user_id", userId);
        setFromPage(intent, pageFrom);
        goTo(context, intent);
    }

    /**
     * 微名片
     *
     * @param context
     * @param userId
     * @param pageFrom
     */
    public static void toRqCodeActivity(Context context, String userId, SnsBiPages pageFrom) {
        // The user id goes under home_user_id here, not the profile_user_id used by the list
        // screens above.
        final Intent intent = new Intent(context, MyQrCodeActivity.class);
        intent.putExtra("home_user_id", userId);
        setFromPage(intent, pageFrom);
        LogUtils.e("===jump===", pageFrom.getName() + "-->  MyQrCodeActivity");
        goTo(context, intent);
    }

    /**
     * 主Activity
     *
     * @param activity
     */
    public static void toTimeline(Context activity) {
        // Opens the main tab screen with page index 0.
        ActivityModel.toTimeline(activity, 0);
    }

    /**
     * NEW_TASK together with CLEAR_TOP brings an existing MainTabActivity to the front and
     * finishes every screen stacked above it; the int argument is sent as the page extra.
     */
    public static void toTimeline(Context activity, int which) {
        final Intent intent = new Intent(activity, MainTabActivity.class);
        intent.putExtra("page", which);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        goTo(activity, intent);
    }

    /**
     * Calls startActivity directly, so the player check, the logging and the transition override
     * of goTo are skipped here.
     */
    public static void logoutToLoginActivity(Context activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Clear backstack
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK only has effect together with NEW_TASK; combined, they empty the task before
        // LoginActivity becomes its new root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * 说说详情页
     *
     * @param context
     * @param feed
     * @param pageFrom
     */
    public static void toFeedDetailActivity(Context context, Feed feed, String profileUserId, String commentId, SnsBiPages pageFrom, boolean isFeedAvailable) {
        // Shortcut that keeps a comment id; the other arguments default to no enter way, no
        // comment, no refer, JumpFrom.this_sns and zero animation offsets.
        toFeedDetailActivity(context, feed, profileUserId, null, null, commentId, pageFrom, "", JumpFrom.this_sns, 0, 0, isFeedAvailable);
    }

    /**
     * Same defaults with an empty comment id, which the full overload then leaves out of the
     * intent.
     */
    public static void toFeedDetailActivity(Context context, Feed feed, String profileUserId, SnsBiPages pageFrom, boolean isFeedAvailable) {
        toFeedDetailActivity(context, feed, profileUserId, null, null, "", pageFrom, "", JumpFrom.this_sns, 0, 0, isFeedAvailable);
    }

    /**
     * toFeedDetailActivity
     *
     * @param context
     * @param feed    feed
     */
    public static void toFeedDetailActivity(Context context, Feed feed, String profileUserId, SnsBiPages pageFrom, String refer, JumpFrom openType, int windowAnimationStartY1, int windowAnimationStartY2, String recoid) {
        // Unlike the shortcuts above, isFeedAvailable is always false here and the caller's recoid
        // is forwarded.
        toFeedDetailActivity(context, feed, profileUserId, null, null, "", pageFrom, refer, openType, windowAnimationStartY1, windowAnimationStartY2, false, recoid);
    }

    public static void toFeedDetailActivity(Context context, Feed feed, String profileUserId, FeedDetailEnterWay feedDetailEnterWay, FeedComment feedComment, SnsBiPages pageFrom, String refer, JumpFrom openType, int windowAnimationStartY1, int windowAnimationStartY2) {
        // Fixes the comment id to empty and isFeedAvailable to false.
        toFeedDetailActivity(context, feed, profileUserId, feedDetailEnterWay, feedComment, "", pageFrom, refer, openType, windowAnimationStartY1, windowAnimationStartY2, false);
    }

    public static void toFeedDetailActivity(Context context, Feed feed, String profileUserId, FeedDetailEnterWay feedDetailEnterWay, FeedComment feedComment, String commentId, SnsBiPages pageFrom, String refer, JumpFrom openType, int windowAnimationStartY1, int windowAnimationStartY2, boolean isFeedAvailable) {
        // Adds a null recoid, so the full overload sends no reco_id extra.
        toFeedDetailActivity(context, feed, profileUserId, feedDetailEnterWay, feedComment, commentId, pageFrom, refer, openType, windowAnimationStartY1, windowAnimationStartY2, isFeedAvailable, null);
    }

    /**
     * Always sends feed, profileUserId, isFeedAvailable and both animation offsets; the enter way,
     * comment, refer, open type, recoid and comment id are added only when non-null or non-empty,
     * so the detail screen finds a missing key rather than a null or empty value. The recoid goes
     * under KEY_CARDBUM_RECORD_ID and the comment id under extra_time_line_comment_id.
     */
    public static void toFeedDetailActivity(Context context, Feed feed, String profileUserId, FeedDetailEnterWay feedDetailEnterWay, FeedComment feedComment,
                                            String commentId, SnsBiPages pageFrom, String refer, JumpFrom openType, int windowAnimationStartY1, int windowAnimationStartY2, boolean isFeedAvailable, String recoid) {
        LogUtils.d(TAG, "---toFeedDetailActivity---");
        LogUtils.d(TAG, "profileUserId: " + profileUserId);
        final Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("feed", feed);
        intent.putExtra("profileUserId", profileUserId);
        if (feedDetailEnterWay != null) {
            intent.putExtra("FeedDetailEnterWay", feedDetailEnterWay);
        }
        if (feedComment != null) {
            intent.putExtra("feedComment", feedComment);
        }

        if (!TextUtils.isEmpty(refer)) {
            intent.putExtra(ProfileModel.Keys.KEY_REFER, refer);
        }
        if (openType != null) {
            intent.putExtra("openType", openType);
        }
        if (!TextUtils.isEmpty(recoid)) {
            intent.putExtra(KEY_CARDBUM_RECORD_ID, recoid);
        }
        if (!TextUtils.isEmpty(commentId)) {
            intent.putExtra("extra_time_line_comment_id", commentId);
        }
        intent.putExtra("isFeedAvailable", isFeedAvailable);
        intent.putExtra("intent_key_windowanimationstarty1", windowAnimationStartY1);
        intent.putExtra("intent_key_windowanimationstarty2", windowAnimationStartY2);
        setFromPage(intent, pageFrom);

        goTo(context, intent);
    }


    /**
     * 从通知界面进入到帖子详情页面
     *
     * @param context
     * @param feedType      feed的类型
     * @param pageFrom      统计用
     */
    public static void toFeedDetailForMessageNotice(Context context, int feedType, SnsBiPages pageFrom, MessageNoticeBean message, int listType) {
        // Builds a minimal Feed from the notice, holding only feedId (taken from repostFeedId) and
        // feedType, picks a FeedDetailEnterWay from the kind of notice, and launches through
        // FeedDetailActivity's builder; message must be non-null because it is read before the
        // null check.
        LogUtils.d(TAG, "---toFeedDetailForMessageNotice---");

        final Intent intent = new Intent(context, FeedDetailActivity.class);
        Feed feed = new Feed();
        feed.feedId = message.repostFeedId;
        feed.feedType = feedType;
        intent.putExtra("feed", feed);

        intent.putExtra("comment_id", message.commentId);
        intent.putExtra("content", message.content);
        String tempUserId = "";
        if (message != null && !TextUtils.isEmpty(message.profile_user_id)) {
            tempUserId = message.profile_user_id;
        }
        intent.putExtra("profileUserId", tempUserId);
        final FeedDetailEnterWay feedDetailEnterWay;
        // The checks run in a fixed order, so a notice matching several kinds takes the first: an
        // @ comment wins over a repost, a repost over a comment reply, a reply over a plain
        // comment. Example: a repost with msgType 2 selects
        // ENTER_DETAIL_FROMMESSAGE_COMMENT_REPOST_ITEM, a repost with any other msgType selects
        // ENTER_DETAIL_FROMMESSAGE_REPOST_ITEM, and a notice matching none selects NONE.
        if (message.isCommentAt()) {
            feedDetailEnterWay = FeedDetailEnterWay.ENTER_DETAIL_FROM_AT;
        } else if (message.isRepost()) {

            if (message.msgType == 2) {

                feedDetailEnterWay = FeedDetailEnterWay.ENTER_DETAIL_FROMMESSAGE_COMMENT_REPOST_ITEM;
            } else {
                feedDetailEnterWay = FeedDetailEnterWay.ENTER_DETAIL_FROMMESSAGE_REPOST_ITEM;
            }
        } else if (message.isCommentReplay()) {
            feedDetailEnterWay = FeedDetailEnterWay.ENTER_DETAIL_FROME_MESSAGE_COMMENT_REPLY;
        } else if (message.isComment()) {
            feedDetailEnterWay = FeedDetailEnterWay.ENTER_DETAIL_FROME_MESSAGE_COMMENT_ITEM;
        } else {
            feedDetailEnterWay = FeedDetailEnterWay.NONE;
        }
        LogUtils.d(TAG, "" + feedDetailEnterWay);
        intent.putExtra("FeedDetailEnterWay", feedDetailEnterWay);
        intent.putExtra("listType", listType);
        // A null page is replaced by SnsBiPages.Other before it reaches both the intent and the
        // builder call below.
        if (null == pageFrom) {
            pageFrom = SnsBiPages.Other;
        }
        setFromPage(intent, pageFrom);
        //调用新的builder
        FeedDetailActivity.getBuilder(context).
                setFeed(feed).
                setTimeLineCommentId(message.commentId).
                setCommentIsSticky(true).
                setContent(message.content).
                setProfileUserId(tempUserId).
                setFeedDetailEnterWay(feedDetailEnterWay).
                setListType(listType).
                setSnsBiPages(pageFrom).
                addLaunchAnim(true).
                launch();
    }

    /**
     * 猜你认识
     */
    public static void toGuessYouKnowListActivity(Context context, HashMap<String, String> map) {
        // The map goes serialized under the key HashMap, and the source page is always TimeLine
        // whatever screen calls this.
        LogUtils.d(TAG, "---toGuessYouKnowListActivity---");

        final Intent intent = new Intent(context, GuessYouKnowListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("HashMap", map);
        intent.putExtras(bundle);
        setFromPage(intent, SnsBiPages.TimeLine);
        goTo(context, intent);
    }

    /**
     * 个人首页
     *
     * @param context
     * @param profileUserId  个人的用户Id
     * @param profileName    个人用户的昵称
     * @param profileAvatar  个人用户的头像链接
     * @param pageFrom       统计用
     */
    public static void toProfileActivity(Context context, String profileUserId, String profileName, String profileAvatar, SnsBiPages pageFrom) {
        LogUtils.d(TAG, "---toProfileActivity---");
        // Defaults: no animation offsets, fromFeedType -2000 and an empty refer.
        ActivityModel.toProfileActivity(context, profileUserId, profileName, profileAvatar, pageFrom, 0, 0, -2000, "");
    }

    public static void toProfileActivity(Context context, String profileUserId, String profileName, String profileAvatar, SnsBiPages pageFrom, int fromFeedType) {
        LogUtils.d(TAG, "---toProfileActivity---");
        ActivityModel.toProfileActivity(context, profileUserId, profileName, profileAvatar, pageFrom, 0, 0, fromFeedType, "");
    }


    public static void toProfileActivity(Context context, String profileUserId, String profileName, String profileAvatar, SnsBiPages pageFrom, int windowAnimationStartY1, int windowAnimationStartY2, int fromFeedType, String refer) {
        // Adds an empty recoid and careFrom 0, so the full overload leaves the reco_id extra out.
        toProfileActivity(context, profileUserId, profileName, profileAvatar, pageFrom, windowAnimationStartY1, windowAnimationStartY2, fromFeedType, refer, "", 0);
    }


    /**
     * Returns without launching when the id is empty, or when onInterceptWorldCup has already
     * opened its web page in place of the profile.
     */
    public static void toProfileActivity(Context context, String profileUserId, String profileName, String profileAvatar, SnsBiPages pageFrom, int windowAnimationStartY1, int windowAnimationStartY2, int fromFeedType, String refer, String recoid, int careFrom) {
        LogUtils.d(TAG, "---toProfileActivity---");

        if (StringUtils.isEmpty(profileUserId)) {
            return;
        }

        if (onInterceptWorldCup(profileUserId)) {
            return;
        }

        final Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(ProfileModel.Keys.Key_User_Id, profileUserId);
        intent.putExtra(ProfileModel.Keys.Key_User_Name, profileName);
        intent.putExtra(ProfileModel.Keys.Key_Avatar, profileAvatar);
        intent.putExtra("fromListType", fromFeedType);
        // Optional values are added only when non-empty, so the profile page sees a missing key
        // rather than an empty string. The profile reads the recommendation id under
        // KEY_CARDBUM_RECORD_ID ("reco_id"), as feed detail, topic and plugin launches pass it.
        if (!TextUtils.isEmpty(refer)) {
            intent.putExtra(ProfileModel.Keys.KEY_REFER, refer);
        }
        if (!TextUtils.isEmpty(recoid)) {
            intent.putExtra(KEY_CARDBUM_RECORD_ID, recoid);

        }
        intent.putExtra("careFrom", careFrom);
        intent.putExtra("intent_key_windowanimationstarty1", windowAnimationStartY1);
        intent.putExtra("intent_key_windowanimationstarty2", windowAnimationStartY2);
        setFromPage(intent, pageFrom);
        goTo(context, intent);
    }

    /**
     * 个人首页并分享
     *
     * @param context
     * @param profileUserId 个人的用户Id
     * @param profileName   个人用户的昵称
     * @param profileAvatar 个人用户的头像链接
     * @param pageFrom      统计用
     */
    public static void toProfileAndShare(Context context, String profileUserId, String profileName, String profileAvatar, SnsBiPages pageFrom) {
        // Same two guards as toProfileActivity; it adds showShare true and sends no refer, recoid,
        // careFrom or animation extras.
        LogUtils.d(TAG, "---toProfileAndShare---");

        if (StringUtils.isEmpty(profileUserId)) {
            return;
        }

        if (onInterceptWorldCup(profileUserId)) {
            return;
        }

        final Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(ProfileModel.Keys.Key_User_Id, profileUserId);
        intent.putExtra(ProfileModel.Keys.Key_User_Name, profileName);
        intent.putExtra(ProfileModel.Keys.Key_Avatar, profileAvatar);
        intent.putExtra("showShare", true);
        setFromPage(intent, pageFrom);
        goTo(context, intent);
    }

    /**
     * An empty category id aborts the launch; the name is sent as given, even when empty.
     */
    public static void toPushUserListActivity(Context context, String categoryId, String name) {
        if (StringUtils.isEmpty(categoryId)) {
            return;
        }

        final Intent intent = new Intent(context, PushUsersListAcivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("name", name);
        goTo(context, intent);
    }

    /**
     * 推荐飞友
     *
     * @param context
     * @param name
     * @param refer
     */
    public static void toPushHotUsersListAcivity(Context context, String name, int refer) {
        // An empty name is replaced by the localized search_local_classify string before it goes
        // into the name extra; the refer value travels as listType.
        if (TextUtils.isEmpty(name)) {
            name = context.getResources().getString(R.string.search_local_classify);
        }
        final Intent intent = new Intent(context, PushHotUsersListAcivity.class);
        intent.putExtra("name", name);
        intent.putExtra("listType", refer);
        goTo(context, intent);
    }

    /**
     * 推荐飞友
     *
     * @param context
     * @param categoryId 分类的Id
     * @param name       分类的名字
     */
    public static void toPushHotUsersListAcivity(Context context, String categoryId, String name) {
        // Overload keyed by category: it sends categoryId instead of listType, with the same name
        // fallback.
        if (TextUtils.isEmpty(name)) {
            name = context.getResources().getString(R.string.search_local_classify);
        }
        final Intent intent = new Intent(context, PushHotUsersListAcivity.class);
        intent.putExtra("name", name);
        intent.putExtra("categoryId", categoryId);
        goTo(context, intent);
    }

    /**
     * 视频播放
     *
     * @param context        接受者的Context
     * @param imgUrl         视频封面的URL
     * @param videoUrl       视频内容URL
     * @param totalLength    视频的总时长
     * @param startPosition  视频从第xx秒开始播放
     * @param maxDuration    视频至多播放xx秒(为0的时候播放到结尾)
     * @param showProgress   视频的播放进度
     * @param sourceFeedId   要分享的原始feed的Id
     * @param userId         分享这条feed的用户的Id
     * @param vid            视频的Id
     * @param site           视频来源
     * @param definition     视频清晰度
     * @param usePlayFeature 是否使用播放特效
     */
    public static void toVideoActivity(Context context, View view, String sourceFeedId, String userId, String imgUrl, String videoUrl, int totalLength, int startPosition, int maxDuration, boolean showProgress, SnsBiPages pageFrom, long vid, int site, int definition, boolean usePlayFeature) {
        // With usePlayFeature the screen opens with a scale-up animation from the preview view's
        // measured bounds, so view must be non-null and context must be an Activity; without it
        // the launch goes through goTo and view is never read. The same flag is also sent as the
        // effect extra.
        final Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("totalLength", totalLength);
        intent.putExtra("startPosition", startPosition);
        intent.putExtra("maxDuration", maxDuration);
        intent.putExtra("showProgress", showProgress);
        intent.putExtra("sourceFeedId", sourceFeedId);
        intent.putExtra("userId", userId);
        intent.putExtra("vid", vid);
        intent.putExtra("site", site);
        intent.putExtra("definition", definition);
        intent.putExtra("effect", usePlayFeature);
        setFromPage(intent, pageFrom);
        if (usePlayFeature) {
            //将视频预览的位置作为进入播放页面、退出播放页面的动效起点、终点
            ActivityOptionsCompatICS options =
                    ActivityOptionsCompatICS.makeScaleUpAnimation(view,
                            0, 0,
                            view.getMeasuredWidth(), view.getMeasuredHeight());
            ActivityCompatICS.startActivity((Activity)context, intent, options.toBundle());
        } else {
            goTo(context, intent);
        }
    }

    /**
     * A null media bean launches nothing; the bean travels under key_media_file_bean.
     */
    public static void toVideoPreviewActivity(Activity activity, MediaFileBean mediaFileBean, int requestCode){
        if (mediaFileBean != null){
            Bundle extras = new Bundle();
            extras.putSerializable("key_media_file_bean",mediaFileBean);
            goForResult(activity,VideoPreviewActivity.class,extras,requestCode);
        }
    }


    /**
     * Share page
     *
     * @param context
     * @param params
     */
    public static void toShareActivity(Context context, ShareSDKDispatcher params, SnsBiPages page, int isInstation) {
        //change the params formate
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("com.sohu.kan.sohunews.keys.description", params.description);
        map.put("com.sohu.kan.sohunews.keys.sharePic", params.sharePic);
        map.put("com.sohu.kan.sohunews.keys.title", params.title);
        map.put("com.sohu.kan.sohunews.keys.url", params.url);
        map.put("com.sohu.kan.sohunews.keys.sourceType", params.type);
        map.put("com.sohu.kan.sohunews.keys.refer_id", params.refer_id); //refer id
        map.put("com.sohu.kan.sohunews.keys.commentContent", params.description);
        map.put("com.sohu.kan.sohunews.keys.appId", params.appId);
        map.put("com.sohu.kan.sohunews.keys.appKey", params.appKey);
        map.put("com.sohu.kan.sohunews.keys.roomId", params.roomId);
        map.put("com.sohu.kan.sohunews.keys.passportId", params.passportId);
        map.put("com.sohu.kan.sohunews.keys.createTime", params.createTime);
        map.put("com.sohu.kan.sohunews.keys.liveType", params.liveType);
        map.put("com.sohu.kan.sohunews.keys.liveTitle", params.liveTitle);
        map.put("com.sohu.kan.sohunews.keys.longitute", params.longtitude);
        map.put("com.sohu.kan.sohunews.keys.latitude", params.latitude);
        map.put("com.sohu.kan.sohunews.keys.location", params.location);
        map.put("com.sohu.kan.sohunews.keys.liveId", params.liveId);
        map.put("com.sohu.kan.sohunews.keys.coverPic", params.coverPic);
        map.put("com.sohu.kan.sohunews.keys.packageName", params.packageName);
        map.put("com.sohu.kan,sohunews.keys.topicId", params.topicId);
        map.put("com.sohu.kan.sohunews.keys.topicName", params.topicName);
        map.put("com.sohu.kan.sohunews.keys.content", params.content);
        final Intent intent = new Intent(context, TransportActivity.class);
        // toShareUrlSendToChatActivity builds an identical map, so a key added or renamed here has
        // to be changed there as well.
        intent.putExtra("key_shareInfo", map);
        intent.putExtra(SHARE_FROM_SDK, params.appName);
        intent.putExtra(KEY_IS_INSTATION, isInstation);
        goTo(context, intent);
    }

    /**
     * Diary shares go straight to ShareFeedActivity with KEY_IS_INSTATION fixed at 8, the diary
     * bean under diary_param and a slide-up transition.
     */
    public static void toShareActivityFromDiary(Context context, DiaryBean diaryBean) {
        Intent intent = new Intent(context, ShareFeedActivity.class);
        intent.putExtra(KEY_IS_INSTATION, 8);
        intent.putExtra("diary_param", diaryBean);
        goToWithAnim(context, intent, R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
    }

    public static void toTopicActivity(Context context, String topicId, SnsBiPages pageFrom) {
        // Shortcut with no recommendation id.
        toTopicActivity(context, topicId, pageFrom, null);
    }

    /**
     * An empty topic id aborts; NEW_TASK is added even when the context is an Activity, and the
     * recommendation id is sent only when non-empty.
     */
    public static void toTopicActivity(Context context, String topicId, SnsBiPages pageFrom, String recoid) {
        if (StringUtils.isEmpty(topicId)) {
            return;
        }
        final Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("key_topic_id", topicId);
        if (!TextUtils.isEmpty(recoid)) {
            intent.putExtra(KEY_CARDBUM_RECORD_ID, recoid);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        setFromPage(intent, pageFrom);
        goTo(context, intent);
    }

    public static void toProfileActivityPlugin(Context context, String userId, String userName, String avatar, SnsBiPages page) {
        // Plugin shortcut with no open way, recommendation id or refer.
        toProfileActivityPlugin(context, userId, userName, avatar, page, null, null, null);
    }

    /**
     * 个人首页
     *
     * @param context
     * @param userId         用户ID
     * @param userName       用户昵称
     * @param avatar         头像
     * @param page           页面
     * @param openWay        打开方式
     * @param reco_record_id 用于修推荐的ID
     * @param refer
     */
    public static void toProfileActivityPlugin(Context context, String userId,
                                               String userName, String avatar, SnsBiPages page, String openWay, String reco_record_id, String refer) {
        // Same empty-id and redirect guards as toProfileActivity. setFlags replaces any earlier
        // flags with NEW_TASK, and KEY_PAGE_FROM is filled from Global.mixPanelPage rather than
        // through setFromPage.
        LogUtils.d(TAG, "---toProfileActivityPlugin---");

        if (StringUtils.isEmpty(userId)) {
            return;
        }

        if (onInterceptWorldCup(userId)) {
            return;
        }

        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(ProfileModel.Keys.Key_User_Id, userId);
        intent.putExtra(ProfileModel.Keys.Key_User_Name, userName);
        intent.putExtra(ProfileModel.Keys.Key_Avatar, avatar);
        if (!TextUtils.isEmpty(openWay)) {
            intent.putExtra(ActivityModel.KEY_OPEN_WAY, openWay);
        }
        if (!TextUtils.isEmpty(reco_record_id)) {
            intent.putExtra(ActivityModel.KEY_CARDBUM_RECORD_ID, reco_record_id);
        }
        if (!TextUtils.isEmpty(refer)) {
            intent.putExtra(ProfileModel.Keys.KEY_REFER, refer);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_PAGE_FROM, Global.mixPanelPage);
        goTo(context, intent);
    }

    public static void toHUYOUBrowser(Context context, String url, SnsBiPages page) {
        // Opens the in-app web view with close-slide false.
        toHUYOUBrowser(context, url, false, page);
    }

    public static void toPushSettingActivity(Context context) {
        final Intent intent = new Intent(context, PushSettingActivity.class);
        goTo(context, intent);
    }


    /**
     * HUYOU Browser
     *
     * @param context
     * @param url
     */
    public static void toHUYOUBrowser(Context context, String url, SnsBiPages page, String openWay, String cardNum, String recoid) {
        // An empty url opens nothing. The bundle goes with the url to
        // ProtocolExecutor.goSnsWebView; the card number and recommendation id are added only when
        // non-empty, and the id uses KEY_RECORD_ID, the key for web pages.
        if (!StringUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString(ActivityModel.URL, url);
            bundle.putSerializable(KEY_BI_PAGE, page);
            bundle.putString(ActivityModel.KEY_OPEN_WAY, openWay);
            if (!TextUtils.isEmpty(cardNum)) {
                bundle.putString(ActivityModel.KEY_CARD_NUM, cardNum);
            }
            if (!TextUtils.isEmpty(recoid)) {
                bundle.putString(ActivityModel.KEY_RECORD_ID, recoid);
            }
            ProtocolExecutor.goSnsWebView(context, url, JumpFrom.this_sns, bundle);
        }
    }


    /**
     * HUYOU Browser
     *
     * @param context
     * @param url
     */
    public static void toHUYOUBrowser(Context context, String url, boolean closeSlide, SnsBiPages page) {
        // Variant carrying the caller's close-slide flag; like the others it ignores an empty url.
        if (!StringUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString(ActivityModel.URL, url);
            bundle.putBoolean(KEY_CLOSE_SLIDE, closeSlide);
            bundle.putSerializable(KEY_BI_PAGE, page);
            ProtocolExecutor.goSnsWebView(context, url, JumpFrom.this_sns, bundle);
        }
    }

    /**
     * HUYOU Browser
     *
     * @param context
     * @param url
     */
    public static void toHUYOUBrowser(Context context, String url, boolean closeSlide, SnsBiPages page, String Passport_v, String Ppinf_v, String Pprdig_v, String Ppsmu) {
        // Also forwards the four login strings under passport, ppinf, pprdig and ppsmu, putting
        // them even when null.
        if (!StringUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString(ActivityModel.URL, url);
            bundle.putBoolean(KEY_CLOSE_SLIDE, closeSlide);
            bundle.putSerializable(KEY_BI_PAGE, page);
            bundle.putString("passport", Passport_v);
            bundle.putString("ppinf", Ppinf_v);
            bundle.putString("pprdig", Pprdig_v);
            bundle.putString("ppsmu", Ppsmu);
            ProtocolExecutor.goSnsWebView(context, url, JumpFrom.this_sns, bundle);
        }
    }

    /**
     * 新项目->  NewWebviewActivity
     *
     * @param context
     * @param url
     */
    public static void toNewWebViewActivity(Context context, String url, String title, String callBackContext, SnsBiPages page, boolean closeSlide, int isCache, int isImmerse, boolean isShowTitle, String Ppinf_v, String Pprdig_v, String Ppsmu, String auth, String canShare, String showCloseBtn) {


        // Launches SnsWebViewActivity directly instead of through ProtocolExecutor; setFlags makes
        // NEW_TASK the only flag, and the page goes under both KEY_BI_PAGE and KEY_PAGE_FROM.
        // Compared with the shorter overload it adds the title visibility, share, close-button and
        // KEY_BI_PAGE extras. An empty url opens nothing.
        if (!StringUtils.isEmpty(url)) {

            Intent intent = new Intent(context, SnsWebViewActivity.class);
            intent.putExtra(ActivityModel.URL, url);
            intent.putExtra(ActivityModel.TITLE, title);
            intent.putExtra(ActivityModel.KEY_CLOSE_SLIDE, closeSlide);
            intent.putExtra(ActivityModel.CLOSE_CALL_BACK, callBackContext);
            intent.putExtra(KEY_ENABLE_DRAWING_CACHE, isCache);
            intent.putExtra(KEY_AUTH_APP_ID, auth);
            intent.putExtra(KEY_SHOW_TITLE, isShowTitle);
            intent.putExtra(KEY_CAN_SHARE, canShare);
            intent.putExtra(KEY_SHOW_FULL_SCREEN, showCloseBtn);
            intent.putExtra(KEY_BI_PAGE, page);
            intent.putExtra("ppinf", Ppinf_v);
            intent.putExtra("pprdig", Pprdig_v);
            intent.putExtra("ppsmu", Ppsmu);
            intent.putExtra(KEY_HIDE_STATUS_BAR, isImmerse);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            setFromPage(intent, page);
            goTo(context, intent);
        }
    }

    /**
     * 安全设置页
     *
     * @param context
     */
    public static void toSafeSettingActivity(Context context) {
        Intent intent = new Intent(context, SecuritySetActivity.class);
        goTo(context, intent);
    }

    /**
     * 拦截世界杯
     *
     * @param userId
     * @return
     */
    private static boolean onInterceptWorldCup(String userId) {
        // 指定账号改为打开世界杯页面
        boolean ret = false;
        // Two fixed user ids are redirected: for them the page at SnsConfig.API_NOW_ENV.worldCup
        // opens from the application context, and true tells each profile launcher to stop before
        // building its own intent. Any other id returns false and has no effect.
        if ("blocked.user@mail.example".equals(userId) || "194202289098032384".equals(userId)) {
            String url = SnsConfig.API_NOW_ENV.worldCup;
            ActivityModel.toHUYOUBrowser(SnsApplication.getInstance(), url, SnsBiPages.Other);
            ret = true;
        }
        return ret;
    }

    public static void toProfileActivityFromSohuNews(Context context, String profileUserId, String profileName, String profileAvatar, JumpFrom fromWhere, SohuNewsSecondProtocolLink secondProtocolLink) {
        LogUtils.d(TAG, "---toProfileActivityFromSohuNews---");

        // Needs both a link and a source; it aborts only when the user id and the link's sub id
        // are both empty. Example: an empty id with a sub id present continues with the
        // placeholder id set below.
        if (null == secondProtocolLink || null == fromWhere || (StringUtils.isEmpty(profileUserId) && StringUtils.isEmpty(secondProtocolLink.getSubId()))) {
            return;
        }

        if (StringUtils.isEmpty(profileUserId)) {
            // This placeholder then passes through the same redirect check and reaches the profile
            // screen as the user id.
            profileUserId = "profile_id_is_none_from_sohu_news";
        }

        if (onInterceptWorldCup(profileUserId)) {
            return;
        }

        final Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(ProfileModel.Keys.Key_User_Id, profileUserId);
        intent.putExtra(ProfileModel.Keys.Key_User_Name, profileName);
        intent.putExtra(ProfileModel.Keys.Key_Avatar, profileAvatar);
        intent.putExtra(ProfileModel.Keys.Key_From_Where, fromWhere);
        intent.putExtra(ProfileModel.Keys.Key_Second_Protocol_Link, secondProtocolLink);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goTo(context, intent);
    }

    /**
     * 这边的实现是从info(HashMap<String, String>) 里面分别提取各个参数...
     *
     * @param context
     * @param info
     * @return
     */

    public static ApiBeans.ParamShare changeMapToParameShare(Context context, HashMap<String, String> info) {
        // Returns null when no usable login exists or when any step throws. If the global user,
        // token or id is missing it first calls ISohuNews.getLoginInfo, then checks again; only
        // when the second check passes is a ParamShare created and filled from the map.
        ApiBeans.ParamShare pps = null;
        try {
            MapUtils.HashMapValueNullable<String> map = new MapUtils.HashMapValueNullable<>(info);
            if (Global.getUserDetail() == null || StringUtils.isAnyNullOrEmpty(Global.getToken(), Global.getUserId())) {
                ISohuNews.getLoginInfo(context);
            }

            if (Global.getUserDetail() != null && !StringUtils.isAnyNullOrEmpty(Global.getToken(), Global.getUserId())) {
                pps = new ApiBeans.ParamShare();
                pps.user_id = Global.getUserId();
                pps.token = Global.getToken();
                pps.type = -1;
                pps.content = "";
                pps.s_url = map.get("com.sohu.kan.sohunews.keys.url");
                pps.s_description = map.get("com.sohu.kan.sohunews.keys.description");
                pps.s_comment_content = map.get("com.sohu.kan.sohunews.keys.commentContent");
                pps.s_comment_id = map.get("com.sohu.kan.sohunews.keys.commentId");
                pps.s_comment_passport = map.get("com.sohu.kan.sohunews.keys.commentPassport");
                pps.s_onwer_passport = map.get("com.sohu.kan.sohunews.keys.ownerInfo");
                pps.s_refer_id = map.get("com.sohu.kan.sohunews.keys.refer_id");
                pps.s_title = map.get("com.sohu.kan.sohunews.keys.title");
                pps.s_share_pic = map.get("com.sohu.kan.sohunews.keys.sharePic");
                pps.s_source_type = map.get("com.sohu.kan.sohunews.keys.sourceType");
                pps.sUrl = map.get("com.sohu.kan.sohunews.keys.url");
                pps.s_host = map.get("newshost");
                pps.room_id = map.get("com.sohu.kan.sohunews.keys.roomId");
                pps.passport_id = map.get("com.sohu.kan.sohunews.keys.passportId");

                // When the parsed createTime is 0 the current time in milliseconds is used
                // instead, so the start time is never sent as 0.
                long start_time = StrUtils.parseToLong(map.get("com.sohu.kan.sohunews.keys.createTime"));
                if (start_time == 0) {
                    start_time = System.currentTimeMillis();
                }
                pps.start_time = start_time;
                pps.live_source_type = StrUtils.parseToInt(map.get("com.sohu.kan.sohunews.keys.liveType"));
                pps.live_id = map.get("com.sohu.kan.sohunews.keys.liveId");
                pps.cover_pic = map.get("com.sohu.kan.sohunews.keys.coverPic");
                try {
                    // Reads the raw info map rather than the wrapper. For a splash page share the
                    // share picture becomes the url and the title is cleared; any exception in
                    // this check is swallowed, so the rest of the parameters are still returned.
                    String shareFrom = info.get("com.sohu.kan.sohunews.keys.type_in_app");
                    if (shareFrom != null && EnumBeans.ShareFrom.splash_page.toString().equals(shareFrom)) {
                        pps.s_url = pps.s_share_pic;
                        pps.s_title = "";
                    }
                } catch (Exception e) {
                }

                // An empty refer id or source type defaults to the string 0.
                if (StringUtils.isEmpty(pps.s_refer_id)) {
                    pps.s_refer_id = "0";
                }
                if (StringUtils.isEmpty(pps.s_source_type)) {
                    pps.s_source_type = "0";
                }

            }

        } catch (Exception e) {
            // Any failure while filling the parameters discards the partial object and returns
            // null.
            e.printStackTrace();
            pps = null;
        }
        return pps;
    }


    /**
     * Repeats the parameter filling of changeMapToParameShare without the live fields (room,
     * passport, start time, live type, live id, cover) and launches TransportActivity with them.
     * When no login can be obtained nothing is launched and the caller gets no signal.
     */
    public static void toTransportActivityForSohuNews(Context context, HashMap<String, String> info, CallbackContext callbackContext, boolean isShareForSns) {
        MapUtils.HashMapValueNullable<String> map = new MapUtils.HashMapValueNullable<>(info);
        if (Global.getUserDetail() == null || StringUtils.isAnyNullOrEmpty(Global.getToken(), Global.getUserId())) {
            ISohuNews.getLoginInfo(context);
        }

        if (Global.getUserDetail() != null && !StringUtils.isAnyNullOrEmpty(Global.getToken(), Global.getUserId())) {
            final Intent intent = new Intent(context, TransportActivity.class);

            ApiBeans.ParamShare pps = new ApiBeans.ParamShare();
            pps.user_id = Global.getUserId();
            pps.token = Global.getToken();
            pps.type = -1;
            pps.content = "";
            pps.s_url = map.get("com.sohu.kan.sohunews.keys.url");
            pps.s_description = map.get("com.sohu.kan.sohunews.keys.description");
            pps.s_comment_content = map.get("com.sohu.kan.sohunews.keys.commentContent");
            pps.s_comment_id = map.get("com.sohu.kan.sohunews.keys.commentId");
            pps.s_comment_passport = map.get("com.sohu.kan.sohunews.keys.commentPassport");
            pps.s_onwer_passport = map.get("com.sohu.kan.sohunews.keys.ownerInfo");
            pps.s_refer_id = map.get("com.sohu.kan.sohunews.keys.refer_id");
            pps.s_title = map.get("com.sohu.kan.sohunews.keys.title");
            pps.s_share_pic = map.get("com.sohu.kan.sohunews.keys.sharePic");
            pps.s_source_type = map.get("com.sohu.kan.sohunews.keys.sourceType");
            pps.s_host = map.get("newshost");
            pps.sUrl = map.get("com.sohu.kan.sohunews.keys.url");

            try {
                // Same splash page rule as in changeMapToParameShare, with exceptions swallowed.
                String shareFrom = info.get("com.sohu.kan.sohunews.keys.type_in_app");
                if (shareFrom != null && EnumBeans.ShareFrom.splash_page.toString().equals(shareFrom)) {
                    pps.s_url = pps.s_share_pic;
                    pps.s_title = "";
                }
            } catch (Exception e) {
            }

            if (StringUtils.isEmpty(pps.s_refer_id)) {
                pps.s_refer_id = "0";
            }
            if (StringUtils.isEmpty(pps.s_source_type)) {
                pps.s_source_type = "0";
            }

            Bundle bundle = new Bundle();
            // The source is marked sohu_news under FromWhere and the request code is
            // VALUE_REQUEST_CODE_USELESS, since this launch is not started for result.
            bundle.putSerializable(FromWhere, EnumBeans.TransportFrom.sohu_news);
            bundle.putSerializable(ParamShare, pps);   //for sohu news , set the param info
            bundle.putSerializable(WEBVIEW_CALLBACK, callbackContext);
            bundle.putInt(KEY_REQUEST_CODE, ActivityModel.VALUE_REQUEST_CODE_USELESS);
            bundle.putBoolean(IS_SHARE_FOR_SNS, isShareForSns);
            intent.putExtras(bundle);
            // setFlags makes NEW_TASK the only flag; goToWithSlideAnima would add it anyway for a
            // non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            goToWithSlideAnima(context, intent);
        }
    }

    /**
     * 进入到图文分享页
     *
     * @param context
     * @param userId
     * @param feedId   转发的源feed ID
     * @param feed 转发的源tfeed
     */
    public static void toTransportActivityForResult(Context context, String userId, String feedId, Feed feed, int requestCode) {
        // Launched with startActivity through goToWithSlideAnima, so requestCode only reaches the
        // screen as the KEY_REQUEST_CODE extra. The source is marked sohu_sns.
        LogUtils.d(TAG, "---toTransportActivityForResult---");

        final Intent intent = new Intent(context, TransportActivity.class);
        intent.putExtra(FromWhere, EnumBeans.TransportFrom.sohu_sns);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        intent.putExtra("userId", userId);
        intent.putExtra("feedId", feedId);
        intent.putExtra("feed", feed);

        // If a TransportActivity already exists in the task, CLEAR_TOP finishes the screens above
        // it; setFlags discards other flags set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        goToWithSlideAnima(context, intent);
    }


    /**
     * The user accessor goes under userinfo and the screen opens with goForResult's right-to-left
     * slide, so context must be an Activity.
     */
    public static void toSignatureActivity(
            Context context, UserAccessor userBean, int requestCode) {
        Bundle extras = new Bundle();
        extras.putSerializable("userinfo", userBean);
        goForResult(context, UserSignatureActivity.class, extras, requestCode);
    }

    public static void toUserNameActivity(Context context,
                                          UserAccessor userBean, int requestCode) {
        Bundle extras = new Bundle();
        extras.putSerializable("userinfo", userBean);
        goForResult(context, UserNameActivity.class, extras, requestCode);
    }

    /**
     * Same userinfo key plus the input type under type, opened with the slide-up transition of
     * goForResultSlideUp.
     */
    public static void toInputSettingActivity(Context context, UserAccessor userBean,
                                              int inputType, int requestCode) {
        Bundle extras = new Bundle();
        extras.putSerializable("userinfo", userBean);
        extras.putInt("type", inputType);
        goForResultSlideUp(context, InputSettingActivity.class, extras, requestCode);
    }

    /**
     * 前往设置门户详情页面
     *
     * @param context
     * @param requestCode
     */

    public static void toMpNameAndAvatarActivity(Context context,
                                                 int requestCode) {
        // Null extras are fine: goForResult skips putExtras when the bundle is null.
        goForResult(context, SetMpNameAndAvatarActivity.class, null, requestCode);
    }

    /**
     * 前往大学校园设置详细信息页面
     *
     * @param context
     * @param education
     * @param reference 详情类型
     * @param requestCode
     */
    public static void toSetDetailActivity(Context context, UserDetailWithEx.Education education, Class<?> reference, int requestCode) {
        // The Class object itself is serialized under type (Class implements Serializable) next to
        // the education bean.
        Bundle extras = new Bundle();
        extras.putSerializable("education", education);
        extras.putSerializable("type", reference);
        goForResult(context, SetDetailActivity.class, extras, requestCode);
    }

    /**
     * 前往设置学校所属城市和名字
     *
     * @param context
     * @param education
     * @param requestCode
     */

    public static void toSetSchoolActivity(Context context, UserDetailWithEx.Education education, int requestCode) {
        Bundle extras = new Bundle();
        extras.putSerializable("education", education);
        // Opens by sliding up while the current screen keeps its state.
        goForResultWithAnim(context, SetSchoolActivity.class, extras, requestCode, R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
    }

    /**
     * 搜索学校页面
     *
     * @param context
     * @param requestCode
     */
    public static void toSearchSchoolActivity(Context context, int requestCode) {

        // Opens with the alpha in and alpha out transitions and no extras.
        goForResultWithAnim(context, SearchSchoolActivity.class, null, requestCode, R.anim.anim_activity_alpha_in, R.anim.anim_activity_alpha_out);

    }

    /**
     * 前往设置门户权限界面
     *
     * @param context
     * @param type
     * @param privacy_set
     * @param requestCode
     */
    public static void toSetPrivacyActivityForResult(Context context, SetPrivacyActivity.PrvcPage type, int privacy_set, int requestCode) {
        // The page type is serialized under privacy_page_type and the current setting under
        // privacy_set; the overload below adds school_id.
        Bundle b = new Bundle();
        b.putSerializable("privacy_page_type", type);
        b.putInt("privacy_set", privacy_set);
        goForResult(context, SetPrivacyActivity.class, b, requestCode);
    }

    public static void toSetPrivacyActivityForResult(Context context, SetPrivacyActivity.PrvcPage type, int privacy_set, int school_id, int requestCode) {
        Bundle b = new Bundle();
        b.putSerializable("privacy_page_type", type);
        b.putInt("privacy_set", privacy_set);
        b.putInt("school_id", school_id);

        goForResult(context, SetPrivacyActivity.class, b, requestCode);
    }

    /**
     * 游客模式
     *
     * @param context
     */
    public static void toGuestActivity(Context context, int windowAnimationStartY1, int windowAnimationStartY2) {
        // Carries only the two animation start offsets.
        final Intent intent = new Intent(context, GuestActivity.class);
        intent.putExtra("intent_key_windowanimationstarty1", windowAnimationStartY1);
        intent.putExtra("intent_key_windowanimationstarty2", windowAnimationStartY2);
        goTo(context, intent);
    }

    /**
     * 跳转到 更多的推荐他人
     *  @param context
     * @param feed
     */
    public static void toRecommendUserListActivity(Context context, Feed feed) {
        // feed.templateCard must be non-null: its recoIndex and moreDataTitle become the
        // reco_index and title extras; toRecommendNewFeedActivity below follows the same rule.
        final Intent intent = new Intent(context, RecommendNewUserListActivity.class);
        intent.putExtra("template_id", feed.template);
        intent.putExtra("reco_index", feed.templateCard.recoIndex);
        intent.putExtra("title", feed.templateCard.moreDataTitle);
        goTo(context, intent);
    }


    /**
     * 推荐feed更多页面
     *  @param context
     * @param feed
     */
    public static void toRecommendNewFeedActivity(Context context, Feed feed) {
        final Intent intent = new Intent(context, RecommendNewFeedActivity.class);
        intent.putExtra("template_id", feed.template);
        intent.putExtra("reco_index", feed.templateCard.recoIndex);
        intent.putExtra("title", feed.templateCard.moreDataTitle);
        goTo(context, intent);
    }

    /**
     * 跳转到 平行世界的 置顶转发列表。
     *
     * @param context
     * @param topFeedList
     * @param feed        原始feed
     * @param topCount    置顶转发的数量
     */
    public static void toTopFeedListActivity(Context context, ArrayList<FeedRepost> topFeedList, Feed feed, int topCount) {
        LogUtils.d(TAG, "---toTopFeedListActivity---");
        LogUtils.d(TAG, "topCount: " + topCount);

        // The top repost list, the original feed and the top count travel as three separate
        // extras.
        final Intent intent = new Intent(context, FeedRepostListActivity.class);
        intent.putExtra("topFeedList", topFeedList);
        intent.putExtra("feed", feed);
        intent.putExtra("topCount", topCount);
        goTo(context, intent);
    }

    /**
     * 背景图片选择
     *
     * @param activity
     */
    public static void toBgSelectActivity(Context activity) {
        // Started for result with DEFAULT_REQUEST_CODE and no extras.
        goForResult(activity, BgSelectActivity.class, null, ActivityModel.DEFAULT_REQUEST_CODE);
    }

    /**
     * 发博客的位置选择
     *
     * @param activity
     * @param lng
     * @param lat
     */
    public static void toLocationActivity(Context activity, String lng, String lat, float[] picLocation, ApiBeans.MapData mapData, int requestCode) {

        // Coordinates travel as strings, together with the picture location array and the
        // previously chosen map data; the screen slides up on entry and the exit animation slides
        // it down.
        Bundle bundle = new Bundle();
        bundle.putString("lng", lng);
        bundle.putString("lat", lat);
        bundle.putFloatArray("pic_location", picLocation);
        bundle.putSerializable("chosen", mapData);
        goForResultWithAnim(activity, LocationActivity.class, bundle, requestCode, R.anim.anim_slide_in_up, R.anim.anim_slide_down_to_hide);

    }

    /**
     * Timeline variant: started without a result and marked with from TimeLine.
     */
    public static void toLocationActivityFromTimeline(Context activity, String lng, String lat, float[] picLocation, ApiBeans.MapData mapData) {
        Bundle bundle = new Bundle();
        bundle.putString("lng", lng);
        bundle.putString("lat", lat);
        bundle.putFloatArray("pic_location", picLocation);
        bundle.putSerializable("chosen", mapData);
        bundle.putSerializable("from", SnsBiPages.TimeLine);
        Intent l = new Intent(activity, LocationActivity.class);
        l.putExtras(bundle);
        goToWithAnim(activity, l, R.anim.anim_slide_in_up, R.anim.anim_slide_down_to_hide);

    }

    /**
     * @param activity
     * @param mapId
     */
    public static void toLocationDetailActivity(Context activity, String mapId) {
        Intent l = new Intent(activity, LocationDetailActivity.class);
        l.putExtra("mapId", mapId);
        goTo(activity, l);

    }

    public static void toMapHtmlActivity(Context activity, ApiBeans.MapData mapData) {
        Intent l = new Intent(activity, MapJsActivity.class);

        // Null map data leaves the mapData extra out but still opens the map screen.
        if (mapData != null) {
            l.putExtra("mapData", mapData);
        }
        goTo(activity, l);


    }

    /**
     * Finishes the screen and plays the left-to-right exit, the reverse of goTo's right-to-left
     * entry. For a ContextThemeWrapper the base context is unwrapped and cast to Activity; a null
     * or any other context does nothing.
     */
    public static void goBack(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            } else if (context instanceof ContextThemeWrapper) {
                ((Activity) ((ContextThemeWrapper) context).getBaseContext()).finish();
                ((Activity) ((ContextThemeWrapper) context).getBaseContext()).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }
    }

    /**
     * The shared launcher: it runs SnsUtil.playerStatusCheck first, adds NEW_TASK when the context
     * is not an Activity, because starting from such a context requires it, starts the intent and
     * then sets the right-to-left transition. A null context starts nothing, though the player
     * check has already run.
     */
    public static void goTo(Context context, Intent intent) {
        SnsUtil.playerStatusCheck();

        if (context != null) {
            LogUtils.e("goTo", context);
            LogUtils.e("intent", intent);

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);

            // overridePendingTransition has to follow startActivity to apply to this launch.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if (context instanceof ContextThemeWrapper) {
                ((Activity) ((ContextThemeWrapper) context).getBaseContext()).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }

    /**
     * Same steps as goTo with caller-chosen enter and exit animations and no logging.
     */
    public static void goToWithAnim(Context context, Intent intent, int enterAnim, int exitAnim) {
        SnsUtil.playerStatusCheck();

        if (context != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);

            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
            } else if (context instanceof ContextThemeWrapper) {
                ((Activity) ((ContextThemeWrapper) context).getBaseContext()).overridePendingTransition(enterAnim, exitAnim);
            }
        }
    }

    /**
     * Same steps as goTo with the slide-up and keep-state pair used for share screens.
     */
    public static void goToWithShareAnim(Context context, Intent intent) {
        SnsUtil.playerStatusCheck();

        if (context != null) {
            LogUtils.e("goTo", context);
            LogUtils.e("intent", intent);

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);

            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
            } else if (context instanceof ContextThemeWrapper) {
                ((Activity) ((ContextThemeWrapper) context).getBaseContext()).overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
            }
        }
    }

    /**
     * Passing 0 for both animations turns the transition off.
     */
    public static void goToWithoutAnim(Context context, Intent intent) {
        SnsUtil.playerStatusCheck();

        if (context != null) {
            LogUtils.e("goTo", context);
            LogUtils.e("intent", intent);

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);

            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            } else if (context instanceof ContextThemeWrapper) {
                ((Activity) ((ContextThemeWrapper) context).getBaseContext()).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Unlike the other launchers it overrides the transition only for a plain Activity, so a
     * ContextThemeWrapper gets the system default transition.
     */
    public static void goToWithSlideAnima(Context context, Intent intent) {
        SnsUtil.playerStatusCheck();

        if (context != null) {
            LogUtils.e("goTo", context);
            LogUtils.e("intent", intent);

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);

            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
            }
        }
    }

    /**
     * Result launches need an Activity; a null or other context silently starts nothing.
     */
    private static void goForResultSlideUp(Context context, Class<?> cls,
                                           Bundle extras, int requestCode) {
        if (context != null && context instanceof Activity) {
            Intent intent = new Intent(context, cls);
            if (extras != null) {
                intent.putExtras(extras);
            }
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
        }
    }

    public static void goToNoNewActivity(Context context, Intent intent) {
        if (context != null) {
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if (context instanceof ContextThemeWrapper) {
                ((Activity) ((ContextThemeWrapper) context).getBaseContext()).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }

    /**
     * Starts for result with the right-to-left slide; a non-Activity or null context starts
     * nothing, and null extras are skipped.
     */
    private static void goForResult(Context context, Class<?> cls,
                                    Bundle extras, int requestCode) {
        if (context != null && context instanceof Activity) {
            Intent intent = new Intent(context, cls);
            if (extras != null) {
                intent.putExtras(extras);
            }
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * As goForResult, with caller-chosen animations.
     */
    private static void goForResultWithAnim(Context context, Class<?> cls,
                                            Bundle extras, int requestCode, int open_in_anim, int open_out_anim) {
        if (context != null && context instanceof Activity) {
            Intent intent = new Intent(context, cls);
            if (extras != null) {
                intent.putExtras(extras);
            }
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(open_in_anim, open_out_anim);
        }
    }

    /**
     * The overload chosen at compile time when the caller's static type is Activity; it behaves
     * the same without the instanceof check.
     */
    private static void goForResult(Activity activity, Class<?> cls,
                                    Bundle extras, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            if (extras != null) {
                intent.putExtras(extras);
            }
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Returns true only when a launch happened: picPath must hold at least one entry and its first
     * path must be non-null and non-empty, and only that first path is used. The selected media is
     * handed over through ShareFeedDataManager.resetSelectedMedias rather than an extra, while the
     * map carries only the app and topic fields.
     */
    public static boolean gotoShareFeedActivity(Context activity, ShareSDKDispatcher param, int fileType, int isInstation) {
        boolean ret = false;
        if (param != null && param.picPath != null && param.picPath.length != 0) {
            String pic = param.picPath[0];
            if (pic != null && pic.isEmpty() == false) {
                ArrayList<MediaFileBean> inputData = new ArrayList<>();

                MediaFileBean data = new MediaFileBean(param.picPath[0]);
                inputData.add(data);

                if (inputData.size() != 0) {
                    final Intent intent = new Intent(activity, ShareFeedActivity.class);
                    ShareFeedDataManager.getInstance().resetSelectedMedias(inputData);

                    //change the params form
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("com.sohu.kan.sohunews.keys.appId", param.appId);
                    map.put("com.sohu.kan.sohunews.keys.appKey", param.appKey);
                    map.put("com.sohu.kan.sohunews.keys.packageName", param.packageName);
                    map.put("com.sohu.kan,sohunews.keys.topicId", param.topicId);
                    map.put("com.sohu.kan.sohunews.keys.topicName", param.topicName);
                    map.put("com.sohu.kan.sohunews.keys.content", param.content);

                    intent.putExtra("key_shareInfo", map);
                    intent.putExtra("FILE_TYPE", fileType);
                    intent.putExtra(KEY_IS_INSTATION, isInstation);
                    // Uses the share transition: slide up, current screen kept.
                    goToWithShareAnim(activity, intent);
                    ret = true;
                }

            }
        }

        return ret;
    }

    public static void finishBack(Context context) {
        goBack(context);
    }

    /**
     * Finishes without the exit transition that goBack plays; context must be non-null.
     */
    public static void finish(Activity context) {
        context.finish();
    }

    private static void addGoNextAnimation(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * A null page is stored as SnsBiPages.Other, so screens launched through this helper always
     * find a page under KEY_PAGE_FROM.
     */
    private static void setFromPage(Intent intent, SnsBiPages page) {
        if (null == page) {
            intent.putExtra(KEY_PAGE_FROM, SnsBiPages.Other);
        } else {
            intent.putExtra(KEY_PAGE_FROM, page);
        }
    }

    /**
     * 打开话题搜索
     *
     * @param activity
     */
    public static void SearchTopicActivityForResult(Activity activity) {

        // KEY_CHAR_REMAINED is fixed at 1, and the result comes back under
        // Request_Code_To_SearchTopicActivity, 2003.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CHAR_REMAINED, 1);
        goForResult(activity, SearchTopicActivity.class, bundle, Request_Code_To_SearchTopicActivity);
    }


    /**
     * The result comes back under Request_Code_TransportActivity_To_ContactListActivity, 2000;
     * unlike goForResult this needs a non-null Activity.
     */
    public static void toContactActivityForResult(Activity context, int remain_length) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CHAR_REMAINED, remain_length);
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, Request_Code_TransportActivity_To_ContactListActivity);
        context.overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
    }

    /**
     * This overload uses startActivity, so no result returns; broadCostResult is sent under
     * KEY_BROAD_RESULT with the remaining length.
     */
    public static void toContactActivityForResult(Activity context, int remain_length, boolean broadCostResult) {

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CHAR_REMAINED, remain_length);
        bundle.putBoolean(KEY_BROAD_RESULT, broadCostResult);

        Intent intent = new Intent(context, ContactActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
    }

    /**
     * requestCode both identifies the result and is copied into the extras. A non-null bundle from
     * the caller is reused and modified in place, and the transition is turned off with 0, 0.
     */
    public static void toPhotoWallActivityForResult(Context context, ArrayList<MediaFileBean> selectedMedia, int requestCode, Bundle b, PhotoWallActivity.Config config) {
        if (b == null) {
            b = new Bundle();
        }
        b.putInt(KEY_REQUEST_CODE, requestCode);
        b.putSerializable(KEY_PHOTO_SELECTED, selectedMedia);
        b.putSerializable(KEY_PHOTO_WALL_CONFIG, config);
        goForResultWithAnim(context, PhotoWallActivity.class, b, requestCode, 0, 0);
    }

    /**
     * Fragment variant: the result goes to the fragment's onActivityResult, and context must be an
     * Activity for the transition cast.
     */
    public static void fragmentToPhotoWallActivityForResult(Fragment fragment, Context context, ArrayList<MediaFileBean> selectedMedia, int requestCode, Bundle b, PhotoWallActivity.Config config) {
        if (b == null) {
            b = new Bundle();
        }
        b.putInt(KEY_REQUEST_CODE, requestCode);
        b.putSerializable(KEY_PHOTO_SELECTED, selectedMedia);
        b.putSerializable(KEY_PHOTO_WALL_CONFIG, config);
        goForResultForFragmentWithAnim(context, fragment, PhotoWallActivity.class, b, requestCode, 0, 0);
    }

    /**
     * 图片预览，列表为空时不跳转
     *
     * @param selectedMediaBeans
     * @param position
     */
    public static void gotoPhotoPreview(Activity activity, int position, ArrayList<MediaFileBean> selectedMediaBeans, int requestCode, PhotoWallActivity.Config config) {
        // An empty or null list aborts, but the list itself is not sent: the selected items come
        // from config.mSelectedMedia, so without a config only the start position travels.
        if (selectedMediaBeans == null || selectedMediaBeans.isEmpty()) {
            return;
        }

        Bundle b = new Bundle();
        b.putInt(KEY_FIRST_POSITION, position);
        if (config != null) {
            b.putSerializable(KEY_PHOTO_WALL_CONFIG, config);

            b.putSerializable(KEY_PHOTO_SELECTED, config.mSelectedMedia);
        }
        goForResult(activity, PhotoPreviewActivity.class, b, requestCode);
    }

    /**
     * 进入发布页
     *
     * @param activity
     * @param otherInfo
     * @param selectedMedia
     */
    public static void gotoShareFeedActivity(Context activity, ArrayList<MediaFileBean> selectedMedia, int fileType, Bundle otherInfo) {
        LogUtils.d(TAG, "---gotoShareFeedActivity---");
        // Delegates with empty topic id and name.
        gotoShareFeedActivityFromeTopic(activity, selectedMedia, fileType, otherInfo, "", "");
    }

    /**
     * Topic页面 也需要直接进入到ShareFeeds
     *
     * @param activity
     * @param inputData
     * @param fileType
     * @param other
     * @param topicId
     * @param topicName
     */
    public static void gotoShareFeedActivityFromeTopic(Context activity, ArrayList<MediaFileBean> inputData, int fileType, Bundle other, String topicId, String topicName) {
        LogUtils.d(TAG, "---gotoShareFeedActivityFromeTopic---");

        // No NEW_TASK is added here, unlike goTo, so a non-Activity context needs a caller that
        // handles that itself.
        final Intent intent = new Intent(activity, ShareFeedActivity.class);

        intent.putExtra(FromWhere, EnumBeans.TransportFrom.sohu_sns);
        intent.putExtra(KEY_PHOTO_SELECTED, inputData);
        intent.putExtra("FILE_TYPE", fileType);
        // putExtras(other) runs before the topic extras are put, so the empty topic values from
        // the shortcut above overwrite any key_topic_id or key_topic_name in other.
        if (other != null) {
            intent.putExtras(other);
        }
        intent.putExtra("key_topic_id", topicId);
        intent.putExtra("key_topic_name", topicName);

        // If a ShareFeedActivity is already in the task, CLEAR_TOP finishes the screens above it;
        // setFlags discards other flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        if (activity instanceof Activity) {
            ((Activity) activity).overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
        }

    }

    /**
     * topic detail click to add topic ,指定topicId
     *
     * @param activity
     * @param inputData
     * @param topicId
     * @param topicName
     */
    public static void gotoShareFeedActivityFromTopic(Activity activity, ArrayList<MediaFileBean> inputData, String topicId, String topicName,int fileType) {
        // Topic variant for an Activity: launched through goToWithSlideAnima, with no extra bundle
        // merged.
        LogUtils.d(TAG, "---gotoShareFeedActivityFromTopic---");

        final Intent intent = new Intent(activity, ShareFeedActivity.class);

        intent.putExtra(FromWhere, EnumBeans.TransportFrom.sohu_sns);
        intent.putExtra(KEY_PHOTO_SELECTED, inputData);
        intent.putExtra("key_topic_id", topicId);
        intent.putExtra("key_topic_name", topicName);
        intent.putExtra("FILE_TYPE", fileType);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        goToWithSlideAnima(activity, intent);

    }

    public static void toSearchActivity(Context context) {
        // Defaults the search bar position to 0.
        toSearchActivity(context,0);
    }

    /**
     * Runs the player check itself and starts with no transition; search_bar_top carries the
     * caller's bar position.
     */
    public static void toSearchActivity(Context context,int searchBarTop) {
        LogUtils.d(TAG, "---SearchActivity---");
        SnsUtil.playerStatusCheck();
        final Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("search_bar_top",searchBarTop);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * 消息通知列表
     */
    public static void toMessageNoticeActivity(Context context){
        // Sets show_as_window true and turns the transition off.
        final Intent intent = new Intent(context, MessageNoticeActivity.class);
        intent.putExtra("show_as_window", true);
        context.startActivity(intent);

        if (context instanceof Activity){
            ((Activity)context).overridePendingTransition(0, 0);
        }
    }

    /**
     * The red point string is added only when non-empty. isAddAnim picks the right-to-left slide;
     * otherwise the transition is turned off, also for a ContextThemeWrapper.
     */
    public static void toMessageNoticeActivity(Context context, String atentionRedPoint,boolean isAddAnim) {
        final Intent intent = new Intent(context, MessageNoticeActivity.class);
        if (!TextUtils.isEmpty(atentionRedPoint)) {
            intent.putExtra("isMyAttention", atentionRedPoint);
        }
        context.startActivity(intent);
        if (isAddAnim) {
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }else{
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }else if (context instanceof ContextThemeWrapper) {
                ((Activity) ((ContextThemeWrapper) context).getBaseContext()).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * 校验是否绑定手机号码
     *
     * @param context
     */
    public static void checkBindPhoneNum(final Context context, final CheckBindPhoneNumListener listener) {
        if (Global.getUserDetail().bind == 0) {
            UserModel.checkBandMobile(Global.getUserId(), false, new RequestCallBackListener<ApiBeans.CheckMobile>() {
                @Override
                public void onResponse(ApiBeans.CheckMobile response, String status) {
                    try{
                        if (response.isStatusOk()) {
                            if (response.data.bind == 0) {
                                ISohuNews.jumpBasisTwoGeneration(context, 0, "", "telbind://", null);
                            } else {
                                Global.getUserDetail().bind = response.data.bind;
                                // The mobile number replaces the cached one only when the server
                                // sends a non-empty value.
                                if (!StringUtils.isEmpty(response.data.mobile)) {
                                    Global.getUserDetail().mobile = response.data.mobile;
                                }
                                if (listener != null) {
                                    listener.callBack();
                                }
                            }
                        }else{
                            // A non-OK status shows a parse error toast; exceptions while handling
                            // the response are printed and dropped.
                            ToastModel.showParserResponseError(context);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onErrorResponse(Exception error) {
                    // Network failures go to RequestModel.handleNetworkError, and the listener is
                    // not called.
                    RequestModel.handleNetworkError(context,error);

                }

            });

        } else {

            if (listener != null) {
                listener.callBack();
            }
        }
    }

    //huyou square login page
    public static void toSquareLoginActivity(Context context) {
        final Intent intent = new Intent(context, SquareLoginActivity.class);
        goTo(context, intent);

    }

    /**
     * 小视频拍摄
     *
     * @param context
     */
    public static void toVideoRecoderActivity(Context context) {
        // Casts context to Activity for the transition, so it needs an Activity context.
        Intent intent = new Intent(context,VideoRecoderActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
    }

    public static void toVideoRecoderActivity(Activity context,int requestCode) {
        Intent intent = new Intent(context,VideoRecoderActivity.class);
        // The recorder returns its result under the caller's request code.
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
    }

    /**
     * 进入聊天界面
     */
    public static void toNewChatWindowActivity(Context context, ChatConversationBean bean,String refer){
        // bean.type 1 opens the group chat screen and any other value the single chat screen.
        // setFlags makes SINGLE_TOP the only flag before goTo adds NEW_TASK for a non-Activity
        // context.
        Intent intent;
        if (bean.type == 1) {
            intent = new Intent(context, ChatGroupMsgActivity.class);
        } else {
            intent = new Intent(context, ChatSingleMsgActivity.class);
        }
        intent.putExtra("NEW_CHAT_INTENT_KEY_FLAG", true);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", bean);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        goTo(context, intent);
    }


    /**
     * 进入聊天界面
     */
    public static void toNewChatWindowActivity(Context context, ChatConversationBean bean,boolean isPlay,boolean singleTop) {
        Intent intent;
        if (bean.type == 1) {
            intent = new Intent(context, ChatGroupMsgActivity.class);
        } else {
            intent = new Intent(context, ChatSingleMsgActivity.class);
        }
        intent.putExtra("NEW_CHAT_INTENT_KEY_FLAG", true);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", bean);
        intent.putExtra("shouldPlay",isPlay);

        // singleTop false also adds CLEAR_TOP, which finishes the screens above an existing chat
        // instance and delivers the intent to that instance.
        if (singleTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        goTo(context, intent);
    }

    /**
     * 进入聊天界面
     */
    public static void toNewChatWindowActivity(Context context, String toUserId,String toUserName,String toUserAvatar,int relation,String refer){
        // Opens a single chat from a user id: the bean is built from id, name and avatar, the flag
        // is false, and the relation goes under NEW_CHAT_INTENT_KEY_BEAN_OTHER.
        ChatUserBean bean = ChatUserBean.newInstance().setUserId(toUserId).setUserName(toUserName).setAvatar(toUserAvatar);
        Intent intent;
        intent = new Intent(context, ChatSingleMsgActivity.class);
        intent.putExtra("NEW_CHAT_INTENT_KEY_FLAG", false);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", bean);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", relation);
        goTo(context, intent);
    }

    /**
     * 进入聊天界面
     */
    public static void toNewChatWindowActivity(Context context, String toUserId,String toUserName,String toUserAvatar,String refer){
        // Same as the previous overload with the relation fixed to UserRelation.follow.
        ChatUserBean bean = ChatUserBean.newInstance().setUserId(toUserId).setUserName(toUserName).setAvatar(toUserAvatar);
        Intent intent;
        intent = new Intent(context, ChatSingleMsgActivity.class);
        intent.putExtra("NEW_CHAT_INTENT_KEY_FLAG", false);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", bean);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", UserRelation.follow);

        goTo(context, intent);
    }

    /**
     * 会话列表
     *
     * @param context
     */
    public static void toNewChatConversationActivity(Context context,boolean needToFriend){
        // Opens the conversation list with the transition.
        toNewChatConversationActivity(context,needToFriend,true);
    }

    public static void toNewChatConversationActivity(Context context, boolean needToFriend, boolean needAnim){
        // The NEW_CHAT_INTENT_KEY_BEAN extra is an int on this screen: needToFriend true sends 0,
        // false sends 1.
        Intent intent = new Intent(context, ChatConversationActivity.class);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", needToFriend ? 0 : 1);//通过这个字段来区分是否需要跳转到好友列表信箱
        if (needAnim) {
            goTo(context, intent);
        } else {
            goToWithoutAnim(context, intent);
        }
    }

    /**
     * Adds the refer string and SINGLE_TOP, so an existing list on top of the task receives the
     * intent.
     */
    public static void toNewChatConversationActivity(Context context, boolean needToFriend, boolean needAnim, String refer) {
        Intent intent = new Intent(context, ChatConversationActivity.class);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", needToFriend ? 0 : 1);
        intent.putExtra("refer", refer);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (needAnim) {
            goTo(context, intent);
        } else {
            goToWithoutAnim(context, intent);
        }
    }
    /**
     * 进入聊天界面
     */
    public static void toNewChatWindowActivity(Context context, String toUserId,String toUserName,String toUserAvatar, Feed iceFeed,String refer){
        // Also attaches the bean built by FeedUtil.createIceFeedBean from the given feed under
        // NEW_CHAT_INTENT_KEY_BEAN_OTHER_2.
        ChatUserBean bean = ChatUserBean.newInstance().setUserId(toUserId).setUserName(toUserName).setAvatar(toUserAvatar);
        Intent intent;
        intent = new Intent(context, ChatSingleMsgActivity.class);
        intent.putExtra("NEW_CHAT_INTENT_KEY_FLAG", false);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", bean);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", UserRelation.follow);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER_2", FeedUtil.createIceFeedBean(context, iceFeed));

        goTo(context, intent);
    }

    /**
     * 进入聊天界面
     */
    public static void toNewChatWindowActivity(Context context, String passportId, String newsId, String commentId, String content, String toUserName, String toUserAvatar, String refer){
        // No ChatUserBean is built here: the passport, news and comment ids, the content and the
        // name and avatar travel as separate extras.
        Intent intent;
        intent = new Intent(context, ChatSingleMsgActivity.class);
        intent.putExtra("NEW_CHAT_INTENT_KEY_FLAG", false);
        intent.putExtra("passportId", passportId);
        intent.putExtra("newsId", newsId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("content", content);
        intent.putExtra("toUserName", toUserName);
        intent.putExtra("toUserAvatar", toUserAvatar);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", UserRelation.follow);
        goTo(context, intent);
    }

    /**
     * 从好友列表进入聊天界面,分享页面专用
     */
    public static void toNewChatWindowFromFriendsActivity(Context context, String toUserId,String toUserName,String toUserAvatar,int relation){
        // Starts directly instead of through goTo, so there is no player check and no NEW_TASK for
        // a non-Activity context.
        ChatUserBean bean = ChatUserBean.newInstance().setUserId(toUserId).setUserName(toUserName).setAvatar(toUserAvatar);
        Intent intent;
        intent = new Intent(context, ChatSingleMsgActivity.class);
        intent.putExtra("NEW_CHAT_INTENT_KEY_FLAG", false);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", bean);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", relation);

        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if (context instanceof ContextThemeWrapper) {
            ((Activity) ((ContextThemeWrapper) context).getBaseContext()).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * sourseType doubles as the request code. goForResult has already set the right-to-left
     * transition; the slide-up call afterwards replaces it, and its cast needs an Activity.
     */
    public static void toPhotoSelectActivity(Context context, int defaultNum,int sourseType, boolean canSelectGif, boolean canSelectOriginal) {
        Bundle b = new Bundle();
        b.putInt("NEW_CHAT_INTENT_KEY_BEAN", defaultNum);
        b.putBoolean("NEW_CHAT_INTENT_KEY_FLAG", canSelectGif);
        b.putBoolean("NEW_CHAT_INTENT_KEY_BEAN_OTHER", canSelectOriginal);
        goForResult(context, PhotoSelectActivity.class, b, sourseType);
        ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
    }

    /**
     * Picks chat photos through the photo wall: default config for ChatMsgFriends with the GIF and
     * original picture icons on, video files and recording off, editing on and at most defaultNum
     * photos, starting from an empty selection.
     */
    public static void toPhotoSelectActivity(Context context, int defaultNum,int sourseType) {
        PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.ChatMsgFriends);
        config.showMediaIcon=false;
        config.mPageTo= null;
        config.showGifIcon=true;
        config.maxSelectPhoto=defaultNum;
        config.showVideoFiles=false;
        config.needRecord=false;
        config.showOriginalPicIcon=true;
        config.needEdit=true;
        toPhotoWallActivityForResult(context,new ArrayList<>(),sourseType,null,config);
    }

    /**
     * The mode extra is 1, replaced by 2 when showType is -1, and the overload below sends 3. This
     * targets the chat package's PhotoPreviewActivity, not the imported photopreview one.
     */
    public static void toPhotoPreviewActivity(Context context, int showType,int prePosition,int sourseType) {
        Bundle b = new Bundle();
        b.putInt("NEW_CHAT_INTENT_KEY_FLAG", 1);
        if (showType == -1) {
            b.putInt("NEW_CHAT_INTENT_KEY_FLAG", 2);
        }
        b.putInt("NEW_CHAT_INTENT_KEY_BEAN", showType);
        b.putInt("NEW_CHAT_INTENT_KEY_BEAN_OTHER", prePosition);
        goForResult(context, com.sohu.kan.controllers.newchat.ui.photoselect.PhotoPreviewActivity.class, b, sourseType);
    }

    public static void toPhotoPreviewActivity(Context context, int prePosition,int sourseType) {
        Bundle b = new Bundle();
        b.putInt("NEW_CHAT_INTENT_KEY_FLAG", 3);
        b.putInt("NEW_CHAT_INTENT_KEY_BEAN_OTHER", prePosition);
        goForResult(context, com.sohu.kan.controllers.newchat.ui.photoselect.PhotoPreviewActivity.class, b, sourseType);
    }

    /**
     * Static hand-off for the chat photo viewer: toChatPhotoActivity stores the message list and
     * start position here because they are not put into the intent. The setter keeps the caller's
     * list itself, so later changes to it are seen here, and the values stay until overwritten.
     */
    private static ArrayList<ChatMessageBean> dataList;
    /**
     * -1 until a position is set.
     */
    private static int position = -1;

    /**
     * 初始化聊天大图数据
     * @param chatList
     */
    public static void setChatPhotoInfo(ArrayList<ChatMessageBean> chatList) {
        dataList = chatList;
    }

    public static ArrayList<ChatMessageBean> getChatPhotoInfo() {
        return dataList;
    }

    public static void setChatPhotoPos(int pos) {
        position = pos;
    }

    public static int getChatPhotoPos() {
        return position;
    }

    /**
     * For either type value the list, position and image info are stored statically, the context
     * registers as end-rect listener when it implements GetEndRectInterface, and goTo starts the
     * screen; the following overridePendingTransition(0, 0) replaces goTo's slide.
     */
    public static void toChatPhotoActivity(Context context, ArrayList<ChatMessageBean> chatList, int position, PhotoImageView.ImageInfo info, int type) {
        if (type == 0) {
            Intent intent = new Intent(context, ChatPhotoActivity.class);
            setChatPhotoInfo(chatList);
            setChatPhotoPos(position);
            ChatPhotoActivity.setImageInfo(info);

            if (context instanceof ChatPhotoActivity.GetEndRectInterface) {
                ChatPhotoActivity.setListener((ChatPhotoActivity.GetEndRectInterface) context);
            }

            goTo(context, intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } else {
            Intent intent = new Intent(context, ChatPhotoActivity.class);
            setChatPhotoInfo(chatList);
            setChatPhotoPos(position);
            ChatPhotoActivity.setImageInfo(info);

            if (context instanceof ChatPhotoActivity.GetEndRectInterface) {
                ChatPhotoActivity.setListener((ChatPhotoActivity.GetEndRectInterface) context);
            }

            goTo(context, intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }


    /**
     * 新朋友
     */
    public static void toFriendActivity(Context context, int initType) {
        // The init type travels under FORWARD_TYPE.
        Intent intent = new Intent(context, NewFriendsActivity.class);
        intent.putExtra("FORWARD_TYPE", initType);
        goTo(context, intent);
    }

    /**
     * 进入聊天界面(来自新消息)
     */
    public static void toNewChatWindowActivityFromNewMsg(Context context, ChatConversationBean bean){
        // Starts directly with SINGLE_TOP only: no player check, no transition override and no
        // NEW_TASK for a non-Activity context.
        Intent intent;
        if (bean.type == 1) {
            intent = new Intent(context, ChatGroupMsgActivity.class);
        } else {
            intent = new Intent(context, ChatSingleMsgActivity.class);
        }
        intent.putExtra("NEW_CHAT_INTENT_KEY_FLAG", true);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", bean);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    /**
     * snsnewwebview
     *
     * @param context
     * @param url
     */
    public static void toNewWebViewActivity(Context context, String url, String title, String callBackContext, SnsBiPages page, boolean closeSlide, int isCache, int isImmerse, String Ppinf_v, String Pprdig_v, String Ppsmu, String auth) {


        // Shorter web view overload: no title visibility, share, close-button or KEY_BI_PAGE
        // extras; the page goes only under KEY_PAGE_FROM.
        if (!StringUtils.isEmpty(url)) {

            Intent intent = new Intent(context, SnsWebViewActivity.class);
            intent.putExtra(ActivityModel.URL, url);
            intent.putExtra(ActivityModel.TITLE, title);
            intent.putExtra(ActivityModel.KEY_CLOSE_SLIDE, closeSlide);
            intent.putExtra(ActivityModel.CLOSE_CALL_BACK, callBackContext);
            intent.putExtra(KEY_ENABLE_DRAWING_CACHE, isCache);
            intent.putExtra(KEY_AUTH_APP_ID, auth);
            intent.putExtra("ppinf", Ppinf_v);
            intent.putExtra("pprdig", Pprdig_v);
            intent.putExtra("ppsmu", Ppsmu);
            intent.putExtra(KEY_HIDE_STATUS_BAR, isImmerse);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            setFromPage(intent, page);
            goTo(context, intent);

        }
    }

    /**
     * The edit config is serialized under config, and the screen returns under the caller's
     * request code.
     */
    public static void toPublicEditContentActivity(Context context, EditContentPublicActivity.EditConfig config, int requestCode) {
        Bundle b = new Bundle();
        b.putSerializable("config", config);
        goForResult(context, EditContentPublicActivity.class, b, requestCode);

    }

    ///编辑群活动
    public static void toEditGroupActiveForResult(Context context, ChatConversationBean mChatConversationBean, EditGroupActiveActivity.Config config, int requestCode) {
        // Sends the conversation under bean and the edit config under config.
        Bundle b = new Bundle();
        b.putSerializable("bean", mChatConversationBean);
        b.putSerializable("config", config);
        goForResult(context, EditGroupActiveActivity.class, b, requestCode);

    }

    ///群活动主页(群公告首页)
    public static void toGroupActiveActivity(Context context, ChatConversationBean mChatConversationBean) {
        Intent intent = new Intent(context, GroupActiveActivity.class);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", mChatConversationBean);
        goTo(context, intent);
    }

    /**
     * Prepares the shared edit config for a group notice: at most 500 characters, emoji on,
     * localized title, hint and send label, prefilled with the current notice; the conversation
     * travels under last_notice.
     */
    public static void gotoGroupEditNoticeActivity(Context context, ChatConversationBean mConversationBean, int requestCode) {
        EditContentPublicActivity.EditConfig config = new EditContentPublicActivity.EditConfig();
        config.maxCount = 500;
        config.sendBtnText = context.getString(R.string.group_edit_notice_send);
        config.title = context.getString(R.string.group_edit_notice_title);
        config.edittextHint = context.getString(R.string.group_edit_notice_hint);
        config.needEmoji = true;
        config.content = mConversationBean.groupNotice;

        Bundle b = new Bundle();
        b.putSerializable("last_notice", mConversationBean);
        b.putSerializable("config", config);
        goForResultSlideUp(context, EditNoticeActivity.class, b, requestCode);
    }

    ///群管理
    public static void gotoGroupManageActivity(Context mContext, ChatConversationBean mConversationBean) {
        Intent intent = new Intent(mContext, GroupManageActivity.class);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", mConversationBean);
        goTo(mContext, intent);
    }

    ///添加管理员
    public static void gotoAddManagerActivity(Context mContext, ChatConversationBean mConversationBean, int requestCode) {
        // The conversation key differs by screen: CHAT_CONVERSATION_BEAN here, bean for the
        // delete-manager and notice detail screens, NEW_CHAT_INTENT_KEY_BEAN for the manage,
        // permission and QR code screens, so each launcher must use the key its receiver reads.
        Bundle b = new Bundle();
        b.putSerializable("CHAT_CONVERSATION_BEAN", mConversationBean);
        goForResultSlideUp(mContext, AddManagerActivity.class, b, requestCode);
    }

    ///删除管理员
    public static void gotoDeleteManagerActivity(Context mContext, ChatConversationBean mConversationBean) {
        Intent intent = new Intent(mContext, DeleteManagerActivity.class);
        intent.putExtra("bean", mConversationBean);
        goTo(mContext, intent);
    }

    ///成员权限设置
    public static void gotoMembersPermissionSettingActivity(Context mContext, ChatConversationBean mConversationBean) {
        Intent intent = new Intent(mContext, MembersPermissionSettingActivity.class);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", mConversationBean);
        goTo(mContext, intent);
    }

    ///群二维码名片界面
    public static void gotoGroupShowQRCodeActivity(Context mContext, ChatConversationBean mConversationBean) {
        Intent intent = new Intent(mContext, GroupShowQRCodeActivity.class);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", mConversationBean);
        goTo(mContext, intent);
    }

    ///群公告详情
    public static void gotoGroupNoticeDetailActivity(Context mContext, ChatConversationBean mConversationBean, int requestCode) {
        Bundle b = new Bundle();
        b.putSerializable("bean", mConversationBean);

        goForResult(mContext, NoticeDetailActivity.class, b, requestCode);
    }

    /**
     * 表情商店主页
     */
    public static void toStickerStoreActivity(Context context) {
        final Intent intent = new Intent(context, StickerStoreActivity.class);
        goTo(context, intent);
    }

    /**
     * 表情管理页
     */
    public static void toStickerManageActivity(Context context) {
        final Intent intent = new Intent(context, StickerManageActivity.class);
        goTo(context, intent);
    }

    /**
     * 表情历史页
     */
    public static void toStickerHistoryActivity(Context context) {
        final Intent intent = new Intent(context, StickerHistoryActivity.class);
        goTo(context, intent);
    }

    /**
     * 表情详情页
     */
    public static void toStickerDetailActivity(Context context, String stickerId, String path) {
        // The sticker id and path reuse the generic chat keys NEW_CHAT_INTENT_KEY_BEAN and
        // NEW_CHAT_INTENT_KEY_BEAN_OTHER.
        final Intent intent = new Intent(context, StickerDetailActivity.class);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", stickerId);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", path);
        goTo(context, intent);
    }


    /**
     * 新朋友
     *  @param context
     * @param type
     * @param isDetail
     * @param messageBean
     * @param reqCode
     */
    public static void toNewFriendsActivitySendMsg(Context context, int type, boolean isDetail, ChatMessageBean messageBean, int reqCode, boolean useNew) {
        // Launches only for SELECT_GROUP_SEND_MESSAGE and SEND_FEED, and both build the same
        // bundle; any other type launches nothing. The transition call after goForResult repeats
        // its slide and needs an Activity context.
        if (type == SELECT_GROUP_SEND_MESSAGE) {
            Bundle b = new Bundle();
            b.putInt("FORWARD_TYPE", type);
            b.putBoolean("NEW_CHAT_INTENT_KEY_FLAG", useNew);
            b.putBoolean("NEW_CHAT_INTENT_KEY_BEAN_OTHER", isDetail);
            b.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", messageBean);
            goForResult(context, NewFriendsActivity.class, b, reqCode);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if (type == SEND_FEED) {
            Bundle b = new Bundle();
            b.putInt("FORWARD_TYPE", type);
            b.putBoolean("NEW_CHAT_INTENT_KEY_FLAG", useNew);
            b.putBoolean("NEW_CHAT_INTENT_KEY_BEAN_OTHER", isDetail);
            b.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", messageBean);
            goForResult(context, NewFriendsActivity.class, b, reqCode);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * 发送给
     *  @param context
     * @param type
     * @param isDetail
     * @param messageBean
     * @param reqCode
     */
    public static void toSendToActivity(Context context, int type, boolean isDetail, ChatMessageBean messageBean, int reqCode, boolean useNew) {
        // Only SELECT_GROUP_SEND_MESSAGE launches; the slide-up transition replaces goForResult's
        // right-to-left one.
        if (type == SELECT_GROUP_SEND_MESSAGE) {
            Bundle b = new Bundle();
            b.putInt("FORWARD_TYPE", type);
            b.putBoolean("NEW_CHAT_INTENT_KEY_FLAG", useNew);
            b.putBoolean("NEW_CHAT_INTENT_KEY_BEAN_OTHER", isDetail);
            b.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", messageBean);
            goForResult(context, ChatSendToActivity.class, b, reqCode);
            ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
        }
    }

    /**
     * 选择群
     *
     * @param context
     * @param type
     * @param messageBean
     * @param reqCode
     */
    public static void toSelectOneGroupActivity(Context context, int type, ChatMessageBean messageBean, int reqCode) {
        // SELECT_GROUP sends only the type; SELECT_ONE_GROUP and SELECT_GROUP_SEND_MESSAGE also
        // send the message bean; other types launch nothing.
        if (type == SELECT_GROUP) {
            Bundle b = new Bundle();
            b.putInt("GROUP_TYPE", type);
            goForResult(context, GroupSelectOneActivity.class, b, reqCode);
        } else if (type == SELECT_ONE_GROUP) {
            Bundle b = new Bundle();
            b.putInt("GROUP_TYPE", type);
            b.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", messageBean);
            goForResult(context, GroupSelectOneActivity.class, b, reqCode);
        } else if (type == SELECT_GROUP_SEND_MESSAGE) {
            Bundle b = new Bundle();
            b.putInt("GROUP_TYPE", type);
            b.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", messageBean);
            goForResult(context, GroupSelectOneActivity.class, b, reqCode);
        }
    }

    /**
     * feed.sourceFeed must be non-null. After launching, a click event is logged whose type is the
     * source template, replaced by -2 for a feed with a link id and then by -1 for a shared video.
     * Example: template 5 with a link id that is also a shared video logs -1.
     */
    public static void toShareFeedToChatActivity(Activity activity, Feed feed, int remain_length) {
        Bundle b = new Bundle();
        b.putInt(KEY_CHAR_REMAINED, remain_length);
        b.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", feed);
        Intent intent = new Intent(activity, ChatContactActivity.class);
        intent.putExtras(b);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);

        String type = String.valueOf(feed.sourceFeed.template);
        if (!TextUtils.isEmpty(feed.sourceFeed.linkId)){
            type = String.valueOf(-2);
        }
        if (feed.sourceFeed.isSharedVideo()){
            type = String.valueOf(-1);
        }
        SnsBiAttentionListAgent.saveFeed2ChatClickEvent(feed.feedId, feed.userId, type);
    }

    /**
     * Same logging rule; here FORWARD_TYPE is SEND_FEED and the result returns under requestCode.
     */
    public static void toShareFeedSendToChatActivity(Activity activity, Feed feed, int remain_length,int requestCode) {
        Bundle b = new Bundle();
        b.putInt("FORWARD_TYPE", ActivityModel.SEND_FEED);
        b.putInt(KEY_CHAR_REMAINED, remain_length);
        b.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", feed);
        goForResult(activity, ChatSendToActivity.class, b,requestCode);
        activity.overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);

        String type = String.valueOf(feed.sourceFeed.template);
        if (!TextUtils.isEmpty(feed.sourceFeed.linkId)){
            type = String.valueOf(-2);
        }
        if (feed.sourceFeed.isSharedVideo()){
            type = String.valueOf(-1);
        }
        SnsBiAttentionListAgent.saveFeed2ChatClickEvent(feed.feedId, feed.userId, type);
    }

    /**
     * Sends a raw parameter map as SEND_URL, with no logging.
     */
    public static void toShareFeedSendToChatActivity(Activity activity, HashMap<String, String> mParams, int remain_length, int requestCode) {
        Bundle b = new Bundle();
        b.putInt("FORWARD_TYPE", ActivityModel.SEND_URL);
        b.putInt(KEY_CHAR_REMAINED, remain_length);
        b.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", mParams);
        goForResult(activity, ChatSendToActivity.class, b, requestCode);
        activity.overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
    }

    /**
     * Builds the same key map as toShareActivity but opens the chat send-to screen with
     * SEND_URL_FROM_OUT. The map goes under NEW_CHAT_INTENT_KEY_BEAN, while key_shareInfo holds
     * the dispatcher object itself, unlike toShareActivity where that key holds the map.
     */
    public static void toShareUrlSendToChatActivity(Context context, ShareSDKDispatcher params, int remain_length, int isInstation) {
        //change the params form
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("com.sohu.kan.sohunews.keys.description", params.description);
        map.put("com.sohu.kan.sohunews.keys.sharePic", params.sharePic);
        map.put("com.sohu.kan.sohunews.keys.title", params.title);
        map.put("com.sohu.kan.sohunews.keys.url", params.url);
        map.put("com.sohu.kan.sohunews.keys.sourceType", params.type);
        map.put("com.sohu.kan.sohunews.keys.refer_id", params.refer_id); //refer id
        map.put("com.sohu.kan.sohunews.keys.commentContent", params.description);
        map.put("com.sohu.kan.sohunews.keys.appId", params.appId);
        map.put("com.sohu.kan.sohunews.keys.appKey", params.appKey);
        map.put("com.sohu.kan.sohunews.keys.roomId", params.roomId);
        map.put("com.sohu.kan.sohunews.keys.passportId", params.passportId);
        map.put("com.sohu.kan.sohunews.keys.createTime", params.createTime);
        map.put("com.sohu.kan.sohunews.keys.liveType", params.liveType);
        map.put("com.sohu.kan.sohunews.keys.liveTitle", params.liveTitle);
        map.put("com.sohu.kan.sohunews.keys.longitute", params.longtitude);
        map.put("com.sohu.kan.sohunews.keys.latitude", params.latitude);
        map.put("com.sohu.kan.sohunews.keys.location", params.location);
        map.put("com.sohu.kan.sohunews.keys.liveId", params.liveId);
        map.put("com.sohu.kan.sohunews.keys.coverPic", params.coverPic);
        map.put("com.sohu.kan.sohunews.keys.packageName", params.packageName);
        map.put("com.sohu.kan,sohunews.keys.topicId", params.topicId);
        map.put("com.sohu.kan.sohunews.keys.topicName", params.topicName);
        map.put("com.sohu.kan.sohunews.keys.content", params.content);

        Bundle bundle = new Bundle();
        bundle.putInt("FORWARD_TYPE", SEND_URL_FROM_OUT);
        bundle.putInt(KEY_CHAR_REMAINED, remain_length);
        bundle.putString(SHARE_FROM_SDK, params.appName);
        bundle.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", map);
        bundle.putSerializable("key_shareInfo", params);
        bundle.putInt(KEY_IS_INSTATION, isInstation);

        Intent intent = new Intent(context, ChatSendToActivity.class);
        intent.putExtras(bundle);

        goToWithAnim(context, intent,R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);


    }

    public static void toAnimaPhotoGalleryActivity(Context context, int position, ArrayList<ImageUrlData> imageUrlList, ArrayList<PhotoImageView.ImageInfo> mImageLocList, final boolean isShowSaveBtn, String feedId, SnsBiPages pageFrom) {
        // Shortcut with the delete button, rounded animation, no-anim and edit flags all off.
        toAnimaPhotoGalleryActivity(context, position, imageUrlList, mImageLocList, isShowSaveBtn, false, false, false, false, feedId, pageFrom);
    }

    public static void toAnimaPhotoGalleryActivity(Context context, int position, ArrayList<ImageUrlData> imageUrlList, ArrayList<PhotoImageView.ImageInfo> mImageLocList, final boolean isShowSaveBtn, boolean isShowDeleteBtn, boolean useRoundAnim, boolean noAnim, boolean showEditBtn, String feedId, SnsBiPages pageFrom) {
        // Adds offset 0.
        toAnimaPhotoGalleryActivity(context, position, imageUrlList, mImageLocList, 0, isShowSaveBtn, isShowDeleteBtn, useRoundAnim, noAnim, showEditBtn, feedId, pageFrom);
    }

    public static void toAnimaPhotoGalleryActivity(Context context, int position, ArrayList<ImageUrlData> imageUrlList, ArrayList<PhotoImageView.ImageInfo> mImageLocList, final boolean isShowSaveBtn, boolean isShowDeleteBtn, boolean useRoundAnim, boolean noAnim, boolean showEditBtn, String feedId, SnsBiPages pageFrom, int requestCode) {
        // Adds offset 0 and keeps the caller's request code.
        toAnimaPhotoGalleryActivity(context, position, imageUrlList, mImageLocList, 0, isShowSaveBtn, isShowDeleteBtn, useRoundAnim, noAnim, showEditBtn, feedId, pageFrom, requestCode);
    }

    /**
     * 跳转到photogallery
     * @param context
     * @param position
     * @param imageUrlList
     * @param mImageLocList
     * @param offset
     * @param isShowSaveBtn
     * @param isShowDeleteBtn
     * @param useRoundAnim
     * @param noAnim
     * @param showEditBtn
     * @param feedId
     * @param pageFrom
     */
    public static void toAnimaPhotoGalleryActivity(Context context, int position, ArrayList<ImageUrlData> imageUrlList, ArrayList<PhotoImageView.ImageInfo> mImageLocList, int offset, final boolean isShowSaveBtn, boolean isShowDeleteBtn, boolean useRoundAnim, boolean noAnim, boolean showEditBtn, String feedId, SnsBiPages pageFrom) {
        // Request code 0 means a plain start rather than a result launch.
        toAnimaPhotoGalleryActivity(context, position, imageUrlList, mImageLocList, offset, isShowSaveBtn, isShowDeleteBtn, useRoundAnim, noAnim, showEditBtn, feedId, pageFrom,0);
    }

    public static void toAnimaPhotoGalleryActivity(Context context, int position, ArrayList<ImageUrlData> imageUrlList, ArrayList<PhotoImageView.ImageInfo> mImageLocList, int offset, final boolean isShowSaveBtn, boolean isShowDeleteBtn, boolean useRoundAnim, boolean noAnim, boolean showEditBtn, String feedId, SnsBiPages pageFrom,int requestCode) {
        // The URL and location lists go into PhotoGalleryActivity's static lists, not the intent.
        // The launch is refused when the URL list is null or empty or when either static list
        // already holds items, so nothing is appended twice.
        if (imageUrlList == null || imageUrlList.size() == 0 || PhotoGalleryActivity.mImageUrlList.size() != 0 || PhotoGalleryActivity.mImageLocList.size() != 0) {
            return;
        }

        PhotoGalleryActivity.mImageUrlList.addAll(imageUrlList);
        if (mImageLocList != null) {
            PhotoGalleryActivity.mImageLocList.addAll(mImageLocList);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("selectPosition", position);
        bundle.putBoolean("isPageVisible", isShowSaveBtn);
        bundle.putBoolean("isShowDel", isShowDeleteBtn);
        bundle.putString("feedId", feedId);
        bundle.putInt("offset", offset);
        bundle.putSerializable(KEY_PAGE_FROM, pageFrom);
        bundle.putBoolean("allow_rounded_anim", useRoundAnim);
        bundle.putBoolean("disable_anim", noAnim);
        bundle.putBoolean("key_show_edit_btn", showEditBtn);
        // Four paths: animated with a request code uses goForResultWithAnim with no transition;
        // animated without one starts directly, turns the transition off and needs an Activity;
        // with noAnim, goForResult or goTo apply their right-to-left slide.
        if (!noAnim) {
            if (requestCode!=0) {
                goForResultWithAnim(context, PhotoGalleryActivity.class, bundle, requestCode,
                    0, 0);
            } else{
                Intent i = new Intent(context,PhotoGalleryActivity.class);
                i.putExtras(bundle);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } else {

            if (requestCode!=0) {
                goForResult(context, PhotoGalleryActivity.class, bundle, requestCode);
            }else {
                Intent l = new Intent(context, PhotoGalleryActivity.class);
                l.putExtras(bundle);
                goTo(context, l);
            }

        }
    }

    /**
     * A null bean leaves the extra out but the editor still opens.
     */
    public static void toPhotoEditActivity(Context context, MediaFileBean mediaFileBean, int requestCode) {
        Bundle b = new Bundle();
        if (null != mediaFileBean) {
            b.putSerializable("key_media_file_bean", mediaFileBean);
        }
        goForResult(context, PhotoEditActivity.class, b, requestCode);

    }

    /**
     * Sends an empty bundle; the slide-up call replaces goForResult's transition and needs an
     * Activity.
     */
    public static void toCheckBlackActivity(Context context, int requestCode) {
        Class<CheckBlackUserActivity> target = CheckBlackUserActivity.class;
        Bundle b = new Bundle();
        goForResult(context, target, b, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
    }

    public static void toErrorLogActivity(Context context) {
        Class<ErrorLogActivity> target = ErrorLogActivity.class;
        Intent intent = new Intent(context, target);
        goTo(context, intent);
    }

    /**
     * 通过千帆协议打开直播
     */
    public static void toQfLiveActivity(Context context, Feed feed) {
        // Does nothing when the source feed has no live data. It logs the click, builds a command
        // URL from the room id and the current user's name and hands it to
        // ISohuNews.toSohuNewsDetail; Global.getUserDetail() must be non-null.
        if (feed.sourceFeed.qfLive == null) {
            return;
        }
        SnsBiLiveAgent.look_over_tl_live_window_click(context, feed.feedId);

        String qfSdkUrl = "qfsdk_sng://action.cmd?action=1.0&roomid=" + feed.sourceFeed.qfLive.roomId + "&partner=10052&from=101&user_name=" + Global.getUserDetail().userName;
        ISohuNews.toSohuNewsDetail(context, qfSdkUrl, null);
    }


    /**
     * Builds the same command URL from an explicit room id and user name, without logging.
     */
    public static void toQfLiveActivity(Context context, String roomId, String userName) {
        String qfSdkUrl = "qfsdk_sng://action.cmd?action=1.0&roomid=" + roomId + "&partner=10052&from=101&user_name=" + userName;
        ISohuNews.toSohuNewsDetail(context, qfSdkUrl, null);
    }

    /**
     * Sends FROM_TYPE CREATE_CHAT and starts without a result.
     */
    public static void toGroupSelectMembersActivity(Activity activity) {
        Intent intent = new Intent(activity, GroupCreateGroupActivity.class);
        intent.putExtra("FROM_TYPE", CREATE_CHAT);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
    }

    /**
     * @param activity
     * @param mChatConversation
     * @param fromType          区分群聊类型
     * @param requestCode       请求编码，统一传入一个值，区分多处调用
     */

    public static void toGroupSelectMembersActivity(Activity activity, ChatConversationBean mChatConversation, int fromType, int requestCode) {
        // The caller's fromType selects the mode, and the slide-up transition replaces
        // goForResult's.
        Bundle b = new Bundle();
        b.putInt("FROM_TYPE", fromType);
        b.putSerializable("CHAT_CONVERSATION_BEAN", mChatConversation);
        goForResult(activity, GroupCreateGroupActivity.class, b, requestCode);
        activity.overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
    }

    /**
     * 删除群成员
     *
     * @param activity
     * @param mChatConversationBean
     */
    public static void toDeleteMembers(Activity activity, ChatConversationBean mChatConversationBean, int requestCode) {
        // The slide-up transition replaces goForResult's right-to-left one.
        Bundle b = new Bundle();
        b.putSerializable("CHAT_CONVERSATION_BEAN", mChatConversationBean);
        goForResult(activity, GroupDeleteMembersActivity.class, b, requestCode);
        activity.overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);

    }

    /**
     * 移除群成员
     */
    public static void toRemoveMembers(Activity activity, ChatConversationBean mChatConversationBean, ArrayList<String> ids) {

        Intent intent = new Intent(activity, GroupRemoveMembersActivity.class);
        // The member id list reuses NEW_CHAT_INTENT_KEY_BEAN, while the conversation goes under
        // CHAT_CONVERSATION_BEAN.
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", ids);
        intent.putExtra("CHAT_CONVERSATION_BEAN", mChatConversationBean);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);

    }

    /**
     * 判断群是否满员下邀请
     */
    public static void toInviteGroupByCodeActivity(Context context, String groupCode) {
        // The code goes under group_code here, but under code in toGroupFissionInviteActivity
        // below.
        Intent intent = new Intent(context, GroupInviteByCodeActivity.class);
        intent.putExtra("group_code", groupCode);
        goTo(context, intent);

    }

    /**
     * 群裂变邀请
     */
    public static void toGroupFissionInviteActivity(Context context, String groupCode) {
        Intent intent = new Intent(context, GroupInviteFissionActivity.class);
        intent.putExtra("code", groupCode);
        goTo(context, intent);

    }

    /**
     * 设置背景后回到聊天设置界面
     *
     * @param activity
     * @param mConversationBean
     * @param requestCode
     */
    public static void toResultChatDetailsActivity(Activity activity, ChatConversationBean
            mConversationBean, int requestCode) {
        // The conversation returns to the details screen for a result under
        // NEW_CHAT_INTENT_KEY_BEAN.
        Bundle b = new Bundle();
        b.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", mConversationBean);
        goForResult(activity, ChatDetailsActivity.class, b, requestCode);
    }

    /**
     * 查看所有群成员
     */

    public static void toGroupAllMembersActivity(Activity activity, ChatConversationBean mChatConversationBean) {

        Intent intent = new Intent(activity, GroupDetailAllMembersActivity.class);
        intent.putExtra("CHAT_CONVERSATION_BEAN", mChatConversationBean);
        goTo(activity, intent);
    }

    /**
     * 群邀請
     */

    public static void toGroupInviteActivity(Context activity, String cardId, String groupId, String
            inviteeId, String inviterId) {

        // The four ids travel as separate string extras.
        Intent intent = new Intent(activity, GroupChatInviteActivity.class);
        intent.putExtra("cardId", cardId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("inviteeId", inviteeId);
        intent.putExtra("inviterId", inviterId);
        goTo(activity, intent);

    }


    /**
     * 进入群聊详情界面
     *
     * @param activity
     * @param mConversationBean
     */
    public static void toGroupChatDetailInfoActivity(Activity activity, ChatConversationBean mConversationBean) {
        // This launch uses the key CONVERSATIONBEAN, while the result variant below uses
        // NEW_CHAT_INTENT_KEY_BEAN.
        Intent intent = new Intent(activity, GroupChatDetailInfoActivity.class);
        intent.putExtra("CONVERSATIONBEAN", mConversationBean);
        goTo(activity, intent);
    }

    ///进入群聊详情
    public static void gotoGroupChatDetailInfoActivity(Activity activity, ChatConversationBean
            mConversationBean, int requestCode) {
        Bundle b = new Bundle();
        b.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", mConversationBean);
        goForResult(activity, GroupChatDetailInfoActivity.class, b, requestCode);
    }

    /**
     * 进入群名称界面,用于请求返回数据
     *
     * @param context
     * @param mConversationBean
     * @param requestCode
     */
    public static void toResultGroupRenameActivity(Context context, ChatConversationBean mConversationBean, int requestCode) {
        // The result variant sends NEW_CHAT_INTENT_KEY_BEAN and slides up; the variant below sends
        // CHAT_CONVERSATION_BEAN through goTo.
        Bundle b = new Bundle();
        b.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", mConversationBean);
        goForResultSlideUp(context, GroupRenameActivity.class, b, requestCode);
    }

    /**
     * 进入群名称界面，用于接收广播
     *
     * @param context
     * @param mConversationBean
     */
    public static void gotoGroupRenameActivity(Context context, ChatConversationBean mConversationBean) {
        Intent intent = new Intent(context, GroupRenameActivity.class);
        intent.putExtra("CHAT_CONVERSATION_BEAN", mConversationBean);
        goTo(context, intent);
    }

    /**
     * 此次在群中的昵称
     *
     * @param context
     * @param mConversationBean
     * @param requestCode
     */
    public static void gotoGroupSetMyNicknameActivity(Context
                                                              context, ChatConversationBean mConversationBean,
                                                      int requestCode) {
        Bundle b = new Bundle();
        b.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", mConversationBean);
        goForResultSlideUp(context, GroupSetMyNicknameActivity.class, b, requestCode);

    }

    ///发送给一个群
    public static void gotoGroupSelectOneActivity(Context activity, int type, ChatMessageBean
            mChatMessageBean) {
        // The type goes under GROUP_TYPE and the message under CHAT_MESSAGE_BEAN, and the screen
        // starts without a result.
        Intent intent = new Intent(activity, GroupSelectOneActivity.class);
        intent.putExtra("GROUP_TYPE", type);
        intent.putExtra("CHAT_MESSAGE_BEAN", mChatMessageBean);

        goTo(activity, intent);
    }

    ///返回一个群
    public static void backtoGroupSelectOneActivity(Context activity) {
        // Both back helpers only call goBack.
        goBack(activity);
    }

    ///返回聊天列表界面
    public static void backtoChatConversationActivity(Context activity) {
        goBack(activity);
    }

    ///@群成员界面
    public static void toAtGroupMembersActivity(Activity activity, ChatConversationBean mChatConversationBean, int requestCode) {
        Bundle b = new Bundle();
        b.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", mChatConversationBean);
        // The slide-up transition replaces goForResult's right-to-left one.
        goForResult(activity, GroupAtMembersActivity.class, b, requestCode);
        activity.overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);

    }

    /**
     * 推荐分类，tag进入推荐列表
     *
     * @param context
     * @param params
     */
    public static void toRecommendListActivity(Context context, RecommendOpenDispatcher params) {
        final Intent intent = new Intent(context, RecommendUserListActivity.class);
        // The category id is turned into a String by concatenation, so the receiver reads
        // catagory_id as text.
        intent.putExtra("catagory_id", "" + params.categoryId);
        intent.putExtra("tag_id", params.tagId);
        intent.putExtra("tag_name", params.name);
        goTo(context, intent);
    }

    /**
     * These wrappers only pass an intent the caller has already built to goTo.
     */
    public static void toApplyActivity(Context context, Intent intent) {
        goTo(context, intent);
    }

    public static void toMessageVerifyActivity(Context context, Intent intent) {
        goTo(context, intent);
    }

    public static void toAccountStatusActivity(Context context, Intent intent) {
        goTo(context, intent);
    }

    public static void toAccountTypeListActivity(Context context, Intent intent) {
        goTo(context, intent);
    }

    public static void toAccountTypeListActivityForResult(Context context, Fragment fragment,
                                                          Class<?> cls, Bundle extras,
                                                          int requestCode) {
        // These wrappers start a caller-chosen class for a result delivered to the fragment.
        goForResultForFragment(context, fragment, cls, extras, requestCode);
    }

    public static void toWebActivity(Context context, Intent intent) {
        goTo(context, intent);
    }

    public static void toPhotoSelectForResult(Context context, Fragment fragment,
                                              Class<?> cls, Bundle extras,
                                              int requestCode) {
        goForResultForFragment(context, fragment, cls, extras, requestCode);
    }

    public static void toMessageVerifyForResult(Context context, Fragment fragment,
                                                Class<?> cls, Bundle extras,
                                                int requestCode) {
        goForResultForFragment(context, fragment, cls, extras, requestCode);
    }

    /**
     * The result goes to the fragment's onActivityResult; context is cast to Activity for the
     * transition, so it must be a non-null Activity.
     */
    private static void goForResultForFragment(Context context, Fragment fragment, Class<?> cls,
                                               Bundle extras, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        fragment.startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    private static void goForResultForFragmentWithAnim(Context context, Fragment fragment,
                                                       Class<?> cls,
                                                       Bundle extras, int requestCode,
                                                       @AnimRes int enter_anim, @AnimRes int exit_anim) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        fragment.startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(enter_anim,
                exit_anim);
    }



    public static void toDispatchActivity(Context context) {
        final Intent intent = new Intent(context, DispatchActivity.class);
        goTo(context, intent);
    }

    /**
     * The account status, tips, media flag and manage URL travel as separate extras.
     */
    public static void toDispatchActivity(Context context, String status_tips, int account_status, boolean is_mp_media, String mp_manage_url) {
        final Intent intent = new Intent(context, DispatchActivity.class);
        intent.putExtra("account_status", account_status);
        intent.putExtra("status_tips", status_tips);
        intent.putExtra("is_mp_media", is_mp_media);
        intent.putExtra("mp_manage_url", mp_manage_url);
        goTo(context, intent);
    }

    public static void toSohuAccountManagerActivity(Context context) {
        final Intent intent = new Intent(context, SohuAccountManagerActivity.class);
        goTo(context, intent);
    }

    /**
     * With an Activity it starts for result and slides right-to-left; any other context falls back
     * to goTo, where no result can come back. The four launchers below follow the same fallback.
     */
    public static void toArticleManagerActivity(Context context, int requestCode) {
        final Intent intent = new Intent(context, ArticleManagerActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            goTo(context, intent);
        }
    }

    public static void toArticleMessageCenterActivity(Context context, int messageCount, int requestCode) {
        final Intent intent = new Intent(context, ArticleMessageCenterActivity.class);
        intent.putExtra("key_message_count", messageCount);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            goTo(context, intent);
        }

    }

    public static void toMpProfileActivity(Context context, String avatar, String userName, String channelName, String description, int requestCode) {
        final Intent intent = new Intent(context, MpProfileActivity.class);
        intent.putExtra("key_avatar_url", avatar);
        intent.putExtra("key_user_name", userName);
        intent.putExtra("key_channel_name", channelName);
        intent.putExtra("key_description", description);

        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            goTo(context, intent);
        }
    }

    /**
     * The empty bundle merged here adds no keys; only published is sent.
     */
    public static void toSelectChannelActivity(Context context, int published, int requestCode) {
        final Intent intent = new Intent(context, SelectChannelActivity.class);
        intent.putExtra("published", published);
        final Bundle b = new Bundle();
        intent.putExtras(b);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            goTo(context, intent);
        }
    }

    public static void toEditorActivity(Context context, String firstChannelId, String firstChannelName, String secondChannelId, String secondChannelName, String columId, String columName, int requestCode) {

        final Intent intent = new Intent(context, EditorActivity.class);
        intent.putExtra("first_channel_id", firstChannelId);
        intent.putExtra("first_channel_name", firstChannelName);
        intent.putExtra("second_channel_id", secondChannelId);
        intent.putExtra("second_channel_name", secondChannelName);
        intent.putExtra("column_id", columId);
        intent.putExtra("column_name", columName);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            goTo(context, intent);
        }

    }

    public static void fragmentToEditorActivityForResult(Context context, Fragment fragment, int published, int requestCode) {
        // The intent is built with the fragment's context; the context argument only receives the
        // transition, and only when it is an Activity.
        final Intent intent = new Intent(fragment.getContext(), EditorActivity.class);
        intent.putExtra("published", published);
        fragment.startActivityForResult(intent, requestCode);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }

    }

    /**
     * The action type is sent as action_type and the loader opens with no transition.
     */
    public static void toDispatchActionActivity(Context context, int type) {
        Intent intent = new Intent(context, DispatchActionLoadActivity.class);
        intent.putExtra("action_type", type);
        goToWithoutAnim(context, intent);

    }


    /**
     * Without a news-side login the launch waits for a login callback registered with
     * LoginDataManager; either way the private overload then checks the wallet account before
     * opening PayActivity.
     */
    public static void toPayActivity(final Context context) {
        if (!Global.isLoginNews()) {
            LoginDataManager.getInstance().setNewsLoginICallbackMap(context, new LoginDataManager.CallBackListener() {
                @Override
                public void onNewsCallBack() {
                    toPayActivity(context, true);
                }
            });
        } else {
            toPayActivity(context, true);
        }
    }

    /**
     * Callers in this class always pass true. PayActivity opens when the response passes
     * Verification.isSuccess or the status equals ACCOUNT_STATUS_SUCCESS; a non-null failure shows
     * response.msg, and a network error shows nothing.
     */
    private static void toPayActivity(final Context context, boolean isLogin) {
        if (isLogin) {
            Verification.establishAccount(new RequestCallBackListener<ApiBeans.WalletAccount>() {
                @Override
                public void onResponse(ApiBeans.WalletAccount response, String status) {
                    if ((response != null && Verification.isSuccess(response)) || Verification.ACCOUNT_STATUS_SUCCESS.equals(status)) {
                        final Intent intent = new Intent(context, PayActivity.class);
                        goToWithAnim(context, intent, R.anim.anim_slide_keep_state, R.anim.anim_slide_keep_state);
                    } else if (response != null) {
                        ToastModel.showError(context, response.msg);
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {

                }
            });
        }
    }

    public static void toPasswordIndexActivity(Context context) {
        final Intent intent = new Intent(context, PasswordIndexActivity.class);
        goTo(context, intent);
    }

    public static void toCheckPhoneActivity(final Context context) {
        // Refreshes the current user's details from the server first and stores the mobile number
        // in the global user detail, which must be non-null; an empty number redirects to phone
        // binding, otherwise CheckPhoneActivity opens.
        ApiRequest.getUserDetail(Global.getUserId(), Global.getUserId(), new RequestCallBackListener<ApiBeans.UserShow>() {
            @Override
            public void onResponse(ApiBeans.UserShow response, String status) {
                if (response != null && response.isStatusOk() && response.data != null) {
                    Global.getUserDetail().mobile = response.data.mobile;
                    if(TextUtils.isEmpty(Global.getUserDetail().mobile)){
                        toBindPhoneActivity(context);
                    }else{
                        final Intent intent = new Intent(context, CheckPhoneActivity.class);
                        goTo(context, intent);
                    }
                } else {
                    // A bad response shows the phone lookup error toast, and a network failure
                    // shows the network error toast.
                    ToastModel.showError(context, context.getString(R.string.sns_wallet_tip_get_phone_error));
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(context);
            }
        });
    }

    public static void toCheckPhoneActivityDirect(Context context) {
        // Opens the check screen without refreshing the mobile number first.
        final Intent intent = new Intent(context, CheckPhoneActivity.class);
        goTo(context, intent);
    }

    public static void toSetPasswordActivity(Context context, int type) {
        final Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("type", type);
        goTo(context, intent);
    }

    /**
     * Adds the captcha string to the type.
     */
    public static void toSetPasswordActivity(Context context, int type,String captcha) {
        final Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("captcha",captcha);
        goTo(context, intent);
    }

    public static void toRechargeActivity(Context context) {
        final Intent intent = new Intent(context, RechargeActivity.class);
        goTo(context, intent);
    }

    /**
     * Same login wait as toPayActivity, leading to the transaction record screen.
     */
    public static void toTranscationActivity(final Context context) {
        if (!Global.isLoginNews()) {
            LoginDataManager.getInstance().setNewsLoginICallbackMap(context, new LoginDataManager.CallBackListener() {
                @Override
                public void onNewsCallBack() {
                    toTranscationActivity(context, true);
                }
            });
        } else {
            toTranscationActivity(context, true);
        }
    }

    /**
     * Same account check as the pay flow, but the screen opens with goTo's standard slide.
     */
    private static void toTranscationActivity(final Context context, boolean isLogin) {
        if (isLogin) {
            Verification.establishAccount(new RequestCallBackListener<ApiBeans.WalletAccount>() {
                @Override
                public void onResponse(ApiBeans.WalletAccount response, String status) {
                    if ((response != null && Verification.isSuccess(response)) || Verification.ACCOUNT_STATUS_SUCCESS.equals(status)) {
                        final Intent intent = new Intent(context, TranscationRecordActivity.class);
                        goTo(context, intent);
                    } else if (response != null) {
                        ToastModel.showError(context, response.msg);
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {

                }
            });

        }
    }

    /**
     * The pay type, amount and result code travel as separate extras.
     */
    public static void toRechargeResultActivity(Context context, String money, int payType, String resultCode) {
        final Intent intent = new Intent(context, RechargeResultActivity.class);
        intent.putExtra("pay_type", payType);
        intent.putExtra("pay_money", money);
        intent.putExtra("pay_result_code", resultCode);
        goTo(context, intent);
    }

    public static void toWithdrawResultActivity(Context context, String money, String bank) {
        final Intent intent = new Intent(context, WithdrawResultActivity.class);
        intent.putExtra("withdraw_money", money);
        intent.putExtra("withdraw_bank", bank);
        goTo(context, intent);
    }

    public static void toTranscationDetailActivity(Context context, String id) {
        final Intent intent = new Intent(context, TranscationRecordDetailActivity.class);
        intent.putExtra("trade_id", id);
        goTo(context, intent);
    }

    /**
     * Same login wait, leading to the wallet.
     */
    public static void toWalletActivity(final Context context) {
        if (!Global.isLoginNews()) {
            LoginDataManager.getInstance().setNewsLoginICallbackMap(context, new LoginDataManager.CallBackListener() {
                @Override
                public void onNewsCallBack() {
                    toWalletActivity(context, true);
                }
            });
        } else {
            toWalletActivity(context, true);
        }
    }

    private static void toWalletActivity(final Context context, boolean isLogin) {
        if (isLogin) {
            Verification.establishAccount(new RequestCallBackListener<ApiBeans.WalletAccount>() {
                @Override
                public void onResponse(ApiBeans.WalletAccount response, String status) {
                    // Unlike the pay and transaction flows, a failed check here shows no toast.
                    if ((response != null && Verification.isSuccess(response)) || Verification.ACCOUNT_STATUS_SUCCESS.equals(status)) {
                        final Intent intent = new Intent(context, WalletActivity.class);
                        goTo(context, intent);
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {

                }
            });
        }
    }

    public static void toBindPhoneActivity(Context context) {
        final Intent intent = new Intent(context, BindPhoneActivity.class);
        goTo(context, intent);
    }

    public static void toWithdrawActivity(Context context) {
        final Intent intent = new Intent(context, WithdrawActivity.class);
        goTo(context, intent);
    }

    /**
     * The password and the certificate name travel as extras, the latter under
     * BindCardActivity.INTENT_CERTNAME.
     */
    public static void toBindCardActivity(Context context, String password, String certname) {
        final Intent intent = new Intent(context, BindCardActivity.class);
        intent.putExtra("pay_password", password);
        intent.putExtra(BindCardActivity.INTENT_CERTNAME, certname);
        goTo(context, intent);
    }

    /**
     * Same login wait and account check, leading to the bound card list, with the error toast on
     * failure.
     */
    public static void toBindCardListActivity(final Context context) {
        if (!Global.isLoginNews()) {
            LoginDataManager.getInstance().setNewsLoginICallbackMap(context, new LoginDataManager.CallBackListener() {
                @Override
                public void onNewsCallBack() {
                    toBindCardListActivity(context, true);
                }
            });
        } else {
            toBindCardListActivity(context, true);
        }
    }

    private static void toBindCardListActivity(final Context context, boolean isLogin) {
        if (isLogin) {
            Verification.establishAccount(new RequestCallBackListener<ApiBeans.WalletAccount>() {
                @Override
                public void onResponse(ApiBeans.WalletAccount response, String status) {
                    if ((response != null && Verification.isSuccess(response)) || Verification.ACCOUNT_STATUS_SUCCESS.equals(status)) {
                        final Intent intent = new Intent(context, BindCardListActivity.class);
                        goTo(context, intent);
                    } else if (response != null) {
                        ToastModel.showError(context, response.msg);
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {

                }
            });
        }
    }

    /**
     * Targets an activity in another application package by explicit class name and starts it for
     * result. startActivityForResult throws ActivityNotFoundException when no such component is
     * installed, and nothing here catches it.
     */
    public static void toRechargeChannelActivity(Activity context, int payType, String orderInfo, int requestCode) {
        final Intent intent = new Intent();
        intent.putExtra("name_pay_type", payType);
        intent.putExtra("name_orderinfo", orderInfo);
        intent.setClassName("com.sohu.newsclient", "com.sohu.newsclient.app.pay.PayActivity");
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Repeats goTo's steps without the player check and with no transition; a null context starts
     * nothing.
     */
    public static void toTokenActivity(Context context) {
        Intent intent = new Intent(context, TokenActivity.class);
        if (context != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            } else if (context instanceof ContextThemeWrapper) {
                ((Activity) ((ContextThemeWrapper) context).getBaseContext()).overridePendingTransition(0, 0);
            }
        }
    }

    public static void toFeedDraftActivity(Context context) {
        Intent intent = new Intent(context, FeedDraftActivity.class);
        goTo(context, intent);
    }

    public static void gotoShareViewActivity(Context context, ShareToSnsDispatcher mBean){
        // The dispatcher bean travels under EXTRA.
        Intent intent = new Intent(context,ShareViewActivity.class);
        intent.putExtra(ActivityModel.EXTRA,mBean);
        goTo(context,intent);
    }

    public static void gotoShareFromSdkResultActivity(Context context,String partner){
        Intent intent = new Intent(context, ShareFromSdkResultActivity.class);
        intent.putExtra(ActivityModel.SHARE_FROM_SDK, partner);
        goTo(context,intent);
    }

    public static void toMainTabActivity(Context context){
        // Goes through gotoPageByUserGuide with type -1 and no URL, which opens the timeline and
        // runs the command check.
        gotoPageByUserGuide(context,-1,null);
    }

    public static void toLoginActivity(Context context){
        Intent intent = new Intent(context,LoginActivity.class);
        goTo(context,intent);
    }


    /**
     * 打开登录界面，并把 url 作为 Intent 的 data 传入
     * @param context
     * @param url
     */
    public static void toLoginActivity(Context context, Uri url){
        // The URL becomes the intent's data rather than an extra.
        Intent intent = new Intent(context,LoginActivity.class);
        intent.setData(url);
        goTo(context,intent);
    }

    public static void toCaptureActivity(Context context){
        // Refused with a red toast while PlayerManager reports a live session.
        if(PlayerManager.getInstance().isLiving()){
            ToastModel.showRed(context,context.getString(R.string.please_quit_live_before_use_the_function));
        }else{
            Intent intent = new Intent(context,CaptureActivity.class);
            goTo(context,intent);
        }
    }

    public static void toPermissionSettingActivity(Context context) {
        // Opens the system app details settings page for this package. resolveActivity guards
        // devices without such a screen, in which case nothing happens and no error is shown.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(context.getPackageManager().resolveActivity(intent,0)!=null) {
            context.startActivity(intent);
        }
    }

    public static void toMyCardActivity(Context context){
        Intent intent = new Intent(context,MyCardActivity.class);
        goTo(context,intent);
    }

    public static void toCloudTagActivity(final Context context){
        // Asks HyCommandManager for a pending command first; a non-empty URL opens the web view in
        // place of CloudTagActivity, so the tag screen appears only when no URL comes back.
        HyCommandManager.getCommand(new HyCommandManager.CommandListener() {

            @Override
            public void onResponse(ApiBeans.WormHoleData.WormHole data, String url) {
                if(!TextUtils.isEmpty(url)){
                    ProtocolExecutor.goSnsWebView(context, url, null, null);
                }else {
                    Intent intent = new Intent(context,CloudTagActivity.class);
                    goTo(context,intent);
                }
            }
        });
    }

    public static void toAnswerPageActivity(Context context){
        Intent intent = new Intent(context,AnswerPageActivity.class);
        goTo(context,intent);
    }
    public static void toAnswerPageResultActivity(Context context, ApiBeans.AnswerResult server_response){
        Intent intent = new Intent(context,AnswerResultActivity.class);
        // The server's answer result travels under server_response.
        intent.putExtra("server_response", server_response);
        goTo(context,intent);
    }


    /**
     * The link string travels under link.
     */
    public static void toGuideResultActivity(Context context,String link){
        Intent intent = new Intent(context,GuideResultActivity.class);
        intent.putExtra("link",link);
        goTo(context,intent);
    }

    /**
     * ShareFeedActivity
     *
     * @param context
     * @param item
     */
    public static void gotoShareFeedActivityFromFeedDraftActivity(Context context, FeedDraftBean item) {
        // Reopens a draft: the draft id goes under FeedDraftActivity.POSITION and the diary bean
        // is attached only when present.
        Intent intent = new Intent(context, ShareFeedActivity.class);
        intent.putExtra(FeedDraftActivity.POSITION,item.id);
        if (item.diaryBean != null) {
            intent.putExtra("diary_param",item.diaryBean);
        }
        goTo(context,intent);
    }

    public static void toSettingActivity(Context context){
        Intent intent = new Intent(context, SettingActivity.class);
        goTo(context,intent);
    }

    public static void toFeedbackActivity(Context context){
        Intent intent = new Intent(context, FeedbackActivity.class);
        goTo(context,intent);
    }

    public static void toAboutActivity(Context context){
        Intent intent = new Intent(context, AboutActivity.class);
        goTo(context,intent);
    }

    public static void gotoPageByUserGuide(Context context,int type,Uri url){
        LogUtils.d(TAG,"gotoPageByUserGuide guide: " + type);
        // Types 1 and 11 open profile editing (11 passes 1 to launch), 2 opens the tag flow
        // through toCloudTagActivity. default sits directly above case -1 without a break, so -1
        // and every unlisted value take the timeline path.
        switch (type) {
            case 1:
                NewUserProfileEditActivity.launch(context);
                break;
            case 11:
                NewUserProfileEditActivity.launch(context,1);
                break;
            case 2:
                toCloudTagActivity(context);
                break;
            default:
            case -1:
                // The timeline starts before the URL is dispatched, so a screen opened by the
                // SplashDispatcher lands above it.
                toTimeline(context);
                //进入到指令页面
                if(url!=null){
                    Dispatcher dispatcher = new SplashDispatcher();
                    dispatcher.setContext(context);
                    dispatcher.setUri(url);
                    dispatcher.execute();
                }

                //获取口令，有链接时打开
                HyCommandManager.getCommand(new HyCommandManager.CommandListener() {
                    // The callback's url parameter shadows the method's url; only a non-empty
                    // command URL opens a web view, and an empty one does nothing here, unlike
                    // toCloudTagActivity.
                    @Override
                    public void onResponse(ApiBeans.WormHoleData.WormHole data, String url) {
                        if(!TextUtils.isEmpty(url)){
                            ProtocolExecutor.goSnsWebView(context, url, null, null);
                        }
                    }
                });
                break;
        }
    }


    /**
     * 调用关注列表的页面
     */
    public static void toMutualFollowActivity(Context context, int type) {
        // The page type goes through MutualFollowActivity's builder rather than a hand-built
        // intent.
        MutualFollowActivity.getBuilder(context)
                .setPageType(type)
                .launch();
    }

    public static void toRelationSearchActivity(Context context, int searchBarTop) {
        // Targets the relation package's SearchActivity, not the imported controllers.search one,
        // with no transition.
        final Intent intent = new Intent(context, com.sohu.kan.relation.SearchActivity.class);
        intent.putExtra("search_bar_top", searchBarTop);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static void toUpgradeActivity(Context context, ApiBeans.ForceUpdateData data) {
        // NEW_TASK is always added, so the upgrade screen can start from any context; the update
        // data goes under EXTRA and the transition is turned off.
        Intent intent = new Intent(context, ForceUpgradeActivity.class);
        intent.putExtra(ActivityModel.EXTRA, data);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        } else if (context instanceof ContextThemeWrapper) {
            ((Activity) ((ContextThemeWrapper) context).getBaseContext()).overridePendingTransition(0, 0);
        }
    }

    /*
    * ShareFeedPhotoPreviewActivity
    *
    * */
    public static void toShareFeedPhotoPreviewActivity(Context context, ArrayList<MediaFileBean> photos, int requestCode) {
        Intent intent = new Intent(context, ShareFeedPhotoPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photos",photos);
        // The photo list goes under photos, and the screen slides up while the current one keeps
        // its state.
        goForResultWithAnim(context, ShareFeedPhotoPreviewActivity.class, bundle, requestCode, R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
    }

    public static void toCidBannedActivity(Context context) {
        Intent intent = new Intent(context, CidBannedActivity.class);
        goTo(context,intent);
    }

    public static void toRequestUnbannedActivity(Context context) {
        Intent intent = new Intent(context, RequestUnbannedActivity.class);
        goTo(context,intent);
    }


    /**
     * Callback for checkBindPhoneNum; callBack runs only once the phone is known to be bound,
     * locally or after the server check.
     */
    public static abstract class CheckBindPhoneNumListener {
        public abstract void callBack();
    }
}
