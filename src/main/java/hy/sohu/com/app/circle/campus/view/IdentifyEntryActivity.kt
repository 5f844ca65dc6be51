/*
 * Screen showing the state of two campus verifications, photo and edu mail, with a button to start
 * or redo each. initView builds the view model and asks it for the verification info. The observer
 * registered in setListener then redraws both rows from the result, or shows the error page. Any
 * IdentityStatusEvent posted on the LiveDataBus triggers a reload, so the screen refreshes after
 * another screen reports a change. When the screen closes, launchData is handed on only if one of
 * the two verifications is complete.
 */
package hy.sohu.com.app.circle.campus.view

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sohu.generate.EduMailActivityLauncher
import com.sohu.generate.IdentifyUploadActivityLauncher
import com.sohu.generate.SelectSchoolActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.campus.bean.IdentityStatusEvent
import hy.sohu.com.app.circle.view.widgets.CustomUnderLineTextView
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.CampusVerifyViewModel
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider

class IdentifyEntryActivity : BaseActivity() {
    /**
     * Set to 1 when either the photo or the mail verification is complete. It is never set back to
     * 0, so a later reload cannot clear it.
     */
    @JvmField
    var identifiedFlag = 0
    lateinit var titleBar: HyNavigation
    lateinit var btnGoIdentify: RelativeLayout
    lateinit var tvIdentify: TextView
    lateinit var tvReason: TextView
    lateinit var blankPage: HyBlankPage
    lateinit var campusViewModel: CampusVerifyViewModel
    lateinit var text1: CustomUnderLineTextView
    lateinit var text2: CustomUnderLineTextView
    lateinit var btnGoEdu: RelativeLayout
    lateinit var tvEdu: TextView
    /**
     * Optional value passed on in finish; when null, nothing is passed on.
     */
    @JvmField
    var launchData: String? = null

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        titleBar = findViewById(R.id.title_bar)
        btnGoIdentify = findViewById(R.id.btn_go_identify)
        tvIdentify = findViewById(R.id.tv_identify)
        tvEdu = findViewById(R.id.tv_edu)
        tvReason = findViewById(R.id.tv_reason)
        blankPage = findViewById(R.id.blank_page)
        text1 = findViewById(R.id.text1)
        text2 = findViewById(com.sohu.scad.R.id.text2)
        btnGoEdu = findViewById(R.id.btn_go_edu)
    }

    /**
     * Both conditions must hold: launchData is non-null and identifiedFlag is 1. Otherwise the
     * activity just closes.
     */
    override fun finish() {
        launchData?.let {
            if (identifiedFlag == 1) {
                notifyLaunchData(it)
            }
        }
        super.finish()
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_identify_entry
    }

    /**
     * campusViewModel is used directly in the resultLiveData observe call, so initView must have
     * created it before this method runs.
     */
    override fun setListener() {
        text1.setGradientColors(
            Color.parseColor("#FFF422"),
            Color.parseColor("#FFF422"),
            DensityUtils.dp2px(mContext, 7f)
        )
        text2.setGradientColors(
            Color.parseColor("#FFF422"),
            Color.parseColor("#FFF422"),
            DensityUtils.dp2px(mContext, 7f)
        )
        // The retry button on the error page re-runs the same fetch, and the result arrives
        // through the observer below.
        blankPage.setNetButtonClickListener { campusViewModel.fetchAuthInfo() }
        titleBar.setGoBackClickListener { finish() }
        // Acts only on the last successful result. Before the first response, or after a failed
        // one, a tap does nothing.
        btnGoIdentify.setOnClickListener {
            val resultBean = campusViewModel.resultLiveData.value
            if (resultBean?.isSuccessful == true) {
                // A completed mail verification blocks the photo flow, whatever the photo status.
                if (resultBean.data?.mailInfo != null) {
                    ToastUtil.showToastText(mContext, "您已认证成功，无需再次认证")
                    return@setOnClickListener
                }
                // With an existing photo record (any audit status), the upload screen opens
                // prefilled with it. Without one, the user picks a school first.
                if (resultBean.data?.photoInfo != null) {
                    IdentifyUploadActivityLauncher.Builder().setIdentifyBean(
                        resultBean.data?.photoInfo
                    ).lunch(mContext)
                } else {
                    SelectSchoolActivityLauncher.Builder().lunch(this@IdentifyEntryActivity)
                }
            }
        }

        // Photo status 3 or 1 blocks the mail flow. Any other status, or no photo record at all,
        // opens the mail screen.
        btnGoEdu.setOnClickListener {
            // 3: photo verification is under review
            if (campusViewModel.resultLiveData.value?.data?.photoInfo?.auditStatus == 3) {
                ToastUtil.showToastText(mContext, "您的认证正在审核中，无需再次认证")
                return@setOnClickListener
            }
            // 1: photo verification already approved
            if (campusViewModel.resultLiveData.value?.data?.photoInfo?.auditStatus == 1) {
                ToastUtil.showToastText(mContext, "您已认证成功，无需再次认证")
                return@setOnClickListener
            }
            EduMailActivityLauncher.Builder().lunch(mContext)
        }

        // The event's contents are ignored. Each posted event only triggers a fresh fetch, which
        // redraws the screen through the observer below.
        LiveDataBus.get(IdentityStatusEvent::class.java).observe(this) {
            campusViewModel.fetchAuthInfo()
        }
        // Redraws the photo row, then the mail row, on each result. An unsuccessful result leaves
        // both rows as they were and shows the error on the blank page.
        campusViewModel.resultLiveData.observe(this) { resultBean ->
            if (resultBean.isSuccessful) {
                titleBar.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext, R.color.transparent
                    )
                )
                blankPage.setStatus(-3)
                if (null != resultBean.data?.photoInfo) {
                    // The when has no else branch. A photo record with a status other than 1, 2 or
                    // 3 leaves the photo row showing whatever it showed before.
                    when (resultBean.data?.photoInfo?.auditStatus) {
                        1 -> {
                            identifiedFlag = 1
                            tvIdentify.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                            tvIdentify.text = "已认证"
                            val drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_yirenzheng)
                            tvIdentify.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                            tvReason.visibility = View.GONE
                            btnGoIdentify.background = ContextCompat.getDrawable(
                                mContext,
                                R.drawable.shape_identify_btn_selector
                            )
                            // This runs after setOnClickListener has made the view clickable, so
                            // the approved row stops taking taps. For example, a status-1 reply
                            // disables it, while a later status-2 reply turns it back on at the
                            // line further down.
                            btnGoIdentify.isClickable = false
                        }

                        2 -> {
                            tvIdentify.setTextColor(Color.parseColor("#F22B2B"))
                            tvIdentify.text = "审核失败，请重新认证"
                            val drawable = ContextCompat.getDrawable(
                                mContext, R.drawable.ic_quchongxinrenzheng
                            )
                            tvIdentify.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                            tvReason.visibility = View.VISIBLE
                            // The server's rejection reason is shown only in this failed state.
                            // The other branches hide the reason view.
                            tvReason.text = resultBean.data?.photoInfo?.reason
                            btnGoIdentify.background =
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.shape_identify_btn_error_selector_bg
                                )
                            btnGoIdentify.isClickable = true
                        }

                        3 -> {
                            tvIdentify.setTextColor(ContextCompat.getColor(mContext, com.sohu.scad.R.color.white))
                            tvIdentify.text = "审核中"
                            // Unlike the other states, no icon is shown while the verification is
                            // under review.
                            tvIdentify.setCompoundDrawables(null, null, null, null)
                            tvReason.visibility = View.GONE
                            btnGoIdentify.background = ContextCompat.getDrawable(
                                mContext,
                                R.drawable.shape_identify_btn_aduilt_selector
                            )
                            btnGoIdentify.isClickable = true
                        }
                    }
                } else {
                    tvIdentify.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    tvIdentify.text = "去认证"
                    val drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_qurenzheng)
                    tvIdentify.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    tvReason.visibility = View.GONE
                    btnGoIdentify.background =
                        ContextCompat.getDrawable(mContext, R.drawable.shape_identify_btn_selector)
                    btnGoIdentify.isClickable = true
                }

                // edu
                if (null != resultBean.data?.mailInfo) {
                    // A mail record counts as a completed verification, so its presence alone sets
                    // the flag that finish checks.
                    identifiedFlag = 1
                    tvEdu.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    tvEdu.text = "已认证"
                    val drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_yirenzheng)
                    tvEdu.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    btnGoEdu.background =
                        ContextCompat.getDrawable(mContext, R.drawable.shape_identify_btn_selector)
                    // The mail button is turned off once mail verification exists. Its click
                    // handler still holds the photo-status checks for when it is enabled.
                    btnGoEdu.isClickable = false
                } else {
                    tvEdu.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    tvEdu.text = "去认证"
                    val drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_qurenzheng)
                    tvEdu.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    btnGoEdu.background =
                        ContextCompat.getDrawable(mContext, R.drawable.shape_identify_btn_selector)
                    btnGoEdu.isClickable = true
                }
            } else {
                titleBar.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext, com.sohu.scad.R.color.white
                    )
                )
                // The error is handed to ResponseHandler, which shows it on the blank page. The
                // title bar switches to white here, while a success makes it transparent.
                ResponseHandler.applyErrorToPage(resultBean.responseThrowable, blankPage, null)
            }
        }
    }

    override fun initView() {
        LauncherService.bind(this)
        setLayoutType(1)
        // The view model must exist before setListener registers its observers and before the
        // fetch below runs.
        campusViewModel = ViewModelProvider(this).get(CampusVerifyViewModel::class.java)
        // The fetch starts here, and its result is handled by the resultLiveData observer.
        campusViewModel.fetchAuthInfo()
        blankPage.setStatus(11)
    }

    override fun initData() {

    }

    companion object
}
