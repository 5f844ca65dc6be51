/*
 * Shows the photo section of a profile homepage as a three-column grid of the bean's photos, with
 * a "more" row that opens the user's gallery. Tapping a photo does not navigate directly. Instead
 * it posts a ProfileHomePagePhotoEvent on LiveDataBus carrying the context's hash code, the tapped
 * position, the grid and the adapter's current list, for a listener to handle. The holder
 * registers itself with RxBus when created. When its context is a lifecycle owner, it removes that
 * registration on the owner's ON_DESTROY. updateUI sets the "more" indicator from tempData and the
 * grid contents from photoInfo.
 */
package hy.sohu.com.app.profile.view.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.util.lifecycle.LifecycleUtil
import hy.sohu.com.app.profile.bean.ProfileHomePagePhotoData
import hy.sohu.com.app.profile.bean.ProfileHomepageBean
import hy.sohu.com.app.profile.event.ProfileHomePagePhotoEvent
import hy.sohu.com.app.profile.view.ProfileActivity
import hy.sohu.com.app.profile.widgets.GridDividerItemDecoration
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import unnamed.CollectionUtils2
class ProfileHomepageDataPhotoViewholder(parent: ViewGroup, inflater: LayoutInflater, layoutId: Int, var mUserid: String,
                                         var mUserName: String) :
        AbsViewHolder<ProfileHomepageBean>(inflater, parent, layoutId) {

    /**
     * This is the "more" indicator view that updateUI toggles; the row's text is mllPhotoText.
     */
    private val mMoreTv: View = itemView.findViewById<View>(R.id.profile_home_page_more_view) as View
    private val mMoreView: LinearLayout = itemView.findViewById<View>(com.sohu.sohuhy.R.id.profile_home_page_text) as LinearLayout
    private val mllPhotoText: TextView = itemView.findViewById<View>(com.sohu.sohuhy.R.id.profile_home_page_more_tv) as TextView
    private val rv_photo: HyRecyclerView = itemView.findViewById<View>(com.sohu.sohuhy.R.id.rv_profile_home_page) as HyRecyclerView

    /**
     * Created in init and given each bind's photo list. Its current list is also what a photo tap
     * sends out.
     */
    var mPhotoAdapter: ProfileHomepagePhotoAdapter

    init {
        rv_photo.setNestedScrollingEnabled(false)
        mMoreView.visibility = View.VISIBLE

        // A 3dp gap, converted to pixels for the device, separates grid cells.
        val space = DensityUtils.dp2px(mContext, 3f)
        rv_photo.addItemDecoration(GridDividerItemDecoration(space))
        // Three columns, so for example 7 photos fill two full rows and one cell of a third.
        rv_photo.setLayoutManager(GridLayoutManager(mContext, 3))
        mPhotoAdapter = ProfileHomepagePhotoAdapter(mContext)
        rv_photo.setHeaderViewColor(mContext.getResources().getColor(R.color.transparent))
        rv_photo.setAdapter(mPhotoAdapter)
        rv_photo.setLoadEnable(false)
        rv_photo.setRefreshEnable(false)

        mMoreView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mData != null) {
                    var tempData = mData.tempData
                    // Opens the gallery only when isMoreThanTwoEmpty is false and
                    // photoInfoMoreThanNine is true. This is the same test updateUI uses for the
                    // indicator.
                    if(!tempData.isMoreThanTwoEmpty && tempData.photoInfoMoreThanNine) {
                        var bundle = Bundle()
                        // The gallery activity receives the user id and name under the keys
                        // "userid" and "username".
                        bundle.putString("userid", mUserid)
                        bundle.putString("username", mUserName)
                        ActivityModel.toProfileGAlleryActivity(mContext, bundle)
                    }
                }
            }
        })

        rv_photo.setOnItemClickListener { view, position ->
            val data = ProfileHomePagePhotoData()
            data.setPosition(position)
            data.setPhotoRv(rv_photo)
            data.setPhotoList(mPhotoAdapter.getDatas())
            // The event carries the context's hash code, so a listener can tell which screen the
            // tap came from.
            LiveDataBus.set(ProfileHomePagePhotoEvent(mContext.hashCode(), data))
        }

        // This check keeps the holder from being registered twice.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }

        var mContext = mContext
        // Only a lifecycle-owning context gets the cleanup observer. For any other context the
        // RxBus registration is not removed here.
        if (mContext is LifecycleOwner) {
            var owner = mContext as ProfileActivity
            LifecycleUtil.addLifecycleObserver(owner, object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    Logger2.d("lh", "onDestroy MusicFloatView")
                    // Checking first avoids unregistering a holder that is no longer registered.
                    if (RxBus.getDefault().isRegistered(this@ProfileHomepageDataPhotoViewholder)) {
                        RxBus.getDefault().unRegister(this@ProfileHomepageDataPhotoViewholder)
                    }
                }
            })
        }
    }

    /**
     * Partial updates add nothing here and go straight to the base class.
     */
    override fun updatePartUI(payloads: List<Any>?) {
        super.updatePartUI(payloads)
    }

    override fun updateUI() {
        mllPhotoText.text = mContext.getString(R.string.profile_home_page_more_photo_tv)
        mData?.run {
            // A null tempData leaves the indicator with whatever visibility it had from an earlier
            // bind.
            this.tempData?.run{
                if(!this.isMoreThanTwoEmpty && this.photoInfoMoreThanNine)
                    mMoreTv.visibility = View.VISIBLE
                else{
                    mMoreTv.visibility = View.INVISIBLE
                }
            }
            // A null photoInfo leaves the item's visibility unchanged, while an empty photo list
            // hides the whole item with GONE.
            if (photoInfo != null) {
                if (!CollectionUtils2.isEmpty(photoInfo.photoList)) {
                    itemView.visibility = View.VISIBLE
                    rv_photo.visibility = View.VISIBLE
                    mPhotoAdapter.setData(photoInfo.photoList)
                } else {
                    itemView.visibility = View.GONE
                }
            }
        }
    }
}
