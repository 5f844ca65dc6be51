package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleBanner :Serializable{
    var id = ""
    var title=""
    var gifTime=0//动图时长
    var priority=0 // 显示优先级
    var showTitle=0 // 是否显示标题
    var description :String?= ""// banner摘要
    var image=""//banner 静图
    /**
     * Nullable, unlike image, so a banner without a GIF holds null.
     */
    var gifImage:String? = null// banner GIF版本
    var actionUrl=""// banner 点击后跳转的链接
    var gifLocal:String? = null

}
