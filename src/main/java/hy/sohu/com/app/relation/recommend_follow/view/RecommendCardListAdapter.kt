/*
 * Shows CardData items as swipeable cards sized to the screen, passing swipe progress to each
 * holder's animation and finished swipes to the registered SwipeListener. After each finished
 * swipe it asks the listener to load more once data.size is PRESTRAIN_COUNT or less, passing the
 * last item or null. Without a listener set through setLoadDataListener or l, all callbacks are
 * dropped.
 */
package hy.sohu.com.app.relation.recommend_follow.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.relation.reco.CardViewHolder
import hy.sohu.com.app.relation.recommend_follow.bean.CardData
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.cardswipe_recycleview.CardSwipeAdapter

class RecommendCardListAdapter(
        context: Context
) : CardSwipeAdapter<CardData, CardViewHolder>(context){
    companion object{
        const val PRESTRAIN_COUNT = 3
    }

    open interface SwipeListener{
        fun startLoadmore(lastData: CardData?)
        fun onSwipedOver(t: CardData?, direction: Int, action: Int)
        fun onSwipedClear()
    }

    var l: SwipeListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.card_item, parent, false)
        val layoutParams = itemView.layoutParams
        // Leaves a 14dp margin on each side; for example, a 1080px-wide screen at density 3 gives
        // 1080 - 84 = 996px.
        layoutParams.width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2Px(context, 14f) * 2
        // Leaves 168dp of screen height; for example, 2340px at density 3 gives 2340 - 504 =
        // 1836px.
        layoutParams.height = DensityUtils.getScreenHeight(context) - DensityUtils.dp2Px(context, 168f)

        return CardViewHolder(itemView, layoutParams.width, layoutParams.height)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.setData(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onSwipingReal(holder: CardViewHolder?, ratio: Float, direction: Int, action: Int) {
        holder?.setSwipingAnim(ratio, direction, action)
    }

    override fun onSwipedReal(holder: CardViewHolder?, data: CardData?, direction: Int, action: Int) {
        l?.onSwipedOver(data, direction, action)
        // With 4 items the request is skipped; with 3 or fewer a load is asked for.
        if(itemCount > PRESTRAIN_COUNT) return

        // last() would throw on an empty list, so null is passed instead.
        if(this.data.isEmpty()){
            l?.startLoadmore(null)
        } else {
            l?.startLoadmore(this.data.last())
        }
    }

    override fun onSwipedClear() {
        l?.onSwipedClear();
    }

    public fun setLoadDataListener(l: SwipeListener){
        this.l = l
    }

}
