/*
 * Binds one feed list item: header, content and footer containers come from the item view, and a
 * set of repost-source views is looked up only when the item view is a
 * TimeLineItemForwardContainer. bindData does a full bind through bindHeadContainer, the footer
 * and, for repost layouts, the source header, the source text and the choice of source layout.
 * bindPayloads instead updates single parts of the view for each integer payload key. Taps on
 * links, the source name or avatar, the follow button and delete go to routing helpers, the
 * relation view model or a confirm dialog. View models are taken from the hosting context, so that
 * context must be a ViewModelStoreOwner, and a FragmentActivity for ProfileActivity and the delete
 * dialog.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import hy.sohu.com.app.circle.bean.CircleBean;
import unnamed.LinkSpan2;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sohu.generate.BadgeDetailActivityLauncher;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.CircleTogetherActivity;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedOperationHelper;
import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.app.profile.viewmodel.ProfileTimelineViewModel;
import hy.sohu.com.app.timeline.view.TimeLineItemForwardContainer;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedFootContainer;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedHeadContainer;
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.CircleRouter;
import unnamed.ClickGuard;
import unnamed.DialogHelper2;
import unnamed.BaseDialogFragment;
import unnamed.ImageViewLoader;
import unnamed.ImageLoadUtils;
import com.bumptech.glide.Glide;
import unnamed.SpanTouchListener;
import io.reactivex.functions.Consumer;
import unnamed.Logger2;
import unnamed.LinkSpan;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.StringUtil2;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.ActivityModel2Kt;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.comm_lib.utils.TimeUtil;
import kotlin.Unit;
import unnamed.UserManager2;
import unnamed.FeedBeanUtils;
/**
 * Description : 信息流item的基类.
 */
public class FeedBaseViewHolder extends AbsViewHolder<NewFeedBean> {
    public static final String TAG = "FeedBaseViewHolder";

    //头部容器
    public HyFeedHeadContainer headContainer;
    //内容容器
    public ViewGroup contentContainer;
    //底部容器
    public HyFeedFootContainer footContainer;
    //原文简要内容
    public RelativeLayout sourceSimpleLayout;
    //原文文字内容
    public TextView sourceFeedText;
    //原文头像
    public HyAvatarView sourceAvatar;
    //原文名字
    public TextView sourceName;
    //原文学校标签
    public ImageView sourceSchoolIdentity;
    //原文时间
    public TextView sourceCreateTime;
    //关注
    public HyButtonWithLoading sourceCareButton;
    public View careButtonFrame;
    //正文
    public EmojiTextView contentTextView;
    //短内容的图片部分
    public HyRoundedImageView sourceRoundImage;
    //整条item内容
    public View itemContent;
    /**
     * Badge of the repost source's author; bindSourceHeader shows it only when the source has a
     * badge, and a tap on it opens the badge detail page for that badge and user.
     */
    public ImageView badgeImage;

    /**
     * Set on link text views by showSourceFeedLink and bindSourceFeedText; a touched ClickableSpan
     * is handed to onSpanClick.
     */
    public SpanTouchListener linkTouchListener = new SpanTouchListener((Consumer<ClickableSpan>) this::onSpanClick, false);

    /**
     * Filled from ProfileTimelineViewModel only inside ProfileActivity and empty elsewhere, so the
     * own-profile check in bindSourceHeader fails outside that page and the follow button goes
     * through updateFollowButton.
     */
    public String profileUserId = "";

    /**
     * Both models are fetched per host in initViewModels; followUser sends follow requests through
     * userRelationViewModel, and jumpToFeed reads the joined circle from circleViewModel.
     */
    public UserRelationViewModel userRelationViewModel;
    public CircleViewModel circleViewModel;

    /**
     * A LinkSpan of type 1 opens a user profile, type 3 goes through openUserPage, and any other
     * type does nothing. A LinkSpan2 is routed by its label unless ClickGuard reports a fast
     * click.
     */
    public final void onSpanClick(ClickableSpan span) throws Exception {
        if (span instanceof LinkSpan) {
            LinkSpan uv = (LinkSpan) span;
            if (uv.getType() == 1) {
                this.openUserProfile(uv.id, uv.name);
            } else if (uv.getType() == 3) {
                this.openUserPage(uv.id, uv.name);
            }
        } else if (span instanceof LinkSpan2) {
            if (!ClickGuard.isFastClick()) {
                CircleRouter.route(context, ((LinkSpan2) span).getLabel());
            }
        }
    }

