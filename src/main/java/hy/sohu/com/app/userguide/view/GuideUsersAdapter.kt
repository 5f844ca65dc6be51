/*
 * Supplies GuideUserViewHolder rows, inflated from item_guide_usercare, to an exposure-aware list
 * of UserInfo. Binding hands off to the holder, which renders from its own data property.
 */
package hy.sohu.com.app.userguide.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import bean.UserInfo

class GuideUsersAdapter
    (context: Context) : HyBaseExposureAdapter<UserInfo, HyBaseViewHolder<UserInfo>>(context) {
    // Kept from the constructor so createItemViewHolder can build a LayoutInflater.
    var adapterContext: Context
    init {
        adapterContext = context
    }
    override fun bindItemViewHolder(
        holder: HyBaseViewHolder<UserInfo>,
        t: UserInfo?,
        position: Int,
        isExposure: Boolean
    ) {
        holder.bindView()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): HyBaseViewHolder<UserInfo> {
        return GuideUserViewHolder(
            LayoutInflater.from(adapterContext).inflate(R.layout.item_guide_usercare , parent,false),parent)
    }

}
