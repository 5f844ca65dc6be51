/*
 * Shows a paged list of followers and keeps it in step with relation changes made elsewhere in the
 * app. setupPage wires the list, blank page and navigation, then starts the first request;
 * requestData sends the current score cursor to the view model, and the observer on its
 * follower-list LiveData fills the adapter, sets the no-more flag and picks the blank-page state.
 * The score, isRefresh and isLoadingData fields are shared between the list listeners and that
 * observer. RxBus registration made in setupPage is undone in onDestroy.
 */
package hy.sohu.com.app.relation.follower.view

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.relation.OnDeleteAllDataListener
import hy.sohu.com.app.relation.mutual_follow.bean.FollowBean
import hy.sohu.com.app.relation.mutual_follow.bean.FollowRequestListBean
import hy.sohu.com.app.relation.mutual_follow.viewmodel.RelationViewModel
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.app.common.net.ResponseThrowable
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.LoadAndRefreshListener
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ErrorHandler

class FollowerListFragment : BaseFragment() {
    private var activityId: String = ""
    /**
     * Paging cursor sent with each request: 0 asks for the first page, and after each non-empty
     * page it becomes the last user's timeId.
     */
    private var score: Long = 0
    /**
     * Chooses whether the next result replaces the rows (setData) or is appended (addData), and
     * which indicator is stopped.
     */
    private var isRefresh = false
    /**
     * Set by requestData and cleared by the observer, so any request made while one is still
     * pending is dropped.
     */
    private var isLoadingData = false

    private lateinit var viewModel: RelationViewModel
    private lateinit var navigation: HyNavigation
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var blankPage: HyBlankPage


    override fun getLayoutId(): Int {
        return hy.sohu.com.app.R.layout.fragment_follower_list
    }

    override fun getReportPageEnumId(): Int {
        return 34
    }

    override fun initViews() {
        // The provider scopes the view model to this fragment, so it and its LiveData are kept for
        // the fragment's lifetime.
        viewModel =
            ViewModelProviders.of(this).get(RelationViewModel().javaClass)

        navigation = rootView.findViewById(R.id.navigation)

        recyclerView = rootView.findViewById(R.id.recyclerView)
        blankPage = rootView.findViewById(R.id.blank_page)

    }

    override fun loadData() {

    }

