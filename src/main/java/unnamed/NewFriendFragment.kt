/*
 * Shows one paged list of people cards, chosen by friendListType from the "type" argument: 0
 * recommend, 1 classmates, 2 new friend, 3 friend. reloadData sends a request through
 * friendListStore, and one shared observer merges each reply into friendAdapter. The paging state
 * is score, hasMore, isRefresh and isFirstPageRequest; refresh, load-more, retry and RxBus events
 * change it before they call reloadData. An empty reply shows an invite page. The 230102–230104
 * statuses show a form for school, career or hometown, and saving that form through
 * profileViewModel reloads the list.
 */
package unnamed

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener



import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.comm_lib.utils.DensityUtils
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.sohu.generate.SchoolSearchActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.cp.bean.Feature
import hy.sohu.com.app.discover.bean.FriendData
import hy.sohu.com.app.discover.bean.FriendUser
import hy.sohu.com.app.discover.view.adapter.NewFriendListAdapter
import hy.sohu.com.app.discover.view.widgets.NewFriendRecHeader
import hy.sohu.com.app.profile.bean.UpdateUsersRequest
import hy.sohu.com.app.profilesettings.bean.AreaInfoListBean
import hy.sohu.com.app.profilesettings.bean.IGetProvincesCallback
import hy.sohu.com.app.profilesettings.bean.ParentArea
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import hy.sohu.com.app.profilesettings.bean.SchoolInfosBean
import hy.sohu.com.app.profilesettings.bean.UpdateSchoolRequest
import hy.sohu.com.app.profilesettings.view.SetHometownViewWrapper
import hy.sohu.com.app.search.schoolsearch.SearchSchoolBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.pickerview.DateUtil2
import java.util.LinkedHashMap

/**
 * Inherits rootView, mContext, userIds and the lifecycle hooks findViewsGenerateByTool, initView,
 * initData and setListener from BaseFriendListActivity, so views must be bound before initData's
 * observer or reloadData touches them.
 */
class NewFriendFragment : BaseFriendListActivity() {
    /**
     * Read from the "sourcePage" argument in onCreate and returned unchanged by
     * getReportSourcePage; it is 0 when the bundle or the key is missing.
     */
    private var reportSourcePage = 0
    /**
     * Optional profile-completion header, used only for list type 0. It is added by updateHeader
     * and cleared by setHeader(null) or removeHeaderAndReset.
     */
    private var recHeader: NewFriendRecHeader? = null

    /**
     * Created in initView from this fragment's ViewModelProvider; it is used only for the follow
     * call in onUserAction.
     */
    var viewModel: UserRelationViewModel? = null
        private set

    /**省市区数据加载对象，首次选择家乡时创建*/
    private var provinceLoader: AreaInfoManager? = null

    /* 数据 */
    private var profileViewModel: ProfileEditViewModel? = null

    /**
     * The main list; it is hidden whenever the empty page or the info form is shown.
     */
    private lateinit var recyvlerView: HyRecyclerView
    lateinit var bgImage: ImageView
    lateinit var inputTitle1: TextView
    lateinit var inputContent1: TextView
    lateinit var inputLayout1: LinearLayout
    lateinit var inputTitle2: TextView
    lateinit var inputContent2: TextView
    lateinit var inputLayout2: LinearLayout
    lateinit var inputLayout: LinearLayout
    lateinit var submitButton: HyNormalButton
    lateinit var selectLayout: LinearLayout
    /**
     * Page-level loading, empty and error overlay; every request path sets a status on it.
     */
    private lateinit var mBlankPage: HyBlankPage
    /**
     * Profile-completion header shown on the empty page for type 0. It is separate from recHeader,
     * which lives inside the list.
     */
    private lateinit var emptyHeader: NewFriendRecHeader
    /**
     * Container of the school, career and hometown form; bindViews looks its children up into the
     * nullable fields below.
     */
    private lateinit var friendEmptyLl: View
    /**
     * These nullable fields point to the same views as the lateinit ones above, but bindViews
     * looks them up inside friendEmptyLl, and the form logic uses only these.
     */
    var inputRootLayout: LinearLayout? = null
    var bgImageView: ImageView? = null
    var row2Layout: LinearLayout? = null
    var row1Layout: LinearLayout? = null
    var title1View: TextView? = null
    var content1View: TextView? = null
    var title2View: TextView? = null
    private var content2View: TextView? = null
    private var submitBtn: HyNormalButton? = null

    private var friendAdapter: NewFriendListAdapter? = null

