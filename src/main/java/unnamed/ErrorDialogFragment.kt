/*
 * Shows a dialog for an error message and code passed in the arguments, over a transparent status
 * bar with dark icons turned off, and finishes the hosting activity once that dialog is dismissed.
 * initView reads the arguments and picks the dialog by code; the complaint dialog's confirm button
 * opens the feedback page with a URL chosen per code. The fragment listens on RxBus from initView
 * until onDestroy and closes the activity when the app goes to the background.
 */
package unnamed

import android.app.Activity
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode

class ErrorDialogFragment : BaseFragment2() {

    companion object

    private fun setupStatusBar() {
        DensityUtils.setTransparentStatusBar(activity)
        DensityUtils.setStatusBarLightMode(activity, activity?.window, false)
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_dialog
    }

    override fun initView() {
        setupStatusBar()

        // Layout type 1 is set only when the host is a BaseActivity; other hosts are left as they
        // are.
        val act = activity as? BaseActivity
        act?.setLayoutType(1)

        // The check keeps a repeated initView from registering the same subscriber twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            Logger2.log("lumo", "timer register")
            RxBus.getInstance().register(this)
        }
        val msg = arguments?.getString("KEY_MSG")
        val code = arguments?.getInt("KEY_ERRCODE_DATA")
        // Missing arguments, which make code null, or any code outside those listed show no
        // dialog, and the activity stays open.
        when (code) {
            241118, 241119 -> {
                showAppealDialog(msg)
            }
            309004 -> {
                showComplaintDialog(msg, "https://h5.app.example/feedback/publish?type=appeal&subtype=101")
            }
            309005 -> {
                showComplaintDialog(msg, "https://h5.app.example/feedback/publish?type=appeal&subtype=103")
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppBackgroudEvent(bean: AppLifecycleCallbacks.LifecycleEvent) {
        // Only a background event acts, by finishing the activity; a foreground event does
        // nothing.
        if (bean.isBackground) {
            activity?.finish()
        } else if (bean.isForeground) {
        }
    }

    override fun initData() {
    }

    /**
     * The exit transition is set before super.onDestroy, and the RxBus subscription is dropped
     * after it.
     */
    override fun onDestroy() {
        (context as Activity).overridePendingTransition(R.anim.anim_activity_alpha_out, 0)
        super.onDestroy()
        RxBus.getInstance().unregister(this)
    }


    /**
     * 显示带投诉入口的弹窗
     */
    fun showComplaintDialog(msg: String?, jumpUrl: String) {
        // Cancel and confirm both dismiss the dialog; confirm also opens the feedback page, and
        // ComplaintCallback's onDismiss then finishes the activity.
        DialogHelper2.showTwoButtonDialog(activity, msg, HyApp.getContext()
            .getString(R.string.cancel), HyApp.getContext().getString(R.string.home_feedback_complaint),
            ComplaintCallback(jumpUrl, this)
        )
    }

    /**
     * 显示提示弹窗，关闭后结束页面
     */
    fun showAppealDialog(msg: String?) {
        // The single button only dismisses, through CancelClickListener; finishing happens in
        // onDismiss, so whichever way the dialog closes, the page ends.
        DialogHelper2.showOkDialog(activity, msg, HyApp.getContext()
            .getString(R.string.cancel), CancelClickListener(), object : SimpleCallback() {
            override fun onDismiss() {
                activity?.finish()
            }
        })
    }


    /**
     * Keeps the host fragment to reach its activity on dismiss; the feedback page opens from the
     * top activity, or from the application context when there is none.
     */
    class ComplaintCallback(val jumpUrl: String, val host: ErrorDialogFragment) : BaseDialogFragment.DialogListener {
        override fun onConfirm(dialog: BaseDialogFragment?) {
            dialog?.dismissDialog()
            ActivityModel.toFeedBackActivity(HyApp.getTopActivity() ?: HyApp.getContext(), jumpUrl)
        }

        override fun onCancel(dialog: BaseDialogFragment?) {
            dialog?.dismissDialog()
        }

        override fun onDismiss() {
            host.activity?.finish()
        }
    }

    class CancelClickListener : ButtonClickBinder() {
        override fun onBtnClick(dialog: BaseDialogFragment) {
            dialog.dismissDialog()
        }
    }

    override fun setListener() {

    }
}
