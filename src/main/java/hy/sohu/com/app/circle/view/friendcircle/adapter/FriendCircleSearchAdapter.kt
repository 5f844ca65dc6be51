/*
 * Shows circle search results, passing each row the base adapter's actionType and the stored
 * keyword before drawing it. Rows whose item is null are left unbound and keep whatever the
 * recycled holder last showed.
 */
package hy.sohu.com.app.circle.view.friendcircle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.view.friendcircle.widgets.FriendCircleSearchViewHolder
import hy.sohu.com.app.search.circle.CircleBean
import hy.sohu.com.app.search.common.view.ActionTypeSearchAdapter

class FriendCircleSearchAdapter(context: Context) : ActionTypeSearchAdapter<CircleBean, FriendCircleSearchViewHolder>(context) {
    private var keyword:String = ""

    fun getKeyword():String{
        return keyword
    }

    override fun bindItem(holder: FriendCircleSearchViewHolder, item: CircleBean?, position: Int, isSelect: Boolean) {
        if(item!=null){
            holder.setData(item)
            holder.setViewType(actionType)
            // The keyword, not a circle id, is what reaches setCircleId here. It stays empty until
            // setKeyword is called.
            holder.setCircleId(keyword)
            holder.bindView()
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): FriendCircleSearchViewHolder {
        return FriendCircleSearchViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_friend_circle_search_result, parent, false), parent)
    }

    fun setKeyword(keyword:String){
        this.keyword=keyword
    }
}
