/*
 * Shows the device's photos and videos as a four-column grid, paged from AlbumViewModel, with a
 * collapsible album list that switches which bucket the grid lists. A host configures it through
 * chained setters. setListener then copies those flags into a PhotoWallAdapter, registers LiveData
 * observers for pages and albums, posts a delayed album request and starts the first page. Paging
 * state (startIndex, hasMore, requestingPhotos) and currentAlbum are shared between the load-more
 * listener, the album click handler, reloads and the page observer. Taps on tiles lead to capture,
 * recording, preview or cropping, and results go out as MediaSelectionState on LiveDataBus and
 * NamedList or CloseEvent on RxBus before the host activity finishes.
 */
package unnamed

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.imagecrop.ImageCrop
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.preview.photo_preview.PhotoWallPreview
import hy.sohu.com.app.ugc.photo.preview.video_preview.VideoPreview
import hy.sohu.com.app.ugc.photo.take.view.TakePhotoProxy
import hy.sohu.com.app.ugc.photo.wall.bean.AlbumBucketBean
import hy.sohu.com.app.ugc.record.Record
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import io.reactivex.Observable
import java.io.File
import java.lang.ref.WeakReference

/**
 * Most flags are copied into PhotoWallAdapter once, inside setListener. Calling setters such as
 * setShowGif or setMaxSelectCount after that changes only the field here, not the adapter already
 * built.
 */
class PhotoWallFragment : BaseFragment2() {

    /**
     * Used as the tag of the MediaSelectionState events, as the id in NamedList results and in the
     * CloseEvent posted on back.
     */
    private var activityId: String = ""  // 外部Activity是否有某个唯一的标识，如果有，则在返回数据时带回去
    private var canTakePhoto: Boolean = false  // 是否可以拍照
    private var canTakeVideo: Boolean = false  // 是否可以拍视频
    private var showGif: Boolean = true  // 是否显示Gif
    private var supportLivePhoto: Boolean = false  // 是否支持Live图
    private var cropImage: Boolean = false  // 是否裁剪图片
    /**
     * Handed unchanged to ImageCrop.setAspectType when a photo is cropped.
     */
    private var cropStyle: Int = 0
    /**
     * Besides going to the adapter and the preview, a value of 1 together with closeAfterPreview
     * makes a freshly taken photo finish the activity as a single pick.
     */
    private var maxSelectCount = 9  // 最多可以选择的图片数量，传1表示单选
    /**
     * Passed to the adapter as its edit mode.
     */
    private var entryFrom = 0
    /**
     * Sent to the adapter's setShowSelector; showOriginalSelector below is sent only to the photo
     * preview.
     */
    private var showMediaSelector = true
    private var showOriginalSelector = false
    private var canEnterPhotoPreview = true  // 是否可以进入照片大图预览
    private var tipText: String = ""  // 提示文本
    /**
     * Becomes the adapter's initial selection in setListener. Until dataLoaded is true,
     * syncSelectedMedia writes here instead of into the adapter.
     */
    private var presetMediaList = ArrayList<MediaFileBean>()  // 预设的多选图片列表
    /**
     * Sent to the adapter as setCheckFileSize, with bigImgTips as the matching size-limit tip.
     */
    private var interceptBigImg = false  // 是否拦截过大的图片

    private var bigImgTips = ""

    private var mediaType: MediaType = MediaType.PHOTO  // 媒体类型
    private var currentAlbum: AlbumBucketBean? = null  //当前相册信息
    /**
     * Each entry's originalAbsolutePath names the grid item it replaces, both in fetched pages
     * (mergeEditedMedia) and in album covers (updateAlbumCovers).
     */
    private var editedAlbumList = ArrayList<MediaFileBean>()  // 已编辑列表
    /**
     * Rebuilt by notifyAlbumList from the grid's media. For PHOTO it is a plain copy; for other
     * types it is filtered by isSelectable off the main thread. The same list object is handed to
     * PhotoWallPreview.
     */
    private var selectedMediaList = ArrayList<MediaFileBean>()  // 进入大图预览时使用的图片列表
    lateinit var photoWallAdapter: PhotoWallAdapter  // 图墙adapter
    private lateinit var viewModel: AlbumViewModel
    /**
     * Cleared and refilled with one position on each album click, so it holds at most one entry.
     * While it is empty, row 0 is assumed to be the highlighted album.
     */
    private val albumMediaList = ArrayList<Int>()  // 当前选中相册在相册列表中的位置

    // 分页参数
    private val pageSize = 96
    /**
     * Passed to the recycler's setProLoadIndex in initData.
     */
    private val preloadSize = 64
    /**
     * Offset of the next page. Reset to 0 on album switch and reload. A response that arrives
     * while it is 0 clears the grid first, and every response adds pageSize, so it goes 0, 96, 192
     * and so on.
     */
    private var startIndex: Int = 0
    /**
     * Copied from each response. onLoadMore asks for another page only while this is true and no
     * request is in flight.
     */
    private var hasMore = false // 是否有更多图片
    /**
     * Set in requestPhotoList and cleared when a non-null page arrives. While it is set, further
     * requestPhotoList calls are dropped.
     */
    private var requestingPhotos = false //正在请求图片数据

    /**
     * Checked once in initView. onResume rechecks the permission itself while the no-permission
     * layout is visible.
     */
    private var hasPermission = false  //是否有文件读权限
    private var noPermissionLayout: View? = null
    private var openPermissionView: View? = null

    private var photoRecycler: HyRecyclerView? = null  //用于显示照片列表的RecyclerView
    private var albumRecycler: HyRecyclerView? = null  //用于显示相册列表的RecyclerView

    private lateinit var ivArrow: View
    /**
     * Its measured height is the full open height of the album list in both expand and collapse
     * animations.
     */
    private lateinit var viewHeightStandard: View // 作为计算相册列表高度的标准view

    private var albumListShown: Boolean = false  // 是否展开相册列表
    /**
     * Created in initView. Besides the delayed album request, it also schedules activity finishes
     * and the grid insertion after recording.
     */
    private lateinit var handler: RequestAlbumHandler

    private var photoSelectedListener: ListResultListener<MediaFileBean>? = null  // 回调照片列表更新
    private var albumChangedListener: ResultCallback3<String>? = null   // 相册切换时的回调
    private var editorClickListener: ItemPreviewListener? = null  // 编辑按钮点击回调
    private var requestAfterAlbumList = true  // 是否在请求相册列表后请求照片列表
    private var closeAfterPreview = true // 预览界面选择图片后是否立即关闭本界面
    private var toggleAlbumListener: ResultCallback3<Boolean>? = null  // 展开和折叠相册列表动画改变时的回调方法，Boolean代表【展开 YES - 折叠 NO】
    private var inflatedListener: ResultCallback3<MediaType>? = null  // 布局inflate完成时的回调方法

    /**
     * Set at the end of setListener, after which syncSelectedMedia works on the adapter's
     * selection directly.
     */
    private var dataLoaded = false // 标记列表是否已初始化

    /**
     * Kept in fields so a later expand or collapse can cancel animations still running from the
     * previous toggle.
     */
    private var bottomAnimator: ObjectAnimator? = null
    private var expandArrowAnimator: ObjectAnimator? = null
    private var collapseArrowAnimator: ObjectAnimator? = null
    private var requestTimeMillis: Long = 0
    private var listRequestTimeMillis: Long = 0

