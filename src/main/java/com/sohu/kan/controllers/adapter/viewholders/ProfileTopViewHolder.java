/*
 * Builds and drives the header block of a user profile page. It inflates the top layout, fills it
 * from a UserDetail (avatar, background, name, follow and fan counts, gender, badges, intro), and
 * wires taps to navigation, avatar and background editing, and follow/unfollow requests. Callers
 * construct it, call findViews once to inflate and bind views, then call setClickManager,
 * setUserDetail and setViews; setViews dereferences clickManager and the view fields, so that
 * order matters. Follow and unfollow go through relationClickCallback, whose network callbacks
 * update userShow, the fan count, the chat store and the event bus, then notify the
 * ProfileTopViewDispatcher. After a follow it fetches or expands a recommendation list held in
 * expandLayout, and for other users it loads a mutual-friend line under the header.
 */
package com.sohu.kan.controllers.adapter.viewholders;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.LoginClickManager;
import com.sohu.kan.bussinessmodels.common.RelationEnum;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.SlideRecommendBean;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.AvatarManager;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.ModelFactory;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.models.UserRelationManager;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.callbacks.ClickCallback;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.DimenUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.ExpandLayout;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.ProfileLoadingView;
import com.sohu.kan.common.view.popdialog.PopItemDialog;
import com.sohu.kan.common.view.popdialog.PopProfileDialog;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.photos.photogallery.ImageUrlData;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageInfoUtil;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;
import com.sohu.kan.controllers.timeline.slide.ProfileRecommendItem;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiProfileAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;
import com.sohu.kan.views.floatview.UpPopHandFloatView;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Assigns the inherited layout field inside findViews, so nothing here has a view tree until that
 * method has run once; every other public method that touches a view assumes it has.
 */
public class ProfileTopViewHolder extends ViewHolders.Basic {

    /**
     * Written to mAvatarClickFlag when the background or the avatar is tapped; the flag is public,
     * so code outside this holder can read which of the two started the image flow.
     */
    public static final int BG_CLICKED = 1;//点击的是背景图
    public static final int AVATAR_CLICKED = 2;//点击的是头像

    /**
     * Arguments for toggleAnimation: ROTATE_UP turns the arrow from 0 to 180 degrees and
     * ROTATE_DOWN from 180 to 360, so after either run the arrow faces the matching way.
     */
    private static final int ROTATE_DOWN = 1;//向下旋转三角标
    private static final int ROTATE_UP = 2;//向上旋转三角标
    /**
     * Map keys used when care and unCare report the new relation of userShow.userId through
     * setRecomListConcernedState.
     */
    private static final String USERID = "userId";
    private static final String CONCERN_STATE = "concern_state";
    public RelativeLayout rlBody;
    public ImageView profileBg;
    public ProfileLoadingView  ivMore;
    public TextView changeBackground;
    public RoundedImageView ivAvatar;
    public RelativeLayout rl_avatar;
    public TextView tvProfileName;
    public TextView tvFollower;
    public TextView tvIconGender;
    /**
     * vRelation is the edit button on one's own profile and the target of the follow/unfollow
     * callback on other users' profiles; tvFollow is a separate count view.
     */
    public TextView tvFollow, vRelation;
    public ImageView tvRelationIcon;
    public View icareLoadingView;
    private RoundedImageView ivMediea;
    public TextView tvIntro;
    private TextView commonFriend;
    private TextView auth;
    private ImageView commonFriendMore;
    private TextView tvRelation;
    private ImageView ivPlus;
    private View fansAndFollowsDiv;
    private TextView tvConstellation;
    private View bottomDivider;
    public LinearLayout layoutRelation;
    public LinearLayout messageLayout;
    private TextView tvMessage;
    private View recommendDivider;
    private ImageView mImgViewMediaIcon, mImgViewProducerIcon;
    private ImageView tvRecommend;
    private View commonFriendDivider, introDivider, moreInfoDivider;
    private TextView moreInfo;
    private View commonFriendLayout;
    private View userInfoLayout;
    private View operationLayout;
    private View recommendLayout;
    private View recommendBackground;
    private View nightMask;
    private ProfileTopViewDispatcher dispatcher;
    /**
     * The profile being shown. It is mutated in place: care and unCare rewrite bilateral and
     * followerCount, and reloadBg rewrites profileBgs.
     */
    public UserDetail userShow;//用户信息
    private Activity mActivity;
    private Context mContext;
    /**
     * Required before setViews, which registers every relation and count listener through it; it
     * is also handed to the recommendation item when that is created.
     */
    private LoginClickManager clickManager;
    public String pageJump;
    /**
     * True until the first setViews finishes; that first call skips the follow and message
     * buttons, so they are only configured from the second call on.
     */
    private boolean isFirstSetViews = true;
    public LinearLayout llTopSub;
    /**
     * Tracks whether the intro is expanded; flipped on every intro tap after setMaxLines has been
     * applied, so it always describes the state just shown.
     */
    boolean isShowAll = false;
    /**
     * Created by the first successful recommendation response and reused afterwards; null until
     * then, and every method that reads it checks for that.
     */
    public ProfileRecommendItem mSlideRecommendFeedItem;
    public ExpandLayout expandLayout;
    /**
     * Last bilateral value styled by setUserRelation. Starting at -1 means the first call with any
     * other value always restyles the buttons; a repeat call with the same value changes nothing.
     */
    private int relation = -1;
    /**
     * Set while a recommendation request is in flight so refreshExpandLayout never starts a second
     * one; the success and error callbacks both clear it.
     */
    private boolean isLoadingRecommend = false;
    /**
     * Extended profile; while it is null showProfileDialog shows nothing and updateConstellationUI
     * leaves the constellation view alone.
     */
    public UserDetailWithEx mUserShowWithEx;
    /**
     * Recomputed from userShow.userId by setUserDetail, setUserDetailWithEx and setViews; false
     * until one of them has run.
     */
    public boolean isMe;
    private LayoutInflater mInflater;
    public View rootView;
    public View container;
    /**
     * Multiply-mode filter put on the producer and media badges whenever
     * SnsUtil.isThemeDefaultSimple() is false, and removed otherwise.
     */
    private ColorFilter mMaskNightFilter;

    /**
     * The loaded flag is set only after a status 100000 response that carries data, and the
     * loading flag blocks parallel requests; together they make showCommonFriend request again
     * only until one load has succeeded.
     */
    public boolean isLoadedCommonFriend = false;
    private boolean isLoadingCommonFriend = false;

    /**
     * Caller-supplied origin; care compares it with 60 and 70 to pick an extra analytics event
     * after a successful follow.
     */
    private int mFromListType;

    /**
     * Handles the photo wall, camera and background pickers behind the avatar and background taps;
     * created per holder from the activity.
     */
    public AvatarManager avatarManager;

    /**
     * Analytics page passed to the follow and fan list activities and, through getName(), to the
     * follow request; replaceable with setPage.
     */
    private SnsBiPages page;

    /**
     * May be null; refreshRelation only posts to it when present.
     */
    private Handler  handler;

    /**
     * Callbacks from the relation flow: onUserCared and onUserUnCared fire after a successful
     * follow or unfollow has updated userShow and the views, and onUserRelationClick fires when
     * layoutRelation is tapped.
     */
    public interface ProfileTopViewDispatcher {
        void onUserUnCared();

        void onUserCared();

        void onUserRelationClick(View v);
    }

    /**
     * Only stores its arguments and creates the AvatarManager; no view is inflated here and isMe
     * is not yet computed, so findViews and then setUserDetail or setViews must follow.
     */
    public ProfileTopViewHolder(Activity mActivity,Context context, UserDetail userShow, SnsBiPages pageFlag, Handler handler, int fromListType,String pageJump) {
        mContext = context;
        this.mActivity = mActivity;
        this.userShow = userShow;
        mInflater = LayoutInflater.from(context);
        this.page = pageFlag;
        this.handler = handler;
        mFromListType = fromListType;
        avatarManager = new AvatarManager(mActivity);
        mMaskNightFilter = new PorterDuffColorFilter(0x80ffffff, PorterDuff.Mode.MULTIPLY);
        this.pageJump = pageJump;
    }

    /**
     * Needs findViews first because it touches recommendLayout. For another user's profile it
     * starts the mutual-friend request and a recommendation fetch with needShow false, so the list
     * is prepared but stays collapsed; for one's own profile the recommend button is hidden and
     * nothing is fetched.
     */
    public ProfileTopViewHolder setUserDetail(UserDetail userShow) {
        this.userShow = userShow;
        isMe = Global.isLoggedUser(userShow.userId);

        showCommonFriend();

        if (isMe) {
            //如果是自己，则不显示推荐列表
            recommendLayout.setVisibility(View.GONE);
        }else{
            recommendLayout.setVisibility(View.VISIBLE);
            refreshExpandLayout(false);
        }
        return this;
    }

