/*
 * Dialog that shows one user's avatar and name, taken from the serialized user list in its
 * arguments. Factory builds it by applying the builder's params to a new instance.
 */
package unnamed

import com.sohu.sohuhy.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import hy.sohu.com.ui_lib.dialog.commondialog.DialogUserBean

/**
 * Description : 用户信息弹窗
 *
 */
class UserInfoDialogFragment : CommonDialog2() {
    override fun setupViews(args: Bundle?, inflater: LayoutInflater) {
        super.setupViews(args, inflater)
        val userDatas = args?.getSerializable("KEY_USER_DATA_LIST") as ArrayList<DialogUserBean>
        val ivAvatar: ImageView = rootView.findViewById(R.id.avatarView)
        val tvUserName: TextView = rootView.findViewById(R.id.userNameView)
        // Only the first user in the list is shown; an empty list leaves both views as the layout
        // set them.
        if (!userDatas.isNullOrEmpty()) {
            userDatas[0].apply {
                ImageLoadUtils.loadImageWithCorners(ivAvatar, avatar, 90)
                // The avatar stays clickable unless KEY_AVATAR_CLICKABLE is false.
                ivAvatar.isClickable = args?.getBoolean("KEY_AVATAR_CLICKABLE", true) ?: true
                // Names over 10 characters are cut to the first 10 plus ..., so a 12-character
                // name shows 10 characters followed by the dots.
                tvUserName.text = if (userName.length > 10) {
                    val subName = userName.substring(0, 10)
                    "${subName}..."
                } else {
                    userName
                }
            }
            ivAvatar.visibility = View.VISIBLE
            tvUserName.visibility = View.VISIBLE
        }
    }

    class Factory : CommonDialogFragment.Builder() {
        override fun build(): UserInfoDialogFragment {
            val dialogFragment = UserInfoDialogFragment()
            // The builder's params are applied to the new fragment before it is returned.
            params.applyToFragment(dialogFragment)
            return dialogFragment
        }
    }
}
