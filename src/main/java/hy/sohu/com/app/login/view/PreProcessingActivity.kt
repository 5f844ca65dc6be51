/*
 * Puts a privacy agreement dialog in front of login, and the dialog opens as soon as the activity
 * is created. Agreeing records consent and disables the three buttons. Only on a first run does
 * agreeing go on to set up location search, mark the device as past its first run, start the
 * quick-login check and call navigateToLogin. Navigation reads quickLoginReady, quickLoginData and
 * handlerDone, state that is not declared in this class and is filled by the quick-login callbacks
 * and the handler. Pressing back while the dialog is up finishes the activity.
 */
package hy.sohu.com.app.login.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.widget.EditText
import android.widget.LinearLayout
import com.sohu.passport.common.QuickCallBack
import com.sohu.passport.exception.ResultDetailException
import com.sohu.passport.sdk.CanUseQuickData
import com.sohu.passport.sdk.PassportSDKUtil
import com.sohu.sohuhy.R
import app.cta.jni.CtaNativeApi
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import unnamed.BaseLoginActivity
import unnamed.DialogKeyBinder
import unnamed.HyAdManager
import unnamed.LocationSearchHelper
import unnamed.Logger2
import unnamed.PrivacyAgreementDialog
import unnamed.PrivacyManager
import unnamed.PrivacySettingsDialog
import unnamed.SpUtilMigrations
import unnamed.VideoLoginHelper

