/*
 * A FrameLayout that shows one section of a profile homepage in a single paging list: photos in a
 * three-column grid, or a music or link list. The caller must hand everything in through
 * setDataAndUpdateUI, which stores the user id, three paging scores, the section flags, the owning
 * Fragment and a blank page, then attaches LiveData observers and fills the chosen adapter with
 * the first page. When the list reaches its end, the load listener asks a view model for the next
 * page with the stored score. The matching observer appends the items, saves the last item's score
 * as the next cursor and switches load-more or the no-more footer. Photo is checked before music,
 * and music before link.
 */
package hy.sohu.com.app.profile.view

import hy.sohu.com.app.profile.bean.GalleryData

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import hy.sohu.com.app.R
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.profile.bean.ProfileGalleryBean
import hy.sohu.com.app.profile.bean.ProfileHomePagePhotoData
import hy.sohu.com.app.profile.bean.ProfileHomepageBean
import hy.sohu.com.app.profile.bean.ProfileMusicWrapper
import hy.sohu.com.app.profile.event.ProfileHomePagePhotoEvent
import hy.sohu.com.app.profile.view.adapter.ProfileHomepageAdapter
import hy.sohu.com.app.profile.view.adapter.ProfileHomepagePhotoAdapter
import hy.sohu.com.app.profile.viewmodel.ProfileHomepageViewModel
import hy.sohu.com.app.profile.viewmodel.ProfileLinkViewModel
import hy.sohu.com.app.profile.widgets.GridDividerItemDecoration
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.CollectionUtils2

/**
 * Nothing loads until setDataAndUpdateUI runs, because owner is lateinit and initialize reads it
 * to create the view models.
 */
class ProfileHomePageSingleView : FrameLayout {
    private lateinit var owner: Fragment
    private lateinit var mContext: Context
    private var mViewModel: ProfileHomepageViewModel? = null
    private var mLinkViewModel: ProfileLinkViewModel? = null
    private lateinit var mPhotoAdapter: ProfileHomepagePhotoAdapter
    private lateinit var mMusicAdapter: ProfileHomepageAdapter
    private lateinit var mLinkAdapter: ProfileHomepageAdapter
    private var mUserid: String = ""
    private var mUserName: String = ""
    /**
     * Paging cursors, one per section, seeded by the caller and then replaced by the score of the
     * last item of each appended page; a page ending with score 1520.0 makes the next request send
     * 1520.0.
     */
    private var mPhotoScore: Double = 0.0
    private var mMusicScore: Double = 0.0
    private var mLinkScore: Double = 0.0

    /**
     * Checked in the order photo, music, link; when none is set, onStartLoading still falls
     * through to the link request.
     */
    private var showPhoto = false
    private var showMusic = false
    private var showLink = false

