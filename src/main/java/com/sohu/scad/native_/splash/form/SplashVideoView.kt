/*
 * Plays a splash video ad from its cached material file. customSplashView adds a full-size
 * TextureVideoView to the container, and initData must run after it, or the player is null and
 * nothing is set up. initData points the player at the local file and sets a listener that mutes
 * and starts playback once prepared and reports render success when play begins. On a playback
 * error the listener deletes the cached material and reports failure. Mute changes pass through to
 * the player, and onDestroy releases it.
 */
package com.sohu.scad.native_.splash.form

import android.media.MediaPlayer
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.sohu.scad.native_.bean.NativeAdBean
import com.sohu.scad.native_.splash.widget.TextureVideoView
import com.sohu.scadsdk.material.MaterialManager
import com.sohu.scadsdk.material.data.MaterialData
import com.sohu.scadsdk.material.download.MaterialDownloadTask
import com.sohu.scadsdk.material.utils.ResourceUtils

class SplashVideoView : BaseSplashView() {

    private var mTextureVideoView: TextureVideoView? = null

    override fun addTask() {
        Companion.addTask(adBean)
    }

    override fun customSplashView() {
        super.customSplashView()
        val videoView = TextureVideoView(mContext!!)
        mSplashContainer?.addView(videoView)
        // The params come from addView; the cast throws if the container supplies another params
        // type, and null params throw, leaving mTextureVideoView unset.
        videoView.layoutParams?.let {
            val layoutParams = it as RelativeLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            videoView.layoutParams = layoutParams
            mTextureVideoView = videoView
        } ?: throw NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams")
    }

    /**
     * Reports the download type of the video material's md5, or the base value when there is no
     * bean or no loading video.
     */
    override val localValue: Int get() {
        adBean?.let {
            val imageRes = it.mLoadingVideoRes
            return if (imageRes != null) {
                MaterialManager.getMaterialDownloadType(imageRes.md5)
            } else {
                super.localValue
            }
        }
        return super.localValue
    }

    override fun initData() {
        adBean?.run {
            mLoadingVideoRes?.let { video ->
                try {
                    val resUrl = video.data
                    val md5 = video.md5
                    // Unlike the image form, no download is attempted here; the file path is read
                    // from the cache directly.
                    mTextureVideoView?.run {
                        setScaleType(TextureVideoView.ScaleType.DEFAULT)
                        mediaPlayerListener = (object : TextureVideoView.MediaPlayerListener {

                            override fun onVideoPrepared() {
                                try {
                                    mAdView?.showVoiceIcon()
                                    // Playback always starts muted, and onMuteChange can change
                                    // this later.
                                    setMute(true)
                                    play()
                                } catch (ignore: Throwable) {
                                }
                            }

                            override fun onVideoPlay() {
                                mOnSplashViewStateChange?.onRenderSuc()
                            }

                            override fun onVideoEnd() {
                            }

                            override fun onProgressUpdate(
                                currentPosition: Int,
                                duration: Int
                            ) {
                            }

                            override fun onVideoError(
                                mp: MediaPlayer?,
                                what: Int,
                                extra: Int
                            ): Boolean {
                                // Deleting the material makes isResourceExists return false
                                // afterwards, so the file is not reused.
                                MaterialManager.delete(resUrl, md5)
                                mOnSplashViewStateChange?.onRenderFail()
                                return true
                            }
                        })
                        // The data source is set after the listener, so callbacks from preparation
                        // reach it.
                        setDataSource(ResourceUtils.get(resUrl, md5))
                    }
                } catch (ignore: Throwable) {
                }
            }
        }
    }

    override fun isResourceExists(): Boolean {
        return Companion.isResourceExists(adBean)
    }

    override fun onDestroy() {
        super.onDestroy()
        mTextureVideoView?.run {
            releasePlayer()
        }
    }

    /**
     * 视频控制
     */
    override fun onMuteChange(isMute: Boolean) {
        super.onMuteChange(isMute)
        mTextureVideoView?.run {
            setMute(isMute)
        }
    }

    companion object {

        fun isResourceExists(
            adBean: NativeAdBean?
        ): Boolean {
            adBean?.run {
                val imageRes = mLoadingVideoRes
                imageRes ?: return@run
                val resUrl = imageRes.data
                val md5 = imageRes.md5
                return MaterialManager.isMaterialExist(resUrl, md5)
            }
            return false
        }

        /**
         * Queues a download whenever the bean has a loading video, without checking the cache
         * first and without callbacks.
         */
        fun addTask(
            adBean: NativeAdBean?
        ) {
            adBean?.run {
                val resEntity = mLoadingVideoRes
                if (resEntity != null) {
                    MaterialManager.addTask {
                        val data = MaterialData()
                        data.md5 = resEntity.md5
                        data.file = resEntity.data
                        data.expireTime = offline
                        MaterialDownloadTask(true, data)
                    }
                }
            }
        }
    }
}
