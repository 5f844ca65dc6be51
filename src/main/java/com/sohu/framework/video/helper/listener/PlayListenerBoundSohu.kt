/*
 * Adapts the player SDK's SohuPlayerMonitor callbacks to a VideoPlayerListener. Each lifecycle
 * event first posts an integer code into the shared state LiveData, then forwards the event. The
 * codes are 2 preparing, 1 prepared, 4 play, 5 pause, 6 stop, 7 complete and 8 error.
 * ValsaRoPlayerImp owns that LiveData and treats 4 as playing. When listener is null, only the
 * state is updated.
 */
package com.sohu.framework.video.helper.listener

import androidx.lifecycle.MutableLiveData

import com.sohu.framework.video.player.VideoPlayerListener
import com.valsaro.api.SohuPlayerError
import com.valsaro.api.SohuPlayerItemBuilder
import com.valsaro.api.SohuPlayerLoadFailure
import com.valsaro.api.SohuPlayerMonitor

/**
 * 将搜狐播放器回调转发给 VideoPlayerListener，并同步播放状态
 */
class PlayListenerBoundSohu(
    var listener: VideoPlayerListener?,
    var state: MutableLiveData<Int>
) : SohuPlayerMonitor() {

    /**
     * Calls super, then forwards only progress. The speed value is dropped.
     */
    override fun onBuffering(progress: Int, speed: Int) {
        super.onBuffering(progress, speed)
        listener?.onBuffering(progress)
    }

    override fun onBuffering(buffer: Int) {
        listener?.onBuffering(buffer)
    }

    override fun onCacheProgressUpdated(cachePosition: Int) {
        listener?.onCacheProgressUpdated(cachePosition)
    }


    /**
     * postValue is asynchronous, so the listener may run before the new state is visible to
     * LiveData readers.
     */
    override fun onComplete() {
        state.postValue(7)
        listener?.onComplete()
    }

    override fun onDisplay() {
        listener?.onDisplay()
    }

    override fun onError(error: SohuPlayerError) {
        state.postValue(8)
        listener?.onError(error)
    }

    /**
     * Load failures post no state code, so the state keeps its previous value.
     */
    override fun onLoadFail(failure: SohuPlayerLoadFailure, itemBuilder: SohuPlayerItemBuilder, errorCode: Int) {
        listener?.onLoadFail(failure, itemBuilder, errorCode)
    }

    /**
     * Declared without override, so it is reached only through a reference typed as this class.
     */
    fun onLoopComplete() {
        listener?.onLoopComplete()
    }

    override fun onPause() {
        state.postValue(5)
        listener?.onPause()
    }

    override fun onPlay() {
        state.postValue(4)
        listener?.onPlay()
    }

    override fun onPrepared() {
        state.postValue(1)
        listener?.onPrepared()
    }

    override fun onPreparing() {
        state.postValue(2)
        listener?.onPreparing()
    }

    /**
     * Forwards as onUpdate with the same position and duration. Progress updates post no state
     * code.
     */
    override fun onProgressUpdated(currentPosition: Int, duration: Int) {
        super.onProgressUpdated(currentPosition, duration)
        listener?.onUpdate(currentPosition, duration)
    }

    override fun onStop() {
        state.postValue(6)
        listener?.onStop()
    }


}
