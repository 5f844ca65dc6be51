/*
 * Screen that hosts a UserFeatureFragment under a navigation bar. The right button calls the
 * fragment's submit, and the fragment switches that button between loading and normal through
 * updateRightButton. The navigation back button and the hardware back key both ask hasChanges
 * first. If it reports changes, a discard dialog appears and only its confirm button finishes the
 * activity; otherwise the activity finishes or falls back to default back handling. dialogShown
 * stops a second dialog from opening while one is up.
 */
package hy.sohu.com.app.cp.view.upload_mine

import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import com.sohu.generate.UserFeatureActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseDialogFragment
import unnamed.DialogHelper2

class UserFeatureActivity : BaseActivity() {
    /**
     * Set in initData. Until then, every hasChanges check reads as no changes.
     */
    var fragment: UserFeatureFragment? = null
    @JvmField
    var reportSourcePage = 0
    @JvmField
    var reportSourceClick = 0
    private lateinit var navigation: HyNavigation
    private lateinit var container: RelativeLayout
    /**
     * Set true once the dialog is shown and reset when it is dismissed, so repeated back presses
     * never stack dialogs.
     */
    var dialogShown: Boolean = false
        set

    private fun onGoBackClick(v: View?) {
        if (fragment?.hasChanges() == true) {
            showDiscardDialog()
        } else {
            finish()
        }
    }

    private fun onRightButtonClick(v: View?) {
        fragment?.submit()
    }

    fun showDiscardDialog() {
        if (dialogShown) return
        DialogHelper2.showTwoButtonDialog(this, "确认放弃修改吗？", "再想想", "确认", object : BaseDialogFragment.DialogListener {
            override fun onConfirm(dialog: BaseDialogFragment?) {
                finish()
            }

            override fun onCancel(dialog: BaseDialogFragment?) {

            }

            override fun onDismiss() {
                dialogShown = false
            }

        })
        dialogShown = true
    }

    /**
     * Passing false puts the button back into the loading state that initView starts it in.
     */
    fun updateRightButton(readyToSubmit: Boolean) {
        if (readyToSubmit) {
            navigation.resetRightNormalButton()
        } else {
            navigation.startRightNormalButtonLoading()
        }
    }

    /**
     * navigation and container are lateinit, so these lookups must run before initView or
     * setListener use them.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById<HyNavigation>(R.id.navigation) as HyNavigation
        container = findViewById<RelativeLayout>(R.id.container) as RelativeLayout
    }

    override fun getContentViewResId(): Int = R.layout.activity_request_recommend;
    override fun getReportPageEnumId(): Int = 95
    override fun getReportSourceClick(): Int = reportSourceClick
    override fun getReportSourcePage(): Int = reportSourcePage


    override fun initData() {
        UserFeatureActivityLauncher.bind(this)
        fragment = UserFeatureFragment()
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of the transaction possibly being lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment!!).commitAllowingStateLoss()
    }

    override fun initView() {
        navigation.setTitle(resources.getString(R.string.request_recommend_title))
        navigation.setRightNormalButtonVisibility(View.VISIBLE)
        navigation.startRightNormalButtonLoading()
        navigation.setRightNormalButtonText(resources.getString(R.string.ok))
        setSwipeBackEnable(false)
    }

    override fun setListener() {
        navigation.setGoBackClickListener {
            onGoBackClick(it)
        }

        navigation.setRightNormalButtonClickListener {
            onRightButtonClick(it)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed only when there are changes to confirm; otherwise it is handled
        // by default.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment?.hasChanges() == true) {
            showDiscardDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
