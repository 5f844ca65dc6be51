/*
 * Adapts the board management screen for rate boards. It reports feature code 20 and supplies
 * rate-specific string resources whenever the base screen asks for titles, hints or item texts.
 * initView runs the base setup first and then replaces the titles, turns off refresh on the board
 * list, shows the sort view and relabels the create button. The updateBoardListUi and setListener
 * overrides only delegate to the base class.
 */
package hy.sohu.com.app.circle.view

import android.view.View
import com.sohu.sohuhy.R
import unnamed.StringUtil2
class RateBoardManagerActivity : BoardHeaderManagerActivity() {

    override fun createFeature(): Int {
        return 20
    }

    /**
     * Uses the same string resource as getRenameItemText.
     */
    override fun getModifyNameText(): String {
        return StringUtil2.getStringRes(R.string.board_modify_name_item_rate)
    }

    override fun updateBoardListUi() {
        super.updateBoardListUi()
    }

    override fun createCreateBoardTitle(): String {
        return StringUtil2.getStringRes(R.string.circle_create_board_rate)
    }

    override fun getBoardHint(): String {
        return StringUtil2.getStringRes(R.string.board_name_input_hint_rate)
    }

    override fun getCreateNameHint(): String {
        return StringUtil2.getStringRes(R.string.board_create_name_limit_rate)
    }

    override fun getRenameItemText(): String {
        return StringUtil2.getStringRes(R.string.board_modify_name_item_rate)
    }

    override fun getOfflineHint(): String {
        return StringUtil2.getStringRes(R.string.board_offline_hint_rate)
    }

    override fun initView() {
        // Runs before the changes below, so each of them replaces whatever the base setup applied.
        super.initView()
        nav.setTitle(StringUtil2.getStringRes(R.string.rate_board_manager))
        // titleView and boardSortView are nullable, and each update is skipped when the view is
        // absent.
        titleView?.text = StringUtil2.getStringRes(R.string.rate_siwtch_hint)
        rvBoard.setRefreshEnable(false)
        boardSortView?.visibility = View.VISIBLE
        tvCreateHint.text = StringUtil2.getStringRes(R.string.circle_board_create_rate_hint)
        // This label is a literal, unlike the other texts here, which come from string resources.
        btnCreate.text = "创建主题"
    }

    override fun getOfflineItemText(): String {
        return StringUtil2.getStringRes(R.string.board_offline_item_rate)
    }

    override fun getOfflineTitle(): String {
        return StringUtil2.getStringRes(R.string.board_offline_title_rate)
    }

    //线上列表
    override fun getOnlineHint(): String {
        return StringUtil2.getStringRes(R.string.board_online_hint_rate)
    }

    override fun getOnlineItemText(): String {
        return StringUtil2.getStringRes(R.string.circle_online_board_rate)
    }

    override fun getOnlineTitle(): String {
        return StringUtil2.getStringRes(R.string.board_online_title_rate)
    }

    override fun setListener() {
        super.setListener()
    }

    override val headerTitle: String
        get() = StringUtil2.getStringRes(R.string.board_manager_rate)
}
