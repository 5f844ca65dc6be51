/*
 * Shows the user's mutual-follow list in two RecyclerViews: one in reversed server order (time
 * sort) and one fed to a letter-index adapter with sticky headers and a right-side index bar.
 * initView binds the lateinit views and fetches the activity-scoped RelationViewModel, so it must
 * run before setListener. setListener registers with RxBus, builds both adapters, observes the
 * view model's user-list and letter-list LiveData, then issues the first load. Each response fills
 * both adapters at once, so switching sort only toggles which list is visible. RxBus events patch
 * alias, avatar and description in place, while a changed user name is handed to the view model
 * instead.
 */
package hy.sohu.com.app.relation.mutual_follow.view

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sohu.generate.UserSearchActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent
import hy.sohu.com.app.relation.at.bean.UserListResponseBean
import hy.sohu.com.app.relation.mutual_follow.view.letter.IndexBar
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterBean
import hy.sohu.com.app.relation.user_relations.view.UserRelationsAdapter
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.common.utils.StateListModel
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.search.HySearchBar
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.BaseFragment2
import unnamed.BaseListAdapter
import unnamed.ChatUtils
import unnamed.FragmentWrappers
import unnamed.IconBitmapFactory
import unnamed.LetterIndexAdapter
import unnamed.Logger2
import unnamed.RelationViewModel
import unnamed.RingProgressView
import unnamed.RxBus
import unnamed.StickyHeaderDecoration
import unnamed.ToastUtil
import unnamed.UserDataHolder

/** 互关列表页面 */
class RelationMutualFragment : BaseFragment2() {
    /**
     * Comes from the activity's ViewModel scope, so it is shared with anything else using that
     * activity's RelationViewModel. It stays null if no activity was attached in initView, and
     * then nothing is loaded or observed.
     */
    private var viewModel: RelationViewModel? = null
    /**
     * It is passed to loadUserList and cleared right after each call, so a pending refresh is used
     * by exactly one load.
     */
    private var needRefresh: Boolean = false // 待刷新数据的标识，为true时在{onResume}里会执行{refreshPendingData}去刷新数据

    private var lastIndex = -1
    /**
     * Only onSortItemSelected changes it. getSortAdapter and getSortRecyclerView treat any value
     * other than TIME as letter order.
     */
    private var sortType = SortType.TIME // sortType是当前列表的排序方式
    /**
     * -1 means nothing is recorded yet. The letter list's scroll listener sets it to the adapter
     * position of its top child, and handleUserListResponse restores it once it is >= 0.
     */
    private var scrollPosition = -1  //记录当前index
    /**
     * Pixel top of that same child. It goes negative when the child is partly scrolled off, so the
     * restore keeps the exact partial scroll.
     */
    private var scrollOffset = -1 //记录当前偏移
    /**
     * Stays false while the divider has no layoutParams, so the resize is retried on the next
     * response until it succeeds once.
     */
    private var dividerInitialized = false // 分割线是否已初始化

