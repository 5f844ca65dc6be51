/*
 * Shows a user's profile homepage. initData reads the user id and name from the arguments and
 * observes the ViewModel's homepage LiveData. For each OK response it puts either a multi-section
 * view or a single-section view into its container, chosen by how many of the photo, music and
 * link flags are set, and processUpdateUI then switches between the content and the blank page. An
 * RxBus subscription reloads the page when a deleted feed is among the shown photos. A LiveDataBus
 * event opens a gallery preview that toPhotoPreview builds from the gallery items and the
 * on-screen image views.
 */
package hy.sohu.com.app.profile.view

import hy.sohu.com.app.profile.bean.GalleryData

import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import events.FeedEvent
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.media_prew.option_prew.MediaPrewItems
import hy.sohu.com.app.profile.bean.ProfileGalleryBean
import hy.sohu.com.app.profile.bean.ProfileHomepageBean
import hy.sohu.com.app.profile.event.ProfileHomePagePhotoEvent
import hy.sohu.com.app.profile.viewmodel.ProfileHomepageViewModel
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import hy.sohu.com.app.timeline.util.FeedIdUtils
import hy.sohu.com.app.user.UserUtils
import unnamed.Logger2
import unnamed.StringUtil2
import hy.sohu.com.comm_lib.utils.isNetEnable
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.image_prew.ImageInfo
import hy.sohu.com.ui_lib.image_prew.ImagePrewUtils
import unnamed.CollectionUtils2
import android.widget.FrameLayout
import hy.sohu.com.ui_lib.loading.HyBlankPage

class ProfileHomepageFragment : BaseFragment() {
    companion object {
        /**
         * Argument keys read in initData; a missing value becomes an empty string.
         */
        const val HOMEPAGE_USER_ID = "userid"
        const val HOMEPAGE_USER_NAME = "username"
    }
    private var mUserName = ""
    /**
     * Stays empty if the argument is absent, and then updateUI returns at once.
     */
    private var mUserid = ""
    /**
     * Assigned in initData before anything observes or calls it.
     */
    lateinit var mViewModel: ProfileHomepageViewModel
    /**
     * Assigned only in the multi-section branch of the observer; onFeedDeleted reads it only when
     * the stored bean meets that same condition, and both are set in the same callback.
     */
    private lateinit var multipleView: ProfileHomePageMultipleView
    /**
     * Replaced on every OK response; onFeedDeleted checks isInitialized before using it.
     */
    private lateinit var profileHomepageBean: ProfileHomepageBean
    /**
     * Set only in the single-section branch, so it stays null until such a response arrives.
     */
    private var singleView: ProfileHomePageSingleView? = null
    /**
     * Reusable buffers passed to the preview activity; toPhotoPreview clears them on each call.
     */
    private val photoUrlDataList = ArrayList<MediaPrewItems.PrewItem>()
    private val mImageLocList = ArrayList<ImageInfo>()
    /**
     * Keeps the RecyclerView passed to the most recent preview.
     */
    private var mRvPhoto: HyRecyclerView? = null
    /**
     * These getters look the view up on every access; requireView throws if the fragment's view
     * does not exist yet.
     */
    private val blank_page: HyBlankPage get() = requireView().findViewById(R.id.blank_page)
    private val empey_content: View get() = requireView().findViewById(R.id.empey_content)
    private val ll_content: View get() = requireView().findViewById(R.id.ll_content)
    private val single_container: FrameLayout get() = requireView().findViewById(R.id.single_container)
    private val multiple_container: FrameLayout get() = requireView().findViewById(R.id.multiple_container)

    override fun getRootViewResource(): Int {
        return R.layout.fragment_home_page
    }

