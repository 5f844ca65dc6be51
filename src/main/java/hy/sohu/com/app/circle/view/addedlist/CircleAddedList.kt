/*
 * Opens a circle list page for the calling activity and hands its result back to a callback.
 * `show` takes the activity's string form as an id and gives it to the receiver. It adds a
 * lifecycle observer that posts a destroy event with that id, then starts
 * `CircleAddedListActivity` with the same id. `CircleSelectionReceiver` reacts only to selection
 * or cancel events that carry this id, calls the listener once and unregisters itself from
 * `LaunchTracker`.
 */
package hy.sohu.com.app.circle.view.addedlist

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import unnamed.AtListCallback
import unnamed.CircleItem
import unnamed.EventRegistrar
import unnamed.RecommendDestroyEvent
import unnamed.RxBus
import unnamed.PageCancelEvent
import unnamed.LaunchTracker

class CircleAddedList private constructor(private val activity: FragmentActivity) {
    companion object {
        fun create(activity: FragmentActivity) =
            CircleAddedList(activity)
    }

    private var activityId: String = ""
    private val receiver = CircleSelectionReceiver()

    /**
     * Returns this instance so the call can be chained before `show`.
     */
    fun setOnCircleSelectedListener(listener: AtListCallback): CircleAddedList {
        receiver.setOnCircleSelectedListener(listener)
        return this@CircleAddedList
    }

    fun show() {
        // The id keys every event in this exchange: the destroy event, the receiver's filter and
        // the launched page.
        activityId = activity.toString()

        // 调用者的activity销毁时，发送销毁事件并移除该监听器
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // The `source` check limits the reaction to the caller's own destroy; the observer
                // then removes itself so it fires once.
                if (source == activity && event == Lifecycle.Event.ON_DESTROY) {
                    RxBus.getInstance().post(RecommendDestroyEvent(activityId))
                    activity.lifecycle.removeObserver(this)
                }
            }
        }
        activity.lifecycle.addObserver(observer)

        // 接收器只处理与该activityId匹配的事件
        receiver.setActivityId(activityId)

        // 启动页面
        CircleAddedListActivity.builder(activity).setActivityId(activityId).start()
    }

    /**
     * Event handlers run on the main thread, and each acts only when the event's id equals the
     * stored `activityId`.
     */
    class CircleSelectionReceiver : EventRegistrar() {
        private var activityId: String = ""
        private var listener: AtListCallback? = null

        fun setActivityId(id: String) {
            activityId = id
        }

        internal fun setOnCircleSelectedListener(l: AtListCallback) {
            listener = l
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onCircleSelectedEvent(ve: CircleItem) {
            // A selection whose `circleId` differs from the stored id is ignored, and the receiver
            // stays registered for later events.
            if (ve.circleId == activityId) {
                listener?.onSelected(ve.circle)
                LaunchTracker.INSTANCE.unregister(this)
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onCancelEvent(q: PageCancelEvent) {
            // A cancel is matched on the event's `text` field against the same id; on a match the
            // receiver unregisters itself the same way a selection does.
            if (q.text == activityId) {
                listener?.onCancel()
                LaunchTracker.INSTANCE.unregister(this)
            }
        }
    }
}
