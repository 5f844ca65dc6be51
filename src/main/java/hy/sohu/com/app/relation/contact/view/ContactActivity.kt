/*
 * Shows a list of contacts followed by invite entries. On start, a spinner is shown and the
 * contact request goes through the poll manager; every outcome of that request hides the spinner
 * and then requests the first invite page. Contacts go first under a header at position 0, and
 * invite entries are appended after a second header placed at the current item count. Load-more
 * asks for further invite pages, using the last row's score as the cursor. Relation-change events
 * from RxBus update the matching row and save its bilateral flag off the main thread; the
 * subscription starts in setListener and ends in onDestroy.
 */
package hy.sohu.com.app.relation.contact.view

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.base.repository.BaseRepository.RepoCallback
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.relation.contact.bean.ContactBean
import hy.sohu.com.app.relation.contact.bean.ContactListBean
import hy.sohu.com.app.relation.contact.bean.ContactListRequest
import hy.sohu.com.app.relation.contact.model.ContactPollRequestManager
import hy.sohu.com.app.relation.contact.viewmodel.ContactViewModel
import hy.sohu.com.app.relation.mutual_follow.view.letter.IndexBar
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderDecoration
import hy.sohu.com.app.user.UserRelationChangedEvent
import unnamed.Logger2
import unnamed.StringUtil2
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.LoadAndRefreshListener
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

class ContactActivity : BaseActivity() {

    private lateinit var navigation: HyNavigation
    private lateinit var recycleView: HyRecyclerView
    private lateinit var indexBar: IndexBar
    private lateinit var indexIndicator : TextView
    private lateinit var blankPage: HyBlankPage

    private lateinit var lottieView: LottieAnimationView
    private lateinit var lottieLayout: LinearLayout

    /**
     * Holds contacts first, then invite entries; its last item's score is the paging cursor, and
     * its size decides where the invite header goes.
     */
    private lateinit var adapter: ContactAdapter

    private val initialCount = 3

    private lateinit var pollRequestManager: ContactPollRequestManager

    private val tag = ContactActivity::class.java.simpleName

    private lateinit var contactViewModel: ContactViewModel

    /**
     * Fetches one page of the invite list. A refresh sends a request with no score, while a
     * load-more copies the score of the adapter's last item into the request so the next page
     * continues after it.
     */
    private fun requestInviteList(isRefresh: Boolean) {
        val contactRequestParam = ContactListRequest().apply {
            if (!isRefresh) {
                adapter.getDatas()?.get(adapter.getDatas().size - 1)?.let {
                    score = it.score
                }
            }
        }
        contactViewModel.fetchInviteList(contactRequestParam,object : RepoCallback<BaseResponse<ContactListBean>> {
            override fun onSuccess(baseDate: BaseResponse<ContactListBean>?) {
                baseDate?.let { apiResponse ->
                    apiResponse.data?.run {
                        // Every successful page ends the load-more indicator, and when hasMore is
                        // false the list is also marked as having no further pages.
                        if (!hasMore) {
                            Logger2.d(tag, "getInviteFriendList onSuccess1: ${hasMore}")
                            recycleView.stopLoadMore()
                            recycleView.setNoMore(true)
                        } else {
                            recycleView.stopLoadMore()
                        }

                        // The empty page appears only when this is the first invite page, it
                        // returned nothing and no contacts were added earlier; an empty load-more
                        // page changes nothing beyond the indicator handling above.
                        if (isRefresh && list.isEmpty() && isAdapterEmpty()) {
                            // 本地显示全部为空，显示无人页面
                            blankPage.visibility = View.VISIBLE
                            blankPage.setEmptyImage(R.drawable.img_wuren)
                            blankPage.setEmptyTitleText(getString(R.string.conact_empty_describe))
                            blankPage.setStatus(2)
                        } else if (!list.isEmpty()) {
                            // The invite header goes at the current item count, right after any
                            // contacts: with 5 contacts it sits at position 5, and with none at 0.
                            // It must be set before addData, while the size still points at the
                            // first invite entry.
                            if (isRefresh) {
                                //首次请求邀请列表时，先添加header
                                val position = adapter.getDatas().size
                                val text =
                                    StringUtil2.getStringRes(R.string.contact_list_item_invite_title)
                                adapter.putHeaderText(position, text)
                                adapter.setHeaderPosition(adapter.getDatas().size)
                            }
                            adapter.addData(list)
                            adapter.notifyDataSetChanged()
                            Logger2.d(tag, "getInviteFriendList onSuccess2: ${hasMore}")
                        }
                    }
                }

            }

            // A network error shows the blank page only when nothing is on screen; otherwise the
            // loaded rows stay and only the load-more indicator is stopped.
            override fun onError(throwable: Throwable) {
                if(isAdapterEmpty()) {
                    blankPage.visibility = View.VISIBLE
                    blankPage.setStatus(1)
                }
                else
                {
                    recycleView.stopLoadMore()
                }
                Logger2.d(tag,"getInviteFriendList onError")
            }

            // Same handling as onError, for a failure reported with an error type and message.
            override fun onFailure(errorType: Int, message: String?) {
                if(isAdapterEmpty()) {
                    blankPage.visibility = View.VISIBLE
                    blankPage.setStatus(1)
                }
                else
                {
                    recycleView.stopLoadMore()
                }
                Logger2.d(tag,"getInviteFriendList onFailure")
            }

        })
    }

