/*
 * Binds the header row of a feed card: avatar and pendant, name with badge, circle level and
 * identity tag, time line, source label, follow button, more icons, repost hint, pinned bar,
 * upload progress, rating and recommendation chips. The constructor takes activity-scoped view
 * models and inflates the layout, so the view must be built with a FragmentActivity context.
 * setFeedData stores the feed in the shared feed field and then runs the update methods in a fixed
 * order; most of them choose their output from that field and from the concrete class of the host
 * activity. Taps reach onClick, and the more icon opens a share dialog whose callbacks report
 * analytics, post RxBus show and hide events, and route item 6 to deleteListener. Name and badge
 * width fitting runs in posted runnables, so it works on a measured sourceUserLayout.
 */
package unnamed;

import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.report_module.ReportManager;

import hy.sohu.com.comm_lib.utils.DensityUtils;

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
import androidx.lifecycle.ViewModelProvider;

import com.sohu.generate.BadgeDetailActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.circle.bean.CircleUser;
import hy.sohu.com.app.circle.rate.RateObjectDetailActivity;
import hy.sohu.com.app.circle.view.CircleTogetherActivity;
import hy.sohu.com.app.circle.view.NationalRankFragment;
import hy.sohu.com.app.circle.view.RankListActivity;
import hy.sohu.com.app.circle.view.widgets.CircleLevelView;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.common.dialog.HyShareData;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.common.widget.OfficialMarkView;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.home.bean.ShareDataRequest;
import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.app.profile.viewmodel.ProfileTimelineViewModel;
import hy.sohu.com.app.tagline.view.TagLineActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.widgets.HyFeedProgressView;
import hy.sohu.com.app.timeline.view.widgets.together.LocationTogetherActivity;
import hy.sohu.com.app.timeline.view.widgets.together.TogetherActivity;
import hy.sohu.com.share_module.OnShareDialogClickListener;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.share_module.ShareGridAdapter;
import hy.sohu.com.share_module.ShareDialog;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HyRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * 自定义view：显示一个feed的头部。
 * 将feed的各个模块都封装成各个函数。
 */
public class FeedItemView extends BaseFeedView implements View.OnClickListener {
    public TextView timeText;
    public TextView sourceText; // 来自文字
    public TextView topText; // 置顶类型文字显示
    public RelativeLayout topBarLayout;// 顶部栏
    /**
     * Shown only inside the circle pinned bar; its click posts a FeedHolder2 for the bound feed on
     * LiveDataBus (see updateTopFeedBar).
     */
    public TextView foldingText;
    public TextView sourceUserText; // 用户名称

    //转发提示 layout
    public RelativeLayout transportLayout;
    public TextView transportText;
    public ImageView moreIconTransport;

    public HyAvatarView avatarView; // 头像
    public View avatarLayout;
    public HyButtonWithLoading careButton; // 关注按钮
    public LinearLayout sourceUserLayout;
    public TextView identityTagText; // 身份标签
    public TextView refinedText; // 加精text
    public ImageView hangingIcon; // 挂件
    public ImageView badgeIcon; // 徽章
    public OfficialMarkView officialMarkView;   // 认证
    public CircleLevelView circleLevelView;

    public ImageView moreIcon; // 查看更多的button

    public View headerView;

    public HyFeedProgressView progressView; // 进度条

    /**
     * Set through setOnDeleteListener and may stay null; onDeleteMenuClick calls it with the bound
     * feed when the share dialog's business item 6 is chosen.
     */
    public NewFeedListener deleteListener;

    /**
     * Taken from the host activity, so every header in that activity shares one instance;
     * onCareClick sends follow requests through it.
     */
    public UserRelationViewModel shareViewModel;
    /**
     * The construction context; the instanceof checks on it throughout the class pick behavior per
     * host page, and the constructor casts it to FragmentActivity.
     */
    public Context context;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN, written by dispatchTouchEvent before
     * children see the event.
     */
    public float lastTouchX, lastTouchY;
    /**
     * True only when the view was built inside ProfileActivity; updateTopFeedBar shows topLayout
     * only under this flag.
     */
    public boolean isProfileFeed = false;
    /**
     * Uid of the profile being viewed, and empty on other hosts; onBindExtra compares it with the
     * author id, and showShareDialog passes it to the share item builder.
     */
    public String profileUid = "";
    /**
     * Dismissed by onVisibilityChanged whenever this view stops being VISIBLE.
     */
    public PopupWindow popupWindow;
    public LinearLayout topLayout;
    public ImageView topTopicIcon;
    public LinearLayout timeAndEssenceLayout, hotReasonLayout;
    /**
     * When set to GONE or INVISIBLE, updateTimeText applies that visibility and writes no text; it
     * takes effect on the next setFeedData.
     */
    public int createTimeVisibility = View.VISIBLE;
    public HyRatingBar ratingBar;

    public ImageView schoolIcon;
    public TextView anonymousTag;
    public View ownerHiddenView;
    public HyExpandableTextView expandText;
    public ImageView marketStatusIcon;
    public boolean showAtFeedDetail = false;

    //标签PK投票
    public TextView voteText;
    /**
     * Activity-scoped; onAvatarClick shows the join dialog only after its circle data LiveData
     * holds a value.
     */
    public CircleViewModel circleViewModel;

    public FeedItemView(Context context) {
        this(context, null);
    }

