/*
 * Shows one sticker group, chosen by showGroup, either as a download card (icon, name, description
 * and button) or as a four-column sticker grid. Pressing download checks the network, turns the
 * button into a spinner, asks StickerListViewModel for the group's stickers and observes its
 * LiveData once for a fresh response. A successful response starts an Rx download of the sticker
 * list, watched by StickerDownloadObserver. When that download completes, a second Rx chain
 * inserts the group and its stickers into HyDatabase, and the host is then told through
 * StickerPageViewInterface. The failure callbacks shown restore the download button.
 */
package hy.sohu.com.app.sticker.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.sticker.bean.StickerBean
import hy.sohu.com.app.sticker.bean.StickerGroupBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import unnamed.BaseResponseObserver
import hy.sohu.com.ui_lib.loading.LoadingUtils
import unnamed.ActivityUtils
import unnamed.Logger2
import unnamed.NetworkUtil2
import unnamed.RxSchedulers
import unnamed.StickerDownloader
import unnamed.StickerListViewModel
import unnamed.StickerPageAdapter
import unnamed.ToastUtil

/**
 * 贴纸分组页：未下载时显示下载入口，已下载时显示贴纸网格
 */
class StickerPageView : FrameLayout {
    val TAG = StickerPageView::class.java.simpleName

    private lateinit var ivIcon: ImageView
    private lateinit var flIcon: FrameLayout
    private lateinit var tvName: TextView
    private lateinit var tvDes: TextView
    private lateinit var btnDownload: HyNormalButton
    private lateinit var lavLoading: LoadingViewSns
    private lateinit var rlStickerDownload: RelativeLayout
    private lateinit var rvStickerRecycleview: HyRecyclerView
    private lateinit var mView: View
    lateinit var mContext: Context

    lateinit var mStickerGroupBean: StickerGroupBean
    /**
     * Set by showGroup; true while the card, not the grid, is shown.
     */
    var mDownloadPage = false

    /**
     * Each page owns its view model; startDownload reads and observes its sticker-list LiveData.
     */
    var mViewModel = StickerListViewModel()
    /**
     * 23 dp converted to pixels; showGroupInfo uses half of it as the card's top margin.
     */
    var HY_INDICATOR_HEIGHT = DensityUtils.dp2Px(HyApp.getContext(), 23f)

    /**
     * Needs mView from inflateView; each id must exist in layout_sticker_page_view or the cast
     * fails.
     */
    fun bindViews() {
        ivIcon = mView.findViewById<View>(R.id.iv_icon) as ImageView
        flIcon = mView.findViewById<View>(R.id.fl_icon) as FrameLayout
        tvName = mView.findViewById<View>(R.id.tv_name) as TextView
        tvDes = mView.findViewById<View>(R.id.tv_des) as TextView
        btnDownload = mView.findViewById<View>(R.id.btn_download) as HyNormalButton
        lavLoading = mView.findViewById<View>(R.id.lav_loading) as LoadingViewSns
        rlStickerDownload =
                mView.findViewById<View>(R.id.rl_sticker_download) as RelativeLayout

        rvStickerRecycleview =
                mView.findViewById<View>(R.id.rv_sticker_recycleview) as HyRecyclerView
    }

    /**
     * Only constructor: inflates and binds the views, then stores the host listener used for
     * sticker clicks and finished downloads.
     */
    constructor(context: Context, stickerPageViewInterface: StickerPageViewInterface) : super(context) {
        inflateView(context)
        mStickerPageViewInterface = stickerPageViewInterface
    }

