/*
 * Shows the @ user picker as a half-screen activity that wraps one AtListFragment. Callers
 * configure it through Builder: group id, activity id and type go straight into intent extras,
 * scalar options go into a Serializable AtListContainer extra, and user lists are copied into
 * static companion lists that outlive the builder. initView reads those extras, adds lists held by
 * AtListActivity's builder companion, and attaches the configured fragment. The activity registers
 * with RxBus in setListener and unregisters in onDestroy, finishing when a RecommendDestroyEvent
 * carries its activity id.
 */
package hy.sohu.com.app.relation.at.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseHalfActivity
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import java.io.Serializable
import unnamed.AtListFragment
import unnamed.CloseEvent
import unnamed.Logger2
import unnamed.RecommendDestroyEvent
import unnamed.RxBus

/**
 * @Description: Half-screen @ user list activity.
 **/
class HalfAtListActivity : BaseHalfActivity() {
    /**
     * Travels as one Serializable intent extra so all scalar options reach initView together;
     * totalSelectableAtCount stays Int.MAX_VALUE unless a caller sets it.
     */
    class AtListContainer : Serializable {
        var title: String = ""
        var emptyText: String = ""
        var selectedCount: Int = 0
        var totalSelectableAtCount: Int = Int.MAX_VALUE
        var isExcludeSelectedUser: Boolean = false
        var isOnlyUseSourceData: Boolean = false
        var hasGroupItem: Boolean = false
        var isSingleSelect: Boolean = false
    }

    /**
     * Empty when the extra is missing; it is both the tag on the outgoing CloseEvent and the value
     * matched against incoming RecommendDestroyEvent ids.
     */
    private var activityId: String = ""

    companion object {
        /**
         * start() writes the same string literally, so the two must stay equal for initView to
         * find the container.
         */
        private const val EXTRA_AT_LIST_CONTAINER = "extra_at_list_container"

        @JvmStatic
        fun newBuilder(context: Context): Builder {
            return Builder(context)
        }

        class Builder(private val context: Context) {
            companion object {
                /**
                 * These lists are static and shared by every Builder in the process; each setter
                 * clears and refills its list, so a list not set on this build keeps whatever an
                 * earlier build left.
                 */
                val selectedUsers: ArrayList<Any?> = ArrayList()
                val sourceUsers: ArrayList<Any?> = ArrayList()
                val hiddenUsers: ArrayList<Any?> = ArrayList()
                val preselectedUsers: ArrayList<Any?> = ArrayList()
                val disabledUsers: ArrayList<Any?> = ArrayList()
            }

            private val intent: Intent = Intent(context, HalfAtListActivity::class.java)
            private val container = AtListContainer()

            /**
             * Group id, activity id and type are written straight to the intent, unlike the
             * container-based setters below.
             */
            fun setGroupId(groupId: String): Builder {
                intent.putExtra("extra_group_id", groupId)
                return this
            }

            fun setActivityId(value: String): Builder {
                intent.putExtra("extra_activity_id", value)
                return this
            }

            fun setType(type: Int): Builder {
                intent.putExtra("extra_type", type)
                return this
            }

            /**
             * Copies the given elements, so later additions or removals on the caller's list do
             * not reach the static list.
             */
            fun setDisabledUsers(users: MutableList<out Any?>): Builder {
                Companion.disabledUsers.clear()
                Companion.disabledUsers.addAll(users)
                return this
            }

            fun setPreselectedUsers(users: MutableList<out Any?>): Builder {
                Companion.preselectedUsers.clear()
                Companion.preselectedUsers.addAll(users)
                return this
            }

            fun setSourceUsers(users: MutableList<out Any?>): Builder {
                Companion.sourceUsers.clear()
                Companion.sourceUsers.addAll(users)
                return this
            }

            fun setSelectedUsers(users: MutableList<out Any?>): Builder {
                Companion.selectedUsers.clear()
                Companion.selectedUsers.addAll(users)
                return this
            }

            fun setHiddenUsers(users: MutableList<out Any?>): Builder {
                Companion.hiddenUsers.clear()
                Companion.hiddenUsers.addAll(users)
                return this
            }

            /**
             * The container is attached only here, after the container setters have run; a context
             * that is not an Activity starts nothing.
             */
            fun start() {
                intent.putExtra("extra_at_list_container", container)
                if (context is Activity) {
                    context.startActivity(intent)
                }
            }

            fun setSelectedCount3(value: Int): Builder {
                container.selectedCount = value
                return this
            }

            /**
             * Passed to the fragment as setTotalSelectableCount in initView.
             */
            fun setTotalSelectableAtCount3(value: Int): Builder {
                container.totalSelectableAtCount = value
                return this
            }

            fun setTitle4(value: String): Builder {
                container.title = value
                return this
            }

            fun setSingleSelect3(value: Boolean): Builder {
                container.isSingleSelect = value
                return this
            }

            fun setExcludeSelectedUser3(value: Boolean): Builder {
                container.isExcludeSelectedUser = value
                return this
            }

            fun setHasGroupItem3(value: Boolean): Builder {
                container.hasGroupItem = value
                return this
            }

            /**
             * Passed to the fragment as setOnlyUse in initView.
             */
            fun setOnlyUseSourceData3(value: Boolean): Builder {
                container.isOnlyUseSourceData = value
                return this
            }

            fun setEmptyText3(emptyText: String): Builder {
                container.emptyText = emptyText
                return this
            }

        }
    }

