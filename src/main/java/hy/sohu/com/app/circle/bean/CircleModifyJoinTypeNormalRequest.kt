/*
 * Circle modify request that adds only the join limit type, defaulting to -1.
 */
package hy.sohu.com.app.circle.bean

/**
 * @description 修改加入方式
 */
class CircleModifyJoinTypeNormalRequest : CircleModifyRequest() {
    var join_limit_type: Int? = -1 //圈子加入方式0正常加入1人工审核2加入理由3答题加入4禁止加入，type=0/1参数无效
}
