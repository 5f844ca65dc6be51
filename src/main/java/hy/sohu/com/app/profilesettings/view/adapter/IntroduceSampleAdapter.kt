/*
 * Binds feature-introduction items to rows built from the item_profile_introduce layout. The
 * adapter creates an IntroduceViewHolder for each row. On bind it stores the item on the holder,
 * then calls bindView, which reads that item to fill the avatar, name, content text and content
 * background. The holder looks up its three views once, when it is constructed, so each rebind
 * only replaces their contents.
 */
package hy.sohu.com.app.profilesettings.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import hy.sohu.com.app.R
import hy.sohu.com.app.profilesettings.bean.IntroduceBean
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder

/**
 * Description: 功能介绍adapter
 * */
class IntroduceSampleAdapter (context: Context) : HyBaseNormalAdapter<IntroduceBean, HyBaseViewHolder<IntroduceBean>>(context) {

    override fun onBindViewHolder(
        holder: HyBaseViewHolder<IntroduceBean>,
        data: IntroduceBean?,
        position: Int,
        isLast: Boolean
    ) {
        // The item is stored first because bindView reads the holder's data right away.
        holder.data = data
        holder.bindView()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HyBaseViewHolder<IntroduceBean> {
        return IntroduceViewHolder(inflater, parent)
    }

    class IntroduceViewHolder(inflater : LayoutInflater, parent: ViewGroup) :
        HyBaseViewHolder<IntroduceBean>(inflater,parent,R.layout.item_profile_introduce)  {
        /**
         * These view fields are nullable, and the text and background updates use safe calls, so a
         * layout without one of these ids leaves that part of the row unset.
         */
        val avatarView: HyRoundedImageView? = itemView.findViewById(R.id.introduceAvtar)
        val nameView: TextView? = itemView.findViewById(R.id.tvIntroduceName)
        val contentView: TextView? = itemView.findViewById(R.id.tvIntroDuceContent)
        override fun bindView() {
            GlideUtils.loadImage(avatarView,data.avatarDraw)
            nameView?.text = data.name
            contentView?.text = data.content
            // bgDrawable is applied as a background resource on every bind, so a recycled row
            // takes the new item's background.
            contentView?.setBackgroundResource(data.bgDrawable)
        }
    }
}
