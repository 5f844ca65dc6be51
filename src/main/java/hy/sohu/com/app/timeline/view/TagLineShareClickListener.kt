/*
 * Handles the tag share click. It fills an e with 141 and the fragment's tag id and gives it to
 * b_2.a.b() when that is non-null. It then runs the PermissionUtil check on the host activity.
 */
package hy.sohu.com.app.timeline.view

import android.view.View

import androidx.fragment.app.FragmentActivity

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean
import hy.sohu.com.comm_lib.permission.c as PermissionUtil
import hy.sohu.com.report_module.a.e
import hy.sohu.com.report_module.b_2

class TagLineShareClickListener(private val fragment: TagLineFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val map = e()
        map.a(141)
        map.b(fragment.mTagId)
        b_2.a.b()?.a(map)

        // mContext must be a FragmentActivity; any other context type throws ClassCastException at
        // this cast.
        PermissionUtil.c(fragment.mContext as FragmentActivity, object : PermissionUtil.a_2 {
            // Only this branch builds a TagBean from the fragment's tag id and name, opens the
            // inner share screen and adds the tag to history.
            override fun onAllow() {
                val mTag = TagSuggestBean().TagBean()
                mTag.tagId = fragment.mTagId
                mTag.tagName = fragment.mTagName
                ActivityModel.toInnerShareFeedActivity(fragment.mContext, mTag)
                fragment.addTagToHistory()
            }

            override fun onDeny() {

            }
        })
    }
}