    /**
     * Paging cursor sent as a string with every request. 0.0 means first page; it is replaced by
     * pageInfo.score from each successful reply.
     */
    private var score = 0.0
    /**
     * Taken from pageInfo.hasMore; it decides whether load-more stays enabled. A failed reply
     * leaves it unchanged.
     */
    private var hasMore = true
    /**
     * Card whose position extraLiveData's reply replaces; the lookup uses indexOf, so it must be
     * the same element or equal to one in the adapter.
     */
    private var targetUser: FriendUser? = null
    /**
     * True makes the next reply replace the adapter data; false makes it append.
     */
    private var isRefresh = false
    /**
     * Passed only to requestClassmates; refresh sets it true and load-more sets it false.
     */
    private var isFirstPageRequest = true
    /**
     * initView overwrites this from the "type" argument, and every request, report id and empty
     * layout branches on it.
     */
    private var friendListType = 1 //默认为同学列表
    /**
     * Holds one LiveData per list type plus extraLiveData. The four list streams share one
     * observer, so only the stream that matches friendListType is expected to emit.
     */
    private val friendListStore = NewFriendViewModel()
    /**
     * Entry month formatted by DateUtil2.formatYearMonth; empty means the user has not picked one,
     * which keeps submit disabled.
     */
    private var selectedDate = ""

    /**
     * Null until onSelectSchoolClick creates an empty one. The SearchSchoolBean event then fills
     * its id and name.
     */
    private var schoolInfo: SchoolInfosBean.SchoolInfo? = null

    /**
     * One picker object serves both the entry-month picker and the hometown area picker.
     */
    private val datePicker = AreaPicker()

    /**
     * Maps list types 1, 2 and 3 to their own page ids; type 0 and any other value fall back to
     * one shared id.
     */
    override fun getReportPageEnumId(): Int {
        return when (friendListType) {
            1 -> {
                106
            }
            2 -> {
                108
            }
            3 -> {
                107
            }
            else -> {
                97
            }
        }
    }

    /**
     * Same shape as getReportPageEnumId, but gives the source-page id attached to click and
     * exposure reports from this list.
     */
    override fun getCurrentSourcePage(): Int {
        return when (friendListType) {
            1 -> {
                57
            }
            2 -> {
                59
            }
            3 -> {
                58
            }
            else -> {
                50
            }
        }
    }

    override fun getReportSourcePage(): Int {
        return reportSourcePage
    }

