/*
 * Picks a footer view for a feed card and forwards each overridden FeedCardView call to it.
 * bindFeedItem stores the feed, ensureFootView reuses or creates the single child, and any pending
 * setOnlyShowContent value is applied before the footer binds. Before the first bind, the
 * forwarding calls do nothing.
 */
package hy.sohu.com.app.timeline.view.widgets.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import hy.sohu.com.app.timeline.bean.NewFeedBean
import unnamed.CircleAdFootView
import unnamed.DetailFootView
import unnamed.FeedCardView
import unnamed.FeedFooterView
import unnamed.FeedJobFootView
import unnamed.ForwardFootView
import unnamed.SecondhandFootView

/*
*
* 按页面和feed类型选择底部视图，并把调用转给它
* */
class HyFeedFootContainer : RelativeLayout, FeedCardView {
    var footView : FeedCardView?=null
    var data : NewFeedBean?=null
    /**
     * Holds a setOnlyShowContent value that arrived while no footer existed; bindFeedItem applies
     * it once and then resets it to null.
     */
    var onlyShowContent : Boolean?=null
    override fun bindFeedItem(data : NewFeedBean, pageEnumId:Int){
        this.data = data
        // The footer must exist before the pending flag and the bind can reach it.
        ensureFootView(pageEnumId)
        onlyShowContent?.let {
            footView?.setOnlyShowContent(it)
        }
        onlyShowContent = null
        footView?.bindFeedItem(data,pageEnumId)
    }

    override fun clearState(){
        footView?.clearState()
    }

    override fun updateRepostLink(isForward: Boolean){
        footView?.updateRepostLink(isForward)
    }

    override fun refresh() {
        footView?.refresh()
    }

    override fun updateLocCircleTag(isForward: Boolean){
        footView?.updateLocCircleTag(isForward)
    }

    override fun onSizeChanged(width: Int, pageEnumId:Int){
        footView?.onSizeChanged(width,pageEnumId)
    }

    private fun ensureFootView(pageEnumId:Int) {
        // An existing child is reused whatever the page or feed, so the first bind of this
        // container fixes the footer type. For example, a container first bound on page 175 keeps
        // its DetailFootView on every later bind.
        var footerView = getChildAt(0)
        if (footerView != null) {
            footView = footerView as FeedCardView
            return
        }
        removeAllViews()
        if (footView == null) {
            // Pages 102 and 175 choose by page alone. Other pages choose by feed, checked in this
            // order: tpl 26, then source stpl 14, then a secondhand source, else the plain footer.
            footView = when (pageEnumId) {
                102 -> {
                    ForwardFootView(context)
                }
                175->{
                    DetailFootView(context)
                }
                else -> {
                    if(data?.tpl==26)
                        CircleAdFootView(context)
                    else if (data?.sourceFeed?.stpl == 14) {
                        FeedJobFootView(context)
                    } else{
                        if(data?.sourceFeed?.secondhand!=null){
                            SecondhandFootView(context)
                        }else{
                            FeedFooterView(context)
                        }

                    }
                }
            }
        }
        addView(footView as View)
    }

    override fun setOnlyShowContent(isFrom:Boolean){
        if(footView==null)
            onlyShowContent = isFrom
        footView?.setOnlyShowContent(isFrom)
    }

    override fun setOperateViewEnable(enable: Boolean) {
        footView?.setOperateViewEnable(enable)
    }

    constructor(context: Context, attrs: AttributeSet?):super(context,attrs)
}
