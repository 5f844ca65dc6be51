/*
 * Shows recommended user profiles as a swipeable card stack and turns each swipe or button press
 * into a like or unlike request, a chat, or a prompt to unlock more cards. refreshCards asks
 * CardListViewModel for a fresh list, which arrives in onRecommendListLoaded and replaces the
 * adapter data. When the adapter reports its last card, loadMoreCards requests the next page by
 * score, which arrives in onCardListAppended and is appended. Both callbacks share the paging,
 * loading, unlock and red-point state held in the fields. The view lookups in
 * findViewsGenerateByTool must run before initView and initData, and initView must create the view
 * models before initData observes them.
 */
package hy.sohu.com.app.cp.view.cardlist

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.sohu.generate.CpMatchActivityLauncher
import com.sohu.generate.LikemeCardListActvityLauncher
import com.sohu.generate.UserFeatureActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.viewmodel.ChatViewModel
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.cp.bean.CardData
import hy.sohu.com.app.cp.bean.RecommendCardList
import hy.sohu.com.app.cp.view.cardlist.widget.MatchSuccessDialog
import hy.sohu.com.app.cp.viewmodel.CardListViewModel
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.cardswipe_recycleview.CardItemTouchHelperCallback
import hy.sohu.com.ui_lib.cardswipe_recycleview.CardLayoutManager
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.ChatRedPointView
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.ActivityUtils
import unnamed.BaseDialogFragment
import unnamed.ButtonClickBinder
import unnamed.CardViewHolder
import unnamed.ChatMsgHelper
import unnamed.ClickListenerWrapper
import unnamed.CommonDialog2
import unnamed.DialogHelper2
import unnamed.LocationSearchHelper
import unnamed.Logger2
import unnamed.PermissionUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.SpUtilMigrations
import unnamed.StringUtil2
import unnamed.TimeUtils
import unnamed.UserManager2

class RecommendCardListActivity : BaseActivity() {

    override fun shouldIntercept(): Boolean {
        return true
    }

    override fun getLayoutType(): Int {
        return 1
    }

    override fun getCurrentSourcePage(): Int {
        return 31
    }

    override fun getReportPageEnumId(): Int {
        return 76
    }

    override fun getReportSourcePage(): Int {
        return 28
    }

    /**
     * Only assigned, never read in this class.
     */
    private val tag = RecommendCardListActivity::class.java.simpleName

    private var recommendViewModel: CardListViewModel? = null
    private var chatViewModel: ChatViewModel? = null
    private var cardTracker: UserRelationViewModel? = null

    /**
     * Set true by every request and false by both response handlers; it stops onLastCardChanged
     * from starting a second page request and lets showLoadingTimeout tell whether a refresh is
     * still pending.
     */
    var isLoading = false
        private set
    /**
     * Mirrors the persisted "card_list_guide" flag so the guide overlay is inflated at most once.
     */
    private var guideShown = false
    private lateinit var hiTexts: Array<String>
    /**
     * Null until the first response arrives; onDataChanged treats a null value as "more may
     * follow", and onLastCardChanged loads with no score while it is null.
     */
    var pageInfo: PageInfoBean? = null
        private set
    var unlocked = false //是否解锁
        private set

    /**
     * The default applies only until a response supplies the server value; onCardBound compares
     * card indexes against it, and the unlock dialog shows it.
     */
    var canReadBeforeUnlock = 6      //卡片解锁之前能看的数量
        private set
    private var canReadEveryDay = 30         //卡片解锁之后每天能看的数量
    /**
     * Cleared by onCardBound once a card past the free limit is bound while locked, and restored
     * only by refreshCards; while false, the buttons and swipes lead to the unlock dialog instead
     * of moving cards.
     */
    var canSwipe: Boolean = true

    lateinit var helperCallback: CardItemTouchHelperCallback<CardData>
    lateinit var adapter: CardListAdapter
    lateinit var cardLayoutManager: CardLayoutManager
    /**
     * The viewer's own card from the latest response; its first picture is preferred over the
     * account avatar in the match dialog.
     */
    private var currentUser: CardData? = null
    private var addNum = 0                  //红点显示的新增数

