/*
 * Shows a circle's team-up list and keeps it in step with changes made elsewhere. initData reads
 * the circle id and name from the arguments and obtains the shared view model, and a click opens
 * the detail screen. setListener subscribes to three streams: a filter flag from the view model,
 * which sets the getter's filter and reloads; successful publish events, which reload; and detail
 * operations, which patch matching rows in place. setListener reads teamUpViewModel, so it needs
 * initData to have run first, or the lateinit access throws.
 */
package unnamed


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.sohu.generate.TeamUpDetailActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.teamup.bean.TeamUpBean
import hy.sohu.com.app.circle.teamup.viewmodel.TeamUpListGetter
import hy.sohu.com.app.circle.teamup.event.TeamDetailOperateEvent
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.ui_lib.loading.HyBlankPage

class TeamUpListFragment : BaseListFragment<BaseResponse<TeamUpBean>, TeamUpBean.TeamUp>() {
    /**
     * Stays empty unless the arguments carry "circle_id".
     */
    var circleId: String = ""
    var circleEname = ""
    override fun onItemClick(view: View, position: Int, data: TeamUpBean.TeamUp) {
        super.onItemClick(view, position, data)
        TeamUpDetailActivityLauncher
            .Builder()
            .setActivity_id(data.activityId)
            .setAdmin_Epithet(data.admin_Epithet)
            .setMaster_Epithet(data.master_Epithet)
            .lunch(context)
        // Empty hook that runs after the detail screen is launched, for subclasses to override.
        onTeamUpSelected(data)
    }

    /**
     * 选中后调用
     *
     * @param checkedTeamUp        选中的组队
     */
    fun onTeamUpSelected(checkedTeamUp: TeamUpBean.TeamUp?) {}
    lateinit var teamUpViewModel: TeamUpViewModel

    /**
     * Joins name and id with an underscore, e.g. name "abc" and id "12" give "abc_12"; with no
     * arguments the result is "_".
     */
    override fun getCircleName(): String {
        return "${circleEname}_${circleId}"
    }
    override fun initData() {
        super.initData()
        // The provider is keyed on the host context, so fragments on the same host get the same
        // view model; the cast throws if the host is not a ViewModelStoreOwner.
        teamUpViewModel = ViewModelProvider(mContext as ViewModelStoreOwner).get(TeamUpViewModel::class.java)
        arguments?.let {
            it.get("circle_id")?.let {
                // Unchecked cast: a non-String value under this key throws ClassCastException.
                circleId = it as String
            }
            it.get("circle_ename")?.let {
                circleEname = it as String
            }
        }
    }

    override fun initDataAfterDrawView() {
        super.initDataAfterDrawView()
    }

    override fun initView() {
        super.initView()
        listRecycler?.setBackgroundColor(resources.getColor(R.color.color_EEF6FF))
        listRecycler?.setBottomViewColor(resources.getColor(R.color.color_EEF6FF))
    }

    override fun loadMoreNeedNotifyAll(): Boolean {
        return true
    }
    override fun setListener() {
        super.setListener()
        // Each observer is bound to this fragment's lifecycle, so events stop arriving once it is
        // destroyed.
        teamUpViewModel.publishLiveData.observe(this) { it -> handleListenerChange(this, it) }
        LiveDataBus.get(PublishResultEvent::class.java).observe(this) { it -> handleRefreshEvent(this, it) }
        LiveDataBus.get(TeamDetailOperateEvent::class.java).observe(this) { it -> handleItemOperationEvent(this, it) }
    }

    override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        // Only this error code gets the custom empty page; returning false leaves every other
        // error unhandled here.
        if (throwable.errorCode == -10) {
            // Falls back to the default empty-content string when the error has no message.
            val message = if ((TextUtils.isEmpty(throwable.message)))
                StringUtil2.getStringRes(R.string.blank_page_default_empty_content)
            else
                throwable.message
            blankPage.visibility = View.VISIBLE
            blankPage.setDefaultEmptyImage()
            blankPage.setEmptyTitleText(message)
            blankPage.setStatusNoPadding(-2)
            return true
        }
        return false
    }
}

// operateType: 1 删除, 2 加入, 3 退出, 4 更新人数
private fun handleItemOperationEvent(
    fragment: TeamUpListFragment,
    it: TeamDetailOperateEvent
) {
    Logger2.debug("wen", "onItemOperationEvent:start" + it?.content + ":" + it.operateType)
    // Counts deletions so far, because each removal shifts later adapter positions down by one.
    var removed = 0
    fragment
        .mAdapter
        ?.datas
        ?.listIterator()?.run {
            while (hasNext()) {
                val index = nextIndex()
                val teamUp = next()
                // Every entry whose activityId equals the event content is handled, not just the
                // first.
                if (it?.content == teamUp.activityId) {
                    // Any operateType other than 1 to 4 is ignored.
                    when (it.operateType) {
                        1 -> {
                            Logger2.debug("wen", "onItemOperationEvent:delete" + index)
                            fragment.mAdapter?.let {
                                // Maps the original index to the current position, e.g. matches at
                                // 2 and 5 remove position 2, then 5 - 1 = 4.
                                it.removeData(index - removed)
                            }
                            removed++
                        }
                        3 -> {
                            Logger2.debug("wen", "onItemOperationEvent:exit" + index)
                            // The count is changed on the item itself, then only that row is
                            // redrawn.
                            teamUp.participantNum = teamUp.participantNum - 1
                            fragment.mAdapter?.let {
                                it.modifyData(teamUp, index, -1)
                            }
                        }
                        2 -> {
                            Logger2.debug("wen","onItemOperationEvent:join" + index)
                            teamUp.participantNum = teamUp.participantNum + 1
                            fragment.mAdapter?.let {
                                it.modifyData(teamUp, index, -1)
                            }
                        }
                        4 -> {
                            Logger2.debug("wen","onItemOperationEvent:update" + index)
                            it.let {
                                // Skips the redraw when the count is already current.
                                if (teamUp.participantNum != it.count) {
                                    teamUp.participantNum = it.count
                                    fragment.mAdapter?.let {
                                        it.modifyData(teamUp, index, -1)
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    Logger2.debug("wen", "onItemOperationEvent:end")
}

private fun handleRefreshEvent(
    fragment: TeamUpListFragment,
    it: PublishResultEvent
) {
    // Failed publishes leave the list as it is.
    if (it.isSuccessful) {
        Logger2.debug("wen", "refreshData:")
        fragment.refreshData()
    }
}

private fun handleListenerChange(
    fragment: TeamUpListFragment,
    it: Boolean?
) {
    // The flag is stored as text, so true becomes "true" and null becomes "null"; other getters
    // keep their state, but the list still reloads.
    when (fragment.mDataGeter) {
        is TeamUpListGetter -> (fragment.mDataGeter as TeamUpListGetter).filter_type = it.toString()
        else -> fragment.mDataGeter
    }
    fragment.refreshData()
    Logger2.debug("wen", "listener:" + it)

}
