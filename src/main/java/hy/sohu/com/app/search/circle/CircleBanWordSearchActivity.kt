/*
 * Search screen for a circle's blocked words, opened with the circle id as an intent extra. The id
 * is stored first and then passed to both the data binder and the fragment arguments. The
 * navigation bar is hidden, only the SEARCH mold is supported, and the keyboard opens shortly
 * after setup.
 */
package hy.sohu.com.app.search.circle

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.sohu.sohuhy.R
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.app.circle.viewmodel.CircleBanWordViewModel
import unnamed.BaseSearchActivity
import unnamed.CircleBanWordAdapter
import unnamed.CircleBanWordDataGetBinder

class CircleBanWordSearchActivity : BaseSearchActivity() {

    var viewModel: CircleBanWordViewModel? = null

    companion object {
        const val CIRCLE_ID = "circle_id"
    }

    var circleId = ""


    override fun initView() {
        // circleId is set before super.initView runs; a missing extra becomes the literal string
        // "null" through toString().
        circleId = intent.getStringExtra(CIRCLE_ID).toString()
        super.initView()
        navigation.visibility = View.GONE
        searchBar.setHint("搜索屏蔽词")
        // showSoftInput runs 200 ms later from the bar's message queue, not during initView.
        searchBar.postDelayed( {
            searchBar.showSoftInput()
        }, 200)
        // The search icon doubles as a back button and closes the activity.
        searchBar.searchIcon.setOnClickListener { onBackClicked(this, it) }
    }

    private fun onBackClicked(activity: CircleBanWordSearchActivity, view: View) {
        activity.finish()
    }

    /**
     * The binder takes circleId as it stands when this is called, so later changes to the field
     * don't reach it.
     */
    override fun getDataGetBinder(): CircleBanWordDataGetBinder {
        return CircleBanWordDataGetBinder(MutableLiveData(), this).apply {
            setCircleId(circleId)
        }
    }

    override fun getAdapterClassName(): String {
        return CircleBanWordAdapter::class.java.name
    }

    override fun getListUIConfig(): ListUIConfig = ListUIConfig().apply {
        refreshEnable = false
        recyclerBgColorInt = resources.getColor(R.color.Blk_11)
    }

    override fun getSupportMold(): Int {
        return SEARCH
    }

    /**
     * The fragment gets circleId through its arguments Bundle under the same CIRCLE_ID key used
     * for the intent.
     */
    override fun createSearchFragment(): CircleBanWordSearchFragment {
        return CircleBanWordSearchFragment().apply {
            arguments = Bundle().apply {
                putString(CIRCLE_ID, circleId)
            }
        }
    }
}
