package hy.sohu.com.app.circle.view

import com.sohu.sohuhy.R
import unnamed.ItemActionListener
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import unnamed.StringUtil2
class RepostSettingListener(private val activity: CircleManagerActivity, private val list: ArrayList<PopDialogItem>) : ItemActionListener{
    override fun onItemCheck(position : Int, isSelected : Boolean) {
    }

    override fun onItemClick(position : Int) {
        // Position 0 enables reposting and any other position disables it, so the option list must
        // put the enabling choice first.
        val enable=if(position==0) 1 else 0
        // The request is sent before the row is updated. The row shows the chosen text without
        // waiting for the result. The circle must have loaded.
        activity.viewModel.updateShowRepost(activity.circleBean.circleId,"set",enable)
        activity.repostItem?.setting?.title=StringUtil2.getStringRes(R.string.circle_repost)
        // This throws if position is outside list.
        activity.repostItem?.setting?.rightText=list[position].text
        activity.repostItem?.let {
            activity.managerAdapter.updateItem(it)
        }
    }
}
