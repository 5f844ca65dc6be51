/*
 * View holder for the empty hint row of the nearby feed. A tap on its button checks for storage
 * permission. Only when the permission is missing does it show an explanation dialog, whose action
 * then starts the permission request. If the permission is already granted, the tap does nothing
 * further. The permission callbacks are empty, so neither outcome changes this row.
 */
package hy.sohu.com.app.nearfeed.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.R
import hy.sohu.com.app.common.dialog.DialogUtils
import hy.sohu.com.app.timeline.bean.FeedBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import unnamed.PermissionUtils
import unnamed.ClickListenerWrapper
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton

/*
* Brief: viewholder for empty hint in nearfeed.
* */
class NearEmptyItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    AbsViewHolder<FeedBean>(inflater, parent, R.layout.item_nearfeed_empty) {
    /**
     * Both views are nullable and used with ?., so a layout without these ids does not crash
     * binding.
     */
    var descText: TextView? = itemView.findViewById(R.id.nearfeed_empty_desc)
    var ugcButton: HyNormalButton? = itemView.findViewById(R.id.nearfeed_empty_ugc)

    override fun bindListeners() {
        // The click goes through ClickListenerWrapper rather than a plain lambda.
        ugcButton?.setOnClickListener(ClickListenerWrapper {
            requestStoragePermission(272)
        })
    }

    /**
     * Both callbacks are empty, so allowing or denying the permission causes no action in this
     * holder.
     */
    class EmptyPermissionCallback : PermissionUtils.PermissionCallback {
        override fun onAllow() {
        }

        override fun onDeny() {
        }
    }

    private fun requestStoragePermission(requestCode:Int) {
        if (!PermissionUtils.hasPermission(context)) {
            // The cast throws ClassCastException if the holder's context is not a
            // FragmentActivity.
            DialogUtils.showDialog(
                context as FragmentActivity,
                context.resources.getString(R.string.permission_storage_media)
            ) {
                // this is the holder, whose context is used for the request.
                showPermissionDialog(this)
            }
        }
    }

    private fun showPermissionDialog(v:NearEmptyItemViewHolder) {
        PermissionUtils.requestPermission(v.context as FragmentActivity,
            EmptyPermissionCallback()
        )
    }

}
