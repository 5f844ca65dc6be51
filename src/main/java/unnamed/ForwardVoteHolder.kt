/*
 * Binds a forwarded feed whose source feed holds a vote, showing the poll in a VoteStateView. When
 * links collapse and the user has not expanded the poll, a cover is shown over a copy of the poll
 * that has one option fewer. Tapping the expand text marks the vote expanded and shows the full
 * poll. ForwardVoteListener handles taps: a closed vote shows a toast, a valid option sends the
 * choice through the activity-scoped view model, and a tap on the poll opens the detail screen
 * outside FeedDetailActivity.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.VoteOption
import hy.sohu.com.app.timeline.bean.VotePoll
import hy.sohu.com.app.timeline.view.widgets.VoteStateView

class ForwardVoteHolder(inflater: LayoutInflater, parent: ViewGroup?) :
    FeedItemViewHolder(inflater, parent, R.layout.item_forward_feed_vote) {
    var voteView: VoteStateView? = null
    var coverImage: ImageView? = null
    var expandText: TextView? = null
    var coverLayout: ConstraintLayout? = null
    /**
     * Scoped to the hosting FragmentActivity, so every holder in that activity shares one view
     * model; the cast fails if the context is not a FragmentActivity.
     */
    val viewModel = ViewModelProvider(context as FragmentActivity)[ForwardVoteViewModel::class.java]

    override fun findViews() {
        super.findViews()
        coverImage = itemView.findViewById(R.id.img_cover)
        expandText = itemView.findViewById(R.id.tv_all)
        coverLayout = itemView.findViewById(R.id.ctl_cover)
        voteView = itemView.findViewById(R.id.feed_vote_view)
    }

    override fun updateUI() {
        super.updateUI()
        val vote = (mData as NewFeedBean).sourceFeed.vote
        if (vote != null) {
            // The status is taken once at bind time and kept in the listener, so its status-2
            // check does not see later changes.
            val viewStatus = vote.getViewStatus()
            val listener = ForwardVoteListener(this, viewStatus)
            // Setting isExpand on the model keeps the poll expanded when the item is bound again.
            expandText?.setOnClickListener {
                (mData as NewFeedBean).sourceFeed.vote.isExpand = true
                coverImage?.visibility = View.GONE
                coverLayout?.visibility = View.GONE
                voteView?.setFeedId(FeedBeanUtils.resolveFeedId((mData as NewFeedBean)))
                voteView?.updatePoll((mData as NewFeedBean).sourceFeed.vote)
                voteView?.setVoteStateListener(listener)
            }
            (mData as NewFeedBean).sourceFeed.vote.isFowardFeedVote = true

            // The poll is collapsed only when links collapse for this feed and the user has not
            // tapped the expand text.
            val shouldClose =
                FeedBeanUtils.shouldCollapseLinks((mData as NewFeedBean), context) && !(mData as NewFeedBean).sourceFeed.vote.isExpand
            if (shouldClose) {
                coverImage?.visibility = View.VISIBLE
                coverLayout?.visibility = View.VISIBLE

                // collapsed state: show a trimmed copy of the poll under the cover
                val realVoteData = ((mData as NewFeedBean).sourceFeed.vote)
                // Work on a copy so dropping an option never changes the real poll. For example,
                // options [a, b, c] become [a, b]. With no options, the list stays empty.
                val realVoteDataCopy = realVoteData.copy()
                realVoteDataCopy.options = (mData as NewFeedBean).sourceFeed.vote.options.dropLast(1).toMutableList()

                voteView?.setFeedId(FeedBeanUtils.resolveFeedId((mData as NewFeedBean)))
                voteView?.updatePoll(realVoteDataCopy)
            } else {
                coverImage?.visibility = View.GONE
                coverLayout?.visibility = View.GONE
                voteView?.setFeedId(FeedBeanUtils.resolveFeedId((mData as NewFeedBean)))
                voteView?.updatePoll((mData as NewFeedBean).sourceFeed.vote)
                voteView?.setVoteStateListener(listener)
            }
        } else {
            // No vote on the source feed clears the poll view.
            voteView?.updatePoll(null)
        }
    }

    class ForwardVoteListener(
        private val holder: ForwardVoteHolder,
        private val viewStatus: Int
    ) : VoteStateView.VoteStateListener {
        override fun onOptionClicked(option: VoteOption, poll: VotePoll) {
            // The closed check reads the current status, not the one taken at bind time, and stops
            // before any vote is sent.
            if ((holder.mData as NewFeedBean).sourceFeed.vote.getViewStatus() == 4) {
                ToastUtil.showToastText(holder.context, "本次投票已截止")
                return
            }
            // Blank option ids are ignored; a vote is sent with the source feed id and the
            // resolved id.
            if (option.optionId.isNotBlank() && viewStatus == 2) {
                holder.viewModel.selectVote(
                    (holder.mData as NewFeedBean).sourceFeed.feedId,
                    FeedBeanUtils.resolveFeedId((holder.mData as NewFeedBean)),
                    option.optionId
                )
            }
        }

        override fun onPollClicked(poll: VotePoll) {
            // Outside the detail activity a poll tap opens the detail screen; inside it, the only
            // reaction is the closed-vote toast.
            if (holder.context !is FeedDetailActivity) {
                holder.openFeedDetail(true)
            } else {
                if ((holder.mData as NewFeedBean).sourceFeed.vote?.getViewStatus() == 4) {
                    ToastUtil.showToastText(holder.context, "本次投票已截止")
                }
            }
        }

        override fun onDeleteRequested(poll: VotePoll) {
        }
    }

}
