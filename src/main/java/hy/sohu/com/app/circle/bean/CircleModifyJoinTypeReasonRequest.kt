/*
 * Circle modify request carrying join limit type, tips and the picture flag, defaulting to -1,
 * empty and 0.
 */
package hy.sohu.com.app.circle.bean

class CircleModifyJoinTypeReasonRequest : CircleModifyRequest() {
    var join_limit_type: Int? = -1 //圈子加入方式0正常加入1人工审核2加入理由3答题加入4禁止加入，type=0/1参数无效
    var join_limit_tips: String? = ""
    var join_limit_with_pic: Int? = 0 //type=2情况下，0表示文字，1表示文字+图片，默认0，type != 2，参数无效
}
