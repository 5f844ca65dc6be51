/*
 * A photo preview screen for team-up details, open for subclassing. It uses its own layout and
 * adds a close button, a page counter and a loading view on top of CustomPhotoPreviewActivity.
 * initView binds these views, so setListener and onPageSelectedExtra rely on it having run first.
 * The counter is set once from the starting index and then rewritten on every page change. Close
 * goes through the current page fragment's back handling.
 */
package hy.sohu.com.app.circle.teamup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.timeline.view.widgets.photopreview.CustomPhotoPreviewActivity
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import unnamed.ClickGuard

open class TeamUpDeatilPreviewActivity : CustomPhotoPreviewActivity() {
    lateinit var imgClose: ImageView
    lateinit var pageNum: TextView
    lateinit var loadingText: TextView
    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        imgClose = findViewById<ImageView>(R.id.img_close)
        pageNum = findViewById<TextView>(R.id.page_num)
        loadingText = findViewById<TextView>(R.id.tv_loading)
        // The loading view is the base screen's (its getLoadingView/setLoadingView).
        setLoadingView(findViewById<LoadingViewSns>(R.id.loading_view))
        // Shown one-based: index 0 of 5 pages reads "1/5".
        pageNum.text = "${getCurrentIndex() + 1}/${getTargetCount()}"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_team_up_deatil_preview
    }

    override fun setListener() {
        super.setListener()
        imgClose.setOnClickListener {
            // Taps that come too soon after the previous one are ignored.
            if (!ClickGuard.isFastClick()) {
                getCurrentFragment()?.onFragmentBackPressed()
            }
        }
    }

    override fun onPageSelectedExtra(position: Int) {
        super.onPageSelectedExtra(position)
        pageNum.text = "${position + 1}/${getTargetCount()}"
    }

    override fun findDownloadView(): View? {
        // Returns null when the layout has no iv_download view, so callers use safe calls.
        return findViewById<View>(R.id.iv_download)
    }

    override fun setupViewPager() {
        super.setupViewPager()
    }
}
