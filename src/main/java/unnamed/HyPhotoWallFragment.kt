/*
 * Hosts a photo-and-video picker screen: a navigation bar with close, album-title and next-step
 * controls sits above a child PhotoWallFragment that does the browsing and selecting. Callers
 * configure it through the chained setters, which only store values. initView later copies all of
 * them into the child, so setters called after initView do not reach it. initView must run before
 * setListener and updateRightButton, because both use the lateinit navigation and fragment. On
 * confirm, the selection is given one media type and filtered to files that still exist, then
 * either handed to the child for cropping or broadcast over RxBus and LiveDataBus before the
 * activity finishes.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.wall.bean.AlbumBucketBean
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus

class HyPhotoWallFragment : BaseFragment2() {
    private lateinit var navigation: HyNavigation
    private lateinit var fragment: PhotoWallFragment
    /**
     * Passed to the child as setInterceptBigImg when initView builds it.
     */
    private var mIntercept = false
    private var mCropStyle = 0
    private var mCanTakePhoto = false
    private var mCanTakeVideo = false
    private var mIsCropImage = false
    private var mActivityId = ""
    /**
     * Maximum number of items the child lets the user select; 9 unless setCount changes it.
     */
    private var mCount = 9
    private var mIsShowGif = true
    private var mBigImgTips = ""
    /**
     * Media the selection starts from and, after onConfirmClick, the final selection that gets
     * posted; its contents are replaced in place and the list itself is never reassigned.
     */
    private var mSelectedMedia = mutableListOf<MediaFileBean>()
    /**
     * Passed to the child as the edited album list; setPreselected refills it in place.
     */
    private var mPreselected = ArrayList<MediaFileBean>()
    /**
     * Label of the right button, read once from the next_step string resource when the instance is
     * created; updateRightButton appends the selected count to it.
     */
    private var mNextStepText =  HyApp.getContext().getString(R.string.next_step)
    private var mMediaType = MediaType.PHOTO
    private var mCanEnterPhotoPreview = true
    private var mIsSupportLivePhoto = false
    private var mIsShowMediaSelector = true
    private var mIsShowOriginalPhotoSelector = false
    private var mIsShowCount = true  //是否在完成按钮里显示选中张数
    private var mHasFinishBtn = true
    private var mIsCloseAfterNewPageSelected = true

    companion object {

        /**
         * Held in the companion, so a single value is shared by every instance of this fragment;
         * clearCachedBucket resets it to null.
         */
        private var currentBucket: AlbumBucketBean? = null

        @JvmStatic
        fun clearCachedBucket() {
            currentBucket = null
        }
    }

    /**
     * Enables the button and shows the count only when at least one item is selected. For example,
     * count 3 with mIsShowCount true gives the label followed by "(3)", while count 0 disables the
     * button and restores the bare label.
     */
    private fun updateRightButton(count:Int){
        if (count>0){
            navigation.setRightNormalButtonEnabled(true)
            navigation.setRightNormalButtonText(this.mNextStepText+ if(mIsShowCount)"($count)" else "")
        } else {
            navigation.setRightNormalButtonEnabled(false)
            navigation.setRightNormalButtonText(this.mNextStepText)
        }
    }
    /**
     * Closes the hosting activity if one is attached, then posts a CloseEvent tagged with
     * mActivityId that carries mSelectedMedia as set by the caller or by the last confirm.
     */
    fun finishAndSend() {
        activity?.finish()
        RxBus.getInstance().post(CloseEvent(mActivityId, mSelectedMedia))
    }

    /**
     * 设置activityId
     *
     * @param activityId 自定义activityId
     * @return this
     */
    fun setActivityId(activityId: String): HyPhotoWallFragment {
        mActivityId = activityId
        return this
    }

    /**
     * 设置大图提示语
     * @param bigImgTips 提示语
     * @return this
     */
    fun setBigImgTips(bigImgTips: String): HyPhotoWallFragment {
        mBigImgTips = bigImgTips
        return this
    }

    /**
     * 设置是否能够进入单图预览
     * @param canEnterPhotoPreview 是否能够进入单图预览
     * @return this
     */
    fun setCanEnterPhotoPreview(canEnterPhotoPreview: Boolean): HyPhotoWallFragment {
        mCanEnterPhotoPreview = canEnterPhotoPreview
        return this
    }

    /**
     * 设置是否能够直接进入相机拍照
     * @param canTakePhoto 是否能够直接进入相机拍照
     * @return this
     */
    fun setCanTakePhoto(canTakePhoto: Boolean): HyPhotoWallFragment {
        mCanTakePhoto = canTakePhoto
        return this
    }

    /**
     * 设置是否能够直接进入视频录制模式
     * @param canTakeVideo 是否能够直接进入视频录制模式
     * @return this
     */
    fun setCanTakeVideo(canTakeVideo: Boolean): HyPhotoWallFragment {
        mCanTakeVideo = canTakeVideo
        return this
    }

    /**
     * 设置选择了新照片后是否关闭当前页面
     * @param isCloseAfterNewPageSelected 是否关闭当前活动
     * @return this
     */
    fun setCloseAfterNewPageSelected(isCloseAfterNewPageSelected: Boolean): HyPhotoWallFragment {
        mIsCloseAfterNewPageSelected = isCloseAfterNewPageSelected
        return this
    }

    /**
     * Decides whether confirming sends the first selected item to the child for cropping instead
     * of posting the whole list.
     */
    fun setCropImage(isCropImage: Boolean): HyPhotoWallFragment {
        mIsCropImage = isCropImage
        return this
    }

    /**
     * 设置裁切框样式
     * @param cropStyle 裁切框样式
     * @return this
     */
    fun setCropStyle(cropStyle: Int): HyPhotoWallFragment {
        mCropStyle = cropStyle
        return this
    }

    /**
     * 设置之前已经选择的图片集合
     *
     * @param list 之前已经选择的图片集合
     * @return this
     */
    fun setPreselected(list: List<MediaFileBean>): HyPhotoWallFragment {
        mPreselected.clear()
        mPreselected.addAll(list)
        return this
    }

    /**
     * 是否显示完成按钮
     *
     * @param hasFinishBtn 是否显示完成按钮
     * @return this
     */
    fun setHasFinishBtn(hasFinishBtn: Boolean): HyPhotoWallFragment {
        mHasFinishBtn = hasFinishBtn
        return this
    }

    /**
     * 设置是否拦截
     * @param intercept 是否拦截
     * @return this
     */
    fun setIntercept(intercept: Boolean): HyPhotoWallFragment {
        mIntercept = intercept
        return this
    }

    /**
     * 设置可选最大图片张数
     *
     * @param count 可选最大图片张数
     * @return this
     */
    fun setCount(count: Int): HyPhotoWallFragment {
        mCount = count
        return this
    }

    /**
     * 设置媒体类型
     * [MediaType.PHOTO]
     * [MediaType.VIDEO]
     *
     * @param mediaType 媒体类型
     * @return this
     */
    fun setMediaType(mediaType: MediaType): HyPhotoWallFragment {
        mMediaType = mediaType
        return this
    }

    /**
     * 设置完成按钮文字
     *
     * @param text 完成按钮文字
     * @return this
     */
    fun setNextStepText(text: String): HyPhotoWallFragment {
        mNextStepText = text
        return this
    }

    /**
     * 设置之前已经选择的图片集合
     *
     * @param list 之前已经选择的图片集合
     * @return this
     */
    fun setSelectedMedia(list: List<MediaFileBean>): HyPhotoWallFragment {
        this.mSelectedMedia.clear()
        this.mSelectedMedia.addAll(list)
        return this
    }

    /**
     * 设置是否展示gif
     *
     * @param isShowGif 展示gif
     * @return this
     */
    fun setShowGif(isShowGif: Boolean): HyPhotoWallFragment {
        mIsShowGif = isShowGif
        return this
    }

    /**
     * 设置是否展示图片、视频选择tab
     *
     * @param isShowMediaSelector 是否展示图片、视频选择tab
     * @return this
     */
    fun setShowMediaSelector(isShowMediaSelector: Boolean): HyPhotoWallFragment {
        mIsShowMediaSelector = isShowMediaSelector
        return this
    }

    /**
     * 设置是否展示原图选择
     *
     * @param isShowOriginalPhotoSelector 原图选择
     * @return this
     */
    fun setShowOriginalPhotoSelector(isShowOriginalPhotoSelector: Boolean): HyPhotoWallFragment {
        mIsShowOriginalPhotoSelector = isShowOriginalPhotoSelector
        return this
    }

    /**
     * 设置是否在完成按钮里展示图片数量
     *
     * @param mIsShow 是否展示图片数量
     * @return this
     */
    fun setShowCount(mIsShow: Boolean): HyPhotoWallFragment {
        mIsShowCount = mIsShow
        return this
    }

    /**
     * 设置是否支持live_photo录制
     *
     * @param isSupportLivePhoto 是否支持拍摄的live_photo
     * @return this
     */
    fun setSupportLivePhoto(isSupportLivePhoto: Boolean): HyPhotoWallFragment {
        mIsSupportLivePhoto = isSupportLivePhoto
        return this
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_photo_wall
    }

    /**
     * Nothing is loaded here; every input arrives through the setters and the child fragment.
     */
    override fun initData() {

    }

    override fun initView() {
        // Video mode gets its own title; any other media type shows the camera-roll title until
        // the child reports an album change.
        navigation = rootView.findViewById<View>(R.id.navigation) as HyNavigation
        if(mMediaType == MediaType.VIDEO )
            navigation.setTitle("全部视频")
        else
            navigation.setTitle("相机胶卷")
        // The default back control is hidden in favour of a left close icon, which setListener
        // wires to finishAndSend.
        navigation.setGoBackVisibility(View.GONE)
        navigation.setImageLeftVisibility(View.VISIBLE)

        navigation.setImageLeftEnable(true)

        navigation.setImageLeftBitmap(IconBitmapFactory.getStyledIconBitmap(R.string.ic_close_1, 15, R.color.Blk_2, BorderStyle(strokeWidth = 0.6f)))
        // The right button is shown only when mHasFinishBtn is set, and it starts disabled;
        // setListener enables it when preset media exist, and updateRightButton keeps it in step
        // with the selection.
        if (mHasFinishBtn) {
            navigation.setRightNormalButtonVisibility(View.VISIBLE)
            navigation.setRightNormalButtonEnabled(false)
        }
        navigation.setRightNormalButtonText(mNextStepText)
        navigation.setImageRightToTitleBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_zhankai_1, 20, R.color.Blk_2))
        navigation.setImageRightToTitleVisibility(View.VISIBLE)
        // Every stored option is copied into the child here, so the setters must be called before
        // this runs; the next-step label is also passed as the child's tip text.
        fragment = PhotoWallFragment().setActivityId(mActivityId)
                .setMediaType(mMediaType)
                .setCanTakePhoto(mCanTakePhoto)
                .setCanTakeVideo(mCanTakeVideo)
                .setCanEnterPhotoPreview(mCanEnterPhotoPreview)
                .setCropImage(mIsCropImage)
                .setShowMediaSelector(mIsShowMediaSelector)
                .setShowOriginalSelector(mIsShowOriginalPhotoSelector)
                .setCropStyle(mCropStyle)
                .setMaxSelectCount(mCount)
                .setShowGif(mIsShowGif)
                .setTipText(mNextStepText)
                .setInterceptBigImg(mIntercept)
                .setBigImgTips(mBigImgTips)
                .setCloseAfterPreview(mIsCloseAfterNewPageSelected)
                .setSupportLivePhoto(mIsSupportLivePhoto)
                .setPresetMediaList(mSelectedMedia)
                .setEditedAlbumList(mPreselected)

        // The child is added into the container view of this fragment's own layout through the
        // child fragment manager.
        childFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment)
                .show(fragment)
                .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the fragment is re-created from saved state without storage permission, the screen
        // closes at once and posts the CloseEvent with whatever selection it holds.
        if (savedInstanceState != null && !PermissionUtils.hasStoragePermission(activity)) {
            finishAndSend()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister(this)
    }

    override fun setListener() {
        // This registration is paired with the unregister in onDestroy.
        RxBus.getInstance().register(this)

        navigation.setImageLeftClickListener(this::onLeftClick)
        navigation.setRightNormalButtonClickListener(this::onConfirmClick)
        // Covers media supplied through setSelectedMedia, which would otherwise leave the button
        // disabled until the first selection callback.
        if (mSelectedMedia.size > 0) {
            navigation.setRightNormalButtonEnabled(true)
        }
        navigation.setTitleClickListener(this::onTitleClick)
        navigation.getIvRightToTitle().setOnClickListener(this::onRightIconClick)
        // The child reports album switches as a name string, which becomes the title, and reports
        // selection changes as lists whose size drives the right button; cancel resets the button
        // to its empty state.
        fragment.setAlbumChangedListener(object : ResultCallback3<String> {
            override fun onResult(msg: String) {
                navigation.setTitle(msg)
            }
        })
                .setPhotoSelectedListener(object : ListResultListener<MediaFileBean> {
                    override fun onProgress(selectedList: List<MediaFileBean>) {
                        updateRightButton(selectedList.size)
                    }

                    override fun onComplete(selectedList: List<MediaFileBean>) {
                        updateRightButton(selectedList.size)
                    }

                    override fun onCancel() {
                        updateRightButton(0)
                    }
                })
    }

    fun onLeftClick(view: View?) {
        finishAndSend()
    }

    /**
     * Tapping the title does the same as tapping the arrow icon beside it.
     */
    fun onTitleClick(view: kotlin.Any?){
        this.onRightIconClick(null)
    }

    fun onRightIconClick(view: View?) {
        // Title and arrow taps both end here, handing the arrow view to the child's onArrowClick.
        fragment.onArrowClick(navigation.getIvRightToTitle())
    }

    /**
     * 当点击完成时，直接获取数据
     * @param view
     */
    fun onConfirmClick(view: View?) {
        // Any exception inside is caught and ignored, and the screen then stays open. This
        // includes the index error from mSelectedMedia[0] when nothing is selected, or when every
        // file was removed before cropping.
        try {
            mSelectedMedia.clear()
            mSelectedMedia.addAll(fragment.getSelectedMediaFileList())
            //在相册选择的图片与框选的类型一至
            var isPhoto = mSelectedMedia[0].isPicture()
            // Walking indices from last to first lets removeAt drop an item without shifting items
            // not yet visited. With three items where the middle file is gone, i goes 2, 1
            // (removed), 0, and two items remain.
            for (i in mSelectedMedia.indices.reversed()) {
                val data = mSelectedMedia[i]
                if (isPhoto) {
                    data.type = 1
                } else {
                    data.type = 3
                }
                val isVisible = MediaUtils.isFileValid(data.absolutePath)
                if (!isVisible) {//如果被删除了，不再显示
                    mSelectedMedia.removeAt(i)
                }
            }

            // Cropping uses only the first remaining item and leaves finishing the screen to the
            // child.
            if (mIsCropImage) {
                fragment.cropAndReturnPhoto(mSelectedMedia[0])
            } else {
                // The list is posted over RxBus with mActivityId before the activity finishes.
                // Then a MediaSelectionState with position 4, the same list and the id as its tag
                // is posted over LiveDataBus.
                RxBus.getInstance().post(NamedList(mActivityId, mSelectedMedia))
                activity?.finish()
                val ep = MediaSelectionState()
                ep.position = 4
                ep.mediaList = mSelectedMedia
                ep.tag = mActivityId
                LiveDataBus.post(ep)
            }

        } catch (e: Exception) {

        }
    }


}
