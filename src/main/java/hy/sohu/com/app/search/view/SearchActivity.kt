package hy.sohu.com.app.search.view

import android.animation.Animator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.event.SearchCancelEvent
import hy.sohu.com.app.common.base.event.SourceActivityDestroyEvent
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.relation.mutual_follow.bean.FollowBean
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderAdapter
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderDecoration
import hy.sohu.com.app.search.bean.SearchItemBean
import hy.sohu.com.app.search.bean.SearchItemListBean
import hy.sohu.com.app.search.bean.SearchRecommendListBean
import hy.sohu.com.app.search.view.SearchAdapter.Style.SEARCH
import hy.sohu.com.app.search.view.SearchAdapter.Style.SUGGESTION
import hy.sohu.com.app.search.viewmodel.SearchViewModel
import hy.sohu.com.app.timeline.bean.MapDataBean
import hy.sohu.com.app.ugc.share.view.LocationClient
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.permission.PermissionUtil
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.NetUtil
import hy.sohu.com.comm_lib.utils.RomUtils
import hy.sohu.com.comm_lib.utils.map.AmapUtil
import hy.sohu.com.comm_lib.utils.map.GeoNameSearchCallBack
import hy.sohu.com.comm_lib.utils.map.LocationData
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.report_module.ExposureReporter
import hy.sohu.com.report_module.bean.ExposureDataBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.loading.LoadingUtil
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import unnamed.CollectionUtils2
import hy.sohu.com.ui_lib.search.HySearchBar
import unnamed.ToastUtil
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.ui_lib.widgets.LabelFloatViewGroup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

class SearchActivity : BaseActivity() {

    internal lateinit var viewModel: SearchViewModel

    private lateinit var blankPage: HyBlankPage

    private val DP_46 = DensityUtils.dp2Px(HyApp.getContext(), 46f)

    private lateinit var rootView: View
    private lateinit var searchBar: HySearchBar
    private lateinit var passedDataContainer: PassedDataContainer

    private lateinit var rlContainer: View
    private lateinit var recommendContainer: View
    private lateinit var tvRecommend: TextView
    private lateinit var recommendRecyclerView: HyRecyclerView

    private lateinit var historyContainer: View
    private lateinit var ivDelete: View
    private lateinit var historyLabelList: LabelFloatViewGroup

    private lateinit var resultRecycler: HyRecyclerView

    private var searchLocation: FloatArray? = null
    private var searchMapData: MapDataBean? = null
    internal var currentMapData: MapDataBean? = null

    private var locationClient: LocationClient? = null
    private var mGpsChangeReceiver: BroadcastReceiver? = null

    internal var pagerIndex = 1

    private var flag: Int = 5

    private val historyList = ArrayList<String>()

    private var tempSuggestion = ""
    private var searchBarFromTop = 40

    private lateinit var searchNavigation: HyNavigation

    private var city = ""
    private var province = ""
    private var latitude = 0.0
    private var longitude = 0.0
    private var activityId = ""

    private var searchType: SearchType = SearchType.UserOrCircle
    private var isCloseByUser = true

    // 转发时最近聊天的数据源
    private val sourceChatList = LinkedHashSet<SearchItemBean>()

    private var locType = 1

    private var isClickHistoryItem = false
    internal var isLoadingSearchData = false
    private var isLoadingSuggestionData = false
    private var firstCreate = true