    /**
     * Supplied by the caller; set to status 3 after a successful page and 8 after a failed one.
     */
    private var blank_page: HyBlankPage? = null
    /**
     * These getters call findViewById on every access, so they work only after the layout is
     * inflated in the constructor.
     */
    private val rv_profile_home_page: HyRecyclerView get() = findViewById(R.id.rv_profile_home_page)
    private val profile_home_page_text: View get() = findViewById(R.id.profile_home_page_text)
    private val profile_home_page_more_tv: TextView get() = findViewById(R.id.profile_home_page_more_tv)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        // Inflation must come before initView and setListener, because both reach the recycler
        // view through findViewById.
        LayoutInflater.from(context).inflate(R.layout.fragment_home_single_page, this)
        initView()
        setListener()
    }

    private fun initView() {
        mPhotoAdapter = ProfileHomepagePhotoAdapter(mContext)
        // Load and refresh start disabled; load is turned on only when a response or the first
        // page reports more data.
        rv_profile_home_page.setLoadEnable(false)
        rv_profile_home_page.setRefreshEnable(false)
        // 1: music list, 2: link list
        mMusicAdapter = ProfileHomepageAdapter(mContext, 1)
        mLinkAdapter = ProfileHomepageAdapter(mContext, 2)
    }

    /**
     * Scoping the view models to the owner Fragment means they are shared with anything else that
     * asks that Fragment for the same classes.
     */
    private fun initialize() {
        if (mViewModel == null) {
            mViewModel = ViewModelProviders.of(owner).get(ProfileHomepageViewModel::class.java)
        }
        if (mLinkViewModel == null) {
            mLinkViewModel = ViewModelProviders.of(owner).get(ProfileLinkViewModel::class.java)
        }
        mViewModel?.mPhotoData?.observe(owner, Observer { response ->
            response?.apply {
                // The load spinner is stopped before the status check, so it ends on both success
                // and failure.
                rv_profile_home_page.stopLoadMore()
                if (response.isStatusOk()) {
                    blank_page?.setStatus(3)
                    if (data != null && !CollectionUtils2.isEmpty(response.data.list)) {
                        mPhotoAdapter.addData(response.data.list)
                        // The last photo's score becomes the cursor for the next getPhotoData
                        // call.
                        mPhotoScore = response.data.list.get(response.data.list.size - 1).score
                    }
                    // Photo paging marks more data with the integer 1, while music and link use a
                    // boolean.
                    if (response.data.hasMore == 1) {
                        rv_profile_home_page.setNoMore(false)
                        rv_profile_home_page.setLoadEnable(true)
                    } else {
                        // This branch sets the no-more footer but leaves load enabled, unlike
                        // processHaseMore.
                        rv_profile_home_page.setNoMore(true)
                        rv_profile_home_page.setNomoreText(
                            context?.resources?.getString(R.string.load_end)
                        )
                    }
                } else {
                    blank_page?.setStatus(8)
                }
            }
        })

        mViewModel?.mMusicData?.observe(owner, Observer { data: BaseResponse<ProfileMusicWrapper> ->
            data.run {
                rv_profile_home_page.stopLoadMore()
                if (data.isStatusOk()) {
                    if (data.data != null && !CollectionUtils2.isEmpty(data.data.musicList)) {
                        mMusicAdapter.addData(data.data.musicList)
                        // Each music item is cast to NewSourceFeedBean to read its score.
                        mMusicScore = (data.data.musicList[data.data.musicList.size - 1] as NewSourceFeedBean).score
                    }
                    blank_page?.setStatus(3)
                    if (data.data.hasMore) {
                        rv_profile_home_page.setNoMore(false)
                        rv_profile_home_page.setLoadEnable(true)
                    } else {
                        rv_profile_home_page.setNoMore(true)
                        // Only the music section sets a footer text color.
                        rv_profile_home_page?.setNomoreTextColor(
                            resources.getColor(
                                R.color.Blk_4
                            )
                        )
                        rv_profile_home_page.setNomoreText(
                            context?.resources?.getString(R.string.load_end)
                        )
                    }
                } else {
                    blank_page?.setStatus(8)
                }
            }
        })

        // Link pages arrive from the link view model, not from the homepage view model used by
        // photo and music.
        mLinkViewModel?.mHomepageLoadMoreData?.observe(owner, Observer { data ->
            data?.run {
                rv_profile_home_page.stopLoadMore()
                if (data.isStatusOk()) {
                    if (data.data != null && !CollectionUtils2.isEmpty(data.data.reprintList)) {
                        mLinkAdapter.addData(data.data.reprintList)
                        mLinkScore = data.data.reprintList.get(data.data.reprintList.size - 1).score
                    }
                    blank_page?.setStatus(3)
                    if (data.data.hasMore) {
                        rv_profile_home_page.setNoMore(false)
                        rv_profile_home_page.setLoadEnable(true)
                    } else {
                        rv_profile_home_page.setNoMore(true)
                        rv_profile_home_page.setNomoreText(
                            context?.resources?.getString(R.string.load_end)
                        )
                    }
                } else {
                    blank_page?.setStatus(8)
                }
            }
        })
    }

    /**
     * Applied only to first-page data; when there is no more data it also disables loading.
     */
    private fun processHaseMore(hasMore: Boolean) {
        if (hasMore) {
            rv_profile_home_page.setNoMore(false)
            rv_profile_home_page.setLoadEnable(true)
        } else {
            rv_profile_home_page.setNoMore(true)
            rv_profile_home_page.setLoadEnable(false)
        }
    }

    private fun setListener() {
        rv_profile_home_page.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            // Left empty because refresh is disabled in initView.
            override fun onStartRefreshing() {
            }

            override fun onStartLoading(id: Int) {
                // The request is chosen by the same flag order as setDataAndUpdateUI, with the
                // section's saved score as the cursor.
                if (showPhoto) {
                    mViewModel?.getPhotoData(mUserid, mPhotoScore)
                } else if (showMusic) {
                    mViewModel?.getMusicData(mUserid, mMusicScore)
                } else {
                    mLinkViewModel?.loadMoreData(mUserid, mLinkScore)
                }
            }
        })
    }

    /**
     * The layout manager is set before the adapter is attached. setData replaces the adapter's
     * content, so the first page overwrites any earlier pages. Then the list is shown and the
     * paging state is applied.
     */
    private fun <T> updateData(adapter: HyBaseNormalAdapter<T, AbsViewHolder<T>>, data: List<T>, hasMore: Boolean, layoutManager: LinearLayoutManager) {
        rv_profile_home_page.setHeaderViewColor(resources.getColor(R.color.transparent))
        rv_profile_home_page.setLayoutManager(layoutManager)
        adapter.setData(data)
        rv_profile_home_page.setAdapter(adapter)
        updateViewStatus(true)
        processHaseMore(hasMore)
    }

    /**
     * Shows or hides the list and its heading together.
     */
    private fun updateViewStatus(enable: Boolean) {
        if (enable) {
            rv_profile_home_page.visibility = View.VISIBLE
            profile_home_page_text.visibility = View.VISIBLE
        } else {
            rv_profile_home_page.visibility = View.GONE
            profile_home_page_text.visibility = View.GONE
        }
    }

    fun getPhotoDataList(): List<GalleryData>? {
        // Includes every page appended so far, not only the first page.
        return mPhotoAdapter.datas
    }

    /**
     * The entry point that must run before anything is shown. The score arguments share their
     * names with the fields, so the fields are assigned through this.
     */
    fun setDataAndUpdateUI(
        showPhoto: Boolean,
        showMusic: Boolean,
        showLink: Boolean,
        data: ProfileHomepageBean,
        userid: String,
        userName: String,
        mPhotoScore: Double,
        mMusicScore: Double,
        mLinkScore: Double,
        owner: Fragment,
        blankPage: HyBlankPage
    ) {
        this.owner = owner
        blank_page = blankPage
        mUserid = userid
        mUserName = userName
        this.mPhotoScore = mPhotoScore
        this.mMusicScore = mMusicScore
        this.mLinkScore = mLinkScore
        this.showPhoto = showPhoto
        this.showMusic = showMusic
        this.showLink = showLink
        // initialize reads owner, so it must run after owner is assigned above.
        initialize()

        if (showPhoto) {
            profile_home_page_more_tv.text = mContext.getString(R.string.profile_home_page_more_photo_tv)
            // A missing pageInfo counts as no more data.
            val hasMore = data.photoInfo.pageInfo?.hasMore ?: false
            updateData(mPhotoAdapter, data.photoInfo.photoList, hasMore, GridLayoutManager(mContext, 3))
            // Adds 3dp of spacing between grid cells, converted to pixels for this context.
            rv_profile_home_page.addItemDecoration(GridDividerItemDecoration(DensityUtils.dp2px(mContext, 3f)))
            // On a photo tap, posts an event to the LiveData bus carrying the position, this
            // recycler view and the adapter's full list, tagged with the context's hash code.
            rv_profile_home_page.setOnItemClickListener { _, position ->
                val photoData = ProfileHomePagePhotoData()
                photoData.position = position
                photoData.photoRv = rv_profile_home_page
                photoData.photoList = mPhotoAdapter.datas
                LiveDataBus.set(ProfileHomePagePhotoEvent(mContext.hashCode(), photoData))
            }
        } else if (showMusic) {
            profile_home_page_more_tv.text = mContext.getString(R.string.profile_home_page_more_music_tv)
            val hasMore = data.musicInfo.pageInfo?.hasMore ?: false
            updateData(mMusicAdapter, data.musicInfo.musicList, hasMore, HyLinearLayoutManager(mContext))
        } else if (showLink) {
            profile_home_page_more_tv.text = mContext.getString(R.string.profile_home_page_more_link_tv)
            val hasMore = data.reprintInfo.pageInfo?.hasMore ?: false
            updateData(mLinkAdapter, data.reprintInfo.reprintList, hasMore, HyLinearLayoutManager(mContext))
        } else {
            // With no section selected, both the list and its heading are hidden.
            updateViewStatus(false)
        }
    }
}
