/*
 * Response of a rule match; hitResult stays false unless the response sets it.
 */
package hy.sohu.com.app.circle.bean

/**
 * @description 匹配规则返回
 */

class CircleMatchBanWordResp {
    var hitResult: Boolean = false
}
