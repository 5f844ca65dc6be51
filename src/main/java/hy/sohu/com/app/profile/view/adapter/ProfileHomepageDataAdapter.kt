/*
 * Supplies the profile homepage list. Each ProfileHomepageBean's type picks one of three section
 * view holders, and binding hands the bean to that holder and redraws it. The holders get the user
 * id, and the photo holder also the user name, so their "more" rows can open the matching full
 * list. photoDataList exposes the first item's photo list to callers outside the adapter.
 */
package hy.sohu.com.app.profile.view.adapter

import hy.sohu.com.app.profile.bean.GalleryData

import android.content.Context
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.profile.bean.ProfileGalleryBean
import hy.sohu.com.app.profile.bean.ProfileHomepageBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import unnamed.CollectionUtils2
class ProfileHomepageDataAdapter(
    context: Context,
    var mUserid: String,
    var mUserName: String) :
    HyBaseNormalAdapter<ProfileHomepageBean, AbsViewHolder<ProfileHomepageBean>>(context) {


    /**
     * The type comes straight from the bean, so the bean's values must match the ones
     * onHyCreateViewHolder branches on.
     */
    override fun getItemViewType(position: Int): Int {
        return datas[position].type
    }

    override fun onHyBindViewHolder(holder: AbsViewHolder<ProfileHomepageBean>, bean: ProfileHomepageBean?, position: Int, flag: Boolean) {
        // The holder reads mData inside updateUI, so setData has to run first.
        holder.setData(bean)
        holder.updateUI()
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<ProfileHomepageBean> {
        val viewHolder: AbsViewHolder<ProfileHomepageBean>?
        when (viewType) {
            // Type 0 builds the photo section and type 1 the music section; every other value,
            // including unknown ones, builds the reprint section.
            0 -> viewHolder = ProfileHomepageDataPhotoViewholder(parent, mInflater, R.layout.item_profile_homepage_photo, mUserid, mUserName)
            1 -> viewHolder = ProfileHomepageDataMusicViewholder(parent, mInflater, R.layout.item_profile_homepage_music, mUserid)
            else -> viewHolder = ProfileHomepageDataReprintViewholder(parent, mInflater, R.layout.item_profile_homepage_reprint, mUserid)
        }
        // Every branch assigns a holder, so this non-null assertion cannot fail.
        return viewHolder!!
    }

    /**
     * Only the first item is checked. If that item, its photoInfo or its photo list is null or
     * empty, an empty list is returned instead of null.
     */
    val photoDataList: List<GalleryData>?
        get() {
            if (!CollectionUtils2.isEmpty(datas) && datas[0] != null && datas[0].photoInfo != null
                    && !CollectionUtils2.isEmpty(datas[0].photoInfo.photoList)) {
                return datas[0].photoInfo.photoList
            }
            return emptyList()
        }
}
