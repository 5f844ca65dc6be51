/*
 * Polling result holding recognized voice text and a status string that is compared against the
 * companion constants.
 */
package hy.sohu.com.app.feeddetail.bean

class VoiceAsrPollingBean {
    companion object {
        // 终态
        const val STATUS_SUCCESS = "SUCCESS"
        // 失败
        const val STATUS_FAILED = "FAILED"
        const val STATUS_PENDING = "PENDING"
        // 无词
        const val STATUS_NO_WORDS = "NO_WORDS"
    }
    var voiceText = ""
    /**
     * Starts empty, so it matches none of the constants until set.
     */
    var status = ""
}
