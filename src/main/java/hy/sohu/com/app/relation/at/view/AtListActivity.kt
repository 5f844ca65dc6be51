/*
 * Hosts the @ list selection screen. Callers configure it through the Builder, which puts the
 * type, group id, source page id and a serializable options object into the Intent, and places
 * user and conversation lists in shared companion collections. In initView the activity reads both
 * sources and hands them to an AtListFragment, which it adds to the layout container. It registers
 * with RxBus in setListener and unregisters in onDestroy. It closes itself when the source page
 * with the matching id reports its destruction, and on back press it posts a CloseEvent carrying
 * that id.
 */
package hy.sohu.com.app.relation.at.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.sohu.sohuhy.R

import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode

import java.io.Serializable

import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.user.bean.UserDataBean
import unnamed.AtListFragment
import unnamed.ChatBaseActivity
import unnamed.CloseEvent
import unnamed.Logger2
import unnamed.RecommendDestroyEvent
import unnamed.RxBus

/**
 * explain：@列表页面
 */
class AtListActivity : ChatBaseActivity() {
    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder {
            return Builder(context)
        }

        /**
         * Collects settings and launches the page with start(); setType must be called, because
         * initView casts the type extra to a non-null Int.
         */
        class Builder(val context: Context) {
            companion object {
                // 以静态集合传递给页面，由initView读取
                val selectedUsers = ArrayList<UserDataBean>()
                val excludeUsers = ArrayList<String>()
                val groupIds = ArrayList<UserDataBean>()
                val atUsers = ArrayList<ChatConversationBean>()
                val presetUsers = ArrayList<ChatConversationBean>()
            }

            private val intent = Intent(context, AtListActivity::class.java)
            /**
             * Options that travel inside the Intent as one serializable object; it is attached
             * only when start() runs, so every container setter called before start takes effect.
             */
            private val container = AtListContainer()
            fun setType(type: Int): Builder {

                intent.putExtra("extra_type", type)
                return this
            }


            fun setTitle(title: String): Builder {
                container.title = title
                return this
            }

            fun setGroupId(id: String): Builder {
                intent.putExtra("extra_group_id", id)
                return this
            }

            fun setOnlyUseSourceData(only: Boolean): Builder {
                container.isOnlyUseSourceData = only
                return this
            }


            fun setExcludeSelectedUser(exclude: Boolean): Builder {
                container.isExcludeSelectedUser = exclude
                return this
            }

            fun setHasGroupItem(has: Boolean): Builder {
                container.hasGroupItem = has
                return this
            }

            fun setSelectedUsers(users: List<UserDataBean>): Builder {
                selectedUsers.clear()
                selectedUsers.addAll(users)
                return this
            }

            fun setExcludeUsers(users: List<String>): Builder {
                excludeUsers.clear()
                excludeUsers.addAll(users)
                return this
            }

            fun setGroupIds(users: List<UserDataBean>): Builder {
                groupIds.clear()
                groupIds.addAll(users)
                return this
            }

            fun setPresetUsers(users: List<ChatConversationBean>): Builder {
                presetUsers.clear()
                presetUsers.addAll(users)
                return this
            }

            fun setAtUsers(users: List<ChatConversationBean>): Builder {
                atUsers.clear()
                atUsers.addAll(users)
                return this
            }

            /**
             * 已选中用户数量
             */
            fun setSelectedCount(count: Int): Builder {
                container.selectedCount = count
                return this
            }

            /**
             * 总共可@人员数量
             */
            fun setTotalSelectableAtCount(count: Int): Builder {
                container.totalSelectableAtCount = count
                return this
            }

            fun setSingleSelect(single: Boolean): Builder {
                container.isSingleSelect = single
                return this
            }

            /**
             * 设置空态文案
             */
            fun setEmptyText(text: String): Builder {
                container.emptyText = text
                return this
            }

            /**
             * 来源页面id，收到同id的来源页面销毁事件时关闭本页面
             */
            fun setActivityId(sourceId: String): Builder {
                intent.putExtra("extra_activity_id", sourceId)
                return this
            }