    companion object {
        private const val MSG_REQUEST_ALBUM = 1

        /**
         * Holds the fragment only weakly, so a queued message does not keep it alive. The
         * no-argument Handler binds to the Looper of the thread that builds it, here the one
         * running initView.
         */
        class RequestAlbumHandler(fragment: PhotoWallFragment) :
                Handler() {
            private val fragmentRef: WeakReference<PhotoWallFragment> = WeakReference<PhotoWallFragment>(fragment)
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Despite its name this is the fragment. It is null once the fragment has been
                // collected, and the message is then ignored.
                val activity: PhotoWallFragment? = fragmentRef.get()
                when (msg.what) {
                    MSG_REQUEST_ALBUM -> {
                        if (activity != null) {
                            Logger2.debug("zf", "MSG_REQUEST_ALBUM requestAlbumList")
                            // false is passed so the request records requestAfterAlbumList as
                            // false.
                            activity.requestAlbumList(false)
                        }
                    }
                }
            }

        }
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_photo_wall_list
    }

    /**
     * Each setter stores its argument and returns this, so a host can chain them.
     */
    fun setActivityId(activityId: String): PhotoWallFragment {
        this.activityId = activityId
        return this
    }

    fun setBigImgTips(tips: String): PhotoWallFragment {
        this.bigImgTips = tips
        return this
    }

    fun setCanEnterPhotoPreview(canEnterPhotoPreview: Boolean): PhotoWallFragment {
        this.canEnterPhotoPreview = canEnterPhotoPreview
        return this
    }

    fun setCanTakePhoto(canTakePhoto: Boolean): PhotoWallFragment {
        this.canTakePhoto = canTakePhoto
        return this
    }

    fun setCanTakeVideo(canTakeVideo: Boolean): PhotoWallFragment {
        this.canTakeVideo = canTakeVideo
        return this
    }

    fun setCloseAfterPreview(closeAfterPreview: Boolean): PhotoWallFragment {
        this.closeAfterPreview = closeAfterPreview
        return this
    }

    fun setCropImage(cropImage: Boolean): PhotoWallFragment {
        this.cropImage = cropImage
        return this
    }

    fun setCropStyle(cropStyle: Int): PhotoWallFragment {
        this.cropStyle = cropStyle
        return this
    }

    /**
     * The list is copied, so later changes to the caller's list don't reach it. Before initView
     * the recyclers are null and only the copy is kept; setListener later hands it to the adapter.
     */
    fun setEditedAlbumList(editedAlbumList: List<MediaFileBean>): PhotoWallFragment {
        this.editedAlbumList.clear()
        this.editedAlbumList.addAll(editedAlbumList)

        // The realAdapter checks skip the refresh until setListener has installed the adapters.
        if (albumRecycler != null && albumRecycler!!.realAdapter is AlbumAdapter) {
            val adapter = albumRecycler!!.realAdapter as AlbumAdapter
            // Album covers are refreshed only when one actually switched to an edited file.
            if (updateAlbumCovers(adapter.datas as List<AlbumBucketBean>, this.editedAlbumList)) {
                adapter.notifyDataSetChanged()
            }
        }

        if (photoRecycler != null && photoRecycler!!.realAdapter is PhotoWallAdapter) {
            val adapter = photoRecycler!!.realAdapter as PhotoWallAdapter
            // Replaces the adapter's pending edits, then rebuilds the list used by the photo
            // preview from the grid's current media.
            adapter.setPendingMediaList(this.editedAlbumList)
            notifyAlbumList(photoWallAdapter.getMediaDataList())
        }
        return this
    }

    fun setEntryFrom(entryFrom: Int): PhotoWallFragment {
        this.entryFrom = entryFrom
        return this
    }

    fun setInterceptBigImg(interceptBigImg: Boolean): PhotoWallFragment {
        this.interceptBigImg = interceptBigImg
        return this
    }

    fun setMaxSelectCount(maxSelectCount: Int): PhotoWallFragment {
        this.maxSelectCount = maxSelectCount
        return this
    }

    fun setMediaType(mediaType: MediaType): PhotoWallFragment {
        this.mediaType = mediaType
        return this
    }

    /** The fewest media the host needs picked; fewer is reported to the host all the same. */
    var minSelectCount = 0
        private set

    /** Whether the host shows the picked count. */
    var showSelectedCount = true
        private set

    /** Whether picking a single photo opens its preview at once. */
    var autoPreview = false
        private set

    fun setMinSelectCount(minSelectCount: Int): PhotoWallFragment {
        this.minSelectCount = minSelectCount
        return this
    }

    fun setShowSelectedCount(showSelectedCount: Boolean): PhotoWallFragment {
        this.showSelectedCount = showSelectedCount
        return this
    }

    fun setAutoPreview(autoPreview: Boolean): PhotoWallFragment {
        this.autoPreview = autoPreview
        return this
    }

    fun setTipText(tipText: String): PhotoWallFragment {
        this.tipText = tipText
        return this
    }

    fun setAlbumChangedListener(albumChangedListener: ResultCallback3<String>): PhotoWallFragment {
        this.albumChangedListener = albumChangedListener
        return this
    }

    fun setEditorClickListener(editorClickListener: ItemPreviewListener): PhotoWallFragment {
        this.editorClickListener = editorClickListener
        return this
    }

    fun setPhotoSelectedListener(photoSelectedListener: ListResultListener<MediaFileBean>): PhotoWallFragment {
        this.photoSelectedListener = photoSelectedListener
        return this
    }

    fun setToggleAlbumListener(toggleAlbumListener: ResultCallback3<Boolean>): PhotoWallFragment {
        this.toggleAlbumListener = toggleAlbumListener
        return this
    }

    fun setInflatedListener(inflatedListener: ResultCallback3<MediaType>): PhotoWallFragment {
        this.inflatedListener = inflatedListener
        return this
    }

    fun setPresetMediaList(presetMediaList: List<MediaFileBean>): PhotoWallFragment {
        this.presetMediaList.clear()
        this.presetMediaList.addAll(presetMediaList)
        return this
    }

    fun setShowGif(showGif: Boolean): PhotoWallFragment {
        this.showGif = showGif
        return this
    }

    fun setShowMediaSelector(showMediaSelector: Boolean): PhotoWallFragment {
        this.showMediaSelector = showMediaSelector
        return this
    }

    fun setShowOriginalSelector(showOriginalSelector: Boolean): PhotoWallFragment {
        this.showOriginalSelector = showOriginalSelector
        return this
    }

    fun setSupportLivePhoto(supportLivePhoto: Boolean): PhotoWallFragment {
        this.supportLivePhoto = supportLivePhoto
        return this
    }

    /**
     * Until an album is chosen, the default name depends on the media type; "相机胶卷" is also the
     * bucket name that updateFirstMediaFile and updateAlbumCovers look for.
     */
    fun getCurrentAlbumName(): String? {
        if (currentAlbum == null) {
            return when (mediaType) {
                MediaType.PHOTO, MediaType.ALL -> "相机胶卷"
                MediaType.VIDEO -> "全部视频"
                else -> "相机胶卷"
            }
        } else {
            return currentAlbum!!.bucketName
        }
    }

    /**
     * Returns the adapter's pending (edited) list, unlike getSelectedMediaFileList, which returns
     * the picked items. Called before initView, photoRecycler!! throws.
     */
    fun getSelectedMediaList(): List<MediaFileBean> {
        return if (photoRecycler!!.realAdapter is PhotoWallAdapter) {
            val adapter = photoRecycler!!.realAdapter as PhotoWallAdapter
            adapter.getPendingMediaList()
        } else {
            ArrayList()
        }
    }

    fun getMediaType(): MediaType {
        return mediaType
    }

    /**
     * Returns whichever list is on top: the album list while it is open, otherwise the grid.
     */
    fun getAnimatedView(): View {
        return if (albumListShown) {
            albumRecycler!!
        } else {
            photoRecycler!!
        }
    }

    fun getSelectedMediaFileList(): List<MediaFileBean> {
        return if (photoRecycler!!.realAdapter is PhotoWallAdapter) {
            val adapter = photoRecycler!!.realAdapter as PhotoWallAdapter
            adapter.getSelectedItemsList()
        } else {
            ArrayList()
        }
    }

    /**
     * 初始化页面部分属性
     */
    override fun initData() {
        // Pull-to-refresh is off on both lists; only the grid loads more, using preloadSize as its
        // preload index.
        photoRecycler?.let {
            it.setRefreshEnable(false)
            it.setNomoreText("")
            it.setBottomViewColor(it.getResources().getColor(com.sohu.scad.R.color.white))
            it.setProLoadIndex(preloadSize)
        }

        albumRecycler?.let {
            it.setRefreshEnable(false)
            it.setLoadEnable(false)
        }
    }

    /**
     * Change animations are switched off so notifyItemChanged, used heavily for selection and
     * live-photo updates, redraws a tile without the default cross-fade.
     */
    override fun initView() {
        photoRecycler = rootView.findViewById(R.id.gridRecycler)
        if (photoRecycler?.getItemAnimator() is SimpleItemAnimator) {
            (photoRecycler?.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }
        albumRecycler = rootView.findViewById(R.id.albumRecycler)
        viewHeightStandard = rootView.findViewById(R.id.view_height_standard)
        noPermissionLayout = rootView.findViewById(R.id.no_permission_layout)
        openPermissionView = rootView.findViewById(R.id.open_permission)

        // Shows the no-permission overlay when storage access is missing; the grid still gets its
        // adapter and requests in setListener.
        hasPermission = PermissionUtils.hasStoragePermission(activity)
        if (!hasPermission) {
            noPermissionLayout?.visibility = View.VISIBLE
        } else {
            noPermissionLayout?.visibility = View.GONE
        }
        // ViewModelProvider(this) scopes AlbumViewModel to this fragment, so its LiveData lives as
        // long as the fragment.
        viewModel = ViewModelProvider(this).get(AlbumViewModel::class.java)
        handler = RequestAlbumHandler(this@PhotoWallFragment)
    }

    /**
     * The order matters. The adapter is built from the flags set so far, and both LiveData
     * observers are registered before the first album and photo requests go out. The RxBus
     * registration here is undone in onDestroy.
     */
    override fun setListener() {
        RxBus.getDefault().register(this)

        photoRecycler?.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {}
            // The next page is for the current album's bucket, or the empty bucket id used by the
            // first request when no album is chosen yet.
            override fun onLoadMore(loadCount: Int) {
                if (hasMore && !requestingPhotos) {
                    val bucketId = if (currentAlbum != null) currentAlbum!!.bucketId else ""
                    Logger2.debug("zf", "onStartLoading requestPhotoListData")
                    requestPhotoList(bucketId)
                }
            }

        })

        photoRecycler?.setLayoutManager(GridLayoutManager(context, 4))
        photoWallAdapter = PhotoWallAdapter(context, mediaType)
        Logger2.debug("bigcatduan111", "selectedMediaFileList 1")
        // Copies the configured flags, the pending edits and the preset selection into the new
        // adapter.
        photoWallAdapter.setTag(activityId)
                .setGifEnabled(showGif)
                .setCheckFileSize(interceptBigImg)
                .setSizeLimitTip(bigImgTips)
                .setShowCameraItem(canTakePhoto)
                .setShowMoreItem(canTakeVideo)
                .setLivePhotoEnabled(this.supportLivePhoto)
                .setEditMode(entryFrom)
                .setShowSelector(showMediaSelector)
                .setMaxSelectCount(maxSelectCount)
                .setPendingMediaList(editedAlbumList)
                .setSelectedItems(presetMediaList)
        photoRecycler?.setAdapter(photoWallAdapter)
        photoWallAdapter.setOnItemClickListener { v, pos ->
            onItemClick(v, pos)
        }
        photoWallAdapter.setOnSelectListener(object : PhotoWallAdapter.OnSelectListener {
            override fun onSelectChanged() {
                notifySelectedListener()
            }
        })
        photoWallAdapter.setItemPreviewListener(object : ItemPreviewListener {
            override fun onClick(mediaFileBean: MediaFileBean) {
                // Image dimensions are read from the file only when a picture lacks them. Index 0
                // and 1 of the returned array are stored as width and height before the bean goes
                // to the editor listener.
                if (mediaFileBean.isPicture() && (mediaFileBean.width == 0 || mediaFileBean.height == 0)) {
                    val heightPixels = MediaUtils.getImageSize(mediaFileBean.absolutePath)
                    mediaFileBean.width = heightPixels[0]
                    mediaFileBean.height = heightPixels[1]
                }
                editorClickListener?.onClick(mediaFileBean)
            }
        })

        // Handles each fetched page: merges edits, appends to the grid, keeps paging until the
        // grid has a page's worth, updates the load-more footer, the preview list and the first
        // album's cover.
        viewModel.getAlbumResponse().observe(this) { response ->
            if (response != null) {
                requestingPhotos = false
                // A start offset of 0 means a new listing (first load, album switch or reload), so
                // old tiles are removed before this page is added.
                if (startIndex == 0) {
                    photoWallAdapter.clearData()
                }
                startIndex += pageSize
                Logger2.debug("zf", "startIndex = " + response.startIndex + ",hasMore = " + response.hasMore + ", this = " + this)
                hasMore = response.hasMore
                // A copy of the pending edits is passed, and mergeEditedMedia also installs that
                // copy as the adapter's pending list.
                val result = mergeEditedMedia(
                        response.mediaFileList, ArrayList(photoWallAdapter.getPendingMediaList()))
                // Live flags are cleared before the page is added. refillLivePhotoFlags runs after
                // addData because it looks up the new items' positions in the grid.
                treatAsStaticPhotos(result)
                photoWallAdapter.addData(result)
                refillLivePhotoFlags(result)
                photoRecycler?.let {
                    // If the grid still holds fewer than pageSize items and the source reports
                    // more, the next page is requested at once instead of waiting for a scroll.
                    if (photoWallAdapter.datas.size < pageSize && response.hasMore) {
                        val bucketId = if (currentAlbum != null) currentAlbum!!.bucketId else ""
                        requestPhotoList(bucketId)
                    }
                    Logger2.info("kami", "hasMore = " + response.hasMore)
                    it.setNoMore(!response.hasMore)
                    it.stopLoadMore()
                }
                notifyAlbumList(photoWallAdapter.getMediaDataList())
                // Assumes setListener has already put an AlbumAdapter on the album list, which it
                // does below before any response can arrive.
                val albumList = (albumRecycler!!.realAdapter as AlbumAdapter).datas
                if (albumList.isNotEmpty()) {
                    updateFirstMediaFile(albumList[0] as AlbumBucketBean)
                }
            }
        }

        val albumAdapter = AlbumAdapter(context)
        albumAdapter.setSelectedBucket(currentAlbum)
        photoWallAdapter.setAlbumBucket(currentAlbum)
        albumRecycler?.let {
            it.setLayoutManager(HyLinearLayoutManager(it.getContext()))
            it.setAdapter(albumAdapter)
            // The album list is collapsed first. The switch happens only in onResult, after the
            // animation ends; a cancelled collapse calls onCancel and leaves the current album as
            // it is.
            it.setOnItemClickListener { view, position ->
                collapseAlbumList(object : ResultCallback3<Boolean> {
                    override fun onResult(result: Boolean) {
                        val album = albumAdapter.datas[position] as AlbumBucketBean
                        // An album counts as the same only if both bucketId and bucketName match.
                        // Otherwise paging is reset, the grid is cleared and the new bucket's
                        // first page is requested.
                        if (currentAlbum?.bucketId != album.bucketId || currentAlbum?.bucketName != album.bucketName) {
                            startIndex = 0
                            hasMore = true
                            photoWallAdapter.clearData()
                            Logger2.debug("zf", "closeAlbumList requestPhotoListData")
                            startIndex = 0
                            requestPhotoList(album.bucketId)
                            albumChangedListener?.onResult(album.bucketName)
                        }
                        currentAlbum = album
                        photoWallAdapter.setAlbumBucket(currentAlbum)
                        albumAdapter.setSelectedBucket(currentAlbum)
                        // Refreshes the row that was highlighted before (row 0 on the first
                        // switch) and the clicked row, then remembers the clicked position for the
                        // next switch.
                        if (albumMediaList.isEmpty()) {
                            albumAdapter.notifyItemChanged(0)
                        } else {
                            for (albumPosition in albumMediaList) {
                                albumAdapter.notifyItemChanged(albumPosition)
                            }
                        }
                        albumAdapter.notifyItemChanged(position)
                        albumMediaList.clear()
                        albumMediaList.add(position)
                    }
                })
            }
        }

        // Receives the album list. When no album is chosen or the chosen one (by AlbumBucketBean
        // equality) is no longer listed, the first album becomes current. albumChangedListener is
        // told only when an existing choice is replaced, not on the first assignment.
        viewModel.getAlbumList().observe(this) { response ->
            if (response != null) {
                if (response.isNotEmpty()) {
                    updateAlbumCovers(response, editedAlbumList)
                    val album = currentAlbum
                    if (album == null || !response.contains(album)) {
                        if (currentAlbum != null) {
                            albumChangedListener?.onResult(response[0].bucketName)
                        }
                        currentAlbum = response[0]
                        Logger2.debug("zf***", "currentBucket " + currentAlbum?.bucketId + " : " + currentAlbum?.bucketName)
                    }
                    // The first album's cover is synced with the grid's first item whenever a
                    // non-empty list arrives.
                    updateFirstMediaFile(response[0])
                }
                albumAdapter.setData(response)
            }
        }

        // The album list is requested 300 ms later through the handler, while the first grid page,
        // with an empty bucket id, is requested at once.
        Logger2.debug("zf", "sendEmptyMessageDelayed MSG_REQUEST_ALBUM")
        handler.sendEmptyMessageDelayed(MSG_REQUEST_ALBUM, 300)
        requestPhotoList("")
        dataLoaded = true
        // A preset selection is reported to the host right away, without waiting for a tap.
        val list = photoWallAdapter.getSelectedItemsList()
        if (list.isNotEmpty()) {
            notifySelectedListener()
        }
        inflatedListener?.onResult(mediaType)

        // Once permission is granted, this fragment reloads and broadcasts a PermissionAllowEvent
        // carrying its media type. onPermissionAllow ignores events with its own type, so only
        // fragments of other types reload from it.
        openPermissionView?.setOnClickListener {
            openPermissionSettings(object : PermissionUtils.PermissionCallback {
                override fun onAllow() {
                    reloadPhotoList()
                    val permissionAllowEvent = PermissionAllowEvent()
                    permissionAllowEvent.setMediaType(mediaType)
                    RxBus.getDefault().post(permissionAllowEvent)
                }

                override fun onDeny() {}
            })
        }
    }

    /**
     * Only an album named "相机胶卷" is affected. Its cover becomes the grid's first item when it has
     * none or a different path, and the whole album list is redrawn. The grid adapter is cast
     * unchecked, so this expects setListener to have run.
     */
    fun updateFirstMediaFile(allMediaAlbum: AlbumBucketBean) {
        val mediaWallAdapter = photoRecycler!!.realAdapter as PhotoWallAdapter
        if (allMediaAlbum.bucketName == "相机胶卷") {
            if (mediaWallAdapter.getMediaDataList().isNotEmpty()) {
                val mediaFileBean = mediaWallAdapter.getMediaDataList()[0]
                if (allMediaAlbum.firstMediaFile == null
                        || allMediaAlbum.firstMediaFile.absolutePath != mediaFileBean.absolutePath) {
                    allMediaAlbum.firstMediaFile = mediaFileBean
                    albumRecycler!!.adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * ivArrow is lateinit and first assigned here. Both animations rotate it, so expanding or
     * collapsing before any arrow click would throw UninitializedPropertyAccessException.
     */
    fun onArrowClick(ivArrow: View) {
        this.ivArrow = ivArrow
        // The flag is flipped before animating; each animation sets it again when it starts
        // (expand) or stops (collapse).
        val albumListShown = !this.albumListShown
        this.albumListShown = albumListShown
        if (albumListShown) {
            expandAlbumList()
        } else {
            collapseAlbumList()
        }
    }

    /**
     * Works on a copy of the selection. Edited items are checked by their originalAbsolutePath,
     * others by absolutePath. The adapter and the host listener are updated only when ListUtils2
     * reports that the lists differ.
     */
    fun refreshSelectedMedia() {
        val selectedList = ArrayList(photoWallAdapter.getSelectedItemsList())
        // 从已选数据中删除已不存在的照片/视频
        val iterator = selectedList.iterator()
        while (iterator.hasNext()) {
            val mediaFileBean = iterator.next()
            val filePath = if (mediaFileBean.isEdited) {
                mediaFileBean.originalAbsolutePath
            } else {
                mediaFileBean.absolutePath
            }
            if (!MediaUtils.isFileValid(filePath)) {
                iterator.remove()
            }
        }
        // 更新
        val list = photoWallAdapter.getSelectedItemsList()
        if (ListUtils2.hasDifferentElements(selectedList, list)) {
            Logger2.debug("bigcatduan111",
                    "selectedMediaFileList 6")
            photoWallAdapter.setSelectedItems(selectedList)
            notifySelectedListener()
        }
    }

    /**
     * 不支持Live图时，将传入的所有照片都视为静图
     */
    fun treatAsStaticPhotos(medias: List<MediaFileBean>) {
        if (supportLivePhoto || medias.isEmpty()) { // 支持live图时不操作
            return
        }
        for (mediaFile in medias) {
            mediaFile.treatAsStaticPhoto()
        }
    }

    /**
     * Cancels any running toggle animation, then in 200 ms rotates the arrow from 180 to 360
     * degrees and shrinks the list's bottom from its open height to one pixel above its top. For
     * example, with top 100 and a standard height of 600, bottom goes from 700 to 99.
     */
    fun collapseAlbumList(callback: ResultCallback3<Boolean>? = null) {
        if (expandArrowAnimator != null && expandArrowAnimator!!.isRunning) {
            expandArrowAnimator!!.cancel()
        }
        if (collapseArrowAnimator != null && collapseArrowAnimator!!.isRunning) {
            collapseArrowAnimator!!.cancel()
        }
        if (bottomAnimator != null && bottomAnimator!!.isRunning) {
            bottomAnimator!!.cancel()
        }
        collapseArrowAnimator = ObjectAnimator.ofFloat(ivArrow, "rotation", 180f, 360f)
        bottomAnimator = ObjectAnimator.ofInt(
                albumRecycler,
                "bottom",
                albumRecycler!!.top + viewHeightStandard.height,
                albumRecycler!!.top - 1
        )
        val set = AnimatorSet()
        set.playTogether(collapseArrowAnimator, bottomAnimator)
        set.duration = 200
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Ending and cancelling both hide the list and report it closed. Only ending passes
            // true to the caller's callback; cancelling calls its onCancel instead.
            override fun onAnimationEnd(animation: Animator) {
                albumRecycler!!.visibility = View.INVISIBLE
                albumListShown = false
                toggleAlbumListener?.onResult(albumListShown)
                callback?.onResult(true)
            }

            override fun onAnimationCancel(animation: Animator) {
                albumRecycler!!.visibility = View.INVISIBLE
                albumListShown = false
                toggleAlbumListener?.onResult(albumListShown)
                callback?.onCancel()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        set.start()
    }

    fun collapseAlbumListIfShown() {
        if (albumListShown) {
            collapseAlbumList(null)
        }
    }

    /**
     * Clears the grid placeholders and hides the permission overlay, then restarts paging at 0.
     * The album list is also reloaded only when an album is already chosen; otherwise only the
     * default bucket's first page is fetched.
     */
    fun reloadPhotoList() {
        photoWallAdapter.resetPlaceholders()
        noPermissionLayout?.visibility = View.GONE
        if (currentAlbum != null) {
            startIndex = 0
            requestAlbumList(true)
            requestPhotoList(currentAlbum!!.bucketId)
        } else {
            startIndex = 0
            requestPhotoList("")
        }
    }

    /**
     * Results arrive through the getAlbumList observer in setListener; this call only records the
     * flag and the time and triggers the load.
     */
    private fun requestAlbumList(isRequestPhotoListAfterAlbumList: Boolean = true) {
        listRequestTimeMillis = System.currentTimeMillis()
        requestAfterAlbumList = isRequestPhotoListAfterAlbumList
        viewModel.loadAlbums(mediaType)
    }

    /**
     * A call made while a page is still loading is dropped, not queued. The result comes back
     * through the getAlbumResponse observer, which clears the flag.
     */
    private fun requestPhotoList(bucketId: String) {
        if (requestingPhotos) {
            return
        }
        requestTimeMillis = System.currentTimeMillis()
        requestingPhotos = true
        Logger2.debug("bigcatduan123",
                "getMediaFileList")
        viewModel.requestMediaFiles(mediaType, bucketId, startIndex, pageSize)
    }

    /**
     * Asks for media storage access for the given type. On success, paging restarts at 0 for the
     * current album, so the next response clears the grid first.
     */
    fun showSelectTipsDialog(type: Int) {
        PermissionUtils.requestMediaStoragePermission(requireActivity(), object : PermissionUtils.PermissionCallback {
            override fun onAllow() {
                startIndex = 0
                val bucketId = if (currentAlbum == null) {
                    ""
                } else {
                    currentAlbum!!.bucketId
                }
                requestPhotoList(bucketId)
            }

            override fun onDeny() {

            }
        }, null, type)
    }

    override fun onResume() {
        super.onResume()
        // Reloads only while the no-permission overlay is showing and access has since been
        // granted, as after the user returns from settings.
        if (noPermissionLayout != null && noPermissionLayout!!.visibility == View.VISIBLE && PermissionUtils.hasStoragePermission(activity)) {
            reloadPhotoList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
    }

    /**
     * Frees Glide's in-memory image cache when the system is short of memory.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        context?.let {
            Glide.get(it).clearMemory()
        }
    }

    /**
     * With the album list open, back only closes the list and reports the press as handled.
     * Otherwise the activity finishes and a CloseEvent is posted before the base class decides the
     * return value.
     */
    override fun onBackPressed(): Boolean {
        return if (albumListShown) {
            collapseAlbumList()
            true
        } else {
            finishWithResult()
            super.onBackPressed()
        }
    }

    private fun finishWithResult() {
        activity?.finish()
        RxBus.getDefault().post(CloseEvent(activityId))
    }

    /**
     * When access is missing, an explanation dialog comes first and its action starts the request.
     * When access is already granted, the callback's onAllow runs at once.
     */
    fun openPermissionSettings(callback: PermissionUtils.PermissionCallback) {
        if (!PermissionUtils.hasStoragePermission(activity)) {
            DialogHelper2.showPermissionDialog(requireActivity(),
                    resources.getString(R.string.permission_storage_media))
            {
                PermissionUtils.requestStoragePermissionSimple(requireActivity(), callback)
            }
        } else {
            callback.onAllow()
        }
    }

    /**
     * Routes a tile tap: unsupported videos stop with a toast, camera-type tiles start capture or
     * permission flows, pictures open the preview, return directly or go to cropping, and videos
     * open the video preview.
     */
    private fun onItemClick(view: View, i: Int) {
        // Taps that ClickGuard reports as too fast are ignored, as are positions past the end of
        // the data.
        if (ClickGuard.isFastClick()) {
            return
        }
        // 如果索引超过了最大值就不处理
        if (i >= photoWallAdapter.datas.size) {
            return
        }
        val mediaFileBean = photoWallAdapter.datas[i] as MediaFileBean
        if (mediaFileBean.isVideo()) {
            Logger2.info("select_video", "width=" + mediaFileBean.width
                    + "height=" + mediaFileBean.height)
            Logger2.info("select_video", "url=" + mediaFileBean.absolutePath)
            // Result codes -1, 2, 3 and 4 each show a toast and end the tap; any other value lets
            // the video continue.
            val type = ImageSizeUtils.checkVideoSupported(mediaFileBean)
            if (type == -1) {
                ToastUtil.showText(HyApp.getAppContext(), "当前不支持该视频")
                return
            } else if (type == 2) {
                ToastUtil.showText(HyApp.getAppContext(), "当前不支持4K视频")
                return
            } else if (type == 3) {
                ToastUtil.showText(HyApp.getAppContext(), "当前不支持该视频")
                return
            } else if (type == 4) {
                ToastUtil.showText(HyApp.getAppContext(), "当前不支持8K视频")
                return
            }
        }
        // Camera-type tiles branch on their type. The method returns after the branch even when
        // none of the four kinds matched.
        if (isCameraItem(mediaFileBean.type)) {
            if (isTakePhotoItem(mediaFileBean.type) && activity != null) { //拍照
                TakePhotoProxy.create(activity!!).withType(3).withCallback(object : TakePhotoCallback {
                    override fun onMediaFile(mediaFileBean: MediaFileBean) { // 拍照回调
                        // With cropping enabled, a new photo goes straight to the cropper and
                        // skips the selection handling below.
                        if (cropImage) {
                            mediaFileBean.type = 2
                            cropAndReturnPhoto(mediaFileBean)
                            return
                        }

                        //当前列表以选择列表是否包括最后拍摄的
                        if (photoWallAdapter.getSelectedItemsList().contains(mediaFileBean)) {
                            return
                        }

                        PhotoWallAdapter.loadMediaSize(mediaFileBean)

                        //当前列表是否包括最后拍摄的
                        if (!photoWallAdapter.datas.contains(mediaFileBean)) {
                            val cameraTakeEvent = MediaSelectionState()
                            cameraTakeEvent.setMedia(mediaFileBean)
                            cameraTakeEvent.setPosition(3)
                            cameraTakeEvent.setTag(activityId)
                            cameraTakeEvent.setCount(photoWallAdapter.getSelectedItemsList().size)
                            cameraTakeEvent.setMediaList(photoWallAdapter.getSelectedItemsList())
                            LiveDataBus.post(cameraTakeEvent)
                            val photoList = photoWallAdapter.getMediaDataList()
                            notifyAlbumList(photoList)
                        }
                        // In single-pick mode with closeAfterPreview, the first tile is refreshed,
                        // a NamedList goes out and the activity finishes after 500 ms. Otherwise
                        // only the album list is reloaded, with false passed.
                        if (closeAfterPreview && maxSelectCount == 1) {//单选
                            val selectList = photoWallAdapter.getSelectedItemsList()
                            notifySelectionChanged(selectList, 0)
                            handler.postDelayed({ activity?.finish() }, 500)
                        } else {//多选
                            Logger2.debug("zf", "1 requestAlbumList")
                            requestAlbumList(false)
                        }
                    }

                    override fun onCancel() { // 执行取消回掉方法
                        super.onCancel()
                    }
                }).checkPermissionsAndOpen()
            } else if (isTakeVideoItem(mediaFileBean.type)) { // 拍摄
                Record.create(requireActivity()).withListener(object : TakePhotoCallback {
                    override fun onMediaFile(mediaFileBean: MediaFileBean) {
                        if (photoWallAdapter.getSelectedItemsList().contains(mediaFileBean)) {
                            return
                        }
                        // The newest video is queried on the disk IO executor. When its path
                        // matches the recorded file, the queried bean replaces the callback's bean
                        // but keeps the callback's type. The result is handed to onRecordReady on
                        // the main thread, and nothing happens if the activity is gone.
                        HyApp.getExecutors().diskIO().execute {
                            val currentActivity = activity
                            if (currentActivity == null || ActivityUtils.isInvalid(currentActivity)) {
                                return@execute
                            }
                            val latestMediaList: List<MediaFileBean> = MediaQuery.instance.getVideosInBucket(context!!, "", 0, 1)
                            var fileList: MediaFileBean = mediaFileBean
                            if (latestMediaList.isNotEmpty() && latestMediaList[0].absolutePath == mediaFileBean.absolutePath) {
                                fileList = latestMediaList[0]
                            }
                            fileList.type = mediaFileBean.type
                            HyApp.getExecutors().mainThread().execute { onRecordReady(fileList) }
                        }
                    }

                    override fun onCancel() { // 执行取消回掉方法
                        super.onCancel()
                    }
                }).launchNewRecord()
            } else if (isAddPhotoItem(mediaFileBean.type) && activity != null) {
                // The tip dialog appears while the stored counter is below 3, and
                // showAlbumSelectTips raises it each time. Counts 0, 1 and 2 show tips; from 3 on
                // the permission request opens directly.
                if (SpUtilMigrations.getInstance().getInt("sp_key_select_tips") < 3) {
                    showAlbumSelectTips(1)
                } else {
                    showSelectTipsDialog(1)
                }
            } else if (isAddVideoItem(mediaFileBean.type) && activity != null) {
                if (SpUtilMigrations.getInstance().getInt("sp_key_select_tips") < 3) {
                    showAlbumSelectTips(2)
                } else {
                    showSelectTipsDialog(2)
                }
            }
            return
        } else if (mediaFileBean.isPicture()) {
            // Before the preview opens, selectedMediaList is rebuilt from the grid and handed over
            // together with the tapped path, the current picks and the current bucket.
            if (canEnterPhotoPreview) {
                val currentAlbumId = if (currentAlbum != null) {
                    this.currentAlbum!!.bucketId
                } else {
                    ""
                }
                val currentAlbumName = if (currentAlbum != null) {
                    this.currentAlbum!!.bucketName
                } else {
                    "相机胶卷"
                }
                val photoList = photoWallAdapter.getMediaDataList()
                notifyAlbumList(photoList)
                Logger2.debug("zfff",
                        "path = " + mediaFileBean.absolutePath + ",rotate = " + mediaFileBean.orientation)
                PhotoWallPreview.create(requireActivity(), selectedMediaList, mediaFileBean.absolutePath)
                        .setSelectedMedia(photoWallAdapter.getSelectedItemsList())
                        .setShowGif(showGif)
                        .setTipText(tipText)
                        .setShowOriginal(showOriginalSelector)
                        .setMaxSelectCount(maxSelectCount)
                        .setBucket(currentAlbumId, currentAlbumName)
                        .setSupportLivePhoto(supportLivePhoto)
                        .setMediaResourceListener(object : ListResultListener<MediaFileBean> {
                            override fun onProgress(selectedMediaFileList: List<MediaFileBean>) {}
                            override fun onComplete(selectedMediaFileList: List<MediaFileBean>) {
                                // With closeAfterPreview, the preview result is sent as a position 4
                                // MediaSelectionState plus a NamedList result, and the activity
                                // finishes 500 ms later.
                                if (closeAfterPreview) {
                                    val dataTransferEvent = MediaSelectionState()
                                    dataTransferEvent.setPosition(4)
                                    dataTransferEvent.setTag(activityId)
                                    addLivePhotoFlags(selectedMediaFileList)
                                    dataTransferEvent.setMediaList(selectedMediaFileList)
                                    LiveDataBus.post(dataTransferEvent)
                                }
                                if (closeAfterPreview) {
                                    RxBus.getDefault().post(NamedList(activityId, photoWallAdapter.getSelectedItemsList()))
                                    handler.postDelayed({ activity?.finish() }, 500)
                                }
                            }
                        })
                        .show()
                return
            }
            // Without preview and without cropping, the tapped photo alone is returned as a
            // position 4 event, and the activity finishes after 500 ms.
            if (!cropImage) {
                val selectedMediaFileList = ArrayList<MediaFileBean>()
                selectedMediaFileList.add(mediaFileBean)
                val dataTransferEvent = MediaSelectionState()
                dataTransferEvent.setPosition(4)
                dataTransferEvent.setTag(activityId)
                addLivePhotoFlags(selectedMediaFileList)
                dataTransferEvent.setMediaList(selectedMediaFileList)
                LiveDataBus.post(dataTransferEvent)
                // 延时关闭
                handler.postDelayed({ activity?.finish() }, 500)
                return
            }
            // 进行图片裁剪
            if (mediaFileBean.isPicture()) {
                cropAndReturnPhoto(mediaFileBean)
            }
        } else if ((mediaFileBean.isVideo())) {
            // The adapter decides whether the video's duration is allowed; a rejected video shows
            // a hint and is not previewed.
            if (!(photoWallAdapter.isValidVideoDuration(mediaFileBean.duration))) {
                ToastUtil.showRes(mContext, R.string.video_duration_hint)
                return
            }
            context?.let {
                openVideoPreview(it, mediaFileBean)
            }
        }
    }

    /**
     * Does nothing but show a hint while InnerShareFeedActivity.videoCombining is set.
     */
    fun openVideoPreview(context: Context, mediaFileBean: MediaFileBean) {
        if (InnerShareFeedActivity.videoCombining) {
            ToastUtil.showRes(HyApp.getAppContext(), R.string.video_edit_hint)
            return
        }
        VideoPreview.obtainPreview(context)
            ?.setNavMode(VideoPreview.NAV_MODE_NORMAL)
            ?.setAutoPlay(false)
            ?.setCallback(object : ResultCallback3<MediaFileBean> {
                override fun onResult(result: MediaFileBean) {
                    // The selection becomes just the grid item equal to the result. If it is not
                    // in the grid, the selection is emptied and index -1 makes
                    // notifySelectionChanged redraw the whole grid.
                    val index = photoWallAdapter.datas.indexOf(result)
                    val selectedMediaFileList = arrayListOf<MediaFileBean>()
                    if (index >= 0) {
                        selectedMediaFileList.add(photoWallAdapter.datas[index] as MediaFileBean)
                    }
                    Logger2.debug("bigcatduan111", "selectedMediaFileList 5")
                    photoWallAdapter.setSelectedItems(selectedMediaFileList)
                    notifySelectionChanged(photoWallAdapter.getSelectedItemsList(), index)
                    notifySelectedListener()
                    if (closeAfterPreview) {
                        activity?.finish()
                    }
                }

                override fun onCancel() { // 执行取消回掉方法
                    super.onCancel()
                }
            })
            ?.show(VideoPreview.convertToVideoInfo(mediaFileBean))
    }

    /**
     * For PHOTO the list is copied at once. For other types the filtering runs on the IO scheduler
     * and the list is replaced on the main thread when it finishes, with errors ignored and the
     * old contents kept.
     */
    private fun notifyAlbumList(photoList: List<MediaFileBean>) {
        if (mediaType == MediaType.PHOTO) {
            selectedMediaList.clear()
            selectedMediaList.addAll(photoList)
            return
        }
        Observable.fromIterable(photoList)
                .compose(RxSchedulers.ioToMain())
                .filter { isSelectable(it) }
                .toList()
                .subscribe({ filtered ->
                    selectedMediaList.clear()
                    selectedMediaList.addAll(filtered)
                }, { })
    }

    /**
     * The adapter's selection becomes exactly the recorded video. The video is inserted at the top
     * of the grid, through the handler, only when it is not already there and the current album is
     * none, "全部视频" or the camera directory.
     */
    private fun onRecordReady(mediaFileBean: MediaFileBean) {
        photoWallAdapter.getSelectedItemsList().clear()
        photoWallAdapter.getSelectedItemsList().add(mediaFileBean)
        if (currentAlbum == null
                || currentAlbum!!.bucketName == "全部视频"
                || currentAlbum!!.bucketName == StorageUtils2.cameraDir) {
            if (!photoWallAdapter.datas.contains(mediaFileBean)) {
                handler.post {
                    photoWallAdapter.insertFirstMedia(mediaFileBean)
                    photoWallAdapter.notifyItemAfterPlaceholders(0)
                }
            }
        }
        notifySelectedListener()
        // With closeAfterPreview, the first tile is refreshed, a NamedList goes out and the
        // activity finishes immediately; otherwise the album list is reloaded with false passed.
        if (closeAfterPreview) {
            notifySelectionChanged(photoWallAdapter.getSelectedItemsList(), 0)
            requireActivity().finish()
            return
        }
        Logger2.debug("zf", "2 requestAlbumList")
        requestAlbumList(false)
    }


    /**
     * Returns silently unless the bean is a picture, the fragment has an activity, the file name
     * is non-empty and a content Uri can be found for the path. The cropper's result is sent as a
     * position 4 event and a NamedList, then the activity finishes.
     */
    fun cropAndReturnPhoto(mediaFileBean: MediaFileBean) {
        if (!mediaFileBean.isPicture()) {
            return
        }
        val hostActivity = activity ?: return
        val filePath = mediaFileBean.absolutePath
        val fileName = File(filePath).name
        if (StringUtil2.isEmpty(fileName)) {
            return
        }
        val imageUri = MediaUtils.getImageUriFromPath(filePath) ?: return
        ImageCrop.create(hostActivity, imageUri, fileName).setAspectType(cropStyle).setResultListener(object : ListResultListener<MediaFileBean> {
            override fun onComplete(selectedMediaFileList: List<MediaFileBean>) {
                val dataTransferEvent = MediaSelectionState()
                dataTransferEvent.setPosition(4)
                dataTransferEvent.setTag(activityId)
                addLivePhotoFlags(selectedMediaFileList)
                dataTransferEvent.setMediaList(selectedMediaFileList)
                LiveDataBus.post(dataTransferEvent)
                notifySelectionChanged(selectedMediaFileList)
                this@PhotoWallFragment.activity?.finish()
            }

        }).start()
    }

    /**
     * Hands the host the adapter's own selected list, not a copy.
     */
    fun notifySelectedListener() {
        if (photoSelectedListener != null) {
            val selectedMediaFileList = photoWallAdapter.getSelectedItemsList()
            photoSelectedListener!!.onComplete(selectedMediaFileList)
        }
    }

    /**
     * Runs fillMediaSize on each item before it leaves in an event.
     */
    fun addLivePhotoFlags(mediaFileList: List<MediaFileBean>) {
        for (mediaFile in mediaFileList) {
            fillMediaSize(mediaFile)
        }
    }

    /**
     * Dimensions are loaded through PhotoWallAdapter.loadMediaSize unless width, height, bw and bh
     * are all already positive.
     */
    fun fillMediaSize(mediaFile: MediaFileBean) {
        if (mediaFile.width > 0
                && mediaFile.height > 0
                && mediaFile.bw > 0
                && mediaFile.bh > 0) {
            return
        }
        PhotoWallAdapter.loadMediaSize(mediaFile)
    }

    /**
     * Changes sourceList in place and returns it. Each edited file replaces, at the same index,
     * the item whose path equals the edit's originalAbsolutePath, using MediaFileBean equality on
     * a probe bean. For example, [a, b, c] with an edit of b becomes [a, b', c].
     */
    fun mergeEditedMedia(sourceList: ArrayList<MediaFileBean>, editedMediaList: ArrayList<MediaFileBean>): ArrayList<MediaFileBean> {
        for (editedMediaFile in editedMediaList) {
            val originalMediaFile = MediaFileBean()
            originalMediaFile.absolutePath = editedMediaFile.originalAbsolutePath
            if (sourceList.contains(originalMediaFile)) {
                val index = sourceList.indexOf(originalMediaFile)
                sourceList.removeAt(index)
                sourceList.add(index, editedMediaFile)
            }
        }
        // The adapter's pending list becomes the list passed in, here the copy made by the page
        // observer.
        photoWallAdapter.setPendingMediaList(editedMediaList)
        return sourceList
    }

    // 用编辑后的图片替换相册封面，返回封面是否有变化
    private fun updateAlbumCovers(albumList: List<AlbumBucketBean>, editedMediaList: List<MediaFileBean>): Boolean {
        var changed = false
        for (editedMediaFile in editedMediaList) {
            // A probe bucket with the edit's bucketId and bucketName finds the edit's own album by
            // AlbumBucketBean equality; that album's cover is swapped only when it shows the
            // edit's original file.
            val album = AlbumBucketBean()
            album.bucketId = editedMediaFile.bucketId
            album.bucketName = editedMediaFile.bucketName
            if (albumList.contains(album)) {
                val targetAlbum = albumList[albumList.indexOf(album)]
                if (targetAlbum.firstMediaFile != null
                        && editedMediaFile.originalAbsolutePath == targetAlbum.firstMediaFile.absolutePath) {
                    targetAlbum.firstMediaFile = editedMediaFile
                    changed = true
                }
            }
        }
        // The first album, when named "相机胶卷", is checked against every edit whatever bucket the
        // edit belongs to.
        if (albumList.isNotEmpty() && albumList[0].bucketName == "相机胶卷") {
            for (editedMediaFile in editedMediaList) {
                if (albumList[0].firstMediaFile != null
                        && editedMediaFile.originalAbsolutePath == albumList[0].firstMediaFile.absolutePath) {
                    albumList[0].firstMediaFile = editedMediaFile
                    changed = true
                }
            }
        }
        return changed
    }

    /**
     * Makes the root view visible again for hosts that hid it.
     */
    fun showRootView() {
        rootView?.visibility = View.VISIBLE
    }

    /**
     * Confirm opens the system permission settings; cancel goes on to the permission request. The
     * stored counter is raised each time the dialog is shown.
     */
    fun showAlbumSelectTips(type: Int) {
        val builder = SelectMediaTipsDialog.Builder(context)
        builder.setClickListener(object : ConfirmCancelListener {
            override fun onConfirm() {
                PermissionUtils.openPermissionSettings(context)
            }

            override fun onCancel() {
                showSelectTipsDialog(type)
            }
        })
        builder.build().show()
        val selectTipsNum = SpUtilMigrations.getInstance().getInt("sp_key_select_tips") + 1
        SpUtilMigrations.getInstance().putInt("sp_key_select_tips", selectTipsNum)
    }

    /**
     * Cancels a running collapse, shows the list with its bottom set equal to its top, then grows
     * it to the standard height in 200 ms while the arrow turns from 0 to 180 degrees. Unlike
     * collapse, the shown flag and toggle callback are set as soon as the animation starts.
     */
    fun expandAlbumList() {
        if (collapseArrowAnimator != null && collapseArrowAnimator!!.isRunning) {
            collapseArrowAnimator!!.cancel()
        }
        if (bottomAnimator != null && bottomAnimator!!.isRunning) {
            bottomAnimator!!.cancel()
        }
        albumRecycler?.let {
            it.visibility = View.VISIBLE
            it.bottom = it.top
            expandArrowAnimator = ObjectAnimator.ofFloat(ivArrow, "rotation", 0f, 180f)
            bottomAnimator = ObjectAnimator.ofInt(
                    albumRecycler,
                    "bottom",
                    it.top,
                    it.top + viewHeightStandard.height
            )
            val set = AnimatorSet()
            set.playTogether(expandArrowAnimator, bottomAnimator)
            set.duration = 200
            set.start()
            albumListShown = true
            toggleAlbumListener?.onResult(true)
        }
    }

    /**
     * The default position -1 redraws the whole grid; any other value redraws only that tile. The
     * list's sizes are filled before it is posted as a NamedList under activityId.
     */
    fun notifySelectionChanged(mediaFileBeanList: List<MediaFileBean>, notifyPosition: Int = -1) {
        if (notifyPosition == -1) {
            photoWallAdapter.notifyDataSetChanged()
        } else {
            photoWallAdapter.notifyItemChanged(notifyPosition)
        }
        addLivePhotoFlags(mediaFileBeanList)
        RxBus.getDefault().post(NamedList(activityId, mediaFileBeanList))
    }

    /**
     * Does nothing unless live photos are supported. The live-photo query for the page runs on the
     * IO scheduler. Each returned item still in the grid is redrawn with payload 1, and only while
     * the activity is valid; errors are ignored.
     */
    fun refillLivePhotoFlags(list: List<MediaFileBean>) {
        if (!supportLivePhoto) {
            return
        }

        Observable.fromCallable { MediaQuery.instance.getLivePhotosOnly(requireContext(), list) }
                .compose(RxSchedulers.ioToMain())
                .subscribe({ refilled ->
                    if (refilled.isNotEmpty()) {
                        val currentActivity = activity
                        if (currentActivity != null && !ActivityUtils.isInvalid(currentActivity)) {
                            for (item in refilled) {
                                val pos = photoWallAdapter.datas.indexOf(item)
                                if (pos != -1) {
                                    photoWallAdapter.notifyItemChanged(pos, 1)
                                }
                            }
                            Logger2.debug("zf**1",
                                    "[refillLivePhotoFlagIfNeeded] refilled.size=" + refilled.size + ", time="
                                            + System.currentTimeMillis())
                        }
                    }
                }, { })
    }

    /**
     * Before setListener finishes, the list only replaces presetMediaList. Afterwards the
     * adapter's selection is replaced in place, and the tiles that changed are redrawn.
     */
    fun syncSelectedMedia(mediaList: List<MediaFileBean>) {
        if (!dataLoaded) {
            presetMediaList.clear()
            presetMediaList.addAll(mediaList)
            return
        }
        when (mediaType) {
            MediaType.PHOTO -> {
                // For photos, both the old and the new selections are redrawn, so deselected and
                // newly selected tiles both update, and each grid match takes the passed item's
                // isShikuangOn.
                val changedList = ArrayList<MediaFileBean>()
                changedList.addAll(photoWallAdapter.getSelectedItemsList())
                changedList.addAll(mediaList)
                photoWallAdapter.getSelectedItemsList().clear()
                photoWallAdapter.getSelectedItemsList().addAll(mediaList)
                for (mediaFile in changedList) {
                    val index = photoWallAdapter.datas.indexOf(mediaFile)
                    if (index >= 0) {
                        (photoWallAdapter.datas[index] as MediaFileBean).isShikuangOn = mediaFile.isShikuangOn
                        photoWallAdapter.notifyItemChanged(index)
                    }
                }
            }
            MediaType.VIDEO -> {
                // For video, only a change from none to one, or from one to none, picks a tile to
                // redraw. Swapping one video for another leaves changedMedia null, indexOf gives
                // -1 and no tile is redrawn.
                val changedMedia = if (photoWallAdapter.getSelectedItemsList().isEmpty() && mediaList.isNotEmpty()) {
                    mediaList[0]
                } else if (photoWallAdapter.getSelectedItemsList().isNotEmpty() && mediaList.isEmpty()) {
                    photoWallAdapter.getSelectedItemsList()[0]
                } else {
                    null
                }
                photoWallAdapter.getSelectedItemsList().clear()
                photoWallAdapter.getSelectedItemsList().addAll(mediaList)
                val index = photoWallAdapter.datas.indexOf(changedMedia)
                if (index >= 0) {
                    photoWallAdapter.notifyItemChanged(index)
                }
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppFgBgSwitchEvent(event: AppLifecycleCallbacks.LifecycleEvent) {
        // On return to the foreground with a renewed session, albums reload and selections whose files
        // have been deleted are dropped.
        if (event.isForeground() && event.sessionRenewed && PermissionUtils.hasStoragePermission(activity)) {
            Logger2.debug("zf", "onAppFgBgSwitchEvent requestAlbumList")
            requestAlbumList()
            refreshSelectedMedia()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLivePhotoDetected(event: LivePhotoDetectedEvent) {
        if (supportLivePhoto) {
            val detectedMap = event.getDetectedList().associateBy { it.mediaStoreId }
            for (item in photoWallAdapter.datas as List<MediaFileBean>) {
                val detected = detectedMap[item.imageId] ?: continue
                if (item.absolutePath == detected.absolutePath) {
                    item.isLivePhoto = detected.isLivePhoto
                    val index = photoWallAdapter.datas.indexOf(item)
                    if (index != -1) {
                        photoWallAdapter.notifyItemChanged(index, 1)
                    }
                    continue
                }
                Logger2.debug("zf**1",
                        "[onLivePhotoDetected] path mismatch, imageId=" + item.imageId + ", item.absolutePath="
                                + item.absolutePath + ", detected.absolutePath=" + detected.absolutePath)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPermissionAllow(event: PermissionAllowEvent) {
        if (event.getMediaType() != mediaType && PermissionUtils.hasStoragePermission(activity)) {
            reloadPhotoList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShikuangToggle(event: TextOption) {
        val index = photoWallAdapter.datas.indexOfFirst { (it as MediaFileBean).absolutePath == event.getText() }
        if (index != -1) {
            (photoWallAdapter.datas[index] as MediaFileBean).isShikuangOn = event.isSelected()
            photoWallAdapter.notifyItemChanged(index, 1)
        }
    }
}
