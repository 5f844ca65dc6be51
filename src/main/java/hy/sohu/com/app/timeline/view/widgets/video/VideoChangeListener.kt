package hy.sohu.com.app.timeline.view.widgets.video

import com.valsaro.api.SohuScreenView

/**
 * Callback for changes of the player's screen view.
 */

interface VideoChangeListener {
    /**
     * Both arguments are nullable, so implementations must handle a missing view or bean.
     */
    fun onViewChange(view: SohuScreenView?, bean: VideoChangeBean?)
}
