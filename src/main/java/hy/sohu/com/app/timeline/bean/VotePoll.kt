/*
 * Holds a feed poll's data and derives its display state from the server clock. getVoteIsEnd
 * compares endTime with TimeUtils.getServerTimeMillis(). getViewStatus and both report methods
 * build on that check, while createRequestEndtime sets endTime from endDays before a request.
 * voteForOption changes the options' flags, the chosen option's votes and attendUserNum in place,
 * and getSelectedOption and getTotalVotes then read those values. The two UI flags declared in the
 * class body are left out of equals and hashCode.
 */
package hy.sohu.com.app.timeline.bean

import hy.sohu.com.comm_lib.utils.gson.GsonTransient

import unnamed.TimeUtils
import java.io.Serializable

/**
 * Description :投票信息
 *
 */

/**
 * [attendUserNum]投票人数
 * [isVote]当前用户是否已经投票
 * [options]子项列表
 */
data class VotePoll(var activityId: String? = "",//投票ID（投票活动唯一ID）
                    var activityName: String? = "",//投票标题
                    var mode: Int = 1,//是否支持多选
                    var endTime: Long = 0L,//结束时间（毫秒）
                    var status: String? = "",
                    var attendUserNum: Int = 0,
                    var isVote: Boolean? = null,//Boolean，当前用户是否已经投票  true已投票    false为投过票
                    var options: List<VoteOption>,
                    var endDays: Int = 0,
                    @GsonTransient var isExpand: Boolean = false//强制扩展状态
                    ) : Serializable {

    fun getVoteIsEnd():Boolean{
        // The comparison is strictly greater, so the poll still counts as open at exactly endTime;
        // with the default endTime of 0 it reads as ended.
        return TimeUtils.getServerTimeMillis()>endTime
    }

    /**
     * 转发流投票ui特殊 固定时间显示：投票已截止 投票已选择 置灰 投票已结束（两个都成立时显示一个就行）
     *
     */
    @GsonTransient var isFowardFeedVote:Boolean = false

    /**
     * 投票已选择 投票正在投票（两个都成立时显示一个就行）
     * 是泥岛管家
     */
    @GsonTransient var isNedAnimal:Boolean = false

    fun createRequestEndtime():Long{
        // Only 1, 3 and 7 days are handled, and any other endDays, including 0, leaves endTime
        // unchanged and returns it. For example, three days adds 1000*60*60*24*3 = 259,200,000 ms
        // to the server time.
        when (endDays) {
            3 -> endTime = TimeUtils.getServerTimeMillis() + 1000L * 60 * 60 * 24 * 3
            7 -> endTime = TimeUtils.getServerTimeMillis() + 1000L * 60 * 60 * 24 * 7
            1 -> endTime = TimeUtils.getServerTimeMillis() + 1000L * 60 * 60 * 24
        }
        return endTime
    }

    fun getTimeRemaining():String{
        return TimeUtils.formatTimeUntil(endTime)+"后截止"
    }

    /**
     * 获取投票视图的状态
     */
    fun getViewStatus():Int{
        //状态：1-草稿（未生效） 2-生效（未投票） 3-已投票（生效） 4-已结束
        return when{
            // A null isVote is checked first, so a draft stays DRAFT even after its end time; an
            // ended poll reports ENDED before VOTED is considered.
            this.isVote == null -> {
                VoteStatus.DRAFT
            }
            getVoteIsEnd() -> {
                VoteStatus.ENDED
            }
            isVote == true -> {
                VoteStatus.VOTED
            }
            else -> {
                VoteStatus.ACTIVE // 生效（未投票）
            }
        }
    }

    /**
     * 获取所选选项
     */
    fun getSelectedOption(): VoteOption? {
        // Returns the first flagged option in list order, or null when none is flagged or the list
        // is empty.
        for (p in options){
            if (p.isVote){
                return p
            }
        }
        return null
    }

    /**
     * 投票总数
     */
    fun getTotalVotes(): Int {
        var totalVotes = 0
        for (option in options) {
            // Sums the per-option counts, which is separate from attendUserNum.
            totalVotes += option.votes
        }
        return totalVotes
    }

    /**
     * 投票
     *
     * @param optionId 选项的ID
     */
    fun voteForOption(optionId: String) {
        var optionToVote: VoteOption? = null

        // 找到要投票的选项
        for (option in options) {
            if (option.optionId == optionId) {
                optionToVote = option
                break
            }
        }

        // 如果未找到目标选项，则直接返回
        if (optionToVote == null) {
            // An unknown optionId returns before any flag or count changes.
            return
        }

        // 清除所有选项的投票状态
        for (option in options) {
            // Clearing every flag first leaves exactly one option selected, whatever mode holds.
            option.isVote = false
        }


        // 对目标选项进行投票操作
        optionToVote.isVote = true
        // Each call adds one here and one to attendUserNum.
        optionToVote.votes++

        // 更新总投票数
        attendUserNum++
    }



    /**
     * Compares the ten constructor properties by value; options is compared element by element
     * through List equality, using each VoteOption's equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VotePoll) return false

        if (activityId != other.activityId) return false
        if (activityName != other.activityName) return false
        if (mode != other.mode) return false
        if (endTime != other.endTime) return false
        if (status != other.status) return false
        if (attendUserNum != other.attendUserNum) return false
        if (isVote != other.isVote) return false
        if (options != other.options) return false
        if (endDays != other.endDays) return false
        if (isExpand != other.isExpand) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same ten properties as equals with the multiplier 31, with nulls contributing
        // 0, so polls that are equal also hash equally.
        var result = activityId?.hashCode() ?: 0
        result = 31 * result + (activityName?.hashCode() ?: 0)
        result = 31 * result + mode.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + attendUserNum.hashCode()
        result = 31 * result + (isVote?.hashCode() ?: 0)
        result = 31 * result + options.hashCode()
        result = 31 * result + endDays.hashCode()
        result = 31 * result + isExpand.hashCode() // 使用用户设置的 isExpand 属性的值
        return result
    }

    fun getReportCanVote():String{
        return when {
            // Returns "0" once the poll has ended or the user has voted, otherwise "1"; a null
            // isVote falls through to "1".
            getVoteIsEnd() -> "0"
            isVote == true -> "0"
            else -> "1"
        }
    }

    fun getReportActiveString():String{
        return when {
            getVoteIsEnd() -> "0"
            else -> "1"
        }
    }

}
