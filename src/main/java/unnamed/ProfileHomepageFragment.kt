/*
 * Shows a user's profile homepage as up to three stacked sections (photos, music and reprinted
 * links) in one vlayout list, where each section is a header adapter followed by a content
 * adapter. The view model's homepage LiveData drives onHomepageLoaded, which binds or removes each
 * section and records in pageType the last non-empty one. Pull-to-refresh reloads the whole
 * homepage, while load-more pages only that recorded section, using the score cursor stored in
 * homepageBean. Feed-deleted events from RxBus prune the adapters, and a photo click gathers
 * preview data from the visible holders before opening the gallery preview.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.profile.bean.GalleryData
import hy.sohu.com.app.profile.bean.ProfileGalleryBean
import hy.sohu.com.app.profile.bean.ProfileHomepageBean
import hy.sohu.com.app.profile.bean.ProfileLinkBean
import hy.sohu.com.app.profile.bean.ProfileMusicWrapper
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.image_prew.ImageInfo
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.vlayout.HyVlayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import java.util.ArrayList
import java.util.Objects

/**
 * Reads userid and username from its arguments. The view model, the adapters and homepageBean
 * belong to this fragment and are rebuilt or replaced on each homepage load.
 */
class ProfileHomepageFragment : BaseFragment2() {

    /**
     * UserId
     */
    private var userId = ""
    /**
     * UserName
     */
    private var userName = ""

    /**
     * The one list that hosts every section's adapters. getRecyclerView returns it as a
     * RecyclerView, so HyVlayout is a RecyclerView subtype.
     */
    private lateinit var vlResource: HyVlayout
    /**
     * The blank page sits inside blankScollview. onHomepageLoaded hides the scroll view on success
     * and shows it when it clears the content on error.
     */
    private lateinit var hyBlankPage: HyBlankPage
    private lateinit var blankScollview : NestedScrollView

    /**
     * Assigned in initView. Reading it earlier throws, because it is lateinit.
     */
    lateinit var mViewModel: ProfileHomeViewModel

    /**
     * Each content adapter is null whenever its section is not in the list. The error branch of
     * onHomepageLoaded checks all three for null to tell whether any content is on screen.
     */
    private var photoAdapter: PhotoAdapter? = null
    private var musicAdapter: MusicAdapter? = null
    private var reprintAdapter: ReprintAdapter? = null

    /**
     * Headers are paired with their content adapters: they are created, added and removed
     * together.
     */
    private var photoHeader: HeaderAdapter? = null
    private var musicHeader: HeaderAdapter? = null
    private var reprintHeader: HeaderAdapter? = null

    /**
     * Holds the paging state (hasMore and score) that onLoadMore reads. A successful homepage load
     * replaces it, and each page load patches it.
     */
    private var homepageBean: ProfileHomepageBean? = null


    /**
     * Which section load-more pages: 11 photos, 10 music, 12 reprints, matching the titles in
     * bindHeader. It becomes 0 after an error so that onLoadMore matches no branch.
     */
    private var pageType = 11


    /**
     * Filled by collectPhotoInfos with one entry per photo, or null where that photo's holder is
     * off screen. The list itself, not a copy, is passed to the preview.
     */
    private val imageInfos:ArrayList<ImageInfo?> = ArrayList()

    /**
     * Parallel to imageInfos: entry n in each list describes the same photo.
     */
    private val mediaUrls:ArrayList<PrewOptionBuilder.MediaEntry> = ArrayList()


    /**
     * Resolves the views that every later step touches, so it must run before initView, initData
     * and the load callbacks.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        vlResource = rootView.findViewById(R.id.vl_resource)
         hyBlankPage = rootView.findViewById(R.id.blank_page)
         blankScollview = rootView.findViewById(R.id.blank_scollview)
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_profilehome
    }

    /**
     * Depends on initView having assigned mViewModel and userId. The retry button and the first
     * load make the same request, and the result returns through homepageLiveData, which
     * setListener observes.
     */
    override fun initData() {
        hyBlankPage.setStatus(12)
        hyBlankPage.setNetButtonClickListener {
            mViewModel.getProfileHomepage(userId)
        }
        mViewModel.getProfileHomepage(userId)
    }

