/*
 * List fragment for circle search results that forwards item clicks and records each clicked
 * circle name as search history.
 */
package hy.sohu.com.app.search.circle

import android.view.View
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.user_circle.bean.SuggestHistoryEvent
import unnamed.BlankPageListFragment
import unnamed.RxBus

class CircleSearchFragment : BlankPageListFragment<BaseResponse<CircleSearchListBean>,CircleSearchBean>() {

    var onItemClickListener: OnItemClickListener? = null
    /**
     * Left empty, so this fragment starts no load of its own after drawing.
     */
    override fun initDataAfterDrawView() {

    }

    interface OnItemClickListener {
        fun onClick(view: View, position: Int, data: CircleSearchBean)
    }

    /**
     * The external listener runs first, then a SuggestHistoryEvent carrying the circle name is
     * posted on RxBus.
     */
    override fun onItemClick(view: View, position: Int, data: CircleSearchBean) {
        onItemClickListener?.onClick(view, position, data)
        RxBus.getInstance().post(SuggestHistoryEvent(data.circleName))
    }

}