    /**
     * initViewModels runs right after the superclass constructor because it needs the context. The
     * repost-only fields stay null for any other item view, which is why later code checks the
     * item view's type or null before touching them.
     */
    public FeedBaseViewHolder(LayoutInflater inflater, ViewGroup parent, int resid) {
        super(inflater, parent, resid);
        initViewModels();
        headContainer = itemView.findViewById(R.id.feed_item_header);
        footContainer = itemView.findViewById(R.id.feed_item_footer);
        contentContainer = itemView.findViewById(R.id.feed_item_content);

        if (itemView instanceof TimeLineItemForwardContainer) {//原文布局
            sourceSimpleLayout = itemView.findViewById(R.id.layout_source_simple);
            sourceRoundImage = itemView.findViewById(R.id.round_imageview);
            sourceFeedText = itemView.findViewById(R.id.tv_source_feed_text);
            contentTextView = itemView.findViewById(R.id.emojitv_content);
            sourceAvatar = itemView.findViewById(R.id.source_avatar);
            sourceName = itemView.findViewById(R.id.source_name);
            sourceSchoolIdentity = itemView.findViewById(R.id.source_iv_school_identity);
            sourceCreateTime = itemView.findViewById(R.id.source_create_time);
            sourceCareButton = itemView.findViewById(R.id.source_care_btn);
            careButtonFrame = itemView.findViewById(R.id.frame_care_btn);
            itemContent = itemView.findViewById(R.id.item_content);
            badgeImage = itemView.findViewById(R.id.img_badge);
        }

    }

    /**
     * Recycles the header and clears any Glide request on the source thumbnail, so a reused holder
     * does not show the previous item's image.
     */
    @Override
    public void onReset(){
        super.onReset();
        headContainer.onRecycle();
        if (sourceRoundImage != null) {
            Glide.with(context).clear(sourceRoundImage);
        }
    }
    /**
     * Each payload is compared by equals against boxed Integer keys, so only Integer payloads can
     * match, and a payload that matches no key is ignored. The log line prints the whole list once
     * per payload.
     */
    @Override
    public void bindPayloads(List<Object> payloads) {
        for (Object payload : payloads) {
            Logger2.log("zf", "updatePartUI payloads = " + payloads);
            if (payload.equals(-1)) {//进度改变
                if (headContainer != null) {
                    headContainer.updateProgress(data.currentProgress, true);
                    headContainer.onBindExtra(data, true);
                }
                if (FeedBeanUtils.getSendingStatus(data.currentProgress) != 1) {//没发送成功禁止点赞评论转发
                    footContainer.setOperateViewEnable(false);
                } else {
                    if (headContainer != null) headContainer.setFeedData(data, pageFrom);//成功还原时间
                    footContainer.setOperateViewEnable(true);
                }
                // Runs after either branch so the footer redraws with its new enabled state.
                footContainer.refresh();
            } else if (payload.equals(-2)) {//内容改变
                headContainer.setFeedData(data, pageFrom);
                // Link text on contentTextView is rebound only when
                // FeedBeanUtils.shouldCollapseLinks is true; otherwise the old link text stays as
                // it was.
                if (FeedBeanUtils.shouldCollapseLinks(data, context)) {
                    //绑定原文的连接
                    showSourceFeedLink(contentTextView);
                }
                if (itemView instanceof TimeLineItemForwardContainer) {
                    //绑定原文文字（随着原文变化可能出现和消失）
                    bindSourceFeedText(sourceFeedText);
                }
            } else if (payload.equals(-3)) {
                //头部信息
                headContainer.onBindExtra(data, true);
                // openWatch true makes a followed or mutual state show a disabled label instead of
                // hiding the button.
                if (itemView instanceof TimeLineItemForwardContainer) {
                    //关注状态改变
                    updateFollowButton(data.sourceFeed.bilateral, true);
                }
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
                    || payload.equals(-14)) {//直接更新底部列表
                // equals matched an Integer, so the cast is safe; the key itself and pageFrom go
                // to the footer's onSizeChanged.
                footContainer.onSizeChanged((Integer) payload, pageFrom);
            } else if (payload.equals(-15)) {
                bindHeadContainer();
            }
        }
    }

