/*
 * Makes a horizontal RecyclerView scroll by itself. A posted Runnable scrolls one pixel right and
 * reposts itself every delayMills, as long as both running and runnAble are true. startAutoScroll
 * and stopAutoScroll start and cancel that loop, and setLifeCycle ties them to a fragment's pause
 * and resume.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.common.constant.Constants
import unnamed.ActivityEventDispatcher
import unnamed.ActivityEventListener
import unnamed.AutoScrollListener
import unnamed.LifecycleUtils

/**
 *
 * Description: 稍微改造了一下，加上横向移动处理
 *
 */
class AutoScrollHorizonRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
        RecyclerView(context, attrs, defStyleAttr) {

    lateinit var autoRunning: Runnable
    var runnAble: Boolean = true
    var running = false
    /**
     * The delay between one-pixel steps. At 20 ms that is about 50 pixels per second, minus any
     * posting lag.
     */
    var delayMills = 20L
    init {
        layoutManager = HorizonGridLayoutManager(this.context!!)
        autoRunning = Runnable { autoScrollStep(this) }

        addOnScrollListener(AutoScrollListener(this))
    }

    fun startAutoScroll() {
        // Cancelling any pending step first keeps a restart from leaving two loops posting at
        // once.
        if (running) stopAutoScroll()
        runnAble = true
        running = true
        postDelayed(autoRunning, delayMills)
    }

    fun stopAutoScroll() {
        if (running) {
            running = false
            removeCallbacks(autoRunning)
        }
    }

    /**
     * 挂载 生命周期，在暂停、恢复的时候终止、启动
     */
    fun setLifeCycle(fragment: androidx.fragment.app.Fragment) {
        LifecycleUtils.addFragmentListener(fragment, object : ActivityEventListener {
            override fun onActivityEvent(source: ActivityEventDispatcher, event: Constants.ActivityEvent) {
                if (event == Constants.ActivityEvent.PAUSE) {
                    stopAutoScroll()
                } else if (event == Constants.ActivityEvent.RESUME) {
                    startAutoScroll()
                }
            }
        })
    }

    private fun autoScrollStep(self: AutoScrollHorizonRecyclerView) {
        // A step that was already queued ends the loop if either flag has been cleared. Setting
        // the public runnAble to false stops scrolling without touching running.
        if (!self.runnAble || !self.running) return
        self.scrollBy(1, 0)
        self.postDelayed(self.autoRunning, self.delayMills)
    }
}
