/*
 * Reuses BoardHeaderManagerActivity's screen and behaviour, and after the parent's initView
 * replaces the title, makes boardSortView visible and sets the team-up hint text.
 */
package hy.sohu.com.app.circle.view

import android.view.View
import com.sohu.sohuhy.R
import unnamed.StringUtil2

class TeamUpBoardManagerActivity : BoardHeaderManagerActivity() {
    override fun initView() {
        super.initView()
        nav.setTitle(StringUtil2.getStringRes(R.string.group_board_manager))
        boardSortView?.visibility = View.VISIBLE
        titleView?.text = StringUtil2.getStringRes(R.string.team_up_switch_hint)
    }

    /**
     * Adds nothing and only defers to the parent's listeners.
     */
    override fun setListener() {
        super.setListener()
    }
}
