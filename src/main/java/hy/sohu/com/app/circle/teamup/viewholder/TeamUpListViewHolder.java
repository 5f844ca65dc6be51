/*
 * Binds one team-up activity row in a list: a board name tag, a review-status icon, the title, the
 * publisher, the creation time and a participation badge. The constructor looks up the six views
 * once and gets a TeamUpViewModel scoped to the host activity. That view model's boardList
 * supplies the board names shown in the tag. bindData fills every view from the bound item and
 * ends with refreshState. bindPayloads also calls refreshState on its own, so a partial update can
 * redraw just the badge and the row's opacity without rebinding the rest.
 */
package hy.sohu.com.app.circle.teamup.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.teamup.viewmodel.TeamUpViewModel;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppResources;
import unnamed.BoardInfo;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TeamUpListBean;
import unnamed.TimeUtils;

/**
 * Description: 发起组局列表
 */
public final class TeamUpListViewHolder extends HyBaseViewHolder<TeamUpListBean.TeamUpItem> {
    /**
     * 圈子分区名
     */
    @NotNull

    public TextView ivIcon;
    /**
     * 特殊状态标签
     */
    @NotNull

    public ImageView ivStatus;
    /**
     * 活动标题
     */
    @NotNull

    public TextView tvTitle;
    /**
     * 当前人数/总人数 or状态
     */
    @NotNull

    public TextView tvState;
    /**
     * 活动发起人
     */
    @NotNull

    public TextView tvPublisher;
    /**
     * 活动发起时间
     */
    @NotNull

    public TextView tvTime;

    /**
     * Shared by every holder created in the same activity, because the constructor gets it through
     * an activity-scoped ViewModelProvider; bindData reads its boardList to name each item's
     * board.
     */
    public TeamUpViewModel viewModel;

    /**
     * Convenience constructor that inflates the default row layout item_teamup.
     */
    public TeamUpListViewHolder(@NotNull Context context, @Nullable LayoutInflater inflater,
                                @Nullable ViewGroup container) {
        this(context, inflater, container, R.layout.item_teamup);
    }

    /**
     * The context is cast to FragmentActivity for ViewModelProvider, so any other Context throws
     * ClassCastException. A custom layoutId needs all six ids below with these widget types: a
     * view of another type fails its cast here, and a missing id leaves a null field that fails on
     * the first bind.
     */
    public TeamUpListViewHolder(@NotNull Context context, @Nullable LayoutInflater inflater,
                                @Nullable ViewGroup container, int layoutId) {
        super(inflater, container, layoutId);
        // iv_icon is cast to TextView and displays the board name as text.
        View ivIconView = itemView.findViewById(R.id.iv_icon);
        setIvIcon((TextView) ivIconView);
        View tvTitleView = itemView.findViewById(R.id.tv_title);
        setTvTitle((TextView) tvTitleView);
        View tvStateView = itemView.findViewById(R.id.tv_state);
        setTvState((TextView) tvStateView);
        View tvPublisherView = itemView.findViewById(R.id.tv_publisher);
        setTvPublisher((TextView) tvPublisherView);
        View ivStatusView = itemView.findViewById(R.id.iv_status);
        setIvStatus((ImageView) ivStatusView);
        View tvTimeView = itemView.findViewById(R.id.tv_time);
        setTvTime((TextView) tvTimeView);
        // With the activity as the store owner, every call within that activity returns the same
        // instance, so all rows read one boardList.
        setViewModel(new ViewModelProvider((FragmentActivity) context).get(TeamUpViewModel.class));
    }


    /**
     * Picks one of three badge styles in priority order: ended first, then full when
     * participantNum equals usersLimit exactly, otherwise a count. Does nothing if no item is
     * bound.
     */
    private void refreshState() {
        TeamUpListBean.TeamUpItem data = this.data;
        if (data != null) {
            String stateText;
            if (data.getEnd()) {
                getTvState().setBackgroundResource(R.drawable.bg_teamup_participate_over);
                getTvState().setTextColor(itemView.getContext().getResources().getColor(R.color.Blk_4));
                // Ended rows fade to 30% opacity. The other branches set alpha back to 1 because a
                // recycled holder may still carry the fade from an ended item.
                itemView.setAlpha(0.3f);
                //已结束
                stateText = "已结束";
            } else if (data.getParticipantNum() == data.getUsersLimit()) {
                getTvState().setBackgroundResource(R.drawable.bg_teamup_participate_full);
                getTvState().setTextColor(itemView.getContext().getResources().getColor(R.color.Red_2));
                itemView.setAlpha(1.0f);
                //满员
                stateText = "满员";
            } else {
                AppResources resources = AppResources.INSTANCE;
                // The count text is participants over limit; for example 12 participants with a
                // limit of 20 shows 12/20 on the count background.
                stateText = String.format("%d/%d", new Object[]{data.getParticipantNum(), data.getUsersLimit()});

                getTvState().setBackgroundResource(R.drawable.bg_teamup_participate_num);
                getTvState().setTextColor(itemView.getContext().getResources().getColor(R.color.Blu_1_alpha_70));
                itemView.setAlpha(1.0f);
            }
            getTvState().setText(stateText);
        }
    }

