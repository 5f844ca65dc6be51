package hy.sohu.com.app.ugc.photo

import hy.sohu.com.app.timeline.bean.MediaFileBean

/**
 * The record tab's audio changed: the recorded clips, empty once the recording was removed.
 */
interface AudioSelectedListener {
    fun onAudioSelected(list: List<MediaFileBean>)
}
