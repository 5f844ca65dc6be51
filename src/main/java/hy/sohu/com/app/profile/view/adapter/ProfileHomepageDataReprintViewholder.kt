/*
 * Shows the reprinted-link section of a profile homepage as a non-scrolling vertical inner list of
 * the bean's reprint entries. It also has a "more" row that opens the user's full link list. The
 * inner list is set up once in init, and each bind only replaces its data. updateUI hides the item
 * when the reprint list is empty and shows the indicator only when tempData's flags allow it. The
 * click handler tests the same flags before navigating.
 */
package hy.sohu.com.app.profile.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.profile.bean.ProfileHomepageBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import unnamed.CollectionUtils2
class ProfileHomepageDataReprintViewholder(parent: ViewGroup, inflater: LayoutInflater, layoutId: Int, var mUserid: String) :
        AbsViewHolder<ProfileHomepageBean>(inflater, parent, layoutId) {

    /**
     * This is the "more" indicator toggled in updateUI. mMoreView is the clickable row and stays
     * visible.
     */
    private val mMoreTv: View = itemView.findViewById<View>(R.id.profile_home_page_more_view) as View
    private val mMoreView: LinearLayout = itemView.findViewById<View>(com.sohu.sohuhy.R.id.profile_home_page_text) as LinearLayout
    /**
     * The label of the more row, set to the link text on every bind.
     */
    private val mllPhotoText: TextView = itemView.findViewById<View>(com.sohu.sohuhy.R.id.profile_home_page_more_tv) as TextView
    private val mRvLink: HyRecyclerView = itemView.findViewById<View>(com.sohu.sohuhy.R.id.rv_profile_home_page) as HyRecyclerView


    private var mLinkAdapter: ProfileHomepageAdapter
    init {
        // Nested scrolling is off so the inner list moves with the outer homepage list instead of
        // scrolling separately.
        mRvLink.setNestedScrollingEnabled(false)
        mMoreView.visibility = View.VISIBLE
        mRvLink.setLayoutManager(HyLinearLayoutManager(mContext))
        mLinkAdapter = ProfileHomepageAdapter(mContext, 2)
        mRvLink.setAdapter(mLinkAdapter)
        mRvLink.setHeaderViewColor(mContext.getResources().getColor(R.color.transparent))
        // No paging or pull-to-refresh, so contents come only from setData in updateUI.
        mRvLink.setLoadEnable(false)
        mRvLink.setRefreshEnable(false)

        mMoreView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mData != null) {
                    var tempData = mData.tempData
                    // Both conditions are needed: isMoreThanTwoEmpty must be false and
                    // reprintInfoMoreThanThree true. Otherwise the tap is ignored.
                    if(!tempData.isMoreThanTwoEmpty && tempData.reprintInfoMoreThanThree)
                        ActivityModel.toHomepageLinkActivity(mContext, mUserid)
                }
            }
        })

    }

    override fun updateUI() {
        mllPhotoText.text = mContext.getString(R.string.profile_home_page_more_link_tv)
        mData?.run {
            // A null reprintInfo leaves the item's visibility from the previous bind untouched.
            reprintInfo?.run{
                if (!CollectionUtils2.isEmpty(reprintList)) {
                    itemView.visibility = View.VISIBLE
                    mRvLink.visibility = View.VISIBLE
                    mLinkAdapter.setData(reprintList)
                } else {
                    itemView.visibility = View.GONE
                }
            }
            var tempData = this.tempData
            if(!tempData.isMoreThanTwoEmpty && tempData.reprintInfoMoreThanThree)
                mMoreTv.visibility = View.VISIBLE
            else{
                // INVISIBLE keeps the indicator's space, so the row's layout does not shift
                // between binds.
                mMoreTv.visibility = View.INVISIBLE
            }
        }
    }
}
