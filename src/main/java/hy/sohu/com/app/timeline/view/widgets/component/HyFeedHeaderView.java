/*
 * Renders the header row of one feed item: avatar, name with badge and circle level, identity
 * tags, time or recommendation chips, follow button, more icon, pin bar and upload progress.
 * bindFeed stores the feed in currentFeed and runs a fixed chain of update methods. Each method
 * picks visibility and text from that feed and from the activity type of the host context. Click
 * handlers, the share dialog and the statistics events all read the same currentFeed, so a feed
 * must be bound before they run. Name sizing runs in posted runnables because it needs the
 * measured width of the name row.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import unnamed.ViewTransitionUtils;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.sohu.generate.BadgeDetailActivityLauncher;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.rate.RateObjectDetailActivity;
import hy.sohu.com.app.circle.view.CircleTogetherActivity;
import hy.sohu.com.app.circle.view.NationalRankListFragment;
import hy.sohu.com.app.circle.view.RankListActivity;
import hy.sohu.com.app.circle.view.widgets.CircleLevelView;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.common.dialog.HyShareDialog;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.app.profile.viewmodel.ProfileTimelineViewModel;
import hy.sohu.com.app.tagline.view.TagLineActivity;
import hy.sohu.com.app.timeline.util.FeedShareDialogUtil;
import hy.sohu.com.app.timeline.view.widgets.HyFeedProgressView;
import hy.sohu.com.app.timeline.view.widgets.together.LocationTogetherActivity;
import hy.sohu.com.app.timeline.view.widgets.together.TogetherActivity;
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.share_module.ShareDialog;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.widgets.HyRatingBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiServiceLocator;
import unnamed.BitmapUtil;
import unnamed.ChatShareData;
import unnamed.CircleBoardInfo;
import unnamed.CircleIdentity;
import unnamed.CircleUser;
import unnamed.ClickUtil;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DialogUtil;
import unnamed.EventBusHelper;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.FeedShareData;
import unnamed.FeedBeanUtils;
import unnamed.FragmentUtils;
import unnamed.ImageLoader;
import unnamed.ImageViewUtil;
import unnamed.Logger2;
import unnamed.OnDeleteListener;
import unnamed.PageUtil;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.SafeClickListener;
import unnamed.ShareCallback;
import unnamed.ShareData;
import unnamed.ShareHelper;
import unnamed.ShareStateEvent;
import unnamed.ShareStatistics;
import unnamed.ShareUrlHelper;
import unnamed.StringUtil2;
import unnamed.TextLayoutUtil;
import unnamed.TimeUtil;
import unnamed.TopFeedFoldEvent;
import unnamed.UserManager2;
import unnamed.ViewUtil;

/**
 * Acts as the click listener for both more icons, the follow button (registered in initViews) and
 * the avatar (registered in bindSourceUser), and onClick tells them apart by view id.
 */
public class HyFeedHeaderView extends HyBaseFeedHeader implements View.OnClickListener {

    public static final String TAG = "HyFeedHeaderView";

    /**
     * inflate is called with this view as root, so it returns this view itself; lookups through
     * itemView and through findViewById search the same tree.
     */
    public View itemView;
    public HyAvatarView avatarView;
    /* 是否匿名标签（在个人主页) */
    public TextView anonymousTag;
    /* 圈等级 */
    public CircleLevelView circleLevelView;
    /**
     * The width-fitting methods change its maxEms, layout width and single-line mode on each bind.
     */
    public TextView sourceUserName;
    /**
     * Its measured width plus a 3dp gap is reserved in every name and badge width calculation, but
     * only while it is VISIBLE.
     */
    public TextView identityTag;
    public TextView voteText;
    /**
     * Scoped to the hosting activity by ViewModelProvider, so every header in that activity shares
     * one instance; openUserProfile reads its circle bean and joins the circle through it.
     */
    public CircleViewModel circleViewModel;
    public TextView refinedTag;
    public ImageView moreIcon;
    /**
     * A second entry point to the share dialog, shown in the transport row; it is handled exactly
     * like moreIcon.
     */
    public ImageView moreIconTransport;
    // 大家话题图标
    public ImageView topTopicIcon;
    public TextView topText;
    public TextView foldingText;
    public RelativeLayout topLayout;
    public HyExpandableTextView expandText;
    public ImageView hangingIcon;
    public ImageView schoolIdentity;
    public TextView timeText;
    public TextView sourceText;
    public TextView transportText;

    /**
     * Set to LOADING by followUser; updateFollowButton decides its visibility, text and final
     * status.
     */
    public HyButtonWithLoading careButton;
    public RelativeLayout transportLayout;
    /**
     * Activity-scoped like circleViewModel; followUser sends the follow request through it.
     */
    public UserRelationViewModel userRelationViewModel;

    /**
     * Screen coordinates of the latest ACTION_DOWN, stored before children receive the event.
     */
    public float downRawX;
    public float downRawY;

    /**
     * Assigned at the start of bindFeed. Most methods dereference it without a null check, so they
     * must not run before the first bind.
     */
    public NewFeedBean currentFeed;
    /**
     * The constructor context. Its instanceof checks against activity classes pick the
     * page-specific behaviour everywhere in this view.
     */
    public Context hostContext;
    public HyFeedProgressView progressView;
    public View avatarLayout;
    /**
     * Dismissed whenever this view or an ancestor stops being visible.
     */
    public PopupWindow popupWindow;
    public ImageView badgeImage;
    public LinearLayout sourceUserLayout;
    public LinearLayout topContainer;
    public LinearLayout timeAndEssenceLayout;
    public LinearLayout hotReasonLayout;
    public HyRatingBar ratingBar;
    public ImageView circleMarketStatus;

    /**
     * Set to true only when the view is built inside ProfileActivity; it gates the profile pin
     * container.
     */
    public boolean isProfile = false;  //是否在个人主页

    /**
     * Read by updateTimeText: INVISIBLE or GONE is applied as is, and any other value shows the
     * formatted time.
     */
    public int createTimeVisibility = View.VISIBLE;
    /**
     * Called by handleDeleteItem when the share menu reports item 6.
     */
    public OnDeleteListener deleteListener;
    /**
     * Stays empty unless the host is ProfileActivity. updateFollowButton compares it with the feed
     * author to hide the follow button on one's own profile.
     */
    public String profileUid = "";

    public boolean showAtFeedDetail = false;

    public HyFeedHeaderView(Context context) {
        this(context, null);
    }

    /**
     * The context is cast to FragmentActivity for the view models, so the view can only be created
     * inside a FragmentActivity; any other context throws ClassCastException.
     */
    public HyFeedHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
        // On a profile page the viewed user's id is copied once, at construction, from the
        // activity's ProfileTimelineViewModel.
        if (context instanceof ProfileActivity) {
            ProfileTimelineViewModel profileViewModel = new ViewModelProvider((FragmentActivity) context).get(ProfileTimelineViewModel.class);
            profileUid = profileViewModel.currentUid;
            isProfile = true;
            Logger2.debug("dev_a","profileModel uid = "+ profileViewModel.currentUid);
        }
        userRelationViewModel = new ViewModelProvider((FragmentActivity) context).get(UserRelationViewModel.class);
        circleViewModel = new ViewModelProvider((FragmentActivity) context).get(CircleViewModel.class);

