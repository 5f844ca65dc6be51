/*
 * View holder for the collapsed-replies row under a root comment. bindData styles the row by the
 * bean's dataDirection and sets a click handler that asks the activity-scoped
 * CommentReplyListViewModel to load more replies. After one click, canClickLoadMore locks the
 * handler until a CommentLoadMoreEvent for the same root comment arrives over RxBus. The holder is
 * registered with RxBus only while its view is attached to a window. The adapter calls
 * showBottomPadding or clearBottomPadding depending on whether the row is last.
 */
package hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import hy.sohu.com.app.R;
import hy.sohu.com.app.feeddetail.viewmodel.CommentReplyListViewModel;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CompareUtils;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.StringUtil2;
import unnamed.NumberFormats;
import unnamed.CommentLoadMoreEvent;
import unnamed.SpanUtils;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Description: 折叠评论视图
 */
public class CommentLoaderMoreHolder extends AbsViewHolder<CommentReplyBean> {
    
    @Nullable
    public FrameLayout itemContainer;

    @NotNull
    public CommentReplyListViewModel replyListViewModel;
    
    @Nullable
    public IconTextView moreTextView;
    
    @NotNull
    public String rootCommentId = "";
    
    /**
     * True while a click may start a load. A click clears it, and each bind or a matching event
     * sets it again.
     */
    public boolean canClickLoadMore = true;
    
    public CommentLoaderMoreHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_feed_comment_load_more);
        // ViewModelProviders.of on the activity gives every holder in that activity one shared
        // instance. The context must be a FragmentActivity or this cast fails.
        replyListViewModel = ViewModelProviders.of((FragmentActivity) context).get(CommentReplyListViewModel.class);;
        moreTextView = itemView.findViewById(R.id.tvMore);
        itemContainer = itemView.findViewById(R.id.flItem);
        // Registration follows the attach state. The isRegistered checks stop repeated attach
        // callbacks from registering twice and detach callbacks from unregistering an absent
        // subscriber, so events reach only attached holders.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (!RxBus.getDefault().isRegistered(CommentLoaderMoreHolder.this)) {
                    RxBus.getDefault().register(CommentLoaderMoreHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (RxBus.getDefault().isRegistered(CommentLoaderMoreHolder.this)) {
                    RxBus.getDefault().unregister(CommentLoaderMoreHolder.this);
                }
            }
        });
    }
    
    @Override
    public void bindData() {
        // Reset on every bind because a recycled holder may still be locked from the item it
        // showed before.
        canClickLoadMore = true;
        rootCommentId = data.rootCommentId;
        if (moreTextView != null) {
            moreTextView.setVisibility(View.VISIBLE);
        }
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        // Direction 1 gives a centred "click to view more" row with a top-rounded background and
        // 8dp bottom padding. Any other value gives a left-aligned row with a bottom-rounded
        // background, 14dp bottom padding and an expand icon after the text.
        if (data.dataDirection == 1) {
            if (moreTextView != null) {
                moreTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                moreTextView.setBackgroundResource(R.drawable.shape_bg_blk11_radius_14_only_top);
                moreTextView.setPadding(moreTextView.getPaddingLeft(), moreTextView.getPaddingTop(), moreTextView.getPaddingRight(), DensityUtils.dp2px(context, 8f));
                moreTextView.setText(stringBuilder.append(SpanUtils.buildSpan("点击查看更多 ")));
            }
        } else {
            if (moreTextView != null) {
                moreTextView.setBackgroundResource(R.drawable.shape_bg_blk11_radius_14_only_bottom);
                moreTextView.setGravity(Gravity.LEFT);
                moreTextView.setPadding(moreTextView.getPaddingLeft(), moreTextView.getPaddingTop(), moreTextView.getPaddingRight(), DensityUtils.dp2px(context, 14f));
            }
            // With showReplyCount the label includes the formatted downCount, as in "expand N
            // replies"; otherwise it reads "expand more replies".
            final SpannableString cs1 = data.showReplyCount ? SpanUtils.buildSpan("展开" + NumberFormats.formatCount(data.downCount) + "条回复 " ) : SpanUtils.buildSpan("展开更多回复 ");
            if (moreTextView != null) {
                stringBuilder.append(cs1);
                final CharSequence cs2 = StringUtil2.getString(R.string.ic_zhankai_1);
                stringBuilder.append(cs2);
                moreTextView.setText(stringBuilder);
            }
        }
        
        if (moreTextView != null) {
            // The lambda reads data and the layout position when clicked, not when bound, so it
            // uses whatever item the holder shows at that moment. The third argument is passed as
            // an empty string.
            moreTextView.setOnClickListener(view -> {
                if (canClickLoadMore) {
                    replyListViewModel.loadCommentList(
                            data.feedId,
                            data.rootCommentId,
                            "",
                            getPageScore(),
                            getLayoutPosition(),
                            data.dataDirection);
                    canClickLoadMore = false;
                }
            });
        }
    }

    /**
     * Delivered on the main thread, the same thread on which click handlers run. Events for other
     * root comments leave the lock in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCommentEvent(@NotNull CommentLoadMoreEvent event) {
        if (CompareUtils.areEqual(event.getRootCommentId(), rootCommentId)) {
            canClickLoadMore = true;
        }
    }
    
    public final boolean isCanClickLoadMore() {
        return this.canClickLoadMore;
    }
    
    public final void setCanClickLoadMore(boolean canClickLoadMore) {
        this.canClickLoadMore = canClickLoadMore;
    }
    
    @NotNull
    public final String getRootCommentId() {
        return this.rootCommentId;
    }
    
    public final void setRootCommentId(@NotNull String rootCommentId) {
        this.rootCommentId = rootCommentId;
    }
    
    /**
     * Direction 0 uses pageInfo.score and any other value uses scoreUp. So for direction 1, the
     * centred row in bindData, the load request carries scoreUp.
     */
    public final double getPageScore() {
        return data.dataDirection == 0 ?
                data.pageInfo.score :
                data.pageInfo.scoreUp;
    }

    public final void showBottomPadding() {
        if (itemContainer != null) {
            itemContainer.setPadding(0, 0, 0, DensityUtils.dp2px(context, 7f));
        }
    }

    /**
     * Zeroes all four paddings of the container, not only the bottom; showBottomPadding likewise
     * sets left, top and right to zero.
     */
    public final void clearBottomPadding() {
        if (itemContainer != null) {
            itemContainer.setPadding(0, 0, 0, 0);
        }
    }

    public final void setItemContainer(@Nullable FrameLayout frameLayout) {
        this.itemContainer = frameLayout;
    }

    @Nullable 
    public final FrameLayout getItemContainer() {
        return itemContainer;
    }
    
    @Nullable 
    public final IconTextView getMoreTextView() {
        return this.moreTextView;
    }
    
    public final void setMoreTextView(@Nullable IconTextView moreTextView) {
        this.moreTextView = moreTextView;
    }
}
