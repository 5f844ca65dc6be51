/*
 * A settings row with a title, an optional description and a toggle switch, built by inflating a
 * layout into this FrameLayout. The constructor values are copied into the views once, during
 * init. Assigning title, subTitle or checked later does not update the screen, because updateUi is
 * private and only init calls it. Afterward, only switchFriendState changes what is shown.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.ui_lib.widgets.SwitchButton

class CircleCheckedItem(context: Context,
                        var title: String,
                        var subTitle: String,
                        var checked: Boolean,
                        var checkedListener: SwitchButton.OnToggleChangeListener) : FrameLayout(context) {
    var tvTitle: TextView
    var tvDesc: TextView
    var btnSwitch: SwitchButton

    init {

        // Passing this as the root attaches the inflated layout to the frame, so the lookups below
        // search inside this item.
        val view = LayoutInflater.from(context).inflate(R.layout.item_circle_switch_setting, this)
        this.tvTitle = view.findViewById(R.id.tv_setting_title)
        this.tvDesc = view.findViewById(R.id.tv_setting_des)
        this.btnSwitch = view.findViewById(R.id.switch_btn)

        updateUi()
    }

    private fun updateUi() {
        // An empty subTitle removes the description line entirely instead of leaving a blank gap.
        tvDesc.visibility = if (TextUtils.isEmpty(subTitle)) View.GONE else View.VISIBLE

        tvTitle.text = title
        tvDesc.text = subTitle
        btnSwitch.setIsToggleOn(checked)
        btnSwitch.setOnToggleChangeListener(checkedListener)
    }


    /**
     * Moves only the switch; the checked field keeps its constructor value.
     */
    fun switchFriendState(isOpen: Boolean){
         btnSwitch.setIsToggleOn(isOpen)
    }
}