class PreProcessingActivity : BaseLoginActivity() {
    lateinit var clipBoardCommand: EditText
    lateinit var btnToLogin: HyNormalButton
    lateinit var btnToProduct: HyNormalButton
    lateinit var btnExit: HyNormalButton
    lateinit var preprocessIcon: LinearLayout

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        clipBoardCommand = findViewById<EditText>(R.id.clipBoardCommand)
        btnToLogin = findViewById(R.id.btnToLogin)
        btnToProduct = findViewById(R.id.btnToProduct)
        btnExit = findViewById(R.id.btnExit)
        preprocessIcon = findViewById(R.id.llPreprocessIcon)
    }

    /**
     * Initializes the views.
     */
    override fun initView() {
        super.initView()
        btnToProduct.setBackgroundResource(R.drawable.bg_preprocess_btn_toproduct)
        btnExit.setBackgroundResource(R.drawable.bg_preprocess_btn_toproduct)
    }

    /**
     * Returns the layout resource file that describes the UI of this activity.
     */
    override fun getContentViewResId(): Int = R.layout.activity_preprocessing

    /**
     * Sets the listeners of the components. (e.g. onClickListeners, onItemClickListeners, etc.)
     */
    override fun setListener() {
        // The login button opens the same agreement dialog again rather than navigating, and the
        // product button opens privacy settings.
        btnToLogin.setOnClickListener {
            showPrivacyDialog()
        }
        btnToProduct.setOnClickListener {
            PrivacySettingsDialog().show(this)
        }
        btnExit.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Raised before the dialog appears; navigateToLogin lowers it again once it starts
        // navigating.
        showPrivacy = true
        showPrivacyDialog()
    }

    fun onPrepare(context: Context) {
    }

    fun initQuickLoginCheck() {
        VideoLoginHelper.prepareVideo {
            // Queues message 1 on the handler for one second later, before the quick-login query
            // is sent; that message is handled outside this class.
            handler.sendEmptyMessageDelayed(1, 1000)
            // Both callbacks set quickLoginReady, so a failure also counts as ready. A failure
            // leaves quickLoginData null, which navigateToLogin turns into a plain login.
            PassportSDKUtil.getInstance().canIUseQuickLogin(
                HyApp.getContext(),
                object : QuickCallBack<CanUseQuickData> {
                    override fun onFailure(resultDetailException: ResultDetailException) {
                        quickLoginReady = true
                        Logger2.i("jules", "initLoginVideoAndPassport failed")
                    }

                    override fun onSuccess(data: CanUseQuickData) {
                        quickLoginReady = true
                        quickLoginData = data
                        Logger2.i("jules", "initLoginVideoAndPassport sucess")
                    }
                })
        }
    }

    /**
     * Picks the route. It uses quick login with the carrier number when the check succeeded, and
     * plain login when the check failed or when handlerDone is still false. When the check is
     * pending and handlerDone is true, it does not navigate at all. Every route that navigates
     * also finishes this activity.
     */
    fun navigateToLogin() {
        navigated = true
        showPrivacy = false
        if (quickLoginReady) {
            // Non-null data means the check succeeded; its phone and operator are passed along
            // with true to open the quick-login form.
            quickLoginData?.let {
                ActivityModel.toLoginActivity(
                    this@PreProcessingActivity,
                    it.phone,
                    it.operator,
                    true,
                    loginFlag
                )
                finish()
                return
            }
            ActivityModel.toLoginActivity(this@PreProcessingActivity, loginFlag)
            finish()
            return
        }
        // The check is not ready yet; while handlerDone is false, the user goes to plain login
        // without waiting for the result.
        if (!handlerDone) {
            Logger2.i("jules", "initLoginVideoAndPassport timeout enter")
            ActivityModel.toLoginActivity(this@PreProcessingActivity, loginFlag)
            finish()
            return
        } else {
            Logger2.i("jules", "initLoginVideoAndPassport handler enter")
            return
        }
    }

    fun showPrivacyDialog() {
        val dialog = PrivacyAgreementDialog()
        // The callback receives the dialog itself, so it dismisses the same instance the user
        // agreed to.
        dialog.setAgreeListener { agreedDialog ->
            onPrepare(this@PreProcessingActivity)
            // After consent the buttons are disabled and greyed out, so the dialog, the settings
            // and exit can no longer be triggered from this screen.
            btnToLogin.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
            btnToProduct.isEnabled = false
            btnExit.isEnabled = false
            btnToProduct.setTextColor(resources.getColor(R.color.Blk_1))
            btnExit.setTextColor(resources.getColor(R.color.Blk_1))
            // Consent is recorded before the dialog closes and before any first-run setup below.
            PrivacyManager.confirmPrivacy()
            agreedDialog.dismiss()
            // The in-memory flag is cleared first, so a later agreement in the same process skips
            // this block. Outside a first run, agreeing only records consent and leaves the user
            // on this screen.
            if (HyApp.isFirstRun) {
                HyApp.isFirstRun = false
                // The literal contains the searched text, so the first native call supplies the
                // device id handed to location search.
                val deviceId = if ("flavorsOnline_arm64".contains("flavorsOnline")) {
                    CtaNativeApi.a8e3f39f270bbda12fbc250be8574d792()
                } else {
                    CtaNativeApi.a7269abed50fb97ca5723bbb766ae787b()
                }
                LocationSearchHelper.INSTANCE.init(
                    this@PreProcessingActivity, deviceId
                )
                // Persists the first-run state so it survives restarts, alongside the in-memory
                // flag cleared above.
                SpUtilMigrations.getInstance().putBoolean("hy_first_run_on_device", false)
                HyApp.getInstance().onFirstRunDone()
                // navigateToLogin runs right after the check starts, so the route depends on
                // whether quickLoginReady is already set by then; if it is not, handlerDone
                // decides.
                initQuickLoginCheck()
                navigateToLogin()
                HyAdManager.trackAdEvent("privacyConfirm")
                Logger2.i("jules", "new Device")
            }
        }
        // Only the back key is consumed; every other key returns false and keeps its default
        // handling.
        dialog.setPendingCallback(object : DialogKeyBinder() {
            override fun onDialogKey(
                di: DialogInterface?, i: Int, event: KeyEvent?
            ): Boolean {
                // 拦截键盘事件，按返回键直接退出APP
                return if (i == KeyEvent.KEYCODE_BACK) {
                    this@PreProcessingActivity.finish()
                    true
                } else false
            }
        })
        dialog.show(this)
    }
}
