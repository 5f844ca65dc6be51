package hy.sohu.com.app.tagline.bean

/**
 * Every field is non-null; maxCacheMillis is a duration in milliseconds.
 */
data class AwardTagReminderResponse(
    var needReminder:Boolean,//是否需要提醒
    var toast:String,//toast 内容
    var maxCacheMillis:Long,//本地缓存时间，单位毫秒
    var extraInfo : ExtraInfo
)
