/*
 * Carries one integer, contentMaxLength, that can be passed between Android components by Java
 * serialization or as a Parcelable whose parcel holds just that int.
 */
package hy.sohu.com.app.chat.init

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

class FeedInit() : Serializable, Parcelable {
    var contentMaxLength = 0

    /**
     * Reads back the single int that writeToParcel writes, so any added field must be written and
     * read in the same order.
     */
    constructor(parcel: Parcel) : this() {
        contentMaxLength = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(contentMaxLength)
    }

    companion object CREATOR : Parcelable.Creator<FeedInit> {
        override fun createFromParcel(parcel: Parcel): FeedInit {
            return FeedInit(parcel)
        }

        override fun newArray(size: Int): Array<FeedInit?> {
            return arrayOfNulls(size)
        }
    }
}
