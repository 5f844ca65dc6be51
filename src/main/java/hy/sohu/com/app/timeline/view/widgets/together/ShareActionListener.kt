/*
 * Forwards page load results to the activity, posting a page state number and showing or hiding
 * its loading helper when it exists.
 */
package hy.sohu.com.app.timeline.view.widgets.together

import hy.sohu.com.app.feedoperation.util.FeedActions

class ShareActionListener(private val activity: LocationTogetherActivity) :
    FeedActions.PageStateListener() {
    override fun onLoadSucceed() {
        activity.postPageState(1)
        activity.getLoadingStatusHelper()?.hide()
    }

    override fun onNetError() {
        activity.getLoadingStatusHelper()?.show(12)
    }

    /**
     * Unlike the success paths, a failed load leaves the loading helper as it is.
     */
    override fun onLoadFailed() {
        activity.postPageState(2)
    }

    override fun onReloadSucceed() {
        activity.postPageState(1)
        activity.getLoadingStatusHelper()?.hide()
    }

}
