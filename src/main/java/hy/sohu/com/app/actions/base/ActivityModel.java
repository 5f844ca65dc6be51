/*
 * Static helpers that open every screen in the app. Each one builds an Intent or a generated
 * launcher builder for one target, puts the extras that target reads under string keys, and starts
 * it. Most Intent-based helpers finish in goTo(Context, Intent), which adds FLAG_ACTIVITY_NEW_TASK
 * when the context is not an Activity and adds the caller's report page id. Result-returning
 * screens go through goForResult instead, and a few helpers call startActivity directly. Media
 * preview helpers first build PrewMediaOptions through PrewOptionBuilder and start nothing when
 * the options have no targets. gotoPageByUserGuide maps a numeric guide step to an onboarding page
 * or to MainActivity, then replays a deep link or a wormhole command.
 */
package hy.sohu.com.app.actions.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.sohu.generate.BadgeDetailActivityLauncher;
import com.sohu.generate.BaseShareActivityLauncher;
import com.sohu.generate.CareerSelectActivityLauncher;
import com.sohu.generate.CircleAddMemberActivityLauncher;
import com.sohu.generate.CircleBannMemberListActivityLauncher;
import com.sohu.generate.CircleBlackRoomActivityLauncher;
import com.sohu.generate.CircleDataV3ActivityLauncher;
import com.sohu.generate.CircleLevelActivityLauncher;
import com.sohu.generate.CircleManagerHomeActivityLauncher;
import com.sohu.generate.CircleMemberActivityLauncher;
import com.sohu.generate.CircleNewMemberApplyActivityLauncher;
import com.sohu.generate.CommonWebViewActivityLauncher;
import com.sohu.generate.FriendsRecentFollowListActivityLauncher;
import com.sohu.generate.NewShareFeedPreviewActivityLauncher;
import com.sohu.generate.PrivacyUserListActivityLauncher;
import com.sohu.generate.ProfileActivityLauncher;
import com.sohu.generate.ProfileSettingActivityLauncher;
import com.sohu.generate.RecommendFeedListActivityLauncher;
import com.sohu.generate.ScanQrCodeActivityLauncher;
import com.sohu.generate.ShareResultActivityLauncher;
import com.sohu.generate.TagListActivityLauncher;
import com.sohu.generate.VisitorListActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.chat.view.ChatLoginActivity;
import hy.sohu.com.app.chat.view.chatphoto.NewChatPhotoActivity;
import hy.sohu.com.app.chat.view.conversation.MaskPartyActivity;
import hy.sohu.com.app.chat.view.message.ChatMaskPartyActivity;
import hy.sohu.com.app.chat.view.message.BaseChatActivity;
import hy.sohu.com.app.chat.view.message.GroupChatMsgActivity;
import hy.sohu.com.app.chat.view.message.GroupChatSettingActivity;
import hy.sohu.com.app.chat.view.message.GroupKickActivity;
import hy.sohu.com.app.chat.view.message.GroupUserListActivity;
import hy.sohu.com.app.chat.view.message.InviteGroupActivity;
import hy.sohu.com.app.chat.view.message.SingleChatMsgActivity;
import hy.sohu.com.app.chat.view.message.SingleChatSettingActivity;
import hy.sohu.com.app.circle.bean.CircleAdBean;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleBoard;
import hy.sohu.com.app.circle.bean.CircleBump;
import hy.sohu.com.app.circle.bean.CircleJoinLimitBean;
import hy.sohu.com.app.circle.bean.CircleMemberData;
import hy.sohu.com.app.circle.job.JobUgcActivity;
import hy.sohu.com.app.circle.teamup.TeamUpDeatilPreviewActivity;
import hy.sohu.com.app.circle.teamup.TeamUpFeedListPreviewActivity;
import hy.sohu.com.app.circle.view.CircleBanWordActivity;
import hy.sohu.com.app.circle.view.CircleBanWordListActivity;
import hy.sohu.com.app.circle.view.CircleSecretApplyActivity;
import hy.sohu.com.app.circle.view.CircleSquareV6Activity;
import hy.sohu.com.app.circle.view.CircleTogetherActivity;
import hy.sohu.com.app.circle.view.FillContentTabActivity;
import hy.sohu.com.app.circle.view.PayTopManagerActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleAdDetailActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleAdManageActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleAdSettingActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter;
import hy.sohu.com.app.circle.view.circletogether.CircleNoticeManageActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleTopManageActivity;
import hy.sohu.com.app.common.base.sharetransition.EasyTransitionOptions;
import hy.sohu.com.app.common.base.sharetransition.TransitionOptionsHelper;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.base.view.ContainActivity;
import hy.sohu.com.app.common.base.view.HalfContainActivity;
import hy.sohu.com.app.common.media_prew.MultiPrewMediaActivity;
import hy.sohu.com.app.common.media_prew.PrewImageLoader;
import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionMapper;
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.app.discover.view.NewFriendActivity;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.feeddetail.view.comment.CommentPhotoPreviewActivity;
import hy.sohu.com.app.feedoperation.bean.FeedRepost;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedOperateActivity;
import hy.sohu.com.app.feedoperation.view.halfscreen.NormalCommentHalfScreenFragment;
import hy.sohu.com.app.home.view.AboutActivity;
import hy.sohu.com.app.home.view.AccountCancelActivity;
import hy.sohu.com.app.home.view.AccountCancelConditionActivity;
import hy.sohu.com.app.home.view.ClickBoardActivity;
import hy.sohu.com.app.home.view.DarkModeActivity;
import hy.sohu.com.app.home.view.PrivacySelectActivity;
import hy.sohu.com.app.home.view.PrivacySettingActivity;
import hy.sohu.com.app.home.view.ProfileSelectActivity;
import hy.sohu.com.app.home.view.PushSettingActivity;
import hy.sohu.com.app.home.view.SettingActivity;
import hy.sohu.com.app.home.view.SystemPermissionActivity;
import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.login.view.PreProcessingActivity;
import hy.sohu.com.app.login.view.SplashProtocolActivity;
import hy.sohu.com.app.login.view.UserAgreementActivity;
import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.app.profile.view.MyCardActivity;
import hy.sohu.com.app.profile.view.ProfileGalleryActivity;
import hy.sohu.com.app.profile.view.ProfileGalleryPreviewActivity;
import hy.sohu.com.app.profile.view.ProfileMusicListActivity;
import hy.sohu.com.app.profile.view.PublicEditContentActivity;
import hy.sohu.com.app.profile.view.bgselect.BgSelectActivity;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import hy.sohu.com.app.profilesettings.view.ProfileIntroduceActivity;
import hy.sohu.com.app.profilesettings.view.SetDetailActivity;
import hy.sohu.com.app.profilesettings.view.SetSchoolActivity;
import hy.sohu.com.app.search.circle.CircleBanWordSearchActivity;
import hy.sohu.com.app.search.circle.RateObjectSearchActivity;
import hy.sohu.com.app.sticker.view.StickerPreviewActivity;
import hy.sohu.com.app.tagline.view.TagLineActivity;
import hy.sohu.com.app.teenmode.view.LimitationFragment;
import hy.sohu.com.app.teenmode.view.SetPwdActivity;
import hy.sohu.com.app.teenmode.view.TeenModeActivity;
import hy.sohu.com.app.teenmode.view.VerifyPassportPwdActivity;
import hy.sohu.com.app.teenmode.view.VerifyPwdActivity;
import hy.sohu.com.app.timeline.bean.CirclePositonBean;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.relation.contact.view.ContactActivity;
import hy.sohu.com.app.relation.user_relations.view.UserRelationsFragment;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.view.TimeLinePreviewActivity;
import hy.sohu.com.app.timeline.view.widgets.photopreview.CustomPhotoPreviewActivity;
import hy.sohu.com.app.timeline.view.widgets.together.LocationTogetherActivity;
import hy.sohu.com.app.timeline.view.widgets.together.MapInfoActivity;
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;
import hy.sohu.com.app.ugc.share.view.PicToTextActivity;
import hy.sohu.com.app.upgrade.bean.UpdateInfoBean;
import hy.sohu.com.app.upgrade.view.UpgradeActivity;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.app.user.view.IdentityVerifyActivity;
import hy.sohu.com.app.userguide.bean.WormHoleBean;
import hy.sohu.com.app.userguide.view.CloudTagActivity;
import hy.sohu.com.app.userguide.view.GuideCircleSelectActvity;
import hy.sohu.com.app.userguide.view.GuideUsersCareActivity;
import hy.sohu.com.app.userguide.view.NewUserProfileEditActivity;
import hy.sohu.com.app.userguide.view.RecommendUserActivity;
import hy.sohu.com.app.webview.view.CommonWebViewActivity;
import hy.sohu.com.login.bean.WxLoginResponse;
import hy.sohu.com.ui_lib.image_prew.ImageInfo;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.AppLaunchReporter;
import unnamed.BasePrivacySelectActivity;
import unnamed.ChatMsgHelper;
import unnamed.ChatPollManager;
import hy.sohu.com.app.chat.view.chatphoto.model.ChatPhotoImageLoader;
import unnamed.CircleFeedBinder;
import unnamed.CircleUgcState;
import unnamed.CommentInputFragment;
import hy.sohu.com.app.chat.view.conversation.ConversationFragment;
import unnamed.DialogHelper2;
import unnamed.ErrorDialogFragment;
import unnamed.FeedBeanUtils;
import unnamed.FeedbackUtil;
import unnamed.GroupClearFragment;
import unnamed.InputListener;
import unnamed.MaterialDialogHelper;
import unnamed.PrewOptionsGetter;
import unnamed.PageViewReporter;
import unnamed.PermissionUtils;
import hy.sohu.com.app.profile.view.ProfileLinkFragment;
import unnamed.RemoteServiceStub;
import unnamed.StringUtil2;
import unnamed.TagInputFragment;
import unnamed.TipManager;
import unnamed.UriNavigator;
import unnamed.UserManager2;
import unnamed.WebPageLauncher;
import unnamed.WormHoleManager;

/**
 * Des: 跳转管理器
 */
public class ActivityModel {

    /**
     * Key under which toUpgradeActivity stores its UpdateInfoBean; it is the only helper here that
     * uses this constant.
     */
    public static final String EXTRA = "extra";

    /**
     * 跳转到单个图片预览页面
     */
    public static void toSingleImagePreview(Context context, ImageView fromView, String toViewUrl) {

        // The builder reaches the lambda untyped, so it is cast before use. fromView is registered
        // at index 0 to match the single path given to setPaths, so the preview has one source
        // view paired with one image.
        PrewMediaOptions prewOptions = PrewOptionBuilder.Companion.create(builder -> {
            PrewOptionBuilder prewOptionBuilder = (PrewOptionBuilder) builder;
            prewOptionBuilder.addViews(0, fromView);
            prewOptionBuilder.setPaths(toViewUrl);
            return prewOptionBuilder.buildOptions();
        });

        // The options go in as one extra under prew_options, the key every preview helper in this
        // class uses.
        Intent intent = new Intent(context, CustomPhotoPreviewActivity.class);
        intent.putExtra("prew_options", prewOptions);
        goTo(context, intent);
    }

    /**
     * 跳转到单个图片预览
     */
    public static void toSingleImagePreview(Context context, ImageInfo imageInfo, String toViewUrl) {

        // Same flow as the ImageView overload, except that the source at index 0 is described by
        // an ImageInfo rather than a live view.
        PrewMediaOptions prewOptions = PrewOptionBuilder.Companion.create(builder -> {
            PrewOptionBuilder prewOptionBuilder = (PrewOptionBuilder) builder;
            prewOptionBuilder.addImageInfos(0, imageInfo);
            prewOptionBuilder.setPaths(toViewUrl);
            return prewOptionBuilder.buildOptions();
        });

        Intent intent = new Intent(context, CustomPhotoPreviewActivity.class);
        intent.putExtra("prew_options", prewOptions);
        goTo(context, intent);
    }

    /**
     * 跳转到多图预览页面
     */
    public static void toNewPhotoPreviewActivity(Context context, int index,
                                                 List<? extends PrewOptionBuilder.MediaEntry> list,
                                                 List<ImageInfo> imageInfoList,
                                                 int selectIndex,
                                                 boolean isAnim,
                                                 int circleBi) {
        // addMixedItems supplies the media entries, and addImageInfoList attaches the source
        // ImageInfo list starting at selectIndex. setPosition(index) chooses the entry shown
        // first, and isAnim and tap-to-close are passed straight to the builder.
        PrewMediaOptions prewOptions = PrewOptionBuilder.Companion.create(builder -> {
            PrewOptionBuilder prewOptionBuilder = (PrewOptionBuilder) builder;
            prewOptionBuilder.addMixedItems(list);
            prewOptionBuilder.addImageInfoList(selectIndex, imageInfoList);
            prewOptionBuilder.setPosition(index);
            prewOptionBuilder.setUseAnim(isAnim);
            prewOptionBuilder.setTapToClose(true);
            return prewOptionBuilder.buildOptions();
        });

        // When the built options hold no targets the method returns without starting anything, and
        // the caller gets no signal.
        if(prewOptions.getTargets().size() == 0){
            return;
        }
        Intent intent = new Intent(context, TimeLinePreviewActivity.class);
        intent.putExtra("prew_options", prewOptions);
        // circle_bi is forwarded unchanged. sourcePage is not a parameter here; it is read from
        // AppLaunchReporter for the calling context at launch time.
        intent.putExtra("circle_bi",circleBi);
        intent.putExtra("sourcePage",AppLaunchReporter.getSourcePage(context));
        goTo(context, intent);
    }

