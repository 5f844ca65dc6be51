/*
 * Request fields for posting a comment on a feed or a reply to a comment, with optional dynamic
 * picture, sticker and voice data and a captcha token.
 */
package hy.sohu.com.app.feedoperation.bean

import android.text.TextUtils
import hy.sohu.com.app.profile.bean.BumpUserRequest
import hy.sohu.com.comm_lib.net.helper.Exclude

/**
 * Description : 发送评论/回复请求
 *
 */
class CommentPostRequest : BumpUserRequest() {
    var feed_id: String = ""  //所属的feedid
    var content: String = ""  //评论内容
    @Exclude(includeIfNotEmpty = 2)
    var reply_comment_id: String = "" // 回复评论的id，没有则置为空
        set(value) { //自动设置类型
            field = value
            // Example: "" sets comment_type to "comment" and "c3" sets it to "reply"; until this
            // setter runs, comment_type stays empty, because property initializers skip setters.
            comment_type = if (TextUtils.isEmpty(value)) {
                "comment"
            } else {
                "reply"
            }
        }
    var at: String = "" //“@”列表
    private var comment_type: String = "" //回复类型comment:评论Feed，reply:回复评论
    @Exclude(includeIfNotEmpty = 2)
    var dynamic_pic: String = "" //动图内容JSON
    @Exclude(includeIfNotEmpty = 2)
    var sticker: String = "" //贴纸内容JSON
    @Exclude(includeIfNotEmpty = 2)
    var voice_path: String = "" //语音文件路径
    @Exclude(includeIfNotEmpty = 2)
    var voice_type: String = ""
    @Exclude(includeIfNotEmpty = 1)
    var voice_duration: Double? = null

    /**
     * Set once to the creation time in milliseconds.
     */
    private val tid = System.currentTimeMillis().toString()

    var vcode_token: String = ""// 验证码的token
}
