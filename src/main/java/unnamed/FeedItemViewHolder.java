/*
 * Binds a NewFeedBean to a recycled feed row: a header container, a footer container and, when the
 * row is a forwarded-feed layout (itemView is a TimeLineItemForwardContainer), a block describing
 * the source feed. The constructor creates the span touch listener, fetches activity-scoped
 * ViewModels from mContext and then looks up views. Because of that order, mContext must already
 * be set by the superclass constructor. updateUI performs a full bind. updatePartUI applies single
 * negative-integer payloads for partial refreshes. Clicks on names, avatars, badges and text spans
 * lead to profile, tag, badge, web or detail screens, each guarded against repeated fast taps.
 */
package unnamed;

import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import hy.sohu.com.app.common.base.view.BaseFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sohu.generate.BadgeDetailActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.ActivityModel2Kt;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.view.CircleTogetherActivity;
import hy.sohu.com.app.common.widget.OfficialMarkView;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils;
import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.app.profile.viewmodel.ProfileTimelineViewModel;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.view.TimeLineItemForwardContainer;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedFootContainer;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedHeadContainer;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.avatar.HySignTypeRoundImageView;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import java.util.List;

public abstract class FeedItemViewHolder extends BaseRecycleViewHolder<NewFeedBean> {
    /**
     * Activity-scoped and shared by every row in the same activity. openFeedDetail reads its
     * current circle.
     */
    public CircleViewModel circleViewModel;
    public HyFeedFootContainer footerContainer;
    public ViewGroup contentContainer;

    public HyAvatarView sourceAvatar;
    public EmojiTextView sourceContentView;
    public TextView sourceNameView, sourceTimeView, sourceTextView;
    public ImageView badgeImage, schoolIdentityIcon;

    public HySignTypeRoundImageView mediaImage;
    public OfficialMarkView officialMarkView;
    public HyFeedHeadContainer headerContainer;
    public View sourceItemContent;
    public RelativeLayout sourceSimpleLayout;

    /**
     * Stays empty unless the context is a ProfileActivity, in which case initViewModels fills it.
     */
    public String profileUid = "";

    /**
     * One listener serves both bindSourceContent and bindSourceLinkContent and routes span taps to
     * onSpanClick.
     */
    public SpanTouchListener touchListener;

    public UserRelationViewModel feedViewModel;

    public FeedItemViewHolder(LayoutInflater inflater, ViewGroup parent, int resId) {
        super(inflater, parent, resId);
        // Created before any binding, so the text views can get it as soon as content is set.
        touchListener = new SpanTouchListener(this::onSpanClick, false);

        // Reads mContext, so it depends on super having stored the context. It also runs before
        // the view lookups below.
        initViewModels();

        headerContainer = itemView.findViewById(R.id.feed_item_header);
        footerContainer = itemView.findViewById(R.id.feed_item_footer);
        contentContainer = itemView.findViewById(R.id.feed_item_content);

        // The source-feed views are looked up only for forward containers. For any other layout
        // they stay null, and the methods that touch them (bindSourceInfo, bindMedia,
        // updateSourceLayoutVisibility) must only run for forward rows, as updateUI ensures.
        if (itemView instanceof TimeLineItemForwardContainer) {
            sourceAvatar = itemView.findViewById(R.id.source_avatar);
            sourceContentView = itemView.findViewById(R.id.emojitv_content);
            sourceNameView = itemView.findViewById(R.id.source_name);
            sourceTimeView = itemView.findViewById(R.id.source_create_time);
            sourceTextView = itemView.findViewById(R.id.tv_source_feed_text);
            sourceItemContent = itemView.findViewById(R.id.item_content);
            sourceSimpleLayout = itemView.findViewById(R.id.layout_source_simple);
            schoolIdentityIcon = itemView.findViewById(R.id.source_iv_school_identity);
            badgeImage = itemView.findViewById(R.id.img_badge);
            mediaImage = itemView.findViewById(R.id.round_imageview);
            officialMarkView = itemView.findViewById(R.id.official_mark_view);
        }
    }

