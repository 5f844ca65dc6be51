/*
 * Request parameters carrying a voice path, with the business type defaulting to the comment-voice
 * constant.
 */
package hy.sohu.com.app.feeddetail.bean

import unnamed.DeviceRequestParams

class VoiceAsrPollingRequest : DeviceRequestParams() {
    companion object {
        const val BIZ_COMMENT_VOICE = "COMMENT_VOICE"
    }

    var voice_path: String = ""
    var biz_type: String = BIZ_COMMENT_VOICE
}
