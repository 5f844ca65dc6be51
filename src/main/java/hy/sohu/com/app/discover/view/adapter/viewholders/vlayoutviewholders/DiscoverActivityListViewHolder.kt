/*
 * Shows the discover page's activity section as a banner, reading its data from the
 * DiscoverManager singleton each time updateUI runs. The init block hides the container and
 * installs the banner adapter. updateUI shows the section only for a ready, non-empty response,
 * toggles the "more" link and indicator by list size, and passes the activities with PAGER_COUNT
 * to convertBean for the adapter.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.launcher.UrlLauncher
import hy.sohu.com.app.discover.util.DiscoverManager
import hy.sohu.com.app.discover.view.adapter.DiscoverActivitiesAdapter
import hy.sohu.com.app.discover.view.util.DiscoverPartyBeanConvertUtil
import hy.sohu.com.app.discover.view.widgets.DiscoverPartyIndictorView
import hy.sohu.com.app.discover.view.widgets.ViewPagerBanner

/**
 * 活动列表
 */
class DiscoverActivityListViewHolder(parent: ViewGroup, inflater: LayoutInflater, resId: Int) :
    DiscoverBaseViewHolder(inflater, parent, resId
    ) {
    var llMoreParty = itemView.findViewById<LinearLayout>(R.id.ll_more_party)
    var banner = itemView.findViewById<ViewPagerBanner<DiscoverActivitiesAdapter>>(R.id.banner_discover_party)
    var indictorParty = itemView.findViewById<DiscoverPartyIndictorView>(R.id.indicator_party)
    var rlPartyContainer = itemView.findViewById<RelativeLayout>(R.id.rl_party_container)

    //每一页展示几行的活动
    val PAGER_COUNT = 2

    init {
        // Kept hidden until updateUI confirms there is data to show.
        rlPartyContainer.visibility = View.GONE
        banner.setAdapter(DiscoverActivitiesAdapter(mContext))
    }


    override fun updateUI() {
        val partyBean =
            DiscoverManager.getInstance().getActivityResponse()
        // Any of these cases (not ready, null response, null or empty list) hides the whole
        // section and returns early, leaving the adapter data and click listener from any earlier
        // update unchanged.
        if (!DiscoverManager.getInstance().isActivityReady() || partyBean == null || partyBean.activities == null || partyBean.activities!!.isEmpty()) {
            rlPartyContainer.visibility = View.GONE
            return
        }
        rlPartyContainer.visibility = View.VISIBLE
        // With 2 activities and PAGER_COUNT 2, the "more" link and indicator are hidden; with 3
        // they are shown.
        if (partyBean.activities!!.size <= PAGER_COUNT) {
            llMoreParty.visibility = View.GONE
            indictorParty.visibility = View.GONE
        } else {
            llMoreParty.visibility = View.VISIBLE
            indictorParty.visibility = View.VISIBLE
        }

        // Replaced on every update, so a click opens the allActivitiesUrl of the latest response,
        // with an empty Bundle.
        llMoreParty.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                UrlLauncher.launch(mContext, partyBean?.allActivitiesUrl, bundle)
            }
        })

        val list = DiscoverPartyBeanConvertUtil.convertBean(partyBean.activities, PAGER_COUNT)
        banner.adapter.datas=list
        banner.setIndictor(indictorParty)
    }
}
