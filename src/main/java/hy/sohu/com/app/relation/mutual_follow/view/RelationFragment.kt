/*
 * Shows the current user's mutual-follow list in one of two RecyclerViews: one ordered by time
 * with a thin header divider, and one grouped by letter with section headers and a side IndexBar.
 * RelationViewModel, shared at activity scope, publishes two LiveData streams. The user list fills
 * both adapters and switches the blank page and search row, and the letter list drives the letter
 * adapter's grouping and the IndexBar. RxBus events patch aliases and follow state in place, and a
 * relation change also sets a flag so the next onResume reloads with a forced fetch. initView must
 * run before setListener, because setListener uses the views bound there and creates the adapters
 * that the observers and event handlers rely on.
 */
package hy.sohu.com.app.relation.mutual_follow.view

import unnamed.ToastUtil
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.generate.UserSearchActivityLauncher
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent
import unnamed.UserManager2
import hy.sohu.com.app.relation.at.bean.UserListResponseBean
import hy.sohu.com.app.relation.mutual_follow.view.letter.IndexBar
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterBean
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderDecoration
import hy.sohu.com.app.relation.mutual_follow.viewmodel.RelationViewModel
import hy.sohu.com.app.relation.user_relations.view.UserRelationsAdapter
import hy.sohu.com.app.user.UserRelationChangeEvent
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.common.utils.ConversationIdUtil
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.search.HySearchBar
import hy.sohu.com.ui_lib.widgets.ChatScheduler
import hy.sohu.com.ui_lib.widgets.HyNavigation

/**
 * Description : 互相关注
 */
class RelationFragment : BaseFragment() {
    /**
     * Limits sort-mode Int parameters to LETTER or TIME, so the lint checks catch stray values
     * passed to getCurrentRecyclerView, getCurrentAdapter and updateBySortType.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(SortType.LETTER, SortType.TIME)
    annotation class SortType
    {
        companion object {
            const val LETTER = 0
            const val TIME = 1
        }
    }
    /**
     * Starts in TIME mode. It picks which adapter receives item clicks and empty-state checks, and
     * which list the IndexBar scrolls.
     */
    private var sortType = SortType.TIME
    private var searchFromTop = -1
    private lateinit var navigation: HyNavigation
    private lateinit var searchBar: HySearchBar
    private lateinit var rlSearch: View
    private lateinit var rlSort: View
    private lateinit var tvSort: TextView
    private lateinit var ivSort: ImageView
    private lateinit var timeRecyclerView: HyRecyclerView
    private lateinit var letterRecyclerView: HyRecyclerView
    private lateinit var indexBar: IndexBar
    private lateinit var pinyinIndicator: TextView
    private lateinit var blankPage: HyBlankPage
    private lateinit var timeAdapter: UserRelationsAdapter
    private lateinit var letterAdapter: RelationAdapter
    private var viewModel: RelationViewModel? = null

    /**
     * Set by onUserRelationChangedEvent and cleared by requestData, so a relation change made
     * elsewhere causes exactly one forced reload on the next onResume.
     */
    private var isForceRefreshFriendList = false // 是否需要拉接口
    private lateinit var timeSortHeaderDivider: View
    private var mHyBubbleWindow: ChatScheduler? = null
    /**
     * Becomes true only once the divider's layout params have been found and resized. Until then
     * each list load tries again.
     */
    private var isInitDividerLayoutParams = false

    override fun getRootViewResource(): Int {
        return R.layout.fragment_relation
    }

