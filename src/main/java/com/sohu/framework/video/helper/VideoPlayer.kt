/*
 * Hands out player helpers. It keeps one lazily built global helper flagged as global, and one
 * helper per activity in a static map whose binding pauses it when the activity pauses.
 */
package com.sohu.framework.video.helper

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner

class VideoPlayer {

    companion object {

        private val cache: HashMap<LifecycleOwner, VideoPlayHelperBind> = HashMap()


        private val globalPlayHelper: VideoPlayerHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VideoPlayerHelper(
                true
            )
        }

        fun global(): VideoPlayerHelper {
            return globalPlayHelper
        }

        //绑定生命周期
        fun with(source: ComponentActivity): VideoPlayerHelper {
            // Repeated calls with the same activity return the same helper instead of binding a
            // new one.
            if (!cache.containsKey(source)) cache[source] =
                VideoPlayHelperBind(
                    source,
                    VideoPlayerHelper(),
                    cache
                )
            // The entry exists here because it was inserted just above if missing.
            return cache[source]?.playerHelper!!
        }
    }
}
