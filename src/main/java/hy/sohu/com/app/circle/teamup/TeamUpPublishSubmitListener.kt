/*
 * Receives the date-time picker's result, posting the picked time text to the view model's
 * tabsLiveData and storing the picked millis on the publish activity; dismissal does nothing.
 */
package hy.sohu.com.app.circle.teamup

import unnamed.DateTimePicker

class TeamUpPublishSubmitListener(val activity: TeamUpPublishActivity) :
    DateTimePicker.Callback2 {
    override fun onSelected(
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int,
        timeText: String?,
        pickerTimeMillis: Long
    ) {
        activity.viewModel!!.tabsLiveData.postValue(timeText)
        activity.pickerTimeMillis = pickerTimeMillis
    }

    override fun onDismiss() {

    }
}
