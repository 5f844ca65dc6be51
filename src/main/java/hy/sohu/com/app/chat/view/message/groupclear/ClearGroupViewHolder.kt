package hy.sohu.com.app.chat.view.message.groupclear

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.app.chat.bean.GroupListResponse.GroupInfo
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.ui_lib.avatar.chat.AvatarLayout
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView

import android.view.View

/**
 * Holds one group row in the clearing list: check mark, up to five member avatars, group name,
 * member count and divider. updateUI builds every text and image from mData, which the adapter
 * sets just before. When the group has no name, a name is made from the members' nicknames. The
 * adapter drives the check mark and divider through setChecked and getDivider; the other getters
 * hand out the remaining views.
 */
class ClearGroupViewHolder(inflater: LayoutInflater, parent: ViewGroup?, layoutResId: Int) :
    AbsViewHolder<GroupInfo>(inflater, parent, layoutResId) {

    private val checkView: CheckedTextView = itemView.findViewById(R.id.check_view)
    private val avatarLayout: AvatarLayout = itemView.findViewById(R.id.avatar_view)
    private val groupNameView: EmojiTextView = itemView.findViewById(R.id.tv_group_name)
    private val countView: TextView = itemView.findViewById(R.id.tv_count)
    private val divider: View = itemView.findViewById(R.id.divider)

    override fun updateUI() {
        // Caps avatars at 5, e.g. 8 members show 5 and 3 members show 3. user_info must hold at
        // least that many entries, since avatars are read by index.
        val showNum = if (mData.group_user_num > 5) {
            5
        } else {
            mData.group_user_num
        }
        avatarLayout.setShowItem(showNum)
        for (i in 0..< showNum) {
            GlideUtils.setAvatar(
                avatarLayout.getAvatarView(i),
                mData.user_info[i].avatar
            )
        }

        // Without a group name, the nonempty nicknames are joined with full-width commas; if every
        // nickname is empty, the name is an empty string.
        val groupName: String = if (!TextUtils.isEmpty(mData.group_name)) {
            mData.group_name
        } else {
            val groupNameBuilder = StringBuilder()
            mData.user_info.forEachIndexed { _, userInfoBean ->
                if (!TextUtils.isEmpty(userInfoBean.nickname)) {
                    groupNameBuilder.append(userInfoBean.nickname)
                    groupNameBuilder.append("，")
                }
            }
            // Drops the trailing separator, e.g. "A，B，" becomes "A，B".
            if (groupNameBuilder.isNotEmpty()) {
                groupNameBuilder.deleteCharAt(groupNameBuilder.length - 1)
            }
            groupNameBuilder.toString()
        }
        groupNameView.text = groupName
        // Shows the full member count, e.g. 8 gives "(8人)", even when only 5 avatars appear.
        countView.text = "(" + mData.group_user_num + "人)"
    }

    /**
     * Changes only the displayed mark; the adapter's selected-id set stays the source of truth.
     */
    fun setChecked(checked: Boolean) {
        checkView.isChecked = checked
    }

    fun getAvatarLayout(): AvatarLayout {
        return avatarLayout
    }

    fun getCheckView(): CheckedTextView {
        return checkView
    }

    fun getDivider(): View {
        return divider
    }

    fun getGroupNameView(): EmojiTextView {
        return groupNameView
    }

    fun getCountView(): TextView {
        return countView
    }
}
