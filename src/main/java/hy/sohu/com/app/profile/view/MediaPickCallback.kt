/*
 * Uploads the first picked media file as the profile header's avatar once picking completes;
 * progress and cancel defer to the listener's defaults.
 */
package hy.sohu.com.app.profile.view

import hy.sohu.com.app.timeline.bean.MediaFileBean

import unnamed.ListResultListener

class MediaPickCallback(val headerView: ProfileHeaderView) : ListResultListener {
    override fun onProgress(mediaData: List<Any>) {
        super.onProgress(mediaData)
    }

    override fun onComplete(mediaData: List<Any>) {
        // Only the first item is read; an empty list throws here.
        val mediaFileBean = mediaData[0] as MediaFileBean
        // A blank path skips the upload silently.
        if (!mediaFileBean.absolutePath.isBlank()) {
            headerView.uploadAvatar(mediaFileBean.absolutePath)
        }
    }

    override fun onCancel() {
        super.onCancel()
    }
}