    private lateinit var cardRecycler: RecyclerView
    private lateinit var toleft: ImageView
    private lateinit var tomiddle: ImageView
    private lateinit var toright: ImageView
    private lateinit var bottomLayout: LinearLayout
    private lateinit var cardListBlankpage: HyBlankPage
    private lateinit var cardListNav: HyNavigation
    private lateinit var filter: TextView
    private lateinit var chatMessageView: TextView
    private lateinit var chatDot: ChatRedPointView
    private lateinit var messageRl: RelativeLayout
    private lateinit var toWall: TextView
    private lateinit var navLayout: RelativeLayout
    private lateinit var likeMeView: TextView
    private lateinit var redPoint: TextView
    private lateinit var likemeMsg: RelativeLayout
    /**
     * True only from initView until the first response, so the like-me screen opens automatically
     * at most once per activity instance.
     */
    private var showLikeMeOnLoad = false

    private lateinit var guideStub: ViewStub
    override fun getContentViewResId(): Int {
        return R.layout.activity_cardlist
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        cardRecycler = findViewById(R.id.card_recycler)
        toleft = findViewById(R.id.toleft)
        tomiddle = findViewById(R.id.tomiddle)
        toright = findViewById(R.id.toright)
        bottomLayout = findViewById(R.id.bottom_layout)
        cardListBlankpage = findViewById(R.id.card_list_blankpage)
        cardListNav = findViewById(R.id.card_list_nav)
        filter = findViewById(R.id.filter)
        chatMessageView = findViewById(R.id.chat_message)
        chatDot = findViewById(R.id.chat_dot)
        messageRl = findViewById(R.id.message_rl)
        toWall = findViewById(R.id.to_wall)
        navLayout = findViewById(R.id.nav_layout)
        likeMeView = findViewById(R.id.likeme_tv)
        likemeMsg = findViewById(R.id.likeme_msg)
        redPoint = findViewById(R.id.red_point)

        guideStub = findViewById(R.id.guide_stub)
    }

    override fun setListener() {
        cardListBlankpage.setNetButtonClickListener { onNetButtonClick(it) }
        cardListNav.setDefaultGoBackClickListener(this)
        toleft.setOnClickListener(ClickListenerWrapper { onLeftButtonClick(it) })
        toright.setOnClickListener(ClickListenerWrapper { onRightButtonClick(it) })
        tomiddle.setOnClickListener(ClickListenerWrapper { onMiddleButtonClick(it) })
        toWall.setOnClickListener(ClickListenerWrapper { onToWallClick(it) })
        likemeMsg.setOnClickListener(ClickListenerWrapper { onLikeMeMsgClick(it) })
        messageRl.setOnClickListener(ClickListenerWrapper { onMessageClick(it) })
        filter.setOnClickListener(ClickListenerWrapper { onFilterClick(it) })
    }

