/*
 * Adds a header to the board manager screen with a sort entry and a switch that controls whether
 * the circle's board section is shown. The header's child views are looked up in initView, and all
 * stay null if headerView is null then. Toggling the switch sends a request through viewModel2. A
 * good result sets the switch from the returned status and posts a TextInfo on RxBus; any other
 * result flips the switch back. The sort entry is hidden when there are no boards and only shows
 * the sort label and icon when there are two or more.
 */
package hy.sohu.com.app.circle.view

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.sohu.generate.BoardSortActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.BoardListRespBean
import hy.sohu.com.app.circle.bean.SectionModifyResp
import hy.sohu.com.ui_lib.widgets.HySettingItemTitle
import hy.sohu.com.ui_lib.widgets.SwitchButton
import unnamed.CircleManageViewModel
import unnamed.IconBitmapFactory
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.TextInfo

open class BoardHeaderManagerActivity : BoardManagerActivity() {
    var titleView: TextView? = null
    var lineView: View? = null
    var sortWayLayout: RelativeLayout? = null
    var sortWayView: TextView? = null
    var arrowView: ImageView? = null
    var boardSortView: HySettingItemTitle? = null
    var headerSwitch: SwitchButton? = null

    /**
     * Separate from the inherited viewModel; here it serves only the section switch request and
     * its result.
     */
    var viewModel2: CircleManageViewModel? = null

    /**
     * Open so subclasses can show a different title in the sort entry.
     */
    open val headerTitle: String
        get() = StringUtil2.getStringRes(R.string.board_manager)

    override fun initData() {
        super.initData()
        // Scoped to this activity through ViewModelProvider, so repeated lookups return the same
        // instance.
        viewModel2 = ViewModelProvider(this).get(CircleManageViewModel::class.java)
    }

    override fun initView() {
        super.initView()
        titleView = headerView?.findViewById<TextView>(R.id.tv_title)
        lineView = headerView?.findViewById<View>(R.id.line)
        sortWayLayout = headerView?.findViewById<RelativeLayout>(R.id.rl_sort_way)
        sortWayView = headerView?.findViewById<TextView>(R.id.tv_sort_way)
        arrowView = headerView?.findViewById<ImageView>(R.id.ivArrow)
        boardSortView = headerView?.findViewById<HySettingItemTitle>(R.id.board_sort_view)
        headerSwitch = headerView?.findViewById<SwitchButton>(R.id.header_switch_btn)
        // Starts with the plain title and no icon; updateSortTitle later swaps in the sort label
        // once boards are counted.
        boardSortView?.showClickableIcon(headerTitle, "", 0)

    }

    override fun createHeaderView(): View {
        return LayoutInflater.from(this).inflate(R.layout.item_board_manager_header, null)
    }

    override fun setListener() {
        super.setListener()
        boardSortView?.setTitleClick {
            //排序
            openBoardSort()
        }

        // Sends 1 for on and 0 for off, and a null circleId as an empty string; the switch is set
        // again once the result arrives.
        headerSwitch?.setOnToggleChangeListener { isOn ->//控制圈子版块是否显示
            viewModel2?.switchSection(circleId ?: "", boardType, if (isOn) 1 else 0)
        }
        viewModel2?.getSectionSwitchResult()?.observe(this) {
            val resp = it.data as? SectionModifyResp
            if (it.isStatusOk() && resp != null) {
                headerSwitch?.setIsToggleOn(resp.switch_status == 1)//确保改变success之后发送版块更新事件
                // The event carries the requestCode in text, the section type in start and the new
                // switch status in end.
                RxBus.getInstance().post(TextInfo().apply {
                    text = it.requestCode
                    start = resp.section_type
                    end = resp.switch_status
                })
            } else {
                // A failed or empty response inverts the switch's current state, putting it back
                // to where it was before the toggle.
                headerSwitch?.setIsToggleOn(!(headerSwitch?.isOpen() ?: false))
            }
        }
    }

    /**
     * 打开排序界面
     */
    fun openBoardSort() {
        // Passes the loaded board list, circle id and board type to the sort screen.
        BoardSortActivityLauncher.Builder()
            .setMBoardListData(boardListResp)
            .setCircle_id(circleId)
            .setSection_type(boardType)
            .lunch(this)
    }

    override fun updateBoardListUi() {
        // A change to the board list affects only the sort entry here.
        updateSortVisibility()
    }

    // 根据版块数量控制排序入口
    fun updateSortVisibility() {
        // Worked cases: 0 items hides the entry, 1 shows it with the plain title only, and 3 shows
        // the title with the sort label and icon.
        val itemCount = adapter?.itemCount ?: 0
        setSortVisible(itemCount > 0)
        when {
            itemCount == 1 -> updateSortTitle(false)
            itemCount > 1 -> updateSortTitle(true)
        }
    }

    override fun onBoardListLoaded(data: BoardListRespBean?) {
        data?.apply {
            // A null response leaves the switch as it is; status 1 turns it on and any other value
            // turns it off.
            headerSwitch?.setIsToggleOn(data.switchStatus == 1)
        }
    }

    fun updateSortTitle(show: Boolean) {
        headerView?.apply {
            if (show) {
                boardSortView?.showClickableDrawable(
                    headerTitle,
                    StringUtil2.getStringRes(R.string.board_sort),
                    IconBitmapFactory.getIconDrawable(R.string.ic_qiehuan_1, 15, R.color.Blk_5)
                )
            } else {
                boardSortView?.showClickableIcon(
                    headerTitle,
                    "", 0
                )
            }
        }
    }

    fun setSortVisible(show: Boolean) {
        headerView?.apply {
            boardSortView?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }
}
