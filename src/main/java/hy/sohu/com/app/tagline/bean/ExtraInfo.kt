package hy.sohu.com.app.tagline.bean

/**
 * Holds only the circle owner's QQ openID, declared non-null.
 */
data class ExtraInfo(
    var circleMasterQQOpenId : String   //圈主 qq openID
)
