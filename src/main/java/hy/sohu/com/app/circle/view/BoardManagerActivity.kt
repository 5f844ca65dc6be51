/*
 * Runs the screen where a circle's boards are listed, created, renamed and switched between the
 * two values of boardStatus, leaving the header, footer, texts and list refresh to subclasses
 * through abstract and open hooks. initView binds the views, the view model and the adapter;
 * setListener wires clicks, RxBus, pull-to-refresh and keyboard visibility; initData starts the
 * first load. Row taps arrive through invoke, open menus or confirm dialogs, and end in view-model
 * requests whose LiveData results are handled in observeViewModel, which patches rows in place or
 * reloads the list. currentBoardId and boardName carry the row being edited from the tap to the
 * rename result, and a keyboard show or hide drives the slide and fade animations of the input
 * bar, the bottom bar and the overlay.
 */
package hy.sohu.com.app.circle.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.BoardCreateResp
import hy.sohu.com.app.circle.bean.BoardListItemBean
import hy.sohu.com.app.circle.bean.BoardListRespBean
import hy.sohu.com.app.circle.bean.SpecialBoardItemBean
import hy.sohu.com.app.circle.bean.UpdateBoardListBusEvent
import hy.sohu.com.app.circle.view.widgets.BoardCreateDialogView
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterAdapter
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.ui_lib.widgets.SwitchButton
import java.util.Objects
import kotlin.jvm.internal.Ref
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import androidx.lifecycle.ViewModelProvider
import unnamed.BaseDialogFragment
import unnamed.BaseResponseObserver
import unnamed.BoardListAdapter
import unnamed.BoardManagementViewModel
import unnamed.DialogHelper
import unnamed.DialogHelper2
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import unnamed.Logger2
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.ToastUtil
import unnamed.VisibilityListener

/**
 * Implementing the function type (BoardListItemBean, View, Int) -> Unit lets the activity pass
 * itself to adapter.setItemListener, so every row click reaches invoke.
 */
