/*
 * Shows a swipeable card stack of users who liked the current user and handles swipes and button
 * taps on it. initData wires the adapter listener, the touch helper and the layout manager,
 * observes the first-page and next-page data from LikeMeViewModel, then calls refreshData. Each
 * response updates pageInfo, addNum and totalNum; these drive the counter views and decide whether
 * more pages are fetched when the last card changes. isLoading is set before every load and
 * cleared in both response handlers, which stops duplicate fetches. On destroy, the remaining
 * addNum is passed back through notifyLaunchData.
 */
package hy.sohu.com.app.cp.view.cardlist

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity

import com.sohu.generate.UserFeatureActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.viewmodel.ChatViewModel
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.cp.bean.CardData
import hy.sohu.com.app.cp.bean.CpAddNum
import hy.sohu.com.app.cp.bean.CpReddotEvent
import hy.sohu.com.app.cp.bean.LikeMeCardList
import hy.sohu.com.app.cp.view.cardlist.widget.MatchSuccessDialog
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.cardswipe_recycleview.CardLayoutManager
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.CardViewHolder
import unnamed.ChatUtils
import unnamed.FragmentWrappers
import unnamed.LikeMeViewModel
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import hy.sohu.com.ui_lib.cardswipe_recycleview.CardItemTouchHelperCallback
import unnamed.Logger2
import unnamed.MqttDataManager
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.ToastUtil
import unnamed.UserManager2

class LikemeCardListActvity : BaseActivity() {

    private val TAG = LikemeCardListActvity::class.java.simpleName

    private lateinit var cardRecycler: RecyclerView
    private lateinit var leftButton: ImageView
    private lateinit var middleButton: ImageView
    private lateinit var rightButton: ImageView
    private lateinit var bottomLayout: LinearLayout
    private lateinit var navigation: HyNavigation
    private lateinit var titleText: TextView
    private lateinit var allText: TextView
    private lateinit var addNumText: TextView
    private lateinit var navLayout: ConstraintLayout
    private lateinit var blankPage: HyBlankPage

    lateinit var adapter: CardListAdapter

    lateinit var helperCallback: CardItemTouchHelperCallback<CardData>

    /**
     * Filled in initView from a string array resource; while it is null, getRandomHiString returns
     * an empty string.
     */
    private var hiTexts: Array<String>? = null

    private var likeMeViewModel: LikeMeViewModel? = null

    private var chatViewModel: ChatViewModel? = null

    private var feedShareViewModel: UserRelationViewModel? = null

    //是否正在加载数据
    var isLoading: Boolean = false

    /**
     * Set from each successful response; its first picture, when present, replaces the account
     * avatar in the match dialog.
     */
    private var currentUser: CardData? = null

    /**
     * Null until a response arrives, so the first fetch is sent without a score; hasMore false
     * stops further paging and leads to the empty page.
     */
    var pageInfo: PageInfoBean? = null

    //未读所需用到的参数
    var addNum: Int = 0
    /**
     * Shown in allText; both handlers update it, while addNum is only taken from the first page.
     */
    private var totalNum: Int = 0

    override fun getLayoutType(): Int {
        return 1
    }

    override fun getCurrentSourcePage(): Int {
        return 46
    }

    override fun getReportPageEnumId(): Int {
        return 92
    }

    override fun getReportSourcePage(): Int {
        return 31
    }

    override fun getContentViewResId(): Int = R.layout.activity_likeme_cardlist

    override fun setStatusBarColor(color: Int) {
        super.setStatusBarColor(color)
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        cardRecycler = findViewById(R.id.card_recycler)
        leftButton = findViewById(R.id.toleft)
        middleButton = findViewById(R.id.tomiddle)
        rightButton = findViewById(R.id.toright)
        bottomLayout = findViewById(R.id.bottom_layout)
        navigation = findViewById(R.id.card_list_nav)
        titleText = findViewById(R.id.likeme_title)
        allText = findViewById(R.id.likeme_all)
        addNumText = findViewById(R.id.likeme_addnum)
        navLayout = findViewById(R.id.nav_layout)
        blankPage = findViewById(R.id.card_list_blankpage)
    }

