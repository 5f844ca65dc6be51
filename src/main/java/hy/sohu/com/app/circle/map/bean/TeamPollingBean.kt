/*
 * Holds a team polling result with score, exit reason, user count, cover avatars and changed
 * users; both lists start empty rather than null.
 */
package hy.sohu.com.app.circle.map.bean

import java.util.ArrayList

class TeamPollingBean {
    var teamId = ""
    var score = ""
    var exitReason = ""
    var userCount = 0
    var coverUserAvatars: ArrayList<String> = ArrayList()
    var usersChange: ArrayList<TeamUser> = ArrayList()
}
