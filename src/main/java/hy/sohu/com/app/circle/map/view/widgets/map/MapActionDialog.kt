/*
 * Shows a bottom-anchored, undimmed, non-focusable dialog that lists sign actions horizontally and
 * creates a sign when one is tapped. A caller configures it through Builder. onViewCreated
 * resolves the location marker before initViews, because the list request and the sign request
 * both read its raw position. initViews registers view-model observers, then fetches either the
 * combined map data (no preset signs) or nearby buildings (preset signs), and each success fills
 * the adapter and slides in the background. The window size is applied in onStart and again once
 * the layout has been measured.
 */
package hy.sohu.com.app.circle.map.view.widgets.map

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.profile.bean.SignBean
import unnamed.ActivityStack
import unnamed.BaseDialogFragment
import unnamed.CircleNativeMapFragment
import unnamed.CurrentLocationMarker
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.GsonUtils
import unnamed.MapViewModel
import hy.sohu.com.report_module.ReportManager
import unnamed.SignAdapter2
import unnamed.StatEvent
import com.sohu.framework.systemservice.VibratorManagerCompat
import hy.sohu.com.app.circle.map.bean.SignActionDataBean
import androidx.lifecycle.ViewModelProvider
/**
 * 地图上点击某个建筑时，底部出现的菜单
 * */
class MapActionDialog : BaseDialogFragment() {
    lateinit var rl: RelativeLayout
    lateinit var recyclerView: RecyclerView

    lateinit var signAdapter: SignAdapter2
    lateinit var circleMapViewModel: MapViewModel
    /**
     * Invoked from onDismiss, whichever path closed the dialog.
     */
    private var dismissCallback: (() -> Unit)? = null

    private var cityCode = ""
    private var circleId = ""
    private var userId = ""

    /**
     * Preset signs from Builder; whether it is empty decides which request initViews sends, and
     * the nearBuildings observer passes this same list to attachNearestBuilding before showing it.
     */
    private var signList = arrayListOf<SignBean>()

    /**
     * Window height in pixels; stays 0 until measureHeight runs, which makes updateWindowLayout
     * fall back to WRAP_CONTENT.
     */
    private var maxHeight = 0
    /**
     * Null when no CircleNativeMapFragment is found; then every request sends 0.0 for latitude and
     * longitude.
     */
    private var locationProvider: CurrentLocationMarker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        circleMapViewModel = ViewModelProvider(this).get(MapViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_map_action_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLocation()
        initViews(view)
    }

    private fun initLocation() {
        // Looks up the map fragment through ActivityStack for this context; its eyeOverlay
        // supplies the current position.
        val mapFragment = ActivityStack.getInstance().find(context, CircleNativeMapFragment::class.java) as CircleNativeMapFragment?
        if (mapFragment != null) {
            locationProvider = mapFragment.getMapManager()?.eyeOverlay
        }
    }

    fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        rl = view.findViewById(R.id.rl)

        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        signAdapter = SignAdapter2(view.context)
        recyclerView.adapter = signAdapter

        signAdapter.setOnItemClickListener { pos: Any?, item: Any? ->
            val bean = item as SignBean
            // Dismisses before the position check, so a tap on any item closes the dialog,
            // including a tap that sends nothing.
            dialog?.dismiss()
            // Item 0 only carries the building; only taps at index 1 or higher create a sign. E.g.
            // tapping index 2 sends datas[2].signType with datas[0].building serialized to JSON.
            if (signAdapter.datas.isNotEmpty() && (pos as Int) > 0) {
                val buildingInfo = GsonUtils.toJson((signAdapter.datas[0] as SignBean).building)

                /* 签到前震动 */
                VibratorManagerCompat.vibrate(view.context, 50L)

                circleMapViewModel.requestCreateSign(
                    requireContext(), cityCode, bean.signType,
                    buildingInfo,
                    locationProvider?.rawPosition?.latitude ?: 0.0,
                    locationProvider?.rawPosition?.longitude ?: 0.0
                )

                // Report message is the user id and circle id joined by an underscore, e.g. u1_c9.
                val extraInfo = "${userId}_${circleId}"
                ReportManager.getInstance()!!.report(
                    StatEvent().apply {
                        sourceId = 368
                        message = extraInfo
                        source = (signAdapter.datas[0] as SignBean).building?.name
                        activityInfo = bean.signName
                    }
                )
            }
        }

