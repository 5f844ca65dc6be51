/*
 * Shows a list of circles, pushing the adapter's current circle id and layout type into each
 * FriendCircleViewHolder just before it draws. Changing either value through its setter affects
 * only rows bound afterwards, since nothing here triggers a refresh.
 */
package hy.sohu.com.app.circle.view.friendcircle.adapter

import hy.sohu.com.app.circle.bean.CircleBean

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.view.friendcircle.widgets.FriendCircleViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

class FriendCircleAdapter(
    context: Context,
    mCircleId:String,
) : HyBaseNormalAdapter<CircleBean, FriendCircleViewHolder>(context) {
    private var circleId:String = mCircleId
    /**
     * Defaults to 3 until setLayoutType is called.
     */
    private var layoutType:Int = 3

    fun getCircleId():String{
        return circleId
    }

    override fun bindItem(holder: FriendCircleViewHolder, item: CircleBean?, position: Int, isSelect: Boolean) {
        // Data, circle id and layout type are all set before bindView so that the holder draws
        // with its full state.
        holder.setData(item)
        holder.setCircleId(circleId)
        holder.setLayoutType(layoutType)
        holder.bindView()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): FriendCircleViewHolder {
        return FriendCircleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_friend_circle, parent, false), parent)
    }

    fun setLayoutType(layoutType:Int){
        this.layoutType=layoutType
    }

    fun setCircleId(circleId:String){
        this.circleId=circleId
    }
}
