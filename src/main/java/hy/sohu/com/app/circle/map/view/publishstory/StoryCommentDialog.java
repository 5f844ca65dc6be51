/*
 * Shows a draggable bottom dialog listing the comments of one feed, with a title showing the
 * comment count and a footer that opens the comment editor. The constructor inflates and binds
 * views, registers this dialog on RxBus, hands the feed to StoryCommentView and then attaches
 * listeners. Bus events for the same feed update the list and count: an inserted comment is
 * located in the list, and a deletion refreshes the title. Dismissing releases the comment view,
 * unregisters from RxBus and then forwards to any dismiss listener set by the caller.
 */
package hy.sohu.com.app.circle.map.view.publishstory;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.widgets.BottomDragDialog;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils;
import hy.sohu.com.app.feedoperation.bean.CommentDeleteResponseBean;
import androidx.fragment.app.FragmentActivity;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.FeedActionState;
import hy.sohu.com.app.common.net.BaseResponse;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ClickListenerWrapper;
import unnamed.BitmapUtil;
import unnamed.UserManager2;
import unnamed.RxBus;

/**
 * 评论 dialog.
 */
public final class StoryCommentDialog extends BottomDragDialog {
    @Nullable
    public HyBlankPage blankPage;

    @Nullable
    public TextView footerView;

    @Nullable
    public TextView titleView;

    /**
     * This is the caller's object, not a copy. The constructor writes fromSourcePage on it, and
     * -10 events sync its fields.
     */
    @NotNull
    public NewFeedBean sourceData;

    @Nullable
    public StoryCommentView commentView;

    @Nullable
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * When non-null, it is passed to StoryCommentView.setData with the locate flag set to true.
     */
    @Nullable
    public String sourceCommentId;

    @Nullable
    public ImageView downArrow;

    @Nullable
    public HyAvatarView commentAvatar;

    public StoryCommentDialog(@NotNull Context context, @NotNull NewFeedBean sourceData, @Nullable String sourceCommentId) {
        super(context);
        this.sourceData = sourceData;
        this.sourceCommentId = sourceCommentId;
        View view = View.inflate(this.getMContext(), R.layout.dialog_bottom_comment, null);
        this.bindViews(view);
        // The blank page gets its status before setData receives it.
        HyBlankPage page = this.blankPage;
        if (page != null) {
            page.setStatus(-3);
        }
        // The peek height is 438 dp converted to pixels for the current screen density.
        this.setPeekHeightAndRefresh(DensityUtils.dp2px(this.getMContext(), 438.0F));
        this.setContentView(view);
        // The guard keeps a second register call from happening for this instance. onDialogDismiss
        // unregisters it under the same check.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }

        StoryCommentView storyCommentView = this.commentView;
        if (storyCommentView != null) {
            // The comment view registers its own bus subscription here; onDialogDismiss later
            // calls release on it.
            storyCommentView.registerEventBus();
        }

        TextView title = this.titleView;
        if (title != null) {
            // The initial title uses the raw count on sourceFeed. Later refreshes read
            // FeedBeanUtils.getCommentCount instead.
            title.setText(this.sourceData.sourceFeed.commentCount + "条评论");
        }

        // Loads the avatar returned by UserManager2 into commentAvatar.
        GlideUtils.loadAvatar(this.commentAvatar, UserManager2.getInstance().getAvatar());
        // This mutates the caller's NewFeedBean. It must be set before loadComments, which receives
        // the same object.
        this.sourceData.fromSourcePage = 78;
        storyCommentView = this.commentView;
        if (storyCommentView != null) {
            // A null sourceCommentId becomes "" with the flag false; any given id is passed as is
            // with the flag true.
            storyCommentView.setData(this.sourceData.sourceFeed.feedId, this.sourceData, this.sourceCommentId == null ? "" : this.sourceCommentId, 0.0D, this.sourceCommentId != null, this.blankPage);
        }
        // Listeners are attached last, once bindViews has filled the fields they read.
        this.bindListeners();
    }

    /**
     * mask 的第 3 位为 1 时 sourceCommentId 取默认值 null
     */
    public StoryCommentDialog(Context context, NewFeedBean sourceData, String sourceCommentId, int mask, DefaultConstructorMarker marker) {
        // Only the bit with value 4 is checked; context and sourceData pass through unchanged.
        this(context, sourceData, (mask & 4) != 0 ? null : sourceCommentId);
    }

    private void bindListeners() {
        View target = this.footerView;
        if (target != null) {
            // Footer clicks go through ClickListenerWrapper, while the down arrow uses a plain
            // listener.
            target.setOnClickListener(new ClickListenerWrapper((view) -> {
                showOperationDialog(StoryCommentDialog.this, view);
            }));
        }

        target = this.downArrow;
        if (target != null) {
            target.setOnClickListener((view) -> {
                dismissOnClick(StoryCommentDialog.this, view);
            });
        }

        this.setOnDismissListener((dialogInterface) -> {
            onDialogDismiss(StoryCommentDialog.this, dialogInterface);
        });
    }

    private static void showOperationDialog(StoryCommentDialog dialog, View view) {
        // Opens the comment half-screen for the same sourceData object the dialog shows.
        FeedRepostUtils.openCommentHalfScreen(dialog.getMContext(), dialog.sourceData, null, 94, 0, null);
    }

    private static void dismissOnClick(StoryCommentDialog dialog, View view) {
        // cancel leads to a dismiss, so the cleanup in onDialogDismiss runs here too.
        dialog.cancel();
    }

