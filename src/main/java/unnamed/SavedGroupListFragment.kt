/*
 * Shows a paged list of saved group conversations in one of three modes chosen by listType, and
 * reports the outcome over RxBus before finishing the host activity. The chained setters fill
 * fields that setListener copies into a SavedGroupListAdapter. setListener then wires the
 * navigation, click and load-more handlers and starts the first load. loadPage asks
 * SavedGroupListViewModel for page pageIndex, and its LiveData hands each response to
 * onGroupListLoaded, which appends data, advances the page and drives the blank page and load-more
 * state. The loading flag keeps one request in flight at a time, and a LoginEvent clears it and
 * retries.
 */
package unnamed

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener

import android.view.View
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.event.LoginEvent
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy
import hy.sohu.com.app.chat.view.message.saved_group.bean.SavedGroupConversationListResponse
import hy.sohu.com.app.chat.view.message.saved_group.view.SavedGroupListAdapter
import hy.sohu.com.app.chat.view.message.saved_group.viewmodel.SavedGroupListViewModel
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView
import androidx.lifecycle.ViewModelProvider
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

class SavedGroupListFragment : BaseFragment2() {
    private lateinit var navigation: HyNavigation
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var blankPage: HyBlankPage
    /**
     * Guards against overlapping requests: set in loadPage, cleared only when a response arrives
     * or a LoginEvent comes in.
     */
    private var loading: Boolean = false
    /**
     * Next page to request; it advances only on a successful response, so a failed page is
     * requested again with the same index.
     */
    private var pageIndex: Int = 0
    private var sourceId = ""
    /**
     * True when the screen opened with a preselected group; it keeps the confirm button enabled
     * even after every group is deselected.
     */
    private var hasSelection: Boolean = false
    private var initialSelected = ArrayList<ChatConversationBean>()
    private var disabledBeans = ArrayList<ChatConversationBean>()
    private var listType: Int = 0
    /**
     * Accumulates the groups of every successful non-empty page, and markRestrictedGroups walks
     * the whole list each time, so groups from earlier pages are written again.
     */
    private var selectedGroups: ArrayList<ChatConversationBean> = ArrayList()
    /**
     * Handed to the adapter as its extra count and not read anywhere else in this class.
     */
    private var minCount: Int = 0
    private var maxCount: Int = Int.MAX_VALUE
    private lateinit var viewModel: SavedGroupListViewModel

    override fun getRootViewResource(): Int {
        return R.layout.fragment_saved_group_list
    }

    override fun initView() {
        val provider = ViewModelProvider(this)
        viewModel = provider.get(SavedGroupListViewModel::class.java)
        navigation = rootView.findViewById(R.id.navigation)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        blankPage = rootView.findViewById(R.id.blank_page)
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts CloseEvent with isCancel = false on every destroy, including after the back button
        // has already posted its own CloseEvent.
        RxBus.getInstance().post(CloseEvent(sourceId, isCancel = false))
        RxBus.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        // Cleared before retrying because a request left pending would otherwise make loadPage
        // return without sending anything.
        loading = false
        retryLoad()
    }

