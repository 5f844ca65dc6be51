/*
 * Shows a paged grid of device media, by default videos, from which the user picks one clip for a
 * story. setupPage must run before initViews, because it binds the views and creates the view
 * model and the message handler that initViews uses. A delayed handler message loads the album
 * buckets. The bucket result then requests pages of media, and each page result is appended to the
 * adapter and may chain another request. Tapping an item runs resolution and duration checks. The
 * page then closes and hands the item either to the selection listener or to the video editor.
 */
package hy.sohu.com.app.circle.map.view.publishstory;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.widgets.CommonDecoration;
import hy.sohu.com.app.circle.map.view.widgets.adapter.StoryVideoWallListAdapter;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.ugc.photo.viewmodel.PhotoWallViewModel;
import hy.sohu.com.app.ugc.photo.wall.view.SelectMediaTipsHalfPopDialog;
import hy.sohu.com.app.ugc.record.Record;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppFgBgEvent;
import unnamed.ClickGuard;
import unnamed.Callback;
import unnamed.ConfirmCancelListener;
import unnamed.FileUtils;
import unnamed.ImageCropCallback;
import unnamed.Logger2;
import unnamed.MediaBucket;
import unnamed.MediaItemCallback;
import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.PageBackEvent;
import unnamed.PermissionUtils;
import hy.sohu.com.app.circle.campus.bean.PicInfo;
import unnamed.RxBus;
import unnamed.RxSchedulers;
import unnamed.ServiceLocator;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.ToastUtil;
import unnamed.VideoResolutionChecker;

/**
 * Fragment state is kept in public mutable fields, and the chainable setters return this so a
 * caller can configure the fragment before it is attached.
 */
public final class StoryVideoWallListFragment extends BaseFragment {
   @NotNull
   public String title = "";
   @Nullable
   public HyRecyclerView recyclerView;
   @Nullable
   public ImageView closeIcon;
   /**
    * Assigned in setupPage, so every observer registration in initViews depends on setupPage
    * having run first.
    */
   public PhotoWallViewModel viewModel;
   public View emptyView;
   public static final int MSG_LOAD_ALBUMS = 1;
   /**
    * Assigned in setupPage; it posts page results back to the main looper and drives the delayed
    * album load.
    */
   public Companion.WallHandler handler;
   public int gridSpan = 4;
   public boolean retainBackStack = true;

   @NotNull
   public String keyword = "";
   public View rootLayout;
   @NotNull
   public ArrayList<PicInfo> selectedItems = new ArrayList<>();
   @NotNull
   public ArrayList<PicInfo> currentPhotos = new ArrayList<>();
   @NotNull
   public final ArrayList<Integer> selectedPositions = new ArrayList<>();
   public StoryVideoWallListAdapter videoWallAdapter;
   @Nullable
   public ObjectAnimator enterAnimator;
   @Nullable
   public ObjectAnimator exitAnimator;
   @Nullable
   public ObjectAnimator fadeAnimator;

