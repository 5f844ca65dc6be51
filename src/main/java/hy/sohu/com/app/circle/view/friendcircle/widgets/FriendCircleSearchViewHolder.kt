/*
 * Binds one row of a friend circle search list in one of two layouts: a suggestion line whose HTML
 * highlight is parsed off the main thread, or a result card with a logo, a highlighted name and an
 * invite state that sets up the buttons. A button tap goes through requestOperate, which records
 * the action and the bound bean and then calls the view model. The operateResult observer set up
 * in onFirstBind maps that action to a new status, writes it into the recorded bean, and redraws
 * only if that bean is still bound. The circle id and view type are read at bind and request time,
 * so setCircleId and setViewType take effect on the next bind or request; until then the defaults
 * are used.
 */
package hy.sohu.com.app.circle.view.friendcircle.widgets

import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.event.FriendCircleRefreshEvent
import hy.sohu.com.app.circle.viewmodel.FriendCircleOperateViewModel
import hy.sohu.com.app.search.circle.CircleBean
import hy.sohu.com.app.search.common.view.SearchActionType
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils2
import unnamed.RxBus
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.CustomLifeCycleViewHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import livedata.bindOnNext

@Suppress("DEPRECATION")
class FriendCircleSearchViewHolder(
    itemView: View, parent: ViewGroup,
) : CustomLifeCycleViewHolder<CircleBean>(itemView, parent) {
    private val suggestView = itemView.findViewById<View>(R.id.ll_suggest)
    private val suggestText = itemView.findViewById<TextView>(R.id.tv_search_suggest)
    private val resultLayout = itemView.findViewById<View>(R.id.rl_result)
    private val logoView = itemView.findViewById<HyRoundedImageView>(R.id.iv_logo)
    private val nameText = itemView.findViewById<TextView>(R.id.tv_name)
    private val inviteStateIcon = itemView.findViewById<ImageView>(R.id.iv_invite_state)
    private val noticeText = itemView.findViewById<EmojiTextView>(R.id.tv_notice_or_invite_state)
    private val acceptButton = itemView.findViewById<HyNormalButton>(R.id.btn_accept)
    private val ignoreButton = itemView.findViewById<HyNormalButton>(R.id.btn_no_accept)
    /**
     * Built with this holder, which bindOnNext in onFirstBind also receives as its owner.
     */
    private var operateViewModel = FriendCircleOperateViewModel(this)
    /**
     * A value of 1 selects the suggestion layout in refreshContent, and any other value selects
     * the result card.
     */
    private var viewType = 1
    /**
     * The current circle's id, sent as the first argument of every operate request.
     */
    private var circleId = ""
    /**
     * Action of the pending request, read back in the response handler to choose the new status.
     */
    private var actionType = 0
    /**
     * Set only while a request is in flight, and holds the bean the response applies to. Keeping
     * it separate from data means a rebind during the request does not send the result to the new
     * item.
     */
    private var requestBean: CircleBean? = null

    /**
     * Writes the status into the bean even after a rebind, so the row shows it when that bean is
     * bound again, but redraws only when the bean is still the bound item.
     */
    private fun showResultState(bean: CircleBean, status: Int) {
        bean.friendCircleStatus = status
        if (bean === data) updateInviteState(status)
    }

    override fun onFirstBind() {
        // Registered once per holder, not once per bind, so later binds reuse this observer.
        operateViewModel.operateResult.bindOnNext(this) { response ->
            // The bean that sent the request, which may no longer be the bound one.
            val bean = requestBean ?: return@bindOnNext
            // Cleared before the status check, so every response, failures included, lets
            // requestOperate accept the next tap.
            requestBean = null
            // action types: 1 invite, 3 ignore, 4 accept
            when {
                response.isStatusOk -> {
                    // Invite leads to state 1, ignore back to 0, and accept or any other action to
                    // 2. For example, tapping accept in state 3 ends in state 2.
                    when (actionType) {
                        1 -> {
                            showResultState(bean, 1)
                        }
                        3 -> {
                            showResultState(bean, 0)
                        }
                        else -> {
                            showResultState(bean, 2)
                        }
                    }
                    // Posts a refresh event on the bus for FriendCircleRefreshEvent subscribers.
                    RxBus.getDefault().post(FriendCircleRefreshEvent())
                }
                // This response status moves the row to state 3 and also posts a refresh.
                response.status == 244405 -> {
                    showResultState(bean, 3)
                    RxBus.getDefault().post(FriendCircleRefreshEvent())
                }
                else -> {
                }
            }
        }
    }

    override fun bindView() {
        refreshContent()
    }

    fun setCircleId(circleId: String) {
        this.circleId = circleId
    }

    fun setViewType(@SearchActionType type: Int) {
        viewType = type
    }

    fun refreshContent() {
        if (viewType == 1) {
            suggestView.visibility = View.VISIBLE
            resultLayout.visibility = View.GONE
            // Captured so the callbacks can check that the holder still shows this bean after the
            // background parse.
            val bean = data
            HyApp.getExecutors().workExecutor.execute {
                // An empty highlightStyle clears suggestText.
                if (StringUtils2.isNotEmpty(bean.highlightStyle)) {
                    val result = Html.fromHtml(bean.highlightStyle)
                    // post brings the result back to the main thread. The identity check drops a
                    // stale result if the holder was rebound in the meantime.
                    suggestText.post { if (bean === data) suggestText.text = result }
                } else {
                    suggestText.post { if (bean === data) suggestText.text = "" }
                }
            }
        } else {
            suggestView.visibility = View.GONE
            resultLayout.visibility = View.VISIBLE
            GlideUtils.loadImage(logoView, data.circleLogo)
            if (StringUtils2.isNotEmpty(data.highlight?.circleName?.appStyle)) {
                val bean = data
                // Same pattern as the suggestion branch: parse on the io scheduler, deliver on the
                // main thread, and apply the result only if the bean is still bound.
                Observable.create<@JvmSuppressWildcards Spanned> { emitter ->
                    emitter.onNext(Html.fromHtml(bean.highlight?.circleName?.appStyle))
                    emitter.onComplete()
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (bean === data) nameText.text = it
                    }
            } else {
                // Without a highlight, the plain name is set right away on the calling thread.
                nameText.text = data.circleName
            }
            // Redraws the invite area from the status stored on the bean, which showResultState
            // may have updated earlier.
            updateInviteState(data.friendCircleStatus)
        }
    }

    // status: 0 not invited, 1 invite sent, 2 linked, 3 invited by the other circle
    private fun updateInviteState(status: Int) {
        // Each of the four known states sets the visibility of the icon, notice and ignore button
        // itself, so a reused view keeps none of an earlier row's layout.
        when (status) {
            0 -> {
                inviteStateIcon.visibility = View.GONE
                ignoreButton.visibility = View.GONE
                noticeText.visibility = View.VISIBLE
                // A null or empty notice falls back to the friend_no_notice string.
                if (TextUtils.isEmpty(data.notice)) {
                    noticeText.text = itemView.context.resources.getString(
                        R.string.friend_no_notice
                    )
                } else {
                    noticeText.text = data.notice
                }
                noticeText.setTextColor(itemView.context.resources.getColor(R.color.Blk_4))
                acceptButton.text = "邀请"
                acceptButton.setStatus(HyNormalButton.ButtonState.NORMAL)
                // The tap sends action 1 (invite), which the response handler turns into state 1.
                acceptButton.setOnClickListener {
                    requestOperate(1)
                }
            }
            1 -> {
                inviteStateIcon.visibility = View.VISIBLE
                noticeText.visibility = View.VISIBLE
                inviteStateIcon.setImageResource(R.drawable.ic_wrong_xs_normal)
                noticeText.text = "等待对方圈主接受邀请"
                noticeText.setTextColor(itemView.context.resources.getColor(R.color.Red_3))
                ignoreButton.visibility = View.GONE
                acceptButton.text = "已邀请"
                acceptButton.setStatus(HyNormalButton.ButtonState.SUCCESS_DISABLE)
            }
            3 -> {
                inviteStateIcon.visibility = View.VISIBLE
                noticeText.visibility = View.VISIBLE
                inviteStateIcon.setImageResource(R.drawable.ic_wrong_xs_normal)
                noticeText.text = "对方圈主正在邀请你"
                noticeText.setTextColor(itemView.context.resources.getColor(R.color.Red_3))
                ignoreButton.visibility = View.VISIBLE
                ignoreButton.text = "忽略"
                ignoreButton.setGrayStyle()
                // In state 3 both buttons act: ignore sends action 3 and accept sends action 4.
                ignoreButton.setOnClickListener {
                    requestOperate(3)
                }
                acceptButton.text = "接受"
                acceptButton.setStatus(HyNormalButton.ButtonState.NORMAL)
                acceptButton.setOnClickListener {
                    requestOperate(4)
                }
            }
            2 -> {
                inviteStateIcon.visibility = View.VISIBLE
                noticeText.visibility = View.VISIBLE
                inviteStateIcon.setImageResource(R.drawable.ic_right_xs_normal)
                noticeText.text = "对方圈子已是您的友情小组"
                noticeText.setTextColor(itemView.context.resources.getColor(R.color.friend_circle_search_guanlian))
                ignoreButton.visibility = View.GONE
                acceptButton.text = "已关联"
                acceptButton.setStatus(HyNormalButton.ButtonState.SUCCESS_DISABLE)
            }
            else -> {
                // Unknown statuses are only logged and leave the views as they were.
                Logger2.e("yh_test", "error friendCircleStatus = " + data.friendCircleStatus)
            }
        }
    }

    private fun requestOperate(actionType: Int) {
        // A tap while a response is still pending is ignored.
        if (requestBean != null) return
        // The action and bean are stored before operate is called, so the response handler can
        // find them.
        this.actionType = actionType
        requestBean = data
        // Sends the current circle's id, the row's circle id and the action code.
        operateViewModel.operate(circleId, data.circleId, actionType)
    }
}