    /**
     * bind数据,初始化布局
     */
    override fun initView() {
        // ViewModelProvider(this) scopes the model to this fragment.
        mViewModel = ViewModelProvider(this).get(ProfileHomeViewModel::class.java)
        arguments?.apply {
            // A missing key leaves an empty string rather than null.
            userId = if (getString("userid") != null) getString("userid")!! else ""
            userName = if (getString("username") != null)  getString("username")!! else ""
        }
        vlResource.refreshEnable = false
        // The check keeps a second initView call from registering the same subscriber twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }
    /**
     * Mirrors the registration in initView, so events reach the fragment only while its view
     * exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if(RxBus.getInstance().isRegistered(this)){
            RxBus.getInstance().unregister(this)
        }
    }
    /**
     * Removes a deleted feed from the sections. Only events with type -9 are handled, and the feed
     * id is compared against each item's feedId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleted(event: FeedActionState)
    {
        if(event.type==-9){
            val feedId = FeedBeanUtils.getFeedId(event.feed)
            // The flag is shared by all three blocks, so the method returns after the first
            // adapter that lost an item. For example, a feed found in the photos is not looked for
            // in the reprints or the music.
            var deleted = false
            photoAdapter?.apply {
                // Removing through the iterator lets every matching item go during the walk, not
                // only the first.
                getItems()?.iterator()?.apply {
                    while (hasNext()){
                        if(next().feedId==feedId){
                            remove()
                            deleted = true
                        }
                    }
                }
                if(deleted){
                    // notifyDataSetChanged is used because the removed items may sit at several
                    // positions.
                    photoAdapter?.notifyDataSetChanged()
                    return
                }

            }
            reprintAdapter?.apply {
                getItems()?.iterator()?.apply {
                    while (hasNext()){
                        if(next().feedId==feedId){
                            remove()
                            deleted = true
                        }
                    }
                }
                if(deleted){
                    reprintAdapter?.notifyDataSetChanged()
                    return
                }
            }
            musicAdapter?.apply {
                getItems()?.iterator()?.apply {
                    while (hasNext()){
                        if(next().feedId==feedId){
                            remove()
                            deleted = true
                        }
                    }
                }
                if(deleted){
                    musicAdapter?.notifyDataSetChanged()
                    return
                }
            }
        }
    }
    /**
     * 绑定UI和code
     */
    override fun setListener() {
        //数据绑定
        mViewModel.homepageLiveData.observe(this, Observer { onHomepageLoaded(it) })
        // onRefresh reloads the whole homepage. onLoadMore fetches only the section named by
        // pageType and sends its stored score as the cursor, or 0.0 when no score is known.
        vlResource.setRefreshAndLoadMoreListener(object : HyVlayout.RefreshListener {
            override fun onRefresh() {
                mViewModel.getProfileHomepage(userId)
            }

            override fun onLoadMore() {
                // pageType ends as the last non-empty section bound. For example, with photos and
                // reprints present it is 12, so load-more fetches reprints. Any other value, such
                // as 0, requests nothing.
                when (pageType) {
                    11 ->
                        mViewModel.getPhotoData(
                            userId,
                            homepageBean?.photoInfo?.pageInfo?.score ?: 0.0
                        )
                    10 ->
                        mViewModel.getMusicData(
                            userId,
                            homepageBean?.musicInfo?.pageInfo?.score ?: 0.0
                        )
                    12 ->
                    mViewModel.getReprintData(
                        userId,
                        homepageBean?.reprintInfo?.pageInfo?.score ?: 0.0
                    )

                }
            }
        })

        // Each page result goes to its handler, which appends the page to the matching adapter and
        // updates the paging state.
        mViewModel.photoLiveData.observe(this, Observer { onPhotoLoaded(it) })
        mViewModel.musicLiveData.observe(this, Observer { onMusicLoaded(it) })
        mViewModel.reprintLiveData.observe(this, Observer { onReprintLoaded(it) })
    }

    /**
     * 转载加载完成
     */
    private fun onReprintLoaded(response: BaseResponse<*>) {
        // On success, hasMore and score are stored before the rows are appended, so the next
        // onLoadMore sends the new cursor. The pageInfo fields fall back to false and 0.0 when
        // absent.
        if (response.isSuccessful) {//成功，更新
            homepageBean?.reprintInfo?.pageInfo?.hasMore = (response.data as ProfileLinkBean?)?.pageInfo?.hasMore ?:false
            homepageBean?.reprintInfo?.pageInfo?.score = (response.data as ProfileLinkBean?)?.pageInfo?.score ?:0.0
            (response.data as ProfileLinkBean?)?.let {
                // The bean's reprintList now holds only this page, while the adapter's list keeps
                // growing.
                homepageBean?.reprintInfo?.reprintList = it.list
                reprintAdapter?.addData(it.list)
            }
        }
        // When the response carries no ProfileLinkBean, true is passed to onLoadFinished.
        vlResource.onLoadFinished((response.data as ProfileLinkBean?)?.pageInfo?.hasMore?:true)
    }
    /**
     * 个人homepage加载完成
     */
    private fun onHomepageLoaded(response: BaseResponse<*>) {
        // The refresh state is reset first, whatever the outcome.
        vlResource.resetRefresh()
        if (response.isSuccessful) {//成功,重新加载即可
            blankScollview.visibility=View.GONE
            hyBlankPage.setStatus(-3)
            // The bean is replaced before binding. The sections then bind in the order photo,
            // music, reprint, so the last non-empty one decides pageType.
            homepageBean = response.data as ProfileHomepageBean?
            bindPhotoSection(response)
            bindMusicSection(response)
            bindReprintSection(response)
            // Applied once, after all sections have added or removed their adapters.
            vlResource.applyAdapters()
            // Passes true only when infoCount is exactly 1. With several sections, each header
            // shows its arrow instead, since the header's hasMore also needs infoCount > 1. For
            // example, infoCount 3 passes false and leaves paging to the arrows.
            vlResource.onLoadFinished(
                (response.data as ProfileHomepageBean).infoCount == 1
            )


        } else {
            //（如果)报错，网络问题，且有缓存，继续显示缓存
            if (!response.responseThrowable.isNetError||(musicAdapter == null && photoAdapter==null&&reprintAdapter==null)) {
                // Content is cleared when the error is not a network error or when nothing is
                // shown. A network error with at least one adapter present keeps the previous
                // content and changes nothing else. Setting pageType to 0 stops load-more.
                pageType = 0
                removePhotoViews()
                removeMusicViews()
                removeReprintViews()
                vlResource.onLoadFinished(false)
                blankScollview.visibility=View.VISIBLE
                // ErrorPageHandler gets the first chance to shape the page for specific error
                // codes.
                ResponseHandler.applyErrorToPage(response.responseThrowable, hyBlankPage, ErrorPageHandler(this))
            }
        }
    }

    /**
     * profile相册加载完成
     */
    private fun onPhotoLoaded(response: BaseResponse<*>) {
        // Unlike onReprintLoaded, hasMore and score change only when a ProfileGalleryBean is
        // present. The bean's photoList is then set to just this page.
        if (response.isSuccessful) {
            (response.data as ProfileGalleryBean?)?.let {
                homepageBean?.photoInfo?.pageInfo?.hasMore = it.pageInfo.hasMore
                homepageBean?.photoInfo?.pageInfo?.score = it.pageInfo.score
                homepageBean?.photoInfo?.photoList = it.list
                photoAdapter?.addData(it.list)
            }
        }
        // Missing data passes true to onLoadFinished, as in the reprint handler.
        vlResource.onLoadFinished((response.data as ProfileGalleryBean?)?.pageInfo?.hasMore?:true)
    }
    /**
     * 音乐页面加载完成
     */
    private fun onMusicLoaded(response: BaseResponse<*>) {
        if (response.isSuccessful) {//成功，更新
            // A missing hasMore counts as true here. The cursor is the score of the last music
            // item rather than a pageInfo score, so an empty page leaves the score unchanged and
            // the next load-more sends the same cursor.
            homepageBean?.musicInfo?.pageInfo?.hasMore = (response.data as ProfileMusicWrapper?)?.hasMore?:true
            (response.data as ProfileMusicWrapper?)?.let { data ->
                (data.musicList.lastOrNull() as NewSourceFeedBean?)?.let {
                    homepageBean?.musicInfo?.pageInfo?.score = it.score
                }
                homepageBean?.musicInfo?.musicList = data.musicList
                musicAdapter?.addData(data.musicList)
            }

        }
        vlResource.onLoadFinished((response.data as ProfileMusicWrapper?)?.hasMore ?:true)
    }

    /**
     * An existing adapter gets the new list swapped in and keeps its place in the list. Otherwise
     * a header and adapter pair is created and added. The header's arrow is enabled only when
     * infoCount > 1 and the photo section has more.
     */
    private fun bindPhotoSection(response: BaseResponse<*>) {
        if ((response.data as ProfileHomepageBean).photoInfo?.photoList?.size?:0 > 0) {
            if (photoAdapter != null) {
                photoAdapter?.setPhotoList((response.data as ProfileHomepageBean).photoInfo?.photoList ?: ArrayList())
            } else {
                photoAdapter = PhotoAdapter(
                    requireContext(),
                    (response.data as ProfileHomepageBean).photoInfo?.photoList ?: ArrayList()
                )
                photoHeader = HeaderAdapter(
                    requireContext(),
                    11,
                    ((response.data as ProfileHomepageBean).infoCount > 1) &&
                            ((response.data as ProfileHomepageBean).photoInfo?.pageInfo?.hasMore?:false)
                )
                    // The header is added before its adapter, so it sits above the grid.
                    vlResource.addAdapter(photoHeader!!)
                    .addAdapter(photoAdapter)
            }
            // Set only when the section has photos, so an empty section never becomes the
            // load-more target.
            pageType = 11
        } else {
            removePhotoViews()
        }
    }

    /**
     * Nulls both fields so that the next non-empty load creates and adds a fresh pair.
     */
    private fun removePhotoViews() {
        photoHeader?.apply { vlResource.removeAdapter(this); photoHeader = null }
        photoAdapter?.apply { vlResource.removeAdapter(this); photoAdapter = null }
    }

    /**
     * Same flow as bindPhotoSection for music, using type 10. A null list counts as size -1, which
     * fails the > 0 test just as 0 would.
     */
    private fun bindMusicSection(response: BaseResponse<*>) {
        if ((response.data as ProfileHomepageBean).musicInfo?.musicList?.size ?:-1 > 0) {
            if (musicAdapter != null) {
                musicAdapter?.setMusicList((response.data as ProfileHomepageBean).musicInfo?.musicList?: ArrayList())
            } else {
                musicAdapter = MusicAdapter(
                    Objects.requireNonNull(requireContext()),
                    (response.data as ProfileHomepageBean).musicInfo?.musicList?: ArrayList()
                )
                //如果只有音乐，则不显示更多
                musicHeader = HeaderAdapter(
                    requireContext(),
                    10,
                    ((response.data as ProfileHomepageBean).infoCount > 1)&&
                                ((response.data as ProfileHomepageBean).musicInfo?.pageInfo?.hasMore?:false)
                )
                vlResource.addAdapter(musicHeader!!)
                    .addAdapter(musicAdapter)
            }
            pageType = 10
        } else {
            removeMusicViews()
        }
    }

    /**
     * Removes the music header and adapter from the list and nulls both fields, as
     * removePhotoViews does.
     */
    private fun removeMusicViews() {
        musicHeader?.apply { vlResource.removeAdapter(this); musicHeader = null }
        musicAdapter?.apply { vlResource.removeAdapter(this); musicAdapter = null }
    }

    /**
     * Same flow for reprinted links, using type 12. It runs last, so a non-empty reprint section
     * always becomes pageType.
     */
    private fun bindReprintSection(response: BaseResponse<*>) {
        if ((response.data as ProfileHomepageBean).reprintInfo?.reprintList?.size?:-1 > 0) {
            if (reprintAdapter != null) {
                reprintAdapter?.setReprintList(
                    (response.data as ProfileHomepageBean).reprintInfo?.reprintList?:ArrayList()
                )

            } else {
                reprintAdapter = ReprintAdapter(
                    Objects.requireNonNull(requireContext()),
                    (response.data as ProfileHomepageBean).reprintInfo?.reprintList?: ArrayList()
                )
                reprintHeader = HeaderAdapter(
                    requireContext(),
                    12,
                    ((response.data as ProfileHomepageBean).infoCount > 1)&&
                            ((response.data as ProfileHomepageBean).reprintInfo?.pageInfo?.hasMore?:false)
                )
                vlResource.addAdapter(reprintHeader!!)
                    .addAdapter(reprintAdapter)
            }
            pageType = 12
        } else {
            removeReprintViews()
        }
    }
    /**
     * Removes the reprint pair the same way as the other remove helpers.
     */
    private fun removeReprintViews() {
        reprintHeader?.apply { vlResource.removeAdapter(this); reprintHeader = null }
        reprintAdapter?.apply { vlResource.removeAdapter(this); reprintAdapter = null }
    }


    /**
     * Read by code outside this fragment. The value is 0 after an error, or the type of the last
     * non-empty section.
     */
    fun getPageType():Int{
        return pageType
    }
    /**
     * Returns the live list, not a copy, so its contents change on the next collectPhotoInfos.
     */
    fun getImageInfos():ArrayList<ImageInfo?>{
        return imageInfos
    }
    fun getMediaUrls():ArrayList<PrewOptionBuilder.MediaEntry>{
        return mediaUrls
    }

    fun getHomepageBean():ProfileHomepageBean?{
        return homepageBean
    }
    /**
     * Reading vlResource before findViewsGenerateByTool has run throws because it is lateinit. The
     * catch turns that into null.
     */
    fun getRecyclerView(): RecyclerView?{
        var recyclerView:RecyclerView? = null
        try {
            recyclerView  = vlResource
        }catch (e:Exception){
            recyclerView = null
        }
        return recyclerView
    }
    /**
     * An inner class, so the click handlers read the fragment's current userId and userName when
     * clicked.
     */
    inner class HeaderViewHolder : RecyclerView.ViewHolder {
        var titleView: TextView?
        var arrowView: ImageView?

        constructor(itemView: View) : super(itemView) {
            titleView = itemView.findViewById(R.id.tv_profile)
            arrowView = itemView.findViewById(R.id.arrow_profile)
            // The arrow bitmap is built once per holder, not on every bind.
            arrowView?.setImageBitmap(IconBitmapFactory.create(R.string.ic_gengduo_1, 20, R.color.Blk_4))
        }

        fun setTitle(title: String) {
            titleView?.text = title
        }

        /**
         * A titleType other than 10, 11 or 12 leaves the title empty. When hasMore is false the
         * listener is cleared, so a recycled holder keeps no earlier click.
         */
        fun bindHeader(titleType: Int, hasMore: Boolean) {
            var title = ""
            when (titleType) {
                10 -> title = "音乐"
                11 -> title = "相册"
                12 -> title = "转载"
            }
            setTitle(title)
            if (hasMore) {
                arrowView?.visibility = View.VISIBLE
                arrowView?.setOnClickListener { view: View? ->
                    when (titleType) {
                        11 -> {
                            val bundle = Bundle()
                            bundle.putString("userid", userId)
                            bundle.putString("username", userName)
                            ActivityModel.toProfileGAlleryActivity(
                                mContext,
                                bundle
                            )
                        }
                        // Music uses the fragment's context, while the other two branches use
                        // mContext.
                        10 -> ActivityModel.toProfileMusicListActivity(
                            context,
                            userId
                        )
                        12 -> ActivityModel.toHomepageLinkActivity(
                            mContext, userId
                        )
                    }
                }
            } else {
                arrowView?.visibility = View.GONE
                arrowView?.setOnClickListener(null)
            }
        }
    }

    /**
     * A one-row adapter. hasMore is fixed when it is built, and a later reload that reuses the
     * section's adapter does not rebuild the header, so the arrow keeps its first state.
     */
    inner class HeaderAdapter : DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
        var context: Context
        var titleType: Int
        var hasMore: Boolean

        constructor(context: Context, titleType: Int, hasMore: Boolean) {
            this.context = context
            this.titleType = titleType
            this.hasMore = hasMore
        }

        override fun getItemCount(): Int {
            return 1
        }

        override fun getItemViewType(position: Int): Int {
            // 13 differs from the types the three content adapters return.
            return 13
        }

        override fun onCreateLayoutHelper(): LayoutHelper {
            return LinearLayoutHelper()
        }

        fun bindHeader(holder: HeaderViewHolder, position: Int) {
            holder.bindHeader(titleType, hasMore)
        }

        /**
         * Inflating with parent and false gives the row parent-based layout params without
         * attaching it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
            return HeaderViewHolder(
                Objects
                    .requireNonNull(
                        LayoutInflater.from(context)
                            .inflate(R.layout.item_profile_title, parent, false)
                    )
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindHeader(holder as HeaderViewHolder, position)
        }
    }

    /**
     * An inner class because its click handler opens the preview with the fragment's userId and
     * userName.
     */
    inner class PhotoAdapter : DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
        /**
         * At first this is the same list object as the bean's photoList when that list is
         * non-null, so additions and removals here show through the bean until the bean's list is
         * replaced.
         */
        private var items: MutableList<GalleryData>?
        var context: Context


        constructor(context: Context, items: MutableList<GalleryData>?) : super() {
            this.context = context
            this.items = items
        }

        fun getItems(): MutableList<GalleryData>? {
            return items
        }

        override fun onCreateLayoutHelper(): LayoutHelper {
            // A three-column grid with 5dp gaps between cells and 14dp side margins.
            val helper = GridLayoutHelper(3)
            helper.setAutoExpand(false)
            helper.setVGap(DensityUtils.dp2px(context, 5f))
            helper.setHGap(DensityUtils.dp2px(context, 5f))
            helper.setMarginLeft(DensityUtils.dp2px(context, 14f))
            helper.setMarginRight(DensityUtils.dp2px(context, 14f))
            return helper
        }

        override fun getItemViewType(position: Int): Int {
            return 11
        }

        override fun getItemCount(): Int {
            return items?.let { it.size } ?: 0
        }

        /**
         * Keeps the given list itself and redraws all rows.
         */
        fun setPhotoList(items: MutableList<GalleryData>) {
            this.items = items
            notifyDataSetChanged()
        }

        /**
         * With a null list nothing is added and no notification is sent. Otherwise, for example, 9
         * existing rows plus 6 new ones report an insert at 9 with count 6.
         */
        fun addData(items: List<GalleryData>) {
            this@PhotoAdapter.items?.let {
                val preLength = it.size
                it.addAll(items)
                notifyItemRangeInserted(preLength, items.size)
            }
        }

        fun bindPhotoItem(holder: MediaViewHolder, position: Int) {
            // The aspect ratio is set to 1 on every bind, so each cell is square.
            val layoutParams =
                holder.itemView.layoutParams as VirtualLayoutManager.LayoutParams
            layoutParams.mAspectRatio=1.0f
            items?.let {

                holder.setData(it[position])
                holder.updateUI()

                // The listener captures the position at bind time. The notifyDataSetChanged after
                // a deletion rebinds the rows and refreshes it.
                holder.itemView.setOnClickListener(View.OnClickListener {  onPhotoClick(this@ProfileHomepageFragment,position,it) })
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindPhotoItem(holder as MediaViewHolder, position)
        }
        /**
         * Rebuilds the preview lists before each open, so they reflect the holders visible at the
         * moment of the click. The clicked position is passed as the start index.
         */
        fun onPhotoClick(_this: ProfileHomepageFragment, position: Int, view: View?){
            _this.collectPhotoInfos()
            ActivityModel.toProfileGalleryPreviewActivity(_this.mContext, position, _this.getMediaUrls(), _this.getImageInfos(), 0,false,1, userId, userName,null)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
            return MediaViewHolder(
                parent,
                Objects.requireNonNull(LayoutInflater.from(context)),
                R.layout.item_homepage_photo
            )
        }
    }

    /**
     * A nested class, not inner, so it cannot reach the fragment. Rows are stacked with a 10dp
     * divider and 14dp side margins.
     */
    class MusicAdapter : DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
        private var items: MutableList<NewSourceFeedBean>?
        var context: Context

        constructor(context: Context, items: MutableList<NewSourceFeedBean>?) : super() {
            this.context = context
            this.items = items
        }

        fun getItems(): MutableList<NewSourceFeedBean>? {
            return items
        }

        override fun onCreateLayoutHelper(): LayoutHelper {
            val helper = LinearLayoutHelper()
            helper.setDividerHeight(DensityUtils.dp2px(context, 10f))
            helper.setMarginLeft(DensityUtils.dp2px(context, 14f))
            helper.setMarginRight(DensityUtils.dp2px(context, 14f))
            return helper
        }

        override fun getItemViewType(position: Int): Int {
            return 10
        }

        override fun getItemCount(): Int {
            return items?.let{it.size}?:0
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        fun setMusicList(items: MutableList<NewSourceFeedBean>) {
            this@MusicAdapter.items = items
            notifyDataSetChanged()
        }

        /**
         * Appends in place and notifies only the new range. A null list is ignored.
         */
        fun addData(items: List<NewSourceFeedBean>){
            this@MusicAdapter.items?.let {
                val preLength = it.size
                it.addAll(items)
                notifyItemRangeInserted(preLength,items.size)
            }
        }

        /**
         * With a null list the holder is left as it was.
         */
        fun bindMusicItem(holder: FeedMusicViewHolder, position: Int) {
            items?.apply {
                holder.setData(this[position])
                holder.updateUI()
            }

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindMusicItem(holder as FeedMusicViewHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedMusicViewHolder {
            return FeedMusicViewHolder(
                parent,
                Objects.requireNonNull(LayoutInflater.from(context)),
                R.layout.item_homepage_music
            )
        }
    }
    /**
     * Laid out like MusicAdapter, but it binds link holders and hides each holder's own divider,
     * so spacing comes only from the helper's divider height.
     */
    class ReprintAdapter : DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
        private var items: MutableList<NewSourceFeedBean>?
        var context: Context

        constructor(context: Context, items: MutableList<NewSourceFeedBean>?) : super() {
            this.context = context
            this.items = items
        }
        fun getItems(): MutableList<NewSourceFeedBean>? {
            return items
        }

        override fun onCreateLayoutHelper(): LayoutHelper {
            val helper = LinearLayoutHelper()
            helper.setDividerHeight(DensityUtils.dp2px(context, 10f))
            helper.setMarginLeft(DensityUtils.dp2px(context, 14f))
            helper.setMarginRight(DensityUtils.dp2px(context, 14f))
            return helper
        }

        override fun getItemViewType(position: Int): Int {
            return 12
        }

        override fun getItemCount(): Int {
            return items?.let{it.size}?:0
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        fun setReprintList(items: MutableList<NewSourceFeedBean>) {
            this@ReprintAdapter.items = items
            notifyDataSetChanged()
        }

        /**
         * Appends in place and notifies only the new range. A null list is ignored.
         */
        fun addData(items: List<NewSourceFeedBean>){
            this@ReprintAdapter.items?.let {
                val preLength = it.size
                it.addAll(items)
                notifyItemRangeInserted(preLength,items.size)
            }
        }

        fun bindReprintItem(holder: FeedLinkViewHolder, position: Int) {
            items?.apply {
                holder.divider.visibility=View.GONE
                holder.setData(this[position])
                holder.updateUI()
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindReprintItem(holder as FeedLinkViewHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedLinkViewHolder {
            // FeedLinkViewHolder takes the inflater before the parent, unlike the other holders.
            return FeedLinkViewHolder(
                Objects.requireNonNull(LayoutInflater.from(context)),parent,
                R.layout.item_homepage_link
            )
        }
    }

    /**
     * Builds one imageInfos entry and one mediaUrls entry per photo in adapter order, so index n
     * in both lists is photo n. Holders are looked up by adapter position in the whole vlResource
     * list.
     */
    private fun collectPhotoInfos(){
        imageInfos.clear()
        mediaUrls.clear()
        photoAdapter?.getItems()?.apply {
            // The holder lookup for the first photo starts at 2. i only advances in the mediaUrls
            // line, so the first item looks up position 2 and is labelled "3", the second looks up
            // position 3 and is labelled "4".
            var i = 2
            for (item in this) {
                // This returns null for positions that are off screen or not MediaViewHolder rows,
                // and those photos get a null ImageInfo.
                val vh = vlResource.findViewHolderForAdapterPosition(i)
                Logger2.log("zf","vh = ${vh}")
                if (vh != null && vh is MediaViewHolder) {
                    // The ImageInfo is built from the holder's image with the item's h and w, and
                    // the item is kept as its refrence.
                    val imageInfo = ImageInfoFactory.create(vh.getSignImage(),false,item.h,item.w)
                    imageInfo.refrence = item
                    imageInfos.add(imageInfo)
                } else {
                    imageInfos.add(null)
                }
                mediaUrls.add(item.converToMediaUrlBean((++i).toString() + "",userId,userName))
            }
        }
    }
    companion object
    /**
     * Shapes the blank page for error codes -1001 and -10 and returns true for them. Any other
     * code returns false and the page is left unchanged.
     */
    class ErrorPageHandler(private val fragment: ProfileHomepageFragment):
        ErrorHandler {
        override fun handleError(throwable: ResponseThrowable, page: HyBlankPage): Boolean {
            // Shows the img_yinsi image with the blank_page_yinsi string.
            if (throwable.errorCode == -1001) {
                page.setEmptyImage(R.drawable.img_yinsi)
                page.setEmptyTitleText(fragment.getString(R.string.blank_page_yinsi))
                page.setStatusNoPadding(-2)
                return true
            } else if (throwable.errorCode == -10) {
                page.setDefaultEmptyImage()
                page.setStatusNoPadding(-2)
                // Only when the profile belongs to the signed-in user does the page get a button
                // that opens the share flow. Other users' profiles get a title only.
                if (fragment.userId == UserManager2.getInstance().getUserId()) {
                    fragment.hyBlankPage.setEmptyTitleText("别酝酿了，发个动态闪亮登场吧~")
                    fragment.hyBlankPage.setEmptyButtonText("GO！")
                    fragment.hyBlankPage.setEmptyButtonClickListener(onEmptyButtonClick)
                } else {
                    page.setEmptyTitleText("暂时的空白挡不住即将到来的精彩~")
                }
                return true
            }
            return false
        }

        /**
         * Created when the handler is built. Opens the inner share activity with mode 2 and an
         * empty media list.
         */
        private val onEmptyButtonClick: View.OnClickListener =
            View.OnClickListener {
                val list = ArrayList<MediaFileBean>()
                ActivityModel.toInnerShareFeedActivity(
                    fragment.mContext,
                    2,
                    list
                )
            }
    }
}
