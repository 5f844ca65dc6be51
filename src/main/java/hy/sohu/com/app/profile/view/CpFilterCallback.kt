/*
 * Turns the filter screen's chosen features into a UserSettingEvent with updateType 5 posted on
 * RxBus; cancelling does nothing.
 */
package hy.sohu.com.app.profile.view

import hy.sohu.com.app.cp.bean.Feature

import com.sohu.generate.CpFilterActivityLauncher

import hy.sohu.com.app.profilesettings.bean.UserSettingEvent

import unnamed.RxBus

class CpFilterCallback : CpFilterActivityLauncher.CallBack {
    override fun onCancel() {

    }

    override fun onSuccess(tags: MutableList<Feature>?) {
        // A null tag list posts no event at all.
        tags?.let {
            val userNetChangeEvent = UserSettingEvent()
            userNetChangeEvent.updateType = 5
            // The cast requires the launcher to hand back an ArrayList; any other MutableList type
            // throws here.
            userNetChangeEvent.tags = it as ArrayList<Feature>
            RxBus.getInstance().post(userNetChangeEvent)
        }
    }


}
