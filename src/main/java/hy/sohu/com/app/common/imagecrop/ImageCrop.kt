/*
 * Launches an image crop screen for one source Uri, points its output at a file in the activity's
 * cache directory, and relays the outcome back through an event bus. Callers configure the crop
 * with setAspectType and setResultListener and then call start. start reads aspectType and tags
 * both the crop screen and the inner ResultListener with one id taken from activity.toString().
 * ResultListener acts only on NamedList and CloseEvent events that carry that id, passes the items
 * or a cancel to the caller's listener, and then unregisters. A lifecycle observer posts
 * RecommendDestroyEvent with the same id if the activity is destroyed.
 */
package hy.sohu.com.app.common.imagecrop


import unnamed.RxBus
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import java.io.File
import unnamed.CloseEvent
import unnamed.EventRegistrar
import unnamed.NamedList
import unnamed.ListResultListener
import hy.sohu.com.app.timeline.bean.MediaFileBean
import unnamed.RecommendDestroyEvent
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 剪辑图片的类
 */
class ImageCrop(//外部需要传入的activity是因为针对每个activity,比较好管理图片选取流程里面的事件
    private val activity: FragmentActivity, private val sourceUri: Uri, private val cacheFileName: String) {

    private val resultListener: ResultListener = ResultListener()
    /**
     * Resolved once at construction and passed to the crop screen builder as its output path.
     */
    private val outputPath: String = File(activity.cacheDir, cacheFileName).absolutePath

    /**
     * Filled by start. Events from this crop flow are matched against this id.
     */
    private var activityId: String = ""
    /**
     * Read only when start runs, so it must be set before start. The value 3 gives 60 dp of
     * padding, 2 gives 38, and any other value, including the default 0, gives 16.
     */
    private var aspectType: Int = 0

    fun setAspectType(aspectType: Int): ImageCrop {
        this.aspectType = aspectType
        return this
    }

    fun setResultListener(listener: ListResultListener<MediaFileBean>): ImageCrop {
        resultListener.setOnMediaResourceListener(listener)
        return this
    }

    fun start() {
        activityId = activity.toString()
        //设置裁边数据
        val aspectRatio = when (aspectType) {
            3 -> 60f
            2 -> 38f
            else -> 16f
        }

        //启动剪辑activity
        ImageCropActivity.builder(activity, sourceUri, outputPath).setActivityId(activityId).applyPreset(aspectType).setPaddingDp(aspectRatio).start()

        // Gives the listener the same id as the crop screen, so its event filters match the events
        // that this flow produces.
        resultListener.setActivityId(activityId)
        val lifecycleEventObserver: LifecycleEventObserver = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // The source check ties the reaction to this activity. The observer removes itself
                // after ON_DESTROY, so it posts the destroy event only once.
                if (source == activity && event == Lifecycle.Event.ON_DESTROY) {
                    //如果在剪辑图片之前退出页面要反注册
                    RxBus.getDefault().post(RecommendDestroyEvent(activityId))
                    activity.lifecycle.removeObserver(this)
                }
            }
        }
        activity.lifecycle.addObserver(lifecycleEventObserver)
    }


    /**
     * Holds the caller's listener and the flow id, and turns bus events for this flow into
     * listener calls on the main thread.
     */
    inner class ResultListener : EventRegistrar() {

        private var listener: ListResultListener<MediaFileBean>? = null
        private var activityId: String = ""

        fun setActivityId(activityId: String) {
            this.activityId = activityId
        }

        fun setOnMediaResourceListener(listener: ListResultListener<MediaFileBean>) {
            this.listener = listener
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onResourceEvent(event: NamedList) {
            // Events from other crop flows carry other names and are ignored here.
            if (event.getName() == activityId) {
                @Suppress("UNCHECKED_CAST")
                listener?.onComplete(event.getItems() as List<MediaFileBean>)
                unRegisterEvent()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onCancelEvent(event: CloseEvent) {
            if (event.activityId == activityId) {
                // A close that is not a cancel still ends the flow and unregisters, but it does
                // not notify the listener.
                if (event.isCancel) {
                    listener?.onCancel()
                }
                unRegisterEvent()
            }
        }
    }

    companion object {

        /**
         * Builds the same instance as the constructor. Configuration still follows through the
         * chained setters.
         */
        fun create(activity: FragmentActivity, uri: Uri, cacheFileName: String): ImageCrop {
            return ImageCrop(activity, uri, cacheFileName)
        }
    }
}
