/*
 * Shows the outcome of a face-verification check and, for one entry path, logs the user in from
 * the result page. initView binds the launch extras and creates the view model; initData then
 * sends the verify request and watches two results. The verify result sets success and redraws the
 * page, and it is the only thing that enables the button. When from is 4 and the check passed, the
 * button fetches a gid if needed and calls verifyByLogin with passport. The login result then
 * saves the phone number, refreshes user and messaging state, caches the guide step, opens the
 * next page and finishes. initView must run before initData, because verifyViewModel is lateinit
 * and would throw if read first.
 */
package hy.sohu.com.app.user.view

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.HyWidget
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.user.bean.UserInfoBean
import hy.sohu.com.app.userguide.bean.GuideStep
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.AnalyticsEvent
import unnamed.AppLaunchReporter
import unnamed.BaseApplication
import unnamed.BaseResponseObserver
import unnamed.BooleanFlag
import unnamed.CidManager
import unnamed.DiagnosticsHelper
import unnamed.FaceVerifyViewModel
import hy.sohu.com.ui_lib.loading.LoadingUtils
import unnamed.LoginPreferences
import unnamed.LoginSupport
import unnamed.Logger2
import unnamed.MqttDataManager
import unnamed.UserTypeMapper
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import hy.sohu.com.app.login.passport.GidManager
import unnamed.SpUtilMigrations
import unnamed.StringUtil2
import unnamed.UserIdHolder
import unnamed.UserManager2
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider
class FaceVerifyResultActivity : BaseActivity() {

    // Set by FaceVerifyResultActivityLauncher.bind (LauncherService.bind in initView) from the
    // extras IdentityVerifyActivity puts.
    @JvmField
    var success: Boolean = false
    @JvmField
    var msg: String = ""
    @JvmField
    var reanName: String = ""
    @JvmField
    var realId: String = ""
    @JvmField
    var orderNo: String = ""
    @JvmField
    var faceId: String = ""
    @JvmField
    var code: String = ""
    @JvmField
    var from: Int = 0
    /**
     * 如果点击结果页进入APP功能需要传登录的token
     */
    @JvmField
    var passport : String = ""

    /**
     * Binds every lateinit view field used below, so it must run before initData or any listener
     * touches a view.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.navigation)
        faceVerifyResultErrorLl = findViewById(R.id.face_verify_result_error_ll)
        faceVerifyRealNameTv = findViewById(R.id.face_verify_real_name_tv)
        idTypeView = findViewById(R.id.face_verify_real_id_type_tv)
        faceVerifyRealidTv = findViewById(R.id.face_verify_real_id_tv)
        faceVerifyResultSuccessLl = findViewById(R.id.face_verify_result_success_ll)
        btnFaceVerifyResult = findViewById(R.id.btn_face_verify_result)
        faceLoading = findViewById(R.id.face_verify_loading)
        errorDescTv = findViewById(R.id.face_verify_result_error_tv)
    }

    override fun getContentViewResId(): Int = R.layout.activity_face_verify_result

    override fun getReportPageEnumId(): Int = 197

    /**
     * Follows the current value of success, which is false until the verify result arrives, so any
     * earlier call returns "FAILED".
     */
    override fun getReportContent(): String = if (success) "SUCCESS" else "FAILED"

    override fun initData() {
        LoadingUtils.showLoading(faceLoading)
        // The last argument is 2 for from 4 and 1 for every other entry.
        verifyViewModel.verify(
            orderNo,
            faceId,
            code,
            // 2-登录并完善信息 1-注册
            if (from == 4) 2 else 1
        )
        // Any status that is not OK counts as a failure, and the failure view then shows msg from
        // the launch extras rather than text from the response.
        verifyViewModel.verifyResult().observe(this, object : BaseResponseObserver<BaseResponse<Any>> {
            override fun onChanged(baseResponse: BaseResponse<Any>) {
                LoadingUtils.hideLoading(faceLoading)
                success = baseResponse.isStatusOk()
                updateResultView()
            }
        })
        // Fires only after verifyByLogin. A null or non-OK result just hides the loading view,
        // with no toast, and the page stays open.
        verifyViewModel.loginResult().observe(this) {//登录接口请求结果
            LoadingUtils.hideLoading(faceLoading)
            if (it != null && it.isStatusOk()) {
                LoginPreferences.setInputMobile(mContext, "")
                //实名认证通过后保存手机号
                if (!StringUtil2.isBlankText(mobile) && !mobile.contains("*")){
                    LoginPreferences.setPhoneNumber(mContext, mobile)
                }
                AppLaunchReporter.reportDeviceInfo()
                // 上报登录结果
                reportLoginEvent(1, it.data)
                HyWidget.notifyUserInfoChanged(mContext)
                // UserIdHolder keeps its old value unless UserManager2 reports a logged-in user.
                if(UserManager2.getInstance().isLoggedIn()) {
                    UserIdHolder.userId = UserManager2.getInstance().userIdOrAlternative
                }
                // The callback is a nested class with no reference to this activity, so it can
                // still run after finish().
                verifyViewModel.login(LoginSuccessCallback())
                MqttDataManager.updateCid(MqttDataManager.INITIAL_POLL_INDEX)
                MqttDataManager.restartMqtt()

                val userId = DiagnosticsHelper.buildSentryUserId(
                    UserManager2.getInstance().userIdOrAlternative,
                    CidManager.getStoredCid(),
                )
                DiagnosticsHelper.setUserInfo(
                    HyApp.getAppContext(),
                    userId,
                    UserManager2.getInstance().userName,
                )
                BaseApplication.setSharedValue(it.data.userId)
                // Falls back to -1 when data or guide114 is missing. The same value is cached
                // under the guide key and passed to gotoPageByUserGuide together with intent.data.
                val newUserGuide = it.data?.guide114?.nextStep ?: -1
                SpUtilMigrations.getInstance().putInt(
                    GuideStep.getGuideCacheKey(),
                    newUserGuide
                )
                ActivityModel.gotoPageByUserGuide(
                    mContext,
                    newUserGuide,
                    intent.data,
                    true,
                    200
                )
                // Finishing here keeps the result page out of the back stack once the next page
                // opens.
                finish()
            }
        }
    }

