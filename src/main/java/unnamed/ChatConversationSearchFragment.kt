/*
 * Gives the list adapter, when it is a ConversationSelectAdapter, this fragment's page, header
 * items, footer items and selection limit, then passes the adapter's items to notifyLaunchData and
 * finishes the host activity once a choice is made. initView copies these values only once, so
 * call setPage and setLimit, and fill the item lists, before it runs.
 */
package unnamed

import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.common.bean.ChatConversationSearchListBean

class ChatConversationSearchFragment : BlankPageListFragment<BaseResponse<ChatConversationSearchListBean>,ChatConversationBean>()  {

    private var page: Int = 0
    private val headerItems = ArrayList<Any>()
    private val footerItems = ArrayList<Any>()
    /**
     * max num of items to be selected in adapter.
     */
    private var limit:Int =Int.MAX_VALUE

    override fun initView() {
        super.initView()
        val adapter = mAdapter
        if(adapter is ConversationSelectAdapter){
            adapter.setSelectedIndex(page)

            adapter.extraItems.addAll(headerItems)
            adapter.dataItems.addAll(footerItems)

            adapter.setLimit(limit)

            adapter.setListener{
                if(adapter.isHeaderEnabled()){
                    notifyLaunchData(adapter.items)
                    activity?.finish()
                }
            }

            if(adapter.isFooterEnabled()){
                // A click on any row, whatever its position, returns all the adapter's items and
                // closes the activity.
                listRecycler?.setOnItemClickListener { view, position ->
                    notifyLaunchData(adapter.items)
                    activity?.finish()
                }
            }
        }
    }

    fun getFooterItems(): ArrayList<Any> {
        return this.footerItems
    }

    fun getHeaderItems(): ArrayList<Any> {
        return this.headerItems
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun setLimit(limit: Int) {
        this.limit = limit
    }
}
