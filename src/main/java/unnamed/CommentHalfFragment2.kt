/*
 * Customizes a bump-comment half-screen fragment: input is capped at 140 characters, the optional
 * input views are hidden, a team-up title is shown, and @-mention input is turned off. Each
 * published comment id is reported as a stat event with source 331.
 */
package unnamed


import androidx.lifecycle.LifecycleOwner
import hy.sohu.com.report_module.ReportManager
import android.view.View

import com.sohu.sohuhy.R

import hy.sohu.com.app.feedoperation.view.halfscreen.BumpCommentHalfScreenFragment

class CommentHalfFragment2 : BumpCommentHalfScreenFragment(){

    private val logTag = "CommentHalfCommFragment"

    /**
     * The stat event carries the comment id in imageUrl, the feed id in extra, and circle name and
     * id joined by an underscore in message, e.g. "Hiking_42".
     */
    override fun setPublishedCommentId(commentId: String) {
        val statEvent = StatEvent()
        statEvent.sourceId = 331
        statEvent.imageUrl = commentId
        statEvent.extra = feed.feedId
        statEvent.message = "${feed.circleName}_${feed.circleId}"
        Logger2.log(logTag, "reportComment: ${statEvent.message}")
        ReportManager.getInstance()?.report(statEvent)
    }

    fun hideExtraViews(){
        voiceVisible = false
        toolsTabLayout?.visibility = View.GONE
        floatingPhotoView?.visibility = View.GONE
        voiceBarView?.visibility = View.GONE
        recyclerView?.visibility = View.GONE
        facePanel?.visibility = View.GONE
        stickerPannel?.visibility = View.GONE
    }

    override fun initData() {
        super.initData()
        Logger2.log(logTag, "initData: ")
    }

    override fun initView() {
        // Assigned before super.initView() runs, so any base setup that reads the limit already
        // sees 140.
        maxInputLength = 140
        super.initView()
        Logger2.log(logTag, "initView: ")
        // Runs after the base initView so its visibility changes are not overridden by the base
        // setup.
        hideExtraViews()

        titleView.text = StringUtil2.getStringRes(R.string.teamup_comment_half_title)
    }

    override fun asHost(): LifecycleOwner {
        return this
    }

    override fun setListener() {
        super.setListener()
        // Passing null detaches whatever @-input listener the base setListener installed.
        editText.setOnAtInputListener(null)
    }
}