    /**
     * Plain Int constants kept in the annotation's companion. sortType and the getters take raw
     * Ints, so any Int can be passed.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class SortType {
        companion object {
            const val LETTER: Int = 0
            const val TIME: Int = 1
        }
    }

    private fun getSortAdapter(sortType: Int): BaseListAdapter<*, *> {
        return if (sortType == SortType.TIME) timeAdapter else letterAdapter
    }

    private fun getSortRecyclerView(sortType: Int): HyRecyclerView {
        return if (sortType == SortType.TIME) timeRecyclerView else letterRecyclerView
    }

    private lateinit var navigation: HyNavigation
    private lateinit var searchBar: HySearchBar
    private lateinit var searchLayout: View
    private lateinit var sortLayout: View
    private lateinit var sortText: TextView
    private lateinit var sortIcon: ImageView
    private lateinit var timeRecyclerView: HyRecyclerView// 时间排序
    private lateinit var letterRecyclerView: HyRecyclerView// 字母排序

    private lateinit var letterAdapter: LetterIndexAdapter
    private lateinit var timeAdapter: UserRelationsAdapter

    // 索引
    private lateinit var indexBar: IndexBar
    private lateinit var pinyinIndicator: TextView
    private lateinit var blankPage: HyBlankPage
    private lateinit var timeSortHeaderDivider: View

    override fun getRootViewResource(): Int {
        return R.layout.fragment_relation
    }

    override fun getReportPageEnumId(): Int {
        return 39
    }

    override fun initView() {
        // The view model is fetched only when an activity is attached. Resize mode keeps the
        // layout above the keyboard, and the keyboard starts hidden on entry.
        activity?.let {
            viewModel = FragmentWrappers.wrapActivity(requireActivity()).get(RelationViewModel::class.java)
            it.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
        navigation = rootView.findViewById<HyNavigation>(R.id.navigation)
        searchBar = rootView.findViewById<HySearchBar>(R.id.search_bar)
        searchLayout = rootView.findViewById<View>(R.id.rl_search)
        sortLayout = rootView.findViewById<View>(R.id.rl_sort)
        sortText = rootView.findViewById<TextView>(R.id.tv_sort)
        sortIcon = rootView.findViewById<ImageView>(R.id.iv_sort)
        sortIcon.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_zhankai_1, 20, R.color.Blk_5))

        timeRecyclerView = rootView.findViewById<HyRecyclerView>(R.id.timeRecyclerView)
        letterRecyclerView = rootView.findViewById<HyRecyclerView>(R.id.letterRecyclerView)
        letterRecyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool().also { pool->
            pool.setMaxRecycledViews(0, 20)
        })
        indexBar = rootView.findViewById<IndexBar>(R.id.indexBar)
        pinyinIndicator = rootView.findViewById<TextView>(R.id.pinyinIndicator)
        blankPage = rootView.findViewById<HyBlankPage>(R.id.blank_page)
    }

    /**
     * Pairs with the register call in setListener, so events stop reaching a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister(this)
    }

    override fun initData() {
    }

    /**
     * Reloads only when needRefresh is set; the first load comes from setListener, not from here.
     */
    override fun onResume() {
        super.onResume()
        refreshOnResume()
    }

