/*
 * Shows one rating topic inside a circle: a collapsing header with the topic's name and background
 * image, sort tabs, and an embedded list fragment of rating objects. initView binds the launch
 * arguments, creates the view models and adds the list fragment. Whenever a tab changes the sort
 * type, the fragment's list getter is reconfigured and the list refreshed. initData then loads the
 * topic detail and wires the LiveData observers, including a background-change chain: action
 * sheet, photo picker, media upload, background update request, then reload of the header image.
 * Sharing uses a channel dialog whose image channel builds a picture of the topic and its loaded
 * objects while touch input is blocked, and the app bar offset drives the navigation bar's opacity
 * and which of its controls show.
 */
package hy.sohu.com.app.circle.rate


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sohu.generate.RateObjectCreateActivityLauncher
import com.sohu.generate.RateTopicDetailsActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.rate.bean.RateObjectBean
import hy.sohu.com.app.circle.rate.bean.RateTopicBean
import hy.sohu.com.app.circle.view.widgets.CircleSecondTab
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.feeddetail.view.comment.share.ShareResult
import hy.sohu.com.app.home.bean.ShareDataRequest
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

import java.util.Objects

import unnamed.ActionSheetBuilder
import unnamed.AnalyticsEvent
import unnamed.ApiServiceLocator
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment
import unnamed.CircleRelationEvent
import unnamed.CircleViewModel
import unnamed.ClickListenerWrapper
import androidx.palette.graphics.Palette
import unnamed.ColorUtils2
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.DialogHelper2
import unnamed.DimensConstants
import unnamed.IconBitmapFactory
import unnamed.ImageLoadUtils
import unnamed.ItemActionListener
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.ListResultListener
import unnamed.Logger2
import unnamed.MediaUploadViewModel
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import unnamed.RateObjectAdapter
import hy.sohu.com.app.circle.rate.viewmodel.RateObjectListGetter
import unnamed.RateTopicViewModel
import unnamed.RefreshEvent
import hy.sohu.com.report_module.ReportManager
import unnamed.RequestSignUtil
import hy.sohu.com.app.common.net.NetManager
import unnamed.ShareChannelDialog
import hy.sohu.com.app.circle.rate.share.RateShareManager
import unnamed.StringUtil2
import unnamed.ToastUtil

class RateTopicDetailsActivity : BaseActivity() {
    //排序类型 1 热门 2 高分 3 低分 4 最新
    private var sortType = 1

    @JvmField
    var autoCreateObject = false

    /**
     * Full-opacity color the navigation bar takes once the header is at least 70% collapsed; below
     * that only its RGB part is used, with the alpha scaled by the offset.
     */
    var navBackgroundColor = Color.WHITE

    @JvmField
    var topicId: String = ""

    @JvmField
    var circleBean: CircleBean? = null

    /**
     * Passed to the list getter as jump_object_id, as an empty string when null.
     */
    @JvmField
    var filterKey: String? = null

    private lateinit var rateViewModel: RateTopicViewModel
    var objectViewModel: CircleViewModel? = null
    private var topicBean: RateTopicBean? = null
    /**
     * Filled from each successful detail response; sent as theme_id in share requests and to the
     * search screen.
     */
    var themeId = ""
        private set

    var topicName: String = ""
        private set

    private var uploadViewModel: MediaUploadViewModel? = null
    /**
     * Held so that tab changes and RefreshEvent can reach its dataGetter and refreshData; its
     * dataList is also the source of rows for the share image.
     */
    private var listFragment: BaseListFragment<*, *>? = null

    private var tabIndex = 0

    /**
     * Latest collapse ratio written by the offset listener: absolute offset divided by
     * DimensConstants.largeSize.
     */
    var appBarOffsetRatio = 0f

    override fun getContentViewResId() = R.layout.activity_score

    private var bottomLineView: View? = null
    var topMarginView: View? = null
    private var blankPage: HyBlankPage? = null
    private var publishButton: HyNormalButton? = null
    var contentLayout: LinearLayout? = null
    private var navigation: HyNavigation? = null

    private var bgImageView: ImageView? = null
    private var topicNameText: TextView? = null

    private var appBarLayout: AppBarLayout? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var shareLayout: View? = null
    private var bgLayout: View? = null
    private var container: FrameLayout? = null

    private var secondTab: CircleSecondTab? = null

