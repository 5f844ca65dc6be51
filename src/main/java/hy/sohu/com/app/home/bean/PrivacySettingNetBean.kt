/*
 * Parcelable holder for the user's privacy settings, each stored as an integer code. The secondary
 * constructor and writeToParcel must handle fields in the same order, because Parcel values are
 * read back by position. convertPrivacyItemBean copies every field into a PrivacyItemBean.
 */
package hy.sohu.com.app.home.bean

import android.os.Parcel
import android.os.Parcelable

import hy.sohu.com.ui_lib.bean.BaseSettingItemBean

class PrivacySettingNetBean() : Parcelable {
    var canComm = 0 //0(都可评论),1(谁不能看),16(仅自己可见)
    var rcvAt = 0 //0,16
    var followers = 0 //0(都可以),1(朋友可见),16(自己可见)
    var follows = 0 //0,1,16
    var rcvDm = 0 //0,16
    var seePhoto = 0 //0,1,16
    var seeAllMyFeed = 0 //0,1,16
    var seeMusic = 0 //0,1,16
    var seeReprint = 0//0,1,16
    var findByPhone = 1
    var savePhoto = 2
    var seeVisit = 6
    var personalizedRcmd = 8 //0 关闭个性化搜索/推荐 8 正常

    /**
     * Reads the thirteen ints in exactly the order writeToParcel writes them. A new field has to
     * be inserted at the same position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        canComm = parcel.readInt()
        rcvAt = parcel.readInt()
        followers = parcel.readInt()
        follows = parcel.readInt()
        rcvDm = parcel.readInt()
        seePhoto = parcel.readInt()
        seeAllMyFeed = parcel.readInt()
        seeMusic = parcel.readInt()
        seeReprint = parcel.readInt()
        findByPhone = parcel.readInt()
        savePhoto = parcel.readInt()
        seeVisit = parcel.readInt()
        personalizedRcmd = parcel.readInt()
    }

    /**
     * Wraps a fresh BaseSettingItemBean and copies all thirteen codes unchanged. This bean itself
     * is left untouched.
     */
    fun convertPrivacyItemBean(): PrivacyItemBean {
        var item = PrivacyItemBean(BaseSettingItemBean())

        item.canComm = canComm
        item.seePhoto = seePhoto
        item.seeVisit = seeVisit
        item.followers = followers
        item.follows = follows
        item.rcvAt = rcvAt
        item.findByPhone = findByPhone
        item.seeMusic = seeMusic
        item.seeReprint = seeReprint
        item.savePhoto = savePhoto
        item.rcvDm = rcvDm
        item.seeAllMyFeed = seeAllMyFeed
        item.personalizedRcmd = personalizedRcmd
        return item
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(canComm)
        parcel.writeInt(rcvAt)
        parcel.writeInt(followers)
        parcel.writeInt(follows)
        parcel.writeInt(rcvDm)
        parcel.writeInt(seePhoto)
        parcel.writeInt(seeAllMyFeed)
        parcel.writeInt(seeMusic)
        parcel.writeInt(seeReprint)
        parcel.writeInt(findByPhone)
        parcel.writeInt(savePhoto)
        parcel.writeInt(seeVisit)
        parcel.writeInt(personalizedRcmd)
    }

    /**
     * CREATOR lets Android rebuild the bean from a Parcel through the secondary constructor, so
     * that constructor's read order governs unparceling.
     */
    companion object CREATOR : Parcelable.Creator<PrivacySettingNetBean> {
        override fun createFromParcel(parcel: Parcel): PrivacySettingNetBean {
            return PrivacySettingNetBean(parcel)
        }

        override fun newArray(size: Int): Array<PrivacySettingNetBean?> {
            return arrayOfNulls(size)
        }
    }
}
