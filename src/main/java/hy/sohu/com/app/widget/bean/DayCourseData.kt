/*
 * Carries one day's course schedule (week, date, day of week and an optional list of
 * CourseScheduleItem) through an Android Parcel. The Parcel constructor reads the fields back in
 * exactly the order writeToParcel writes them.
 */
package hy.sohu.com.app.widget.bean

import android.os.Parcel
import android.os.Parcelable

data class DayCourseData(val week: Int, val date: Long, val dayOfWeek: Int, val courseSchedules: List<CourseScheduleItem>?) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.createTypedArrayList(CourseScheduleItem)
    ) {
    }

    /**
     * The write order int, long, int, typed list must match the Parcel constructor. Reordering
     * either side misreads every later field, and a null list is written as a null marker and read
     * back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(week)
        parcel.writeLong(date)
        parcel.writeInt(dayOfWeek)
        parcel.writeTypedList(courseSchedules)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DayCourseData> {
        override fun createFromParcel(parcel: Parcel): DayCourseData {
            return DayCourseData(parcel)
        }

        override fun newArray(size: Int): Array<DayCourseData?> {
            return arrayOfNulls(size)
        }
    }
}
