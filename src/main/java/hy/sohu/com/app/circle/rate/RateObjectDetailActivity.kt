/*
 * Shows the detail page for one rated object in a circle: a collapsing header with a background
 * image, a star rating, a post bar and an embedded feed list. initView creates both view models
 * and adds the feed fragment, then setListener wires the header fade, clicks, bus events and
 * view-model observers, so both need the views from findViewsGenerateByTool first. Rating and
 * posting go through runIfJoined, which checks circleBean.circleBilateral; if the user must join
 * first, joinType and currentRating keep the pending action until a CircleRelationEvent resumes
 * it. Each object load replaces objectBean and theme data, and shareFeeds copies the list's feeds
 * into shareBean to build a long share image.
 */
package hy.sohu.com.app.circle.rate


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.palette.graphics.Palette
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sohu.generate.RateObjectUgcContainActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.scad.R as ScadR
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.rate.bean.RateObjectBean
import hy.sohu.com.app.circle.rate.bean.RateObjectShareBean
import hy.sohu.com.app.circle.rate.view.RateObjectDetailHeaderView
import hy.sohu.com.app.circle.rate.view.RateObjectUgcBar
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.home.bean.ShareDataRequest
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.share_module.ShareGridAdapter
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.ui_lib.widgets.HyRatingBar
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.circle.rate.share.RateShareManager
import unnamed.BaseDialogFragment
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment
import unnamed.BaseResponseObserver
import unnamed.ActionSheetBuilder
import unnamed.CircleRelationEvent
import unnamed.CircleViewModel
import unnamed.ClickListenerWrapper
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.DialogHelper2
import unnamed.DimensConstants
import hy.sohu.com.app.circle.rate.viewmodel.RateObjectViewModel
import unnamed.IconBitmapFactory
import unnamed.ImageLoadUtils
import unnamed.ItemActionListener
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.Logger2
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import unnamed.RemoveObjectEvent
import unnamed.RateFeedBinder
import unnamed.RequestSignUtil
import unnamed.ShareChannelDialog
import unnamed.StringUtil2
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter
import unnamed.ToastUtil
import unnamed.UrlUtils2
import unnamed.WebPageLauncher
import java.util.ArrayList
import kotlin.math.abs

/**
 * Handles clicks only for the post bar, which setListener registers through ClickListenerWrapper.
 */
class RateObjectDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Replaced by the circleData observer when initData's load returns; its circleBilateral
     * decides the delete button and every runIfJoined check.
     */
    @JvmField
    var circleBean: CircleBean? = null
    /**
     * Replaced on each valid object load; bindObjectInfo and the rating paths dereference it with
     * !!, so they need it set.
     */
    @JvmField
    var objectBean: RateObjectBean? = null

    /**
     * Last star mark, kept so a score picked before joining can still be submitted once the join
     * is approved.
     */
    private var currentRating = 0f
    /**
     * While true, dispatchTouchEvent drops every touch; shareFeeds sets it and its result callback
     * clears it.
     */
    var sharing = false

    // view:
    private lateinit var topMarginView: View
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var appBar: AppBarLayout
    private lateinit var container: FrameLayout
    private lateinit var constraintLayout: ConstraintLayout
    private lateinit var naviInitial: HyNavigation
    private lateinit var ugcBar: RateObjectUgcBar
    private lateinit var bgImage: ImageView
    private lateinit var headerView: RateObjectDetailHeaderView
    private lateinit var offsetListener: AppBarLayout.OnOffsetChangedListener
    private lateinit var viewModel: RateObjectViewModel
    private lateinit var blankPage: HyBlankPage
    private lateinit var maskImage: ImageView
    private lateinit var tipsFeed: View
    private lateinit var naviBlank : HyNavigation


    /**
     * Starts white and becomes the palette's muted swatch; the offset listener combines its RGB
     * with a scroll-based alpha.
     */
    private var naviBgColor = Color.WHITE
    /**
     * Set only when a bitmap arrives, so later bindObjectInfo calls skip reloading, while a failed
     * load is retried on the next call.
     */
    private var imageLoaded = false
    /**
     * Null until ListFragmentUtils calls getListFragment; shareFeeds reads its dataList.
     */
    private var listFragment: RateObjectFeedFragment? = null
    /**
     * Built once, on the first valid load, and never rebuilt afterwards.
     */
    private var shareBean: RateObjectShareBean? = null


    private lateinit var circleViewModel: CircleViewModel
    /**
     * True once the header has scrolled past half of DimensConstants.largeSize, or beyond it.
     */
    private var titleVisible = true
    /**
     * Records which action started a join check: FEED from the post bar, SCORE from the stars. It
     * picks the join dialog text and what the approval observer does.
     */
    private var joinType = JoinCircleType.NONE
    @JvmField
    var themeName ="";
    @JvmField
    var themeId=""

    /**
     * 分享弹框
     */
    private fun showShareDialog() {

        // The share info comes from a signed request of type 14 carrying circle and object ids,
        // with empty strings when either bean is missing.
        val dialog: ShareChannelDialog = ShareChannelDialog(this, "circle")
        val shareDataRequest = ShareDataRequest().apply {
            type = 14
            circle_id = circleBean?.circleId ?: ""
            object_id = objectBean?.objectId ?: ""
        }

        // The only business entry is the complaint item with id 2, handled in the business click
        // listener below.
        val businessItems = ArrayList<ShareGridAdapter.ShareItemInfo>().apply {
            add(ShareGridAdapter.ShareItemInfo(2, R.drawable.ic_complaints_normal, R.string.complaint))
        }

        // Channel ids shown in the dialog; channel 11 is added at the front below, before
        // setShareItems.
        val shareItems = arrayListOf<Int>(
                1, 4, 2, 7
        )
        // buildSignedParams gives back a pair, split here into the headers and the body for
        // getShareInfo.
        val (headers, body) = RequestSignUtil.buildSignedParams(shareDataRequest)
        val observable = NetManager.getHomeApi().getShareInfo(headers, body)

        dialog.registerTypeObservable(observable, shareItems)
                .setShareClickListener(ShareClickListener())
                .setBusinessItems(businessItems)
                .setOnBusinessClickListener { _, channel, _ ->
                    if (channel == 2) { //投诉
                        // The complaint page gets the object id and its creator's id as query
                        // parameters; the listener then returns false for every channel.
                        var url = UrlUtils2.appendQueryParam("https://h5.service.example/complaint/ratingObject", "ratingObjectId", objectBean?.objectId)
                        url = UrlUtils2.appendQueryParam(url, "userId", objectBean?.createUserId)
                        WebPageLauncher.openUrl(mContext, url)

                    }
                    false
                }
                .setOnShareClickListener(object : OnShareDialogClickListener {
                    // Both outcomes set the blank page back to status -3, undoing the status 12
                    // that onClick set; channel 11 shows its own error text.
                    override fun onClickFail(dialog: ShareDialog, channel: Int, shareData: ShareData) {
                        blankPage.setStatus(-3)
                        if (channel == 11) {
                            ToastUtil.showRes(HyApp.getContext(), R.string.share_feed_error)
                        } else {
                            ToastUtil.show(mContext, StringUtil2.getString(R.string.share_fail))
                        }
                    }

                    override fun onClickSuccess(dialog: ShareDialog, channel: Int, shareData: ShareData) {
                        blankPage.setStatus(-3)
                    }

                    // Status 12 is set for every channel except 5 and 100. Only channel 11 returns
                    // true, after starting shareFeeds here.
                    override fun onClick(dialog: ShareDialog, channel: Int, shareData: ShareData): Boolean {
                        if (channel != 5 && channel != 100) {
                            blankPage.setStatus(12)
                        }
                        if (channel == 11) {
                            //分享生成长图
                            shareFeeds()
                            return true
                        }
                        return false
                    }
                })

        // Inserted at index 0 so channel 11 comes first in the list handed to setShareItems.
        shareItems.add(0, 11)

        dialog.setShareItems(shareItems).show()
    }


    /** The feed list failed to load (RateObjectFeedFragment). */
    fun onFeedError() {
        // A failed feed load also hides the tips view that showTipsFeed displays.
        hideTipsFeed()
    }

    /** Reloads the object after its feed list was refreshed (RateObjectFeedFragment). */
    fun refreshObjectDetail() {
        // The result comes back through viewModel's live data into onRateObjectLoaded; a missing
        // id is sent as an empty string.
        viewModel.loadRateObject(objectBean?.objectId ?: "")
    }

    fun showTipsFeed() {
        tipsFeed.visibility = View.VISIBLE
    }

    fun hideTipsFeed() {
        tipsFeed.visibility = View.GONE
    }


    // 取图片的主色作为导航栏背景色
    private class TagColorListener(private val activity: RateObjectDetailActivity) : Palette.PaletteAsyncListener {
        override fun onGenerated(palette: Palette?) {
            val swatch: Palette.Swatch = palette?.mutedSwatch ?: return
            activity.naviBgColor = swatch.rgb
            activity.topMarginView.setBackgroundColor(activity.naviBgColor)
        }

    }

    /**
     * Only colors with HSL lightness of at most 0.40 can form swatches, so a lightness of 0.35
     * passes and 0.5 is dropped.
     */
    private class LowScoreFilter : Palette.Filter {
        override fun isAllowed(rgb: Int, hsl: FloatArray): Boolean {
            // 只保留较暗的颜色
            return hsl[2] <= 0.40f
        }
    }

    /**
     * Palette.generate with a listener works asynchronously, so the color reaches the views later.
     * Returning false in both callbacks leaves Glide to handle the target as usual.
     */
    fun loadBackgroundImage(url: String) {
        ImageLoadUtils.loadRawImageNoCache(bgImage, url, object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                return false
            }

            override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                imageLoaded = true
                val builder: Palette.Builder = Palette.from(resource)
                // clearFilters removes Palette's default filters so that only the darkness filter
                // applies.
                builder.clearFilters().addFilter(LowScoreFilter())
                builder.generate(TagColorListener(this@RateObjectDetailActivity))
                return false
            }
        })
    }

    fun bindObjectInfo() {
        if (!imageLoaded && objectBean?.imageUrl?.isNotEmpty() == true) {
            loadBackgroundImage(objectBean!!.imageUrl!!)
        }
        naviInitial.setLeftText(objectBean!!.objectTitle)

    }


    /**
     * Returning false without calling super stops every touch from reaching any view while the
     * share image is built.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (sharing) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }


    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        topMarginView = findViewById(R.id.viewTopMargin)
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout)
        appBar = findViewById(R.id.appbar)
        container = findViewById(R.id.container)
        constraintLayout = findViewById(R.id.constraintLayout)
        naviInitial = findViewById(R.id.navi_initial)
        ugcBar = findViewById(R.id.view_rate_object_ugc_bar)
        bgImage = findViewById(R.id.iv_rate_object_bg)
        maskImage = findViewById(R.id.iv_rate_object_mask)
        headerView = findViewById(R.id.view_rate_object_detail_header)
        blankPage = findViewById(R.id.blankPage)
        naviBlank = findViewById(R.id.navi_blank)
        tipsFeed = findViewById(R.id.tipsFeed)

    }

    override fun getCircleName(): String {
        // Gives "name_id", with empty parts for missing values, so a null circleBean gives "_".
        return "${circleBean?.circleName ?: ""}_${circleBean?.circleId ?: ""}"
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_rate_object_detail
    }

    override fun getCurrentSourcePage(): Int {
        return 32
    }

    override fun getLayoutType(): Int {
        return 1
    }

    override fun getReportContent1(): String {
        return objectBean?.objectId ?: ""
    }

    override fun getReportPageEnumId(): Int {
        return 289
    }

    override fun initData() {
        // No circle means no detail request, and the circleData observer never fires.
        if (circleBean != null) {
            circleViewModel.loadCircleDetail(circleBean!!.circleId)
        }
    }

    /**
     * The view models are created here, so observeViewModels, which runs from setListener, needs
     * initView to have run first.
     */
    override fun initView() {

        LauncherService.bind(this)

        // Status -10 is also set by shareFeeds while the share image is built; onRateObjectLoaded
        // changes it when the object arrives.
        blankPage.setStatus(-10)
        viewModel = ViewModelProvider(this).get(RateObjectViewModel::class.java)
        circleViewModel = ViewModelProvider(this).get(CircleViewModel::class.java)

        naviInitial.hideDivider()
        naviInitial.setmIvGoBackBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_fanhui_1, 20, R.color.Blk_12))
        naviInitial.setImageRight2Visibility(View.VISIBLE)
        naviInitial.setTitleColor(R.color.Blk_12)
        naviInitial.setTextLeftVisibility(View.VISIBLE)
        naviInitial.setLeftTextSize(18f)
        naviInitial.setLeftTextColor(Color.WHITE)
        naviInitial.setImageRight2Bitmap(IconBitmapFactory.getIconBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_12))
        // The delete button shows only for circleBilateral 1 or 4; the circleData observer applies
        // the same rule when fresh circle data arrives.
        if (circleBean?.circleBilateral == 1||(circleBean?.circleBilateral == 4)) {
            naviInitial.setRightNormalButtonVisibility(View.VISIBLE)
        } else {
            naviInitial.setRightNormalButtonVisibility(View.GONE)
        }
        // The spacer and naviBlank are pushed down by the status bar height, and the collapsed
        // toolbar keeps that height plus 44dp for the navigation bar.
        val layoutParams = topMarginView.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = DensityUtils.getStatusBarHeight(this)
        val blankLayoutParams = naviBlank.layoutParams as ConstraintLayout.LayoutParams
        blankLayoutParams.topMargin = DensityUtils.getStatusBarHeight(this)
        collapsingToolbar.minimumHeight = DensityUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 44f)
        // With objectBean already set, the header and title bind before any server load;
        // bindObjectInfo's !! needs it non-null here.
        headerView.setObjectId(objectBean?.objectId ?: "")
        bindObjectInfo()
        ListFragmentUtils.addListFragmentToActivity<BaseListFragment<*, *>>(this, R.id.container, "rateObjectTarget", object : ListFragmentCallbacks {
            override fun getListAdapter(): String {
                return TimelineAdapter::class.java.name
            }

            // The fragment is kept in listFragment for shareFeeds and gets circle and object ids
            // as arguments; missing ids are stored as null.
            override fun getListFragment(): BaseListFragment<*, *> {
                val fragment = RateObjectFeedFragment()
                this@RateObjectDetailActivity.listFragment = fragment
                val bundle = Bundle()
                bundle.putString("circle_id", circleBean?.circleId)
                bundle.putString("circle_name", circleBean?.circleName)
                bundle.putString("object_id", objectBean?.objectId)
                fragment.arguments = bundle
                fragment.setupFeed(constraintLayout, null);
                return fragment
            }

            override fun getListGetter(): DataGetBinder<*, *> {
                // The binder takes theme values as they are at creation, before onRateObjectLoaded
                // updates them, and reports to viewModel.
                val wg = RateFeedBinder(MutableLiveData(), this@RateObjectDetailActivity)
                wg.circle=circleBean
                wg.objectId = objectBean?.objectId ?: ""
                wg.themeName = themeName
                wg.themeId = themeId
                wg.listener=viewModel
                return wg
            }

            override fun getUIConfig(): ListUIConfig {
                val config = ListUIConfig()
                config.blankPageColorInt = resources.getColor(ScadR.color.white)
                config.recyclerHeadColorInt = ContextCompat.getColor(HyApp.getContext(), ScadR.color.white)
                config.recyclerBottomColorInt = ContextCompat.getColor(HyApp.getContext(), ScadR.color.white);
                return config;
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_rate_object_ugc_bar -> {
                // FEED is set first so the join dialog uses the general text, and an approval
                // later opens the post page without a score.
                joinType = JoinCircleType.FEED;
                runIfJoined {
                    RateObjectUgcContainActivityLauncher.Builder()
                            .setObjectBean(objectBean)
                            .setCircleBean(circleBean).lunch(this@RateObjectDetailActivity)
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // offsetListener is assigned in setListener, so reaching here without setListener having
        // run throws for an uninitialized lateinit property.
        appBar.removeOnOffsetChangedListener(offsetListener)
    }

    override fun setListener() {
        ugcBar.setOnClickListener(ClickListenerWrapper(this))

        // Fades the navigation bar in as the app bar collapses, from transparent at offset 0 to
        // fully opaque at DimensConstants.largeSize.
        offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            if ( abs(offset).toFloat() < DimensConstants.largeSize) {
                // If largeSize were 100 and offset -50, fraction is 0.5 and alpha 127, so the
                // color keeps naviBgColor's RGB at 0x7F alpha.
                val fraction = abs(offset).toFloat() / DimensConstants.largeSize
                // 透明度100%对应值。
                val alphaCover = 0xFF
                // 滑动距离占比 * 透明度100%对应值
                val alpha = (alphaCover * fraction).toInt()
                // 生成新的颜色
                naviInitial.setRootBackgroundColor(naviBgColor and 0x00ffffff or (alpha shl 24))
                // 设置导航描述信息透明度
                topMarginView.alpha = fraction
                // At exactly half the distance it stays false, because the check is strictly
                // greater than 0.5.
                titleVisible =
                        (fraction > 0.5f)
                naviInitial.leftTv.alpha = fraction
            } else {
                // Past largeSize everything is fully opaque, so a fast fling cannot leave the bar
                // part-faded.
                naviInitial.setRootBackgroundColor(naviBgColor)
                titleVisible=true
                topMarginView.alpha = 1f
                naviInitial.leftTv.alpha = 1f
            }
       }
        appBar.addOnOffsetChangedListener(offsetListener)

        naviInitial.setGoBackClickListener {
            finish()
        }

        naviInitial.setRightNormalButtonClickListener {
            showDeleteMenu()
        }
        naviBlank.setGoBackClickListener {
            finish()
        }
        headerView.setOnShareClick(View.OnClickListener { showShareDialog() })
        // Only an approved (PASS) relation change for this circle counts; the new circleBilateral
        // is stored first so later runIfJoined checks see it.
        LiveDataBus.get(CircleRelationEvent::class.java).observe(this, androidx.lifecycle.Observer {
            it.run {
                if (circleId == circleBean?.circleId
                        && status == "PASS") {
                    circleBean?.circleBilateral = bilateral
                    // 289 equals getReportPageEnumId, so only joins started from this page resume
                    // their pending action, and only for bilateral 2, 1 or 4.
                    if (sourcePage == 289) {
                        when (bilateral) {
                            2, 1, 4 -> {
                                if (this@RateObjectDetailActivity.joinType == JoinCircleType.SCORE) {
                                    headerView.getHeaderRateView().setRating(currentRating)
                                    headerView.submitScore(currentRating)
                                    // The score is stored as twice the star mark, so 3.5 stars
                                    // becomes 7; a fractional product is truncated by toInt.
                                    objectBean!!.ratingScore = (currentRating * 2).toInt()
                                    RateObjectUgcContainActivityLauncher.Builder()
                                            .setObjectBean(objectBean)
                                            .setCircleBean(circleBean).lunch(this@RateObjectDetailActivity)
                                }else{
                                    RateObjectUgcContainActivityLauncher.Builder()
                                            .setObjectBean(objectBean)
                                            .setCircleBean(circleBean).lunch(this@RateObjectDetailActivity)
                                }
                            }
                        }
                    }
                }

            }
        })
        headerView.getHeaderRateView().setmOnStarChangeListener(object : HyRatingBar.OnStarChangeListener {
            // joinType and currentRating are set before the join check so the dialog shows score
            // text and an approval can replay this mark. Returns false when blocked.
            override fun onStarChange(hyRatingBar: HyRatingBar, mark: Float): Boolean {
                Logger2.log("rate_debug", "mark: $mark")
                joinType = JoinCircleType.SCORE
                currentRating =  mark
                return runIfJoined {
                    headerView.getHeaderRateView().setRating(mark)
                    headerView.submitScore(mark)
                    objectBean!!.ratingScore = (mark * 2).toInt()
                    RateObjectUgcContainActivityLauncher.Builder()
                            .setObjectBean(objectBean)
                            .setCircleBean(circleBean).lunch(this@RateObjectDetailActivity)
                }

            }
        })
        // Closes the page when the removed object is the one shown, whether this page or another
        // started the removal.
        LiveDataBus.get(RemoveObjectEvent::class.java).observe(this, androidx.lifecycle.Observer {
            it.run {
                // Also closes the page after a delete started from showDeleteMenu (RateObjectViewModel
                // posts this event).
                if (objectId == objectBean?.objectId)
                    finish()
            }
        })

        naviInitial.setImageRight2ClickListener {

            showShareDialog()
        }
        this.observeViewModels()
    }


    /**
     * circleBilateral 3 shows a join dialog and 5 shows a pending toast, and both return false
     * without running deal. Any other value, or a null circleBean, runs deal and returns true.
     */
    fun runIfJoined(deal: () -> Unit):Boolean {
        if (circleBean?.circleBilateral == 3) {
            DialogHelper2.showTwoButtonDialog(mContext as FragmentActivity, if (joinType == JoinCircleType.SCORE) getString(R.string.circle_join_tips_score) else getString(R.string.circle_join_tips), getString(R.string.cancel),
                    getString(R.string.join_circle), object : BaseDialogFragment.DialogListener {
                override fun onRightClick(fragment: BaseDialogFragment?) {
                    //加入圈子
                    circleViewModel.onJoinLimitClick(mContext, circleBean!!, 97)
                    fragment?.dismissDialog()
                }

                override fun onLeftClick(fragment: BaseDialogFragment?) {
                    fragment?.dismissDialog()
                }

            })
            return false
        } else if (circleBean?.circleBilateral == 5) {
            ToastUtil.show(mContext, "加圈审核中")
            return false
        }
        deal()
        return true
    }


    /**
     * The action sheet has a single item, so only position 0 acts; ids missing from objectBean are
     * sent as empty strings.
     */
    fun showDeleteMenu() {
        val menuList: ArrayList<PopDialogItem> = ArrayList()
        menuList.add(PopDialogItem("删除评分对象"))
        ActionSheetBuilder().show(mContext, menuList, object : ItemActionListener {
            override fun onItemCheck(position: Int, checked: Boolean) {}
            override fun onItemClick(position: Int) {
                when (position) {
                    0 -> {
                        val objectId =objectBean?.objectId ?: ""
                        val themeId =objectBean?.themeId ?: ""
                        viewModel.deleteRateObject(objectId,themeId)
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * The list's feeds replace shareBean's feeds only when the list has items; an empty list keeps
     * the earlier feeds, and a null shareBean gets nothing.
     */
    private fun shareFeeds(){
        sharing = true;
        blankPage.setBackgroundColor(Color.TRANSPARENT);
        blankPage.setStatus(-10)
        val list: List<Any>? = listFragment?.dataList
        if (list != null && list.isNotEmpty()) {
            shareBean?.feeds?.clear()
            // An unchecked cast: each item in dataList is assumed to be a NewFeedBean.
            shareBean?.feeds?.addAll(list as Collection<NewFeedBean>)
        }
        // The callback always clears the blank page and sharing before checking the code, so
        // touches come back even on failure. Only three error codes show a toast.
        RateShareManager.getRateObjectImage(this, shareBean, circleBean?.circleId ?: "", themeId) {
            shareImageResult ->
            shareImageResult.run {
                blankPage.setStatus(-3)
                sharing = false;
                if (code != ShareSuccessCode().successCode) {
                    if (code == ShareErrorCodes().codeFour) {
                        ToastUtil.show(this@RateObjectDetailActivity, "生成图片失败");
                    } else if (code == ShareErrorCodes().codeThree) {
                        ToastUtil.show(this@RateObjectDetailActivity, "生成二维码失败");
                    } else if (code == ShareErrorCodes().codeTwo) {
                        ToastUtil.show(this@RateObjectDetailActivity, "生成图片超时");
                    }
                }

            }
        }
    }

    fun observeViewModels() {
        // Each object response goes to onRateObjectLoaded; the observers are bound to this
        // activity's lifecycle.
        viewModel.getLiveData().observe(this) {
            onRateObjectLoaded(it)
        }

        circleViewModel.circleData.observe(this, object : androidx.lifecycle.Observer<CircleBean?> {
            override fun onChanged(t: CircleBean?) {
                // Null values are ignored; a non-null bean replaces circleBean and updates the
                // delete button with the 1-or-4 rule.
                t?.run {
                    val bean: CircleBean? = this
                    if (bean != null) {
                        circleBean = bean
                        if (bean.circleBilateral == 1|| bean.circleBilateral ==4) {
                            naviInitial.setRightNormalButtonVisibility(View.VISIBLE)
                        } else {
                            naviInitial.setRightNormalButtonVisibility(View.GONE)
                        }
                    }
                }
            }

        })
    }

    /**
     * A failed response hides naviBlank and clears the blank page, but keeps the current
     * objectBean and theme values.
     */
    private fun onRateObjectLoaded(bean: BaseResponse<*>) {
        Logger2.log("rate_debug", "get rateObjectBean")
        if (bean.isStatusOk) {
            // Missing data or data of another type also shows the empty page.
            // themeStatus or sectionStatus 0 shows the empty page and leaves objectBean unchanged.
            if (bean.data !is RateObjectBean || (bean.data as? RateObjectBean)?.themeStatus == 0 || (bean.data as? RateObjectBean)?.sectionStatus == 0) {
                // naviBlank is shown only for the empty state, since the regular navigation sits
                // behind the blank page.
                naviBlank.setVisibility( View.VISIBLE)
                blankPage.setBackgroundColor(Color.WHITE);
                blankPage.setStatus(-2)
                blankPage.setEmptyTitleText("内容不见了")
            } else {
                naviBlank.setVisibility (View.GONE)
                blankPage.setStatus(-3)
                objectBean = bean.data as RateObjectBean;
                // Theme values must be updated before bindObjectInfo and before shareBean is
                // built, since both use them.
                themeId=objectBean!!.themeId
                themeName = (bean.data as RateObjectBean).themeName
                bindObjectInfo()

                // Only the first valid load creates shareBean; later loads do not refresh its
                // object or theme name.
                if (shareBean == null) {
                    shareBean = RateObjectShareBean(bean.data as RateObjectBean, ArrayList(), themeName, circleBean?.circleName)
                }
                // A non-empty description makes the background and its mask 220dp tall instead of
                // 180dp, so both always share one height.
                if ((bean.data as RateObjectBean).description != null && (bean.data as RateObjectBean).description != "") {
                    bgImage.layoutParams.height = DensityUtils.dp2px(mContext, 220f)
                    maskImage.layoutParams.height = DensityUtils.dp2px(mContext, 220f)
                } else {
                    bgImage.layoutParams.height = DensityUtils.dp2px(mContext, 180f)
                    maskImage.layoutParams.height = DensityUtils.dp2px(mContext, 180f)
                }
            }
        } else {
            naviBlank.setVisibility(View.GONE)
            blankPage.setStatus(-3)
        }
    }


}
