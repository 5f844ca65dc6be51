/*
 * Shows one vote poll as a draft card or an ended card, choosing the layout from the poll's view
 * status and rebinding the title, option list and click handlers on every update. updatePoll is
 * the entry point: it inflates or reuses the content view, then setupView fills it and hands off
 * to the draft or ended binder. All user actions go out through the single VoteStateListener.
 * setFeedId should be called before updatePoll, because the feed id is given to the option adapter
 * when that adapter is built.
 */
package hy.sohu.com.app.timeline.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.timeline.bean.VoteOption
import hy.sohu.com.app.timeline.bean.VotePoll
import unnamed.Logger2
import unnamed.VoteOptionAdapter

class VoteStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var optionsAdapter: VoteOptionAdapter
    private var contentView: View? = null
    private var contentLayoutId: Int = 0
    private var voteStateListener: VoteStateListener? = null
    private var feedId: String = ""
    fun updatePoll(poll: VotePoll?) {
        // A null poll empties the frame and clears contentView, so the next non-null poll always
        // inflates a fresh layout.
        if (poll == null) {
            removeAllViews()
            contentView = null
            Logger2.c("VoteStateView","poll is null")
            return
        }
        // View status 1 selects the draft layout; any other value, including 4, uses the ended
        // layout.
        val layoutId =
            if (poll.getViewStatus() == 1) R.layout.layout_vote_draft else R.layout.layout_vote_ended

        // Re-inflated whenever the poll's viewStatus picks a different layout than the current one.
        if (contentView == null || contentLayoutId != layoutId) {
            removeAllViews()
            contentView = LayoutInflater.from(context).inflate(layoutId, this, false)
            contentLayoutId = layoutId
            addView(contentView)
        }
        setupView(poll)

    }

    private fun setupView(poll: VotePoll) {

        contentView?.apply {
            // 标题
            val titleText = findViewById<TextView>(R.id.titleText)
            titleText.text = poll.activityName
            // 选项列表
            val optionsRecyclerView = findViewById<RecyclerView>(R.id.optionsRecyclerView)
            optionsRecyclerView.layoutManager = LinearLayoutManager(context)
            // A new adapter is built on every update, so the options, status, animation flag and
            // feed id it holds are the current ones; its clicks are routed through
            // onOptionClicked.
            optionsAdapter = VoteOptionAdapter(context,poll.options,
                poll.getViewStatus(),poll.isNedAnimal,feedId) { option,eventType->
                onOptionClicked(option,poll,eventType)
            }
            optionsRecyclerView.adapter = optionsAdapter
            if (poll.getViewStatus() == 1) {
                // 草稿
                bindDraftActions(this, poll)
            } else {
                // 已结束
                bindEndedActions(this, poll)
            }
        }
    }

    fun bindDraftActions(view: View, poll: VotePoll) {

        view.findViewById<ImageView>(R.id.deleteButton).setOnClickListener {

            voteStateListener?.onDeleteRequested(poll)
        }
        // A click anywhere on the card opens the poll, as it does for the ended card; only the
        // delete button asks for removal.
        view.setOnClickListener {
            voteStateListener?.onPollClicked(poll)
        }
    }

    fun bindEndedActions(view: View, poll: VotePoll) {
        val participantsText = view.findViewById<TextView>(R.id.participantsText)
        val timeRemainingText = view.findViewById<TextView>(R.id.timeRemainingText)
        val background = view.findViewById<LinearLayout>(R.id.ll_background)
        participantsText.setText("${poll.attendUserNum}人已参与")
        // Status 4 shows a fixed closed text; any other non-draft status shows the remaining-time
        // value converted to a string.
        if (poll.getViewStatus() == 4) {
            timeRemainingText.setText("投票已截止")
        } else {
            timeRemainingText.setText(poll.getTimeRemaining().toString())
        }
        view.setOnClickListener {
            voteStateListener?.onPollClicked(poll)
        }

        // Both branches set a background, so a reused content view never keeps the background from
        // an earlier poll; forwarded-feed polls get the other rounded shape.
        if (poll.isFowardFeedVote)background.setBackgroundResource(R.drawable.shape_bg_blk12_radius_10)
        else background.setBackgroundResource(R.drawable.shape_bg_blk11_radius_10)
    }

    // Event types 3 and 4 open the poll instead of selecting the option
    private fun onOptionClicked(option: VoteOption,poll: VotePoll,eventType: Int) {
        if (eventType==3||eventType==4){
            voteStateListener?.onPollClicked(poll)
        }else {
            voteStateListener?.onOptionClicked(option, poll)
        }
    }

    fun setFeedId(feedId: String) {
        this.feedId = feedId
    }

    fun setVoteStateListener(voteStateListener: VoteStateListener) {
        this.voteStateListener = voteStateListener
    }

    interface VoteStateListener {
        fun onDeleteRequested(poll: VotePoll)
        fun onPollClicked( poll: VotePoll)
        fun onOptionClicked(option: VoteOption,poll: VotePoll)
    }
}