    fun inflateView(context: Context) {
        mContext = context

        // Inflating with this as root attaches the layout to the FrameLayout, so mView is this
        // view itself.
        mView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_sticker_page_view, this)
        bindViews()
        // Paging and pull-to-refresh are off because the grid shows one fixed list.
        rvStickerRecycleview.setLoadEnable(false)
        rvStickerRecycleview.setRefreshEnable(false)
    }

    fun startDownload(bean: StickerGroupBean) {
        showDownloading()
        // The LiveData value from before loadStickers is kept so that the old value, which observe
        // replays at once, can be told apart from the new response.
        val previous = mViewModel.getStickerList().value
        mViewModel.loadStickers(bean.id)
        var lifecycleOwner = ActivityUtils.getLifecycleOwner(context)
        if(lifecycleOwner!=null){
            var liveData = mViewModel.getStickerList()
            liveData?.observe(lifecycleOwner, object : BaseResponseObserver<BaseResponse<StickerGroupBean>> {
                override fun onResponse(baseResponse: BaseResponse<*>?) {
                    // An identity match means a replay, so the observer keeps waiting. Example: an
                    // earlier load left response A; the next press sees A on observe, skips it,
                    // then handles the new response B.
                    if (previous != null && baseResponse === previous) return
                    // One-shot observer: removing it here stops later values from starting another
                    // download.
                    liveData.removeObserver(this)
                    // A success with null data or a null stickerList only resets the button; any
                    // other status also shows the empty toast.
                    if (baseResponse != null && baseResponse.isStatusOk()) {
                        (baseResponse.data as StickerGroupBean?)?.stickerList?.let { stickerList ->
                            Observable.create(StickerDownloadOnSubscribe(stickerList))
                                    .compose(RxSchedulers.io_main())
                                    .subscribe(StickerDownloadObserver(bean, stickerList, this@StickerPageView))
                        } ?: resetDownloadButton()
                    } else {
                        resetDownloadButton()
                        ToastUtil.showEmptyToast(mContext)
                    }
                }
            })
        }
    }

    /**
     * Receives download results for one group. The page is held through a WeakReference so the
     * running download does not keep the view reachable; once the view is collected, onError and
     * onComplete leave the UI alone.
     */
    internal class StickerDownloadObserver(
        private val group: StickerGroupBean,
        private val stickers: MutableList<StickerBean>,
        bean: StickerPageView
    ) : Observer<Any> {
        private val tag: String = StickerDownloadObserver::class.java.simpleName
        private val ownerRef: WeakReference<StickerPageView> = WeakReference(bean)

        override fun onSubscribe(disposable: Disposable) {
            Logger2.log(tag, "onSubscribe:")
        }

        override fun onNext(o: Any) {
            // Items are cast to StickerBean; any other type would throw here.
            val stickerBean = o as StickerBean
            onStickerNext(stickerBean)

        }

        fun onStickerNext(sticker: StickerBean) {
            Logger2.log("DownloadObserver", "onNext:" + sticker.stickerId)
        }

        override fun onError(throwable: Throwable) {
            Logger2.log(tag, "onError:$throwable")
            ownerRef.get()?.resetDownloadButton()
        }

        /**
         * Completion triggers persistence, using the same list that was downloaded.
         */
        override fun onComplete() {
            Logger2.log(tag, "onComplete:" + group.name)
            val owner = ownerRef.get()
            owner?.let {
                owner.persistStickers(group, stickers)
            }

        }
    }

    //region 贴纸数据的持久化
    fun persistStickers(bean: StickerGroupBean, list: MutableList<StickerBean>) {
        // The database insert is the Observable's source, so any exception from it reaches the
        // error consumer. The success consumer receives the saved group.
        Observable.create(ObservableOnSubscribe<StickerGroupBean> { e: ObservableEmitter<StickerGroupBean> ->
            saveStickersToDb(bean, list, e)
        })
                .compose(RxSchedulers.io_main())
                .subscribe(
                        Consumer<Any> { onGroupSaved(it as StickerGroupBean) },
                        Consumer<Any> { onDownloadError(it as Throwable) })
    }

    private fun saveStickersToDb(
        bean: StickerGroupBean,
        list: MutableList<StickerBean>,
        e: ObservableEmitter<StickerGroupBean>
    ) {
        // The downloaded list is attached to the group before the insert, so the stored group
        // carries its stickers.
        bean.stickerList = list
        HyDatabase.getInstance(mContext).stickerGroupDao().insert(bean)
        e.onNext(bean)
    }
    //endregion

    private fun onGroupSaved(it: StickerGroupBean) {
        Logger2.log(TAG, "save to db:" + it.name)
        // The host is told first, then the button is restored for a later download.
        mStickerPageViewInterface?.onGroupDownloaded(it)
        resetDownloadButton()

    }

    private fun onDownloadError(throwable: Throwable) {
        resetDownloadButton()
    }

    private fun onDownloadClick(bean: StickerGroupBean, view: View) {
        // Without a mobile or Wi-Fi connection, a retry toast is shown and no download starts.
        if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            ToastUtil.showRetryToast(context)
            return
        }
        startDownload(bean)
    }

    private fun dispatchStickerClick(adapter: StickerPageAdapter, position: Int) {
        // The position from the grid's click listener indexes the adapter's data; the item is cast
        // to StickerBean.
        mStickerPageViewInterface?.onStickerClicked(adapter.datas[position] as StickerBean)
    }

    /**
     * Undoes showDownloading: restores the label, enables the button and hides the spinner.
     */
    fun resetDownloadButton() {
        btnDownload.setText(R.string.sticker_btn_download)
        btnDownload.isEnabled = true
        lavLoading.hide()
    }

    fun showDownloading() {
        // The text is cleared and the button disabled, so repeat taps cannot start a second
        // download while one runs.
        btnDownload.text = ""
        btnDownload.isEnabled = false
        LoadingUtils.show(lavLoading)
    }

    fun showGroupInfo(groupBean: StickerGroupBean) {
        rlStickerDownload.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the grid's layout space.
        rvStickerRecycleview.visibility = View.INVISIBLE

        val flLayoutParams = rlStickerDownload.layoutParams
        (flLayoutParams as FrameLayout.LayoutParams).topMargin = (HY_INDICATOR_HEIGHT / 2.0f).toInt()

        val downloader = StickerDownloader.instance
        downloader.loadGroupPreview(ivIcon, groupBean, 7)
        tvName.text = groupBean.name
        tvDes.text = groupBean.memo
        // The listener captures groupBean, so each showGroupInfo call replaces the group that
        // download will fetch.
        btnDownload.setOnClickListener { view -> onDownloadClick(groupBean, view) }

    }

    fun showStickerGrid(stickerList: MutableList<StickerBean>) {
        rlStickerDownload.visibility = View.INVISIBLE
        rvStickerRecycleview.visibility = View.VISIBLE

        // Each call builds a new adapter and a four-column GridLayoutManager; the click listener
        // captures that adapter.
        val adapter = StickerPageAdapter(context)
        adapter.setData(stickerList)
        val layoutManager = GridLayoutManager(context, 4)
        rvStickerRecycleview.layoutManager = layoutManager
        rvStickerRecycleview.adapter = adapter
        rvStickerRecycleview.setOnItemClickListener { view, position -> dispatchStickerClick(adapter, position) }

    }

    /**
     * Entry point from the host. When downloadPage is true, the card is shown and stickerList is
     * ignored. When it is false, the grid is shown, and the default empty list gives an empty
     * grid.
     */
    fun showGroup(groupBean: StickerGroupBean, stickerList: MutableList<StickerBean> = mutableListOf(), downloadPage: Boolean) {
        mStickerGroupBean = groupBean
        mDownloadPage = downloadPage
        if (downloadPage) {
            showGroupInfo(groupBean)
        } else {
            showStickerGrid(stickerList)
        }
    }

    companion object {

    }

    /**
     * Host callbacks; while null, sticker clicks and finished downloads go unreported.
     */
    var mStickerPageViewInterface: StickerPageViewInterface? = null

    /**
     * Implemented by the host: onStickerClicked gets the tapped grid item, and onGroupDownloaded
     * gets the group after its database insert.
     */
    interface StickerPageViewInterface {
        fun onStickerClicked(sticker: StickerBean)
        fun onGroupDownloaded(group: StickerGroupBean)
    }
}
