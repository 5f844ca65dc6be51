/*
 * Lets the user pick a circle and then one of its boards for a share post, using a
 * ShareCorpusViewModel taken from the hosting context. Tapping the chooser opens CircleAddedList,
 * and the picked circle is kept in selectedCircleBean while a vote or bump permission check runs,
 * tagged with this class's simple name. The permission observer publishes that circle to
 * circleLiveData, either at once or after the user agrees to delete the vote. The circleLiveData
 * observer then rebuilds the board chips and the name label. Board taps in the adapter change
 * selectedBoard on the current circleLiveData value and publish it again, which rebinds every row.
 * The context is cast to ViewModelStoreOwner, LifecycleOwner and FragmentActivity, so it must be
 * all three.
 */
package hy.sohu.com.app.ugc.share.view.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.BumpUser
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.view.TreeHoleDialog
import hy.sohu.com.app.circle.view.addedlist.CircleAddedList
import hy.sohu.com.app.timeline.bean.VotePoll
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity
import unnamed.ActivityStack
import unnamed.BaseDialogFragment
import unnamed.BaseListAdapter
import unnamed.TipManager
import unnamed.CommonDialog
import unnamed.DialogHelper2
import unnamed.IconBitmapFactory
import unnamed.Logger2
import unnamed.ShareCorpusViewModel
import unnamed.StringUtil2
import unnamed.ToastUtil
import unnamed.UserManager2
class SelectCircleBoardView : FrameLayout {
  private var iconLeft: ImageView? = null
  private lateinit var tvChooseCircle: TextView
  private lateinit var tvCircleName: TextView
  private lateinit var ivRightArrow: ImageView
  private lateinit var recyclerView: RecyclerView

  /**
   * The adapter looks this up from the same owner and class, so both share one instance and one
   * circleLiveData.
   */
  private var viewModel: ShareCorpusViewModel? = null
  private var boardRcyAdapter: BoardRcyAdapter? = null
  var onVoteInfoChangedListener: OnVoteInfoChangedListener? = null

