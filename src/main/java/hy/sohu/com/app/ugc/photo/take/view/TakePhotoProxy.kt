/*
 * Opens the photo-taking screen for a host FragmentActivity once camera and storage permissions
 * are granted, and passes the outcome back through a TakePhotoCallback. Every exchange is keyed by
 * activityId, the host's toString(): it goes into the intent for type 3 and is compared with the
 * ids carried by PageCancelEvent and MediaFileEvent on RxBus. withCallback must run for those
 * events to reach the proxy, since it does the bus registration and ties its removal to the host's
 * ON_DESTROY. withType must run before the launch, because photoType is only read when the intent
 * is built.
 */
package hy.sohu.com.app.ugc.photo.take.view

import android.Manifest
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import unnamed.DialogHelper2
import unnamed.LaunchTracker
import unnamed.MediaFileEvent
import unnamed.PermissionUtils
import unnamed.RxBus
import unnamed.TakePhotoCallback
import unnamed.PageCancelEvent

/**
 *  ****************************************************************
 *
 *  类描述 ：拍照代理类
 *
 *  ****************************************************************
 */
class TakePhotoProxy constructor(private val fragment: FragmentActivity) {
    /**
     * Source retention means the annotation only marks Int parameters for tooling and performs no
     * check at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class TakePhotoType

    /** 拍照类型 */
    @TakePhotoType
    private var photoType: Int = 0

    // 透传
    private var callback: TakePhotoCallback? = null

    private var activityId = ""

    init {
        // Two proxies built on the same host get the same id, so both react to any event carrying
        // it.
        activityId = fragment.toString()
    }
    companion object Factory {
        fun create(fragment: FragmentActivity): TakePhotoProxy {
            return TakePhotoProxy(fragment)
        }
    }

    /** 检查权限并拍照 */
    fun checkPermissionsAndOpen() {
        // The dialog text depends on what is missing: both permissions, only the camera, or only
        // storage. The empty string occurs only when both are granted, and then the dialog is
        // never shown.
        val message: String
        if (!PermissionUtils.hasStoragePermission(fragment) and !PermissionUtils.hasPermission(fragment, Manifest.permission.CAMERA)) {
            message = HyApp.n().resources.getString(R.string.permission_camera_storage)
        } else if (!PermissionUtils.hasPermission(fragment, Manifest.permission.CAMERA)) {
            message = HyApp.n().resources.getString(R.string.permission_camera)
        } else if (!PermissionUtils.hasStoragePermission(fragment)) {
            message = HyApp.n().resources.getString(R.string.permission_storage)
        } else {
            message = ""
        }
        // The dialog appears if either permission is missing. For example, with camera granted and
        // storage missing, the storage text is shown, and after confirmation the camera request
        // still runs first and storage is requested only once the camera is allowed.
        if (!PermissionUtils.hasStoragePermission(fragment) or !PermissionUtils.hasPermission(fragment, Manifest.permission.CAMERA)) {
            DialogHelper2.showPermissionDialog(fragment, message) {
                // 获取相机权限，再获取存储权限
                PermissionUtils.requestCamera(fragment, object : PermissionUtils.PermissionCallback {
                    override fun onAllow() {
                        val callback = object : PermissionUtils.PermissionCallback {
                            override fun onAllow() {
                                startTakePhoto()
                            }

                            override fun onDeny() {
                                // A denial at either step posts a cancel for this host's id, which
                                // this proxy's onCancelEvent turns into callback.onCancel() once
                                // withCallback has registered it.
                                RxBus.getInstance().post(PageCancelEvent(activityId))
                            }
                        }
                        PermissionUtils.requestStoragePermissionSimple(fragment, callback)
                    }

                    override fun onDeny() {
                        RxBus.getInstance().post(PageCancelEvent(activityId))
                    }
                })
            }
        } else {
            // With both permissions held, the photo screen opens directly and no dialog is shown.
            startTakePhoto()
        }
    }

    /**
     * Public and unchecked: calling this directly bypasses the permission flow above.
     */
    fun startTakePhoto() {
        val intent = Intent(fragment, TakePhotoActivity::class.java)
        intent.putExtra("extra_type", photoType)
        // Type 3 gets no activity result and receives the activityId instead, so its outcome
        // arrives as bus events. Every other type uses request code 10, and that result goes to
        // the host's onActivityResult, which nothing here reads.
        if (photoType == 3) {
            intent.putExtra("extra_activity_id", activityId)
            fragment.startActivity(intent)
        } else {
            fragment.startActivityForResult(intent, 10)
        }
    }

    /** 设置回调 */
    fun withCallback(callback: TakePhotoCallback): TakePhotoProxy {
        // Each call replaces the callback, but the bus registration and lifecycle observer are
        // added only on the first call.
        this.callback = callback
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
            // Without this observer the bus would keep a reference to the proxy, and through it to
            // the destroyed host. The observer also removes itself so that it fires only once.
            fragment.lifecycle.addObserver(object  : LifecycleEventObserver{
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (source == fragment && event === Lifecycle.Event.ON_DESTROY) {
                        if (RxBus.getInstance().isRegistered(this@TakePhotoProxy)) {
                            RxBus.getInstance().unregister(this@TakePhotoProxy)
                        }
                        fragment.lifecycle.removeObserver(this)
                    }
                }
            })
        }
        return this
    }

    /** 设置拍照界面类型 */
    fun withType(@TakePhotoType type: Int): TakePhotoProxy {
        photoType = type
        return this
    }

    //取消拍照
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelEvent(msg: PageCancelEvent) {
        // Cancels posted for other hosts are ignored by comparing their text with this proxy's id.
        if (activityId == msg.text) {
            callback?.onCancel()
            LaunchTracker.INSTANCE.unregister(this)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaFileEvent(result: MediaFileEvent) {
        if (activityId == result.activityId) {
            val bean = result.mediaFile
            if (bean != null) {
                // A zero bw or bh is filled from the real size before the callback sees the bean.
                // For example, bw 0 with width 1080 becomes bw 1080.
                if (bean.bw == 0)
                    bean.bw = bean.width
                if (bean.bh == 0)
                    bean.bh = bean.height
                callback?.onMediaFile(bean)

            }
            // This runs even when mediaFile is null, in which case the callback gets nothing for
            // this event.
            LaunchTracker.INSTANCE.unregister(this)
        }
    }
}
