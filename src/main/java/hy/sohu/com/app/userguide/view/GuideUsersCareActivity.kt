/*
 * Guide step screen that lists suggested users, lets the user pick some, then saves the step and
 * moves on. The user list lives in a list fragment set up in setupFragmentContainer. Picks are
 * held in guideViewModel.selectedUsers. The top button toggles between selecting every listed user
 * and clearing the selection. onNextAction saves step 52, and also batch-follows the picked users
 * when any are selected. It then stores the server's next step in preferences, opens that page and
 * finishes. The submitting flag blocks repeat submits until a callback resets it.
 */
package hy.sohu.com.app.userguide.view

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.ad.SplashAdStackedObserver
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.app.userguide.bean.BatchCareRequest
import hy.sohu.com.app.userguide.bean.GuideStep
import hy.sohu.com.app.userguide.bean.GuideUser
import hy.sohu.com.app.userguide.bean.SaveStepRequest
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.ListFragment
import unnamed.BaseRecycleViewHolder
import unnamed.GuideStepViewModel
import unnamed.GuideUserListFragment
import unnamed.HyAdManager
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.ResultCallback
import unnamed.SpUtilMigrations
import unnamed.StringUtil2
import unnamed.UserGuideActivity
import unnamed.UserGuideAdapter
import unnamed.UserGuideRepository
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider
import java.util.ArrayList

class GuideUsersCareActivity : UserGuideActivity() {
    /**
     * Obtained in initView from a ViewModelProvider scoped to this activity, so it can't be read
     * before initView runs.
     */
    lateinit var viewModel: GuideStepViewModel

    /**
     * Assigned in setupFragmentContainer; onNextAction and the selectedUsers observer both use it,
     * so the container must be set up first.
     */
    lateinit var feedFragment: ListFragment<*, *>

    /**
     * Set true at the start of onNextAction and reset on every callback path (success, failed
     * response, null result, error), so a second tap while a request is in flight does nothing.
     */
    var submitting = false

    override fun setupFragmentContainer(
        b: FragmentActivity,
        res: Int,
    ) {
        // Adds the list fragment under the tag "guide_user_fragment"; the callbacks supply the
        // fragment, its data getter, the adapter class name and the UI config.
        feedFragment =
            ListFragmentUtils.addListFragmentToActivity(
                b,
                res,
                "guide_user_fragment",
                object : ListFragmentCallbacks {
                    override fun getListFragment(): ListFragment<*, *> = GuideUserListFragment()

                    override fun getListGetter(): GuideUsersGeter = GuideUsersGeter(MutableLiveData(), b)

                    // The adapter is given by class name, not as an instance.
                    override fun getListAdapter(): String = UserGuideAdapter::class.java.name

                    // Refresh, item listeners and load-more are all off, so the list is one fixed
                    // page; the blank page is 500dp tall.
                    override fun getUIConfig(): ListUIConfig =
                        ListUIConfig().apply {
                            refreshEnable = false
                            itemListenerEnable = false
                            blankPageHeight = DensityUtils.dp2px(mContext, 500f)
                            loadMoreEnable = false
                        }
                },
            )
    }

    override fun shouldShowNext(): Boolean = false

