/*
 * Holds a mutable gallery photo list, a position starting at 0 and an optional HyRecyclerView.
 */
package hy.sohu.com.app.profile.bean

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView

class ProfileHomePagePhotoData {
    var photoList = mutableListOf<GalleryData>()
    var position = 0
    var photoRv: HyRecyclerView? = null
}
