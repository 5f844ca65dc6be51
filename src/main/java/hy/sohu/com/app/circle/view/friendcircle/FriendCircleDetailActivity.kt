/*
 * Shows the friend circles linked to one circle, with pending invitation messages in a list
 * header, and switches between that list and a blank page. initView reads the intent extras and
 * builds the header, both adapters and the paging listener. initData needs circleId, the adapters
 * and the header views that initView sets, so initView must run first. initData then creates the
 * view model, observes its circleList and makes the first request. Each caller sets isRefresh
 * before it requests, and the observer uses that flag to either replace or append the rows. Bus
 * events and onResume trigger reloads, and onDestroy posts the last known invitation count.
 */
package hy.sohu.com.app.circle.view.friendcircle

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.toFriendCircleSearchActivity
import hy.sohu.com.app.circle.bean.CircleInfoBean
import hy.sohu.com.app.circle.bean.FriendCircleListResponse
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.CircleOperateEvent
import unnamed.ClickGuard
import unnamed.ClickListenerWrapper
import unnamed.CommonDialog2
import unnamed.ButtonClickBinder
import unnamed.BaseDialogFragment
import unnamed.FragmentWrappers
import unnamed.FriendCircleAdapter
import unnamed.FriendCircleMsgAdapter
import unnamed.FriendCircleViewModel
import unnamed.InviteCountEvent
import unnamed.NeedRefreshEvent
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.RxBus
import unnamed.SpUtilMigrations
import unnamed.StringUtil2
import unnamed.ToastUtil

class FriendCircleDetailActivity : BaseActivity() {

    /**
     * Read from the intent in initView, with an empty string when the extra is absent, then handed
     * to the view model and to both adapters.
     */
    private var circleId: String = ""
    private var circleTitle: String = ""
    private var sourcePage: Int = 0
    /**
     * Read by the observer to choose between replacing and appending rows. It starts true, so the
     * first response replaces.
     */
    private var isRefresh = true
    /**
     * Holds the last successful response. It starts as an empty object, so onLoadMore and
     * openFriendCircleSearch can read pageInfo before any load has finished.
     */
    private var listResponse = FriendCircleListResponse()
    /**
     * Set by onNeedRefreshEvent and cleared in onResume, so a reload asked for while the screen is
     * in the background runs once, on return.
     */
    private var needRefresh: Boolean = false

    private lateinit var navigation: HyNavigation
    private lateinit var rvFriendCircle: HyRecyclerView
    private lateinit var blankPage: HyBlankPage

    private lateinit var headerView: View
    private lateinit var headerContent: View
    private lateinit var headerTvOpen: TextView
    private lateinit var headerTvDetail: TextView
    private lateinit var headerTvCount: TextView
    private lateinit var headerRv : HyRecyclerView
    private lateinit var tvNewMsg : TextView

