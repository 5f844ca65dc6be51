/*
 * Binds user rows for the @-friend search list, keeps the picks in dataItems and caps them by
 * limit. Picking a stranger or a relation-three user first sends a privacy check. The judgeResult
 * observer then either shows canNotAtTextRes or ticks that user through checkUserByUserId. Each
 * row's button follows the user and tags the request with mContext's string, which lets the RxBus
 * relation handler tell its own follows apart, update the row and store the user. The adapter
 * registers on RxBus when built and unregisters when the owning lifecycle is destroyed.
 */
package hy.sohu.com.app.search.user.view.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean
import hy.sohu.com.app.search.user.view.UserSearchActivity
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import unnamed.ActivityUtils
import unnamed.BaseUserItemHolder
import unnamed.ChatUtils
import unnamed.CollectionUtils2
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import unnamed.UserInsertEvent
import unnamed.ToastUtil
import hy.sohu.com.app.common.db.HyDatabase
import unnamed.Logger2
import unnamed.PrivacyViewModel
import unnamed.ProfileViewModel
import unnamed.RelationFaceViewHolder
import unnamed.RelationUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.StatEvent
import unnamed.UserManager2
import unnamed.UserPrivacyRepository

/**
 * Description :@列表用户搜索
 */
class AtListUserSearchAdapter(context: Context) : BaseUserItemHolder<RelationFaceViewHolder>(context) {

    companion object {
        private const val TAG = "AtListUserSearchAdapter"

        // @好友搜索点击event id
        private const val ATTENTION_SEARCH_FRIEND_CLICK_EVENT_ID = 62

        // @好友搜索点击source id
        private const val ATTENTION_SEARCH_FRIEND_CLICK_SOURCE_ID = 229
    }

    val userCheckHelper = UserPrivacyRepository()

    /**
     * 关注/取消关注viewModel
     */
    lateinit var relationViewModel: UserRelationViewModel

    lateinit var userListViewModel: ProfileViewModel

    /**
     * 用户隐私ViewModel
     */
    lateinit var userPrivacyViewModel: PrivacyViewModel

    /**
     * context must be both a ViewModelStoreOwner and a LifecycleOwner, or these casts throw; the
     * view models are scoped to that owner.
     */
    init {
        relationViewModel =
            ViewModelProvider(context as ViewModelStoreOwner).get(UserRelationViewModel::class.java)
        userListViewModel =
            ViewModelProvider(context as ViewModelStoreOwner).get(ProfileViewModel::class.java)
        userPrivacyViewModel =
            ViewModelProvider(context as ViewModelStoreOwner).get(PrivacyViewModel::class.java)
        RxBus.getInstance().register(this)
        // If no lifecycle owner is found for mContext, no observer is added and the RxBus
        // registration is not undone here.
        ActivityUtils.getLifecycleOwner(mContext)?.run {
            addLifecycleObserver(this, object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestory(owner: LifecycleOwner) {
                    if (RxBus.getInstance().isRegistered(this@AtListUserSearchAdapter)) {
                        RxBus.getInstance().unregister(this@AtListUserSearchAdapter)
                    }
                    owner.lifecycle.removeObserver(this)
                }
            })
        }

