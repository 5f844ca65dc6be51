/*
 * Adapter for the profile settings list. Every row, whatever its viewType, is a
 * ProfileSettingViewHolder inflated from item_home_setting. Binding passes the item to the holder
 * through setData and then asks the holder to render it.
 */
package hy.sohu.com.app.profilesettings.view.adapter

import android.content.Context
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.profilesettings.bean.ProfileSettingBean
import hy.sohu.com.app.profilesettings.view.ProfileSettingViewHolder
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

/**
 * Description: 用户设置adapter
 * */
class ProfileSettingAdapter(context: Context) : HyBaseNormalAdapter<ProfileSettingBean, AbsViewHolder<ProfileSettingBean>>(context) {

    override fun onHyBindViewHolder(
        holder: AbsViewHolder<ProfileSettingBean>,
        data: ProfileSettingBean?,
        position: Int,
        isLast: Boolean
    ) {
        // The item is handed over before bindView so the holder renders the current item and not
        // the one it held before.
        holder.setData(data)
        holder.bindView()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbsViewHolder<ProfileSettingBean> {
        return ProfileSettingViewHolder(inflater,parent,R.layout.item_home_setting)
    }
}