    override fun initView() {
        // The registration check stops initView from registering twice; onDestroy undoes it with
        // the matching unregister.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        hiTexts = resources.getStringArray(R.array.recommend_hi_to_user_text)
        likeMeViewModel = FragmentWrappers.wrapActivity(this).get(LikeMeViewModel::class.java)
        feedShareViewModel = FragmentWrappers.wrapActivity(this).get(UserRelationViewModel::class.java)
        chatViewModel = FragmentWrappers.wrapActivity(this).get(ChatViewModel::class.java)
        // Both casts assume a RelativeLayout parent. The nav is pushed below the status bar, and
        // the card list is pulled up by 10dp so it overlaps the nav area.
        val layoutParams = navLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = DensityUtils.getStatusBarHeight(mContext)
        val layoutParams2 = cardRecycler.layoutParams as RelativeLayout.LayoutParams
        layoutParams2.topMargin = -DensityUtils.dp2px(mContext, 10f)
    }

    override fun initData() {
        adapter = CardListAdapter(this, cardRecycler)
        adapter.setListener(object : CardListAdapter.CardListener {
            override fun onDataChanged() {
                //刚开始的话有可能是空数据，但也有可能是有数据，这一切decide on pageInfo hasMore
                pageInfo?.let {
                    if (!it.hasMore) {
                        showEmptyPage(blankPage)
                        bottomLayout.visibility = View.GONE
                        return
                    }
                }
                blankPage.status = -9
                bottomLayout.visibility = View.GONE
            }

            override fun onCardRecycled(sa: CardViewHolder) {

            }

            override fun onCardBound(sa: CardViewHolder, data: CardData) {
                sa.playSoulFitAnimation()
            }

            override fun onLastCardChanged(data: CardData?) {
                // Fetches only when no page has arrived yet or more pages exist, and only when no
                // load is in flight. A null pageInfo becomes loadCards(0.0), and otherwise the
                // page score is passed as the cursor.
                if (pageInfo == null || pageInfo!!.hasMore) {
                    if (!isLoading) {
                        if (pageInfo == null) {
                            fetchNextPage(null)
                        } else {
                            fetchNextPage(pageInfo?.score)
                        }
                    }
                }
            }

            override fun onCardChanged(data: CardData, action: Int, direction: Int) {
                // Every card change lowers addNum, whichever way it went, so the value can drop
                // below zero; for example, addNum 2 followed by three swipes gives -1, and
                // refreshAddNumView then hides the badge.
                addNum -= 1
                refreshAddNumView()
                // Direction 0 lets action decide (1 unlikes, 4 likes); any other direction decides
                // by itself with the same two values. Other values only change the counter.
                if (direction == 0) {
                    if (action == 1) {
                        unlikeCard(data)
                    } else if (action == 4) {
                        likeCard(data)
                    }
                } else {
                    if (direction == 1) {
                        unlikeCard(data)
                    } else if (direction == 4) {
                        likeCard(data)
                    }
                }
            }
        })
        // The layout manager and the recycler share one ItemTouchHelper built on helperCallback.
        // The left and right buttons call helperCallback directly, so it must exist before
        // setListener's click handlers run.
        this.helperCallback = CardItemTouchHelperCallback(this@LikemeCardListActvity.adapter)
        val itemTouchHelper = ItemTouchHelper(helperCallback)
        val cardLayoutManager = CardLayoutManager(cardRecycler, itemTouchHelper)
        cardRecycler.layoutManager = cardLayoutManager
        itemTouchHelper.attachToRecyclerView(cardRecycler)
        cardRecycler.adapter = adapter
        val defaultItemAnimator = DefaultItemAnimator()
        // New cards fade in over 300 ms.
        defaultItemAnimator.addDuration = 300
        cardRecycler.itemAnimator = defaultItemAnimator
        //监听第一页数据和加载更多数据
        likeMeViewModel?.nextPageData()?.observe(this,::handleNextPageResponse)
        likeMeViewModel?.firstPageData()?.observe(this,::handleFirstPageResponse)
        refreshData()
        // Posts a red-dot event and clears the MQTT counts for this key as soon as the page opens.
        RxBus.getInstance().post(CpReddotEvent())
        MqttDataManager.clearAllCounts(111)
    }

    private fun getRandomHiString():String{
        // Picks a random greeting from the loaded array and logs it.
        hiTexts?.let {
            val randomText = it.random()
            Logger2.debug(TAG, "getHiString:$randomText")
                    return randomText
        }
        return ""
    }

    /**
     * 刷新数字视图
     */
    fun refreshAddNumView() {
        // Shows "+N" only for a positive count, so addNum 3 gives "+3" and 0 or less hides the
        // badge; the total line is rewritten every time.
        if (addNum > 0) {
            addNumText.visibility = View.VISIBLE
            addNumText.text = "+$addNum"
        } else {
            addNumText.visibility = View.GONE
        }
        allText.text=totalNum.toString()+"人喜欢你"
    }

