/*
 * Vote option with its tally and whether the user voted.
 */
package hy.sohu.com.app.timeline.bean

import java.io.Serializable

data class VoteOption(
        val optionId: String,
        var name: String,
        var votes: Int = 0,
        var isVote: Boolean = false
) : Serializable {
    /**
     * For example, 3 of 12 votes gives 25.0, and a total of zero or less gives 0.
     */
    fun getPercentage(amountVoteSum: Int): Float {
        return if (amountVoteSum > 0) {
            (votes.toFloat() / amountVoteSum) * 100f
        } else {
            0F
        }
    }
}