    override fun onNextAction() {
        if (submitting) return
        submitting = true

        // step that is stored again when saving fails
        var guideStep = 52
        // The request sends the current step as text, "52".
        val request =
            SaveStepRequest().apply {
                step = guideStep.toString()
            }
        // Each callback path below dismisses this loading view.
        feedFragment.showOperateLoading()
        // A null or empty selection falls to the else branch, which saves the step without
        // following anyone.
        if (guideViewModel.selectedUsers.value != null && guideViewModel.selectedUsers.value?.isNotEmpty() == true) {
            val userIds = guideViewModel.selectedUsers.value
            if (userIds != null) {
                // Joins the selected ids into the follow_user_ids string.
                val userIdsStr = StringUtil2.joinWithComma("", "", userIds)
                val careRequest =
                    BatchCareRequest().apply {
                        follow_user_ids = userIdsStr
                    }
                // Event 69 carries the selected uids here; the else branch reports the same event
                // without them.
                ReportManager.getInstance()!!.reportEvent(
                    69,
                    uids = userIds.toTypedArray(),
                )
                UserGuideRepository().saveStepAndCare(
                    request,
                    careRequest,
                    object : ResultCallback<BaseResponse<GuideStep>> {
                        override fun onSuccess(result: BaseResponse<GuideStep>) {
                            OnResult(result)
                        }

                        override fun onError(e: Throwable?) {
                            // On a network error the cached step stays 52, so the guide resumes on
                            // this screen; the toast text may be null if the error has no message.
                            SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), guideStep)
                            ToastUtil.showToastText(mContext, e?.message)
                            submitting = false
                            feedFragment.dissmissLoading()
                        }

                        // Shared by onSuccess; a null result skips the branch and only resets the
                        // flag and loading view.
                        fun OnResult(result: BaseResponse<GuideStep>?) {
                            result?.let {
                                if (it.isSuccessful) {
                                    // Caches the server-given next step before navigating, so a
                                    // later restart resumes there; then this activity finishes.
                                    SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), it.data.nextStep)
                                    ActivityModel.gotoPageByUserGuide(
                                        mContext,
                                        it.data.nextStep,
                                        intentData,
                                        true,
                                        100,
                                    )
                                    finish()
                                } else {
                                    // The server rejected the save: the cached step stays 52, its
                                    // message is shown, and the reset below lets the user retry.
                                    SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), guideStep)
                                    ToastUtil.showToastText(mContext, it.getShowMessage())
                                }
                            }
                            submitting = false
                            feedFragment.dissmissLoading()
                        }
                    },
                )
            }
        } else {
            ReportManager.getInstance()!!.reportEvent(69)
            UserGuideRepository().saveStep(
                request,
                object : ResultCallback<BaseResponse<GuideStep>> {
                    override fun onSuccess(result: BaseResponse<GuideStep>) {
                        OnResult(result)
                    }

                    override fun onError(e: Throwable?) {
                        SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), guideStep)
                        ToastUtil.showToastText(mContext, e?.message)
                        submitting = false
                        feedFragment.dissmissLoading()
                    }

                    // Same handling as the follow branch above; keep the two in sync when changing
                    // either.
                    fun OnResult(result: BaseResponse<GuideStep>?) {
                        result?.let {
                            if (it.isSuccessful) {
                                SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), it.data.nextStep)
                                ActivityModel.gotoPageByUserGuide(
                                    mContext,
                                    it.data.nextStep,
                                    intentData,
                                    true,
                                    100,
                                )
                                finish()
                            } else {
                                SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), guideStep)
                                ToastUtil.showToastText(mContext, it.getShowMessage())
                            }
                        }
                        submitting = false
                        feedFragment.dissmissLoading()
                    }
                },
            )
        }
    }

    /**
     * With any user selected it clears the selection and reports event 288; with an empty
     * selection it selects all; a null value does nothing.
     */
    override fun onTopAction() {
        val users = guideViewModel.selectedUsers.value
        if (users != null) {
            if (users.size > 0) {
                clearSelectedUsers()
                ReportManager.getInstance()!!.reportEvent(288)
            } else {
                postAllUserIds()
            }
        }
    }

    override fun getReportPageEnumId(): Int = 9

    override fun initView() {
        super.initView()
        viewModel = ViewModelProvider(this).get(GuideStepViewModel::class.java)

        // Each keyword update sets the subtitle and rebinds the buttons.
        guideViewModel.keyword.observe(this) { it ->
            setSubtitleText(it)
            bindButtons()
        }
        // The toast value is shown as the main title.
        guideViewModel.toast.observe(this) { it ->
            setMainTitle(it)
        }
        // Runs only when userCount is above zero. An empty selection labels the top button "check
        // all", a non-empty one "clear all". Every row is then notified with the UPDATE_PART
        // payload so it can redraw its selection state.
        guideViewModel.selectedUsers.observe(this) { it ->
            if (guideViewModel.userCount > 0) {
                if (it.size == 0) {
                    setTopButtonText(StringUtil2.getStringRes(R.string.guide_check_all))
                } else {
                    setTopButtonText(StringUtil2.getStringRes(R.string.guide_clear_all))
                }

                val adapter = feedFragment.mAdapter
                adapter?.notifyItemRangeChanged(0, adapter.itemCount, BaseRecycleViewHolder.UPDATE_PART)
            }
        }
    }

    /**
     * Collects the userId of every adapter item, assuming all items are GuideUser, and posts them
     * as the selection, which triggers the observer in initView. It does nothing if the adapter is
     * null.
     */
    fun postAllUserIds() {
        val adapter = feedFragment.mAdapter
        if (adapter != null) {
            val ids = ArrayList<String>()

            @Suppress("UNCHECKED_CAST")
            val data = adapter.datas as List<GuideUser>
            for (it in data) {
                ids.add(it.userId)
            }
            guideViewModel.selectedUsers.postValue(ids)
        }
    }

    fun clearSelectedUsers() {
        // Posting an empty list flips the top button back to "check all" via the observer.
        guideViewModel.selectedUsers.postValue(ArrayList())
    }

    override fun registerSplashAdObserver() {
        // Adds the splash-ad observer only when splash data exists.
        if (HyAdManager.getSplashData() != null) {
            lifecycle.addObserver(SplashAdStackedObserver())
        }
    }
}
