/*
 * Handles the profile settings screen's result, reloading profile data only for RESULT_OK; both
 * outcomes are logged.
 */
package hy.sohu.com.app.profile.view

import android.app.Activity.RESULT_OK

import com.sohu.generate.ProfileSettingActivityLauncher

import unnamed.Logger2

class ProfileSettingCallback(val activity: ProfileActivity) : ProfileSettingActivityLauncher.CallBack{
    override fun onCancel() {
        Logger2.c("zf", "ProfileSettingActivityLauncher onCancel")
    }

    override fun onSuccess(data: Int?) {
        // A null result never equals RESULT_OK, so it skips the reload.
        if (data == RESULT_OK) {
            activity.loadProfileData()
        }
        Logger2.c("zf", "ProfileSettingActivityLauncher onSuccess data = $data")
    }
}
