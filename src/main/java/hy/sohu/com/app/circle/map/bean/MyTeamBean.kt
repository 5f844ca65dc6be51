/*
 * Holds the user's building id and their role there.
 */
package hy.sohu.com.app.circle.map.bean

class MyTeamBean {
    //用户所在楼宇
    var teamId: String = ""

    //用户在本楼宇的身份
    var userType: Int = 0
}
