/*
 * Binds a forwarded voice feed to a RecordAudioView, resetting playback on both full and payload
 * binds, and makes the content area jump to the feed.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.ugc.share.view.RecordAudioView

open class RecordAudioForwardViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : RecordAudioViewHolder(inflater, parent, R.layout.item_timeline_forward_record_audio) {
    lateinit var recordAudioView:RecordAudioView
    var contentView:View? = null

    init {
        recordAudioView = itemView.findViewById<RecordAudioView>(R.id.feed_item_audio)
        contentView = itemView.findViewById<View>(R.id.feed_item_content)
    }

    override fun bindData() {
        super.bindData()
        bindAudio()
    }

    override fun bindPayloads(payloads: MutableList<Any>?) {
        // This runs before super here, but after super in bindData.
        bindAudio()
        super.bindPayloads(payloads)
    }

    private fun bindAudio() {
        // Stops and resets first so a recycled view drops the previous feed's playback state.
        recordAudioView.stopPlaying()
        recordAudioView.resetPlayerView()
        val dataObject = data
        dataObject?.let {
            // The audio source is set only for a non-empty url, while setFeedData runs for any
            // non-null data.
            if(!TextUtils.isEmpty(dataObject.sourceFeed.voiceFeed.url)){
                val duration = dataObject.sourceFeed.voiceFeed.duration.toLong()
                val url = dataObject.sourceFeed.voiceFeed.url
                recordAudioView.setAudioSource(duration, url)
            }
            recordAudioView.setFeedData(dataObject)
        }
        // The layout must contain feed_item_content, since the !! throws otherwise.
        contentView!!.setOnClickListener {
            jumpToFeed(true)
        }
        notifyLoadComplete(true)
    }
}
