/*
 * Hosts a SavedGroupListFragment that lists saved groups in common, single-select or
 * multiple-select mode. Launch settings travel as intent extras, except the selected and
 * pre-selected conversation lists. The builder copies those two lists into companion-level lists,
 * and initView then hands them to the fragment. Group-dismiss events arrive over RxBus between
 * setListener and onDestroy, and a resolved conversation id removes that conversation from the
 * fragment. Leaving by back posts a CloseEvent carrying the activity id.
 */
package hy.sohu.com.app.chat.view.message.saved_group.view

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.sohu.sohuhy.R

import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.event.GroupDismissEvent
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode

import unnamed.ChatBaseActivity
import unnamed.CloseEvent
import unnamed.RxBus
import unnamed.SavedGroupListFragment

class SavedGroupListActivity : ChatBaseActivity() {

    private var activityId: String = ""
    private var fragment: SavedGroupListFragment? = null

    companion object Builder {
        /**
         * These lists are static and shared by every instance. They keep their contents across
         * launches until a builder setter clears and refills them, so set them before calling
         * start.
         */
        val selectedUsers = ArrayList<ChatConversationBean>()
        val preSelectedUsers = ArrayList<ChatConversationBean>()

        @JvmStatic
        fun newBuilder(context: Context) = CreateBuilder(context)

        class CreateBuilder(private val context: Context) {
            private val intent = Intent(context, SavedGroupListActivity::class.java)

            fun setActivityId(activityId: String): CreateBuilder {
                intent.putExtra("extra_activity_id", activityId)
                return this
            }

            fun setType(@SavedGroupListType type: Int): CreateBuilder {
                intent.putExtra("extra_type", type)
                return this
            }

            fun setSelectedUsers(selectedUsers: List<ChatConversationBean>): CreateBuilder {
                SavedGroupListActivity.selectedUsers.clear()
                SavedGroupListActivity.selectedUsers.addAll(selectedUsers)
                return this
            }

            fun setMaxSelectCount(maxSelectCount: Int): CreateBuilder {
                intent.putExtra("extra_max_select_count", maxSelectCount)
                return this
            }

            fun setPreSelectedUsers(preSelectedUsers: List<ChatConversationBean>): CreateBuilder {
                SavedGroupListActivity.preSelectedUsers.clear()
                SavedGroupListActivity.preSelectedUsers.addAll(preSelectedUsers)
                return this
            }

            fun setPreSelectedUserCount(preSelectedUserCount: Int): CreateBuilder {
                intent.putExtra("extra_pre_selected_user_count", preSelectedUserCount)
                return this
            }

            // Only an Activity context launches the screen, and any other context makes start do
            // nothing.
            fun start() {
                if (context is Activity) {
                    context.startActivity(intent)
                    context.overridePendingTransition(R.anim.in_from_right, 0)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupDismissReceive(event: GroupDismissEvent) {
        handleGroupDismiss(event)
    }

    /**
     * The fragment is null until initView runs, in which case nothing happens, and any exception
     * thrown by the removal is caught and ignored.
     */
    override fun onConversationIdResolved(conversationId: String) {
        try {
            fragment?.removeConversation(conversationId)
        } catch (_: Exception) {
        }
    }


    override fun initView() {
        activityId = intent.getStringExtra("extra_activity_id") ?: ""
        // Absent extras fall back to COMMON mode and counts of zero. The pre-selected count
        // becomes the fragment's minimum and the max select count becomes its maximum.
        val type = intent.getIntExtra("extra_type", SavedGroupListType.COMMON)
        val preSelectedUserCount = intent.getIntExtra("extra_pre_selected_user_count", 0)
        val maxSelectCount = intent.getIntExtra("extra_max_select_count", 0)
        fragment = SavedGroupListFragment()
                .setSourceId(activityId)
                .setListType(type)
                .setMinCount(preSelectedUserCount)
                .setMaxCount(maxSelectCount)
                .setInitialSelected(selectedUsers)
                .setDisabledBeans(preSelectedUsers)
        this.supportFragmentManager.beginTransaction().apply {
            this@SavedGroupListActivity.fragment?.let { it1 ->
                add(R.id.container, it1)
                show(it1)
                commit()
            }
        }
        // Dismiss handling is disabled only in MULTIPLE_SELECT mode.
        setDismissEnabled(type != SavedGroupListType.MULTIPLE_SELECT)

    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_saved_group_list
    }

    override fun initData() {
    }

    override fun getReportPageEnumId(): Int {
        return 35
    }

    override fun setListener() {
        RxBus.getInstance().register(this)
    }

    override fun onBackPressed() {
        // The CloseEvent is posted after super handles back, tagged with the activityId read from
        // the intent.
        super.onBackPressed()
        RxBus.getInstance().post(CloseEvent(activityId))
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister(this)
    }

}
