/*
 * Shows one page of the sticker panel for a group, in one of two modes chosen by setData: a
 * download prompt with icon, name, memo and button, or a four-column grid of the group's stickers.
 * Tapping download while logged in shows the spinner, asks StickerViewModel for the full group and
 * waits for a fresh LiveData value. If that value carries a sticker list,
 * StickerDownloadSubscriber downloads the stickers and DownloadObserver's onComplete calls
 * downloadStickers. downloadStickers stores the group with its list in the database and then calls
 * PageListener.onGroupSaved. Error replies, empty data and Rx errors each end in hideLoading while
 * the page is still referenced. Every constructor runs initView, which must come before setData.
 */
package hy.sohu.com.app.sticker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.sticker.view.StickerPageViewAdapter;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.loading.LoadingUtils;
import unnamed.LoginHelper;
import unnamed.Logger2;
import unnamed.RxSchedulers;
import unnamed.StickerFeed;
import unnamed.StickerGroupBean;
import unnamed.StickerManager;
import unnamed.StickerViewModel;
import unnamed.ToastUtil;
import unnamed.ar5;

/**
 * 表情单页
 */
public final class StickerPageView extends FrameLayout {
    @NotNull
    public static final String KEY_STICKER_GROUP = "sticker_group";
    public Context mContext;

    @NotNull
    public StickerViewModel mViewModel = new StickerViewModel();
    public StickerGroupBean mStickerGroupBean;

    /**
     * Indicator height in pixels, converted from 23dp by each constructor. showDownloadView uses
     * half of it as the top margin of the download prompt.
     */
    public int HY_INDICATOR_HEIGHT;
    public final String TAG = StickerPageView.class.getSimpleName();
    public ImageView ivIcon;
    public FrameLayout flIcon;
    public TextView tvName;
    public TextView tvDes;
    public HyNormalButton btnDownload;
    public LoadingViewSns lavLoading;
    public RelativeLayout rlStickerDownload;
    public HyRecyclerView rvStickerRecycleview;
    @Nullable
    public PageListener mStickerPageViewInterface;
    /**
     * Set by setData; true while the page shows the download prompt instead of the grid.
     */
    public boolean mDownloadPage;
    @NotNull
    public static final Companion COMPANION = new Companion();
    /**
     * Column count of the grid; showStickerGrid passes the same literal 4 to GridLayoutManager.
     */
    public static final int SPAN_COUNT = 4;
    public static final int PAGE_SIZE = 8;
    /**
     * Root returned by inflate in initView. Because the layout is attached to this view, inflate
     * returns this page itself.
     */
    public View mView;

    /**
     * The listener is assigned after initView, and nothing in initView reports to it.
     */
    public StickerPageView(@NotNull Context context, @NotNull PageListener stickerPageViewInterface) {
        super(context);
        this.HY_INDICATOR_HEIGHT = DensityUtils.dp2px(HyApp.getContext(), 23.0F);
        this.initView(context);
        this.mStickerPageViewInterface = stickerPageViewInterface;
    }

    public StickerPageView(@NotNull Context context) {
        super(context);
        this.HY_INDICATOR_HEIGHT = DensityUtils.dp2px(HyApp.getContext(), 23.0F);
        this.initView(context);
    }

