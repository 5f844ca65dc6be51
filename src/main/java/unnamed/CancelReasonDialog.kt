/*
 * Shows a bottom dialog where the user picks one of three reasons and then starts a
 * PayTopViewModel.requestPayTop call. onCreate reads the circle, feed and order ids and the action
 * from the arguments, and onCreateView inflates the layout and finds its views. onViewCreated then
 * connects the radio group and the confirm button. The radio group keeps selectReason current, and
 * onClick sends it with the other four values before dismissing. onStart sizes the window and
 * anchors it to the bottom of the screen.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout

import com.sohu.sohuhy.R

import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.app.circle.viewmodel.PayTopViewModel
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton

class CancelReasonDialog : BaseDialogFragment(), View.OnClickListener {
    private var tvContent: TextView? = null
    private var rbAd: AppCompatRadioButton? = null
    private var rbPersonalAttacks: AppCompatRadioButton? = null
    private var rbOthers: AppCompatRadioButton? = null
    private var rg: RadioGroup? = null
    private var btnConfirm: HyNormalButton? = null
    /**
     * Stays null until a radio button is checked, and is then 1, 2 or 3. It is sent as it stands,
     * null included, when confirm is clicked.
     */
    private var selectReason: Int? = null // 选择的关闭帖子理由
    // 操作id
    private var circleId: String = ""
    private var feedId: String = ""
    private var orderId: String = ""
    /**
     * The value 2 is kept when the arguments are null or have no "action" key.
     */
    private var action: Int = 2
    private var clRoot: ConstraintLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without a parent, so its root layout params are not applied;
        // onStart sets the window size instead.
        rootView = inflater.inflate(R.layout.layout_topmanager_cancel, null)
        initViews()
        return rootView
    }

    override fun getDialogWidth(): Int {
        // Multiplying by 1.0 keeps the full screen width, so the dialog is exactly as wide as the
        // screen.
        return (DensityUtils.getScreenWidth(hostContext) * 1.0f).toInt()
    }

    private fun initViews() {
        tvContent = rootView.findViewById(R.id.tv_title)
        rbAd = rootView.findViewById(R.id.rb_ad)
        rbPersonalAttacks = rootView.findViewById(R.id.rb_personal_attacks)
        rbOthers = rootView.findViewById(R.id.rb_others)
        rg = rootView.findViewById(R.id.rg)
        btnConfirm = rootView.findViewById(R.id.btn_confirm)
        clRoot = rootView.findViewById(R.id.cl_root)

        // Of these eight radii, the first four are 10dp converted to pixels and the last four are
        // 0, so only the corners described by the first four values are rounded.
        val otherAllCorner = floatArrayOf(
            DensityUtils.dpToPx(context, 10f).toFloat(),
            DensityUtils.dpToPx(context, 10f).toFloat(),
            DensityUtils.dpToPx(context, 10f).toFloat(),
            DensityUtils.dpToPx(context, 10f).toFloat(),
            0f, 0f, 0f, 0f
        )
        val allLeftBG = DrawableBuilder()
            .setColor(resources.getColor(com.sohu.scad.R.color.white))
            .setCornerRadii(otherAllCorner)
            .build()
        clRoot?.background = allLeftBG
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = requireDialog().window
        val params = window!!.getAttributes()
        // Only the animation style is set here. onStart later re-reads the window attributes and
        // writes them back with setAttributes.
        params.windowAnimations = R.style.dialogSlideAnim
    }


    override fun onClick(v: View) {
        // A new PayTopViewModel is made on each click. Only btnConfirm registers this listener,
        // and the dialog closes right after the request starts, even when no reason was picked.
        val viewmodel = PayTopViewModel()
        viewmodel.requestPayTop(circleId, feedId, orderId, action, selectReason)
        dismissDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each string is read only when its key is present. A null arguments bundle or a missing
        // key gives an empty string.
        circleId = arguments?.let {
            if (it.containsKey("circle_id")) it
            else null
        }?.getString("circle_id", "") ?: ""

        feedId = arguments?.let {
            if (it.containsKey("feed_id")) it
            else null
        }?.getString("feed_id", "") ?: ""

        orderId = arguments?.let {
            if (it.containsKey("order_id")) it
            else null
        }?.getString("order_id", "") ?: ""

        action = arguments?.let {
            if (it.containsKey("action")) it
            else null
        }?.getInt("action") ?: 2
    }

    override fun onStart() {
        super.onStart()
        val window = requireDialog().window
        val params = window!!.attributes;
        // The screen-based width is used only while both the host context and the activity exist;
        // otherwise the width falls back to MATCH_PARENT.
        if (hostContext != null && activity != null) {
            params.width = getDialogWidth()
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        params.dimAmount = getDimAmount()
        requireDialog().window!!.setAttributes(params)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnConfirm?.setOnClickListener(this)
        // Maps the checked id to a reason code: rb_ad gives 1, rb_personal_attacks gives 2 and
        // rb_others gives 3. Any other id leaves selectReason unchanged.
        rg?.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rb_ad -> {
                    selectReason = 1
                }
                R.id.rb_others -> {
                    selectReason = 3
                }
                R.id.rb_personal_attacks -> {
                    selectReason = 2
                }
            }
        }
    }

    companion object
}
