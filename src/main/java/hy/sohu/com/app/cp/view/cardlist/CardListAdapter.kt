/*
 * Feeds CardData items into a swipeable card stack and forwards its swipe, bind, remove and empty
 * events to one optional CardActionListener. The base CardSwipeAdapter reports these events; this
 * adapter sizes each card from the screen, applies the shared swipe flag on every bind, and after
 * any full data change rebinds the card at layout position 0 shortly afterwards. When a swipe
 * leaves three or fewer items, the listener also learns the last remaining item, or null once the
 * data is empty.
 */
package hy.sohu.com.app.cp.view.cardlist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cards.CardData
import hy.sohu.com.app.R
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.cardswipe_recycleview.CardSwipeAdapter

class CardListAdapter(context: Context, recyclerView: RecyclerView) :
    CardSwipeAdapter<CardData, CardViewHolder>(context) {
    interface CardActionListener {
        fun onCardSwiped(item: CardData?, position: Int, direction: Int)
        fun onCardBound(holder: CardViewHolder, item: CardData) {}
        fun onCardRemoved(holder: CardViewHolder)
        fun onDataChanged(card: CardData?)
        fun onStackEmpty()
    }

    companion object {
        /**
         * Threshold used in onCardSwiped: once itemCount is at or below this, each swipe also
         * reports the last item through onDataChanged.
         */
        const val VISIBLE_CARD_LIMIT = 3
    }

    private var listener: CardActionListener? = null
    private var swipeEnabled = false

    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            private fun rebindFirstCard(view: RecyclerView, adapter: CardListAdapter) {
                val holder = view.findViewHolderForLayoutPosition(0)
                if (holder != null && adapter.data.isNotEmpty()) {
                    // Reads data[0] directly, so it is skipped while data is empty, even when a
                    // stale holder still exists at position 0.
                    adapter.bindCard(holder, adapter.data[0])
                }
            }

            override fun onChanged() {
                super.onChanged()

                Logger2.d("kami", "onChanged")
                // The rebind is posted with a 10 ms delay rather than done at once, so it runs in
                // a later message on the view's thread instead of inside the notify call itself.
                recyclerView.postDelayed({ rebindFirstCard(recyclerView, this@CardListAdapter) }, 10)
            }
        })
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        // The flag is applied on every bind, and setSwipeEnabled does not notify, so a changed
        // flag reaches only cards bound afterwards.
        holder.setSwipeEnabled(swipeEnabled)
        holder.bind(data[position])
    }

    override fun onCardSwiping(holder: CardViewHolder?, percent: Float, position: Int, direction: Int) {
        holder?.onSwiping(percent, position, direction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.card_item, parent, false)
        val layoutParams = view.layoutParams
        // Example: on a 1080 px wide screen at density 3, width is 1080 - 30 * 2 = 1020 px,
        // leaving 10 dp at each side; height leaves 160 dp of the screen height unused.
        layoutParams.width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 10f) * 2
        layoutParams.height = DensityUtils.getScreenHeight(context) - DensityUtils.dp2px(context, 160f)
        return CardViewHolder(view, layoutParams.width, layoutParams.height)
    }

    override fun onCardRemoved(holder: CardViewHolder?) {
        if (holder == null) return
        listener?.onCardRemoved(holder)
    }

    override fun onCardSwiped(holder: CardViewHolder?, item: CardData?, position: Int, direction: Int) {
        listener?.onCardSwiped(item, position, direction)
        if (itemCount <= VISIBLE_CARD_LIMIT) {
            if (data.isEmpty()) {
                listener?.onDataChanged(null)
            } else {
                listener?.onDataChanged(data.last())
            }
        }
    }

    override fun onCardBound(holder: CardViewHolder?, item: CardData?) {
        if (holder == null) return
        listener?.onCardBound(holder, item!!)
    }

    override fun onStackEmpty() {
        listener?.onStackEmpty()
    }

    fun setListener(listener: CardActionListener?) {
        this.listener = listener
    }

    /**
     * Same effect as setListener, but takes only a non-null listener.
     */
    fun setCardActionListener(l: CardActionListener){
        listener = l
    }

    fun setSwipeEnabled(swipeEnabled: Boolean) {
        this.swipeEnabled = swipeEnabled
    }

    fun getListener(): CardActionListener? {
        return listener
    }

    fun isSwipeEnabled(): Boolean {
        return swipeEnabled
    }
}
