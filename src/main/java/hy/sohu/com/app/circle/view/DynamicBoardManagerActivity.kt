/*
 * Extends the board header manager with a feed sort-order entry and a footer switch for whether
 * choosing a board is required. When the board list loads, the switch icon and sort-order label
 * follow the response. Tapping the switch asks the view model for the opposite value, and the icon
 * changes only when mustChooseData reports success with a Boolean. That result is written back
 * into boardListResp and posted on LiveDataBus as TextOption2 with the circle id. Tapping the sort
 * label or arrow opens the sort-way screen with the current order.
 */
package hy.sohu.com.app.circle.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.sohu.generate.DynamicSortWayActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.bean.BoardListRespBean
import hy.sohu.com.app.common.net.BaseResponse

import unnamed.BaseResponseObserver
import unnamed.BorderStyle
import unnamed.IconBitmapFactory
import unnamed.StringUtil2
import unnamed.TextOption2

/**
 * 动态板块排序界面，继承板块管理界面
 * 展示动态相关的排序入口与必选开关
 *
 */
class DynamicBoardManagerActivity : BoardHeaderManagerActivity() {

    private var chooseBoardIcon: ImageView? = null
    private var mustChooseLayout: RelativeLayout? = null
    /**
     * Last required flag from a loaded board list, applied to the icon whenever createFooterView
     * builds the footer.
     */
    private var boardRequired: Boolean = false

    /**
     * Checked draws the selected glyph with a Ylw_1 border; unchecked draws the unselected glyph
     * with a transparent border.
     */
    private fun updateChooseIcon(isChecked: Boolean) {
        if (isChecked) {
            chooseBoardIcon?.setImageBitmap(
                IconBitmapFactory.createBorderedIcon(
                    R.string.ic_xuanzhong_4,
                    20,
                    R.color.Blk_5,
                    BorderStyle(R.color.Ylw_1, 10, 0.6F)
                )
            )
        } else {
            chooseBoardIcon?.setImageBitmap(
                IconBitmapFactory.createBorderedIcon(
                    R.string.ic_weixuanzhong_1,
                    20,
                    R.color.Blk_5,
                    BorderStyle(R.color.transparent, 0, 1f)
                )
            )

        }

    }

    private fun openSortWaySelector() {
        // Does nothing until a board list has been loaded, since the current feed order comes from
        // it.
        val response = boardListResp ?: return
        DynamicSortWayActivityLauncher.Builder()
            .setCircleId(circleId)
            .setSection_type(boardType)
            .setCircleFeedOrder(response.circleFeedOrder)
            .lunch(this)
    }

    override fun onBoardListLoaded(response: BoardListRespBean?) {
        super.onBoardListLoaded(response)
        if (response != null) {
            boardRequired = response.circleBoardRequired
            updateChooseIcon(response.circleBoardRequired)
            //刷新排序方式文案
            when (response.circleFeedOrder.toString()) {
                "2" -> {
                    sortWayView?.text = StringUtil2.getStringRes(R.string.circle_together_new)
                }

                "4" -> {
                    sortWayView?.text = StringUtil2.getStringRes(R.string.circle_together_new_reply)
                }

                else -> {

                }
            }

        }
    }

    override fun initView() {
        super.initView()
        nav.setTitle(StringUtil2.getStringRes(R.string.dynamic_board_manager))
        sortWayLayout?.visibility = View.VISIBLE
        boardSortView?.visibility = View.VISIBLE
        titleView?.text = StringUtil2.getStringRes(R.string.circle_dynamic_switch_hint)

    }

    override fun createFooterView(): View? {
        val footerView = LayoutInflater.from(this)
            .inflate(
                R.layout.item_board_manager_footer,
                null
            )
        chooseBoardIcon = footerView.findViewById(R.id.iv_choose_board)
        chooseBoardIcon?.setImageBitmap(
            IconBitmapFactory.createIcon(
                R.string.ic_weixuanzhong_1,
                20,
                R.color.Blk_5
            )
        )

        mustChooseLayout = footerView.findViewById(R.id.rl_must_choose_board)
        mustChooseLayout?.setOnClickListener {
            //点击切换动态必选模式
            val currentBoardRequired = boardListResp?.circleBoardRequired ?: false
            viewModel?.setMustChoose(this.circleId, !currentBoardRequired)

        }
        // Overrides the plain unselected icon set above with the state known so far.
        updateChooseIcon(boardRequired)

        return footerView

    }

    override fun setListener() {
        super.setListener()
        viewModel?.mustChooseData?.observe(this, object : BaseResponseObserver<Any?> {

             override fun onChanged(t: Any?) {
                onResponse(t as BaseResponse<*>)
            }

            override fun onResponse(response: BaseResponse<*>) {
                if (response.isSuccessful) {
                    var isMustChecked: Boolean
                    // Successful responses whose data is not a Boolean are ignored, leaving the
                    // icon and stored flag unchanged.
                    if (response.data !is Boolean) {
                        return
                    }
                    isMustChecked = response.data as Boolean
                    updateChooseIcon(isMustChecked)
                    // Stored back so the next footer tap negates the value just confirmed.
                    boardListResp?.circleBoardRequired = isMustChecked
                    LiveDataBus.post(
                        TextOption2(
                            circleId,
                            isMustChecked
                        )
                    )
                }

            }

        })

        //监听点击事件
        sortWayView?.setOnClickListener {
            openSortWaySelector()
        }

        arrowView?.setOnClickListener {
            openSortWaySelector()
        }
    }
}
