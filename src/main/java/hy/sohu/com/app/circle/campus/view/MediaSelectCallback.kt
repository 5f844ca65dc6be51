package hy.sohu.com.app.circle.campus.view

import hy.sohu.com.app.timeline.bean.MediaFileBean

import unnamed.MediaSelectListener

/**
 * Selections are ignored. Cancel falls through to the listener's default behaviour.
 */
class MediaSelectCallback:MediaSelectListener{
    override fun onCancel() {
        super.onCancel()
    }

    override fun onMediaSelected(mediaFileBean: MediaFileBean) {
        // ignore
    }
}
