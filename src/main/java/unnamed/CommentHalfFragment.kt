/*
 * Lets the user write a discussion for the current feed in a half-screen panel, send it through
 * TeamUpViewModel, and handle the result. The input limit is set first in initView, and the voice,
 * sticker, photo and list panels are hidden so only the text box is left. The send button checks
 * the length, shows a blocking blank page and submits. The observer set up in initData resets that
 * page, reports the outcome and, on success, clears the draft and broadcasts the new discussion.
 * viewModel is only set in initData, so a send before that does nothing.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.comm_lib.utils.TimeAdjustManager


import hy.sohu.com.report_module.ReportManager
import android.view.View
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.feedoperation.view.halfscreen.BumpCommentHalfScreenFragment

class CommentHalfFragment : BumpCommentHalfScreenFragment() {

    private var viewModel: TeamUpViewModel? = null

    private val logTag = "CommentHalfCommFragment"

    /**
     * Records a stat event that carries the discussion id, the feed id, and the message circleName
     * + "_" + circleId (for example "Books" and "42" give "Books_42"). On failure it is called
     * with an empty id.
     */
    private fun reportDiscuss(discussId: String?) {
        val event = StatEvent().apply {
            imageUrl = discussId
            sourceId = 334
            extra = feed.feedId
            message = feed.circleName + "_" + feed.circleId
        }
        Logger2.log(logTag, "reportdiscuss: " + event.message)
        ReportManager.getInstance()?.report(event)
    }

    private fun hideViews() {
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
        // The model is scoped to this fragment, so the observer below and the send button use the
        // same instance.
        viewModel = ViewModelProvider(this).get(TeamUpViewModel::class.java)
        viewModel?.let {
            it.submitLiveData?.observe(this) { discussResultResponse ->
                blankPage.setStatus(-3)
                if (discussResultResponse.isStatusOk()) {
                    reportDiscuss(discussResultResponse.data?.discussId)
                    clearDraft()
                    canShowPanel = true
                    // The event wraps the response data, so any LiveDataBus listener receives the
                    // newly created discussion.
                    val event = DiscussInsertEvent(discussResultResponse.data)
                    LiveDataBus.post(event)
                    showPanel()
                } else {
                    reportDiscuss("")
                }
            }
        }
    }

    override fun initView() {
        // This is assigned before super.initView(), so setup done in the base class can already
        // see the 140-character limit.
        maxInputLength = 140
        super.initView()
        Logger2.log(logTag, "initView: ")
        titleView.text = StringUtil2.getStringRes(R.string.teamup_discuss_half_title)
        hideViews()
    }

    override fun asHost(): LifecycleOwner {
        return this
    }

    override fun setupSendButton() {
        this.sendButton.setOnClickListener {
            if (!ClickGuard.isFastClick()) {
                // A negative surplus means the text is over the limit. For example, 145 characters
                // against 140 gives -5, so the toast shows and nothing is sent.
                if (editText.surplusInputCount < 0) {
                    ToastUtil.showToastText(HyApp.getContext(), "最多输入${editText.maxTextLength}个字符")
                    return@setOnClickListener
                }

                // The clickable, visible blank page blocks touches while the request runs.
                blankPage.setStatus(-9)
                blankPage.setClickable(true)
                blankPage.visibility = View.VISIBLE
                blankPage.setStatus(12)
                val input =  editText.text.toString()
                // An empty string is sent when the feed has no id. The timestamp comes from
                // TimeAdjustManager, not the raw device clock.
                viewModel?.submitDiscuss(feed.feedId ?: "", input, TimeAdjustManager.getCurrentTimeInMillis().toString())
            }
        }
    }

    override fun setListener() {
        super.setListener()
        // This runs after super.setListener(), so any at-input listener set by the base class is
        // cleared.
        editText?.setOnAtInputListener(null)
    }
}
