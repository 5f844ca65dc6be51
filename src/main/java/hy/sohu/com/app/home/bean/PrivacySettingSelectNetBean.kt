/*
 * Holds four integer privacy choices and passes them between Android components as a Parcelable.
 * All four default to 0 except savePhoto, which starts at 2.
 */
package hy.sohu.com.app.home.bean

import android.os.Parcel
import android.os.Parcelable

class PrivacySettingSelectNetBean() : Parcelable {
    var seeMusic: Int = 0
    var seeReprint: Int = 0
    var savePhoto: Int = 2
    var seePhoto: Int = 0

    /**
     * Reads the fields in the same order writeToParcel writes them; changing either order alone
     * puts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        seeMusic = parcel.readInt()
        seeReprint = parcel.readInt()
        savePhoto = parcel.readInt()
        seePhoto = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(seeMusic)
        parcel.writeInt(seeReprint)
        parcel.writeInt(savePhoto)
        parcel.writeInt(seePhoto)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework rebuilds the bean through this CREATOR object.
     */
    companion object CREATOR : Parcelable.Creator<PrivacySettingSelectNetBean> {
        override fun createFromParcel(parcel: Parcel): PrivacySettingSelectNetBean {
            return PrivacySettingSelectNetBean(parcel)
        }

        override fun newArray(size: Int): Array<PrivacySettingSelectNetBean?> {
            return arrayOfNulls(size)
        }
    }
}