    override fun initData() {
        // The adapter listener below connects card events back to the activity: binding checks the
        // unlock limit, reaching the last card pages, and each change of the spring value sends a
        // like or unlike.
        adapter = CardListAdapter(this, cardRecycler)
        adapter.listener = object : CardListAdapter.CardListener {
            override fun onDataChanged() {
                // Only a known pageInfo with hasMore false counts as the real end of the list; in
                // both branches the bottom buttons are hidden.
                if (pageInfo != null && !pageInfo!!.hasMore) {
                    showEmptyPage(cardListBlankpage)
                    bottomLayout.visibility = View.GONE
                    ReportManager.getInstance()?.reportExposure(35, sourcePage = 31)
                } else {
                    cardListBlankpage.status = -9
                    bottomLayout.visibility = View.GONE
                }
            }

            override fun onCardRecycled(holder: CardViewHolder) {
                //未解锁时直接滑走的，弹解锁弹窗
                if (!canSwipe) {
                    showIntegrationDialog()
                }
            }

            override fun onCardBound(holder: CardViewHolder, data: CardData) {
                Logger2.log("cp_card", "name = ${holder.getNameText().text}")
                holder.playSoulFitAnimation()

                //有关解锁部分的逻辑
                if (!unlocked) {
                    // Cards past the free count lock swiping while not unlocked. With the limit at
                    // 6, a card at index 6 still swipes, and index 7 sets canSwipe false. A
                    // swipeRatio of 100f makes the drag threshold unreachable. The non-null
                    // assertion throws if a bound card has no index.
                    if (data.index!! > canReadBeforeUnlock) {
                        canSwipe = false
                        helperCallback.swipeRatio = 100f //禁掉滑动
                    }
                }
            }

            override fun onLastCardChanged(data: CardData?) {
                //加载下一页数据
                if (pageInfo?.hasMore != false && !isLoading) {
                    pageInfo.let {
                        if (pageInfo == null) {
                            loadMoreCards(null)
                        } else {
                            loadMoreCards(pageInfo?.score)
                        }
                    }
                }
            }

            override fun onCardChanged(data: CardData?, lastSpring: Int, currentSpring: Int) {
                // A like or unlike is sent either when the value moves straight to 1 or 4, or when
                // it returns to 0 from 1 or 4. For example, lastSpring 4 followed by currentSpring
                // 0 sends a like, while a change from 2 to 0 sends nothing.
                when (currentSpring) {
                    0 -> {
                        if (lastSpring == 1) {
                            handleUnlike(data)
                            return
                        }
                        if (lastSpring == 4) {
                            handleLike(data)
                            return
                        }
                    }

                    1 -> {
                        handleUnlike(data)
                        return
                    }

                    4 -> {
                        handleLike(data)
                        return
                    }
                }
            }

        }
        // The touch helper needs the adapter first, and the layout manager needs the helper, so
        // these three objects are built in this order.
        helperCallback = CardItemTouchHelperCallback(adapter)
        val itemTouchHelper = ItemTouchHelper(helperCallback)
        cardLayoutManager = CardLayoutManager(cardRecycler, itemTouchHelper)
        cardRecycler.layoutManager = cardLayoutManager


        itemTouchHelper.attachToRecyclerView(cardRecycler)
        cardRecycler.adapter = adapter
        // Only the add animation is lengthened, to 300 ms, so cards appended by paging fade in
        // more slowly.
        cardRecycler.itemAnimator = DefaultItemAnimator().apply {
            addDuration = 300
        }

        // The score stream carries later pages, which are appended; the card-list stream carries
        // full refreshes, which replace the data. If recommendViewModel is still null here,
        // neither observer is attached.
        recommendViewModel?.getScoreLiveData()?.observe(this){
            onCardListAppended(it)
        }

        recommendViewModel?.getCardListLiveData()?.observe(this){
            onRecommendListLoaded(it)
        }

        // The first load starts only after both observers are registered, so its response cannot
        // be missed.
        refreshCards()
    }

    override fun initView() {
        showLikeMeOnLoad = true
        recommendViewModel = ViewModelProvider(this).get(CardListViewModel::class.java)
        chatViewModel = ViewModelProvider(this).get(ChatViewModel::class.java)
        cardTracker = ViewModelProvider(this).get(UserRelationViewModel::class.java)

        hiTexts = resources.getStringArray(R.array.recommend_hi_to_user_text)
        guideShown = SpUtilMigrations.getInstance().getBoolean("card_list_guide", false)
        (navLayout.layoutParams as RelativeLayout.LayoutParams).topMargin = DensityUtils.getStatusBarHeight(mContext)
        val layoutParams = cardRecycler.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = -DensityUtils.dp2px(mContext, 10f)

        updateChatDot()
        cardListBlankpage.hide()

        //设置空页、网络错误页的布局大小
        val layoutParam = cardListBlankpage.layoutParams
        // The blank page is the screen width minus 14 dp on each side. It is the screen height
        // minus 168 dp, which leaves room for the navigation and bottom button rows.
        layoutParam.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 14f) * 2
        layoutParam.height = DensityUtils.getScreenHeight(mContext) - DensityUtils.dp2px(mContext, 168f)

