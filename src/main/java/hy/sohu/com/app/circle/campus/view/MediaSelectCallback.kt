/*
 * Photo-taking callback that does nothing with a captured media file. Its cancel handler only
 * calls the interface's default.
 */
package hy.sohu.com.app.circle.campus.view

import hy.sohu.com.app.timeline.bean.MediaFileBean

import unnamed.TakePhotoCallback
class MediaSelectCallback:TakePhotoCallback{
    override fun onCancel() {
        super.onCancel()
    }

    override fun onMediaFile(mediaFileBean: MediaFileBean) {
        // ignore
    }
}
