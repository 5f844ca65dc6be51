/*
 * Holds two image strings, one to show and one to share, and makes them Parcelable so the pair can
 * be passed between Android components.
 */
package hy.sohu.com.app.common.dialog

import android.os.Parcel
import android.os.Parcelable

data class DialogShareImage(val showImage: String, val shareImage: String) : Parcelable {

    /**
     * Reads the strings in the order writeToParcel writes them, show image first; a null string in
     * the parcel makes !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(showImage)
        dest.writeString(shareImage)
    }

    override fun describeContents(): Int {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0
    }

    /**
     * Android looks up the static field named CREATOR to rebuild instances, so the companion must
     * have this name.
     */
    companion object CREATOR : Parcelable.Creator<DialogShareImage> {
        override fun createFromParcel(parcel: Parcel): DialogShareImage {
            return DialogShareImage(parcel)
        }

        override fun newArray(size: Int): Array<DialogShareImage?> {
            return arrayOfNulls(size)
        }
    }
}
