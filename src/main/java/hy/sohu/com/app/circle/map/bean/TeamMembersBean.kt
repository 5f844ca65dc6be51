/*
 * Holds one page of team users with its paging info, team id, admission status and a user type.
 */
package hy.sohu.com.app.circle.map.bean

import hy.sohu.com.app.circle.bean.PageInfoBean
import java.util.ArrayList

class TeamMembersBean {
    var admissionStatus = 0
    var pageInfo: PageInfoBean? = null
    var teamId = ""
    var userType = 0
    var users: ArrayList<TeamUser>? = null

    companion object {
        /**
         * Values for userType: CAPTION is 1, MEMBER is 2.
         */
        const val CAPTION = 1
        const val MEMBER = 2
    }
}
