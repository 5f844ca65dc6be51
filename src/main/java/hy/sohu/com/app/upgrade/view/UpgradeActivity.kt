package hy.sohu.com.app.upgrade.view

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.dialog.DialogUtils
import hy.sohu.com.app.upgrade.UpgradeManager
import hy.sohu.com.comm_lib.utils.ActivityStack
import hy.sohu.com.comm_lib.utils.NetworkUtils2
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.ui_lib.dialog.commondialog.HyDialogInterface
import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog
import entity.NetworkChangeEvent
import entity.UpgradeInfo

/**
 * Hosts the upgrade dialog. Closing the dialog finishes this activity, and destroying the activity
 * dismisses the dialog.
 */
class UpgradeActivity : BaseActivity() {
    private var upgradeInfo: UpgradeInfo? = null

    private var updateDialog: NormalTitleBgDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_fragmentcontain
    }

    override fun setListener() {
    }

    override fun initViews() {
        setSwipeBackEnable(false)
        readUpgradeInfo(intent)
        // With no UpgradeInfo in the intent there is nothing to show, so the activity closes
        // before any dialog is built.
        upgradeInfo ?: run {
            finish()
            return
        }

        updateDialog =
            DialogUtils.showUpgradeDialog(
                this@UpgradeActivity, upgradeInfo!!,
                object : HyDialogInterface.OnCloseListener() {
                    override fun onClose() {
                        // 在升级弹窗关闭时，结束UpgradeActivity
                        ActivityStack.getInstance().finishActivity(UpgradeActivity::class.java)
                    }
                },
            )
        // A force update makes the dialog non-cancelable. onKeyDown also swallows Back in the same
        // case.
        if (upgradeInfo!!.checkIsForceUpdate()) {
            updateDialog?.setCancelableFlag(false)
        }
    }

    override fun initData() {
        // Tips follow the current network state once, then again on every change event.
        // observe(this) ties the listener to this activity's lifecycle.
        updateTipsVisibility(NetworkUtils2.isNetworkAvailable())
        LiveDataBus.get(NetworkChangeEvent::class.java).observe(this) {
            updateTipsVisibility(NetworkUtils2.isNetworkAvailable())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 取消默认的动画
        overridePendingTransition(0, 0)

        // The field is read after super.onCreate, so startUpgrade runs only if UpgradeInfo was
        // already read by then. It also runs only on a fresh creation, not a restore.
        val upgradeInfo = upgradeInfo

        if (savedInstanceState == null && upgradeInfo != null) {
            // 第一次创建时开始升级
            UpgradeManager.getInstance().startUpgrade(upgradeInfo, true)
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so the exit uses these animations instead of the default
        // ones.
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readUpgradeInfo(intent)
        // setIntent must come before initViews, which reads the activity's intent. A new intent
        // without UpgradeInfo keeps the earlier value, so the dialog is still rebuilt.
        setIntent(intent)
        if (upgradeInfo != null) {
            initViews()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        updateDialog?.dismiss()
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        // Back is consumed only for force updates. Everything else gets default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && upgradeInfo != null && upgradeInfo!!.checkIsForceUpdate()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun readUpgradeInfo(intent: Intent?) {
        // A null intent, or an "extra" that is missing or not an UpgradeInfo, leaves the current
        // value unchanged.
        intent ?: return
        ((intent.getSerializableExtra("extra")) as? UpgradeInfo)?.let {
            upgradeInfo = it
        }
    }

    private fun updateTipsVisibility(available: Boolean) {
        // Does nothing when the dialog was never built.
        val view: TextView? = updateDialog?.getTipsView()
        view?.run {
            if (available) {
                this.visibility = View.GONE
            } else {
                this.visibility = View.VISIBLE
                val textRes = R.string.update_dialog_tips
                this.text = StringUtils2.getString(textRes)
            }
            this.requestLayout()
        }
    }
}
