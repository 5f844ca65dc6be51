/*
 * Supplies recycler rows for gallery data, with each new holder a ProfileHomepagePhotoViewholder
 * inflated from item_homepage_photo through the adapter's mInflater.
 */
package hy.sohu.com.app.profile.view.adapter

import hy.sohu.com.app.profile.bean.GalleryData

import android.content.Context
import android.view.ViewGroup

import hy.sohu.com.app.R
import hy.sohu.com.app.profile.bean.ProfileGalleryBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

class ProfileHomepagePhotoAdapter(context: Context) : HyBaseNormalAdapter<GalleryData, AbsViewHolder<GalleryData>>(context){
    /**
     * The data, possibly null, is handed to the holder before updateUI refreshes the row; position
     * and isScrolling go unused.
     */
    override fun onHyBindViewHolder(holder: AbsViewHolder<GalleryData>, data: GalleryData?, position: Int, isScrolling: Boolean) {
        holder.setData(data)
        holder.updateUI()
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<GalleryData> {
        return ProfileHomepagePhotoViewholder(parent,mInflater, R.layout.item_homepage_photo)
    }
}