        // Location is refreshed at most once per server day. The date is saved before the
        // permission check, so the permission dialog also appears at most once a day even if it is
        // refused.
        if (!TimeUtils.isSameDay(SpUtilMigrations.getInstance().getLong("card_location_date"), TimeUtils.getServerTimeMillis())) {

            SpUtilMigrations.getInstance().putLong("card_location_date", TimeUtils.getServerTimeMillis())
            var permissionDeny = !PermissionUtils.hasPermission(
                this, "android.permission.ACCESS_FINE_LOCATION"
            )

            // The dialog is shown if either the fine or the coarse location permission is missing.
            permissionDeny = permissionDeny or !PermissionUtils.hasPermission(
                mContext,
                "android.permission.ACCESS_COARSE_LOCATION"
            )

            if (permissionDeny) {
                DialogHelper2.showPermissionDialog(this, resources.getString(R.string.permission_location), object : PermissionUtils.AgreeListener {
                    override fun onAgree() {
                        LocationSearchHelper.INSTANCE.locateFromActivity(this@RecommendCardListActivity, null)
                    }
                })
            } else {
                LocationSearchHelper.INSTANCE.locateFromActivity(this, null)
            }
        }
    }

    private fun onRecommendListLoaded(response: BaseResponse<RecommendCardList>) {
        // Any response, successful or not, ends the loading state, so paging and the timeout check
        // can continue.
        isLoading = false

        // Limits, unlock state and red-point count are taken from any response that carries data,
        // even one that is not successful.
        response.data?.let {
            val data = response.data as RecommendCardList
            currentUser = data.currentUser
            addNum = data.addNum
            pageInfo = data.pageInfo

            canReadBeforeUnlock = data.canReadCountBeforeUnLock
            canReadEveryDay = data.canReadCountEveryDay
            unlocked = data.isUnLocked
            updateRedPoint()

            // The like-me screen opens automatically only on the first load of this activity, and
            // only if there are new likes.
            if(addNum > 0 && showLikeMeOnLoad){
                LikemeCardListActvityLauncher.Builder()
                    .setCallback(RecommendCpAddNumCallback(this))
                    .lunch(mContext)
            }
        }

        showLikeMeOnLoad = false
        if (response.isSuccessful) {
            cardListBlankpage.hide()
            // The current card views are cleared before the new list replaces the adapter data, so
            // no stale card is left in the stack.
            helperCallback.clearAllViews(cardRecycler)
            val sourceListData = (response.data as RecommendCardList).userList
            // The first card is highlighted only while the list is unlocked.
            adapter.highlightFirst = unlocked

            adapter.setData(sourceListData)
            bottomLayout.visibility = View.VISIBLE
            // A ViewStub can inflate only once, so the guideShown flag also keeps a second
            // successful refresh from calling inflate again.
            if (!guideShown) {
                guideShown = true
                SpUtilMigrations.getInstance().putBoolean("card_list_guide", true)
                val viewTemp = guideStub.inflate()
                val guideLottie: LottieAnimationView = viewTemp.findViewById(R.id.lottie_guide)
                val lottieHand: View = viewTemp.findViewById(R.id.lottie_guide_2)
                guideLottie.addAnimatorListener(RecommendLottieEndListener (lottieHand))

                //延迟100ms播放引导动画
                guideLottie.postDelayed({ playGuideAnimation(guideLottie)}, 100L)
                viewTemp.setOnClickListener { hideView(it) }
            }
        } else {
            Logger2.log("cp_card", "recommend_cardlist error = ${response.responseThrowable.message}")
            // On failure the whole stack is replaced by the error page, and its network button
            // retries through refreshCards.
            bottomLayout.visibility = View.GONE
            ResponseHandler.applyErrorToPage(response.responseThrowable, cardListBlankpage,
                RecommendBlankPageNetErrorHandler(this))
        }
    }

    private fun onLikeMeMsgClick(view: View){
        LikemeCardListActvityLauncher.Builder()
            .setCallback(RecommendLikemeCardCallback(this))
            .lunch(mContext)
    }

    private fun onLeftButtonClick(view: View) {
        if (canSwipe) {
            helperCallback.swipeLeft(cardRecycler)
        } else {
            showIntegrationDialog()
        }
    }

    private fun onCardListAppended(response: BaseResponse<RecommendCardList>){
        isLoading = false

        // Paging updates the same shared state as a refresh, but the adapter data is extended
        // instead of cleared.
        response.data?.let {
            addNum = (response.data as RecommendCardList).addNum
            currentUser = (response.data as RecommendCardList).currentUser
            pageInfo = (response.data as RecommendCardList).pageInfo

            canReadBeforeUnlock = (response.data as RecommendCardList).canReadCountBeforeUnLock
            canReadEveryDay = (response.data as RecommendCardList).canReadCountEveryDay
            unlocked = (response.data as RecommendCardList).isUnLocked
            updateRedPoint()
        }

        if (response.isSuccessful) {
            cardListBlankpage.hide()
            val sourceListData = (response.data as RecommendCardList).userList
            adapter.highlightFirst = unlocked
            adapter.addData(sourceListData)
            bottomLayout.visibility = View.VISIBLE
        } else {
            Logger2.log("cp_card", "recommend_cardlist error = ${response.responseThrowable.message}")
            // A failed page replaces the screen with an error only if no cards are left; otherwise
            // the cards already on screen stay and the error is only logged.
            if (adapter.itemCount == 0) {
                bottomLayout.visibility = View.GONE
                ResponseHandler.applyErrorToPage(response.responseThrowable, cardListBlankpage,
                    RecommendBlankPageErrorHandler(this))
            }
        }
    }

    private fun openSingleChat(userId: String) {
        ActivityModel.toSingleChatActivity(mContext, userId, 0)
    }

    private fun onToWallClick(view: View){
        UserFeatureActivityLauncher.Builder()
            .setSourcePage(31)
            .setSourceClick(27)
            .setCallback(RecommendUserFeatureCallback(this))
            .lunch(mContext)
        ReportManager.getInstance().report(220)
    }

    private fun onMessageClick(view: View){
        ActivityModel.toChat(this)
    }

    private fun onFilterClick(view: View){
        CpMatchActivityLauncher.Builder()
            .setCallback(RecommendCpMatchCallback(this))
            .lunch(mContext)
    }

    /**
     * Posted 245 ms after each refresh; if the response has not arrived by then, the blank page is
     * switched to its loading status.
     */
    private fun showLoadingTimeout() {
        if (isLoading) {
            cardListBlankpage.status = -10
        }
    }

    private fun onRightButtonClick(view: View) {
        if (canSwipe) {
            helperCallback.swipeRight(cardRecycler)
        } else {
            showIntegrationDialog()
        }
    }

    private fun onMiddleButtonClick(view: View) {
        // The card at index 0 of the adapter data is treated as the top card.
        if (adapter.data.size > 0) {
            val top = adapter.data[0] as CardData?
            openChat(top)
        }
    }

    /**
     * Passed as the match dialog's continue action, so choosing to continue does nothing beyond
     * what the dialog itself does.
     */
    private fun noOpCallback(userId: String) {

    }

    private fun onNetButtonClick(view: View) {
        refreshCards()
    }

    private fun handleUnlike(data: CardData?) {
        sendUnlike(data)
    }

    private fun handleLike(data: CardData?) {
        sendLike(data)
    }

    /**
     * A null score, which is used when no pageInfo has arrived yet, is sent as 0.0.
     */
    fun loadMoreCards(score: Double?) {
        isLoading = true
        recommendViewModel?.requestCardScore(score ?: 0.0)
    }

    /**
     * Also undoes the swipe lock set in onCardBound, restoring swiping and the 0.2 drag threshold
     * before the new list arrives.
     */
    fun refreshCards() {
        isLoading = true
        canSwipe = true
        helperCallback.swipeRatio = 0.2f
        recommendViewModel?.requestCardList()
        cardListBlankpage.postDelayed({ this@RecommendCardListActivity.showLoadingTimeout() }, 245L)
    }

    private fun openChat(data: CardData?) {
        if (data == null) {
            return
        }
        // Starting a chat from a card follows that user, points the chat view model at them and
        // then enters the conversation through it.
        cardTracker?.follow(data.userId, "P_CP_LIST", toString())
        chatViewModel?.setUserId(data.userId)
        chatViewModel?.enterCustomerService()
        val userIdList: Array<String> = arrayOf(data.userId)
        ReportManager.getInstance().report(229, uids = userIdList, sourcePage = 31)
    }

    private fun sendUnlike(data: CardData?) {
        if (data == null) {
            return
        }
        recommendViewModel?.updateAttitude("unlike", data.userId, "P_CP_LIST")
        val userIdList: Array<String> = arrayOf(data.userId)
        ReportManager.getInstance().report(218, uids = userIdList, sourcePage = 31)
    }

    private fun sendLike(data: CardData?) {
        if (data == null) {
            return
        }
        // A like on someone whose card says they already like the viewer shows the match dialog
        // before the like is sent.
        if (data.likeYou) {
            showMatchSuccessDialog(data)
        }
        recommendViewModel?.updateAttitude("like", data.userId, "P_CP_LIST")
        val userIdList: Array<String> = arrayOf(data.userId)
        ReportManager.getInstance().report(224, uids = userIdList, sourcePage = 31)
    }

    private fun playGuideAnimation(lottie: LottieAnimationView){
        lottie.playAnimation()
    }

    private fun hideView(view: View){
        view.visibility = View.GONE
    }

    fun setAddNum(num: Int){
        addNum = num
    }

    fun showEmptyPage(blankPage: HyBlankPage){
        blankPage.setDefaultEmptyImage()
        blankPage.setEmptyContentText(getString(R.string.cp_recommend_empty_tip))
        blankPage.status = -2
    }

    fun showMatchSuccessDialog(herCardData: CardData) {
        // Dialogs are not shown once the activity is finishing or destroyed.
        if (ActivityUtils.isFinishingOrDestroyed(this)){
            return
        }
        var herAvatar: String = ""
        var userAvatar: String? = UserManager2.getInstance().avatar

        // The viewer's first card picture overrides the account avatar. The other user's first
        // picture URL is used, or an empty string if there is none.
        currentUser?.pictureList?.let {
            if(it.size > 0){
                userAvatar = it[0].url
            }
        }
        herCardData.pictureList?.let {
            if(it.size > 0){
                herAvatar = it[0].url ?: ""
            }
        }

        val dialog = MatchSuccessDialog.Builder()
            .setHerUserId(herCardData.userId)
            .setHerName(herAvatar)
            .setUserName(userAvatar ?: "")
            .setSayHiCallback( { openSingleChat(it as String) } )
            .setContinueCallback( { noOpCallback(it as String) } )
            .build()

        dialog.show(this)
        ReportManager.getInstance().reportExposure(33, sourcePage = 31)
    }

    fun showIntegrationDialog(){
        if (ActivityUtils.isFinishingOrDestroyed(this)){
            return
        }
        // The subtitle is formatted with the free count before unlocking and the daily count after
        // it, both taken from the latest response. The right button opens the user feature screen,
        // and its callback is handled in the nested callback class.
        val builder = CommonDialog2.Builder()
            .setIconRes(2)
            .setGravity2(2)
            .setTitle(StringUtil2.getStringRes(R.string.cp_integrating_degree_dialog_title))
            .setContent(StringUtil2.getStringRes(R.string.cp_integrating_degree_dialog_content))
            .setSubtitle(String.format(StringUtil2.getStringRes(R.string.cp_integrating_degree_dialog_tip), canReadBeforeUnlock, canReadEveryDay))
            .setLeftButton(StringUtil2.getStringRes(R.string.cp_integrating_degree_dialog_cannel), RecommendDialogButtonHandler())
            .setRightButton(StringUtil2.getStringRes(R.string.cp_integrating_degree_dialog_ok), object : ButtonClickBinder(){
                override fun onBtnClick(dialog: BaseDialogFragment) {
                    UserFeatureActivityLauncher.Builder()
                        .setSourcePage(31)
                        .setSourceClick(28)
                        .setCallback(RecommendNestedUserFeatureCallback(this@RecommendCardListActivity))
                        .lunch(mContext)
                }
            })
            .setDismissListener(RecommendEmptySimpleCallback())
            .build()
        builder.show(this)
        ReportManager.getInstance()?.reportExposure(34, sourcePage = 31)
    }

    fun updateRedPoint(){
        // For example, addNum 5 shows "+5" and addNum 150 shows "99+". Zero or a negative count
        // makes the badge INVISIBLE, so it keeps its layout space.
        if(addNum > 0){
            var showAddNum = "+" + addNum
            if(addNum > 99){
                showAddNum = "99+"
            }
            redPoint.visibility = View.VISIBLE
            redPoint.text = showAddNum
        }else{
            redPoint.visibility = View.INVISIBLE
        }
    }

    fun updateChatDot(){
        // Only the mode depends on unread chat messages; the displayed count is set to 0 in both
        // cases.
        if(ChatMsgHelper.getRedPointCount() > 0){
            chatDot.setmEmptyMode(1)
            chatDot.setShowCount(0)
        }else{
            chatDot.setmEmptyMode(0)
            chatDot.setShowCount(0)
        }
    }
}