    override fun initView() {
        searchType = intent.getSerializableExtra(EXTRA_SEARCH_TYPE) as? SearchType
                ?: SearchType.UserOrCircle
        searchLocation = intent.getFloatArrayExtra(EXTRA_LOCATION_LATLON)
        if (searchType == SearchType.Location) {
            setFromBottomToTop(true)
            setFromTopToBottom(true, window.decorView)
        } else {
            // 将activity转场的动画暂时消失
            overridePendingTransition(0, 0)
        }

        viewModel = ViewModelProviders.of(this).get(SearchViewModel().javaClass)
        rootView = findViewById(R.id.root_view)
        searchNavigation = findViewById(R.id.navigation)
        searchBar = findViewById(R.id.search_bar)
        rlContainer = findViewById(R.id.rl_container)
        recommendContainer = findViewById(R.id.recommend_container)
        tvRecommend = findViewById(R.id.tv_recommend)
        recommendRecyclerView = findViewById(R.id.recommend_recycler_view)
        historyContainer = findViewById(R.id.history_container)
        ivDelete = findViewById(R.id.iv_delete)
        historyLabelList = findViewById(R.id.history_list)
        resultRecycler = findViewById(R.id.result_recycler)
        (resultRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        blankPage = findViewById(R.id.blank_page)
        searchBarFromTop = intent.getIntExtra(EXTRA_SEARCH_BAR_FROM_TOP, 100)
        passedDataContainer = intent.getSerializableExtra(EXTRA_PASSED_DATA_CONTAINER) as PassedDataContainer? ?: PassedDataContainer()
        activityId = intent.getStringExtra(EXTRA_ACTIVITY_ID) ?: ""
        if (searchBarFromTop != 0) {
            val lp = searchBar.layoutParams as ViewGroup.MarginLayoutParams
            lp.setMargins(lp.leftMargin, searchBarFromTop, lp.rightMargin, lp.bottomMargin)
            searchBar.requestLayout()
        }
        val searchBarContainer = searchBar.searchBarContainer
        searchBarContainer.setPadding(searchBarContainer.paddingLeft, searchBarContainer.paddingTop, 0, searchBarContainer.paddingBottom)
        when (searchType) {
            SearchType.User -> {
                searchBar.setHintRes(R.string.timeline_search_person)
            }
            SearchType.UserOrCircle -> {
                searchBar.setHintRes(R.string.timeline_search_person_or_circle)
            }
            SearchType.Circle -> {
                searchBar.setHintRes(R.string.timeline_search_circle)
            }
            SearchType.AtList, SearchType.RepostRecentChat, SearchType.RepostMutualFollow -> {
                searchBar.setHintRes(R.string.search)
            }
            SearchType.Relation, SearchType.BlackList, SearchType.PrivateMessage -> {
                searchBar.setHintRes(R.string.search)
            }
            SearchType.School -> {
                searchBar.setHint("")
            }
            SearchType.Location -> {
                searchBar.setHint("")

            }
            else -> {
            }
        }

        if (searchType == SearchType.Location) {
            searchBar.setShowCancel(false)
            searchNavigation.visibility = View.VISIBLE
            searchNavigation.setTextLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    performCancelClick()
                }
            })
        }

        adapter = SearchAdapter(this)
        checkIfRequestSourceItemList()
    }

    override fun initData() {
        if (initAnimation && searchType != SearchType.Location) {
            return
        }
        if (searchType != SearchType.Location) {
            searchBar.showKeyboard()
        }
        viewModel.getSearchHistoryList().observe(this, object : Observer<List<String>> {
            override fun onChanged(t: List<String>?) {
                t?.let {
                    checkIfShowSearchHistory(it)
                }
            }
        })

        viewModel.getSuggestionResult().observe(this, object : Observer<BaseResponse<SearchItemListBean>> {
            override fun onChanged(t: BaseResponse<SearchItemListBean>?) {
                t?.run {
                    if (isStatusOk()) {
                        if (data != null && data.input == searchBar.text.toString()) {
                            if (data.list.isNotEmpty()) {
                                pagerIndex += 1
                                if (searchType == SearchType.UserOrCircle || searchType == SearchType.Circle) {
                                    if (data.list.first().style == SUGGESTION && adapter.style == SUGGESTION) {
                                        if (CollectionUtils2.isNotEmpty(adapter.datas) && adapter.datas.first().id == data.list.first().id) {
                                            adapter.clearData()
                                        }
                                        adapter.addData(data.list)
                                    }
                                } else {
                                    adapter.addData(data.list)
                                }
                                flag = data.flag
                            }
                            resultRecycler.setNoMore(!data.hasMore)
                            if (data.hasMore) {
                                resultRecycler.stopLoadMore()
                            }
                        }
                    } else {
                        resultRecycler.stopLoadMore()
                    }
                    val loadingView = findViewById<LoadingViewSns>(R.id.search_loading)
                    LoadingUtil.hide(loadingView)
                    setBlankPageStatus(3)
                }
                isLoadingSuggestionData = false
            }
        })

        viewModel.getSearchResult().observe(this, object : Observer<BaseResponse<SearchItemListBean>> {
            override fun onChanged(t: BaseResponse<SearchItemListBean>?) {
                t?.run {
                    processSearchData(t)
                }
            }
        })

    }

    private fun processSearchData(t: BaseResponse<SearchItemListBean>) {
        val loadingView = findViewById<LoadingViewSns>(R.id.search_loading)
        LoadingUtil.hide(loadingView)
        if (t.isStatusOk()) {
            t.data?.run {
                if (input == searchBar.text.toString()) {
                    if (list.isNotEmpty()) {
                        pagerIndex++
                        setBlankPageStatus(3)
                        if (searchType == SearchType.UserOrCircle || searchType == SearchType.Circle) {
                            if (list.first().style == SEARCH && adapter.style == SEARCH) {
                                if (CollectionUtils2.isNotEmpty(adapter.datas) && adapter.datas.first().id == list.first().id) {
                                    adapter.clearData()
                                }
                                adapter.addData(list)
                            }
                        } else {
                            adapter.addData(list)
                        }
                        this@SearchActivity.flag = flag
                    } else {
                        updateSearchListWhenNoNewData()
                    }
                    resultRecycler.setNoMore(!hasMore)
                    if (hasMore) {
                        resultRecycler.stopLoadMore()
                    }
                }
            }
        } else if (t.status == 800001) {
            updateSearchListWhenNoNewData()
            if (adapter.style == SEARCH) {
                resultRecycler.setNoMore(true)
            } else {
                setBlankPageStatus(3)
            }
            resultRecycler.stopLoadMore()
        } else {
            if (searchType == SearchType.AtList || searchType == SearchType.BlackList
                    || searchType == SearchType.PrivateMessage || searchType == SearchType.Location) {
                updateSearchListWhenNoNewData()
            } else if (adapter.style == SEARCH) {
                setBlankPageStatus(1)
            } else {
                setBlankPageStatus(3)
            }
            resultRecycler.stopLoadMore()
        }
        blankPage.isClickable = false
        isLoadingSearchData = false
    }

    internal fun updateSearchListWhenNoNewData(locationFail: Boolean = false) {
        val loadingView = findViewById<LoadingViewSns>(R.id.search_loading)
        LoadingUtil.hide(loadingView)
        if (adapter.datas.isEmpty()) {
            if (adapter.style == SEARCH) {
                if (searchType == SearchType.Location) {
                    // 定位失败时
                    if (locationFail) {
                        blankPage.setEmptyImage(R.drawable.img_dingweicuowu)
                        setBlankPageStatus(7)
                        return
                    }

                    // 无网络
                    if (!NetUtil.isNetEnable(this)) {
                        resultRecycler.stopLoadMore()
                        setBlankPageStatus(1)
                        return
                    }
                    blankPage.setDefaultEmptyImage()
                    blankPage.setEmptyTitleText("找啊找，还是没找到...")
                    setBlankPageStatus(2)
                } else {
                    if (searchType == SearchType.School) {
                        blankPage.setDefaultEmptyImage()
                        blankPage.setEmptyTitleText("无法找到匹配的学校")
                    } else {
                        blankPage.setEmptyImage(R.drawable.img_wuren)
                        blankPage.setEmptyTitleText("找啊找，还是没找到...")
                    }
                    setBlankPageStatus(2)
                }
                return
            }
        }
        setBlankPageStatus(3)
    }

    private fun setBlankPageStatus(status: Int) {
        blankPage.setStatus(status)
    }

    private fun checkIfShowRecommendList() {
        if (isSearchRecommend()
                && searchBar.text.length == 0
                && recommendRecyclerView.realAdapter != null
                && recommendRecyclerView.realAdapter.itemCount > 0) {
            rlContainer.visibility = View.VISIBLE
            recommendContainer.visibility = View.VISIBLE
            reportExprosureInfo()
        } else {
            recommendContainer.visibility = View.GONE
            if (historyContainer.visibility != View.VISIBLE) {
                rlContainer.visibility = View.GONE
            }
        }
    }

    private fun checkIfShowSearchHistory(it: List<String>?) {
        if (isSearchHistory()
                && it != null
                && it.isNotEmpty()
                && searchBar.text.length == 0) {
            rlContainer.visibility = View.VISIBLE
            historyContainer.visibility = View.VISIBLE
            ivDelete.visibility = View.VISIBLE
            if (it != historyList) {
                historyList.clear()
                historyList.addAll(it)
            }
            fillHistoryLabelList()
        } else {
            ivDelete.visibility = View.GONE
            historyContainer.visibility = View.GONE
            if (recommendContainer.visibility != View.VISIBLE) {
                rlContainer.visibility = View.GONE
            }
        }
    }

    internal lateinit var adapter: SearchAdapter

    var isAddedDecoration = true

    override fun setListener() {
        if (initAnimation && searchType != SearchType.Location) {
            return
        }
        val decoration = LetterHeaderDecoration(adapter as LetterHeaderAdapter<SearchAdapter.HeaderHolder>, LetterHeaderDecoration.OnDecorLetterChangeListener { })
        RxBus.getDefault().register(this)
        rootView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP && searchBar.text.length == 0) {
                    searchBar.hideKeyboard()
                }
                return true
            }
        })

        if (searchType == SearchType.User || searchType == SearchType.UserOrCircle) {
            recommendRecyclerView.setRefreshEnable(false)
            recommendRecyclerView.setLoadEnable(false)
            val recommendListAdapter = SearchRecommendListAdapter(this)
            recommendRecyclerView.setAdapter(recommendListAdapter)
            viewModel.getRecommendList().observe(this, object : Observer<BaseResponse<SearchRecommendListBean>> {
                override fun onChanged(t: BaseResponse<SearchRecommendListBean>?) {
                    t?.run {
                        if (isStatusOk() && data.users.isNotEmpty()) {
                            tvRecommend.text = data.title
                            recommendListAdapter.setData(data.users)
                            recommendRecyclerView.setNoMore(true)
                            for (bean in data.users) {
                                reportUserList.add(bean.userId)
                                reportReasonList.add(bean.reason)
                            }
                            checkIfShowRecommendList()
                        }
                    }
                }
            })
            requestRecommendList()
            recommendRecyclerView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (event?.action == MotionEvent.ACTION_UP && searchBar.text.length == 0) {
                        searchBar.hideKeyboard()
                    }
                    return this@SearchActivity.onTouchEvent(event)
                }
            })
            recommendRecyclerView.setOnItemClickListener( object : OnItemClickListener {
                override fun OnItemClick(view: View?, position: Int) {
                    val bean = recommendListAdapter.getDatas().get(position) as FollowBean
                    val exposureDataBean = ExposureDataBean()
                    exposureDataBean.setAction(148)
                    exposureDataBean.setIds(arrayOf(bean.userId))
                    exposureDataBean.setContent(bean.reason)
                    ExposureReporter.getInstance()?.report(exposureDataBean)
                    ActivityModel.toProfileActivity(mContext, 10, bean.userId, bean.userName, bean.avatar, 12, "")
                }
            })
        }

        searchBar.setOnSearchClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val inputStr = searchBar.text.toString()
                if (!TextUtils.isEmpty(inputStr.trim())) {
                    clearResultList()
                    if (isAddedDecoration) {
                        resultRecycler.addItemDecoration(decoration)
                        isAddedDecoration = false
                    }
                    adapter.style = SEARCH
                    blankPage.isClickable = true
                    if (isSearchHistory()) {
                        addToHistory(searchBar.text.toString())
                    }
                    pagerIndex = 1

                    isLoadingSearchData = false
                    if (searchType == SearchType.Circle) {
                        val exposureDataBean = ExposureDataBean()
                        exposureDataBean.setAction(233)
                        exposureDataBean.setContent(searchBar.text.toString())
                        ExposureReporter.getInstance()?.report(exposureDataBean)
                    }
                    requestSearchData(searchBar.text.toString(), false)
                    searchBar.hideKeyboard()
                } else {
                    ToastUtil.show(this@SearchActivity, "")
                }
            }
        })
        searchBar.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                resultRecycler.removeItemDecoration(decoration)
                isAddedDecoration = true
                checkIfShowRecommendList()
                val inputChars = s.toString()
                if (TextUtils.isEmpty(inputChars.trim())) {
                    // 输入框中的字符串为空
                    clearResultList()

                    if (isSearchHistory()) {
                        historyLabelList.clearLabels()
                        checkIfShowSearchHistory(historyList)
                    }
                    val loadingView = findViewById<LoadingViewSns>(R.id.search_loading)
                    LoadingUtil.hide(loadingView)
                    setBlankPageStatus(3)

                    resultRecycler.stopLoadMore()

                    tempSuggestion = inputChars.trim()
                    if (searchType == SearchType.Location) {
                        pagerIndex = 1
                        resultRecycler.setNoMore(false)
                        isLoadingSearchData = false
                        requestSearchData("", false)
                    }
                    return
                } else {
                    checkIfShowSearchHistory(historyList)
                }
                if (isClickHistoryItem) {
                    // 点击事件对应的editText硬性改变不需要获取suggestion数据
                    isClickHistoryItem = false
                    return
                }
                if (tempSuggestion == inputChars) {
                    // 与上次联想的内容相同时不重复请求
                    return
                }
                clearResultList()
                tempSuggestion = inputChars.trim()
                adapter.style = SUGGESTION
                pagerIndex = 1
                resultRecycler.setNoMore(false)
                isLoadingSuggestionData = false
                requestSuggestionData(inputChars)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        ivDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                historyList.clear()
                historyLabelList.clearLabels()
                checkIfShowSearchHistory(historyList)
            }
        })
        historyLabelList.setHorizontalSpacing(DensityUtils.dp2Px(this, 20f))
        historyLabelList.setVerticalSpacing(DensityUtils.dp2Px(this, 14f))
        historyLabelList.setTapListener(object : LabelFloatViewGroup.OnTapListener {
            override fun onClickConfirmed(child: String?, position: Boolean) {
                isClickHistoryItem = true // 避免afterTextChanged中请求联想数据
                searchBar.setInputText(child)
                searchBar.moveCursorToEnd()
                searchBar.performSearch()
            }

        })
        searchBar.setOnCancelClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                performCancelClick()
            }
        })

        if (searchType == SearchType.AtList
                || searchType == SearchType.BlackList
                || searchType == SearchType.PrivateMessage
                || searchType == SearchType.RepostRecentChat
                || searchType == SearchType.RepostMutualFollow) {
            resultRecycler.setLoadEnable(false)
        }
        adapter.setType(searchType)
        resultRecycler.layoutManager = HyLinearLayoutManager(this)
        val recyclePool = RecyclerView.RecycledViewPool()
        recyclePool.setMaxRecycledViews(0, 20)
        resultRecycler.setRecycledViewPool(recyclePool)
        resultRecycler.setAdapter(adapter)
        // 在此处设置adapter的参数
        adapter.preSelectedUserCount = passedDataContainer.preSelectedCount
        adapter.totalSelectedUserCount = passedDataContainer.totalSelectableCount
        adapter.isSingleSelect = passedDataContainer.isSingleSelect
        adapter.preSelectedList.addAll(Builder.preSelectedList)
        adapter.currentSelectedList.addAll(Builder.currentSelectedList)
        if (searchType == SearchType.AtList
                || searchType == SearchType.BlackList
                || searchType == SearchType.PrivateMessage
                || searchType == SearchType.RepostRecentChat
                || searchType == SearchType.RepostMutualFollow) {
            if (adapter.preSelectedList.isEmpty()) {
                fillUserList(adapter.preSelectedList, Builder.preSelectedUserList)
            }
            if (adapter.currentSelectedList.isEmpty()) {
                fillUserList(adapter.currentSelectedList, Builder.currentSelectedUserList)
            }

            adapter.setOnCheckChangedListener(object : HyRelationFaceHolderView.OnCheckChangedListener {
                override fun onCheckChanged(isChecked: Boolean) {
                    val isSingleSelect = when (searchType) {
                        SearchType.AtList,
                        SearchType.PrivateMessage -> isChecked
                        SearchType.BlackList,
                        SearchType.RepostRecentChat,
                        SearchType.RepostMutualFollow -> true
                        else -> false
                    }
                    if (isSingleSelect) {
                        isCloseByUser = false
                        RxBus.getDefault().post(SearchItemSelectedEvent(activityId, adapter.currentSelectedList, searchType))
                        finish()
                    }
                }
            })
        } else {
            // 单一选择的情况时，需要在Activity中实现SelectedEvent的发送
            resultRecycler.setOnItemClickListener(object : OnItemClickListener {
                override fun OnItemClick(view: View?, position: Int) {
                    val list = mutableListOf<SearchItemBean>()
                    val bean = adapter.getDatas()[position]
                    when (searchType) {
                        SearchType.School,
                        SearchType.AtList,
                        SearchType.BlackList,
                        SearchType.PrivateMessage,
                        SearchType.Location -> {
                            list.add(bean)
                            RxBus.getDefault().post(SearchItemSelectedEvent(activityId, list, searchType))
                            finish()
                            return
                        }
                        else -> {
                        }
                    }
                    if (searchType == SearchType.User) {
                        if (adapter.style == SUGGESTION) {
                            val exposureDataBean = ExposureDataBean()
                            exposureDataBean.setAction(75)
                            exposureDataBean.setIds(arrayOf(bean.id))
                            exposureDataBean.setContent("")
                            ExposureReporter.getInstance()?.report(exposureDataBean)
                        } else {
                            val exposureDataBean = ExposureDataBean()
                            exposureDataBean.setAction(75)
                            exposureDataBean.setIds(arrayOf(bean.id))
                            exposureDataBean.setContent("")
                            ExposureReporter.getInstance()?.report(exposureDataBean)
                        }
                    }
                    if (searchType == SearchType.Location) {
                        adapter.preSelectedList.add(bean)
                        adapter.notifyItemChanged(position)
                    }
                    if (bean.flag == 5) {
                        // 是圈子
                        ActivityModel.toCircleTogetherActivity(this@SearchActivity, bean.id, "", "", 10, 0, "")
                    } else {
                        ActivityModel.toProfileActivity(this@SearchActivity, 10, bean.id, bean.name, bean.avatar)
                    }
                }
            })
        }

        resultRecycler.setRefreshEnable(false)
        resultRecycler.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onStartRefreshing() {

            }

            override fun onStartLoading(direction: Int) {
                if (adapter.style == SEARCH) {
                    requestSearchData(searchBar.text.toString(), false)
                } else {
                    requestSuggestionData(searchBar.text.toString())
                }
            }
        })
        resultRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                searchBar.hideKeyboard()
            }
        })
        blankPage.setNetButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                adapter.style = SEARCH
                blankPage.isClickable = true
                pagerIndex = 1
                requestSearchData(searchBar.text.toString(), true)
            }
        })
        blankPage.setEmptyButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (RomUtils.isEmui() && !PermissionUtil.isGpsEnabled(this@SearchActivity)) {
                    val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
                    startActivity(intent)
                } else {
                    PermissionUtil.openAppSettings(this@SearchActivity)
                }
            }
        })

        if (searchType == SearchType.Location) {
            adapter.style = SEARCH
            getSearchMapData()
            requestSearchData("", true)
        }
    }

    private fun fillUserList(filledDataList: ArrayList<SearchItemBean>, sourceDataList: List<UserDataBean>) {
        Observable.fromIterable(sourceDataList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
                .map { userDataBean ->
                    SearchItemBean().apply {
                        id = userDataBean.userId
                        name = userDataBean.userName
                        avatar = userDataBean.avatar
                    }
                }
                .subscribe(Consumer<SearchItemBean> { filledDataList.add(it) }, Consumer<Throwable> { }, object : Action {
                    override fun run() {
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    private fun clearResultList() {
        flag = 5
        adapter.clearData()
    }

    override fun onStart() {
        super.onStart()
        if (isSearchHistory() && searchBar.text.length == 0) {
            viewModel.refreshSearchHistory()
        }
    }

    private fun isSearchRecommend(): Boolean {
        return (this@SearchActivity.searchType == SearchType.User || this@SearchActivity.searchType == SearchType.UserOrCircle)
    }

    private fun isSearchHistory(): Boolean {
        return (this@SearchActivity.searchType == SearchType.User
                || this@SearchActivity.searchType == SearchType.UserOrCircle
                || this@SearchActivity.searchType == SearchType.Circle)
    }

    override fun onStop() {
        super.onStop()
        if (isSearchHistory()) {
            viewModel.saveSearchHistory(historyList)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        searchBar.hideKeyboard()
        resultRecycler.setRecycledViewPool(null)
        RxBus.getDefault().unRegister(this)
        locationClient?.destroy()
        try {
            mGpsChangeReceiver?.run {
                unregisterReceiver(this)
            }
        } catch (e: Exception) {
            //do nothing
        }
    }

    private fun performCancelClick() {
        finish()
        RxBus.getDefault().post(SearchCancelEvent(activityId))
    }

    override fun finish() {
        super.finish()
        if (searchType != SearchType.Location) {
            // 关闭时使用淡入淡出的转场动画
            overridePendingTransition(R.anim.anim_activity_alpha_in, R.anim.anim_activity_alpha_out)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        performCancelClick()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (initAnimation && hasFocus) {
            initAnimation = false
            val containerPadding = if (searchType == SearchType.Location) {
                0
            } else {
                DP_46
            }
            SearchAnimation(this).setActivityBackground(rootView)
                    .setSearchRootBackground(searchBar)
                    .setSearchViewgroup(searchBar)
                    .setSearchTop(searchBarFromTop)
                    .setSearchBarContainer(searchBar.searchBarContainer, containerPadding)
                    .setSearchText(searchBar.tvCancel)
                    .buildAnimation(object : Animator.AnimatorListener {
                        override fun onAnimationCancel(animation: Animator?) {

                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            if (searchType != SearchType.Location) {
                                initData()
                                setListener()
                            }
                            resultRecycler.visibility = View.VISIBLE
                            rootView.visibility = View.VISIBLE
                        }

                        override fun onAnimationRepeat(animation: Animator?) {

                        }

                        override fun onAnimationStart(animation: Animator?) {

                        }

                    }).start()
        }
    }

    /**
     * 添加到历史记录
     */
    private fun addToHistory(inputChar: String) {
        if (historyList.contains(inputChar)) {
            if (historyList.first() == inputChar) {
                return
            } else {
                historyList.remove(inputChar)
            }
        }
        historyList.add(0, inputChar)
        while (historyList.size > MAX_SEARCH_HISTORY_COUNT) {
            historyList.remove(historyList.last())
        }
    }

    /**
     * 将历史记录显示在historyLabelList中
     */
    private fun fillHistoryLabelList() {
        historyLabelList.setLabelList(historyList as MutableList<String>?)
    }

    private fun checkIfRequestSourceItemList() {
        if (searchType == SearchType.RepostRecentChat) {
            viewModel.getSourceItemListByType(searchType)
            viewModel.getSourceItemSet().observe(this, object : Observer<LinkedHashSet<SearchItemBean>> {
                override fun onChanged(t: LinkedHashSet<SearchItemBean>?) {
                    t?.let {
                        sourceChatList.addAll(it)
                        if (searchBar.text.isNotEmpty()) {
                            if (adapter.style == SUGGESTION) {
                                // 如果是Suggestion类型，这请求suggestion接口
                                requestSuggestionData(searchBar.text.toString().trim())
                            } else {
                                requestSearchData(searchBar.text.toString().trim(), true)
                            }
                        }
                    }
                }
            })
        }
    }

    private fun requestRecommendList() {
        if (this.searchType == SearchType.User || this.searchType == SearchType.UserOrCircle) {
            viewModel.getSearchRecommendList()
        }
    }

    fun hasSelectLocation(): Boolean {
        if (adapter.preSelectedList.isNotEmpty()) {
            val mapDataBean = adapter.preSelectedList[0].mapDataBean
            if (mapDataBean != null) {
                if (!TextUtils.isEmpty(mapDataBean.mapId)) {
                    return true
                }
                if (!TextUtils.isEmpty(mapDataBean.city)) {
                    return true
                }
            }
        }
        return false
    }

    fun hasMediaLoction(): Boolean {
        return searchLocation != null && searchLocation!!.size == 2
    }

    fun getSearchMapData() {
        if (hasSelectLocation()) {
            updateRightTv()
            searchMapData = adapter.preSelectedList[0].mapDataBean
            if (searchMapData!!.city == null) {
                searchMapData!!.city = ""
            }
            if (searchMapData!!.province == null) {
                searchMapData!!.province = ""
            }
        } else if (hasMediaLoction()) {
            updateRightTv()
            searchMapData = MapDataBean()
            searchMapData!!.latitude = searchLocation!![0].toDouble()
            searchMapData!!.longitude = searchLocation!![1].toDouble()
            if (searchMapData!!.city == null) {
                searchMapData!!.city = ""
            }
            if (searchMapData!!.province == null) {
                searchMapData!!.province = ""
            }
        } else {
            searchNavigation.setTextRightVisibility(View.GONE)
        }
    }

    fun updateRightTv() {
        if (locType == SEARCH_LOCATION) {
            searchNavigation.setRightText("")
            searchNavigation.setTextRightClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Logger2.d("tag_loc", "rightText click!")
                    locType = CURRENT_LOCATION
                    updateRightTv()
                    pagerIndex = 1
                    adapter.clearData()
                    requestSearchData(searchBar.text.toString(), true)
                }
            })
            searchNavigation.setTextRightVisibility(View.VISIBLE)
        } else {
            searchNavigation.setRightText("取消当前定位")
            searchNavigation.setTextRightClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Logger2.d("tag_loc", "rightText click!")
                    locType = SEARCH_LOCATION
                    updateRightTv()
                    pagerIndex = 1
                    adapter.clearData()
                    requestSearchData(searchBar.text.toString(), true)
                }
            })
            searchNavigation.setTextRightVisibility(View.VISIBLE)
        }
    }

    private fun requestSearchData(keyword: String, pageLoading: Boolean) {
        if (isLoadingSearchData) {
            return
        }
        isLoadingSearchData = true
        when (searchType) {
            SearchType.Circle -> {
                viewModel.searchCircle(keyword, pagerIndex)
            }
            SearchType.User, SearchType.UserOrCircle -> {
                viewModel.searchUser(keyword, pagerIndex, flag)
            }
            SearchType.Relation, SearchType.RepostMutualFollow -> {
                viewModel.searchRelation(keyword, pagerIndex, flag)
            }
            SearchType.AtList -> {
                viewModel.searchAtList(keyword)
            }
            SearchType.School -> {
                viewModel.searchSchool(keyword, pagerIndex)
            }
            SearchType.BlackList, SearchType.PrivateMessage -> {
                viewModel.searchUserList(keyword, Builder.totalUserList)
            }
            SearchType.RepostRecentChat -> {
                viewModel.searchRecentChat(keyword, sourceChatList.toList())
            }
            SearchType.Location -> {
                // 无法使用已选位置时，改用当前位置搜索
                fun getCurrentLocationResult() {
                    val mapData = currentMapData
                    val currentLatitude = mapData?.latitude
                    val currentLongitude = mapData?.longitude
                    if (mapData != null && currentLatitude != null && currentLongitude != null) {
                        searchMapData = mapData
                        viewModel.searchLocation(keyword, "", currentLatitude, currentLongitude,
                                mapData.city ?: "", mapData.province ?: "", pagerIndex, adapter.preSelectedList)
                    } else {
                        isLoadingSearchData = false
                        updateSearchListWhenNoNewData(true)
                    }
                }

                if (locType == SEARCH_LOCATION && searchMapData != null) {
                    if (searchMapData!!.latitude != null && searchMapData!!.longitude != null) {
                        viewModel.searchLocation(keyword, "", searchMapData!!.latitude, searchMapData!!.longitude,
                                searchMapData!!.city, searchMapData!!.province, pagerIndex, adapter.preSelectedList)
                    } else {
                        val key = searchMapData!!.caption ?: searchMapData!!.city
                        AmapUtil.searchGeoByName(key, object : GeoNameSearchCallBack {
                            override fun onGeocodeSearched(locationDatas: ArrayList<LocationData>) {
                                if (locationDatas.size > 0) {
                                    searchMapData!!.latitude = locationDatas[0].latitude
                                    searchMapData!!.longitude = locationDatas[0].longitude
                                    viewModel.searchLocation(keyword, "", searchMapData!!.latitude, searchMapData!!.longitude,
                                            searchMapData!!.city, searchMapData!!.province, pagerIndex, adapter.preSelectedList)
                                } else {
                                    getCurrentLocationResult()
                                }
                            }
                        }, searchMapData!!.city)
                    }
                } else {
                    getCurrentLocationResult()
                }
            }
            else -> {
            }
        }
        if (pagerIndex == 1) {
            if (pageLoading && firstCreate) {
                firstCreate = false
                setBlankPageStatus(11)
            } else if (pageLoading) {
                setBlankPageStatus(12)
            } else {
                val loadingView = findViewById<LoadingViewSns>(R.id.search_loading)
                LoadingUtil.show(loadingView)
            }
        }
    }

    private fun requestSuggestionData(keyword: String) {
        if (isLoadingSuggestionData) {
            return
        }
        isLoadingSuggestionData = true
        when (searchType) {
            SearchType.Circle -> {
                viewModel.getCircleSuggestion(keyword, pagerIndex)
            }
            SearchType.User, SearchType.UserOrCircle -> {
                viewModel.getUserSuggestion(keyword, pagerIndex, flag)
            }
            SearchType.Relation, SearchType.RepostMutualFollow -> {
                viewModel.getRelationSuggestion(keyword, pagerIndex, flag)
            }
            SearchType.AtList -> {
                viewModel.searchAtList(keyword)
            }
            SearchType.School -> {
                viewModel.searchSchool(keyword, pagerIndex)
            }
            SearchType.PrivateMessage -> {
                viewModel.searchUserList(keyword, Builder.totalUserList)
            }
            SearchType.RepostRecentChat -> {
                viewModel.searchRecentChat(keyword, sourceChatList.toList())
            }
            SearchType.Location -> {
                // Same place as the search: the chosen location when it is in use, else the current one
                val mapData = searchMapData?.takeIf { locType == SEARCH_LOCATION } ?: currentMapData
                viewModel.getLocationSuggestion(keyword, "", mapData?.latitude ?: latitude, mapData?.longitude ?: longitude,
                        mapData?.city ?: city, mapData?.province ?: province, pagerIndex, adapter.preSelectedList)
            }
            else -> {
            }
        }
        if (pagerIndex == 1 && searchType != SearchType.BlackList) {
            setBlankPageStatus(3)
            val loadingView = findViewById<LoadingViewSns>(R.id.search_loading)
            LoadingUtil.show(loadingView)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSourceActivityDestroyedEvent(event: SourceActivityDestroyEvent) {
        when (searchType) {
            SearchType.User,
            SearchType.Relation,
            SearchType.School,
            SearchType.BlackList,
            SearchType.RepostRecentChat,
            SearchType.RepostMutualFollow,
            SearchType.Location -> {
                if (event.activityId == activityId) {
                    finish()
                }
            }
            else -> {
            }
        }
    }

    class PassedDataContainer : Serializable {
        val currentSelectedList = ArrayList<SearchItemBean>()
        val currentSelectedUserList = ArrayList<UserDataBean>()
        val preSelectedList = ArrayList<SearchItemBean>()
        val preSelectedUserList = ArrayList<UserDataBean>()
        var isSingleSelect = false
        var preSelectedCount = 0
        var totalSelectableCount = Int.MAX_VALUE
        // 黑名单、私信搜索时使用的数据
        val totalUserList = ArrayList<UserDataBean>()

    }

    companion object {
        private const val EXTRA_SEARCH_BAR_FROM_TOP = "extra_search_bar_from_top"
        private const val EXTRA_SEARCH_TYPE = "extra_search_type"
        private const val EXTRA_LOCATION_LATLON = "extra_location_latlon"
        private const val EXTRA_ACTIVITY_ID = "extra_activity_id"
        private const val EXTRA_PASSED_DATA_CONTAINER = "extra_passed_data_container"
        const val MAX_SEARCH_HISTORY_COUNT = 4
        private const val SEARCH_LOCATION = 1
        private const val CURRENT_LOCATION = 0

        @JvmStatic
        fun getBuilder(context: Context): Builder {
            return Builder(context)
        }

        class Builder (private val context: Context) {
            private val mIntent = Intent(context, SearchActivity::class.java)

            companion object {
                val preSelectedList = ArrayList<SearchItemBean>()
                val preSelectedUserList = ArrayList<UserDataBean>()
                val currentSelectedList = ArrayList<SearchItemBean>()
                val currentSelectedUserList = ArrayList<UserDataBean>()
                val totalUserList = ArrayList<UserDataBean>()
            }

            fun setSearchBarFromTop(top: Int) : Builder {
                mIntent.putExtra(EXTRA_SEARCH_BAR_FROM_TOP, top)
                return this
            }

            fun setActivityId(activityId: String) : Builder {
                mIntent.putExtra(EXTRA_ACTIVITY_ID, activityId)
                return this
            }

            fun setSearchType(searchType: SearchType) : Builder {
                mIntent.putExtra(EXTRA_SEARCH_TYPE, searchType)
                return this
            }

            fun setSearchLocation(searchLocation: FloatArray?) : Builder {
                searchLocation?.let {
                    mIntent.putExtra(EXTRA_LOCATION_LATLON, searchLocation)
                }
                return this
            }

            fun setPassedDataContainer(container: PassedDataContainer) : Builder {
                preSelectedList.clear()
                preSelectedList.addAll(container.preSelectedList)
                container.preSelectedList.clear()
                preSelectedUserList.clear()
                preSelectedUserList.addAll(container.preSelectedUserList)
                container.preSelectedUserList.clear()
                currentSelectedList.clear()
                currentSelectedList.addAll(container.currentSelectedList)
                container.currentSelectedList.clear()
                currentSelectedUserList.clear()
                currentSelectedUserList.addAll(container.currentSelectedUserList)
                container.currentSelectedUserList.clear()
                totalUserList.clear()
                totalUserList.addAll(container.totalUserList)
                container.totalUserList.clear()
                mIntent.putExtra(EXTRA_PASSED_DATA_CONTAINER, container)
                return this
            }

            fun launch() {
                if (context is Activity) {
                    context.startActivity(mIntent)
                    context.overridePendingTransition(0, 0)
                }
            }
        }
    }

    override fun getContentViewResId() = R.layout.activity_search

    private var initAnimation = true //避免每次onWindowFocusChanged都要动画

    //上报

    private val reportUserList = ArrayList<String>()
    private val reportReasonList = ArrayList<String>()

    private fun reportExprosureInfo() {
        Logger2.d("tag_report","reportExprosureInfo")
        if (reportUserList.size > 0 && reportReasonList.size > 0) {
            Logger2.d("tag_report","reportExprosureInfo: ${reportUserList.size}")
            var reasonStr = ""
            for (index in 0 until reportReasonList.size) {
                reasonStr += (reportReasonList.get(index) + if(index == reportReasonList.size - 1) "" else "|||")
            }
            ExposureReporter.getInstance()!!.reportAction(20, ids = reportUserList.toTypedArray(), content = reasonStr)
            reportUserList.clear()
            reportReasonList.clear()
        }
    }
}