    /**
     * Binds every lateinit view from rootView; it must run before initView and initData use them.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        recyvlerView = rootView.findViewById(R.id.recyvlerView)
        bgImage = rootView.findViewById(R.id.bgImg)
        inputTitle1 = rootView.findViewById(R.id.inputTitle1)
        inputContent1 = rootView.findViewById(R.id.inputContent1)
        inputLayout1 = rootView.findViewById(R.id.inputLayout1)
        inputTitle2 = rootView.findViewById(R.id.inputTitle2)
        inputContent2 = rootView.findViewById(R.id.inputContent2)
        inputLayout2 = rootView.findViewById(R.id.inputLayout2)
        inputLayout = rootView.findViewById(R.id.inputLayout)
        submitButton = rootView.findViewById(R.id.submit)
        selectLayout = rootView.findViewById(R.id.selectLayout)
        mBlankPage = rootView.findViewById(R.id.mBlankPage)
        emptyHeader = rootView.findViewById(R.id.emptyHeader)
        friendEmptyLl = rootView.findViewById(R.id.friend_empty_ll)
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_new_friend
    }

    /**
     * Registers on RxBus once, guarded so a repeated initData does not register twice, and
     * attaches the shared list observer and the extraLiveData observer.
     */
    override fun initData() {
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
        // One observer for all four list streams. It merges cards, advances the cursor, picks
        // list, empty or form state, and always resets the refresh and load-more controls at the
        // end.
        val friendObserver = object : BaseResponseObserver<BaseResponse<FriendData>> {
            override fun onChanged(t: BaseResponse<FriendData>) {
                // Success is a status-ok reply, or a classmate-list (type 1) reply that still
                // carries cards. For example, a type 1 reply whose status is not ok but whose
                // cardList has 3 cards is still shown.
                if (t?.isStatusOk() == true || (t != null && friendListType == 1 && !CollectionUtils2.isEmpty((t.data as FriendData?)?.cardList))) {
                    // When the list already has cards and new ones arrive, leading special cards
                    // are dropped first: a type 8 card, or else a type 9 card, at position 0, and
                    // then a type 7 card that is now first. At most two cards are removed.
                    if (!CollectionUtils2.isEmpty(friendAdapter?.datas) && !CollectionUtils2.isEmpty((t?.data as FriendData).cardList)) {
                        var firstCard = (if (friendAdapter != null && friendAdapter!!.datas != null) friendAdapter!!.datas[0] as FriendUser? else null)
                        if (firstCard != null) {
                            firstCard = (if (friendAdapter != null && friendAdapter!!.datas != null) friendAdapter!!.datas[0] as FriendUser? else null)
                            if (friendAdapter == null || friendAdapter!!.datas == null || firstCard == null || firstCard.cardType != 8) {
                                firstCard = (if (friendAdapter != null && friendAdapter!!.datas != null) friendAdapter!!.datas[0] as FriendUser? else null)
                                if (firstCard != null && firstCard.cardType == 9) {
                                    friendAdapter?.removeData(0)
                                }
                            } else {
                                friendAdapter?.removeData(0)
                            }
                        }
                        if (!CollectionUtils2.isEmpty(friendAdapter?.datas)) {
                            firstCard = (if (friendAdapter != null && friendAdapter!!.datas != null) friendAdapter!!.datas[0] as FriendUser? else null)
                            if (firstCard != null && firstCard.cardType == 7) {
                                friendAdapter?.removeData(0)
                            }
                        }
                    }
                    // A refresh replaces everything with the new page; load-more appends it.
                    if (isRefresh) {
                        friendAdapter?.setData((t?.data as FriendData).cardList)
                    } else {
                        friendAdapter?.addData((t?.data as FriendData).cardList)
                    }
                    // Checked before pageInfo overwrites score, so clearUserIds runs only for
                    // replies to first-page requests.
                    if (score == 0.0) {
                        clearUserIds()
                    }
                    (t?.data as FriendData).pageInfo?.let {
                        score = it.score
                        hasMore = it.hasMore
                    }
                    // Emptiness is judged on the adapter after the merge. A load-more reply with
                    // no cards therefore keeps the existing list visible.
                    if (CollectionUtils2.isEmpty(friendAdapter?.datas)) {
                        showEmptyState(t)
                    } else {
                        recyvlerView.visibility = View.VISIBLE
                        friendEmptyLl.visibility = View.GONE
                        emptyHeader.visibility = View.GONE
                        mBlankPage.setStatus(-3)
                        updateHeader(t)
                    }
                } else {
                    // On failure, a refresh empties the list first; a failed load-more keeps what
                    // is shown.
                    if (isRefresh) {
                        friendAdapter?.clearData()
                    }
                    // Only 230102, 230103 and 230104 lead to the info form; every other failure
                    // status, including a null reply, sets status -1.
                    if (t?.status != 230102 && t?.status != 230103 && t?.status != 230104) {
                        //网络异常
                        mBlankPage.setStatus(-1)
                    } else {
                        //无内容
                        initEmptyState()
                    }

                    // For the recommend list, a failed reply also removes and forgets the in-list
                    // header.
                    if (friendListType == 0 && getHeader() != null) {
                        recyvlerView.removeHeaderView(getHeader())
                        setHeader(null)
                    }
                }
                // Runs on success and failure alike. Load-more is re-enabled only while hasMore is
                // true, and a failure leaves hasMore as it was.
                recyvlerView.resetState()
                recyvlerView.finishRefresh()
                if (hasMore) {
                    recyvlerView.setNoMore(false)
                    recyvlerView.setLoadEnable(true)
                } else {
                    recyvlerView.setNoMore(true)
                    recyvlerView.setLoadEnable(false)
                }
            }
        }
        friendListStore.recommendLiveData.observe(this,friendObserver)
        friendListStore.classmateLiveData.observe(this,friendObserver)
        friendListStore.newFriendLiveData.observe(this,friendObserver)
        friendListStore.friendLiveData.observe(this,friendObserver)
        // Replaces targetUser's card with the returned cards. The replacement needs index > 0, so
        // a card at position 0, or one not found (-1), is left alone. An empty cardList only
        // removes the card.
        friendListStore.extraLiveData.observe(this){t->
            // 用返回的卡片替换目标用户所在位置
            if (t != null && t.isSuccessful) {
                val cardList = (t.data as FriendData?)?.cardList
                if (cardList != null) {
                    val index = friendAdapter?.datas?.indexOf(targetUser)
                    if (index != null && index > 0) {
                        friendAdapter?.removeData(index)
                        if (cardList.isNotEmpty()) {
                            friendAdapter?.insertDatas(cardList, index)
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        // ViewModelProvider(this) scopes this model to the fragment, unlike profileViewModel,
        // which is scoped to the activity.
        viewModel = ViewModelProvider(this).get<UserRelationViewModel>(UserRelationViewModel::class.java)

        // Looks up the form views inside friendEmptyLl so that the nullable form fields are ready
        // before any empty state is shown.
        bindViews(friendEmptyLl)
        mBlankPage.setStatus(-10)
        // The adapter's listener routes follow taps, not-interested taps and card taps back into
        // this fragment.
        friendAdapter = NewFriendListAdapter(requireContext(), 1)
        friendAdapter!!.setListener(object : NewFriendListAdapter.ActionListener() {
            // Reports event 229 tagged with cmd, then follows using cmd. Any exception, including
            // a null cmd hitting the !!, is swallowed, so a failed tap does nothing visible.
            override fun onUserAction(v: View?, cmd: String?, b: FriendUser?, position: Int) {
                try {
                    val yo = StatEvent()
                    yo.setEventId(229)
                    yo.setSourcePage(getCurrentSourcePage())
                    yo.setTag(arrayOf(cmd))
                    ReportManager.getInstance()?.reportClick(yo)
                    viewModel?.follow(cmd!!, requireActivity().toString(), "")
                } catch (exp:Exception){}           }

            // cmd is passed as the user id to unlike; b supplies the userInfo used to find the
            // card to remove.
            override fun onDefaultAction(v: View, cmd: String, b: FriendUser, position: Int) {
                try {
                    showNotInterestDialog(v, cmd, b)
                } catch (exp:Exception){}
            }

            // Card types 2, 3 and 4 open the school, career and hometown editors with the card's
            // id; type 1 opens the user's profile and records the user id. Other card types are
            // ignored.
            override fun onCardAction(cardType: Int, b: FriendUser?, id: Int) {
                when (cardType) {
                    2 -> {
                        ReportManager.getInstance()?.report(255, sourcePage = 50)
                        ActivityModel.toSetSchoolActivity(activity as BaseActivity, id, 0)
                    }//跳转学校信息页面
                    3 -> {
                        ReportManager.getInstance()?.report(256, sourcePage = 50)
                        ActivityModel.toCareerSelectActivity(mContext, id)
                    } //跳转行业详情页面
                    4 -> {
                        ReportManager.getInstance()?.report(257, sourcePage = 50)
                        ActivityModel.toSetDetailActivity(mContext, id, SetHometownViewWrapper::class.java, 0)
                    }//跳转家乡详情页面
                    1 -> {
                        ReportManager.getInstance()?.report(4, sourcePage = getCurrentSourcePage())
                        val userInfo = b?.userInfo
                        if (userInfo != null) {
                            ActivityModel.toProfileActivity(
                                    mContext,
                                    50,
                                    userInfo.user_id,
                                    userInfo.user_name,
                                    userInfo.avatar
                            )
                        }
                        // The id is added even when userInfo is null; in that case it is an empty
                        // string.
                        addUserId(userInfo?.user_id ?: "")
                    }
                }
            }
        })


        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyvlerView.setLayoutManager(manager)
        recyvlerView.setBottomViewColor(resources.getColor(R.color.Blk_11))
        recyvlerView.setAdapter(friendAdapter)
        // Bundle.getInt returns 0 when "type" is missing, so only a null bundle yields the default
        // 1; a bundle without the key selects the recommend list.
        val arguments = this.arguments;
        friendListType = arguments?.getInt("type") ?: 1

        friendAdapter?.setRecyclerView(recyvlerView)
        // Runs on each batch of exposed cards. It builds one user-exposure event and, for type 1,
        // a second event listing exposed circle cards.
        friendAdapter?.setExposureFunc({ exposed ->
            val list = exposed as ArrayList<ExposureItem<Any?>>
            val circleContent = StringBuilder()
            val tid = StatEvent()
            // Sized to the whole batch, but i advances only for card type 1 users, so the
            // remaining slots stay empty strings. For example, a batch of 3 with one user card
            // gives [id, "", ""].
            val tagArr: Array<String> = Array(list.size) { "" }
            var i = 0
            list.forEach {
                val paramFeedObj = it.data as FriendUser? ?: return@forEach
                when(friendListType){
                    1 ->{
                        // A card with no userInfo and a non-empty circleId counts as a circle
                        // card. For example, circles A/1 and B/2 accumulate "A_1|||B_2|||".
                        if(paramFeedObj.userInfo == null && !TextUtils.isEmpty(paramFeedObj.circleId)){
                            circleContent.append(paramFeedObj.circleName)
                            circleContent.append("_")
                            circleContent.append(paramFeedObj.circleId)
                            circleContent.append("|||")
                        }else{
                            tid.key = ""
                            tid.value = ""
                            if(paramFeedObj.cardType == 1){
                                tagArr[i++] = paramFeedObj.userInfo!!.user_id!!
                            }
                            tid.type = 39

                        }

                    }
                    2 ->{
                        tid.key = ""
                        tid.value = ""
                        if(paramFeedObj.cardType == 1){
                            tagArr[i++] = paramFeedObj.userInfo!!.user_id!!
                        }
                        tid.type = 41

                    }
                    3 ->{
                        tid.key = ""
                        tid.value = ""
                        if(paramFeedObj.cardType == 1){
                            tagArr[i++] = paramFeedObj.userInfo!!.user_id!!
                        }
                        tid.type = 40
                    }
                }
            }
            // Type 0 sets nothing in the loop and sends no user-exposure event.
            if(friendListType != 0){
                tid.tags = tagArr
                ReportManager.getInstance()!!.dispatch(tid)
            }
            if(friendListType == 1){
                if(circleContent.isNotEmpty()){
                    var content = circleContent.toString()
                    // Strips the trailing separator, for example "A_1|||B_2|||" becomes
                    // "A_1|||B_2". The same StatEvent object is reused and re-filled for this
                    // second dispatch.
                    if(content.endsWith("|||"))
                        content = content.substring(0,content.length-3)
                    Logger2.debug("lh", "---------->content : $content")
                    tid.key = content
                    tid.value = "1"
                    tid.type = 0
                    tid.tags = arrayOf<String>()
                    tid.type = 59
                    ReportManager.getInstance()!!.dispatch(tid)
                    circleContent.delete(0, circleContent.length)
                }
            }
        }, { item ->
            true
        })
        if(friendListType == 1)
            setEnabled(false)
        // Issues the first request as soon as the view is ready, with score 0.0.
        reloadData()
    }


    /**
     * 检验用户选择的学校信息是否完全选择
     */
    private fun isSchoolInfoComplete(): Boolean {
        if (TextUtils.isEmpty(selectedDate)) {
            return false
        }
        if (schoolInfo == null) {
            return false
        }
        if (TextUtils.isEmpty(schoolInfo?.schoolId) || TextUtils.isEmpty(schoolInfo?.schoolName)) {
            return false
        }
        return true
    }


    /**
     * 重新获取数据
     */
    fun reloadData() {
        // Sends the current cursor (0.0 becomes "0.0") and userIds to the request for the current
        // type. Any other type value sends nothing, so the observer never fires.
        when (friendListType) {
            0 -> friendListStore.requestRecommend(score.toString(), userIds)
            1 -> friendListStore.requestClassmates(score.toString(), userIds, isFirstPageRequest)
            2 -> friendListStore.requestNewFriend(score.toString(), userIds)
            3 -> friendListStore.requestFriend(score.toString(), userIds)
        }
    }

    fun getHeader(): NewFriendRecHeader? {
        return recHeader
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        reportSourcePage = bundle?.getInt("sourcePage") ?: 0
    }

    /**
     * Mirrors the guarded register in initData, so events stop reaching the fragment after
     * destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }

    /**
     * 收到圈子加载事件后重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventNewFriendCircleLoadDataEvent(friendListEvent: FriendCircleLoadEvent) {
        isRefresh = true
        score = 0.0
        hasMore = true
        mBlankPage.setStatus(-10)
        reloadData()
    }

    /**
     * 用事件中的数据替换指定位置的卡片，非推荐列表随后刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventSetFriendList(friendListEvent: FriendListEvent) {
        if (friendListEvent.list != null) {
            try {
                val list = friendListEvent.list
                if (friendListEvent.index >= 0 && friendListEvent.index < friendAdapter?.datas?.size ?: -1) {
                    friendAdapter?.removeData(friendListEvent.index)
                }
                friendAdapter?.insertDatas(list, friendListEvent.index)
            } catch (exp:Exception){}
        }
        if (friendListType != 0) {
            isRefresh = true
            score = 0.0
            hasMore = true
            mBlankPage.setStatus(-10)
            reloadData()
        }
    }


    /**
     * 行业修改后刷新同行列表；学校选择后回填学校信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onModifyDataEvent(event: TextHolder4) {
        val payload = event.payload
        if (payload is Feature && friendListType == 2) {
            mBlankPage.setStatus(11)
            reloadData()
            return
        }
        if (payload is SearchSchoolBean && friendListType == 1) {
            // schoolInfo is non-null only after onSelectSchoolClick, so a school event that
            // arrives without it updates the label but not the data, and submit stays disabled.
            if (schoolInfo != null)
                schoolInfo!!.schoolId = payload.schoolId
            if (schoolInfo != null)
                schoolInfo!!.schoolName = payload.schoolName
            content1View?.text = payload.schoolName
            content1View?.setTextColor(resources.getColor(R.color.Blk_2))
            if (!isSchoolInfoComplete()) {
                submitBtn?.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)//置灰
            } else {
                submitBtn?.setStatus(HyNormalButton.Status.NORMAL)//置亮
            }
        }
    }

    /**
     * Looks up views under contentView; friendEmptyLl is the contentView passed in. It also
     * reassigns selectLayout, so later margin changes apply to the copy inside the form.
     */
    fun bindViews(contentView: View){
        selectLayout = contentView.findViewById(R.id.selectLayout)
        inputRootLayout = contentView.findViewById(R.id.inputLayout)
        bgImageView = contentView.findViewById(R.id.bgImg)
        row2Layout = contentView.findViewById(R.id.inputLayout2)
        row1Layout = contentView.findViewById(R.id.inputLayout1)
        title1View = contentView.findViewById(R.id.inputTitle1)
        title2View = contentView.findViewById(R.id.inputTitle2)
        content1View = contentView.findViewById(R.id.inputContent1)
        content2View = contentView.findViewById(R.id.inputContent2)
        submitBtn = contentView.findViewById(R.id.submit)
    }


    /**
     * Requires selectLayout's parent to be a RelativeLayout, otherwise the cast throws. The dp
     * value is converted to pixels for the current display.
     */
    fun setSelectLayoutTopMargin(topDp: Float) {
        val layoutParams = selectLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = DensityUtils.dpToPx(mContext, topDp)
        selectLayout.layoutParams = layoutParams
    }

    /**
     * Asks for confirmation before hiding a user. On confirm it sends unlike, removes the first
     * card with the same user id and reports event 267. avator.userInfo must be non-null for the
     * comparison.
     */
    private fun showNotInterestDialog(v: View, userId: String, avator: FriendUser) {
        DialogHelper2.showSixFieldDialog(
                mContext as FragmentActivity,
                mContext.resources.getString(R.string.not_intrest_dialog_title),
                "",
                mContext.resources.getString(R.string.not_intrest_dialog),
                "",
                mContext.resources.getString(R.string.cancel),
                mContext.resources.getString(R.string.hide),
                object : BaseDialogFragment.DialogListener {
                    override fun onConfirm(nm1: BaseDialogFragment) {
                        friendListStore.requestUnlike(userId)
                        // Cards without userInfo are skipped; if no card matches, index is -1 and
                        // nothing is removed.
                        val index = friendAdapter!!.datas.indexOfFirst { (it as FriendUser).userInfo != null && it.userInfo!!.user_id == avator.userInfo!!.user_id }
                        if (index != -1)
                            friendAdapter?.removeData(index)
                        val yo = StatEvent()
                        yo.setEventId(267)
                        yo.setTag(arrayOf(userId))
                        ReportManager.getInstance()?.reportClick(yo)
                    }

                    override fun onCancel(nm1: BaseDialogFragment) {
                        //取消任何操作
                    }

                    override fun onDismiss() {}
                }
        )
    }

    /**
     * Refresh resets the cursor and flags so the reply replaces the list. Load-more keeps score,
     * so the next page is requested from the last cursor and appended.
     */
    override fun setListener() {
        recyvlerView.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                isRefresh = true
                isFirstPageRequest = true
                score = 0.0
                hasMore = true
                reloadData()
            }

            override fun onLoadMore(curPage: Int) {
                isRefresh = false
                isFirstPageRequest = false
                reloadData()
            }
        })

        // The blank page's retry button restarts paging through onRetryClick.
        mBlankPage.setNetButtonClickListener {
            onRetryClick()
        }

    }



    /**
     * 无数据分为学校，行业，家乡三类，具体布局
     */
    fun initSchoolEmptyView() {
        schoolInfo = null
        selectedDate = ""
        bgImageView?.setImageResource(R.drawable.bg_xiaoyou)
        row2Layout?.visibility = View.VISIBLE
        title1View?.text = "学校："
        content1View?.text = "选择学校，与同学畅聊"
        content1View?.setTextColor(resources.getColor(R.color.Blk_4))
        title2View?.text = "时间："
        content2View?.text = "请选择入学时间"
        content2View?.setTextColor(resources.getColor(R.color.Blk_4))
        submitBtn?.visibility = View.VISIBLE
        if (!isSchoolInfoComplete()) {
            submitBtn?.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)//置灰
        } else {
            submitBtn?.setStatus(HyNormalButton.Status.NORMAL)//置亮
        }
        setSelectLayoutTopMargin(10F)
        row1Layout?.setOnClickListener(View.OnClickListener { view -> onSelectSchoolClick() })
        row2Layout?.setOnClickListener(View.OnClickListener { view -> onPickDateClick() })
        submitBtn?.setOnClickListener(View.OnClickListener { view -> onSubmitSchoolClick() })
    }


    /**
     * 选取省市区信息之后更新用户家乡
     *
     * @param mCurPickHome
     */
    private fun onAreaPicked(mCurPickHome: AreaInfoListBean.AreaInfo) {
        val request = UpdateUsersRequest()

        val areaLevel = mCurPickHome.areaLevel
        if (areaLevel == 4) {
            request.home_province = mCurPickHome.parentAreaId
            request.home_city = mCurPickHome.areaId
        } else if (areaLevel == 5) {
            request.home_city = mCurPickHome.parentAreaId
            request.home_district = mCurPickHome.areaId
        }
        mBlankPage.setStatus(-9)
        // The !! relies on initEmptyState having set profileViewModel; the hometown row is wired
        // only there.
        profileViewModel!!.updateUsers(request, object:ResultCallback<BaseResponse<Any?>> {
            override fun onSuccess(data: BaseResponse<Any?>?) {
                reloadData()
            }

            override fun onError(throwable: Throwable?) {
                mBlankPage.setStatus(-3)
                ToastUtil.showRetryToast(mContext)
            }

            override fun onStatus(status: Int, msg: String?) {
                mBlankPage.setStatus(-3)
                ToastUtil.showRetryToast(mContext)
            }
        })
    }


    /**
     * Only for type 0. When the reply's dataIntegrity is in 0..99 and the user has not dismissed
     * the header, the header is created once, added and shown with that progress; at exactly 100
     * it is removed. For example, 60 shows the header at 60.
     */
    fun updateHeader(t: BaseResponse<FriendData>?) {
        if (t != null && t.data != null) {
            // Dismissal is stored per user under the header's key prefix plus the user id.
            val e = NewFriendRecHeader.getKeyPrefix() + UserManager2.getInstance().userId
            if (friendListType == 0) {
                val data = t.data as FriendData
                if (data.dataIntegrity >= 0 && data.dataIntegrity < 100) {
                    if (!SpUtilMigrations.getInstance().getBoolean(e)) {
                        if (recHeader == null) {
                            recHeader = NewFriendRecHeader(mContext!!)
                            recyvlerView.addHeaderView(recHeader)
                        }
                        recHeader?.setOnViewClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                when (v?.id) {
                                    R.id.btnLayout -> {
                                        ActivityModel.toProfileSettingActivity(
                                            context,
                                            UserManager2.getInstance().userBean,
                                            true
                                        )
                                        // After opening profile settings, the header is removed
                                        // after 300 ms and recHeader is cleared, so a later reply
                                        // can create it again.
                                        getHeader()?.postDelayed({ removeHeaderAndReset(this@NewFriendFragment) }, 300)
                                    }
                                    R.id.closeImg -> {
                                        // Close removes the header from the list and saves the
                                        // dismissal flag, but it keeps recHeader set.
                                        recyvlerView.removeHeaderView(getHeader())
                                        SpUtilMigrations.getInstance().putBoolean(e, true)
                                    }
                                }
                            }
                        })
                        recHeader?.showProgress((t.data as FriendData).dataIntegrity)
                    }
                } else {
                    if (recHeader != null && data.dataIntegrity == 100) {
                        recyvlerView.removeHeaderView(recHeader)
                    }
                }
            }
        }
    }

    /**
     * Takes the fragment explicitly, so the delayed call from the header's click listener clears
     * the header and the field on that instance.
     */
    private fun removeHeaderAndReset(x: NewFriendFragment) {
        if (x.getHeader() != null) {
            x.recyvlerView.removeHeaderView(x.getHeader())
            x.setHeader(null)
        }
    }

    fun setHeader(header: NewFriendRecHeader?) {
        this.recHeader = header
    }

    /**
     * 更新用户学校信息
     *
     * @param entryId
     * @param entryTime
     */
    fun updateSchool(entryId: String, entryTime: String) {
        val request = UpdateSchoolRequest()
        request.school_id = entryId
        request.type = "1"
        request.entry_time = entryTime
        mBlankPage.setStatus(-9)
        profileViewModel?.updateSchool(request, object:ResultCallback<BaseResponse<Any?>> {
            override fun onSuccess(data: BaseResponse<Any?>?) {
                reloadData()
            }

            override fun onError(throwable: Throwable) {
                mBlankPage.setStatus(-3)
                ToastUtil.showRetryToast(mContext)
            }

            override fun onStatus(status: Int, msg: String?) {
                mBlankPage.setStatus(-3)
                ToastUtil.showRetryToast(mContext)
            }

        })
    }

    /**
     * 空内容的时候的界面布局
     * @param t
     */
    private fun showEmptyState(t: BaseResponse<FriendData>?) {
        // Used when a reply succeeds but leaves the adapter empty. It hides the list and form,
        // then shows the invite page with a per-type title. A null reply or null data shows
        // nothing.
        if (t != null && t.data != null) {
            recyvlerView.visibility = View.GONE
            friendEmptyLl.visibility = View.GONE
            emptyHeader.visibility = View.GONE
            mBlankPage.setEmptyImage(R.drawable.img_wuren)
            mBlankPage.setEmptyButtonText("立即邀请")
            when (friendListType) {
                0 -> {
                    val e = NewFriendRecHeader.getKeyPrefix() + UserManager2.getInstance().userId
                    val data = t.data as FriendData
                    // The empty-page header becomes visible only for incomplete data that the user
                    // has not dismissed; its progress and click listener are set in every case.
                    if (data.dataIntegrity >= 0 && data.dataIntegrity < 100 && !SpUtilMigrations.getInstance().getBoolean(e)) {
                        emptyHeader.visibility = View.VISIBLE
                    }
                    emptyHeader.showProgress((t.data as FriendData).dataIntegrity)
                    emptyHeader.setOnViewClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            when (v?.id) {
                                R.id.btnLayout -> {
                                    ActivityModel.toProfileSettingActivity(
                                        context,
                                        UserManager2.getInstance().userBean,
                                        true
                                    )
                                    emptyHeader.visibility = View.GONE
                                }
                                R.id.closeImg -> {
                                    emptyHeader.visibility = View.GONE
                                    SpUtilMigrations.getInstance().putBoolean(e, true)
                                }
                                else -> {
                                }
                            }

                        }
                    })
                }
                1 -> {
                    mBlankPage.setEmptyTitleText("还没有找到你的校友，邀请TA一起来狐友吧")
                }
                2 -> {
                    mBlankPage.setEmptyTitleText("还没有找到你的同行，邀请TA一起来狐友吧")
                }
                3 -> {
                    mBlankPage.setEmptyTitleText("还没有找到你的同乡，邀请TA一起来狐友吧")
                }
            }
            // Status -2 is set last, after the image, texts and button are configured.
            mBlankPage.setStatus(-2)
            // The empty page's button always opens the invite flow, whatever the list type.
            mBlankPage.setEmptyButtonClickListener { v ->
                onInviteClick()//跳转到邀请页面
            }
        }
    }

    /**
     * 按列表类型显示空态时的信息填写布局
     *
     */
    private fun initEmptyState() {
        recyvlerView.visibility = View.GONE
        emptyHeader.visibility = View.GONE
        mBlankPage.setStatus(-3)
        friendEmptyLl.visibility = View.VISIBLE
        profileViewModel = ViewModelProviders.of(requireActivity()).get(
            ProfileEditViewModel::class.java
        )
        when (friendListType) {
            1 -> {
                initSchoolEmptyView()
            }
            // The career form has one row and no submit button; choosing a career comes back as a
            // Feature event that reloads the list.
            2 -> {
                bgImageView?.setImageResource(R.drawable.bg_tonghang)
                row2Layout?.visibility = View.GONE
                title1View?.text = "行业："
                content1View?.text = "选择行业，与同行畅聊"
                content1View?.setTextColor(resources.getColor(R.color.Blk_4))
                submitBtn?.visibility = View.GONE
                row1Layout?.setOnClickListener(View.OnClickListener { view -> onSelectCareerClick() })
                setSelectLayoutTopMargin(49F)
            }
            // The hometown form has one row; a picked area is saved at once through onAreaPicked.
            3 -> {
                bgImageView?.setImageResource(R.drawable.bg_tongxiang)
                row2Layout?.visibility = View.GONE
                title1View?.text = "家乡："
                content1View?.text = "选择家乡，偶遇同乡人"
                content1View?.setTextColor(resources.getColor(R.color.Blk_4))
                submitBtn?.visibility = View.GONE
                row1Layout?.setOnClickListener(View.OnClickListener { view -> onHometownClick() })
                setSelectLayoutTopMargin(49F)
            }
        }
    }

    /**
     * 邀请名单页
     */
    private fun onInviteClick() {
        // Opens the invite-share route through CircleRouter.
        CircleRouter.openUrl(context, "sohuhy://inviteShare/", null)
    }

    /**
     * 走学校搜索流程
     */
    private fun onSelectSchoolClick() {
        // A fresh SchoolInfo is created before launching search so that the SearchSchoolBean event
        // has an object to fill; this also drops any earlier school.
        schoolInfo = SchoolInfosBean.SchoolInfo()
        SchoolSearchActivityLauncher.Builder().lunch(activity)
    }

    private fun onSelectCareerClick() {
        ActivityModel.toCareerSelectActivityFromCareerFriend(mContext, getCurrentSourcePage())
    }

    /**
     * 选择入学时间
     */
    private fun onPickDateClick() {
        // Shows the chosen year and month in the second row, stores them formatted, and
        // re-evaluates submit against the school choice.
        datePicker.showKeyPicker(activity, object : AreaPicker.KeySelectListener {
            override fun onKeysSelected(year: Int, month: Int) {
                content2View?.text = "${year}年${month}月"
                content2View?.setTextColor(resources.getColor(R.color.Blk_2))
                selectedDate = DateUtil2.formatYearMonth(year, month)
                if (!isSchoolInfoComplete()) {
                    submitBtn?.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)//置灰
                } else {
                    submitBtn?.setStatus(HyNormalButton.Status.NORMAL)//置亮
                }
            }
        })
    }

    /**
     * 重试按钮
     */
    private fun onRetryClick() {
        score = 0.0
        hasMore = true
        reloadData()
    }

    /**
     * 同乡逻辑：选择家乡
     */
    private fun onHometownClick() {
        if (provinceLoader == null) {
            provinceLoader = AreaInfoManager(profileViewModel)
        }
        //防抖动
        if (ClickGuard.isFastClick()) {
            return
        }
        mBlankPage.setStatus(-9)

        // On failure it restores the page and shows a parse-error toast; on success it opens the
        // area picker on the loaded data.
        provinceLoader!!.fetchAreaInfos(object : IGetProvincesCallback {
            override fun onFailure(e: Exception) {
                mBlankPage.setStatus(-3)
                ToastUtil.showToastText(activity, HyApp.getInstance().resources.getString(R.string.tip_request_response_data_parser_error))
            }

            override fun onSuccess(provinceDatas: LinkedHashMap<ParentArea, ArrayList<AreaInfoListBean.AreaInfo>>) {
                mBlankPage.setStatus(-3)
                // LinkedHashMap extends HashMap, so the cast succeeds and the picker gets the
                // provinces in their loaded order.
                datePicker.showAreaPicker(activity, provinceDatas as HashMap<ParentArea, List<AreaInfoListBean.AreaInfo>>, object : AreaPicker.AreaSelectListener {
                    override fun onAreaSelected(info: AreaInfoListBean.AreaInfo?) {
                        val yo = StatEvent()
                        yo.setEventId(261)
                        yo.setSourcePage(getCurrentSourcePage())
                        ReportManager.getInstance()?.reportClick(yo)
                        // The click is reported even when the picker returns null; only a non-null
                        // area is saved.
                        info?.let {
                            onAreaPicked(it)
                        }
                    }
                })
            }
        })
    }


    /**
     * Reports event 260 and saves the school; a missing school id is sent as an empty string.
     */
    private fun onSubmitSchoolClick() {
        val yo = StatEvent()
        yo.setEventId(260)
        yo.setSourcePage(getCurrentSourcePage())
        ReportManager.getInstance()?.reportClick(yo)
        updateSchool(schoolInfo?.schoolId?:"", selectedDate)
    }
}
