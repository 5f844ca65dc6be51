/*
 * Pairs the number of attending users with a vote's options.
 */
package hy.sohu.com.app.timeline.bean

data class FeedVoteSelectBean(
    var attendUserNum: Int,
    var options: ArrayList<VoteOption>
)
