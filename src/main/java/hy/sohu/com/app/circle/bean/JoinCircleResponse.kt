/*
 * Join result holding a single integer circleBilateral value, which is zero by default.
 */
package hy.sohu.com.app.circle.bean

/**
 * Description : 接口返回的数据
 */
class JoinCircleResponse {
    var circleBilateral = 0
}
