/*
 * Holds one team-up activity's detail: its type, status, user limit and remaining time, plus
 * publisher and circle data, participants and display assets such as icon, picture feed and QR
 * code. Unlike TeamUpBean, it does not implement Serializable.
 */
package hy.sohu.com.app.circle.teamup.bean

import hy.sohu.com.app.badge.bean.BadgeBaseInfo
import hy.sohu.com.app.timeline.bean.OfficialMark
import hy.sohu.com.app.timeline.bean.PicFeedBean

class TeamUpDetailBean  {
    var activityType: Int = 0
    var status: Int = 0
    var usersLimit: Int = 0
    var remainTime: Long = 0
    var circleId: String? = ""
    var circleName: String? = ""
    var userId: String? = ""
    var userName: String? = ""
    var avatar: String? = ""
    var publisherSex: Int = 0
    /**
     * Uses ParticipantsBean, a separate type from TeamUpBean.ParticipantBean, and stays null until
     * set.
     */
    var participants: List<ParticipantsBean>? = null
    var description: String? = ""
    var activityDesc: String? = ""
    var activityBilateral: Int = 0//活动可见度（1对外可见，2对内可见）
    var schoolIdentAuthed:Boolean=false
    /**
     * Defaults to 2, so an unset value reads as internal-only under the key beside it.
     */
    var publisherCircleBilateral: Int = 2//发布者的圈子可见度（1对外可见，2对内可见）
    var createTimeId: Long = 0
    var publisherCircleTitle: String? = ""
    var iconColour: String? = ""
    var shortIconUrl: String? = ""
    var picFeed:PicFeedBean? = null
    var publisherCircleLevel: Int = 0
    var officialMark: OfficialMark? = null
    var qrCodeUrl: String = ""
    var badge:BadgeBaseInfo?=null
    var isCircleMaster:Boolean = false//是不是圈主
}
