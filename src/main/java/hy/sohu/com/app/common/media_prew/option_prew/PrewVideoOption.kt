/*
 * Video preview entry that adds autoPlay and restartPlay flags, an optional SohuScreenView and a
 * VideoInfo2 to the shared option fields; create() just calls the public constructor.
 */
package hy.sohu.com.app.common.media_prew.option_prew

import com.valsaro.api.SohuScreenView
import hy.sohu.com.app.common.videoview.BaseVideoView

class PrewVideoOption(id:String):PrewMediaOption(id) {
    companion object {
        fun create(id:String): PrewVideoOption {
            return PrewVideoOption(id)
        }
    }
    internal var autoPlay: Boolean = false// 是否自动播放
    internal var restartPlay:Boolean = false// 是否重新播放

    internal var mScreenView: SohuScreenView? = null
    internal var videoInfo = BaseVideoView.VideoInfo2()
}
