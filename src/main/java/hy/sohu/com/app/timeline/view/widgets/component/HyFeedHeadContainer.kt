/*
 * Chooses one header view for a feed card from the page id and feed fields, keeps it as the single
 * child, and forwards each overridden FeedHeadView call to it. setFeedData stores the feed and
 * page and runs updateHeaderView. That method picks a class, reuses the child when it is already
 * of that class or replaces it through a factory, passes the data on, and then adjusts layout
 * values for page 1. refresh repeats this with the stored feed. Calls that arrive before the first
 * setFeedData do nothing, since no header exists yet.
 */
package hy.sohu.com.app.timeline.view.widgets.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import kotlin.reflect.KClass
import unnamed.CircleAdHeaderView
import unnamed.DiscoverFeedHeaderView
import unnamed.FeedHeadView
import unnamed.FeedItemView
import unnamed.FeedLogHeaderView
import unnamed.NewFeedListener

/*
*
* 按页面和feed类型选择头部视图，并把调用转给它
* */
class HyFeedHeadContainer : FrameLayout,FeedHeadView{
    var data : NewFeedBean?=null
    var pageEnumId: Int =0
    /**
     * Set only by attachHeaderOfClass, and null until the first updateHeaderView.
     */
    var currentHeaderView : FeedHeadView?=null

    override fun bindContent(feed : NewFeedBean){
        currentHeaderView?.bindContent(feed)
    }

    override fun onDisplayed(){
        currentHeaderView?.onDisplayed()
    }

    override fun onDetachCallback(){
        currentHeaderView?.onDetachCallback()
    }

    override fun onAttachCallback() {
        currentHeaderView?.onAttachCallback()
    }

    override fun onVisibilityChanged2() {
        currentHeaderView?.onVisibilityChanged2()
    }

    override fun onLayoutChanged(l: Int, t: Int, r: Int, b: Int) {
        currentHeaderView?.onLayoutChanged(l, t, r, b)
    }

    override fun onBindExtra(feed: NewFeedBean, isForward: Boolean){
        currentHeaderView?.onBindExtra(feed,isForward)
    }

    override fun updateProgress(progress: Int, isAnim: Boolean){
        currentHeaderView?.updateProgress(progress,isAnim)
    }

    override fun setFeedData(data : NewFeedBean, pageId:Int){
        this.data = data
        pageEnumId = pageId
        updateHeaderView()
    }

    private fun createPageHeader(context: Context)
    = FeedLogHeaderView(context)
    private fun createNormalHeader(context: Context)
            = FeedItemView(context)
    private fun createCircleHeader(context: Context)
            = DiscoverFeedHeaderView(context)

