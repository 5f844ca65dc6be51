/*
 * Holds one page of team-up activities as a serializable object tree. TeamUpBean carries the page
 * info, the list-level flags and the activities list. Each TeamUp carries one activity with its
 * publisher, circle and board fields, and each ParticipantBean carries a participant's id and
 * avatar.
 */
package hy.sohu.com.app.circle.teamup.bean

import hy.sohu.com.app.badge.bean.BadgeBaseInfo
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.timeline.bean.OfficialMark
import hy.sohu.com.app.timeline.bean.PicFeedBean

import java.io.Serializable
import java.util.ArrayList

class TeamUpBean: Serializable{
    var pageInfo: PageInfoBean?=null
    /**
     * Starts as an empty list rather than null, so a bean with no activities can be iterated
     * directly.
     */
    var activities: ArrayList<TeamUp> = arrayListOf()
    var description: String = ""
    var circleBilateral: Int =0
    var unused: Boolean = false
    var userBanReal: Boolean = false


    /**
     * Serializing a TeamUpBean also writes every TeamUp in it. Badge, picFeed and officialMark are
     * written when non-null, so their types must be serializable too.
     */
    class TeamUp:Serializable{
        var activityId: String = ""
        var activityType: Int = 0
        var activityDesc: String = ""
        var usersLimit: Int = 0
        var participantNum: Int = 0
        var status: Int = 0
        var iconColour: String? = ""
        var shortIconUrl: String? = ""
        var publishUserName: String = ""
        var publisherSex: Int = 0
        var publisherCircleTitle: String = ""
        var publisherCircleLevel: Int = 0
        var publisherSchoolIdentAuthed: Boolean = false
        var activityDescIsSub: Boolean = false
        var createTimeId: Long = 0
        var endTimeId: Long = 0
        var avatar: String? = ""
        var publishUserId: String? = ""
        /**
         * Null by default, unlike activities, so readers must handle both null and empty.
         */
        var participants: List<ParticipantBean>? = null
        var circleId: String? = ""
        var circleName: String? = ""
        var boardId: String = ""
        var boardName: String = ""
        var badge: BadgeBaseInfo? = null
        var picFeed: PicFeedBean? = null
        /**
         * Its type is inferred as Boolean, and it is the only flag in this file that defaults to
         * true.
         */
        var canShowIcon = true
        var end: Boolean = false
        var publisherCircleBilateral: Int = 0
        var officialMark: OfficialMark? = null
        var admin_Epithet:String? =""
        var master_Epithet:String? = ""
    }

    class ParticipantBean: Serializable{
        var userId: String = ""
        var avatar: String = ""
    }
}
