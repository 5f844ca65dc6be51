/*
 * Runs when an item in a HyHalfPopItemDialog is chosen, with the branch set by the type passed to
 * the constructor. Type 0 follows the same permission-gated share flow as
 * TagLineShareClickListener. Type 1 sets up a c titled with the send_to string, holding a d built
 * from the tag id and name. Any other type does nothing.
 */
package hy.sohu.com.app.timeline.view

import androidx.fragment.app.FragmentActivity

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.util.a.b_2
import hy.sohu.com.app.chat.util.a.c
import hy.sohu.com.app.chat.util.a.d
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.relation.at.view.AtListType
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.permission.c as PermissionUtil
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopItemDialog
import hy.sohu.com.ui_lib.toast.a_2

class TagPopItemClickListener(private val fragment: TagLineFragment, private val type: Int) : HyHalfPopItemDialog.d {
    override fun onItemClicked(dialog: HyHalfPopItemDialog?) {
        when (type) {
            0 -> {
                PermissionUtil.c(fragment.mContext as FragmentActivity, object : PermissionUtil.a_2 {
                    override fun onAllow() {
                        val mTag = TagSuggestBean().TagBean()
                        mTag.tagId = fragment.mTagId
                        mTag.tagName = fragment.mTagName
                        ActivityModel.toInnerShareFeedActivity(fragment.mContext, mTag)
                        // 分享转发按钮
                        val map = hy.sohu.com.report_module.b_2.a.b()
                        // Unlike the share button, here 141 is passed only after onAllow, and only
                        // when b_2.a.b() is non-null.
                        map?.a(141, 0, "", fragment.mTagId)
                        fragment.addTagToHistory()
                    }

                    override fun onDeny() {

                    }
                })
            }
            1 -> {
                // mContext is both the context for c and the source of the title string.
                val shareBuilder = c(fragment.mContext, fragment.mContext.resources.getString(R.string.send_to))
                shareBuilder.a(d(fragment.mContext, fragment.mTagId, fragment.mTagName, null, "", ""))
                shareBuilder.a(null, null, AtListType.RepostRecentChat)
                shareBuilder.a(object : b_2.a_2<List<UserDataBean>?, List<ChatConversationBean>?> {
                    // Both lists are ignored. Finishing the chain alone leads to a_2.b with the
                    // sent string.
                    override fun onChainFinished(list: List<UserDataBean>?, list2: List<ChatConversationBean>?) {
                        a_2.b(fragment.mContext, fragment.resources.getString(R.string.sent))
                    }
                })

                // This runs as soon as setup ends, without waiting for onChainFinished. So 155 is
                // passed even if nothing is ever sent.
                val map = hy.sohu.com.report_module.b_2.a.b()
                map?.a(155, 0, "", fragment.mTagId)
            }
        }
    }

}
