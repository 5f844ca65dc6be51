/*
 * Ties a VideoPlayerHelper to a LifecycleOwner so the helper is paused each time the owner gets
 * ON_PAUSE. The observer is registered in init; the cache map is stored but not read here.
 */
package com.sohu.framework.video.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class VideoPlayHelperBind constructor(
    lifecycleOwner: LifecycleOwner?,
    playerHelper: VideoPlayerHelper,
    cache: Map<LifecycleOwner, VideoPlayHelperBind>,
) {
    var lifecycleOwner: LifecycleOwner? = lifecycleOwner
    var playerHelper: VideoPlayerHelper = playerHelper
    var cache: Map<LifecycleOwner, VideoPlayHelperBind> = cache

    private val observable: LifecycleEventObserver =
        object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                //绑定的生命周期页面退到后台时暂停播放
                if (event == Lifecycle.Event.ON_PAUSE) {
                    this@VideoPlayHelperBind.playerHelper.pause()
                }
            }
        }

    init {
        // A null owner registers nothing, so that helper is never auto-paused.
        lifecycleOwner?.lifecycle?.addObserver(observable)
    }
}