    override fun initView() {
        LauncherService.bind(this)
        verifyViewModel = ViewModelProvider(this)[FaceVerifyViewModel::class.java]
        // Stays disabled until updateResultView runs, so the button cannot be clicked before the
        // verify request returns.
        btnFaceVerifyResult.isEnabled = false
    }

    override fun setListener() {
        btnFaceVerifyResult.setOnClickListener {
            // 如果结果页需要进入app接口 添加此判断条件
            if(from == 4 && success){
                LoadingUtils.showLoading(faceLoading)
                checkLoginAndVerify()
            } else {
                finish()
            }
        }

        navigation.setGoBackClickListener { finish() }
    }

    /**
     * Returns 0 when userInfo or its guide114 is null.
     */
    private fun getNewUserFlag(userInfo: UserInfoBean?): Int {
        return userInfo?.guide114?.newUser ?: 0
    }

    /**
     * clickPosition becomes sourceId. The login observer passes 1.
     */
    private fun reportLoginEvent(clickPosition: Int, userInfo: UserInfoBean) {
        AnalyticsEvent().run {
            sourceId = clickPosition
            sortOrder = 1
            source = UserTypeMapper.getInstance().mapNewUserFlag(getNewUserFlag(userInfo))
            ReportManager.getInstance().report(this)
        }
    }

    /**
     * Gets a gid from the network only when none is stored. On success the returned gid is not
     * used here, and verifyByLogin runs with passport. On failure the loading view is hidden and a
     * login-failed toast is shown.
     */
    fun checkLoginAndVerify() {
        if (GidManager.getInstance().isGidEmpty(mContext)) {
            GidManager.getInstance()
                .getGidFromNet(mContext, object : GidManager.GidGetListener {
                    override fun success(gid: String) {
                        verifyViewModel.verifyByLogin(passport)
                    }

                    override fun fail() {
                        LoadingUtils.hideLoading(faceLoading)
                        ToastUtil.showToastByResId(mContext, R.string.login_failed)
                    }
                })
        } else {
            verifyViewModel.verifyByLogin(passport)
        }
    }

    /**
     * Keeps the first and last characters and stars the rest. For example, an 18-character number
     * "110101199001011234" becomes "1", then 16 stars, then "4".
     */
    fun maskIdNumber(idNumber: String): String {
        return idNumber.replaceRange(1, idNumber.length - 1, "*".repeat(idNumber.length - 2))
    }

    /**
     * Posts BooleanFlag(success) on RxBus on every call, so subscribers elsewhere learn the
     * outcome even if this page is closed right away.
     */
    private fun updateResultView() {
        btnFaceVerifyResult.isEnabled = true
        RxBus.getInstance().post(BooleanFlag(success))
        if (success) {
            faceVerifyResultErrorLl.visibility = View.GONE
            faceVerifyResultSuccessLl.visibility = View.VISIBLE

            faceVerifyRealNameTv.text = reanName
            // An empty realId leaves whatever text the layout already gives that view.
            if (!TextUtils.isEmpty(realId)) faceVerifyRealidTv.text = maskIdNumber(realId)
            // Entry 4 gets the enter-app label because its click starts the login path instead of
            // just finishing.
            if ( from == 4 ){
                btnFaceVerifyResult.text = getString(R.string.face_verify_result_into_app)
            } else {
                btnFaceVerifyResult.text = getString(R.string.face_verify_result_success_tips)
            }
        } else {
            faceVerifyResultErrorLl.visibility = View.VISIBLE
            faceVerifyResultSuccessLl.visibility = View.GONE

            errorDescTv.text = msg
            btnFaceVerifyResult.text = getString(R.string.face_verify_result_fail_tips)
        }
    }

    //实名认证后登录msg
    @JvmField
    var mobile = ""
    /**
     * Starts the messaging heartbeat once login through verifyViewModel.login succeeds, after the
     * login observer has already restarted messaging.
     */
    class LoginSuccessCallback : LoginSupport.SuccessCallback {
        override fun onSuccess() {
            Logger2.info("cx_login_msg", "success")
            MqttDataManager.startHeartbeat()
        }
    }

    lateinit var navigation: HyNavigation
    private lateinit var faceVerifyResultErrorLl: LinearLayout
    private lateinit var faceVerifyRealNameTv: TextView
    private lateinit var idTypeView: TextView
    private lateinit var faceVerifyRealidTv: TextView
    private lateinit var faceVerifyResultSuccessLl: LinearLayout
    private lateinit var btnFaceVerifyResult: HyNormalButton
    private lateinit var faceLoading: LoadingViewSns
    private lateinit var errorDescTv: TextView
    /**
     * Created in initView through ViewModelProvider, so the same instance survives configuration
     * changes and both observers share it.
     */
    lateinit var verifyViewModel : FaceVerifyViewModel
}