    override fun setupPage() {
        // Needed for onUserRelationChangedEvent to receive events; the matching unRegister is in
        // onDestroy.
        RxBus.getDefault().register(this)

        recyclerView.layoutManager = HyLinearLayoutManager(context)
        // Falls back to the application context when the fragment has no context.
        val adapter = FollowerListAdapter(context ?: HyApp.getContext())
        // when the adapter runs out of items, reload the list from the start
        adapter.setOnDeleteAllDataListener(object : OnDeleteAllDataListener {
            override fun onDeleteAll() {
                // Resetting the cursor and the no-more flag makes the reload start again from the
                // first page.
                score = 0
                recyclerView.setNoMore(false)
                requestData()
            }

        })
        recyclerView.adapter = adapter
        blankPage.setNetButtonClickListener {
            blankPage.setStatus(11)
            requestData()
        }
        navigation.setGoBackClickListener(View.OnClickListener {
            getActivity()?.finish()
        })


        recyclerView.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // The click position indexes adapter.datas directly, and the cast expects every
                // entry to be a FollowBean.
                val user = adapter.datas[position] as FollowBean
                ActivityModel.toProfileActivity(
                    activity,
                    0,
                    user.userId,
                    user.userName,
                    user.avatar
                )

            }
        })

        recyclerView.setOnLoadAndRefreshListener(object : LoadAndRefreshListener {
            override fun onStartLoading(type: Int) {
                // Load-more keeps the current score, so the request continues after the last
                // loaded item.
                isRefresh = false
                requestData()
            }

            override fun onStartRefreshing() {
                isRefresh = true
                // Refresh goes back to score 0 and re-enables paging before requesting.
                score = 0
                recyclerView.setNoMore(false)
                requestData()
            }

        })

        viewModel.getFollowerList().observe(this, Observer<BaseResponse<FollowRequestListBean>> { res ->
            res?.apply {
                if (isSuccessful) {
                    blankPage.setStatus(3)
                    this.data.let { result ->
                        result.userList.apply {
                            // An empty page during load-more with rows already shown only marks
                            // the end of the list; on refresh or with no rows, the empty blank
                            // page is shown instead.
                            if (result.userList.isEmpty()) {
                                isLoadingData = false
                                if (isRefresh) recyclerView.stopRefresh() else recyclerView.stopLoadMore()
                                if (!isRefresh && adapter.datas.isNotEmpty()) {
                                    recyclerView.setNoMore(true)
                                    return@Observer
                                }
                                blankPage.setEmptyImage(hy.sohu.com.app.R.drawable.img_wuren)
                                blankPage.setEmptyTitleText("\u76f8\u4fe1\u6211\uff0c\u4f60\u7684\u989c\u503c\u548c\u624d\u534e\u5c31\u8981\u88ab\u4eba\u770b\u89c1\u5566!")
                                blankPage.setStatus(2)
                                // isLoadingData was already cleared above
                                return@Observer
                            } else {
                                // The new cursor is the last user's timeId; if the page ends with
                                // timeId 1700, the next load-more calls requestFollowerList(1700).
                                score = isEmpty().let { last().timeId }
                                recyclerView.setNoMore(!result.hasMore())
                                // stopLoadMore is called here only when more pages remain.
                                if (result.hasMore()) {
                                    recyclerView.stopLoadMore()
                                }

                                // Refresh replaces all rows and stops the refresh indicator;
                                // load-more appends the page.
                                isRefresh.apply {
                                    if (this) {
                                        adapter.setData(result.userList)
                                        recyclerView.stopRefresh()

                                    } else {
                                        adapter.addData(result.userList)
                                    }
                                }
                            }
                        }

                    }
                } else {
                    // On failure the indicator that was running is stopped; for load-more, the
                    // no-more flag follows data.hasMore when data is present and is set to true
                    // otherwise.
                    if (isRefresh) {
                        recyclerView.stopRefresh()
                    } else {
                        recyclerView.stopLoadMore()
                        data?.let { recyclerView.setNoMore(!it.hasMore()) }
                            ?: recyclerView.setNoMore(true)
                    }
                    // The error is drawn on the blank page only when no rows are shown; otherwise
                    // the blank page gets the status used on success, so the loaded rows stay
                    // visible.
                    responseThrowable?.apply {
                        recyclerView.stopLoadMore()
                        if (adapter.datas.isEmpty()) {
                            ResponseHandler.applyErrorToPage(
                                this, blankPage,
                                object : ErrorHandler {
                                    override fun handleError(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
                                        // Error code -10 gets its own empty image and title
                                        // instead of the page's usual error display.
                                        if (throwable.errorCode == -10) {
                                            blankPage.setDefaultEmptyImage()
                                            blankPage.setEmptyTitleText("\u6682\u65e0\u65b0\u7684\u4e92\u5173\u8bf7\u6c42")
                                            blankPage.setStatus(2)
                                        }
                                        return false
                                    }
                                }
                            )
                        } else {
                            blankPage.setStatus(3)
                        }
                    }
                }
            }
            // Reached after every response except the empty-list paths, which return early.
            isLoadingData = false
        })

        // The first page is requested with score 0, and the blank page is put in the same status
        // the retry button sets before it retries.
        requestData()
        blankPage.setStatus(11)

    }

    private fun requestData() {
        // Guard that drops the call while a request is pending, so load-more and refresh cannot
        // overlap.
        if (isLoadingData) return
        isLoadingData = true
        viewModel.requestFollowerList(score)

    }

    /**
     * Returns this so the call can be chained after the fragment is constructed.
     */
    fun setActivityId(activityId: String): FollowerListFragment {
        this.activityId = activityId
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unRegister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRelationChangedEvent(event: UserRelationChangedEvent) {
        // The row is found with indexOf on a probe FollowBean holding only the userId, so the
        // match depends on FollowBean's equals; unknown users are ignored.
        if (recyclerView.realAdapter is FollowerListAdapter) {
            (recyclerView.realAdapter as FollowerListAdapter).apply {
                val userId = event.userId
                val user = FollowBean()
                user.userId = userId
                val index = datas.indexOf(user)
                if (index >= 0) {
                    val curUser = datas[index] as FollowBean
                    // CARE, UNCARED and CLEAR update the row's relation; any other relation leaves
                    // the bean unchanged, but the row is still redrawn.
                    when (event.relation) {
                        UserRelationChangedEvent.Relation.CARE -> {
                            curUser.addFollow()
                        }
                        UserRelationChangedEvent.Relation.UNCARED -> {
                            curUser.removeFollow()
                        }
                        UserRelationChangedEvent.Relation.CLEAR -> {
                            curUser.clearRelation()
                        }
                        else -> {
                        }
                    }
                    notifyItemChanged(index)
                }
            }
        }
    }
}
