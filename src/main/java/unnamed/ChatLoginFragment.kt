/*
 * Shows the current user's avatar and name with a button that sends the login request again, and
 * raises error dialogs for login failures. Failures arrive either as "errCode"/"msg" fragment
 * arguments or as ApiErrorResult events on RxBus. The re-login click sets the blank page to status
 * 12 and passes the result to ChatLoginCallback, which resets that page. handleLoginError maps
 * code 800101 to a two-button dialog with a feedback link, and codes 401 and 800100 to a
 * one-button dialog. Both dialog flags sit in the companion object, so every instance of this
 * fragment shares them.
 */
package unnamed

import hy.sohu.com.app.chat.event.LoginEvent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.MainActivity
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.view.ChatLoginActivity
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.loading.HyBlankPage

class ChatLoginFragment : BaseFragment2() {
    private lateinit var mLoginAgain: TextView
    private lateinit var mAvatar: HyAvatarView
    private lateinit var mName: TextView
    /**
     * Internal rather than private because ChatLoginCallback sets its status after each login
     * attempt.
     */
    internal lateinit var mBlankPage: HyBlankPage
    private val presenter = LoginSupport()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens here and again in initView; the isRegistered check keeps the later
        // call from registering a second time.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_chat_login
    }

    override fun initData() {
        ImageLoadUtils.loadImageDefault(mAvatar,UserManager2.getInstance().avatar)
        mName.text = UserManager2.getInstance().userName
        // errCode is null only when there are no arguments, and a missing key gives 0; both cases,
        // like an empty msg, skip the error handling.
        val errCode = arguments?.getInt("errCode",0)
        val errMsg = arguments?.getString("msg","") ?: ""
        if (errCode!=null && errCode != 0 && !TextUtils.isEmpty(errMsg)) {
            handleLoginError(errCode,errMsg)
        }
    }

    override fun initView() {
        mLoginAgain = rootView.findViewById<View>(R.id.chat_login_again)!! as TextView
        mAvatar = rootView.findViewById<View>(R.id.chat_login_avatar)!! as HyAvatarView
        mName = rootView.findViewById<View>(R.id.chat_login_name)!! as TextView
        mBlankPage = rootView.findViewById<View>(R.id.chat_login_blankpage)!! as HyBlankPage
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    override fun onDestroy() {
        // The static dialogShowing flag outlives this instance, so it is reset here along with the
        // dialog.
        loginDialog?.dismissDialog()
        loginDialog = null
        dialogShowing = false
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        // Clearing the kick flag lets a later 401 or 800100 show its dialog again; the stored
        // dialog is dismissed only while it is visible.
        kickDialogShowing = false
        loginDialog?.let {
            if (it.isVisible()) {
                it.dismissDialog()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: ApiErrorResult) {
        // Events that arrive while the fragment is detached are ignored.
        if (!isAdded) {
            return
        }
        handleLoginError(event.code, event.message)

    }

    override fun setListener() {
        mLoginAgain.setOnClickListener(ClickListenerWrapper(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Status 12 is set before the request; ChatLoginCallback sets status -3 when the
                // request completes or fails.
                mBlankPage.setStatus(12)
                presenter.processData(DeviceRequestParams(),ChatLoginCallback(this@ChatLoginFragment))
            }

        }))
    }

    /**
     * Holds whichever dialog was shown last, from either showLoginErrorDialog or showKickDialog,
     * so the dismissals in onLoginEvent and onDestroy cover both kinds.
     */
    private var loginDialog: CommonDialog? = null

    private fun showLoginErrorDialog(loginErrMsg: String) {
        if (TextUtils.isEmpty(loginErrMsg)) {
            return
        }
        // Because dialogShowing is shared, a dialog raised by another instance also blocks this
        // one until onDismiss or onDestroy clears the flag.
        if (dialogShowing) {
            return
        }
        val activity = activity ?: return
        loginDialog = DialogHelper2.showTwoButtonDialog(
            activity, loginErrMsg,
            getString(R.string.cancel),
            getString(R.string.home_feedback_complaint),
            object : BaseDialogFragment.DialogListener {
                override fun onConfirm(dialog: BaseDialogFragment) {
                    // Reads the activity at click time, not the captured one, and does nothing if
                    // the fragment has since been detached.
                    val currentActivity = this@ChatLoginFragment.activity ?: return
                    val appealUrl =  "https://h5.example/feedback/publish?type=appeal&subtype=102"
                    ActivityModel.toFeedBackActivity(currentActivity, appealUrl)
                }

                override fun onCancel(dialog: BaseDialogFragment) {
                }

                override fun onDismiss() {
                    setDialogShowing(false)
                }
            })
        dialogShowing = true
        SoftInputUtils.hideSoftInputForActivity(activity, null)
    }

    private fun handleLoginError(errCode: Int, errMsg: String) {
        // Example: hosted in MainActivity with MainActivity on top and the "chat" tab current, the
        // error is handled; on another tab, or with a different activity on top, it is dropped.
        if (activity is MainActivity && ActivityStack.getInstance().topActivity is MainActivity) {
            val main = activity as? MainActivity
            if (main?.currentTab != "chat") {
                return
            }
        } else if (activity !is ChatLoginActivity) {
            return
        }
        // Any other code is ignored.
        when (errCode) {
            800101 -> {
                showLoginErrorDialog(errMsg)
            }
            401,
            800100 -> {
                showKickDialog(errMsg)
            }
        }
    }


    private fun showKickDialog(errMsg: String) {
        if (kickDialogShowing) {
            return
        }
        val activity = activity ?: return
        // With an empty message no dialog appears, but the keyboard is still hidden and
        // kickDialogShowing is still set, so further kick errors are skipped until a LoginEvent.
        if (!TextUtils.isEmpty(errMsg)) {
            // A dialog that is already visible, including the two-button login error dialog,
            // suppresses this one.
            if (loginDialog?.isVisible == true) {
                return
            }
            loginDialog = DialogHelper2.showOkDialog(activity, errMsg, StringUtil2.getStringRes(R.string.cancel), null, null)
        }
        SoftInputUtils.hideSoftInputForActivity(activity, null)

        kickDialogShowing = true
    }

    companion object {
        /**
         * Process-wide flags shared by every ChatLoginFragment instance.
         */
        private var dialogShowing = false
        private var kickDialogShowing = false

        /**
         * Called from the login error dialog's onDismiss so that the next error can show a dialog.
         */
        fun setDialogShowing(isShowing: Boolean) {
            dialogShowing = isShowing
        }

    }
}
