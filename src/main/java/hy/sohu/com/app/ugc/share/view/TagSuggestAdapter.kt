/*
 * Binds tag search results into rows with a name and a description, showing the name as
 * HTML-styled highlight text when provided and adding an award span for tags marked withAward.
 */
package hy.sohu.com.app.ugc.share.view

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.util.at.AtSpanUtil
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import tagmodel.TagData.Tag

/**
 * @des TagSuggestAdapter 标签搜索的数据适配器
 */
class TagSuggestAdapter(context: Context) : HyBaseNormalAdapter<Tag, TagSuggestAdapter.TagHolder>(context) {
    class TagHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = itemView.findViewById(R.id.tv_tag_name)
        val infoView: TextView = itemView.findViewById(R.id.tv_tag_info)
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        val view = LayoutInflater.from(getContext()).inflate(
            R.layout.item_tag_suggest, parent,
            false
        )
        return TagHolder(view)
    }

    override fun onHyBindViewHolder(holder: TagHolder, t: Tag?, position: Int, isScrolling: Boolean) {
        if (t == null) {
            return
        }
        // A non-empty highlightStyle wins over tagName and is parsed as HTML; otherwise a null
        // tagName shows as an empty string.
        val name = if (!TextUtils.isEmpty(t.highlightStyle)) {
            Html.fromHtml(t.highlightStyle)
        } else {
            t.tagName ?: ""
        }
        if (t.withAward) {
            // The builder copies the spans produced by fromHtml, so the highlight markup survives
            // and the award span is added to a mutable copy.
            val s = SpannableStringBuilder(name)
            AtSpanUtil.addAwardSpan(s)
            holder.nameView.text = s
        } else {
            holder.nameView.text = name
        }
        // Set on every bind, so a recycled row never keeps another tag's description.
        holder.infoView.text = t.tagDesc
    }
}
