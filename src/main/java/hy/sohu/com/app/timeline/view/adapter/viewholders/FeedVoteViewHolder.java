/*
 * Extends the feed item with a vote widget bound from the source feed's vote, both on full binds
 * and on the HyBaseViewHolder.INVALID_KEY payload. Vote taps outside FeedDetailActivity open the
 * detail page. Option taps send a vote through FeedVoteViewModel only while the vote's view status
 * is 2, and status 4 shows the "本次投票已截止" toast instead. The view model is scoped to the host
 * FragmentActivity.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.timeline.view.widgets.VoteStateView;
import hy.sohu.com.app.timeline.viewmodel.FeedVoteViewModel;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ToastUtil;
import kotlin.jvm.internal.Intrinsics;
import unnamed.StringUtil2;
import unnamed.VoteOption;
import unnamed.VoteInfo;

public class FeedVoteViewHolder extends FeedBaseViewHolder {

    @Nullable
    public VoteStateView voteStateView;

    @NotNull
    public final FeedVoteViewModel voteViewModel;

    /**
     * The layout is fixed to item_feed_vote, and the host context must be a FragmentActivity for
     * the view model cast.
     */
    public FeedVoteViewHolder(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(inflater, parent, R.layout.item_feed_vote);
        Context mContext = context;
        voteViewModel = new ViewModelProvider((FragmentActivity) mContext).get(FeedVoteViewModel.class);
    }

    /**
     * The base payload handling runs first. The vote is rebound only for INVALID_KEY, which is
     * compared with Intrinsics.areEqual, so null payloads do not throw.
     */
    @Override
    public void bindPayloads(@Nullable List<Object> payloads) {
        super.bindPayloads(payloads);
        if (payloads != null) {
            for (Object payload : payloads) {
                if (Intrinsics.areEqual(payload, HyBaseViewHolder.INVALID_KEY)) {
                    if (voteStateView != null) {
                        voteStateView.setFeedId(FeedBeanUtils.getFeedId(data));
                    }
                    if (voteStateView != null) {
                        voteStateView.bindVote(data.sourceFeed.vote);
                    }
                }
            }
        }
    }

    /**
     * After the base bind, a new listener is set on every bind, so the callbacks read the data
     * bound at that moment. notifyLoadComplete(true) is called even when there is no vote view.
     */
    @Override
    public void bindData() {
        super.bindData();
        if (voteStateView != null) {
            voteStateView.setFeedId(FeedBeanUtils.getFeedId(data));
        }
        if (voteStateView != null) {
            voteStateView.bindVote(((NewFeedBean) data).sourceFeed.vote);
        }
        if (voteStateView != null) {
            voteStateView.setVoteStateListener(new VoteStateView.OnVoteStateListener() {
                @Override
                public void onVoteClick(@NotNull VoteInfo voteInfo) {
                    // Outside the detail page any vote tap opens it with backToSummaryIfRepost
                    // true; on the detail page only a vote with view status 4 reacts.
                    if (!(((Object) FeedVoteViewHolder.this.context) instanceof FeedDetailActivity)) {
                        FeedVoteViewHolder.this.jumpToFeed(true);
                    } else if ((((NewFeedBean) data).sourceFeed.vote != null)
                            && (((NewFeedBean) data).sourceFeed.vote.getViewStatus() == 4)) {
                        ToastUtil.show(context, "本次投票已截止");
                    }
                }

                @Override
                public void onVoteChanged(@NotNull VoteInfo voteInfo) {
                }

                @Override
                public void onOptionClick(@NotNull VoteOption option, @NotNull VoteInfo voteInfo) {
                    if ((((NewFeedBean) data).sourceFeed.vote != null)
                            && (((NewFeedBean) data).sourceFeed.vote.getViewStatus() == 4)) {
                        ToastUtil.show(context, "本次投票已截止");
                        return;
                    }

                    // Options with an empty id are ignored, and votes at any view status other
                    // than 2 send nothing.
                    if (StringUtil2.isNotEmpty(option.getOptionId())) {
                        if (((NewFeedBean) data).sourceFeed.vote != null
                                && ((NewFeedBean) data).sourceFeed.vote.getViewStatus() == 2) {
                            FeedVoteViewModel feedVoteViewModel = getVoteViewModel();
                            String feedId = FeedBeanUtils.getFeedId(FeedVoteViewHolder.this.data);
                            feedVoteViewModel.voteOption(feedId, "", option.getOptionId());
                        }
                    }

                }
            });
        }

        notifyLoadComplete(true);
    }

    @Override
    public void init() {
        super.init();
        voteStateView = itemView.findViewById(R.id.feed_vote_view);

    }


    @NotNull
    public final FeedVoteViewModel getVoteViewModel() {
        return voteViewModel;
    }


}
