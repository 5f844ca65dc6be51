/*
 * Carries a single activityId string, empty by default.
 */
package hy.sohu.com.app.circle.teamup.bean

class PublishTeamUpBean {
    var activityId: String = ""
}