            /**
             * Launches only when the context is an Activity, using a slide-in-from-bottom enter
             * animation; with any other context this call does nothing.
             */
            fun start() {
                intent.putExtra("extra_at_list_container", container)
                if (context is Activity) {
                    context.startActivity(intent)
                    context.overridePendingTransition(R.anim.in_from_bottom, 0)
                }
            }
        }
    }

    /**
     * Filled from extra_activity_id in initView, compared with the ids of incoming
     * RecommendDestroyEvents and sent inside CloseEvent.
     */
    private var sourceActivityId = ""
    override fun getContentViewResId(): Int {
        return R.layout.activity_at_list
    }

    override fun setListener() {
        RxBus.getInstance().register(this)
    }

    override fun initData() {
    }

    override fun initView() {
        setSwipeBackEnable(false)
        setFromTopToBottom(true, mRootView)
        // Missing extras fall back to an empty string, so the conversation id and the fragment's
        // group id are empty when setGroupId was not called.
        sourceActivityId = intent.getStringExtra("extra_activity_id") ?: ""
        val id = intent.getStringExtra("extra_group_id") ?: ""
        setConversationId(id)
        // The container cast always finds the value written by start(); the type cast throws if
        // setType was never called, since getSerializableExtra then returns null.
        var container = intent.getSerializableExtra("extra_at_list_container") as AtListContainer
        val type = intent.getSerializableExtra("extra_type") as Int
        // Scalar options go in the first apply block; the second passes the companion lists
        // themselves, by reference, plus the remaining container options.
        val atListFragment = AtListFragment().apply {
            setActivityId(sourceActivityId)
            setType(type)
            setPreSelectedCount(container.selectedCount)
            setTotalSelectableCount(container.totalSelectableAtCount)
            setTitle(container.title)
            setHasGroupItem(container.hasGroupItem)
            setSingleSelect(container.isSingleSelect)
        }.apply {
            setUserList(Companion.Builder.groupIds)
            setSourceDataList(Companion.Builder.selectedUsers)
            setUserIdList(Companion.Builder.excludeUsers)
            setConversationList(Companion.Builder.atUsers)
            setSelectedConversations(Companion.Builder.presetUsers)
            setGroupId(id)
            setOnlyUse(container.isOnlyUseSourceData)
            setEmptyText(container.emptyText)
            setExcludeSelectedUser(container.isExcludeSelectedUser)
        }
        supportFragmentManager.beginTransaction().add(R.id.container, atListFragment).show(atListFragment).commit()
        // Types 0 (AtList) and 1 (BlackList) skip the login check; every other type, such as 7,
        // requires it.
        val needLogin = type != 0 && type != 1
        // Only RepostMutualFollow (8) turns dismissal off.
        dismissEnabled = type != AtListType.RepostMutualFollow
        loginCheckEnabled = needLogin
    }

    override fun finish() {
        Logger2.f("at_list", "at list finish()")
        super.finish()
    }

    /**
     * 关闭弹框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSourceActivityDestroyedEvent(message: RecommendDestroyEvent) {
        // Runs on the main thread; events carrying any other page id are ignored, so only the page
        // whose id was passed in can close this one this way.
        if (message.activityId == sourceActivityId) {
            Logger2.f("at_list", "at list onSourceActivityDestroyedEvent")
            finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in setListener, so no further events reach this instance
        // after destruction.
        RxBus.getInstance().unregister(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Posted after the default back handling and carries sourceActivityId, so listeners can
        // tell which source page's list was closed.
        RxBus.getInstance().post(CloseEvent(sourceActivityId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A recreated instance (non-null saved state) calls finish at once, yet super.onCreate
        // below still runs.
        if (savedInstanceState != null) {
            finish()
        }
        // These transition flags are set before super.onCreate so they are already in place when
        // the base class's onCreate runs.
        setFromBottomToTop(true)
        setIsIgnoreTransition(true)
        super.onCreate(savedInstanceState)
    }

    override fun getReportPageEnumId(): Int {
        return 127
    }

    /**
     * Serializable so the whole option set can travel in the Intent under extra_at_list_container.
     */
    class AtListContainer : Serializable {
        var isOnlyUseSourceData = false
        var isExcludeSelectedUser = false
        var hasGroupItem = false
        var isSingleSelect = false
        var title = ""
        var selectedCount = 0
        /**
         * If setTotalSelectableAtCount is not called, the fragment receives Int.MAX_VALUE as its
         * total selectable count.
         */
        var totalSelectableAtCount = Int.MAX_VALUE
        var emptyText = ""
    }
}