    /**
     * The order matters: refreshSourceLayoutVisibility runs after bindSourceFeedText because it
     * may hide the source text that was just made visible. The footer is bound only when both it
     * and data exist.
     */
    @Override
    public void bindData() {
        bindHeadContainer();
        if (footContainer != null && data != null) {
            footContainer.bindFeedItem(data, pageFrom);
            footContainer.setOnlyShowContent(isOnlyShowContent);
        }
        if (itemView instanceof TimeLineItemForwardContainer) {
            bindSourceHeader();
            bindSourceFeedText(sourceFeedText);
            refreshSourceLayoutVisibility();
        }
    }

    /**
     * Nothing happens until both the header and data are set. Feed data is set first, so
     * hideTimeAndSource and the only-content calls adjust a header that already holds this item.
     * The delete listener is attached again on every bind and passes the header's item to
     * onDeleteFeed.
     */
    public void bindHeadContainer() {
        if (headContainer != null && data != null) {
            headContainer.setFeedData(data, pageFrom);
            if (pageFrom == 28) {
                headContainer.hideTimeAndSource();
            }
            headContainer.setOnDeleteListener(item -> onDeleteFeed(item));
            if (isOnlyShowContent) {
                headContainer.showExpandTextOnly();
                headContainer.setNeedWidgetMore(true);
            }
        }
    }

    /**
     * Only a true flag touches the header; a false flag reaches just the superclass and the
     * footer, and unlike bindHeadContainer the more widget is not requested here.
     */
    @Override
    public void setOnlyShowContent(boolean isOnlyShowContent){
        super.setOnlyShowContent(isOnlyShowContent);
        footContainer.setOnlyShowContent(isOnlyShowContent);
        if (isOnlyShowContent) {
            headContainer.showExpandTextOnly();
        }
    }

    //隐藏点赞、评论等操作区域
    public void hideHeadFootOperations() {
        footContainer.refresh();
        headContainer.setMoreIconVisibility(View.GONE);
        headContainer.setTransportVisibility(View.GONE);
    }

