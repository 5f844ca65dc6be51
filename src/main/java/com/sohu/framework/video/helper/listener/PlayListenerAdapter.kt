/*
 * Gives every VideoPlayerListener callback an empty body, so a subclass overrides only the events
 * it needs. An instance can then be passed wherever a VideoPlayerListener is expected, such as the
 * listener that PlayListenerBoundSohu forwards to.
 */
package com.sohu.framework.video.helper.listener

import com.sohu.framework.video.player.VideoPlayerListener
import com.valsaro.api.SohuPlayerError
import com.valsaro.api.SohuPlayerItemBuilder
import com.valsaro.api.SohuPlayerLoadFailure

/**
 * Open so callers can extend it. The bodies are empty, so an override need not call super.
 */
open class PlayListenerAdapter : VideoPlayerListener {

    override fun onBuffering(buffer: Int) {

    }

    override fun onCacheProgressUpdated(cachePosition: Int) {

    }

    override fun onComplete() {

    }

    override fun onDisplay() {

    }

    override fun onError(error: SohuPlayerError) {

    }

    override fun onLoadFail(failure: SohuPlayerLoadFailure, itemBuilder: SohuPlayerItemBuilder, errorCode: Int) {

    }

    override fun onLoopComplete() {

    }

    override fun onPause() {

    }

    override fun onPlay() {

    }

    /**
     * PlayListenerBoundSohu does not forward onPlayItemChanged, onPlayOver or onSpeed. Overrides
     * of these run only if some other caller invokes them.
     */
    override fun onPlayItemChanged(item: SohuPlayerItemBuilder, index: Int) {

    }

    override fun onPlayOver(item: SohuPlayerItemBuilder) {

    }

    override fun onPrepared() {

    }

    override fun onPreparing() {

    }

    override fun onSpeed(speed: Int) {

    }

    override fun onStop() {

    }

    override fun onUpdate(current: Int, duration: Int) {

    }
}
