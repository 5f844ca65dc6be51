/*
 * Backs a small photo grid for feedback, where each item is a MediaFileBean and an item with an
 * empty path is drawn as the "add" slot. Tapping an add slot opens a one-photo PhotoWall picker
 * whose PhotoPickCallback inserts or replaces the bean and calls uploadPhoto. uploadPhoto sends an
 * UploadImageRequest through the activity-scoped UploadViewModel and observes its shared result
 * LiveData, writing the returned image URL into the bean. The bean's photoUploadStatus carries the
 * state: empty before an upload result, the markers "uploading" or "upload_fail", or otherwise the
 * remote URL that getUploadedUrls joins. The fluent setters are meant to be called before binding,
 * because bindPhotoItem reads their values on every bind.
 */
package hy.sohu.com.app.home.view.feedback.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.view.feedback.bean.FeedbackUploadImageBean;
import hy.sohu.com.app.home.view.feedback.bean.UploadImageRequest;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import unnamed.BaseListAdapter;
import unnamed.Logger2;
import hy.sohu.com.ui_lib.loading.LoadingUtils;
import unnamed.Transform;
import unnamed.ResultCallback3;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ActivityUtils;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import unnamed.StringUtil2;
import androidx.lifecycle.ViewModelProvider;
import unnamed.ToastUtil;
import unnamed.ImageLoadUtils;
import unnamed.UploadViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

