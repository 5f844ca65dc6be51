/*
 * Collects a real name and an ID number, then asks the server for face-verification order data,
 * runs the cloud face SDK with it and opens a result screen. A valid tap on the next button sets
 * pendingSubmit and either calls startVerify directly or first runs checkUserCircle, whose success
 * status calls startVerify. startVerify makes sure camera permission is granted before it calls
 * verifyIdentity. The verifyResult observer then hands the returned bean to the SDK, and the SDK
 * callback launches the result page. The verifying flag is set when a request starts and cleared
 * by a failure response or the SDK callback; while it is set, further taps are refused.
 */
package hy.sohu.com.app.user.view

import android.Manifest
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.sohu.generate.FaceVerifyResultActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.user.bean.VerifyIdentityBean
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.BaseDialogFragment
import unnamed.BaseResponseObserver
import unnamed.CloudFaceVerifier
import unnamed.ClickGuard
import unnamed.CommonDialog
import facemodel.FaceResult
import unnamed.DialogHelper2
import unnamed.IdentityVerifyViewModel
import unnamed.LinkSpan2
import unnamed.Logger2
import unnamed.PermissionUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.StatEvent
import unnamed.ToastUtil
import unnamed.UserManager2
import androidx.lifecycle.ViewModelProvider
class IdentityVerifyActivity : BaseActivity() {
    /**
     * Read from the "INTENT_FROM" extra: values 1 and 2 keep verifyType at 1, and 4 skips the user
     * check on submit.
     */
    private var from: Int = 0
    lateinit var navigation: HyNavigation
    /**
     * Read from the field on every access, so the result page gets whatever the field holds when
     * it is launched.
     */
    private val idNumber: String
        get() = etId.text.toString()
    private val realName: String
        get() = etName.text.toString()
    lateinit var etName: EditText
    lateinit var etId: EditText
    lateinit var cbAgreement: CheckBox
    lateinit var btnNext: HyNormalButton
    lateinit var tvAgreement: TextView
    lateinit var blankPage: HyBlankPage
    lateinit var verifyViewModel: IdentityVerifyViewModel
    private var faceSdk: CloudFaceVerifier? = null
    private var verifying = false
    private var errorDialog: CommonDialog? = null
    /**
     * Set only by a valid tap; until then startVerify does nothing, even if the user check
     * succeeds.
     */
    private var pendingSubmit = false
    /**
     * Passed to checkUserCircle; becomes 2 when from is neither 1 nor 2, or when the intent names
     * a different user.
     */
    private var verifyType = 1
    private var passport = ""
    private var mobile = ""

    companion object {
        // Order number of each started verification, mapped to its attempt sequence
        private val orderIndexMap = mutableMapOf<String, Int>()
        /**
         * Shared by all instances of the activity; each successful verifyResult takes the next
         * value, so the first order maps to 0 and the second to 1, and a repeated orderNo is
         * overwritten with the newer value.
         */
        private var sequence = 0
    }

    override fun getContentViewResId() = R.layout.activity_id_verify

    override fun getReportPageEnumId() = 196

    override fun initData() {
        verifyViewModel = ViewModelProvider(this)[IdentityVerifyViewModel::class.java]
        faceSdk = CloudFaceVerifier(this)
    }