        /* 渐显的子view */
        val backView = view.findViewById<View>(R.id.img_bg_desk)
        // Hidden and shifted 50px down until the animation starts; VisibleOnStartListener reveals
        // it on the first frame.
        backView.visibility = View.INVISIBLE
        backView.translationY = 50f
        val countAnim = ObjectAnimator.ofFloat(backView, "translationY", 50f, 0f).apply {
            duration = 300
            addListener(VisibleOnStartListener(backView))
        }

        // Posted so rl has been laid out and measured before its height is read.
        rl.post { measureHeight() }

        // Observers are registered before the request below so its response is handled; both
        // observe with this fragment as lifecycle owner.
        circleMapViewModel.combinedMap?.observe(this) { response ->
            if (response.isSuccessful) {
                signAdapter.setData((response.data as SignActionDataBean).signs)
                countAnim.start()
            }
        }
        circleMapViewModel.nearBuildings?.observe(this) { response ->
            if (response.isSuccessful) {
                circleMapViewModel.attachNearestBuilding(signList, response)
                signAdapter.setData(signList)
                countAnim.start()
            }
        }

        // With no preset signs the list comes entirely from combinedMap; otherwise the preset list
        // is shown with the nearest building attached.
        if (signList.isEmpty()) {
            val location = locationProvider
            circleMapViewModel.requestCombinedMap(
                circleId, cityCode,
                location?.rawPosition?.latitude ?: 0.0,
                location?.rawPosition?.longitude ?: 0.0
            )
        } else {
            val location = locationProvider
            circleMapViewModel.requestNearBuildings(
                circleId, cityCode,
                location?.rawPosition?.latitude ?: 0.0,
                location?.rawPosition?.longitude ?: 0.0
            )
        }
    }

    private fun measureHeight() {
        // Adds 30dp to the measured content height, e.g. 200px of content at density 3 gives 200 +
        // 90 = 290px.
        maxHeight = rl.measuredHeight + DensityUtils.dpToPx(context, 30f)
        updateWindowLayout()
    }

    /**
     * Called from onStart and after measurement; spans the full screen width and pins the window
     * to the bottom.
     */
    fun updateWindowLayout() {
        val attributes = dialog!!.window?.attributes
        attributes?.width = DensityUtils.screenWidth(context)
        if (maxHeight != 0) {
            attributes?.height = maxHeight
        } else {
            attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        // Assigning flags replaces any flags set before; with zero dim the screen behind is not
        // darkened.
        attributes?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        attributes?.gravity = Gravity.BOTTOM
        attributes?.dimAmount = 0f
        dialog!!.window!!.attributes = attributes
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the enter and exit animation style on the window's attributes.
        dialog?.window?.attributes?.windowAnimations = R.style.dialog_sign_anima
    }

    override fun onStart() {
        super.onStart()
        updateWindowLayout()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    /* 链式调用 */
    class Builder {
        private var cityCode = ""
        private var circleId = ""
        private var userId = ""

        private var signs = arrayListOf<SignBean>()

        private var dismissCallback: (() -> Unit)? = null

        fun cityCode(code: String): Builder {
            cityCode = code
            return this
        }

        fun circleId(id: String): Builder {
            circleId = id
            return this
        }

        fun userId(id: String): Builder {
            userId = id
            return this
        }

        /**
         * Copies datas into the builder's own list, so later changes to the argument do not reach
         * it.
         */
        fun signs(datas: ArrayList<SignBean>): Builder {
            signs.clear()
            signs.addAll(datas)
            return this
        }

        fun dismissCallback(call: () -> Unit): Builder {
            dismissCallback = call
            return this
        }

        fun build(): MapActionDialog {
            val dialog = MapActionDialog()
            dialog.cityCode = cityCode
            dialog.circleId = circleId
            dialog.userId = userId
            // The dialog receives the builder's list itself, so calling signs() on the same
            // builder afterward changes it too.
            dialog.signList = signs
            dialog.dismissCallback = dismissCallback
            return dialog
        }
    }

}