public final class FeedbackPhotoAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    public static final Companion companion = new Companion(null);
    /**
     * Called from notifyDeleteItem with the tapped bean and its position, and only for beans whose
     * upload status is not empty.
     */
    public ResultCallback3<PositionedPhoto> deleteListener;
    /**
     * Called after a successful upload with the bean's current index, once its URL has been
     * stored.
     */
    public ResultCallback3<PositionedPhoto> uploadCompleteListener;
    /**
     * Assigned in onHyCreateViewHolder; while it is null, uploadPhoto neither sends a request nor
     * observes results.
     */
    public UploadViewModel uploadViewModel;
    public boolean previewEnabled;
    public String addButtonText;
    public boolean showUploadFail;
    public boolean useCrop;
    public int imageTopMargin;
    public int imageBottomMargin;
    /**
     * Value 1 shows a percent text while a bean is "uploading"; any other value shows a spinner
     * for beans that have a path but no status yet.
     */
    public int uploadMode;
    /**
     * Subtracted from maxCount to form the denominator of the "n/m" tip on empty slots.
     */
    public int reservedCount;
    /**
     * When set, slot 0 is reset in place on removal instead of being taken out of the list.
     */
    public boolean keepFirstItem;
    public int itemWidth;
    public int itemHeight;
    /**
     * Items at an index equal to or above this are bound as GONE, so extra items stay in the data
     * but are not shown.
     */
    public int maxCount;
    /**
     * Used as the decode size for thumbnails whatever itemWidth and itemHeight are set to.
     */
    public static int defaultItemSize;

    /**
     * Defaults are 10dp margins, a 70dp by 70dp item and at most three visible items, converted to
     * pixels with the application context.
     */
    public FeedbackPhotoAdapter(Context context) {
        super(context);
        this.addButtonText = "添加图片";
        this.imageTopMargin = DensityUtils.dp2px(HyApp.getContext(), 10.0F);
        this.imageBottomMargin = DensityUtils.dp2px(HyApp.getContext(), 10.0F);
        this.itemWidth = DensityUtils.dp2px(HyApp.getContext(), 70.0F);
        this.itemHeight = DensityUtils.dp2px(HyApp.getContext(), 70.0F);
        this.maxCount = 3;
    }

    /**
     * This and the next static helpers let PhotoPickCallback and UploadProgressListener read
     * adapter state and start uploads from outside.
     */
    public static final int getUploadMode(FeedbackPhotoAdapter adapter) {
        return adapter.uploadMode;
    }

    public static final boolean isKeepFirstItem(FeedbackPhotoAdapter adapter) {
        return adapter.keepFirstItem;
    }

    public static final void uploadPickedPhoto(FeedbackPhotoAdapter adapter, MediaFileBean bean, PhotoViewHolder holder) {
        adapter.uploadPhoto(bean, holder);
    }

    public static final void onDeleteClicked(FeedbackPhotoAdapter adapter, int position, MediaFileBean bean, View view) {
        // 列表已满时删除一张，需要补回添加按钮
        if (adapter.getItemCount() == 4 && StringUtil2.isNotEmpty(((MediaFileBean) adapter.getItem(3)).getAbsolutePath())) {
            adapter.addEmptyItem();
        }
        // The list is only changed by the padding step above; notifyDeleteItem just reports the
        // deletion, and only for beans whose upload status is not empty.
        adapter.notifyDeleteItem(position, bean);
    }

    /**
     * Re-sends the bean currently at this position with the same holder, then rebinds the position
     * so its status views refresh.
     */
    public static final void onRetryClicked(FeedbackPhotoAdapter adapter, int position, PhotoViewHolder holder, View view) {
        adapter.uploadPhoto((MediaFileBean) adapter.getDatas().get(position), holder);
        adapter.notifyItemChanged(position);
    }

    public static final void onPreviewClicked(MediaFileBean bean, FeedbackPhotoAdapter adapter, PhotoViewHolder holder, View view) {
        // Empty slots and adapters with preview turned off do nothing on a photo tap.
        if (!TextUtils.isEmpty(bean.getAbsolutePath()) && adapter.previewEnabled) {
            PrewOptionBuilder.Companion.create(builder -> buildPreviewOptions(bean, holder, (PrewOptionBuilder) builder))
                    .toPreview(adapter.getMContext());
        }
    }

    public static final PrewMediaOptions buildPreviewOptions(MediaFileBean bean, PhotoViewHolder holder, PrewOptionBuilder builder) {
        builder.setPaths(new String[]{bean.getAbsolutePath()});
        // The holder's ImageView is registered for index 0, matching the single path set above.
        builder.addViews(0, new ImageView[]{holder.getPhotoView()});
        return builder.buildOptions();
    }

    /**
     * The adapter's context is cast to FragmentActivity, so a different context type fails with
     * ClassCastException when an empty slot is tapped.
     */
    public static final void onAddClicked(MediaFileBean bean, FeedbackPhotoAdapter adapter, int position, PhotoViewHolder holder, View view) {
        if (TextUtils.isEmpty(bean.getAbsolutePath())) {
            Context context = adapter.getMContext();
            // The picker is limited to one still photo with no camera, GIF, video, original or
            // edit options; cropping follows useCrop.
            PhotoWall.create((FragmentActivity) context).setMaxCount(1).setMediaType(MediaType.PHOTO)
                    .setShowCamera(false).setShowGif(false).setShowOriginal(false).setEnableEdit(false).setShowVideo(false)
                    .setEnableCrop(adapter.useCrop).setCropStyle(2).setCanEnterPhotoPreview(false)
                    .setOnMediaResourceListener2(new PhotoPickCallback(position, adapter, holder)).checkAndLaunch();
        }
    }

    public final FeedbackPhotoAdapter setUploadMode(int mode) {
        this.uploadMode = mode;
        return this;
    }

    /**
     * Takes dp; the pixel value sizes the item container on the next bind, as do the height and
     * margin setters below.
     */
    public final FeedbackPhotoAdapter setItemWidth(float width) {
        this.itemWidth = DensityUtils.dp2px(this.getMContext(), width);
        return this;
    }

    public final FeedbackPhotoAdapter setItemHeight(float height) {
        this.itemHeight = DensityUtils.dp2px(this.getMContext(), height);
        return this;
    }

    public final FeedbackPhotoAdapter setMaxCount(int count) {
        this.maxCount = count;
        return this;
    }

    public final FeedbackPhotoAdapter setImageBottomMargin(float margin) {
        this.imageBottomMargin = DensityUtils.dp2px(this.getMContext(), margin);
        return this;
    }

    public final FeedbackPhotoAdapter setImageTopMargin(float margin) {
        this.imageTopMargin = DensityUtils.dp2px(this.getMContext(), margin);
        return this;
    }

    public final FeedbackPhotoAdapter setShowUploadFail(boolean show) {
        this.showUploadFail = show;
        return this;
    }

    public final FeedbackPhotoAdapter setKeepFirstItem(boolean keep) {
        this.keepFirstItem = keep;
        return this;
    }

    public final FeedbackPhotoAdapter setUseCrop(boolean useCrop) {
        this.useCrop = useCrop;
        return this;
    }

    public final FeedbackPhotoAdapter setReservedCount(int count) {
        this.reservedCount = count;
        return this;
    }

    public final FeedbackPhotoAdapter setPreviewEnabled(boolean enabled) {
        this.previewEnabled = enabled;
        return this;
    }

    public final FeedbackPhotoAdapter setDeleteListener2(ResultCallback3<PositionedPhoto> listener) {
        this.deleteListener = listener;
        return this;
    }

    public final void setUploadCompleteListener(ResultCallback3<PositionedPhoto> listener) {
        this.uploadCompleteListener = listener;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public void bindPhotoItem(@NonNull PhotoViewHolder holder, @Nullable final MediaFileBean bean, int position, boolean isScrolling) {
        // A null bean leaves the recycled view exactly as its previous binding left it.
        if (bean != null) {
            ViewGroup.LayoutParams containerParams = holder.getContainerView().getLayoutParams();
            if (containerParams != null) {
                containerParams.width = this.itemWidth;
                containerParams.height = this.itemHeight;
                holder.getContainerView().requestLayout();
            }

            ViewGroup.LayoutParams defaultParams = holder.getDefaultView().getLayoutParams();
            if (defaultParams != null) {
                // Assumes the default view's parent gives MarginLayoutParams; any other type
                // throws ClassCastException.
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) defaultParams;
                marginParams.topMargin = this.imageTopMargin;
                holder.getDefaultView().requestLayout();
            }

            ViewGroup.LayoutParams tipParams = holder.getTipView().getLayoutParams();
            if (tipParams != null) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) tipParams;
                marginParams.bottomMargin = this.imageBottomMargin;
                holder.getTipView().requestLayout();
            }

            View itemView;
            View closeView;
            // With the default maxCount of 3, indices 0 to 2 are shown and an item at index 3,
            // such as an add slot pushed there, is hidden.
            if (position >= this.maxCount) {
                itemView = holder.itemView;
                itemView.setVisibility(8);
            } else {
                itemView = holder.itemView;
                itemView.setVisibility(0);

                // Empty path means an add slot: the photo and close button are hidden, and the
                // root stays enabled so its click opens the picker.
                if (TextUtils.isEmpty(bean.getAbsolutePath())) {
                    holder.getPhotoView().setImageBitmap(null);
                    holder.getPhotoView().setVisibility(4);

                    closeView = holder.getCloseView();
                    closeView.setVisibility(4);

                    holder.getRootView().setEnabled(true);

                    TextView tipView = holder.getTipView();
                    String tipText;
                    // Slot 0 shows the add-button text; later slots show "index/limit", for
                    // example index 2 with maxCount 3 and reservedCount 0 gives "2/3".
                    if (position == 0) {
                        tipText = this.addButtonText;
                    } else {
                        StringBuilder builder = new StringBuilder();
                        builder.append(position)
                                .append("/")
                                .append(this.maxCount - this.reservedCount);
                        tipText = builder.toString();
                    }
                    tipView.setText(tipText);
                } else {
                    holder.getPhotoView().setVisibility(0);
                    ImageLoadUtils.loadImageResized(holder.getPhotoView(), bean.getAbsolutePath(), defaultItemSize, defaultItemSize);

                    closeView = holder.getCloseView();
                    closeView.setVisibility(0);

                    // A filled item disables the root, and onAddClicked also ignores items that
                    // have a path, so a tap on a filled item only reaches the preview handler.
                    holder.getRootView().setEnabled(false);
                }

                // In mode 1 only the percent text is toggled and the spinner is not touched; in
                // other modes the spinner shows while a picked photo has no status yet.
                if (this.uploadMode == 1) {
                    if (Intrinsics.areEqual(bean.getPhotoUploadStatus(), "uploading")) {
                        closeView = holder.getPercentView();
                        closeView.setVisibility(0);
                    } else {
                        closeView = holder.getPercentView();
                        closeView.setVisibility(8);
                    }
                } else if (!TextUtils.isEmpty(bean.getAbsolutePath()) && TextUtils.isEmpty(bean.getPhotoUploadStatus())) {
                    LoadingUtils.show(holder.getLoadingView());
                } else {
                    LoadingUtils.hide(holder.getLoadingView());
                }

                // When showUploadFail is off, the fail layout's visibility is left as the layout
                // or an earlier bind set it.
                if (this.showUploadFail) {
                    if (Intrinsics.areEqual(bean.getPhotoUploadStatus(), "upload_fail")) {
                        closeView = holder.getFailLayout();
                        closeView.setVisibility(0);
                    } else {
                        closeView = holder.getFailLayout();
                        closeView.setVisibility(8);
                    }
                }

                // Each listener captures the position and bean of this bind, so they change only
                // when the item is bound again.
                holder.getCloseView().setOnClickListener(v -> onDeleteClicked(FeedbackPhotoAdapter.this, position, bean, v));

                holder.getFailIcon().setOnClickListener(v -> onRetryClicked(FeedbackPhotoAdapter.this, position, holder, v));

                holder.getPhotoView().setOnClickListener(v -> onPreviewClicked(bean, FeedbackPhotoAdapter.this, holder, v));

                holder.getRootView().setOnClickListener(v -> onAddClicked(bean, FeedbackPhotoAdapter.this, position, holder, v));
            }
        }
    }

    @Override
    public PhotoViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.getMContext()).inflate(R.layout.item_feedback_photo, parent, false);
        // ViewModelProvider returns the same UploadViewModel for a given owner, so each new holder
        // reassigns the same instance; contexts with no owner leave the field unchanged.
        ViewModelStoreOwner owner = ActivityUtils.getViewModelStoreOwner(this.getMContext());
        if (owner != null) {
            ViewModelProvider provider = new ViewModelProvider(owner);
            this.uploadViewModel = (UploadViewModel) provider.get(UploadViewModel.class);
        }

        return new PhotoViewHolder(itemView);
    }

    /**
     * Sets the tip text used for the empty slot at index 0.
     */
    public final FeedbackPhotoAdapter setAddButtonText(@NonNull String text, int flags) {
        this.addButtonText = text;
        return this;
    }

    public final void addEmptyItem() {
        // A bean with no path is drawn by bindPhotoItem as an add slot.
        this.addData(new MediaFileBean());
    }

    /**
     * An item that indexOfItem cannot find is ignored; with keepFirstItem, slot 0 is blanked back
     * into an add slot so the items after it do not shift.
     */
    public final void removeItem(MediaFileBean bean) {
        int index = this.indexOfItem(bean);
        if (index >= 0) {
            if (this.keepFirstItem && index == 0) {
                bean.setAbsolutePath("");
                bean.setPhotoUploadStatus("");
                this.notifyItemChanged(index);
            } else {
                this.removeData(index, true);
            }
        }
    }

    public final void notifyDeleteItem(int position, MediaFileBean targetItem) {
        // A bean with an empty status has no upload result yet, so deleting it calls no listener.
        if (!TextUtils.isEmpty(targetItem.getPhotoUploadStatus())) {
            PositionedPhoto deletedPhoto = new PositionedPhoto();
            deletedPhoto.setPosition(position);
            deletedPhoto.setPhoto(targetItem);
            ResultCallback3 deleteListener = this.deleteListener;
            if (deleteListener != null) {
                deleteListener.onResult(deletedPhoto);
            }
        }
    }

    public final void notifyUploadComplete(int position, MediaFileBean targetItem) {
        PositionedPhoto completedPhoto = new PositionedPhoto();
        completedPhoto.setPosition(position);
        completedPhoto.setPhoto(targetItem);
        ResultCallback3 uploadCompleteListener = this.uploadCompleteListener;
        if (uploadCompleteListener != null) {
            uploadCompleteListener.onResult(completedPhoto);
        }
    }

    /**
     * Joins the statuses of items that have both a path and a non-empty status with commas, for
     * example "u1" and "u2" give "u1,u2"; an empty list gives "".
     */
    public final String getUploadedUrls() {
        String urls = "";

        for (MediaFileBean item : (List<MediaFileBean>) (List) this.getDatas()) {
            if (!TextUtils.isEmpty(item.getAbsolutePath()) && !TextUtils.isEmpty(item.getPhotoUploadStatus())) {
                String photoStatus = item.getPhotoUploadStatus();
                urls = urls + photoStatus + ",";
            }
        }

        if (urls.endsWith(",")) {
            // getLastIndex is length minus one, so this drops only the trailing comma.
            String result = urls.substring(0, StringsKt.getLastIndex(urls));
            return result;
        } else {
            return urls;
        }
    }

    /**
     * True when the bean has a non-empty local path equal to targetUrl; uploadPhoto passes a
     * response's requestCode here to match a result to its bean.
     */
    public final boolean isUploadedAs(MediaFileBean compareItem, String targetUrl) {
        boolean isUploaded = !TextUtils.isEmpty(compareItem.getAbsolutePath()) && Intrinsics.areEqual(compareItem.getAbsolutePath(), targetUrl);
        return isUploaded;
    }

    /**
     * True only when the status starts with "http", which excludes the "uploading" and
     * "upload_fail" markers; an out-of-range position throws from List.get.
     */
    public final boolean isRemoteUrlAt(int position) {
        boolean result = false;
        if (!TextUtils.isEmpty(((MediaFileBean) this.getDatas().get(position)).getAbsolutePath()) && !TextUtils.isEmpty(((MediaFileBean) this.getDatas().get(position)).getPhotoUploadStatus())) {
            String photoStatus = ((MediaFileBean) this.getDatas().get(position)).getPhotoUploadStatus();
            photoStatus.getClass();
            result = photoStatus.startsWith("http");
        }

        return result;
    }

    /**
     * Matches on both path and getMemoryAddressString; if several items match, the last one's
     * index wins, and -1 means no match.
     */
    public final int indexOfItem(MediaFileBean compareItem) {
        int index = -1;
        int i = 0;

        for (Object element : this.getDatas()) {
            int currentIndex = i++;
            // Guards against the counter wrapping past Integer.MAX_VALUE into negative numbers.
            if (currentIndex < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            MediaFileBean currentItem = (MediaFileBean) element;
            if (Intrinsics.areEqual(compareItem.getAbsolutePath(), currentItem.getAbsolutePath()) && Intrinsics.areEqual(compareItem.getMemoryAddressString(), currentItem.getMemoryAddressString())) {
                index = currentIndex;
            }
        }

        return index;
    }

    public final void uploadPhoto(MediaFileBean bean, PhotoViewHolder holder) {
        UploadImageRequest imageRequest = new UploadImageRequest();
        String path = bean.getAbsolutePath();
        // Throws NullPointerException at once if the bean has no path, before any state changes.
        path.getClass();
        imageRequest.setPath(path);
        imageRequest.setRotate(bean.getOrientation());
        // In mode 1 the bean is marked and rebound before sending, so the percent text is visible
        // when the first progress callback arrives.
        if (this.uploadMode == 1) {
            bean.setPhotoUploadStatus("uploading");
            this.notifyItemChanged(this.indexOfItem(bean));
        }

        imageRequest.setUploadListener(new UploadProgressListener(bean, this, holder));
        UploadViewModel vm = this.uploadViewModel;
        if (vm != null) {
            vm.upload(imageRequest);
        }

        // Every call adds an observer to the same upload result LiveData. It skips a result cached
        // before the call and is removed once the result for its own path arrives. On success,
        // each observer acts only when requestCode equals its own bean's path.
        LifecycleOwner lifecycleOwner = ActivityUtils.getLifecycleOwner(this.getMContext());
        if (lifecycleOwner != null) {
            UploadViewModel viewModel = this.uploadViewModel;
            if (viewModel != null) {
                LiveData liveData = viewModel.getUploadResult();
                if (liveData != null) {
                    Transform responseHandler = (Transform) (new Transform() {
                        public Object invoke(Object value) {
                            this.invoke((BaseResponse) value);
                            return Unit.INSTANCE;
                        }

                        public final void invoke(BaseResponse response) {
                            if (response != null) {
                                // On success the bean must still be in the list with a path, and
                                // the response must belong to its path, before its URL is stored
                                // and listeners are told.
                                if (response.isSuccessful && response.data != null) {
                                    int targetIndex = FeedbackPhotoAdapter.this.indexOfItem(bean);
                                    if (targetIndex >= 0 && !TextUtils.isEmpty(bean.getAbsolutePath())) {
                                        String requestCode = response.requestCode;
                                        requestCode.getClass();
                                        if (FeedbackPhotoAdapter.this.isUploadedAs(bean, requestCode)) {
                                            Logger2.log("mira", "callOnImageUploaded:" + targetIndex + ":" + bean.getAbsolutePath() + ":" + bean.getPhotoUploadStatus());
                                            bean.setPhotoUploadStatus(((FeedbackUploadImageBean) response.data).getImage_url());
                                            FeedbackPhotoAdapter.this.notifyDataSetChanged();
                                            FeedbackPhotoAdapter.this.notifyUploadComplete(targetIndex, bean);
                                        }
                                    }
                                } else {
                                    // The failure branch does not compare requestCode; it only
                                    // needs the bean still to be in the list with a path.
                                    int targetIndex = FeedbackPhotoAdapter.this.indexOfItem(bean);
                                    if (targetIndex >= 0 && !TextUtils.isEmpty(bean.getAbsolutePath())) {
                                        String message = "上传失败，请重试";
                                        // Status 801408 always removes the item and switches the
                                        // toast to the oversized-image text; other failures remove
                                        // the item only when showUploadFail is off, and otherwise
                                        // mark it "upload_fail".
                                        if (!FeedbackPhotoAdapter.this.showUploadFail || response.status == 801408) {
                                            FeedbackPhotoAdapter.this.removeItem(bean);
                                        }

                                        if (response.status == 801408) {
                                            message = "您上传的图片过大";
                                        } else if (FeedbackPhotoAdapter.this.showUploadFail) {
                                            bean.setPhotoUploadStatus("upload_fail");
                                            FeedbackPhotoAdapter.this.notifyItemChanged(targetIndex);
                                        }

                                        ToastUtil.showToastText(HyApp.getContext(), message);
                                    }
                                }

                            }
                        }
                    });
                    // LiveData hands a new observer its current value right away, so that value is
                    // captured here to be recognised by identity and skipped.
                    final Object staleValue = liveData.getValue();
                    liveData.observe(lifecycleOwner, new Observer() {
                        private boolean skipStale = staleValue != null;

                        @Override
                        public void onChanged(Object value) {
                            if (skipStale && value == staleValue) {
                                skipStale = false;
                                return;
                            }
                            // Only the first delivery can be skipped; afterwards even the same
                            // object is handled.
                            skipStale = false;
                            boolean done = value instanceof BaseResponse && Intrinsics.areEqual(path, ((BaseResponse) value).requestCode);
                            responseHandler.invoke(value);
                            if (done) {
                                liveData.removeObserver(this);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onHyBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @Nullable Object data, int position, boolean isPayload) {
        // Every data item is cast to MediaFileBean, and the payload flag is passed along as
        // isScrolling.
        this.bindPhotoItem((PhotoViewHolder) holder, (MediaFileBean) data, position, isPayload);
    }

    public static final class Companion {
        public Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Pairs a bean with its list index for the delete and upload-complete listeners.
     */
    public static final class PositionedPhoto {
        public MediaFileBean photo;
        public int position;

        public PositionedPhoto() {
        }

        public final MediaFileBean getPhoto() {
            return this.photo;
        }

        public final void setPhoto(MediaFileBean value) {
            this.photo = value;
        }

        public final void setPosition(int value) {
            this.position = value;
        }
    }

    /**
     * Looks up the child views of item_feedback_photo once per holder so that binds reuse them.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder {

        public View contentView;
        public final View rootView;
        public final View defaultView;
        public final View containerView;
        public final ImageView photoView;
        public final TextView tipView;
        public final TextView percentView;
        public final LoadingViewSns loadingView;
        public final View closeView;
        public final View failLayout;
        public final View failIcon;

        @NotNull
        public final View getRootView() {
            return this.rootView;
        }

        @NotNull
        public final View getContainerView() {
            return this.containerView;
        }

        @NotNull
        public final View getDefaultView() {
            return this.defaultView;
        }

        @NotNull
        public final ImageView getPhotoView() {
            return this.photoView;
        }

        @NotNull
        public final TextView getTipView() {
            return this.tipView;
        }

        @NotNull
        public final TextView getPercentView() {
            return this.percentView;
        }

        @NotNull
        public final LoadingViewSns getLoadingView() {
            return this.loadingView;
        }

        @NotNull
        public final View getCloseView() {
            return this.closeView;
        }

        @NotNull
        public final View getFailLayout() {
            return this.failLayout;
        }

        @NotNull
        public final View getFailIcon() {
            return this.failIcon;
        }

        public PhotoViewHolder(@NotNull View itemView) {
            super(itemView);
            this.contentView = itemView;
            this.rootView = itemView.findViewById(R.id.root_view);
            this.containerView = itemView.findViewById(R.id.fl_container);
            this.defaultView = itemView.findViewById(R.id.iv_default);
            this.photoView = itemView.findViewById(R.id.iv_photo);
            this.tipView = itemView.findViewById(R.id.tv_tip);
            this.loadingView = itemView.findViewById(R.id.lav_loading);
            this.percentView = itemView.findViewById(R.id.tv_percent);
            this.failLayout = itemView.findViewById(R.id.fl_fail);
            this.failIcon = itemView.findViewById(R.id.iv_fail);
            this.closeView = itemView.findViewById(R.id.iv_close);
        }
    }

    static {
        // Runs when the class loads and needs the application context to be available by then.
        defaultItemSize = DensityUtils.dp2px(HyApp.getContext(), 70.0F);
    }
}
