package hy.sohu.com.app.feedoperation.util

import androidx.fragment.app.FragmentActivity
import com.sohu.sohuhy.R
import hy.sohu.com.app.feedoperation.viewmodel.RemoveBlackListViewModel
import unnamed.BaseDialogFragment
import unnamed.DialogHelper2

/**
 * Taking a user off the blacklist so that an action on them (such as following) can go ahead.
 */
object BlackListUtil {

    /**
     * Asks the user to confirm; on confirm the view model removes userId from the blacklist and
     * reports the outcome on its resultLiveData.
     */
    @JvmStatic
    fun removeFromBlackList(
        viewModel: RemoveBlackListViewModel,
        activity: FragmentActivity,
        action: String,
        userId: String
    ) {
        DialogHelper2.showTwoButtonDialog(
            activity,
            "该用户在你的黑名单中，移出黑名单后才能$action",
            activity.getString(R.string.cancel),
            activity.getString(R.string.confirm),
            object : BaseDialogFragment.DialogListener {
                override fun onPositive(dialog: BaseDialogFragment) {
                    dialog.dismissDialog()
                    viewModel.removeFromBlackList(userId)
                }

                override fun onNegative(dialog: BaseDialogFragment) {
                    dialog.dismissDialog()
                }
            })
    }
}
