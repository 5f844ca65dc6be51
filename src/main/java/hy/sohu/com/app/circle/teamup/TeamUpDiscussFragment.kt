/*
 * Shows a team-up discussion list and keeps it current by polling. initData either shows an empty
 * placeholder or starts a load from timeId 0. setListener connects the blank page, paging, the
 * join and exit results and a local-insert event bus. Each successful list response replaces,
 * appends or prepends data and then schedules refreshRunnable two seconds later, so polling goes
 * on for as long as responses succeed. Items posted locally are kept in localAddedItems until a
 * poll returns them, which stops them from showing twice, and onDestroyView cancels any pending
 * poll.
 */
package hy.sohu.com.app.circle.teamup


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.annotation.IntDef
import androidx.recyclerview.widget.SimpleItemAnimator
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.teamup.bean.DiscussListItemBean
import hy.sohu.com.app.circle.teamup.bean.TeamUpDiscussListBean
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import unnamed.BaseFragment2
import unnamed.BaseResponseObserver
import unnamed.DiscussInsertEvent
import unnamed.Logger2
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.app.circle.teamup.adapter.TeamUpDisscussAdapter
import unnamed.TeamUpViewModel
import unnamed.UserManager2
import androidx.lifecycle.ViewModelProvider

class TeamUpDiscussFragment : BaseFragment2() {
    /**
     * Source-only marker that limits an annotated Int parameter to the three constants below.
     */
    @IntDef(MsgType.MSG_DISSCUSS, MsgType.MSG_USER_ADD, MsgType.MSG_USER_EXIT)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    public annotation class MsgType {
        companion object {
            const val MSG_DISSCUSS = 1
            const val MSG_USER_ADD = 2
            const val MSG_USER_EXIT = 3
        }
    }

    /**
     * Incremented on every discuss-list response; in this class it is read only by the log line.
     */
    var pollCount = 0 // 轮询次数
    private val delayMillis = 2000L // 再次轮询延迟时间
    /**
     * One shared Runnable instance, so that removeCallbacks in postDelayedRefresh and
     * onDestroyView can cancel the pending poll.
     */
    private val refreshRunnable = Runnable { refreshList() }

    var discussViewModel: TeamUpViewModel? = null
    var discussAdapter: TeamUpDisscussAdapter? = null
    private val tag = TeamUpDiscussFragment::class.java.simpleName

    private lateinit var discussList: HyRecyclerView
    private lateinit var blankPage: HyBlankPage

    var activityId = ""
    private var placeHolderView: View? = null
    var teamUpBilateral = 0

    /**
     * Beans inserted through DiscussInsertEvent that the server has not yet returned; each is the
     * same object the adapter shows.
     */
    val localAddedItems = ArrayList<DiscussListItemBean>()

