/*
 * Supplies ViewPager pages for a circle's banner list, each showing a background image with an
 * optional title and description. instantiateItem inflates item_circle_banner, fills it from the
 * banner at that position, and attaches a click handler that opens the banner's actionUrl and
 * reports the click. It then adds the page to the container and returns the view itself as the
 * page key. isViewFromObject and destroyItem both rely on that key. The showPosition callback is
 * told of each page as it is created.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import hy.sohu.com.app.R
import unnamed.CircleRouter
import hy.sohu.com.app.circle.bean.BannerBean
import hy.sohu.com.app.circle.bean.CircleBean
import unnamed.JumpHelper
import unnamed.ClickListenerWrapper
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.common.utils.glide.GlideLoader
import v8.ReportBean

import io.reactivex.functions.Function

/**
 * Pager adapter that shows the banners of a circle.
 */
class CircleBannerPagerAdapter(
        var context: Context, var bannerList: List<BannerBean>?,
        var circleBean: CircleBean,
        var showPosition: Function<Int, Unit>,

        ) : PagerAdapter() {
    /**
     * Each page is keyed by its own root view, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getCount(): Int {
        // A null list yields zero pages.
        return bannerList?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Runs before any binding, even when position lies past the end of the list.
        showPosition.apply(position)
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_circle_banner, null)
        val tvTitle: TextView = view.findViewById(R.id.tv_circle_banner_title)
        val tvContent: TextView = view.findViewById(R.id.tv_circle_banner_content)
        val ivBg: ImageView = view.findViewById(R.id.iv_circle_banner_bg)
        val ll: LinearLayout = view.findViewById(R.id.ll)
        bannerList?.let {
            // When position is past the list end, the page is left blank but is still added and
            // clickable.
            if (it.size > position) {
                val layoutParams = ll.layoutParams as ConstraintLayout.LayoutParams
                // With two or more banners the text block is pulled up by 10dp, so three banners
                // get a -10dp top margin while one banner keeps zero. The cast assumes ll sits
                // inside a ConstraintLayout.
                if (it.size.toString().toInt() > 1) {
                    layoutParams.setMargins(0, DensityUtils.dp2px(context, (-10f)), 0, 0)
                } else {
                    layoutParams.setMargins(0, 0, 0, 0)
                }
                // Text appears only when showTitle is 1. In that case an empty title, or a null or
                // empty description, hides just that one line.
                if (it[position].showTitle == 1) {
                    tvTitle.visibility = View.VISIBLE
                    tvContent.visibility = View.VISIBLE
                    if (it[position].title != "") {
                        tvTitle.text = it[position].title
                    } else {
                        tvTitle.visibility = View.GONE
                    }
                    if (it[position].description != null && it[position].description != "") {
                        tvContent.text = it[position].description
                    } else {
                        tvContent.visibility = View.GONE
                    }
                } else {
                    tvTitle.visibility = View.GONE
                    tvContent.visibility = View.GONE
                }
                GlideLoader.loadImage(ivBg, it[position].image)
            }
        }

        view.setOnClickListener(ClickListenerWrapper {
            bannerList?.let {
                // The list is read again at click time, so a list replaced after binding is
                // re-checked against position.
                if (it.size > position) {
                    val bean = it[position]
                    if (!TextUtils.isEmpty(bean.actionUrl)) {
                        // Links containing "/pages/" go through JumpHelper, the rest through
                        // ActionExecutor; with no URL nothing opens but the click is still
                        // reported.
                        if (bean.actionUrl.contains("/pages/")) {
                            JumpHelper.open(
                                context,
                                bean.actionUrl
                            )
                        } else
                            CircleRouter.route(context, bean.actionUrl, null)
                    }
                    // Event 399 names the circle as name_id and carries the banner id along with
                    // the slot number.
                    ReportBean().apply {
                        setEventId(399)
                        setEventName("${circleBean.circleName}_${circleBean.circleId}")
                        setPosition("${position + 1}") //add one for count from 1
                        setBannerId(it[position].id)
                    }.let { ReportManager.getInstance()!!.report(it) }
                }
            }

        })
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the same view that instantiateItem returned as this page's key.
        container.removeView(`object` as View)
    }
}
