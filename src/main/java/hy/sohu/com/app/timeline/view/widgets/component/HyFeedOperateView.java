/*
 * Shows the repost, comment, quick-comment and exposure controls under a feed item and decides
 * what each tap does. The constructor inflates the layout, finds the child views, gets a
 * CircleViewModel from the hosting context and then registers click handlers. bindFeed stores the
 * NewFeedBean that every handler reads, then refreshes the counts, the visibility and the quick
 * comment icon. When the feed already has comments or reposts, a comment or repost tap opens the
 * feed detail page. Otherwise the tap opens a half-screen comment editor or a repost popup.
 * RepostClickListener and RepostMenuCallback read feedBean and sourcePage straight from this view,
 * and clicks are reported through ReportManager tagged with sourcePage.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel2Kt;
import hy.sohu.com.app.circle.rate.RateObjectDetailActivity;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils;
import hy.sohu.com.app.resource.QuickCommentResourceManager;
import hy.sohu.com.app.resource.bean.QuickCommentResourceBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;

import unnamed.AnalyticsEvent;
import unnamed.AppLaunchReporter;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;
import unnamed.CircleViewModel;
import unnamed.ClickGuard;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FeedBeanUtils;
import unnamed.IconBitmapFactory;
import unnamed.ImageLoadUtils;
import unnamed.Logger2;
import unnamed.NumberFormats;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.SdkConfig;
import unnamed.SpannableUtils;
import unnamed.UserManager2;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * description：动态操作布局（转发、评论）
 */
public class HyFeedOperateView extends LinearLayout {

    public Context context;

    public TextView sendingText;

    public NewFeedBean feedBean;

    public ImageView repostIcon;
    public ImageView commentIcon;
    public ImageView quickCommentIcon;

    public View repostUsersDivider;
    public TextView repostText;
    public TextView commentText;
    public LinearLayout exposureLayout;
    public TextView exposureCountText;
    public LinearLayout commentLayout;

    public LinearLayout repostLayout;

    public ConstraintLayout repostUpPrivateLayout;
    public int iconSize = DensityUtils.dp2Px(HyApp.getContext(), 22.0f);

    public LinearLayout quickCommentLayout;
    public View dividerView;

    public CircleViewModel viewModel;
    public boolean showCommentSuccessTip = true;

    /**
     * Defaults to 1, but initListeners replaces it with AppLaunchReporter.getSourcePage and
     * setSourcePage can override it later; it tags every analytics event and is passed to the
     * half-screen editors.
     */
    public int sourcePage = 1;

