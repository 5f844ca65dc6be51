/*
 * Shows a full-screen preview of a media list by hosting a PhotoWallPreviewFragment. Callers
 * configure a Builder: simple flags go into Intent extras, while the selected list, current uri
 * and bucket go into a Serializable MediaListenerContainer extra. The full media list bypasses the
 * Intent and travels through the static Builder.mediaList. initView reads all of these and
 * configures the fragment. The activity also listens on RxBus between setListener and onDestroy,
 * and finishes itself when a RecommendDestroyEvent carries its activity id.
 */
package hy.sohu.com.app.ugc.photo.preview.photo_preview

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.annotation.CheckResult
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.MediaType
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import unnamed.RecommendDestroyEvent
import java.io.Serializable

/**
 * Function:预览图片界面
 */
class PhotoWallPreviewActivity : BaseActivity() {
    companion object {
        const val EXTRA_IS_SHOW_GIF = "extra_is_show_gif"
        const val EXTRA_SHOW_ORIGINAL_PHOTO_SELECTOR = "extra_show_original_photo_selector"
        const val EXTRA_ACTIVITY_ID = "extra_activity_id"
        const val EXTRA_MEDIA_TYPE = "extra_media_type"
        const val EXTRA_SELECTED_MEDIA_LIST = "extra_selected_media_list"
        const val EXTRA_MAX_PHOTO_SELECT_COUNT = "extra_max_photo_select_count"

        @JvmStatic
        @JvmOverloads
        fun getBuilder(
            activity: Activity,
            list: List<MediaFileBean>,
            currentUri: String = ""
        ): Builder {
            // Constructing the Builder immediately replaces the shared static mediaList, even if
            // launch is never called.
            return Builder(activity, list, currentUri)
        }
    }

    private var fragment: PhotoWallPreviewFragment? = null

    private lateinit var activityId: String
    override fun getContentViewResId(): Int {
        return R.layout.activity_photo_wall
    }

    override fun initView() {
        setLayoutType(1)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setSwipeBackEnable(false)
        val isShowGif = intent.getBooleanExtra(EXTRA_IS_SHOW_GIF, false)
        val isShowOriginalPhotoSelector =
            intent.getBooleanExtra(EXTRA_SHOW_ORIGINAL_PHOTO_SELECTOR, false)
        // A missing id becomes empty, so the event check below then matches only events whose
        // activityId is also empty.
        activityId = intent.getStringExtra(EXTRA_ACTIVITY_ID) ?: ""
        // Int.MAX_VALUE is the default when the extra is absent, the same value
        // Builder.setMaxPhotoSelectCount uses by default.
        val maxPhotoSelectCount =
            intent.getIntExtra(EXTRA_MAX_PHOTO_SELECT_COUNT, Int.MAX_VALUE)
        // The activity must be started through Builder.launch, which always puts this extra;
        // without it the cast of null to a non-null type throws.
        val container =
            intent.getSerializableExtra(EXTRA_SELECTED_MEDIA_LIST) as MediaListenerContainer

        // The media list is read from the static Builder.mediaList, not from the Intent, so it
        // must still hold the caller's list at this point.
        fragment = PhotoWallPreviewFragment()
        fragment!!.setActivityId(activityId)
            .setShowGif(isShowGif)
            .setShowOriginalPhotoSelector(isShowOriginalPhotoSelector)
            .setSelectedMediaFileList(container.selectedMediaList)
            .setMediaFileList(
                Builder.mediaList,
                container.currentUri
            )
            .setMaxSelectCount(maxPhotoSelectCount)
            .setBucketIdAndName(
                container.currentBucketId,
                container.currentBucketName
            )
        // The fragment is added and shown in one transaction; commitAllowingStateLoss lets the
        // commit proceed even after the state has been saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment!!)
            .show(fragment!!)
            .commitAllowingStateLoss()
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unRegister(this)
    }

    override fun setStatusBarColor(color: Int) {
        val window = window
        val options = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
        window.decorView.systemUiVisibility = options
        window.decorView.systemUiVisibility = options or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Runs on the main thread, so finish is called from the UI thread when the activity whose id
     * was passed in is destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSourceActivityDestroyedEvent(event: RecommendDestroyEvent) {
        if (event.activityId == activityId) {
            finish()
        }
    }

    override fun setListener() {
        // This registration pairs with the unRegister call in onDestroy.
        RxBus.getDefault().register(this);
    }

    override fun onBackPressed() {
        // The default back handling runs first, and only then is the fragment told to close.
        super.onBackPressed()
        if (fragment != null) {
            fragment!!.close()
        }
    }

    /**
     * Collects launch options and writes them into the Intent; container values are attached only
     * when launch is called.
     */
    class Builder(private val mActivity: Activity, list: List<MediaFileBean>, currentUri: String = "") {
        private val mIntent: Intent = Intent(mActivity, PhotoWallPreviewActivity::class.java)
        val container = MediaListenerContainer()

        init {
            // Clearing before adding means that each new Builder discards the list left by the
            // previous one rather than appending to it.
            mediaList.clear()
            mediaList.addAll(list)
            container.currentUri = currentUri
        }

        @CheckResult
        fun setShowGif(isShowGif: Boolean): Builder {
            mIntent.putExtra(EXTRA_IS_SHOW_GIF, isShowGif)
            return this
        }

        @CheckResult
        fun setShowOriginalPhotoSelector(isShowOriginalPhoto: Boolean): Builder {
            mIntent.putExtra(
                EXTRA_SHOW_ORIGINAL_PHOTO_SELECTOR,
                isShowOriginalPhoto
            )
            return this
        }

        @CheckResult
        fun setActivityId(activityId: String): Builder {
            mIntent.putExtra(EXTRA_ACTIVITY_ID, activityId)
            return this
        }

        @CheckResult
        fun setMediaType(mediaType: MediaType): Builder {
            mIntent.putExtra(EXTRA_MEDIA_TYPE, mediaType)
            return this
        }

        @CheckResult
        fun setSelectedMediaList(list: List<MediaFileBean>): Builder {
            // Stored on the container rather than the Intent, so it is serialized along with the
            // container at launch.
            container.selectedMediaList = list
            return this
        }

        @CheckResult
        @JvmOverloads
        fun setMaxPhotoSelectCount(count: Int = Int.MAX_VALUE): Builder {
            mIntent.putExtra(EXTRA_MAX_PHOTO_SELECT_COUNT, count)
            return this
        }

        @CheckResult
        fun setBucketIdAndName(bucketId: String, bucketName: String): Builder {
            container.currentBucketId = bucketId
            container.currentBucketName = bucketName
            return this
        }

        fun launch() {
            // The container is attached here, so container setters called any time before launch
            // are all included.
            mIntent.putExtra(EXTRA_SELECTED_MEDIA_LIST, container)
            mActivity.startActivity(mIntent)
        }

        companion object {
            /**
             * A process-wide list shared by every Builder and read back by initView.
             */
            val mediaList: ArrayList<MediaFileBean> = arrayListOf()
        }
    }

    /**
     * Groups the values that travel together as a single serialized extra.
     */
    class MediaListenerContainer : Serializable {
        var selectedMediaList: List<MediaFileBean> = ArrayList()
        var currentUri: String = ""
        var currentBucketId = ""
        var currentBucketName: String = ""
    }
}
