/*
 * Shows a feed item's single video in a muted video view with rounded corners that fills the
 * item's content layout. The view is built and configured once per holder in the constructor. Each
 * updateUI first runs the base refresh, then passes the view the current item's first video file
 * together with its size, cover, duration and ids.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import hy.sohu.com.app.R
import hy.sohu.com.app.common.videoview.BaseVideoView
import hy.sohu.com.app.common.videoview.SmallScreenVideoView
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverItemBaseViewHolder
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.bean.NewFeedBean

/**
 * @description:普通单张video占比较大的
 *
 */
class DiscoverLargeVideoItemViewHolder(parent: ViewGroup, inflater: LayoutInflater, resId: Int) : DiscoverItemBaseViewHolder(parent, inflater, resId) {

    private val mVideoView: SmallScreenVideoView = SmallScreenVideoView(mContext)

    init {
        mVideoView.id = R.id.feed_video_view
        val layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mVideoView.layoutParams = layoutParams
        // The view is added only here, so a reused holder keeps the same video view and only its
        // info changes.
        mContentLayout.addView(mVideoView)
        mVideoView.setShareSound(false)
        mVideoView.setHasSound(false)
        mVideoView.setRadius(4f)
        mVideoView.setVideoBackgroundColor(R.color.Blk_7)
        mVideoView.setMRestart(true)
    }

    override fun updateUI() {
        super.updateUI()
        setVideo()
    }

    private fun setVideo() {
        var videoUrl: String
        var coverUrl: String
        var mediaFileBean: MediaFileBean? = null
        // Any failure in this chain lands in the catch and leaves mediaFileBean null. That covers
        // mData not being a NewFeedBean, a null link or an empty pics list.
        try {
            mediaFileBean = (mData as NewFeedBean).sourceFeed.videoFeed.pics[0]
            if (mediaFileBean == null) throw NullPointerException()
            videoUrl = if (TextUtils.isEmpty(mediaFileBean.uri)) {
                ""
            } else {
                mediaFileBean.uri
            }
            coverUrl = if (mediaFileBean.bp == null) {
                ""
            } else {
                mediaFileBean.bp
            }
        } catch (e: Exception) {
            mediaFileBean = null
            videoUrl = ""
            coverUrl = ""
        }

        // Without a media file, setVideoInfo is not called, so the view keeps whatever it was last
        // given.
        if (mediaFileBean != null) {
            val videoParam = BaseVideoView.VideoParams()
            videoParam.width = mediaFileBean.bw
            videoParam.height = mediaFileBean.bh
            videoParam.feedId = (mData as NewFeedBean).feedId
            videoParam.coverUrl = coverUrl

            videoParam.videoUrl = videoUrl

            // The duration is truncated to an Int.
            videoParam.duration = (mData as NewFeedBean).sourceFeed.videoFeed.duration.toInt()

            // An empty vid is sent as 0.
            videoParam.vid = (if (TextUtils.isEmpty((mData as NewFeedBean).sourceFeed.videoFeed.vid)) {
                "0"
            } else {
                (mData as NewFeedBean).sourceFeed.videoFeed.vid
            }).toLong()

            mVideoView.setVideoInfo(videoParam, null)
        }
    }
}
