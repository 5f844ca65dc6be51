/*
 * Lists circles for friend-circle messages in one of two styles: compact shows at most the first
 * three items, and full shows all of them. Each holder receives the current circle id on bind.
 * setLayoutType only stores the style, while setLayoutTypeAndRefresh also redraws the list so that
 * the new row count takes effect.
 */
package hy.sohu.com.app.circle.view.friendcircle.adapter

import hy.sohu.com.app.circle.bean.CircleBean

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.view.friendcircle.widgets.FriendCircleMsgViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import kotlin.math.min

class FriendCircleMsgAdapter(
    context: Context,
    mCircleId:String,
) : HyBaseNormalAdapter<CircleBean, FriendCircleMsgViewHolder>(context) {
    private var circleId:String = mCircleId
    /**
     * Starts compact, so a fresh adapter shows no more than three rows.
     */
    private var layoutType:Int = styleCompact
    companion object{
        const val styleFull=1
        const val styleCompact=2
    }

    override fun getItemCount(): Int {
        // Example: with 5 items, compact reports 3 and full reports 5; with 2 items, both report
        // 2. Any layout value other than styleCompact behaves like full.
        return  if(layoutType== styleCompact) min(3,mData.size) else mData.size
    }

    fun getLayoutType():Int{
        return layoutType
    }

    fun getCircleId():String{
        return circleId
    }

    override fun bindItem(holder: FriendCircleMsgViewHolder, item: CircleBean?, position: Int, isSelect: Boolean) {
        holder.setData(item)
        holder.setCircleId(circleId)
        holder.bindView()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): FriendCircleMsgViewHolder {
        return FriendCircleMsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_friend_circle_msg, parent, false), parent)
    }

    fun setCircleId(circleId:String){
        this.circleId=circleId
    }

    fun setLayoutType(layoutType:Int){
        this.layoutType=layoutType
    }

    fun setLayoutTypeAndRefresh(layoutType:Int){
        this.layoutType=layoutType
        notifyDataSetChanged()
    }
}
