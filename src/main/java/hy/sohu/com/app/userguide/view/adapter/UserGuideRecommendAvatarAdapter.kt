/*
 * Lists RecommendAvatarItem entries, creating each RecommendAvatarViewHolder from the inherited
 * inflater and parent. Binding only calls the holder's bindView, so all drawing happens in the
 * holder.
 */
package hy.sohu.com.app.userguide.view.adapter

import android.content.Context
import android.view.ViewGroup
import hy.sohu.com.app.userguide.view.adapter.viewholder.RecommendAvatarViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import bean.RecommendAvatarItem

class UserGuideRecommendAvatarAdapter(context: Context) :
    HyBaseNormalAdapter<RecommendAvatarItem,RecommendAvatarViewHolder>(context) {
    override fun bindItemViewHolder(
        holder: RecommendAvatarViewHolder,
        t: RecommendAvatarItem?,
        position: Int,
        isExposure: Boolean
    ) {
        holder.bindView()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecommendAvatarViewHolder {
        return RecommendAvatarViewHolder(inflater,parent)
    }
}
