/*
 * Extends the NormalTitleBgDialog content setup: after the parent builds its content, it shows the
 * first user from the bundled user list as an avatar and a name of at most ten characters. The
 * nested Builder creates the dialog and applies the collected builder settings to it.
 */
package hy.sohu.com.ui_lib.dialog.commondialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import hy.sohu.com.ui_lib.R
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import unnamed.CollectionUtils2
/**
 * 显示第一个用户头像和名字的弹窗 shows the first user's avatar and name
 */
open class CircleTitleBgDialog: NormalTitleBgDialog() {

    override fun setupContent(savedInstanceState: Bundle?, inflater: LayoutInflater) {
        super.setupContent(savedInstanceState, inflater)
        // A missing key, a null bundle or a value that is not an ArrayList gives null through the
        // safe cast, and then the avatar and name views are not touched.
        val userList = savedInstanceState?.getSerializable("KEY_USER_DATA_LIST") as? ArrayList<DialogUserBean>

        val userIconView = rootView.findViewById<ImageView>(R.id.circle_user_icon)
        val userNameView = rootView.findViewById<TextView>(R.id.circle_user_name)

        if (userList != null && !CollectionUtils2.isEmpty(userList)){
            val userBean = userList[0]
            val avatar = userBean.avatar
            val userName = userBean.userName
            GlideUtils.loadAvatar(userIconView, avatar, 90)
            // Names of up to 10 characters are shown in full. Longer names keep their first 10
            // characters and get "..." added, so a 12-character name shows 10 characters plus the
            // ellipsis.
            if (userName.length <= 10){
                userNameView.text = userName
            }else{
                val subUserName = userName.substring(0,10)
                userNameView.text = "$subUserName..."
            }

            // The two views are made visible only when at least one user exists.
            userIconView.visibility = View.VISIBLE
            userNameView.visibility = View.VISIBLE
        }

    }

    class Builder : CommonBaseDialog.DialogBuilder() {

        override fun create(): CircleTitleBgDialog {
            val dialog = CircleTitleBgDialog()
            // The new dialog is configured through builder().applyTo before it is returned.
            builder().applyTo(dialog)
            return dialog
        }
    }
}
