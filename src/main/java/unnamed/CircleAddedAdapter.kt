/*
 * Binds joined circles into cell_circle_select rows. The adapter creates the same holder type for
 * every row; on bind it casts the item to CircleBean, hands it to the holder and asks it to
 * redraw. The holder hides the description view once, when it is created, and shows the logo only
 * when the circle has a logo URL.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils

/**
 * Rows of the joined-circle picker (CircleAddedListActivity): logo and name of each circle; the
 * "no circle" row in front has no logo.
 */
class CircleAddedAdapter(context: Context) : BaseListAdapter<Any?, RecyclerView.ViewHolder>(context) {

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CircleAddedViewHolder(LayoutInflater.from(parent.context), parent)

    override fun onHyBindViewHolder(holder: RecyclerView.ViewHolder, data: Any?, pos: Int, isLastPos: Boolean) {
        val row = holder as CircleAddedViewHolder
        // The list is typed Any?, but every item must be a CircleBean; a null or any other item
        // makes this cast throw.
        row.setData(data as CircleBean)
        row.updateUI()
    }

    class CircleAddedViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        BaseRecycleViewHolder<CircleBean>(inflater, parent, R.layout.cell_circle_select) {
        private val logo: ImageView = itemView.findViewById(R.id.cell_icon)
        private val name: TextView = itemView.findViewById(R.id.title)

        init {
            // This is done in init rather than updateUI because no row ever shows the description,
            // so recycled holders keep it hidden.
            itemView.findViewById<View>(R.id.des).visibility = View.GONE
        }

        override fun updateUI() {
            name.text = mData.circleName
            val url = mData.circleLogo?.url
            // A null logo or an empty URL hides the image, which leaves only the name, as in the
            // leading no-circle row. Visibility is set on both branches because holders are
            // recycled.
            if (TextUtils.isEmpty(url)) {
                logo.visibility = View.GONE
            } else {
                logo.visibility = View.VISIBLE
                GlideUtils.loadImage(logo, url)
            }
        }
    }
}
