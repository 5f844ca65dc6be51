/*
 * Shows a circle's team-up feed as a list and keeps it in step with actions taken elsewhere.
 * initData reads the circle id and ename from the arguments, and these form the circle name used
 * by every report. initView gets an activity-scoped BumpViewModel and installs an inflated
 * empty-hint layout as the placeholder. setListener scrolls to the top when that view model's
 * closeResult changes while the fragment is visible. It also applies each TeamDetailOperateEvent
 * to the matching items: delete, join, exit or a participant-count update. Clicks open the team-up
 * detail screen and report an analytics event, and exposure batches are reported with their ids
 * joined by "|||".
 */
package unnamed



import androidx.lifecycle.ViewModelProvider
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.sohu.generate.TeamUpDetailActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.teamup.bean.TeamUpBean
import hy.sohu.com.app.circle.teamup.event.TeamDetailOperateEvent
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.ui_lib.loading.HyBlankPage

class TeamUpFeedFragment : BaseListFragment<BaseResponse<TeamUpBean>, TeamUpBean.TeamUp>(),
    ConversationDataListener {

    private val tag = "TeamUpFeedFragment"
    /**
     * Both default to empty strings, so without arguments getCircleName yields "_".
     */
    private var circleId: String = ""
    private var circleEname: String = ""
    lateinit var mCircleViewModel: BumpViewModel

    var emptyView: View? = null
    override fun reportExposure(type: Int, list: List<ExposureItem<Any?>>) {
        val param = CircleRequestParams().apply {
            val ids = StringBuilder()
            // Activity ids are joined with "|||"; for example, items a, b and c give "a|||b|||c".
            list.forEachIndexed { index, s ->
                val data = s as ExposureItem<*>? ?: return@forEachIndexed
                ids.append((data.data as TeamUpBean.TeamUp?)?.activityId)
                if (index < list.size - 1) ids.append("|||")
            }
            feedIds = ids.toString()
            pageType = 61
            eventName = "TEAMUP_FEED"
            setCircleName(this@TeamUpFeedFragment.getCircleName())
            // boardId is set only when the data getter is a TeamUpListGetter; otherwise it is left
            // unset here.
            if (mDataGeter is TeamUpListGetter) {
                boardId = (mDataGeter as TeamUpListGetter).getBoardId()
            }
        }
        ActionDispatcher.getInstance()!!.dispatchReport(param)
    }

    override fun onItemClick(view: View, position: Int, data: TeamUpBean.TeamUp) {
        super.onItemClick(view, position, data)
        // The detail screen is launched with the activityId and both epithets, and the analytics
        // report is sent after the launch.
        TeamUpDetailActivityLauncher.Builder()
            .setActivity_id(data.activityId)
            .setMaster_Epithet(data.master_Epithet)
            .setAdmin_Epithet(data.admin_Epithet)
            .lunch(context)
        reportTeamUpClick(data)
    }

    private fun reportTeamUpClick(it: TeamUpBean.TeamUp) {
        val analyticsEvent = AnalyticsEvent().apply {
            sourceId = 330
            pageUrl = it.activityId
            message = getCircleName()
        }
        ActionDispatcher.getInstance()?.dispatchEvent(analyticsEvent)
    }

    override fun getCircleName(): String {
        // For example, ename "abc" and id "12" give "abc_12".
        return "${circleEname}_${circleId}"
    }

    override fun initData() {
        super.initData()
        arguments?.run {
            // Values under these keys are cast to String, so a non-String argument throws
            // ClassCastException.
            this.get("circle_id")?.let {
                circleId = it as String
            }
            this.get("circle_ename")?.let {
                circleEname = it as String
            }
        }

    }

    override fun initView() {
        super.initView()
        // Because it is scoped to the activity, this fragment shares the same BumpViewModel
        // instance with other owners in that activity.
        mCircleViewModel = ViewModelProvider(requireActivity()).get(BumpViewModel::class.java)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_teamup_empty, null, false)
        emptyView = view
        // The touch listener only logs the refresh and load state and returns false, so the touch
        // is not consumed.
        view?.setOnTouchListener { v, event ->
            Log.d(tag, "initView: ${listRecycler?.refreshEnabled}   ${listRecycler?.loadEnabled}")
            false
        }
        // emptyView is placed inside a HyBlankPage that becomes the placeholder, and showErrorPage
        // later edits its tv_hint text.
        val blankPage = HyBlankPage(mContext).apply {
            addContent(emptyView)
        }
        setPlaceHolderView(blankPage)
    }

    override fun setListener() {
        super.setListener()
        // The fragment is the lifecycle owner here, and a scroll happens only while the fragment
        // is visible.
        mCircleViewModel.closeResult.observe(this) {
            if (isVisible)
                scrollToTop()
        }
        LiveDataBus.get(TeamDetailOperateEvent::class.java).observe(this) {
            Logger2.log("chao", "onItemOperationEvent:start" + it.content + ":" + it.operateType)
            // The labeled run lets a delete leave the whole scan, while the other operations keep
            // iterating and update every item with the same activityId.
            run loop@{
                mAdapter?.getDatas()?.listIterator()?.let { iter ->
                    while (iter.hasNext()) {
                        val index = iter.nextIndex()
                        val bean = iter.next()
                        if (it.content == bean.activityId) {
                            when (it.operateType) {
                                1 -> {
                                    Logger2.log("chao", "onItemOperationEvent:delete$index")
                                    // The scan stops right after the removal, so no later items
                                    // are visited with shifted indices.
                                    mAdapter?.removeData(index)
                                    return@loop
                                }
                                2 -> {
                                    Logger2.log("chao", "onItemOperationEvent:join$index")
                                    // A join adds one to the count, but the current user is added
                                    // to participants only when fewer than 4 are held. For
                                    // example, 3 become 4, but a fifth user is not added, and a
                                    // null list stays null.
                                    bean.participantNum = bean.participantNum + 1
                                    if ((bean.participants?.size ?: 0) < 4) {
                                        bean.participants?.add(TeamUpBean.ParticipantBean().apply {
                                            userId = UserManager2.getInstance()
                                                .userIdOrAlternative
                                            avatar = UserManager2.getInstance().avatar
                                        })
                                    }
                                    mAdapter?.modifyData(bean, index)
                                }
                                3 -> {
                                    Logger2.log("chao", "onItemOperationEvent:exit$index")
                                    bean.participantNum = bean.participantNum - 1
                                    var removeIndex = -1
                                    // This finds the last participant whose userId matches the
                                    // current user; removeIndex stays -1 when none matches.
                                    bean.participants?.forEachIndexed { index1, participantBean ->
                                        if (participantBean.userId ==
                                            UserManager2.getInstance()
                                                .userIdOrAlternative
                                        ) {
                                            removeIndex = index1
                                        }
                                    }
                                    // Removal needs a found, in-range index, but the count drops
                                    // by one even when the user was not in the list.
                                    if (removeIndex != -1 && removeIndex < (bean.participants?.size
                                            ?: 0)
                                    )
                                        bean.participants?.removeAt(removeIndex)
                                    mAdapter?.modifyData(bean, index)
                                }
                                4 -> {
                                    Logger2.log("chao", "onItemOperationEvent:update$index")
                                    // The row is refreshed only when the event count differs. For
                                    // example, 5 to 7 calls modifyData, but 5 to 5 does not.
                                    if (bean.participantNum != it.count) {
                                        bean.participantNum = it.count
                                        mAdapter?.modifyData(bean, index)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Logger2.log("chao", "onItemOperationEvent:end")
        }
    }

    /**
     * This only logs; the class does no further handling of refreshed or loaded pages.
     */
    override fun receiveRefreshData(response: BaseResponse<*>) {
        Logger2.log(tag, "receiveRefreshData: ")
    }

    override fun receiveLoadMoreData(response: BaseResponse<*>) {
    }

    override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        Logger2.log(tag, "showErrorPage: ${throwable.errorCode}")
        // Only error code -10 changes the hint. It uses the throwable's message, or
        // team_up_empty_feed_hint when that message is empty.
        if (throwable.errorCode == -10) {
            // If the empty view or its tv_hint is missing, the method returns false at once
            // without touching the text.
            val hintContent: TextView = emptyView?.findViewById(R.id.tv_hint) ?: return false

            val message = if (TextUtils.isEmpty(throwable.message)) {
                StringUtil2.getStringRes(R.string.team_up_empty_feed_hint)
            } else {
                throwable.message
            }
            hintContent.text = message
        }
        // The method returns false in every case, including after it has set the hint.
        return false
    }
}
