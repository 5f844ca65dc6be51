/*
 * Reuses BoardHeaderManagerActivity's board management screen for the market board. It sets the
 * title and hint text and shows the board sort view, keeping the inherited listeners and refresh
 * behavior.
 */
package hy.sohu.com.app.circle.view

import android.view.View
import com.sohu.sohuhy.R
import unnamed.StringUtil2
class MarketBoardManagerActivity : BoardHeaderManagerActivity() {

    override fun initView() {
        super.initView()
        nav.setTitle(StringUtil2.getStringRes(R.string.market_board_manager))
        // The sort view is shown explicitly here, whereas the job board screen hides it.
        boardSortView?.visibility = View.VISIBLE
        // 市场板板块管理提示文字
        titleView?.text = StringUtil2.getStringRes(R.string.second_market_switch_hint)
    }

    override fun setListener() {
        super.setListener()
    }
}
