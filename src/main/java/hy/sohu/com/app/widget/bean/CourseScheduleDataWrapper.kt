/*
 * Pairs an integer check code with optional course schedule data so that both can travel through a
 * Parcel together. The nested data is written with writeParcelable and read back using the class
 * loader of CourseScheduleMainData.
 */
package hy.sohu.com.app.widget.bean

import android.os.Parcel
import android.os.Parcelable

data class CourseScheduleDataWrapper(
    val checkCode: Int,
    val courseScheduleData: CourseScheduleMainData?
) : Parcelable {
    /**
     * The read order mirrors writeToParcel: the int comes first, then the nested parcelable. The
     * nested value comes back null when null was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(CourseScheduleMainData::class.java.classLoader)
    ) {
    }

    /**
     * The flags are passed on so that the nested object is written with the same flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(checkCode)
        parcel.writeParcelable(courseScheduleData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseScheduleDataWrapper> {
        override fun createFromParcel(parcel: Parcel): CourseScheduleDataWrapper {
            return CourseScheduleDataWrapper(parcel)
        }

        override fun newArray(size: Int): Array<CourseScheduleDataWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
