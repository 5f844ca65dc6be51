/*
 * Tracks GifDrawable playback for each registered ImageView and keeps each item's PlayState in
 * line with whether its drawable is actually running. register builds an item through the
 * subclass's createItem and stores it in a map keyed by the view. startGif, stopGif and
 * restartGifPlaybackFromBeginning act on one item, lock on its drawable, and fire the
 * onGifStarted/onGifStopped hooks. stopAll, unregister and release walk or drain that same map,
 * and release also clears the context set by setContext.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.lang.ref.WeakReference
import unnamed.Logger2

/**
@description: 通用GIF控制器，管理ImageView对应的GifDrawable状态，避免重复start/stop。
 */
abstract class GifController {

    // GifItem表示一个ImageView与其GifDrawable的关联
    open class GifItem(
        open var drawable: GifDrawable? = null,    // GIF图像资源
        open var viewRef: WeakReference<ImageView>? = null,  // 弱引用持有对应的ImageView
        open var state: PlayState = PlayState.IDLE,          // 当前播放状态
        open var lastPlayTime: Long = 0L,                    // 上次播放时间
        var index: Int = 0
    )

    // GIF播放状态枚举
    enum class PlayState { IDLE, PLAYING, PAUSED, STOPPED }

    companion object {
    }

    /**
     * Registering the same view again replaces its item without stopping the earlier one.
     */
    private val gifItems = mutableMapOf<ImageView, GifItem>() // 管理所有注册的ImageView
    /**
     * Returns the live map, not a copy, so changes made by callers show up in stopAll, unregister
     * and release.
     */
    fun getGifItems() = gifItems

    // Context，由setContext设置
    private var context: Context? = null
    open fun setContext(context: Context) {
        this.context = context
    }

    // 子类可重写以自定义加载逻辑
    open fun attachGif(imageView: ImageView, item: GifItem, isCache: Boolean = false) {
        // By default this only starts the drawable the item already holds; isCache is not used
        // here.
        startGif(item)
    }

    // 子类可重写以监听开始和停止事件
    open fun onGifStarted(item: GifItem) {
    }
    open fun onGifStopped(item: GifItem) {
    }

    // 停止所有GIF
    open fun stopAll() {
        // Items stay registered, unlike in release and unregister.
        gifItems.forEach { (_, item) ->
            stopItem(item)
        }
    }

    // 停止某个GIF
    fun stopItem(item: GifItem) {
        stopGif(item)
    }

    // 注册一个ImageView
    open fun register(imageView: ImageView) {
        val gifItem = createItem(imageView)
        gifItems[imageView] = gifItem
    }

    // 释放所有GIF资源
    open fun release() {
        // stopGif must run before the drawable is nulled, because it does nothing when the
        // drawable is null.
        gifItems.values.forEach { item ->
            stopGif(item)
            item.drawable = null
            item.viewRef = null
        }
        gifItems.clear()
        context = null
    }

    /**
     * 强制重置GifDrawable到第一帧，并重新播放。
     */
    fun restartGifPlaybackFromBeginning(item: GifItem) {
        val drawable = item.drawable ?: return
        try {
            // startGif below takes the same lock again; JVM monitors are reentrant, so the nested
            // call does not block.
            synchronized(drawable) {
                if (drawable.isRunning) {
                    drawable.stop() // 停止当前播放
                }
                drawable.startFromFirstFrame() // 跳到第一帧
                // Because state is PLAYING before startGif runs, a drawable that reports running
                // takes the already-running branch: start() is skipped and only onGifStarted
                // fires.
                item.state = PlayState.PLAYING
                // 重新启动播放
                startGif(item)
            }
        } catch (e: Exception) {
            // The exception is logged and swallowed, and item.state may already read PLAYING.
            Logger2.error("restartGifPlaybackFromBeginning failed")
        }
    }
    /**
     * 安全地启动GIF播放。
     */
    fun startGif(item: GifItem) {
        // The timestamp is updated even when the item has no drawable.
        item.lastPlayTime = System.currentTimeMillis()
        item.drawable?.let { drawable ->
            synchronized(drawable) {
                if (!drawable.isRunning) { // 避免重复start
                    drawable.start()
                    Logger2.debug("CircleBanner", "startGif drawable $drawable")
                    item.state = PlayState.PLAYING
                    onGifStarted(item)
                } else {
                    Logger2.debug("CircleBanner", "startGif already running drawable $drawable state ${item.state}")
                    // 已经在运行，检查状态一致性
                    if (item.state != PlayState.PLAYING) {
                        drawable.start()
                    }
                    item.state = PlayState.PLAYING
                    onGifStarted(item)
                }
            }
        }
    }

    /**
     * 安全地停止GIF播放。
     */
    fun stopGif(item: GifItem) {
        item.drawable?.let { drawable ->
            synchronized(drawable) {
                if (drawable.isRunning) { // 避免重复stop
                    drawable.stop()
                    Logger2.debug("CircleBanner", "stopGif drawable $drawable")
                    item.state = PlayState.STOPPED
                    onGifStopped(item)
                } else {
                    Logger2.debug("CircleBanner", "stopGif already stopped drawable $drawable")
                    // 不在运行，检查状态一致性
                    if (item.state != PlayState.STOPPED) {
                        drawable.stop()
                    }
                    item.state = PlayState.STOPPED
                    onGifStopped(item)
                }
            }
        }
    }

    // 子类必须实现创建 GifItem 的逻辑
    protected abstract fun createItem(imageView: ImageView): GifItem

    // 取消注册某个ImageView
    open fun unregister(imageView: ImageView) {
        // An unknown view is ignored; a known one is stopped before its references are cleared.
        gifItems.remove(imageView)?.let { item ->
            stopGif(item)
            item.drawable = null
            item.viewRef = null
        }
    }
}