    /**
     * The comment view is released and the slide listener cleared before the bus unregisters, and
     * the caller's listener runs last, after this cleanup.
     */
    private static void onDialogDismiss(StoryCommentDialog dialog, DialogInterface dialogInterface) {
        StoryCommentView storyCommentView = dialog.commentView;
        if (storyCommentView != null) {
            storyCommentView.release();
        }

        dialog.setSlideListener(null);
        if (RxBus.getDefault().isRegistered(dialog)) {
            RxBus.getDefault().unregister(dialog);
        }

        DialogInterface.OnDismissListener listener = dialog.dismissListener;
        if (listener != null) {
            listener.onDismiss(dialogInterface);
        }

    }

    /**
     * The down arrow's icon is drawn from the font string at size 13 in the Blk_5 color, replacing
     * any image set by the layout.
     */
    public final void bindViews(@NotNull View view) {
        this.titleView = (TextView)view.findViewById(R.id.title);
        this.commentView = (StoryCommentView)view.findViewById(R.id.story_comment);
        this.footerView = (TextView)view.findViewById(R.id.footer_tv);
        this.commentAvatar = (HyAvatarView)view.findViewById(R.id.comment_avatar);
        this.downArrow = (ImageView)view.findViewById(R.id.down_arrow);
        ImageView arrow = this.downArrow;
        if (arrow != null) {
            arrow.setImageBitmap(BitmapUtil.createIconBitmap(R.string.ic_zhankai_1, 13, R.color.Blk_5));
        }

        this.blankPage = (HyBlankPage)view.findViewById(R.id.blank_page);
    }

    @Nullable
    public final ImageView getDownArrow() {
        return this.downArrow;
    }

    @Nullable
    public final HyAvatarView getCommentAvatar() {
        return this.commentAvatar;
    }

    @Nullable
    public final HyBlankPage getBlankPage() {
        return this.blankPage;
    }

    @Nullable
    public final StoryCommentView getCommentView() {
        return this.commentView;
    }

    @Nullable
    public final DialogInterface.OnDismissListener getDismissListener() {
        return this.dismissListener;
    }

    @NotNull
    public final NewFeedBean getSourceData() {
        return this.sourceData;
    }

    @Nullable
    public final TextView getFooterView() {
        return this.footerView;
    }

    @Nullable
    public final TextView getTitleView() {
        return this.titleView;
    }

    @Nullable
    public final String getSourceCommentId() {
        return this.sourceCommentId;
    }

    /**
     * Scrolls the list to the new comment, then rebuilds the title from
     * FeedBeanUtils.getCommentCount on sourceData.
     */
    public final void onCommentInserted(@NotNull CommentReplyBean data) {
        StoryCommentView storyCommentView = this.commentView;
        if (storyCommentView != null) {
            String commentId = data.commentId;
            storyCommentView.locateComment(commentId, true);
        }

        TextView title = this.titleView;
        if (title != null) {
            title.setText(FeedBeanUtils.getCommentCount(this.sourceData) + "条评论");
        }

    }

    /**
     * Only the title is updated, using the count FeedBeanUtils computes from sourceData.
     */
    public final void refreshCommentCount(@NotNull String commentId) {
        TextView title = this.titleView;
        if (title != null) {
            title.setText(FeedBeanUtils.getCommentCount(this.sourceData) + "条评论");
        }

    }

    /**
     * Runs on the main thread, so the view updates in the handlers happen there.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onRxBusEvent(@NotNull FeedActionState statusEvent) {
        // Types -6 and -8 are handled only when the event refers to the same feed as sourceData.
        // Type -10 is applied without that check, and other types are ignored.
        switch(statusEvent.getType()) {
            case -6 :
                if (statusEvent.isSameFeed(this.sourceData)) {
                    BaseResponse insertResponse = statusEvent.getLikeResponse();
                    Object data = insertResponse.data;
                    // The response data is cast to CommentReplyBean before its commentId is used
                    // to locate the comment.
                    this.onCommentInserted((CommentReplyBean)data);
                }
                break;
            case -8 :
                if (statusEvent.isSameFeed(this.sourceData)) {
                    BaseResponse deleteResponse = statusEvent.getForwardResponse();
                    String commentId = ((CommentDeleteResponseBean)deleteResponse.data).getCommentId();
                    this.refreshCommentCount(commentId);
                }
                break;
            case -10 :
                // This branch syncs sourceData's fields from the event's feed (matchesFeed copies them).
                statusEvent.matchesFeed(this.sourceData);
                break;
        }

    }

    public final void setDownArrow(@Nullable ImageView downArrow) {
        this.downArrow = downArrow;
    }

    public final void setCommentAvatar(@Nullable HyAvatarView commentAvatar) {
        this.commentAvatar = commentAvatar;
    }

    public final void setBlankPage(@Nullable HyBlankPage blankPage) {
        this.blankPage = blankPage;
    }

    public final void setCommentView(@Nullable StoryCommentView commentView) {
        this.commentView = commentView;
    }

    /**
     * This writes the same field as setOnDialogDismissListener, so whichever is called last
     * decides the listener that onDialogDismiss forwards to.
     */
    public final void setDismissListener(@Nullable DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public final void setSourceData(@NotNull NewFeedBean sourceData) {
        this.sourceData = sourceData;
    }

    public final void setFooterView(@Nullable TextView footerView) {
        this.footerView = footerView;
    }

    public final void setOnDialogDismissListener(@NotNull DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public final void setTitleView(@Nullable TextView titleView) {
        this.titleView = titleView;
    }

    public final void setSourceCommentId(@Nullable String sourceCommentId) {
        this.sourceCommentId = sourceCommentId;
    }
}