    private fun isAdapterEmpty(): Boolean {
        return adapter.getDatas().isEmpty()
    }

    /**
     * 显示旋转动画
     */
    private fun showLottie() {
        lottieLayout.visibility = View.VISIBLE
        lottieView.playAnimation()
    }

    /**
     * 隐藏旋转动画
     */
    private fun hideLottie() {
        lottieLayout.visibility = View.GONE
        lottieView.cancelAnimation()
    }

    //请求联系人列表(供好友和关注使用的联系人列表)并根据结果请求邀请列表
    private fun requestContactList() {
                // In each callback branch below, the spinner is hidden and the invite list is
                // requested with a refresh, so the invite page always follows the contact result.
                pollRequestManager.request(object : RepoCallback<BaseResponse<ContactListBean>> {
                    override fun onSuccess(baseDate: BaseResponse<ContactListBean>?) {
                        hideLottie()
                        // A missing response, data or list counts as no contacts; the nested run
                        // blocks below are then skipped, so the invite list is requested only
                        // once.
                        if (baseDate?.data?.list == null) {
                            //无联系人数据，则直接请求邀请列表
                            requestInviteList(true)
                        }
                        baseDate?.run {
                            data?.run {
                                list?.run {
                                    if (isNotEmpty()) {
                                        //有关注好友，则添加到adapter
                                        adapter.addData(list)
                                        val text =
                                            StringUtil2.getStringRes(R.string.contact_list_item_recommend_title)
                                        adapter.putHeaderText(0, text)

                                        //并请求邀请列表，若有，则显示邀请列表
                                        requestInviteList(true)
                                        Logger2.d(tag, "requestContactList has data")
                                    } else {
                                        //没有关注好友，则请求邀请列表
                                        requestInviteList(true)
                                        Logger2.d(tag, "requestContactList has no data")
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(throwable: Throwable) {
                            hideLottie()
                            //请求失败，则直接请求邀请列表
                            Logger2.d(tag, "requestContactList onError")
                            requestInviteList(true)
                    }

                    override fun onFailure(
                        errorType: Int,
                        message: String?
                    ) {
                            hideLottie()
                            //请求失败，则直接请求邀请列表
                            Logger2.d(tag, "requestContactList onFailure")
                            requestInviteList(true)
                    }

                })
    }

    /**
     * Used for the first load and by the blank page's retry button: shows the spinner and hides
     * any earlier empty or error page before asking for contacts.
     */
    private fun loadData() {
        showLottie()
        blankPage.visibility = View.GONE

        //请求用户关注的联系人和邀请列表
        requestContactList()
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_contact
    }

    /**
     * Receives relation changes posted on RxBus, on the main thread, while registered between
     * setListener and onDestroy. Events whose status is not OK are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRelationChanged(event: UserRelationChangedEvent) {
        if (!BaseResponse.isStatusOk(event.status)) {
            return
        }

        // A bean holding only the event's userId serves as a probe, so indexOf finds the entry
        // through ContactBean equality; a user not in the list is ignored.
        val item = ContactBean().apply {
            userId = event.userId
        }

        val index = adapter.getDatas().indexOf(item)
        if (index >= 0) {
            adapter.getDatas()[index].apply {
                // Relation 0 calls addFollow, 1 removeFollow and 2 clearRelation; any other value
                // leaves the bean as is, but the row is still redrawn and saved.
                when (event.relation) {
                    0 -> {
                        addFollow()
                    }
                    1 -> {
                        removeFollow()
                    }
                    2 -> {
                        clearRelation()
                    }
                }
                adapter.notifyItemChanged(index)
                // The database write runs on the app executor, off the main thread this subscriber
                // runs on, and it reads the same bean after the relation change above.
                HyApp.getExecutors().executor.execute {
                    updateContactInDb(this)
                }
            }
        }
    }

    private fun updateContactInDb(contact: ContactBean) {
        // Contacts are not stored on the device (their tables were dropped in schema 26); the
        // relation is kept on the cached user.
        val userDao = HyDatabase.getInstance(this).getUserDataDao()
        // Only a user already in the local table is updated; if none is found, nothing is written.
        userDao.getUserById(contact.userId!!)?.let {
            it.bilateral = contact.bilateral
            userDao.updateUser(it)
        }
    }

    override fun initView() {
        contactViewModel = ViewModelProvider(this).get(ContactViewModel::class.java)


        navigation = findViewById(R.id.hynavigation)
        recycleView = findViewById(R.id.recyclerView)
        indexBar = findViewById(R.id.indexBar)
        indexIndicator = findViewById(R.id.indexIndicator)
        blankPage = findViewById(R.id.blank_page)
        lottieView = findViewById(R.id.lottie_view)
        lottieLayout = findViewById(R.id.ll_lottie)

        adapter = ContactAdapter(this)
        recycleView.layoutManager = LinearLayoutManager(this)
        recycleView.adapter = adapter

        val divider = LetterHeaderDecoration(adapter) { }
        divider.headerStartPosition = 0
        recycleView.addItemDecoration(divider)

        // Pull-to-refresh is off, so onStartRefreshing below stays empty; only load-more is used,
        // for further invite pages.
        recycleView.setRefreshEnable(false)
        recycleView.setLoadEnable(true)
        // Built with the view model created above; requestContactList uses it, so it must exist
        // before loadData runs.
        pollRequestManager = ContactPollRequestManager(contactViewModel)
    }

    override fun getReportPageEnumId(): Int {
        return 57
    }

    override fun initData() {
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from RxBus so relation events stop reaching this activity, then stops the
        // contact poller started by requestContactList.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
        pollRequestManager.stop()
    }

    override fun setListener() {
        // The isRegistered check keeps a repeated call from registering the activity twice.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
        navigation.setDefaultGoBackClickListener(this)

        recycleView.setOnItemClickListener { view, position ->
            (adapter.getDatas()[position] as ContactBean?)?.let {
                // Entries without a userId are opened by contactId through the view model; entries
                // with one open that user's profile.
                if (TextUtils.isEmpty(it.userId)) {
                    contactViewModel.openContact(mContext, it.contactId)
                } else {
                    ActivityModel.toProfileActivity(
                        mContext,
                        27,
                        it.userId,
                        it.userName,
                        it.avatar,
                        12,
                        ""
                    )
                }
            }
        }

        // Retry reruns the whole flow: spinner, contact request, then the first invite page.
        blankPage.setNetButtonClickListener(View.OnClickListener {
            loadData()
        })

        recycleView.setOnLoadAndRefreshListener(object : LoadAndRefreshListener {
            override fun onStartRefreshing() {

            }

            // Each load-more asks for the next invite page, using the last row's score as the
            // cursor.
            override fun onStartLoading(state: Int) {
                requestInviteList(false)
                Logger2.d(tag, "onStartLoading")
            }
        })

    }
}
