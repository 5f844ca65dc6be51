/*
 * A parcelable value that carries four numbers: a week, a date as a Long, a day of week and a tab
 * index. Of the four, only week can be reassigned after construction.
 */
package hy.sohu.com.app.widget.bean

import android.os.Parcel
import android.os.Parcelable

data class CourseDate(
    var week: Int,
    val date: Long,
    val dayOfWeek: Int,
    val tab: Int
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, which must stay in step or the
     * values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(week)
        parcel.writeLong(date)
        parcel.writeInt(dayOfWeek)
        parcel.writeInt(tab)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseDate> {
        override fun createFromParcel(parcel: Parcel): CourseDate {
            return CourseDate(parcel)
        }

        override fun newArray(size: Int): Array<CourseDate?> {
            return arrayOfNulls(size)
        }
    }

}
