/*
 * Lays out a horizontal, non-scrollable row of small images from PicListBean items and turns any
 * tap on the row into a click on the whole view. Callers must invoke init first, because mAdapter
 * is null until then and every update method does nothing. setPicList replaces the whole list
 * without animation. The three single-pic methods look up a bean by picId and update the adapter
 * in place. They also turn the animation flag on, so each bind after them plays a scale pulse on
 * the rebound item. The flag stays on until the next setPicList.
 */
package hy.sohu.com.app.common.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.bean.QuickCommentTimelineBean
import unnamed.ImageLoadUtils

class QuickCommentTimelineRecyclerView : RecyclerView {

    var mAdapter: MyAdapter? = null

    /**
     * Created in init and fed every touch event from onTouchEvent.
     */
    private var gestureDetector: GestureDetector? = null
    var mOnClickListener : OnClickListener? = null

    constructor(context: Context) : super(context) {
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){

    }

    fun setPicList(beans: ArrayList<QuickCommentTimelineBean.PicListBean>) {
        mAdapter?.run {
            pics.clear()
            pics.addAll(beans)
            // Turned off before the full rebind so that a wholesale refresh does not pulse every
            // image.
            isAnimationEnabled = false
            notifyDataSetChanged()
        }
    }

    /**
     * None of the constructors call this; the owner must.
     */
    fun init(){
        mAdapter = MyAdapter()
        this.adapter = mAdapter
        layoutManager = MyLinearLayoutManager(context, HORIZONTAL,false)

        gestureDetector = GestureDetector(context,
            object : GestureDetector.OnGestureListener {
                override fun onDown(e: MotionEvent): Boolean {
                    return false
                }

                override fun onShowPress(e: MotionEvent) {

                }

                // A completed tap is forwarded to mOnClickListener with this RecyclerView as the
                // clicked view.
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    mOnClickListener?.onClick(this@QuickCommentTimelineRecyclerView)
                    return true
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    return false
                }

                override fun onLongPress(e: MotionEvent) {

                }

                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    return false
                }
            })
    }

    fun replacePic(picList: ArrayList<QuickCommentTimelineBean.PicListBean>,picId: Int){
        mAdapter?.run {
            isAnimationEnabled = true
            // The bean is found in picList by id, then located in pics by indexOf, which relies on
            // PicListBean equality. If no equal entry exists, index is -1 and nothing changes.
            picList.find {
                it.picId == picId
            }?.apply {
                val index = pics.indexOf(this)
                if(index in 0 until pics.size){
                    pics[index] = this
                    mAdapter?.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Replaces the matching bean when picList still holds picId, otherwise drops that id from
     * pics. For example, with pics ids [1,2,3] and picList lacking 2, pics becomes [1,3].
     */
    fun syncPic(picList: ArrayList<QuickCommentTimelineBean.PicListBean>,picId: Int){
        mAdapter?.run {
            isAnimationEnabled = true
            picList.find {
                it.picId == picId
            }?.apply {
                val index = pics.indexOf(this)
                if(index in 0 until pics.size){
                    pics[index] = this
                    notifyItemChanged(index)
                }
            }?:run {
                val toBeRemovedPic = pics.find {
                    it.picId == picId
                }
                if(toBeRemovedPic!=null){
                    pics.remove(toBeRemovedPic)
                }
                // Refreshes everything even when nothing was removed, and with animation on every
                // visible item pulses.
                notifyDataSetChanged()
            }
        }

    }

    fun addOrReplacePic(picList: ArrayList<QuickCommentTimelineBean.PicListBean>,picId: Int){
        mAdapter?.run {
            isAnimationEnabled = true
            picList.find {
                it.picId == picId
            }?.apply {
                // A bean whose picNum is 1 is appended. With two pics, it becomes index 2 and
                // notifyItemInserted(2) fires. Any other bean replaces an equal entry.
                if(picNum == 1){
                    pics.add(this)
                    notifyItemInserted(pics.size-1)
                }else{
                    val index = pics.indexOf(this)
                    if(index in 0 until pics.size){
                        pics[index] = this
                        notifyItemChanged(index)
                    }
                }
            }
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // The detector only observes events; super's return value still decides consumption, so
        // normal RecyclerView touch handling is kept.
        gestureDetector?.onTouchEvent(e)
        return super.onTouchEvent(e)
    }

    class MyLinearLayoutManager : LinearLayoutManager {

        constructor(context: Context?): super(context)

        constructor(
            context: Context?,
            orientation: Int,
            reverseLayout: Boolean
        ): super(context, orientation, reverseLayout)

        constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(
            context,
            attrs,
            defStyleAttr,
            defStyleRes
        )

        /**
         * Blocks horizontal scrolling, so items past the visible width are never scrolled into
         * view.
         */
        override fun canScrollHorizontally(): Boolean {
            return false
        }

    }

    class MyViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The item layout must contain an ImageView with id iv_image, or binding fails.
         */
        var imageView: ImageView = itemView.findViewById(R.id.iv_image)
    }

    class MyAdapter: RecyclerView.Adapter<MyViewHolder>(){
        var pics: ArrayList<QuickCommentTimelineBean.PicListBean> = arrayListOf()
        var isAnimationEnabled = true

        override fun getItemCount(): Int {
            return pics.count()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_quick_comment_timeline,parent,false).run {
                MyViewHolder(this)
            }
        }

        fun createScaleAnimator(view: View): AnimatorSet {
            // Each axis scales 1 to 1.5 and back to 1, both played together at the animator
            // default duration.
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f,1f)
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f,1f)

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(scaleX, scaleY)
            return animatorSet
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // A null picInfo passes a null URL to the loader.
            ImageLoadUtils.loadImageSimple(holder.imageView, pics[position].picInfo?.smallUrl)
            if(isAnimationEnabled){
                createScaleAnimator(holder.itemView).start()
            }
        }
    }
}
