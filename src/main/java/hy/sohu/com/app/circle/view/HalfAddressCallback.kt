/*
 * Takes the chosen result of the half-screen address search and stores it on the circle-creation
 * screen.
 */
package hy.sohu.com.app.circle.view

import com.sohu.generate.HalfAddressSearchActivityLauncher
import hy.sohu.com.app.timeline.bean.MapDataBean

class HalfAddressCallback(  private val activity: CircleCreateActivity,) : HalfAddressSearchActivityLauncher.CallBack {
    override fun onSuccess(data: MapDataBean?) {
        // Nullable parts are concatenated as text, so a null field appears as "null" and null data
        // gives "nullnullnullnull".
        activity.tvAddress.text = data?.province+data?.city+data?.district+data?.caption
        activity.mapData = data
        // Runs after mapData is set, so the submit check sees the new address.
        activity.updateSubmitState()

    }

    override fun onCancel() {
    }
}
