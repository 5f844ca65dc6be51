/*
 * Carries one school photo-verification record: school, picture URLs and keys, audit status,
 * rejection reason and picture details. It is passed between Android components as a Parcelable.
 * The parcel constructor reads fields in exactly the order writeToParcel writes them, so the two
 * must change together.
 */
package hy.sohu.com.app.circle.campus.bean

import android.os.Parcel
import android.os.Parcelable

class IdentifyBean() : Parcelable {
    var schoolId: String? = ""
    var schoolName: String? = ""
    /**
     * This field is not written to the parcel, so a copy rebuilt from a Parcel always has it as
     * the empty string.
     */
    var localPicPath: String = ""
    var picUrls: MutableList<String>? = null
    var picKeys: MutableList<String>? = null
    var auditStatus: Int = 0 //认证状态: 1已认证;2审核失败;3审核中;
    var reason: String? = ""
    var pics: MutableList<PicInfo>? = null

    constructor(parcel: Parcel) : this() {
        schoolId = parcel.readString()
        schoolName = parcel.readString()
        // createStringArrayList returns null when a null list was written, so a null list on the
        // sender stays null here.
        picUrls = parcel.createStringArrayList()
        picKeys = parcel.createStringArrayList()
        auditStatus = parcel.readInt()
        reason = parcel.readString()
        // PicInfo.CREATOR must match the element type that writeTypedList wrote.
        pics = parcel.createTypedArrayList(PicInfo.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(schoolId)
        parcel.writeString(schoolName)
        parcel.writeStringList(picUrls)
        parcel.writeStringList(picKeys)
        parcel.writeInt(auditStatus)
        parcel.writeString(reason)
        parcel.writeTypedList(pics)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IdentifyBean> {
        override fun createFromParcel(parcel: Parcel): IdentifyBean {
            return IdentifyBean(parcel)
        }

        override fun newArray(size: Int): Array<IdentifyBean?> {
            return arrayOfNulls(size)
        }
    }
}
