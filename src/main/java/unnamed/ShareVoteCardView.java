/*
 * Share card for a vote feed. It inflates a layout that holds a rounded image and a text view. On
 * bindFeed it shows the source feed's vote activity name, sets a fixed vote image and hands itself
 * to the callback. setContentWidth only stores the width in mWidth.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.VotePoll;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

public final class ShareVoteCardView extends FrameLayout implements ShareCardView2 {
    public int mWidth;
    public HyUIRoundImageView ivRound;
    public TextView tvVote;

    public ShareVoteCardView(Context context) {
        super(context);
        Context context2 = getContext();
        View.inflate(context2, R.layout.layout_share_card_vote_poll, this);
        this.ivRound = (HyUIRoundImageView) findViewById(R.id.iv_share_feed_vote);
        this.tvVote = (TextView) findViewById(R.id.tv_share_vote);
    }

    public final HyUIRoundImageView getIvRound() {
        return this.ivRound;
    }

    public final void setIvRound(HyUIRoundImageView hyUIRoundImageView) {
        this.ivRound = hyUIRoundImageView;
    }

    public final TextView getTvVote() {
        return this.tvVote;
    }

    public final void setTvVote(TextView textView) {
        this.tvVote = textView;
    }

    @Override
    public void setContentWidth(int width) {
        this.mWidth = width;
    }

    public final int getMWidth() {
        return this.mWidth;
    }

    public final void setMWidth(int width) {
        this.mWidth = width;
    }

    @Override
    public void bindFeed(NewFeedBean newFeedBean, ResultCallback3 resultCallback3) {
        NewSourceFeedBean sourceFeed = newFeedBean.sourceFeed;
        VotePoll vote;
        String activityName = null;
        // A missing source feed or vote leaves activityName null, which the emptiness check below
        // treats as empty.
        if (sourceFeed != null && (vote = sourceFeed.vote) != null) {
            activityName = vote.getActivityName();
        }
        // Text is set only for a non-empty name, so a view whose name is missing keeps whatever
        // text it already had.
        if (!TextUtils.isEmpty(activityName)) {
            TextView textView = this.tvVote;
            if (textView != null) {
                NewSourceFeedBean newSourceFeedBean = newFeedBean.sourceFeed;
                String voteName = null;
                VotePoll votePoll = newSourceFeedBean != null ? newSourceFeedBean.vote : null;
                if (votePoll != null) {
                    voteName = votePoll.getActivityName();
                }
                textView.setText(voteName);
            }
        }
        HyUIRoundImageView hyUIRoundImageView = this.ivRound;
        // The image is the same fixed drawable whatever the vote data holds.
        hyUIRoundImageView.setImageResource(R.drawable.img_vote_normal);
        // The callback receives this view synchronously, once per bindFeed call, after the text
        // and image are set.
        resultCallback3.onResult(this);
    }
}
