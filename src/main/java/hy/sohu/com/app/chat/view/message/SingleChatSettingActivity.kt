/*
 * Shows settings for a one-to-one chat: the partner's avatar and display name, plus a two-item
 * list for complaining and clearing history. initView binds the views, and initData reads the
 * partner from the intent and fills the list. setListener wires the clicks and registers for
 * alias-change events, which onDestroy unregisters. A complaint goes through the profile view
 * model, whose response opens a web page or shows a toast. Adding members starts a picker chain,
 * and AddMemberLoadCallback turns its result into a group.
 */
package hy.sohu.com.app.chat.view.message

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.bean.GroupChatSetBean
import hy.sohu.com.app.chat.init.ChatNetConfig
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.profile.bean.UserProfileBean
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import java.util.Objects
import unnamed.AtSelectHelper
import unnamed.ChatBaseActivity
import unnamed.ClickListenerWrapper
import unnamed.ConversationListViewModel
import unnamed.DialogHelper2
import unnamed.FragmentWrappers
import unnamed.GroupChatSettingAdapter
import unnamed.ImageLoadUtils
import unnamed.ProfileViewModel
import unnamed.RelationOperationShowDialog
import unnamed.RxBus
import unnamed.ToastUtil
import unnamed.WebPageLauncher

class SingleChatSettingActivity : ChatBaseActivity() {

    /**
     * Also used by AddMemberLoadCallback to create the group conversation.
     */
    lateinit var mConversationViewModel: ConversationListViewModel

    companion object {}

    lateinit var mProfileViewModel: ProfileViewModel
    override fun getContentViewResId() = R.layout.activity_single_chat_setting

    /**
     * Set from the intent in initData and read by the clear-history and add-member callbacks, so
     * it must be set before they run.
     */
    lateinit var mUserData: UserDataBean

    lateinit var mRecycleView: HyRecyclerView
    lateinit var setListAdapter: GroupChatSettingAdapter

    var items = ArrayList<GroupChatSetBean>()

    lateinit var avatarView: HyRoundedImageView
    lateinit var addMember: View
    lateinit var tvUserName: TextView
    lateinit var titleBar: HyNavigation
    lateinit var rlUserInfo: RelativeLayout

    /**
     * Uses the alias, then the user name, then a default string. Names longer than three
     * characters keep only their first two, so "abcd" becomes "ab..." while "abc" is kept whole.
     */
    fun refreshAliasText() {
        val alias = if (!TextUtils.isEmpty(mUserData.alias)) {
            mUserData.alias
        } else {
            if (!TextUtils.isEmpty(mUserData.user_name)) {
                mUserData.user_name
            } else {
                getString(R.string.newchat_default_username)
            }
        }

        tvUserName.text = if (alias.length > 3) {
            alias.substring(0, 2) + "..."
        } else {
            alias
        }
    }

    override fun initData() {
        mConversationViewModel = FragmentWrappers.wrapActivity(this@SingleChatSettingActivity).get(ConversationListViewModel::class.java)
        mProfileViewModel = FragmentWrappers.wrapActivity(this@SingleChatSettingActivity).get(ProfileViewModel::class.java)

        // The extra named user is required: a missing value or one that is not a UserDataBean
        // makes this cast throw.
        mUserData = intent.getSerializableExtra("user") as UserDataBean
        ImageLoadUtils.loadImageDefault(avatarView, mUserData.avatar)
        refreshAliasText()


        // feature id 6: complain
        items.add(GroupChatSetBean(BaseSettingItemBean().title("投诉").classityTitle(true, "").showDivider(false))
                .featureId(6))

        // feature id 5: clear chat history
        items.add(GroupChatSetBean(BaseSettingItemBean().title("清空聊天记录").classityTitle(true, "")
                .showDivider(false)
                .arrow(false)).featureId(5))


        // The adapter gets the list only after both items are added, and their feature ids are
        // what the click handler switches on.
        setListAdapter = GroupChatSettingAdapter(Objects.requireNonNull(mContext))
        mRecycleView.adapter = setListAdapter
        setListAdapter.setData(items)
    }

    override fun initView() {
        mRecycleView = findViewById(R.id.recycler_view)
        avatarView = findViewById(R.id.avatar_view)
        addMember = findViewById(R.id.add_member)
        tvUserName = findViewById(R.id.tv_user_name)
        titleBar = findViewById(R.id.title_bar)
        rlUserInfo = findViewById(R.id.rl_user_info)
        // The settings list is fixed, so paging and pull-to-refresh are turned off.
        mRecycleView.setLoadEnable(false)
        mRecycleView.setRefreshEnable(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in setListener so the bus stops delivering events to a
        // destroyed screen.
        RxBus.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserChangedEvent(userSettingEvent: UserSettingEvent) {
        // Only alias updates for this chat's partner change the shown name; other users and other
        // settings are ignored.
        if (userSettingEvent.isUpdateAlias()) {
            if (mUserData.user_id == userSettingEvent.getUserId()) {
                mUserData.alias = userSettingEvent.getValue()
                refreshAliasText()
            }

        }
    }

    override fun setListener() {
        RxBus.getInstance().register(this)
        titleBar.setDefaultGoBackClickListener(this)
        mRecycleView.setOnItemClickListener { view, holder ->
            val item = setListAdapter.datas.get(holder) as GroupChatSetBean
            when (item.feature_id) {
                // clear chat history
                5 -> {
                    // Asks first; the deletion itself runs in ClearHistoryConfirm once OK is
                    // pressed.
                    DialogHelper2.showTwoButtonDialog(this,
                            getString(R.string.clear_history_msg_ask),
                            getString(R.string.cancel),
                            getString(R.string.ok),
                            ClearHistoryConfirm(this@SingleChatSettingActivity))
                }
                // complain
                6 -> {
                    // The response is not handled here; it arrives through profileLiveData,
                    // observed below.
                    mProfileViewModel.requestBumpUser(mUserData.getUser_id(), false, "", mContext,
                            false)
                }
            }
        }

        mProfileViewModel.profileLiveData.observe(this) {
            var result = it as BaseResponse<*>
            // A successful response carries a profile whose complainV1 value is opened as a web
            // page; otherwise the response's message is shown as a toast.
            if (result.isStatusOk()) {
                WebPageLauncher.openWithBundle(mContext, (result.data as UserProfileBean).complainV1, null)
            } else {
                ToastUtil.showToastText(mContext, result.getShowMessage())
            }
        }

        rlUserInfo.setOnClickListener {
            ActivityModel.toProfileActivity(this, 9, mUserData.user_id, mUserData.user_name, mUserData.avatar)
        }

        addMember.setOnClickListener(ClickListenerWrapper {
            // The pick limit is two below the group's per-add maximum, and the partner is passed
            // in a one-element list.
            val atSelectHelper = AtSelectHelper(this, ChatNetConfig.groupAddMemberOnceCountMax - 2,
                    arrayListOf(mUserData), null, false)
            // After picking, the chain continues to RelationOperationShowDialog, and the callback
            // set below receives the picked users and creates the group.
            atSelectHelper.setNextHandler(RelationOperationShowDialog(this@SingleChatSettingActivity))
            atSelectHelper.openAtList(null, null,
                    3)
            atSelectHelper.setCallback(AddMemberLoadCallback(this@SingleChatSettingActivity))
        })
    }

}
