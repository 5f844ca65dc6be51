package hy.sohu.com.app.common.livephoto

/**
 * A videoOffset or videoSize of -1 marks it as unset. Clip length defaults to 500 ms, starting at
 * 0 ms.
 */
class LivePhotoDetectBean {
    var mediaStoreId: Long = 0L //媒体库Id
    var absolutePath: String = "" //媒体库中文件的真实路径
    var isLivePhoto: Boolean = false //是不是livePhoto
    var presentationTimestampUs: Long = 0L //livePhoto中视频时间 微妙
    var detectTime: Long = 0L //检测耗时
    var extractTime: Long = 0L   //提取耗时
    var extractedImagePath: String? = null //提取图片的路径
    var extractedVideoPath: String? = null //提取视频的路径
    var videoOffset: Long = -1 //LivePhoto中视频开始的位置
    var videoSize: Long = -1//LivePhoto中视频文件的大小
    var vendor: String = ""// 手机厂商
    var durationMs:Int = 500 // 视频长度
    var startMs:Int = 0 // 开始位置
}