    override fun initView() {
        activity?.run {
            // The ViewModel is scoped to the host activity, so other fragments in the same
            // activity share it.
            viewModel = ViewModelProviders.of(activity!!).get(RelationViewModel()::class.java)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        navigation = rootView.findViewById(com.sohu.sohuhy.R.id.navigation)
        searchBar = rootView.findViewById(R.id.search_bar)
        rlSearch = rootView.findViewById(R.id.rl_search)
        rlSort = rootView.findViewById(R.id.rl_sort)
        tvSort = rootView.findViewById(R.id.tv_sort)
        ivSort = rootView.findViewById(R.id.iv_sort)
        timeRecyclerView = rootView.findViewById(R.id.timeRecyclerView)
        letterRecyclerView = rootView.findViewById(R.id.letterRecyclerView)
        val pool = RecyclerView.RecycledViewPool()
        // Keeps up to 20 recycled views of view type 0 for this list.
        pool.setMaxRecycledViews(0, 20)
        letterRecyclerView.setRecycledViewPool(pool)
        indexBar = rootView.findViewById(com.sohu.sohuhy.R.id.indexBar)
        pinyinIndicator = rootView.findViewById(R.id.pinyinIndicator)
        blankPage = rootView.findViewById(com.sohu.sohuhy.R.id.blank_page)
    }

    override fun initData() {

    }

    override fun setListener() {
        // Registers this fragment for the @Subscribe handlers below. onDestroy unregisters it.
        RxBus.getDefault().register(this)

        navigation.setGoBackClickListener { activity?.finish() }
        navigation.setImageRight2Visibility(View.VISIBLE)
        navigation.setImageRight2Enable(true)
        navigation.setImageRight2Resource(R.drawable.ic_invite_normal)
        navigation.setImageRight2ClickListener {
            ActivityModel.toNewFriendActivity(
                activity,
                5,
                0
            )
        }
        searchBar.setOnSearchClickListener {
            UserSearchActivityLauncher.Builder(0).lunch(context)
        }
        searchBar.setOnScanClickListener {
            ToastUtil.show(context, "进入扫一扫页")
        }
        // 排序按钮
        rlSort.setOnClickListener {
            // The popup rows are built in a fixed order, time first and letter second, and only
            // the active mode gets the tick drawable. The click handler depends on this order.
            val items: List<NormalPopupWithArrow.PopupItem> = listOf(
                if (sortType == SortType.TIME)
                    NormalPopupWithArrow.PopupItem.Builder(
                        R.string.sort_by_time,
                        resources.getDrawable(R.drawable.ic_tick_small_normal),
                        SortType.TIME,
                    ).build()
                else
                    NormalPopupWithArrow.PopupItem.Builder(R.string.sort_by_time).build(),
                if (sortType == SortType.LETTER)
                    NormalPopupWithArrow.PopupItem.Builder(
                        R.string.sort_by_letter,
                        resources.getDrawable(R.drawable.ic_tick_small_normal),
                        SortType.TIME,
                    ).build()
                else
                    NormalPopupWithArrow.PopupItem.Builder(R.string.sort_by_letter).build()
            )
            val popupWindow = NormalPopupWithArrow(context)
            popupWindow.setPopupContent(
                1, items, { _, i, _, _, _ ->
                    val lastSortType = sortType
                    // The clicked row index maps straight to a mode: 0 is TIME and 1 is LETTER.
                    // Any other index leaves sortType unchanged.
                    when (i) {
                        0 -> sortType = SortType.TIME
                        1 -> sortType = SortType.LETTER
                    }
                    // The label and the visible list change only on a real mode switch, so picking
                    // the current mode just closes the popup.
                    if (lastSortType != sortType) {
                        tvSort.text = resources.getText(
                            if (sortType == SortType.LETTER)
                                R.string.sort_by_letter
                            else
                                R.string.sort_by_time
                        )
                        updateBySortType(sortType)
                    }
                    popupWindow.dismissPopup()
                }, ConversationIdUtil.getThemeColor(context, "Blk_2", false), 16
            )
            popupWindow.showPopupAtLocationAutoAnim(tvSort, 0)
        }

        // Both adapters are created here rather than in initView, so the LiveData observers
        // registered further down always find them initialised.
        timeAdapter = UserRelationsAdapter(context!!)
        letterAdapter = RelationAdapter(context)
        timeRecyclerView.adapter = timeAdapter
        letterRecyclerView.adapter = letterAdapter
        initRecyclerView(timeRecyclerView)
        initRecyclerView(letterRecyclerView)
        // The divider has to be added as a header before any data arrives, because
        // updateTimeSortHeaderDivider resizes and toggles it on each load.
        addTimeSortHeaderDivider()

        // 字母分组头部
        val headerDecoration =
            LetterHeaderDecoration(
                letterAdapter
            ) { _ ->

            }
        letterRecyclerView.addItemDecoration(headerDecoration)

        viewModel?.apply {
            // A successful response fills both adapters from the same user list. A failed response
            // shows the error page only when the visible list has nothing to show, so previously
            // loaded data stays on screen.
            userListLiveData().observe(this@RelationFragment) { response ->
                response?.run {
                    if (this.isStatusOk()) {
                        val userList = (data as UserListResponseBean).getUserList()
                        // The removal changes the response's own list, so both adapters see it
                        // without the current user.
                        if (userList.isNotEmpty() && UserManager2.getInstance().isCurrentUser(userList[0].getUser_id())) {
                            // 首位为当前用户时不展示
                            userList.removeAt(0)
                        }
                        // An empty list hides the search row and shows the empty image and title
                        // with status 2. Any other list shows the search row and sets status 3.
                        if (userList.isEmpty()) {
                            rlSearch.visibility = View.GONE
                            blankPage.setEmptyImage(R.drawable.img_wuren)
                            blankPage.setEmptyTitleText("互关是种缘分，主动出击才是王道!")
                            blankPage.setStatus(2)
                        } else {
                            rlSearch.visibility = View.VISIBLE
                            blankPage.setStatus(3)
                        }
                        updateTimeSortHeaderDivider(userList.isNotEmpty())
                        viewModel!!.onListLoaded()
                        // The time adapter gets a copy sorted by UserDataBean's natural order. The
                        // letter adapter keeps the list in the order received, so sorting does not
                        // reorder the letter view.
                        val userListClone = ArrayList<UserDataBean>()
                        userListClone.addAll(userList)
                        userListClone.sort()
                        timeAdapter.setData(userListClone)
                        letterAdapter.setData(userList)
                    } else {
                        if (getCurrentAdapter(sortType).datas.isEmpty()) {
                            rlSearch.visibility = View.GONE
                            blankPage.setStatus(1)
                        }
                    }
                }
            }
            letterListLiveData().observe(this@RelationFragment) { letterList ->
                var list = letterList
                // A leading "%" entry is dropped only from the copy given to the adapter and
                // IndexBar. The view model's value keeps it, and the index lookup below uses that
                // value.
                if (list.isNotEmpty() && list[0].letter == "%") {
                    list = list.drop(1)
                }
                letterAdapter.setNameLetterList(list)
                indexBar.updateIndexView(list)
            }
        }
        indexBar.setOnIndexChangedListener { letter: String?, isTouching: Boolean ->
            if (isTouching) {
                pinyinIndicator.text = letter
                pinyinIndicator.visibility = View.VISIBLE

                // A null letter is reported and replaced with the "%" bucket, so the lookup still
                // has a bean to search for.
                val bean =
                    if (letter == null) {
                        Logger2.postBuglyException(Throwable("dev: letter is null at RelationFragment.setOnIndexChangedListener"))
                        LetterBean("", "%")
                    } else LetterBean("", letter)

                // The target position is indexOf the touched letter in the view model's full
                // letter list. If that list is missing or empty, the position falls back to 0.
                val position = if (viewModel != null && viewModel!!.letterListLiveData().value != null && viewModel!!.letterListLiveData().value!!.isNotEmpty()) {
                    viewModel!!.letterListLiveData().value!!.indexOf(bean)
                } else
                    0
                // The scroll is applied to the list for the current mode, which in practice is the
                // letter list, since the IndexBar is visible only in LETTER mode.
                val rv = getCurrentRecyclerView(sortType)
                (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            } else
                pinyinIndicator.visibility = View.GONE
        }
        // The retry button sets the loading status first and then requests again with whatever
        // force flag is pending.
        blankPage.setNetButtonClickListener {
            blankPage.setStatus(11)
            requestData()
        }

        // The first request runs with the force flag still false, so the view model decides
        // whether to fetch or reuse data.
        requestData()
        blankPage.setStatus(11)
    }

    /**
     * A plain View is used as the first header of the time list. Its size is set later by
     * updateTimeSortHeaderDivider, once layout params exist.
     */
    private fun addTimeSortHeaderDivider() {
        timeSortHeaderDivider =
            View(timeRecyclerView.context)
        timeSortHeaderDivider.setBackgroundResource(R.color.Blk_7)
        (timeRecyclerView as HeaderAndFooterRecyclerView).addHeaderView(
            timeSortHeaderDivider
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unRegister(this)
    }

    override fun onResume() {
        super.onResume()
        // Each resume checks the flag, so a follow change made on another screen is reloaded when
        // the user returns here.
        checkIfRequestData()
    }

    override fun getReportPageEnumId(): Int {
        return 39
    }

    private fun checkIfRequestData() {
        if (isForceRefreshFriendList) requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserChangedEvent(event: UserSettingEvent) {
        // Only alias updates are handled here. Other setting events are ignored.
        if (!event.isUpdateAlias) return
        (letterRecyclerView.realAdapter as? RelationAdapter)?.run {
            updateUserSetting(event, this)
        }
        (timeRecyclerView.realAdapter as? UserRelationsAdapter)?.run {
            updateUserSetting(event, this)
        }
    }

    /**
     * A probe bean carrying only user_id is looked up with indexOf, so a match depends on how
     * UserDataBean defines equality. If no row matches, nothing changes. A match has its alias
     * replaced and only that row redrawn.
     */
    private fun updateUserSetting(event: UserSettingEvent, adapter: HyBaseNormalAdapter<UserDataBean, *>) {
        val dataBean = UserDataBean().apply {
            user_id = event.userId
        }
        val index = adapter.datas.indexOf(dataBean)
        if (index >= 0) {
            (adapter.datas[index] as UserDataBean).run {
                alias = event.value
            }
            adapter.notifyItemChanged(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRelationChangedEvent(event: UserRelationChangeEvent) {
        // The flag is set before the in-place patch, so a full reload follows on the next resume
        // even when no visible row matches.
        isForceRefreshFriendList = true
        // Only the letter list is patched in place. The time list waits for the forced reload.
        if (letterRecyclerView.realAdapter is RelationAdapter) {
            // mutual follow letter section
            (letterRecyclerView.realAdapter as RelationAdapter).run {
                val dataBean = UserDataBean().apply {
                    this.user_id = event.userId()
                }
                val index = datas.indexOf(dataBean)
                if (index >= 0) {
                    (datas[index] as UserDataBean).run {
                        // Only rows flagged isRecommendUser have their follow state changed and
                        // redrawn. Change types 0, 1 and 2 map to follow, unfollow and clearing
                        // the relation, and any other type is ignored.
                        if (isRecommendUser) {
                            when (event.changeType()) {
                                0 -> addFollow()
                                1 -> removeFollow()
                                2 -> clearRelation()
                                else -> {}
                            }
                            // 刷新该条目
                            notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    private fun initRecyclerView(recyclerView: HyRecyclerView) {
        // Paging and pull-to-refresh are turned off, since every load replaces the whole list.
        recyclerView.setLoadEnable(false)
        recyclerView.setRefreshEnable(false)
        val pool = RecyclerView.RecycledViewPool()
        pool.setMaxRecycledViews(0, 20)
        recyclerView.setRecycledViewPool(pool)
        recyclerView.setLayoutManager(HyLinearLayoutManager(context))
        // The listener is shared by both lists and reads from the current mode's adapter, so index
        // i refers to that adapter's data.
        recyclerView.setOnItemClickListener { _, i ->
            val adapter = getCurrentAdapter(sortType)
            (adapter.datas[i] as UserDataBean).run {
                ActivityModel.toProfileActivity(
                    activity,
                    8,
                    user_id,
                    user_name,
                    avatar,
                )
            }
        }
    }

    private fun getCurrentRecyclerView(@SortType sortType: Int): HyRecyclerView {
        return if (sortType == SortType.TIME) timeRecyclerView else letterRecyclerView
    }

    private fun getCurrentAdapter(@SortType sortType: Int): HyBaseNormalAdapter<UserDataBean, out RecyclerView.ViewHolder> {
        return if (sortType == SortType.TIME) timeAdapter else letterAdapter
    }

    /**
     * The pending force flag is passed along and then cleared, so each relation change leads to at
     * most one forced load.
     */
    private fun requestData() {
        viewModel?.loadFriendList(isForceRefreshFriendList)
        isForceRefreshFriendList = false
    }

    /**
     * Only one list is visible at a time. The IndexBar is shown only with the letter list, because
     * its scroll targets assume letter positions.
     */
    private fun updateBySortType(@SortType sort: Int) {
        if (sort == SortType.TIME) {
            timeRecyclerView.visibility = View.VISIBLE
            letterRecyclerView.visibility = View.GONE
            indexBar.visibility = View.GONE
        } else {
            timeRecyclerView.visibility = View.GONE
            letterRecyclerView.visibility = View.VISIBLE
            indexBar.visibility = View.VISIBLE
        }
    }

    private fun updateTimeSortHeaderDivider(isExist: Boolean) {
        // Layout params are null until the header view has been attached. When that is the case,
        // sizing is skipped and tried again on the next load. Once set, the divider is full width
        // and 0.5dp tall.
        if (!isInitDividerLayoutParams) {
            var lp = timeSortHeaderDivider.layoutParams
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = DensityUtils.dp2Px(context, 0.5f)
                timeSortHeaderDivider.requestLayout()
                isInitDividerLayoutParams = true
            }
        }
        // The divider is hidden when the list is empty, so no stray line appears above the blank
        // page.
        timeSortHeaderDivider.visibility = if (isExist) View.VISIBLE else View.GONE
    }
}