    private fun createHomepageHeader(context: Context)
            = CircleAdHeaderView(context)
    fun updateHeaderView() {
        // The checks run in order. Circle feeds on page 72, or on page 1 with feedFrom 2, get
        // DiscoverFeedHeaderView even when tpl is 26, and page 175 always gets FeedLogHeaderView.
        var headView = getChildAt(0)
        if (pageEnumId == 72
                &&data?.sourceFeed?.circle!=null) {
            attachHeaderView(headView, DiscoverFeedHeaderView::class) {
                createCircleHeader(it)
            }
        }else if(pageEnumId == 1
                &&data?.sourceFeed?.circle!=null&&data?.feedFrom==2){
            attachHeaderView(headView, DiscoverFeedHeaderView::class) {
                createCircleHeader(it)
            }
        }else if(pageEnumId == 175) {
            attachHeaderView(headView, FeedLogHeaderView::class) {
                createPageHeader(it)
            }
        } else if (data?.tpl==26){

            attachHeaderView(headView, CircleAdHeaderView::class) {
                createHomepageHeader(it)
            }
        } else{
            attachHeaderView(headView, FeedItemView::class) {
                createNormalHeader(it)
            }
        }
        // Runs after attaching, so a new or reused header receives the current feed. data must be
        // non-null here: setFeedData sets it before calling, and refresh checks it.
        currentHeaderView?.setFeedData(data!!,pageEnumId)

        // Values are converted from dp. With feedFrom 2 the first value is 0 dp, otherwise 14 dp,
        // and the other three are 14, 0 and 5 dp.
        if (pageEnumId == 1&&currentHeaderView!=null) {
            if(data?.sourceFeed?.circle!=null) {
                if(data?.feedFrom==2){
                    setMargins(
                            DensityUtils.dpToPx(context, 0f),
                            DensityUtils.dpToPx(context, 14f),
                            DensityUtils.dpToPx(context, 0f),
                            DensityUtils.dpToPx(context, 5f)
                    )
                }else {
                    setMargins(
                            DensityUtils.dpToPx(context, 14f),
                            DensityUtils.dpToPx(context, 14f),
                            DensityUtils.dpToPx(context, 0f),
                            DensityUtils.dpToPx(context, 5f)
                    )
                }
            }
        }
    }
    /**
     * Turns the Kotlin class into its Java class so attachHeaderOfClass can test the existing
     * child with isInstance.
     */
    fun attachHeaderView(child: View?, kClazz: KClass<out Any>, factory: (Context) -> Any) = attachHeaderOfClass(child, kClazz.java, factory)

    fun attachHeaderOfClass(child: View?, clazz: Class<out Any>, factory: (Context) -> Any) {
        // isInstance also matches subclasses, so a child that is a subclass instance is kept
        // rather than replaced.
        if (child != null && clazz.isInstance(child)) {
            currentHeaderView = child as FeedHeadView
            return
        }
        // Clears the old header before adding the factory result, which keeps exactly one child
        // for getChildAt(0) to find next time.
        this.removeAllViews()
        currentHeaderView= factory(context) as FeedHeadView
        addView(currentHeaderView as View)
    }

    override fun setMoreIconVisibility(visible: Int){
        currentHeaderView?.setMoreIconVisibility(visible)
    }

    override fun setNeedWidgetMore(isNeed: Boolean){
        currentHeaderView?.setNeedWidgetMore(isNeed)
    }

    override fun setOnDeleteListener(listener: NewFeedListener){
        currentHeaderView?.setOnDeleteListener(listener)
    }

    override fun setShowAtFeedDetail(showAtFeedDetail: Boolean){
        currentHeaderView?.setShowAtFeedDetail(showAtFeedDetail)
    }

    override fun onRecycle(){
        currentHeaderView?.onRecycle()
    }

    override fun hideTimeAndSource() {
        currentHeaderView?.hideTimeAndSource()
    }

    override fun showExpandTextOnly() {
        currentHeaderView?.showExpandTextOnly()
    }

    override fun clearImages() {
        currentHeaderView?.clearImages()
    }

    override fun setTransportVisibility(visible: Int) {
        currentHeaderView?.setTransportVisibility(visible)
    }

    /** Binds the current header again to the feed it holds; nothing before the first bind. */
    fun refresh() {
        if (data != null) {
            updateHeaderView()
        }
    }

    /** Shows again the forward icon that hiding the operations takes away (see hideHeadFootOperations). */
    fun resetViews() {
        setTransportVisibility(View.VISIBLE)
    }

    /**
     * Only a DiscoverFeedHeaderView receives the four values, passed in the given order to its
     * onLayoutChanged. For any other header this does nothing.
     */
    fun setMargins(topMargin: Int, leftMargin: Int, rightMargin: Int, bottomMargin: Int) {
        if(currentHeaderView  is DiscoverFeedHeaderView){
            (currentHeaderView as DiscoverFeedHeaderView).onLayoutChanged(topMargin,leftMargin,rightMargin,bottomMargin)
        }
    }

    constructor(context: Context, attrs: AttributeSet?):super(context,attrs)
}