    override fun setListener() {
        RxBus.getInstance().register(this)
        recyclerView.setLoadEnable(true)
        recyclerView.setRefreshEnable(false)
        recyclerView.layoutManager = HyLinearLayoutManager(context)
        // The configured fields are read once here, so setters called after this point do not
        // reach the adapter or the navigation bar.
        hasSelection = initialSelected.isNotEmpty()
        val adapter = SavedGroupListAdapter(requireContext()).setListType(listType)
        adapter.setMaxCount(maxCount)
        adapter.setExtraCount(minCount)
        adapter.selectedList.clear()
        // selectedList starts as a copy of the initial selection, and the confirm button posts
        // this same list.
        adapter.selectedList.addAll(initialSelected)
        adapter.initialList.clear()
        adapter.initialList.addAll(disabledBeans)
        adapter.setSelectListener(HyRelationFaceHolderView.CheckChangeListener { changed -> onSelectionChanged(adapter, changed) })
        navigation.setGoBackClickListener { view ->
            run {
                onNavigationBack(view)
            }
        }
        // Only list type 2 shows the confirm button, while types 0 and 1 act on a single tap in
        // onItemClick.
        navigation.setRightNormalButtonVisibility(
            if (listType != 2) View.GONE else View.VISIBLE
        )
        navigation.setRightNormalButtonClickListener { view ->
            run {
                onConfirmClick(adapter, view)
            }
        }
        updateNavigation(initialSelected.size)
        recyclerView.adapter = adapter
        recyclerView.setOnItemClickListener { view, i -> onItemClick(adapter, view, i) }
        recyclerView.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {}
            override fun onLoadMore(page: Int) {
                retryLoad()
            }
        })
        // Every response, success or failure, goes to onGroupListLoaded with this adapter, and
        // using the fragment as owner stops delivery once it is destroyed.
        viewModel.groupListData.observe(this) { response ->
            onGroupListLoaded(
                adapter,
                response
            )
        }
        // Status 11 is set before the first request and again on a retry from the blank page.
        blankPage.status = 11
        loadPage()
        blankPage.setNetButtonClickListener { v -> onNetRetryClick(v) }
    }

    private fun onGroupListLoaded(adapter: SavedGroupListAdapter, response: BaseResponse<SavedGroupConversationListResponse>?) {
        loading = false
        response?.let {
            blankPage.setEmptyTitleText("")
            blankPage.setEmptyContentText("")
            if (response.isStatusOk200()) {
                // Advanced before the data is appended; for example, after pages 0 and 1 succeed,
                // the next load requests page 2.
                pageIndex++
                val groupList: SavedGroupConversationListResponse = response.data!!
                adapter.addData(groupList.group_infos)
                // Checks the adapter's total rather than this page, so an empty later page keeps
                // the list on screen.
                if (adapter.getDatas().isEmpty()) {
                    blankPage.setEmptyTitleText("快把群聊保存到通讯录，让ta们在这里拥有姓名吧！")
                    blankPage.setEmptyImage(R.drawable.img_kongqunliao)
                    blankPage.status = -2
                } else {
                    blankPage.status = -3
                    // Copies and then appends, so a background pass already iterating the old list
                    // is not changed under it.
                    selectedGroups = ArrayList(selectedGroups).apply { addAll(groupList.group_infos) }
                    HyApp.getExecutors().diskExecutor().execute { markRestrictedGroups() }
                }
                if (groupList.hasMore) {
                    recyclerView.resetState()
                } else {
                    // Reached only when hasMore is false, so setNoMore always receives true here.
                    recyclerView.setNoMore(!groupList.hasMore)
                }
            } else {
                // These two statuses leave the page as it is; loading is already cleared, so a
                // later LoginEvent or load-more can retry.
                if (response.status == 401 || response.status == 800100) return
                // With nothing on screen the failure takes over the blank page; with rows already
                // shown only a toast appears and the list stays.
                if (adapter.getDatas().isEmpty()) {
                    // errorCode -3 is split further by HTTP class: a 4xx shows the not-found page
                    // and anything else shows the load-error page.
                    if (response.responseThrowable.errorCode == -3) {
                        if (response.responseThrowable.isCode_4xx()) {
                            showNotFound()
                        } else {
                            showLoadError()
                        }
                    } else {
                        blankPage.status = -1
                    }
                } else {
                    ToastUtil.showToastByResId(context, R.string.tip_network_error)
                    blankPage.status = -3
                }
            }
        }
    }

    private fun retryLoad() {
        loadPage()
    }

    private fun loadPage() {
        if (loading) {
            return
        }
        loading = true
        // Without an MQTT connection no request is sent and loading stays true, so later calls
        // return early until a LoginEvent resets the flag.
        if (MqttDataManager.isConnected()) {
            // The second argument is true only for list type 1.
            viewModel.loadGroups(pageIndex, listType == 1)
        }
    }

    /**
     * Runs on the disk executor, setting restrictShowing to 1 on each accumulated group and
     * writing it through ChatConversationDaoProxy.
     */
    private fun markRestrictedGroups() {
        for (group in selectedGroups) {
            group.restrictShowing = 1
            ChatConversationDaoProxy.createRestrictGroup(group, null, false, false)
        }
    }

    public fun removeConversation(conversationId: String) {
        // Throws unless setListener has already installed a SavedGroupListAdapter; otherwise it
        // drops every row whose conversationId equals the given id.
        val adapter = recyclerView.adapter as SavedGroupListAdapter
        if (!CollectionUtils2.isEmpty(adapter.getDatas())) {
            adapter.removeIf { data -> isSameConversation(conversationId, data as ChatConversationBean) }
        }
    }

    private fun isSameConversation(
        conversationId: String?,
        data: ChatConversationBean
    ) = data.conversationId == conversationId

    public fun setSourceId(activityId: String): SavedGroupListFragment {
        // Every event this fragment posts carries this id.
        sourceId = activityId
        return this
    }

    public fun setInitialSelected(groups: List<ChatConversationBean>): SavedGroupListFragment {
        initialSelected.clear()
        initialSelected.addAll(groups)
        return this
    }

    public fun setMaxCount(count: Int): SavedGroupListFragment {
        maxCount = count
        return this
    }

    public fun setDisabledBeans(selectedBeans: List<ChatConversationBean>): SavedGroupListFragment {
        disabledBeans.clear()
        disabledBeans.addAll(selectedBeans)
        return this
    }

    public fun setMinCount(minCount: Int): SavedGroupListFragment {
        this.minCount = minCount
        return this
    }

    public fun setListType(listType: Int): SavedGroupListFragment {
        this.listType = listType
        return this
    }

    private fun onNavigationBack(view: View?) {
        RxBus.getInstance().post(CloseEvent(sourceId))
        activity?.finish()
    }

    private fun onSelectionChanged(adapter: SavedGroupListAdapter, changed: Boolean) {
        // Recounts from adapter.selectedList on every toggle, and the changed flag is not used.
        updateNavigation(adapter.selectedList.size)
    }

    private fun onNetRetryClick(v: View) {
        blankPage.status = 11
        loadPage()
    }

    private fun onConfirmClick(adapter: SavedGroupListAdapter, v: View) {
        // Posts the adapter's own selectedList instead of a copy.
        RxBus.getInstance().post(NameAndItems(sourceId, adapter.selectedList))
        activity?.finish()
    }

    private fun onItemClick(adapter: SavedGroupListAdapter, view: View, i: Int) {
        // The position indexes adapter.getDatas() directly.
        val bean = adapter.getDatas()[i] as ChatConversationBean
        when (listType) {
            0 -> {
                ActivityModel.toGroupChatActivity(activity, bean.conversationId, 0)
            }
            1 -> {
                // Returns a one-item list holding just the tapped group and closes the activity;
                // list types other than 0 and 1 do nothing on a tap.
                val selectedGroups = ArrayList<ChatConversationBean>()
                selectedGroups.add(bean)
                RxBus.getInstance().post(NameAndItems(sourceId, selectedGroups))
                activity?.finish()
            }
        }
    }

    private fun showNotFound() {
        blankPage.visibility = View.VISIBLE
        blankPage.setEmptyImage(R.drawable.img_wuyemian)
        blankPage.setEmptyTitleText(resources.getString(R.string.http_404))
        blankPage.status = -2
    }

    private fun showLoadError() {
        blankPage.visibility = View.VISIBLE
        blankPage.status = -8
    }

    private fun updateNavigation(count: Int) {
        // Example: three selected gives an enabled "完成(3)", while zero selected shows plain "完成",
        // enabled only if the screen opened with a selection.
        if (count > 0) {
            navigation.setRightNormalButtonEnabled(true)
            navigation.setRightNormalButtonText("完成(" + count + ")")
        } else {
            navigation.setRightNormalButtonEnabled(hasSelection)
            navigation.setRightNormalButtonText("完成")
        }
    }
}
