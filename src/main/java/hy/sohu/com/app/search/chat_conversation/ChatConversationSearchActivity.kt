/*
 * Search screen for choosing chat conversations, built on the base search activity. Callers fill
 * the public selection fields, which are handed to the list fragment when it is created. The list
 * has refresh, load-more and item listeners turned off. The screen supports both SEARCH and
 * SUGGESTION molds, and each mold change passes an action type to the adapter.
 */
package hy.sohu.com.app.search.chat_conversation

import android.view.View
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.chat.dao.ChatConversationBean
import com.sohu.sohuhy.R
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import unnamed.BaseListFragment
import unnamed.BaseSearchActivity
import unnamed.ChatConversationSearchFragment
import unnamed.ConversationSearchViewModel
import unnamed.ConversationSelectAdapter
import unnamed.EmptyActionAdapter

class ChatConversationSearchActivity : BaseSearchActivity() {
    @JvmField
    var preSelectedCount = 0
    @JvmField
    var currentSelectedList = ArrayList<ChatConversationBean>()
    @JvmField
    var preSelectedList = ArrayList<ChatConversationBean>()
    @JvmField
    var totalSelectableCount = Int.MAX_VALUE

    override fun initView() {
        super.initView()
        // Cancel tells the launcher that the launch was cancelled and then closes the screen.
        searchBar.setOnCancelClickListener { onCancelClicked(this, it) }
        searchBar.setHintRes(R.string.search)
    }

    override fun createSearchFragment(): BaseListFragment<*, *> {
        // Values are copied into the fragment when it is created, so the counts and lists must
        // be set first; later changes don't reach it.
        return ChatConversationSearchFragment().apply {
            setPage(preSelectedCount)
            getHeaderItems().addAll(preSelectedList)
            getFooterItems().addAll(currentSelectedList)
            setLimit(totalSelectableCount)
        }
    }

    override fun getDataGetBinder(): ConversationSearchViewModel {
        return ConversationSearchViewModel(MutableLiveData<Any>(), this)
    }

    override fun getAdapterClassName(): String {
        return ConversationSelectAdapter::class.java.name
    }

    override fun getListUIConfig(): ListUIConfig = ListUIConfig().apply {
        refreshEnable = false
        loadMoreEnable = false
        itemListenerEnable = false
    }


    /**
     * The view argument is unused; notifyLaunchCancel runs before finish.
     */
    private fun onCancelClicked(activity: ChatConversationSearchActivity, it: View) {
        activity.notifyLaunchCancel()
        finish()
    }

    override fun searchMoldChanged(mold: Int) {
        super.searchMoldChanged(mold)
        // SEARCH maps to action type 0 and every other mold, such as SUGGESTION, maps to 1.
        val actionType = if (mold == SEARCH) 0 else 1
        feedFragment?.apply {
            // Nothing changes when feedFragment is null or its adapter is not an
            // EmptyActionAdapter.
            if (mAdapter is EmptyActionAdapter<*, *>) {
                (mAdapter as EmptyActionAdapter<*, *>).setActionType(actionType)
            }
        }
    }

    override fun getSupportMold(): Int {
        // The two mold flags are combined bitwise so that both are supported.
        return SEARCH or SUGGESTION
    }

}