abstract class BoardManagerActivity : BaseActivity(), View.OnClickListener,
    (BoardListItemBean, View, Int) -> Unit {

    /**
     * Assigned in initView from ViewModelProvider, so every call made before initView is skipped
     * by the safe calls.
     */
    var viewModel: BoardManagementViewModel? = null

    lateinit var boardView: BoardCreateDialogView

    lateinit var rvBoard: HyRecyclerView

    lateinit var btnCreate: HyNormalButton

    lateinit var rlRoot: HyKeyboardResizeLayout

    lateinit var mBlankPage: HyBlankPage

    lateinit var mBoardViewBg: LinearLayout

    lateinit var space_view: View

    lateinit var nav: HyNavigation

    lateinit var svBlankContainer: ScrollView

    lateinit var rlBlankContainer: RelativeLayout

    lateinit var rlBottom: RelativeLayout

    lateinit var headerView: View

    var footerView: View? = null

    lateinit var tvCreateHint: TextView

    var adapter: BoardListAdapter? = null
    /**
     * Last successful list response; null until the first load succeeds, and while null the create
     * button does nothing unless the circle is anonymous by default, which also needs this
     * response.
     */
    var boardListResp: BoardListRespBean? = null
    private val tag = "BoardManagerActivity"
    /**
     * Kept so onDestroy can unregister the keyboard listener added in setListener.
     */
    private var keyboardListener: Unregistrar? = null

    // 用于延迟弹出或收起软键盘
    private val handler = Handler()
    /**
     * Set by onBoardItemAction on every row tap and read later by notifyBoardChanged and the
     * rename result, so it names the last tapped row rather than the last request.
     */
    var currentBoardId: String = ""

    override fun getBoardId(): String = currentBoardId
    /**
     * Holds the text of the last confirmed rename; the rename observer writes it into the row once
     * the server accepts.
     */
    var boardName: String = ""

    @JvmField
    var circleId: String = ""
    @JvmField
    var circleName: String = ""

    @JvmField
    var boardType = 1
    @JvmField
    var circleLogo: String = ""

    protected var pendingText: String = ""

    companion object {}

    override fun getCircleName(): String {
        // Joins name and id with an underscore, for example circleName "Cats" and circleId "42"
        // give "Cats_42"; the result is passed to reportSaveResult after rename and create.
        return "${circleName}_${circleId}"
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_board_manager
    }

    open fun getBoardHint(): String {
        return ""
    }

    open fun getOnlineHint(): String {
        return StringUtil2.getString(R.string.board_online_hint)
    }

    open fun getOnlineTitle(): String {
        return StringUtil2.getString(R.string.board_online_title)
    }

    open fun getOfflineHint(): String {
        return StringUtil2.getString(R.string.board_offline_hint)
    }

    open fun getOfflineTitle(): String {
        return StringUtil2.getString(R.string.board_offline_title)
    }

    open fun getCreateNameHint(): String {
        return ""
    }

    open fun createCreateBoardTitle(): String {
        return StringUtil2.getString(R.string.circle_create_board)
    }

    open fun getModifyNameText(): String {
        return StringUtil2.getString(R.string.board_modify_name_item)
    }

    open fun getOfflineItemText(): String {
        return StringUtil2.getString(R.string.board_offline_item)
    }

    open fun getOnlineItemText(): String {
        return StringUtil2.getString(R.string.circle_online_board)
    }

    abstract fun updateBoardListUi()

    abstract fun createHeaderView(): View

    open fun createFooterView(): View? = null

    abstract fun onBoardListLoaded(data: BoardListRespBean?)

    fun hasAnonymousBoard(): Boolean {
        // Casts every adapter item to BoardListItemBean and returns true if any is anonymous;
        // false when the adapter or its data is null or empty.
        return adapter?.datas?.any { (it as BoardListItemBean).anonymous } == true
    }

    /**
     * Confirm handler for a switch that reads as open; its positive button requests a status
     * change for the tapped board.
     */
    class BoardVisibleOnListener(
        private val needDialog: Ref.BooleanRef,
        private val activity: BoardManagerActivity,
        private var item: BoardListItemBean
    ) : BaseDialogFragment.DialogListener {
        override fun onNegative(dialog: BaseDialogFragment?) {
        }

        override fun onPositive(dialog: BaseDialogFragment?) {
            var status = 0
            // Anonymous boards and boards with feature 1 are sent status 1, every other board
            // status 0.
            if (item.anonymous || item.feature == 1) {
                status = 1
            }
            activity.viewModel?.updateBoardStatus(activity.circleId, item.boardId, status, 2)
        }
    }

    /**
     * Confirm handler for a switch that reads as closed; its positive button always sends status 1
     * for the tapped board.
     */
    class BoardVisibleOffListener(
        private val needDialog: Ref.BooleanRef,
        private val activity: BoardManagerActivity,
        private var item: BoardListItemBean
    ) : BaseDialogFragment.DialogListener {
        override fun onNegative(dialog: BaseDialogFragment?) {
        }

        override fun onPositive(dialog: BaseDialogFragment?) {
            activity.viewModel?.updateBoardStatus(activity.circleId, item.boardId, 1, 2)
        }
    }

    private fun scheduleShowInput() {
        // Waits 80 ms before asking for the keyboard.
        showInputDelayed(80)
    }

    /**
     * Uses the views, adapter and viewModel set in initView, so it needs initView to have run
     * first or the lateinit views throw.
     */
    override fun setListener() {

        observeViewModel()
        btnCreate.setOnClickListener(this)
        adapter?.setItemListener(this)
        nav.setGoBackClickListener {
            finish()
        }

        // Scanning only when not yet registered keeps updateBoardList from being subscribed twice
        // if setListener runs again.
        if (!RxBus.getInstance().isRegistered(this))
            RxBus.getInstance().scanSubscribers(this, 2)

        // Pull-to-refresh reloads the whole list; load more stays empty because initView turns
        // loading off.
        rvBoard.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                viewModel?.loadBoardList(circleId, boardType)
            }

            override fun onLoadMore(currentPage: Int) {
            }
        })
        // Each keyboard change runs three animations together: the input bar, the bottom bar and
        // the overlay, all keyed on the same visible flag.
        keyboardListener = KeyboardVisibilityEvent.registerEventListener(this,
            object : VisibilityListener {
                override fun onVisibilityChanged(visible: Boolean) {
                    animateInputBar(visible)
                    animateBottomView(visible)
                    animateOverlay(visible)
                }
            })

        // The blank page's network button retries the same load used by initData.
        mBlankPage.setNetButtonClickListener { view ->
            viewModel?.loadBoardList(circleId, boardType)
        }
    }

    override fun initData() {
        // Puts the blank page into the -10 state before the first request; the list observer
        // switches it to -3 on success.
        mBlankPage.setStatus(-10)
        viewModel?.loadBoardList(circleId, boardType)
    }

    override fun initView() {
        boardView = findViewById(R.id.board_View)
        rvBoard = findViewById(R.id.rv_board)
        btnCreate = findViewById(R.id.btn_create)
        mBlankPage = findViewById(R.id.blank_page)
        rlRoot = findViewById(R.id.rl_root)
        mBoardViewBg = findViewById(R.id.ll_board_view_bg)
        space_view = findViewById(R.id.space_view)
        nav = findViewById(R.id.nav)
        svBlankContainer = findViewById(R.id.sv_blank_container)
        rlBottom = findViewById(R.id.rl_bottom)
        tvCreateHint = findViewById(R.id.tv_count_hint)
        rlBlankContainer = findViewById(R.id.rl_blank_container)
        LauncherService.bind(this)
        viewModel = ViewModelProvider(this).get(BoardManagementViewModel::class.java)
        // Any touch on the space outside the input bar closes the dialog and is consumed, so
        // nothing under it gets the event.
        space_view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                dismissBoardDialog()
                return true
            }
        })

        // Other boardType values keep the bottom bar and the layout's own hint.
        when (boardType) {
            4 -> rlBottom.visibility = View.GONE
            2 -> tvCreateHint.text = StringUtil2.getString(R.string.circle_board_create_market_hint)
        }

        // Load more is turned off and refresh on, so the list changes only through
        // pull-to-refresh, reloads and in-place edits.
        rvBoard.setNoMoreBottomState(2)
        adapter = BoardListAdapter(this).apply {
            rvBoard.setLoadEnable(false)
            rvBoard.setRefreshEnable(true)
            rvBoard.setBottomViewColor(resources.getColor(R.color.Blk_10))
        }
        val layoutMgr = HyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvBoard.setLayoutManager(layoutMgr)
        rvBoard.adapter = adapter
        // Only builds the header; refreshBoardList adds it to the list after the first successful
        // load.
        headerView = createHeaderView()

    }

    override fun invoke(data: BoardListItemBean, clickView: View, position: Int) {
        onBoardItemAction(data, clickView, position)
    }

    open
    /**
     * Records the tapped board first, so later rename results use this board; the edit icon goes
     * to onBoardStatusAction and the switch to a confirm dialog, other views do nothing.
     */
    fun onBoardItemAction(data: BoardListItemBean, clickView: View, position: Int) {
        currentBoardId = data.boardId
        val needDialog = Ref.BooleanRef()
        when (clickView.id) {
            R.id.iv_edit -> {
                onBoardStatusAction(data)
            }
            R.id.switch_btn -> {
                // The switch's isOpen value picks the dialog: open leads to
                // BoardVisibleOnListener, closed to BoardVisibleOffListener.
                val be = (clickView as SwitchButton).isOpen()
                if (be) {
                    var mainTitle = ""
                    var secondContent = ""
                    // Title and content are filled only for anonymous boards; for other boards
                    // both stay empty strings.
                    if (data.anonymous) {
                        mainTitle = StringUtil2.getString(R.string.board_anonymous_open_title)
                        if (boardListResp != null) {
                            // The content names the first allowed anonymous board from
                            // findSpecialBoard(0), falling back to a fixed text, and is left empty
                            // while no list response exists.
                            secondContent =
                                String.format(
                                    StringUtil2.getString(R.string.board_anonymous_onpen_content),
                                    findSpecialBoard(0)?.boardName ?: "匿名"
                                )
                        }
                    }

                    DialogHelper2.showSixFieldDialog(
                        this,
                        mainTitle,
                        "",
                        secondContent,
                        "",
                        StringUtil2.getString(R.string.board_anonymous_cancel),
                        StringUtil2.getString(R.string.board_anonymous_confirm),
                        BoardVisibleOnListener(needDialog, this, data)
                    )
                } else {
                    var mainTitle = ""
                    var secondContent = ""
                    if (data.anonymous) {
                        mainTitle = StringUtil2.getString(R.string.board_anonymous_close_title)
                        secondContent = StringUtil2.getString(R.string.board_anonymous_close_content)
                    }
                    DialogHelper2.showSixFieldDialog(this,
                        mainTitle, "", secondContent, "",
                        StringUtil2.getString(R.string.board_anonymous_close_cancel),
                        StringUtil2.getString(R.string.board_anonymous_close_confirm),
                        BoardVisibleOffListener(needDialog, this, data)
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * Opens the shared input view in EDIT mode with the current name filled in; a non-empty
     * confirm stores the text in boardName and asks for the rename, an empty one just closes the
     * dialog.
     */
    fun showRenameDialog(boardId: String, boardName: String) {
        val boardBean = BoardCreateDialogView.Builder()
            .title(getModifyNameText())
            .inputHint(getCreateNameHint())
            .limitString(getBoardHint())
            .setFeature(createFeature())
            .lastTitle(boardName)
            .view(boardView)
            .type(BoardCreateDialogView.BoardType.EDIT)
            .listener { s, v ->
                if (!TextUtils.isEmpty(s)) {
                    this.boardName = s
                    viewModel?.renameBoard(circleId, boardId, s, boardType)
                } else {
                    dismissBoardDialog()
                }
            }.build()

        // The view stays open after a rename request; the rename observer closes it only on
        // success, so a failed rename leaves the text for another try.
        boardBean?.show()
        showBoardDialog()
    }

    fun notifyBoardChanged() {
        // A board that is not in the list yields -1 and is skipped, so nothing is refreshed.
        val position = findBoardPosition(currentBoardId)?.takeIf { it != -1 }
        position?.let {
            adapter?.notifyItemChanged(it)
        }
    }

    /**
     * Hiding the keyboard 10 ms later fires the keyboard listener, which runs the exit animations
     * of the input bar, bottom bar and overlay.
     */
    fun dismissBoardDialog() {
        boardView.hide()
        hideInputDelayed(10)
    }

    // 延迟收起软键盘
    fun hideInputDelayed(millis: Int) {
        // Posts to handler, so the keyboard hides after the given delay, not at once.
        handler.postDelayed({ SoftInputUtils.hideSoftInputForEditText(boardView.etInput, null) }, millis.toLong())
    }

    // 延迟弹出软键盘
    fun showInputDelayed(millis: Int) {
        handler.postDelayed({ SoftInputUtils.showSoftInput2(boardView.etInput, null) }, millis.toLong())
    }

    /**
     * Shows the background first, focuses the input, then asks for the keyboard 80 ms later; the
     * keyboard callback then slides the bar up.
     */
    fun showBoardDialog() {
        mBoardViewBg.visibility = View.VISIBLE
        boardView.etInput.requestFocus()
        scheduleShowInput()
    }

    open fun getRenameItemText(): String {
        return StringUtil2.getString(R.string.board_modify_name_item)
    }

    /**
     * auditStatus 3 opens the rename dialog; auditStatus 2 opens the menu chosen by boardStatus, 0
     * for showOnlineMenu and 1 for showOfflineMenu; other combinations do nothing.
     */
    fun onBoardStatusAction(data: BoardListItemBean) {
        if (data.auditStatus == 3) {
            showRenameDialog(data.boardId, data.boardName)
        } else if (data.auditStatus == 2) {
            if (data.boardStatus == 0) {
                showOnlineMenu(data.anonymous, data.boardId, data.boardName, data.canRename)
            } else if (data.boardStatus == 1) {
                showOfflineMenu(data.anonymous, data.boardId, data.boardName, data.canRename)
            }
        }

    }

    fun showOfflineMenu(
        anonymous: Boolean,
        borad_id: String,
        boardName: String,
        canRename: Boolean
    ) {
        // The rename item appears only when canRename is true, so the menu has one or two items.
        val menuStrList = arrayListOf<String>()
        val modifyText = getRenameItemText()

        if (canRename)
            menuStrList.add(modifyText)
        val offlineText = getOfflineItemText()
        menuStrList.add(offlineText)

        DialogHelper.showSelectDialog(
            mContext,
            menuStrList
        ) {index ->
            if (index >= 0 && index < menuStrList.size) {
                if (menuStrList[index] == modifyText) {
                    showRenameDialog(borad_id, boardName)
                } else if (menuStrList[index] == offlineText) {
                    DialogHelper2.showSixFieldDialog(
                        this, getOfflineTitle(), "", getOfflineHint(), "",
                        StringUtil2.getString(R.string.borad_offline_cancel),
                        StringUtil2.getString(R.string.board_offline_confirm),
                        object : BaseDialogFragment.DialogListener {
                            override fun onNegative(dialog: BaseDialogFragment?) {
                            }

                            override fun onPositive(dialog: BaseDialogFragment?) {
                                // Confirming sends status 0 for this board; the result comes back
                                // through boardStatusData.
                                viewModel?.updateBoardStatus(circleId, borad_id, 0, 2)
                            }
                        }
                    )
                }
            }
        }
    }

    fun showOnlineMenu(
        anonymous: Boolean,
        borad_id: String,
        board_Name: String,
        canRename: Boolean
    ) {
        val menuStrList = arrayListOf<String>()
        // Same layout as showOfflineMenu, but the rename item uses a fixed text rather than
        // getRenameItemText, and confirming sends status 1.
        val modifyText = StringUtil2.getString(R.string.circle_modify_and_online)

        if (canRename)
            menuStrList.add(modifyText)

        val onlineText = getOnlineItemText()
        menuStrList.add(onlineText)

        DialogHelper.showSelectDialog(
            mContext,
            menuStrList
        ) {index ->
            if (index >= 0 && index < menuStrList.size) {
                if (menuStrList[index] == modifyText) {
                    showRenameDialog(borad_id, board_Name)
                } else if (menuStrList[index] == onlineText) {
                    DialogHelper2.showSixFieldDialog(
                        this, getOnlineTitle(), "", getOnlineHint(), "",
                        StringUtil2.getString(R.string.board_online_cancel),
                        StringUtil2.getString(R.string.board_online_confirm),
                        object : BaseDialogFragment.DialogListener {
                            override fun onNegative(dialog: BaseDialogFragment?) {
                            }

                            override fun onPositive(dialog: BaseDialogFragment?) {
                                viewModel?.updateBoardStatus(circleId, borad_id, 1, 2)
                            }
                        }
                    )
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_create -> {
                // With no list response yet, boardListResp is null, this check fails and the else
                // branch skips everything, so the button does nothing before the first load
                // succeeds.
                if (boardListResp?.circleAnonymous == true) { // 帖子默认匿名时直接创建匿名版
                    showCreateDialog(1)
                } else {
                    // menuStrList and reqTypeList grow together, so the menu index of an item is
                    // also its index in reqTypeList.
                    var menuStrList: ArrayList<String>? = null
                    var reqTypeList: ArrayList<Int>? = null
                    if (boardListResp != null) {
                        menuStrList = arrayListOf<String>()
                        reqTypeList = arrayListOf<Int>()
                        // 创建普通板
                        menuStrList.add(StringUtil2.getString(R.string.circle_create_common_board))
                        reqTypeList.add(0)
                        // 创建匿名版，当开启匿名版且没有匿名版的时候才显示添加匿名版菜单
                        if (findSpecialBoard(0) != null && !hasAnonymousBoard()) {
                            menuStrList.add(StringUtil2.getString(R.string.circle_create_anonymous_borad))
                            reqTypeList.add(1)
                        }
                        // A single item skips the menu and opens the normal create dialog with
                        // request type 0.
                        if (menuStrList.size > 1) {
                            showCreateTypeMenu(menuStrList, reqTypeList)
                        } else {
                            showCreateDialog(0)
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops bus events from reaching a destroyed activity and pairs with
        // the scan in setListener.
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
        keyboardListener?.unregister()
    }

    // 显示创建类型菜单
    fun showCreateTypeMenu(
        itemList: java.util.ArrayList<String>,
        types: java.util.ArrayList<Int>
    ) {
        // The index is checked against the type list, which has one entry per menu item; type 0
        // opens the create dialog at once, type 1 first asks for confirmation and then creates
        // with request type 1.
        DialogHelper.showSelectDialog(
            mContext,
            itemList
        ) {index ->
            if (index >= 0 && index < types.size) {
                val type = types[index]
                if (type == 0) {
                    showCreateDialog(0)
                } else if (type == 1 && boardListResp != null) {
                    DialogHelper2.showSixFieldDialog(
                        this,
                        StringUtil2.getString(R.string.board_anonymous_create_title),
                        "",
                        String.format(
                            StringUtil2.getString(R.string.board_anonymous_create_content),
                            findSpecialBoard(0)?.boardName ?: "匿名"
                        ),
                        "",
                        StringUtil2.getString(R.string.board_anonymous_create_cancel),
                        StringUtil2.getString(R.string.board_anonymous_create_confirm),
                        object : BaseDialogFragment.DialogListener {
                            override fun onNegative(dialog: BaseDialogFragment?) {
                            }

                            override fun onPositive(dialog: BaseDialogFragment?) {
                                showCreateDialog(1)
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * requestType is forwarded to requestCreateBoard as its first argument; an empty confirm
     * closes the dialog without a request.
     */
    fun showCreateDialog(requestType: Int) {
        val boardBean = BoardCreateDialogView.Builder()
            .title(createCreateBoardTitle())
            .view(boardView)
            .inputHint(getCreateNameHint())
            .limitString(getBoardHint())
            .setFeature(createFeature())
            .listener { s, v ->
                if (!TextUtils.isEmpty(s)) {
                    // The feature sent is read from boardView when confirming, not the value
                    // createFeature gave the builder.
                    requestCreateBoard(requestType, s, boardView.feature)
                } else {
                    dismissBoardDialog()
                }
            }.build()

        boardBean?.show()
        showBoardDialog()
    }

    open fun createFeature(): Int {
        return 0;
    }

    /**
     * Every create request carries the circle, boardType and the fixed value 2.
     */
    fun requestCreateBoard(anonymous: Int, boardName: String, feature: Int = 0) {
        viewModel?.createBoard(circleId, anonymous, boardName, feature, 2, boardType)
    }

    /**
     * Each LiveData observer is bound to this activity's lifecycle, so results stop arriving after
     * destruction.
     */
    fun observeViewModel() {
        viewModel?.boardListData?.observe(
            this,
            object : BaseResponseObserver<BaseResponse<*>> {
                override fun onChanged(response: BaseResponse<*>) {
                    // On success the response replaces boardListResp, the blank views are hidden
                    // and the rows are replaced; a null boardList leaves the old rows in place.
                    if (response.isStatusOk()) {
                        boardListResp = (response.data as BoardListRespBean?)
                        svBlankContainer.visibility = View.GONE
                        mBlankPage.setStatus(-3)
                        (response.data as BoardListRespBean?)?.let {
                            adapter?.anonymousEnabled = boardListResp?.circleAnonymous ?: false
                            it.boardList?.let {
                                adapter?.setData(it)
                            }
                        }
                        Logger2.debug(tag, "onChanged: ${adapter?.itemCount}")
                        val boardSize = adapter?.itemCount
                        // Header and footer are attached and the subclass UI is updated before the
                        // subclass hook sees the data.
                        refreshBoardList()
                        onBoardListLoaded(boardListResp)
                    } else {
                        // The error page is shown only when no rows exist yet, so a failed refresh
                        // keeps the rows already on screen.
                        if (adapter?.itemCount == 0) {
                            ResponseHandler.applyErrorToPage(response.responseThrowable, mBlankPage)
                            rlBottom.visibility = View.GONE
                        }
                        if (response.isNetError()) {
                            ToastUtil.showRes(HyApp.getContext(), R.string.tip_network_error)
                        }
                    }
                    // Runs on both paths so the pull-to-refresh indicator always stops.
                    rvBoard.refreshComplete()
                }
            })

        viewModel?.renameBoardData?.observe(
            this,
            object : BaseResponseObserver<BaseResponse<*>> {
                override fun onChanged(response: BaseResponse<*>) {
                    if (response.isStatusOk()) {
                        ToastUtil.showText(this@BoardManagerActivity, StringUtil2.getString(R.string.board_create_hint));
                        // Uses the currentBoardId and boardName fields, not the values of the request.
                        // onBoardItemAction sets currentBoardId before the dialog opens, and the confirm
                        // listener sets boardName before sending, so both refer to the board being
                        // renamed.
                        findBoardPosition(currentBoardId)?.let { position ->
                            position.takeIf { it != -1 }?.let {
                                // Writes the new name and sets auditStatus to 1 in the existing
                                // bean, then redraws the row without a reload.
                                val bean = adapter?.datas?.get(position) as BoardListItemBean?
                                bean?.boardName = boardName

                                (adapter?.datas?.get(position) as BoardListItemBean?)?.auditStatus = 1

                                adapter?.notifyItemChanged(position)
                                dismissBoardDialog()

                                adapter?.notifyItemChanged(position)
                            }
                        }
                    } else {
                        if (response.isNetError()) {
                            ToastUtil.showRes(HyApp.getContext(), R.string.tip_network_error)
                        }

                    }
                    // Reports the status of every rename response, successful or not, with the
                    // code 75 and the circle name.
                    DialogHelper.reportSaveResult(response.status, 75, getCircleName())
                }
            })

        viewModel?.createBoardData?.observe(
            this,
            object : BaseResponseObserver<BaseResponse<*>> {
                override fun onChanged(response: BaseResponse<*>) {
                    // Failures add nothing and only reach the report below; the dialog stays open.
                    if (response.isSuccessful) {
                        mBlankPage.setStatus(-3);
                        svBlankContainer.visibility = View.GONE
                        val bean = BoardListItemBean()
                        bean.anonymous = (response.data as BoardCreateResp).anonymous == 1
                        bean.boardId = (response.data as BoardCreateResp).boardId ?: ""
                        // An anonymous board in a circle that is anonymous by default gets
                        // auditStatus 1; an anonymous board elsewhere gets auditStatus 2 and
                        // boardStatus 1; any other new board gets auditStatus 1.
                        if (bean.anonymous) {
                            if (boardListResp?.circleAnonymous == true) {
                                bean.auditStatus = 1
                            } else {
                                bean.auditStatus = 2
                                bean.boardStatus = 1
                            }
                        } else {
                            bean.auditStatus = 1
                        }
                        bean.boardName = (response.data as BoardCreateResp).board_name ?: ""
                        bean.feature = (response.data as BoardCreateResp).feature
                        // The new row goes to the end of the list, and the scroll below goes to
                        // the adapter's last position so it comes into view.
                        adapter?.addData(bean)
                        dismissBoardDialog()
                        (rvBoard.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            (adapter?.itemCount ?: 0) - 1,
                            Integer.MIN_VALUE
                        )

                        // The toast is skipped only for an anonymous board in a circle that is not
                        // anonymous by default.
                        if (bean.anonymous) {
                            if (boardListResp?.circleAnonymous == true)
                            ToastUtil.showText(
                                this@BoardManagerActivity,
                                StringUtil2.getString(R.string.board_create_hint)
                            );
                        } else {
                            ToastUtil.showText(
                                this@BoardManagerActivity,
                                StringUtil2.getString(R.string.board_create_hint)
                            );
                        }
                        // Runs after the row is added so that a first board can bring in the
                        // footer, which needs a non-zero item count.
                        refreshBoardList()
                    }
                    // Reports the status of every create response, successful or not, with the
                    // code 74.
                    DialogHelper.reportSaveResult(response.status, 74, getCircleName())
                }
            })

        viewModel?.boardStatusData?.observe(
            this,
            object : BaseResponseObserver<BaseResponse<*>> {
                override fun onChanged(response: BaseResponse<*>) {
                    if (response.isSuccessful) {
                        Logger2.debug("zf_", "boardStatusResp boardId = ${response.data}")
                        // The response data is read as the changed board's id; a board no longer
                        // in the list is skipped.
                        findBoardPosition(response.data.toString())?.let { position ->
                            position.takeIf { it != -1 }?.let {
                                Logger2.debug("zf_", "boardStatusResp positon = $position")
                                val bean = adapter?.datas?.get(position) as BoardListItemBean?
                                if (bean != null) {
                                    // Ordinary boards swap boardStatus between 1 and 0 and always
                                    // end with auditStatus 2; anonymous or feature 1 boards only
                                    // swap boardStatus, for example 0 becomes 1.
                                    if (!bean.anonymous && bean.feature != 1) {
                                        if (bean.boardStatus == 1) {
                                            bean.auditStatus = 2
                                            bean.boardStatus = 0
                                        } else {
                                            bean.auditStatus = 2
                                            bean.boardStatus = 1
                                        }
                                    } else {
                                        Log.d(tag, "onChanged: ${bean.boardStatus}")
                                        bean.boardStatus = if (bean.boardStatus == 0) 1 else 0
                                    }
                                }

                                adapter?.notifyItemChanged(position)
                                // The event goes through RxBus to every subscriber, including
                                // updateBoardList here, which then reloads the list;
                                // requireNonNull throws if the response has no requestCode.
                                RxBus.getInstance().post(
                                    UpdateBoardListBusEvent(
                                        Objects.requireNonNull(
                                            response.requestCode
                                        ), sectionType = boardType
                                    )
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * Any UpdateBoardListBusEvent, whatever its content, reloads the list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateBoardList(busevent: UpdateBoardListBusEvent) {
        viewModel?.loadBoardList(circleId, boardType)
    }

    // 动画，是 EditText 和按钮在软键盘上方
    fun animateInputBar(isVisiable: Boolean) {
        // Slides the input bar by its own measured height: for a height of 300 it moves from 300
        // up to 0 when the keyboard shows, and from 0 down to 300 when it hides, each over 360 ms.
        if (isVisiable) {
            val height = boardView.measuredHeight
            Logger2.debug(tag, "boardViewAnimUp: $height")
            val animator = ObjectAnimator.ofFloat(
                boardView,
                "translationY",
                height.toFloat(),
                0f
            ).setDuration(360)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // At the start of the slide the background is shown and the bottom bar becomes
                    // invisible while keeping its space.
                    mBoardViewBg.visibility = View.VISIBLE
                    rlBottom.visibility = View.INVISIBLE
                }
            })
            animator.start()
        } else {
            val height = boardView.measuredHeight
            Logger2.debug(tag, "boardViewAnimExis: $height")
            val animator = ObjectAnimator.ofFloat(
                boardView,
                "translationY",
                0f,
                height.toFloat()
            ).setDuration(360)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    rlBottom.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The background is hidden only after the slide ends, so it stays behind the
                    // bar until the bar is off screen.
                    mBoardViewBg.visibility = View.GONE
                }
            })
            animator.start()
        }
    }

    fun refreshBoardList() {
        // The header is added only if it is not already attached, so repeated refreshes do not
        // stack headers.
        if (rvBoard.indexOfHeaderView(headerView) == -1) {
            rvBoard.addHeaderView(headerView)
        }

        val boardSize = adapter?.itemCount ?: 0

        // A footer is added only when the list has rows and the subclass supplies one. footerView
        // is the view of a second createFooterView call.
        if (footerView == null && boardSize > 0) {
            // Once footerView is set it is never null again, so the footer is installed once per
            // activity.
            createFooterView()?.let {
                footerView = createFooterView()
                rvBoard.setFooterViewFactory(HeaderAndFooterAdapter.ViewFactory<View> { footerView })
            }
        }
        // The subclass hook runs on every refresh, with or without a footer.
        updateBoardListUi()
    }

    // 动画，是 加号和按钮在软键盘下方
    fun animateBottomView(isVisiable: Boolean) {
        // Moves the bottom bar the opposite way to the input bar: down by its height while the
        // keyboard shows, back to 0 when it hides, over 360 ms.
        if (isVisiable) {
            val height = rlBottom.measuredHeight
            Logger2.debug(tag, "boardViewAnimUp: $height")
            val animator = ObjectAnimator.ofFloat(
                rlBottom,
                "translationY",
                0f,
                height.toFloat()
            ).setDuration(360)
            animator.start()
        } else {
            val height = rlBottom.measuredHeight
            Logger2.debug(tag, "boardViewAnimUp: $height")
            val animator = ObjectAnimator.ofFloat(
                rlBottom,
                "translationY",
                height.toFloat(),
                0f
            ).setDuration(360)
            animator.start()
        }
    }

    // 背景渐显或渐隐
    fun animateOverlay(isVisiable: Boolean) {
        // Fades the background alpha over 300 ms with an accelerating curve, and sets the status
        // bar color only after the fade ends.
        if (isVisiable) {
            val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300)
            animator.addUpdateListener { animation ->
                mBoardViewBg.alpha = animation.animatedValue as Float
            }
            animator.interpolator = AccelerateInterpolator()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    setStatusBarColor(R.color.Blk_1_alpha_40)
                }
            })
            animator.start()
        } else {
            val animator = ValueAnimator.ofFloat(1f, 0f)
                .setDuration(300)
            animator.addUpdateListener { animation ->
                mBoardViewBg.alpha = animation.animatedValue as Float
            }
            animator.interpolator = AccelerateInterpolator()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    setStatusBarColor(com.sohu.scad.R.color.white)
                }
            })
            animator.start()
        }
    }

    fun findBoardPosition(board_id: String): Int? {
        // Looks for the first element equal to a new bean carrying only the given id, so the match
        // depends on how BoardListItemBean defines equality; an empty list or a missing id gives
        // -1.
        return if (adapter?.datas?.isNotEmpty() == true) {
            val bean = BoardListItemBean()
            bean.boardId = board_id
            adapter?.datas!!.indexOf(bean)
        } else {
            -1
        }
    }


    /**
     * Feature 0 returns the first allowed board whose anonymous flag is true; any other value
     * returns the first whose feature equals it; null when none match or no response exists.
     */
    fun findSpecialBoard(featureId: Int): SpecialBoardItemBean? {
        boardListResp?.createAllowBoardList?.forEach { bean ->
            if (featureId == 0) {
                bean.anonymous?.let {
                    if (it) {
                        // return inside the inline forEach leaves findSpecialBoard itself, ending
                        // the search at the first match.
                        return bean
                    }
                }
            } else {
                bean.feature?.let {
                    if (it == featureId) {
                        return bean
                    }
                }
            }
        }
        return null
    }
}
