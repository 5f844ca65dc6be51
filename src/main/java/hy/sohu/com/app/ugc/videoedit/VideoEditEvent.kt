package hy.sohu.com.app.ugc.videoedit

import java.io.Serializable

/**
 * The edit options VideoEditActivity posts when it closes (trim range in ms, ratio choice, cover
 * time; -1 = no cover chosen), and takes back as its "option" extra to reopen with them.
 */
data class VideoEditEvent(
    var startTime: Long,
    var endTime: Long,
    var ratio: Int,
    var picTime: Long
) : Serializable {
    var needResize = false
    var needRecreatePic = false
}
