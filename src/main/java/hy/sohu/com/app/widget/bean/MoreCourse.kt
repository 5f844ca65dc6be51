/*
 * Parcelable holder of a count and an optional description string, written and read back in the
 * same int-then-string order.
 */
package hy.sohu.com.app.widget.bean

import android.os.Parcel
import android.os.Parcelable

class MoreCourse(var moreCount: Int = 0, var emptyDes: String? = null) : Parcelable {
    /**
     * Reads in the order writeToParcel writes. A null emptyDes comes back as null through
     * readString.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(moreCount)
        parcel.writeString(emptyDes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoreCourse> {
        override fun createFromParcel(parcel: Parcel): MoreCourse {
            return MoreCourse(parcel)
        }

        override fun newArray(size: Int): Array<MoreCourse?> {
            return arrayOfNulls(size)
        }
    }
}
