/*
 * Hands text typed in the half-screen input to the activity: a right-button tap sets the blank
 * page's status, asks the view model to publish the text for the current circle, then stores the
 * result callback.
 */
package hy.sohu.com.app.circle.view.circletogether

import hy.sohu.com.app.feedoperation.view.halfscreen.CommInputBinder

/**
 * 合拍InputBinder
 *
 */
class CircleTogetherInputBinder(private val activity: CircleTogetherActivity) : CommInputBinder() {
    override fun onRightBtnClick(input: String, successState: (success: Boolean) -> Unit) {
        activity.mBlankPage.setStatus(12)
        activity.mViewModel.publishInput(activity.mCircleId, input)
        // successState is not called here; the activity keeps it so the publish outcome can be
        // reported later.
        activity.mSuccessStateFunction = successState
    }
}
