package hy.sohu.com.app.timeline.bean

/**
 * 描述：腾讯天御验证返回的Bean
 */
data class TencentVerfifyResultBean(
        var ret: Int, //	返回值
        var ticket: String,//String	验证的票据，ret为0时有效，需要提交给业务后台
        var randstr: String, //String	验证的随机串，ret为0时有效，建议提交给业务后台
        var bizState: Any,//Any 自定义透传参数
        var errorCode: Int,//验证码错误码
        var errorMessage: String//String	验证码错误信息
)