   /**
    * Wires scrolling, tapping and both view model streams, then schedules the first album load 300
    * ms later.
    */
   @Override
   public void initViews() {
      // Registers for bus events such as onAppFgBgSwitch; onDestroy unregisters, so the two calls
      // stay paired.
      RxBus.getDefault().register(this);
      if (closeIcon != null) {
         closeIcon.setOnClickListener(v -> {
            hasVisibleDescendant();
         });
      }
      if (recyclerView != null) {
         ((PullToRefreshRecyclerView) recyclerView).setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onStartLoading(int i) {
               // Scrolling past the preload point asks for the next page only while album loading
               // is enabled and no request is in flight; with no current bucket the bucket id
               // passed is an empty string.
               if (autoLoadAlbum && !isRequesting) {
                  String bucketId = "";
                  if (currentBucket != null) {
                     bucketId = currentBucket.getBucketId();
                  }
                  Logger2.e("IReportPageView", "onStartLoading requestPhotoListData");
                  requestPhotoList(bucketId);
               }
            }
         });
      }
      if (recyclerView != null) {
         // The grid is fixed at three columns here.
         recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
      }
      if (recyclerView != null) {
         recyclerView.addItemDecoration(new CommonDecoration(activity));
      }
      // The adapter must be set before the calls below, which dereference videoWallAdapter
      // directly.
      setAdapter(new StoryVideoWallListAdapter(getContext()));
      videoWallAdapter.setAddEntryEnabled(true);
      if (recyclerView != null) {
         recyclerView.setAdapter(videoWallAdapter);
      }
      // Handles item taps; ClickGuard drops rapid repeats, and the position check skips taps
      // beyond the current item list.
      videoWallAdapter.setListener((view, pos) -> {
         if (ClickGuard.isFastClick()) {
            return;
         }
         if (pos < videoWallAdapter.getItems().size()) {
            PicInfo pickerEntity = (PicInfo) videoWallAdapter.getItems().get(pos);
            // Type -2 clears any selection and closes the page through hasVisibleDescendant.
            if (-2 == pickerEntity.getType()) {
               selectedItems.clear();
               hasVisibleDescendant();
            } else if (-4 == pickerEntity.getType()) {
               int tips = ServiceLocator.getInstance().getInt("sp_key_select_tips");
               if (tips < 3) {
                  showSelectTipsDialog();
               } else {
                  requestPermission();
               }
            } else if (pickerEntity.isVideo()){
               Logger2.d("lh", "width=" + pickerEntity.getWidth() + "height=" + pickerEntity.getHeight());
               Logger2.d("lh", "url=" + pickerEntity.getAbsolutePath());
               //先保存此次选中图片
               selectedItems.clear();
               selectedItems.add(pickerEntity);
               // Result codes -1, 2, 3 and 4 each show a toast and stop the tap; any other code
               // falls through to the duration check below.
               int code = VideoResolutionChecker.check(pickerEntity);
               if(code == -1){
                  ToastUtil.show(HyApp.n(), "当前不支持该视频");
                  return;
               }else if(code == 2){
                  ToastUtil.show(HyApp.n(), "当前不支持4K视频");
                  return;
               }else if(code == 3){
                  ToastUtil.show(HyApp.n(), "当前不支持该视频");
                  return;
               }else if(code == 4){
                  ToastUtil.show(HyApp.n(), "当前不支持8K视频");
                  return;
               }
            }
            // Once it passes the checks, a video closes this page before the hand-off, so the
            // listener or editor runs after the pop.
            if (pickerEntity.isVideo()) {
               hasVisibleDescendant();
               long duration = FileUtils.getVideoDuration(pickerEntity.getAbsolutePath());
               // Clips longer than MAX_VIDEO_DURATION (30000) are not selected directly: the
               // selection is cleared, the listener is told to cancel, and the clip goes to the
               // editor with the circle, size, duration and location settings.
               if (duration > MAX_VIDEO_DURATION) {
                  selectedItems.clear();
                  if (selectListener != null) {
                     selectListener.onCancel();
                  }
                  Record.with((FragmentActivity) activity)
                          .editVideo(pickerEntity.getAbsolutePath(),
                                  circleId, maxDuration, schoolId,
                                  getCircleName(), maxSize, latitude, longitude);

               } else if (selectListener != null) {
                  selectListener.onMediaSelected(selectedItems);
               }
            }

         }
      });

      // Handles each page result: it clears stale items when the result is the first page, moves
      // the page offset forward, and appends the items on the handler.
      viewModel.getLoadState().observe(this, pagedResult -> {
         if (pagedResult != null) {
            // The in-flight flag is released before the follow-up request below, which would
            // otherwise be rejected by the guard in requestPhotoList.
            isRequesting = false;
            // pageStart of 0 marks a fresh load after a bucket change or a permission grant, so
            // the old grid content is dropped.
            if (pageStart == 0) {
               HyBaseNormalAdapter.clearData(videoWallAdapter, false, 1, null);
            }
            // The offset advances by the full page size whatever the page returned; for example, a
            // first page of 40 items still moves pageStart from 0 to 96.
            pageStart += pageSize;
            Logger2.e("zf", "startIndex = " + pagedResult.getStartIndex() + ",hasMore = " + pagedResult.getHasMore() + ", this = " + StoryVideoWallListFragment.this);
            pagedResult.setHasMore(pagedResult.getHasMore());
            final ArrayList<PicInfo> pageData = pagedResult.getMediaList();
            // Appending runs as a posted message, so it happens after the current observer call
            // returns.
            handler.post(() -> {
               videoWallAdapter.addItems(pageData);
               if (recyclerView != null) {
                  int pageSize = videoWallAdapter.getItems().size();
                  // If the grid still holds fewer than one page (96) of items and more exist, the
                  // next page is fetched at once. For example, 40 items with hasMore true trigger
                  // a request at offset 96.
                  if (pageSize < StoryVideoWallListFragment.this.pageSize && pagedResult.getHasMore()) {
                     String bucketId = "";
                     if (currentBucket != null) {
                        bucketId = currentBucket.getBucketId();
                     }
                     requestPhotoList(bucketId);
                  }
                  // The no-more footer follows hasMore, and finishLoading ends the loading state
                  // so the next scroll can trigger onStartLoading again.
                  recyclerView.setNoMore(!pagedResult.getHasMore());
                  recyclerView.finishLoading();
               }
               // Passes the adapter's full item list, not just this page, so currentPhotos mirrors
               // the whole grid.
               refreshPhotoList(videoWallAdapter.getItems());
               videoWallAdapter.getItems().isEmpty();
            });
         }
      });
      // Handles the album bucket list. It refreshes covers, falls back to the first bucket when
      // the current one is absent, and resets paging.
      viewModel.getPhotoList().observe(this, bucketsPhotoList -> {
         if (bucketsPhotoList != null) {
            if (!bucketsPhotoList.isEmpty()) {
               updateBucketCovers(bucketsPhotoList, currentPhotos);
               // A current bucket that is null or no longer listed is replaced by the first
               // bucket; the album-name callback fires only when a non-null bucket is replaced.
               if (currentBucket == null || !bucketsPhotoList.contains(currentBucket)) {
                  if (currentBucket != null) {
                     if (albumNameCallback != null)
                        albumNameCallback.onCallback(bucketsPhotoList.get(0).getBucketName());
                  }
                  currentBucket = (bucketsPhotoList.get(0));
               }
            }
            // Any bucket result restarts paging from offset 0 and re-enables scroll loading.
            pageStart = 0;
            autoLoadAlbum = true;
            // A forced load requests the first page right away. A non-forced load skips this
            // request once and sets forceRefresh back to true for the next bucket result.
            if (forceRefresh) {
               Logger2.e("zf", "albumBucketList requestPhotoListData");
               pageStart = 0;
               requestPhotoList(currentBucket != null ? currentBucket.getBucketId() : "");
            } else {
               forceRefresh = true;
            }
         }
      });
      // Album loading is deferred 300 ms through the handler, which calls loadAlbumList(true) if
      // the fragment is still reachable.
      handler.sendEmptyMessageDelayed(MSG_LOAD_ALBUMS, 300);
      // Reports the current media type to the registered callback once setup is done.
      applyMediaResult = true;
      if (mediaTypeCallback != null) {
         mediaTypeCallback.onCallback(mediaType);
      }
   }

   /**
    * Runs on the main thread. On returning from background with storage write permission, it
    * reloads the albums with a forced refresh so the grid picks up media changed meanwhile.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public final void onAppFgBgSwitch(@NotNull AppFgBgEvent.AppForegroundEvent onAppFgBgSwitchEvent) {
      if (onAppFgBgSwitchEvent.isForeground()) {
         if (onAppFgBgSwitchEvent.fromBackground) {
            if (PermissionUtils.hasPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {

               Logger2.e("zf", "onAppFgBgSwitchEvent requestAlbumList");
               loadAlbumList(true);
            }
         }
      }
   }

   /**
    * Copies the circle, school, limit and location arguments into fields, then configures the list
    * footer, preload point and placeholder. Missing string keys become empty strings and missing
    * numbers become 0.
    */
   @Override
   public void loadData() {
      BaseBundle arg = getArguments();
      if (arg != null) {
         circleId = arg.getString(KEY_CIRCLE_ID, "");
         circleName = arg.getString(KEY_CIRCLE_NAME, "");
         schoolId = arg.getString(KEY_SCHOOL_ID, "");
         maxDuration = arg.getInt(KEY_MAX_DURATION, 0);
         maxSize = arg.getInt(KEY_MAX_SIZE, 0);
         latitude = arg.getDouble(KEY_LATITUDE);
         longitude = arg.getDouble(KEY_LONGITUDE);
      }

      if (this.recyclerView != null) {
         this.recyclerView.setRefreshEnable(false);
         recyclerView.setNomoreText("");
         recyclerView.setBottomViewColor(recyclerView.getResources().getColor(R.color.black));
         // preloadIndex (64) sets where in the list the load-more callback starts to fire.
         recyclerView.setProLoadIndex(preloadIndex);
         View placeHolder = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.story_place_holder, null);
         recyclerView.setPlaceHolderView(placeHolder);
      }
   }

   /**
    * Closes this page when it is visible: it pops the back stack immediately and posts a back
    * event carrying the title. It returns false, doing nothing, when the fragment is hidden.
    */
   @Override
   public boolean hasVisibleDescendant() {
      if (this.isVisible()) {
         FragmentManager fragmentManager = this.requireActivity().getSupportFragmentManager();
         fragmentManager.popBackStackImmediate();
         RxBus.getDefault().post(new PageBackEvent(title, null, false, 6, null));
         return true;
      }
      return false;
   }

   /**
    * Records the load time and stores forceRefresh, which the bucket observer reads to decide
    * whether the first page is fetched.
    */
   public final void loadAlbumList(boolean forceRefresh) {
      lastLoadTime = System.currentTimeMillis();
      this.forceRefresh = forceRefresh;
      viewModel.requestAlbumList(mediaType);
   }

   /**
    * Asks the view model for pageSize items of the current media type, starting at pageStart, in
    * the given bucket. isRequesting blocks overlapping calls until the page observer clears it.
    */
   public final void requestPhotoList(String bucketId) {
      if (isRequesting) return;
      lastRequestTime = System.currentTimeMillis();
      isRequesting = true;
      viewModel.requestPhotoListData(mediaType, bucketId, pageStart, pageSize);
   }

   public final void initActions() {
   }

   public final void setAdapter(@NotNull StoryVideoWallListAdapter adapter) {
      videoWallAdapter = adapter;
   }

   /**
    * Binds the grid and close icon from rootView, styles the list, and creates the view model and
    * weak handler.
    */
   @Override
   public void setupPage() {
      this.recyclerView = this.rootView.findViewById(R.id.story_video_gridRecycler);
      this.closeIcon = this.rootView.findViewById(R.id.story_close_video_album_iv);
      // Turning off change animations stops item updates from cross-fading in the grid.
      if (this.recyclerView != null && this.recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
         RecyclerView.ItemAnimator animator = this.recyclerView.getItemAnimator();
         ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
      }
      PullToRefreshRecyclerView prv = recyclerView;
      if (prv != null) {
         prv.setHeaderViewColor(ContextCompat.getColor(this.activity, R.color.black));
      }
      if (recyclerView != null) {
         recyclerView.setBottomViewColor(ContextCompat.getColor(this.activity, R.color.black));
      }
      // The view model is scoped to this fragment, so it is recreated with the fragment.
      ViewModelProvider provider = ViewModelProviders.of(this);
      new PhotoWallViewModel();
      this.viewModel = provider.get(PhotoWallViewModel.class);
      handler = new Companion.WallHandler(this);
   }

   @NotNull
   public final StoryVideoWallListFragment setTitle(@NotNull String title) {
      this.title = title;
      return this;
   }

   @NotNull
   public final StoryVideoWallListFragment setKeyword(@NotNull String keyword) {
      this.keyword = keyword;
      return this;
   }

   @NotNull
   public final StoryVideoWallListFragment setShowHeader(boolean showHeader) {
      this.showHeaderFlag = showHeader;
      return this;
   }

   public boolean showCamera;

   @NotNull
   public final StoryVideoWallListFragment setShowCamera(boolean show) {
      showCamera = show;
      return this;
   }

   public boolean showAll;

   @NotNull
   public final StoryVideoWallListFragment setShowAll(boolean show) {
      showAll = show;
      return this;
   }

   @NotNull
   public String circleId = "";

   public final void setCircleId(@NotNull String id) {
      circleId = id;
   }

   @NotNull
   public final String getCircleId() {
      return circleId;
   }

   @NotNull
   public final StoryVideoWallListFragment setShowVideoOnly(boolean show) {
      showVideoOnlyFlag = show;
      return this;
   }

   public boolean showPhoto;

   @NotNull
   public final StoryVideoWallListFragment setShowPhoto(boolean show) {
      showPhoto = show;
      return this;
   }

   public int maxSelectCount;

   @NotNull
   public final StoryVideoWallListFragment setSelectLimit(int limit) {
      maxSelectCount = limit;
      return this;
   }

   public final void setMaxSelectCount(int count) {
      maxSelectCount = count;
   }

   public final int getMaxSelectCount() {
      return maxSelectCount;
   }

   @NotNull
   public final StoryVideoWallListFragment setRetainBackStack(boolean retain) {
      retainBackStack = retain;
      return this;
   }

   public double latitude;

   public final double getLatitude() {
      return latitude;
   }

   public final void setLatitude(double latitude) {
      this.latitude = latitude;
   }

   public double longitude;

   public final double getLongitude() {
      return longitude;
   }

   public final void setLongitude(double longitude) {
      this.longitude = longitude;
   }

   @NotNull
   public String circleName = "";

   @NotNull
   public final String getStoryCircleName() {
      return circleName;
   }

   public final void setCircleName(@NotNull String name) {
      circleName = name;
   }

   public int maxDuration;


   public final int getMaxDuration() {
      return maxDuration;
   }

   public final void setMaxDuration(int duration) {
      maxDuration = duration;
   }


   /**
    * Stores the value in gridSpan; the page length sent to the view model stays the final pageSize
    * of 96.
    */
   @NotNull
   public final StoryVideoWallListFragment setPageSize(int size) {
      gridSpan = size;
      return this;
   }

   public int maxSize;

   public final int getMaxSize() {
      return maxSize;
   }

   public final void setMaxSize(int size) {
      maxSize = size;
   }

   @NotNull
   public MediaType mediaType = MediaType.VIDEO;

   @NotNull
   public final MediaType getMediaType() {
      return mediaType;
   }

   @NotNull
   public final StoryVideoWallListFragment setMediaType(@NotNull MediaType type) {
      mediaType = type;
      return this;
   }

   @Nullable
   public Callback<String> albumNameCallback;

   @NotNull
   public final StoryVideoWallListFragment setAlbumNameCallback(@NotNull Callback<String> callback) {
      albumNameCallback = callback;
      return this;
   }

   @Nullable
   public MediaItemCallback pickerCallback;

   @NotNull
   public final StoryVideoWallListFragment setPickerCallback(@NotNull MediaItemCallback callback) {
      pickerCallback = callback;
      return this;
   }

   @Nullable
   public ImageCropCallback selectListener;

   @NotNull
   public final StoryVideoWallListFragment setSelectListener(@NotNull ImageCropCallback listener) {
      selectListener = listener;
      return this;
   }

   @Nullable
   public Callback<Boolean> visibilityCallback;

   @NotNull
   public final StoryVideoWallListFragment setVisibilityCallback(@NotNull Callback<Boolean> callback) {
      visibilityCallback = callback;
      return this;
   }

   @Nullable
   public Callback<MediaType> mediaTypeCallback;

   @NotNull
   public final StoryVideoWallListFragment setMediaTypeCallback(@NotNull Callback<MediaType> callback) {
      mediaTypeCallback = callback;
      return this;
   }

   /**
    * Duration limit above which a tapped video is sent to the editor instead of being returned
    * directly.
    */
   public static final int MAX_VIDEO_DURATION = 30000;

   @NotNull
   public static final String KEY_CIRCLE_ID = "circleId";
   @NotNull
   public static final String KEY_CIRCLE_NAME = "circleName";
   @NotNull
   public static final String KEY_SCHOOL_ID = "schoolid";
   @NotNull
   public static final String KEY_MAX_DURATION = "maxDuration";
   @NotNull
   public static final String KEY_MAX_SIZE = "maxSize";
   @NotNull
   public static final String KEY_LATITUDE = "LATITUDE";
   @NotNull
   public static final String KEY_LONGITUDE = "LONGITUDE";
   /**
    * Number of items requested per page, and the size the grid must reach before chained requests
    * stop.
    */
   public final int pageSize = 96;
   public final int preloadIndex = 64;
   /**
    * Enables scroll-triggered page loads; the bucket observer sets it back to true.
    */
   public boolean autoLoadAlbum = true;
   public long lastLoadTime;
   public long lastRequestTime;
   /**
    * True from requestPhotoList until the next page result arrives.
    */
   public boolean isRequesting;
   /**
    * Offset of the next page; each result adds pageSize, and a bucket result or permission grant
    * resets it to 0.
    */
   public int pageStart;
   /**
    * Read by the bucket observer. True fetches the first page right away; false skips that fetch
    * once.
    */
   public boolean forceRefresh = true;
   public boolean showGallery;
   public boolean showCameraEntryFlag = true;
   public boolean pendingRefresh;
   public boolean applyMediaResult;
   public boolean showVideoOnlyFlag = true;

   /**
    * Bucket whose media the grid shows; null until the first bucket list arrives, with an empty
    * bucket id used meanwhile.
    */
   @Nullable
   public MediaBucket currentBucket;

   @Nullable
   public String schoolId = "";

   @NotNull
   public final StoryVideoWallListFragment setShowGallery(boolean show) {
      this.showGallery = show;
      return this;
   }

   @NotNull
   public final StoryVideoWallListFragment setShowCameraEntry(boolean show) {
      this.showCameraEntryFlag = show;
      return this;
   }

   /**
    * Points bucket covers at items from the loaded list whose original path matches the bucket's
    * current cover path, and returns whether any cover changed. Buckets are matched by a key built
    * from the item's bucket id and name, so matching relies on MediaBucket equality.
    */
   public final boolean updateBucketCovers(@NotNull List<? extends MediaBucket> buckets, @NotNull List<? extends PicInfo> photos) {
      boolean updated = false;
      Iterator iterator = ((Iterable) photos).iterator();

      while (iterator.hasNext()) {
         PicInfo photo = (PicInfo) iterator.next();
         MediaBucket key = new MediaBucket();
         key.setBucketId(photo.getBucketId());
         key.setBucketName(photo.getBucketName());
         if (buckets.contains(key)) {
            MediaBucket original = buckets.get(buckets.indexOf(key));
            if (original.getFirstMediaFile() != null && Objects.equals(photo.getOriginalAbsolutePath(), original.getFirstMediaFile().getAbsolutePath())) {
               original.setFirstMediaFile(photo);
               updated = true;
            }
         }
      }

      // The first bucket gets a second pass when its name equals the fixed default name that
      // getCurrentBucketName returns, so its cover can match an item from any bucket.
      if (!buckets.isEmpty() && Objects.equals(buckets.get(0).getBucketName(), "相机胶卷")) {
         Iterator it = ((Iterable) photos).iterator();

         while (it.hasNext()) {
            PicInfo photo = (PicInfo) it.next();
            if (Objects.equals(photo.getOriginalAbsolutePath(), buckets.get(0).getFirstMediaFile().getAbsolutePath())) {
               buckets.get(0).setFirstMediaFile(photo);
               updated = true;
            }
         }
      }

      return updated;
   }

   @NotNull
   public final StoryVideoWallListFragment setMultiSelect(boolean multiSelect) {
      this.multiSelect = multiSelect;
      return this;
   }

   public final void setSchoolId(@Nullable String id) {
      schoolId = id;
   }

   @Nullable
   public final String getSchoolId() {
      return schoolId;
   }

   @NotNull
   public final StoryVideoWallListFragment setSelectedItems(@NotNull List<? extends PicInfo> items) {
      selectedItems.clear();
      selectedItems.addAll(items);
      return this;
   }

   /**
    * Replaces currentPhotos with the given items. Photos are copied at once; other types are
    * copied into a new list, which is routed through the io and main schedulers and applied on the
    * main thread, with errors ignored.
    */
   public final void refreshPhotoList(@NotNull List<? extends PicInfo> items) {
      if (mediaType == MediaType.PHOTO) {
         currentPhotos.clear();
         currentPhotos.addAll(items);
      } else {
         Observable.fromIterable(new ArrayList<PicInfo>(items))
                 .compose(RxSchedulers.ioToMain())
                 .toList()
                 .subscribe(list -> {
                    currentPhotos.clear();
                    currentPhotos.addAll(list);
                 }, throwable -> {
                 });
      }
   }

   /**
    * Throws instead of returning null when called before initViews has set the adapter.
    */
   @NotNull
   public final StoryVideoWallListAdapter getVideoWallAdapter() {
      if (videoWallAdapter == null)
         throw new RuntimeException("videoWallAdapter not init init before getter");
      else
         return videoWallAdapter;
   }

   /**
    * Returns the current bucket's name. Before any bucket is chosen, it returns a default per
    * media type: the video type gets its own label, and every other type shares one.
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
      if (bucket != null) {
         return bucket.getBucketName();
      }
      return null;
   }

   public boolean multiSelect;
   public boolean showHeaderFlag = true;

   /**
    * Hides and shows the fragment's whole root view, not a separate empty view.
    */
   public final void hideEmptyView() {
      if (rootView != null) {
         rootView.setVisibility(View.GONE);
      }
   }

   public final boolean isEmptyViewShown() {
      return rootView != null && rootView.getVisibility() == View.VISIBLE;
   }

   public final void showEmptyView() {
      if (rootView != null) {
         rootView.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Shows the media tips half-sheet, where confirm opens app settings and cancel requests
    * permission, then increments the shared counter. The tap handler compares this counter with 3.
    */
   public final void showSelectTipsDialog() {
      new SelectMediaTipsHalfPopDialog.Builder(getContext())
              .setListener(new ConfirmCancelListener() {
                 @Override
                 public void onConfirm() {
                    PermissionUtils.openAppSettings(getContext());
                 }

                 @Override
                 public void onCancel() {
                    requestPermission();
                 }
              })
              .build()
              .show();
      int tips = ServiceLocator.getInstance().getInt("sp_key_select_tips") + 1;
      ServiceLocator.getInstance().putInt("sp_key_select_tips", tips);
   }

   /**
    * Asks for storage access. On grant it restarts paging at offset 0 in the current bucket; a
    * denial leaves the grid as it is.
    */
   public final void requestPermission() {
      PermissionUtils.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
         @Override
         public void onAllow() {
            pageStart = 0;
            requestPhotoList(currentBucket != null ? currentBucket.getBucketId() : "");
         }

         @Override
         public void onDeny() {

         }
      }, null, 2);
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_story_video_wall_list;
   }

   /**
    * Slides in from the bottom when entering on an open transition and slides out on a close
    * transition; every other case returns null and uses the default behaviour.
    */
   @Override
   @Nullable
   public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
      switch (transit) {
         case FragmentTransaction.TRANSIT_FRAGMENT_OPEN: {
            if (enter) {
               Animation slideInFromRight = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_in);
               return slideInFromRight;
            } else {
               return null;
            }
         }
         case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE: {
            if (enter) {
               return null;
            } else {
               Animation slideOutToRight = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_out);
               return slideOutToRight;
            }
         }
      }
      return null;
   }

   /**
    * Unregisters from the bus registered in initViews, so no more events reach the destroyed
    * fragment.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      RxBus.getDefault().unregister(this);
   }

   /**
    * Frees Glide's in-memory image cache when the system reports low memory and a context is still
    * attached.
    */
   @Override
   public void onLowMemory() {
      super.onLowMemory();
      Context context = getContext();
      if (context != null) Glide.get(context).clearMemory();
   }

   public static final Companion COMPANION = new Companion();

   public static final class Companion {
      public Companion() {
      }

      /**
       * Exposes the same 30000 limit as MAX_VIDEO_DURATION.
       */
      public final int getVideoDurationLimit() {
         return MAX_VIDEO_DURATION;
      }

      /**
       * Keeps only a weak reference to the fragment, so delayed messages do not keep it alive
       * after it is gone.
       */
      public static final class WallHandler extends Handler {
         @NotNull
         public WeakReference<StoryVideoWallListFragment> fragmentRef;

         @Override
         public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            StoryVideoWallListFragment fragment = (StoryVideoWallListFragment) fragmentRef.get();
            // Only MSG_LOAD_ALBUMS is handled, and the message is dropped if the fragment has
            // already been collected.
            if (msg.what == MSG_LOAD_ALBUMS && fragment != null) {
               Logger2.e("IReportPageView", "===========加载相册数据");
               fragment.loadAlbumList(true);
            }
         }

         public WallHandler(@NotNull StoryVideoWallListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
         }
      }
   }
}
