/*
 * Holds two optional day schedules, one for the current day and one for the next available day,
 * plus a circle identifier, and carries them through a Parcel.
 */
package hy.sohu.com.app.widget.bean

import android.os.Parcel
import android.os.Parcelable

data class CourseScheduleMainData(
    val currentDayData: DayCourseData?,
    val nextAvailableDayData: DayCourseData?,
    val circleId: String,
) : Parcelable {
    /**
     * Both days are read with the class loader of DayCourseData and may come back null. circleId
     * is read with !! because it is declared as a non-null String and so is written as one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<DayCourseData>(DayCourseData::class.java.classLoader),
        parcel.readParcelable<DayCourseData>(DayCourseData::class.java.classLoader),
        parcel.readString()!!
    ) {
    }

    /**
     * The write order must match the constructor: current day first, then the next day, then the
     * circle id.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(currentDayData, flags)
        parcel.writeParcelable(nextAvailableDayData, flags)
        parcel.writeString(circleId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseScheduleMainData> {
        override fun createFromParcel(parcel: Parcel): CourseScheduleMainData {
            return CourseScheduleMainData(parcel)
        }

        override fun newArray(size: Int): Array<CourseScheduleMainData?> {
            return arrayOfNulls(size)
        }
    }

}
