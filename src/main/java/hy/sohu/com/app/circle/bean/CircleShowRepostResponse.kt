package hy.sohu.com.app.circle.bean

/**
 * @Description: 服务器响应报文数据对象类
 */
class CircleShowRepostResponse {
    /**
     * The default 0 means a missing value reads as "not shown".
     */
    var showRepost: Int = 0 //是否显示转发信息 0:不显示 1:显示
}
