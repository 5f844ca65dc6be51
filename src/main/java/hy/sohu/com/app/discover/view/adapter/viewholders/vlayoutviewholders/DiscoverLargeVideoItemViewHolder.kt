/*
 * Shows a feed's first source video in a small muted video view placed inside the base class's
 * content frame. The view is created and configured once per holder. Each bind runs the base
 * binding, then builds a VideoInfo from sourceFeed.videoFeed and hands it to the view.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.common.videoview.BaseVideoView
import hy.sohu.com.app.common.videoview.SmallScreenVideoView
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.bean.NewFeedBean

class DiscoverLargeVideoItemViewHolder(
    parent: ViewGroup,
    inflater: LayoutInflater,
    resId: Int
) : DiscoverItemBaseViewHolder(
    parent,
    inflater,
    resId
) {
    private val mVideoView: SmallScreenVideoView

    init {
        // Built in code rather than from the layout, and sized to fill mContentLayout.
        mVideoView = SmallScreenVideoView(mContext)
        mVideoView.id = R.id.feed_video_view
        mVideoView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mContentLayout.addView(mVideoView)
        mVideoView.setShareSound(false)
        mVideoView.setHasSound(false)
        mVideoView.setRadius(4.0f)
        mVideoView.setVideoBackgroundColor(R.color.Blk_7)
        mVideoView.setMRestart(true)
    }

    override fun updateUI() {
        // The base binding runs first, so the tag, classify label and type icon are set before the
        // video.
        super.updateUI()
        setVideo()
    }

    private fun setVideo() {
        var videoData: MediaFileBean? = null
        var uri = ""
        var coverUri = ""
        // Any exception while reaching pics[0], such as a null sourceFeed or videoFeed or an empty
        // pics list, is caught and leaves videoData null, so no VideoInfo is set on this bind.
        try {
            videoData = (mData as NewFeedBean).sourceFeed.videoFeed.pics[0]
            if (TextUtils.isEmpty(videoData!!.uri)) {
                uri = ""
            } else {
                uri = videoData.uri
            }
            // A missing cover becomes an empty string, just as an empty uri does above.
            coverUri = if (videoData.bp == null) "" else videoData.bp
        } catch (e: Exception) {
            videoData = null
        }
        if (videoData != null) {
            val videoInfoBean = BaseVideoView.VideoInfo()
            videoInfoBean.setHeight(videoData.bh)
            videoInfoBean.setWidth(videoData.bw)
            videoInfoBean.setFeedId((mData as NewFeedBean).feedId)
            videoInfoBean.setCoverUri(coverUri)
            videoInfoBean.setVideoUri(uri)
            videoInfoBean.setDuration((mData as NewFeedBean).sourceFeed.videoFeed.duration.toInt())
            val vid = (mData as NewFeedBean).sourceFeed.videoFeed.vid
            // An empty vid becomes "0", so toLong() yields 0 instead of being called on an empty
            // string.
            videoInfoBean.setVid((if (!TextUtils.isEmpty(vid)) vid else "0").toLong())
            mVideoView.setVideoInfo(videoInfoBean, null)
        }
    }
}