    /**
     * 查看用户资料
     */
    private val userFeature = {
        UserFeatureActivityLauncher.Builder()
            .setSourcePage(46)
            .setSourceClick(29)
            .lunch(mContext)
    }

    /**
     * 发起私聊
     */
    private val singleChat = { uid:String->
        ActivityModel.toSingleChatActivity(mContext, uid, 0)
    }
    /**
     * Takes a uid and does nothing; continueGo reuses it, so the dialog's continue button triggers
     * no extra work here.
     */
    private val ignoreString = { uid:String->}

    /**
     * 继续探索
     */
    private val continueGo=ignoreString

    /**
     * 空页面
     */
    fun showEmptyPage(blankPage: HyBlankPage) {
        blankPage.setDefaultEmptyImage()
        blankPage.setEmptyContentText(StringUtil2.getStringRes(R.string.cp_likeme_empty_tip))
        blankPage.setEmptyButtonText(StringUtil2.getStringRes(R.string.cp_likeme_empty_btn))
        // The empty page's button opens the user feature screen through userFeature.
        blankPage.setEmptyButtonClickListener {
            userFeature()
        }
        blankPage.status = -2
    }

    private fun handleFirstPageResponse(response: BaseResponse<LikeMeCardList>) {
        // The counters are applied whenever data is present, even on a failed response. The
        // success branch then reads data with !! and relies on a successful response always
        // carrying data.
        isLoading = false
        if (response.data != null) {
            this.pageInfo = response.data!!.pageInfo
            this.addNum = response.data!!.addNum
            this.totalNum = response.data!!.totalNum
            refreshAddNumView()
        }
        if (response.isSuccessful) {
            this.pageInfo = response.data!!.pageInfo
            this.addNum = response.data!!.addNum
            this.totalNum = response.data!!.totalNum
            this.currentUser = response.data!!.currentUser
            blankPage.hide()
            //第一次进来的时候，要设置一下helper
            helperCallback.recyclerView = cardRecycler
            val userList = response.data!!.userList
            //刚开始会有可能是空数据，但也有可能是有数据，决定权在pageInfo的hasMore参数
            adapter.highlightFirst = response.data!!.isUnLocked
            // setData replaces the whole stack; the next-page handler appends instead.
            adapter.setData(userList)
            bottomLayout.visibility = View.VISIBLE
        } else {
            Logger2.error("jdoe", "recommend_cardlist error = ${response.responseThrowable.message}")
            bottomLayout.visibility = View.GONE
            // On failure, the error is shown on the blank page, and its retry handler can start
            // the load again.
            ResponseHandler.applyErrorToPage(response.responseThrowable, blankPage, LikemeBlankPageRetryHandler(this))
        }
    }

    private fun handleNextPageResponse(response: BaseResponse<LikeMeCardList>) {
        // Clearing the flag first lets onLastCardChanged fetch again even after a failure.
        isLoading = false
        if (response.isSuccessful) {
            this.pageInfo = response.data!!.pageInfo
            //只更新总数，额外数量只在首页更新
            this.totalNum = response.data!!.totalNum
            this.currentUser = response.data!!.currentUser
            blankPage.hide()
            val userList = response.data!!.userList
            adapter.highlightFirst = response.data!!.isUnLocked
            adapter.addData(userList)
            bottomLayout.visibility = View.VISIBLE
        } else {
            Logger2.error("jdoe", "recommend_cardlist error = ${response.responseThrowable.message}")
            // A failed page only shows the error page when no cards are left; otherwise the cards
            // already shown stay in place.
            if (adapter.itemCount == 0) {
                bottomLayout.visibility = View.GONE
                ResponseHandler.applyErrorToPage(response.responseThrowable, blankPage, LikemeBlankPageErrorHandler(this@LikemeCardListActvity))
            }
        }
    }

    fun fetchNextPage(score: Double?) {
        // A null score becomes 0.0, the same value refreshData uses for a fresh load.
        isLoading = true
        likeMeViewModel?.loadCards(score ?: 0.0)
    }

    private fun refreshData() {
        isLoading = true
        likeMeViewModel?.loadCards(0.0)
        // After 245 ms, the blank page gets a loading status only if the load is still running, so
        // a fast response skips that state.
        blankPage.postDelayed({
            resetBlankStatus(this)
        }, 245)
    }

