/*
 * Parcelable holder for push notification settings, each stored as an integer code. The secondary
 * constructor and writeToParcel use the same field order and must stay in step. In that order
 * pushAt comes eleventh, not first as declared. convertPrivacyPushItemBean copies all fourteen
 * codes into a PrivacyPushItemBean, after first turning a private-message code of 8 into 0.
 */
package hy.sohu.com.app.home.bean

import android.os.Parcel
import android.os.Parcelable

import hy.sohu.com.ui_lib.bean.BaseSettingItemBean

class PrivacySettingPushNetBean() : Parcelable {
    var pushAt = 0
    var pushRepost = 0 // 0|8
    var pushComment = 0 // 0|8
    var pushFollowed = 0 // 0|8
    var pushLikeMe = 8 // 0|8
    var pushDmPrivateMsg = 8 // 私聊消息 0 声音 7 静音推送 8 接收不推送
    var pushDmGroupMsg = 8 // 群聊消息 0 声音 7 静音推送 8 接收不推送
    var pushFollowUserPublish = 8 // 0|8
    var pushSelfPublishRcmd = 8 // 自发动态推荐
    var pushCircleHotFeed = 8 // 校圈热门
    var pushHyRcmd = 8 // app推荐
    var pushMuteInNight = 8 // 夜间静默 0 开启 8 关闭
    var pushCourseReminder = 5 // 课程提醒 5(开启) 8(关闭)
    var pushErrandAcceptOrder = 8 // 接单提醒 0(开启) 8(关闭)


    /**
     * The order follows writeToParcel, not the declaration: pushAt comes after pushHyRcmd. Reading
     * pushAt first would give it pushRepost's value and shift every later field by one slot.
     */
    constructor(parcel: Parcel) : this() {
        pushRepost = parcel.readInt()
        pushComment = parcel.readInt()
        pushFollowed = parcel.readInt()
        pushLikeMe = parcel.readInt()
        pushDmPrivateMsg = parcel.readInt()
        pushDmGroupMsg = parcel.readInt()
        pushFollowUserPublish = parcel.readInt()
        pushSelfPublishRcmd = parcel.readInt()
        pushCircleHotFeed = parcel.readInt()
        pushHyRcmd = parcel.readInt()
        pushAt = parcel.readInt()
        pushMuteInNight = parcel.readInt()
        pushCourseReminder = parcel.readInt()
        pushErrandAcceptOrder = parcel.readInt()
    }

    /**
     * The 8-to-0 change is written back to this bean, not only to the returned item. With the
     * default of 8, both end up holding 0, and any later writeToParcel on this bean writes 0 for
     * that field.
     */
    fun convertPrivacyPushItemBean(): PrivacyPushItemBean {
        if (pushDmPrivateMsg == 8) {
            pushDmPrivateMsg = 0
        }
        // The other thirteen codes are copied unchanged into the new item.
        var item = PrivacyPushItemBean(BaseSettingItemBean())
        item.pushComment = pushComment
        item.pushAt = pushAt
        item.pushRepost = pushRepost
        item.pushFollowed = pushFollowed
        item.pushLikeMe = pushLikeMe
        item.pushDmPrivateMsg = pushDmPrivateMsg
        item.pushDmGroupMsg = pushDmGroupMsg
        item.pushFollowUserPublish = pushFollowUserPublish
        item.pushSelfPublishRcmd = pushSelfPublishRcmd
        item.pushCircleHotFeed = pushCircleHotFeed
        item.pushHyRcmd = pushHyRcmd
        item.pushMuteInNight = pushMuteInNight
        item.pushCourseReminder = pushCourseReminder
        item.pushErrandAcceptOrder = pushErrandAcceptOrder
        return item
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pushRepost)
        parcel.writeInt(pushComment)
        parcel.writeInt(pushFollowed)
        parcel.writeInt(pushLikeMe)
        parcel.writeInt(pushDmPrivateMsg)
        parcel.writeInt(pushDmGroupMsg)
        parcel.writeInt(pushFollowUserPublish)
        parcel.writeInt(pushSelfPublishRcmd)
        parcel.writeInt(pushCircleHotFeed)
        parcel.writeInt(pushHyRcmd)
        parcel.writeInt(pushAt)
        parcel.writeInt(pushMuteInNight)
        parcel.writeInt(pushCourseReminder)
        parcel.writeInt(pushErrandAcceptOrder)
    }

    /**
     * CREATOR rebuilds the bean through the secondary constructor, so that constructor's read
     * order decides which int lands in which field.
     */
    companion object CREATOR : Parcelable.Creator<PrivacySettingPushNetBean> {
        override fun createFromParcel(parcel: Parcel): PrivacySettingPushNetBean {
            return PrivacySettingPushNetBean(parcel)
        }

        override fun newArray(size: Int): Array<PrivacySettingPushNetBean?> {
            return arrayOfNulls(size)
        }
    }
}
