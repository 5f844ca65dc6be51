/*
 * Records a granted audio permission on the chat activity when allowed; a denial changes nothing.
 */
package hy.sohu.com.app.chat.view.message

import unnamed.PermissionUtils

internal class AudioPermissionCallback(private val activity: ChatMsgBaseActivity) :
    PermissionUtils.PermissionCallback {
    override fun onAllow() {
        ChatMsgBaseActivity.setAudioPermissionGranted(activity,true)
    }

    override fun onDeny() {
    }
}
