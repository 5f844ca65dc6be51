/*
 * Reuses BoardHeaderManagerActivity's board management screen for the job board. It changes only
 * the title and hint text, hides the board sort view and turns off pull-to-refresh, and it keeps
 * the inherited listeners unchanged.
 */
package hy.sohu.com.app.circle.view

import android.view.View
import com.sohu.sohuhy.R
import unnamed.StringUtil2
class JobBoardManagerActivity : BoardHeaderManagerActivity() {

    override fun initView() {
        super.initView()
        nav.setTitle(StringUtil2.getStringRes(R.string.job_board_manager))
        // 就业板板块管理提示文字
        titleView?.text = StringUtil2.getStringRes(R.string.job_siwtch_hint)
        boardSortView?.visibility = View.GONE
        rvBoard.setRefreshEnable(false)
    }

    override fun setListener() {
        super.setListener()
    }
}