    /**
     * 普通多图预览
     */
    public static void toNormalMultiPrewActivity(Context context, int index,
                                                 List<? extends PrewOptionBuilder.MediaEntry> list,
                                                 List<ImageInfo> imageInfoList,
                                                 PrewImageLoader imageLoader) {
        // Unlike toNewPhotoPreviewActivity, the ImageInfo list is attached from index 0 and no
        // animation or tap-to-close option is set.
        PrewMediaOptions prewOptions = PrewOptionBuilder.Companion.create(builder -> {
            PrewOptionBuilder prewOptionBuilder = (PrewOptionBuilder) builder;
            prewOptionBuilder.addMixedItems(list);
            prewOptionBuilder.addImageInfoList(0, imageInfoList);
            prewOptionBuilder.setPosition(index);
            return prewOptionBuilder.buildOptions();
        });

        if(prewOptions.getTargets().size() == 0){
            return;
        }
        Intent intent = new Intent(context, MultiPrewMediaActivity.class);
        // A Bundle is needed because Intent has no putBinder. The image loader travels as an
        // IBinder object reference rather than as copied data, so it has to be a binder
        // implementation.
        Bundle bundle = new Bundle();
        bundle.putSerializable("prew_options", prewOptions);
        bundle.putBinder("prew_image_loader", imageLoader);
        intent.putExtras(bundle);
        goTo(context, intent);
    }

    /**
     * Takes options that are already built. It shares the empty-target guard of the other preview
     * helpers, and the author name goes under userName.
     */
    public static void toTeamUpFeedPhotoPreviewActivity(Context context, PrewMediaOptions prewOptions, String author) {
        if(prewOptions.getTargets().size() == 0){
            return;
        }
        Intent intent = new Intent(context, TeamUpFeedListPreviewActivity.class);
        intent.putExtra("prew_options", prewOptions);
        intent.putExtra("userName", author);
        goTo(context, intent);
    }

    /**
     * 普通多图预览
     */
    public static void toNormalMultiPrewActivity(Context context, int position,
                                                 List<? extends PrewOptionBuilder.MediaEntry> mediaEntries,
                                                 List<ImageInfo> imageInfos,
                                                 int selectIndex,
                                                 boolean isAnim) {
        // Despite sharing its name with the loader overload, this one opens
        // TeamUpDeatilPreviewActivity and passes no image loader. selectIndex offsets the
        // ImageInfo list and isAnim sets the builder's animation flag.
        PrewMediaOptions prewOptions = PrewOptionBuilder.Companion.create(builder -> {
            PrewOptionBuilder prewOptionBuilder = (PrewOptionBuilder) builder;
            prewOptionBuilder.addMixedItems(mediaEntries);
            prewOptionBuilder.addImageInfoList(selectIndex, imageInfos);
            prewOptionBuilder.setPosition(position);
            prewOptionBuilder.setUseAnim(isAnim);
            return prewOptionBuilder.buildOptions();
        });

        if(prewOptions.getTargets().size() == 0){
            return;
        }
        Intent intent = new Intent(context, TeamUpDeatilPreviewActivity.class);
        intent.putExtra("prew_options", prewOptions);
        goTo(context, intent);
    }

    /**
     * The smallest preview launcher: options serialized under prew_options, with no image loader
     * binder and no extra keys.
     */
    public static void toMultiPrewMediaActivity(Context context, PrewMediaOptions prewOptions) {
        if(prewOptions.getTargets().size() == 0){
            return;
        }
        Intent intent = new Intent(context, MultiPrewMediaActivity.class);
        intent.putExtra("prew_options", prewOptions);
        goTo(context, intent);
    }

    /**
     * 跳转到多图预览
     */
    public static void toCommentPhotoPreviewActivity(Context context, PrewMediaOptions prewOptions,
                                                     String userName) {
        // Empty-target guard as in the other preview helpers; userName is forwarded so the comment
        // preview can show it.
        if(prewOptions.getTargets().size() == 0){
            return;
        }

        Intent intent = new Intent(context, CommentPhotoPreviewActivity.class);
        intent.putExtra("prew_options", prewOptions);
        intent.putExtra("userName", userName);
        goTo(context, intent);
    }

    /**
     * 跳转到多图预览
     */
    public static void toProfileGalleryPreviewActivity(Context context, int index,
                                                       List<? extends PrewOptionBuilder.MediaEntry> mediaEntries,
                                                       List<ImageInfo> mediaInfoEntries,
                                                       int selectIndex,
                                                       boolean isAnim,
                                                       int from,
                                                       String userId,
                                                       String userName,
                                                       PrewOptionsGetter optionsGetter) {
        // Build steps match the animated multi-preview helper: media entries, ImageInfo list from
        // selectIndex, start position and animation flag.
        PrewMediaOptions prewOptions = PrewOptionBuilder.Companion.create(builder -> {
            PrewOptionBuilder prewOptionBuilder = (PrewOptionBuilder) builder;
            prewOptionBuilder.addMixedItems(mediaEntries);
            prewOptionBuilder.addImageInfoList(selectIndex, mediaInfoEntries);
            prewOptionBuilder.setPosition(index);
            prewOptionBuilder.setUseAnim(isAnim);
            return prewOptionBuilder.buildOptions();
        });

        if(prewOptions.getTargets().size() == 0){
            return;
        }

        // A Bundle is used here because the optional options getter has to be stored as a binder,
        // which Intent cannot hold directly.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, ProfileGalleryPreviewActivity.class);
        bundle.putSerializable("prew_options", prewOptions);

        // When optionsGetter is null the prew_options_geter key is left out of the bundle rather
        // than stored as null.
        if (optionsGetter != null){
            bundle.putBinder("prew_options_geter", optionsGetter);
        }

        // These keys are lowercase (userid, username), unlike the userId key that other helpers
        // such as toProfileMusicListActivity use.
        bundle.putInt("gallery_from", from);
        bundle.putString("userid", userId);
        bundle.putString("username", userName);
        intent.putExtras(bundle);
        goTo(context, intent);
    }

    /**
     * 跳转到聊天图片预览页面
     */
    public static void toChatPhotoActivituy(Context context, ArrayList<PrewOptionBuilder.ImageEntry> list,
                                            ArrayList<ChatMsgBean> chatMsgBeanList,
                                            int index,
                                            int selectIndex,
                                            ArrayList<ImageView> viewList) {

        // Image entries are added first and setPosition picks the start entry; addViewList pairs
        // viewList with entries starting at selectIndex.
        PrewMediaOptions prewOptions =  PrewOptionBuilder.Companion.create(builder -> {

            PrewOptionBuilder prewOptionBuilder = (PrewOptionBuilder) builder;
            prewOptionBuilder.addImageEntryList(list);
            prewOptionBuilder.setPosition(index);
            prewOptionBuilder.addViewList(selectIndex, viewList);
            return prewOptionBuilder.buildOptions();
        });

        // No targets means nothing to show, so the chat photo screen is not opened and no image
        // loader is created.
        if(prewOptions.getTargets().size() == 0){
            return;
        }

        // A fresh ChatPhotoImageLoader is created for every call and passed as a binder. The chat
        // messages are serialized alongside the options.
        ChatPhotoImageLoader prewImageLoader = new ChatPhotoImageLoader();
        Bundle bundle = new Bundle();
        bundle.putSerializable("prew_options", prewOptions);
        // The ArrayList of chat messages is stored through the Serializable overload under
        // chat_bean_list, next to the options.
        bundle.putSerializable("chat_bean_list", chatMsgBeanList);
        bundle.putBinder("prew_image_loader", prewImageLoader);
        Intent intent = new Intent(context, NewChatPhotoActivity.class);
        intent.putExtras(bundle);
        goTo(context, intent);
    }

    /**
     * 跳转单聊界面
     */
    public static void toSingleChatActivity(Context context, String toUid, int fromType) {
        // Before the screen opens, the conversation id is built from the peer uid and the current
        // user id (or its alternative) with two empty extra parts, and registered with
        // ChatPollManager as active.
        ChatPollManager.addActiveConversation(ChatMsgHelper.buildConversationId(toUid, UserManager2.getInstance().getUserIdOrAlternative(), "", ""));
        Intent intent = new Intent(context, SingleChatMsgActivity.class);
        intent.putExtra(ConversationFragment.Companion.getCONV_TOUID(), toUid);
        intent.putExtra(BaseChatActivity.Companion.getCHAT_FROM_TYPE(), fromType);
        goTo(context, intent);
    }

    /**
     * 跳转单聊界面
     * 带feed
     */
    public static void toSingleChatActivity(Context context, String toUid, int fromType, NewFeedBean feedBean) {
        // Same registration and extras as the basic overload. In addition, the feed bean is put
        // under the companion's KEY_FEED_BEAN key.
        ChatPollManager.addActiveConversation(ChatMsgHelper.buildConversationId(toUid, UserManager2.getInstance().getUserIdOrAlternative(), "", ""));
        Intent intent = new Intent(context, SingleChatMsgActivity.class);
        intent.putExtra(ConversationFragment.Companion.getCONV_TOUID(), toUid);
        intent.putExtra(BaseChatActivity.Companion.getCHAT_FROM_TYPE(), fromType);
        // For this putExtra call to compile, NewFeedBean has to be Serializable or Parcelable.
        intent.putExtra(BaseChatActivity.Companion.getKEY_FEED_BEAN(), feedBean);
        goTo(context, intent);
    }

    /**
     * 跳转单聊界面
     */
    public static void toSingleChatActivity(Context context, String toUid, int fromType, int sourcePage) {
        // Same registration as the other single-chat overloads. The int sourcePage is stored under
        // the plain key sourcePage.
        ChatPollManager.addActiveConversation(ChatMsgHelper.buildConversationId(toUid, UserManager2.getInstance().getUserIdOrAlternative(), "", ""));
        Intent intent = new Intent(context, SingleChatMsgActivity.class);
        intent.putExtra(ConversationFragment.Companion.getCONV_TOUID(), toUid);
        intent.putExtra(BaseChatActivity.Companion.getCHAT_FROM_TYPE(), fromType);
        intent.putExtra("sourcePage", sourcePage);
        goTo(context, intent);
    }

    /**
     * 跳转匿名派对房间
     */
    public static void toChatMaskPartyActivity(Context context, String activityId, String roomId, int firstIn) {
        // All three keys come from the ChatMaskPartyActivity companion; firstIn is passed as an
        // int, not a boolean.
        Intent intent = new Intent(context, ChatMaskPartyActivity.class);
        intent.putExtra(ChatMaskPartyActivity.Companion.getACTIVITY_ID(), activityId);
        intent.putExtra(ChatMaskPartyActivity.Companion.getROOM_ID(), roomId);
        intent.putExtra(ChatMaskPartyActivity.Companion.getFIRST_IN(), firstIn);
        goTo(context, intent);
    }

    /**
     * 跳转匿名派对房间列表
     */
    public static void toMaskPartyActivity(Context context, String activityId) {
        Intent intent = new Intent(context, MaskPartyActivity.class);
        // The activity id key is taken from ChatMaskPartyActivity's companion even though the
        // target here is MaskPartyActivity, so both screens use the same key.
        intent.putExtra(ChatMaskPartyActivity.Companion.getACTIVITY_ID(), activityId);
        goTo(context, intent);
    }

    /**
     * 跳转单聊详情页面
     */
    public static void toSingleChatSettingsActivity(Context context, UserDataBean userDataBean) {
        Intent intent = new Intent(context, SingleChatSettingActivity.class);
        // The user bean goes under the plain key user.
        intent.putExtra("user", userDataBean);
        goTo(context, intent);
    }

    /**
     * 跳转群聊界面
     */
    public static void toGroupChatActivity(Context context, String convId, int fromType) {
        // Defaults createGroupTip to false.
        toGroupChatActivity(context, convId, fromType, false);
    }

    /**
     * 跳转群聊界面
     */
    public static void toGroupChatActivity(Context context, String convId, int fromType, boolean createGroupTip) {
        // For groups the conversation id is registered as given, while the single-chat helpers
        // derive their id through ChatMsgHelper.
        ChatPollManager.addActiveConversation(convId);
        Intent intent = new Intent(context, GroupChatMsgActivity.class);
        intent.putExtra(ConversationFragment.Companion.getCONV_ID(), convId);
        intent.putExtra(BaseChatActivity.Companion.getCHAT_FROM_TYPE(), fromType);
        intent.putExtra("create_group_tip", createGroupTip);
        goTo(context, intent);
    }

    /**
     * 跳转群聊设置页面
     */
    public static void toGroupChatSettingsActivity(Context context, ChatConversationBean conversationBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("conv_bean", conversationBean);
        // Starts GroupChatSettingActivity with request code 1 through goForResult, so the calling
        // Activity gets its result in onActivityResult under code 1. A context that is not an
        // Activity starts nothing.
        goForResult(context, GroupChatSettingActivity.class, bundle, 1);
    }

    /**
     * 跳转群成员移除页面
     */
    public static void toGroupKickActivity(Context context, String groupId, List<ChatGroupUserBean> userList) {
        Intent intent = new Intent(context, GroupKickActivity.class);
        // Extra keys come from the GroupKickActivity companion, so they stay in step with what
        // that screen defines.
        GroupKickActivity.Companion companion = GroupKickActivity.Companion;
        intent.putExtra(companion.getGroupIdExtra(), groupId);
        // The cast makes Java pick the Serializable overload of putExtra. The list's runtime type
        // must itself be Serializable (an ArrayList, for example), or the cast throws
        // ClassCastException.
        intent.putExtra(companion.getGroupMembersExtra(), (Serializable) userList);
        goTo(context, intent);
    }

