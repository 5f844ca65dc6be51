/*
 * Shows the mask party rooms kept by a MaskPartyViewModel that is taken from the host activity.
 * setupPage binds the list, adapter and view model, and initViews then uses them, so initViews
 * must run after it. Rooms never come back as a return value. loadData and each GetMessagesEvent
 * only call fetchRooms, and every list the view model posts to conversations goes to showRooms,
 * which replaces all rows. The bus registration made in initViews ends in onDestroy.
 */
package hy.sohu.com.app.chat.view.conversation

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.R
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.event.GetMessagesEvent
import hy.sohu.com.app.chat.view.conversation.adapter.MaskPartyAdapter
import hy.sohu.com.app.chat.viewmodel.MaskPartyViewModel
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.RxBus

/**
 * 假面舞会的房间列表：进入时从服务端拉取本场的房间并存成会话，每个房间一行（对方的面具或真实头像、
 * 最后一条消息、心动分与未读数）；点击进入该房间的聊天。房间里有新消息时整表重新读取。
 */
class MaskPartyFragment : BaseFragment() {

    /**
     * All four are assigned in setupPage; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var roomList: RecyclerView
    private lateinit var blankPage: HyBlankPage
    private lateinit var adapter: MaskPartyAdapter
    private lateinit var viewModel: MaskPartyViewModel

    override fun getLayoutId(): Int = R.layout.fragment_chat_tab

    override fun setupPage() {
        roomList = rootView.findViewById(R.id.chat_conversation_list)
        blankPage = rootView.findViewById(R.id.chat_blankpage)
        roomList.layoutManager = LinearLayoutManager(context)
        adapter = MaskPartyAdapter(requireContext())
        roomList.adapter = adapter
        // Shared with the activity, which re-applies its swipe setup when loaded is posted.
        viewModel = ViewModelProvider(requireActivity()).get(MaskPartyViewModel::class.java)
    }

    /**
     * Observing through viewLifecycleOwner stops deliveries once the view is destroyed. The
     * isRegistered check keeps a repeated initViews from registering twice.
     */
    override fun initViews() {
        blankPage.setEmptyTitleText(getString(R.string.no_message))
        viewModel.conversations.observe(viewLifecycleOwner, Observer { rooms -> showRooms(rooms) })
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
    }

    override fun loadData() {
        viewModel.fetchRooms()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }

    /** A message arrived in one of the rooms: the rows are read again from the server and database. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessages(event: GetMessagesEvent) {
        // The bus subscription lasts until onDestroy, so this check skips fetching while the
        // fragment is not attached.
        if (isAdded) {
            viewModel.fetchRooms()
        }
    }

    /**
     * Rows are cleared and rebuilt on each post. Null items are dropped, so [a, null, b] shows two
     * rows, while a null list or [null] shows the blank page instead.
     */
    private fun showRooms(rooms: List<ChatConversationBean?>?) {
        if (!isAdded) {
            return
        }
        adapter.clearData()
        val shown = rooms?.filterNotNull() ?: emptyList()
        if (shown.isEmpty()) {
            blankPage.visibility = View.VISIBLE
            blankPage.setStatus(-2)
        } else {
            blankPage.setStatus(-3)
            blankPage.visibility = View.GONE
            adapter.appendData(shown)
        }
    }

}