    /**
     * isMe is recomputed from the current userShow rather than from the new argument, so userShow
     * must already be set. The extended detail is read later by showProfileDialog and
     * updateConstellationUI.
     */
    public ProfileTopViewHolder setUserDetailWithEx(UserDetailWithEx userShowWithEx) {
        this.mUserShowWithEx = userShowWithEx;
        isMe = Global.isLoggedUser(userShow.userId);
        return this;
    }

    public ProfileTopViewHolder setClickManager(LoginClickManager clickManager) {
        this.clickManager = clickManager;
        return this;
    }

    /**
     * Inflates the header with no parent and binds every view field; all other methods that touch
     * views depend on this having run. Listeners that only navigate or toggle are attached here,
     * while those that depend on who the user is are attached in setViews.
     */
    public void findViews() {
        layout = mInflater.inflate(R.layout.layout_profile_top, null);
        container = layout.findViewById(R.id.container);
        rootView = layout.findViewById(R.id.rootView);
        rlBody = (RelativeLayout) layout.findViewById(R.id.rl_body);
        changeBackground = (TextView) layout.findViewById(R.id.changeBackground);
        ivMore = (ProfileLoadingView) layout.findViewById(R.id.iv_more);
        profileBg = (ImageView) layout.findViewById(R.id.iv_profile_bg);
        recommendDivider = layout.findViewById(R.id.recommendDivider);
        // Shown only while the recommendation panel is open; the open paths make it visible and
        // the close paths hide it again.
        recommendDivider.setVisibility(View.GONE);
        userInfoLayout = layout.findViewById(R.id.userInfoLayout);
        operationLayout = layout.findViewById(R.id.operationLayout);
        recommendBackground = layout.findViewById(R.id.recommendBackground);

        //根据屏幕尺寸调整背景图片大小
        int minHeight = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        // Worked example on a 1080 px wide screen: minHeight is 360 and maxHeight 540, so the
        // background container is 540 px tall, the body gets a top margin of 360 - 540 = -180 and
        // overlaps the bottom third of the background, and the change-background hint is padded up
        // by 180 px less 20 dp.
        int maxHeight = mContext.getResources().getDisplayMetrics().widthPixels / 2;
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        containerParams.height = maxHeight;
        container.setLayoutParams(containerParams);
        changeBackground.setPadding(0, 0, 0, minHeight / 2 - ScreenUtils.dp2Px(mContext, 20));
        // If rlBody's parent does not use RelativeLayout params the cast throws and the catch
        // swallows it, leaving the body without the negative overlap margin.
        try {
            RelativeLayout.LayoutParams rlBodyParams = (RelativeLayout.LayoutParams) rlBody.getLayoutParams();
            rlBodyParams.setMargins(0, minHeight - maxHeight, 0, 0);
            rlBody.setLayoutParams(rlBodyParams);
        }catch (Exception e){}

        rl_avatar = (RelativeLayout) layout.findViewById(R.id.rl_avatar);
        ivAvatar = (RoundedImageView) layout.findViewById(R.id.iv_profile_avatar);
        tvProfileName = (TextView) layout.findViewById(R.id.tv_profile_name);
        // tvFollow is bound to the view with id tv_fans_count and tvFollower to the one with id
        // tv_follow_count, yet setViews writes followCount into tvFollow and followerCount into
        // tvFollower and routes their taps to the follow list and the fans list; go by that usage
        // when editing the layout.
        tvFollow = (TextView) layout.findViewById(R.id.tv_fans_count);
        tvFollower = (TextView) layout.findViewById(R.id.tv_follow_count);
        tvIconGender = (TextView) layout.findViewById(R.id.tv_gender_icon);
        vRelation = (TextView) layout.findViewById(R.id.tv_for_add_friends_and_edit);
        tvRelationIcon = (ImageView) layout.findViewById(R.id.iv_icon_for_add_friends);

        ivMediea = (RoundedImageView) layout.findViewById(R.id.iv_media_avatar);
        icareLoadingView = layout.findViewById(R.id.loading_view);
        fansAndFollowsDiv = layout.findViewById(R.id.v_profile_brief_divider);

        tvConstellation = (TextView) layout.findViewById(R.id.tv_constellation);
        bottomDivider = layout.findViewById(R.id.profile_top_view_bottom_divider);

        layoutRelation = (LinearLayout) layout.findViewById(R.id.layout_relation_btn);
        ivPlus = (ImageView) layout.findViewById(R.id.icon_plus);
        tvRelation = (TextView) layout.findViewById(R.id.tv_relation);
        messageLayout = (LinearLayout) layout.findViewById(R.id.layout_massage);
        tvMessage = (TextView) layout.findViewById(R.id.tv_message);
        mImgViewMediaIcon = (ImageView) layout.findViewById(R.id.iv_media_icon);
        mImgViewProducerIcon = (ImageView) layout.findViewById(R.id.iv_producer_icon);

        mfloatView = (UpPopHandFloatView) layout.findViewById(R.id.float_upPopHandFloatView);
        llTopSub = (LinearLayout) layout.findViewById(R.id.ll_intro);
        tvIntro = (TextView) layout.findViewById(R.id.tv_intro);

        recommendLayout = layout.findViewById(R.id.recommendBtnLayout);
        expandLayout = (ExpandLayout) layout.findViewById(R.id.expandLayout);
        // The recommendation panel starts collapsed, with its expanded dimension set to 240 dp.
        expandLayout.initExpand(false);
        expandLayout.setViewDimensions(ScreenUtils.dp2Px(mContext, 240));
        tvRecommend = (ImageView) layout.findViewById(R.id.tv_recommend);
        recommendLayout.setVisibility(View.VISIBLE);
        recommendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle only reacts when the item exists and its list has more than two
                // entries, the same threshold showExpandLayout uses; with two or fewer the tap is
                // ignored.
                if (mSlideRecommendFeedItem != null && mSlideRecommendFeedItem.getSize() > 0
                        && mSlideRecommendFeedItem != null && !CollectionUtils.isEmpty(mSlideRecommendFeedItem.getmList()) && mSlideRecommendFeedItem.getmList().size() > 2) {
                    // The arrow is rotated according to the state before toggleExpand runs below,
                    // so rotating down goes with closing and rotating up with opening.
                    if (expandLayout.isExpand()) {
                        //关闭
                        toggleAnimation(tvRecommend, ProfileTopViewHolder.ROTATE_DOWN);
                        recommendDivider.setVisibility(View.GONE);
                    } else {
                        //打开
                        toggleAnimation(tvRecommend, ProfileTopViewHolder.ROTATE_UP);
                        SnsBiProfileAgent.profile_recommend_exposure(mContext, Global.getPid(), userShow.passportId);
                        recommendDivider.setVisibility(View.VISIBLE);
                        // Two seconds after opening, the item impressions are logged on the UI
                        // thread through addSlideRecommendBI; this still fires if the panel was
                        // closed again in between.
                        Task.delay(2000).continueWith(new Continuation<Void, Object>() {
                            @Override
                            public Object then(Task<Void> task) throws Exception {
                                addSlideRecommendBI();
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    }
                    expandLayout.toggleExpand();
                }
            }
        });
        commonFriendDivider = layout.findViewById(R.id.commonFriendDivider);

        moreInfoDivider = layout.findViewById(R.id.moreInfoDivider);
        moreInfo = (TextView) layout.findViewById(R.id.moreInfo);
        // Opens the profile settings screen with false as the fourth argument, whereas the edit
        // button and the media avatar menu pass true.
        moreInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SnsBiProfileAgent.profile_more_info(mContext, Global.getPid(), userShow.passportId);
                ActivityModel.toProfileSettingActivity(mContext, SnsBiPages.Other, userShow, false,null);
            }
        });
        commonFriendLayout = layout.findViewById(R.id.commonFriendLayout);
        // Opens the full mutual-friend list for userShow.userId; the layout itself only becomes
        // visible through setCommonFriendText once some mutual friends came back.
        commonFriendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SnsBiProfileAgent.profile_common_friend(mContext, Global.getPid(), userShow.passportId);
                ActivityModel.toCommonFriendActivity(mContext, userShow.userId, null);
            }
        });
        commonFriendMore = (ImageView) layout.findViewById(R.id.commonFriendMore);
        commonFriend = (TextView) layout.findViewById(R.id.commonFriend);
        introDivider = layout.findViewById(R.id.introDivider);

        auth = (TextView) layout.findViewById(R.id.auth);

        nightMask = layout.findViewById(R.id.night_mask);

        // Toggles between two lines and an unlimited line count, then flips isShowAll. It also
        // dismisses the activity's feed window, but only when the context is a ProfileActivity.
        tvIntro.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowAll) {
                    tvIntro.setMaxLines(2);
                } else {
                    tvIntro.setMaxLines(Integer.MAX_VALUE);
                }
                if (mContext instanceof ProfileActivity) {
                    ((ProfileActivity) mContext).dismissFeedWindow();
                }
                isShowAll = !isShowAll;
            }
        });
    }

    public void setPage(SnsBiPages page) {
        this.page = page;
    }

    /**
     * Fills the header from userShow. Preconditions: findViews has run, clickManager is set, and
     * userShow is non-null. It can be called repeatedly; listeners are attached through
     * clickManager again on each call, and only the first call leaves the follow and message
     * buttons untouched.
     */
    public void setViews() {
        isMe = Global.isLoggedUser(userShow.userId);

        ImageModel.setUserAvatarLoadingImageNotUsed(ivAvatar, userShow.avatar);

        ivAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that SnsUtil counts as a fast double click, so only one dialog or
                // gallery opens.
                if(SnsUtil.isFastDoubleClick())
                    return;
                mAvatarClickFlag = AVATAR_CLICKED;
                // Only one's own, non-enterprise-media profile gets the edit-avatar dialog; every
                // other case, including one's own enterprise media account, opens the large-image
                // viewer.
                if (isMe && !userShow.isEnterpriseMedia()) {
                    //显示编辑头像
                    showAvatarDialog();
                }else {
                    gotoPhotoGalleryActivity((ImageView) v);
                }
            }
        });
        if (!TextUtils.isEmpty(userShow.userName)) {
            tvProfileName.setText(userShow.userName);
        }
        // Counts go through getBigNumText so large values are shortened before being shown after
        // their label.
        tvFollow.setText("关注 " + SnsBiz.getIns().getBigNumText(userShow.followCount));
        tvFollower.setText("粉丝 " + SnsBiz.getIns().getBigNumText(userShow.followerCount));

        Drawable idRawGender;
        // gender 0 and 1 pick the female and male icons in day and night variants; -1 and any
        // other value hide the icon.
        switch (userShow.gender) {
            case 0:
                idRawGender = ThemeUtility.getDrawable(R.drawable.icon_female_light, R.drawable.icon_female_night);
                ViewUtils.show(tvIconGender);
                tvIconGender.setBackgroundDrawable(idRawGender);
                break;
            case 1:
                idRawGender = ThemeUtility.getDrawable(R.drawable.icon_male_light, R.drawable.icon_male_night);
                ViewUtils.show(tvIconGender);
                tvIconGender.setBackgroundDrawable(idRawGender);
                break;
            case -1:
            default:
                ViewUtils.dismiss(tvIconGender);
                break;
        }
        //设置用户的背景图片
        if (!StringUtils.isEmpty(userShow.profileBgs)
                && profileBg != null && userShow.defaultBgType == 0
                && !userShow.profileBgs.equals("www.sss.com")) {
            // The background is only loaded when profileBgs is non-empty and differs from the
            // fixed string compared above. With defaultBgType 0 the change-background hint is
            // hidden; with 1 it shows only on one's own profile; any other type, or an empty URL,
            // leaves both the image and the hint as they were.
            GlideUtils.setSingleImage(userShow.profileBgs, null, -1, profileBg, -1, -1, null);
            changeBackground.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(userShow.profileBgs)
                && profileBg != null && userShow.defaultBgType == 1
                && !userShow.profileBgs.equals("www.sss.com")) {
            GlideUtils.setSingleImage(userShow.profileBgs, null, -1, profileBg, -1, -1, null);
            if (isMe) {
                changeBackground.setVisibility(View.VISIBLE);
            } else {
                changeBackground.setVisibility(View.GONE);
            }
        }
        // Badge views are only touched while the network is connected; offline they keep whatever
        // visibility they had from the layout or an earlier call.
        if(NetworkUtils.isConnect(mContext)) {
            if (StringUtils.isNotEmpty(userShow.vip_icon)) {
                ivMediea.setVisibility(View.VISIBLE);
                ImageModel.setMedieaAvatar(ivMediea, userShow.vip_icon);
            } else {
                ivMediea.setVisibility(View.INVISIBLE);
            }
        }

        if(NetworkUtils.isConnect(mContext)) {
            //制作人
            if (userShow.isProducer() && userShow.v_icon != null) {
                if(SnsUtil.isThemeDefaultSimple())
                    mImgViewProducerIcon.setColorFilter(null);
                else
                    mImgViewProducerIcon.setColorFilter(mMaskNightFilter);
                ViewUtils.show(mImgViewProducerIcon);
                GlideUtils.setImageBmp(userShow.v_icon, mImgViewProducerIcon);
            }
            //媒体
            if (userShow.isMedia() && userShow.m_icon != null) {
                // The media badge gets the same filter treatment but is dismissed right after, so
                // it never becomes visible through this block.
                if(SnsUtil.isThemeDefaultSimple())
                    mImgViewMediaIcon.setColorFilter(null);
                else
                    mImgViewMediaIcon.setColorFilter(mMaskNightFilter);
                //媒体icon不在这里显示
                ViewUtils.dismiss(mImgViewMediaIcon);
            }
            // When neither show flag is set, both badges are hidden, overriding a producer badge
            // that was shown just above.
            if (!userShow.isShowMediaIcon() && !userShow.isShowProducerIcon()) {
                ViewUtils.dismiss(mImgViewMediaIcon);
                ViewUtils.dismiss(mImgViewProducerIcon);
            }
        }

        // The verification line appears only when vAuthDesc is non-empty and vType is 1 or 2;
        // otherwise it is removed from layout.
        if (!TextUtils.isEmpty(userShow.vAuthDesc) && (userShow.vType == 1 || userShow.vType == 2)) {
            auth.setText(userShow.vAuthDesc);
            auth.setVisibility(View.VISIBLE);
        } else {
            auth.setVisibility(View.GONE);
        }

        //初始化编辑&关注信息
        if (isMe && !userShow.isEnterpriseMedia()) {
            // On one's own editable profile the relation icon is hidden and resized to 20 dp
            // square, and the relation label is set to the edit text.
            tvRelationIcon.setVisibility(View.GONE);
            int iconsize = DimenUtils.dipToPixel(mContext, 20);
            tvRelationIcon.getLayoutParams().height = iconsize;
            tvRelationIcon.getLayoutParams().width = iconsize;
            tvRelation.setText(R.string.edit_sns);
        } else {
            tvRelationIcon.setVisibility(View.VISIBLE);
        }

        // Shared handler for the own-profile views and the count views, keyed by view id. It
        // returns early when userShow.userId is empty; every other path, including the empty
        // rlBody branch, ends by casting mActivity to ProfileActivity to dismiss the feed window,
        // so this callback assumes that host.
        ClickCallback clickCallback = new ClickCallback() {
            @Override
            public void call(View v) {

                int menuId = v.getId();
                if (StringUtils.isEmpty(userShow.userId)) {
                    return;
                }

                if (menuId == vRelation.getId()) {//编辑
                    ActivityModel.toProfileSettingActivity(mContext, SnsBiPages.Other, userShow, true,null);
                    SnsBiProfileAgent.hm_edit_button_click(mContext, Global.getPid());
                    MixPanelBIAgent.clickHomeEdit();
                } else if (menuId == tvFollow.getId()) {//关注
                    ActivityModel.toCareActivity(mContext, userShow.userId, page);
                    if(isMe) {
                        SnsBiProfileAgent.hm_follow_count_click(mContext, Global.getPid());
                    }else{
                        SnsBiProfileAgent.ph_follow_count_click(mContext, Global.getPid(),userShow.passportId);
                    }
                } else if (menuId == tvFollower.getId()) {//粉丝
                    ActivityModel.toFansActivity(mContext, userShow.userId, page);
                    if(isMe) {
                        SnsBiProfileAgent.hm_fans_count_click(mContext, Global.getPid());
                    }else{
                        SnsBiProfileAgent.ph_fans_count_click(mContext, Global.getPid(),userShow.passportId);
                    }
                } else if (menuId == tvRelationIcon.getId()) {
                    vRelation.performClick();
                } else if (menuId == rlBody.getId()) {
                } else if (menuId == profileBg.getId()) {
                    // showSetBg receives isMe, so it is also opened for another user's background;
                    // mAvatarClickFlag is set to BG_CLICKED right after.
                    avatarManager.showSetBg(mActivity, isMe, SnsBiPages.HomeLine);
                    mAvatarClickFlag = BG_CLICKED;
                    if (isMe) {
                        SnsBiProfileAgent.hm_bg_pic_click(mContext, Global.getPid());
                    }
                }
                ((ProfileActivity)mActivity).dismissFeedWindow();
            }
        };
        // Own profiles route edit, icon, body and background taps to clickCallback; on other
        // users' profiles the relation icon and vRelation go to relationClickCallback, which
        // follows or unfollows.
        if (isMe) {
            LogUtils.e("is_me", "me");
            clickManager.addListener(vRelation, clickCallback);
            clickManager.addListener(tvRelationIcon, clickCallback);
            clickManager.addListener(rlBody, clickCallback);
            clickManager.addListener(profileBg, clickCallback);
        } else {
            // For other users the icon starts hidden when they are already followed, though
            // alwaysHide further down hides it on such profiles in every case.
            if(UserRelation.isICare(userShow.bilateral)){
                tvRelationIcon.setVisibility(View.GONE);
            }else{
                tvRelationIcon.setVisibility(View.VISIBLE);
            }

            LogUtils.e("is_me", "not");
            clickManager.addListener(tvRelationIcon, relationClickCallback);
            clickManager.addListener(vRelation, relationClickCallback);
        }
        // The count views are registered in both cases, with type values 15 and 16 for the follow
        // and fans counts.
        clickManager.addListenerWithType(tvFollow, clickCallback, 15);
        clickManager.addListenerWithType(tvFollower, clickCallback, 16);

        applyTheme();

        // alwaysHide overrides the relation visibilities set above; the block right after then
        // settles vRelation as visible only on one's own non-enterprise profile and gone
        // otherwise.
        alwaysHide();
        if(!isMe){
            vRelation.setVisibility(View.GONE);
        }else{
            if(userShow.isEnterpriseMedia()) {
                vRelation.setVisibility(View.GONE);
            }else{
                vRelation.setVisibility(View.VISIBLE);
            }
        }

        // On the first call this block is skipped, so layoutRelation and messageLayout keep their
        // layout-file visibility; from the second call on they are hidden on one's own profile and
        // shown on others', with layoutRelation's tap going to the dispatcher.
        if (!isFirstSetViews) {
            if (Global.isLoggedUser(userShow.userId)) {
                layoutRelation.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
            } else {

                messageLayout.setVisibility(View.VISIBLE);
                //若不是自已则显示关注按钮,此外在控制私信按钮.
                layoutRelation.setVisibility(View.VISIBLE);
                layoutRelation.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dispatcher != null) {
                            dispatcher.onUserRelationClick(layoutRelation);
                        }
                        ((ProfileActivity)mActivity).dismissFeedWindow();
                    }
                });
                // setUserRelation only restyles when bilateral differs from the cached relation,
                // so repeated setViews calls do not reset the button.
                setUserRelation(userShow);
            }
        }
        // Cleared after the block above so the very first call is the only one that skips it.
        isFirstSetViews = false;
        setUserIntro();
    }

    /**
     * Returns the intro container's visibility, which setUserIntro sets to VISIBLE when there is a
     * description and GONE when there is not.
     */
    public int getLayoutVisibility() {
        return llTopSub.getVisibility();
    }

    /**
     * Shows userShow.description with newlines turned into spaces. Media users keep up to 150
     * characters and others 30: when isLargerThanX reports the text is over the limit it is cut to
     * that many characters and trimmed, so a 40-character bio from an ordinary user shows its
     * first 30. An empty or null description hides the intro block.
     */
    private void setUserIntro() {

        String temp = userShow.description;
        if (!TextUtils.isEmpty(temp)) {
            temp = temp.replaceAll("\n", " ");
        }
        if (StringUtils.isNotEmpty(temp)) {
            // 媒体号简介最多显示150字，其他用户30字
            llTopSub.setVisibility(View.VISIBLE);

            if (UserModel.isMediaUser(userShow)) {
                if (StringUtils.isLargerThanX(temp, 150)) {
                    tvIntro.setText(temp.substring(0, 150).trim());
                } else {
                    tvIntro.setText(temp);
                }
            } else {
                if (StringUtils.isLargerThanX(temp, 30)) {
                    tvIntro.setText(temp.substring(0, 30).trim());
                } else {
                    tvIntro.setText(temp);
                }
            }
        } else {
            llTopSub.setVisibility(View.GONE);
        }
    }

    /**
     * 点击头像出现展示dialog
     */
    private void showAvatarDialog() {
        // Offers three actions for one's own avatar: pick from the photo wall, take a photo
        // (checking the camera permission first and asking for it through avatarManager when it is
        // missing), or view the avatar large.
        UserModel.showDialogAvatarProfile(mContext,
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        avatarManager.chosePhotoFromPhotoWall(mActivity,SnsBiPages.ProfileGallery);
                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(PermissionUtility.isPermissionGranted(mActivity,Manifest.permission.CAMERA)){
                            avatarManager.takePhoto(mActivity);
                        }else{
                            avatarManager.requestCamera();
                        }
                    }
                }, new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        gotoPhotoGalleryActivity(ivAvatar);
                    }
                });
    }

    /**
     * 点击自己的媒体账号头像出现展示dialog
     */
    private void showSelfPersonalMediaAvatarDialog(final ImageView view) {
        // A two-item menu: edit profile, which opens settings with the edit flag true, and view
        // large image for the passed view; each item dismisses the dialog after acting.
        final PopItemDialog dialog = new PopItemDialog(mContext);
        List<PopItemDialog.PopItemModel> menuList = new ArrayList<PopItemDialog.PopItemModel>();
        PopItemDialog.PopItemModel item01 = new PopItemDialog.PopItemModel();
        item01.name = "修改资料";
        item01.listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toProfileSettingActivity(mContext, SnsBiPages.Other, userShow, true,null);
                dialog.dismiss();
            }
        };
        PopItemDialog.PopItemModel item02 = new PopItemDialog.PopItemModel();
        item02.name = "查看大图";
        item02.listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPhotoGalleryActivity(view);
                dialog.dismiss();
            }
        };
        menuList.add(item01);
        menuList.add(item02);

        dialog.build(menuList, true);
        dialog.show();
    }

    /**
     * Builds the profile detail popup. For one's own profile the extended detail is reloaded from
     * Global first; if it is still null no dialog is shown. Education of type 1 is shown as a
     * sorted list, any other type as the text of resultData.
     */
    private void showProfileDialog(){
        ((ProfileActivity)mActivity).dismissFeedWindow();
        if(isMe){
            mUserShowWithEx = Global.getUserDetail();
        }
        if(mUserShowWithEx != null) {
            PopProfileDialog dialog = new PopProfileDialog(mContext);
            PopProfileDialog.ProfileDialogModel data = new PopProfileDialog.ProfileDialogModel();
            data.mAvatarUrl = userShow.avatar;
            data.mAvatarHd = userShow.avatar_hd;
            data.mBirthDay = mUserShowWithEx.getBirthDate();
            data.mConstellation = mUserShowWithEx.getConstellation();
            if(mUserShowWithEx.career!=null) {
                data.mCareer = mUserShowWithEx.career.resultData;
            }
            data.mIndustry = mUserShowWithEx.getIndustryName();
            data.mLocation = mUserShowWithEx.getLocationName();
            data.mHometown = mUserShowWithEx.getHometownName();
            if(mUserShowWithEx.education!=null) {
                if (mUserShowWithEx.education.type == 1) {
                    data.mEduInfoList = mUserShowWithEx.getEducationList();
                    Collections.sort(data.mEduInfoList);
                } else {
                    data.mSchoolDisplay = mUserShowWithEx.education.resultData.toString();
                }
            }
            dialog.build(data);
            dialog.show();
        }
    }

    /**
     * Writes the constellation only when it is non-empty and neither 未生成 (not generated) nor 保密
     * (kept private); otherwise the view keeps its previous text.
     */
    public void updateConstellationUI(){
        if(mUserShowWithEx!=null) {
            String constellation = mUserShowWithEx.getConstellation();
            if(!TextUtils.isEmpty(constellation) && !constellation.equals("未生成") && !constellation.equals("保密")){
                tvConstellation.setText(constellation);
            }
        }
    }

    /**
     * 应用主题
     */
    private void applyTheme() {
        // Each call pairs a day and a night resource and ThemeUtility applies the one for the
        // current theme; setViews calls this on every pass, so a later setViews reapplies the
        // current theme to all these views.
        ThemeUtility.setDrawableBackground(fansAndFollowsDiv, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setTextViewColor(tvConstellation, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColorFromeXml(tvMessage, R.color.sel_gray_2_light, R.color.sel_gray_2_night);
        ThemeUtility.setDrawableBackground(messageLayout, R.drawable.sel_gray2_btn_light, R.drawable.sel_gray2_btn_night);

        ThemeUtility.setDrawableBackground(vRelation, R.drawable.sel_gray2_btn_light, R.drawable.sel_gray2_btn_night);
        ThemeUtility.setTextViewColorFromeXml(vRelation,R.color.sel_gray_2_light,R.color.sel_gray_2_night);
        ThemeUtility.setTextViewColor(tvProfileName, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColorFromeXml(tvFollow, R.color.sel_gray_2_light, R.color.sel_gray_2_night);
        ThemeUtility.setTextViewColorFromeXml(tvFollower, R.color.sel_gray_2_light, R.color.sel_gray_2_night);

        ThemeUtility.setTextViewColor(tvIntro, R.color.Blk_4, R.color.Blk_4_night);

        ThemeUtility.setTextViewColorFromeXml(moreInfo, R.color.sel_gray_2_light, R.color.sel_gray_2_night);

        ThemeUtility.setTextViewColor(commonFriend, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setImageViewSrc(commonFriendMore, R.drawable.sel_go_forward_light, R.drawable.sel_go_forward_night);

        ThemeUtility.setTextViewColor(auth, R.color.Blk_4, R.color.Blk_4_night);

        ThemeUtility.setTextViewColor(changeBackground, R.color.sel_gray_4_light, R.color.sel_gray_4_night);

        ThemeUtility.setColorBackground(commonFriendDivider, R.color.Blk_12, R.color.Blk_12_night);

        ThemeUtility.setColorBackground(moreInfoDivider, R.color.Blk_12, R.color.Blk_12_night);

        ThemeUtility.setColorBackground(introDivider, R.color.Blk_7, R.drawable.Blk_7_night);
        ThemeUtility.setColorBackground(recommendDivider, R.color.Blk_7, R.drawable.Blk_7_night);

        ThemeUtility.setDrawableBackground(commonFriendLayout,R.drawable.sel_gray_8_light,R.drawable.sel_gray_8_night);

        //日夜间主题切换,均为Blk_11
        ThemeUtility.setColorBackground(moreInfo, R.color.Blk_11, R.drawable.Blk_11_night);
        ThemeUtility.setColorBackground(userInfoLayout, R.color.Blk_11, R.drawable.Blk_11_night);
        ThemeUtility.setColorBackground(operationLayout, R.color.Blk_11, R.drawable.Blk_11_night);
        ThemeUtility.setColorBackground(recommendBackground, R.color.Blk_11, R.drawable.Blk_11_night);

        //用户背景图的遮罩 - 仅夜间模式显示
        if(SnsUtil.isThemeDefault()){
            // The night mask over the background is hidden only when SnsUtil.isThemeDefault() is
            // true; any other theme shows it.
            nightMask.setVisibility(View.GONE);
        }else{
            nightMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Blocks toggleAnimation from starting a new rotation while one is running; cleared in the
     * listener's onAnimationEnd.
     */
    private boolean isInAnimation = false;
    /**
     * Holds BG_CLICKED or AVATAR_CLICKED for the last image target tapped; zero until the first
     * such tap.
     */
    public int mAvatarClickFlag;

    /**
     * Stores the new URL on userShow first so a later setViews loads the same image, then loads it
     * into the background view.
     */
    public void reloadBg(String url) {
        userShow.profileBgs = url;
        GlideUtils.setImageBmp(userShow.profileBgs, profileBg);
    }

    /**
     * Posts a message with what set to 1020 to the caller's handler, if one was given; care and
     * unCare call it after a successful request.
     */
    public void refreshRelation(){
        Message msg = new Message();
        msg.what = 1020;
        if(handler!=null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * The dispatcher is optional; every call site checks it for null before use.
     */
    public void setViewDispather(ProfileTopViewDispatcher dispather) {
        this.dispatcher = dispather;
    }

    /**
     * Simulates a tap on vRelation, so it runs whichever listener setViews registered: the edit
     * path on one's own profile, the follow/unfollow path otherwise.
     */
    public void performUserRelationClick() {
        vRelation.performClick();
    }

    /**
     * Relation value copied when the user confirms an unfollow. It is assigned just after unCare()
     * sends the request and is read only inside that request's success callback, to choose between
     * the follow and mutual-follow analytics events.
     */
    private int mRelationBfUncare;

    /**
     * Follow/unfollow handler for other users' profiles. isRequest keeps a second tap from
     * starting another request while one is running or the confirm dialog is open; it is cleared
     * by the response callbacks, the cancel button and the dialog's dismiss listener.
     */
    private  ClickCallback relationClickCallback = new ClickCallback() {
        private boolean isRequest = false;
        @Override
        public void call(View v) {
            if (!isRequest) {
                isRequest = true;
                // If userShow.bilateral says the current user does not follow yet, the follow
                // request goes out at once; if they do, a confirmation dialog is shown first.
                final boolean isCare = UserRelation.isICare(userShow.bilateral);
                if (!isCare) {
                    if (userShow != null) {

                    }
                    if(mActivity != null && mActivity instanceof ProfileActivity) {
                        // This local page holds the activity's openWay string and shadows the page
                        // field; only the value slide3 triggers the extra analytics call.
                        String page = ((ProfileActivity)mActivity).openWay;
                        if(page!=null && "slide3".equals(page)){
                            SnsBiRecAgent.container3_list_profile_care(mContext, Global.getUserId(),userShow.userId, ((ProfileActivity)mActivity).reco_id);
                        }
                    }
                    // Hides both relation views while the request runs; each response path shows
                    // or hides them again.
                    ViewUtils.dismiss(tvRelationIcon, vRelation);
                    care();
                } else {
                    //已经关注了，要弹框提示用户，取关
                    int contentId = R.string.uncare;
                    SelectDialog.Builder popDialogBuilder = new SelectDialog.Builder(mContext);
                    SelectDialog dialog = popDialogBuilder.setMessage(mContext.getResources().getString(contentId))
                            .setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    isRequest = false;
                                }
                            })
                            .setPositiveBtn("不再关注", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    unCare();
                                    mRelationBfUncare = userShow.bilateral;
                                }
                            }).onCreate();

                    // Whatever closes the dialog, this listener clears isRequest so the next tap
                    // is accepted.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isRequest = false;
                        }
                    });
                    dialog.show();

                }
            }
        }

        // Sends the follow request. The channel id is the activity's reco_id when that is
        // non-empty, else its channelId; this and later steps cast mActivity to ProfileActivity,
        // so the holder must be hosted by one.
        public void care() {
            MixPanelBIAgent.clickProfileCareBtn(pageJump);

            String channelId = "";
            if(TextUtils.isEmpty(((ProfileActivity) mActivity).reco_id)){
                channelId = ((ProfileActivity) mActivity).channelId;
            }else{
                channelId = ((ProfileActivity) mActivity).reco_id;
            }
            UserRelationManager.getInstance().careMediaOther(Global.getUserId(), userShow.userId, Global.getToken(), Global.getPid(), Global.getCid(), page.getName(), "",channelId, new RequestCallBackListener<ApiStatus>() {

                @Override
                public void onResponse(ApiStatus response, String rawResponse) {
                    try {
                        if (response.isStatusOk()) {
                            // On success the recommendation panel is shown or fetched first and
                            // the host handler is told to refresh, before the local relation state
                            // is updated.
                            showRecommend();
                            refreshRelation();
                            boolean isIcare;
                            // The new relation is computed from the current bilateral with 100,
                            // the value passed on a follow; unCare passes 101. The same result is
                            // then written to the chat thread store, userShow, the event bus and
                            // the data managers below.
                            int relation = UserRelation.getRelation(userShow.bilateral, 100);
                            // The float-view argument is true unless mfloatView's mode is -1.
                            SnsBiProfileAgent.ph_care_button_click(mContext, Global.getPid(), userShow.passportId, Global.getCid()
                                    , !Global.isSnsTabShow, mfloatView.getMode() == -1 ? false : true, ((ProfileActivity) mActivity).reco_id);
                            // Extra analytics only for the origins 60 and 70 given to the
                            // constructor; other values log nothing extra.
                            if(mFromListType == 60){
                                SnsBiRecAgent.guess_you_like_to_profile_care(mContext, userShow.userId);
                            }else if(mFromListType == 70){
                                SnsBiRecAgent.guess_you_know_to_profile_care(mContext, userShow.userId);
                            }
                            SnsBiProfileAgent.profile_care_from(mContext, Global.getPid(), userShow.passportId, ((ProfileActivity) mContext).careFrom);

                            isIcare = UserRelation.isICare(relation);

                            LogUtils.userRelation("care");

                            Repo.getInstance().getChatThread().updateUserRelation(userShow.userId, relation);

                            LogUtils.userRelation(RelationEnum.getRelation(relation).toStr());

                            // userShow is updated only after the chat thread store, and the fan
                            // count is bumped locally by one, e.g. 1299 becomes 1300 and is
                            // reformatted through getBigNumText.
                            userShow.bilateral = relation;

                            userShow.followerCount++;
                            //界面显示
                            tvFollower.setText("粉丝 " + SnsBiz.getIns().getBigNumText(userShow.followerCount));

                            // Every response handler in this callback locks on the same class
                            // object while it changes the relation views.
                            synchronized (ProfileTopViewHolder.class) {
                                // If the new relation counts as following, event type 1 is posted
                                // and the icon hidden; otherwise type 3 is posted and both views
                                // are shown.
                                if (isIcare) {
                                    vRelation.setVisibility(View.VISIBLE);
                                    tvRelationIcon.setVisibility(View.GONE);
                                    EventHelper2.getDefault().post(new UserRelationEvent(1,userShow.userId));
                                } else {
                                    EventHelper2.getDefault().post(new UserRelationEvent(3,userShow.userId));
                                    vRelation.setVisibility(View.VISIBLE);
                                    tvRelationIcon.setVisibility(View.VISIBLE);
                                }

                                if (userShow.isNeedSubscribe == 0) {
                                    ToastModel.showGreen(mContext, R.string.care_success);
                                } else {
                                    ToastModel.showGreen(mContext, R.string.care_success);
                                }
                            }
                            // The dispatcher hears about the follow only after userShow and the
                            // views have been updated, so it can read the new state.
                            if (dispatcher != null) {
                                dispatcher.onUserCared();
                            }
                            // The new relation is also pushed to the relation data manager, the
                            // chat data manager and, as a map under the USERID and CONCERN_STATE
                            // keys, to setRecomListConcernedState.
                            RelationDataManager.getInstance().careStatusChange("relation",userShow.userId, userShow.bilateral);
                            ChatDataManager.getInstance(SnsApplication.getInstance()).updateUserRelation(Global.getUserId(), userShow.userId, relation);
                            Map<String,Object> params = new HashMap<>();
                            params.put(CONCERN_STATE,userShow.bilateral);
                            params.put(USERID, userShow.userId);
                            ISohuNews.setRecomListConcernedState(params);
                        } else {
                            // A non-OK status shows the relation error for that status and
                            // restores both views; the finally block then reapplies alwaysHide.
                            Constant.showRelationError(mContext, response.status);
                            ViewUtils.show(tvRelationIcon, vRelation);
                        }

                    } catch (Exception e) {

                    } finally {
                        // Exceptions above are swallowed; this finally block always clears
                        // isRequest, hides the loading view and reapplies alwaysHide, so on
                        // another user's profile the relation views end hidden whatever the
                        // branches above set.
                        isRequest = false;
                        ViewUtils.dismiss(icareLoadingView);
                        alwaysHide();
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    // A NoConnException gets the network toast and any other error the
                    // follow-failed toast; cleanup matches the finally block of onResponse but is
                    // written out here.
                    if (error != null && error instanceof NoConnException) {
                        ToastModel.showNetworkError(mContext);
                    } else {
                        ToastModel.showRed(mContext, R.string.tip_activity_icare_follow_fail);
                    }
                    isRequest = false;
                    synchronized (ProfileTopViewHolder.class) {
                        vRelation.setVisibility(View.VISIBLE);
                        tvRelationIcon.setVisibility(View.VISIBLE);
                        ViewUtils.dismiss(icareLoadingView);
                    }
                    alwaysHide();
                }
            });
        }

        // Sends the unfollow request after hiding both relation views. The success path mirrors
        // care with 101 instead of 100, a decremented fan count and a collapsed recommendation
        // panel.
        public void unCare() {
            if (userShow != null) {

            }
            ViewUtils.dismiss(tvRelationIcon, vRelation);
            ModelFactory.getUserRelation().unCareMediaOther(Global.getUserId(), userShow.userId, Global.getToken(), Global.getPid(), Global.getCid(), new RequestCallBackListener<ApiStatus>() {
                @Override
                public void onResponse(ApiStatus response, String rawResponse) {

                    try {
                        if (response.isStatusOk()) {
                            hideRecommend();
                            refreshRelation();

                            // mRelationBfUncare was captured at confirmation, so it holds the
                            // relation from before the request: follow and friends pick different
                            // analytics events, and any other value logs none.
                            if (mRelationBfUncare == UserRelation.follow) {
                                SnsBiProfileAgent.ph_cared_button_click(mContext, Global.getUserId(), userShow.userId);
                            }else if(mRelationBfUncare == UserRelation.friends){
                                SnsBiProfileAgent.ph_care_each_other_button_click(mContext, Global.getUserId(), userShow.userId);
                            }

                            int relation = UserRelation.getRelation(userShow.bilateral, 101);

                            LogUtils.userRelation("uncare");

                            LogUtils.userRelation(RelationEnum.getRelation(relation).toStr());

                            Repo.getInstance().getChatThread().updateUserRelation(userShow.userId, relation);

                            userShow.bilateral = relation;

                            // Fan count drops by one locally, mirroring the increment in care.
                            userShow.followerCount--;
                            //界面显示
                            tvFollower.setText("粉丝 " + SnsBiz.getIns().getBigNumText(userShow.followerCount));

                            synchronized (ProfileTopViewHolder.class) {
                                // The event type follows the resulting relation, not the action:
                                // if the user still counts as following afterwards, type 1 is
                                // posted as in care.
                                if (UserRelation.isICare(relation)) {
                                    tvRelationIcon.setVisibility(View.GONE);
                                    EventHelper2.getDefault().post(new UserRelationEvent(1,userShow.userId));
                                } else {
                                    EventHelper2.getDefault().post(new UserRelationEvent(3,userShow.userId));
                                    tvRelationIcon.setVisibility(View.VISIBLE);

                                }
                                RelationDataManager.getInstance().careStatusChange("relation",userShow.userId, relation);
                                ToastModel.showGreen(mContext, R.string.uncare_success);
                            }
                            // Calls setNeedRefreshAtInfo(true) on the shared SnsBiz instance after
                            // a successful unfollow; care does not make this call.
                            SnsBiz.getIns().setNeedRefreshAtInfo(true);
                            if (dispatcher != null) {
                                dispatcher.onUserUnCared();
                            }
                            ChatDataManager.getInstance(SnsApplication.getInstance()).updateUserRelation(Global.getUserId(), userShow.userId, relation);
                            Map<String,Object> params = new HashMap<>();
                            params.put(CONCERN_STATE,userShow.bilateral);
                            params.put(USERID, userShow.userId);
                            ISohuNews.setRecomListConcernedState(params);
                        } else {
                            // A non-OK status restores both views and shows the unfollow-failed
                            // toast.
                            ViewUtils.show(tvRelationIcon, vRelation);
                            ToastModel.showRed(mContext, R.string.tip_activity_fans_unfollow_fail);
                        }

                    } catch (Exception e) {

                    } finally {
                        // This cleanup always makes vRelation visible before alwaysHide, which
                        // hides it again on another user's profile.
                        isRequest = false;
                        ViewUtils.dismiss(icareLoadingView);
                        vRelation.setVisibility(View.VISIBLE);
                        alwaysHide();
                    }

                }

                @Override
                public void onErrorResponse(Exception error) {
                    // On a transport error the icon is hidden and vRelation shown, then alwaysHide
                    // applies its own visibility.
                    if (error != null && error instanceof NoConnException) {
                        ToastModel.showNetworkError(mContext);
                    } else {
                        ToastModel.showRed(mContext, R.string.tip_activity_fans_unfollow_fail);
                    }
                    isRequest = false;
                    synchronized (ProfileTopViewHolder.class) {
                        vRelation.setVisibility(View.VISIBLE);
                        tvRelationIcon.setVisibility(View.GONE);
                        ViewUtils.dismiss(icareLoadingView);
                    }
                    alwaysHide();
                }
            });
        }
    };

    /**
     * Final say on the relation views: on another user's profile both vRelation and the icon are
     * hidden, on one's own only vRelation shows. setViews and every follow/unfollow callback end
     * by calling it.
     */
    private void alwaysHide() {
        if (!isMe) {
            vRelation.setVisibility(View.GONE);
            tvRelationIcon.setVisibility(View.GONE);
        } else {
            vRelation.setVisibility(View.VISIBLE);
            tvRelationIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置好友关系
     */
    public void setUserRelation(UserDetail userInfo) {

        // Styles the follow button from userInfo.bilateral; a null userInfo does nothing. Only
        // layoutRelation is clickable, so taps on its label and plus icon fall through to it. The
        // three states are mutual follow, following and not following; the last also collapses the
        // recommendation panel.
        if (userInfo != null) {

            layoutRelation.setClickable(true);
            tvRelation.setClickable(false);
            ivPlus.setClickable(false);


            // Skips all restyling when the value equals the cached relation; calling twice with
            // the same bilateral only reapplies the clickable flags.
            if(relation != userInfo.bilateral){
                relation = userInfo.bilateral;
                if (UserRelation.isFriends(userInfo.bilateral)) {
                    tvRelation.setText(R.string.cared_each_other_sns);
                    ivPlus.setVisibility(View.GONE);
                    ThemeUtility.setDrawableBackground(layoutRelation, R.drawable.sel_gray_care_btn_light, R.drawable.sel_gray_care_btn_night);
                    ThemeUtility.setTextViewColorFromeXml(tvRelation, R.color.sel_text4_light, R.color.sel_text4_night);

                    ThemeUtility.setDrawableBackground(recommendLayout, R.drawable.sel_gray_care_btn_light, R.drawable.sel_gray_care_btn_night);
                    ThemeUtility.setImageViewSrc(tvRecommend, R.drawable.ic_triangle_down_light, R.drawable.ic_triangle_down_night);
                } else if (UserRelation.isICare(userInfo.bilateral)) {
                    tvRelation.setText(R.string.cared_sns);
                    ivPlus.setVisibility(View.GONE);
                    ThemeUtility.setDrawableBackground(layoutRelation, R.drawable.sel_gray_care_btn_light, R.drawable.sel_gray_care_btn_night);
                    ThemeUtility.setTextViewColorFromeXml(tvRelation, R.color.sel_text4_light, R.color.sel_text4_night);

                    ThemeUtility.setDrawableBackground(recommendLayout, R.drawable.sel_gray_care_btn_light, R.drawable.sel_gray_care_btn_night);
                    ThemeUtility.setImageViewSrc(tvRecommend, R.drawable.ic_triangle_down_light, R.drawable.ic_triangle_down_night);
                } else {
                    tvRelation.setText(R.string.care_this_friend);
                    // The plus icon is hidden in all three states.
                    ivPlus.setVisibility(View.GONE);
                    ThemeUtility.setTextViewColorFromeXml(tvRelation, R.color.sel_gray_1_light, R.color.sel_gray_1_night);
                    ThemeUtility.setDrawableBackground(layoutRelation, R.drawable.selector_normal_btn_light, R.drawable.selector_normal_btn_night);

                    ThemeUtility.setDrawableBackground(recommendLayout, R.drawable.selector_normal_btn_light, R.drawable.selector_normal_btn_night);

                    layoutRelation.setClickable(true);
                    ThemeUtility.setImageViewSrc(tvRecommend, R.drawable.ic_triangle_down_light1, R.drawable.ic_triangle_down_night1);

                    //切换到非互关/关注后，需要把推荐列表隐藏
                    hideExpandLayout();
                }
            }
        }
    }

    /**
     * 用户关注成功时展示推荐列表
     */
    public void showRecommend() {
        // Called after a successful follow. With an existing item of size above zero the panel is
        // expanded straight away; otherwise the list is fetched with needShow true so it expands
        // once the data arrives.
        if(mSlideRecommendFeedItem!=null && mSlideRecommendFeedItem.getSize() >0 ){
            //若已经有数据了，直接展示
            showExpandLayout();
        }else{
            //若还没有，要请求数据获取
            refreshExpandLayout(true);
        }
    }

    /**
     * 用户取消关注时隐藏推荐列表
     */
    public void hideRecommend() {
        // Called after a successful unfollow; it only collapses the panel and keeps the fetched
        // data.
        hideExpandLayout();
    }

    /**
     * 展示推荐列表
     */
    private void showExpandLayout() {
        // Needs more than two items. If the panel is closed it opens, the arrow turns up, exposure
        // is logged and the divider shows; item impressions are logged on each call, even when the
        // panel was already open.
        if (mSlideRecommendFeedItem != null && !CollectionUtils.isEmpty(mSlideRecommendFeedItem.getmList()) && mSlideRecommendFeedItem.getmList().size() > 2) {
            if(!expandLayout.isExpand()) {
                //打开
                expandLayout.expand();
                toggleAnimation(tvRecommend, ProfileTopViewHolder.ROTATE_UP);
                SnsBiProfileAgent.profile_recommend_exposure(mContext, Global.getPid(), userShow.passportId);
                recommendDivider.setVisibility(View.VISIBLE);
            }
            addSlideRecommendBI();
        }
    }

    public void addSlideRecommendBI() {
        // Does nothing until the first recommendation response has created the item.
        if(mSlideRecommendFeedItem != null) {
            mSlideRecommendFeedItem.addBI(mActivity);
        }
    }

    /**
     * 关闭推荐列表
     */
    private void hideExpandLayout() {
        // Does nothing when already collapsed, so the arrow only turns down when there was
        // something to close.
        if(expandLayout.isExpand()) {
            recommendDivider.setVisibility(View.GONE);
            expandLayout.collapse();
            toggleAnimation(tvRecommend, ProfileTopViewHolder.ROTATE_DOWN);
        }
    }

    /**
     * 请求推荐列表数据
     */
    private void refreshExpandLayout(final boolean needShow) {
        // Fetches recommendations for userShow. The item is created once, added to expandLayout
        // and refreshed by updateUI on every good response. More than two entries in
        // tplShowList_20 show the recommend button and narrow the follow button; fewer collapse an
        // open panel. A failed status, an exception or a transport error all end in hideLayout.
        if(!isLoadingRecommend) {
            //防止重复请求
            isLoadingRecommend = true;
            ApiRequest.profileRecommend(userShow.passportId, userShow.userId, pageJump,
                    new RequestCallBackListener<ApiBeans.ProfileRecommend>() {
                        @Override
                        public void onResponse(ApiBeans.ProfileRecommend response, String requestUrl) {
                            try {
                                isLoadingRecommend = false;
                                if (response != null && (response.isStatusOk() || response.isOkForOtherTeamCode())){
                                    if(mSlideRecommendFeedItem == null){
                                        mSlideRecommendFeedItem = new ProfileRecommendItem(mContext,expandLayout);
                                        mSlideRecommendFeedItem.setClickManager(clickManager);
                                        mSlideRecommendFeedItem.userShow = userShow;
                                        expandLayout.addView(mSlideRecommendFeedItem.getLayout());
                                    }
                                    mSlideRecommendFeedItem.updateUI(response.data, 0);
                                    //推荐数据超过2条时显示按钮
                                    if(response.data.tplShowList_20 != null && response.data.tplShowList_20.size()>2) {
                                        recommendLayout.setVisibility(View.VISIBLE);

                                        //重置关注按钮的大小布局
                                        if(layoutRelation.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutRelation.getLayoutParams();
                                            // Narrow form: 59 dp wide with a 42 dp right margin,
                                            // 101 dp in total, the same as the 87 + 14 dp set by
                                            // hideLayout, so only the split between button width
                                            // and right margin changes.
                                            params.width = ScreenUtils.dp2Px(mContext,59);
                                            params.setMargins(0, ScreenUtils.dp2Px(mContext,14), ScreenUtils.dp2Px(mContext,42), 0);
                                            layoutRelation.setLayoutParams(params);
                                        }else if(layoutRelation.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutRelation.getLayoutParams();
                                            params.width = ScreenUtils.dp2Px(mContext, 59);
                                            params.setMargins(0, ScreenUtils.dp2Px(mContext, 14), ScreenUtils.dp2Px(mContext, 42), 0);
                                            layoutRelation.setLayoutParams(params);
                                        }
                                    }else{
                                        if(expandLayout.isExpand()) {
                                            hideExpandLayout();
                                        }
                                    }
                                    // needShow is true only when called from showRecommend after a
                                    // follow; setUserDetail passes false, so the initial load
                                    // never opens the panel by itself.
                                    if(needShow){
                                        if(!expandLayout.isExpand()) {
                                            showExpandLayout();
                                        }
                                    }
                                } else {
                                    // On a non-OK status the button is hidden and the server
                                    // message is shown as an error toast.
                                    hideLayout();
                                    ToastModel.showError(mContext, response.msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideLayout();
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception error) {
                            isLoadingRecommend = false;
                            hideLayout();
                        }
                    });
        }
    }

    /**
     * Hides the recommend button and widens the follow button back to 87 dp with a 14 dp right
     * margin. Both parameter classes are handled because the parent's layout type decides which
     * one the button has; any other type is left unchanged.
     */
    private void hideLayout() {
        recommendLayout.setVisibility(View.GONE);

        //重置关注按钮的大小布局
        if(layoutRelation.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutRelation.getLayoutParams();
            params.width = ScreenUtils.dp2Px(mContext, 87);
            params.setMargins(0, ScreenUtils.dp2Px(mContext, 14), ScreenUtils.dp2Px(mContext, 14), 0);
            layoutRelation.setLayoutParams(params);
        }else if(layoutRelation.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutRelation.getLayoutParams();
            params.width = ScreenUtils.dp2Px(mContext, 87);
            params.setMargins(0, ScreenUtils.dp2Px(mContext, 14), ScreenUtils.dp2Px(mContext, 14), 0);
            layoutRelation.setLayoutParams(params);
        }
    }

    /**
     * Opens the animated photo viewer on the avatar: a single entry at position 0, whose on-screen
     * location comes from the tapped view and whose large and small URLs are avatar_hd and avatar.
     */
    private void gotoPhotoGalleryActivity(ImageView v) {

        ArrayList<ImageView> mShowImageView = new ArrayList<>();
        mShowImageView.add(v);
        int postion = 0 ;
        ArrayList<PhotoImageView.ImageInfo> mImageLocList = new ArrayList<>();

        for (int i = 0; i < mShowImageView.size(); i++) {
            mImageLocList.add(PhotoImageInfoUtil.getImageInfo(mShowImageView.get(i),true));
        }
        ArrayList<ImageUrlData> mPhotoDataList = new ArrayList<>();
        for (int i = 0; i < mShowImageView.size(); i++) {
            ImageUrlData photoData = new ImageUrlData();
            photoData.b_Url = userShow.avatar_hd;
            photoData.s_Url  = userShow.avatar;
            mPhotoDataList.add(photoData);
        }

        ActivityModel.toAnimaPhotoGalleryActivity(mContext, postion,
                mPhotoDataList, mImageLocList, false, false, true, false, false,
                "",Global.mCurrPage);
    }

    public UpPopHandFloatView mfloatView;

    /**
     * Loads the mutual-friend line for another user's profile when the SNS login is active,
     * passing 20 and "0" as the request arguments. A status of 100000 with data fills the text and
     * marks the load done; missing data leaves it unloaded so a later setUserDetail requests
     * again. Any other status hides the section and toasts a non-empty message, and a transport
     * error hides it silently.
     */
    private void showCommonFriend() {
        if(!isMe && !isLoadedCommonFriend && !isLoadingCommonFriend && Global.isLoginSns()){
            isLoadingCommonFriend = true;
            ApiRequest.profileCommonFriend(userShow.userId, 20, "0",
                    new RequestCallBackListener<ApiBeans.CommonFriend>() {
                @Override
                public void onResponse(ApiBeans.CommonFriend response, String rawResponse) {
                    isLoadingCommonFriend = false;
                    if (response != null) {
                        switch (response.status) {
                            case 100000:
                                if(response.data != null){
                                    List<ApiBeans.CommonFriend.UserData> list = response.data.list;
                                    int totalCount = response.data.totalCount;
                                    setCommonFriendText(list,totalCount);
                                    isLoadedCommonFriend = true;
                                }
                                break;
                            default:
                                commonFriendLayout.setVisibility(View.GONE);
                                commonFriendDivider.setVisibility(View.GONE);
                                if(!TextUtils.isEmpty(response.msg)) {
                                    ToastModel.showError(mContext, response.msg);
                                }
                                break;
                        }
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    isLoadingCommonFriend = false;
                    commonFriendLayout.setVisibility(View.GONE);
                    commonFriendDivider.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Fits as many names as will fit into two lines, followed by a count suffix. The suffix is "
     * 等N位共同互关", with 99+ in place of N once the total exceeds 99. The available width is the
     * screen width minus 70 dp, times two, minus the suffix width, all measured with a Paint at 14
     * dp text size.
     */
    private void setCommonFriendText(List<ApiBeans.CommonFriend.UserData> list,int totalCount){
        if(list==null || list.size()==0){
            commonFriendLayout.setVisibility(View.GONE);
            commonFriendDivider.setVisibility(View.GONE);
        }else{
            commonFriendLayout.setVisibility(View.VISIBLE);
            commonFriendDivider.setVisibility(View.VISIBLE);

            String more = " 等"+totalCount+"位共同互关";
            if(totalCount>99){
                more = " 等99+位共同互关";
            }

            //计算后缀文字宽度
            Paint paint = new Paint();
            paint.setTextSize(ScreenUtils.dp2Px(mContext,14));
            int moreSize = (int) paint.measureText(more);
            LogUtils.d("cx_commonf","size="+moreSize);

            //控制字符串长度，最多两行
            String currentResult;
            String lastResult = "";
            String result = "";
            // Worked example: on a 1080 px screen at density 3, 70 dp is 210 px, so two lines give
            // (1080 - 210) * 2 = 1740 px; with a 300 px suffix the names may take up to 1440 px.
            int supportLength = (mContext.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2Px(mContext,70))*2 - moreSize;
            int currentSize = 0;
            StringBuilder builder = new StringBuilder();
            // Each name is appended with "、". The loop keeps the last string that still fit and
            // stops at the first name that would overflow, so the names shown are a prefix of the
            // list in the order the server returned.
            for(ApiBeans.CommonFriend.UserData item : list){
                builder.append(item.userName);
                builder.append("、");
                currentResult = builder.toString();
                currentSize = (int) paint.measureText(currentResult);
                LogUtils.d("cx_commonf","currentSize="+currentSize);
                LogUtils.d("cx_commonf","currentResult="+currentResult);
                if(currentSize > supportLength){
                    result = lastResult;
                    break;
                }else{
                    result = currentResult;
                    lastResult = currentResult;
                }
            }
            // Drops the trailing "、", appends the suffix, then colors the suffix, located with
            // lastIndexOf, in the secondary text color.
            result = result.substring(0, result.length()-1) + more;
            SpannableString spannableString = new SpannableString(result);
            spannableString.setSpan(new ForegroundColorSpan(
                            ThemeUtility.getContextColor(R.color.Blk_5, R.color.Blk_5_night)),
                    result.lastIndexOf(more), result.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            commonFriend.setText(spannableString);
        }
    }

    /**
     * 旋转箭头动画
     */
    private void toggleAnimation(View v,int state){
        // Rotates the arrow for 500 ms and keeps the end angle through fillAfter. While a rotation
        // is running a new one is ignored, so two quick toggles rotate the arrow only once.
        if(isInAnimation) return;
        RotateAnimation animation;
        switch (state){
            case ROTATE_UP:
                animation = new RotateAnimation(0f,180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                break;
            case ROTATE_DOWN:
            default:
                animation = new RotateAnimation(180f,360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                break;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isInAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setDuration(500);//设置动画持续时间
        animation.setFillAfter(true);
        v.startAnimation(animation);
        // Set after startAnimation; onAnimationEnd clears it.
        isInAnimation = true;
    }

    /**
     * Finds the first recommended bean whose infoId equals the given id and passes it, its index
     * and the new relation to the item. infoId must be non-null; an unknown id, a missing item or
     * an empty list leaves everything as it is.
     */
    public void updateRecommendRelation(String infoId, int relation){
        if(mSlideRecommendFeedItem == null || CollectionUtils.isEmpty(mSlideRecommendFeedItem.getmList()) ){
            return;
        }
        ArrayList<SlideRecommendBean> mList = mSlideRecommendFeedItem.getmList();
        int index = -1;
        SlideRecommendBean bean = null;
        for(int i = 0; i < mList.size(); i++){
            bean = mList.get(i);
            if(infoId.equals(bean.infoId)){
                index = i;
                break;
            }
        }
        if(index != -1){
            mSlideRecommendFeedItem.onRelationChanged(bean, index, relation);
        }
    }

}
