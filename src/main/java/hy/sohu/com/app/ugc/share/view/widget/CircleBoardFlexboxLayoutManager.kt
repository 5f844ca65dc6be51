/*
 * A FlexboxLayoutManager subclass that hands vertical scrolling to the library but reports zero
 * pixels scrolled, instead of throwing, when that scroll raises ArrayIndexOutOfBoundsException.
 */
package hy.sohu.com.app.ugc.share.view.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

class CircleBoardFlexboxLayoutManager : FlexboxLayoutManager {
    constructor(context: Context?, flexDirection: Int) : super(context, flexDirection)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        return try {
            super.scrollVerticallyBy(dy, recycler, state)
        } catch (ex: ArrayIndexOutOfBoundsException) {
            // Returning 0 tells RecyclerView that nothing moved for this dy, so the scroll step is
            // dropped and the exception does not reach RecyclerView.
            0
        }
    }
}