    /**
     * Shows a cancel/delete confirmation. Only the right button acts. The mContext cast requires a
     * FragmentActivity.
     */
    public void showDeleteDialog(NewFeedBean item) {
        getAllCount();
        DialogHelper2.showTwoButtonDialog((FragmentActivity) mContext,
                mContext.getResources().getString(R.string.this_feed_will_be_deleted),
                mContext.getResources().getString(R.string.cancel),
                mContext.getResources().getString(R.string.delete),
                new BaseDialogFragment.DialogListener() {
                    @Override
                    public void onRightClicked(BaseDialogFragment dialogFragment) {
                        // Sending status 1 with no feedId only posts a local deleted event. A
                        // non-local feed with an id sends a server delete request. A local feed
                        // posts the event. Status 2 and any other status also just post the event.
                        if (FeedBeanUtils.getSendingStatus(item.currentProgress) == 1) {
                            if (TextUtils.isEmpty(item.feedId)) {
                                FeedRepostUtils.postFeedDeletedEvent(item);
                            } else if (!item.isLocalFeed) {
                                FeedRepostUtils.deleteFeedRequest(mContext, item);
                            } else {
                                FeedRepostUtils.postFeedDeletedEvent(item);
                            }
                        } else if (FeedBeanUtils.getSendingStatus(item.currentProgress) == 2) {
                            {
                                FeedRepostUtils.postFeedDeletedEvent(item);
                            }
                        } else {
                            {
                                FeedRepostUtils.postFeedDeletedEvent(item);
                            }
                        }

                        // Runs after every branch, so local draft caches keyed by feedId are
                        // cleared even when that id is empty.
                        FeedRepostUtils.clearLocalDraftCaches(item.feedId);
                    }

                    // Cancel does nothing beyond whatever the dialog does on its own.
                    @Override
                    public void onLeftClicked(BaseDialogFragment dialogFragment) {

                    }
                });
    }

    /**
     * Does nothing while the header or the bound data is missing, so it is safe to call before the
     * first bind.
     */
    public void bindHeader() {
        if (headerContainer != null && mData != null) {
            headerContainer.setFeedData(mData, mPageType);
            // Page type 28 hides the header's time and source.
            if (mPageType == 28) {
                headerContainer.hideTimeAndSource();
            }
            // A delete request from the header goes through the confirmation dialog rather than
            // deleting directly.
            headerContainer.setOnDeleteListener(FeedItemViewHolder.this::onFeedDeleted);
            if (mContentOnly) {
                headerContainer.showExpandTextOnly();
                headerContainer.setNeedWidgetMore(true);
            }
        }
    }

    protected void onFeedDeleted(NewFeedBean feedBean) {
        showDeleteDialog(feedBean);
    }

    /**
     * Ignores fast repeated taps. Also does nothing when the current screen is already this user's
     * profile. A null userId throws at equals.
     */
    public void openProfile(String userId, String userName) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if ((mContext instanceof ProfileActivity) && userId.equals(((ProfileActivity) mContext).userId)) return;