    private lateinit var viewModel: FriendCircleViewModel
    private lateinit var friendCircleAdapter: FriendCircleAdapter
    private lateinit var msgAdapter : FriendCircleMsgAdapter

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_friend_circle_detail
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.navigation)
        rvFriendCircle = findViewById(R.id.rv_friend_circle)
        blankPage = findViewById(R.id.blankpage)
    }

    override fun initData() {
        viewModel = FragmentWrappers.wrapActivity(this)
            .get(FriendCircleViewModel::class.java)

        viewModel.circleId = circleId

        // Every response first ends the list's refresh and loading state. It then either fills the
        // list and header or falls back to a blank page.
        viewModel.circleList.observe(this, Observer {
            rvFriendCircle.finishRefresh()
            rvFriendCircle.resetState()
            if (it.isStatusOk()) {
                // Stored so later paging (score) and the 20-circle limit check in
                // openFriendCircleSearch use the newest page info.
                listResponse = it.data!!
                // The same value also decides whether the add button is shown, and which text and
                // button the empty page gets.
                friendCircleAdapter.itemStyle = it.data!!.circleBilateral
                if (it.data!!.circleBilateral == 1) {
                    navigation.setRightNormalButtonText("添加")
                    navigation.setRightNormalButtonVisibility(View.VISIBLE)
                } else {
                    navigation.setRightNormalButtonVisibility(View.GONE)
                }
                val inviteMessages = it.data!!.inviteCircleList
                val friendCircles = it.data!!.friendCircleList
                // Invitations are redrawn only on a full refresh, so a load-more page never
                // replaces the header messages.
                if (isRefresh) {
                    showInviteMessages(inviteMessages)
                }
                if (friendCircles?.isNotEmpty() == true) {
                    rvFriendCircle.visibility = View.VISIBLE
                    if (isRefresh) {
                        friendCircleAdapter.setData(friendCircles)
                    } else {
                        friendCircleAdapter.addData(friendCircles)
                    }
                    headerTvDetail.visibility = View.VISIBLE
                    headerTvCount.visibility = View.VISIBLE
                    // For example, a totalCount of 7 shows "7/20".
                    headerTvCount.text = it.data!!.pageInfo.totalCount.toString() + "/20"
                } else {
                    // An empty load-more page leaves the rows that are already shown in place.
                    // Only an empty refresh clears them.
                    if (isRefresh) {
                        friendCircleAdapter.clearData()
                        headerTvDetail.visibility = View.GONE
                        headerTvCount.visibility = View.GONE
                    }
                }

                rvFriendCircle.setNoMore(!it.data!!.pageInfo.hasMore)

                // The blank page is used only when the invitation list and the circle list are
                // both empty. In that case it disables refresh and load, hides the list and
                // returns before the re-enable lines below.
                if (msgAdapter.datas.isEmpty()) {
                    if (friendCircleAdapter.datas.isEmpty()) {
                        blankPage.setEmptyImage(R.drawable.img_wuren)
                        if (it.data!!.circleBilateral == 1) {
                            blankPage.setEmptyContentText("暂时还没有关联友情圈\n赶快添加一个吧")
                            blankPage.setEmptyButtonText("去添加")
                            // Only when circleBilateral is 1 does the empty page get a button, and
                            // it leads to the same search screen as the navigation button.
                            blankPage.setEmptyButtonClickListener {
                                openFriendCircleSearch()
                            }
                        } else {
                            blankPage.setEmptyContentText("暂时还没有关联友情圈")
                        }
                        blankPage.setStatus(-2)
                        headerContent.visibility = View.GONE
                        headerTvDetail.visibility = View.GONE
                        headerTvCount.visibility = View.GONE
                        rvFriendCircle.setRefreshEnable(false)
                        rvFriendCircle.setLoadEnable(false)
                        rvFriendCircle.visibility = View.GONE
                        return@Observer
                    }
                }
                // Runs whenever there is something to show. It undoes an earlier empty or error
                // state that turned refresh and load off.
                rvFriendCircle.setRefreshEnable(true)
                rvFriendCircle.setLoadEnable(true)
                blankPage.hide()
            } else {
                ToastUtil.showRetryToast(this@FriendCircleDetailActivity)
                // A failed response with nothing on screen disables pull-to-refresh. Only the
                // retry button set in setListener turns it back on.
                if (msgAdapter.datas.isEmpty()) {
                    if (friendCircleAdapter.datas.isEmpty()) {
                        rvFriendCircle.setRefreshEnable(false)
                        blankPage.setStatus(-1)
                    }
                }
            }
        })
        requestCircleList()
    }

    override fun initView() {
        RxBus.getDefault().register(this)

        // Must come before the adapters are built below, since both of them receive circleId.
        circleId = intent.getStringExtra(CIRCLE_ID) ?: ""
        circleTitle = intent.getStringExtra(CIRCLE_NAME) ?: ""
        sourcePage = intent.getIntExtra(FC_SOURCEPAGE, 0)

        navigation.setTitle(getString(R.string.friend_circle_title))
        navigation.setImageRightToTitleVisibility(View.VISIBLE)
        navigation.setImageRightToTitleClickListener {
            showCircleTipsDialog()
        }
        navigation.setTitleClickListener{
            showCircleTipsDialog()
        }
        // Only records that the tips were seen. The tips dialog itself opens only from the title
        // and its right image.
        if (!SpUtilMigrations.getInstance().getBooleanOrDefault("friend_circle_tips_showed", false)) {
            SpUtilMigrations.getInstance().putBoolean("friend_circle_tips_showed", true)
        }

        // Inflated without a parent and later attached as the list header through addHeaderView.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_friend_circle_header, null, false)
        headerContent = headerView.findViewById(R.id.rl_header_content)
        headerTvOpen = headerView.findViewById(R.id.tv_friend_circle_more)
        headerTvDetail = headerView.findViewById(R.id.tv_friend_circle)
        headerTvCount = headerView.findViewById(R.id.tv_friend_circle_count)
        headerRv = headerView.findViewById(R.id.rv_msg)
        tvNewMsg = headerView.findViewById(R.id.tv_new_msg)

        // The nested invitation list cannot be pulled or paged. Its contents come only from
        // showInviteMessages.
        headerRv.setHeaderViewColor(resources.getColor(R.color.transparent))
        headerRv.setLoadEnable(false)
        headerRv.setRefreshEnable(false)
        headerRv.setLayoutManager(LinearLayoutManager(this))
        msgAdapter = FriendCircleMsgAdapter(this, circleId)
        headerRv.setAdapter(msgAdapter)

        // Circles are laid out in two columns below the header.
        rvFriendCircle.setLayoutManager(GridLayoutManager(this, 2))
        friendCircleAdapter = FriendCircleAdapter(this, circleId)
        rvFriendCircle.setAdapter(friendCircleAdapter)
        rvFriendCircle.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                isRefresh = true
                requestCircleList()
            }

            override fun onLoadMore(position: Int) {
                isRefresh = false
                // Load-more passes the score from the last response's page info, while refresh
                // calls pass the default 0.0.
                val page = listResponse.pageInfo
                if (page != null) {
                    requestCircleList(listResponse.pageInfo.score)
                } else {
                    requestCircleList()
                }
            }
        })

        /***在recycler view的头部加上分割*/
        val placeHolder20View = View(mContext)
        placeHolder20View.setBackgroundColor(
            resources.getColor(
                com.sohu.scad.R.color.white
            )
        )
        rvFriendCircle.setPlaceHolderView(placeHolder20View)
        rvFriendCircle.setHeaderViewColor(resources.getColor(R.color.transparent))
        rvFriendCircle.setBottomViewColor(resources.getColor(R.color.transparent))
        rvFriendCircle.addHeaderView(headerView)

    }

    override fun setListener() {
        // Retry after a failure: it re-enables refresh, which the error branch turned off, and
        // reloads without changing isRefresh.
        blankPage.setNetButtonClickListener(ClickListenerWrapper(View.OnClickListener {
            rvFriendCircle.setRefreshEnable(true)
            requestCircleList()
        }))
        navigation.setRightNormalButtonClickListener {
            openFriendCircleSearch()
        }
        navigation.setDefaultGoBackClickListener(this)
    }

    override fun getCircleName(): String {
        // For example, the title "A" and id "9" give "A_9".
        return "${circleTitle}_$circleId"
    }

    override fun getReportPageEnumId(): Int {
        return 105
    }

    override fun getReportSourcePage(): Int {
        return sourcePage
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts the invitation count from the last response: 4 invitations post 4, and a null list
        // posts 0.
        if (listResponse != null) {
            if (listResponse!!.inviteCircleList != null) {
                RxBus.getDefault().post(InviteCountEvent(circleId, listResponse!!.inviteCircleList?.size?:0))
            } else {
                RxBus.getDefault().post(InviteCountEvent(circleId, 0))
            }
        }
        // Unregistering pairs with the register call at the start of initView.
        RxBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNeedRefreshEvent(nr: NeedRefreshEvent) {
        needRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOperateEvent(operate: CircleOperateEvent) {
        if (operate.response().isStatusOk()) {
            isRefresh = true
            requestCircleList()
        }
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            isRefresh = true
            requestCircleList()
        }
    }

    /**
     * All loads go through here. Results arrive asynchronously through the circleList observer set
     * in initData.
     */
    private fun requestCircleList(score: Double = 0.0) {
        viewModel.loadCircleList(circleId, score)
    }

    fun showCircleTipsDialog() {
        // Rapid repeated taps are dropped, so the dialog does not open twice.
        if (ClickGuard.isFastClick()) {
            return
        }
        CommonDialog2.Builder()
            .setButtonStyle(3)
            .setPositiveButton(
                StringUtil2.getStringRes(R.string.iknow),
                BtnClickAdapter()
            ).setMessage(StringUtil2.getStringRes(R.string.friend_circle_tips)).setTitle(StringUtil2.getStringRes(R.string.friend_circle_count))
            .setGravity2(2).setContent(StringUtil2.getStringRes(R.string.what_friend_circle)).build().show(this)
    }

    fun openFriendCircleSearch() {
        if (ClickGuard.isFastClick()) return
        // The total count from the latest response's page info is checked. At 20 or more, search
        // is not opened.
        if (listResponse.pageInfo?.let { it.totalCount >= 20 } == true) {
            ToastUtil.showToastText(mContext, "您的友情圈数量已达20个")
            return
        }
        toFriendCircleSearchActivity(mContext, circleId)
    }

    /**
     * An empty or null list clears and hides the header block. Otherwise the toggle button appears
     * only when there are more than 3 messages: for example, 5 shows it and 3 hides it.
     */
    fun showInviteMessages(messages: MutableList<CircleInfoBean>?) {
        if (messages.isNullOrEmpty()) {
            msgAdapter.clearData()
            headerContent.visibility = View.GONE
        } else {
            tvNewMsg.visibility = View.VISIBLE
            headerContent.visibility = View.VISIBLE
            val size = messages.size
            if (size > 3) {
                headerTvOpen.visibility = View.VISIBLE
                updateOpenButton(messages.size)
                // A new listener is set on each refresh, and it captures that call's list for the
                // count in the label.
                headerTvOpen.setOnClickListener {
                    if (ClickGuard.isFastClick()) return@setOnClickListener
                    val buttonText = headerTvOpen.text

                    // The label for any mode other than 1 contains the substring checked here. So
                    // a click on it sets mode 1, and a click on the mode 1 label sets mode 2,
                    // which flips the mode on each tap.
                    if (buttonText.contains("展开")) {
                        msgAdapter.displayMode = 1
                    } else {
                        msgAdapter.displayMode = 2
                    }
                    updateOpenButton(messages.size)
                }
            } else {
                headerTvOpen.visibility = View.GONE
            }
            msgAdapter.setData(messages)
        }
    }

    /**
     * Mode 1 gets the first fixed label. Any other mode gets the second label with the size in it;
     * for example, 5 gives "展开全部（共5条）".
     */
    fun updateOpenButton(size: Int) {
        headerTvOpen.text = if (msgAdapter.displayMode == 1) {
            "收起全部"
        } else {
            "展开全部（共${size}条）"
        }
    }

    class BtnClickAdapter : ButtonClickBinder() {
        override fun onBtnClick(dialog: BaseDialogFragment?) {
        }
    }

    companion object {
        /**
         * Intent extra keys read in initView.
         */
        const val CIRCLE_ID = "circle_id"
        const val CIRCLE_NAME = "circle_name"
        const val FC_SOURCEPAGE = "fc_sourcepage"
    }
}
