package hy.sohu.com.app.message.bean

import java.io.Serializable

/**
 * picUrl and jumpUrl are read-only. Only content can be reassigned.
 */
class CardInfoBean : Serializable{
    var content: String = ""     //卡片内容，没有为空
    val picUrl: String = ""     //卡片图片 没有为空
    val jumpUrl: String = ""    //卡片跳转链接 没有为空
}