    /**
     * Uses the unwrapped real adapters and checks their types, so an adapter not yet set, or of
     * another type, is skipped. Only the matching row is redrawn, and the order is unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserChangedEvent(event: UserSettingEvent) {
        if (event.isUpdateAlias) {
            val letterAdapter = letterRecyclerView.getRealAdapter()
            if (letterAdapter is LetterIndexAdapter) {
                updateAliasInAdapter(event, letterAdapter)
            }

            val timeAdapter = timeRecyclerView.getRealAdapter()
            if (timeAdapter is UserRelationsAdapter) {
                updateAliasInAdapter(event, timeAdapter)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserDataEvent(event: UserDataHolder) {
        // A null payload is ignored. Matching below uses UserDataBean.equals, the same matching
        // updateAliasInAdapter relies on with a bean that holds only user_id.
        val userDataBean: UserDataBean? = event.getUserData()
        if (userDataBean == null) {
            return
        }
        //否则，更新信息
        val timeAdapterIndex = timeAdapter.datas.indexOf(userDataBean)
        val letterAdapterIndex = letterAdapter.datas.indexOf(userDataBean)
        if (timeAdapterIndex != -1) {
            // A name change returns early, so neither adapter is patched here; only the view model
            // is told. The name is compared only against the time list's copy, so a user found
            // only in the letter list never takes this path.
            if (userDataBean.user_name != (timeAdapter.datas[timeAdapterIndex] as UserDataBean).user_name) { //名字变化
                viewModel?.updateUserName(userDataBean)
                return
            } else if (userDataBean.avatar != (timeAdapter.datas[timeAdapterIndex] as UserDataBean).avatar
                || userDataBean.user_desc != (timeAdapter.datas[timeAdapterIndex] as UserDataBean).user_desc
            ) {
                // Replaces the bean at the same index, so the time order is kept.
                timeAdapter.setData(timeAdapterIndex, userDataBean)
            }
        }

        // Checked on its own, so avatar or description changes reach the letter list even when the
        // user is missing from the time list.
        if (letterAdapterIndex != -1) {
            if (userDataBean.avatar != (letterAdapter.datas[letterAdapterIndex] as UserDataBean).avatar
                || userDataBean.user_desc != (letterAdapter.datas[letterAdapterIndex] as UserDataBean).user_desc
            ) {
                letterAdapter.setData(letterAdapterIndex, userDataBean)
            }
        }
    }

    override fun setListener() {  //给各个控件添加监听事件
        RxBus.getInstance().register(this) //注册 RxBus
        navigation.setGoBackClickListener(this::onBackClick) //返回键

        searchBar.setOnSearchBarClickListener { v ->
            onSearchClick(v, false)
        }
        searchBar.setOnScanClickListener(this::onScanClick)

        sortLayout.setOnClickListener(this::showSortPopup)

        //列表初始化
        timeAdapter = UserRelationsAdapter(requireContext())
        letterAdapter = LetterIndexAdapter(context)
        // The adapters are created here rather than in initView, so anything touching timeAdapter
        // or letterAdapter must run after setListener.
        timeRecyclerView.setAdapter(timeAdapter)
        letterRecyclerView.setAdapter(letterAdapter)
        setupRecyclerView(timeRecyclerView)
        setupRecyclerView(letterRecyclerView)

        // Added as a header view. Its size and visibility are set later by
        // updateDividerVisibility, once data arrives.
        addTimeSortHeaderDivider()

        // Draws letter section headers from letterAdapter's data. The change callback does
        // nothing.
        val decoration = StickyHeaderDecoration(letterAdapter, StickyHeaderDecoration.OnLetterChangeListener { position: Int ->
        })
        letterRecyclerView.addItemDecoration(decoration)


        //这里是LiveData数据层通知UI的地方... 谁发送通知，我就监听和执行
        viewModel?.run {
            // Observed with the fragment as lifecycle owner, so delivery stops with the fragment.
            this.getUserListLiveData().observe(this@RelationMutualFragment) {
                handleUserListResponse(it)
            }
            this.getLetterListLiveData().observe(this@RelationMutualFragment) {
                updateLetterList(it)
            }
        }

        //右侧索引条
        indexBar.setOnIndexChangedListener { letter, isShow ->
            onLetterIndexChanged(letter, isShow)
        }

        blankPage.setNetButtonClickListener(this::retryRequest)
        // On the first pass needRefresh is still false, so loadUserList(false) is called. The
        // blank page is then set to status 11, as retryRequest also does.
        refreshPendingData()
        blankPage.setStatus(11)
    }

    private fun onBackClick(v: View) {
        activity?.finish()
    }

    private fun onSearchClick(v: View, isShowCancel: Boolean) {
        UserSearchActivityLauncher.Builder(0).lunch(context)
    }

    private fun onScanClick(v: View) {
        ToastUtil.showToastText(context, "进入扫一扫页")
    }

    /**
     * Scrolls whichever list the current sort shows, using the index in the view model's
     * unfiltered letter list. For example, with [%, A, B], touching B scrolls to position 2. A
     * null letter is logged and looked up as "%". If there are no letters, the list scrolls to the
     * top. Releasing the touch only hides the indicator.
     */
    private fun onLetterIndexChanged(letter: String?, isShow: Boolean) {
        if (isShow) {
            pinyinIndicator.text = letter
            pinyinIndicator.visibility = View.VISIBLE

            val selectLetterBean = if (letter != null) {
                LetterBean("", letter)
            } else {
                Logger2.logE(Throwable("dev: letter is null at RelationFragment.setOnIndexChangedListener"))
                LetterBean("", "%")
            }

            val letters = viewModel?.getLetterListLiveData()?.value
            if (letters != null && letters.isNotEmpty()) {
                val position = letters.indexOf(selectLetterBean)
                getSortRecyclerView(sortType).run {
                    (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                }
            } else {
                getSortRecyclerView(sortType).run {
                    (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                }
            }
        } else {
            pinyinIndicator.visibility = View.GONE
        }
    }

    /**
     * id 0 selects time and id 1 selects letter; other ids leave the sort unchanged. The label and
     * list visibility are updated only on a real change. The popup is dismissed in every case.
     */
    private fun onSortItemSelected(popup: NormalPopupWithArrow, view: RingProgressView, id: Int, str: String?, type: Int, data: Any?) {
        val previousSortType = sortType
        when (id) {
            0 -> sortType = SortType.TIME
            1 -> sortType = SortType.LETTER
            else -> {}
        }
        if (previousSortType != sortType) {
            sortText.text = resources.getText(if (sortType == SortType.LETTER) R.string.sort_by_letter else R.string.sort_by_time)
            showSortList(sortType)
        }
        popup.dismiss()
    }


    /**
     * Builds two items, time first and letter second. The current sort gets the checked icon, and
     * the popup is anchored to the sort label.
     */
    private fun showSortPopup(v: View) {
        val greenCheckedIcon = IconBitmapFactory.getIconBitmap(R.string.ic_xuanzhong_4, 20, R.color.Ylw_1)
        val greenCheckedDrawable = BitmapDrawable(resources, greenCheckedIcon)
        val items = listOf(if (sortType == SortType.TIME) {
            NormalPopupWithArrow.Item.Builder(R.string.sort_by_time, greenCheckedDrawable, 1).build()
        } else {
            NormalPopupWithArrow.Item.Builder(R.string.sort_by_time).build()
        }, if (sortType == SortType.LETTER) {
            NormalPopupWithArrow.Item.Builder(R.string.sort_by_letter, greenCheckedDrawable, 1).build()
        } else {
            NormalPopupWithArrow.Item.Builder(R.string.sort_by_letter).build()
        })

        val popup = NormalPopupWithArrow(context)
        popup.setItems(1, items, { view: RingProgressView, id: Int, str: String?, type: Int, data: Any? ->
            this.onSortItemSelected(popup, view, id, str, type, data)
        }, StateListModel.createColorStateList(context, "Blk_2", false), 16)
        popup.showAuto(sortText, 0)
    }

    /**
     * Puts the blank page back to status 11 and reissues the load with the current needRefresh
     * flag.
     */
    private fun retryRequest(view: View?) {
        blankPage.setStatus(11)
        refreshPendingData()
    }

    private fun refreshPendingData() {
        viewModel?.loadUserList(needRefresh)
        needRefresh = false
    }

    private fun refreshOnResume() {
        if (needRefresh) {
            refreshPendingData()
        }
    }

    /**
     * A null response is ignored. Success fills both lists; failure changes the page only when the
     * visible list has no data.
     */
    private fun handleUserListResponse(data: BaseResponse<UserListResponseBean>?) {
        data ?: return

        if (data.isStatusOk) {
            val userDatas = data.data.userList//服务器返回的数据
            if (userDatas.isNotEmpty()) {
                // Only the first entry is checked. It is removed when its user_id is a group chat
                // id, before either adapter sees the list.
                val userId = (userDatas[0] as UserDataBean).user_id
                if (ChatUtils.isGroupChat(userId)) {
                    userDatas.removeAt(0)
                }
            }

            //处理空页面的文案
            if (userDatas.isEmpty()) {
                searchLayout.visibility = View.GONE
                blankPage.setEmptyImage(R.drawable.img_wuren)
                blankPage.setEmptyTitleText("互关是种缘分，主动出击才是王道!")
                blankPage.setStatus(-2)
            } else {
                searchLayout.visibility = View.VISIBLE
                blankPage.setStatus(-3)

                data.data.hasMore()
            }

            updateDividerVisibility(userDatas.isNotEmpty())
            // Safe to force here because this method is reached only through an observer
            // registered on viewModel.
            viewModel!!.updateLetters()
            //时间排序
            val userDatas1 = ArrayList<UserDataBean>()
            userDatas1.addAll(userDatas)
            userDatas1.reverse() //倒序
            timeAdapter.setData(userDatas1)

            //字母排序
            letterAdapter.setData(userDatas)
            // Both lists share the same no-more flag from the response.
            timeRecyclerView.setNoMore(!data.data.hasMore())  //刷新加载条件
            letterRecyclerView.setNoMore(!data.data.hasMore())    //刷新加载条件

            // 设置recycleView滑动位置
            if (scrollPosition >= 0) {
                // Restores the letter list's last recorded top item and offset 100 ms later
                // through mHandler. The time list's position is not restored.
                mHandler.postDelayed({ this.scrollLetterListToPosition() }, 100)
            }
        } else {
            // Failure with data already shown keeps the old rows. Only an empty visible list shows
            // the error page.
            if (getSortAdapter(sortType).datas.isEmpty()) { //network error
                searchLayout.visibility = View.GONE
                blankPage.setStatus(-1)
            }
        }
    }

    private fun scrollLetterListToPosition() {
        (letterRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(scrollPosition, scrollOffset)
    }

    /**
     * "%" is removed only when it is the first entry. For example, [%, A, B] becomes [A, B] for
     * both the adapter and the index bar.
     */
    private fun updateLetterList(letters: List<LetterBean>) {
        // 去掉首项"%"
        val filteredLetters = if (letters.isNotEmpty() && letters[0].letter == "%") {
            letters.drop(1)
        } else {
            letters
        }
        letterAdapter.setLetters(filteredLetters)
        //刷新右侧索引栏
        indexBar.updateLetterStates(filteredLetters)
    }

    private fun addTimeSortHeaderDivider() {
        timeSortHeaderDivider = View(timeRecyclerView.context)
        timeSortHeaderDivider.setBackgroundResource(R.color.Blk_7)
        timeRecyclerView.addHeaderView(timeSortHeaderDivider)
    }

    /**
     * Turns off pull-to-refresh and load-more, gives each list its own pool of up to 20
     * view-type-0 holders, and routes row clicks to openUserProfile.
     */
    private fun setupRecyclerView(recyclerView: HyRecyclerView) {
        recyclerView.run {
            setLoadEnable(false)
            setRefreshEnable(false)
            setRecycledViewPool(RecyclerView.RecycledViewPool().also { pool->
                pool.setMaxRecycledViews(0, 20)
            })
            setLayoutManager(HyLinearLayoutManager(this@RelationMutualFragment.context))
            setOnItemClickListener { view, position -> openUserProfile(view, position) }
            // The listener is added only to the letter list, and only while no position is
            // recorded. On every scroll-state change it saves the first child's position and top.
            if (recyclerView == letterRecyclerView && scrollPosition == -1) {
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        recyclerView.layoutManager?.apply {
                            val topView = getChildAt(0)
                            if (topView != null) {
                                scrollOffset = topView.top
                                scrollPosition = getPosition(topView)
                                Logger2.logD("letterListPosition", "${scrollPosition} , ${scrollOffset}")
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * The position indexes the adapter of the current sort, so the click must come from the
     * visible list.
     */
    private fun openUserProfile(v: View, position: Int) {
        getSortAdapter(sortType).datas.let { datas ->
            val data = datas[position] as UserDataBean
            ActivityModel.toProfileActivity(getActivity(), 8, data.user_id, data.user_name, data.avatar)
        }
    }

    private fun showSortList(sortType: Int) {
        if (sortType == SortType.TIME) {
            timeRecyclerView.visibility = View.VISIBLE
            letterRecyclerView.visibility = View.GONE
            indexBar.visibility = View.GONE
        } else {
            timeRecyclerView.visibility = View.GONE
            letterRecyclerView.visibility = View.VISIBLE
            indexBar.visibility = View.VISIBLE
        }
    }

    /**
     * layoutParams can be null before the header is laid out, so the 0.5 dp full-width size is
     * applied once, when they first exist. Visibility follows hasContent on every call.
     */
    private fun updateDividerVisibility(hasContent: Boolean) {
        if (!dividerInitialized) {
            timeSortHeaderDivider.layoutParams?.let {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = DensityUtils.dp2px(context, 0.5f)
                timeSortHeaderDivider.requestLayout()
                dividerInitialized = true
            }
        }
        timeSortHeaderDivider.visibility = if (hasContent) View.VISIBLE else View.GONE
    }

    /**
     * Finds the row with a probe bean that carries only user_id. It sets alias on the existing
     * bean and redraws just that row; no match means no change.
     */
    private fun updateAliasInAdapter(event: UserSettingEvent, adapter: BaseListAdapter<*, *>) {
        val userData = UserDataBean()
        userData.user_id = event.userId
        val index = adapter.datas.indexOf(userData)
        if (index >= 0) {
            (adapter.datas[index] as UserDataBean).alias = event.value
            adapter.notifyItemChanged(index)
        }
    }
}
