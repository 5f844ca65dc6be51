/*
 * Passes share-image loading progress on to the activity: start switches the layout type to 2, and
 * success or failure both restore type 1 and hide the loading page.
 */
package hy.sohu.com.app.timeline.view.widgets.together

import unnamed.FeedShareImageHelper

internal class LocationLoadingCallback(
    private val activity: LocationTogetherActivity
) : FeedShareImageHelper.ShareImageCallback() {
    override fun onFailure() {
        activity.setLayoutType(1)
        activity.loadingPage?.hide()
    }

    override fun onStart() {
        activity.setLayoutType(2)
    }

    override fun onSuccess() {
        activity.setLayoutType(1)
        activity.loadingPage?.hide()
    }
}
