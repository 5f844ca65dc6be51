/*
 * Builds and starts FeedRepostListActivity for one feed, then posts RecommendDestroyEvent when the
 * launching activity is destroyed. Use create, optionally setFeedId and setUserId (each returns
 * the same builder through apply), then launch. The userId defaults to UserManager2's value at
 * construction. The tag, taken from activity.toString(), is both the started activity's id and the
 * event's tag, which links the two.
 */
package hy.sohu.com.app.feeddetail.view.repost_list

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import unnamed.RecommendDestroyEvent
import unnamed.RxBus
import unnamed.UserManager2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleEventObserver

class FeedRepostList private constructor(private var activity: FragmentActivity) {
    private var tag = ""
    private var feedId = ""
    private var userId = UserManager2.getInstance().getUserIdOrAlternative()

    companion object {
        fun create(activity: FragmentActivity) = FeedRepostList(activity)
    }

    fun setFeedId(feedId: String) = apply {
        this.feedId = feedId
    }

    fun setUserId(userId: String) = apply {
        this.userId = userId
    }

    fun launch() {
        tag = activity.toString()

        // 当前Activity结束的时候的处理
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Only the launching activity's own destroy event counts; the observer removes
                // itself after posting once.
                if (activity === source) {
                    if (Lifecycle.Event.ON_DESTROY === event) {
                        RxBus.getInstance().post(RecommendDestroyEvent(tag))
                        activity.lifecycle.removeObserver(this)
                    }
                }
            }
        })

        FeedRepostListActivity.with(activity)
            .withActivityId(tag)
            .withFeedId(feedId)
            .withFeedUserId(userId)
            .start()
    }
}
