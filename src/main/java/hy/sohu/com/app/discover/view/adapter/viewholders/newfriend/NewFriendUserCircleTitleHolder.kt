/*
 * A title row holder whose bindData does nothing, so the title keeps whatever its layout supplies.
 * It stores a position that starts at 0 and can be read and written through the getter and setter.
 * init saves the context and builds its own CircleTogetherViewModel.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel

class NewFriendUserCircleTitleHolder(context: Context, itemView: View, parent: ViewGroup) : NewFriendHolder(itemView, parent) {
    private val titleText: TextView
    private val viewModel: CircleTogetherViewModel
    private var position = 0
    override fun bindData() {}
    fun getHolderPosition(): Int {
        return position
    }

    fun setHolderPosition(position: Int) {
        this.position = position
    }

    init {
        titleText = itemView.findViewById(R.id.newfriend_circle_top_titie_tv)
        // Built directly rather than through ViewModelProvider, so this instance belongs to this
        // holder alone and is not shared with other holders.
        viewModel = CircleTogetherViewModel()
        position = 0
        this.context = context
    }
}