  /**
   * Holds the circle picked in the list until the permission result arrives. Only the permission
   * observer or the delete-vote confirm publishes it.
   */
  private var selectedCircleBean: CircleBean? = null
  /**
   * A non-null value makes a denied permission ask before switching circles, and it blocks picking
   * anonymous boards.
   */
  var voteBean: VotePoll? = null
  /**
   * Written on every permission response, even ones whose request code belongs to another
   * requester.
   */
  var circleHasVotePermission: Boolean = false
  /**
   * Empty means checkVotePermission is used, and non-empty means checkBumpPermission.
   */
  var bumpUserId: String = ""

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    init(context)
  }

  interface OnVoteInfoChangedListener {
    /**
     * 投票权限改变回调
     * @param hasPermission 是否有投票权限
     */
    fun onVotePermissionChanged(hasPermission: Boolean)

    /**
     * 用户确认删除投票并切换圈子
     */
    fun onVoteCleared()
  }

  /**
   * Order matters: the lateinit views must be bound and viewModel fetched before bindListeners
   * uses them. The adapter is only created last, so updateBoards calls it through safe calls.
   */
  fun init(context: Context) {
    val rootView = LayoutInflater.from(context).inflate(R.layout.view_select_circle_board, this)
    bindViews(rootView)
    initViewModel()
    bindListeners()
    setupRecyclerView()
  }

  fun bindViews(rootView: View) {
    iconLeft = rootView.findViewById(R.id.iv_icon_left)
    tvChooseCircle = rootView.findViewById(R.id.tv_choose_circle)
    tvCircleName = rootView.findViewById(R.id.tv_circle_name)
    ivRightArrow = rootView.findViewById(R.id.iv_right_arrow)
    ivRightArrow.setImageBitmap(
      IconBitmapFactory.getIconBitmap(
        R.string.ic_gengduo_1,
        20,
        R.color.Blk_4
      )
    )
    recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
  }

  fun initViewModel() {
    viewModel = ViewModelProvider(context as ViewModelStoreOwner).get(ShareCorpusViewModel::class.java)
  }

  fun bindListeners() {
    tvChooseCircle.setOnClickListener {
      showCircleAddedList()
      TipManager.INSTANCE.dismissCurrent()
    }

    tvCircleName.setOnClickListener { tvChooseCircle.performClick() }

    // Null values are ignored. Every republish, including the adapter's own after a board tap,
    // reruns updateBoards and so rebinds all chips.
    viewModel?.circleLiveData?.observe(context as LifecycleOwner) {
      if (it == null) return@observe
      Logger2.e("chao", "CircleSelect onChanged:${it.circleName}")
      updateBoards(it)
    }

    iconLeft?.setOnClickListener {
      (CommonDialog.Builder()
        .setConfirmButton(context.getString(R.string.iknow), IknowClickListener())
        .setIconRes(3)
          .setGravity2(2)
        .setContent(context.getString(R.string.what_is_circle_board))
        .setMessage(context.getString(R.string.circle_board_explanation))
        .setTitleText("lottie/bankuaiqufen_popup/bankuaiqufen_popup.lottie")
        .build() as CommonDialog)
        .show(ActivityStack.getInstance().getTopActivity() as FragmentActivity)
    }

    viewModel?.votePermissionLiveData?.observe(context as LifecycleOwner) {
      // Computed before the request-code filter, so responses from other requesters still
      // overwrite circleHasVotePermission.
      val result = it.isStatusOk && it.data != null && it.data!!.result
      circleHasVotePermission = result

      Logger2.e("chao", "SelectCircleBoardView votePermissionLiveData")

      // Responses from other requesters stop here, so they never publish a circle or notify the
      // listener.
      if (it.requestCode != SelectCircleBoardView::class.simpleName) return@observe // 防止不是本界面请求的错误

      if (it.isStatusOk && it.data != null && it.data!!.result) {
        Logger2.e("chao", "SelectCircleBoardView votePermissionLiveData onChanged: visible")
        viewModel?.circleLiveData?.value = selectedCircleBean
        onVoteInfoChangedListener?.onVotePermissionChanged(true)
      } else {
        Logger2.e("chao", "SelectCircleBoardView votePermissionLiveData onChanged: gone")
        // With a vote attached, nothing is published yet. The circle only switches if the user
        // confirms deletion, and cancelling keeps the current circle.
        if (voteBean != null) {
          showDeleteVoteConfirm()
        } else {
          viewModel?.circleLiveData?.value = selectedCircleBean
          onVoteInfoChangedListener?.onVotePermissionChanged(false)
        }
      }
    }
  }

  fun setupRecyclerView() {
    recyclerView.run {
      // Rows wrap, so board chips flow onto as many lines as they need.
      layoutManager = CircleBoardFlexboxLayoutManager(context, FlexDirection.ROW).apply {
        flexWrap = FlexWrap.WRAP
      }
      boardRcyAdapter = BoardRcyAdapter(this@SelectCircleBoardView, context)
      adapter = boardRcyAdapter
    }
  }

  fun updateBoards(it: CircleBean) {
    // A circle whose name equals the "add circle empty" string is the placeholder, and it never
    // shows boards.
    if (StringUtil2.getStringRes(R.string.ugc_add_circle_empty) != it.circleName) {
      // Copied so removeAll does not change the circle's own board list. For example, boards
      // [A(local), B] show only B, and if every board is local the list is hidden.
      val targetList = ArrayList(it.boardList)
      //过滤到本地板块
      targetList.removeAll { it.isLocalBoard }
      if (!targetList.isNullOrEmpty()) {
        recyclerView.visibility = View.VISIBLE
        boardRcyAdapter?.setData(targetList)
      } else {
        recyclerView.visibility = View.GONE
        boardRcyAdapter?.clearData()
      }
    } else {
      recyclerView.visibility = View.GONE
      boardRcyAdapter?.clearData()
    }
    setCircleName(it)
  }

  fun showIconGuideIfNeeded() {
    if (visibility == View.VISIBLE)
      // Runs only while the view is visible, and the tip appears 800 ms later, anchored on
      // iconLeft.
      iconLeft?.postDelayed({ TipManager.INSTANCE.showTip(context, 2, 0, 0, iconLeft!!) }, 800)
  }

  fun showDeleteVoteConfirm() {
    DialogHelper2.showTwoButtonDialog(
      context as FragmentActivity,
      "当前圈子未开放投票功能，是否删除投票并切换圈子？",
      "取消",
      "删除并切换",
      object : BaseDialogFragment.DialogListener {
        override fun onConfirm(dialog: BaseDialogFragment) {
          // The vote is cleared through the listener before the new circle is published. Cancel
          // leaves circleLiveData unchanged.
          onVoteInfoChangedListener?.onVoteCleared()
          viewModel?.circleLiveData?.value = selectedCircleBean
        }

        override fun onCancel(dialog: BaseDialogFragment) {
        }
      }
    )
  }

  /**
   * 根据圈子匿名状态配置选择圈子按钮
   */
  fun updateAnonymousState(anonymous: Boolean ) {
    // Anonymous circles lock the chooser, and the name label's click just forwards to it.
    tvChooseCircle.isClickable = !anonymous
    tvChooseCircle.isEnabled = !anonymous
  }

  private fun setCircleName(circleBean: CircleBean) {
    if (!StringUtil2.getStringRes(R.string.ugc_add_circle_empty).equals(circleBean.circleName)) {
      tvCircleName.text = circleBean.circleName
      updateAnonymousState(circleBean.judgeAnonymous())
    } else {
      // The placeholder circle shows the default prompt and always unlocks the chooser.
      tvCircleName.text =
        StringUtil2.getStringRes(R.string.inner_share_circle_select_default)
      updateAnonymousState(false)
    }
  }

  fun showCircleAddedList() {
    CircleAddedList.create(context as FragmentActivity)
      .setOnCircleSelectedListener {
        selectedCircleBean = it as CircleBean
        requestVotePermission(it)
      }
      .show()
  }

  fun requestVotePermission(it: CircleBean?) {
    // A null circle sends an empty circle id. The class simple name is passed as the request code
    // that the permission observer filters on.
    if (TextUtils.isEmpty(bumpUserId)) {
      viewModel?.checkVotePermission(
        it?.circleId ?: "", "",
        SelectCircleBoardView::class.simpleName
      )
    } else {
      viewModel?.checkBumpPermission(
        it?.circleId ?: "", bumpUserId,
        SelectCircleBoardView::class.simpleName
      )
    }
  }

  /**
   * Keeps a reference to the outer view to read voteBean and circleHasVotePermission and to reach
   * its listener.
   */
  class BoardRcyAdapter(private val circleBoardView: SelectCircleBoardView, context: Context) :
    BaseListAdapter<CircleBoard, BoardRcyAdapter.ViewHolder>(context) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
      lateinit var tvBoard: TextView

      init {
        tvBoard = view.findViewById(R.id.tv_board)
      }
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      val view =
        LayoutInflater.from(mContext)
          .inflate(R.layout.item_share_feed_board_list, parent, false)
      return ViewHolder(view)
    }

    private var viewModel: ShareCorpusViewModel? = null
    /**
     * Set when a tap shows the TreeHole dialog, so the rebind caused by that tap's republish does
     * not show it a second time.
     */
    private var anonymousDialogShownOnClick = false

    init {
      viewModel =
        ViewModelProvider(mContext as ViewModelStoreOwner).get(ShareCorpusViewModel::class.java)
    }

    /**
     * Only an InnerShareFeedActivity host can supply a bump user, so any other host gives false.
     */
    fun hasBumpUser(): Boolean {
      var bumpUser: BumpUser? = null
      if (mContext is InnerShareFeedActivity) {
        bumpUser = (mContext as InnerShareFeedActivity).bumpUser
      }
      return bumpUser != null
    }

    override fun onHyBindViewHolder(holder: ViewHolder, item: CircleBoard?, position: Int, isInEditMode: Boolean) {
      if (item == null) return
      // A row counts as selected when its boardId matches selectedBoard on the live circle value.
      var selectCircleBean = viewModel?.circleLiveData?.value
      if (item.boardId == selectCircleBean?.selectedBoard?.boardId) {
        Logger2.e("chao", "onHyBindViewHolder select:$position")
        holder.tvBoard.isSelected = true
        holder.tvBoard.setTextColor(ContextCompat.getColor(mContext, R.color.Blu_2))
        // A selected board with anonymousType 2 and anonymousStatus 2 gets a toast, loses its
        // selection and is republished 100 ms later, outside the bind. That republish rebinds the
        // rows with nothing selected.
        if (item.anonymousType == 2 && item.anonymousStatus == 2) {
          ToastUtil.showToastByResId(mContext, R.string.anonymous_not_open_tips)
          selectCircleBean?.selectedBoard = null
          holder.itemView.postDelayed({viewModel?.circleLiveData?.value = selectCircleBean}, 100)
        } else if (item.anonymousType == 2 && item.anonymousStatus == 1 && anonymousDialogShownOnClick) {
          // The click already showed the dialog; this bind comes from the republish that followed.
          anonymousDialogShownOnClick = false
        } else if (item.anonymousType == 2 && item.anonymousStatus == 1 && !hasBumpUser()) {
          // Reached when a selected anonymous board is bound without a preceding tap and there is
          // no bump user. The dialog shows after 1000 ms.
          holder.itemView.postDelayed({
            val treeHoleDialog = TreeHoleDialog.Builder()
              .setType(54)
              .setNickName(selectCircleBean?.circleName)
              .setDialogId(selectCircleBean?.circleId)
              .setState(item.anonymousStatus)
              .setExtraTag(UserManager2.getInstance().getUserProfile().anonymousUserNameV2)
              .build()
            treeHoleDialog?.show(mContext as FragmentActivity)
          }, 1000)
        }
      } else {
        Logger2.e("chao", "onHyBindViewHolder no select:$position")
        holder.tvBoard.isSelected = false
        holder.tvBoard.setTextColor(ContextCompat.getColor(mContext, R.color.Blk_2))
      }
      holder.tvBoard.text = item.boardName
      holder.tvBoard.setOnClickListener {
        // Anonymous boards cannot be chosen while the post carries a vote.
        if (item.anonymous && circleBoardView.voteBean != null) {
          ToastUtil.showToast(mContext, "匿名状态无法发起投票，请修改后重试")
          return@setOnClickListener
        }
        if (item.anonymousType == 2 && item.anonymousStatus == 2) {
          ToastUtil.showToastByResId(mContext, R.string.anonymous_not_open_tips)
          return@setOnClickListener
        }
        val selectCircleBean = viewModel?.circleLiveData?.value
        // Tapping the selected board deselects it, and tapping any other board selects it,
        // replacing the previous one.
        val isSelected = item.boardId == selectCircleBean?.selectedBoard?.boardId
        Logger2.e(
          "chao",
          "SelectCircleBoardView ${if (isSelected) "unselect" else "select"} hasVotePermission: ${circleBoardView.circleHasVotePermission}"
        )
        if (isSelected) {
          selectCircleBean?.selectedBoard = null
        } else {
          selectCircleBean?.selectedBoard = item
          showAnonymousDialogIfNeeded(item, selectCircleBean)
        }
        Logger2.e("chao", "onHyBindViewHolder onclick:$position")
        // Republishing triggers updateBoards and a full rebind, and the rebind then consumes
        // anonymousDialogShownOnClick.
        viewModel?.circleLiveData?.value = selectCircleBean
        if (circleBoardView.circleHasVotePermission) {
          // 选中匿名板块时不允许投票
          val hasPermission = isSelected || !item.anonymous
          circleBoardView.onVoteInfoChangedListener?.onVotePermissionChanged(hasPermission)
        }
      }
    }

    fun showAnonymousDialogIfNeeded(item: CircleBoard, selectCircleBean: CircleBean?) {
      // Checked right after the item became selectedBoard, so the boardId match holds on the tap
      // path. The other conditions decide whether the dialog appears.
      if (selectCircleBean != null && item.boardId == selectCircleBean.selectedBoard?.boardId && item.anonymousType == 2 && item.anonymousStatus == 1 && !hasBumpUser()) {
        val treeHoleDialog = TreeHoleDialog.Builder()
          .setType(54)
          .setNickName(selectCircleBean.circleName)
          .setDialogId(selectCircleBean.circleId)
          .setState(item.anonymousStatus)
          .setExtraTag(UserManager2.getInstance().getUserProfile().anonymousUserNameV2)
          .build()
        treeHoleDialog?.show(mContext as FragmentActivity)
        // Makes the next bind of this selected row skip the delayed dialog.
        anonymousDialogShownOnClick = true
      }
    }
  }
}
