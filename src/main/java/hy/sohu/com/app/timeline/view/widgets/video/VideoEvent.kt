package hy.sohu.com.app.timeline.view.widgets.video

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent

/**
 * Bus event for the video player; type defaults to -1.
 */
class VideoEvent(var type: Int? = -1) : BusEvent {
    companion object {
        /**
         * Differs from the default type -1, so a default VideoEvent never matches this.
         */
        const val VOLUME_CLOSE = 0
    }
}
