/*
 * Photo selection callback whose selection and cancel handlers both ignore their input.
 */
package hy.sohu.com.app.chat.view.message

import hy.sohu.com.app.timeline.bean.MediaFile
import hy.sohu.com.app.ugc.photo.PhotoSelectCallback

class MediaSelectListener : PhotoSelectCallback {
    override fun onSelected(mediaFileBeanList: List<MediaFile>) {
    }

    override fun onCancel() {
    }
}
