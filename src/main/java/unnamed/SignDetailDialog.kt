/*
 * Shows a full-width sheet fixed to the bottom of the screen that lists a building's signs side by
 * side, and loads further pages when the user pulls past the end of the list. The caller passes
 * the first page and its ids through showSignDetail before any view exists. onViewCreated then
 * binds the views, creates the view model, builds the adapter over the first page's sign list and
 * registers the listeners. Each pull request sends the current score as its cursor. The response's
 * signs are added to that same list, and its score becomes the new cursor.
 */
package unnamed




import androidx.lifecycle.ViewModelProvider
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.comm_lib.utils.DensityUtils
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.map.bean.MapBuildingSignsBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.profile.bean.SignBean
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView
import java.util.ArrayList

class SignDetailDialog : BaseDialogFragment() {

    private var viewModel: MapViewModel? = null
    private lateinit var adapter: SignDetailAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var pullToLeftView: HyPulToLeftView// 用于给自身添加监听的布局
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var buildingSigns: MapBuildingSignsBean? = null
    /**
     * Paging cursor sent with every load-more request. It starts from the supplied page's score,
     * falls back to 0.0 when that is absent, and is reset to 0.0 on dismiss.
     */
    private var score = 0.0
    private var buildingIds = ""
    private var schoolId:String = ""
    private var circleId:String = ""
    private var circleName:String = ""
    override fun getDialogWidth(): Int {
        return DensityUtils.getScreenWidth(context)
    }

    override fun getDimAmount(): Float {
        return 0f
    }
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.dismissListener = listener
    }
    fun showSignDetail(
        activity: FragmentActivity,
        buildingIds: String,
        schoolId:String,
        signsBean: MapBuildingSignsBean,
        circleId:String,
        circleName:String,
    ) {
        this.hostActivity = activity
        this.buildingIds = buildingIds
        this.schoolId = schoolId
        this.buildingSigns = signsBean
        this.circleId = circleId
        this.circleName = circleName
        // Read before showDialog, so the first pull continues after the page the caller supplied.
        this.score = this.buildingSigns?.pageInfo?.score ?: 0.0
        showDialog(activity)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        currentDialog()?.window?.attributes?.windowAnimations = android.R.style.Animation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_sign_detail, container)
        return view
    }

    override fun onStart() {
        super.onStart()

        val window = currentDialog().window
        val layoutParams: WindowManager.LayoutParams? = window?.attributes
        // 设置布局在底部
        layoutParams?.gravity = Gravity.BOTTOM
        // 设置宽度为屏幕宽度
        layoutParams?.width = DensityUtils.getScreenWidth(context)
        // Fixed height of 305dp in pixels; at a density of 3 this is 915px.
        layoutParams?.height = DensityUtils.dp2px(context,305f)
        // This lets touches outside the 305dp bottom window reach the windows behind it, and a dim
        // amount of 0 keeps them visible.
        layoutParams?.let { it.flags = it.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL }
        // Writing the attributes back is what applies the changed gravity, size and flags to the
        // window.
        currentDialog().window.attributes = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // ViewModel initialization
        initData()
        // setupRecyclerView and bindListeners both read viewModel, so initData must run first.
        // Otherwise the adapter receives null and the signs observer is never registered.
        setupRecyclerView()
        bindListeners()
    }

    private fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
        clSignDetail = view.findViewById(R.id.cl_sign_detial)
        pullToLeftView = view.findViewById(R.id.pull_to_left_view)

    }

    private fun bindListeners() {
        clSignDetail.setOnClickListener { onSignDetailClicked(it) }
        pullToLeftView.setOnClickListener { onPullToLeftClicked(it) }
        LiveDataBus.get(SignInteractEvent::class.java).observe(this) { event ->
            onSignInteract(event)
        }
        pullToLeftView.setOnPullToLeftListener(object : HyPulToLeftView.OnPullToLeftListener {
            override fun onStartToUpload() {
                Logger2.log("chao", "onStartToUpload")
            }

            override fun onReleaseFingerToUpload() {
                Logger2.log("chao", "onReleaseFingerToUpload:" + score)
                pullToLeftView.startLoading()
                // The result does not come back from this call; it arrives through the signs
                // LiveData observed below.
                viewModel?.requestSigns(buildingIds,schoolId,score)
            }
        })
        viewModel?.signs?.observe(this) {
            onSignDetailLoaded(it)
        }
    }

    private fun onSignInteract(event: SignInteractEvent) {
        // deal with interact
        val tempBean = SignBean()
        tempBean.signId = event.getValue()
        val position = adapter.items?.indexOf(tempBean) ?: -1
        Logger2.log("chao", "MapSignInteractEvent:" + position)
        if (position >= 0) {
            val targetSign = adapter.items?.get(position)
            targetSign?.isInteracted = true
            targetSign?.localInfo?.needActionAnimation = true
            // Raises the count by one, so 4 becomes 5. needActionAnimation is raised on the same
            // item so the adapter can play the action animation.
            targetSign?.interactionCount = targetSign?.interactionCount!! + 1
            adapter.notifyItemChanged(position)
        }
    }

    private fun onSignDetailLoaded(it:BaseResponse<MapBuildingSignsBean>) {
        Logger2.log("chao", "MapSignDetailEvent load more:" + score)
        // Adds to the list the adapter was built over, so notifyDataSetChanged shows the new
        // signs. If buildingSigns is null, nothing is added.
        buildingSigns?.signs?.addAll(it.data.signs)
        buildingSigns?.pageInfo = it.data.pageInfo
        adapter.notifyDataSetChanged()
        Logger2.log(
            "chao", "initPullToLeftView:" + buildingSigns?.signs?.size
                    + ":" + buildingSigns?.pageInfo?.hasMore
        )
        pullToLeftView.setHasMore(buildingSigns?.pageInfo?.hasMore ?: false)
        // Sets the next cursor: a response score of 12.5 makes the next pull send 12.5, and a
        // missing score resets it to 0.0.
        score = it.data.pageInfo?.score ?: 0.0
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            false
        )
        adapter = SignDetailAdapter(
            context,
            buildingSigns?.signs ?: ArrayList<SignBean>(),
            viewModel
        )
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Load-more is allowed only when the first page reports hasMore; a missing pageInfo counts
        // as no more pages.
        pullToLeftView.setHasMore(buildingSigns?.pageInfo?.hasMore ?: false)
    }

    private fun initData() {
        viewModel = ViewModelProvider(this).a(MapViewModel::class.java)
        // Key joins name and id with an underscore: "Campus" and "42" give "Campus_42".
        viewModel?.setCurrentCircleId("${circleName}_${circleId}")
        Logger2.log("chao", "initData");
    }

    private fun onSignDetailClicked(it: View?) {
        dismissDialog()
    }

    private fun onPullToLeftClicked(it: View?) {
        dismissDialog()
    }

    override fun onDialogDismissed(dialog: DialogInterface) {
        super.onDialogDismissed(dialog)
        // Clears the page state and the host reference before notifying the outside listener, so a
        // later showSignDetail starts from fresh values.
        buildingSigns = null
        score = 0.0
        this.hostActivity = null
        dismissListener?.onDismiss(dialog)
    }

    /**
     * Bound in bindViews; tapping it dismisses the sheet, just as tapping the pull view does.
     */
    private lateinit var clSignDetail: ConstraintLayout
}