        // Only the first entry of the result list is read, and its canAtTa must equal 1 for the
        // user to be ticked.
        userPrivacyViewModel.judgeResult.observe(context as LifecycleOwner, {
            if (it.isSuccessful) {
                try {
                    if (it.isStatusOk() && !CollectionUtils2.isEmpty(it.data as List<ProfileUserPrivacyBean?>?)) {
                        val userPrivacyBean = (it.data as List<ProfileUserPrivacyBean>)[0]
                        val canAt = userPrivacyBean.canAtTa
                        if (canAt != 1) {
                            // 不可@用户
                            ToastUtil.showToastByResId(mContext, UserSearchActivity.canNotAtTextRes)
                            Logger2.log(TAG, "userJudgePrivacyBean: 请求成功, canAt=${canAt}, 不可@, 展示提示")
                        } else {
                            Logger2.log(TAG, "userJudgePrivacyBean: 请求成功, canAt=${canAt}, 可@")
                            checkUserByUserId((it.data as List<ProfileUserPrivacyBean>)[0].userId)
                        }
                    } else {
                        ToastUtil.showRetryToast(mContext)
                        Logger2.log(
                            TAG,
                            "userJudgePrivacyBean: 响应状态异常或数据为空, isStatusOk=${it.isStatusOk()}"
                        )
                    }
                } catch (e: Exception) {
                    // A failed cast or any other exception is only logged, with no toast.
                    Logger2.log(TAG, "userJudgePrivacyBean: 解析异常, e=${e.message}")
                }
            } else {
                ToastUtil.showRetryToast(mContext)
                Logger2.log(TAG, "userJudgePrivacyBean: 请求失败, isSuccessful=false")
            }
        })
    }

    override fun isHeaderEnabled(): Boolean = true

    /**
     * The avatar shows only while getActionType() returns 0, and the check mark mirrors whether
     * this user is in dataItems.
     */
    override fun bindUserItem(
        holder: RelationFaceViewHolder,
        item: UserDataBean?,
        pos: Int,
        isFollow: Boolean
    ) {
        super.bindUserItem(holder, item, pos, isFollow)
        item?.run {
            holder.view.setStyleIfChanged(6)
                .setOperationVisible(true)
                .setDescriptionRaw("")
                .setOperationText(RelationUtils.getRelationText(bilateral))
                .setOperationClickListener { view ->
                    val event = StatEvent()
                    // Reports the click, then follows with mContext.toString() as the source tag
                    // that onUserRelationChangedEvent compares against.
                    event.level = 33
                    event.eventId = ATTENTION_SEARCH_FRIEND_CLICK_EVENT_ID
                    event.sourceId = ATTENTION_SEARCH_FRIEND_CLICK_SOURCE_ID
                    event.tags = arrayOf(user_id)
                    ReportManager.getInstance()?.report(event)
                    // 关注
                    relationViewModel.follow(user_id, "", mContext.toString())
                }.loadAvatar(avatar)
                .setAvatarVisible(getActionType() == 0)
                .setTitleHtml(resolveDisplayName(this))
                .setItemClickEnabled(true)
                .setChecked2(dataItems.contains(this))
                .setSelectListener { notChangeState ->
                    if (!notChangeState && (selectedIndex + dataItems.size >= limit)) {
                        // The cap counts selectedIndex plus the current picks and is checked only
                        // when the incoming flag is false. Example: selectedIndex 3 with 7 picks
                        // and a limit of 10 gives 10 >= 10, so the toast shows and true is
                        // returned.
                        ToastUtil.showToastText(holder.view.context, "您@好友数量已达上限")
                        Logger2.log(TAG, "onPreCheckChanged: 达到上限, notChangeState=true, user_id=${user_id}")
                        return@setSelectListener true
                    }
                    // Strangers and relation-three users are not picked directly: is_at is set, a
                    // privacy check is sent and true is returned, and the judgeResult observer
                    // finishes the pick later.
                    if (!notChangeState && (RelationUtils.isStranger(bilateral) || RelationUtils.isRelationThree(
                            bilateral
                        ))
                    ) {
                        // 仅对关注的人、无关系触发一次请求校验隐私权限
                        is_at = 1
                        userPrivacyViewModel.judgePrivacy("112", user_id)
                        Logger2.log(
                            TAG,
                            "onPreCheckChanged: 无关系或仅关注, 触发隐私校验, notChangeState=true, user_id=${user_id}, bilateral=${bilateral}"
                        )
                        return@setSelectListener true
                    }
                    Logger2.log(
                        TAG,
                        "onPreCheckChanged: 默认放行, notChangeState=false, user_id=${user_id}"
                    )
                    return@setSelectListener false
                }.setCheckChangeListener { state ->
                    if (state) {
                        // Keeps dataItems free of duplicates, then re-binds every row and tells
                        // the listener.
                        if (!dataItems.contains(this)) {
                            dataItems.add(this)
                        }
                    } else if (dataItems.contains(this)) {
                        dataItems.remove(this)
                    }
                    onSelectChanged(state)
                    listener?.onCheckChanged(state)
                }
            holder.view.setOfficialMark(officialMark)
            // INVISIBLE rather than GONE, so the current user's row keeps the button's space.
            if (UserManager2.getInstance().isCurrentUser(this.user_id)) {
                holder.view.getBtnOperation().visibility = View.INVISIBLE
            } else {
                holder.view.getBtnOperation().visibility = View.VISIBLE
            }
            // The button is enabled only when the user is neither cared nor cared-each-other;
            // otherwise it shows the disabled success state.
            if (isRelationNormal(bilateral)) {
                holder.view.getBtnOperation().setBtnStatus(HyNormalButton.Status.NORMAL)
            } else {
                holder.view.getBtnOperation().setBtnStatus(HyNormalButton.Status.SUCCESS_DISABLE)
            }
        }
    }

    override fun onHyBindViewHolder(
        holder: RelationFaceViewHolder,
        item: UserDataBean?,
        pos: Int,
        isFollow: Boolean
    ) {
        bindUserItem(holder, item, pos, isFollow)
    }

    /**
     * viewType is ignored, so every row uses the default view.
     */
    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): RelationFaceViewHolder {
        val view = getDefaultView()
        return RelationFaceViewHolder(view)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRelationChangedEvent(e: UserRelationChangedEvent) {
        // indexOf compares with equals, so this lookup depends on UserDataBean equality matching a
        // probe that carries only user_id.
        val userDataBean = UserDataBean()
        userDataBean.user_id = e.userId
        val index = datas.indexOf(userDataBean)
        if (index >= 0) {
            val user: UserDataBean = datas[index] as UserDataBean
            if (BaseResponse.isStatusOk(e.status)) {
                // Relation 0 adds a follow, 1 removes it and 2 clears it; any other value leaves
                // the user unchanged.
                when (e.relation) {
                    0 -> user.addFollow()
                    1 -> user.removeFollow()
                    2 -> user.clearRelation()
                }
                // Only events whose tag equals mContext's string are written to the database;
                // other events just update the in-memory row.
                if (e.sourceTag.equals("${mContext}")) {
                    // The UserInsertEvent (row update) is scheduled only after the stored user is rewritten on the disk
                    // IO thread. It is then posted 500 ms later on the main looper.
                    HyApp.getAppExecutors().diskIO().execute {
                        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().upsertUser(user)
                        Handler(Looper.getMainLooper()).postDelayed({
                            RxBus.getInstance().post(UserInsertEvent(user))
                        }, 500)
                    }
                }
            } else if (e.sourceTag.equals("${mContext}")) {
                // A failed status is shown only for requests tagged with this context, which must
                // then be a FragmentActivity for the cast.
                ChatUtils.handleError(
                    mContext as FragmentActivity,
                    e.status,
                    e.message,
                    null,
                    user.user_id
                )
            }
            // The row is redrawn for any event about a listed user, whether it succeeded or not.
            notifyItemChanged(index)
        }
    }

    /** Rows re-bind so every row's check mark follows the shared selection. */
    private fun onSelectChanged(checked: Boolean) {
        notifyDataSetChanged()
    }

    private fun isRelationNormal(relationType: Int): Boolean {
        return !RelationUtils.isCaredEachOther(relationType) && !RelationUtils.isCared(relationType)
    }

    /**
     * 根据用户ID定位并自动勾选对应用户
     * 用于隐私判断通过后的补选逻辑
     *
     * @param userId 目标用户ID
     */
    private fun checkUserByUserId(userId: String?) {
        // A null id or a user no longer in datas is ignored, so a privacy result for a row that
        // has since left the list ticks nothing.
        if (userId == null) return

        // 在数据列表中按user_id查找
        val searchBean = UserDataBean().apply { user_id = userId }
        val index = datas.indexOf(searchBean)

        if (index < 0) {
            Logger2.log(TAG, "checkUserByUserId: 未找到对应用户, user_id=${userId}")
            return
        }

        val user = datas[index] as UserDataBean

        // 勾选状态：未选中时才勾选
        if (!dataItems.contains(user)) {
            // The add is skipped if the user is already picked, but the rows and the listener are
            // still refreshed.
            dataItems.add(user)
        }

        // 刷新该item以更新勾选状态
        notifyItemChanged(index)

        // 更新选中计数
        onSelectChanged(true)
        listener?.onCheckChanged(true)

        Logger2.log(TAG, "checkUserByUserId: 补选成功, user_id=${userId}, index=${index}")
    }
}