    override fun setListener() {
        // Retry from the network error page restarts from the first page.
        blankPage.setNetButtonClickListener {
            retryLoad(this)
        }
        navigation.setDefaultGoBackClickListener(this)
        leftButton.setOnClickListener {
            handleLeftClick(this)
        }
        rightButton.setOnClickListener {
            handleRightClick(this)
        }
        middleButton.setOnClickListener {
            handleMiddleClick(this)
        }
    }

    private fun handleLeftClick(activity: LikemeCardListActvity) {
        // The buttons go through the same helperCallback as a hand swipe.
        activity.helperCallback.swipeLeft(cardRecycler)
    }

    private fun handleRightClick(activity: LikemeCardListActvity) {
        activity.helperCallback.swipeRight(cardRecycler)
    }

    private fun handleMiddleClick(activity: LikemeCardListActvity) {
        // Greets the top card (index 0) and does nothing when the stack is empty; the card is not
        // removed.
        if (adapter.data.size > 0) {
            sendHi(adapter.data[0])
        }
    }

    private fun retryLoad(activity: LikemeCardListActvity) {
        activity.refreshData()
    }

    private fun resetBlankStatus(activity: LikemeCardListActvity) {
        if (activity.isLoading) {
            activity.blankPage.status = -10
        }
    }

    private fun likeCard(data: CardData?) {
        // A null card is ignored. The match dialog appears only when the other user already likes
        // you, and the action and click reports are sent either way.
        if (data == null) return
        if (data.likeYou) {
            showMatchSuccessDialog(data)
        }
        likeMeViewModel?.reportAction("like", data.userId, "P_CP_MSG")
        ReportManager.getInstance().reportClick(224, uids = arrayOf(data.userId), sourcePage = 46)
    }

    private fun unlikeCard(data: CardData?) {
        if (data == null) return
        likeMeViewModel?.reportAction("unlike", data.userId, "P_CP_MSG")
        ReportManager.getInstance().reportClick(218, uids = arrayOf(data.userId), sourcePage = 46)
    }

    /**
     * Follows the user, points the chat view model at them and then sends a random greeting, so
     * setUserId must come before sendTextOnly.
     */
    private fun sendHi(data: CardData?) {
        data?.let {
            // toString() is passed as the source tag; onUserRelationChangedEvent compares the tag
            // with mContext.toString() to pick out its own follow results.
            feedShareViewModel?.follow(data.userId, "P_CP_MSG", toString())
            chatViewModel?.setUserId(data.userId)
            chatViewModel?.sendTextOnly(getRandomHiString())
            ToastUtil.show(mContext, "已向对方发送一条打招呼消息")
            ReportManager.getInstance().reportClick(229, uids = arrayOf(data.userId), sourcePage = 46)
        }
    }

    /**
     * 匹配成功后展示双方头像
     */
    fun showMatchSuccessDialog(herCardData: CardData) {
        // Uses the account avatar unless currentUser has at least one picture; the other side
        // falls back to an empty string when their picture list is missing or empty.
        var currentUserAvatar = UserManager2.getInstance().avatar
        currentUser?.let {
            if (it.pictureList!=null&&(it.pictureList?.size?:0)>0){
                currentUserAvatar = it.pictureList!![0].url
            }
        }
        var herAvatarStr=""
        herCardData.pictureList?.apply {
            if (this.size>0){
                herAvatarStr=this[0].url?:""
            }
        }
        MatchSuccessDialog.Builder()
            .setHerUserId(herCardData.userId)
            .setHerName(herAvatarStr)
            .setUserName(currentUserAvatar)
            .setSayHiCallback(singleChat)
            .setContinueCallback(continueGo)
            .build()
            .show(this@LikemeCardListActvity)
        // The exposure is reported right after the dialog is shown.
        ReportManager.getInstance().reportExposure(33, sourcePage = 46)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if still registered, which matches the guarded register in initView.
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
        //离开时回传剩余的新增数量
        notifyLaunchData(CpAddNum(this.addNum))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRelationChangedEvent(event: UserRelationChangedEvent) {
        // Only failed statuses whose tag matches this screen reach ChatUtils; successes and events
        // from other screens are ignored.
        if(!BaseResponse.isStatusOk(event.status)&& event.sourceTag == this.mContext.toString()) {
            ChatUtils.handleError(this.mContext as FragmentActivity,event.status, event.message, null, event.userId)
        }
    }
}
