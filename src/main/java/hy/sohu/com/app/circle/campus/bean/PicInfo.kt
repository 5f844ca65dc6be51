/*
 * Carries a picture's url, key and permission type, and makes it Parcelable so Android can pass it
 * between components. The writer and the reading constructor must handle the fields in the same
 * order.
 */
package hy.sohu.com.app.circle.campus.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Description : 照片信息
 *
 */
data class PicInfo(
        var picUrl: String,
        var picKey: String,
        var permType: Int
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them, and a null string read back
     * becomes empty.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt()) {
    }

    /**
     * Changing this order without changing the Parcel constructor would put values into the wrong
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(picUrl)
        parcel.writeString(picKey)
        parcel.writeInt(permType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PicInfo> {
        override fun createFromParcel(parcel: Parcel): PicInfo {
            return PicInfo(parcel)
        }

        override fun newArray(size: Int): Array<PicInfo?> {
            return arrayOfNulls(size)
        }
    }
}
