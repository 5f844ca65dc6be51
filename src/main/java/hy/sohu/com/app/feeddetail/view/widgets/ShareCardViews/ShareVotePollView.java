/*
 * Renders the vote item of a share card. The constructors inflate the vote poll layout and keep
 * its image and text views. bindFeed copies the source feed's vote activity name into the text
 * when present, sets a fixed vote image and then passes this view to the callback. The content
 * width set through setContentWidth or setMWidth is stored in a single field.
 */
package hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ShareCardItemView;
import unnamed.Callback;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
public final class ShareVotePollView extends FrameLayout implements ShareCardItemView {

    /**
     * Written by both setContentWidth and setMWidth, and read by getMWidth.
     */
    public int contentWidth;

    @Nullable
    public HyUIRoundImageView ivRound;
    @Nullable
    public TextView tvVote;

    public ShareVotePollView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.layout_share_card_vote_poll, this);
        ivRound = this.findViewById(R.id.iv_share_feed_vote);
        tvVote = this.findViewById(R.id.tv_share_vote);
    }

    public ShareVotePollView(@NotNull Context context) {
        super(context);
        View.inflate(getContext(), R.layout.layout_share_card_vote_poll, this);
        ivRound = this.findViewById(R.id.iv_share_feed_vote);
        tvVote = this.findViewById(R.id.tv_share_vote);
    }

    @Override
    public void bindFeed(@NotNull NewFeedBean feed, @NotNull Callback<View> onBindComplete) {
        // The text stays unchanged when there is no source feed, no vote or an empty activity
        // name, so a reused view keeps its earlier text.
        if (null != feed.sourceFeed  && null != feed.sourceFeed.vote && !TextUtils.isEmpty(feed.sourceFeed.vote.getActivityName()) && null != tvVote) {
            tvVote.setText(null != feed.sourceFeed && null != feed.sourceFeed.vote ? feed.sourceFeed.vote.getActivityName() : null);
        }
        // Every feed gets the same drawable.
        ivRound.setImageResource(R.drawable.img_vote_normal);
        // The callback runs synchronously at the end of binding, whether or not the text was set.
        onBindComplete.onCallback(this);
    }

    public final int getMWidth() {
        return this.contentWidth;
    }

    public final void setMWidth(int width) {
        this.contentWidth = width;
    }

    @Nullable
    public final HyUIRoundImageView getIvRound() {
        return this.ivRound;
    }

    public final void setIvRound(@Nullable HyUIRoundImageView ivRound) {
        this.ivRound = ivRound;
    }

    @Nullable
    public final TextView getTvVote() {
        return this.tvVote;
    }

    public final void setTvVote(@Nullable TextView tvVote) {
        this.tvVote = tvVote;
    }

    @Override
    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }
}
