/*
 * Describes one scheduled course as a parcelable value. It holds identifiers, a name, a period
 * range, start and end clock times, a classroom, a teacher, a weeks string, three colour strings
 * and a day of week.
 */
package hy.sohu.com.app.widget.bean

import android.os.Parcel
import android.os.Parcelable

data class CourseScheduleItem(
    val courseId: String,
    val courseName: String,
    val startPeriod: Int,
    val endPeriod: Int,
    val startHour: Int,
    val startMinute: Int,
    val endHour: Int,
    val endMinute: Int,
    val classroomName: String,
    val teacherName: String,
    val scheduledWeeks: String,
    val bgColor: String,
    val fontColor: String,
    val borderColor: String,
    val id: String,
    val dayOfWeek: Int,
) : Parcelable {
    /**
     * Restores all sixteen fields in the exact order writeToParcel uses. Every string is read with
     * !!, so a parcel holding a null string throws instead of producing a null field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    /**
     * Writes the fields as strings and ints in declaration order. The Parcel constructor must be
     * kept in this same order, or the ints and strings shift into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseId)
        parcel.writeString(courseName)
        parcel.writeInt(startPeriod)
        parcel.writeInt(endPeriod)
        parcel.writeInt(startHour)
        parcel.writeInt(startMinute)
        parcel.writeInt(endHour)
        parcel.writeInt(endMinute)
        parcel.writeString(classroomName)
        parcel.writeString(teacherName)
        parcel.writeString(scheduledWeeks)
        parcel.writeString(bgColor)
        parcel.writeString(fontColor)
        parcel.writeString(borderColor)
        parcel.writeString(id)
        parcel.writeInt(dayOfWeek)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseScheduleItem> {
        override fun createFromParcel(parcel: Parcel): CourseScheduleItem {
            return CourseScheduleItem(parcel)
        }

        override fun newArray(size: Int): Array<CourseScheduleItem?> {
            return arrayOfNulls(size)
        }
    }


}