    override fun initData() {
        // The provider is scoped to this fragment, so the ViewModel survives configuration changes
        // of this fragment only.
        mViewModel = ViewModelProviders.of(this)[ProfileHomepageViewModel::class.java]
        arguments?.run {
            mUserid = getString(HOMEPAGE_USER_ID) ?: ""
            mUserName = getString(HOMEPAGE_USER_NAME) ?: ""
        }
        mViewModel.mHomepageData.observe(this) { response ->
            blank_page.dismissLoading()
            if (response.isStatusOk()) {
                val bean = response.data
                profileHomepageBean = bean
                // Two or more sections choose the multi-section layout; for example, photo and
                // music true with link false gives multi, while photo alone, or no flag at all,
                // falls to the single view.
                if ((bean.tempData.showPhoto && bean.tempData.showMusic) ||
                        (bean.tempData.showPhoto && bean.tempData.showLink) ||
                        (bean.tempData.showLink && bean.tempData.showMusic)) {
                    multiple_container.visibility = View.VISIBLE
                    single_container.visibility = View.GONE
                    // Forced to false on the bean before it is handed to the multi-section view.
                    bean.tempData.isMoreThanTwoEmpty = false
                    val mProfileHomepageLayout = ProfileHomePageMultipleView(mContext)
                    // Clearing first keeps repeated responses from stacking views in the
                    // container.
                    multiple_container.removeAllViews()
                    multiple_container.addView(mProfileHomepageLayout)
                    multipleView = mProfileHomepageLayout
                    mProfileHomepageLayout.setDataAndUpdateUI(bean.tempData.showPhoto,
                            bean.tempData.showMusic,
                            bean.tempData.showLink,
                            bean, mUserid, mUserName,
                            bean.tempData.photoInfoMoreThanNine,
                            bean.tempData.musicInfoMoreThanThree,
                            bean.tempData.reprintInfoMoreThanThree,
                            bean.tempData.isMoreThanTwoEmpty,
                            blank_page)
                } else {
                    // Same clearing for the single-section container.
                    single_container.removeAllViews()
                    val profileHomePageSingleView = ProfileHomePageSingleView(mContext)
                    singleView = profileHomePageSingleView
                    single_container.addView(profileHomePageSingleView)
                    profileHomePageSingleView.setDataAndUpdateUI(bean.tempData.showPhoto,
                            bean.tempData.showMusic,
                            bean.tempData.showLink,
                            bean, mUserid, mUserName,
                            bean.tempData.photoScore,
                            bean.tempData.musicScore,
                            bean.tempData.linkScore,
                            this,
                            blank_page)
                    multiple_container.visibility = View.GONE
                    single_container.visibility = View.VISIBLE
                }
                // Runs after either layout, so when all three flags are false the blank page still
                // replaces the content.
                processUpdateUI(bean.tempData.showPhoto, bean.tempData.showMusic, bean.tempData.showLink, bean)
            } else {
                // Status 1 is the same value updateUI uses for the offline state.
                blank_page.setStatusNoPadding(1)
            }
        }
        // Called after the observer is registered, to set the loading or offline state for a
        // non-empty user id.
        updateUI()
    }