    /**
     * 展示原脆内容的连接文字.
     */
    public void showSourceFeedLink(TextView mTextView) {
        if (FeedBeanUtils.isOwnerHiddenForViewer(data)) {
            mTextView.setVisibility(View.GONE);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (data.sourceFeedLinkContent != null && data.sourceFeedLinkContent.length() > 0) {
            builder.append(data.sourceFeedLinkContent);
            mTextView.setText(builder);
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setOnTouchListener(linkTouchListener);
        } else {
            mTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示原脆内容的文字
     */
    public void bindSourceFeedText(TextView mTextView) {
        if (FeedBeanUtils.isOwnerHiddenForViewer(data)) {
            mTextView.setText("");
            mTextView.setVisibility(View.GONE);
            return;
        }
        if (data.tpl == 3 && !(this instanceof ForwardTextViewHolder)
        ) {
            mTextView.setMaxLines(2);
        }else{
            mTextView.setMaxLines(5);
        }
        if (data.sourceFeedLinkContent != null && data.sourceFeedLinkContent.length() > 0) {
            mTextView.setText(data.sourceFeedLinkContent);
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setOnTouchListener(linkTouchListener);
        } else {
            mTextView.setText("");
            mTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The profile model is read through a FragmentActivity cast only inside ProfileActivity. The
     * other two models cast the context to ViewModelStoreOwner, so any other host throws
     * ClassCastException here. Models are scoped to the host, so all holders in one host share one
     * instance of each.
     */
    public void initViewModels() {
        if (context instanceof ProfileActivity) {
            ProfileTimelineViewModel profileModel = new ViewModelProvider((FragmentActivity) context).get(ProfileTimelineViewModel.class);
            profileUserId = profileModel.currentUid;
            Logger2.print("kami", "profileModel uid = " + profileModel.currentUid);
        }
        userRelationViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(UserRelationViewModel.class);
        circleViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(CircleViewModel.class);
    }

    /**
     * Taps on the name and on the avatar behave the same: both go through openSourceFeed.
     */
    public final void onSourceNameClick(View view) {
        openSourceFeed();
    }

    public final void onSourceAvatarClick(View view) {
        openSourceFeed();
    }

    public final void onDeleteFeed(NewFeedBean g) {
        showDeleteDialog(g);
    }

    /**
     * Bound only in the follow case of updateFollowButton; it follows the source feed's author.
     */
    public final void onFollowButtonClick(View view) {
        followUser(data.sourceFeed.userId);
    }

    /**
     * Callback for the source thumbnail load started in bindPics; it forwards the load result to
     * notifyLoadComplete and returns null in place of Kotlin's Unit.
     */
    public final Unit onLinkImageLoaded(Boolean b) {
        notifyLoadComplete(b);
        return null;
    }

    /**
     * 显示删除的选项卡.
     */
    public void showDeleteDialog(NewFeedBean item) {
        getAllCount();
        DialogHelper2.showTwoButtonDialog((FragmentActivity) context, context.getResources().getString(R.string.this_feed_will_be_deleted),
                context.getResources().getString(R.string.cancel), context.getResources().getString(R.string.delete),
                new BaseDialogFragment.DialogListener() {
                    @Override
                    public void onPositive(BaseDialogFragment dialog) {
                        int i = FeedBeanUtils.getSendingStatus(item.currentProgress);
                        switch (i) {
                            case 1://同步成功的信息流，做删除接口后删除
                                if (!TextUtils.isEmpty(item.feedId) && !item.isLocalFeed) {
                                    FeedOperationHelper.deleteFeed(context, item);
                                } else {
                                    FeedOperationHelper.removeLocalFeed(item);
                                }
                                break;
                            default://未同步成功的信息流，直接从同步列表中删除
                                FeedOperationHelper.removeLocalFeed(item);
                                break;
                        }
                        // Runs after both branches, so the deletion is announced even when only a
                        // local copy was removed; item.feedId may be empty here for a local feed.
                        FeedOperationHelper.notifyFeedDeleted(item.feedId);
                    }
                });
    }


    /** Report id of the page that shows this item, or 0 outside a BaseActivity. */
    private int hostPageId() {
        return context instanceof BaseActivity ? ((BaseActivity) context).getReportPageEnumId() : 0;
    }

    /**
     * Fast repeat taps, taps on the source author's own ProfileActivity and items with tpl 10 are
     * ignored. The circle is passed as name_id, with each part empty when it is missing: a circle
     * named A with no id gives "A_", and no circle gives "_".
     */
    public void openSourceFeed() {
        if (ClickGuard.isFastClick()) return;
        NewSourceFeedBean sourceFeed = data.sourceFeed;
        if (context instanceof ProfileActivity && sourceFeed.userId.equals(((ProfileActivity) context).userId)
                || data.tpl == 10) {
            return;
        }
        String circleName = "";
        String circleId = "";
        if (sourceFeed.circle != null) {
            if (!StringUtil2.isEmpty(sourceFeed.circle.getCircleName())) {
                circleName = sourceFeed.circle.getCircleName();
            }
            if (!StringUtil2.isEmpty(sourceFeed.circle.getCircleId())) {
                circleId = sourceFeed.circle.getCircleId();
            }
        }
        ActivityModel.toProfileActivity(context, hostPageId(), sourceFeed.userId, sourceFeed.userName,
                sourceFeed.avatar, sourceFeed.feedId, circleName + "_" + circleId, 0, data.getBoardId());
    }

    /**
     * The jump is skipped when already on that user's ProfileActivity. The avatar is passed empty,
     * and the circle info comes from this item, not from its source.
     */
    public void openUserProfile(String user_id, String userName) {
        if (ClickGuard.isFastClick()) return;
        if (context instanceof ProfileActivity && user_id.equals(((ProfileActivity) context).userId)) {
            return;
        }
        ActivityModel.toProfileActivity(context, hostPageId(), user_id, userName, "", data.feedId, data.getCircleName() + "_" + data.getCircleId(), 0, data.getBoardId());
    }

    /**
     * Unlike openUserProfile, there is no same-page check; only the fast-click guard applies.
     */
    public void openUserPage(String userId, String userName) {
        if (ClickGuard.isFastClick()) return;
        ActivityModel.toTagLineActivity(context, userId, userName, hostPageId(), 1, data.getCircleId());
    }

    /**
     * In a circle context, meaning CircleTogetherActivity or MainActivity on its circle tab, the
     * detail page gets the joined circle as back info. For feedFrom 4 this happens only when the
     * source circle's id equals the joined one; feedFrom 3 sets from to 70, and other values leave
     * it at 0. Elsewhere no back info is passed and from is 1.
     */
    public void jumpToFeed(boolean backToSummaryIfRepost) {
        if (context instanceof CircleTogetherActivity || (context instanceof MainActivity && ((MainActivity) context).isCircleTab())) {
            CircleBean backInfo = null;
            if (data.feedFrom == 4) {
                backInfo = data.sourceFeed.circle != null && data.sourceFeed.circle.getCircleId().equals(circleViewModel.getJoinedCircleInfo().getValue().getCircleId()) ? circleViewModel.getJoinedCircleInfo().getValue() : null;
            } else {
                backInfo = circleViewModel.getJoinedCircleInfo().getValue();
            }
            int from = 0;
            if (data.feedFrom == 3) {
                from = 70;
            }
            ActivityModel2Kt.toFeedDetailActivity(context, data, backInfo, "", 0, data.getBoardId(), backToSummaryIfRepost, from, -1, "", false);
        } else {
            ActivityModel2Kt.toFeedDetailActivity(context, data, null, "", 0, data.getBoardId(), backToSummaryIfRepost, 1, -1, "", false);
        }
    }

    /**
     * Puts the button into LOADING before the request; updateFollowButton sets it back to NORMAL
     * in the follow case. context.toString() is sent as the second argument.
     */
    public final void followUser(String followUserId) {
        sourceCareButton.setBtnStatus(HyNormalButton.Status.LOADING);
        userRelationViewModel.follow(followUserId, context.toString(), "");

    }

    public HyFeedHeadContainer getHeadContainer() {
        return headContainer;
    }

    /**
     * Shows the short source layout and hides both the source text and the full item content only
     * when linkContent has at least 4 entries, the source exists with an stpl other than 4, 7, 9,
     * 12 or 16, and the host is not FeedDetailActivity. Otherwise the full content shows and
     * sourceFeedText keeps what bindSourceFeedText set; for example, 3 link entries always give
     * the full content.
     */
    public void refreshSourceLayoutVisibility() {
        if (data.linkContent != null && data.linkContent.size() >= 4 &&
                data.sourceFeed != null && data.sourceFeed.stpl != 7 &&
                !(context instanceof FeedDetailActivity) && data.sourceFeed.stpl != 9 && data.sourceFeed.stpl != 12 &&
                data.sourceFeed.stpl != 4 &&
                data.sourceFeed.stpl != 16) {
            if (sourceSimpleLayout != null) {
                sourceSimpleLayout.setVisibility(View.VISIBLE);
            }
            if (sourceFeedText != null) {
                sourceFeedText.setVisibility(View.GONE);
            }
            if (itemContent != null) {
                itemContent.setVisibility(View.GONE);
            }
        } else {
            if (sourceSimpleLayout != null) {
                sourceSimpleLayout.setVisibility(View.GONE);
            }
            if (itemContent != null) {
                itemContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 短内容的布局显示的图片.
     */
    public void bindPics(List<MediaFileBean> pics) {
        if (data.linkContent != null && data.linkContent.size() >= 4 &&
                !(context instanceof FeedDetailActivity)) {
            if (pics == null || pics.isEmpty()) {
                sourceRoundImage.setVisibility(View.GONE);
            } else {
                sourceRoundImage.setVisibility(View.VISIBLE);
                final MediaFileBean pic = pics.get(0);
                ImageViewLoader.loadStringRequest(sourceRoundImage, pic.getAbsolutePath(),
                        pic.bw, pic.bh, R.color.Bg_1, pic.getOrientation(), false, 0L, result -> onLinkImageLoaded((Boolean) result));
            }
            showSourceFeedLink(contentTextView);
        }
    }


    /**
     * Dereferences data.sourceFeed and the repost views without checks, so it needs a repost
     * layout and a source feed. The badge shows only when the source has one and feedFrom is not
     * 4.
     */
    public void bindSourceHeader() {
        if (((data.sourceFeed.badge != null) && (data.feedFrom != 4))) {
            badgeImage.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageLogError(badgeImage, data.sourceFeed.badge.getBadgeImage());
            badgeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BadgeDetailActivityLauncher.Builder()
                            .setBadgeId(data.sourceFeed.badge.getBadgeId())
                            .setUserId(data.sourceFeed.userId)
                            .lunch(context);
                }
            });
        } else {
            badgeImage.setVisibility(View.GONE);
        }

        footContainer.updateLocCircleTag(true);
        footContainer.updateRepostLink(true);
        // FragmentManager.findFragment throws IllegalStateException when no fragment owns the
        // view; fragment then stays null.
        BaseFragment fragment = null;
        try {
            Fragment host = FragmentManager.findFragment(itemView);
            if (host instanceof BaseFragment) {
                fragment = (BaseFragment) host;
            }
        } catch (IllegalStateException e) {
            // The item is not inside a fragment's view.
        }
        // The school identity icon is updated only when the host fragment is visible or the host
        // is FeedDetailActivity; otherwise it keeps its earlier visibility.
        if ((fragment != null && fragment.isFragmentVisible) || context instanceof FeedDetailActivity) {
            boolean schoolIdentAuthed = data.sourceFeed.schoolIdentAuthed;
            if (schoolIdentAuthed) {
                sourceSchoolIdentity.setVisibility(View.VISIBLE);
            } else {
                sourceSchoolIdentity.setVisibility(View.GONE);
            }
        }

        ImageLoadUtils.loadImageLogError(sourceAvatar, data.sourceFeed.avatar);
        //如果人名太长则省略人名
        sourceName.setText(data.sourceFeed.userName);
        // The name gets 5 ems on the detail page when the source has a badge, and 7 ems otherwise.
        if ((context instanceof FeedDetailActivity) && data.sourceFeed.badge != null) {
            sourceName.setMaxEms(5);
        } else {
            sourceName.setMaxEms(7);
        }
        // score is cast to long and formatted as the source's create time, with a separate format
        // on the detail page.
        String time = (context instanceof FeedDetailActivity) ? TimeUtil.getNewShowTimeForFeedDetailActivity((long) data.sourceFeed.score)
                : TimeUtil.getNewShowTime((long) data.sourceFeed.score);
        sourceCreateTime.setText(time);

        sourceName.setOnClickListener((View view) -> onSourceNameClick(view));
        sourceAvatar.setOnClickListener((View view) -> onSourceAvatarClick(view));
        // On the source author's own profile page the follow button is hidden; elsewhere openWatch
        // false makes the followed and mutual states hide it too.
        if ((context instanceof ProfileActivity && data.sourceFeed.userId.equals(profileUserId))) {
            sourceCareButton.setVisibility(View.GONE);
        } else {
            updateFollowButton(data.sourceFeed.bilateral, false);
        }


    }

    /**
     * 更新关注状态
     */
    public final void updateFollowButton(int bilateral, boolean openWatch) {
        if (UserManager2.getInstance().isVisitor()) {
            sourceCareButton.setVisibility(View.GONE);
            return;
        }
        if (data.sourceFeed.anonymous) {//匿名用户
            sourceCareButton.setVisibility(View.GONE);
            return;
        }
        switch (bilateral) {
            case 0:
            case 3:
                sourceCareButton.setVisibility(View.VISIBLE);
                sourceCareButton.setText("关注");
                sourceCareButton.setOnClickListener((View v) -> onFollowButtonClick(v));
                sourceCareButton.setBtnStatus(HyNormalButton.Status.NORMAL);
                break;
            case 1:
                if (openWatch) {
                    sourceCareButton.setText("已关注");
                    sourceCareButton.setBtnStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                } else {
                    sourceCareButton.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (openWatch) {
                    sourceCareButton.setText("互关");
                    sourceCareButton.setBtnStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                } else {
                    sourceCareButton.setVisibility(View.GONE);
                }
                break;
            default:
                sourceCareButton.setVisibility(View.GONE);
                break;
        }


    }

    /**
     * Wraps an existing view; this constructor looks up no views itself and only fetches the view
     * models.
     */
    public FeedBaseViewHolder(View itemView, ViewGroup parent) {
        super(itemView, parent);
        initViewModels();
    }
}
