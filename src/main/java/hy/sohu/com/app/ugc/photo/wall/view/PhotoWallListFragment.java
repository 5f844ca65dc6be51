/*
 * Shows the device's media as a paged four-column grid, with a list of album buckets above it that
 * slides open and closed, and turns each tap into a preview, a crop, a camera or recording launch,
 * or a direct pick. Callers configure the fragment through chained setters before display.
 * setupPage finds the views and creates the view model and handler, loadData sets list options,
 * and initViews wires the adapters, observers and bus registration, so setupPage must run before
 * initViews. Pages of media reach onPhotoPageLoaded through the view model's load-state stream,
 * and bucket lists reach onAlbumListChanged through getPhotoList. The selection lives in
 * PhotoWallAdapter and is reported through selectionCallback, RxBus SelectionChangedEvent posts
 * and LiveDataBus MediaSelectEvent posts.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import unnamed.RxBus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.common.imagecrop.ImageCrop;
import hy.sohu.com.app.ugc.photo.preview.photo_preview.PhotoWallPreview;
import hy.sohu.com.app.ugc.photo.preview.video_preview.VideoPreview;
import hy.sohu.com.app.ugc.photo.take.view.TakePhotoProxy;
import hy.sohu.com.app.ugc.photo.viewmodel.PhotoWallViewModel;
import hy.sohu.com.app.ugc.record.Record;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppFgBgEvent;
import unnamed.BucketChangeEvent;
import unnamed.Callback;
import unnamed.ClickGuard;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DialogActionListener;
import unnamed.DialogUtils;
import unnamed.FileUtils;
import unnamed.ImageCropCallback;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ListUtils;
import unnamed.Logger2;
import unnamed.MediaBucket;
import unnamed.MediaItemCallback;
import unnamed.MediaSelectEvent;
import unnamed.MediaType;
import unnamed.MediaTypeUtils;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.PagedResult;
import unnamed.PageBackEvent;
import unnamed.PermissionUtils;
import unnamed.PicInfo;
import unnamed.StringUtil2;
import unnamed.RxSchedulers;
import unnamed.SelectionChangedEvent;
import unnamed.ServiceLocator;
import unnamed.StringUtils;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.ToastUtil;
import kotlin.Unit;
import unnamed.VideoResolutionChecker;

public final class PhotoWallListFragment extends BaseFragment {
    /**
     * Message code for the delayed bucket-list request. FragmentHandler compares message.what with
     * the literal 1, and initViews sends the literal 1, so this constant, the handler and
     * initViews have to change together.
     */
    public static final int MSG_REQUEST_ALBUM = 1;
    @NotNull
    public static final PhotoWallListFragment.Companion Companion = new PhotoWallListFragment.Companion(null);
    @NotNull
    public String pageSource = "";
    @NotNull
    public String customTag = "";
    @NotNull
    public String previewTitle = "";
    @Nullable
    public ImageCropCallback selectionCallback;
    @Nullable
    public Callback<String> bucketNameCallback;
    @Nullable
    public Callback<MediaType> mediaTypeCallback;
    @Nullable
    public MediaItemCallback mediaItemCallback;
    @Nullable
    public Callback<Boolean> expandCallback;
    public PhotoWallViewModel viewModel;
    /**
     * Created in setupPage. It carries the 300 ms bucket-list request and the delayed finish after
     * a direct pick.
     */
    public PhotoWallListFragment.Companion.FragmentHandler requestHandler;
    @Nullable
    public HyRecyclerView mediaRecyclerView;
    public PhotoWallAdapter photoAdapter;
    @Nullable
    public HyRecyclerView albumRecyclerView;
    @Nullable
    public View noPermissionLayout;
    @Nullable
    public View openPermissionButton;
    public View heightStandardView;
    public View arrowView;
    public int selectMode;
    public boolean singleSelect;
    public boolean enableMultiSelect = true;
    public boolean enablePreview = true;
    public boolean showCheckBox;
    public boolean showSelectIndex;
    public boolean showImage = true;
    public boolean showOriginalOption;
    public boolean showTakePhoto;
    public int maxSelectCount = 9;
    public int cropStyle;
    /**
     * True from the moment loadMediaList issues a page request until onPhotoPageLoaded receives a
     * non-null result. While it is set, further page requests are dropped, so at most one page is
     * in flight.
     */
    public boolean isLoading;
    /**
     * Copied from each page result. onLoadMore asks for another page only while this is true.
     */
    public boolean hasMore;
    public long lastRequestTime;
    public long lastLoadStartTime;
    /**
     * Offset of the next page to request. It grows by pageSize after each received page and is
     * reset to 0 by resetAndReload (when a bucket is set) and by selectMediaWithPermission. When a
     * page arrives while it is still 0, the grid is cleared before that page is added.
     */
    public int pageStartIndex;
    /**
     * Each request asks for 96 items. preloadThreshold (64) is passed to the grid's
     * setProLoadIndex in loadData.
     */
    public final int pageSize = 96;
    public final int preloadThreshold = 64;
    @NotNull
    public MediaType mediaType = MediaType.PHOTO;
    /**
     * Edited media supplied by the host. The grid adapter receives it as its edited list, and its
     * entries replace the originals they came from in pages and album covers.
     */
    @NotNull
    public ArrayList<PicInfo> selectedMediaList = new ArrayList<>();
    @NotNull
    public ArrayList<PicInfo> photoList = new ArrayList<>();
    @NotNull
    public final ArrayList<Integer> selectedPositions = new ArrayList<>();
    @Nullable
    public MediaBucket currentBucket;
    /**
     * Holds a selection that arrives before the views exist. updateSelectedList stores into it
     * while isViewReady is false, and initViews hands it to the adapter as the starting selection.
     */
    @NotNull
    public ArrayList<PicInfo> preSelectedList = new ArrayList<>();
    /**
     * Set at the end of initViews, once the adapter holds preSelectedList. From then on,
     * updateSelectedList edits the adapter directly.
     */
    public boolean isViewReady;
    /**
     * toggleAlbumList flips this before any animation starts, expandAlbumList sets it to true, and
     * collapseAlbumList sets it to false when its animation ends or is cancelled.
     */
    public boolean albumExpanded;
    /**
     * Despite the names, expandAnimator holds the arrow rotation of a collapse and
     * collapseAnimator the arrow rotation of an expand. heightAnimator holds the bottom-edge
     * animation of either, and both directions cancel a running expandAnimator and heightAnimator
     * first.
     */
    @Nullable
    public ObjectAnimator expandAnimator;
    @Nullable
    public ObjectAnimator collapseAnimator;
    @Nullable
    public ObjectAnimator heightAnimator;
    /**
     * Read when the video preview confirms a pick: when true, the host activity finishes
     * afterwards.
     */
    public boolean finishAfterPreview = true;
    public boolean forceRefresh = true;
    public boolean hasPermission;

    /**
     * These static accessors and forwarders are what the anonymous classes and lambdas below call
     * to reach the fragment's state and methods. They add no logic of their own.
     */
    public static final boolean singleSelectOf(PhotoWallListFragment fragment) {
        return fragment.singleSelect;
    }

    public static final boolean isLoadingOf(PhotoWallListFragment fragment) {
        return fragment.isLoading;
    }

    public static final void updateSelectionOf(PhotoWallListFragment fragment, List list, int position) {
        fragment.notifySelectedItems(list, position);
    }

    public static final void loadPhotoDataOf(PhotoWallListFragment fragment, boolean refresh) {
        fragment.loadPhotoData(refresh);
    }

    public static final void requestPhotoListOf(PhotoWallListFragment fragment, String bucketId) {
        fragment.loadMediaList(bucketId);
    }

    public static final void selectMediaWithPermissionOf(PhotoWallListFragment fragment, int type) {
        fragment.selectMediaWithPermission(type);
    }

    public static final void finishActivityOf(PhotoWallListFragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public static final void setAlbumExpandedOf(PhotoWallListFragment fragment, boolean expanded) {
        fragment.albumExpanded = expanded;
    }

    /**
     * A bucket tap first collapses the list. The adapter and the tapped position travel in
     * AlbumSelectCallback, which collapseAlbumList calls with onCallback(true) when the animation
     * ends, or onCancel when it is cancelled.
     */
    public static final void onAlbumItemClick(PhotoWallListFragment fragment, AlbumListAdapter adapter, View view, int position) {
        fragment.collapseAlbumList(new AlbumSelectCallback(adapter, position, fragment));
    }

    public static final void setCurrentBucketOf(PhotoWallListFragment fragment, MediaBucket bucket) {
        fragment.currentBucket = bucket;
    }

    public static final void setHasMoreOf(PhotoWallListFragment fragment, boolean hasMore) {
        fragment.hasMore = hasMore;
    }

    public static final void setPageStartIndexOf(PhotoWallListFragment fragment, int index) {
        fragment.pageStartIndex = index;
    }

    /**
     * Returns Unit so it can serve as the Kotlin function that refreshPhotoList applies to the
     * filtered list.
     */
    public static Unit replacePhotoList(PhotoWallListFragment fragment, List list) {
        fragment.photoList.clear();
        fragment.photoList.addAll(list);
        return Unit.INSTANCE;
    }

    /**
     * Handles every new bucket list from the view model. A null list changes nothing. An empty
     * list clears the album adapter without touching currentBucket.
     */
    public static void onAlbumListChanged(PhotoWallListFragment fragment, AlbumListAdapter adapter, List<MediaBucket> albums) {
        if (albums != null) {
            if (!albums.isEmpty()) {
                // Before any bucket is chosen, covers are swapped for the edited copies of those
                // covers, so the list shows the edits.
                fragment.replaceFirstMediaFile(albums, fragment.selectedMediaList);
                MediaBucket bucket = fragment.currentBucket;
                // The current bucket is kept while the new list still contains it, judged by
                // MediaBucket equality. Otherwise the first bucket takes its place.
                if (bucket == null || !albums.contains(bucket)) {
                    // bucketNameCallback fires only when a previously chosen bucket has
                    // disappeared from the list. It does not fire on the first pick, when
                    // currentBucket is still null.
                    if (fragment.currentBucket != null) {
                        Callback<String> callback = fragment.bucketNameCallback;
                        if (callback != null) {
                            callback.onCallback(albums.get(0).getBucketName());
                        }
                    }
                    MediaBucket first = albums.get(0);
                    fragment.currentBucket = first;
                    String bucketId = first != null ? first.getBucketId() : null;
                    MediaBucket current = fragment.currentBucket;
                    Logger2.debug("zf***", "currentBucket " + bucketId + " : " + (current != null ? current.getBucketName() : null));
                }
                // The first bucket's cover is synced with the grid's first item, which
                // updateBucketFirstMedia does only for a bucket carrying the default name.
                fragment.updateBucketFirstMedia(albums.get(0));
            }
            adapter.replaceAllData(albums);
        }
    }

    public static boolean isValidMedia(PicInfo item) {
        return MediaTypeUtils.isSupported(item);
    }

    /**
     * Replaces a bucket's cover with the edited copy of that cover. For each selected item, a
     * probe bucket with the item's id and name is looked up through contains and indexOf, so
     * MediaBucket equality decides the match. If the matched bucket's cover path equals the item's
     * original path, the item becomes the cover. Example: bucket B covered by /a/x.jpg, plus a
     * selected edit whose original path is /a/x.jpg, makes the edit B's cover. Returns true when
     * any cover changed.
     */
    private final boolean replaceFirstMediaFile(List<? extends MediaBucket> albums, List<? extends PicInfo> selectedList) {
        boolean replaced = false;
        for (PicInfo temp : selectedList) {
            MediaBucket tempBucket = new MediaBucket();
            tempBucket.setBucketId(temp.getBucketId());
            tempBucket.setBucketName(temp.getBucketName());
            if (albums.contains(tempBucket)) {
                MediaBucket target = albums.get(albums.indexOf(tempBucket));
                if (target.getFirstMediaFile() != null
                        && Intrinsics.areEqual(temp.getOriginalAbsolutePath(), target.getFirstMediaFile().getAbsolutePath())) {
                    target.setFirstMediaFile(temp);
                    replaced = true;
                }
            }
        }
        // The first bucket, when it has the default name, gets the same cover check against every
        // selected item, whatever that item's bucket id.
        if (!albums.isEmpty() && Intrinsics.areEqual(albums.get(0).getBucketName(), "相机胶卷")) {
            for (PicInfo temp : selectedList) {
                if (albums.get(0).getFirstMediaFile() != null
                        && Intrinsics.areEqual(temp.getOriginalAbsolutePath(), albums.get(0).getFirstMediaFile().getAbsolutePath())) {
                    albums.get(0).setFirstMediaFile(temp);
                    replaced = true;
                }
            }
        }
        return replaced;
    }

    public static void onOpenPermissionClick(PhotoWallListFragment fragment, View view) {
        fragment.checkStoragePermission(new OpenPermissionCallback(fragment));
    }

    /**
     * Bit 1 of mask selects the default null callback. Every call to it in this file passes mask
     * 1, so none of them passes a callback.
     */
    public static void collapseAlbumList$default(PhotoWallListFragment fragment, Callback callback, int mask, Object marker) {
        fragment.collapseAlbumList((mask & 1) != 0 ? null : callback);
    }

    public static boolean testPredicate(Function1 function, Object value) {
        return (Boolean) function.invoke(value);
    }

    /**
     * Receives each page from the view model's load state and is the only place isLoading is
     * cleared.
     */
    public static void onPhotoPageLoaded(PhotoWallListFragment fragment, PagedResult result) {
        if (result != null) {
            fragment.isLoading = false;
            // A page arriving at offset 0 is a fresh start, so the grid is cleared before it is
            // added rather than appended to old items.
            if (fragment.pageStartIndex == 0) {
                HyBaseNormalAdapter.clearData$default(fragment.getPhotoAdapter(), false, 1, null);
            }
            // The offset advances by pageSize, not by the number of items received: after two
            // pages it is 192, whatever each page held.
            fragment.pageStartIndex += fragment.pageSize;
            Logger2.debug("zf", "startIndex = " + result.getStartIndex() + ",hasMore = " + result.hasMore() + ", this = " + fragment);
            fragment.hasMore = result.hasMore();
            // Edited copies replace their originals within the page before it is added. The
            // adapter's edited list is copied first, so mergeSelectedLists walks a snapshot while
            // it re-sets that list.
            ArrayList<PicInfo> items = fragment.mergeSelectedLists(result.getItems(),
                    new ArrayList<>(fragment.getPhotoAdapter().getEditedMediaList()));
            fragment.getPhotoAdapter().addItems(items);
            HyRecyclerView gridView = fragment.mediaRecyclerView;
            if (gridView != null) {
                // If the grid still holds fewer than 96 items while more exist, the next page is
                // requested at once. For example, a first page that leaves 40 items triggers a
                // request at offset 96. isLoading was cleared above, so loadMediaList does not
                // drop this request.
                if (fragment.getPhotoAdapter().getItems().size() < fragment.pageSize && result.hasMore()) {
                    MediaBucket bucket = fragment.currentBucket;
                    String bucketId;
                    if (bucket != null) {
                        bucketId = bucket.getBucketId();
                    } else {
                        bucketId = "";
                    }
                    fragment.loadMediaList(bucketId);
                }
                Logger2.info("kami", "hasMore = " + result.hasMore());
                gridView.setNoMore(!result.hasMore());
                gridView.onLoadComplete();
            }
            // photoList, which the picture preview pages through, is rebuilt from the adapter's
            // media-only items.
            List<PicInfo> mediaItems = fragment.getPhotoAdapter().getMediaOnlyItems();
            fragment.refreshPhotoList(mediaItems);
            HyRecyclerView albumView = fragment.albumRecyclerView;
            // Expects the album list to exist with an AlbumListAdapter. Its first bucket's cover
            // follows the grid's new first item.
            RecyclerView.Adapter realAdapter = albumView.getRealAdapter();
            List<MediaBucket> albums = ((AlbumListAdapter) realAdapter).getItems();
            if (!albums.isEmpty()) {
                fragment.updateBucketFirstMedia(albums.get(0));
            }
        }
    }

    /**
     * In PHOTO mode the list is copied at once. In other modes, items that
     * MediaTypeUtils.isSupported rejects are filtered out on an io thread and the result is
     * swapped in on the main thread, so photoList keeps its old content until the Single
     * completes. Errors go to ignoreError, which leaves photoList unchanged.
     */
    private final void refreshPhotoList(List<? extends PicInfo> dataList) {
        if (mediaType == MediaType.PHOTO) {
            photoList.clear();
            photoList.addAll(dataList);
            return;
        }
        Observable observable = Observable.fromIterable(dataList).compose(RxSchedulers.ioToMain());
        Function1 predicate = (Function1<PicInfo, Boolean>) PhotoWallListFragment::isValidMedia;
        Single single = observable.filter(item -> testPredicate(predicate, item)).toList();
        Function1 onSuccess = (Function1<List, Unit>) list -> replacePhotoList(this, list);
        Consumer consumer = result -> acceptResult(onSuccess, result);
        Function1 onError = (Function1<Throwable, Unit>) PhotoWallListFragment::ignoreError;
        single.subscribe(consumer, error -> acceptError(onError, error));
    }

    /**
     * Bit 1 of mask substitutes an empty list, which clears the selection.
     */
    public static void updateSelectedList$default(PhotoWallListFragment fragment, List list, int mask, Object marker) {
        fragment.updateSelectedList((mask & 1) != 0 ? new ArrayList<>() : list);
    }

    public static Unit ignoreError(Throwable error) {
        return Unit.INSTANCE;
    }

    public static void requestStoragePermission(PhotoWallListFragment fragment, PermissionUtils.PermissionCallback callback) {
        PermissionUtils.requestPermission(fragment.getActivity(), callback);
    }

    public static void acceptResult(Function1 function, Object value) {
        function.invoke(value);
    }

    /**
     * Dispatches a grid tap. Rapid repeat taps and positions at or past the end of the adapter's
     * items are ignored.
     */
    public static void onPhotoItemClick(PhotoWallListFragment fragment, View view, int position) {
        if (!ClickGuard.isFastClick() && position < fragment.getPhotoAdapter().getItems().size()) {
            PicInfo item = fragment.getPhotoAdapter().getItems().get(position);
            if (item.isVideo()) {
                Logger2.info("select_video", "width=" + item.getWidth() + "height=" + item.getHeight());
                Logger2.info("select_video", "url=" + item.getAbsolutePath());
                // Videos are screened first. Checker codes -1, 2, 3 and 4 each end the tap with a
                // toast, and any other code lets it continue.
                int resolution = VideoResolutionChecker.checkResolution(item);
                if (resolution == -1) {
                    ToastUtil.showToast(HyApp.getAppContext(), "当前不支持该视频");
                    return;
                }
                if (resolution == 2) {
                    ToastUtil.showToast(HyApp.getAppContext(), "当前不支持4K视频");
                    return;
                }
                if (resolution == 3) {
                    ToastUtil.showToast(HyApp.getAppContext(), "当前不支持该视频");
                    return;
                }
                if (resolution == 4) {
                    ToastUtil.showToast(HyApp.getAppContext(), "当前不支持8K视频");
                    return;
                }
            }
            // Special tiles are tested before the picture and video branches. A special type that
            // matches none of the four checks, or whose host activity is gone, does nothing.
            if (MediaTypeUtils.isSpecialType(item.type)) {
                if (MediaTypeUtils.isCameraType(item.type) && fragment.getActivity() != null) {
                    TakePhotoProxy.Companion proxy = TakePhotoProxy.Companion;
                    FragmentActivity activity = fragment.getActivity();
                    proxy.with(activity).setType(3).setListener(new PhotoPickListener(fragment)).start();
                    return;
                }
                if (MediaTypeUtils.isRecordType(item.type)) {
                    Record.with(fragment.getActivity()).setListener(new PhotoLoadListener(fragment)).start();
                    return;
                }
                if (MediaTypeUtils.isFirstTipType(item.type) && fragment.getActivity() != null) {
                    // The tips dialog appears while the stored counter is below 3.
                    // showSelectTipsDialog raises the counter on each showing, so from the fourth
                    // tap onward the tile goes straight to the permission request.
                    if (ServiceLocator.getInstance().getInt("sp_key_select_tips") < 3) {
                        fragment.showSelectTipsDialog(1);
                        return;
                    }
                    fragment.selectMediaWithPermission(1);
                    return;
                }
                if (MediaTypeUtils.isSecondTipType(item.type) && fragment.getActivity() != null) {
                    if (ServiceLocator.getInstance().getInt("sp_key_select_tips") < 3) {
                        fragment.showSelectTipsDialog(2);
                        return;
                    }
                    fragment.selectMediaWithPermission(2);
                    return;
                }
            } else if (item.isPicture()) {
                // With preview enabled, the preview opens over photoList at the tapped path, with
                // the adapter's current selection and the current bucket. With no bucket, it gets
                // an empty id and the default name.
                if (fragment.enablePreview) {
                    String bucketId = fragment.currentBucket == null ? "" : fragment.currentBucket.getBucketId();
                    String bucketName = fragment.currentBucket == null ? "相机胶卷" : fragment.currentBucket.getBucketName();
                    Logger2.debug("zfff", "path = " + item.getAbsolutePath() + ",rotate = " + item.getOrientation());
                    PhotoWallPreview.with(fragment.getActivity(), fragment.photoList, item.getAbsolutePath())
                            .setSelectedList(fragment.getPhotoAdapter().getSelectedMedia())
                            .setShowGif(fragment.showImage).setTitle(fragment.previewTitle)
                            .setShowOriginal(fragment.showOriginalOption).setMaxCount(fragment.maxSelectCount)
                            .setBucket(bucketId, bucketName)
                            .setListener(new AlbumLoadListener(fragment)).show();
                    return;
                }
                // With preview disabled and single-select off, the tapped picture alone is
                // published as a type-4 MediaSelectEvent after its size is filled in. The activity
                // is finished 500 ms later through requestHandler rather than immediately.
                if (!fragment.singleSelect) {
                    ArrayList<PicInfo> selected = new ArrayList<>();
                    selected.add(item);
                    MediaSelectEvent event = new MediaSelectEvent();
                    event.setType(4);
                    event.setPageSource(fragment.pageSource);
                    fragment.prepareMediaItems(selected);
                    event.setItems(selected);
                    LiveDataBus.INSTANCE.post(event);
                    Handler handler = fragment.requestHandler;
                    handler.postDelayed(() -> finishActivityOf(fragment), 500L);
                    return;
                }
                // With preview disabled in single-select mode, the picture goes to cropping
                // instead.
                if (item.isPicture()) {
                    fragment.cropPicture(item);
                    return;
                }
            } else if (item.isVideo()) {
                // Videos whose duration fails MediaTypeUtils.isDurationValid are refused with a
                // hint. Valid ones open the video preview when a context is available.
                if (!MediaTypeUtils.isDurationValid(item.getDuration())) {
                    ToastUtil.showToast(fragment.activity, hy.sohu.com.app.R.string.video_duration_hint);
                    return;
                }
                Context context = fragment.getContext();
                if (context != null) {
                    fragment.openVideoPreview(context, item);
                }
            }
        }
    }

    public static void acceptError(Function1 function, Object value) {
        function.invoke(value);
    }

    public static final void prepareSelectedItems(PhotoWallListFragment fragment, List mediaFiles) {
        fragment.prepareMediaItems(mediaFiles);
    }

    public static final void notifySelectionChangedOf(PhotoWallListFragment fragment) {
        fragment.notifySelectionChanged();
    }

    public static final void refreshPhotoListOf(PhotoWallListFragment fragment, List dataList) {
        fragment.refreshPhotoList(dataList);
    }

    public static final String pageSourceOf(PhotoWallListFragment fragment) {
        return fragment.pageSource;
    }

    public static final HyRecyclerView albumRecyclerViewOf(PhotoWallListFragment fragment) {
        return fragment.albumRecyclerView;
    }

    /**
     * Used by onBackPressed when the album list is closed. It finishes the host activity and posts
     * a PageBackEvent carrying pageSource.
     */
    private final void exitWithResult() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
        RxBus.getDefault().post(new PageBackEvent(pageSource, null, false, 6, null));
    }

    public static final MediaBucket currentBucketOf(PhotoWallListFragment fragment) {
        return fragment.currentBucket;
    }

    public static final PhotoWallListFragment.Companion.FragmentHandler requestHandlerOf(PhotoWallListFragment fragment) {
        return fragment.requestHandler;
    }

    /**
     * Bit 2 of mask replaces position with -1, which makes notifySelectedItems refresh the whole
     * grid. The crop result uses this path.
     */
    public static void notifySelectedItems$default(PhotoWallListFragment fragment, List list, int position, int mask, Object marker) {
        fragment.notifySelectedItems(list, (mask & 2) != 0 ? -1 : position);
    }

    public static final boolean hasMoreOf(PhotoWallListFragment fragment) {
        return fragment.hasMore;
    }

    /**
     * Stamps lastRequestTime, stores the refresh flag in forceRefresh and asks the view model to
     * load for the current media type. It is called by the 300 ms handler message, by
     * app-foreground events and by resetAndReload.
     */
    private final void loadPhotoData(boolean refresh) {
        lastRequestTime = System.currentTimeMillis();
        forceRefresh = refresh;
        viewModel.loadPhotos(mediaType);
    }

    public static final MediaItemCallback mediaItemCallbackOf(PhotoWallListFragment fragment) {
        return fragment.mediaItemCallback;
    }

    /**
     * Bit 1 of mask forces refresh to true. onAppForeground passes false with mask 1, so its
     * reload runs with refresh true.
     */
    public static void loadPhotoData$default(PhotoWallListFragment fragment, boolean refresh, int mask, Object marker) {
        fragment.loadPhotoData((mask & 1) != 0 ? true : refresh);
    }

    public static final int maxSelectCountOf(PhotoWallListFragment fragment) {
        return fragment.maxSelectCount;
    }

    public static final MediaType mediaTypeOf(PhotoWallListFragment fragment) {
        return fragment.mediaType;
    }

    /**
     * Requests one page of pageSize items starting at pageStartIndex for the given bucket id, or
     * for an empty id when no bucket is chosen. A call made while a page is pending returns
     * without requesting anything.
     */
    private final void loadMediaList(String bucketId) {
        if (isLoading) {
            return;
        }
        lastLoadStartTime = System.currentTimeMillis();
        isLoading = true;
        Logger2.debug("bigcatduan123", "getMediaFileList");
        viewModel.requestPhotos(mediaType, bucketId, pageStartIndex, pageSize);
    }

    public static final Callback bucketNameCallbackOf(PhotoWallListFragment fragment) {
        return fragment.bucketNameCallback;
    }

    public static final Callback expandCallbackOf(PhotoWallListFragment fragment) {
        return fragment.expandCallback;
    }

    public static final ArrayList selectedPositionsOf(PhotoWallListFragment fragment) {
        return fragment.selectedPositions;
    }

    public static final boolean albumExpandedOf(PhotoWallListFragment fragment) {
        return fragment.albumExpanded;
    }

    public static final boolean finishAfterPreviewOf(PhotoWallListFragment fragment) {
        return fragment.finishAfterPreview;
    }

    @NotNull
    public final PhotoWallListFragment setFinishAfterPreview(boolean value) {
        finishAfterPreview = value;
        return this;
    }

    @NotNull
    public final PhotoWallListFragment setSingleSelect(boolean value) {
        singleSelect = value;
        return this;
    }

    @NotNull
    public final PhotoWallListFragment setCropStyle(@CropStyle int style) {
        this.cropStyle = style;
        return this;
    }

    /**
     * Stores the list in every case, and also works once the views exist. If the album adapter is
     * attached, it swaps covers and notifies only when one changed. If the grid adapter is
     * attached, it becomes the edited list and photoList is rebuilt.
     */
    @NotNull
    public final PhotoWallListFragment setSelectedMediaList(@NotNull List<? extends PicInfo> list) {
        selectedMediaList.clear();
        selectedMediaList.addAll(list);
        HyRecyclerView albumView = albumRecyclerView;
        if (albumView != null && albumView.getRealAdapter() instanceof AlbumListAdapter) {
            AlbumListAdapter tempAdapter = (AlbumListAdapter) albumRecyclerView.getRealAdapter();
            if (replaceFirstMediaFile(tempAdapter.getItems(), selectedMediaList)) {
                tempAdapter.notifyDataSetChanged();
            }
        }
        HyRecyclerView gridView = mediaRecyclerView;
        if (gridView != null && gridView.getRealAdapter() instanceof PhotoWallAdapter) {
            PhotoWallAdapter tempAdapter = (PhotoWallAdapter) mediaRecyclerView.getRealAdapter();
            tempAdapter.setEditedMediaList(selectedMediaList);
            List<PicInfo> mediaItems = getPhotoAdapter().getMediaOnlyItems();
            refreshPhotoList(mediaItems);
        }
        return this;
    }

    /**
     * Same field as setSelectMode. initViews passes it to the adapter's setFrom once, so a change
     * made after initViews does not reach the adapter.
     */
    @NotNull
    public final PhotoWallListFragment withSelectMode(int mode) {
        this.selectMode = mode;
        return this;
    }

    /**
     * initViews passes this flag to the adapter's setInterceptLargeImage. In the same way,
     * showCheckBox goes to setCanTakePhoto, showSelectIndex to setCanTakeVideo and customTag to
     * setBigImageTips.
     */
    @NotNull
    public final PhotoWallListFragment setShowTakePhoto(boolean show) {
        this.showTakePhoto = show;
        return this;
    }

    public final void setSelectMode(int mode) {
        this.selectMode = mode;
    }

    /**
     * Read twice: once by the adapter in initViews, and again on each picture preview as its
     * maximum count.
     */
    @NotNull
    public final PhotoWallListFragment setMaxSelectCount(int count) {
        maxSelectCount = count;
        return this;
    }

    /**
     * Must be set before initViews. The adapter is built with it, and it also picks the type of
     * each page request, the refreshPhotoList path, the updateSelectedList branch and the default
     * bucket name.
     */
    @NotNull
    public final PhotoWallListFragment setMediaType(@NotNull MediaType type) {
        mediaType = type;
        return this;
    }

    /**
     * Wires the views prepared in setupPage. It uses viewModel and requestHandler, which setupPage
     * creates.
     */
    @Override
    @SuppressLint("SuspiciousIndentation")
    public void initViews() {
        // Paired with unregister in onDestroy. The @Subscribe methods below receive events only
        // after this call.
        RxBus.getDefault().register(this);
        PullToRefreshRecyclerView refreshView = mediaRecyclerView;
        if (refreshView != null) {
            // Load-more asks for the next page of the current bucket, or of the empty id, only
            // while more exist and no page is pending. Pull-to-refresh does nothing here and is
            // disabled in loadData.
            refreshView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
                @Override
                public void onRefresh() {}

                @Override
                public void onLoadMore(int page) {
                    if (PhotoWallListFragment.hasMoreOf(PhotoWallListFragment.this)
                            && !PhotoWallListFragment.isLoadingOf(PhotoWallListFragment.this)) {
                        String bucketId;
                        if (PhotoWallListFragment.currentBucketOf(PhotoWallListFragment.this) != null) {
                            MediaBucket bucket = PhotoWallListFragment.currentBucketOf(PhotoWallListFragment.this);
                            bucketId = bucket.getBucketId();
                        } else {
                            bucketId = "";
                        }
                        Logger2.debug("zf", "onStartLoading requestPhotoListData");
                        PhotoWallListFragment.requestPhotoListOf(PhotoWallListFragment.this, bucketId);
                    }
                }
            });
        }
        RecyclerView gridView = mediaRecyclerView;
        if (gridView != null) {
            gridView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        }
        // The adapter is built with the mediaType in effect now and configured once from the
        // setter fields.
        setPhotoAdapter(new PhotoWallAdapter(getContext(), mediaType));
        Logger2.debug("bigcatduan111", "selectedMediaFileList 1");
        getPhotoAdapter().setActivityId(pageSource).setShowGif(showImage).setInterceptLargeImage(showTakePhoto)
                .setBigImageTips(customTag).setCanTakePhoto(showCheckBox).setCanTakeVideo(showSelectIndex)
                .setFrom(selectMode).setShowMediaSelector(enableMultiSelect).setMaxCount(maxSelectCount)
                .setEditedMediaList(selectedMediaList).setSelectedMediaList(preSelectedList);
        HyRecyclerView mediaView = mediaRecyclerView;
        if (mediaView != null) {
            mediaView.setAdapter(getPhotoAdapter());
        }
        // Taps go through onPhotoItemClick. Adapter change notices become selectionCallback
        // reports through notifySelectionChanged.
        getPhotoAdapter().setItemClickListener((view, position) -> onPhotoItemClick(this, view, position));
        getPhotoAdapter().setChangeListener(new PhotoWallAdapter.ChangeListener() {
            @Override
            public void onChanged() {
                PhotoWallListFragment.notifySelectionChangedOf(PhotoWallListFragment.this);
            }
        });
        getPhotoAdapter().setEditorClickListener(new MediaItemCallback() {
            @Override
            public void onMediaItem(PicInfo picInfo) {
                // A picture missing its width or height gets both read from the file before the
                // host callback sees it, with size[0] as width and size[1] as height.
                if (picInfo.isPicture() && (picInfo.getWidth() == 0 || picInfo.getHeight() == 0)) {
                    int[] size = FileUtils.getImageSize(picInfo.getAbsolutePath());
                    picInfo.setWidth(size[0]);
                    picInfo.setHeight(size[1]);
                }
                MediaItemCallback callback = PhotoWallListFragment.mediaItemCallbackOf(PhotoWallListFragment.this);
                if (callback != null) {
                    callback.onMediaItem(picInfo);
                }
            }
        });
        // Both observers are bound to the fragment's lifecycle: pages go to onPhotoPageLoaded, and
        // bucket lists further down go to onAlbumListChanged.
        viewModel.getLoadState().observe(this, result -> onPhotoPageLoaded(this, result));
        AlbumListAdapter albumAdapter = new AlbumListAdapter(getContext());
        // Both adapters start from currentBucket, which is null unless a bucket was set before
        // this point.
        albumAdapter.setSelectedBucket(currentBucket);
        getPhotoAdapter().setCurrentBucket(currentBucket);
        HyRecyclerView albumView = albumRecyclerView;
        if (albumView != null) {
            albumView.setLayoutManager(new HyLinearLayoutManager(albumView.getContext()));
            albumView.setAdapter(albumAdapter);
            PhotoWallListFragment fragment = this;
            albumView.setOnItemClickListener((view, position) -> onAlbumItemClick(fragment, albumAdapter, view, position));
        }
        viewModel.getPhotoList().observe(this, albums -> onAlbumListChanged(this, albumAdapter, albums));
        Logger2.debug("zf", "sendEmptyMessageDelayed MSG_REQUEST_ALBUM");
        // The bucket list is requested 300 ms later through the handler, while the first page of
        // all media, with an empty bucket id, is requested at once.
        requestHandler.sendEmptyMessageDelayed(1, 300L);
        loadMediaList("");
        isViewReady = true;
        // A non-empty starting selection is reported to selectionCallback once.
        if (!getPhotoAdapter().getSelectedMedia().isEmpty()) {
            notifySelectionChanged();
        }
        Callback<MediaType> typeCallback = mediaTypeCallback;
        if (typeCallback != null) {
            typeCallback.onCallback(mediaType);
        }
        View permissionButton = openPermissionButton;
        if (permissionButton != null) {
            permissionButton.setOnClickListener(view -> onOpenPermissionClick(this, view));
        }
    }

    @NotNull
    public final PhotoWallListFragment setPreviewTitle(@NotNull String preTitle) {
        previewTitle = preTitle;
        return this;
    }

    @NotNull
    public final PhotoWallListFragment setBucketNameCallback(@NotNull Callback<String> callback) {
        bucketNameCallback = callback;
        return this;
    }

    @NotNull
    public final PhotoWallListFragment setMediaItemCallback(@NotNull MediaItemCallback callback) {
        mediaItemCallback = callback;
        return this;
    }

    public final void prepareMediaItems(List<? extends PicInfo> items) {
        for (PicInfo temp : items) {
            prepareMediaItem(temp);
        }
    }

    @NotNull
    public final PhotoWallListFragment setSelectionCallback(@NotNull ImageCropCallback callback) {
        selectionCallback = callback;
        return this;
    }

    /**
     * Reports the adapter's whole current selection through the callback's onCropFinished. With no
     * callback set, nothing is reported.
     */
    public final void notifySelectionChanged() {
        ImageCropCallback callback = selectionCallback;
        if (callback != null) {
            List<PicInfo> selected = getPhotoAdapter().getSelectedMedia();
            callback.onCropFinished(selected);
        }
    }

    @NotNull
    public final PhotoWallListFragment setExpandCallback(@NotNull Callback<Boolean> callback) {
        this.expandCallback = callback;
        return this;
    }

    /**
     * Items with positive width, height, bw and bh are left alone. Any missing value makes
     * PhotoWallAdapter.readPictureSize fill the sizes in.
     */
    public final void prepareMediaItem(PicInfo item) {
        if (item.getWidth() > 0 && item.getHeight() > 0 && item.bw > 0 && item.bh > 0) {
            return;
        }
        PhotoWallAdapter.readPictureSize(item);
    }

    @NotNull
    public final PhotoWallListFragment setMediaTypeCallback(@NotNull Callback<MediaType> callback) {
        mediaTypeCallback = callback;
        return this;
    }

    /**
     * Collapses with no completion callback. Nothing happens when the list is already closed.
     */
    public final void collapseAlbumIfExpanded() {
        if (albumExpanded) {
            collapseAlbumList$default(this, null, 1, null);
        }
    }

    public final void setPhotoAdapter(@NotNull PhotoWallAdapter adapter) {
        photoAdapter = adapter;
    }

    /**
     * Puts edited copies in place of their originals within a page. For each local item, a probe
     * PicInfo whose absolute path is the item's original path is matched through contains and
     * indexOf, using PicInfo equality, and the local item replaces the match at the same index.
     * Example: page [a, b, c] and a local edit b2 whose original path is b's path give [a, b2, c].
     * The page list is changed in place and returned, and localList becomes the adapter's edited
     * list.
     */
    public final ArrayList<PicInfo> mergeSelectedLists(ArrayList<PicInfo> serverList, ArrayList<PicInfo> localList) {
        for (PicInfo temp : localList) {
            PicInfo picInfo = new PicInfo();
            picInfo.setAbsolutePath(temp.getOriginalAbsolutePath());
            if (serverList.contains(picInfo)) {
                int index = serverList.indexOf(picInfo);
                serverList.remove(index);
                serverList.add(index, temp);
            }
        }
        getPhotoAdapter().setEditedMediaList(localList);
        return serverList;
    }

    @NotNull
    public final PhotoWallListFragment setPreSelectedList(@NotNull List<? extends PicInfo> list) {
        preSelectedList.clear();
        preSelectedList.addAll(list);
        return this;
    }

    @NotNull
    public final PhotoWallListFragment setShowImage(boolean show) {
        this.showImage = show;
        return this;
    }

    /**
     * Only a bucket with the default name is touched. If the grid's first media item differs from
     * the bucket's cover, or the bucket has no cover, that item becomes the cover and the album
     * list is redrawn. Expects both lists to exist.
     */
    public final void updateBucketFirstMedia(MediaBucket bucket) {
        HyRecyclerView gridView = mediaRecyclerView;
        PhotoWallAdapter adapter = (PhotoWallAdapter) gridView.getRealAdapter();
        if (Intrinsics.areEqual(bucket.getBucketName(), "相机胶卷")) {
            List<PicInfo> mediaItems = adapter.getMediaOnlyItems();
            if (!mediaItems.isEmpty()) {
                PicInfo item = adapter.getMediaOnlyItems().get(0);
                if (bucket.getFirstMediaFile() == null
                        || !Intrinsics.areEqual(bucket.getFirstMediaFile().getAbsolutePath(), item.getAbsolutePath())) {
                    bucket.setFirstMediaFile(item);
                    RecyclerView albumView = albumRecyclerView;
                    RecyclerView.Adapter albumAdapter = albumView.getAdapter();
                    albumAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @NotNull
    public final PhotoWallListFragment setEnableMultiSelect(boolean enable) {
        enableMultiSelect = enable;
        return this;
    }

    /**
     * Drops selected items whose file no longer exists; for edited items, the original path is
     * checked. The scan runs on a copy. Only when the copy differs from the live selection does
     * the adapter get the copy and selectionCallback hear of it.
     */
    public final void removeInvalidSelections() {
        ArrayList<PicInfo> selectedCopy = new ArrayList<>(getPhotoAdapter().getSelectedMedia());
        Iterator<PicInfo> iterator = selectedCopy.iterator();
        while (iterator.hasNext()) {
            PicInfo media = iterator.next();
            if (!FileUtils.fileExists(media.isEdited() ? media.getOriginalAbsolutePath() : media.getAbsolutePath())) {
                iterator.remove();
            }
        }
        List<PicInfo> selected = getPhotoAdapter().getSelectedMedia();
        if (!ListUtils.isSameList(selectedCopy, selected)) {
            Logger2.debug("bigcatduan111", "selectedMediaFileList 6");
            getPhotoAdapter().setSelectedMediaList(selectedCopy);
            notifySelectionChanged();
        }
    }

    @NotNull
    public final PhotoWallListFragment setShowOriginalOption(boolean show) {
        showOriginalOption = show;
        return this;
    }

    /**
     * Cancels any running expand animations, then rotates the arrow from 180 to 360 degrees while
     * animating the list's bottom edge over 200 ms.
     */
    @SuppressLint("ObjectAnimatorBinding")
    public final void collapseAlbumList(@Nullable Callback<Boolean> callback) {
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }
        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.cancel();
        }
        this.expandAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 180.0F, 360.0F);
        View albumView = albumRecyclerView;
        int top = albumView.getTop();
        int[] bounds = new int[2];
        // The bottom edge moves from top plus heightStandardView's height to one pixel above the
        // top.
        bounds[0] = top + heightStandardView.getHeight();
        bounds[1] = albumRecyclerView.getTop() - 1;
        this.heightAnimator = ObjectAnimator.ofInt(albumView, "bottom", bounds);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(this.expandAnimator, this.heightAnimator);
        set.setDuration(200L);
        // Ending and cancelling both hide the list, clear albumExpanded and report false to
        // expandCallback. The caller's callback then gets onCallback(true) on a normal end and
        // onCancel on a cancel.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                View view = PhotoWallListFragment.albumRecyclerViewOf(PhotoWallListFragment.this);
                view.setVisibility(View.INVISIBLE);
                PhotoWallListFragment.setAlbumExpandedOf(PhotoWallListFragment.this, false);
                Callback expand = PhotoWallListFragment.expandCallbackOf(PhotoWallListFragment.this);
                if (expand != null) {
                    expand.onCallback(PhotoWallListFragment.albumExpandedOf(PhotoWallListFragment.this));
                }
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                View view = PhotoWallListFragment.albumRecyclerViewOf(PhotoWallListFragment.this);
                view.setVisibility(View.INVISIBLE);
                PhotoWallListFragment.setAlbumExpandedOf(PhotoWallListFragment.this, false);
                Callback expand = PhotoWallListFragment.expandCallbackOf(PhotoWallListFragment.this);
                if (expand != null) {
                    expand.onCallback(PhotoWallListFragment.albumExpandedOf(PhotoWallListFragment.this));
                }
                if (callback != null) {
                    callback.onCallback(Boolean.TRUE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {}
        });
        set.start();
    }

    public final void showContentView() {
        View view = this.rootView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirming opens the permission settings. Cancelling goes on with selectMediaWithPermission
     * for the same type. The counter is raised when the dialog is shown, not when it is answered.
     */
    public final void showSelectTipsDialog(int type) {
        new SelectMediaTipsHalfPopDialog.Builder(getContext()).setListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                PermissionUtils.openPermissionSettings(PhotoWallListFragment.this.getContext());
            }

            @Override
            public void onCancel() {
                PhotoWallListFragment.selectMediaWithPermissionOf(PhotoWallListFragment.this, type);
            }
        }).build().show();
        int count = ServiceLocator.getInstance().getInt("sp_key_select_tips") + 1;
        ServiceLocator.getInstance().putInt("sp_key_select_tips", count);
    }

    /**
     * Pictures only, and only while attached to an activity. Cropping starts depending on the
     * file-name check and on FileUtils.getUri returning a non-null Uri. Otherwise the tap ends
     * silently.
     */
    public final void cropPicture(@NotNull PicInfo item) {
        if (item.isPicture()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                String fileName = new File(item.getAbsolutePath()).getName();
                if (!StringUtil2.isLegalName(fileName)) {
                    Uri imagePath = FileUtils.getUri(item.getAbsolutePath());
                    if (imagePath != null) {
                        ImageCrop.Companion crop = ImageCrop.Companion;
                        crop.with(activity, imagePath, fileName).setCropStyle(cropStyle).setCallback(new ImageCropCallback() {
                            @Override
                            public void onCropped(List<? extends PicInfo> mediaFiles) {
                                ImageCropCallback.super.onCropped(mediaFiles);
                            }

                            @Override
                            public void onCropFinished(List<? extends PicInfo> mediaFiles) {
                                // A finished crop is published as a type-4 MediaSelectEvent with
                                // filled-in sizes and announced as a SelectionChangedEvent with a
                                // full grid refresh. The activity then finishes.
                                MediaSelectEvent event = new MediaSelectEvent();
                                event.setType(4);
                                event.setPageSource(PhotoWallListFragment.pageSourceOf(PhotoWallListFragment.this));
                                PhotoWallListFragment.prepareSelectedItems(PhotoWallListFragment.this, mediaFiles);
                                event.setItems(mediaFiles);
                                LiveDataBus.INSTANCE.post(event);
                                PhotoWallListFragment.notifySelectedItems$default(PhotoWallListFragment.this, mediaFiles, 0, 2, null);
                                Activity hostActivity = PhotoWallListFragment.this.getActivity();
                                if (hostActivity != null) {
                                    hostActivity.finish();
                                }
                            }

                            @Override
                            public void onCancel() {
                                ImageCropCallback.super.onCancel();
                            }
                        }).start();
                    }
                }
            }
        }
    }

    /**
     * The arrow view is stored for both animations. The flag flips before the call, so a second
     * tap made while an expand is still running starts a collapse.
     */
    public final void toggleAlbumList(@NotNull View arrow) {
        this.arrowView = arrow;
        boolean expanded = albumExpanded;
        albumExpanded = !expanded;
        if (!expanded) {
            expandAlbumList();
            return;
        }
        collapseAlbumList$default(this, null, 1, null);
    }

    /**
     * Until initViews completes, the list only replaces preSelectedList. After that, the adapter's
     * selection is replaced in place and just the affected rows are redrawn.
     */
    public final void updateSelectedList(@NotNull List<? extends PicInfo> selectedList) {
        if (!isViewReady) {
            preSelectedList.clear();
            preSelectedList.addAll(selectedList);
            return;
        }
        switch (mediaType) {
            case PHOTO: {
                // PHOTO mode redraws every old and every new selected item found in the grid.
                // Example: old {a, b} and new {b, c} redraw the rows of a, b, b and c.
                ArrayList<PicInfo> changedItems = new ArrayList<>();
                changedItems.addAll(getPhotoAdapter().getSelectedMedia());
                changedItems.addAll(selectedList);
                getPhotoAdapter().getSelectedMedia().clear();
                getPhotoAdapter().getSelectedMedia().addAll(selectedList);
                for (PicInfo item : changedItems) {
                    int index = getPhotoAdapter().getItems().indexOf(item);
                    if (index >= 0) {
                        getPhotoAdapter().notifyItemChanged(index);
                    }
                }
                break;
            }
            case VIDEO: {
                // VIDEO mode treats the selection as at most one item. Going from empty to [v]
                // redraws v, and going from [v] to empty redraws v. Any other change redraws
                // nothing, because the changed item is null and not found in the grid. ALL mode
                // changes nothing.
                PicInfo changedItem = getPhotoAdapter().getSelectedMedia().isEmpty() && !selectedList.isEmpty() ? selectedList.get(0)
                        : !getPhotoAdapter().getSelectedMedia().isEmpty() && selectedList.isEmpty()
                                ? getPhotoAdapter().getSelectedMedia().get(0) : null;
                getPhotoAdapter().getSelectedMedia().clear();
                getPhotoAdapter().getSelectedMedia().addAll(selectedList);
                int index = getPhotoAdapter().getItems().indexOf(changedItem);
                if (index >= 0) {
                    getPhotoAdapter().notifyItemChanged(index);
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * With no bucket chosen, VIDEO mode returns its own default title, and PHOTO, ALL and any
     * other type return the default bucket name used throughout this class.
     */
    @Nullable
    public final String getCurrentBucketName() {
        MediaBucket bucket = this.currentBucket;
        if (bucket == null) {
            switch (mediaType) {
                case PHOTO:
                case ALL:
                    return "相机胶卷";
                case VIDEO:
                    return "全部视频";
                default:
                    return "相机胶卷";
            }
        }
        return bucket.getBucketName();
    }

    /**
     * Reads from the grid's live adapter when it is a PhotoWallAdapter. Otherwise it returns a
     * fresh empty list, which changes nothing when edited.
     */
    @NotNull
    public final List<PicInfo> getEditedMedia() {
        HyRecyclerView gridView = mediaRecyclerView;
        RecyclerView.Adapter realAdapter = gridView.getRealAdapter();
        if (realAdapter instanceof PhotoWallAdapter) {
            return ((PhotoWallAdapter) realAdapter).getEditedMediaList();
        }
        return new ArrayList<>();
    }

    /**
     * Clears the grid adapter and hides the no-permission layout. With a bucket, it restarts from
     * offset 0 and reloads both the media type and that bucket's first page. Without one, it
     * requests the empty bucket id at the existing offset.
     */
    public final void resetAndReload() {
        getPhotoAdapter().refresh();
        View layout = noPermissionLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        if (this.currentBucket != null) {
            pageStartIndex = 0;
            loadPhotoData(true);
            loadMediaList(this.currentBucket.getBucketId());
            return;
        }
        loadMediaList("");
    }

    public final int getSelectMode() {
        return selectMode;
    }

    @NotNull
    public final MediaType getMediaType() {
        return mediaType;
    }

    @NotNull
    public final PhotoWallAdapter getPhotoAdapter() {
        return photoAdapter;
    }

    /**
     * Returns the bucket list while it is open and the media grid otherwise.
     */
    @NotNull
    public final View getActiveRecyclerView() {
        if (albumExpanded) {
            return albumRecyclerView;
        }
        return mediaRecyclerView;
    }

    /**
     * Same fallback as getEditedMedia: an empty list that is not connected to the adapter when the
     * grid has no PhotoWallAdapter.
     */
    @NotNull
    public final List<PicInfo> getSelectedMedia() {
        HyRecyclerView gridView = mediaRecyclerView;
        RecyclerView.Adapter realAdapter = gridView.getRealAdapter();
        if (realAdapter instanceof PhotoWallAdapter) {
            return ((PhotoWallAdapter) realAdapter).getSelectedMedia();
        }
        return new ArrayList<>();
    }

    /**
     * While InnerShareFeedActivity.forceEnableSquareMode is set, video preview is refused with a
     * hint.
     */
    public final void openVideoPreview(Context context, PicInfo picInfo) {
        if (InnerShareFeedActivity.forceEnableSquareMode) {
            ToastUtil.showToast(HyApp.getAppContext(), hy.sohu.com.app.R.string.video_edit_hint);
            return;
        }
        VideoPreview.Companion preview = VideoPreview.Companion;
        VideoPreview.show$default(preview.with(context).setShowConfirm(true).setShowEdit(false).setShowShare(false)
                .setSingleMode(true).setFrom(0).setAutoPlay(false).setCallback(new Callback<PicInfo>() {
                    @Override
                    public void onCallback(PicInfo item) {
                        // Confirming in the preview makes the confirmed item the only selection
                        // when the grid contains it, and an empty selection otherwise. An index of
                        // -1 also makes notifySelectedItems refresh the whole grid.
                        int index = PhotoWallListFragment.this.getPhotoAdapter().getItems().indexOf(item);
                        ArrayList<PicInfo> selected = new ArrayList<>();
                        if (index >= 0) {
                            selected.add(PhotoWallListFragment.this.getPhotoAdapter().getItems().get(index));
                        }
                        Logger2.debug("bigcatduan111", "selectedMediaFileList 5");
                        PhotoWallListFragment.this.getPhotoAdapter().setSelectedMediaList(selected);
                        PhotoWallListFragment fragment = PhotoWallListFragment.this;
                        List<PicInfo> selectedMedia = fragment.getPhotoAdapter().getSelectedMedia();
                        PhotoWallListFragment.updateSelectionOf(fragment, selectedMedia, index);
                        PhotoWallListFragment.notifySelectionChangedOf(PhotoWallListFragment.this);
                        if (PhotoWallListFragment.finishAfterPreviewOf(PhotoWallListFragment.this)) {
                            Activity activity = PhotoWallListFragment.this.getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        Callback.super.onCancel();
                    }
                }), preview.wrapMedia(picInfo), null, null, 6, null);
    }

    public final void hideContentView() {
        View view = this.rootView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * False when there is no root view or when it is hidden in any way.
     */
    public final boolean isContentVisible() {
        View view = this.rootView;
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Only a foreground switch, with both of the event's foreground markers true and storage
     * permission held, reloads the media type and prunes selections whose files are gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAppForeground(@NotNull AppFgBgEvent.SwitchEvent event) {
        if (event.isForeground() && event.foreground && PermissionUtils.checkPermission(getActivity())) {
            Logger2.debug("zf", "onAppFgBgSwitchEvent requestAlbumList");
            loadPhotoData$default(this, false, 1, null);
            removeInvalidSelections();
        }
    }

    /**
     * Resets and reloads when another media type's buckets changed, and only while permission is
     * held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBucketChanged(@NotNull BucketChangeEvent event) {
        if (event.getMediaType() != mediaType && PermissionUtils.checkPermission(getActivity())) {
            resetAndReload();
        }
    }

    /**
     * Shows the list, shrinks it to zero height, then over 200 ms rotates the arrow from 0 to 180
     * degrees and grows the bottom edge to top plus heightStandardView's height. albumExpanded and
     * expandCallback(true) are set as the animation starts, not when it ends. Nothing happens
     * without an album list.
     */
    @SuppressLint("ObjectAnimatorBinding")
    public final void expandAlbumList() {
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }
        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.cancel();
        }
        View albumView = albumRecyclerView;
        if (albumView != null) {
            albumView.setVisibility(View.VISIBLE);
            albumView.setBottom(albumView.getTop());
            collapseAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 0.0F, 180.0F);
            int top = albumView.getTop();
            int bottom = albumView.getTop() + heightStandardView.getHeight();
            this.heightAnimator = ObjectAnimator.ofInt(albumRecyclerView, "bottom", top, bottom);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(collapseAnimator, this.heightAnimator);
            set.setDuration(200L);
            set.start();
            albumExpanded = true;
            Callback<Boolean> callback = this.expandCallback;
            if (callback != null) {
                callback.onCallback(true);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return hy.sohu.com.app.R.layout.fragment_photo_wall_list;
    }

    /**
     * -1 redraws the whole grid and any other value redraws one row. The items then get their
     * sizes filled in before being posted on RxBus with pageSource.
     */
    public final void notifySelectedItems(List<? extends PicInfo> items, int position) {
        if (position == -1) {
            getPhotoAdapter().notifyDataSetChanged();
        } else {
            getPhotoAdapter().notifyItemChanged(position);
        }
        prepareMediaItems(items);
        RxBus.getDefault().post(new SelectionChangedEvent(pageSource, items));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Drops Glide's in-memory image cache while a context is available.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Context context = getContext();
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }

    /**
     * Returning with the no-permission layout visible and permission now granted triggers a full
     * reset and reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        View layout = noPermissionLayout;
        if (layout != null && layout.getVisibility() == View.VISIBLE && PermissionUtils.checkPermission(getActivity())) {
            resetAndReload();
        }
    }

    /**
     * Both lists have pull-to-refresh disabled. The bucket list also has load-more disabled, so
     * only the grid pages.
     */
    @Override
    public void loadData() {
        HyRecyclerView gridView = mediaRecyclerView;
        if (gridView != null) {
            gridView.setRefreshEnable(false);
            gridView.setNomoreText("");
            gridView.setBottomViewColor(gridView.getResources().getColor(hy.sohu.com.app.R.color.white));
            gridView.setProLoadIndex(preloadThreshold);
        }
        HyRecyclerView albumView = albumRecyclerView;
        if (albumView != null) {
            albumView.setRefreshEnable(false);
            albumView.setLoadEnable(false);
        }
    }

    /**
     * Must run before initViews: it creates the view model and handler that initViews relies on.
     */
    @Override
    public void setupPage() {
        HyRecyclerView gridView = (HyRecyclerView) rootView.findViewById(hy.sohu.com.app.R.id.gridRecycler);
        mediaRecyclerView = gridView;
        // Turning off change animations makes notifyItemChanged redraw a cell without the default
        // cross-fade.
        if (gridView != null && gridView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) gridView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        albumRecyclerView = (HyRecyclerView) rootView.findViewById(hy.sohu.com.app.R.id.albumRecycler);
        heightStandardView = rootView.findViewById(hy.sohu.com.app.R.id.view_height_standard);
        noPermissionLayout = rootView.findViewById(hy.sohu.com.app.R.id.no_permission_layout);
        openPermissionButton = rootView.findViewById(hy.sohu.com.app.R.id.open_permission);
        // The permission state at setup decides whether the no-permission layout starts shown or
        // hidden. onResume and resetAndReload hide it again once permission is granted.
        boolean granted = hasPermission = PermissionUtils.checkPermission(getActivity());
        View layout = noPermissionLayout;
        if (!granted) {
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
        } else if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        ViewModelProvider provider = ViewModelProviders.of(this);
        new PhotoWallViewModel();
        viewModel = provider.get(PhotoWallViewModel.class);
        requestHandler = new Companion.FragmentHandler(this);
    }

    /**
     * Without permission, an explanation dialog comes first, and its confirm action requests the
     * permission with the same callback. With permission, onAllow runs at once.
     */
    public final void checkStoragePermission(@NotNull PermissionUtils.PermissionCallback callback) {
        if (!PermissionUtils.checkPermission(getActivity())) {
            DialogUtils.showConfirmDialog(getActivity(),
                    getResources().getString(hy.sohu.com.app.R.string.permission_storage_media),
                    () -> requestStoragePermission(this, callback));
            return;
        }
        callback.onAllow();
    }

    /**
     * On grant, paging restarts at offset 0 for the current bucket, or for the empty id when none
     * is chosen. A denial does nothing.
     */
    public final void selectMediaWithPermission(int type) {
        PermissionUtils.requestMediaPermission(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onAllow() {
                PhotoWallListFragment.setPageStartIndexOf(PhotoWallListFragment.this, 0);
                MediaBucket bucket = PhotoWallListFragment.currentBucketOf(PhotoWallListFragment.this);
                PhotoWallListFragment fragment = PhotoWallListFragment.this;
                if (bucket == null) {
                    PhotoWallListFragment.requestPhotoListOf(fragment, "");
                    return;
                }
                MediaBucket current = PhotoWallListFragment.currentBucketOf(fragment);
                PhotoWallListFragment.requestPhotoListOf(fragment, current.getBucketId());
            }

            @Override
            public void onDeny() {}
        }, null, type);
    }

    @NotNull
    public final PhotoWallListFragment setPageSource(@NotNull String source) {
        pageSource = source;
        return this;
    }

    @NotNull
    public final PhotoWallListFragment setCustomTag(@NotNull String tag) {
        this.customTag = tag;
        return this;
    }

    @NotNull
    public final PhotoWallListFragment setEnablePreview(boolean enable) {
        enablePreview = enable;
        return this;
    }

    @NotNull
    public final PhotoWallListFragment setShowCheckBox(boolean show) {
        showCheckBox = show;
        return this;
    }

    /**
     * An open bucket list is collapsed and the press consumed. Otherwise the activity finishes and
     * a PageBackEvent is posted before the base class handles the press.
     */
    @Override
    public boolean onBackPressed() {
        if (albumExpanded) {
            collapseAlbumList$default(this, null, 1, null);
            return true;
        }
        exitWithResult();
        return super.onBackPressed();
    }

    @NotNull
    public final PhotoWallListFragment setShowSelectIndex(boolean show) {
        showSelectIndex = show;
        return this;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}

        /**
         * Holds the fragment weakly, so a delayed message does not keep it reachable. A message
         * arriving after the fragment is gone is ignored.
         */
        public static final class FragmentHandler extends Handler {
            @NotNull
            public WeakReference<PhotoWallListFragment> fragmentReference;

            public FragmentHandler(@NotNull PhotoWallListFragment fragment) {
                super();
                fragmentReference = new WeakReference<>(fragment);
            }

            @Override
            public void handleMessage(@NotNull Message message) {
                super.handleMessage(message);
                PhotoWallListFragment fragment = fragmentReference.get();
                if (message.what == 1 && fragment != null) {
                    Logger2.debug("zf", "MSG_REQUEST_ALBUM requestAlbumList");
                    // The delayed message reloads the media type with refresh false.
                    PhotoWallListFragment.loadPhotoDataOf(fragment, false);
                }
            }
        }
    }

    /**
     * Records whether anything changed under the watched path. The flag stays set until setChanged
     * clears it.
     */
    public static final class MediaFileObserver extends FileObserver {
        public boolean changed;

        public MediaFileObserver(@NotNull String path) {
            super(path);
        }

        public final boolean isChanged() {
            return changed;
        }

        /**
         * Compares the name's ending with ".lock" so that lock files never mark a change.
         */
        public final boolean isLockFile(String name) {
            return StringUtils.endsWith$default(name, ".lock", false, 2, null);
        }

        public final void setChanged(boolean changed) {
            this.changed = changed;
        }

        // Any modifying, moving, creating or deleting event on a non-lock file marks a change.
        @Override
        public void onEvent(int event, @Nullable String path) {
            if (path != null && !isLockFile(path) && (event == 2 || event == 4 || event == 8 || event == 64 || event == 128
                    || event == 256 || event == 512 || event == 1024 || event == 2048)) {
                changed = true;
            }
        }
    }
}