        // Runs last because inflation and the touch-area sizing use hostContext.
        initViews();
    }

    /**
     * Returns the width left for the badge: the row width minus the name's natural width, the
     * level view width, and the identity tag width plus 3dp when the tag is visible. UNSPECIFIED
     * specs give natural widths, and sourceUserLayout's width comes from the last layout pass, so
     * the result only means something after layout. Example: row 300px, name 200px, level 40px,
     * tag 50px plus 6px gap gives 4px.
     */
    private int getBadgeCanUseWidth() {
        int noSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        sourceUserName.measure(noSpec, noSpec);
        identityTag.measure(noSpec, noSpec);
        int defaultImageWidth = circleLevelView.getCircleLevelWidth();
        int identityTagWidth = 0;
        if (identityTag.getVisibility() == VISIBLE) {
            identityTagWidth = identityTag.getMeasuredWidth() + DensityUtils.dpToPx(hostContext, 3);
        }

        return sourceUserLayout.getMeasuredWidth() - sourceUserName.getMeasuredWidth() - defaultImageWidth - identityTagWidth;
    }

    /**
     * Width the name may take: the row width minus the level width, the visible identity tag with
     * its gap, and 19dp kept for a badge. The name itself is not measured here.
     */
    private int getNameNeedWidth() {
        int noSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        identityTag.measure(noSpec, noSpec);
        int identityTagWidth = 0;
        int defaultBadgeMinWidth = DensityUtils.dpToPx(hostContext, 19);
        int defaultImageWidth = circleLevelView.getCircleLevelWidth();
        if (identityTag.getVisibility() == VISIBLE) {
            identityTagWidth = identityTag.getMeasuredWidth() + DensityUtils.dpToPx(hostContext, 3);
        }

        return sourceUserLayout.getMeasuredWidth() - defaultImageWidth - identityTagWidth - defaultBadgeMinWidth;
    }

    /**
     * Shows the loading state and logs the follow event before sending the request. The request is
     * tagged with the host context's string form plus "_feedlist".
     */
    public final void followUser(String uid) {
        //执行关注操作
        careButton.setStatus(HyNormalButton.Status.LOADING);
        sendUserFollowEvent(uid, currentFeed.feedId);
        userRelationViewModel.follow(uid, hostContext.toString() + "_feedlist", "");
    }

    /**
     * When under 19dp is left for the badge, the level view is compacted first. Then maxEms is
     * lowered one step at a time, at most seven times, re-measuring after each step. Example:
     * default maxEms 7 with little room goes 6, 5, … and stops at 0 at the latest. The badge is
     * bound afterwards in every case.
     */
    public final void adjustNameMaxEms() {
        int defaultNanmeMaxEms = sourceUserName.getMaxEms();
        int defaultNameWidth = DensityUtils.dpToPx(hostContext, 19);
        if (getBadgeCanUseWidth() < defaultNameWidth) {
            circleLevelView.compact();
            int count = 1;
            while (getBadgeCanUseWidth() < defaultNameWidth && count <= 7) {
                sourceUserName.setMaxEms(defaultNanmeMaxEms - count++);
            }
        }
        bindBadge();
    }

    /**
     * Paired with postFeedEventTrue; sent when a share attempt ends, whether it failed or
     * succeeded.
     */
    public final void postFeedEventFalse() {
        EventBusHelper.getDefault().post(new ShareStateEvent(hostContext,false));
    }

    /**
     * Total width that must stay free beside a fixed-width name: 19dp for the badge, plus the
     * level width, plus the visible identity tag and its 3dp gap. adjustNameWidth compares it with
     * the row width minus 172dp.
     */
    public final int computeReservedNameWidth() {
        int noSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        identityTag.measure(noSpec, noSpec);
        int reservedNameWidth = DensityUtils.dpToPx(hostContext, 19);
        reservedNameWidth += circleLevelView.getCircleLevelWidth();
        if (identityTag.getVisibility() == VISIBLE) {
            reservedNameWidth += identityTag.getMeasuredWidth() + DensityUtils.dpToPx(hostContext, 3);
        }

        return reservedNameWidth;
    }

    /**
     * Inflates the layout into this view, caches every child, builds the two more icons and
     * registers the click listeners. It is called once, from the constructor.
     */
    public void initViews() {
        itemView = LayoutInflater.from(hostContext).inflate(R.layout.layout_feed_header, this);
        timeText = itemView.findViewById(R.id.feed_item_time);
        sourceText = itemView.findViewById(R.id.feed_source);
        anonymousTag = itemView.findViewById(R.id.tv_anomymous);
        circleLevelView = itemView.findViewById(R.id.view_circle_level);
        schoolIdentity = itemView.findViewById(R.id.iv_school_identity);
        avatarView = itemView.findViewById(R.id.feed_item_avatar);

        sourceUserName = itemView.findViewById(R.id.feed_item_source_user);
        topLayout = findViewById(R.id.top_layout);
        topText = itemView.findViewById(R.id.top_txt);
        ratingBar = findViewById(R.id.ratingBar);
        foldingText = findViewById(R.id.folding_tv);
        avatarLayout = itemView.findViewById(R.id.rl_avatar);
        hangingIcon = itemView.findViewById(R.id.ivHangings);
        refinedTag = itemView.findViewById(R.id.refined);
        voteText = itemView.findViewById(R.id.tv_vote);
        identityTag = itemView.findViewById(R.id.tv_identity_tag);
        badgeImage = itemView.findViewById(R.id.img_badge);
        sourceUserLayout = itemView.findViewById(R.id.source_user_layout);
        expandText = itemView.findViewById(R.id.expand_tv);
        circleMarketStatus = itemView.findViewById(R.id.iv_circle_market_status);
        moreIcon = findViewById(R.id.more_icon);
        // Enlarges the hit area of the small more icon by the given dp margins so it is easier to
        // tap.
        ViewTransitionUtils.expandTouchArea(moreIcon, DensityUtils.dipToPx(hostContext,20),DensityUtils.dipToPx(hostContext,20),DensityUtils.dipToPx(hostContext,30),DensityUtils.dipToPx(hostContext,30));

        moreIconTransport = findViewById(R.id.more_icon_transport);
        moreIconTransport.setImageBitmap(BitmapUtil.createIconBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_4));

        transportText = findViewById(R.id.tv_feed_item_transport);
        transportLayout = findViewById(R.id.rl_feed_item_transport);
        progressView = findViewById(R.id.feed_progress);
        topContainer = findViewById(R.id.ll_top);
        timeAndEssenceLayout = findViewById(R.id.ll_time_and_essence);
        hotReasonLayout = findViewById(R.id.ll_hot_reason);
        careButton = itemView.findViewById(R.id.care_btn);
        careButton.setOnClickListener(this);
        ImageViewUtil.setIcon(moreIcon, BitmapUtil.createIconDrawable(R.string.ic_gdshu_1, 17, R.color.Blk_4));
        moreIcon.setOnClickListener(this);
        moreIconTransport.setOnClickListener(this);
    }

    /**
     * Returns true only when the passed user name has more than 10 characters as counted by
     * StringUtil2.getCharCount and both the identity tag and the follow button are visible. A null
     * name gives false.
     */
    public final Boolean isNameTooLongForTag(NewFeedBean feedItem) {
        boolean result = false;
        SpannableStringBuilder spannableStringBuilder = feedItem.passedUserName;
        if (spannableStringBuilder != null) {
            result = StringUtil2.getCharCount(spannableStringBuilder.toString()) > 10;

            if (result && identityTag != null && identityTag.getVisibility() == VISIBLE &&
                    careButton != null && careButton.getVisibility() == VISIBLE) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void bindFeed(NewFeedBean feedItem, int sourceType) {
        // currentFeed is assigned before the update chain because almost every step reads it.
        super.bindFeed(feedItem, sourceType);
        this.currentFeed = feedItem;
        bindExpandText(expandText, sourceType);
        bindSourceUser(hostContext, feedItem);
        ImageLoader.loadAvatar(avatarView, FeedBeanUtils.getAvatar(feedItem));
        // Identity tags, follow button and circle level must settle their visibility before
        // adjustNameWidth, since their widths feed its calculations.
        updateIdentityTags(feedItem);
        updateTimeText();
        setSourceText(FeedBeanUtils.getSourceName(feedItem));
        bindHeaderInfo(feedItem);
        // Passing false makes the already-followed states hide the button instead of showing
        // disabled text, and skips the extra name re-fit.
        updateFollowButton(feedItem, false);
        updateTransportText(feedItem);
        updateTopFeedLayout(feedItem);
        updateProgress(feedItem.currentProgress, false);
        updateDecoration(feedItem);
        updateCircleLevel(feedItem);
        // Runs after the tags, follow button and level view are set, so the width reservations see
        // their final visibility.
        adjustNameWidth();
        updateVoteTag();
        setBackgroundColor(HyApp.getAppContext().getResources().getColor(R.color.white));

        // Pinned feeds on circle pages, when not inside a board, get 10dp top padding instead of
        // 18dp; the other paddings are the same in both branches.
        if ((hostContext instanceof CircleTogetherActivity || (hostContext instanceof MainActivity && ((MainActivity) hostContext).isCircleShowing())) && FeedBeanUtils.isTopFeed(currentFeed) && !currentFeed.isInBoard()) {
            avatarLayout.setPadding(DensityUtils.dipToPx(hostContext, 14), DensityUtils.dipToPx(hostContext, 10), DensityUtils.dipToPx(hostContext, 0), DensityUtils.dipToPx(hostContext, 18));
        } else {
            avatarLayout.setPadding(DensityUtils.dipToPx(hostContext, 14), DensityUtils.dipToPx(hostContext, 18), DensityUtils.dipToPx(hostContext, 0), DensityUtils.dipToPx(hostContext, 18));
        }
        updateEndDisableIcon();

        // School identity is only updated while a visible fragment or one of the listed activities
        // hosts the view; otherwise the icon keeps the state from the previous bind.
        BaseFragment curFragment = FragmentUtils.getCurrentFragment(hostContext);
        if ((curFragment != null && curFragment.isFragmentVisible) || (hostContext instanceof FeedDetailActivity) || hostContext instanceof RankListActivity || hostContext instanceof RateObjectDetailActivity) {
            if (FeedBeanUtils.hasSchoolIdentAuth(feedItem)) {
                schoolIdentity.setVisibility(VISIBLE);
            } else {
                schoolIdentity.setVisibility(GONE);
            }
        }
        // The rating bar appears only for a nonzero score, and the score is halved before display,
        // so 8 becomes 4.
        if (currentFeed.sourceFeed != null && currentFeed.sourceFeed.rating != null && currentFeed.sourceFeed.rating.getRatingScore() != 0) {
            if (ratingBar != null) {
                ratingBar.setVisibility(VISIBLE);
                ratingBar.setRating(currentFeed.sourceFeed.rating.getRatingScore() / 2);
            }
        } else {
            if (ratingBar != null) {
                ratingBar.setVisibility(GONE);
            }
        }
        // Runs last because it can hide the time layout that the earlier steps filled.
        updateRcmdReasons();
    }

    /**
     * 检查当前fragment能否展示推荐语（如果有）
     * 仅对国内最热页面展示
     *
     * @return 如果推荐语能够在当前fragment展示，返回true
     */
    public final boolean shouldShowRcmdReasons(Fragment fragment) {
        // The null checks run in order so that extra is known to be non-null before its reasons
        // list is read; an empty list also gives false.
        return fragment != null
                && currentFeed != null
                && currentFeed.extra != null
                && fragment instanceof NationalRankListFragment
                && fragment.isVisible()
                && currentFeed.extra.getRcmdReasons() != null
                && !currentFeed.extra.getRcmdReasons().isEmpty();
    }

    @Override
    public void hideTimeAndSource() {
        // Only lasts until the next bindFeed, where updateTimeText and setSourceText can show
        // these views again.
        timeText.setVisibility(GONE);
        sourceText.setVisibility(GONE);
    }

    /**
     * Needs FeedBeanUtils.getBadge(currentFeed) to be non-null. The click listener reads currentFeed
     * when clicked, so it follows later rebinds.
     */
    public final void bindBadge() {
        // Shown without a check, so callers test FeedBeanUtils.getBadge for null first, as
        // adjustNameWidth does.
        badgeImage.setVisibility(VISIBLE);
        badgeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new BadgeDetailActivityLauncher.Builder()
                        .setBadgeId(FeedBeanUtils.getBadge(currentFeed).getBadgeId())
                        .setUserId(FeedBeanUtils.getUserId(currentFeed))
                        .lunch(hostContext);
            }
        });
        ImageLoader.loadBadge(badgeImage, FeedBeanUtils.getBadge(currentFeed).getBadgeImage());
    }

    @Override
    public void hideExtras() {
        // Each view is null-guarded. The expand text is forced visible even though the rest of the
        // header parts are hidden.
        if (transportLayout != null) {
            transportLayout.setVisibility(GONE);
        }
        if (hangingIcon != null) {
            hangingIcon.setVisibility(GONE);
        }
        if (avatarLayout != null) {
            avatarLayout.setVisibility(GONE);
        }
        if (progressView != null) {
            progressView.setVisibility(GONE);
        }
        if (expandText != null) {
            expandText.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds and shows the share dialog for currentFeed: menu items come from FeedShareDialogUtil,
     * using the current page and profileUid. The share link is built from FeedShareData, and
     * platform clicks, menu clicks and share results route back to this view.
     * currentFeed.sourceFeed must be non-null because its stpl is read. The host context is cast
     * to FragmentActivity.
     */
    public final void showShareDialog() {
        HyShareDialog shareDialog = new HyShareDialog((FragmentActivity) hostContext, "feed");
        final int shareTarget = PageUtil.getCurrentPage(hostContext);
        ArrayList shareMenuItems = FeedShareDialogUtil.INSTANCE
                .buildShareMenu(hostContext, currentFeed,
                        profileUid,
                        shareDialog, shareTarget);
       /*分享平台*/
        List<Integer> shareRowA1List = new ArrayList<>();
        // Default platform ids in display order, passed with the share link; some feed states
        // replace them below.
        shareRowA1List.add(2);
        shareRowA1List.add(3);
        shareRowA1List.add(4);
        shareRowA1List.add(1);
        shareRowA1List.add(7);
        shareRowA1List.add(6);
        FeedShareData hyShareData = new FeedShareData();
        // Share data type 10 for stpl 14 and type 5 for every other template.
        if (currentFeed.sourceFeed.stpl == 14) {
            hyShareData.setType(10);
        } else {
            hyShareData.setType(5);
        }
        hyShareData.setFeed_id(FeedBeanUtils.getFeedId(currentFeed));
        ChatShareData chatShare = new ChatShareData();
        chatShare.setChatShareData(currentFeed);

        shareDialog.setShareInfo(
                ApiServiceLocator.getShareApi().getShareLink(ShareUrlHelper.Companion.getBaseUrl(), ShareUrlHelper.Companion.buildParams(hyShareData)),
                shareRowA1List)
                .setOnPlatformClickListener((dialog, shareItem, rowNumber) -> handleShareItem(dialog, shareItem, rowNumber))
                .setChatShareData(chatShare)
                .setOnMenuClickListener((dialog, shareItem, rowNumber) -> onShareClick(dialog, shareItem, rowNumber))
                .setMenuItems(shareMenuItems)
                .setShareCallback(new ShareCallback() {
                    @Override
                    public boolean onClick(ShareDialog dialog, int shareItem, ShareData hyShareData) {
                        ShareStatistics.reportShareClick(shareItem, currentFeed, null, hostContext);
                        // Every item except 5 and 100 marks sharing as in progress; onClickFail
                        // and onClickSuccess later post the matching false event.
                        if (shareItem != 5
                                && shareItem != 100
                        ) {
                            postFeedEventTrue();
                        }
                        // Item 11 is shared through ShareHelper, which is bound to the activity's
                        // decor view the first time it has no container. The callback returns true
                        // only here and false for all other items.
                        if (shareItem == 11) {
                            ShareHelper shareHelper = ShareHelper.INSTANCE;

                            if (shareHelper.getContainer() == null && getContext() instanceof FragmentActivity) {
                                FragmentActivity activity = (FragmentActivity) getContext();
                                shareHelper.bindActivity(activity).setContainer((ViewGroup)activity.getWindow().getDecorView());
                            }
                            shareHelper
                                    .setFeed(currentFeed)
                                    .setShareType(1)
                                    .setShareChannel(((HyShareDialog) dialog).getShareChannel())
                                    .share();
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onClickFail(ShareDialog dialog, int shareItem, ShareData hyShareData) {
                        postFeedEventFalse();
                        if (shareItem == 11) {
                            ToastUtils.show(HyApp.getAppContext(), R.string.share_feed_error);
                        } else {
                            ToastUtils.showMessage(hostContext, StringUtil2.getString(R.string.share_fail));
                        }
                    }

                    @Override
                    public void onClickSuccess(ShareDialog dialog, int shareItem, ShareData hyShareData) {
                        postFeedEventFalse();

                    }
                });

        // The checks run in order, so a sending status of 2 or 3 wins over the template checks.
        // That case keeps the list from setShareInfo and gets an empty title; stpl 14 and 15 get
        // fixed platform arrays; any other feed uses the dialog's default platforms.
        if (FeedBeanUtils.getSendingStatus(currentFeed.currentProgress) == 2 ||
                FeedBeanUtils.getSendingStatus(currentFeed.currentProgress) == 3) {
            shareDialog.setShareTitle("");
        } else if (currentFeed.sourceFeed.stpl == 14) {
            shareDialog.setPlatforms(new int[]{2, 3, 4, 1, 7});
            shareDialog.setShareTitle("分享");
        } else if (currentFeed.sourceFeed.stpl == 15) {
            shareDialog.setPlatforms(new int[]{11, 1, 4, 2, 7});
            shareDialog.setShareTitle("分享");
        } else {
            shareDialog.setShowDefaultPlatforms(true);
            shareDialog.setShareTitle("分享");
        }

        shareDialog.show();
    }

    @Override
    public void recycleImages() {
        Context context = getContext();
        ImageLoader.clear(context, avatarView);
        ImageLoader.clear(context, hangingIcon);
    }

    public final void postFeedEventTrue() {
        EventBusHelper.getDefault().post(new ShareStateEvent(hostContext,true));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only records the point; the event is always passed on unchanged, so touch handling is
        // unaffected.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void updateProgress(int progress, boolean isShowAnimation) {
        if (progressView != null) {
            if (progress <= 0 || progress > 100) {
                ViewUtil.hide(progressView);
            } else {
                ViewUtil.show(progressView);
                // Reads currentFeed, so it needs a bound feed whenever progress is in range.
                Logger2.error("dev_b","updateProgress " + currentFeed.passedUserName +",progress = "+progress+",needAnim = "+isShowAnimation);
                if (isShowAnimation) {
                    progressView.setProgressWithAnima(progress);
                    if (progress == 100) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressView.setVisibility(GONE);
                            }
                        }, 300);
                    }
                } else {
                    /*不需要动画的情况下，如果正处于动画中，就不更新进度*/
                    if (!progressView.isAnimating) {
                        progressView.setCurrentProgress(progress);
                        if (progress == 100) {
                            progressView.setVisibility(GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置结束状态图标
     */
    public void updateEndDisableIcon() {
        // The end badge shows only on the detail page for a market feed that has ended. Resource 0
        // clears the image so a recycled view drops the old drawable.
        if (FeedBeanUtils.isMarketFeedEnded(currentFeed) && hostContext instanceof FeedDetailActivity) {
            circleMarketStatus.setVisibility(VISIBLE);
            circleMarketStatus.setImageResource(R.drawable.img_end_disable);
        } else {
            circleMarketStatus.setVisibility(GONE);
            circleMarketStatus.setImageResource(0);
        }
    }

    @Override
    public void updateFollowButton(final NewFeedBean feedItem, boolean isHasAnim) {
        if (feedItem.feedFrom == 4) {
            moreIcon.setVisibility(GONE);
            careButton.setVisibility(GONE);
        } else if (FeedBeanUtils.getSendingStatus(feedItem.currentProgress) == 3) {
            moreIcon.setVisibility(GONE);
            careButton.setVisibility(GONE);
        } else if (UserManager2.getInstance().isNotLogin()) {  //判断是否登录
            careButton.setVisibility(GONE);
            moreIcon.setVisibility(VISIBLE);
        } else if ((hostContext instanceof ProfileActivity) && profileUid.equals(FeedBeanUtils.getUserId(currentFeed))) {
            careButton.setVisibility(GONE);
            moreIcon.setVisibility(VISIBLE);
        } else if (hostContext instanceof TagLineActivity
                || hostContext instanceof CircleTogetherActivity
                || (hostContext instanceof MainActivity && ((MainActivity) hostContext).isCircleShowing())) { //关注列表页和圈详情页不显示关注
            careButton.setVisibility(GONE);
            moreIcon.setVisibility(VISIBLE);
        } else if (feedItem.inWhichPage == 328) {
            careButton.setVisibility(GONE);
            moreIcon.setVisibility(VISIBLE);
        } else {
            int status = FeedBeanUtils.getBilateral(feedItem);
            if (feedItem.sourceFeed.anonymous) {
                careButton.setVisibility(GONE);
            } else if (feedItem.sourceFeed.secondhand != null) {
                careButton.setVisibility(GONE);
            } else if (status == 0 || status == 3) {
                careButton.setVisibility(VISIBLE);
                careButton.setText("关注");
                careButton.setStatus(HyNormalButton.Status.NORMAL);
            } else if (status == 1) {
                // In the animated case the button's visibility is left as it was, so it stays on
                // screen after a follow click.
                if (isHasAnim) {
                    careButton.setText("已关注");
                    careButton.setStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                } else {
                    careButton.setVisibility(GONE);
                }
            } else if (status == 2) {
                if (isHasAnim) {
                    careButton.setText("互关");
                    careButton.setStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                } else {
                    careButton.setVisibility(GONE);
                }
            } else {
                careButton.setVisibility(GONE);
            }
            // In this default branch the more icon is hidden on the detail page and for market
            // feeds.
            if ((hostContext instanceof FeedDetailActivity) || feedItem.sourceFeed.isMarketFeed()) {
                moreIcon.setVisibility(GONE);
            } else {
                moreIcon.setVisibility(VISIBLE);
            }
        }
        //重新计算 name 宽度
        if (isHasAnim) {
            adjustNameWidth();
        }
    }

    /**
     * Picks which circle member's level to show. For tpl 1 it uses sourceFeed.circleUser on circle
     * pages, the rank list, the rate detail page, or a detail page opened with sourcePage 32 or
     * 80. For other templates it uses the first linked item's circleUser on the same pages,
     * without the rate detail page. Example: a detail page opened with sourcePage 14 shows no
     * level.
     */
    public void updateCircleLevel(NewFeedBean mFeed) {
        isNameTooLongForTag(mFeed);
        int sourceType = 0;
        if (hostContext instanceof FeedDetailActivity) {
            // The detail page's sourcePage intent extra defaults to 0 when absent, which matches
            // neither 32 nor 80.
            sourceType = ((FeedDetailActivity) hostContext).getIntent().getIntExtra("sourcePage", 0);
        }
        CircleUser circleUser = null;
        if (mFeed.tpl == 1) {
            boolean isMainPageSingle = (hostContext instanceof CircleTogetherActivity) || (hostContext instanceof RankListActivity) || (hostContext instanceof MainActivity && ((MainActivity) hostContext).isCircleShowing());
            boolean isDetail = (hostContext instanceof FeedDetailActivity) && (sourceType == 32 || sourceType == 80);
            boolean isRateDetail = hostContext instanceof RateObjectDetailActivity;
            if (mFeed.sourceFeed.circleUser != null && (isMainPageSingle || isRateDetail || isDetail)) {
                circleUser = mFeed.sourceFeed.circleUser;
            }
        } else if (mFeed.linkContent != null && mFeed.linkContent.size() > 0 && mFeed.linkContent.get(0) != null && mFeed.linkContent.get(0).circleUser != null) {
            circleUser = mFeed.linkContent.get(0).circleUser;
            boolean isMainPageChain = (hostContext instanceof CircleTogetherActivity) || (hostContext instanceof RankListActivity) || (hostContext instanceof MainActivity && ((MainActivity) hostContext).isCircleShowing());
            boolean isDetail = (hostContext instanceof FeedDetailActivity) && (sourceType == 32 || sourceType == 80);
            if (!(isMainPageChain || isDetail)) {
                circleUser = null;
            }
        }
        // The level view is shown only for a positive level and when feedFrom is not 4.
        if (mFeed.feedFrom != 4 && circleUser != null && circleUser.getLevel() > 0) {
            circleLevelView.setVisibility(VISIBLE);
            circleLevelView.setLevel(circleUser);
        } else {
            circleLevelView.setVisibility(GONE);
        }
    }

    @Override
    public void sendUserFollowEvent(String followSourceId, String feedId) {
        StatEvent loggingEvent = new StatEvent();
        String discussion = "";
        if (getContext() instanceof FeedDetailActivity) {
            loggingEvent.setFeedId(feedId);
            loggingEvent.setSourcePage(14);
        } else if (getContext() instanceof TogetherActivity) {
            loggingEvent.setSourcePage(3);
            loggingEvent.setFeedId(feedId);
        } else if (getContext() instanceof ProfileActivity) {
            loggingEvent.setSourcePage(2);
            loggingEvent.setSourceClick(1);
            loggingEvent.setFeedId(feedId);
        } else if (getContext() instanceof LocationTogetherActivity) {
            loggingEvent.setSourcePage(17);
            loggingEvent.setFeedId(feedId);
        } else if (getContext() instanceof CircleTogetherActivity || (hostContext instanceof MainActivity && ((MainActivity) hostContext).isCircleShowing())) {
            loggingEvent.setCircleName(currentFeed.getCircleName() + "_" + currentFeed.getCircleId());
            loggingEvent.setBoardName(CircleBoardInfo.getBoardName());
            loggingEvent.setBoardId(CircleBoardInfo.getBoardId());
            loggingEvent.setFeedId(feedId);
            loggingEvent.setSourceClick(1);
            loggingEvent.setSourcePage(32);
        } else if (getContext() instanceof TagLineActivity) {
            loggingEvent.setSourcePage(13);
            loggingEvent.setFeedId(feedId);
        } else if (hostContext instanceof MainActivity) {
            // On main page 1 the source click is 49 when feedFrom is 1 and 48 otherwise. Page 28
            // is logged as itself, and any other main page sets no source page.
            if (PageUtil.getCurrentPage(hostContext) == 1) {
                loggingEvent.setSourcePage(1);
                if (currentFeed.feedFrom == 1) {
                    loggingEvent.setSourceClick(49);
                } else {
                    loggingEvent.setSourceClick(48);
                }
                loggingEvent.setFeedId(feedId);
            } else if (PageUtil.getCurrentPage(hostContext) == 28) {
                loggingEvent.setSourcePage(PageUtil.getCurrentPage(hostContext));
                loggingEvent.setFeedId(feedId);
            }
        } else if (hostContext instanceof RankListActivity) {
            loggingEvent.setSourcePage(80);
            loggingEvent.setSourceClick(1);
            loggingEvent.setCircleName(currentFeed.getCircleName() + "_" + currentFeed.getCircleId());
        } else if (hostContext instanceof RateObjectDetailActivity) {
            loggingEvent.setSourcePage(32);
            loggingEvent.setSourceClick(1);
            loggingEvent.setCircleName(currentFeed.getCircleName() + "_" + currentFeed.getCircleId());
            loggingEvent.setBoardId(currentFeed.sourceFeed.getBoardId());
        }


        // 配置埋点相关参数
        loggingEvent.setTargetUserIds(new String[]{followSourceId});
        loggingEvent.setEventType(229);

        // The topic is "name_id" only when a discussion tag name exists; any exception leaves it
        // empty.
        try {
            if (currentFeed.discTagName != null && !currentFeed.discTagName.isEmpty()) {
                discussion = currentFeed.discTagName + "_" + currentFeed.discTagId;
            }
        } catch (Exception e) {
            discussion = "";
        }
        loggingEvent.setTopic(discussion);

        ReportManager.getInstance().report(loggingEvent);
    }

    public void setSourceText(String sourceName) {
        // A null or empty name hides the source view; otherwise it reads "来自" followed by the
        // name.
        if (!TextUtils.isEmpty(sourceName)) {
            sourceText.setText("来自" + sourceName);
            sourceText.setVisibility(VISIBLE);
        } else {
            sourceText.setVisibility(GONE);
        }
    }

    /**
     * Decoration priority: the first linked item's decoration. Next comes the source feed's own
     * decoration, but only when there are no linked items. Otherwise it is hidden. Example: one
     * linked item without a decoration plus a decorated source feed leaves the icon hidden. A null
     * feed leaves the icon as it was.
     */
    public final void updateDecoration(NewFeedBean mFeed) {
        if (mFeed == null) {
            return;
        }
        if (mFeed.linkContent != null && !mFeed.linkContent.isEmpty() && mFeed.linkContent.get(0).decoration != null) {
            hangingIcon.setVisibility(VISIBLE);
            ImageLoader.loadDecoration(hangingIcon, mFeed.linkContent.get(0).decoration.imgUrl);
        } else if (mFeed.sourceFeed != null && mFeed.sourceFeed.decoration != null) {
            if (mFeed.linkContent != null && !mFeed.linkContent.isEmpty()) {
                hangingIcon.setVisibility(GONE);
            } else {
                hangingIcon.setVisibility(VISIBLE);
                ImageLoader.loadDecoration(hangingIcon, mFeed.sourceFeed.decoration.imgUrl);
            }
        } else {
            hangingIcon.setVisibility(GONE);
        }
    }

    public void updateRcmdReasons() {
        // Resets to the time layout first, so a recycled view does not keep chips from a previous
        // feed.
        timeAndEssenceLayout.setVisibility(View.VISIBLE);
        hotReasonLayout.setVisibility(View.GONE);

        if (hostContext instanceof RankListActivity) {
            // 国内最热
            final FragmentManager fragmentManager = ((RankListActivity) hostContext).getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            // Only the first fragment that passes shouldShowRcmdReasons is used; the loop breaks
            // after filling the chips.
            for (Fragment fragment : fragmentList) {
                if (!shouldShowRcmdReasons(fragment)) continue;

                // 展示推荐语
                timeAndEssenceLayout.setVisibility(View.GONE);
                hotReasonLayout.setVisibility(View.VISIBLE);

                // Old chips are removed before rebuilding, so a rebind never adds duplicates.
                hotReasonLayout.removeAllViews();
                for (int i = 0; i < this.currentFeed.extra.getRcmdReasons().size(); i++) {
                    final String reason = this.currentFeed.extra.getRcmdReasons().get(i);
                    TextView textView = new TextView(hostContext);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setTextColor(hostContext.getResources().getColor(R.color.Blk_2));
                    textView.setMaxLines(1);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.ic_browse_normal);
                    textView.setPadding(DensityUtils.dpToPx(hostContext, 8), DensityUtils.dpToPx(hostContext, 1.5f), DensityUtils.dpToPx(hostContext, 8), DensityUtils.dpToPx(hostContext, 1));
                    textView.setText(reason);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = DensityUtils.dpToPx(hostContext, 6);
                    textView.setLayoutParams(layoutParams);
                    hotReasonLayout.addView(textView);
                }

                break;
            }
        }
    }

    /**
     * Fits the name, badge and level into one row. On circle pages the name starts at wrap-content
     * and, after layout, is tested at getNameNeedWidth. If it needs two lines the level view is
     * compacted and the test repeats. If it still needs two lines, the name is fixed at 172dp on
     * one line and the level, then the badge, are hidden while too little space is left. On other
     * pages maxEms is capped at 7 (5 for circle-identity holders without a badge).
     */
    public final void adjustNameWidth() {
        if ((hostContext instanceof CircleTogetherActivity) || (hostContext instanceof MainActivity && ((MainActivity) hostContext).isCircleShowing())) {
            // Copies the name text now, so the posted measurement uses the text as it was at bind
            // time.
            SpannableStringBuilder ss = new SpannableStringBuilder(sourceUserName.getText());
            if (FeedBeanUtils.getBadge(currentFeed) != null && !currentFeed.sourceFeed.anonymous) {
                bindBadge();
            } else {
                badgeImage.setVisibility(GONE);
            }
            // -2 is WRAP_CONTENT, resetting any fixed width a previous bind applied.
            sourceUserName.getLayoutParams().width = -2;
            // Posted so that sourceUserLayout has a measured width when the space is computed.
            sourceUserLayout.post(new Runnable() {
                @Override
                public void run() {
                    TextLayoutUtil textLayoutUtil = TextLayoutUtil.INSTANCE;
                    Layout layout = textLayoutUtil.buildLayout(ss, sourceUserName, getNameNeedWidth(), null, 500);
                    if (layout != null && layout.getLineCount() > 1) {
                        //需要两行
                        circleLevelView.compact();
                        layout = textLayoutUtil.buildLayout(ss, sourceUserName, getNameNeedWidth(), null, 500);
                        if (layout != null &&
                                layout.getLineCount() > 1) {
                            ViewGroup.LayoutParams feedItemSourceUserlp = sourceUserName.getLayoutParams();
                            int nameMaxLimitWidth = DensityUtils.dpToPx(hostContext, 172);
                            feedItemSourceUserlp.width = nameMaxLimitWidth;
                            sourceUserName.setSingleLine();
                            // Example: a 600px row and 172dp at density 3 (516px) leave 84px. A
                            // 19dp (57px) badge plus a 40px level needs 97px, so the level view is
                            // hidden.
                            int reservedWidth = sourceUserLayout.getMeasuredWidth()
                                    - nameMaxLimitWidth;
                            if (reservedWidth < computeReservedNameWidth()) {
                                circleLevelView.setVisibility(GONE);
                                reservedWidth = sourceUserLayout.getMeasuredWidth()
                                        - nameMaxLimitWidth;
                                if (reservedWidth < computeReservedNameWidth()) {
                                    badgeImage.setVisibility(GONE);
                                }
                            }
                        }
                    }

                }
            });
        } else {
            // In this branch the badge itself is bound later by adjustNameMaxEms, after layout.
            if (FeedBeanUtils.getBadge(currentFeed) != null && !currentFeed.sourceFeed.anonymous) {
                sourceUserName.setMaxEms(7);
                sourceUserName.setSingleLine();
                sourceUserLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The feed may have been rebound before the runnable runs, so the badge is
                        // checked again.
                        if (FeedBeanUtils.getBadge(currentFeed) != null) {
                            adjustNameMaxEms();
                        }
                    }
                });
            } else {
                badgeImage.setVisibility(GONE);
                sourceUserName.setSingleLine();
                // A circle identity costs space for its tag, so the name gets 5 ems instead of 7.
                if (currentFeed.idTagForCircle > 0) {
                    sourceUserName.setMaxEms(5);
                } else {
                    sourceUserName.setMaxEms(7);
                }
            }
        }
    }

    /**
     * When sourceFeed or its circle is null, the method returns early. For a null sourceFeed the
     * identity and anonymous tags keep whatever they showed before; a null circle hides the identity tag.
     */
    public void updateIdentityTags(NewFeedBean mFeed) {
        if (mFeed.sourceFeed == null) {
            refinedTag.setVisibility(GONE);
            return;
        }
        // The anonymous tag appears only on profile pages.
        if (mFeed.sourceFeed.anonymous && hostContext instanceof ProfileActivity) {
            if (anonymousTag != null) {
                anonymousTag.setVisibility(VISIBLE);
            }
        } else {
            if (anonymousTag != null) {
                anonymousTag.setVisibility(GONE);
            }
        }
        if (mFeed.sourceFeed.circle == null) {
            refinedTag.setVisibility(GONE);
            if (identityTag != null) {
                identityTag.setVisibility(GONE);
            }
            return;
        }
        if (mFeed.feedFrom == 4) {
            if (identityTag != null) {
                identityTag.setVisibility(GONE);
            }
        } else if ( mFeed.idTagForCircle == CircleIdentity.getAdminIdentity()) {

            //如果是主理人
            identityTag.setVisibility(VISIBLE);
            identityTag.setText(mFeed.admin_epithet);
            identityTag.setBackgroundResource(R.drawable.bg_circle_identity_manager);
        } else if (mFeed.idTagForCircle == CircleIdentity.getMasterIdentity() ) {
            identityTag.setVisibility(VISIBLE);
            identityTag.setText(mFeed.master_epithet);
            identityTag.setBackgroundResource(R.drawable.bg_circle_identity_creator);
        } else {
            if (identityTag != null) {
                identityTag.setVisibility(GONE);
            }
        }

        // The refined tag needs a good circle, and either a circle page or inWhichPage 163.
        if (mFeed.sourceFeed.circle.good &&
                (hostContext instanceof CircleTogetherActivity || (hostContext instanceof MainActivity && ((MainActivity) hostContext).isCircleShowing())
                        || mFeed.inWhichPage == 163)) {
            refinedTag.setVisibility(VISIBLE);
        } else {
            refinedTag.setVisibility(GONE);
        }
    }

    /**
     * Applies createTimeVisibility first. On the detail page it shows the detail-formatted post
     * time, plus the region of the first linked item or else of the source feed. Elsewhere it
     * shows the linked item's reply time, else the source feed's reply time (each only if
     * positive), else the feed-formatted post time. A recommendation reason is then appended
     * through circle_rcmd_time.
     */
    public final void updateTimeText() {
        if (createTimeVisibility == View.INVISIBLE) {
            timeText.setVisibility(INVISIBLE);
        } else if (createTimeVisibility == View.GONE) {
            timeText.setVisibility(GONE);
        } else {
            String createTime;
            if (hostContext instanceof FeedDetailActivity) {
                createTime = FeedBeanUtils.getPostTime(currentFeed);
                createTime = TimeUtil.formatDetailTime(createTime);
                if (currentFeed != null &&
                        currentFeed.linkContent != null && !currentFeed.linkContent.isEmpty()
                        && !TextUtils.isEmpty(currentFeed.linkContent.get(0).sourceRegion)) {
                    createTime = String.format(StringUtil2.getString(R.string.ip_location_dot), createTime, currentFeed.linkContent.get(0).sourceRegion);
                }else if(currentFeed != null &&
                        currentFeed.sourceFeed != null && !TextUtils.isEmpty(currentFeed.sourceFeed.sourceRegion)){
                    createTime = String.format(StringUtil2.getString(R.string.ip_location_dot), createTime, currentFeed.sourceFeed.sourceRegion);
                }

            } else {
                if (currentFeed != null &&
                        currentFeed.linkContent != null && !currentFeed.linkContent.isEmpty()
                        && currentFeed.linkContent.get(0).replyTime > 0) {
                    createTime = TimeUtil.formatReplyTime(currentFeed.linkContent.get(0).replyTime);
                } else if (currentFeed != null && currentFeed.sourceFeed != null && currentFeed.sourceFeed.replyTime > 0) {
                    createTime = TimeUtil.formatReplyTime(currentFeed.sourceFeed.replyTime);
                } else {
                    createTime = FeedBeanUtils.getPostTime(currentFeed);
                    createTime = TimeUtil.formatFeedTime(createTime);
                }
                if (currentFeed.extra != null && StringUtil2.isNotEmpty(currentFeed.extra.getRcmdReason())) {
                    createTime = String.format(StringUtil2.getString(R.string.circle_rcmd_time), createTime, currentFeed.extra.getRcmdReason());
                }
            }
            timeText.setText(createTime);
            timeText.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置置顶背景
     */
    public final void updateTopFeedLayout(NewFeedBean feedItem) {
        // The profile pin container shows only for pinned feeds on a profile page.
        if (FeedBeanUtils.isTopFeed(feedItem) && isProfile) {
            topContainer.setVisibility(VISIBLE);
        } else {
            topContainer.setVisibility(GONE);
        }

        // The circle pin bar needs both a circle-pinned feed and a circle page; otherwise it is
        // hidden and the label is left alone.
        if (!feedItem.isCircleTopFeed || !(hostContext instanceof CircleTogetherActivity || (hostContext instanceof MainActivity && ((MainActivity) hostContext).isCircleShowing()))) {
            if (topLayout != null) {
                topLayout.setVisibility(GONE);
            }
            return;
        }
        if (topLayout != null) {
            topLayout.setVisibility(VISIBLE);
            foldingText.setVisibility(VISIBLE);
            // Label priority: publishSource 9 gives "付费推广", then isPaidTopFeed 1 gives "付费置顶", and
            // any other pin is "圈主置顶".
            if (feedItem.sourceFeed.publishSource == 9) {
                topText.setText("付费推广");
            } else if (feedItem.isPaidTopFeed == 1) {
                topText.setText("付费置顶");
            } else {
                topText.setText("圈主置顶");
            }

            foldingText.setOnClickListener(new SafeClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event key is the sum of the host context's hash and the circle id's
                    // hash, which wraps on int overflow. The listener captures this bind's
                    // feedItem, not currentFeed.
                    TopFeedFoldEvent prevTopFeedMsg = new TopFeedFoldEvent(hostContext.hashCode() + feedItem.getCircleId().hashCode());
                    prevTopFeedMsg.setFeed(feedItem);
                    LiveDataBus.INSTANCE.post(prevTopFeedMsg);
                }
            }));

        }
    }

    public final void updateTransportText(NewFeedBean mFeed) {
        // The circle-hot label takes priority over a repost label, and a repost with an empty user
        // name shows nothing.
        if (FeedBeanUtils.isCircleHotFeed(mFeed)) {
            ViewUtil.show(transportLayout);
            transportText.setText("你加入的圈子今日热门动态");
        } else if (FeedBeanUtils.hasRepost(mFeed) && !StringUtil2.isEmpty(mFeed.repost.userName)) {
            ViewUtil.show(transportLayout);
            transportText.setText(mFeed.repost.userName + "直接转发了");
        } else {
            ViewUtil.hide(transportLayout);
        }
    }

    public void bindSourceUser(final Context mContext, final NewFeedBean mFeed) {

        sourceUserName.setText(FeedBeanUtils.getUserName(mFeed));
        // Tapping the name goes to openUserProfile, the same target as the avatar.
        sourceUserName.setOnClickListener(v -> onSourceNameClick(v));

        avatarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_icon:
                onMoreClick(currentFeed);
                break;
            case R.id.more_icon_transport:
                onMoreClick(currentFeed);
                break;
            case R.id.feed_item_avatar:
                openUserProfile();
                break;
            case R.id.care_btn:
                // Repeated fast taps are dropped so one follow request is not sent twice.
                if (ClickUtil.isFastClick()) break;
                followUser(FeedBeanUtils.getUserId(currentFeed));
                break;
            default:
                break;
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any non-visible state, including one caused by an ancestor, closes the popup so it does
        // not outlive the header.
        if (visibility != VISIBLE) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * 观点卡亮灯tag
     */
    public final void updateVoteTag() {
        // The vote tag shows only when feedFrom is not 4, a vote exists and an option was picked;
        // the picked side sets the red or blue label.
        if (currentFeed.feedFrom != 4 && currentFeed.sourceFeed != null && currentFeed.sourceFeed.tagPkVote != null
                && currentFeed.sourceFeed.tagPkVote.getOptionPicked() != 0) {
            voteText.setVisibility(VISIBLE);
            if (currentFeed.sourceFeed.tagPkVote.chooseRedOption()) {
                voteText.setBackgroundResource(R.drawable.bg_tag_vote_red);
                voteText.setText("红方");
            } else {
                voteText.setBackgroundResource(R.drawable.bg_tag_vote_blue);
                voteText.setText("蓝方");
            }
        } else {
            voteText.setVisibility(GONE);
        }
    }

    public void setCreateTimeVisibility(int createTimeVisibility) {
        // Takes effect on the next updateTimeText, which bindFeed runs.
        this.createTimeVisibility = createTimeVisibility;
    }

    @Override
    public void setMoreIconVisibility(int visibility) {
        // Null-guarded; the next bindFeed resets the icon through updateFollowButton.
        if (moreIcon != null) {
            moreIcon.setVisibility(visibility);
        }
    }

    @Override
    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void setShowAtFeedDetail(boolean showAtFeedDetail) {
        this.showAtFeedDetail = showAtFeedDetail;
    }

    /**
     * 显示或隐藏大家话题icon
     */
    public void setShowTopTopicIcon(boolean visibility) {
        if (topTopicIcon != null) {
            topTopicIcon.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    @Override
    public void setTransportVisibility(int visibility) {
        if (transportLayout != null) {
            transportLayout.setVisibility(visibility);
        }
    }

    public final boolean handleDeleteItem(int deleteItem) {
        // Only menu item 6 is handled, and it returns true even when no listener is set.
        if (deleteItem == 6) {
            if (deleteListener != null) {
                deleteListener.onDelete(currentFeed);
            }
            return true;
        }
        return false;
    }

    // 上报分享平台点击，不拦截
    public final boolean handleShareItem(ShareDialog dialog, int shareItem, ShareData hyShareData) {
        // Reports the platform click and always returns false.
        ShareStatistics.reportPlatformClick(shareItem, currentFeed);
        return false;
    }

    public final boolean onShareClick(final ShareDialog dialog, final int shareItem, ShareData hyShareData) {
        // Share menu actions go to FeedShareDialogUtil, which gets handleDeleteItem as its delete
        // callback; this method always returns false.
        FeedShareDialogUtil.INSTANCE.handleShareAction(hostContext, shareItem, hyShareData, currentFeed,
                collect -> handleDeleteItem(collect), dialog);
        return false;
    }

    public final void onSourceNameClick(View view) {
        openUserProfile();
    }

    public final void onMoreClick(NewFeedBean feedItem) {
        // Ignores its argument and uses currentFeed. Fast repeat taps and feeds without a user id
        // do nothing.
        if (ClickUtil.isFastClick() || TextUtils.isEmpty(FeedBeanUtils.getUserId(currentFeed))) {
            return;
        }
        reportMoreClick();
        showShareDialog();
    }

    // 上报更多按钮点击
    public final void reportMoreClick() {
        // Event 106 always carries the feed author and the current page. On circle pages the
        // circle and board fields are added before reporting; it is reported exactly once either
        // way.
        StatEvent loggingEvent = new StatEvent();
        loggingEvent.setEventType(106);
        loggingEvent.setTargetUserIds(new String[]{FeedBeanUtils.getUserId(currentFeed)});
        loggingEvent.setSourcePage(PageUtil.getCurrentPage(hostContext));
        if (!(getContext() instanceof CircleTogetherActivity)
                && !(hostContext instanceof MainActivity && ((MainActivity) hostContext).isCircleShowing())) {
            ReportManager.getInstance().report(loggingEvent);
            return;
        }
        loggingEvent.setCircleName(currentFeed.getCircleName() + "_" + currentFeed.getCircleId());
        loggingEvent.setBoardName(CircleBoardInfo.getBoardName());
        loggingEvent.setBoardId(CircleBoardInfo.getBoardId());
        ReportManager.getInstance().report(loggingEvent);
    }

    @Override
    public void openUserProfile() {
        // Shows a join-circle dialog instead of the profile when the feed is second-hand, the
        // viewer has not joined its circle, the author is someone else and the circle bean is
        // loaded. The dialog callback's onCreated joins the circle with source 83 and dismisses;
        // onDestroyed only dismisses.
        if (FeedBeanUtils.isSecondhand(currentFeed) && !FeedBeanUtils.isCircleJoined(currentFeed) && !UserManager2.getInstance().isCurrentUser(FeedBeanUtils.getUserId(currentFeed)) && circleViewModel.getCircleBean().getValue() != null) {  //圈隐藏用户
            DialogUtil.showConfirmDialog((FragmentActivity) hostContext, StringUtil2.getString(R.string.circle_second_hand_join_circle_user), StringUtil2.getString(R.string.cancel), StringUtil2.getString(R.string.join_circle), new BaseDialog.DialogCallback() {
                @Override
                public void onCreated(BaseDialog dialog) {
                    circleViewModel.joinCircle(hostContext, circleViewModel.getCircleBean().getValue(), 83);
                    dialog.dismiss();
                }

                @Override
                public void onDestroyed(BaseDialog dialog) {
                    dialog.dismiss();
                }
            });
        } else {
            super.openUserProfile();
        }
    }
}
