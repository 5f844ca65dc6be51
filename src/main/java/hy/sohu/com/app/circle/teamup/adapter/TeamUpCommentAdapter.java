/*
 * Turns a list of CommentReplyBean items into comment, reply and load-more rows, with exposure
 * tracking inherited from HyBaseExposureAdapter. getItemViewType reads each item's commentType,
 * createItemViewHolder maps that number to one of three holder classes, and bindItem hands the
 * bean to the chosen holder before asking it to render.
 */
package hy.sohu.com.app.circle.teamup.adapter;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.teamup.view.TeamUpComnentViewHolder;
import hy.sohu.com.app.circle.teamup.view.TeamUpLoadMoreViewHolder;
import hy.sohu.com.app.circle.teamup.view.TeamUpReplyViewHolder;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TeamUpCommentAdapter extends HyBaseExposureAdapter<CommentReplyBean, AbsViewHolder<CommentReplyBean>> {
    /**
     * These values match the case labels in createItemViewHolder and the commentType values read
     * by getItemViewType; changing one without the other sends items to the wrong holder.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_REPLY = 1;
    public static final int TYPE_LOAD_MORE = 2;
    @NotNull
    public static final TeamUpCommentAdapter.Companion Companion = new TeamUpCommentAdapter.Companion((DefaultConstructorMarker)null);

    public TeamUpCommentAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NotNull AbsViewHolder<CommentReplyBean> viewHolder, @Nullable CommentReplyBean data, int payloads, boolean holder) {
        // The bean must be set before bindData, because the holder renders from the data it was
        // last given.
        viewHolder.setData2(data);
        viewHolder.bindData();
    }

    @NotNull
    @Override
    public AbsViewHolder<CommentReplyBean> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Always built first; returned for unknown view types
        AbsViewHolder<CommentReplyBean> defaultHolder = new TeamUpComnentViewHolder(Objects.requireNonNull(LayoutInflater.from(this.getContext2())), parent);
        AbsViewHolder<CommentReplyBean> holder;
        // Example: an item with commentType 1 yields a TeamUpReplyViewHolder, while a commentType
        // of 5 falls to default and gets a comment holder.
        switch(viewType) {
            case 0:
                holder = new TeamUpComnentViewHolder(Objects.requireNonNull(LayoutInflater.from(this.getContext2())), parent);
                break;
            case 1:
                holder = new TeamUpReplyViewHolder(Objects.requireNonNull(LayoutInflater.from(this.getContext2())), parent);
                break;
            case 2:
                holder = new TeamUpLoadMoreViewHolder(Objects.requireNonNull(LayoutInflater.from(this.getContext2())), parent);
                break;
            default:
                holder = defaultHolder;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes getItem returns a non-null bean for every valid position; commentType is
        // returned as is, so any value outside 0 to 2 is left to the default branch when holders
        // are created.
        return ((CommentReplyBean)this.getItem(position)).commentType;
    }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
             this();
        }
    }
}
