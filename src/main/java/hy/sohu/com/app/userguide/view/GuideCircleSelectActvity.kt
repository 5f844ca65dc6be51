/*
 * Runs a user-guide step where the user picks circles from a list hosted in a child fragment. The
 * view model's title, subtitle and selected-circle live data drive the header, the buttons, and
 * whether next is enabled. Next saves the step together with the selected circle ids. On success
 * it stores the server's next step and opens that page, while the top skip button saves only the
 * step. Each failure path stores the current step locally instead, so the guide cache key ends up
 * holding either the next step or this one.
 */
package hy.sohu.com.app.userguide.view

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.ad.SplashAdStackedObserver
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.app.userguide.bean.GuideStep
import hy.sohu.com.app.userguide.bean.SaveCirclesRequest
import hy.sohu.com.app.userguide.bean.SaveStepRequest

import hy.sohu.com.comm_lib.utils.DensityUtils

import unnamed.BaseListFragment
import unnamed.GuideCircleAdapter
import unnamed.GuideCircleDataBinder
import unnamed.GuideCircleListFragment
import unnamed.HyAdManager
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.ResultCallback
import unnamed.SpUtilMigrations
import unnamed.StringUtil2
import unnamed.ToastUtil
import unnamed.UserGuideActivity
import unnamed.UserGuideRepository

class GuideCircleSelectActvity : UserGuideActivity() {

    /**
     * Set in setupFragmentContainer and used by onNextAction for the loading indicator, so it must
     * be set before next is tapped.
     */
    lateinit var feedFragment: BaseListFragment<*, *>
    /**
     * Blocks a second onNextAction while a save is in flight; both callbacks clear it.
     */
    var requesting = false

    private fun onTitleUpdated(title: String) {
        this.setMainTitle(title)
        // Each title update also rebinds the buttons and resets the skip text.
        bindButtons()
        this.setTopButtonText(StringUtil2.getStringRes(R.string.guide_skip))
    }

    private fun onSubtitleUpdated(subTitle: String) {
        this.setSubtitleText(subTitle)
    }

    private fun updateButtonVisibility(completeFeedList: ArrayList<String>) {
        // Gating happens only when a minimum is set; with a minimum of zero or less, the enabled
        // state is left untouched. Any non-empty selection enables next, whatever the minimum's
        // value.
        if (guideViewModel.getMinSelectCount() > 0) {
            if (completeFeedList.size > 0) {
                this.setNextEnabled(true)
            } else {
                this.setNextEnabled(false)
            }
        }
    }

    override fun setupFragmentContainer(activity: FragmentActivity, containerId: Int) {
        feedFragment = ListFragmentUtils.addListFragmentToActivity(activity,
            containerId, "guide_circle_fragment",
            object : ListFragmentCallbacks {
                override fun getListFragment(): BaseListFragment<*, *> = GuideCircleListFragment()

                override fun getListGetter(): GuideCircleDataBinder = GuideCircleDataBinder(MutableLiveData<Any>(), activity)

                override fun getListAdapter(): String = GuideCircleAdapter::class.java.name

                // The list is static: no pull refresh, no load-more and no item listeners, with a
                // 500dp blank page.
                override fun getUIConfig(): ListUIConfig = ListUIConfig().apply {
                    refreshEnable = false
                    itemListenerEnable = false
                    blankPageHeight = DensityUtils.dpToPx(mContext,500f)
                    loadMoreEnable = false
                }
            })
    }

    override fun shouldShowNext(): Boolean? {
        // The next button is always offered; whether it is enabled is set by
        // updateButtonVisibility.
        return true
    }

    override fun onNextAction() {
        if (requesting) {
            return
        }

        requesting = true

        // The same step value is sent in the request and cached locally if the save fails.
        val currentStep = 51
        val stepRequest = SaveStepRequest()
        stepRequest.step = currentStep.toString()

        val completeFeedList = guideViewModel.getSelectedCircles().value
        // With no selection both strings stay empty, so the save sends an empty remark and the
        // report sends empty content.
        var remarkString = ""
        val reportCircleIds: String
        if (completeFeedList != null) {
            // The same ids are joined twice: once for the save request, and once with "|||" as the
            // separator for the report.
            remarkString = StringUtil2.joinWithComma("", "", completeFeedList)
            reportCircleIds = StringUtil2.joinWithSeparator("", "", "|||", completeFeedList)
        }
        else {
            reportCircleIds = ""
        }

        val saveCirclesRequest = SaveCirclesRequest(remarkString)

        // The loading indicator stays until one of the callbacks dismisses it.
        feedFragment.showOperateLoading()
        UserGuideRepository().saveStepAndCircles(stepRequest, saveCirclesRequest, object : ResultCallback<BaseResponse<GuideStep>> {
            override fun onError(e: Throwable?) {
                // On error the current step is cached, so the stored step stays at this page.
                SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), currentStep)
                ToastUtil.showToastText(mContext, e?.message)
                requesting = false
                feedFragment.dissmissLoading()
            }

            override fun onSuccess(t: BaseResponse<GuideStep>?) {
                // A null response skips both branches but still clears requesting and the loading
                // indicator.
                t?.let {
                    if (it.isSuccessful) {
                        SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), it.data.nextStep)
                        // Opens whatever page nextStep names, then finishes this one.
                        ActivityModel.gotoPageByUserGuide(mContext, it.data.nextStep, intentData, true, 100)
                        finish()
                    }
                    else {
                        SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), currentStep)
                        ToastUtil.showToastText(mContext, it.getShowMessage())
                    }
                }
                requesting = false
                feedFragment.dissmissLoading()
            }
        })

        // Reported as soon as the request is issued, before its result is known, even if the save
        // later fails.
        ReportManager.getInstance().report(287, content = reportCircleIds)
    }

    /**
     * Skip saves only the step, with no circles, no requesting flag and no loading indicator.
     */
    override fun onTopAction() {
        val currentStep = 51
        val stepRequest = SaveStepRequest()
        stepRequest.step = currentStep.toString()
        UserGuideRepository().saveStep(stepRequest, object : ResultCallback<BaseResponse<GuideStep>> {
            override fun onError(e: Throwable?) {
                SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), currentStep)
                ToastUtil.showToastText(mContext, e?.message)
            }

            override fun onSuccess(t: BaseResponse<GuideStep>?) {
                t?.let {
                    if (it.isSuccessful) {
                        SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), it.data.nextStep)
                        ActivityModel.gotoPageByUserGuide(mContext, it.data.nextStep, intentData, true, 100)
                        finish()
                    }
                    else {
                        SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), currentStep)
                        ToastUtil.showToastText(mContext, it.getShowMessage())
                    }
                }
            }
        })
        // Reported when skip is tapped, whatever the save's result.
        ReportManager.getInstance().report(286)
    }

    override fun getReportPageEnumId(): Int {
        return 119
    }

    override fun initView() {
        super.initView()
        guideViewModel.getTitleLiveData().observe(this) {
            onTitleUpdated(it)
        }
        guideViewModel.getSubtitleLiveData().observe(this) {
            onSubtitleUpdated(it)
        }
        // Each selection change re-checks whether next is enabled.
        guideViewModel.getSelectedCircles().observe(this) {
            updateButtonVisibility(it)
        }
    }

    override fun registerSplashAdObserver() {
        if (HyAdManager.getSplashData() != null) {
            this.lifecycle.addObserver(SplashAdStackedObserver())
        }
    }

}
