package hy.sohu.com.app.circle.bean

/**
 * Description : 圈子 logo、背景图上传结果
 */
class CircleImageUploadResult {
    var circleLogoUrl: String = ""
}