    /**
     * 跳转群成员列表页面
     */
    public static void toGroupUserListActivity(Context context, String groupId, int groupCount) {
        Intent intent = new Intent(context, GroupUserListActivity.class);
        GroupUserListActivity.Companion companion = GroupUserListActivity.Companion;
        // Group id and member count go under keys defined by GroupUserListActivity's companion.
        intent.putExtra(companion.getGroupIdKey(), groupId);
        intent.putExtra(companion.getGroupCountKey(), groupCount);
        goTo(context, intent);
    }

    /**
     * 跳转群裂变邀请页面
     */
    public static void toChatFissionActivity(Context context, String code) {
        Intent intent = new Intent(context, InviteGroupActivity.class);
        InviteGroupActivity.InviteGroupKeys keys = InviteGroupActivity.InviteGroupKeys;
        // InviteGroupActivity serves both card and code invites, and the type key tells them
        // apart. A fission link joins by its invite code alone.
        intent.putExtra(keys.getCodeKey(), code);
        intent.putExtra(keys.getTypeKey(), keys.getTypeCode());
        goTo(context, intent);
    }

    /**
     * 跳转群邀请页面
     */
    public static void toInViteGroupActivity(Context context, String cardId, String groupId, String inviterId,
                                             String inviteeId) {
        Intent intent = new Intent(context, InviteGroupActivity.class);
        InviteGroupActivity.InviteGroupKeys keys = InviteGroupActivity.InviteGroupKeys;
        intent.putExtra(keys.getCardIdKey(), cardId);
        intent.putExtra(keys.getGroupIdKey(), groupId);
        intent.putExtra(keys.getInviterIdKey(), inviterId);
        intent.putExtra(keys.getInviteeIdKey(), inviteeId);
        // This marks a card invite, looked up by card, group, inviter and invitee.
        intent.putExtra(keys.getTypeKey(), keys.getTypeCard());
        goTo(context, intent);
    }

    /**
     * A null or empty mediaList returns at once. sharedEditedList is copied with the ArrayList
     * copy constructor, which throws on null, so that argument must not be null.
     */
    public static void toNewShareFeedPreviewActivity(Context context, ArrayList<MediaFileBean> mediaList, List<MediaFileBean> sharedEditedList, int index) {
        if (mediaList==null || mediaList.size()<=0) {
            return;
        }

        PrewMediaOptions prewOptions = PrewOptionBuilder.Companion.create(builder -> {
            PrewOptionBuilder prewOptionBuilder = (PrewOptionBuilder) builder;
            // MediaOptionMapper turns the MediaFileBeans into image entries. The screen opens with
            // in_from_right and closes with out_to_right, using anim_no for the other half of each
            // transition, and the builder's animation and drag flags are turned off.
            prewOptionBuilder.addImageEntryList(MediaOptionMapper.toImageEntries(mediaList));
            prewOptionBuilder.setPosition(index);
            prewOptionBuilder.setOpenEnterAnim(R.anim.in_from_right);
            prewOptionBuilder.setOpenExitAnim(R.anim.anim_no);
            prewOptionBuilder.setCloseEnterAnim(R.anim.anim_no);
            prewOptionBuilder.setCloseExitAnim(R.anim.out_to_right);
            prewOptionBuilder.setUseAnim(false);
            prewOptionBuilder.setDragAble(false);
            return prewOptionBuilder.buildOptions();
        });

        // The generated launcher receives both the raw media list and the built options, and the
        // edited list goes in separately.
        new NewShareFeedPreviewActivityLauncher.Builder(mediaList, prewOptions)
                .setEditedList(new ArrayList<>(sharedEditedList))
                .lunch(context);
    }

