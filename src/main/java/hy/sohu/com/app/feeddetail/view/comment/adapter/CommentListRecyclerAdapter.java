/*
 * Adapter for a feed's comment list in a RecyclerView. Each CommentReplyBean's commentType picks
 * one of three holders (comment, reply or load-more); createItemViewHolder creates them and
 * bindItem fills them. Binding hands the bean to the holder, and comment and reply holders also
 * get the feed set by setCallback. The last row in the list then gets its own bottom padding.
 * highlightComment records an id and an animation flag, then refreshes only the matching row, or
 * the whole list when no row matches.
 */
package hy.sohu.com.app.feeddetail.view.comment.adapter;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders.CommentListViewHolder;
import hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders.CommentLoaderMoreHolder;
import hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders.CommentReplyViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CompareUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Description: 评论列表适配器
 */
public final class CommentListRecyclerAdapter extends HyBaseExposureAdapter<CommentReplyBean, AbsViewHolder<CommentReplyBean>> {
    /**
     * View-type codes returned by getItemViewType and switched on in createItemViewHolder.
     * bindItem switches on the bare numbers 0 to 2, so these values must stay in step with it.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_REPLY = 1;
    public static final int TYPE_LOAD_MORE = 2;
    
    @NotNull
    public static final Companion Companion = new Companion(null);
    
    /**
     * Feed passed to comment and reply holders as circle info on every bind. It stays null until
     * set, and in that case null is what those holders receive.
     */
    @Nullable
    public NewFeedBean callback;
    
    /**
     * Id and animation flag last passed to highlightComment. Within this class the id is read only
     * by that method's search loop.
     */
    @NotNull
    public String highlightCommentId;
    
    public boolean animateHighlight;
    
    public CommentListRecyclerAdapter(@NotNull Context context) {
        super(context);
        highlightCommentId = "";
        animateHighlight = true;
    }
    
    /**
     * Both fields are set before any notify call. The scan stops at the first row whose commentId
     * equals the id, so only that row is redrawn. For example, with five rows and a match at index
     * 3, only row 3 is notified; with no match, notifyDataSetChanged redraws every row.
     */
    public final void highlightComment(@NotNull String commentId, boolean animate) {
        highlightCommentId = commentId;
        animateHighlight = animate;
        final int size = getItemCount();
        for (int i = 0; i < size; i++) {
            final CommentReplyBean item = getItem(i);
            if (CompareUtils.areEqual(highlightCommentId, item.commentId)) {
                notifyItemChanged(i);
                return;
            }
        }
        notifyDataSetChanged();
    }
    
    @Override
    public void bindItem(@NotNull AbsViewHolder<CommentReplyBean> holder, @Nullable CommentReplyBean data, int position, boolean isScrolling) {
        // The type is recomputed from the bean. Each case also checks the holder class and a
        // non-null bean, so a mismatched holder or a null bean is left unbound.
        final int type = getItemViewType(position);
        switch (type) {
            case 0:
            {
                if (holder instanceof CommentListViewHolder && data != null) {
                    final CommentListViewHolder holder1 = (CommentListViewHolder) holder;
                    holder1.setData2(data);
                    holder1.setCircleInfo(callback);
                    holder1.bindData();
                    // Only the final row, index size - 1, gets the fuller padding. Every other row
                    // is reset to the compact form, because a recycled holder may still carry the
                    // padding it had as the last row.
                    if (position == getItems().size() - 1) {
                        holder1.setFullPadding();
                    } else {
                        holder1.setCompactPadding();
                    }
                }
                break;
            }
            case 1:
            {
                if (holder instanceof CommentReplyViewHolder && data != null) {
                    final CommentReplyViewHolder holder1 = (CommentReplyViewHolder) holder;
                    holder1.setData2(data);
                    holder1.setCircleInfo(callback);
                    holder1.bindData();
                    if (position == getItems().size() - 1) {
                        holder1.addReplyPadding();
                    } else {
                        holder1.resetReplyPadding();
                    }
                }
                break;
            }
            case 2:
            {
                if (holder instanceof CommentLoaderMoreHolder && data != null) {
                    final CommentLoaderMoreHolder holder1 = (CommentLoaderMoreHolder) holder;
                    holder1.setData2(data);
                    holder1.bindData();
                    if (position == getItems().size() - 1) {
                        holder1.showBottomPadding();
                    } else {
                        holder1.clearBottomPadding();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    @NotNull
    public AbsViewHolder<CommentReplyBean> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // View types not matched by the switch fall through and get this comment holder.
        final AbsViewHolder<CommentReplyBean> baseHolder = new CommentListViewHolder(inflater, parent);
        switch (viewType) {
            case TYPE_COMMENT:
                return new CommentListViewHolder(inflater, parent);
            case TYPE_REPLY:
                return new CommentReplyViewHolder(inflater, parent);
            case TYPE_LOAD_MORE:
                return new CommentLoaderMoreHolder(inflater, parent);
            default:
        }
        
        return baseHolder;
    }
    
    public final void setCallback(@NotNull NewFeedBean callback) {
        this.callback = callback;
    }
    
    @Override
    public int getItemViewType(int position) {
        // commentType 为 1 时是回复，为 2 时是加载更多，其余都按评论处理
        return (int) (getItem(position).commentType == 1 ? TYPE_REPLY : getItem(position).commentType == 2 ? TYPE_LOAD_MORE : TYPE_COMMENT);
    }
    
    /**
     * Holds no state or members; the marker constructor just delegates to the no-argument one.
     */
    public static final class Companion {
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        public Companion() {
            super();
        }
    }
}
