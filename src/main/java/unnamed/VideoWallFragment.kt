/*
 * Shows a three-column grid of local media (video by default), loaded page by page through
 * AlbumViewModel, and hands a tapped video to a listener or into the video editor. setListener
 * wires the adapter, observes the view model's album list and media pages, and posts a message
 * that makes WeakHandler request the album list 300 ms later. The album result picks an album and,
 * unless suppressed, starts the first page load. Each page response clears or extends the grid,
 * advances startIndex by pageSize and may chain another load until the grid holds a full page. The
 * loading flag admits one page request at a time.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider
import android.Manifest
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.bean.MediaFileResponseBean
import hy.sohu.com.app.ugc.photo.wall.bean.AlbumBucketBean
import hy.sohu.com.app.ugc.record.Record
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import io.reactivex.Observable
import java.lang.ref.WeakReference

class VideoWallFragment : BaseFragment2() {
    /**
     * Set when a page request starts and cleared only when a non-null response arrives; while
     * true, loadPhotoList drops every call.
     */
    private var loading = false

    /**
     * Created in initView and used by setListener and handleResponse, so initView has to run
     * before both.
     */
    private lateinit var handler: WeakHandler

    private var recyclerView: HyRecyclerView? = null
    private var closeButton: ImageView? = null

    lateinit var videoWallAdapter: MediaListAdapter
    private lateinit var viewModel: AlbumViewModel

    /**
     * 当前选中的媒体所属相册
     */
    private var selectedAlbum: AlbumBucketBean? = null

    /**
     * 相册名称变化监听
     */
    private var bucketNameListener: ResultCallback3<String>? = null
    /**
     * 照片选择监听
     */
    private var photoSelectListener: ListResultListener<Any?>? = null
    /**
     * 媒体类型变化监听
     */
    private var mediaTypeListener: ResultCallback3<MediaType>? = null

    /**
     * Offset of the next page request. It is zeroed when an album list arrives or storage access
     * is granted, and advanced by 96 per response, so pages are requested at 0, 96, 192 and so on.
     */
    private var startIndex = 0
    private var pageTag:String = ""
    private var spanCount = 4
    private var maxDuration = 0
    private var maxSize = 0
    private var latitude = 0.0
    private var longitude = 0.0
    private var autoRequest = true
    private var lastBucketId = ""
    private var selectedMedia = ArrayList<MediaFileBean>()
    private var photoList = ArrayList<MediaFileBean>()
    private var editedMediaList = ArrayList<MediaFileBean>()
    private val cache = ArrayList<Any>()
    private var mediaType = MediaType.VIDEO
    private var photoEnabled = true
    private var enabled = true
    /**
     * Both the size of each request and the minimum item count appendMediaFiles tries to reach
     * before it stops chaining loads.
     */
    private val pageSize = 96
    private var canLoadMore = true
    private val preloadIndex = 64
    private var autoLoad = true
    /**
     * When false, the next album list only restores this to true and loads no page;
     * requestAlbumList sets it.
     */
    private var requestPhotoAfterAlbum = true

    private var circleId = ""
    private var circleNameArg = ""

    override fun getCircleName(): String = circleNameArg
    private var schoolId: String? = ""

    override fun getRootViewResource(): Int {
        return R.layout.fragment_story_video_wall_list
    }

    /**
     * Missing arguments keep the defaults; a missing LATITUDE or LONGITUDE reads as 0.0 from the
     * Bundle.
     */
    override fun initData() {
        val p = arguments
        if (p != null) {
            circleId = p.getString("circleId", "")
            circleNameArg = p.getString("circleName", "")
            schoolId = p.getString("schoolid", "")
            maxDuration = p.getInt("maxDuration", 0)
            maxSize = p.getInt("maxSize", 0)
            latitude = p.getDouble("LATITUDE")
            longitude = p.getDouble("LONGITUDE")
        }
        // This runs only if recyclerView has already been assigned by initView; otherwise every
        // setting in this block is skipped.
        recyclerView?.run {
            setRefreshEnable(false)//不能刷新
            setNomoreText("")
            setBottomViewColor(resources.getColor(R.color.black))
            setProLoadIndex(preloadIndex)
            setPlaceHolderView(LayoutInflater.from(context).inflate(R.layout.story_place_holder,null))
        }
    }

    override fun initView() {
        recyclerView = rootView.findViewById(R.id.story_video_gridRecycler)
        closeButton = rootView.findViewById(R.id.story_close_video_album_iv)

        // Turning off change animations stops the default cross-fade when a single cell is
        // rebound.
        if (recyclerView?.itemAnimator is SimpleItemAnimator) {
            (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        recyclerView?.setHeaderViewColor(ContextCompat.getColor(mContext, R.color.black))
        recyclerView?.setBottomViewColor(ContextCompat.getColor(mContext, R.color.black))
        val factory = ViewModelProvider(this)
        AlbumViewModel()
        // The provider is scoped to this fragment, so the same AlbumViewModel instance survives
        // configuration changes while the fragment lives.
        viewModel = factory.get(AlbumViewModel::class.java)
        handler = WeakHandler(this)
    }

    private var listenerAttached = false

    private var albumRequestTime = 0L
    private var photoRequestTime = 0L
    override fun setListener() {
        // Registration is paired with the unregister in onDestroy; it enables
        // onAppFgBgSwitchEvent.
        RxBus.getDefault().register(this)
        closeButton?.setOnClickListener { view: View -> this.onCloseClicked(view) }
        recyclerView?.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {

            override fun onRefresh() {
            }

            override fun onLoadMore(totalItemCount: Int) {
                // Without a selected album the request uses an empty bucket id.
                if (canLoadMore && !loading) {
                    val bucketId = if (selectedAlbum != null) selectedAlbum!!.bucketId else ""
                    Logger2.debug(
                        "IReportPageView",
                        "onStartLoading requestPhotoListData"
                    )
                    loadPhotoList(bucketId)
                }
            }
        })
        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        recyclerView?.addItemDecoration(GridSpaceDecoration(mContext))
        videoWallAdapter = MediaListAdapter(context)
        videoWallAdapter.setShowAddButton(true)
        recyclerView?.adapter = videoWallAdapter
        videoWallAdapter.setClickListener { view: View, position: Int ->
            this.onItemClick(
                view,
                position
            )
        }
        // Both observers use the fragment as lifecycle owner: page results go to handleResponse
        // and album lists go to onAlbumListLoaded.
        viewModel.albumResponse.observe(this) { response: MediaFileResponseBean? ->
            handleResponse(
                response
            )
        }
        viewModel.albumList.observe(this) { list: List<AlbumBucketBean>? ->
            onAlbumListLoaded(
                list
            )
        }

        // 延迟加载相册数据
        handler.sendEmptyMessageDelayed(1, 300)
        // The media type listener is told the current type only after wiring is done, which is
        // VIDEO unless it has been changed.
        listenerAttached = true
        mediaTypeListener?.onResult(mediaType)
    }

    private fun ignoreError(throwable: Throwable) {
    }

    /**
     * Fast repeated taps are ignored. Type -2 clears the selection and closes. Type -4 shows the
     * tips dialog on the first three taps and afterwards asks for storage permission. A video is
     * checked for support, then either completed or sent to the editor.
     */
    private fun onItemClick(view: View, position: Int) {
        if (ClickGuard.isFastClick()) {
            return
        }
        // The bounds check guards against a position that is outside the adapter's current data.
        if (position < videoWallAdapter.datas.size) {
            val photo = videoWallAdapter.datas[position] as MediaFileBean
            if (-2 == photo.type) {
                selectedMedia.clear()
                onBackPressed()
            }
            else if (-4 == photo.type) {
                val count = SpUtilMigrations.getInstance().getInt("sp_key_select_tips")
                // The counter grows by one each time showSelectTipsDialog runs, so counts 0, 1 and
                // 2 show the dialog and later taps go straight to the permission request.
                if (count < 3) {
                    showSelectTipsDialog()
                } else {
                    checkStoragePermission()
                }
            } else if (photo.isVideo) {
                Logger2.info("lh", "width=" + photo.width + "height=" + photo.height)
                Logger2.info("lh", "url=" + photo.getAbsolutePath())
                selectedMedia.clear()
                selectedMedia.add(photo)
                val result = ImageSizeUtils.checkVideoSupported(photo)
                // Each of the codes -1, 2, 3 and 4 shows a toast and stops; any other value lets
                // the video through with it as the only selected item.
                if (result == -1) {
                    ToastUtil.show(HyApp.getContext(), "当前不支持该视频")
                    return
                } else if (result == 2) {
                    ToastUtil.show(HyApp.getContext(), "当前不支持4K视频")
                    return
                } else if (result == 3) {
                    ToastUtil.show(HyApp.getContext(), "当前不支持该视频")
                    return
                } else if (result == 4) {
                    ToastUtil.show(HyApp.getContext(), "当前不支持8K视频")
                    return
                }
            }

            if (photo.isVideo){
                // The page closes first, whichever branch follows; onBackPressed pops only while
                // the fragment is visible.
                onBackPressed();
                val videoDuration = MediaUtils.getDuration(photo.absolutePath)
                // A duration of 30000 or less completes with the single selected video; anything
                // above clears the selection, cancels the listener and opens the editor with the
                // page arguments.
                if (videoDuration > MAX_DURATION){
                    selectedMedia.clear()
                    photoSelectListener?.onCancel()
                    //直接跳转到编辑页
                    Record.create(mContext as FragmentActivity)
                        .launchVideoEdit(
                            photo.absolutePath,
                            circleId,
                            maxDuration,
                            schoolId,
                            circleNameArg,
                            maxSize,
                            latitude,
                            longitude
                        )
                }else{
                    photoSelectListener?.onComplete(selectedMedia)
                }
            }
        }
    }

    private fun updatePhotoList(photoList: List<MediaFileBean>) {
        // The list is refilled in place rather than replaced, so any holder of this.photoList sees
        // the new contents.
        val imageList: MutableList<MediaFileBean> = this.photoList
        imageList.clear()
        imageList.addAll(photoList)
    }

    private fun onCloseClicked(view: View) {
        onBackPressed()
    }

    /**
     * 追加一页媒体数据，列表不足一页且还有更多时继续加载
     * @param photoList 当前类型的媒体数据
     * @param response 当前文件夹中的媒体数据
     */
    private fun appendMediaFiles(
        photoList: ArrayList<MediaFileBean>,
        response: MediaFileResponseBean
    ) {
        // Appends a page and, if the grid still holds fewer than 96 items while hasMore is true,
        // requests the next page at once. For example, a first page of 40 items chains a request
        // at startIndex 96.
        videoWallAdapter.addData(photoList)
        recyclerView?.run {
            if (videoWallAdapter.datas.size < pageSize && response.hasMore == true) {
                loadPhotoList(if (selectedAlbum != null) selectedAlbum!!.bucketId else "")
            }
            // The list is marked as having no more data whenever hasMore is anything but true, and
            // resetState then ends the loading footer.
            setNoMore(response.hasMore != true)
            resetState()
        }

        // Only MediaFileBean entries of the adapter reach setPhotoData; other item types are
        // filtered out.
        setPhotoData(videoWallAdapter.datas.filterIsInstance<MediaFileBean>())
        if (videoWallAdapter.datas.isEmpty()) {
        }
    }

    private fun handleResponse(response: MediaFileResponseBean?) {
        // A null response changes nothing, the loading flag included.
        if (response != null) {
            loading = false
            // An offset of 0 means the first page of a new listing, so the old items are cleared
            // before the append.
            if (startIndex == 0) {
                videoWallAdapter.clearData()
            }
            // The offset advances by the full page size however many items actually arrived.
            startIndex += pageSize
            Logger2.debug(
                "zf",
                "startIndex = " + response.startIndex + ",hasMore = " + response.hasMore + ", this = " + this
            )
            // A null hasMore is normalised to false, so appendMediaFiles compares against a
            // definite value.
            var hasMore = false
            response.hasMore?.let {
                hasMore = it
            }
            response.hasMore = hasMore
            val list = response.mediaFileList
            // Posting defers the append to the handler's queue, after the current observer
            // callback returns.
            handler.post { appendMediaFiles(list, response) }
        }
    }

    private fun onAlbumListLoaded(albumList: List<AlbumBucketBean>?) {
        // A null list is ignored entirely; an empty list still resets paging and may start a load.
        if (albumList != null) {

            if (!albumList.isEmpty()) {
                updateAlbumCovers(albumList, editedMediaList)

                // An existing selection is kept if it is still in the list; otherwise the first
                // album is taken.
                if (selectedAlbum == null || !albumList.contains(selectedAlbum)) {
                    if(selectedAlbum != null){
                        // The name listener fires only when an earlier selection vanished, not on
                        // the first selection.
                        bucketNameListener?.onResult(albumList[0].bucketName)
                    }
                    selectedAlbum = albumList[0]
                }
            }

            // Paging restarts from 0, so the next response clears the grid.
            startIndex = 0
            canLoadMore = true
            if (requestPhotoAfterAlbum) {
                Logger2.debug(
                    "zf",
                    "albumBucketList requestPhotoListData"
                )
                startIndex = 0
                // Uses an empty bucket id when no album is selected. An empty list with no earlier
                // selection leaves it null.
                loadPhotoList(selectedAlbum?.bucketId ?: "")
            } else {
                requestPhotoAfterAlbum = true
            }
        }
    }

    /**
     * 查找所选媒体对应的相册文件，并更新其封面为当前选中的媒体
     * @param albumList 获取到的相册文件列表
     * @param editedList 选中并裁剪的媒体列表
     */
    private fun updateAlbumCovers(
        albumList: List<AlbumBucketBean>,
        editedList: List<MediaFileBean>
    ): Boolean {
        // Each edited item is matched to an album through AlbumBucketBean equality against a probe
        // that carries only its bucket id and name. When the album's cover path equals the item's
        // original path, the edited item becomes the cover. The first album, when it has that
        // fixed name, gets the same check without the bucket match. Returns whether any cover
        // changed.
        var save = false

        for (mediaFile in editedList) {
            val bucket = AlbumBucketBean()
            bucket.bucketId = mediaFile.bucketId
            bucket.bucketName = mediaFile.bucketName
            if (albumList.contains(bucket)) {
                val index = albumList.indexOf(bucket)
                val originalBucket = albumList[index]
                if (originalBucket.firstMediaFile != null &&
                    mediaFile.originalAbsolutePath == originalBucket.firstMediaFile.absolutePath
                ) {
                    originalBucket.firstMediaFile = mediaFile
                    save = true
                }
            }
        }

        if (albumList.isNotEmpty() && albumList[0].bucketName == "相机胶卷") {
            for (mediaFile in editedList) {
                if (mediaFile.originalAbsolutePath == albumList[0].firstMediaFile.absolutePath) {
                    albumList[0].firstMediaFile = mediaFile
                    save = true
                }
            }
        }
        return save
    }

    @SuppressLint("CheckResult")
    private fun setPhotoData(photoList: List<MediaFileBean>) {
        // Photos are copied synchronously; other types go through an Rx pipeline whose result
        // lands in updatePhotoList, and any error is ignored.
        if (mediaType == MediaType.PHOTO) {
            val list = this.photoList
            list.clear()
            list.addAll(photoList)
        } else {
            Observable.fromIterable(photoList).compose(RxSchedulers.applySchedulers())
                .toList().subscribe({ list: List<MediaFileBean> ->
                    updatePhotoList(
                        list
                    )
                }, { throwable: Throwable ->
                    ignoreError(
                        throwable
                    )
                })
        }
    }

    /**
     * The default true makes the resulting album list also start the first page load.
     */
    private fun requestAlbumList(isRequestPhotoListAfterAlbumList: Boolean = true) {
        albumRequestTime = System.currentTimeMillis()
        requestPhotoAfterAlbum = isRequestPhotoListAfterAlbumList
        viewModel.loadAlbums(mediaType)
    }

    /**
     * While a request is in flight this returns at once, so a call that arrives then is lost
     * rather than queued.
     */
    private fun loadPhotoList(bucketId: String) {
        if (loading) {
            return
        }
        photoRequestTime = System.currentTimeMillis()
        loading = true
        viewModel.requestMediaFiles(mediaType, bucketId, startIndex, pageSize)
    }

    /**
     * On allow, the offset is zeroed before the load, so the next response replaces the grid;
     * denial does nothing.
     */
    private fun checkStoragePermission() {
        PermissionUtils.requestMediaStoragePermission(activity,
            object : PermissionUtils.PermissionCallback {
                override fun onAllow() {
                    startIndex = 0
                    loadPhotoList(selectedAlbum?.bucketId ?: "")
                }

                override fun onDeny() {}
            }, null, 2)
    }

    /**
     * Returns this so the call can be chained when the fragment is built.
     */
    fun setPhotoSelectListener(onPhotoSelectedListener: ListResultListener<Any?>): VideoWallFragment {
        photoSelectListener = onPhotoSelectedListener
        return this
    }
    /**
     * Confirm opens the system permission settings, while cancel falls through to the permission
     * request; each show adds one to the counter that onItemClick reads.
     */
    private fun showSelectTipsDialog(){
        val confirmCancelDialog = SelectMediaTipsDialog.Builder(getContext())
            .setClickListener(object : ConfirmCancelListener{
                override fun onConfirm() {
                    PermissionUtils.openPermissionSettings(getContext())
                }

                override fun onCancel() {
                    checkStoragePermission()
                }
            })
            .build()
        confirmCancelDialog.show()
        //记录弹窗显示的次数
        SpUtilMigrations.getInstance().putInt("sp_key_select_tips", SpUtilMigrations.getInstance().getInt("sp_key_select_tips") + 1)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Frees Glide's in-memory bitmap cache, but only while the fragment is attached to a
        // context.
        if (context != null) {
            Glide.get(context!!).clearMemory()
        }
    }

    /**
     * Pops the host activity's back stack and posts a CloseEvent only while the fragment is
     * visible; returns whether it did.
     */
    override fun onBackPressed(): Boolean {
        if (isVisible) {
            requireActivity().supportFragmentManager.popBackStack()
            RxBus.getDefault().post(CloseEvent(pageTag))
            return true
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppFgBgSwitchEvent(event: AppLifecycleCallbacks.LifecycleEvent) {
        // On return to the foreground with a renewed session and storage write permission, the
        // album list is reloaded, which restarts paging from 0.
        if (event.isForeground() && event.sessionRenewed) {
            if (PermissionUtils.hasPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                Logger2.debug(
                    "zf",
                    "onAppFgBgSwitchEvent requestAlbumList"
                )
                requestAlbumList()
            }
        }
    }


    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Slides in from the bottom when entering on open and out to the bottom when leaving on
        // close; every other case has no animation.
        return when (transit) {
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> {
                if (enter) {
                    AnimationUtils.loadAnimation(context, R.anim.anim_bottom_in)
                } else {
                    null
                }
            }
            FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> {
                if (enter) {
                    null
                } else {
                    AnimationUtils.loadAnimation(context, R.anim.anim_bottom_out)
                }
            }
            else -> null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in setListener so no more bus events reach a destroyed fragment.
        RxBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Upper bound, in MediaUtils.getDuration's units, above which a tapped video goes to the
         * editor instead of completing.
         */
        const val MAX_DURATION = 30000

        /**
         * The weak reference keeps a delayed message from holding the fragment alive. Message 1
         * requests the album list only if the fragment is still reachable, and other codes are
         * ignored. The no-argument Handler binds to the looper of the thread that creates it.
         */
        class WeakHandler(fragment: VideoWallFragment) : Handler() {
            private val fragmentRef = WeakReference(fragment)
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val fragment = fragmentRef.get()
                when (msg.what) {
                    1 -> {
                        if (fragment != null) {
                            Logger2.debug(
                                "IReportPageView",
                                "===========加载相册数据"
                            )
                            fragment.requestAlbumList()
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
