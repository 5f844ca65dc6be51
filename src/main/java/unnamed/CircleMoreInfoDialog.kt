/*
 * A bottom-anchored dialog fragment shows one circle's logo, name, first notice, visitor level and
 * consecutive visit days, and offers actions to share, apply as manager, quit, file a complaint or
 * open the notice. onCreate takes two view models and records the parent fragment. onCreateView
 * inflates the layout and caches its views. onViewCreated then binds circleBean into them,
 * choosing which rows to show from circleBilateral, and wires every clickable view to onClick,
 * which dispatches by view id. circleBean is read by all of these steps, so it should be set with
 * setCircleBean before the dialog is shown. Otherwise the views stay empty and every click is
 * ignored.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.sohu.generate.CircleNoticeActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.util.CircleShareUtil
import hy.sohu.com.app.circle.view.CircleTogetherFragment
import hy.sohu.com.app.common.dialog.HyShareData
import hy.sohu.com.app.common.widget.NoticeExpandableTextView
import hy.sohu.com.app.home.bean.ShareDataRequest
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.share_module.ShareGridAdapter
import hy.sohu.com.ui_lib.avatar.HyAvatarView

/**
 * 版块更多弹框
 */
class CircleMoreInfoDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * Scoped to the parent fragment in onCreate and used only for the apply-manager request.
     */
    private lateinit var viewModel: CircleFeedViewModel
    /**
     * Scoped to the activity, so the quit confirmation can still reach it after this dialog has
     * been dismissed.
     */
    private lateinit var circleViewModel: CircleViewModel
    /**
     * Source of every bound value. While it is null, initView binds nothing meaningful and onClick
     * ignores all clicks.
     */
    private var circleBean: CircleBean? = null
    private var circleLogoView: HyAvatarView? = null
    private var noticeText: NoticeExpandableTextView? = null
    private var llLevel: LinearLayout? = null
    private var levelIcon: ImageView? = null
    private var levelNameText: TextView? = null
    private var visitorCountText: TextView? = null
    private var complaintIcon: ImageView? = null
    private var complaintText: TextView? = null
    private var shareLayout: LinearLayout? = null
    private var circleNameText: TextView? = null
    private var quitCircleText: TextView? = null
    private var applyManagerLayout: LinearLayout? = null
    private var infoHeaderLayout: ConstraintLayout? = null
    private var rootLayout: ConstraintLayout? = null
    /**
     * Parent fragment captured in onCreate. Share callbacks update its blank page and read its
     * section index only when it is a CircleTogetherFragment.
     */
    private var ownerFragment: Fragment? = null

    /**
     * Multiplying by 1f and truncating gives exactly the screen width, so the sheet spans the
     * whole screen.
     */
    override fun getDialogWidth(): Int {
        return (1f * DensityUtils.getScreenWidth(hostContext)).toInt()
    }

    private fun initData() {}
    fun setCircleBean(bean: CircleBean) {
        circleBean = bean
    }

    /**
     * Returns 0 when sections is null, is not longer than index, or holds a null entry at index.
     * For example, two sections and index 2 fail the size check and give 0.
     */
    private fun getSectionType(index: Int): Int {
        val sections = circleBean?.sections?.takeIf { it.size > index }
        return sections?.get(index)?.sectionType ?: 0
    }

    /**
     * 如果圈子止于下线状态，Toast 提示并返回 true，调用方可据此拦截。
     */
    private fun showClosedToastIfNeeded(): Boolean {
        // Statuses 2, 3 and 4 count as closed. Any other value, including a null status or bean,
        // returns false and lets the caller proceed.
        val status = circleBean?.circleStatus
        if (status == 3
            || status == 4
            || status == 2
        ) {
            ToastUtil.showToastText(context, resources.getString(R.string.circle_closed))
            return true
        }
        return false
    }

    fun initView() {
        // Eight radii form x/y pairs for four corners. The first four entries are 13dp and the
        // rest 0, so only the first two corners are rounded.
        val radius = FloatArray(8)
        radius[0] = DensityUtils.dp2pxF(context, 13f)
        radius[1] = DensityUtils.dp2pxF(context, 13f)
        radius[2] = DensityUtils.dp2pxF(context, 13f)
        radius[3] = DensityUtils.dp2pxF(context, 13f)
        radius[4] = DensityUtils.dp2pxF(context, 0f)
        radius[5] = DensityUtils.dp2pxF(context, 0f)
        radius[6] = DensityUtils.dp2pxF(context, 0f)
        radius[7] = DensityUtils.dp2pxF(context, 0f)
        val rootLayoutDrawable: Drawable? = DrawableBuilder()
            .setColor(resources.getColor(com.sohu.scad.R.color.white))
            .setCornerRadii(radius)
            .build()
        rootLayout?.background = rootLayoutDrawable
        val drawable = DrawableBuilder()
            .setColor(resources.getColor(com.sohu.scad.R.color.white))
            .setCornerRadius(8f)
            .build()
        shareLayout?.background = drawable
        ImageLoadUtils.loadImageLogError(circleLogoView, circleBean?.circleLogo?.url)
        circleNameText?.text = circleBean?.circleName
        // Visibility depends on circleBilateral. For 3 or 5, only the complaint entry stays, and
        // the level and visitor rows hide without calling bindVisitorInfo. For 1, quit, complaint
        // and manager hide. For 4, quit and complaint show and manager hides. For 2, all three
        // show. Any other value keeps the layout defaults and skips bindVisitorInfo.
        if (circleBean?.circleBilateral == 3
            || circleBean?.circleBilateral == 5
        ) {
            applyManagerLayout?.visibility = View.GONE
            quitCircleText?.visibility = View.GONE
            complaintText?.visibility = View.VISIBLE
            complaintIcon?.visibility = View.VISIBLE
            llLevel?.visibility = View.GONE
            visitorCountText?.visibility = View.GONE
        } else {
            if (circleBean?.circleBilateral == 1) {
                quitCircleText?.visibility = View.GONE
                complaintText?.visibility = View.GONE
                complaintIcon?.visibility = View.GONE
                applyManagerLayout?.visibility = View.GONE
                bindVisitorInfo()
            } else if (circleBean?.circleBilateral == 4) {
                applyManagerLayout?.visibility = View.GONE
                quitCircleText?.visibility = View.VISIBLE
                complaintText?.visibility = View.VISIBLE
                complaintIcon?.visibility = View.VISIBLE
                bindVisitorInfo()
            } else if (circleBean?.circleBilateral == 2) {
                quitCircleText?.visibility = View.VISIBLE
                complaintText?.visibility = View.VISIBLE
                complaintIcon?.visibility = View.VISIBLE
                applyManagerLayout?.visibility = View.VISIBLE
                bindVisitorInfo()
            }
        }

        // The span built from this string resource is what the notice view uses as its suffix for
        // expanding collapsed text.
        val spannableBuilder = SpannableStringBuilder(
            StringUtil2.getStringRes(
                R.string.ic_gengduo_1
            )
        )
        noticeText?.setCustomOpenSuffixSpan(spannableBuilder)
        // Holds the bean itself, and is non-null only when the notice list has at least one entry.
        val noticeContent = circleBean?.takeIf {
            !it.circleNoticeList.isNullOrEmpty()
        }

        if (noticeContent != null) {
            noticeText?.visibility = View.VISIBLE
            // Screen width minus 14dp and 12dp on each side. For example, a 1080px screen at
            // density 3 gives 1080 - 84 - 72 = 924px.
            val maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 14f) * 2 - DensityUtils.dp2px(context, 12f) * 2
            noticeText?.setInitWidth(maxWidth)
            noticeText?.setMaxLines(2)
            // An empty close suffix, so an expanded notice shows no collapse marker.
            noticeText?.setCloseSuffix("")
            // Only the first notice is shown. A null first entry passes null content.
            noticeText?.setContent(
                noticeContent.circleNoticeList?.get(0)?.content
            )
        } else {
            noticeText?.visibility = View.GONE
        }
    }

    /**
     * Fills the level row and the visit-days badge from visitUser. It is called only for
     * circleBilateral 1, 2 or 4.
     */
    fun bindVisitorInfo() {
        val visitor = circleBean?.visitUser
        if (visitor != null) {
            ImageLoadUtils.loadImageLogError(levelIcon, visitor.shortIconUrl)
            // The title is preferred over the level. With an empty title and level 5, the row
            // reads "等级5".
            if (!TextUtils.isEmpty(visitor.title)) {
                levelNameText?.text = visitor.title
            } else {
                levelNameText?.text = "等级${visitor.level}"
            }
        } else {
            // Without visitor data, the whole level row is hidden, including its icon.
            llLevel?.visibility = View.GONE
        }

        // A missing visitor or count gives 0, which hides the badge. With 7 days, the format
        // resource receives 7.
        val days = circleBean?.visitUser?.contVisitDays ?: 0
        if (days > 0) {
            visitorCountText?.visibility = View.VISIBLE
            visitorCountText?.let {
                it.text = String.format(
                    StringUtil2.getStringRes(R.string.circle_visitor_days),
                    days
                )
            }
        } else {
            visitorCountText?.visibility = View.GONE
        }
        // The level row and the visit-days badge get identical backgrounds: the same color with an
        // 8-unit corner radius.
        val infoHeaderDrawable: Drawable? = DrawableBuilder()
            .setColor(resources.getColor(R.color.Blk_8))
            .setCornerRadius(8f)
            .build()
        llLevel?.background = infoHeaderDrawable

        val levelDrawable: Drawable? = DrawableBuilder()
            .setColor(resources.getColor(R.color.Blk_8))
            .setCornerRadius(8f)
            .build()
        visitorCountText?.background = levelDrawable
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog window is assumed non-null here. The slide animation is set once the dialog
        // exists.
        requireDialog().window!!.attributes.windowAnimations = R.style.dialogSlideAnim
    }

    override fun onClick(v: View?) {
        // Every branch that calls dismiss closes this sheet after starting its action. Branches
        // that bail out keep it open.
        circleBean?.let {
            when (v?.id) {
                R.id.ll_share -> {
                    shareCircle()
                    dismiss()
                }

                R.id.ll_apply_manager -> {
                    viewModel.requestAccess(circleBean!!.circleId)
                    dismiss()
                }

                // For a closed circle, only a toast appears and this dialog stays open. Otherwise
                // the confirm dialog opens first and this one is then dismissed.
                R.id.tv_quit_circle -> {
                    // 圈子已止于下线：Toast 提示并拦截操作
                    if (!showClosedToastIfNeeded()) {
                        showQuitConfirm() // 弹出退出圈子提醒
                        dismiss()
                    }
                }

                // 进入圈子违规举报页
                R.id.iv_complaint, R.id.tv_complaint -> {
                    openComplaint()
                    dismiss()
                }

                // Opens the notice page only when the list is non-empty. With an empty or null
                // list, nothing happens and the dialog stays open.
                R.id.tv_notice -> {
                    circleBean?.circleNoticeList?.takeIf {
                        it.size > 0
                    }?.let { list ->
                        CircleNoticeActivityLauncher
                            .Builder()
                            .setMNoticeContent(list[0]?.content)
                            .lunch(context)
                        dismiss()
                    }
                }
            }
        }
    }

    fun showQuitConfirm() {
        // The host context must be a FragmentActivity, or this cast throws.
        DialogHelper2.showTwoButtonDialog(context as FragmentActivity,
            getString(R.string.circle_quit_dialog_content),
            getString(R.string.cancel),
            getString(R.string.ok),
            object : BaseDialogFragment.DialogListener {
                override fun onCancel(dialog: BaseDialogFragment) {
                }

                // Reads circleBean when the user confirms, not when the dialog opens, and passes
                // the circle id and name to the activity-scoped view model.
                override fun onConfirm(dialog: BaseDialogFragment) {
                    circleBean?.let {
                        circleViewModel.removeFromCircle(
                            it.circleId,
                            it.circleName,
                            32
                        )
                    }
                }
            }
        )
    }

    // 进入圈子违规举报页
    fun openComplaint() {
        // userId is appended first, then circleId is appended to the result, so both end up as
        // query parameters of the complaint page.
        val link = "https://h5.example/super/complaint/circle"
        val urlWithUser = UrlUtils2.appendQueryParam(link, "userId", circleBean?.userId)
        val complaintUrl = UrlUtils2.appendQueryParam(urlWithUser, "circleId", circleBean?.circleId)
        WebPageLauncher.openWithBundle(context, complaintUrl, null)
    }

    fun shareCircle() {
        // The share sheet opens before the event is reported. The message joins name and id with
        // an underscore, for example "Foo_123", and a null bean yields "null_null".
        showShareDialog()
        val event = StatEvent()
        event.sourceId = 228
        event.message = "${circleBean?.circleName}_${circleBean?.circleId}"
        event.status = 100
        ReportManager.getInstance()?.reportEvent(event)
    }

    // 圈子操作手册
    fun createManualShareItem(): ShareGridAdapter.ShareItemInfo {
        // Type 6 here is what the business-item click listener checks before opening the manual.
        return ShareGridAdapter.ShareItemInfo(
            6,
            R.drawable.ic_operationmanual_normal,
            R.string.circle_manual
        )
    }

    // 展示圈子分享弹窗
    private fun showShareDialog() {
        // Guards the circleBean!! used further down in this method.
        if (circleBean == null) return

        // 分享选中项
        val shareItems = mutableListOf<ShareGridAdapter.ShareItemInfo>()
        // The manual item is offered only for circleBilateral 1 or 4.
        if (circleBean?.circleBilateral == 1
            || circleBean?.circleBilateral == 4
        ) {
            shareItems.add(createManualShareItem())
        }

        val shareDialog = ShareChannelDialog(requireActivity(), "circle")
        shareDialog.setTitle(StringUtil2.getStringRes(R.string.circle_invite_friend))
        val shareDataRequest = ShareDataRequest()
        shareDataRequest.type = 4
        shareDataRequest.circle_id = circleBean?.circleId ?: ""
        val shareData = HyShareData()
        shareData.setChatShareData(circleBean!!)
        val channels = arrayListOf(2, 3, 4, 1, 7, 6)
        // The signed parameters come back as a pair whose first and second parts go to the
        // share-info request. That request and the channel list are registered with the dialog.
        val call = RequestSignUtil.buildSignedParams(shareDataRequest).run {
            ApiServiceLocator.getPrivacyApi().getShareInfo(first, second)
        }
        shareDialog.registerTypeObservable(
            call,
            channels
        )
            .setShareClickListener(object : OnShareDialogClickListener {
                override fun onClick(
                    dialog: ShareDialog?,
                    type: Int,
                    shareData: ShareData?
                ): Boolean {
                    // The report style is 77 for an image dialog at position 0, 78 at any other
                    // position, and 0 for any other dialog type.
                    val style = if (dialog is ImageShareDialog) {
                        if (dialog.getCurrentPosition() == 0) 77
                        else 78
                    } else {
                        0
                    }
                    ReportHelper.reportCircleShare(type, circleBean, style)
                    return false
                }
            })
            .setBusinessItems(shareItems)
            .setOnBusinessClickListener { dialog, type, shareData ->
                if (type == 6) {
                    openManual()
                }
                false
            }
            .setShareData(shareData)
            .setOnShareClickListener(object : OnShareDialogClickListener {
                override fun onClickSuccess(
                    dialog: ShareDialog?,
                    type: Int,
                    shareData: ShareData?
                ) {
                    // Success and failure both set the parent's blank page status to -3 when the
                    // parent is a CircleTogetherFragment.
                    if (ownerFragment is CircleTogetherFragment) {
                        (ownerFragment as CircleTogetherFragment).blankPage.setStatus(-3)
                    }
                }

                override fun onClickFail(
                    dialog: ShareDialog?,
                    type: Int,
                    shareData: ShareData?
                ) {
                    if (ownerFragment is CircleTogetherFragment) {
                        (ownerFragment as CircleTogetherFragment).blankPage.setStatus(-3)
                    }
                    // Type 11 failures show the feed-error message through the application
                    // context. Every other type shows the generic share failure.
                    if (type == 11) {
                        ToastUtil.showToastByResId(HyApp.getAppContext(), R.string.share_feed_error)
                    } else {
                        ToastUtil.showToastText(context, StringUtil2.getStringRes(R.string.share_fail))
                    }
                }

                override fun onClick(
                    dialog: ShareDialog?,
                    type: Int,
                    shareData: ShareData?
                ): Boolean {
                    // Every click is reported first. Then the parent's blank page is set to 12 for
                    // all types except 5 and 100, when the parent is a CircleTogetherFragment.
                    ReportHelper.reportCircleDetail(type, circleBean)
                    val fragment = ownerFragment
                    if (type != 5
                        && type != 100
                        && fragment is CircleTogetherFragment
                    ) {
                        fragment.blankPage.setStatus(12)
                    }
                    // Type 11 loads the circle detail for the parent's current section, with the
                    // section type chosen by getSectionType, so a picture can be generated. The
                    // load is skipped when sectionIndex is -1. This type alone returns true, and
                    // the cast requires the dialog to be a ShareChannelDialog.
                    if (type == 11) {
                        if (fragment is CircleTogetherFragment) {
                            val sectionIndex = fragment.sectionIndex
                            if (sectionIndex != -1) {
                                CircleShareUtil.withCallback((dialog as ShareChannelDialog).createPicCreatedListener())
                                    .loadCircleDetail(getSectionType(sectionIndex))
                            }
                        }
                        return true
                    }
                    return false
                }
            })
            .setDefaultShareItems(false, true)
            .show()
    }

    /**
     * 手册点击，打开WEB界面
     */
    fun openManual() {
        WebPageLauncher.openWithBundle(
            context,
            "https://h5.example/op/operation/activity/211116001",
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireParentFragment throws if this dialog was not added by a fragment, so it must be
        // shown from one.
        circleViewModel = ViewModelProvider(requireActivity()).get(CircleViewModel::class.java)
        viewModel = ViewModelProvider(requireParentFragment()).get(CircleFeedViewModel::class.java)
        ownerFragment = parentFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching. rootView must be assigned before findViews, which reads from
        // it.
        val v = LayoutInflater.from(context).inflate(R.layout.activity_circle_more_info, container, false)
        rootView = v
        findViews()
        return v
    }

    fun findViews() {
        circleLogoView = rootView.findViewById(R.id.iv_circle_logo)
        levelIcon = rootView.findViewById(R.id.iv_level)
        levelNameText  = rootView.findViewById(R.id.tv_level_name)
        llLevel = rootView.findViewById(R.id.ll_level)
        visitorCountText = rootView.findViewById(R.id.tv_visitor_count)
        shareLayout = rootView.findViewById(R.id.ll_share)
        noticeText = rootView.findViewById(R.id.tv_notice)
        infoHeaderLayout = rootView.findViewById(R.id.cl_info_header)
        applyManagerLayout = rootView.findViewById(R.id.ll_apply_manager)
        quitCircleText = rootView.findViewById(R.id.tv_quit_circle)
        complaintIcon = rootView.findViewById(R.id.iv_complaint)
        complaintText = rootView.findViewById(R.id.tv_complaint)
        circleNameText = rootView.findViewById(R.id.tv_circle_name)
        rootLayout = rootView.findViewById(R.id.cl_root)
    }

    override fun onStart() {
        super.onStart()
        // The attributes are edited and then assigned back, because Window applies layout changes
        // through setAttributes. Width falls back to MATCH_PARENT when the host context or
        // activity is missing.
        val window = requireDialog().window!!
        val lp = window.attributes
        if (hostContext != null && activity != null) {
            lp.width = getDialogWidth()
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        lp.dimAmount = getDimAmount()
        val window1 = requireDialog().window!!
        window1.attributes = lp
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding runs before listeners are attached, so a click always sees the views already
        // filled in.
        initView()
        initData()
        setListener()
    }

    fun setListener() {
        // Each view gets its own wrapper around this fragment, and onClick tells the views apart
        // by id.
        shareLayout?.setOnClickListener(ClickListenerWrapper(this))
        complaintIcon?.setOnClickListener(ClickListenerWrapper(this))
        complaintText?.setOnClickListener(ClickListenerWrapper(this))
        quitCircleText?.setOnClickListener(ClickListenerWrapper(this))
        noticeText?.setOnClickListener(ClickListenerWrapper(this))
        applyManagerLayout?.setOnClickListener(ClickListenerWrapper(this))
    }

    fun reportExposure() {
        val pageView = PageViewBean()
        pageView.pageEnum = 301
        // "YES" for circleBilateral 1, 2 or 4. "NO" for any other value, including a null bean.
        pageView.content = if (circleBean?.circleBilateral == 1
            || circleBean?.circleBilateral == 4
            || circleBean?.circleBilateral == 2
        ) "YES" else "NO"
        ReportManager.getInstance()?.reportPageView(pageView)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // Exposure is reported right after the show transaction is requested, before the view
        // exists. It depends only on circleBean, so the bean must already be set.
        reportExposure()
    }
}
