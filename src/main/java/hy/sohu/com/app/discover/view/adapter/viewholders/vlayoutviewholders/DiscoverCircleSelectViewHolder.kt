/*
 * Shows the selected-circles block on the discover page: a titled container with a two-column grid
 * of circles taken from the bound NewFeedBean's selectCircleBean. The overridden getters supply
 * the list, title, description and icon. createItemViewHolder builds a CellViewHolder for each
 * circle, and bindItem hands it the circle before binding. Each cell shows the circle logo, its
 * name and a post count. A container tap reports a click and opens the circle square, while a cell
 * tap reports the circle id and opens that circle's page.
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
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.comm_lib.utils.NumberUtils
import unnamed.StatEvent

/**
 *精选圈子
 */
class DiscoverCircleSelectViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerContainerViewHolder<CircleBean>(inflater, parent) {
    /**
     * Same event id 298 and same target as the classify holder's container click, but with source
     * click 46.
     */
    override fun onContainerClick() {
        val event = StatEvent()
        event.setSourcePage(28)
        event.setEventId(298)
        event.setSourceClick(46)
        ReportManager.getInstance()?.reportClick(event)
        ActivityModel.toCircleSquareActivity(
            context ,
            28, 85, "")
    }

    /**
     * Reports event 296 with the circle id as content; circleId!! throws NullPointerException when
     * the id is null, and by then the report has already been sent.
     */
    override fun onItemClick(data: CircleBean) {
        val event = StatEvent()
        event.setSourcePage(28)
        event.setEventId(296)
        event.setSourceClick(46)
        event.setContent(data.circleId)
        ReportManager.getInstance()?.reportClick(event)
        ActivityModel.toCircleTogetherActivity(
            context,
            data.circleId!!,28, "", 0,
            )
    }

    /**
     * The circle is assigned before bindView because CellViewHolder.bindView reads data directly.
     */
    override fun bindItem(
        holder: HyBaseViewHolder<CircleBean>,
        item: CircleBean?,
        position: Int,
        flag: Boolean
    ) {
        holder.data = item
        holder.bindView()
    }

    override fun getDataList(): MutableList<CircleBean>? {
        // The bound data must be a NewFeedBean; any other type throws ClassCastException here.
        return (data as NewFeedBean).selectCircleBean.circleList
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns, so for example four circles fill two rows and five circles leave the third
        // row half filled.
        return GridLayoutManager(context, 2)
    }

    override fun getDesText(): String? {
        // Null when squares is absent.
        return (data as NewFeedBean).selectCircleBean.squares?.squaresShowName
    }

    override fun getDividerVisibility(): Int {
        // Hidden when computePosition() returns 1 or less, visible for later positions.
        return if (computePosition() <= 1) View.GONE else View.VISIBLE
    }

    override fun getIconDrawable(): Drawable? {
        return IconBitmapFactory.getIconDrawable(R.string.ic_gengduo_1, 20, R.color.Blk_4)
    }

    override fun getTitle(): String? {
        return (data as NewFeedBean).selectCircleBean.title
    }

    override fun createItemViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
        allCount: Int
    ): HyBaseViewHolder<CircleBean> {
        // viewType and allCount are not used; every cell inflates cell_circle_select.
        return CellViewHolder(View.inflate(context, R.layout.cell_circle_select, null), viewGroup)
    }


    /**
     * The three views are looked up once at construction and are null when the layout lacks the
     * matching id.
     */
    class CellViewHolder(view: View?, parent: ViewGroup) : HyBaseViewHolder<CircleBean>(view, parent) {
        var iconView: ImageView? = view?.findViewById(R.id.cell_icon)
        var titleView: TextView? = view?.findViewById(R.id.title)
        var desView:TextView? = view?.findViewById(R.id.des)

        override fun bindView() {
            // R.color.Blk_10 is the placeholder while the logo loads. No image request is made
            // when circleLogo is null, and the icon is set to that placeholder instead.
            data.circleLogo?.let {
                GlideUtils.loadImage(iconView,it.url,R.color.Blk_10)
            }
            if (data.circleLogo == null) {
                iconView?.setImageResource(R.color.Blk_10)
            }

            // feedCount is widened to a long for getBigNumText, and the suffix 条动态 is appended to
            // whatever that formatter returns.
            titleView?.text = data.circleName
            desView?.text = NumberUtils.getBigNumText(data.feedCount.toLong()) + "条动态"
        }
    }
}