    /**
     * Fixed page id reported for this screen, independent of the intent.
     */
    override fun getReportPageEnumId(): Int {
        return 127
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_half_at_list
    }

    override fun initView() {
        // Read first so later events and the back press can use it; a missing extra becomes an
        // empty string.
        activityId = intent.getStringExtra("extra_activity_id") ?: ""
        val componentName = intent.getSerializableExtra(EXTRA_AT_LIST_CONTAINER) as AtListContainer?
        val type = intent.getSerializableExtra("extra_type") as Int

        // Requires the container extra, which start() always adds, and extra_type, which only
        // setType adds; without it the Int cast fails. The five lists are read from
        // AtListActivity's builder companion, so they hold what that builder last set.
        val data = AtListFragment()
            .setActivityId(activityId)
            .setType(type)
            .setPreSelectedCount(componentName!!.selectedCount)
            .setTotalSelectableCount(componentName.totalSelectableAtCount)
            .setTitle(componentName.title)
            .setHasGroupItem(componentName.hasGroupItem)
            .setSingleSelect(componentName.isSingleSelect)
            .setUserList(AtListActivity.Companion.Builder.groupIds)
            .setSourceDataList(AtListActivity.Companion.Builder.selectedUsers)
            .setUserIdList(AtListActivity.Companion.Builder.excludeUsers)
            .setConversationList(AtListActivity.Companion.Builder.atUsers)
            .setSelectedConversations(AtListActivity.Companion.Builder.presetUsers)
            .setOnlyUse(componentName.isOnlyUseSourceData)
            .setEmptyText(componentName.emptyText)
            .setExcludeSelectedUser(componentName.isExcludeSelectedUser)
        // Adds and shows the fragment in R.id.container in one transaction.
        supportFragmentManager.beginTransaction().add(R.id.container, data).show(data).commit()
    }

    override fun initData() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Posted after the normal back handling and tagged with activityId so listeners can tell
        // which list closed.
        RxBus.getInstance().post(CloseEvent(activityId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in setListener so this activity stops receiving events once
        // destroyed.
        RxBus.getInstance().unregister(this)
    }

    /**
     * Delivered on the main thread, so finish() runs there; events for other ids are ignored, e.g.
     * an event with id "a1" finishes only the list opened with setActivityId("a1").
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSourceActivityDestroyedEvent(event: RecommendDestroyEvent) {
        if (event.activityId == activityId) {
            Logger2.debug("at_list", "at list onSourceActivityDestroyedEvent")
            finish()
        }
    }

    override fun setListener() {
        // Registration happens here rather than in initView, and onDestroy undoes it.
        RxBus.getInstance().register(this)
    }

}
