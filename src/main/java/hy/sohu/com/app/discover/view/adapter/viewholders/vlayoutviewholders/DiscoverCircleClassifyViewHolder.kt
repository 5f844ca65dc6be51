/*
 * Shows the five-category circle square block on the discover page: a titled container whose inner
 * grid lists circle categories five per row. The overridden getters supply the list, title,
 * description text and icon, all read from the bound NewFeedBean's circleCategory.
 * createItemViewHolder builds one CellViewHolder per category, and bindItem hands each category to
 * it. A tap on the container or on a cell first reports a click event through ReportManager and
 * then opens the circle square activity, and a cell tap also passes the category id and name.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.IconBitmapFactory
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleCategoryBean
import hy.sohu.com.app.circle.view.CircleSquareV6Activity
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import unnamed.StatEvent

/**
 * 五分类广场
 */
class DiscoverCircleClassifyViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup
) : RecyclerContainerViewHolder<CircleCategoryBean>(inflater,parent) {

    /**
     * Reports event 298 with source page 28 and source click 47, then opens the circle square with
     * no category; DiscoverCircleSelectViewHolder sends the same event id with source click 46
     * instead.
     */
    override fun onContainerClick() {
        val event = StatEvent()
        event.setSourcePage(28)
        event.setEventId(298)
        event.setSourceClick(47)
        ReportManager.getInstance()?.reportClick(event)
        ActivityModel.toCircleSquareActivity(
            context ,
            28, 85, "")
    }

    /**
     * Reports event 297 with the category name as content before navigating.
     */
    override fun onItemClick(data: CircleCategoryBean) {
        val event = StatEvent()
        event.setSourcePage(28)
        event.setEventId(297)
        event.setContent(data.categoryName)
        ReportManager.getInstance()?.reportClick(event)
        // Opens the circle square with this category's id and name.
        ActivityModel.toCircleSquareActivity(
            context,
            28, 46, "",
            CircleSquareV6Activity.TYPE_DEFAULT,
            data.categoryId, data.categoryName
        )
    }

    /**
     * The item is stored on the cell holder before bindView because CellViewHolder.bindView reads
     * data directly; a null item is assigned as is.
     */
    override fun bindItem(
        holder: HyBaseViewHolder<CircleCategoryBean>,
        item: CircleCategoryBean?,
        position: Int,
        flag: Boolean
    ) {
        holder.data = item
        holder.bindView()
    }

    override fun getDataList(): MutableList<CircleCategoryBean>? {
        // The bound data must be a NewFeedBean; any other type throws ClassCastException here.
        return (data as NewFeedBean).circleCategory.categoryList
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 5)
    }

    override fun getDesText(): String? {
        // Null when squares is absent; circleCategory itself is not null-checked.
        return (data as NewFeedBean).circleCategory.squares?.squaresShowName
    }

    override fun getDividerVisibility(): Int {
        // The divider is hidden when computePosition() returns 1 or less and shown for every later
        // position.
        return if (computePosition() <= 1) View.GONE else View.VISIBLE
    }

    override fun getIconDrawable(): Drawable? {
        // Icon from the string resource ic_gengduo_1 at size 20, coloured Blk_4, the same icon the
        // select holder uses.
        return IconBitmapFactory.getIconDrawable(R.string.ic_gengduo_1,20,R.color.Blk_4)
    }

    /**
     * Returns a fixed 10; unlike the other methods here it carries no override.
     */
    fun getItemSpace(): Int {
        return 10
    }

    override fun getTitle(): String? {
        return (data as NewFeedBean).circleCategory.title
    }


    override fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int, allCount: Int): HyBaseViewHolder<CircleCategoryBean> {
        // viewType and allCount are not used, so every cell inflates the same cell_circle_classify
        // layout.
        return CellViewHolder(View.inflate(context,R.layout.cell_circle_classify,null),viewGroup)
    }

    class CellViewHolder(view: View?,parent: ViewGroup) : HyBaseViewHolder<CircleCategoryBean>(view,parent){
        var titleView: TextView? = view?.findViewById(R.id.cell_title)
        var logoView:ImageView? = view?.findViewById(R.id.cell_img)
        /**
         * Sets the category name and loads categoryLogoUrl with ic_default_normal as placeholder;
         * each view is skipped when its id is not found in the layout.
         */
        override fun bindView() {
           titleView?.text = data.categoryName
            logoView?.run {
                GlideUtils.loadImage(this,data.categoryLogoUrl, R.drawable.ic_default_normal)
            }
        }

    }
}