    /**
     * True from generateShareImage until its callback runs; dispatchTouchEvent swallows touches
     * while it is set.
     */
    private var sharing = false
    /**
     * Checked in onResume, where it triggers one delayed publish-button click and is then cleared.
     */
    private var pendingPublish = false

    companion object {
        /**
         * Order matches sortType minus one, so index 0 is sort type 1.
         */
        private val tabTitles = arrayOf("热门", "高分", "低分", "最新")
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        bottomLineView = findViewById(R.id.bottom_line)
        topMarginView = findViewById(R.id.viewTopMargin)
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout)
        container = findViewById(R.id.container)
        appBarLayout = findViewById(R.id.appbar)
        navigation = findViewById(R.id.nav_gation)
        contentLayout = findViewById(R.id.ll)
        secondTab = findViewById(R.id.secondTab)
        topicNameText = findViewById(R.id.tv_topic_name)
        bgImageView = findViewById(R.id.bg_img)
        publishButton = findViewById(R.id.iv_publish)
        blankPage = findViewById(R.id.blankPage)
        shareLayout = findViewById(R.id.ll_share_layout)
        bgLayout = findViewById(R.id.ll_bg_layout)
    }

    override fun getLayoutType(): Int {
        return 1
    }

    /**
     * rateViewModel is lateinit and assigned in initView, and circleBean comes from the launcher
     * bind there, so initView must have run first; circleBean must also be non-null here or the !!
     * calls throw.
     */
    override fun initData() {
        rateViewModel.circle = circleBean
        // The background-editing entry shows only when circleBilateral is 4 or 1, the same values
        // the click handlers in setListener check.
        if (circleBean?.circleBilateral == 4 || circleBean?.circleBilateral == 1) {
            bgLayout?.visibility = View.VISIBLE
        } else {
            bgLayout?.visibility = View.GONE
        }
        rateViewModel.loadTopicDetail(topicId, circleBean!!.circleId)
        // Created here rather than in initView; the background-change observers below depend on
        // it.
        uploadViewModel = ViewModelProvider(this).get(MediaUploadViewModel::class.java)
        rateViewModel.detailLiveData.observe(this@RateTopicDetailsActivity) {
            if (it.isStatusOk()) {
                // A themeStatus of 0 replaces the page with an empty state and hides publish and
                // share, then returns before any topic field is filled.
                if (it.data.themeStatus == 0) {
                    blankPage?.setEmptyTitleText("内容消失不见啦")
                    blankPage?.setStatus(-2)
                    blankPage?.setBackgroundColor(Color.WHITE)
                    publishButton?.visibility = View.GONE
                    navigation?.setTextRightVisibility(View.GONE)
                    (blankPage?.layoutParams as RelativeLayout.LayoutParams).setMargins(0, contentLayout!!.measuredHeight, 0, 0)
                    return@observe
                }
                // topicBean is built only from the first successful response, and later responses
                // leave it as is; its object list starts empty and is filled from the list
                // fragment when sharing.
                if (topicBean == null) {
                    topicBean = RateTopicBean(
                        it.data.themeId,
                        it.data.themeName,
                        it.data.themeBgUrl, "", arrayListOf()
                    )
                }
                topicName = it.data.themeName
                themeId = it.data.themeId
                topicNameText?.text = topicName
                navigation?.setLeftText(it.data.themeName)
                // A null background URL is passed on as an empty string.
                loadBackgroundImage(bgImageView!!, it.data.themeBgUrl ?: "")
            }
        }
        // Fires after updateTopicBackground succeeds; the URL is read back from the upload result
        // rather than this response, and is copied into topicBean so that a later share image uses
        // the new background.
        rateViewModel.bgLiveData.observe(this@RateTopicDetailsActivity) {
            if (it.isStatusOk()) {
                loadBackgroundImage(bgImageView!!, uploadViewModel?.uploadResult?.value?.data?.picUrl ?: "")
                if (topicBean != null) {
                    topicBean!!.themeBgUrl = uploadViewModel?.uploadResult?.value?.data?.picUrl ?: ""
                }
                ToastUtil.showToastText(this@RateTopicDetailsActivity, "提交成功")
            }
        }
        // Second step of the background chain: a successful upload sends its picUrl to the server
        // as the topic background.
        uploadViewModel?.uploadResult?.observe(this@RateTopicDetailsActivity) {
            if (it.isStatusOk()) {
                rateViewModel.updateTopicBackground(
                    topicId,
                    circleBean!!.circleId,
                    uploadViewModel?.uploadResult?.value?.data?.picUrl ?: ""
                )
            }
        }

        // Any RefreshEvent reloads the list with the default refresh mode.
        LiveDataBus.with(RefreshEvent::class.java).observe(this) {
            listFragment?.refreshData(BaseListFragment.REFRESH_DEFAULT)
        }
        // Reacts only to events for this circle with status PASS. It stores the new
        // circleBilateral, retries a rating when the view model holds a non-blank objectId, and
        // may open object creation.
        LiveDataBus.with(CircleRelationEvent::class.java).observe(this) {
            if (it.circleId == circleBean?.circleId && it.status.equals("PASS")) {
                circleBean?.circleBilateral = it.circleBilateral
                if (StringUtil2.isNotBlank(rateViewModel.objectId)) {
                    rateViewModel.submitRating()
                }
                if (autoCreateObject && it.circleBilateral != 5 && it.circleBilateral != 3) {
                    launchObjectCreate()
                }
            }
        }
    }

    /**
     * Opens the object-create screen for this topic; called from the publish button and from the
     * relation event.
     */
    private fun launchObjectCreate() {
        RateObjectCreateActivityLauncher.Builder().setTheme_id(topicId).lunch(this)
    }

    override fun onResume() {
        super.onResume()
        // The 200 ms delay gives the resumed window time before the click. The flag is cleared at
        // once, so a second resume does not repeat the click.
        if (pendingPublish) {
            publishButton?.postDelayed({ publishButton?.performClick() }, 200)
            pendingPublish = false
        }
    }


    /**
     * Loads url into imgView and, once the bitmap is ready, runs Palette over it with the default
     * filters replaced by LowScorePredicate; generation is asynchronous and its result goes to
     * ColorUpdateCallback.
     */
    private fun loadBackgroundImage(imgView: ImageView, url: String) {
        ImageLoadUtils.loadImageWithListener(imgView, url, object : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                val builder = Palette.from(resource)
                builder.clearFilters().addFilter(LowScorePredicate())
                builder.generate(ColorUpdateCallback(this@RateTopicDetailsActivity))
                // Returning false lets Glide still put the bitmap into the view.
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                // Returning false keeps Glide's own failure handling; no palette or color work
                // runs.
                return false
            }

        })
    }

    override fun getReportPageEnumId(): Int {
        return 288
    }

    override fun getStatusBarColorId(): Int {
        return R.color.transparent
    }

    override fun getReportContent1(): String {
        return topicId
    }

    override fun initView() {
        navigation?.setSearchBarIcon(IconBitmapFactory.create(R.string.ic_search_1, 14, R.color.Blk_5))
        val share = StringUtil2.getStringRes(R.string.ic_zhuanfa_1)
        val text = SpannableStringBuilder().append(share).append(" ")
            .append("分享主题")
        navigation?.setmIvGoBackBitmap(IconBitmapFactory.create(R.string.ic_fanhui_1, 20, R.color.Blk_12))
        navigation?.setRightText(text)
        navigation?.setSearchBarVisibility(View.VISIBLE)
        navigation?.setSearchBarHint("搜索评分对象")
        navigation?.setImageRight1Bitmap(IconBitmapFactory.create(R.string.ic_search_1, 20, R.color.Blk_12))
        navigation?.setImageRight1MarginRight(DensityUtils.dp2px(mContext, 100f))
        navigation?.setTextLeftVisibility(View.VISIBLE)
        navigation?.setLeftTextSize(18f)
        navigation?.setLeftTextColor(Color.WHITE)
        navigation?.setRightTextSize(12f)
        navigation?.setRightTextColor(R.color.Blk_1)
        navigation?.setRightTextMargin(0, 0, DensityUtils.dp2px(mContext, 14f), 0)
        navigation?.setRightTextPadding(DensityUtils.dp2px(mContext, 6f), DensityUtils.dp2px(mContext, 6f), DensityUtils.dp2px(mContext, 6f), DensityUtils.dp2px(mContext, 6f))
        navigation?.setRightTextBackground(getDrawable(R.drawable.shape_bg_blk12_radius_16_alpha90))
        // With fraction 0 the interpolation returns its start color, transparent.
        contentLayout?.setBackgroundColor(ColorUtils2.interpolateColor(Color.TRANSPARENT, navBackgroundColor, 0f))
        blankPage?.setStatus(-3)
        // Binds the launch arguments into the @JvmField fields before the view models and the list
        // fragment are set up from them below.
        RateTopicDetailsActivityLauncher.bind(this)
        rateViewModel = ViewModelProvider(this)[RateTopicViewModel::class.java]
        objectViewModel = ViewModelProvider(this)[CircleViewModel::class.java]
        (topMarginView?.layoutParams as LinearLayout.LayoutParams).height = DensityUtils.getStatusBarHeight(this)
        contentLayout?.setBackgroundColor(Color.TRANSPARENT)
        collapsingToolbar?.run {
            // When collapsed, the header keeps the status bar height plus 44 dp, leaving room for
            // the navigation bar.
            minimumHeight = DensityUtils.getStatusBarHeight(this@RateTopicDetailsActivity) + DensityUtils.dp2px(this@RateTopicDetailsActivity, 44f)
        }
        // The fragment is added into container under the tag rateTarget. The callbacks supply a
        // RateObjectFragment with the circle as an argument, a list getter set from the current
        // sortType, topicId and filterKey, and the adapter class by name.
        listFragment = ListFragmentUtils.addListFragmentToActivity(this, R.id.container, "rateTarget", object : ListFragmentCallbacks {
            override fun getListFragment(): BaseListFragment<*, *> {
                val bundle = Bundle()
                bundle.putSerializable("circle_bean", circleBean)
                val fragment = RateObjectFragment().apply {
                    arguments = bundle
                }
                return fragment
            }

            override fun getListGetter(): DataGetBinder<*, *> {
                val dataGetter = RateObjectListGetter(MutableLiveData(), this@RateTopicDetailsActivity)
                dataGetter.list_type = sortType
                dataGetter.theme_id = topicId
                dataGetter.jump_object_id = filterKey ?: ""
                return dataGetter
            }

            override fun getListAdapter(): String {
                return "${RateObjectAdapter::class.java.name}"
            }
        })
        // Tabs start at tabIndex 0, which matches the initial sortType of 1.
        secondTab?.setTabs(tabTitles.toList(), tabIndex)
        secondTab?.setOnSecondSelectedListener(object : CircleSecondTab.OnSecondSelectedListener {
            override fun onSelected(index: Int) {
                // Example: selecting index 2 (低分) sets sortType 3. The existing getter is changed
                // in place and the list reloaded; the fragment is not rebuilt.
                sortType = index + 1
                // This cast holds because getListGetter always returns a RateObjectListGetter.
                val dataGetter = listFragment?.dataGetter as RateObjectListGetter
                dataGetter.list_type = sortType
                listFragment?.refreshData(BaseListFragment.REFRESH_DEFAULT)
            }
        })
    }

    override fun setListener() {
        navigation?.setDefaultGoBackClickListener(this)
        // A circleBilateral of 3 asks through a two-button dialog built from the join-circle
        // strings, and 5 only shows a toast. Any other value, including a null circleBean, opens
        // object creation.
        publishButton?.setOnClickListener(ClickListenerWrapper {
            if (circleBean?.circleBilateral == 3) {
                DialogHelper2.showTwoButtonDialog(
                    mContext as FragmentActivity,
                    StringUtil2.getStringRes(R.string.circle_join_tips_object),
                    StringUtil2.getStringRes(R.string.cancel),
                    StringUtil2.getStringRes(R.string.join_circle),
                    CreateFeedDialogListener(this)
                )
            } else if (circleBean?.circleBilateral == 5) {
                ToastUtil.showToastText(HyApp.context, "加圈审核中")
            } else {
                launchObjectCreate()
            }
        })
        // The offset i is 0 when the bar is fully expanded and grows negative as it collapses.
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, i: Int ->
            val percentage = Math.abs(i) / (DimensConstants.largeSize)
            appBarOffsetRatio = percentage
            Logger2.debug("appbar", "===" + percentage)
            // At 70% or more the bar is opaque and the title, share text and search icon show,
            // while the search field is hidden.
            if (percentage >= 0.7) {
                navigation?.setRootBackgroundColor(navBackgroundColor)
                topMarginView?.alpha = 1f
                navigation?.searchBarView?.alpha = 0f
                navigation?.setTextRightVisibility(View.VISIBLE)
                navigation?.setTextLeftVisibility(View.VISIBLE)
                navigation?.setImageRight1Visibility(View.VISIBLE)
            } else {
                // Example: an offset of -100 with largeSize 200 gives 0.5. That puts alpha byte
                // 127 (0x7F) on navBackgroundColor's RGB, sets the spacer alpha to 0.5 and the
                // search field alpha to 0.2.
                navigation?.setRootBackgroundColor((((255 * percentage).toInt() shl 24) or (navBackgroundColor and 0xFFFFFF)).toInt())
                topMarginView?.alpha = percentage
                val searchBarAlpha = (0.7 - percentage).toFloat()
                navigation?.searchBarView?.alpha = if (searchBarAlpha < 0) 0F else searchBarAlpha
                navigation?.setImageRight1Visibility(View.GONE)
                navigation?.setTextRightVisibility(View.GONE)
                navigation?.setTextLeftVisibility(View.GONE)
            }
        })
        navigation?.setSearchBarClickListener(ClickListenerWrapper {
            // Acts only while the search field's alpha is exactly 0.7f, which the offset listener
            // sets only at ratio 0, the fully expanded header.
            if (navigation?.searchBarView?.alpha == 0.7f) {
                val event = AnalyticsEvent()
                event.sourceId = 400
                event.message = "${circleBean?.circleName}_${circleBean?.circleId}"
                ReportManager.getInstance()?.report(event)
                ActivityModel.toRateObjectSearchActivity(this@RateTopicDetailsActivity, circleBean, themeId)
            }
        })
        navigation?.setImageRight1ClickListener(ClickListenerWrapper {
            // A search-icon click counts only when the clicked view is fully opaque. Both search
            // entries send the same analytics event with sourceId 400 and open the search screen
            // for this circle and themeId.
            if (it.alpha == 1f) {
                val event = AnalyticsEvent()
                event.sourceId = 400
                event.message = "${circleBean?.circleName}_${circleBean?.circleId}"
                ReportManager.getInstance()?.report(event)
                ActivityModel.toRateObjectSearchActivity(this@RateTopicDetailsActivity, circleBean, themeId)
            }
        })
        navigation?.setTextRightClickListener(ClickListenerWrapper {
            showShareDialog()
        })
        shareLayout?.setOnClickListener(ClickListenerWrapper {

            showShareDialog()
        })
        // Both the background layout and the image itself open the chooser, and only for a
        // circleBilateral of 4 or 1.
        bgLayout?.setOnClickListener {
            if (circleBean?.circleBilateral == 4 || circleBean?.circleBilateral == 1) {
                showBgChooser()
            }
        }
        bgImageView?.setOnClickListener {
            if (circleBean?.circleBilateral == 4 || circleBean?.circleBilateral == 1) {
                showBgChooser()
            }
        }
    }

    private fun generateShareImage() {
        sharing = true
        // Rows are copied into topicBean only when the list has some; an empty or null list leaves
        // the previous objectList in place.
        val recyclerData = listFragment?.dataList as Collection<RateObjectBean>?
        if (recyclerData != null && recyclerData.isNotEmpty()) {
            topicBean?.objectList?.clear()
            topicBean?.objectList?.addAll(recyclerData)
        }
        // Status -10 is set while the image is built, and -3 is restored in the callback, which
        // also clears sharing.
        blankPage?.setStatus(-10)
        RateShareManager.getRateTopicImage(this, topicBean, circleBean?.circleId ?: "", circleBean?.circleName ?: "") {
            sharing = false
            blankPage?.setStatus(-3)
            it.run {
                //生成成功 不处理
                if (code != ShareSuccessCode().successCode) {
                    if (this.code == ShareErrorCodes().codeFour) {//生成图片失败
                        ToastUtil.showToastText(this@RateTopicDetailsActivity, "生成图片失败")
                    } else if (this.code == ShareErrorCodes().codeThree) {//生成二维码失败
                        ToastUtil.showToastText(this@RateTopicDetailsActivity, "生成二维码失败")
                    } else if (this.code == ShareErrorCodes().codeTwo) {//生成超时
                        ToastUtil.showToastText(this@RateTopicDetailsActivity, "生成图片超时")
                    }
                }
            }
        }
    }

    private fun showShareDialog() {
        val dialog = ShareChannelDialog(this, "circle")

        // The request identifies the topic by circle id and themeId with type 13 and is signed
        // before the share-info call. The dialog receives the resulting observable together with
        // the channel list.
        val request = ShareDataRequest().apply {
            this.type = 13
            this.circle_id = circleBean?.circleId ?: ""
            this.theme_id = themeId
        }

        val shareItemList = arrayListOf(1, 4, 2, 7)

        val shareObservable = RequestSignUtil.buildSignedParams(request).let {
            NetManager.getHomeApi().getShareInfo(it.first, it.second)
        }

        dialog.registerTypeObservable(shareObservable, shareItemList)
            .setShareClickListener(ShareClickListener())
            .setOnBusinessClickListener { _, _, _ -> false }
            .setOnShareClickListener(object : OnShareDialogClickListener {
                override fun onClick(shareDialog: ShareDialog, platformId: Int, data: ShareData): Boolean {
                    // Platforms other than 5 and 100 set the blank page to status 12, which
                    // onClickSuccess or onClickFail resets to -3.
                    if (platformId != 5 && platformId != 100) {
                        blankPage?.setStatus(12)
                    }
                    // Returning true for 11 means this activity handles that channel itself by
                    // building the share image; every other platform returns false.
                    return when (platformId) {
                        11 -> {
                            generateShareImage()
                            true
                        }

                        else -> false
                    }
                }

                override fun onClickSuccess(shareDialog: ShareDialog, platformId: Int, data: ShareData) {
                    blankPage?.setStatus(-3)
                }

                override fun onClickFail(shareDialog: ShareDialog?, platformId: Int, data: ShareData?) {
                    blankPage?.setStatus(-3)
                    if (platformId == 11) {
                        ToastUtil.showToastByResId(HyApp.getContext(), R.string.share_feed_error)
                    } else {
                        ToastUtil.showToastText(mContext, StringUtil2.getStringRes(R.string.share_fail))
                    }
                }
            })

        // shareItems is the same list object, so 11 is inserted at the front of shareItemList
        // itself, giving [11, 1, 4, 2, 7] as the shown items.
        val shareItems: MutableList<Int> = shareItemList
        shareItems.add(0, 11)
        dialog.setShareItems(shareItems).show()
    }

    /**
     * The sheet holds a single item, so any index picks a new background photo.
     */
    private fun showBgChooser() {
        val items = ArrayList<PopDialogItem>()
        items.add(
            PopDialogItem(
                Objects.requireNonNull(
                    HyApp.getContext().resources
                        .getString(R.string.reset_bg_user_bg)
                )
            )
        )
        ActionSheetBuilder().show(mContext!!, items, object : ItemActionListener {
            override fun onItemClick(index: Int) {
                pickBackgroundPhoto()
            }
        })
    }

    /**
     * Asks for exactly one photo, with camera and editing allowed. result[0] is cast to
     * MediaFileBean and uploaded only when its absolute path is non-blank, which starts the
     * upload-to-background chain.
     */
    private fun pickBackgroundPhoto() {
        PhotoWall.create(this@RateTopicDetailsActivity)
            .setMediaType(MediaType.PHOTO)
            .setEnableEdit(true)
            .setShowOriginal(false)
            .setMultipleSelect(false)
            .setMaxCount(1)
            .setShowCamera(true)
            .setMinCount(1)
            .setOnMediaResourceListener2(object : ListResultListener<Any?> {
                override fun onComplete(result: List<Any?>) {
                    val mediaFileBean = result[0] as MediaFileBean
                    if (mediaFileBean.getAbsolutePath().isNotBlank()) {
                        uploadViewModel?.uploadMediaBean(mediaFileBean)
                    }
                }
            }).checkAndLaunch()
    }

    /**
     * Null parts are printed as null; for example, name A and id 7 give A_7.
     */
    override fun getCircleName(): String {
        return "${circleBean?.circleName}_${circleBean?.circleId}"
    }

    /**
     * While sharing, returning false drops the event before any view sees it; otherwise dispatch
     * proceeds normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (sharing) {
            // 屏蔽生成图片期间的touch 事件
            return false
        }
        return super.dispatchTouchEvent(ev)
    }
}