    override fun initView() {
        // The guard keeps the activity from being registered twice on RxBus.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this);
        }
        navigation = findViewById(R.id.navigation)
        etName = findViewById(R.id.etName)
        etId = findViewById(R.id.etId)
        cbAgreement = findViewById(R.id.cb_agreement)
        btnNext = findViewById(R.id.btIdentify)
        tvAgreement = findViewById(R.id.tv_identify_tip)
        blankPage = findViewById(R.id.blankPage)
        // The observers restore this same status after a response, while -9 is used while a
        // request is in flight.
        blankPage.setStatus(-3)
        val text = getString(R.string.identify_bottom_tip)
        val spannable = SpannableStringBuilder(text)
        // LinkMovementMethod is needed for the link spans to react to taps; the transparent
        // highlight removes the pressed-state box.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement.highlightColor = resources.getColor(R.color.transparent)
        // Relies on the string containing 《 and 》, since indexOf returns -1 otherwise; the +1
        // includes the closing bracket because the end index is exclusive.
        spannable.setSpan(
            LinkSpan2("https://h5-ol.sns.sohu.com/hy-super-h5/in/protocol/real-name-service", "", 0, 0, "0", R.color.Blu_1, null),
            text.indexOf("《"),
            text.indexOf("》") + 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Runs from the last 《 to the end of the text, so any characters after the last 》 are part
        // of this link.
        spannable.setSpan(
            LinkSpan2("https://h5-ol.sns.sohu.com/hy-super-h5/in/protocol/real-name-privacy", "", 0, 0, "0", R.color.Blu_1, null),
            text.lastIndexOf("《"),
            text.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvAgreement.text = spannable

        val userId = intent.getStringExtra("userId")
        // Missing extras become empty strings, which are later passed unchanged to the result
        // page.
        passport = intent.getStringExtra("passport") ?: ""
        mobile = intent.getStringExtra("mobile") ?: ""
        from = intent.getIntExtra("INTENT_FROM", 0)

        if (from != 1 && from != 2)
            verifyType = 2

        // When userId is non-empty and differs from the current user, the left option runs the
        // user check with verifyType 2 and the right option closes the activity.
        if (!TextUtils.isEmpty(userId) && !userId.equals(UserManager2.getInstance().getUserIdOrAlternative())) {
            verifyType = 2
            errorDialog = DialogHelper2.showThreeOptionDialog(this, "取消", "继续", resources.getString(R.string.identity_verify_error), object : BaseDialogFragment.DialogListener{
                override fun onLeftClick(dialog: BaseDialogFragment?) {
                    verifyViewModel.checkUserCircle(verifyType)
                    dialog?.dismissDialog()
                }

                override fun onRightClick(dialog: BaseDialogFragment?) {
                    dialog?.dismissDialog()
                    finish()
                }
            })
        }
    }

    override fun onDestroy() {
        if (RxBus.getInstance().isRegistered(this))
            RxBus.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * cause defaults to 1 on the user-check path, and the from == 4 path passes 2; it is forwarded
     * to verifyIdentity, or to the permission callback.
     */
    private fun startVerify(cause: Int = 1) {
        if (pendingSubmit) {
            // Without the camera permission, an explanation dialog is shown and then the
            // permission is requested; the return keeps any request from going out until
            // CameraPermissionCallback.onAllow repeats the steps below.
            if (!PermissionUtils.hasPermission(this@IdentityVerifyActivity, Manifest.permission.CAMERA)) {
                DialogHelper2.showPermissionDialog(this@IdentityVerifyActivity, resources.getString(R.string.permission_camera)) {
                    PermissionUtils.requestCamera(this, CameraPermissionCallback(this, cause))
                }
                return
            }
            verifying = true
            blankPage.setStatus(-9)
            verifyViewModel.verifyIdentity(idNumber, realName, cause)
        }
    }

    override fun setListener() {
        navigation.setDefaultGoBackClickListener(this)
        verifyViewModel.verifyResult.observe(this, object : BaseResponseObserver<BaseResponse<*>> {
            override fun onChanged(t: BaseResponse<*>?) {
                blankPage.setStatus(-3)
                if(t?.isStatusOk() == true) {
                    try {
                        // The key cast runs before sequence++, so a failed cast skips the
                        // increment; any exception here is ignored.
                        orderIndexMap[(t.data as VerifyIdentityBean).orderNo] = sequence++
                    } catch (ignore: Exception) {
                    }
                    // The callback clears verifying and resets the page, and it launches the
                    // result page only when result is true.
                    faceSdk?.startCloudFaceVerify(t.data as VerifyIdentityBean) { result, verifyResult ->
                        verifying = false
                        blankPage.setStatus(-3)
                        if (result) {
                            launchResultPage(verifyResult!!, t.data as VerifyIdentityBean)
                        }
                    }
                    // This report is sent as soon as the SDK is started, whatever the verification
                    // outcome.
                    StatEvent().also {
                        it.sourceId = 364
                        ReportManager.getInstance()?.report(it)
                    }
                } else {
                    // Clearing verifying lets the user tap again; if the response is null, the
                    // fallback string is shown.
                    verifying = false
                    if (t?.status == 320005 || t?.status == 320006) {
                        DialogHelper2.showFontHighlightDialog(this@IdentityVerifyActivity, t!!.showMessage)
                    } else {
                        ToastUtil.showToastText(this@IdentityVerifyActivity, t?.showMessage
                            ?: getString(R.string.server_common_toast_desc))
                    }
                    Logger2.logError("IReportPageView",
                        "=====获取刷脸sdk必须的数据有问题!!!")
                }
            }
        })
        verifyViewModel.userCircleInfo.observe(this, object : BaseResponseObserver<BaseResponse<*>> {
            override fun onChanged(t: BaseResponse<*>?) {
                if (t != null) {
                    // Only 100000 continues the flow, 210801 and 210802 show the server message,
                    // and any other status is ignored.
                    when (t.status) {
                        100000 -> {
                            if (errorDialog != null && errorDialog?.isVisible == true) {
                                errorDialog?.dismissDialog()
                            }
                            startVerify()
                        }
                        210801,
                        210802-> {
                            ToastUtil.showToastText(this@IdentityVerifyActivity, t.showMessage)
                        }
                    }
                }
            }
        })
        // The checks run in this order: a request in progress, a fast repeat tap, the agreement
        // checkbox, the name, then the ID.
        btnNext.setOnClickListener {
            if (verifying) {
                ToastUtil.showToastText(this, "正在启动人脸识别")
                return@setOnClickListener
            }
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            if (!cbAgreement.isChecked) {
                ToastUtil.showToastText(this, "请阅读并同意《实名认证协议》")
                return@setOnClickListener
            }
            // A name must be at least 2 characters, so "张" is rejected; the ID only needs a length
            // of exactly 18, with no checksum check.
            return@setOnClickListener if (TextUtils.isEmpty(realName) || realName.length <= 1) {
                ToastUtil.showToastText(this, "请填写真实姓名")
            } else if (TextUtils.isEmpty(idNumber) || idNumber.length != 18) {
                ToastUtil.showToastText(this, "请填写正确的身份证号")
            } else {
                pendingSubmit = true
                if (from == 4)
                    startVerify(2)
                else
                    verifyViewModel.checkUserCircle(verifyType)
            }
        }
    }

    /**
     * With no error, the code stays "-1" and the message stays empty; on success the code sent is
     * always "0".
     */
    private fun launchResultPage(verifyAliFaceResult: FaceResult, verifyIdentityBean: VerifyIdentityBean) {
        var errorCode = "-1"
        var errorMsg = ""
        if (verifyAliFaceResult.error != null) {
            errorMsg = verifyAliFaceResult.error!!.desc
            errorCode = verifyAliFaceResult.error!!.code
        }

        // Forwards the incoming intent data together with passport, mobile, from and the SDK order
        // fields.
        FaceVerifyResultActivityLauncher.Builder()
            .setMsg(errorMsg)
            .setPassport(passport).setFrom(from)
            .setMobile(mobile)
            .withUri(intent.data)
            .setSuccess(verifyAliFaceResult.isSuccess)
            .setRealId(idNumber)
            .setReanName(realName)
            .setOrderNo(verifyIdentityBean.orderNo)
            .setFaceId(verifyIdentityBean.faceId)
            .setCode(if (verifyAliFaceResult.isSuccess) "0" else errorCode)
            .lunch(this)
    }

    /**
     * Keeps a reference to the activity so it can start the same request once the camera
     * permission is granted.
     */
    class CameraPermissionCallback internal constructor(
        private val activity: IdentityVerifyActivity,
        private val cause: Int
    ) :
        PermissionUtils.PermissionCallback {
        override fun onAllow() {
            activity.verifying = true
            activity.blankPage.setStatus(-9)
            activity.verifyViewModel.verifyIdentity(activity.idNumber, activity.realName, cause)
        }

        /**
         * On denial nothing runs, and verifying stays false so the button can be tapped again.
         */
        override fun onDeny() {}

    }
}
