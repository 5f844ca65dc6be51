/*
 * Makes a vertical RecyclerView that asks for more data as it nears the end, and hands drags back
 * to its parent at either end. onScrolled calls the preload listener once when isNearBottom holds,
 * then stays quiet until resetPreLoading clears the latch. dispatchTouchEvent compares each move
 * with the previous y: while the list can still scroll that way it forbids the parent to
 * intercept, otherwise it lets the parent take over.
 */
package hy.sohu.com.app.circle.map.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import unnamed.Logger2

/**
 * 接近底部时触发预加载，并在滑到顶部或底部时把触摸事件交还给父view的RecyclerView
 */
class RvChildRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs){

    companion object

    private var isPreLoading = false
    var preLoadingListener: (() -> Unit)? = null
    var lastY = 0f

    var hasMore=true
    fun isNearBottom():Boolean{
        // Example: extent 800 + offset 1150 + 100 = 2050 > range 2000, so it counts as near the
        // bottom; with hasMore false it never does.
        return hasMore && (computeVerticalScrollExtent()+computeVerticalScrollOffset()+100f >computeVerticalScrollRange())
    }
    fun resetPreLoading(){
        isPreLoading=false
    }
    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (isNearBottom() && !isPreLoading) {
            isPreLoading = true
            preLoadingListener?.invoke()
        }
    }
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive dy means the finger moved up, toward content further down; negative
                // means it moved down.
                val dy = lastY-ev.y
                lastY = ev.y
                //滑动到顶部向下滑动，交给父view处理
                if (!canScrollVertically(-1) && dy<0) {
                    Logger2.debug("zf", "滑动到顶部")
                    parent.requestDisallowInterceptTouchEvent(false)
                    // Returning false skips the list's own handling of this move, so it does not
                    // scroll while the parent may intercept.
                    return false
                }
                //滑动到最下方，向上滑动，交给父view处理
                if (!canScrollVertically(1) && dy>0) {
                    Logger2.debug("zf", "滑动到底部")
                    parent.requestDisallowInterceptTouchEvent(false)
                    return false
                }
                //禁止父view拦截触摸事件
                parent.requestDisallowInterceptTouchEvent(true)
                Logger2.debug("zf", "dy = $dy")
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * 设置回调
     */
    fun setPreLoadListener(loadlistener : () -> Unit){
        preLoadingListener=loadlistener
    }
}
