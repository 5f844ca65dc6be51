/*
 * Shows an update dialog for the UpdateInfoBean passed in the "extra" intent extra, and closes the
 * activity once that dialog is dismissed. initView reads the info, finishes at once if there is
 * none, and otherwise builds a fresh dialog; onNewIntent repeats this for a new intent.
 * dialogGeneration is shared state: each dialog's dismiss callback captures its own number, so
 * only the latest dialog can finish the activity. initData shows or hides a network tip inside the
 * dialog and refreshes it on every NetworkEvent. A forced update makes the dialog non-cancelable
 * and consumes the back key.
 */
package hy.sohu.com.app.upgrade.view

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.upgrade.bean.NetworkEvent
import hy.sohu.com.app.upgrade.bean.UpdateInfoBean
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.ActivityStack
import unnamed.CommonDialog2
import unnamed.DialogHelper2
import unnamed.NetworkUtil2
import unnamed.SimpleCallback
import unnamed.UpgradeManager

class UpgradeActivity : BaseActivity() {
    private var upgradeInfo: UpdateInfoBean? = null

    private var updateDialog: CommonDialog2? = null

    private var dialogGeneration = 0

    override fun getContentViewResId(): Int {
        return R.layout.activity_fragmentcontain
    }

    override fun setListener() {
    }

    override fun initView() {
        setSwipeBackEnable(false)
        readUpgradeInfo(intent)
        // With no info there is nothing to show, so the activity closes before any dialog is
        // built.
        upgradeInfo ?: run {
            finish()
            return
        }

        // The counter is raised before the old dialog is dismissed, so the old dialog's onDismiss
        // sees a stale number and returns without finishing. Example: the first dialog captures 1;
        // a rebuild sets 2; dismissing dialog 1 checks 1 != 2 and does nothing.
        val generation = ++dialogGeneration
        updateDialog?.dismiss()
        updateDialog =
            DialogHelper2.showUpdateDialog(
                this@UpgradeActivity, upgradeInfo!!,
                object : SimpleCallback() {
                    override fun onDismiss() {
                        if (generation != dialogGeneration) return
                        // 在升级弹窗关闭时，结束UpgradeActivity
                        ActivityStack.getInstance().finishActivity(UpgradeActivity::class.java)
                    }
                },
            )
        // Only forced updates change cancelability; other dialogs keep the value DialogHelper2
        // gave them.
        if (upgradeInfo!!.checkIsForceUpdate()) {
            updateDialog?.isCancelable = false
        }
    }

    override fun initData() {
        // This depends on updateDialog already existing; while it is null, updateTipsVisibility
        // changes nothing.
        updateTipsVisibility(NetworkUtil2.INSTANCE.isMobileOrWifi())
        // The event payload is ignored; each event re-queries NetworkUtil2 for the current state.
        LiveDataBus.get(NetworkEvent::class.java).observe(this) {
            updateTipsVisibility(NetworkUtil2.INSTANCE.isMobileOrWifi())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 取消默认的动画
        overridePendingTransition(0, 0)

        // The field is read after super.onCreate, so the shown prompt is counted only if the info was
        // already read by then. It also runs only on a fresh creation, not a restore.
        val upgradeInfo = upgradeInfo

        if (savedInstanceState == null && upgradeInfo != null) {
            // 第一次创建时开始升级
            UpgradeManager.getInstance().saveNotifyInfo(upgradeInfo, true)
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so these animations replace the default exit transition.
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readUpgradeInfo(intent)
        // setIntent must come before initView, which reads the activity's intent. A new intent
        // without UpgradeInfo keeps the earlier value, so the dialog is still rebuilt.
        setIntent(intent)
        if (upgradeInfo != null) {
            initView()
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
        // Back is swallowed only for a forced update with info present; every other key, and back
        // in other cases, gets the default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && upgradeInfo != null && upgradeInfo!!.checkIsForceUpdate()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun readUpgradeInfo(intent: Intent?) {
        // A null intent, or an "extra" that is missing or not an UpdateInfoBean, leaves the current
        // value unchanged.
        intent ?: return
        ((intent.getSerializableExtra("extra")) as? UpdateInfoBean)?.let {
            upgradeInfo = it
        }
    }

    /**
     * When the network is available the content text is hidden; otherwise it is shown with
     * update_dialog_tips. requestLayout follows either change.
     */
    private fun updateTipsVisibility(available: Boolean) {
        val view: TextView? = updateDialog?.getContentTextView()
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
