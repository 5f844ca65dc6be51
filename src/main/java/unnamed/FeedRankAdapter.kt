/*
 * Fills rows of a flipper with ranked feed items: each row shows a 1-based rank, a cleaned excerpt
 * of the content and a formatted exposure count. getView reuses a recycled row through the holder
 * kept in its tag. It measures the rank and count views, then fits the excerpt so its second line
 * is ellipsized short of the count area. Row taps go to the item click listener with the item and
 * its position.
 */
package unnamed


import hy.sohu.com.comm_lib.utils.DensityUtils
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.FeedRankItem

internal class FeedRankAdapter(context: Context) : FlipperAdapter<FeedRankItem>(context) {
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var mainView: View?
        val viewHolder: FeedRankViewHolder
        if (convertView == null) {
            mainView = LayoutInflater.from(parent?.context).inflate(R.layout.item_circle_view_flipper, parent, false)
            viewHolder = FeedRankViewHolder(mainView!!, getAdapterContext()!!)
            mainView.tag = viewHolder
        } else {
            mainView = convertView
            viewHolder = mainView.tag as FeedRankViewHolder
        }
        // The item at this position must exist; the !! on exposureCount below throws if it is
        // null.
        val topicDetailData = getDataList()?.get(position) as FeedRankItem?
        val feedContentText = topicDetailData?.content ?: ""
        // Cuts the text to at most 100 chars, then removes every newline and space, so "a b\nc"
        // becomes "abc".
        var newContentText =
            if (feedContentText.length > 100) {
                feedContentText.substring(0, 100)
            } else {
                feedContentText
            }
        newContentText = newContentText.trim().replace("\n", "").replace(" ", "")
        viewHolder.numView.text = (position + 1).toString()
        viewHolder.rootView?.setOnClickListener {
            onRowClick(topicDetailData, position)
        }
        // Unspecified specs let the rank and count views measure to their natural widths before
        // the title width is computed.
        val widthSpace = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val hightSpace = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        viewHolder.titleView.breakStrategy = 1
        viewHolder.countView.text =
            "        " + NumberFormats.formatWanInt(topicDetailData!!.exposureCount) + " "
        viewHolder.numView.measure(widthSpace, hightSpace)
        viewHolder.countLayout.measure(widthSpace, hightSpace)
        // Screen width minus a fixed 141 dp and the rank width; e.g. 1080 px at density 3 minus
        // 423 px and a 60 px rank leaves 597 px.
        val maxWidth: Int = DensityUtils.getScreenWidth(getAdapterContext()) - DensityUtils.dpToPx(getAdapterContext(), (12 + 64 + 30 + 12 + 23).toFloat()) - viewHolder.numView.measuredWidth
        val totalStr = SpannableStringBuilder()
        totalStr.append(newContentText)
        val layout = TextLayoutBuilder.build(totalStr, viewHolder.titleView, maxWidth, 1, totalStr.length)
        if (layout != null) {
            if (layout.lineCount > 1) {
                // First line fits as is; the rest is ellipsized to leave room for the count
                val index = layout.getLineEnd(0)
                val str1 = newContentText.subSequence(0, index)
                val str2 = newContentText.subSequence(index, newContentText.length)
                // The second line gets maxWidth minus the count block, so its ellipsis stops
                // before the count.
                val str2Max: Int = maxWidth - viewHolder.countLayout.measuredWidth
                val str2Ellipsize = TextUtils.ellipsize(str2, viewHolder.titleView.paint, str2Max.toFloat(), TextUtils.TruncateAt.END)
                viewHolder.titleView.text = "$str1$str2Ellipsize"
            } else {
                viewHolder.titleView.text = newContentText
            }
        }
        return mainView
    }

    private fun onRowClick(
        detailData: FeedRankItem?,
        position: Int
    ) {
        getOnItemClickListener()?.onItemClick(detailData!!, position)
    }

    internal class FeedRankViewHolder(
        val rootView: View,
        context: Context
    ) {
        val titleView: TextView = rootView.findViewById(R.id.tv_title)
        val numView: TextView = rootView.findViewById(R.id.tv_num)
        val countView: TextView = rootView.findViewById(R.id.tv_count)
        val countLayout: LinearLayout = rootView.findViewById(R.id.ll_count)
    }
}