    /**
     * The context is cast to Activity for EasyTransitionOptions, so callers must pass an Activity.
     * view is handed to that transition.
     */
    public static void toPicToTextActivity(Context context, MediaFileBean mediaFileBean, ArrayList<String> corpusList, View view) {
        Intent intent = new Intent(context, PicToTextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("imageData", mediaFileBean);
        bundle.putStringArrayList("corpusList", corpusList);
        intent.putExtras(bundle);
        // The start goes through TransitionOptionsHelper rather than goTo, so no NEW_TASK flag or
        // from_page extra is added.
        TransitionOptionsHelper.startWithOptions(intent, EasyTransitionOptions.of((Activity) context, view));
    }

    /**
     * 跳转到分享结果页面
     */
    public static void gotoShareResultActivity(Context context, String appName, String packageName, int status, String appId) {
        // The generated launcher builder carries the third-party app name, package, status and app
        // id to the share result screen.
        new ShareResultActivityLauncher.Builder()
                .setThirdPartyAppName(appName)
                .setThirdPartyPackageName(packageName)
                .setStatus(status)
                .setAppid(appId)
                .lunch(context);
    }

    /**
     * Central start path for most helpers. A null context makes the call a no-op. An intent
     * started from a non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK
     * because there is no calling task to join.
     */
    public static void goTo(Context context, Intent intent) {
        if (context != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // When the caller implements PageViewReporter, its report page enum id is stored under
            // from_page, so each screen opened through here carries its origin.
            if(context instanceof PageViewReporter){
                intent.putExtra("from_page",((PageViewReporter) context).getReportPageEnumId());
            }
            context.startActivity(intent);
        }
    }

    /**
     * 带bundle的跳转
     */
    public static void goTo(Context context, Class<?> tarCls, Bundle bundle) {
        // The Bundle overload does nothing when the bundle or the context is null. It calls
        // startActivity directly, so unlike the Intent overload it adds neither NEW_TASK nor
        // from_page.
        if (bundle != null && context != null) {
            Intent intent = new Intent(context, tarCls);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到主界面的chat界面
     */
    public static void toChat(Context context) {
        // page 2 selects the tab to show. CLEAR_TOP closes any activities above an existing
        // MainActivity in the task, and NEW_TASK lets a non-Activity context start it.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("page", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goTo(context, intent);
    }


    /**
     * 跳转到clear group界面
     */
    public static void toClearGroupActivity(Context context, int clearType) {
        // Defaults the conversation id to an empty string.
        toClearGroupActivity(context, clearType, "");
    }

    /**
     * 跳转到clear group界面
     */
    public static void toClearGroupActivity(Context context, int clearType, String conversationId) {
        // ContainActivity receives the fragment to show as a class-name string under
        // fragment_clsname. toCommonInput, toMutualBannedActivity, toHomepageLinkActivity,
        // toTeenModeLimitActivity and toContainActivity follow the same pattern.
        Intent intent = new Intent(context, ContainActivity.class);
        intent.putExtra("fragment_clsname", GroupClearFragment.class.getName());
        intent.putExtra("clear_type", clearType);
        intent.putExtra("conv_id", conversationId);
        goTo(context, intent);
    }

    /**
     * 跳转到认证界面
     */
    public static void toIdentityVerifyActivity(Context context, int fromType) {
        // Delegates with an empty userId, so IdentityVerifyActivity always gets the userId key,
        // possibly empty.
        toIdentityVerifyActivity(context, "", fromType);
    }

    /**
     * 跳转到认证界面
     */
    public static void toIdentityVerifyActivity(Context context, String path, Uri scrollToHereUri,String mobile, int fromType) {
        // The path argument goes under the passport key, and the Uri is set as intent data rather
        // than as an extra.
        Intent intent = new Intent(context, IdentityVerifyActivity.class);
        intent.putExtra("passport", path);
        intent.putExtra("mobile", mobile);
        intent.setData(scrollToHereUri);
        intent.putExtra("INTENT_FROM", fromType);
        goTo(context, intent);
    }

    /**
     * 跳转到认证界面
     */
    public static void toIdentityVerifyActivity(Context context, String userId, int fromType) {
        Intent intent = new Intent(context, IdentityVerifyActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("INTENT_FROM", fromType);
        goTo(context, intent);
    }

    /**
     * 跳转到通用输入页
     */
    public static void toCommonInput(Context context,String btnText,String titleText,int maxLength,String hint,
                                     InputListener inputListener) {
        // show_type is forced to true. The listener cannot go into an Intent extra directly, so it
        // is wrapped in a Bundle as a binder and merged into the intent's extras.
        Intent intent = new Intent(context, ContainActivity.class);
        intent.putExtra("fragment_clsname", CommentInputFragment.class.getName());
        intent.putExtra("show_type", true);
        intent.putExtra(CommentInputFragment.EXTRA_RIGHT_TEXT, btnText);
        intent.putExtra(CommentInputFragment.EXTRA_TITLE, titleText);
        intent.putExtra(CommentInputFragment.EXTRA_EDIT_HINT, hint);
        intent.putExtra(CommentInputFragment.EXTRA_MAX_TEXT_LENGTH,maxLength);
        Bundle bundle = new Bundle();
        bundle.putBinder(CommentInputFragment.EXTRA_INPUT_LISTENER,inputListener);
        intent.putExtras(bundle);
        goTo(context, intent);
    }

    /**
     * 跳转到填写tag
     */
    public static void toTagInputActivity(Context context) {
        // Uses HalfContainActivity instead of ContainActivity and passes no other extras besides
        // the fragment name.
        Intent intent = new Intent(context, HalfContainActivity.class);
        intent.putExtra("fragment_clsname", TagInputFragment.class.getName());
        goTo(context, intent);
    }

    /**
     * 跳转到个人音乐列表
     */
    public static void toProfileMusicListActivity(Context context, String userId) {
        Intent intent = new Intent(context, ProfileMusicListActivity.class);
        intent.putExtra("userId", userId);
        goTo(context, intent);
    }


    /**
     * 跳转到系用权限界面
     */
    public static void toSystemPermissionActivity(Context context) {
        goTo(context, new Intent(context, SystemPermissionActivity.class));
    }

    /**
     * 跳转到个人个名片
     */
    public static void toMyCardActivity(Context context) {
        goTo(context, new Intent(context, MyCardActivity.class));
    }

    /**
     * 跳转到背景选择
     */
    public static void toBgSelectActivity(Context context) {
        // Bypasses goTo. The context is cast to Activity and started for result with request code
        // 20, so the caller must be an Activity and read the chosen background under that code.
        Intent intent = new Intent(context, BgSelectActivity.class);
        ((Activity)context).startActivityForResult(intent,20);
    }

    /**
     * 跳转到简介编辑
     */
    public static void toPersonalIntroduceActivity(Context context, String content) {
        // The config fixes the title, the hint from resources, update type 2, a 50-character limit
        // and emoji input. Content is set only when it is not blank, so blank input leaves the
        // config's default content.
        PublicEditContentActivity.EditConfig editConfig = new PublicEditContentActivity.EditConfig();
        editConfig.setTitle("简介");
        editConfig.setHint(context.getResources().getString(R.string.profile_introduce_hint));
        if (!StringUtil2.isBlankText(content)){
            editConfig.setContent(content);
        }
        editConfig.setUpdateType(2);
        editConfig.setMaxCount(50);
        editConfig.setNeedEmoji(true);
        // start2 takes a BaseActivity, so the context must be one; any other context type fails at
        // this cast.
        ProfileIntroduceActivity.start2((BaseActivity) context, editConfig);
    }

    /**
     * 跳转到互相拉黑提示页
     */
    public static void toMutualBannedActivity(Context context, String msg, int errCode) {
        // ErrorDialogFragment is shown inside ContainActivity with the message under KEY_MSG and
        // the error code under KEY_ERRCODE_DATA.
        Intent intent = new Intent(context, ContainActivity.class);
        intent.putExtra("fragment_clsname", ErrorDialogFragment.class.getName());
        intent.putExtra("show_type", true);
        intent.putExtra("KEY_MSG", msg);
        intent.putExtra("KEY_ERRCODE_DATA", errCode);
        goTo(context, intent);
    }

    /**
     * 跳转到预处理页
     */
    public static void toPreprocessingActivity(Context context, Uri data) {
        // Starts directly rather than through goTo, so there is no null check, no NEW_TASK flag
        // and no from_page extra; the Uri goes along as intent data.
        Intent intent = new Intent(context, PreProcessingActivity.class);
        intent.setData(data);
        context.startActivity(intent);
    }

    public static void toNormalWebViewActivity(Context context, String url) {
        // Although named as a web-view helper, it opens SplashProtocolActivity and passes only the
        // url extra.
        Intent intent = new Intent(context, SplashProtocolActivity.class);
        intent.putExtra("url", url);
        goTo(context, intent);
    }

    /**
     * 跳转公共内容
     */
    public static void toContainActivity(Context context, String classMenu, Bundle bundle) {
        // The bundle is merged after fragment_clsname is set, so a bundle that itself contains
        // fragment_clsname replaces the class passed in.
        Intent intent = new Intent(context, ContainActivity.class);
        intent.putExtra("fragment_clsname", classMenu);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        goTo(context, intent);
    }

    /**
     * 跳转到 MainActivity 指定页面
     */
    public static void toMainActivity(Context context, int redictPosition) {
        // redictPosition goes under page, the same key toChat and toTimelinePage use with fixed
        // values.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("page", redictPosition);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        goTo(context, intent);
    }

    /**
     * 跳转到反馈
     */
    public static void toFeedBackActivity(Context context, String feedBackUrl) {
        // Only null selects the FeedbackUtil path. An empty string still goes to WebPageLauncher,
        // with no bundle.
        if (null != feedBackUrl) {
            WebPageLauncher.openWithBundle(context, feedBackUrl, null);
        } else {
            FeedbackUtil.instance.requestFeedback(context);
        }
    }

    /**
     * 跳转到发现页某个标签的推荐动态列表
     */
    public static void toDiscoverPageRecommendFeedList(Context context, NewFeedBean tagFeed) {
        // The tag feed is handed to the generated launcher builder's constructor.
        new RecommendFeedListActivityLauncher.Builder(tagFeed).lunch(context);
    }

    /**
     * 跳转到手机通讯录好友页
     */
    public static void toContactActivity(Context context) {
        goTo(context, new Intent(context, ContactActivity.class));
    }

    /**
     * 跳转到发现页
     */
    public static void toDiscoverPage(Context context, Bundle bundle) {
        // 跳转到发现页二级页面，跳转到timeline的发现页
        Intent intent = new Intent(context, MainActivity.class);
        // Caller extras are merged first, so the page and timeline_tab values set afterwards
        // always win over keys of the same name in the bundle.
        intent.putExtras(bundle);
        intent.putExtra("page", 1);
        intent.putExtra("timeline_tab", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goTo(context, intent);
    }

    /**
     * 跳转到个人相册
     */
    public static void toProfileGAlleryActivity(Context context, Bundle bundle) {
        // A null bundle returns early. Because the Bundle overload of goTo is used, no from_page
        // extra is added.
        if (bundle == null) {
            return;
        }
        goTo(context, ProfileGalleryActivity.class, bundle);
    }

    /**
     * The parameter names do not match the setters: type goes to setFeatureId and featureId goes
     * to setTargetId, so check the builder before reordering arguments.
     */
    public static void toProfilePrivacySelectActivity(Context context,int type,int currentType, ArrayList<Integer> list,int featureId, boolean isBumpUser) {
        BasePrivacySelectActivity
                .builder(context)
                .setFeatureId(type)
                .setStatus2(currentType)
                .setStatusList(list)
                .setBumpUser(isBumpUser)
                .setTargetId(featureId)
                .start(ProfileSelectActivity.class);
    }

    /**
     * 跳转到评论半屏
     */
    public static void toCommonCommentHalf(
                                        Context context,
                                        CommentReplyBean commentReplyBean,
                                        NormalCommentHalfScreenFragment.SendCommentBean sendCommentBean,
                                        int sourcePage,
                                        int sourceClick,
                                        String fromPageId,
                                        RemoteServiceStub callback) {
        // The common-comment launcher takes the send bean at creation. fromPageId goes to
        // setFromPage and callback is attached as the listener before launch.
        FeedOperateActivity.newCommentLauncher(context, FeedOperateActivity.Type.COMMENT_COMMON, sendCommentBean)
                .withSourcePage(sourcePage)
                .withCommentReply(commentReplyBean)
                .withListener(callback)
                .withReportClickPosition(sourceClick)
                .setFromPage(fromPageId)
                .launch();
    }

    public static void toChatLoginActivity(Context context, String msg, int errCode) {
        // The message and error code go under the plain keys msg and errCode.
        Intent intent = new Intent(context, ChatLoginActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("errCode", errCode);
        goTo(context, intent);
    }

    /**
     * 跳转到评论半屏提交页
     */
    public static void toFeedCommentHalf(Context context,
                                         NewFeedBean feedInfo,
                                         NewFeedBean sourceFeedInfo,
                                         CommentReplyBean commentReplyBean, int sourcePage, int sourceClick, String fromPageId, RemoteServiceStub callback) {
        // newFeedLauncher takes sourceFeedInfo before feedInfo, the reverse of this method's
        // parameter order. Here fromPageId goes to withFragmentClassName, while
        // toCommonCommentHalf passes it to setFromPage.
        FeedOperateActivity.newFeedLauncher(context, FeedOperateActivity.Type.COMMENT_FEED, sourceFeedInfo, feedInfo)
                .withSourcePage(sourcePage)
                .withListener(callback)
                .withCommentReply(commentReplyBean)
                .withReportClickPosition(sourceClick)
                .withFragmentClassName(fromPageId)
                .launch();
    }

    /**
     * 跳转到feed转发界面
     */
    public static void toRepostHalfScreen(Context context, NewFeedBean feedInfo, NewFeedBean sourceFeedInfo, int sourcePage, int sourceClick, RemoteServiceStub callback) {
        // Same feed launcher as the comment helper but with type REPOST, no comment reply and no
        // from-page value.
        FeedOperateActivity.newFeedLauncher(context, FeedOperateActivity.Type.REPOST, sourceFeedInfo, feedInfo)
                .withSourcePage(sourcePage)
                .withListener(callback)
                .withReportClickPosition(sourceClick)
                .launch();
    }

    /**
     * 跳转到circletogether，带intent
     */
    public static void toCircleTogetherActivity(Context context,CircleBean circleBean,
                                                int sourcePage, int sourceClick, String content) {
        // Every CircleTogetherActivity helper in this class returns silently in teen mode, before
        // any other check.
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        // circleBean must be non-null because its id is read directly. The literal string
        // undefined is rejected just like an empty id.
        if (TextUtils.isEmpty(circleBean.getCircleId()) || "undefined".equals(circleBean.getCircleId())){
            return;
        }
        Intent intent = new Intent(context, CircleTogetherActivity.class);
        intent.putExtra("circle_bean",circleBean);
        intent.putExtra("circle_id",circleBean.getCircleId());
        intent.putExtra("circle_name",circleBean.getCircleName());
        intent.putExtra("source_page",sourcePage);
        intent.putExtra("content",content);
        // source_click is stored only when sourcePage is 33, 1 or 34. For any other page the key
        // is absent and the target falls back to its own default.
        if(sourcePage == 33 ||
                sourcePage == 1 ||
                sourcePage == 34){
            intent.putExtra("source_click",sourceClick);
        }
        goTo(context, intent);
    }

    public static void toSettingActivity(Context context) {
        goTo(context, new Intent(context, SettingActivity.class));
    }

    public static void toBadgeDetailActivity(Context context, String badgeId,String userId,boolean comeFromListPage) {
        // The generated builder carries badge id, user id and whether the caller was the badge
        // list page.
        new BadgeDetailActivityLauncher.Builder()
                .setBadgeId(badgeId)
                .setUserId(userId)
                .setIsFromBadgeList(comeFromListPage)
                .lunch(context);
    }

    /**
     * 跳转到 主页 link
     */
    public static void toHomepageLinkActivity(Context context, String userId) {
        // The user id goes under lowercase userid, matching toProfileGalleryPreviewActivity rather
        // than the userId key used elsewhere.
        Intent intent = new Intent(context, ContainActivity.class);
        intent.putExtra("fragment_clsname", ProfileLinkFragment.class.getName());
        intent.putExtra("userid", userId);
        goTo(context, intent);
    }

    /**
     * 跳转到关于界面
     */
    public static void toAboutActivity(Context context) {
        goTo(context, new Intent(context, AboutActivity.class));
    }

    /**
     * 带result的跳转
     */
    private static void goForResult(Context context, Class<?> tarCls, Bundle bundle, int requestCode) {
        // instanceof is false for null, so a null or non-Activity context makes this a no-op. The
        // bundle is optional.
        if (context != null && context instanceof Activity) {
            Intent intent = new Intent(context, tarCls);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 跳转到教育设置
     */
    public static void toSetDetailActivity(Context context, UserProfileExBean.Education education, Class<?> cls, int requestCode, boolean isBumpUser) {
        // cls is stored as a Serializable Class. isBumpUser goes in through putSerializable as a
        // boxed Boolean under is_bump_user, while toSetSchoolActivity uses putBoolean under a
        // different key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("education", education);
        bundle.putSerializable("type", cls);
        bundle.putSerializable("is_bump_user", isBumpUser);
        goForResult(context, SetDetailActivity.class, bundle, requestCode);
    }

    public static void toSetSchoolActivity(BaseActivity activity, UserProfileExBean.Education education, int requestCode, boolean isBumpUser) {
        // The school screen is started for result with the caller's request code, carrying the
        // education and its bump flag.
        Bundle bundle = new Bundle();
        bundle.putSerializable("education", education);
        bundle.putBoolean("is_bump_user_school", isBumpUser);
        goForResult(activity, SetSchoolActivity.class, bundle, requestCode);
    }

    /**
     * Passes type to setSourcePage, while toCareerSelectActivity passes its int to setPosition on
     * the same builder.
     */
    public static void toCareerSelectActivityFromCareerFriend(Context context, int type) {
        new CareerSelectActivityLauncher.Builder()
                .setSourcePage(type)
                .lunch(context);
    }

    /**
     * 跳转到推荐页
     */
    public static void toRecommendUserActivity(Context context, Uri data) {
        // Forwards the guide Uri as intent data so the onboarding chain keeps the original link;
        // gotoPageByUserGuide uses this for step 30.
        Intent intent = new Intent(context, RecommendUserActivity.class);
        intent.setData(data);
        goTo(context, intent);
    }

    /**
     * 跳转到用户关注页面
     */
    public static void toGuideUsersCareActivity(Context context, Uri data) {
        // Step 52 of gotoPageByUserGuide lands here with the same Uri forwarding.
        Intent intent = new Intent(context, GuideUsersCareActivity.class);
        intent.setData(data);
        goTo(context, intent);
    }

    /**
     * 跳转到用户圈子选择页面
     */
    public static void toGuideCircleSelectActivity(Context context, Uri data) {
        // Step 51 of gotoPageByUserGuide lands here with the same Uri forwarding.
        Intent intent = new Intent(context, GuideCircleSelectActvity.class);
        intent.setData(data);
        goTo(context, intent);
    }

    /**
     * 跳转到云标签页面
     */
    public static void toCloudTagActivity(Context context, Uri data) {
        // Step 50 of gotoPageByUserGuide lands here with the same Uri forwarding.
        Intent intent = new Intent(context, CloudTagActivity.class);
        intent.setData(data);
        goTo(context, intent);

    }

    /**
     * 跳转到登录页
     */
    public static void toLoginActivity(Context context, Uri data) {
        // Plain login: empty phone and operator, and the one-key success flag set to false.
        toLoginActivity(context, "", "", false, data);
    }

    /**
     * The one-key login result goes under login_onekey_* keys, and the Uri is forwarded as data so
     * it survives the login step.
     */
    public static void toLoginActivity(Context context, String phoneNum, String operatorType, boolean isSuccess, Uri data) {
        Intent intent = new Intent(context, LoginMobileActivity.class);
        intent.putExtra("login_onekey_success", isSuccess);
        intent.putExtra("login_onekey_phone", phoneNum);
        intent.putExtra("login_onekey_operator", operatorType);
        intent.setData(data);
        goTo(context, intent);
    }

    public static void toLoginMobileActivity(Context context, String mobile, Uri data, LoginMobileActivity.LoginStatus loginStatus, WxLoginResponse wxLoginResponse) {
        Intent intent = new Intent(context, LoginMobileActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("login_status", loginStatus);
        // WeChat login data is attached only when present, so the key is absent rather than null
        // otherwise.
        if (wxLoginResponse != null) {
            intent.putExtra("login_wechat_data", wxLoginResponse);
        }
        intent.setData(data);
        goTo(context, intent);
    }

    public static void gotoPageByUserGuide(Context context, int targetPage, Uri data, boolean needUpdateWormHole, int fromType) {
        // Delegates with empty nickname and avatar, so the profile edit step opens without
        // prefill.
        gotoPageByUserGuide(context, targetPage, data, "", "", needUpdateWormHole, fromType);
    }

    public static void gotoPageByUserGuide(Context context, int targetPage, Uri data) {
        // Delegates with no prefill, no wormhole update and fromType 0.
        gotoPageByUserGuide(context, targetPage, data, "", "", false, 0);
    }

    public static void gotoPageByUserGuide(Context context, int targetPage, Uri data,
                                           String nickName, String avatarUrl,
                                           boolean needUpdateWormHole, int fromType) {
        // Dispatch on the guide step: 10 opens profile edit and 30 opens recommended users, both
        // marking a new user. 50, 51 and 52 open guide pages and leave the mark alone. Any other
        // value marks not-new and opens MainActivity, for example 90 to page 1 and 0 to page 0.
        if (targetPage == 10) {
            // 跳转到用户信息录入页
            if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(avatarUrl)) {
                // Prefill is used only when both nickname and avatar are non-empty; if either is
                // missing, a blank edit screen opens.
                NewUserProfileEditActivity.startEditWithProfile(context, nickName, avatarUrl, data);
            } else {
                NewUserProfileEditActivity.startEdit(context, data);
            }
            // The new-user mark is set after the edit screen is started, in the same call.
            TipManager.INSTANCE.markNewUser(true);
        } else if (targetPage == 30) {
            // 跳转到推荐关注页面
            toRecommendUserActivity(context, data);
            TipManager.INSTANCE.markNewUser(true);
        } else if (targetPage == 50) {
            // 跳转到云标签页面
            toCloudTagActivity(context, data);
        } else if (targetPage == 51) {
            // 跳转到用户感兴趣圈子页面
            toGuideCircleSelectActivity(context, data);
        } else if (targetPage == 52) {
            // 跳转到用户关注页面
            toGuideUsersCareActivity(context, data);
        } else {
            // Every value other than 10, 30, 50, 51 and 52 clears the new-user mark before
            // MainActivity opens.
            TipManager.INSTANCE.markNewUser(false);
            if (targetPage == 90) {
                toMainActivity(context, 1);
            } else {
                toMainActivity(context, 0);
            }
            // With a Uri, navigation is posted to the main looper so it runs after the
            // MainActivity start has been issued. The wormhole command is consumed instead of
            // handled, and the return skips handleCommand, so a deep link takes precedence over
            // the wormhole.
            if (data != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // 使用参照uri跳转
                    new UriNavigator().from(context).withUri(data).navigate();
                    WormHoleManager.consumeCommand();
                });

                return;
            }
            // With neither a Uri nor a request to update the wormhole, the main page is all that
            // opens.
            if (!needUpdateWormHole) {
                return;
            }
            // The callback decides the follow-up: a non-empty uriPath is decoded and navigated to
            // after a 200 ms delay, and dialog suppression is turned on for that case and off when
            // there is nothing to open.
            WormHoleManager.handleCommand(fromType, new WormHoleManager.WormHoleCallback() {
                @Override
                public void onResponse(WormHoleBean bean, String uriPath) {
                    if (!TextUtils.isEmpty(uriPath)) {
                        try {
                            // URLDecoder.decode(String) uses the platform default charset. A
                            // malformed escape throws and is swallowed, so the undecoded path is
                            // used; for example, a%2Fb decodes to a/b.
                            uriPath = URLDecoder.decode(uriPath);
                        } catch (Exception ignore) {

                        }
                        // uriPath is reassigned above, so a final copy is needed for the anonymous
                        // Runnable to capture it.
                        String finalUriPath = uriPath;
                        // A Handler built with no argument binds to the looper of the thread
                        // running the callback, so that thread must have a looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 使用参照uri跳转
                                new UriNavigator().from(context).withUri(Uri.parse(finalUriPath)).navigate();
                            }
                        }, 200);
                        // Suppression is set at once, before the delayed navigation runs, so
                        // dialogs are held back during the 200 ms gap.
                        MaterialDialogHelper.Companion.getInstance().setSuppressed(true);
                    } else {
                        MaterialDialogHelper.Companion.getInstance().setSuppressed(false);
                    }
                }
            });
        }
    }

    /**
     * 跳转到职业选择页
     */
    public static void toCareerSelectActivity(Context context, int type) {
        // Uses setPosition, whereas toCareerSelectActivityFromCareerFriend uses setSourcePage on
        // the same builder.
        new CareerSelectActivityLauncher.Builder()
                .setPosition(type)
                .lunch(context);
    }

    /**
     * 导航至模式选择页
     */
    public static void toTeenModeActivity(Context context) {
        // Opens the teen mode screen through goTo, like the teen-mode password helpers below.
        goTo(context, new Intent(context, TeenModeActivity.class));
    }

    /**
     * 导航至
     * 1.自定义限制名单添加限制条目
     * 2.浏览/搜索记录
     */
    public static void toTeenModeLimitActivity(Context context, int selectCase) {
        // selectCase goes under LIMITATION_TYPE_KEY and picks between the two uses listed in the
        // doc comment above.
        Intent intent = new Intent(context, ContainActivity.class);
        intent.putExtra("fragment_clsname", LimitationFragment.class.getName());
        intent.putExtra("LIMITATION_TYPE_KEY", selectCase);
        goTo(context, intent);
    }

    /**
     * 导航至青少年模式密码验证页面
     */
    public static void toTeenModeVerifyPassActivity(Context context) {
        goTo(context, new Intent(context, VerifyPwdActivity.class));
    }

    /**
     * 导航至青少年模式hy密码验证页面
     */
    public static void toTeenModeVerifyHyPassActivity(Context context) {
        goTo(context, new Intent(context, VerifyPassportPwdActivity.class));
    }

    /**
     * 导航至青少年模式设置密码页面
     */
    public static void toTeenModeSetPassActivity(Context context) {
        goTo(context, new Intent(context, SetPwdActivity.class));
    }

    /**
     * 跳转到圈子地图
     */
    public static void toCircleTogetherActivityForMap(Context context,
                                                      int sourcePage,
                                                      String circleName,
                                                      String circleId,
                                                      String storyId,
                                                      String keyCommentId) {
        // Same teen-mode and circle-id guards as every other CircleTogetherActivity helper.
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (TextUtils.isEmpty(circleId) || "undefined".equals(circleId)){
            return;
        }
        // The map variant: map_tab_position 1 is always set, and the story id goes under
        // KEY_STORY_ID.
        Intent intent = new Intent(context, CircleTogetherActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("KEY_STORY_ID", storyId);
        intent.putExtra("source_page", sourcePage);
        intent.putExtra("circle_name", circleName);

        // The comment id is added only when it is not blank, so the key is absent otherwise.
        if(StringUtil2.isNotBlank(keyCommentId)){
            intent.putExtra("KEY_COMMENT_ID",keyCommentId);
        }
        intent.putExtra("map_tab_position", 1);
        goTo(context, intent);
    }

    /**
     * 跳转到圈子地图签到
     */
    public static void toCircleTogetherActivityForMapSign(Context context,
                                                          int sourcePage,
                                                          String circleName,
                                                          String circleId,
                                                          String signId) {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (TextUtils.isEmpty(circleId) || "undefined".equals(circleId)){
            return;
        }
        // Same as the map variant, but it carries a sign id under KEY_SIGN_ID instead of a story
        // or comment id.
        Intent intent = new Intent(context, CircleTogetherActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("KEY_SIGN_ID", signId);
        intent.putExtra("source_page", sourcePage);
        intent.putExtra("circle_name", circleName);

        intent.putExtra("map_tab_position", 1);
        goTo(context, intent);
    }

    public static void toCircleTogetherActivityForDispatcher(Context context,
                                                             String circleId,
                                                             String keyThemeId,
                                                             String keyObjectId,
                                                             int sectionId) {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (TextUtils.isEmpty(circleId) || "undefined".equals(circleId)){
            return;
        }
        // This dispatcher form sets from_protocol to true and passes rate theme and object ids. It
        // stores no source_page and no circle_name.
        Intent intent = new Intent(context, CircleTogetherActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("rate_theme_id", keyThemeId);
        intent.putExtra("rate_object_id", keyObjectId);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("from_protocol", true);
        goTo(context, intent);
    }

    public static void toCircleTogetherActivityForDispatcher(Context context,
                                                             String circleName,
                                                             String circleId,
                                                             int sectionId) {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (TextUtils.isEmpty(circleId) || "undefined".equals(circleId)){
            return;
        }
        // This dispatcher overload sets no from_protocol flag, only id, name and section.
        Intent intent = new Intent(context, CircleTogetherActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("circle_name", circleName);
        intent.putExtra("section_id", sectionId);
        goTo(context, intent);
    }

    public static void toCircleTogetherActivity(Context context,
                                                String circleId,
                                                int circleType,
                                                int sourcePage,
                                                String boardId,
                                                String jsJoinStatus) {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (TextUtils.isEmpty(circleId) || "undefined".equals(circleId)){
            return;
        }
        // circleType and jsJoinStatus go under circle_type and jsjoinstatus, with boardId under
        // board_id.
        Intent intent = new Intent(context, CircleTogetherActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("circle_type", circleType);
        intent.putExtra("board_id", boardId);
        intent.putExtra("source_page", sourcePage);
        intent.putExtra("jsjoinstatus", jsJoinStatus);
        goTo(context, intent);
    }

    /**
     * 跳转到圈子地图
     */
    public static void toCircleTogetherActivity(Context context,
                                                String circleId,
                                                String taskId,
                                                String circleLogo,
                                                String name,
                                                String joinTeamToken,
                                                String joinTeamId,
                                                int sourcePage) {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (TextUtils.isEmpty(circleId) || "undefined".equals(circleId)){
            return;
        }

        //不是邀请入队 普通队伍
        int joinCircle = TextUtils.isEmpty(joinTeamToken) ? 2 : 0;
        // joinCircle is 2 when joinTeamToken is empty and 0 when a token is present, so a normal
        // team gets 2 and an invite link gets 0.
        Intent intent = new Intent(context, CircleTogetherActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("map_tab_position", 1);
        intent.putExtra("KEY_STORY_ID", taskId);
        intent.putExtra("KEY_TEAM_JOIN_TOKEN", joinTeamToken);
        intent.putExtra("KEY_JOIN_TEAM_ID", joinTeamId);
        intent.putExtra("joinCircle", joinCircle);
        intent.putExtra("circle_name", name);
        intent.putExtra("source_page", sourcePage);
        goTo(context, intent);
    }

    public static void toCircleTogetherActivity(Context context,
                                                String circleId,
                                                int circleType,
                                                int sourcePage,
                                                String frompageId,
                                                int sourceClick,
                                                String circleName,
                                                int joinCircle,
                                                int sectionId,
                                                int fromType,
                                                String url) {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (TextUtils.isEmpty(circleId) || "undefined".equals(circleId)){
            return;
        }
        // frompageId is stored under board_id and fromType under navigateTo, and from_protocol is
        // always true on this path.
        Intent intent = new Intent(context, CircleTogetherActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("circle_type", circleType);
        intent.putExtra("board_id", frompageId);
        intent.putExtra("source_page", sourcePage);
        intent.putExtra("source_click", sourceClick);
        intent.putExtra("circle_name", circleName);
        intent.putExtra("joinCircle", joinCircle);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("from_protocol", true);
        intent.putExtra("navigateTo", fromType);
        intent.putExtra("navigateTo_url", url);
        goTo(context, intent);
    }

    public static void toCircleTogetherActivity(Context context,
                                                String circleId,
                                                int sourcePage,
                                                String boardId,
                                                int sourceClick) {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (TextUtils.isEmpty(circleId) || "undefined".equals(circleId)){
            return;
        }
        // The smallest CircleTogetherActivity launch after the guards: id, board, source page and
        // click.
        Intent intent = new Intent(context, CircleTogetherActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("board_id", boardId);
        intent.putExtra("source_page", sourcePage);
        intent.putExtra("source_click", sourceClick);
        goTo(context, intent);
    }

    public static void toCircleTogetherActivity(Context context,
                                                String circleId,
                                                String circleName,
                                                String circleLogo,
                                                int sourcePage,
                                                int from_source_click,
                                                String feedId,
                                                String topic) {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (TextUtils.isEmpty(circleId) || "undefined".equals(circleId)){
            return;
        }
        // This variant adds circle_logo, source_feedid and the topic under content.
        Intent intent = new Intent(context, CircleTogetherActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("circle_name", circleName);
        intent.putExtra("circle_logo", circleLogo);
        intent.putExtra("source_page", sourcePage);
        intent.putExtra("source_click", from_source_click);
        intent.putExtra("source_feedid", feedId);
        intent.putExtra("content", topic);
        goTo(context, intent);
    }

    /**
     * 跳转到分享编辑页
     */
    public static void toShareFeedActivity(Context context, Intent intent) {
        // Any InnerShareFeedActivity already on the stack is finished first. CLEAR_TOP with
        // SINGLE_TOP then reuses the target if it is already on top. The caller supplies the
        // intent, including its target.
        if(ActivityStack.getInstance().hasActivity(InnerShareFeedActivity.class)){
            ActivityStack.getInstance().finishActivity(InnerShareFeedActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        goTo(context, intent);
    }

    public static void toInnerShareFeedActivity(Context context, int frompageId, ArrayList<MediaFileBean> mediaFileBeanArrayList) {
        // Minimal share launch with source page and media list; the back-to-timeline flag keeps
        // the builder default.
        new BaseShareActivityLauncher.Builder()
                .setSourcePage(frompageId)
                .setMMediaList(mediaFileBeanArrayList)
                .lunch(context, InnerShareFeedActivity.class);

    }

    public static void toInnerShareFeedActivity(Context context, int frompageId, CircleBean circleBean, String tagId, String tag, Boolean withAward, ArrayList<MediaFileBean> mediaFileBeanArrayList) {
        // Any exception while building or launching falls back to the media-only overload, which
        // drops the circle, tag and back-to-timeline settings.
        try{
            BaseShareActivityLauncher.Builder share = new BaseShareActivityLauncher.Builder().setSourcePage(frompageId);
            // The circle is attached only when it has a non-empty id.
            if(circleBean!=null && !TextUtils.isEmpty(circleBean.getCircleId())) {
                share.setCircleBean(circleBean);
            }
            // frompageId 68 is the only value that sets back-to-timeline to true; every other
            // value sets it to false explicitly.
            if(frompageId==68){
                share.setIsBackToTimeline(true);
            }else{
                share.setIsBackToTimeline(false);
            }
            // The media list is set only when it is non-null and non-empty, leaving the builder
            // default otherwise.
            if(mediaFileBeanArrayList!=null && mediaFileBeanArrayList.size()>0) share.setMMediaList(mediaFileBeanArrayList);
            // A tag bean is built only for a non-empty tagId. withAward is a Boolean, may be null,
            // and is copied as given.
            if(!TextUtils.isEmpty(tagId)){
                TagSuggestBean.TagBean tagBean = new TagSuggestBean.TagBean();
                tagBean.tagId = tagId;
                tagBean.tagName = tag;
                tagBean.withAward = withAward;
                share.setTagBean(tagBean);
            }
            share.lunch(context, InnerShareFeedActivity.class);
        }catch (Exception e){
            toInnerShareFeedActivity(context,frompageId,mediaFileBeanArrayList);
        }


    }

    public static void toInnerShareFeedActivityNotbackToTimeline(Context context, int frompageId, ArrayList<MediaFileBean> mediaFileBeanArrayList) {
        new BaseShareActivityLauncher.Builder()
                .setSourcePage(frompageId)
                .setMMediaList(mediaFileBeanArrayList)
                .setIsBackToTimeline(false)
                .lunch(context, InnerShareFeedActivity.class);

    }

    public static void toInnerShareFeedActivity(Context context, CircleBean circleBean,
                                                int mFromType,
                                                int frompageId,
                                                int flowName,
                                                String fromPageName) {
        // Only frompageId 32 sets back-to-timeline to false explicitly; other values keep the
        // builder default.
        BaseShareActivityLauncher.Builder lunch = new BaseShareActivityLauncher.Builder();
        if(frompageId == 32){
            lunch.setIsBackToTimeline(false);
        }
        // circleBean must be non-null. The circle name is sent as name_id, for example Foo_123 for
        // circle Foo with id 123, and the media list starts empty.
        lunch.setSourcePage(frompageId)
                .setMFromType(mFromType)
                .setFrompageId(fromPageName)
                .setCircleBean(circleBean)
                .setCircleName(circleBean.getCircleName() + "_" + circleBean.getCircleId())
                .setFlowName(flowName)
                .setMMediaList(new ArrayList<>())
                .lunch(context, InnerShareFeedActivity.class);
    }

    public static void toInnerShareFeedActivity(Context context, TagSuggestBean.TagBean tagBean, String pkOption) {
        // Source page is fixed at 13. The from-page id is TagLineActivity followed by the tag id,
        // for example TagLineActivity42 for tag 42, so tagBean must be non-null.
        new BaseShareActivityLauncher.Builder()
                .setSourcePage(13)
                .setIsBackToTimeline(false)
                .setPkOption(pkOption)
                .setFrompageId(TagLineActivity.class.getSimpleName()+tagBean.tagId)
                .setTagBean(tagBean)
                .setMMediaList(new ArrayList<>())
                .lunch(context, InnerShareFeedActivity.class);
    }

    public static void toInnerShareFeedActivity(Context context, TagSuggestBean.TagBean tagBean, String pkOption, CircleBean circleBean) {
        // Same as the tag-only overload, plus the circle bean.
        new BaseShareActivityLauncher.Builder()
                .setSourcePage(13)
                .setCircleBean(circleBean)
                .setIsBackToTimeline(false)
                .setPkOption(pkOption)
                .setFrompageId(TagLineActivity.class.getSimpleName()+tagBean.tagId)
                .setTagBean(tagBean)
                .setMMediaList(new ArrayList<>())
                .lunch(context, InnerShareFeedActivity.class);
    }

    public static void toFriendsRecentFollowListActivity(Context context, String relatedId, String title) {
        // The related id goes to the builder's constructor and the title is optional on the
        // builder.
        new FriendsRecentFollowListActivityLauncher.Builder(relatedId)
                .setTitle(title)
                .lunch(context);
    }

    public static void toCircleSquareActivity(Context context, int sourcePage, int sourceClick, String keyFrom) {
        // Fills in the default circle type from the companion and empty category fields.
        toCircleSquareActivity(context, sourcePage,sourceClick,keyFrom, CircleSquareV6Activity.Companion.getTYPE_DEFAULT(),"","");
    }

    public static void toCircleSquareActivity(Context context, int sourcePage, int sourceClick, String keyFrom, int type) {
        // Fills in empty category id and name.
        toCircleSquareActivity(context,sourcePage,sourceClick,keyFrom,type,"","");
    }

    /**
     * @param content category_name
     */
    public static void toCircleSquareActivity(Context context, int sourcePage, int sourceClick, String keyFrom, int type,String categoryId,String content) {
        // category_type defaults to 1.
        toCircleSquareActivity(context,sourcePage,sourceClick,keyFrom,type,categoryId,content,1);

    }

    /**
     * @param content category_name
     */
    public static void toCircleSquareActivity(Context context, int sourcePage, int sourceClick, String keyFrom, int type,String categoryId,String content,int category_type) {
        // All category extras are always written, even when empty, so the target cannot tell an
        // empty category from an absent one.
        Intent intent = new Intent(context, CircleSquareV6Activity.class);
        intent.putExtra("source_page", sourcePage);
        intent.putExtra("page_from", keyFrom);
        intent.putExtra("source_click", sourceClick);
        intent.putExtra(CircleSquareV6Activity.Companion.getEXTRA_CIRCLE_TYPE(), type);

        intent.putExtra("category_id", categoryId);
        intent.putExtra("category_name", content);
        intent.putExtra("category_type", category_type);
        goTo(context, intent);
    }

    public static void toCircleDataActivity(Context context, String circleId, String content) {
        // The two-argument constructor form. The other toCircleDataActivity overload names its
        // second value circleName and adds an initial tab.
        new CircleDataV3ActivityLauncher.Builder(circleId,content).lunch(context);
    }

    public static void toSetSchoolActivity(BaseActivity context, int newFriendListIndex, int requestCode) {
        Bundle bundle = new Bundle();
        // The index is stored through putSerializable as a boxed Integer, while
        // toSetDetailActivity uses putInt for the same NEW_FRIEND_LIST_INDEX key.
        bundle.putSerializable("NEW_FRIEND_LIST_INDEX", newFriendListIndex);
        goForResult(context, SetSchoolActivity.class, bundle, requestCode);
    }

    public static void toSetDetailActivity(Context context, int newFriendListIndex,
                                           Class<?> cls, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", cls);
        bundle.putInt("NEW_FRIEND_LIST_INDEX", newFriendListIndex);
        goForResult(context, SetDetailActivity.class, bundle, requestCode);
    }

    public static void toJobUgcActivity(Context context, String circleId,String circleName) {
        // Circle id and name go under camel-case keys circleId and circleName.
        Intent intent = new Intent(context, JobUgcActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("circleName", circleName);
        goTo(context, intent);
    }

    public static void toLocationTogetActivity(Context context, NewFeedBean newFeedBean) {
        Intent intent = new Intent(context, LocationTogetherActivity.class);
        // The POI info is taken from the feed through FeedBeanUtils before launch.
        intent.putExtra("mapInfo", FeedBeanUtils.getPoiInfo(newFeedBean));
        goTo(context, intent);
    }

    public static void toMapInfoActivity(Context context, MapDataBean data) {
        Intent intent = new Intent(context, MapInfoActivity.class);
        intent.putExtra("mapInfo",data);
        goTo(context, intent);
    }

    public static void toTagListActivity(Context context, UserProfileBean userProfileBean, Boolean isFroming) {
        // isFroming is passed to setIsMyProfile.
        new TagListActivityLauncher.Builder(userProfileBean)
                .setIsMyProfile(isFroming)
                .lunch(context);
    }

    public static void toSelectPhotoPrewActivity(Context context, int positionInGallery,
                                                 List<? extends PrewOptionBuilder.MediaEntry> mediaEntries,
                                                 List<ImageInfo> mediaInfoEntries,
                                                 PrewImageLoader prewImageLoader) {
        // Builds the same way as the loader overload of toNormalMultiPrewActivity: media entries,
        // ImageInfo from 0, start position.
        PrewMediaOptions prewOptions = PrewOptionBuilder.Companion.create(builder -> {
            PrewOptionBuilder prewOptionBuilder = (PrewOptionBuilder) builder;
            prewOptionBuilder.addMixedItems(mediaEntries);
            prewOptionBuilder.addImageInfoList(0, mediaInfoEntries);
            prewOptionBuilder.setPosition(positionInGallery);
            return prewOptionBuilder.buildOptions();
        });

        if(prewOptions.getTargets().size() == 0){
            return;
        }

        Intent intent = new Intent(context, MultiPrewMediaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("prew_options", prewOptions);
        bundle.putBinder("prew_image_loader", prewImageLoader);
        intent.putExtras(bundle);
        goTo(context, intent);
    }

    /**
     * 跳转到timeline
     */
    public static void toTimelinePage(Context context) {
        // Opens MainActivity on page 1 with timeline_tab 0, where toDiscoverPage uses tab 1.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("page", 1);
        intent.putExtra("timeline_tab", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goTo(context, intent);
    }

    public static void toTimeline(Context context, boolean backToShareFeed, int sourcePage) {
        // No flags are set, so from an Activity the usual launch mode of MainActivity decides
        // whether a new instance is created.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("toShareFeed",backToShareFeed);
        intent.putExtra("sourcePage",sourcePage);
        goTo(context, intent);
    }

    /**
     * 跳转到注销账号页
     */
    public static void toAccountCancelActivity(Context context, String mobile) {
        Intent intent = new Intent(context, AccountCancelActivity.class);
        intent.putExtra("mobile", mobile);
        goTo(context, intent);
    }

    /**
     * 跳转到注销条件页
     */
    public static void toAccountCancelConditionActivity(Context context) {
        goTo(context, new Intent(context, AccountCancelConditionActivity.class));
    }

    /**
     * 跳转到push setting
     */
    public static void toPushSettingActivity(Context context) {
        goTo(context, new Intent(context, PushSettingActivity.class));
    }

    /**
     * 跳转到dark mode
     */
    public static void toDarkModeActivity(Context context) {
        goTo(context, new Intent(context, DarkModeActivity.class));
    }

    public static void toClickBoardActivity(Context context) {
        goTo(context, new Intent(context, ClickBoardActivity.class));
    }

    /**
     * 跳转到privacy setting
     */
    public static void toPrivacySettingActivity(Context context) {
        goTo(context, new Intent(context, PrivacySettingActivity.class));
    }

    public static void toPrivacySelectActivity(Context context, int featureId, int status, ArrayList<Integer> list, int titleRes) {
        // Defaults isAlwaysComment to false.
        toPrivacySelectActivity(context, featureId, status, false, list, titleRes);
    }

    public static void toPrivacySelectActivity(Context context, int featureId, int status, boolean isAlwaysComment, ArrayList<Integer> list, int titleRes) {
        // titleRes is passed to setTargetId, and the result starts PrivacySelectActivity.
        BasePrivacySelectActivity
                .builder(context)
                .setFeatureId(featureId)
                .setStatus2(status)
                .setStatusList(list)
                .setTargetId(titleRes)
                .setCanComment(isAlwaysComment)
                .start(PrivacySelectActivity.class);
    }

    public static void toPrivacyUserListActivity(Context context, int type) {
        // The user type selects which privacy user list the generated launcher opens.
        new PrivacyUserListActivityLauncher
                .Builder()
                .setUserType(type)
                .lunch(context);
    }

    /**
     * 跳转到userTagline
     */

    public static void toTagLineActivity(Context context, String tagId, String tagName, int sourcePage, int sourceClick, String feedId, String sourceCircleId) {
        // Tag pages are blocked in teen mode, and an empty tagId returns without starting
        // anything.
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (TextUtils.isEmpty(tagId)) {
            return;
        }
        Intent intent = new Intent(context, TagLineActivity.class);
        intent.putExtra("tagid", tagId);
        intent.putExtra("tagname", tagName);
        intent.putExtra("sourcePage", sourcePage);
        intent.putExtra("sourceClick", sourceClick);
        intent.putExtra("feedId", feedId);
        intent.putExtra("circleId", sourceCircleId);
        goTo(context, intent);
    }

    /**
     * 跳转到userTagline
     */
    public static void toTagLineActivity(Context context, String tagId, String tagName, int sourcePage, int sourceClick, String sourceCircleId) {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (TextUtils.isEmpty(tagId)) {
            return;
        }
        // Same as the overload above but without a feedId extra.
        Intent intent = new Intent(context, TagLineActivity.class);
        intent.putExtra("tagid", tagId);
        intent.putExtra("tagname", tagName);
        intent.putExtra("sourcePage", sourcePage);
        intent.putExtra("sourceClick", sourceClick);
        intent.putExtra("circleId", sourceCircleId);
        goTo(context, intent);
    }


    /**
     * 跳转到userProfile
     */
    public static void toProfileActivity(Context context, int sourcePage, String userId,String userName,String avatar) {
        // Delegates with sourceClick 10, an empty feed list, no forced follow and empty circle and
        // board values.
        toProfileActivity(context,sourcePage, userId, userName, avatar,
                10, "", false, "", 0, "");
    }

    /**
     * 跳转到userProfile
     */
    public static void toProfileActivity(Context context, int sourcePage, String userId,String userName,String avatar, String keyFeedList, String keyCircleName, int flowName, String keyBoardId) {
        // Same defaults as the short overload, with sourceClick 10 and no forced follow, but
        // circle, flow and board come from the caller.
        toProfileActivity(context,sourcePage,userId,userName,avatar,10,keyFeedList,false, keyCircleName, flowName, keyBoardId);
    }

    /**
     * 跳转到userProfile
     */
    public static void toProfileActivity(Context context, int sourcePage, String userId,String userName,String avatar, String keyFeedList, String keyCircleName, int flowName, String keyBoardId, int sourceCLick) {
        // Passes the caller's sourceCLick instead of the default 10.
        toProfileActivity(context,sourcePage,userId,userName,avatar,sourceCLick,keyFeedList,false, keyCircleName, flowName, keyBoardId);
    }

    /**
     * 跳转到userProfile
     */
    public static void toProfileActivity(Context context, int sourcePage, String userId,
                                         String userName,String avatarUrl, boolean keyForceFollow) {
        // Only the force-follow flag differs from the short overload's defaults.
        toProfileActivity(context,sourcePage,userId,userName,avatarUrl,10, "", keyForceFollow, "", 0, "");
    }

    /**
     * 跳转到userProfile
     */
    public static void toProfileActivity(Context context, int sourcePage, String userId, String userName, String avatarUrl, int sourceClick, String keyFeedList) {
        // Caller gives sourceClick and the feed list; everything else is defaulted.
        toProfileActivity(context,sourcePage,userId,userName,avatarUrl,sourceClick,keyFeedList,false, "", 0, "");
    }

    /**
     * 跳转到userProfile
     */
    public static void toProfileActivity(Context context, int sourcePage, String userId,
                                         String userName,String avatar, int sourceClick,
                                         String keyFeedList,boolean keyForceFollow,
                                         String keyCircleName, int keyFlowName, String keyBoardId) {
        // Every profile overload ends here, handing all values to the generated
        // ProfileActivityLauncher builder.
        new ProfileActivityLauncher.Builder()
                .setUserId(userId)
                .setUserName(userName)
                .setUserAvatar(avatar)
                .setSourcePage(sourcePage)
                .setSourceClick(sourceClick)
                .setFeedIdList(keyFeedList)
                .setForceFollow(keyForceFollow)
                .setCircleName(keyCircleName)
                .setFlowName(keyFlowName)
                .setBoardId(keyBoardId)
                .lunch(context);

    }

    /**
     * 跳转到个人资料设置
     */
    public static void toProfileSettingActivity(Context context, UserProfileBean userProfileBean, boolean editDirect) {
        // Nothing opens unless the bean and its userId are both non-null.
        if (userProfileBean != null && userProfileBean.userId != null) {
            new ProfileSettingActivityLauncher.Builder()
                    .setUserBean(userProfileBean)
                    .setMEditDirect(editDirect)
                    .setCallback(new ProfileSettingActivityLauncher.CallBack() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onSuccess(Integer result) {
                        }
                    })
                    .lunch(context);
        }
    }

    /**
     * 跳转到用户协议
     */
    public static void toUserAgreementActivity(Context context) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到扫码页，无相机权限时先申请
     */
    public static void toScanQrCodeActivity(Context context, int sourcePage) {
        // Without camera permission, an explanation dialog is shown first and its action requests
        // the permission; the scanner opens only after the user allows it. On this path the
        // context must be a FragmentActivity.
        if(!PermissionUtils.hasPermission(context, "android.permission.CAMERA")){
            DialogHelper2.showPermissionDialog((FragmentActivity) context, context.getResources().getString(R.string.permission_camera),
                    () -> PermissionUtils.requestCamera((FragmentActivity) context, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onAllow() {
                            new ScanQrCodeActivityLauncher.Builder()
                                    .setSourcePage(sourcePage).lunch(context);
                        }

                        @Override
                        public void onDeny() {

                        }
                    }));
        }else {
            // With permission already granted, the scanner launches directly.
            new ScanQrCodeActivityLauncher.Builder()
                    .setSourcePage(sourcePage).lunch(context);
        }
    }

    /**
     * 跳转到feed详情
     */
    @Deprecated
    public static void toFeedDetailActivity(Context context, String currentFeedId, String sourceFeedId, int sourceClick, int feedLocateType, String commentId, boolean isCommentFromMsg, int circleBi, Integer... sourcePage) {
        // sourcePage comes from AppLaunchReporter when it is above 0, and a positive first vararg
        // overrides it. With reporter 5 and vararg 7 the result is 7, with vararg 0 it is 5, and
        // with neither positive the key is absent.
        Intent intent = new Intent(context, FeedDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("feed_id", currentFeedId);
        int activityPage = AppLaunchReporter.getSourcePage(context);
        if (activityPage > 0) {
            bundle.putInt("sourcePage", activityPage);
        }
        if (sourcePage != null && sourcePage.length > 0 && sourcePage[0] > 0) {
            bundle.putInt("sourcePage", sourcePage[0]);
        }
        // A sourceClick of zero or less is replaced with 1.
        if(sourceClick>0){
            bundle.putInt("sourceClick", sourceClick);
        }else{
            bundle.putInt("sourceClick", 1);
        }
        // feedIdList always holds the single current feed id.
        ArrayList<String> list = new ArrayList<>();
        list.add(currentFeedId);
        bundle.putStringArrayList("feedIdList", list);
        bundle.putString("sourceFeedId", sourceFeedId);
        bundle.putInt("type",feedLocateType);
        bundle.putBoolean("is_comment_from_msg", isCommentFromMsg);
        bundle.putString("comment_id", commentId);
        bundle.putInt("circle_bi",circleBi);
        intent.putExtras(bundle);
        goTo(context, intent);
    }

    /**
     * 从圈内搜索跳转到feed详情
     */
    @Deprecated
    public static void toFeedDetailActivityFromCircleSearch(
            Context context,String currentFeedId, String sourceFeedId, int sourceClick,
            int feedLocateType, String commentId, boolean isCommentFromMsg, String originUserId,CircleBean circleBean) {
        // Same base extras as the deprecated detail helper, without the vararg source page
        // override.
        Intent intent = new Intent(context, FeedDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("feed_id", currentFeedId);
        int activityPage = AppLaunchReporter.getSourcePage(context);
        if (activityPage > 0) {
            bundle.putInt("sourcePage", activityPage);
        }
        if(sourceClick>0){
            bundle.putInt("sourceClick", sourceClick);
        }else{
            bundle.putInt("sourceClick", 1);
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(currentFeedId);
        bundle.putStringArrayList("feedIdList", list);
        bundle.putString("sourceFeedId", sourceFeedId);
        bundle.putInt("type",feedLocateType);
        bundle.putBoolean("is_comment_from_msg", isCommentFromMsg);
        bundle.putString("comment_id", commentId);
        // With a circle, the extras add the name_id string, the flow name and board id from
        // CircleUgcState, the board list, bilateral flag, identity, the three epithets and the
        // bump flag.
        if(circleBean!=null){
            bundle.putString("circle_name",circleBean.getCircleName() + "_" + circleBean.getCircleId());
            bundle.putInt("flow_name",CircleUgcState.getFlowName());
            bundle.putString("board_id",CircleUgcState.getBoardId());
            // UGC boards are used if any exist; otherwise the boards from section 1 are used.
            ArrayList boardListForUgc = new ArrayList<>();
            boardListForUgc.addAll(circleBean.getBoardListForUgc());
            if(boardListForUgc.isEmpty()){
                boardListForUgc.addAll(circleBean.getBoardListFromSection(1));
            }
            bundle.putSerializable("board_list",boardListForUgc);
            bundle.putInt("circle_bi",circleBean.getCircleBilateral());
            // The author counts as master when they match the master user (secondType) and as
            // admin when in the admin list (firstType); otherwise identity is 0. The master check
            // calls equals on originUserId, so it must be non-null when a master user exists.
            int identity;
            if(circleBean.getCircleMasterUser()!=null && originUserId.equals(circleBean.getCircleMasterUser().getUser_id())){
                identity = CircleFeedBinder.secondType();
            }else if(circleBean.getCircleAdminList()!=null && circleBean.getCircleAdminList().contains(originUserId)){
                identity = CircleFeedBinder.firstType();
            }else{
                identity = 0;
            }
            // identity_tag is written only for a positive identity, so ordinary members have no
            // key.
            if(identity >0){
                bundle.putInt("identity_tag",identity);
            }
            bundle.putString("user_epithet",circleBean.getUserEpithet());
            bundle.putString("master_epithet",circleBean.getMasterEpithet());
            bundle.putString("admin_epithet",circleBean.getAdminEpithet());
            // The bump flag is written only when the circle has bump data.
            if (circleBean.getBump() != null) {
                bundle.putBoolean("is_bump_user", circleBean.getBump().getCanUseBump());
            }
        }
        intent.putExtras(bundle);
        goTo(context, intent);
    }

    /**
     * 跳转到feed详情
     */
    @Deprecated
    public static void toFeedDetailActivity(Context context,
                                            String currentFeedId,
                                            String sourceFeedId,
                                            int sourceCLick,
                                            int feedLocateType) {
        // Base detail extras only: feed id, source page, click defaulting to 1, id list, source
        // feed and locate type.
        Intent intent = new Intent(context, FeedDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("feed_id", currentFeedId);
        int activityPage = AppLaunchReporter.getSourcePage(context);
        if (activityPage > 0) {
            bundle.putInt("sourcePage", activityPage);
        }
        if(sourceCLick>0){
            bundle.putInt("sourceClick", sourceCLick);
        }else{
            bundle.putInt("sourceClick", 1);
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(currentFeedId);
        bundle.putStringArrayList("feedIdList", list);
        bundle.putString("sourceFeedId", sourceFeedId);
        bundle.putInt("type",feedLocateType);
        intent.putExtras(bundle);
        goTo(context, intent);
    }

    @Deprecated
    public static void toFeedDetailActivity(Context context,
                                            String currentFeedId,
                                            String sourceFeedId,
                                            int feedLocateType, String commentId,
                                            int sourceCLick) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("feed_id", currentFeedId);
        int activityPage = AppLaunchReporter.getSourcePage(context);
        if (activityPage > 0) {
            bundle.putInt("sourcePage", activityPage);
        }
        // This overload stores sourceCLick as given, even when it is zero or less, unlike the
        // overloads that default it to 1.
        bundle.putInt("sourceClick", sourceCLick);
        ArrayList<String> list = new ArrayList<>();
        list.add(currentFeedId);
        bundle.putStringArrayList("feedIdList", list);
        bundle.putString("sourceFeedId", sourceFeedId);
        bundle.putInt("type",feedLocateType);
        bundle.putString("comment_id", commentId);
        intent.putExtras(bundle);
        goTo(context, intent);
    }

    @Deprecated
    public static void toFeedDetailActivity(Context context, String currentFeedId, String sourceFeedId, int sourceCLick) {
        // Uses locate type -1.
        toFeedDetailActivity(context, currentFeedId, sourceFeedId, sourceCLick, -1);
    }

    @Deprecated
    public static void toFeedDetailActivity(
            Context context,
            NewFeedBean currentFeedInfo,
            String currentFeedId ,
            String sourceFeedId,
            int sourceClick,
            int feedLocateType) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("feed_id", currentFeedId);
        // currentFeedInfo must be non-null, since tpl and the counts are read from it. Comment and
        // repost counts are sent ahead of the feed data.
        bundle.putInt("comment_count", FeedBeanUtils.getCommentCount(currentFeedInfo));
        bundle.putInt("post_count",FeedBeanUtils.getRepostCount(currentFeedInfo));
        bundle.putInt("tpl",currentFeedInfo.tpl);
        int activityPage = AppLaunchReporter.getSourcePage(context);
        if (activityPage > 0) {
            bundle.putInt("sourcePage", activityPage);
        }
        if(sourceClick>0){
            bundle.putInt("sourceClick", sourceClick);
        }else{
            bundle.putInt("sourceClick", 1);
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(currentFeedId);
        bundle.putStringArrayList("feedIdList", list);
        bundle.putString("sourceFeedId", sourceFeedId);
        bundle.putInt("type",feedLocateType);
        intent.putExtras(bundle);
        goTo(context, intent);
    }

    @Deprecated
    public static void toFeedDetailActivity(
                                            Context context,
                                            FeedRepost currentFeedRepost,
                                            NewFeedBean newFeedBean,
                                            int sourceClick) {
        // The repost's feedId becomes the current id and newFeedBean.sourceFeed supplies the
        // source id, so sourceFeed must be non-null.
        toFeedDetailActivity(context,newFeedBean,
                currentFeedRepost.feedId, newFeedBean.sourceFeed.feedId, sourceClick, -1);
    }

    /**
     * 显示update page
     */
    public static void toUpgradeActivity(Context context, UpdateInfoBean t) {
        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.putExtra(EXTRA,t);
        // NEW_TASK is added whatever the context type, and the start is direct, without goTo.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toCircleBlackRoomActivity(Context context, String circleId,String circleName) {
        // Circle id and name go to the generated black room launcher.
        new CircleBlackRoomActivityLauncher.Builder()
                .setCircleId(circleId)
                .setCircleName(circleName)
                .lunch(context);

    }

    public static void toCircleAdDetailActivity(Context context, String circleId, CircleAdBean.CircleAdData adData, CircleAdBean.CircleAdPosition position) {
        // Ad data, circle id and position all go under snake-case keys.
        Intent intent = new Intent(context, CircleAdDetailActivity.class);
        intent.putExtra("ad_data", adData);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("ad_position", position);
        goTo(context, intent);
    }

    public static void toCircleAdImagePreview(Context context, ImageView imgView, String url) {

        // One ImageEntry is built from the URL, paired with the view at index 0, and tap-to-close
        // is enabled.
        PrewOptionBuilder.ImageEntry toImageEntry = new PrewOptionBuilder.ImageEntry(url);
        PrewMediaOptions prewOptions = PrewOptionBuilder.Companion.create(builder -> {
            PrewOptionBuilder prewOptionBuilder = (PrewOptionBuilder) builder;
            prewOptionBuilder.addViews(0, imgView);
            prewOptionBuilder.addImageEntries(toImageEntry);
            prewOptionBuilder.setTapToClose(true);
            return prewOptionBuilder.buildOptions();
        });

        Intent intent = new Intent(context, CustomPhotoPreviewActivity.class);
        intent.putExtra("prew_options", prewOptions);
        goTo(context, intent);
    }

    /**
     * 圈子广告位点击：0 预览图片，1、2 打开链接
     */
    public static void toCircleAdLinkActivity(Context context, NewFeedBean feedBean, ImageView imgView) {
        // jumpType 0 previews sourceFeed.picUrl, while 1 or 2 opens jumpUrl with canShare set to
        // 0. Any other value, or a null feed, source or position, does nothing.
        if (feedBean != null) {
            NewSourceFeedBean sourceFeed = feedBean.sourceFeed;
            if (sourceFeed != null) {
                CirclePositonBean circlePosition = sourceFeed.circlePosition;
                if (circlePosition != null) {
                    int jumpType = circlePosition.getJumpType();
                    if (jumpType != 0) {
                        if (jumpType == 1 || jumpType == 2) {
                            Bundle bundle = new Bundle();
                            bundle.putString("canShare", "0");
                            WebPageLauncher.openWithBundle(context, circlePosition.getJumpUrl(), bundle);
                            return;
                        }
                    } else {
                        toCircleAdImagePreview(context, imgView, feedBean.sourceFeed.picUrl);
                    }
                }
            }
        }
    }

    public static void toCircleAdSettingActivity(Context context, String circleId, CircleAdBean.CircleAdData adData, CircleAdBean.CircleAdPosition position) {
        Intent intent = new Intent(context, CircleAdSettingActivity.class);
        // adData is optional, and the three-argument overload below passes null to mean no
        // existing ad.
        if (adData != null){
            intent.putExtra("ad_data", adData);
        }
        intent.putExtra("ad_position", position);
        intent.putExtra("circle_id", circleId);
        goTo(context, intent);
    }

    public static void toCircleAdSettingActivity(Context context, String circleId, CircleAdBean.CircleAdPosition position) {
        // Delegates with no ad data.
        toCircleAdSettingActivity(context, circleId, null, position);
    }

    public static void toCircleAdManageActivity(Context context, String circleId) {
        Intent intent = new Intent(context, CircleAdManageActivity.class);
        // Only the circle id is passed to the ad management screen.
        intent.putExtra("circle_id", circleId);
        goTo(context, intent);
    }

    public static void toCircleTopManageActivity(Context context, String circleId, ArrayList<CircleBoard> data) {
        Intent intent = new Intent(context, CircleTopManageActivity.class);
        intent.putExtra("circle_id", circleId);
        // The ArrayList of boards is Serializable and goes under board_list.
        intent.putExtra("board_list", data);
        goTo(context, intent);
    }

    public static void toCircleBanWordDetailActivity(Context context, String content) {
        Intent intent = new Intent(context, CircleBanWordActivity.class);
        // The ban-word text goes under content.
        intent.putExtra("content", content);
        goTo(context, intent);
    }

    public static void toCircleBanWordListActivity(Context context, String circleId) {
        // Opens the ban-word list for the circle under circle_id.
        Intent intent = new Intent(context, CircleBanWordListActivity.class);
        intent.putExtra("circle_id", circleId);
        goTo(context, intent);
    }

    public static void toCircleNoticeManageActivity(Context context, String circleId, String noticeText, boolean isAuditing) {
        Intent intent = new Intent(context, CircleNoticeManageActivity.class);
        // Key style varies across circle screens: circleId here versus circle_id in the ad and
        // ban-word helpers, so check the target before reusing a key.
        intent.putExtra("circleId", circleId);
        intent.putExtra("notice_text", noticeText);
        intent.putExtra("notice_isauditing", isAuditing);
        goTo(context, intent);
    }


    public static void toFillContentTabActivity(Context context, CircleBump bump, String circleId) {
        // The bump bean and the circle id are passed under circleBump and circleId.
        Intent intent = new Intent(context, FillContentTabActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("circleBump", bump);
        goTo(context, intent);
    }

    public static void toCircleBanWordSearchActivity(Context context, String circleId) {
        // Opens the ban-word search screen with the circle id under circle_id.
        Intent intent = new Intent(context, CircleBanWordSearchActivity.class);
        intent.putExtra("circle_id", circleId);
        goTo(context, intent);
    }

    public static void toCircleSecretApplyActivity(Context context, String circleId) {
        // Opens the secret apply screen with the id under camel-case circleId.
        Intent intent = new Intent(context, CircleSecretApplyActivity.class);
        intent.putExtra("circleId", circleId);
        goTo(context, intent);
    }

    public static void toPayTopManagerActivity(Context context, String circleId, String circleName) {
        // Circle id and name go under camel-case keys.
        Intent intent = new Intent(context, PayTopManagerActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("circleName", circleName);
        goTo(context, intent);
    }

    /**
     * 跳转到关注关系列表
     */
    public static void toUserRelationsListActivity(Context context,int type, int sourcePage, String keyId) {
        // Keys come from UserRelationsFragment, and the bundle is shown through toContainActivity.
        Bundle bundle = new Bundle();
        bundle.putInt(UserRelationsFragment.EXTRA_TYPE_KEY,type);
        bundle.putInt(UserRelationsFragment.SOURCE_PAGE_KEY,sourcePage);
        bundle.putString(UserRelationsFragment.PROFILE_USER_ID_KEY,keyId);
        toContainActivity(context, UserRelationsFragment.class.getName(), bundle);
    }

    /**
     * 跳转到圈成员
     */
    public static void toCircleMemberActivity(Context context, String circleId, String circleName,boolean isAdmin, boolean isMaster, String ue, String ae, String me, int cb) {
        // The member list opens in the adapter's default list mode, MODE_VIEW.
        toCircleMemberActivity(context,circleId,circleName,isAdmin,isMaster,ue,ae,me,CircleMemberAdapter.Companion.getMODE_VIEW(),cb);
    }

    /**
     * 跳转到圈成员
     */
    public static void toCircleMemberActivity(Context context, String circleId, String circleName, boolean isAdmin, boolean isMaster, String ue, String ae, String me,Integer anInt,int bilateral) {
        // All member-screen options are packed into one CircleMemberData. The admin flag becomes
        // setManageMember and the master flag setOwner.
        CircleMemberData data = new CircleMemberData();
        data.setCircleId(circleId);
        data.setCircleName(circleName);
        data.setManageMember(isAdmin);
        data.setOwner(isMaster);
        data.setUserEpithet(ue);
        data.setAdminEpithet(ae);
        data.setMasterEpithet(me);
        data.setAdapterType(anInt);
        data.setCircleBilateral(bilateral);
        new CircleMemberActivityLauncher.Builder()
                .setCircleNumberData(data)
                .lunch(context);
    }

    /**
     * 跳转到圈添加成员
     */
    public static void toCircleAddMemberActivity(Context context, String circleId, CircleJoinLimitBean joinLimitBean, int selectIndex, ArrayList<String> mailDomains) {
        // The join limit, selected index and mail domains go to the generated add-member launcher.
        new CircleAddMemberActivityLauncher.Builder()
                .setMCircleJoinLimitBean(joinLimitBean)
                .setCircleId(circleId)
                .setMSelectIndex(selectIndex)
                .setMailDomains(mailDomains)
                .lunch(context);
    }

    /**
     * 跳转到圈申请
     */
    public static void toCircleApplyActivity(Context context, String circleId, String circleName, int sourcePage, int sourceClick) {
        // All four values go to the builder constructor.
        new CircleNewMemberApplyActivityLauncher.Builder(circleId,circleName,sourcePage,sourceClick).lunch(context);
    }

    /**
     * 跳转到圈禁言成员
     */
    public static void toCircleBannedUserActivity(Context context, String circleId, String circleName) {
        // The generated launcher takes circle id and name through setters.
        new CircleBannMemberListActivityLauncher.Builder().setCircleId(circleId).setCircleName(circleName).lunch(context);
    }

    /**
     * 跳转到圈数据
     */
    public static void toCircleDataActivity(Context context, String circleId, String circleName, int initTab) {
        // Passes initTab to choose the first tab shown.
        new CircleDataV3ActivityLauncher.Builder(circleId,circleName).setInitTab(initTab).lunch(context);
    }

    /**
     * 跳转到圈经验
     */
    public static void toCircleLevelActivity(Context context, String circleId) {
        // Opens the circle level screen through its generated launcher with the circle id.
        new CircleLevelActivityLauncher.Builder(circleId).lunch(context);
    }

    /**
     * 跳转到圈管理
     */
    public static void toCircleManagerActivity(Context context, String circleId) {
        // The circle id goes through the builder's setMCirClrId setter.
        new CircleManagerHomeActivityLauncher.Builder().setMCirClrId(circleId).lunch(context);
    }

    public static void toRateObjectSearchActivity(Context context, CircleBean mCircleBean, String mThemeId) {
        Intent intent = new Intent(context, RateObjectSearchActivity.class);
        // theme_id is a String stored through putSerializable rather than putString.
        Bundle b = new Bundle();
        b.putSerializable("circle_bean",mCircleBean);
        b.putSerializable("theme_id",mThemeId);
        intent.putExtras(b);
        goTo(context,intent);
    }

    public static void toNewFriendActivity(Context context, int sourcePage, int type) {
        // sourcePage and type are stored as ints under plain keys.
        Intent intent = new Intent(context, NewFriendActivity.class);
        intent.putExtra("sourcePage", sourcePage);
        intent.putExtra("type", type);
        goTo(context, intent);
    }

    public static void toStickerPreviewActivity(Context context, String url, String title) {
        // The sticker URL and title go under plain keys url and title.
        Intent intent = new Intent(context, StickerPreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        goTo(context, intent);
    }

    public static void toVisitorListActivity(Context context, int type) {
        // type goes to the builder constructor.
        new VisitorListActivityLauncher.Builder(type).lunch(context);
    }

    public static void toNewWebViewActivityWithSingleTop(Context context,String rootUrl,int fullScreen) {
            // Starts directly, adding NEW_TASK for non-Activity contexts as goTo does, plus
            // CLEAR_TOP and SINGLE_TOP so an existing CommonWebViewActivity on top is reused; no
            // from_page is added.
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            Bundle bundle = new Bundle();
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            bundle.putString("mRootUrl", rootUrl);
            bundle.putInt("fullScreen", fullScreen);
            intent.putExtras(bundle);
            context.startActivity(intent);
    }

    public static void toNewWebViewActivityWithBaiDuYunInjectJs(Context context,String rootUrl,String title,
                                                                String webviewCloseCallback,
                                           int enableDrawingCache, boolean showTitle, String canShare, String code_injection_type, String injection_code) {
            // A blank URL returns without starting anything, as in each generated-launcher web
            // view helper.
            if(StringUtil2.isBlankText(rootUrl)){
                return;
            }
            // injection_code goes to setExtractedCode, and code_injection_type is passed to
            // setShowCloseButton.
            new CommonWebViewActivityLauncher.Builder()
                    .setMRootUrl(rootUrl)
                    .setExtractedCode(injection_code)
                    .setMTitle(title)
                    .setWebViewCloseCallback(webviewCloseCallback)
                    .setEnableDrawingCache(enableDrawingCache)
                    .setShowTitle(showTitle)
                    .setCanShare(canShare)
                    .setShowCloseButton(code_injection_type)
                    .lunch(context);

    }

    public static void toNewWebViewActivity(Context context,String rootUrl,String title,String webviewCloseCallback,
                                           int enableDrawingCache, boolean showTitle, String canShare, String code_injection_type, int topUpAnim) {

            if(StringUtil2.isBlankText(rootUrl)){
                return;
            }
            // topUpAnim is passed to setFullScreen.
            new CommonWebViewActivityLauncher.Builder()
                    .setMRootUrl(rootUrl)
                    .setMTitle(title)
                    .setWebViewCloseCallback(webviewCloseCallback)
                    .setEnableDrawingCache(enableDrawingCache)
                    .setShowTitle(showTitle)
                    .setCanShare(canShare)
                    .setShowCloseButton(code_injection_type)
                    .setFullScreen(topUpAnim)
                    .lunch(context);

    }

    public static void toNewWebViewActivity(Context context,String rootUrl,String title,String webviewCloseCallback,
                                           int enableDrawingCache, boolean showTitle, String canShare, String code_injection_type, boolean animTopUp, String requestCode) {
        if(StringUtil2.isBlankText(rootUrl)){
            return;
        }
        // animTopUp goes to setAnimBottomUp, and the string requestCode is passed to the builder.
        new CommonWebViewActivityLauncher.Builder()
                .setMRootUrl(rootUrl)
                .setMTitle(title)
                .setWebViewCloseCallback(webviewCloseCallback)
                .setEnableDrawingCache(enableDrawingCache)
                .setShowTitle(showTitle)
                .setCanShare(canShare)
                .setShowCloseButton(code_injection_type)
                .setAnimBottomUp(animTopUp)
                .setRequestCode(requestCode)
                .lunch(context);
    }

    public static void toNewWebViewActivity(Context context,String rootUrl) {
        // Delegates with null title, callback, share and close values, drawing cache 0, title
        // hidden and full screen 0.
        toNewWebViewActivity(context,rootUrl, null, null, 0, false,null, null, 0);
    }

    public static void toNewWebViewActivity(Context context,String rootUrl, int fullScreen) {
        // Same defaults as the one-argument form, except that fullScreen is passed through.
        toNewWebViewActivity(context,rootUrl, null, null, 0, false,null, null, fullScreen);
    }

}