    public StickerPageView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.HY_INDICATOR_HEIGHT = DensityUtils.dp2px(HyApp.getContext(), 23.0F);
        this.initView(context);
    }

    public StickerPageView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.HY_INDICATOR_HEIGHT = DensityUtils.dp2px(HyApp.getContext(), 23.0F);
        this.initView(context);
    }

    public StickerPageView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.HY_INDICATOR_HEIGHT = DensityUtils.dp2px(HyApp.getContext(), 23.0F);
        this.initView(context);
    }

    public final int getHY_INDICATOR_HEIGHT() {
        return this.HY_INDICATOR_HEIGHT;
    }

    @NotNull
    public final Context getMContext() {
        Context context = this.mContext;
        if (context == null) {
            ar5.S("mContext");
        }

        return context;
    }

    @NotNull
    public final StickerViewModel getMViewModel() {
        return this.mViewModel;
    }

    @NotNull
    public final StickerGroupBean getMStickerGroupBean() {
        StickerGroupBean groupBean = this.mStickerGroupBean;
        if (groupBean == null) {
            ar5.S("mStickerGroupBean");
        }

        return groupBean;
    }

    public final boolean getMDownloadPage() {
        return this.mDownloadPage;
    }

    @Nullable
    public final PageListener getMStickerPageViewInterface() {
        return this.mStickerPageViewInterface;
    }

    public final String getTAG() {
        return this.TAG;
    }

    /**
     * Caches the children of the inflated layout. It must run after mView is set, which initView
     * does just before calling it.
     */
    public final void bindViews() {
        View root = this.mView;
        if (root == null) {
            ar5.S("mView");
            root = null;
        }

        View view = root.findViewById(R.id.iv_icon);
        this.ivIcon = (ImageView) view;
        root = this.mView;
        if (root == null) {
            ar5.S("mView");
            root = null;
        }

        view = root.findViewById(R.id.fl_icon);
        this.flIcon = (FrameLayout) view;
        root = this.mView;
        if (root == null) {
            ar5.S("mView");
            root = null;
        }

        view = root.findViewById(R.id.tv_name);
        this.tvName = (TextView) view;
        root = this.mView;
        if (root == null) {
            ar5.S("mView");
            root = null;
        }

        view = root.findViewById(R.id.tv_des);
        this.tvDes = (TextView) view;
        root = this.mView;
        if (root == null) {
            ar5.S("mView");
            root = null;
        }

        view = root.findViewById(R.id.btn_download);
        this.btnDownload = (HyNormalButton) view;
        root = this.mView;
        if (root == null) {
            ar5.S("mView");
            root = null;
        }

        view = root.findViewById(R.id.lav_loading);
        this.lavLoading = (LoadingViewSns) view;
        root = this.mView;
        if (root == null) {
            ar5.S("mView");
            root = null;
        }

        view = root.findViewById(R.id.rl_sticker_download);
        this.rlStickerDownload = (RelativeLayout) view;
        root = this.mView;
        if (root == null) {
            ar5.S("mView");
            root = null;
        }

        view = root.findViewById(R.id.rv_sticker_recycleview);
        this.rvStickerRecycleview = (HyRecyclerView) view;
    }

    public final void initView(@NotNull Context context) {
        this.setMContext(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sticker_page_view, (ViewGroup) this);
        this.mView = view;
        this.bindViews();
        HyRecyclerView recyclerView = this.rvStickerRecycleview;
        if (recyclerView == null) {
            ar5.S("rvStickerRecycleview");
        }

        // Load-more and pull-to-refresh are turned off, so the list only changes through
        // showStickerGrid.
        recyclerView.setLoadEnable(false);
        recyclerView = this.rvStickerRecycleview;
        if (recyclerView == null) {
            ar5.S("rvStickerRecycleview");
        }

        recyclerView.setRefreshEnable(false);
    }

    /**
     * Starts the download flow for group. showLoading runs first and disables the button, so a
     * second tap cannot start a parallel request while this one runs.
     */
    public final void onDownloadBtnClick(final StickerGroupBean group) {
        this.showLoading();
        LiveData<BaseResponse<StickerGroupBean>> previousData = this.mViewModel.getStickerGroupData();
        // The current LiveData value is read before loading, because observe delivers any existing
        // value to a new observer at once. The identity check in onChanged skips that old value
        // and waits for the reply to this request.
        final BaseResponse<StickerGroupBean> previous = previousData != null ? previousData.getValue() : null;
        this.mViewModel.loadStickerGroup(group.getId());
        Context context = this.getContext();
        LifecycleOwner owner = ActivityUtils.getLifecycleOwner(context);
        if (owner != null) {
            StickerViewModel viewModel = this.mViewModel;
            if (viewModel != null) {
                LiveData<BaseResponse<StickerGroupBean>> liveData = viewModel.getStickerGroupData();
                if (liveData != null) {
                    liveData.observe(owner, new Observer<BaseResponse<StickerGroupBean>>() {
                        @Override
                        public void onChanged(@Nullable BaseResponse<StickerGroupBean> it) {
                            if (previous != null && it == previous) {
                                return;
                            }
                            // The observer removes itself after the first fresh value. Each click
                            // therefore handles one reply, and observers do not pile up across
                            // clicks.
                            liveData.removeObserver(this);
                            // A status-ok reply with no data or no sticker list only hides the
                            // spinner. A missing or failed reply also shows the network-error
                            // toast.
                            if (it != null && it.isStatusOk()) {
                                if (it != null) {
                                    StickerGroupBean techData = (StickerGroupBean) it.data;
                                    if (techData != null) {
                                        List<StickerFeed> stickerList = techData.getStickerList();
                                        if (stickerList != null) {
                                            // download every sticker of the group, then save the group
                                            Observable.create(new StickerDownloadSubscriber(stickerList))
                                                    .compose(RxSchedulers.ioToMain())
                                                    .subscribe(new DownloadObserver(group, stickerList, StickerPageView.this));
                                            // Returning here leaves the spinner on.
                                            // DownloadObserver hides it on error; otherwise
                                            // downloadStickers hides it once the save ends.
                                            return;
                                        }
                                    }
                                }
                                StickerPageView.this.hideLoading();
                            } else {
                                StickerPageView.this.hideLoading();
                                ToastUtil.showNetworkError(StickerPageView.this.getMContext());
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Stores groupBean with its downloaded list in the database inside an Observable composed with
     * RxSchedulers.ioToMain. On success the listener gets onGroupSaved and the spinner is hidden.
     * A failed insert only hides the spinner, so the listener is not told.
     */
    public final void downloadStickers(@NotNull final StickerGroupBean groupBean, @NotNull final List<StickerFeed> stickerList) {
        Observable observable = Observable.create((ObservableOnSubscribe<StickerGroupBean>) emitter -> {
            // The list is attached to the bean before the insert, so the inserted bean holds the
            // stickers.
            groupBean.setStickerList(stickerList);
            HyDatabase.getInstance(StickerPageView.this.getMContext()).stickerGroupDao().insert(groupBean);
            emitter.onNext(groupBean);
        }).compose(RxSchedulers.ioToMain());
        Consumer<StickerGroupBean> onSaveSuccess = group -> {
            Logger2.e(TAG, "save to db:" + (group != null ? group.getName() : null));
            PageListener listener = StickerPageView.this.mStickerPageViewInterface;
            if (listener != null) {
                listener.onGroupSaved(group);
            }
            StickerPageView.this.hideLoading();
        };
        Consumer<Throwable> onSaveError = throwable -> StickerPageView.this.hideLoading();
        observable.subscribe(onSaveSuccess, onSaveError);
    }

    /**
     * Clears the button text and disables the button while the spinner shows; hideLoading restores
     * the download label and re-enables it.
     */
    public final void showLoading() {
        HyNormalButton button = this.btnDownload;
        if (button == null) {
            ar5.S("btnDownload");
        }

        button.setText((CharSequence) "");
        button = this.btnDownload;
        if (button == null) {
            ar5.S("btnDownload");
        }

        button.setEnabled(false);
        LoadingViewSns loadingView = this.lavLoading;
        if (loadingView == null) {
            ar5.S("lavLoading");
        }

        LoadingUtils.show(loadingView);
    }

    public final void hideLoading() {
        HyNormalButton button = this.btnDownload;
        if (button == null) {
            ar5.S("btnDownload");
        }

        button.setText(R.string.sticker_btn_download);
        button = this.btnDownload;
        if (button == null) {
            ar5.S("btnDownload");
        }

        button.setEnabled(true);
        LoadingViewSns loadingView = this.lavLoading;
        if (loadingView == null) {
            ar5.S("lavLoading");
        }

        loadingView.hide();
    }

    /**
     * Stores the group and mode, then fills one of the two views. In download mode stickerList is
     * ignored.
     */
    public final void setData(@NotNull StickerGroupBean stickerGroup, @NotNull List<StickerFeed> stickerList, boolean downloadPage) {
        this.mStickerGroupBean = stickerGroup;
        this.mDownloadPage = downloadPage;
        if (downloadPage) {
            this.showDownloadView(stickerGroup);
        } else {
            this.showStickerGrid(stickerList);
        }
    }

    /**
     * Fills in the default for stickerList: when bit 2 of mask is set, the list becomes a new
     * empty ArrayList. For example, mask 2 gives an empty grid, or no visible change in download
     * mode. Other bits and handler are not read.
     */
    public static void setData$default(StickerPageView view, StickerGroupBean stickerGroup, List stickerList, boolean downloadPage, int mask, Object handler) {
        if ((mask & 2) != 0) {
            stickerList = (List) (new ArrayList());
        }

        view.setData(stickerGroup, stickerList, downloadPage);
    }

    public final void showDownloadView(@NotNull final StickerGroupBean stickerGroup) {
        RelativeLayout downloadLayout = this.rlStickerDownload;
        HyRecyclerView recyclerView;
        if (downloadLayout == null) {
            ar5.S("rlStickerDownload");
        }

        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden grid keeps its space in the
        // layout.
        downloadLayout.setVisibility(0);
        recyclerView = this.rvStickerRecycleview;
        if (recyclerView == null) {
            ar5.S("rvStickerRecycleview");
        }

        recyclerView.setVisibility(4);
        downloadLayout = this.rlStickerDownload;
        if (downloadLayout == null) {
            ar5.S("rlStickerDownload");
        }

        // The cast needs the prompt's parent to be a FrameLayout. For example, if dp2px returned
        // 69 for 23dp, the top margin would be 34 after the int cast.
        ViewGroup.LayoutParams layoutParams = downloadLayout.getLayoutParams();
        ((FrameLayout.LayoutParams) layoutParams).topMargin = (int) ((float) this.HY_INDICATOR_HEIGHT / 2.0F);
        StickerManager stickerManager = StickerManager.Companion.getInstance();
        ImageView iconView = this.ivIcon;
        if (iconView == null) {
            ar5.S("ivIcon");
        }

        stickerManager.loadGroupIcon(iconView, stickerGroup, 7);
        TextView textView = this.tvName;
        if (textView == null) {
            ar5.S("tvName");
        }

        textView.setText((CharSequence) stickerGroup.getName());
        textView = this.tvDes;
        if (textView == null) {
            ar5.S("tvDes");
        }

        textView.setText((CharSequence) stickerGroup.getMemo());
        HyNormalButton button = this.btnDownload;
        if (button == null) {
            ar5.S("btnDownload");
        }

        // Each call replaces the button's listener, so the button downloads the group from the
        // latest showDownloadView. Logged-out users get a login hint instead.
        button.setOnClickListener(v -> {
            if (LoginHelper.INSTANCE.isLoggedIn()) {
                StickerPageView.this.onDownloadBtnClick(stickerGroup);
            } else {
                ToastUtil.showLoginHint(StickerPageView.this.getContext());
            }
        });
    }

    public final void showStickerGrid(@NotNull List<StickerFeed> stickerList) {
        RelativeLayout downloadLayout = this.rlStickerDownload;
        if (downloadLayout == null) {
            ar5.S("rlStickerDownload");
        }

        downloadLayout.setVisibility(4);
        HyRecyclerView recyclerView = this.rvStickerRecycleview;
        if (recyclerView == null) {
            ar5.S("rvStickerRecycleview");
        }

        recyclerView.setVisibility(0);
        // Every call builds a new adapter and layout manager, replacing the previous list.
        final HyBaseNormalAdapter adapter = new StickerPageViewAdapter(Objects.requireNonNull(this.getContext()));
        adapter.replaceAllData(stickerList);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.getContext(), 4);
        recyclerView = this.rvStickerRecycleview;
        if (recyclerView == null) {
            ar5.S("rvStickerRecycleview");
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView = this.rvStickerRecycleview;
        if (recyclerView == null) {
            ar5.S("rvStickerRecycleview");
        }

        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        recyclerView = this.rvStickerRecycleview;
        if (recyclerView == null) {
            ar5.S("rvStickerRecycleview");
        }

        // position indexes the adapter's items; e.g. with 4 columns, position 5 is the second item
        // of the second row.
        recyclerView.setOnItemClickListener((view, position) -> {
            PageListener listener = StickerPageView.this.mStickerPageViewInterface;
            if (listener != null) {
                listener.onStickerSelected((StickerFeed) ((StickerPageViewAdapter) adapter).getItems().get(position));
            }
        });
    }

    public final void setHY_INDICATOR_HEIGHT(int height) {
        this.HY_INDICATOR_HEIGHT = height;
    }

    public final void setMContext(@NotNull Context context) {
        this.mContext = context;
    }

    public final void setMViewModel(@NotNull StickerViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    public final void setMStickerGroupBean(@NotNull StickerGroupBean groupBean) {
        this.mStickerGroupBean = groupBean;
    }

    public final void setMDownloadPage(boolean downloadPage) {
        this.mDownloadPage = downloadPage;
    }

    public final void setMStickerPageViewInterface(@Nullable PageListener listener) {
        this.mStickerPageViewInterface = listener;
    }

    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * Watches the per-sticker download stream for one group. The page is held only through a
     * WeakReference, so a pending download does not keep a discarded page alive. If the page is
     * gone, completion does not save the group and errors touch no view.
     */
    public static final class DownloadObserver implements io.reactivex.Observer<StickerFeed> {
        public String tag;
        @NotNull
        public StickerGroupBean stickerGroup;
        @NotNull
        public List<StickerFeed> stickerList;
        @NotNull
        public WeakReference<StickerPageView> viewRef;

        public final String getTag() {
            return this.tag;
        }

        public final void setTag(String tag) {
            this.tag = tag;
        }

        @NotNull
        public final StickerGroupBean getStickerGroup() {
            return this.stickerGroup;
        }

        public final void setStickerGroup(@NotNull StickerGroupBean stickerGroup) {
            this.stickerGroup = stickerGroup;
        }

        @NotNull
        public final List<StickerFeed> getStickerList() {
            return this.stickerList;
        }

        public final void setStickerList(@NotNull List<StickerFeed> stickerList) {
            this.stickerList = stickerList;
        }

        @NotNull
        public final WeakReference<StickerPageView> getViewRef() {
            return this.viewRef;
        }

        public final void setViewRef(@NotNull WeakReference<StickerPageView> viewRef) {
            this.viewRef = viewRef;
        }

        public DownloadObserver(@NotNull StickerGroupBean stickerGroup, @NotNull List<StickerFeed> stickerList, @NotNull StickerPageView view) {
            this.tag = DownloadObserver.class.getSimpleName();
            this.stickerGroup = stickerGroup;
            this.stickerList = stickerList;
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Any download error hides the spinner and saves nothing. This includes the "no data"
         * error raised for an empty sticker list.
         */
        @Override
        public void onError(@NotNull Throwable e) {
            Logger2.e(this.tag, "onError:" + e);
            StickerPageView view = this.viewRef.get();
            if (view != null) {
                view.hideLoading();
            }

        }

        /**
         * The group is saved only after the stream completes, that is, once StickerManager has
         * finished with the list.
         */
        @Override
        public void onComplete() {
            StringBuilder message = (new StringBuilder()).append("onComplete:");
            StickerGroupBean group = this.stickerGroup;
            Logger2.e(this.tag, message.append(group != null ? group.getName() : null).toString());
            StickerPageView view = this.viewRef.get();
            if (view != null) {
                view.downloadStickers(this.stickerGroup, this.stickerList);
            }

        }

        @Override
        public void onSubscribe(@NotNull Disposable d) {
            Logger2.e(this.tag, "onSubscribe:");
        }

        /**
         * Each emitted sticker is only logged; no progress is shown on the page.
         */
        @Override
        public void onNext(@NotNull StickerFeed t) {
            Logger2.e("DownloadObserver", "onNext:" + t.getStickerId());
        }
    }

    /**
     * Callbacks to the page's host: onGroupSaved after a downloaded group is stored,
     * onStickerSelected when a grid cell is tapped.
     */
    public interface PageListener {
        void onGroupSaved(@Nullable StickerGroupBean groupBean);

        void onStickerSelected(@NotNull StickerFeed sticker);
    }
}