    @Override
    public void bindData() {
        // Reads the item bound by the base class; with no item, no view is touched.
        TeamUpListBean.TeamUpItem data = this.data;
        if (data != null) {
            boolean isShowIcon = false;
            // The loop has no break, so if several boards share the item's boardId, the last one's
            // name wins. A null list or no match hides the tag.
            if (getViewModel().getBoardList().getValue() != null) {
                for (BoardInfo boardInfo : getViewModel().getBoardList().getValue()) {
                    if (Intrinsics.areEqual(boardInfo.boardId, data.getBoardId())) {
                        getIvIcon().setText(boardInfo.boardName);
                        isShowIcon = true;
                    }
                }
            }
            if (isShowIcon) {
                getIvIcon().setVisibility(View.VISIBLE);
            } else {
                getIvIcon().setVisibility(View.GONE);
            }
            // Status 1 hides the review icon, 2 shows the in-review image and 3 shows the rejected
            // image; these values are TeamUpViewModel.TYPE_ONE to TYPE_THREE.
            switch (data.getStatus()) {
                case TeamUpViewModel.TYPE_ONE:
                    getIvStatus().setVisibility(View.GONE);
                    break;
                //审核中图标
                case TeamUpViewModel.TYPE_TWO:
                    getIvStatus().setVisibility(View.VISIBLE);
                    getIvStatus().setImageResource(R.drawable.img_auditing_normal);
                    break;
                //审核不通过图标
                case TeamUpViewModel.TYPE_THREE:
                    getIvStatus().setVisibility(View.VISIBLE);
                    getIvStatus().setImageResource(R.drawable.img_examinefailed_normal);
                    break;
            }
            getTvTitle().setText(data.getActivityDesc());
            getTvPublisher().setText(data.getPublishUserName());
            getTvTime().setText(TimeUtils.formatTime(data.getCreateTimeId()));

            // Badge and alpha are set last, through the same method bindPayloads uses, so a full
            // bind and a payload refresh style the badge the same way.
            refreshState();
        }
    }

    @Override
    public void bindPayloads(@Nullable List<Object> payloads) {
        // Only payloads equal to INVALID_KEY trigger a refresh, and a null list does nothing. Each
        // matching entry calls refreshState again, so duplicate keys repeat the same work.
        if (payloads != null) {
            for (Object payload : payloads) {
                if (Intrinsics.areEqual(payload, INVALID_KEY)) {
                    refreshState();
                }
            }
        }
    }

    /**
     * Plain accessors for the views; the constructor fills each field through these setters.
     */
    @NotNull
    public final TextView getIvIcon() {
        return ivIcon;
    }

    public final void setIvIcon(@NotNull TextView textView) {
        ivIcon = textView;
    }

    public final void setIvStatus(@NotNull ImageView imageView) {
        ivStatus = imageView;
    }

    @NotNull
    public final ImageView getIvStatus() {
        return ivStatus;
    }

    @NotNull
    public final TextView getTvPublisher() {
        return tvPublisher;
    }

    public final void setTvTitle(@NotNull TextView textView) {
        tvTitle = textView;
    }

    @NotNull
    public final TextView getTvTitle() {
        return tvTitle;
    }

    public final void setTvPublisher(@NotNull TextView textView) {
        tvPublisher = textView;
    }

    public final void setTvTime(@NotNull TextView textView) {
        tvTime = textView;
    }

    @NotNull
    public final TextView getTvState() {
        return tvState;
    }

    public final void setTvState(@NotNull TextView textView) {
        tvState = textView;
    }

    @NotNull
    public final TextView getTvTime() {
        return tvTime;
    }

    @NotNull
    public final TeamUpViewModel getViewModel() {
        return viewModel;
    }

    public final void setViewModel(@NotNull TeamUpViewModel teamUpViewModel) {
        viewModel = teamUpViewModel;
    }
}