    /**
     * initViews must run before initListeners, because the listeners are attached to views that
     * initViews looks up.
     */
    public HyFeedOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        initViews();
        initListeners();
    }

    public final void initListeners() {
        // Read once at construction; a later setSourcePage call takes precedence for all clicks
        // after it.
        sourcePage = AppLaunchReporter.getSourcePage(this.getContext());
        quickCommentIcon.setOnClickListener(this::onQuickCommentClicked);
        commentLayout.setOnClickListener(this::onCommentClicked);
        // The repost listener holds this view rather than the feed, so it reads feedBean at click
        // time and follows later bindFeed calls.
        repostLayout.setOnClickListener(new ClickListenerWrapper(new RepostClickListener(this), 100L));
    }

    private void onQuickCommentClicked(View view) {
        // The popup is anchored at the quick comment icon and also receives commentText; the click
        // event is reported after the popup is requested.
        QuickCommentResourceManager.INSTANCE.showPopupWithAnchor(context, feedBean, 1, quickCommentIcon, commentText);
        trackFeedAction("QUICKCOMMENT_CLICK");
    }

    public final void initViews() {
        // Inflating with this view as root attaches the children, so the findViewById calls below
        // resolve inside this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_feed_operate, this);
        repostUsersDivider = findViewById(R.id.repost_users_divider);
        repostText = findViewById(R.id.tv_repost);
        commentText = findViewById(R.id.tv_comment);
        commentLayout = findViewById(R.id.ll_comment);
        repostLayout = findViewById(R.id.ll_repost);
        repostIcon = findViewById(R.id.iv_repost);
        repostIcon.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_zhuanfa_2, 22, R.color.Blk_2));
        commentIcon = findViewById(R.id.iv_comment);
        commentIcon.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_pinglun_1, 22, R.color.Blk_2));
        repostUpPrivateLayout = findViewById(R.id.ll_repost_up_private);
        sendingText = findViewById(R.id.tv_sending);
        quickCommentLayout = findViewById(R.id.ll_quick_comment);
        dividerView = findViewById(R.id.view_divider);

        quickCommentIcon = findViewById(R.id.iv_quickcomment);

        exposureCountText = findViewById(R.id.tv_exposureCount);
        exposureLayout = findViewById(R.id.ll_exposure);

        // The context is cast to ViewModelStoreOwner, so a context that is not one throws
        // ClassCastException during construction; the provider returns the same CircleViewModel to
        // every view using that owner.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(CircleViewModel.class);
    }

    /**
     * A tap is ignored when the view is disabled, the context is not a FragmentActivity, no feed
     * is bound, or the click repeats too fast; these checks run in that order before any counting.
     */
    public final void onCommentClicked(View view) {
        if (!this.isEnabled()) return;
        if (!(getContext() instanceof FragmentActivity)) return;

        if (feedBean == null) return;

        //避免频繁点击
        if (ClickGuard.isFastClick()) {
            return;
        }
        int commentCount = FeedBeanUtils.getCommentCount(feedBean);
        // For example, with 5 comments the tap opens the detail page with 2, which openDetailPage
        // maps to jumpType 2; with 0 it reports SINGLE_CLICK and opens the comment half screen
        // instead.
        if (commentCount > 0) {
            openDetailPage(2);
        } else {
            trackFeedAction("SINGLE_CLICK");
            FeedRepostUtils.openCommentHalfScreen(getContext(), feedBean, null, sourcePage, 0, null);
        }
    }

    /**
     * Reads feedBean.feedId directly, so it must only be called after bindFeed.
     */
    public void trackFeedAction(String eventKey) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setSourceId(323);
        event.setPageUrl(feedBean.feedId);
        event.setStatus(this.sourcePage);
        event.setKey(eventKey);
        // For sourcePage 32 and 80 the message is circle name and id joined by an underscore, e.g.
        // name "A" and id "7" give "A_7"; only 32 also sets a source, taking the board id inside
        // RateObjectDetailActivity and the SdkConfig mode and token elsewhere.
        if (this.sourcePage == 32) {
            event.setMessage(feedBean.getCircleName() + "_" + feedBean.getCircleId());
            if (context instanceof RateObjectDetailActivity) {
                event.setSource(feedBean.getBoardId());
            } else {
                event.setTotal(SdkConfig.getMode());
                event.setSource(SdkConfig.getToken());
            }
        } else if (this.sourcePage == 80) {
            event.setMessage(feedBean.getCircleName() + "_" + feedBean.getCircleId());
        }
        ReportManager.getInstance().reportClick(event);
    }

    /**
     * Called from every bindFeed, so each rebind of a recycled view reports the show event 66
     * again.
     */
    public final void trackCircleShow() {
        StatEvent rep = new StatEvent();
        rep.setEventId(66);
        rep.setContent(feedBean.getCircleName() + "_" + feedBean.getCircleId());
        ReportManager.getInstance().reportShow(rep);
    }

    /**
     * Does nothing without a bound feed. fromSourcePage 1 maps to jumpType 3, 2 maps to 2 and any
     * other value keeps 1, and the current circle data value from the view model is passed along
     * with it.
     */
    public final void openDetailPage(int fromSourcePage) {
        if (feedBean != null) {
            int jumpType = 1;
            if (fromSourcePage == 1) {
                jumpType = 3;
            } else if (fromSourcePage == 2) {
                jumpType = 2;
            }
            ActivityModel2Kt.toFeedDetailActivity(context, feedBean, viewModel.getCircleData().getValue(),
                    "", SdkConfig.getMode(), SdkConfig.getToken(), false, jumpType, fromSourcePage, "", false);
        }
    }



    public final void updateRepostCount() {
        String repostCountStr = NumberFormats.formatWanInt(FeedBeanUtils.getRepostCount(feedBean));
        // The check is on the formatted string, so only a count that formats to exactly "0" shows
        // the plain label in place of a number.
        if (repostCountStr.equals("0")) {
            repostText.setText(SpannableUtils.plain("转发"));
        } else {
            repostText.setText(SpannableUtils.withAppTypeface(repostCountStr));
        }
    }

    public final void updateCommentCount() {
        String commentCountStr = NumberFormats.formatWanInt(FeedBeanUtils.getCommentCount(feedBean));
        if (commentCountStr.equals("0")) {
            commentText.setText(SpannableUtils.plain("评论"));
        } else {
            commentText.setText(SpannableUtils.withAppTypeface(commentCountStr));
        }
    }

    public final void updateExposureCount() {
        // Exposure is shown only for fromSourcePage 78 or 289, or inWhichPage 328. In every other
        // case the method hides the layout and returns.
        if (feedBean.fromSourcePage != 78 && feedBean.fromSourcePage != 289 &&
                feedBean.inWhichPage != 328) {
            exposureLayout.setVisibility(GONE);
            return;
        }
        // Unlike repost and comment, no text label replaces a zero count here, so a count of 0 is
        // shown as its formatted number.
        exposureLayout.setVisibility(VISIBLE);
        String exposureCountStr = NumberFormats.formatWanInt(FeedBeanUtils.getExposureCount(feedBean));
        exposureCountText.setText(SpannableUtils.withAppTypeface(exposureCountStr));
    }


    /**
     * Teen mode hides both repost and quick comment. Otherwise quick comment is shown, and repost
     * is hidden only when the source feed is anonymous or its stpl is 15. The comment layout is
     * never touched here.
     */
    public final void updateRepostVisibility() {
        if (UserManager2.getInstance().isTeenMode()) {
            repostLayout.setVisibility(GONE);
            quickCommentLayout.setVisibility(GONE);
        } else {
            quickCommentLayout.setVisibility(VISIBLE);
            NewSourceFeedBean sourceFeedBean = feedBean.sourceFeed;
            if ((sourceFeedBean != null && sourceFeedBean.anonymous) || (sourceFeedBean != null && sourceFeedBean.stpl == 15)) {
                repostLayout.setVisibility(GONE);
            } else {
                repostLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Returns without change when the manager has no beans. For id 0 the first bean's small URL is
     * used if it is not empty. Otherwise the loop loads the first bean whose id matches and whose
     * URL is not empty, so id 0 with an empty first URL falls through to a search for a bean with
     * id 0. With no match the icon keeps its current image.
     */
    public void loadQuickCommentIcon(int id) {
        QuickCommentResourceManager manager = QuickCommentResourceManager.INSTANCE;
        if (manager.getBeans() == null || manager.getBeans().isEmpty()) {
            return;
        }
        if (id == 0) {
            QuickCommentResourceBean bean = manager.getBeans().get(0);
            if (!TextUtils.isEmpty(bean.getSmallUrl())) {
                String url = bean.getSmallUrl();
                Logger2.debug("chao", "load quick comment_icon remote: " + url);
                ImageLoadUtils.loadImageLogError(quickCommentIcon, url);
                return;
            }
        }
        for (QuickCommentResourceBean bean : manager.getBeans()) {
            if (bean.getId() == id && !TextUtils.isEmpty(bean.getSmallUrl())) {
                String url = bean.getSmallUrl();
                Logger2.debug("chao", "load quick comment_icon remote: " + url);
                ImageLoadUtils.loadImageLogError(quickCommentIcon, url);
                break;
            }
        }
    }

    /**
     * 绑定动态显示
     */
    public void bindFeed(NewFeedBean bean) {
        // Assigned first because every update call below reads feedBean; the quick comment icon
        // always starts from id 0 on bind.
        feedBean = bean;
        setOperationVisibility(VISIBLE);
        updateRepostCount();
        updateCommentCount();
        updateExposureCount();
        updateRepostVisibility();
        loadQuickCommentIcon(0);
        trackCircleShow();
    }

    /**
     * Has no members and only gives subclasses the BusEvent type.
     */
    public abstract static class OperateCallbackBase implements BusEvent {
    }

    /**
     * Enabled restores full opacity, hides the sending text and shows the operate row. Disabled
     * with sending status 3 swaps the row for the sending text and leaves alpha as it is. Any
     * other disabled state keeps the row at 0.3 alpha. The disabled path reads
     * feedBean.currentProgress, so disabling must follow bindFeed.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (isEnabled()) {
            setAlpha(1f);
            sendingText.setVisibility(GONE);
            repostUpPrivateLayout.setVisibility(VISIBLE);
        } else {
            if (FeedBeanUtils.getSendingStatus(feedBean.currentProgress) == 3) {
                sendingText.setVisibility(VISIBLE);
                repostUpPrivateLayout.setVisibility(GONE);
            } else {
                repostUpPrivateLayout.setVisibility(VISIBLE);
                sendingText.setVisibility(GONE);
                setAlpha(0.3f);
            }
        }
    }

    public void setIsShowCommentSuccessTip(boolean showCommentSuccessTip) {
        this.showCommentSuccessTip = showCommentSuccessTip;
    }

    /**
     * Affects only repostUpPrivateLayout, which bindFeed resets to VISIBLE on every bind.
     */
    public void setOperationVisibility(int visibility) {
        repostUpPrivateLayout.setVisibility(visibility);
    }
    /**
     * Changes only events and editors opened after this call; listeners registered at construction
     * read the field at click time.
     */
    public void setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
    }
}