    // 移除已经进入列表的本地数据
    private fun removeItemsFromList(list: MutableList<DiscussListItemBean>?) {
        // Changes the incoming list in place; indexOf matches by equals. Example: local [A] and
        // incoming [B, A] leave incoming [B] and localAddedItems empty.
        if (list == null || list.size <= 0) return
        Logger2.debug(tag, "removeItemFromList: ${localAddedItems.size} ${list.size}")
        // The iterator's remove lets entries be dropped during the loop without a
        // ConcurrentModificationException.
        val iterator = localAddedItems.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val index = list.indexOf(item)
            if (index != -1) {
                Logger2.debug(tag, "remove列表位置  : $index")
                val removeItem = list.removeAt(index)
                Logger2.debug(tag, "remove成功  : ${removeItem.timeId}")
                // The adapter still holds this object, so clearing the flag lets refreshList use
                // its timeId as the poll cursor.
                item.isLocalAdd = false
                iterator.remove()
                Logger2.debug(tag, "removeItemFromList: ${localAddedItems.size}")
            }
        }
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_team_up_discuss
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        discussList = rootView.findViewById(R.id.rv_discuss)
        blankPage = rootView.findViewById(R.id.blank_page)
    }


    override fun initData() {
        // Missing arguments fall back to an empty id and a bilateral value of 0.
        activityId = arguments?.getString("activity_id") ?: ""
        teamUpBilateral = arguments?.getInt("team_up_bilateral") ?: 0

        discussViewModel = ViewModelProvider(requireActivity()).get(TeamUpViewModel::class.java)

        val layoutInflater = LayoutInflater.from(context)
        placeHolderView =
                layoutInflater.inflate(R.layout.layout_teamup_discuss_place_holder, null)

        discussList.setBottomViewColor(resources.getColor(R.color.color_EEF6FF))

        (discussList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        discussList.itemAnimator?.changeDuration = 0L

        // With a value of 0 no request is sent and polling never starts, because only a successful
        // list response schedules a poll.
        if (teamUpBilateral == 0) {
            blankPage.status = -3
            discussList.setPlaceHolderView(placeHolderView)
            discussAdapter?.setData(ArrayList<DiscussListItemBean>())
        } else {
            blankPage.status = -10
            discussViewModel?.loadDiscussList(activityId, 0, false)
        }
    }

    public override fun initView() {
        // Older pages load on scroll; pull-to-refresh is off because new items come from polling.
        discussList.setLoadEnable(true)
        discussList.setRefreshEnable(false)

        discussAdapter = TeamUpDisscussAdapter(requireContext())
        discussList.setAdapter(discussAdapter)
    }

    override fun setListener() {
        blankPage.setBackgroundColor(resources.getColor(R.color.team_up_boottom_color))
        // Retry reloads from timeId 0, which makes the response replace the adapter data.
        blankPage.setNetButtonClickListener {
            discussViewModel?.loadDiscussList(activityId, 0, true)
        }

        // The blank page covers the list, so touches are forwarded to keep the list's gestures
        // working. Intercepted events are rewritten as ACTION_DOWN first.
        blankPage.setInterceptListener(object : HyBlankPage.InterceptListener {
            override fun onTouch(event: MotionEvent?) {
                discussList.onTouchEvent(event)
            }

            override fun onIntercept(event: MotionEvent?) {
                event?.action = MotionEvent.ACTION_DOWN
                discussList.onInterceptTouchEvent(event)
            }

        })

        // A response counts as successful only if its status is ok and its list is non-null.
        // Anything else goes to the error handling at the end and schedules no further poll.
        discussViewModel?.getDiscussListLiveData()?.observe(
                this,
                object : BaseResponseObserver<BaseResponse<TeamUpDiscussListBean>> {
                    override fun onChanged(response: BaseResponse<TeamUpDiscussListBean>?) {
                        Logger2.debug(tag, "onChanged: 轮询中   ${pollCount++}")
                        if (response != null) {
                            var responseSuccess: BaseResponse<TeamUpDiscussListBean>?
                            responseSuccess = if (response.isStatusOk() && response.data?.list != null) {
                                response
                            } else {
                                null
                            }
                            if (responseSuccess != null) {
                                // 成功有数据
                                blankPage.status = -3

                                var timeId = responseSuccess.data?.request_timeId
                                // request_timeId 0 replaces everything. A non-zero or null value
                                // takes the polling branch.
                                if (timeId == 0L) {
                                    // 从开始获取数据
                                    response.data?.list?.let {
                                        discussAdapter?.setData(it)
                                    }
                                } else {
                                    // 轮询中
                                    val isNew = responseSuccess.data?.is_new
                                    // Only an explicit false appends, as for a load-more page.
                                    // True or null dedupes against local items and prepends.
                                    if (isNew == false) {
                                        discussAdapter?.addData(
                                                response.data?.list!!.toMutableList()
                                        )
                                    } else {
                                        Logger2.debug(tag, "onChanged: ${response.data?.list?.size}")
                                        removeItemsFromList(response.data?.list as MutableList<DiscussListItemBean>?)
                                        discussAdapter?.addFirstData(response.data?.list)
                                    }
                                }

                                discussList.resetState()

                                // A null hasMore counts as "more", since only an explicit false
                                // ends paging.
                                discussList.setNoMore(response.data?.pageInfo?.hasMore == false)
                                // Checked after the update, so an empty first page or a cleared
                                // list shows the empty-content page.
                                if (discussAdapter != null && discussAdapter!!.itemCount == 0) {
                                    blankPage.setEmptyContentText(getString(R.string.teamup_no_discuss))
                                    blankPage.setEmptyImage(R.drawable.img_wuren)
                                    blankPage.status = -2
                                }
                                Logger2.debug(tag, "initData: ${response.data?.pageInfo?.hasMore}")
                                // Every successful response reschedules, load-more included.
                                // postDelayedRefresh keeps at most one poll pending.
                                postDelayedRefresh()
                                return
                            }
                        }
                        // Errors appear on the blank page only when nothing is listed; otherwise
                        // the current list stays as it is.
                        if (discussAdapter != null && discussAdapter!!.getItemCount() == 0 && response != null) {
                            response.responseThrowable?.let {
                                ResponseHandler.applyErrorToPage(
                                        it,
                                        blankPage
                                )
                            }
                        }
                        discussList.resetState()
                    }
                })

        discussList.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                refreshList()
            }

            // The last item's timeId is the paging cursor. An empty list or a null timeId sends 0,
            // which reloads from the start.
            override fun onLoadMore(totalItemCount: Int) {
                var timeId = 0L
                val data = discussAdapter?.datas
                if (data != null && data.size > 0) {
                    val discussListItemBean = data[data.size - 1] as DiscussListItemBean
                    timeId = discussListItemBean.timeId ?: 0L
                }
                Logger2.debug(tag, "onStartLoading: $timeId")
                discussViewModel?.loadDiscussList(activityId, timeId, false)
            }

        })

        // Observed with the fragment as owner; a successful join reloads the list from the start.
        discussViewModel?.getJoinLiveData()?.observe(this, {
            // A successful join reloads from timeId 0, so the first page replaces the current
            // data.
            if ((it as BaseResponse<*>).isStatusOk()) {
                discussViewModel?.loadDiscussList(activityId, 0, true)
            }
        })

        discussViewModel?.getExitLiveData()?.observe(this, {
            if ((it as BaseResponse<*>).isStatusOk()) {
                // A successful exit clears the list and shows the placeholder; a poll already
                // scheduled still runs.
                discussList.setPlaceHolderView(placeHolderView)
                discussAdapter?.setData(ArrayList<DiscussListItemBean>())
            }
        })

        LiveDataBus.get(DiscussInsertEvent::class.java)
                .observe(this, object : BaseResponseObserver<DiscussInsertEvent> {
                    override fun onChanged(event: DiscussInsertEvent?) {
                        if (event != null) {

                            Logger2.debug(tag, "onChanged: 向列表插入一条数据 ")
                            // The bean is shown at once, marked local and tracked until
                            // removeItemsFromList meets it in a poll result.
                            event.bean.isLocalAdd = true
                            localAddedItems.add(event.bean)
                            if (UserManager2.getInstance()
                                            .getUserProfile() != null && UserManager2.getInstance()
                                            .getUserProfile().badge != null
                            ) {
                                // The badge is copied only when both the profile and its badge are
                                // non-null.
                                event.bean.badge = UserManager2.getInstance().getUserProfile().badge
                            }
                            discussAdapter?.addFirstData(listOf(event.bean))
                        }
                    }
                })
    }


    /**
     * The cursor is the timeId of the first item not added locally. Example: [local L, S(500),
     * S(400)] gives 500. If the list is empty, or every item is local, the cursor stays 0.
     */
    private fun refreshList() {
        var rank = 0L
        val data = discussAdapter?.datas
        if (data != null && data.size > 0) {
            for (index in 0 until data.size) {
                val discussListItemBean = data[index] as DiscussListItemBean
                if (!discussListItemBean.isLocalAdd) {
                    rank = discussListItemBean.timeId ?: 0L
                    break
                }
            }
        }
        discussViewModel?.loadDiscussList(activityId, rank, true)
    }

    private fun postDelayedRefresh() {
        // Cancelling before posting means repeated calls only push the next poll back and never
        // queue two.
        discussList.removeCallbacks(refreshRunnable)
        discussList.postDelayed(refreshRunnable, delayMillis)
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away, because the runnable reads the adapter and starts a
        // new load.
        discussList.removeCallbacks(refreshRunnable)
        super.onDestroyView()
    }
}