    override fun initView() {
        // Paired with the unRegister guard in onDestroy.
        RxBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleted(event: FeedEvent) {
        // Only events of type -9 trigger the deletion check here.
        if (event.type != -9) {
            return
        }
        var needRefresh = false
        // The event id is converted with FeedIdUtils.toFeedId so it compares with the items'
        // feedId values.
        val deleteFeedId = FeedIdUtils.toFeedId(event.feedId)
        // Deletions that arrive before the first OK response are ignored.
        if (!::profileHomepageBean.isInitialized) {
            return
        }
        val bean = profileHomepageBean
        // Same test as in initData, so the list that is searched belongs to the view currently
        // shown.
        if (bean.tempData.showPhoto && bean.tempData.showMusic ||          //说说、音乐
                bean.tempData.showPhoto && bean.tempData.showLink ||     //说说、转载
                bean.tempData.showLink && bean.tempData.showMusic)  {    //转载、音乐
            val list = multipleView.photoDataList

            if (!CollectionUtils2.isEmpty(list)) {
                // The isEmpty check comes first; one matching feedId is enough to mark a refresh.
                if (list!!.any { deleteFeedId == it.feedId }) {
                    needRefresh = true
                }
            }
        } else {
            singleView?.let {
                val list = it.photoDataList
                if (!CollectionUtils2.isEmpty(list)) {
                    if (list!!.any { deleteFeedId == it.feedId }) {
                        needRefresh = true
                    }
                }
            }

        }
        // Shows loading and then requests fresh data; the observer rebuilds the layout.
        if (needRefresh) {
            updateUI()
            getHomePageData()
        }
    }

    override fun setListener() {
        // The retry button only re-requests; the result arrives through the mHomepageData
        // observer.
        blank_page.setNetButtonClickListener { getHomePageData() }
        // Keyed by the context's hashCode with this fragment as lifecycle owner; each event
        // carries the tapped position, its list and its RecyclerView.
        LiveDataBus.get(ProfileHomePagePhotoEvent::class.java).observe(
                mContext.hashCode(),
                this,
                Observer { event ->
                    toPhotoPreview(event.data.position, event.data.photoList, event.data.photoRv)
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unRegister(this)
        }
    }

    private fun processUpdateUI(showPhoto: Boolean, showMusic: Boolean, showLink: Boolean, profileHomepageBean: ProfileHomepageBean) {
        // The empty state applies only when none of the three sections is shown.
        if (!showPhoto && !showMusic && !showLink) {
            ll_content.visibility = View.GONE
            blank_page.visibility = View.VISIBLE
            empey_content.visibility = View.VISIBLE
            blank_page.setDefaultEmptyImage()
            // On one's own profile the empty page invites posting, and the button opens the
            // share-feed screen.
            if (UserUtils.getInstance().userId == mUserid) {
                blank_page.setEmptyTitleText("别酝酿了，发个动态闪亮登场吧~")
                blank_page.setEmptyButtonText("GO！")
                blank_page.setEmptyButtonClickListener {
                    ActivityModel.toInnerShareFeedActivity(mContext, 2, arrayListOf<MediaFileBean>())
                }
            } else {
                // For other users, the privacy flags choose the message: only when all three
                // can-see flags are true is the generic text shown, otherwise the privacy image
                // and string.
                val registerInfoBean = profileHomepageBean.prvcInfo
                val canSeePhoto = registerInfoBean.canSeePhoto

                val canSeeMusic = registerInfoBean.canSeeMusic
                val canSeeReprint = registerInfoBean.canSeeReprint
                if (canSeeReprint && canSeePhoto && canSeeMusic) {
                    blank_page.setEmptyTitleText("暂时的空白挡不住即将到来的精彩~")
                } else {
                    //隐私情况
                    blank_page.setEmptyImage(R.drawable.img_yinsi)
                    blank_page.setEmptyTitleText(getString(R.string.blank_page_yinsi))
                }
            }
            // Status 2 after the empty image, texts and button are set up.
            blank_page.setStatusNoPadding(2)
        } else {
            ll_content.visibility = View.VISIBLE
            blank_page.visibility = View.GONE
            empey_content.visibility = View.GONE
        }

    }

    private fun getHomePageData() {
        // The result is delivered through the mHomepageData observer set up in initData.
        mViewModel.getHomepageData(mUserid)
    }

    /**
     *  打开说说图片/视频流预览页面
     * @param position 当前位置
     * @param photoList 说说图片list
     * @param photoRv 说说图片 rv
     */
    private fun toPhotoPreview(position: Int, photoList: List<GalleryData>, photoRv: HyRecyclerView?) {
        // Thumbnail side is a third of the screen width; for example 1080 px gives 360, used in
        // the resize parameters below.
        val wh = DensityUtils.getScreenWidth(mContext) / 3
        val time = System.currentTimeMillis()
        photoUrlDataList.clear()
        mImageLocList.clear()
        var firstPhotoIndex = -1
        for (i in photoList.indices) {
            if (firstPhotoIndex == -1) {
                firstPhotoIndex = i
            }
            val item = photoList[i]
            var prewItem: MediaPrewItems.PrewItem
            // Type 14 adds a photo item and type 17 a video item; items of any other type add
            // nothing, but keys still use the photoList index i.
            when (item.type) {
                14 -> {
                    var photoUrl: String?
                    prewItem = MediaPrewItems.PhotoPrewItem("")
                    // For picType 1 the thumbnail is cp when present, otherwise rp with "pic"
                    // replaced by the suffix derived from tw; the original is rp.
                    if (item.picType == 1) {
                        photoUrl = if (TextUtils.isEmpty(item.cp)) {
                            val picSuffix = FeedIdUtils.getPicSuffix(photoList[i].tw)
                            item.rp?.replace("pic", picSuffix!!)
                        } else {
                            item.cp
                        }
                        val sourcePic = item.rp
                        prewItem.key = i.toString() + ""
                        prewItem.feedId = item.feedId
                        prewItem.thumbUrl = photoUrl
                        prewItem.originUrl = sourcePic
                    } else {
                        // For other photos "s_big" in p is replaced by a fit crop, for example
                        // "c_fit,w_360,h_360,g_center" when wh is 360, and p itself is the
                        // original.
                        photoUrl = item.p.replace("s_big", "c_fit,w_$wh,h_$wh,g_center")
                        val sourceUrl = item.p
                        prewItem.key = i.toString() + ""
                        prewItem.feedId = item.feedId
                        prewItem.thumbUrl = photoUrl
                        prewItem.originUrl = sourceUrl
                    }
                    // Each preview item carries a feed bean naming the feed and the profile's
                    // user, for use by the preview screen.
                    val sourceFeedBean = NewSourceFeedBean()
                    sourceFeedBean.feedId = item.feedId
                    sourceFeedBean.userId = mUserid
                    sourceFeedBean.userName = mUserName
                    prewItem.feedBean = sourceFeedBean
                    photoUrlDataList.add(prewItem)
                }

                17 -> {
                    // Falls back to an empty play URL when none is present; vid is set only when
                    // non-empty.
                    prewItem = MediaPrewItems.VideoPrewItem(if (!StringUtil2.isEmpty(item.video.playUrl)) item.video.playUrl else "")
                    if (!StringUtil2.isEmpty(item.video.vid)) {
                        prewItem.vid = item.video.vid.toLong()
                    }
                    prewItem.key = i.toString() + ""
                    prewItem.coverUrl = item.p
                    prewItem.duration = item.video.duration
                    prewItem.width = item.w
                    prewItem.feedId = item.feedId
                    prewItem.height = item.h
                    Logger2.d("PreviewDebug", "w = " + item.w + ",h = " + item.h)
                    Logger2.d("PreviewDebug", "tw = " + item.tw + ",th = " + item.th)
                    val sourceFeedBean = NewSourceFeedBean()
                    sourceFeedBean.feedId = item.feedId
                    sourceFeedBean.userId = mUserid
                    sourceFeedBean.userName = mUserName
                    prewItem.feedBean = sourceFeedBean
                    photoUrlDataList.add(prewItem)
                }
            }
        }
        // Walks the RecyclerView's child views; itemOtherIndex advances only for children holding
        // iv_image, so the k-th such child is paired with photoList[k] to record its on-screen
        // location.
        photoRv?.apply {
            val count = childCount
            val itemCount = count - 1
            var itemOtherIndex = 0
            for (index in 0..itemCount) {
                val childAt = getChildAt(index)?.findViewById<HySignTypeImageView>(R.id.iv_image)
                if (childAt != null) {
                    val cellDataBean = photoList[itemOtherIndex]
                    val imageInfo = ImagePrewUtils.createImageInfo(childAt,
                            false,
                            cellDataBean.h,
                            cellDataBean.w)
                    imageInfo.refrence = cellDataBean
                    mImageLocList.add(imageInfo)
                    itemOtherIndex++
                }
            }
        }
        Logger2.d("PreviewTiming", "-------------------->process data coast time = " + (System.currentTimeMillis() - time) + "毫秒")
        mRvPhoto = photoRv
        val startTime = System.currentTimeMillis()
        // Opens the gallery at the tapped position with the built items and the recorded image
        // locations.
        ActivityModel.toProfileGalleryPreviewActivity(mContext,
                position, photoUrlDataList, mImageLocList, 0, false, 1, mUserid, mUserName, null)
        Logger2.d("PreviewTiming", "-------------------->startActivity  coast time = " + (System.currentTimeMillis() - startTime) + "毫秒")
    }

    private fun updateUI() {
        // No request state is set without a user id.
        if (TextUtils.isEmpty(mUserid)) {
            return
        }
        if (isNetEnable()) {
            // Status 12 when the network is available.
            blank_page.setStatusNoPadding(12)
        } else {
            ll_content.visibility = View.GONE
            blank_page.visibility = View.VISIBLE
            empey_content.visibility = View.VISIBLE

            blank_page.setStatusNoPadding(1)
            // Offline retry sets the state again and re-requests the data.
            blank_page.setNetButtonClickListener {
                updateUI()
                getHomePageData()
            }
        }
    }

}
