package hy.sohu.com.app.timeline.bean

/**
 * 描述：视频播放bean，高清、超清...
 */
data class VideoPlayBean (
    var totalLength: Int = 0,       // 向上取整的秒数，如: 48.9s > 49
    var totalSize: Int = 0,         // 字节单位
    var versionCode :Int = 0,       // 版本号
    var m3u8PlayUrl: String? = null, // 默认视频地址
    var mp4PlayUrl: List<String>? = null // mp4视频地址

)
