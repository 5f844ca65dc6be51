/*
 * Shows a list row that asks the CommentViewModel for more replies to one root comment, in one of
 * two layouts chosen by the bound item's dataDirection. updateUI binds the item, reopens the load
 * gate and wires the click. loadMore sends one request and closes the gate, and a LoadMoreEvent on
 * the RxBus whose root comment id matches reopens it. The holder is registered on the bus only
 * while its view is attached to a window, so detached rows receive no events.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.widgets.IconTextView;

/**
 * 评论加载更多ViewHolder
 */
public class CommentLoadMoreViewHolder extends BaseRecycleViewHolder<CommentReplyBean> {
    public CommentViewModel viewModel;
    public IconTextView moreText;
    public FrameLayout itemContainer;

    /**
     * Copied from the bound item in updateUI and compared with the id of each incoming
     * LoadMoreEvent; it stays empty until the first bind.
     */
    public String rootCommentId = "";
    /**
     * Gate against repeat requests. loadMore clears it, and updateUI or a matching LoadMoreEvent
     * sets it again.
     */
    public boolean canLoadMore = true;

    public CommentLoadMoreViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater,parent,R.layout.item_feed_comment_load_more);

        // The cast needs the holder to be created with a FragmentActivity as its context; any
        // other context throws ClassCastException here.
        viewModel = (CommentViewModel) FragmentWrappers.wrapActivity((FragmentActivity) this.mContext).get(CommentViewModel.class);

        moreText = itemView.findViewById(R.id.tvMore);

        itemContainer = itemView.findViewById(R.id.flItem);

        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The isRegistered checks mean register and unregister run only when the
                // registration state actually changes.
                if (!RxBus.getInstance().isRegistered(CommentLoadMoreViewHolder.this)) {
                    RxBus.getInstance().register(CommentLoadMoreViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (RxBus.getInstance().isRegistered(CommentLoadMoreViewHolder.this)) {
                    RxBus.getInstance().unregister(CommentLoadMoreViewHolder.this);
                }
            }
        });
    }

    /**
     * Delivered on the main thread, the same thread as the click handler that clears the gate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void getLoadMoreEvent(LoadMoreEvent event){

        // Events for other root comments are ignored, so each row reopens only for its own reply
        // list.
        if (EqualityChecks.areEqual(event.getRootCommentId(),this.rootCommentId)) {

            this.canLoadMore = true;

        }
    }

    /**
     * Takes the holder as an explicit parameter and is called from the click lambda set in
     * updateUI.
     */
    public static void loadMore(CommentLoadMoreViewHolder this$0, View v) {

        if (this$0.canLoadMore) {
            CommentViewModel viewModel=this$0.viewModel;
            String feedId=this$0.mData.feedId;
            String rootCommentId=this$0.mData.rootCommentId;
            // Position and item fields are read at click time, so they reflect the row's current
            // position and bound data.
            int layoutPosition=this$0.getLayoutPosition();
            int dataDirection=this$0.mData.dataDirection;

            // The third argument is passed as an empty string, and the score matches the current
            // direction (see getScore).
            viewModel.loadJumpReplyList(feedId, rootCommentId, "", this$0.getScore(), layoutPosition, dataDirection);
            // Stays closed until a matching LoadMoreEvent or a rebind, so taps while a request is
            // pending send nothing.
            this$0.canLoadMore = false;
        }
    }
    public final FrameLayout getItemContainer() {

        return this.itemContainer;
    }
    public final IconTextView getMoreText() {

        return this.moreText;
    }
    /**
     * Removes all padding from the item container; does nothing if the container view was not
     * found.
     */
    public final void resetItemPadding() {

        FrameLayout frameLayout = this.itemContainer;
        if (frameLayout != null) {
            frameLayout.setPadding(0, 0, 0, 0);
        }
    }
    public final void applyItemPadding() {

        FrameLayout frameLayout = this.itemContainer;
        if (frameLayout != null) {
            // Adds 7dp of bottom padding only, converted to pixels for the current screen density.
            frameLayout.setPadding(0, 0, 0, DensityUtils.dp2px(this.mContext, 7.0f));
        }
    }

    /**
     * Picks the paging score: dataDirection 0 uses pageInfo.score, and any other value uses
     * pageInfo.scoreUp.
     */
    public final double getScore() {
        return this.mData.dataDirection == 0 ? this.mData.pageInfo.score : this.mData.pageInfo.scoreUp;
    }

    @Override
    public void updateUI() {

        // Rebinding reopens the gate, so a recycled row is clickable even if its previous item had
        // a request pending.
        this.canLoadMore = true;
        this.rootCommentId = (this.mData.rootCommentId);
        if (this.moreText != null) {
            this.moreText.setVisibility(View.VISIBLE);
        }
        SpannableStringBuilder more = new SpannableStringBuilder();
        // Direction 1 shows a centered "tap to see more" label on a background rounded at the top
        // with 8dp bottom padding. Every other direction shows a left-aligned expand label on a
        // background rounded at the bottom with 14dp bottom padding.
        if (this.mData.dataDirection == 1) {
            if (this.moreText != null) {
                this.moreText.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            if (this.moreText != null) {
                this.moreText.setBackgroundResource(R.drawable.shape_bg_blk11_radius_14_only_top);
            }
            if (this.moreText != null) {
                // Keeps the existing left, top and right padding and replaces only the bottom
                // value.
                Integer valueOf = this.moreText != null ? this.moreText.getPaddingLeft() : null;
                int intValue = valueOf.intValue();
                Integer valueOf2 = this.moreText != null ? this.moreText.getPaddingTop() : null;
                int intValue2 = valueOf2.intValue();
                Integer valueOf3 = this.moreText != null ? this.moreText.getPaddingRight() : null;

                this.moreText.setPadding(intValue, intValue2, valueOf3, hy.sohu.com.comm_lib.utils.DensityUtils.dp2px(this.mContext, 8.0f));
            }
            if (this.moreText != null) {
                this.moreText.setText(more.append(SpannableUtils.plain("点击查看更多 ")));
            }
        } else {
            if (this.moreText != null) {
                this.moreText.setBackgroundResource(R.drawable.shape_bg_blk11_radius_14_only_bottom);
            }
            if (this.moreText != null) {
                this.moreText.setGravity(Gravity.LEFT);
            }
            if (this.moreText != null) {
                Integer valueOf4 = this.moreText != null ? this.moreText.getPaddingLeft() : null;
                int intValue3 = valueOf4.intValue();
                Integer valueOf5 = this.moreText != null ? this.moreText.getPaddingTop() : null;
                int intValue4 = valueOf5.intValue();
                Integer valueOf6 = this.moreText != null ? this.moreText.getPaddingRight() : null;

                this.moreText.setPadding(intValue3, intValue4, valueOf6, hy.sohu.com.comm_lib.utils.DensityUtils.dp2px(this.mContext, 14.0f));
            }
            // With showReplyCount set, the label embeds downCount as formatted by
            // NumberFormats.formatWanInt. Otherwise it uses the generic "expand more replies"
            // text. The ic_zhankai_1 string resource is appended after it.
            SpannableString replyText =
                    (this.mData.showReplyCount) ?
                            SpannableUtils.plain("展开"+ NumberFormats.formatWanInt(this.mData.downCount)+"条回复 ")
                            :SpannableUtils.plain("展开更多回复 ");
            if (this.moreText != null) {
                this.moreText.setText(more.append(replyText).append(StringUtil2.getStringRes(R.string.ic_zhankai_1)));
            }
        }
        if (this.moreText != null) {
            // The listener is reset on every bind and reads the holder's fields when tapped, so it
            // always acts on the item currently bound.
            this.moreText.setOnClickListener(view -> loadMore(this,view));
        }
    }
}