    /**
     * Order matters: the profile check and the two view model lookups need the context field set
     * above, and initViews runs last. Any context that is not a FragmentActivity fails at the cast
     * on the shared view model line.
     */
    public FeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (context instanceof ProfileActivity) {
            // The profile view model comes from the same activity, so currentUid is the uid of the
            // profile page hosting this card.
            ProfileTimelineViewModel profileViewModel = new ViewModelProvider((FragmentActivity) context).get(ProfileTimelineViewModel.class);
            profileUid = profileViewModel.currentUid;
            isProfileFeed = true;
            Logger2.info("alder", "profileModel uid = " + profileViewModel.currentUid);
        }
        // ViewModelProvider on the activity returns the same instances to every header it hosts,
        // so follow results and circle data are shared across cards.
        shareViewModel = new ViewModelProvider((FragmentActivity) context).get(UserRelationViewModel.class);
        circleViewModel = new ViewModelProvider((FragmentActivity) context).get(CircleViewModel.class);
        initViews();
    }

    /**
     * Width left in sourceUserLayout after the name at its current measured width, the circle
     * level, the identity tag plus a 3dp gap, and a fixed 19dp for a visible official mark.
     * Example at density 3 with a 300px layout, 180px name, 60px level, 40px tag: 300 - 180 - 60 -
     * (40 + 9) - 57 = -46, so no room remains. The layout must already be measured, which is why
     * callers run inside posted runnables.
     */
    private int getBadgeCanUseWidth() {
        int spec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int spec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED measure still respects the TextView's maxEms cap, so each maxEms step in
        // updateBadgeLayout changes the width read here.
        sourceUserText.measure(spec1, spec2);
        identityTagText.measure(spec1, spec2);
        int circleLevelWidth = circleLevelView.getCircleLevelWidth();
        int identityTagWidth = identityTagText.getVisibility() == View.VISIBLE ? (identityTagText.getMeasuredWidth() + DensityUtils.dp2px(context, 3)) : 0;
        int officialMarkWidth = officialMarkView != null && officialMarkView.getVisibility() == View.VISIBLE ?
                DensityUtils.dp2px(context, 19) : 0;
        return sourceUserLayout.getMeasuredWidth() - sourceUserText.getMeasuredWidth() - circleLevelWidth - identityTagWidth
                - officialMarkWidth;
    }

    /**
     * Width the name may wrap in, used by updateNameLayout's text layout checks: layout width
     * minus level, identity tag plus 3dp, a fixed 19dp reserved for the badge, and the official
     * mark's own pixel width when visible.
     */
    private int getNameNeedWidth() {
        int spec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int spec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //身份标签长度
        identityTagText.measure(spec1, spec2);
        //徽章长度
        int badgeNeedWidth = DensityUtils.dp2px(context, 19);
        //等级长度
        int circleLevelWidth = circleLevelView.getCircleLevelWidth();
        //身份标签长度
        int identityTagWidth = identityTagText.getVisibility() == View.VISIBLE ? (identityTagText.getMeasuredWidth() + DensityUtils.dp2px(context, 3)) : 0;
        //大V认证
        int officialMarkWidth = officialMarkView != null && officialMarkView.getVisibility() == View.VISIBLE ?
                officialMarkView.getMWidthPx() : 0;
        //名称可用长度
        return sourceUserLayout.getMeasuredWidth() - circleLevelWidth - identityTagWidth - badgeNeedWidth - officialMarkWidth;
    }

    /**
     * Sum of the same four right-hand pieces counted in getNameNeedWidth; updateNameLayout
     * compares it with the space left beside a name capped at 172dp.
     */
    public final int getRightElementsWidth() {
        //身份标签长度
        int spec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int spec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        identityTagText.measure(spec1, spec2);
        //徽章长度
        int badgeNeedWidth = DensityUtils.dp2px(context, 19);
        //等级长度
        int circleLevelWidth = circleLevelView.getCircleLevelWidth();
        //身份标签长度
        int identityTagWidth = identityTagText.getVisibility() == View.VISIBLE ? (identityTagText.getMeasuredWidth() + DensityUtils.dp2px(context, 3)) : 0;
        //大V认证
        int officialMarkWidth = officialMarkView != null && officialMarkView.getVisibility() == View.VISIBLE ?
                officialMarkView.getMWidthPx() : 0;
        //名称右侧元素总长度
        return officialMarkWidth + circleLevelWidth + identityTagWidth + badgeNeedWidth;
    }

    /**
     * Inflating with this view as root attaches the layout and returns this view, so
     * headerView.findViewById and plain findViewById search the same tree.
     */
    public void initViews() {
        //头部
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_feed_header, this);
        timeText = headerView.findViewById(R.id.feed_item_time);
        topText = headerView.findViewById(R.id.top_txt);
        sourceText = headerView.findViewById(R.id.feed_source);
        anonymousTag = headerView.findViewById(R.id.tv_anonymous_feed);
        ownerHiddenView = headerView.findViewById(R.id.ll_owner_hidden);
        circleLevelView = headerView.findViewById(R.id.view_circle_level);
        schoolIcon = headerView.findViewById(R.id.iv_school_identity);
        topBarLayout = findViewById(R.id.top_layout);
        foldingText = findViewById(R.id.folding_tv);
        ratingBar = findViewById(R.id.ratingBar);
        avatarView = headerView.findViewById(R.id.feed_item_avatar);
        careButton = headerView.findViewById(R.id.care_btn);
        sourceUserText = headerView.findViewById(R.id.feed_item_source_user);
        avatarLayout = headerView.findViewById(R.id.rl_avatar);
        hangingIcon = headerView.findViewById(R.id.ivHangings);
        refinedText = headerView.findViewById(R.id.refined);
        identityTagText = headerView.findViewById(R.id.tv_identity_tag);
        badgeIcon = headerView.findViewById(R.id.img_badge);
        voteText = headerView.findViewById(R.id.tv_vote);
        sourceUserLayout = headerView.findViewById(R.id.source_user_layout);
        officialMarkView = headerView.findViewById(R.id.official_mark_view);
        expandText = headerView.findViewById(R.id.expand_tv);
        marketStatusIcon = headerView.findViewById(R.id.iv_circle_market_status);

        moreIcon = findViewById(R.id.more_icon);
        //扩大点击区域
        ViewTransitionUtils.expandTouchAreaLater(moreIcon,
                DensityUtils.dp2px(context, 20),
                DensityUtils.dp2px(context, 20),
                DensityUtils.dp2px(context, 30),
                DensityUtils.dp2px(context, 30));
        moreIconTransport = findViewById(R.id.more_icon_transport);
        moreIconTransport.setImageBitmap(
                IconBitmapFactory.createBitmap(
                        R.string.ic_gdheng_1,
                        20,
                        R.color.Blk_4
                ));
        transportText = findViewById(R.id.tv_feed_item_transport);
        transportLayout = findViewById(R.id.rl_feed_item_transport);

        progressView = findViewById(R.id.feed_progress);
        topLayout = findViewById(R.id.ll_top);
        timeAndEssenceLayout = findViewById(R.id.ll_time_and_essence);
        hotReasonLayout = findViewById(R.id.ll_hot_reason);

        // The follow button and both more icons share onClick, which switches on view id; the
        // avatar listener is attached per bind in bindNameAndAvatar.
        careButton.setOnClickListener(this);
        ViewUtils2.setImageDrawableSafely(moreIcon, IconBitmapFactory.createDrawable(R.string.ic_gdshu_1, 17, R.color.Blk_4));
        moreIcon.setOnClickListener(this);
        moreIconTransport.setOnClickListener(this);
    }

    /**
     * 关注按钮处理
     */
    public final void onCareClick(String userId) {
        careButton.setBtnStatus(HyNormalButton.Status.LOADING);

        reportFeedClick(userId, feed.feedId);

        shareViewModel.follow(userId, context.toString() + "_feedlist", "");
    }

    /**
     * A tap on the name acts exactly like a tap on the avatar, including the join dialog for
     * second-hand feeds in onAvatarClick.
     */
    public final void onNameClick(View view) {
        onAvatarClick();
    }

    /**
     * Works on the bound feed. Fast repeat taps are dropped, and feeds without an author id open
     * nothing; otherwise the share event is reported before the dialog is built.
     */
    public final void onMoreIconClick(NewFeedBean feed) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(FeedBeanUtils.getUserId(this.feed))) {
            return;
        }

        reportShareEvent();
        showShareDialog();
    }

    /**
     * Runs after layout. If fewer than 19dp remain for the badge, the level title is hidden first,
     * then the name's maxEms drops by one and the width is measured again, at most 7 times.
     * Starting from the 7 set by updateNameLayout this can reach 0. The badge is shown whatever
     * the result; the local maxLines holds the current max ems.
     */
    public final void updateBadgeLayout() {
        int maxLines = sourceUserText.getMaxEms();
        int badgeNeedWidth = DensityUtils.dp2px(context, 19);
        if (getBadgeCanUseWidth() < badgeNeedWidth) {
            circleLevelView.hideTitle();// 隐藏等级文字
            int max = 1;
            while (getBadgeCanUseWidth() < badgeNeedWidth && max <= 7) {
                sourceUserText.setMaxEms(--maxLines);
                max++;
            }
        }
        showBadge();
    }

    /**
     * True only when all three hold: passedUserName is wider than 10 by
     * TagTextUtil.getStringWidth, the identity tag is visible, and the follow button is visible.
     * The result is boxed but never null.
     */
    public final Boolean isCareVisible(NewFeedBean feed) {
        boolean overflow = feed.passedUserName != null && TagTextUtil.getStringWidth(feed.passedUserName.toString()) > 10;
        boolean isIdentityTagVisible = identityTagText != null && identityTagText.getVisibility() == VISIBLE;
        boolean isCareVisible = careButton != null && careButton.getVisibility() == VISIBLE;
        if (overflow && isIdentityTagVisible && isCareVisible) {
            return true;
        }
        return false;
    }

    /**
     * Posts a ContextOptions with true for this context; the share dialog sends it before most
     * channel taps, and postHideEvent sends the matching false.
     */
    public final void postShowEventTrue() {
        RxBus.getDefault().post(new ContextOptions(context, true));
    }

    public final void postHideEvent() {
        RxBus.getDefault().post(new ContextOptions(context, false));
    }

    /**
     * Fills status, level, pageUrl and extra fields by host page, then adds the common fields and
     * reports. Branch order matters: MainActivity on its circle tab is caught by the circle branch
     * and gets status 32 with circle name_id, mode and token, so it never reaches the generic
     * MainActivity branch. In that branch only source pages 1 and 28 set a status, and page 1 uses
     * level 49 for feedFrom 1 and 48 otherwise. Rank list and rate detail hosts set no pageUrl.
     */
    public void reportFeedClick(String action, String feedId) {
        AnalyticsEvent event = new AnalyticsEvent();
        if (getContext() instanceof FeedDetailActivity) {
            event.setPageUrl(feedId);
            event.setStatus(14);
        } else if (getContext() instanceof TogetherActivity) {
            event.setStatus(3);
            event.setPageUrl(feedId);
        } else if (getContext() instanceof ProfileActivity) {
            event.setStatus(2);
            event.setLevel(1);
            event.setPageUrl(feedId);
        } else if (getContext() instanceof LocationTogetherActivity) {
            event.setStatus(17);
            event.setPageUrl(feedId);
        } else if (getContext() instanceof CircleTogetherActivity || (context instanceof MainActivity &&
                ((MainActivity) (context)).isCircleTab())) {
            event.setMessage(feed.getCircleName() + "_" + feed.getCircleId());
            event.setTotal(SdkConfig.getMode());
            event.setSource(SdkConfig.getToken());
            event.setPageUrl(feedId);
            event.setLevel(1);
            event.setStatus(32);
        } else if (getContext() instanceof TagLineActivity) {
            event.setStatus(13);
            event.setPageUrl(feedId);
        } else if (context instanceof MainActivity) {
            if (AppLaunchReporter.getSourcePage(context) == 1) {
                event.setStatus(1);
                if (feed.feedFrom == 1) {
                    event.setLevel(49);
                } else {
                    event.setLevel(48);
                }
                event.setPageUrl(feedId);
            } else if (AppLaunchReporter.getSourcePage(context) == 28) {
                event.setStatus(AppLaunchReporter.getSourcePage(context));
                event.setPageUrl(feedId);
            }
        } else if (context instanceof RankListActivity) {
            event.setStatus(80);
            event.setLevel(1);
            event.setMessage(feed.getCircleName() + "_" + feed.getCircleId());
        } else if (context instanceof RateObjectDetailActivity) {
            event.setStatus(32);
            event.setLevel(1);
            event.setMessage(feed.getCircleName() + "_" + feed.getCircleId());
            // Reads feed.sourceFeed without a null check, so rate detail hosts need a feed with a
            // source feed.
            event.setSource(feed.sourceFeed.getBoardId());
        }

        // Every report carries the action as its only tag and source id 229, whichever branch ran
        // above.
        event.setTags(new String[]{action});
        event.setSourceId(229);
        //标签
        String tagId = "";
        // Any exception while reading the tag fields leaves tagId empty, so the report below is
        // still sent; a present tag gives "name_id".
        try {
            if (feed.discTagName != null && !feed.discTagName.isEmpty()) {
                tagId = feed.discTagName + "_" + feed.discTagId;
            }
        } catch (Exception e) {

        }
        event.setActivityInfo(tagId);
        ReportManager.getInstance().report(event);
    }

    /**
     * Reports source id 106 with the author id as tag and the launch source page as status. Only
     * circle hosts (CircleTogetherActivity or MainActivity on its circle tab) add circle name_id,
     * SDK mode and token.
     */
    public final void reportShareEvent() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setSourceId(106);
        event.setTags(new String[]{FeedBeanUtils.getUserId(feed)});
        event.setStatus(AppLaunchReporter.getSourcePage(context));
        if (getContext() instanceof CircleTogetherActivity || (context instanceof MainActivity &&
                ((MainActivity) context).isCircleTab())) {
            event.setMessage(feed.getCircleName() + "_" + feed.getCircleId());
            event.setTotal(SdkConfig.getMode());
            event.setSource(SdkConfig.getToken());
        }
        ReportManager.getInstance().report(event);
    }

    /**
     * 显示分享弹窗
     */
    public final void showShareDialog() {
        ArrayList<ShareGridAdapter.ShareItemInfo> items;
        ShareChannelDialog shareDialog = new ShareChannelDialog(((FragmentActivity) context), "feed");
        int sourcePage = AppLaunchReporter.getSourcePage(context);
        items = FeedShareDialogUtil.INSTANCE.buildShareItems(context, feed, profileUid, shareDialog, sourcePage);
        // These channel types, in this order, are registered with the share-info observable below.
        List<Integer> channelTypes = new ArrayList<>();
        channelTypes.add(2);
        channelTypes.add(3);
        channelTypes.add(4);
        channelTypes.add(1);
        channelTypes.add(7);
        channelTypes.add(6);

        ShareDataRequest shareDataRequest = new ShareDataRequest();
        // The request type is 10 when the source template stpl is 14, and 5 for every other
        // template.
        if (feed.sourceFeed.stpl == 14) {
            shareDataRequest.setType(10);
        } else {
            shareDataRequest.setType(5);
        }
        shareDataRequest.setFeed_id(FeedBeanUtils.resolveFeedId(feed));
        HyShareData shareData = new HyShareData();
        shareData.setChatShareData(feed);
        // buildSignedParams returns a Pair whose first and second maps are passed, unchecked, as
        // the two arguments of getShareInfo.
        Pair pair = RequestSignUtil.buildSignedParams(shareDataRequest);

        shareDialog
                .registerTypeObservable(
                        ApiServiceLocator.getPrivacyApi().getShareInfo((Map) pair.getFirst(), (Map) pair.getSecond()),
                        channelTypes)
                .setShareClickListener((dialog, type, data) -> onShareDialogClick(dialog, type, data))
                .setShareData(shareData)
                .setOnBusinessClickListener((dialog, businessType, data) -> onBusinessItemClick(dialog, businessType, data))
                .setBusinessItems(items)
                .setOnShareClickListener(new OnShareDialogClickListener() {
                    @Override
                    public boolean onClick(ShareDialog dialog, int type, ShareData data) {
                        ReportHelper.reportFeedOpen(
                                type,
                                feed,
                                null,
                                context
                        );
                        if (type != 5 && type != 100) {
                            postShowEventTrue();
                        }
                        if (type == 11) {
                            FeedShareImageHelper shareImageHelper = FeedShareImageHelper.INSTANCE;
                            // The helper is a shared singleton, so its activity and decor-view
                            // container are set only when none is stored yet; a
                            // non-FragmentActivity context leaves them unset.
                            if (shareImageHelper.getActivity() == null) {
                                if (getContext() instanceof FragmentActivity) {
                                    FragmentActivity activity = (FragmentActivity) getContext();
                                    shareImageHelper.setActivity(activity).setContainer(((ViewGroup) activity.getWindow().getDecorView()));
                                }
                            }
                            shareImageHelper
                                    .setFeed(feed)
                                    .setShareType(1)
                                    .setListener(((ShareChannelDialog) dialog).createPicCreatedListener())
                                    .startShare();
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onClickSuccess(ShareDialog dialog, int type, ShareData data) {
                        postHideEvent();
                    }

                    @Override
                    public void onClickFail(ShareDialog dialog, int type, ShareData data) {
                        postHideEvent();
                        // Type 11 failures toast share_feed_error through the application context;
                        // other types toast share_fail through this view's context.
                        if (type == 11) {
                            ToastUtil.showToastByResId(HyApp.getContext(), R.string.share_feed_error);
                        } else {
                            ToastUtil.showToastText(context, StringUtil2.getStringRes(R.string.share_fail));
                        }
                    }
                });

        // Sending status 2 or 3 gives an empty title and no explicit item list. Otherwise stpl 14
        // shows items {2,3,4,1,7}, stpl 15 shows {11,1,4,2,7}, and anything else uses the dialog
        // defaults, all under the title 分享.
        if (FeedBeanUtils.getSendingStatus(feed.currentProgress) == 2 ||
                FeedBeanUtils.getSendingStatus(feed.currentProgress) == 3
        ) {
            shareDialog.setTitle("");
        } else {
            int stpl = feed.sourceFeed.stpl;
            if (stpl == 14) {
                shareDialog.setShareItems(new int[]{2, 3, 4, 1, 7});
            } else if (stpl == 15) {
                shareDialog.setShareItems(new int[]{11, 1, 4, 2, 7});
            } else {
                shareDialog.setDefaultShareItems(true);
            }
            shareDialog.setTitle("分享");
        }

        shareDialog.show();
    }

    /**
     * Reports the chosen share type for the bound feed and always returns false.
     */
    public final boolean onShareDialogClick(ShareDialog dialog, int type, ShareData data) {
        ReportHelper.reportFeedShare(type, feed);
        return false;
    }

    /**
     * Delegates the business item to FeedShareDialogUtil, handing it onDeleteMenuClick as the
     * callback for menu ids; always returns false.
     */
    public final boolean onBusinessItemClick(ShareDialog dialog, int businessType, ShareData data) {
        FeedShareDialogUtil.INSTANCE.handleShareItemClick(
                context,
                businessType,
                data,
                feed,
                id -> onDeleteMenuClick(id),
                dialog
        );
        return false;
    }

    /**
     * Only id 6 is handled: it notifies deleteListener when one is set and returns true even if
     * none is. Every other id returns false.
     */
    public final boolean onDeleteMenuClick(int id) {
        switch (id) {
            case 6:
                if (deleteListener != null) {
                    deleteListener.onNewFeed(feed);
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = ev.getRawX();
            lastTouchY = ev.getRawY();
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets the author name and routes name and avatar taps; the name goes to onNameClick and the
     * avatar to onClick, and both end in onAvatarClick.
     */
    public void bindNameAndAvatar(Context context, NewFeedBean feed2) {
        sourceUserText.setText(FeedBeanUtils.getUserName(feed2));
        sourceUserText.setOnClickListener(view -> onNameClick(view));
        avatarView.setOnClickListener(this);
    }

    @Override
    public void hideTimeAndSource() {
        timeText.setVisibility(GONE);
        sourceText.setVisibility(GONE);
    }

    /**
     * Requires FeedBeanUtils.getBadge(feed) to be non-null, because the image load below
     * dereferences it; callers check this first. The click listener reads the badge and user id at
     * tap time, from whatever feed is bound then.
     */
    public final void showBadge() {
        badgeIcon.setVisibility(VISIBLE);
        badgeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new BadgeDetailActivityLauncher.Builder()
                        .setBadgeId(FeedBeanUtils.getBadge(feed).getBadgeId())
                        .setUserId(FeedBeanUtils.getUserId(feed))
                        .lunch(context);
            }
        });
        ImageLoader2.loadBadgeImage(
                badgeIcon,
                FeedBeanUtils.getBadge(feed).getBadgeImage());
    }

    @Override
    public void showExpandTextOnly() {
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

    @Override
    public void clearImages() {
        Context context = getContext();
        ImageLoader2.clear(context, avatarView);
        ImageLoader2.clear(context, hangingIcon);

    }

    @Override
    public void onBindExtra(NewFeedBean feed2, boolean isAttentTarget) {
        if (feed2.feedFrom == 4) {
            moreIcon.setVisibility(GONE);
            careButton.setVisibility(GONE);
        } else {
            if (FeedBeanUtils.getSendingStatus(feed2.currentProgress) == 3) {
                moreIcon.setVisibility(GONE);
                careButton.setVisibility(GONE);
            } else if (UserManager2.getInstance().isTeenMode()) {
                //青少年模式隐藏关注按钮
                careButton.setVisibility(GONE);
                moreIcon.setVisibility(VISIBLE);
            } else if (context instanceof ProfileActivity && profileUid.equals(FeedBeanUtils.getUserId(feed))) {
                // 主页面，并且是自己的帖子，显示右上角按钮
                careButton.setVisibility(GONE);
                moreIcon.setVisibility(VISIBLE);
            }
            else if (context instanceof TagLineActivity
                    || context instanceof CircleTogetherActivity || (context instanceof MainActivity &&
                    ((MainActivity) context).isCircleTab()
            )) {
                careButton.setVisibility(GONE);
                moreIcon.setVisibility(VISIBLE);
            } else if (feed2.inWhichPage == 328) {
                careButton.setVisibility(GONE);
                moreIcon.setVisibility(VISIBLE);
            } else {
                int bilateral = FeedBeanUtils.getBilateral(feed2);
                if (feed2.sourceFeed.anonymous) {
                    careButton.setVisibility(GONE);
                } else if (feed2.sourceFeed.secondhand != null) {
                    careButton.setVisibility(GONE);
                } else {
                    // Bilateral 0 or 3 shows 关注 in NORMAL state. setFeedData passes isAttentTarget
                    // false, so from a plain bind only these two values leave the button showing.
                    if (bilateral == 0 || bilateral == 3) {
                        careButton.setVisibility(VISIBLE);
                        careButton.setText("关注");
                        careButton.setBtnStatus(HyNormalButton.Status.NORMAL);
                    } else if (bilateral == 1) {
                        // These branches change text and state only; the button keeps its current
                        // visibility.
                        if (isAttentTarget) {
                            careButton.setText("已关注");
                            careButton.setBtnStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                        } else {
                            careButton.setVisibility(GONE);
                        }
                    } else if (bilateral == 2) {
                        if (isAttentTarget) {
                            careButton.setText("互关");
                            careButton.setBtnStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                        } else {
                            careButton.setVisibility(GONE);
                        }
                    } else {
                        careButton.setVisibility(GONE);
                    }
                }


                // Feed detail pages and market feeds hide the more icon; every other card reaching
                // this branch shows it.
                if (context instanceof FeedDetailActivity || feed2.sourceFeed.isMarketFeed()) {
                    moreIcon.setVisibility(GONE);
                } else {
                    moreIcon.setVisibility(VISIBLE);
                }
            }
        }

        // A changed follow button changes the space next to the name, so name fitting runs again
        // in that case.
        if (isAttentTarget) {
            updateNameLayout();
        }
    }

    /**
     * Shows the end image only on the feed detail page for a closed second-hand feed; otherwise
     * hides the icon and clears its drawable with resource 0.
     */
    public void updateEndDisable() {
        if (FeedBeanUtils.isSecondhandClosed(feed) && context instanceof FeedDetailActivity) {
            marketStatusIcon.setVisibility(VISIBLE);
            marketStatusIcon.setImageResource(R.drawable.img_end_disable);
        } else {
            marketStatusIcon.setVisibility(GONE);
            marketStatusIcon.setImageResource(0);
        }
    }

    /**
     * Assigned in setFeedData and read by nearly every update and click method; it stays null
     * until the first bind.
     */
    public NewFeedBean feed;

    @Override
    public void setFeedData(NewFeedBean feed, int pos) {
        super.setFeedData(feed, pos);
        this.feed = feed;
        bindExpandTv(expandText, pos);
        bindNameAndAvatar(context, feed);
        ImageLoader2.loadAvatar(avatarView, FeedBeanUtils.getAvatar(feed));
        updateIdentityTags(feed);
        updateTimeText();
        String sourceAppName = FeedBeanUtils.getSourceAppName(feed);
        setSourceText(sourceAppName);
        bindContent(feed);
        onBindExtra(feed, false);
        updateRepostHint(feed);
        updateTopFeedBar(feed);
        // Binds the stored upload progress without animation; values outside 1 to 100 hide the
        // bar.
        updateProgress(feed.currentProgress, false);

        updateDecoration(feed);
        updateCircleLevel(feed);
        updateNameLayout();
        updateTagVote();

        // Official mark data is shown whenever the feed has a repost or inWhichPage is not 4; page
        // 4 without a repost gets null.
        if (FeedBeanUtils.hasRepost(this.feed) || feed.inWhichPage != 4) {
            officialMarkView.setData(FeedBeanUtils.getOfficialMark(this.feed), true);
        } else {
            //去掉动态详情页转发长文的认证
            officialMarkView.setData(null, true);
        }

        setBackgroundColor(HyApp.getContext().getResources().getColor(com.sohu.scad.R.color.white));
        // Pinned feeds in circle hosts that are not in a board get a 10dp top padding instead of
        // 18dp; at density 3 that is 30px against 54px.
        if ((context instanceof CircleTogetherActivity || (context instanceof MainActivity &&
                ((MainActivity) context).isCircleTab())) && FeedBeanUtils.isTopFeed(this.feed) && !this.feed.isInBoard()
        ) {
            //圈子置顶
            avatarLayout.setPadding(DensityUtils.dp2px(context, 14), DensityUtils.dp2px(context, 10),
                    DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 18));
        } else {
            avatarLayout.setPadding(DensityUtils.dp2px(context, 14), DensityUtils.dp2px(context, 18),
                    DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 18));
        }
        updateEndDisable();

        // 显示学校的标签
        BaseFragment curFragment = FragmentLocator.getCurrent(context);
        if ((curFragment != null && curFragment.isFragmentVisible) ||
                context instanceof FeedDetailActivity ||
                context instanceof RankListActivity ||
                context instanceof RateObjectDetailActivity) {
            if (FeedBeanUtils.hasSchoolIdentAuth(feed)) {
                schoolIcon.setVisibility(VISIBLE);
            } else {
                schoolIcon.setVisibility(GONE);
            }
        }

        // A nonzero rating score is halved into bar units, so a score of 7 shows 3.5; a missing
        // rating or a score of 0 hides the bar.
        if (this.feed.sourceFeed != null && this.feed.sourceFeed.rating != null && this.feed.sourceFeed.rating.getRatingScore() != 0) {
            if (ratingBar != null) {
                ratingBar.setVisibility(VISIBLE);
                ratingBar.setRating(this.feed.sourceFeed.rating.getRatingScore() / 2f);
            }
        } else if (ratingBar != null) {
            ratingBar.setVisibility(GONE);
        }
        updateRcmdReasons();
    }

    /**
     * 右上角 来自： 文字显示样式
     */
    public void setSourceText(String content) {
        if (TextUtils.isEmpty(content)) {
            // 没有来自
            sourceText.setVisibility(GONE);
        } else {
            // 来自
            sourceText.setText("来自" + content);
            sourceText.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the pendant from the first link-content item's decoration when present. Otherwise it
     * uses the source feed's decoration, but only when link content is null or empty. All other
     * cases hide it, and a null feed leaves the view untouched.
     */
    public final void updateDecoration(NewFeedBean feed) {
        if (feed == null) {
            return;
        }
        if (feed.linkContent != null && !feed.linkContent.isEmpty() && feed.linkContent.get(0).decoration != null) {
            hangingIcon.setVisibility(VISIBLE);
            ImageLoader2.loadPendantImage(hangingIcon, feed.linkContent.get(0).decoration.imgUrl);
        } else if (feed.sourceFeed != null && feed.sourceFeed.decoration != null &&
         (feed.linkContent == null || feed.linkContent.isEmpty())) {
            hangingIcon.setVisibility(VISIBLE);
            ImageLoader2.loadPendantImage(hangingIcon, feed.sourceFeed.decoration.imgUrl);
        } else if (feed.sourceFeed != null && feed.sourceFeed.decoration != null &&
         feed.linkContent != null && !feed.linkContent.isEmpty()) {
            hangingIcon.setVisibility(GONE);
        } else {
            hangingIcon.setVisibility(GONE);
        }
    }

    /**
     * Resets to the time row and hidden chip row on every bind. In RankListActivity, the first
     * fragment passing hasRcmdFragment swaps to one chip per recommendation reason and stops the
     * scan. removeAllViews keeps rebinding from stacking duplicate chips.
     */
    public void updateRcmdReasons() {
        timeAndEssenceLayout.setVisibility(VISIBLE);
        hotReasonLayout.setVisibility(GONE);
        if (context instanceof RankListActivity) {
            List<Fragment> fragmentList = ((RankListActivity) context).getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                if (hasRcmdFragment(fragment)) {
                    timeAndEssenceLayout.setVisibility(GONE);
                    hotReasonLayout.setVisibility(VISIBLE);
                    hotReasonLayout.removeAllViews();
                    for (int i = 0; i < feed.extra.getRcmdReasons().size(); i++) {
                        String text = feed.extra.getRcmdReasons().get(i);
                        TextView textView = new TextView(context);
                        // Each chip is 12dp single-line centered text with 8dp side padding and a
                        // 6dp right margin, so chips sit in a row.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                        textView.setTextColor(context.getResources().getColor(R.color.Blk_2));
                        textView.setMaxLines(1);
                        textView.setGravity(Gravity.CENTER);
                        textView.setBackgroundResource(R.drawable.ic_browse_normal);
                        textView.setPadding(DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 1.5f),
                                DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 1));
                        textView.setText(text);
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayoutParams.rightMargin = DensityUtils.dp2px(context, 6);
                        textView.setLayoutParams(linearLayoutParams);
                        hotReasonLayout.addView(textView);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Null-safe gate: it needs a visible NationalRankFragment and a non-empty reason list, which
     * lets updateRcmdReasons index feed.extra without further checks.
     */
    public final boolean hasRcmdFragment(Fragment fragment) {
        return fragment != null && feed != null && feed.extra != null && fragment instanceof NationalRankFragment &&
                fragment.isVisible() && feed.extra.getRcmdReasons() != null && !feed.extra.getRcmdReasons().isEmpty();
    }

    /**
     * Picks the CircleUser whose level to show. For tpl 1 it reads sourceFeed.circleUser, for
     * other templates the first link-content item's circleUser. Either is used only on circle
     * hosts, the rank list, or a detail page opened with sourcePage 32 or 80, and tpl 1 also
     * accepts rate detail. Example: a detail page from sourcePage 80, tpl 1, level 3 shows the
     * level view; feedFrom 4 or level 0 hides it.
     */
    public void updateCircleLevel(NewFeedBean feed) {
        isCareVisible(feed);
        CircleUser user = null;
        int feedDetailIntentSource = 0;
        // 获取feed详情页的来源页面intent中的source值
        if (context instanceof FeedDetailActivity) {
            // A missing sourcePage extra reads as 0, which matches neither 32 nor 80.
            feedDetailIntentSource = ((FeedDetailActivity) context).getIntent().getIntExtra("sourcePage", 0);
        }
        if (feed.tpl == 1) {
            if (feed.sourceFeed.circleUser != null) {
                if (context instanceof CircleTogetherActivity || context instanceof RankListActivity ||
                        (context instanceof MainActivity &&
                                ((MainActivity) context).isCircleTab())) {
                    user = feed.sourceFeed.circleUser;
                } else if (context instanceof RateObjectDetailActivity ||
                        context instanceof FeedDetailActivity && (feedDetailIntentSource == 32||feedDetailIntentSource==80)
                ) {
                    user = feed.sourceFeed.circleUser;
                }
            }
        } else {
            if (feed.linkContent != null && feed.linkContent.size() > 0 && feed.linkContent.get(0) != null &&
                    feed.linkContent.get(0).circleUser != null) {
                if (context instanceof CircleTogetherActivity || context instanceof RankListActivity ||
                        (context instanceof MainActivity &&
                                ((MainActivity) context).isCircleTab() || context instanceof FeedDetailActivity
                                && (feedDetailIntentSource == 32 || feedDetailIntentSource == 80))) {
                    user = feed.linkContent.get(0).circleUser;
                }
            }
        }
        if (feed.feedFrom != 4 && user != null && user.getLevel() > 0) {
            circleLevelView.setVisibility(View.VISIBLE);
            circleLevelView.setLevel(user);
        } else {
            circleLevelView.setVisibility(View.GONE);
        }
    }

    /**
     * On circle hosts, the name wraps to content and a posted check builds its text layout in
     * getNameNeedWidth. If it needs more than one line, the level title is hidden and the check
     * repeats; if it still wraps, the name is capped at 172dp single-line, then the level and then
     * the badge are dropped while the space beside it is below getRightElementsWidth. Example at
     * density 3: a 900px layout minus 516px leaves 384px, so 420px of right elements hides the
     * level.
     */
    public final void updateNameLayout() {
        if (context instanceof CircleTogetherActivity || (context instanceof MainActivity &&
                ((MainActivity) context).isCircleTab()
        )) {
            SpannableStringBuilder nameText = new SpannableStringBuilder(sourceUserText.getText());
            if (FeedBeanUtils.getBadge(feed) != null && !feed.sourceFeed.anonymous) {
                showBadge();
            } else {
                badgeIcon.setVisibility(GONE);
            }
            sourceUserText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            sourceUserLayout.post(new Runnable() {
                @Override
                public void run() {
                    // 设置徽章显示
                    Layout layout = TextLayoutBuilder.INSTANCE.build(nameText, sourceUserText, getNameNeedWidth(), null, 500);
                    if (layout != null && layout.getLineCount() > 1) {
                        // 隐藏 等级文字
                        circleLevelView.hideTitle();
                        layout = TextLayoutBuilder.INSTANCE.build(nameText, sourceUserText, getNameNeedWidth(), null, 500);
                        if (layout != null && layout.getLineCount() > 1) {
                            ViewGroup.LayoutParams layoutParams = sourceUserText.getLayoutParams();
                            int maxWidth = DensityUtils.dp2px(context, 172);
                            layoutParams.width = maxWidth;
                            sourceUserText.setSingleLine();
                            if (sourceUserLayout.getMeasuredWidth() - maxWidth < getRightElementsWidth()) {
                                // 隐藏等级
                                circleLevelView.setVisibility(View.GONE);
                                if (sourceUserLayout.getMeasuredWidth() - maxWidth < getRightElementsWidth()) {
                                    //隐藏徽章
                                    badgeIcon.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            });
        } else {
            //显示名字和徽章
            if (FeedBeanUtils.getBadge(feed) != null && !feed.sourceFeed.anonymous) {
                // With a badge, the name starts at 7 ems on one line; the posted updateBadgeLayout
                // then shrinks it if the badge still lacks room.
                sourceUserText.setMaxEms(7);
                sourceUserText.setSingleLine();
                sourceUserLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable runs later and reads the feed field at that time, so the
                        // badge is checked again in case another feed was bound in between.
                        if (FeedBeanUtils.getBadge(feed) != null) {
                            updateBadgeLayout();
                        }
                    }
                });
            } else {
                badgeIcon.setVisibility(GONE);
                sourceUserText.setSingleLine();
                boolean isOfficialMarkVisible = officialMarkView != null && officialMarkView.getVisibility() == VISIBLE;
                // Without a badge, the name is held to 5 ems when a circle identity tag applies or
                // the official mark is visible, and 7 ems otherwise.
                if (feed.idTagForCircle > 0 || isOfficialMarkVisible) {
                    sourceUserText.setMaxEms(5);
                } else {
                    sourceUserText.setMaxEms(7);
                }
            }
        }
    }

    /**
     * A feed with no source feed only hides the refined label; a feed with no circle also leaves
     * the identity tag untouched. feedFrom 4 hides the tag, and the two circle types show
     * admin_epithet or master_epithet on their own backgrounds.
     */
    public void updateIdentityTags(NewFeedBean feed) {
        if (feed.sourceFeed == null) {
            refinedText.setVisibility(GONE);
            return;
        }
        updateAnonymousAndOwner(feed);
        if (feed.sourceFeed.circle == null) {
            refinedText.setVisibility(GONE);
            return;
        }
        if (feed.feedFrom == 4) {
            if(identityTagText != null) {
                identityTagText.setVisibility(GONE);
            }
        }
        //管理员标签
        else if (feed.idTagForCircle == CircleFeedBinder.firstType()) {
            identityTagText.setVisibility(VISIBLE);
            identityTagText.setText(feed.admin_epithet);
            identityTagText.setBackgroundResource(R.drawable.bg_circle_identity_manager);
        } else if (feed.idTagForCircle == CircleFeedBinder.secondType()) {
            identityTagText.setVisibility(VISIBLE);
            identityTagText.setText(feed.master_epithet);
            identityTagText.setBackgroundResource(R.drawable.bg_circle_identity_creator);
        } else if (identityTagText != null) {
            identityTagText.setVisibility(GONE);
        }

        // The refined label needs a circle marked good and either a circle host or inWhichPage
        // 163.
        if (feed.sourceFeed.circle.good&&((context instanceof CircleTogetherActivity || (context instanceof MainActivity &&
                ((MainActivity) context).isCircleTab())) || feed.inWhichPage == 163)) {
            refinedText.setVisibility(VISIBLE);
        } else {
            refinedText.setVisibility(GONE);
        }
    }
    /**
     * The owner-hidden marker needs isOwnerHidden and isVisibleToUser on a profile or detail page.
     * The anonymous tag needs an anonymous source feed, isVisibleToUser, and the profile page
     * only.
     */
    public void updateAnonymousAndOwner(NewFeedBean feed) {
        if (feed.sourceFeed == null) {
            return;
        }
        boolean isAnonymousVisible = FeedBeanUtils.isVisibleToUser(feed);
        boolean isOwnerVisible = FeedBeanUtils.isOwnerHidden(feed);
        boolean isInPage = context instanceof ProfileActivity || context instanceof FeedDetailActivity;
        boolean ownerHiddenVisibility = isOwnerVisible && isAnonymousVisible && isInPage;
        boolean anonymousVisibility = feed.sourceFeed.anonymous && (context instanceof ProfileActivity)
                && isAnonymousVisible;
        if (ownerHiddenView != null) {
            ownerHiddenView.setVisibility(ownerHiddenVisibility ?  View.VISIBLE : View.GONE);
        }
        if (anonymousTag != null) {
            if (anonymousVisibility) {
                anonymousTag.setText(R.string.feed_anonymous_tag);
                anonymousTag.setVisibility(View.VISIBLE);
            } else {
                anonymousTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Detail pages show the post time in today/yesterday form and append the region from the first
     * link-content item, or else from the source feed. Other hosts show a smart timestamp of the
     * link reply time, else the source reply time, else the post time, then append any
     * recommendation reason. On non-detail hosts feed must be non-null, because feed.extra is read
     * without a check.
     */
    public final void updateTimeText() {
        // 头部区域：发布时间 + ip
        if (createTimeVisibility == View.GONE || createTimeVisibility == View.INVISIBLE) {
            timeText.setVisibility(createTimeVisibility);
            return;
        }
        String ipText = null;
        if (context instanceof FeedDetailActivity) {
            ipText = TimeUtils.formatTodayYesterdayTime(FeedBeanUtils.getPostTime(feed));
            if (feed != null && feed.linkContent != null && !feed.linkContent.isEmpty() &&
                    !TextUtils.isEmpty(feed.linkContent.get(0).sourceRegion)) {
                ipText = String.format(StringUtil2.getStringRes(R.string.ip_location_dot), ipText,
                        feed.linkContent.get(0).sourceRegion);
            } else if (feed != null && feed.sourceFeed != null && !TextUtils.isEmpty(feed.sourceFeed.sourceRegion)) {
                ipText = String.format(StringUtil2.getStringRes(R.string.ip_location_dot), ipText,
                        feed.sourceFeed.sourceRegion);
            }
        } else {
            if (feed != null && feed.linkContent != null && !feed.linkContent.isEmpty() &&
                    feed.linkContent.get(0).replyTime > 0) {
                ipText = TimeUtils.formatSmartTimestamp(feed.linkContent.get(0).replyTime);
            } else if (feed != null && feed.sourceFeed != null && feed.sourceFeed.replyTime > 0) {
                ipText = TimeUtils.formatSmartTimestamp(feed.sourceFeed.replyTime);
            } else {
                ipText = TimeUtils.formatSmartTimestamp(FeedBeanUtils.getPostTime(feed));
            }
            if (feed.extra != null && StringUtil2.isNotBlank(feed.extra.getRcmdReason())) {
                ipText = String.format(StringUtil2.getStringRes(R.string.circle_rcmd_time), ipText,
                        feed.extra.getRcmdReason());
            }
        }
        timeText.setText(ipText);
        timeText.setVisibility(View.VISIBLE);
    }

    /**
     * topLayout appears only for pinned feeds on a profile page. The circle bar needs a circle
     * host and isCircleTopFeed: publishSource 9 reads 置顶推广, isPaidTopFeed 1 reads 付费置顶, and
     * anything else 圈主置顶.
     */
    public final void updateTopFeedBar(NewFeedBean feed) {
        if (FeedBeanUtils.isTopFeed(feed) && isProfileFeed) {
            topLayout.setVisibility(VISIBLE);
        } else {
            topLayout.setVisibility(GONE);
        }

        if ((context instanceof CircleTogetherActivity || (context instanceof MainActivity &&
                ((MainActivity) context).isCircleTab()
        )) && feed.isCircleTopFeed) {
            if (topBarLayout != null) {
                topBarLayout.setVisibility(View.VISIBLE);
                foldingText.setVisibility(View.VISIBLE);
                // 圈子推广feed
                if (feed.sourceFeed.publishSource == 9) {
                    topText.setText("置顶推广");
                } else {
                    // 置顶feed
                    if (feed.isPaidTopFeed == 1) {
                        // 付费置顶
                        topText.setText("付费置顶");
                    } else {
                        // 圈主置顶
                        topText.setText("圈主置顶");
                    }
                }
                foldingText.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder id is the int sum of the host context's hash and the circle
                        // id's hash; it wraps on overflow, so the same host and circle always give
                        // the same id.
                        FeedHolder2 holder = new FeedHolder2(context.hashCode() + feed.getCircleId().hashCode());
                        holder.setFeed(feed);
                        LiveDataBus.INSTANCE.post(holder);
                    }
                }));
            }
        } else {
            if (topBarLayout != null) {
                topBarLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void updateRepostHint(NewFeedBean feed2) {
        // The isTplEleven check wins over any repost. A repost needs a non-blank user name and
        // reads as that name followed by 直接转发了.
        if (FeedBeanUtils.isTplEleven(feed2)) {
            ViewUtil.show(transportLayout);
            transportText.setText("你加入的圈子今日热门动态");
        } else if (FeedBeanUtils.hasRepost(feed2) && !StringUtil2.isBlankText(feed2.repost.userName)) {
            ViewUtil.show(transportLayout);
            transportText.setText(feed2.repost.userName + "直接转发了");
        } else {
            ViewUtil.hide(transportLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_item_avatar:
                onAvatarClick();
                break;
            case R.id.more_icon:
            case R.id.more_icon_transport:
                onMoreIconClick(feed);
                break;
            case R.id.care_btn:
                if (ClickGuard.isFastClick()) {
                    break;
                }
                onCareClick(FeedBeanUtils.getUserId(feed));
                break;
        }
    }

    @Override
    public void setOnDeleteListener(NewFeedListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void setTransportVisibility(int visibility) {
        if (transportLayout != null) {
            transportLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setMoreIconVisibility(int visibility) {
        if (moreIcon != null) {
            moreIcon.setVisibility(visibility);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE && popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void updateProgress(int progress, boolean isAnim) {
        if (progressView != null) {
            if (progress <= 0 || progress > 100) {
                ViewUtil.hide(progressView);
            } else {
                ViewUtil.show(progressView);
                // Reads feed.passedUserName, so in-range progress needs a bound feed.
                Logger2.debug("birch", "updateProgress " + feed.passedUserName + ",progress = " + progress + ",needAnim = " + isAnim);
                if (isAnim) {
                    progressView.setProgressWithAnima(progress);
                    if (progress == 100) {
                        postDelayed(() -> {
                            progressView.setVisibility(GONE);
                        }, 300);
                    }
                } else {
                    if (!progressView.animating) {
                        progressView.setCurrentProgress(progress);
                        if (progress == 100) {
                            progressView
                                    .setVisibility(GONE);
                        }
                    }
                }
            }
        }

    }

    /**
     * Only stores the value; updateTimeText applies it on the next bind.
     */
    public void setCreateTimeVisibility(int visibility) {
        this.createTimeVisibility = visibility;
    }

    /**
     * No effect while topTopicIcon is null.
     */
    public void setShowTopTopicIcon(boolean isShow) {
        if (topTopicIcon != null) {
            topTopicIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hidden for feedFrom 4, a missing source feed or vote, or optionPicked 0. Otherwise
     * chooseRedOption picks the red label 红方, or else the blue 蓝方.
     */
    public final void updateTagVote() {
        if (feed.feedFrom == 4 || feed.sourceFeed == null || feed.sourceFeed.tagPkVote == null ||
                feed.sourceFeed.tagPkVote.getOptionPicked() == 0) {
            voteText.setVisibility(GONE);
        } else {
            voteText.setVisibility(VISIBLE);
            if (feed.sourceFeed.tagPkVote.chooseRedOption()) {
                voteText.setBackgroundResource(R.drawable.bg_tag_vote_red);
                voteText.setText("红方");
            } else {
                voteText.setBackgroundResource(R.drawable.bg_tag_vote_blue);
                voteText.setText("蓝方");
            }
        }
    }

    @Override
    public void setShowAtFeedDetail(boolean showAtFeedDetail) {
        this.showAtFeedDetail = showAtFeedDetail;
    }

    @Override
    public void onAvatarClick() {
        if (FeedBeanUtils.isSecondhand(feed) && !FeedBeanUtils.isPublicBilateral(feed)
                && !UserManager2.getInstance().isCurrentUser(FeedBeanUtils.getOriginUserId(feed))
                && circleViewModel.getCircleData().getValue() != null) {
            DialogHelper2.showTwoButtonDialog((FragmentActivity) context, StringUtil2.getStringRes(R.string.circle_second_hand_join_circle_user), StringUtil2.getStringRes(R.string.cancel), StringUtil2.getStringRes(R.string.join_circle),
                    new BaseDialogFragment.DialogListener() {
                        @Override
                        public void onConfirm(BaseDialogFragment dialog) {
                            circleViewModel.onJoinLimitClick(context, circleViewModel.getCircleData().getValue(), 83);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(BaseDialogFragment dialog) {
                            dialog.dismiss();
                        }
                    }
            );
        } else {
            super.onAvatarClick();
        }
    }
}
