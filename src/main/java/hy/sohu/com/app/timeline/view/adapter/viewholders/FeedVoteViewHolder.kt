/*
 * Binds a feed's vote block to a VoteStateView and routes its clicks. A full bind sets the feed
 * id, the vote data and a listener, while a noId payload refreshes only the id and the vote data.
 * Option clicks are checked against the vote's viewStatus before submitVote is sent. The
 * FeedVoteViewModel is taken from the hosting activity, so every holder in that activity shares
 * one view model.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import unnamed.ToastUtil
import hy.sohu.com.app.R
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.VoteInfo
import hy.sohu.com.app.timeline.bean.VoteOption
import unnamed.FeedBeanUtils
import hy.sohu.com.app.timeline.view.widgets.VoteStateView
import hy.sohu.com.app.timeline.view.widgets.VoteStateView.VoteStateListener
import hy.sohu.com.app.timeline.viewmodel.FeedVoteViewModel
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder

/**
 * 类的介绍:feed卡片——投票视图holder
 *
 */
open class FeedVoteViewHolder(inflater: LayoutInflater?, parent: ViewGroup?) : FeedBaseViewHolder(inflater, parent, R.layout.item_feed_vote) {

    private var voteView: VoteStateView? = null

    /**
     * Scoped to the activity, so context must be a FragmentActivity or construction throws a
     * ClassCastException.
     */
    val viewModel: FeedVoteViewModel = ViewModelProvider(context as FragmentActivity).get(FeedVoteViewModel::class.java)

    override fun initViews() {
        super.initViews()
        voteView = itemView.findViewById(R.id.feed_vote_view)
    }

    override fun bindPayloads(payloads: MutableList<Any>?) {
        super.bindPayloads(payloads)
        payloads?.forEach {
            // Other payloads are ignored here, and each matching entry repeats the rebind.
            if (it == HyBaseViewHolder.noId) {
                voteView?.setFeedId(FeedBeanUtils.resolveFeedId(data))
                voteView?.bindVoteData((data as NewFeedBean).sourceFeed.vote)
            }
        }
    }

    override fun bindData() {
        super.bindData()
        voteView?.setFeedId(FeedBeanUtils.resolveFeedId(data))
        voteView?.bindVoteData((data as NewFeedBean).sourceFeed.vote)
        // A new listener object is set on each bind, replacing the one from any earlier bind.
        voteView?.setVoteStateListener(object : VoteStateListener{
            override fun onPollClick(poll: VoteInfo) {
            }

            override fun onPollDetailClick(poll: VoteInfo) {
                // Outside the detail screen this opens the feed detail; inside it, the only
                // reaction is the closed-vote toast for viewStatus 4.
                if (context !is FeedDetailActivity) openFeedDetail(true)
                else {
                    //feed详情里点击投票详情
                    if ((data as NewFeedBean).sourceFeed.vote?.viewStatus == 4) {
                        ToastUtil.show(context,"本次投票已截止")
                    }
                }
            }

            override fun onOptionClick(option: VoteOption, poll: VoteInfo) {
                //投票已结束的不能点击
                //投票不是正在进行中的不能点击
                if ((data as NewFeedBean).sourceFeed.vote?.viewStatus == 4) {
                    ToastUtil.show(context,"本次投票已截止")
                    return
                }
                // A vote is submitted only for a non-empty option id and viewStatus 2; any other
                // status passes silently.
                if (StringUtils2.isNotEmpty(option.optionId) && (data as NewFeedBean).sourceFeed.vote?.viewStatus == 2) {
                    viewModel.submitVote(FeedBeanUtils.resolveFeedId(data), "", option.optionId)
                }
            }

        })
        setContentLoaded(true)
    }
}
