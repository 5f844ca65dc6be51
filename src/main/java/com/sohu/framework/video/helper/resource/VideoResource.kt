/*
 * Describes one video to play, assembled through a fluent Builder that copies each staged setting
 * into a new instance in build. The inherited mediaId is derived from vid, site, url and isLoop,
 * and isVidPlay tells whether vid and site both hold positive values.
 */
package com.sohu.framework.video.helper.resource

import com.sohu.framework.video.player.VideoPlayerListener
import com.valsaro.api.SohuScreenView

/**
 * The private constructor means instances come only from Builder.build.
 */
class VideoResource private constructor() : AbsMedia() {

    var vid = -1L
    var site = -1
    var url  = ""
    var isLive = false
    var isLoop = false
    var silentPlay = false
    var videoView: SohuScreenView? = null
    var playListener: VideoPlayerListener? = null
    var extra: Map<String, String>? = null

    class Builder {

        private var vid = -1L
        private var site = -1
        private var url  = ""
        private var isLive = false
        private var isLoop = false
        private var silentPlay = false
        private var videoView: SohuScreenView? = null
        private var playListener: VideoPlayerListener? = null
        private var extra: Map<String, String>? = null

        fun setVid(vid: Long): Builder {
            this.vid = vid
            return this
        }

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun setSite(site: Int): Builder {
            this.site = site
            return this
        }

        fun setLoop(loop: Boolean): Builder {
            isLoop = loop
            return this
        }

        fun setSilentPlay(silentPlay: Boolean): Builder {
            this.silentPlay = silentPlay
            return this
        }

        fun setLive(live: Boolean): Builder {
            isLive = live
            return this
        }

        fun setVideoView(videoView: SohuScreenView?): Builder {
            this.videoView = videoView
            return this
        }

        fun setPlayListener(playListener: VideoPlayerListener?): Builder {
            this.playListener = playListener
            return this
        }

        fun setExtra(extra: Map<String, String>?): Builder {
            this.extra = extra
            return this
        }

        /**
         * Each call creates a fresh instance from the current staged values, so one Builder can
         * produce several resources.
         */
        fun build(): VideoResource {
            val videoResource = VideoResource()
            videoResource.vid = vid
            videoResource.site = site
            videoResource.url = url
            videoResource.isLive = isLive
            videoResource.isLoop = isLoop
            videoResource.silentPlay = silentPlay
            videoResource.videoView = videoView
            videoResource.playListener = playListener
            videoResource.extra = extra
            return videoResource
        }
    }

    /**
     * Only vid, site, url and isLoop enter the id; for example vid 5, site 2, url "a" and loop on
     * give vid_5_site_2_url_a_true.
     */
    override fun buildId(): String {
        return "vid_${vid}_site_${site}_url_${url}_${isLoop}"
    }

    /**
     * With the defaults of -1 this stays false until both vid and site are set above zero.
     */
    fun isVidPlay(): Boolean {
        return vid > 0 && site > 0
    }
}