        // The circle argument joins name and id with an underscore; a circle named "Books" with id
        // "12" gives "Books_12".
        ActivityModel.toProfileActivity(mContext,
                AppLaunchReporter.getSourcePage(mContext),
                userId,
                userName,
                "",
                mData.feedId,
                mData.getCircleName() + "_" + mData.getCircleId(),
                SdkConfig.getMode(),
                SdkConfig.getToken());
    }

    /**
     * Requires mData.sourceFeed and the forward-layout views to be non-null.
     */
    public void bindSourceInfo() {
        officialMarkView.setData(mData.sourceFeed.officialMark, true);
        // The badge is shown only when the source feed has one and feedFrom is not 4. Otherwise it
        // is hidden, so a recycled row does not keep an old badge.
        if (mData.sourceFeed.badge != null && mData.feedFrom != 4) {
            badgeImage.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageLogError(badgeImage, mData.sourceFeed.badge.getBadgeImage());
            // The listener reads mData when tapped, so it always opens the badge of the currently
            // bound item.
            badgeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BadgeDetailActivityLauncher.Builder()
                            .setBadgeId(mData.sourceFeed.badge.getBadgeId())
                            .setUserId(mData.sourceFeed.userId)
                            .lunch(mContext);
                }
            });
        } else {
            badgeImage.setVisibility(View.GONE);
        }
        footerContainer.updateLocCircleTag(true);
        footerContainer.updateRepostLink(true);

        BaseFragment nowPage = null;
        try {
            Fragment host = FragmentManager.findFragment(itemView);
            if (host instanceof BaseFragment) {
                nowPage = (BaseFragment) host;
            }
        } catch (IllegalStateException e) {
            // The card is not inside a fragment's view.
        }
        // && binds tighter than ||, so in FeedDetailActivity the icon is updated even without
        // a visible page. When neither condition holds, the icon keeps the visibility from its
        // previous binding.
        if (nowPage != null && nowPage.isFragmentVisible ||
                mContext instanceof FeedDetailActivity) {
            if (mData.sourceFeed.schoolIdentAuthed) {
                schoolIdentityIcon.setVisibility(View.VISIBLE);
            } else {
                schoolIdentityIcon.setVisibility(View.GONE);
            }
        }
        // The avatar and name are always refreshed, unlike the school icon above.
        ImageLoadUtils.loadImageDefault(sourceAvatar, mData.sourceFeed.avatar);
        sourceNameView.setText(mData.sourceFeed.userName);
        // Reads the visibility set by officialMarkView.setData at the top of this method, so that
        // call must stay first.
        boolean hasOfficial = officialMarkView != null && officialMarkView.getVisibility() == View.VISIBLE;
        // On the detail screen the name is limited to 5 ems when a badge or an official mark
        // shares its row. In every other case the limit is 7 ems.
        if ((mContext instanceof FeedDetailActivity) && (mData.sourceFeed.badge != null || hasOfficial)) {
            sourceNameView.setMaxEms(5);
        } else {
            sourceNameView.setMaxEms(7);
        }

        // The source feed's score is formatted as the time: a full date-time to the minute on the
        // detail screen, and a today/yesterday style everywhere else.
        String time = mContext instanceof FeedDetailActivity ?
                TimeUtils.formatDateTimeMinuteString((long) mData.sourceFeed.score) :
                TimeUtils.formatTodayYesterdayTime((long) mData.sourceFeed.score);
        sourceTimeView.setText(time);

        // The name and the avatar open the same profile and share the same guards.
        sourceNameView.setOnClickListener(v -> openSourceProfile());
        sourceAvatar.setOnClickListener(v -> openSourceProfile());
    }

    /**
     * Besides the fast-tap and same-profile guards, items with tpl 10 never open the profile.
     */
    public void openSourceProfile() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        NewSourceFeedBean sourceFeedBean = mData.sourceFeed;
        if ((mContext instanceof ProfileActivity) && sourceFeedBean.userId.equals(((ProfileActivity) mContext).userId)) {
            return;
        }
        if (mData.tpl == 10) return;

        String circleName = "";
        String circleId = "";
        // A missing or blank circle name or id becomes an empty string, so a feed with no circle
        // sends just "_".
        if (sourceFeedBean.circle != null) {
            circleName = StringUtil2.isBlankText(sourceFeedBean.circle.getCircleName()) ? "" :
                    sourceFeedBean.circle.getCircleName();
            circleId = StringUtil2.isBlankText(sourceFeedBean.circle.getCircleId()) ? "" :
                    sourceFeedBean.circle.getCircleId();
        }

        ActivityModel.toProfileActivity(mContext,
                AppLaunchReporter.getSourcePage(mContext),
                sourceFeedBean.userId,
                sourceFeedBean.userName,
                sourceFeedBean.avatar,
                sourceFeedBean.feedId,
                circleName + "_" + circleId,
                SdkConfig.getMode(),
                SdkConfig.getToken());
    }

    /**
     * Inside the circle screen, or in MainActivity on its circle tab, the current circle from
     * circleViewModel is passed along; this expects that value to be non-null. For feedFrom 4 the
     * circle is passed only when the source feed's circle id matches it. feedFrom 3 maps to a
     * source code of 70 and everything else to 0. Outside circle contexts no circle is passed and
     * the source code is 1.
     */
    public void openFeedDetail(boolean isGo2Comment) {
        if (mContext instanceof CircleTogetherActivity || (mContext instanceof MainActivity && ((MainActivity) mContext).isCircleTab())) {
            CircleBean circleBean = null;
            if (mData.feedFrom == 4) {
                if (mData.sourceFeed.circle != null && mData.sourceFeed.circle.getCircleId().equals(circleViewModel.getCircleData().getValue().getCircleId())) {
                    // 圈id相同，taga透传
                    circleBean = circleViewModel.getCircleData().getValue();
                }
            } else {
                circleBean = circleViewModel.getCircleData().getValue();
            }
            int feedFrom = 0;
            if (mData.feedFrom == 3) {
                feedFrom = 70;
            }
            ActivityModel2Kt.toFeedDetailActivity(mContext,
                    mData, circleBean, "",
                    SdkConfig.getMode(), SdkConfig.getToken(),
                    isGo2Comment,
                    feedFrom, -1, "", false);
        } else {
            ActivityModel2Kt.toFeedDetailActivity(mContext,
                    mData, null, "",
                    SdkConfig.getMode(), SdkConfig.getToken(), isGo2Comment, 1, -1, "", false);
        }
    }

    /**
     * Tag pages open scoped to the bound item's circle id.
     */
    public void openTagLine(String tagId, String tagName) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        ActivityModel.toTagLineActivity(mContext, tagId, tagName, AppLaunchReporter.getSourcePage(mContext), 1, mData.getCircleId());
    }

    /**
     * The compact source layout is used only when linkContent has at least 4 entries, the source
     * feed exists, the screen is not the detail page and stpl is not 4, 7, 9, 12 or 16. Otherwise
     * the full item content is shown.
     */
    public void updateSourceLayoutVisibility() {
        if (mData.linkContent != null && mData.linkContent.size() >= 4 &&
                mData.sourceFeed != null &&
                mData.sourceFeed.stpl != 7 &&
                !(mContext instanceof FeedDetailActivity) &&
                mData.sourceFeed.stpl != 9 &&
                mData.sourceFeed.stpl != 12 &&
                mData.sourceFeed.stpl != 4 &&
                mData.sourceFeed.stpl != 16 //这些稿子转发，用不Simple方式
        ) {
            if (sourceSimpleLayout != null) {
                sourceSimpleLayout.setVisibility(View.VISIBLE);
            }
            // The else branch does not make sourceTextView visible again; bindSourceContent, which
            // updateUI calls just before this method, sets that view's visibility.
            if (sourceTextView != null) {
                sourceTextView.setVisibility(View.GONE);
            }
            if (sourceItemContent != null) {
                sourceItemContent.setVisibility(View.GONE);
            }
        } else {
            if (sourceSimpleLayout != null) {
                sourceSimpleLayout.setVisibility(View.GONE);
            }
            if (sourceItemContent != null) {
                sourceItemContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adapts the image loader's callback to onImageLoaded. The result must be a Boolean, and the
     * null return only satisfies the callback's signature.
     */
    private Object onMediaLoaded(Object result) {
        onImageLoaded((Boolean) result);
        return null;
    }

    /**
     * Refreshes the footer and hides both the header's more icon and its transport icon.
     */
    public void hideMoreIcons() {
        footerContainer.refresh();
        headerContainer.setMoreIconVisibility(View.GONE);
        headerContainer.setTransportVisibility(View.GONE);
    }

    /**
     * When FeedBeanUtils.isSourceAvailable is true, the text is cleared and hidden. Otherwise tpl
     * 3 rows show 2 lines, except in ExpandedSourceViewHolder, and all other rows show 5.
     */
    public void bindSourceContent(TextView tv) {
        if (FeedBeanUtils.isSourceAvailable(mData)) {
            tv.setText("");
            tv.setVisibility(View.GONE);
        } else {
            if (mData.tpl == 3 && !(FeedItemViewHolder.this instanceof ExpandedSourceViewHolder)) {
                tv.setMaxLines(2);
            } else {
                tv.setMaxLines(5);
            }
            // Null or empty link content clears the view and hides it, so a recycled row shows no
            // stale text.
            if (mData.sourceFeedLinkContent != null && mData.sourceFeedLinkContent.length() > 0) {
                tv.setText(mData.sourceFeedLinkContent);
                tv.setVisibility(View.VISIBLE);
                // The touch listener makes the link spans in this text respond to taps.
                tv.setOnTouchListener(touchListener);

            } else {
                tv.setText("");
                tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike bindSourceContent, this hides the view without clearing its text and leaves maxLines
     * untouched.
     */
    public void bindSourceLinkContent(TextView tv) {
        if (FeedBeanUtils.isSourceAvailable(mData)) {
            tv.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder linkBuilder = new SpannableStringBuilder();
            if (mData.sourceFeedLinkContent != null && mData.sourceFeedLinkContent.length() > 0) {
                linkBuilder.append(mData.sourceFeedLinkContent);
                tv.setText(linkBuilder);
                tv.setVisibility(View.VISIBLE);
                tv.setOnTouchListener(touchListener);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setContentOnly(boolean contentOnly) {
        // The flag is stored by super, which bindHeader and updateUI read as mContentOnly. The
        // footer gets it directly, and the header is switched to expand-text-only.
        super.setContentOnly(contentOnly);
        footerContainer.setOnlyShowContent(contentOnly);
        headerContainer.showExpandTextOnly();
    }

    /**
     * Releases header resources and cancels or clears the media image so a reused row does not
     * flash the previous image.
     */
    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        headerContainer.onRecycle();
        ImageLoadUtils.clearImage(mContext, mediaImage);
    }

    /**
     * Handles each payload in order. Payloads are Integer codes compared with equals, so values of
     * any other type, or codes not listed, are ignored.
     */
    @Override
    public void updatePartUI(List<Object> payloads) {
        for (Object payload : payloads) {
            Logger2.debug("feeddev", "updatePartUI payloads = " + payloads);
            // -1 is a send-progress update. Operations in the footer are enabled only while the
            // sending status is 1. In that state the header is also refilled. Footer state is
            // cleared in every case.
            if (payload.equals(-1)) {
                if (headerContainer != null) {
                    headerContainer.updateProgress(mData.currentProgress, true);
                    headerContainer.onBindExtra(mData, true);
                }
                if (FeedBeanUtils.getSendingStatus(mData.currentProgress) != 1) {
                    footerContainer.setOperateViewEnable(false);
                } else {
                    if (headerContainer != null) headerContainer.setFeedData(mData, mPageType);
                    footerContainer.setOperateViewEnable(true);
                }
                footerContainer.clearState();
            } else if (payload.equals(-2)) {
                headerContainer.setFeedData(mData, mPageType);
                if (FeedBeanUtils.shouldCollapseLinks(mData, mContext)) {
                    bindSourceLinkContent(sourceContentView);
                }
                if (itemView instanceof TimeLineItemForwardContainer) {
                    bindSourceContent(sourceTextView);
                }
            } else if (payload.equals(-3)) {
                headerContainer.onBindExtra(mData, true);
            } else if (payload.equals(-5)
                    || payload.equals(-7)
                    || payload.equals(-4)
                    || payload.equals(-6)
                    || payload.equals(-8)
                    || payload.equals(-9)
                    || payload.equals(-10)
                    || payload.equals(-11)
                    || payload.equals(-13)
                    || payload.equals(-12)
                    || payload.equals(-14)
            ) {
                // These eleven footer codes are passed through unchanged; the cast unboxes the
                // Integer.
                footerContainer.onSizeChanged((int) payload, mPageType);
            } else if (payload.equals(-15)) {
                // -15 repeats the full header bind. -17 updates only the anonymous/owner marks,
                // and only when the current header view is a FeedItemView.
                bindHeader();
            } else if (payload.equals(-17)) {
                if (headerContainer != null && headerContainer.getCurrentHeaderView() instanceof FeedItemView) {
                    ((FeedItemView) headerContainer.getCurrentHeaderView()).updateAnonymousAndOwner(mData);
                }
            }
        }
    }

    /**
     * Binds the header first, then the footer. The source block is bound only when the owner is
     * not hidden for the viewer and the row is a forward layout. Inside it, bindSourceContent runs
     * before updateSourceLayoutVisibility so the compact layout can hide the text afterwards.
     */
    @Override
    public void updateUI() {
        bindHeader();
        if (footerContainer != null && mData != null) {
            footerContainer.bindFeedItem(mData, mPageType);
            footerContainer.setOnlyShowContent(mContentOnly);
        }
        if (!FeedBeanUtils.isOwnerHiddenForViewer(mData)) {
            if (itemView instanceof TimeLineItemForwardContainer) {
                bindSourceInfo();
                bindSourceContent(sourceTextView);
                updateSourceLayoutVisibility();
            }
        }
    }

    /**
     * Acts only under the same compact-layout condition used by updateSourceLayoutVisibility (at
     * least 4 link entries, not the detail screen) and otherwise leaves the views alone. Only the
     * first media file is shown. picType 2 is flagged as live, and any other picType is passed
     * through as the type.
     */
    public void bindMedia(List<MediaFileBean> bean) {
        if (mData.linkContent != null && mData.linkContent.size() >= 4
                && !(mContext instanceof FeedDetailActivity)) {
            if (bean != null && !bean.isEmpty()) {
                mediaImage.setVisibility(View.VISIBLE);
                MediaFileBean mediaBean = bean.get(0);
                int picType = mediaBean.picType;
                if (picType == 2) {
                    mediaImage.setLiveType(true);
                } else {
                    mediaImage.setType(picType);
                }
                mediaImage.setShowTypeIcon(true);

                ImageViewLoader.loadStringRequest(mediaImage, mediaBean.getAbsolutePath(), mediaBean.bw, mediaBean.bh, R.color.Bg_1, mediaBean.getOrientation(), false, 0L, this::onMediaLoaded);
            } else {
                mediaImage.setVisibility(View.GONE);
            }
            // The link text is bound whether or not there is media.
            bindSourceLinkContent(sourceContentView);
        }
    }

    public HyFeedHeadContainer getHeaderContainer() {
        return headerContainer;
    }

    /**
     * Called from the constructor. Both casts require mContext to be a FragmentActivity and a ViewModelStoreOwner;
     * any other context throws ClassCastException.
     */
    public void initViewModels() {
        // Activity-scoped providers return the same ViewModel instance to every row of that
        // activity, so profileUid reflects the profile being shown.
        if (mContext instanceof ProfileActivity) {
            ProfileTimelineViewModel profileModel = new ViewModelProvider((FragmentActivity) mContext).get(ProfileTimelineViewModel.class);
            profileUid = profileModel.currentUid;
            Logger2.info("profiledev", "profileModel uid = " + profileModel.currentUid);
        }
        feedViewModel = new ViewModelProvider((ViewModelStoreOwner) mContext).get(UserRelationViewModel.class);
        circleViewModel = new ViewModelProvider((ViewModelStoreOwner) mContext).get(CircleViewModel.class);
    }

    /**
     * LinkSpan type 1 opens a profile and type 3 opens a tag page; those methods apply their own
     * fast-tap guard. Other types are ignored. A LinkSpan2 opens its label as a URL.
     */
    protected void onSpanClick(ClickableSpan span) {
        if (span instanceof LinkSpan) {
            LinkSpan linkSpan = (LinkSpan) span;
            if (linkSpan.getType() == 1) {
                openProfile(linkSpan.id, linkSpan.name);
            } else if (linkSpan.getType() == 3) {
                openTagLine(linkSpan.id, linkSpan.name);
            }
        } else if (span instanceof LinkSpan2) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            WebPageLauncher.openUrl(mContext, ((LinkSpan2) span).getLabel());
        }
    }
}
