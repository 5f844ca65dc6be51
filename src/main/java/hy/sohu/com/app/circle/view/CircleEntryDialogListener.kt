/*
 * Shares one boolean flag across dialog callbacks: positive-checked, confirm and cancel set it,
 * and onDismiss reads it to see whether any choice was made. Only positive-checked calls the view
 * model, passing true and the checkbox state.
 */
package hy.sohu.com.app.circle.view

import hy.sohu.com.app.circle.bean.CircleEntryList
import unnamed.BaseDialogFragment
import kotlin.jvm.internal.Ref

class CircleEntryDialogListener(
    private val handled: Ref.BooleanRef,
    private val activity: CircleManagerActivity,
    private val entry: CircleEntryList?
) :
    BaseDialogFragment.DialogListener {
    override fun onPositiveChecked(dialog: BaseDialogFragment?, isChecked: Boolean) {
        handled.element = true
        activity.viewModel.operateCircleEntry(
            activity.circleBean.circleId,
            entry!!.entryId,
            entry!!.entryType,
            true,
            isChecked
        )
    }

    override fun onConfirm(popDialog: BaseDialogFragment?) {
        handled.element = true
    }

    override fun onCancel(popDialog: BaseDialogFragment?) {
        handled.element = true
    }

    override fun onDismiss() {
        if (!handled.element) {
            // restore the switch of the matching item when the dialog was dismissed without a choice
            for (i in activity.itemList.indices) {
                // Only the first item whose featureServerId equals the entry id is unchecked and
                // redrawn, since break ends the loop; if none matches, nothing changes.
                if (activity.itemList[i].featureServerId == entry!!.entryId) {
                    activity.itemList[i].setting?.switchBtnChecked = false
                    activity.managerAdapter.updateItem(activity.itemList[i])
                    break
                }
            }
        }
    }
}
