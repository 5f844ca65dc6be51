/*
 * Shows the music section of a profile homepage as a non-scrolling vertical inner list of the
 * bean's music entries, plus a "more" row. The inner list is set up once in init, and each bind
 * only replaces its data. updateUI hides the whole item when the music list is empty. It shows the
 * "more" indicator only when the bean's tempData flags allow it. The click handler re-checks the
 * same two flags before opening the user's full music list, so the indicator and the navigation
 * stay in step.
 */
package hy.sohu.com.app.profile.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.profile.bean.ProfileHomepageBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import unnamed.CollectionUtils2
class ProfileHomepageDataMusicViewholder(parent: ViewGroup, inflater: LayoutInflater, layoutId: Int, var mUserid: String) :
        AbsViewHolder<ProfileHomepageBean>(inflater, parent, layoutId) {

    private val mMoreTv: TextView = itemView.findViewById<View>(R.id.profile_home_page_more_tv) as TextView
    /**
     * This is the indicator that updateUI shows or hides. The clickable row is mMoreView, which
     * stays visible.
     */
    private val mMore: View = itemView.findViewById<View>(hy.sohu.com.app.R.id.profile_home_page_more_view) as View
    private val mMoreView: LinearLayout = itemView.findViewById<View>(R.id.profile_home_page_text) as LinearLayout

    private val mRvMusic: HyRecyclerView = itemView.findViewById<View>(R.id.rv_profile_home_page) as HyRecyclerView

    private var mMusicAdapter: ProfileHomepageAdapter


    init {
        // Nested scrolling is off so the inner list moves with the outer homepage list instead of
        // scrolling on its own.
        mRvMusic.setNestedScrollingEnabled(false)
        mMoreView.visibility = View.VISIBLE
        mRvMusic.setLayoutManager(HyLinearLayoutManager(mContext))
        mMusicAdapter = ProfileHomepageAdapter(mContext, 1)
        mRvMusic.setAdapter(mMusicAdapter)
        mRvMusic.setHeaderViewColor(mContext.getResources().getColor(hy.sohu.com.app.R.color.transparent))
        // Paging and pull-to-refresh are switched off, so the inner list shows only what setData
        // gives it.
        mRvMusic.setLoadEnable(false)
        mRvMusic.setRefreshEnable(false)

        mMoreView.setOnClickListener {
            if (mData != null) {
                var tempData = mData.tempData
                // Navigation needs both conditions: isMoreThanTwoEmpty must be false and
                // musicInfoMoreThanThree true. Otherwise the tap does nothing.
                if(!tempData.isMoreThanTwoEmpty && tempData.musicInfoMoreThanThree)
                    ActivityModel.toProfileMusicListActivity(mContext, mUserid)
            }
        }

    }

    override fun updateUI() {
        mMoreTv.text = mContext.getString(hy.sohu.com.app.R.string.profile_home_page_more_music_tv)
        mData?.run {
            // If musicInfo is null, the item keeps whatever visibility it had from an earlier
            // bind.
            musicInfo?.run {
                if (!CollectionUtils2.isEmpty(musicList)) {
                    itemView.visibility = View.VISIBLE
                    mRvMusic.visibility = View.VISIBLE
                    mMusicAdapter.setData(musicList)
                } else {
                    itemView.visibility = View.GONE
                }
            }
            var tempData = this.tempData
            if(!tempData.isMoreThanTwoEmpty && tempData.musicInfoMoreThanThree)
                mMore.visibility = View.VISIBLE
            else{
                // INVISIBLE rather than GONE keeps the indicator's space in the layout.
                mMore.visibility = View.INVISIBLE
            }
        }
    }

}
