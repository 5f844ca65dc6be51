/*
 * Binds area entries to city rows and, as a header delegate, to letter headers. onHyBindViewHolder
 * wires each row's tap to the listener from setOnItemClickListener, passing the position and the
 * entry. getHeaderId and onBindHeaderViewHolder both read the entry at the adapter position, so
 * entries whose letters start with the same character get the same header id.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.view.utils.CityAreaPickerUtil

/**
 * Cities under sticky index-letter headers; a tap hands out the city.
 */
class CityAdapter(context: Context) : BaseListAdapter<CityAreaPickerUtil.AreaBean, CityAdapter.CityViewHolder>(context),
    RecyclerAdapterDelegate {

    /**
     * Null until set, and the safe call makes a tap before then do nothing.
     */
    private var onItemClick: ((Int, CityAreaPickerUtil.AreaBean) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int, CityAreaPickerUtil.AreaBean) -> Unit) {
        onItemClick = listener
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder =
        CityViewHolder(mInflater.inflate(R.layout.item_city_name, parent, false))

    override fun onHyBindViewHolder(holder: CityViewHolder, data: CityAreaPickerUtil.AreaBean?, pos: Int, isLastPos: Boolean) {
        // A null entry leaves the holder as it was, including a click listener from an earlier
        // binding.
        data ?: return
        holder.name.text = data.label
        holder.itemView.setOnClickListener { onItemClick?.invoke(pos, data) }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        LetterViewHolder(mInflater.inflate(R.layout.item_letter_city, parent, false))

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LetterViewHolder).letter.text = datas[position].letter
    }

    /**
     * The id is the first character's code: "B" gives 66, so letters "B" and "Bj" share a header.
     * An empty letter gives -1.
     */
    override fun getHeaderId(position: Int): Long = datas[position].letter.firstOrNull()?.code?.toLong() ?: -1L

    /**
     * The title is read back from the bound header view, so it matches the text
     * onBindHeaderViewHolder wrote.
     */
    override fun getSectionTitle(holder: RecyclerView.ViewHolder): String = (holder as LetterViewHolder).letter.text.toString()

    class CityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_city_name)
    }

    class LetterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val letter: TextView = view.findViewById(R.id.tv_letter)
    }
}
