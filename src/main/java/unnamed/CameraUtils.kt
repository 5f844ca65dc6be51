package unnamed

import hy.sohu.com.app.timeline.bean.MediaFileBean

// Placeholder rows of the photo wall, by MediaFileBean.type (see PhotoWallAdapter): -1 take a
// photo, -2 record a video, -3 pick more photos, -4 pick more videos.

fun isCameraItem(type: Int): Boolean = type in -4..-1

fun isTakePhotoItem(type: Int): Boolean = type == -1

fun isTakeVideoItem(type: Int): Boolean = type == -2

fun isAddPhotoItem(type: Int): Boolean = type == -3

fun isAddVideoItem(type: Int): Boolean = type == -4

/** A real media row, not a placeholder. */
fun isSelectable(bean: MediaFileBean): Boolean = !isCameraItem(bean.type)
