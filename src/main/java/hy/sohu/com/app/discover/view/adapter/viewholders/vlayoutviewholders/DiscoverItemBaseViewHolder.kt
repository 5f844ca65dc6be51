/*
 * Binds a discover-feed item to a shared item layout: it finds the content frame, type icon,
 * classify label and tag view, then shows either the tag view (tpl 8) or the classify label with
 * the item's disc tag. Each time the item view attaches to a window it sends an exposure report,
 * and each click sends a 206 report and opens either a tag line page or a recommended feed list.
 * Both reports compute a group number from mOffsetTotal and use tagMap fields for tpl 8 and disc
 * tag fields otherwise. Subclasses fill mContentLayout and call super.updateUI() before their own
 * binding.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.discover.util.DiscoverExposureHelper
import hy.sohu.com.app.discover.util.ReportData
import hy.sohu.com.app.discover.view.widgets.DiscoverTagView
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener
import unnamed.Logger2
import hy.sohu.com.report_module.ReportManager

/**
 * 发现页条目基类：处理标签、分类、类型图标以及曝光和点击上报
 */
abstract class DiscoverItemBaseViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater,
        resId: Int
) : DiscoverBaseViewHolder(
        inflater,
        parent,
        resId
) {

    /**
     * Subclasses add their own content view into this frame; the base class only looks it up.
     */
    protected var mContentLayout: FrameLayout // 内容区域
    protected var mIvType: ImageView
    protected var mFlClassify: FrameLayout
    protected var mTvClassify: TextView
    protected var mTagView: DiscoverTagView

    init {
        mContentLayout = itemView.findViewById(R.id.discover_item_content)
        mIvType = itemView.findViewById(R.id.iv_discover_item)
        mFlClassify = itemView.findViewById(R.id.fl_discover_classify)
        mTvClassify = itemView.findViewById(R.id.tv_discover_classify)
        mTagView = itemView.findViewById(R.id.discover_tag)

        // Overwrites the inflated root's id with one fixed id, so every item built on this base
        // shares it.
        itemView.id = R.id.discoverItem
        // Exposure is sent on every attach, and mData is read at attach time, so it reflects
        // whatever item was bound last.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View) {
                val item = mData as? NewFeedBean
                item?.let{
                    val tpl = it.tpl
                    if(it.tpl==8){
                        // (mOffsetTotal+2)/3 maps offsets 1–3 to group 1 and 4–6 to group 2; for
                        // example, offset 5 gives 7/3 = 2. The trailing 2 is passed only for tpl
                        // 8.
                        DiscoverExposureHelper.DiscoverReporter.getInstance().report(
                            ReportData(
                                it.feedId,
                                (mOffsetTotal+2)/3,
                                it.tagMap?.tagName,
                                it.tagMap?.tagId,
                                2))
                    }else{
                        // Same group number, but with the disc tag name and id and no fifth
                        // argument.
                        DiscoverExposureHelper.DiscoverReporter.getInstance().report(
                            ReportData(
                                it.feedId,
                                (mOffsetTotal+2)/3,
                                it.discTagName,
                                it.discTagId))
                    }
                }
                Logger2.d("xxxxxxx:$mOffsetTotal")
            }

            override fun onViewDetachedFromWindow(v: View) {

            }
        })
    }

    /**
     * 请在此函数中处理图片等View，子类调用super.updateUI()将会优先执行父处理
     */
    override fun updateUI() {
        val item = mData as? NewFeedBean
        item?.let {
            if(item.tpl == 8){
                // Cleared first so that a recycled holder does not keep the previous item's tag.
                mTagView.setTag("")
                item.tagMap?.let {
                    // The tag stays empty when tagMap or tagName is null.
                    it.tagName?.let { tagTitle ->
                        mTagView.setTag(tagTitle)
                    }
                }
                mTagView.visibility = View.VISIBLE
                mFlClassify.visibility = View.GONE
            }else{
                mTagView.visibility = View.GONE
                mFlClassify.visibility = View.VISIBLE
                mTvClassify.text = item.discTagName
            }

            // The video icon shows only when sourceFeed exists with stpl 2; setImageResource(0)
            // clears any icon left by an earlier item.
            if(item.sourceFeed!=null){
                if (item.sourceFeed?.stpl == 2) { //视频
                    mIvType.setImageResource(R.drawable.ic_video_whrit_normal)
                }else{
                    mIvType.setImageResource(0)
                }
            }else{
                mIvType.setImageResource(0)
            }

            // The listener is replaced on each bind and reads mData when tapped rather than when
            // set; 1500 is handed to DoubleOnClickListener along with the handler.
            itemView.setOnClickListener(DoubleOnClickListener({
                val pos = (mOffsetTotal+2)/3 //按每3个位置一组计算组号
                Logger2.e("group--"+pos+"|pos"+mOffsetTotal)
                (mData as? NewFeedBean)?.let{
                    // For tpl 8, toUserId carries "group_#name_id"; for example, group 2, tag "a"
                    // and id "9" give "2_#a_9". This branch reports before opening the page, while
                    // the other opens the page first.
                    if(it.tpl == 8){
                        ReportManager.getInstance()!!.report(
                                206,
                                feedId = it.feedId,
                                toUserId = "${pos}_#${it.tagMap?.tagName}_${it.tagMap?.tagId}"
                        )
                        ActivityModel.toTagLineActivity(mContext,it.tagMap?.tagId,it.tagMap?.tagName, 28, 12)
                    }else{
                        ActivityModel.toDiscoverPageRecommendFeedList(mContext,it)
                        ReportManager.getInstance()!!.report(
                                206,
                                feedId = it.feedId,
                                toUserId = "${pos}_${it.discTagName}_${it.discTagId}"
                        )
                    }
                }
            },1500))
        }
    }
}
