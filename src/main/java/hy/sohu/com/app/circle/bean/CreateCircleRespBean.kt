/*
 * Response to circle creation, carrying only the new circle's id, which is empty by default.
 */
package hy.sohu.com.app.circle.bean

class CreateCircleRespBean {
    var circleId = ""
}
