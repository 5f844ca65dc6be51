/*
 * Holds a single team id, empty until set.
 */
package hy.sohu.com.app.circle.map.bean

class TeamBean {
    var teamId = ""
}
