/*
 * Shows a drag-to-reorder list of a circle's boards and sends the new order to the server. The
 * adapter and the sort screen are provided through BaseSortActivity. initView builds a
 * BoardListAdapter from boardListResp before handing control to the base class. The base class
 * reads each row's name and id by index, then calls saveOrder with an id string. saveOrder
 * forwards that string, with circleId and sortType, to BoardManagementViewModel. The observer set
 * up in setListener reacts to the result by showing a toast, posting a bus event and closing the
 * screen.
 */
package hy.sohu.com.app.circle.view

import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.BoardListItemBean
import hy.sohu.com.app.circle.bean.BoardListRespBean
import hy.sohu.com.app.circle.bean.UpdateBoardListBusEvent
import hy.sohu.com.app.common.net.BaseResponse
import androidx.recyclerview.widget.RecyclerView
import unnamed.BaseListAdapter
import unnamed.BoardListAdapter
import unnamed.BoardManagementViewModel
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.ToastUtil

class BoardSortActivity : BaseSortActivity<Any>() {

    /**
     * getCustomAdapter, getItemName and getItemId force-unwrap this, so they may run only after
     * initView has assigned it.
     */
    @JvmField
    var sortAdapter: BoardListAdapter? = null

    /**
     * Passed unchanged to sortBoards; it stays empty unless something assigns it before saveOrder
     * runs.
     */
    @JvmField
    var circleId: String = ""

    /**
     * 排序类型
     */
    @JvmField
    var sortType: Int = 1

    /**
     * 板块列表数据
     */
    @JvmField
    var boardListResp: BoardListRespBean? = null

    @JvmField
    var sortViewModel: BoardManagementViewModel? = null


    override fun getContentViewResId(): Int {
        return R.layout.activity_board_sort
    }

    override fun initView() {
        LauncherService.bind(this)
        sortViewModel = ViewModelProvider(this).get(BoardManagementViewModel::class.java)

        sortAdapter = BoardListAdapter(this)
        // When boardListResp is null, the anonymous flag is not set and the adapter keeps its own
        // default.
        boardListResp?.let {
            sortAdapter?.setAnonymousEnabled(it.circleAnonymous)
        }

        // Boards without an id are dropped from boardListResp's own list, because getItemId()
        // feeds each boardId into the submitted order.
        boardListResp?.boardList?.let { boards:MutableList<BoardListItemBean> ->
            boards.removeAll{TextUtils.isEmpty(it.boardId)}

        }

        // This runs after the id filter, so the adapter receives the already-filtered list; if
        // boardListResp or its list is null, the adapter stays empty.
        boardListResp?.boardList?.let {
            sortAdapter?.setData(it)
        }
        // sortAdapter is assigned before super.initView() runs, so any getCustomAdapter() call
        // made there finds it non-null; the force unwrap would throw otherwise.
        super.initView()
    }

    override fun getCustomAdapter(): BaseListAdapter<Any, RecyclerView.ViewHolder> {
        return sortAdapter!!
    }

    override fun getSourceList(): MutableList<Any>? {
        // Items are read one index at a time through getItemName() and getItemId()
        // instead.
        return null
    }

    override fun getHintResId(): Int {
        // Only sortType 2 and 5 have their own hint, so the default value 1, or any other value
        // such as 3, falls through to board_darg_hint.
        return when (sortType) {
            2 -> R.string.board_market_darg_hint
            5 -> R.string.board_rate_darg_hint
            else -> R.string.board_darg_hint
        }
    }

    override fun getDialogMessageId(): Int {
        // Only sortType 5 gets the rate wording; every other value, including 2, uses the plain
        // save title.
        return if (sortType == 5) R.string.board_save_title_rate else R.string.board_save_title
    }

    override fun getItemName(index: Int): String {
        // The cast assumes every entry in datas is a BoardListItemBean, and index must lie within
        // datas.
        return (sortAdapter!!.datas[index] as BoardListItemBean).boardName
    }

    override fun getItemId(index: Int): String {
        return (sortAdapter!!.datas[index] as BoardListItemBean).boardId
    }

    override fun getPageTitle(): String {
        return if (sortType == 5)
            StringUtil2.getStringRes(R.string.board_modify_order_title_rate) else
                StringUtil2.getStringRes(R.string.board_modify_order_title)
    }

    fun getSortSuccessTip(): String {
        return if (sortType == 5) StringUtil2.getStringRes(R.string.board_sort_success_rate)
        else StringUtil2.getStringRes(R.string.board_sort_success)
    }

    override fun saveOrder(idsBoard: String) {
        // If sortViewModel is null because initView has not run, the call is skipped and nothing
        // is sent.
        sortViewModel?.sortBoards(idsBoard, circleId, sortType)
    }


    override fun setListener() {
        super.setListener()
        // The observer lives with this activity's lifecycle, so a result that arrives after the
        // screen is gone is not delivered here.
        sortViewModel?.getSortBoardsData()?.observe(this, object : Observer<BaseResponse<Any>?> {
            override fun onChanged(baseResponse: BaseResponse<Any>?) {
                if (baseResponse != null && baseResponse.isStatusOk) {
                    ToastUtil.showToastText(this@BoardSortActivity, getSortSuccessTip())
                    // Subscribers on RxBus receive the response's requestCode, false and the
                    // current sortType; finish() follows, so the screen closes only on success.
                    RxBus.getInstance().post(UpdateBoardListBusEvent(baseResponse.requestCode!!,
                            false, sortType))
                    finish()
                } else {
                    if (baseResponse != null) {
                        // A null response, or a failure that is not a network error, shows nothing
                        // and leaves the screen open.
                        if (baseResponse.isNetError) {
                            ToastUtil.showToastByResId(HyApp.n(), R.string.tip_network_error)
                        }
                    }
                }
            }

        })
    }
}
