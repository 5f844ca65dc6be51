/*
 * Adapter for setting-detail rows, each a SettingDetailViewHolder inflated from item_home_setting.
 * Either constructor of the holder finds its HySettingItem once. bindView then passes the bean's
 * setting to that item and uses privacyEnable to enable or disable and dim the whole row.
 */
package hy.sohu.com.app.profilesettings.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.profilesettings.bean.SettingDetailBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.widgets.HySettingItem

/**
 * Description: 设置详情adapter
 * */
class SetDetailAdapter(context: Context) : HyBaseNormalAdapter<SettingDetailBean, AbsViewHolder<SettingDetailBean>>(context) {

    override fun onHyBindViewHolder(
        holder: AbsViewHolder<SettingDetailBean>,
        data: SettingDetailBean?,
        position: Int,
        isLast: Boolean
    ) {
        holder.setData(data)
        holder.bindView()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbsViewHolder<SettingDetailBean> {
        return SettingDetailViewHolder(inflater,parent,R.layout.item_home_setting)
    }

    class SettingDetailViewHolder : AbsViewHolder<SettingDetailBean> {
        var settingItem: HySettingItem? = null
        /**
         * Both constructors call initSettingItem, so settingItem is found whichever way the holder
         * was built; if the layout has no settingItem id, it stays null and bindData is skipped.
         */
        constructor(itemView: View?, parent: ViewGroup) : super(itemView, parent) {
            initSettingItem()
        }

        constructor(inflater: LayoutInflater?, group: ViewGroup?, layoutId: Int) : super(inflater,group,layoutId) {
            initSettingItem()
        }

        override fun bindView() {
            settingItem?.bindData(data.setting)
            // Enabled, clickable and alpha all follow privacyEnable. For example, false gives a
            // row at 30% opacity that takes no clicks. Each branch is set on every bind, so a
            // recycled row is reset.
            itemView.isEnabled = data.privacyEnable
            itemView.isClickable = data.privacyEnable
            if (data.privacyEnable) {
                itemView.alpha = 1f
            } else {
                itemView.alpha = 0.3f
            }
        }

        fun initSettingItem() {
            settingItem = itemView.findViewById(R.id.settingItem)
        }
    }

}
