/*
 * Drives a row of picture slots for image uploads; each item is a PicInfo, and one with an empty
 * path shows as an add slot. Tapping an add slot opens a one-photo picker whose callback places
 * the picture and calls startUpload. startUpload passes an UploadTask to the shared
 * UploadImageViewModel and observes its result LiveData, and onUploadResult matches each response
 * to its picture by path. photoUploadStatus is the state that binding and the query methods read:
 * UPLOADING_STATUS, UPLOAD_FAIL_STATUS, a returned URL, or empty. viewModel is set only in
 * createItemViewHolder, so uploads need a created holder first.
 */
package hy.sohu.com.app.home.view.feedback.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntegerRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.home.view.feedback.model.UploadImageViewModel;
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.Callback;
import unnamed.ConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.EmptyResult;
import unnamed.EqualityUtils;
import unnamed.ImageLoader;
import unnamed.ImagePreview;
import unnamed.Logger2;
import unnamed.MediaType;
import unnamed.PhotoPreviewConfig;
import unnamed.PicInfo;
import unnamed.StringUtil2;
import unnamed.StringIndexUtils;
import unnamed.StringMatchUtils;
import unnamed.ToastUtil;
import unnamed.UploadResultData;
import unnamed.UploadTask;
import unnamed.ViewUtil;

public final class UploadImageListAdapter extends HyBaseNormalAdapter<PicInfo, UploadImageListAdapter.ViewHolder> {
    /**
     * Status set while an upload runs in loading style 1. Binding shows the percent text only for
     * this value.
     */
    @NotNull
    public static final String UPLOADING_STATUS = "uploading";
    /**
     * Status for a failed upload that stays in the list because showFailState is on. Binding then
     * shows the fail container with its retry icon.
     */
    @NotNull
    public static final String UPLOAD_FAIL_STATUS = "upload_fail";
    @NotNull
    public static final Companion companion = new Companion(null);
    /**
     * Static and computed once from the application context. It is the decode size passed to
     * ImageLoader and does not follow thumbWidth or thumbHeight.
     */
    public static int thumbSize = DensityUtils.dp2px(HyApp.getContext(), 70.0f);
    /**
     * When true, slot 0 is reused in place: removeItem clears it instead of removing it, and a
     * pick for it replaces the item instead of inserting one.
     */
    public boolean firstSlotIsAdd;
    public boolean enableCompression;
    /**
     * Value 1 shows percent text and marks uploads with UPLOADING_STATUS. Any other value shows
     * the loading view while a filled slot has no status.
     */
    public int loadingStyle;
    /**
     * When false, a failed upload is removed from the list. When true, it stays and is marked
     * failed, unless the response status is 801408.
     */
    public boolean showFailState;
    public boolean previewEnabled;
    /**
     * Subtracted from maxCount in the "n/m" tip shown on empty slots after the first.
     */
    public int reservedSlots;
    @Nullable
    public Callback<PositionedItem> onDeleteCallback;
    @Nullable
    public Callback<PositionedItem> onUploadCallback;
    /**
     * Set in createItemViewHolder. While it is null, startUpload neither submits the task nor
     * observes results.
     */
    @Nullable
    public UploadImageViewModel viewModel;
    @NotNull
    public String addLabel;
    public int topMargin = DensityUtils.dp2px(HyApp.getContext(), 10.0f);
    public int bottomMargin;
    public int thumbWidth = DensityUtils.dp2px(HyApp.getContext(), 70.0f);
    public int thumbHeight = DensityUtils.dp2px(HyApp.getContext(), 70.0f);
    /**
     * Slots at position maxCount and above are bound as GONE, so extra items stay in the list but
     * are not shown.
     */
    public int maxCount;

    public UploadImageListAdapter(@NotNull Context context) {
        super(context);
        this.addLabel = "添加图片";
        this.bottomMargin = DensityUtils.dp2px(HyApp.getContext(), 10.0f);
        this.maxCount = 3;
    }

    /**
     * The item is not removed here; only the delete callback is notified. If there are four items
     * and the last holds a locally available file, an empty add slot is appended first.
     */
    public static final void onCloseClicked(UploadImageListAdapter adapter, int position, PicInfo picInfo, View view) {
        if (adapter.getItemCount() == 4 && StringUtil2.isLocalAvailable(adapter.getItem(3).getAbsolutePath())) {
            adapter.addEmptyItem();
        }
        adapter.notifyDeleteCallback(position, picInfo);
    }

    /**
     * Retries with the position captured at bind time, then rebinds that slot so its fail and
     * loading views are redrawn.
     */
    public static final void onRetryClicked(UploadImageListAdapter adapter, int position, ViewHolder holder, View view) {
        adapter.startUpload(adapter.getItems().get(position), holder);
        adapter.notifyItemChanged(position);
    }

    /**
     * Opens a one-image preview only for a filled slot, and only when previewEnabled is set.
     */
    public static final void onPhotoClicked(PicInfo picInfo, UploadImageListAdapter adapter, ViewHolder holder, View view) {
        if (!TextUtils.isEmpty(picInfo.getAbsolutePath()) && adapter.previewEnabled) {
            ImagePreview.Companion.create(preview -> buildPreview(picInfo, holder, preview))
                    .toPreview(adapter.getContext());
        }
    }

    /**
     * Builds the preview from the single path, with the slot's thumbnail as the view for index 0.
     */
    public static final PhotoPreviewConfig buildPreview(PicInfo picInfo, ViewHolder holder, ImagePreview preview) {
        String[] urls = new String[1];
        urls[0] = picInfo.getAbsolutePath();
        preview.setUrls(urls);
        ImageView[] views = new ImageView[1];
        views[0] = holder.getPhotoView();
        preview.setViews(0, views);
        return preview.build();
    }

    /**
     * Acts only on empty slots. The context is cast to FragmentActivity, so the adapter must be
     * created with one. The picker allows a single photo and compresses according to
     * enableCompression.
     */
    public static final void onAddClicked(PicInfo picInfo, UploadImageListAdapter adapter, int position, ViewHolder holder, View view) {
        if (TextUtils.isEmpty(picInfo.getAbsolutePath())) {
            Context context = adapter.getContext();
            PhotoWall.with((FragmentActivity) context).maxCount(1).mediaType(MediaType.PHOTO).showCamera(false)
                    .showVideo(false).showGif(false).showOriginal(false).showPreview(false)
                    .compress(adapter.enableCompression).spanCount(2).showAll(false)
                    .setCallback(new UploadImageListAdapter$PhotoPickCallback(position, adapter, holder)).start();
        }
    }

    /**
     * When bit 2 of mask is set, resId is replaced by 0. The label is passed through unchanged.
     */
    public static UploadImageListAdapter setAddLabelWithDefaults(UploadImageListAdapter adapter, String label, int resId, int mask, Object marker) {
        return adapter.setAddLabel(label, (mask & 2) != 0 ? 0 : resId);
    }

    /**
     * Every upload's observer receives each response posted to the view model's result, so a
     * response only counts when requestCode equals this picture's path. On success the upload
     * status becomes the returned URL. A null response does nothing.
     */
    public static final EmptyResult onUploadResult(UploadImageListAdapter adapter, PicInfo picInfo, BaseResponse response) {
        if (response != null) {
            if (response.isSuccessful && response.data != null) {
                // A picture that is no longer in the list gives -1, and the response is dropped.
                int index = adapter.indexOfItem(picInfo);
                if (index >= 0 && !TextUtils.isEmpty(picInfo.getAbsolutePath())) {
                    String requestCode = response.requestCode;
                    if (adapter.matchesPath(picInfo, requestCode)) {
                        Logger2.log("upload_debug", "callOnImageUploaded:" + index + ":" + picInfo.getAbsolutePath() + ":" + picInfo.getPhotoUploadStatus());
                        // From here on the status holds the returned URL. allUploaded and
                        // isUploaded test it for an "http" prefix.
                        picInfo.setPhotoUploadStatus(((UploadResultData) response.data).getUrl());
                        // Rebinds every slot, so the loading state for this picture is cleared,
                        // before the upload callback receives the index.
                        adapter.notifyDataSetChanged();
                        adapter.notifyUploadCallback(index, picInfo);
                    }
                }
            } else {
                int index = adapter.indexOfItem(picInfo);
                if (index >= 0 && !TextUtils.isEmpty(picInfo.getAbsolutePath()) && adapter.matchesPath(picInfo, response.requestCode)) {
                    // With showFailState off, any failure removes the item. With it on, only
                    // status 801408 removes the item, and other failures keep it in place, marked
                    // failed.
                    if (!adapter.showFailState || response.status == 801408) {
                        adapter.removeItem(picInfo);
                    }
                    String message = "上传失败，请重试";
                    // Status 801408 gets its own toast text, and other failures keep the retry
                    // text. For example, with showFailState on and any other status, the item is
                    // kept, set to UPLOAD_FAIL_STATUS and rebound.
                    if (response.status == 801408) {
                        message = "您上传的图片过大";
                    } else if (adapter.showFailState) {
                        picInfo.setPhotoUploadStatus(UPLOAD_FAIL_STATUS);
                        adapter.notifyItemChanged(index);
                    }
                    ToastUtil.show(HyApp.getContext(), message);
                }
            }
        }
        return EmptyResult.INSTANCE;
    }

    public static final void invokeObserver(Function1 function, Object value) {
        function.invoke(value);
    }

    /**
     * This and the next two static methods let the progress and pick callback classes read these
     * flags and start uploads.
     */
    public static final int accessLoadingStyle(UploadImageListAdapter adapter) {
        return adapter.loadingStyle;
    }

    public static final boolean accessFirstSlotIsAdd(UploadImageListAdapter adapter) {
        return adapter.firstSlotIsAdd;
    }

    public static final void accessStartUpload(UploadImageListAdapter adapter, PicInfo picInfo, ViewHolder holder) {
        adapter.startUpload(picInfo, holder);
    }

    public final void notifyDeleteCallback(int index, PicInfo picInfo) {
        // Items with no upload status are not reported. This includes a filled slot still waiting
        // for its first result in loading styles other than 1.
        if (TextUtils.isEmpty(picInfo.getPhotoUploadStatus())) {
            return;
        }
        PositionedItem positionedItem = new PositionedItem();
        positionedItem.setPosition(index);
        positionedItem.setItem(picInfo);
        Callback<PositionedItem> callback = this.onDeleteCallback;
        if (callback != null) {
            callback.onCallback(positionedItem);
        }
    }

    /**
     * onUploadResult calls this only after a successful, path-matched response, passing the index
     * found before the rebind.
     */
    public final void notifyUploadCallback(int index, PicInfo picInfo) {
        PositionedItem positionedItem = new PositionedItem();
        positionedItem.setPosition(index);
        positionedItem.setItem(picInfo);
        Callback<PositionedItem> callback = this.onUploadCallback;
        if (callback != null) {
            callback.onCallback(positionedItem);
        }
    }

    /**
     * Joins every non-empty status of filled slots, including UPLOADING_STATUS and
     * UPLOAD_FAIL_STATUS, not only URLs.
     */
    @NotNull
    public final String joinUploadStatuses() {
        String str = "";
        for (PicInfo picInfo : getItems()) {
            if (!TextUtils.isEmpty(picInfo.getAbsolutePath()) && !TextUtils.isEmpty(picInfo.getPhotoUploadStatus())) {
                // For example, statuses u1 and u2 build "u1,u2,", and the trailing comma is cut
                // off below, giving "u1,u2". With no filled status the result is "".
                str = str + picInfo.getPhotoUploadStatus() + ",";
            }
        }
        if (!StringMatchUtils.endsWith(str, ",", false, 2, null)) {
            return str;
        }
        return str.substring(0, StringIndexUtils.lastIndex(str));
    }

    // Returns the last position whose path and memory address both match, or -1
    public final int indexOfItem(PicInfo picInfo) {
        int index = -1;
        int i = 0;
        // Two slots with the same path stay distinct, because the memory address string must match
        // too.
        for (PicInfo item : getItems()) {
            if (EqualityUtils.areEqual(picInfo.getAbsolutePath(), item.getAbsolutePath())
                    && EqualityUtils.areEqual(picInfo.getMemoryAddressString(), item.getMemoryAddressString())) {
                index = i;
            }
            i++;
        }
        return index;
    }

    /**
     * Empty slots are skipped, so an empty list or one holding only add slots counts as uploaded.
     * Each filled slot needs a status that starts with "http".
     */
    public final boolean allUploaded() {
        for (PicInfo picInfo : getItems()) {
            if (!TextUtils.isEmpty(picInfo.getAbsolutePath())) {
                if (TextUtils.isEmpty(picInfo.getPhotoUploadStatus())) {
                    return false;
                }
                String photoUploadStatus = picInfo.getPhotoUploadStatus();
                if (!StringMatchUtils.startsWith(photoUploadStatus, "http", false, 2, null)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same test as allUploaded, applied to one index. The index must lie inside the list.
     */
    public final boolean isUploadedAt(int index) {
        return (TextUtils.isEmpty(getItems().get(index).getAbsolutePath()) || TextUtils.isEmpty(getItems().get(index).getPhotoUploadStatus()) || !StringMatchUtils.startsWith(getItems().get(index).getPhotoUploadStatus(), "http", false, 2, null)) ? false : true;
    }

    public final boolean isUploaded(@NotNull PicInfo picInfo) {
        return (TextUtils.isEmpty(picInfo.getAbsolutePath()) || TextUtils.isEmpty(picInfo.getPhotoUploadStatus()) || !StringMatchUtils.startsWith(picInfo.getPhotoUploadStatus(), "http", false, 2, null)) ? false : true;
    }

    /**
     * True for a filled slot that has no status yet: no result has arrived and, in loading style
     * 1, no upload has started.
     */
    public final boolean isPendingUploadAt(int index) {
        return (TextUtils.isEmpty(getItems().get(index).getAbsolutePath()) || !TextUtils.isEmpty(getItems().get(index).getPhotoUploadStatus())) ? false : true;
    }

    /**
     * Exact match against any item's status, for example UPLOADING_STATUS to see whether a style-1
     * upload is still running. An empty argument never matches, because empty statuses are
     * skipped.
     */
    public final boolean containsStatus(String status) {
        for (PicInfo picInfo : getItems()) {
            if (!TextUtils.isEmpty(picInfo.getPhotoUploadStatus()) && EqualityUtils.areEqual(picInfo.getPhotoUploadStatus(), status)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Links a response to its picture by comparing the request code with the local path. An empty
     * path never matches.
     */
    public final boolean matchesPath(PicInfo picInfo, String requestCode) {
        return !TextUtils.isEmpty(picInfo.getAbsolutePath()) && EqualityUtils.areEqual(picInfo.getAbsolutePath(), requestCode);
    }

    @Override
    public void onHyBindViewHolder(@NotNull ViewHolder holder, @Nullable PicInfo picInfo, int position, boolean isSelected) {
        // A null item leaves the holder as it was last bound.
        if (picInfo == null) {
            return;
        }
        // Sizes and margins are applied before the maxCount check, so hidden slots are sized too.
        // The casts below require parents that give MarginLayoutParams.
        ViewGroup.LayoutParams layoutParams = holder.getContainer().getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = this.thumbWidth;
            layoutParams.height = this.thumbHeight;
            holder.getContainer().requestLayout();
        }
        ViewGroup.LayoutParams layoutParams2 = holder.getDefaultView().getLayoutParams();
        if (layoutParams2 != null) {
            ((ViewGroup.MarginLayoutParams) layoutParams2).topMargin = this.topMargin;
            holder.getDefaultView().requestLayout();
        }
        ViewGroup.LayoutParams layoutParams3 = holder.getTipView().getLayoutParams();
        if (layoutParams3 != null) {
            ((ViewGroup.MarginLayoutParams) layoutParams3).bottomMargin = this.bottomMargin;
            holder.getTipView().requestLayout();
        }
        // The values 8, 4 and 0 used below are View.GONE, View.INVISIBLE and View.VISIBLE.
        if (position >= this.maxCount) {
            holder.itemView.setVisibility(8);
            return;
        }
        holder.itemView.setVisibility(0);
        // An empty path makes the slot the add button: the photo and close views are hidden and
        // the root stays enabled for onAddClicked.
        if (TextUtils.isEmpty(picInfo.getAbsolutePath())) {
            holder.getPhotoView().setImageBitmap(null);
            holder.getPhotoView().setVisibility(4);
            holder.getCloseView().setVisibility(4);
            TextView tipView = holder.getTipView();
            String str;
            if (position == 0) {
                str = this.addLabel;
            } else {
                // For example, position 2 with maxCount 3 and reservedSlots 0 shows "2/3".
                str = position + "/" + (this.maxCount - this.reservedSlots);
            }
            tipView.setText(str);
            holder.getRootView().setEnabled(true);
        } else {
            holder.getPhotoView().setVisibility(0);
            // A filled slot is decoded at thumbSize and shows its close button. Its root is
            // disabled so it does not open the picker.
            ImageLoader.load(holder.getPhotoView(), picInfo.getAbsolutePath(), thumbSize, thumbSize);
            holder.getCloseView().setVisibility(0);
            holder.getRootView().setEnabled(false);
        }
        // Loading style 1 shows the percent text only while the status is UPLOADING_STATUS. Other
        // styles show the loading view while a filled slot has no status yet.
        if (this.loadingStyle == 1) {
            if (EqualityUtils.areEqual(picInfo.getPhotoUploadStatus(), UPLOADING_STATUS)) {
                holder.getPercentView().setVisibility(0);
            } else {
                holder.getPercentView().setVisibility(8);
            }
        } else if (!TextUtils.isEmpty(picInfo.getAbsolutePath()) && TextUtils.isEmpty(picInfo.getPhotoUploadStatus())) {
            ViewUtil.show(holder.getLoadingView());
        } else {
            ViewUtil.hide(holder.getLoadingView());
        }
        // The fail container is toggled only when showFailState is on; otherwise it keeps its
        // layout default.
        if (this.showFailState) {
            if (EqualityUtils.areEqual(picInfo.getPhotoUploadStatus(), UPLOAD_FAIL_STATUS)) {
                holder.getFailContainer().setVisibility(0);
            } else {
                holder.getFailContainer().setVisibility(8);
            }
        }
        UploadImageListAdapter adapter = this;
        // These listeners capture position and picInfo at bind time, so they act on the slot as it
        // was at its last bind.
        holder.getCloseView().setOnClickListener(view -> onCloseClicked(adapter, position, picInfo, view));
        holder.getFailIcon().setOnClickListener(view -> onRetryClicked(adapter, position, holder, view));
        holder.getPhotoView().setOnClickListener(view -> onPhotoClicked(picInfo, adapter, holder, view));
        holder.getRootView().setOnClickListener(view -> onAddClicked(picInfo, adapter, position, holder, view));
    }

    @Override
    @NotNull
    public ViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        View viewInflate = LayoutInflater.from(getContext()).inflate(R.layout.item_feedback_photo, parent, false);
        // The view model is fetched each time a holder is created. ViewModelProvider returns the
        // same instance for one owner, so all uploads from this context share one result LiveData.
        ViewModelStoreOwner viewModelStoreOwner = ActivityUtils.getViewModelStoreOwner(getContext());
        if (viewModelStoreOwner != null) {
            this.viewModel = new ViewModelProvider(viewModelStoreOwner).get(UploadImageViewModel.class);
        }
        return new ViewHolder(viewInflate);
    }

    /**
     * Pictures not found in the list are ignored. With firstSlotIsAdd, slot 0 is cleared back into
     * an add slot and rebound; any other index is removed from the data.
     */
    public final void removeItem(@NotNull PicInfo picInfo) {
        int iIndexOfItem = indexOfItem(picInfo);
        if (iIndexOfItem < 0) {
            return;
        }
        if (this.firstSlotIsAdd && iIndexOfItem == 0) {
            picInfo.setAbsolutePath("");
            picInfo.setPhotoUploadStatus("");
            notifyItemChanged(iIndexOfItem);
        } else {
            removeDataInternal(iIndexOfItem, true);
        }
    }

    @NotNull
    public final UploadImageListAdapter setPreviewEnabled(boolean value) {
        this.previewEnabled = value;
        return this;
    }

    @NotNull
    public final UploadImageListAdapter setShowFailState(boolean value) {
        this.showFailState = value;
        return this;
    }

    @NotNull
    public final UploadImageListAdapter setEnableCompression(boolean value) {
        this.enableCompression = value;
        return this;
    }

    /**
     * The margin and size setters convert dp to px at call time and do not rebind. Each value
     * applies at a slot's next bind.
     */
    @NotNull
    public final UploadImageListAdapter setTopMargin(float value) {
        this.topMargin = DensityUtils.dp2px(getContext(), value);
        return this;
    }

    /**
     * Only the text is stored. The label shows on the empty slot at position 0.
     */
    @NotNull
    public final UploadImageListAdapter setAddLabel(@NotNull String value, @IntegerRes int resId) {
        this.addLabel = value;
        return this;
    }

    @NotNull
    public final UploadImageListAdapter setBottomMargin(float value) {
        this.bottomMargin = DensityUtils.dp2px(getContext(), value);
        return this;
    }

    @NotNull
    public final UploadImageListAdapter setFirstSlotIsAdd(boolean firstSlotIsAdd) {
        this.firstSlotIsAdd = firstSlotIsAdd;
        return this;
    }

    @NotNull
    public final UploadImageListAdapter setThumbHeight(float value) {
        this.thumbHeight = DensityUtils.dp2px(getContext(), value);
        return this;
    }

    @NotNull
    public final UploadImageListAdapter setOnDeleteCallback(@Nullable Callback<PositionedItem> callback) {
        this.onDeleteCallback = callback;
        return this;
    }

    @NotNull
    public final UploadImageListAdapter setThumbWidth(float value) {
        this.thumbWidth = DensityUtils.dp2px(getContext(), value);
        return this;
    }

    @NotNull
    public final UploadImageListAdapter setLoadingStyle(@UploadImageRecyclerView.LoadingStyle int style) {
        this.loadingStyle = style;
        return this;
    }

    /**
     * Changes how many slots are visible and the denominator of the tip, starting at each slot's
     * next bind.
     */
    @NotNull
    public final UploadImageListAdapter setMaxCount(int value) {
        this.maxCount = value;
        return this;
    }

    /**
     * Unlike the other setters, this one returns nothing, so it cannot be chained.
     */
    public final void setOnUploadCallback(@Nullable Callback<PositionedItem> callback) {
        this.onUploadCallback = callback;
    }

    @NotNull
    public final UploadImageListAdapter setReservedSlots(int value) {
        this.reservedSlots = value;
        return this;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * The steps run in order: mark the status and rebind, attach the progress listener, capture
     * the current result, submit the task, then register the observer.
     */
    public final void startUpload(PicInfo picInfo, ViewHolder viewHolder) {
        UploadTask uploadTask = new UploadTask();
        String absolutePath = picInfo.getAbsolutePath();
        uploadTask.setPath(absolutePath);
        uploadTask.setOrientation(picInfo.getOrientation());
        // In style 1 the slot is marked as uploading and rebound so the percent text shows. Other
        // styles leave the status empty, which binding reads as loading.
        if (this.loadingStyle == 1) {
            picInfo.setPhotoUploadStatus(UPLOADING_STATUS);
            notifyItemChanged(indexOfItem(picInfo));
        }
        uploadTask.setProgressListener(new UploadImageListAdapter$UploadProgressListener(picInfo, this, viewHolder));
        UploadImageViewModel uploadImageViewModel = this.viewModel;
        // Captured before bindUpload because LiveData hands a new observer its current value at
        // once, and that leftover response belongs to an earlier upload.
        LiveData staleSource = uploadImageViewModel != null ? uploadImageViewModel.getUploadResult() : null;
        Object staleValue = staleSource != null ? staleSource.getValue() : null;
        if (uploadImageViewModel != null) {
            uploadImageViewModel.bindUpload(uploadTask);
        }
        // Each call adds another observer to the shared result LiveData, tied to the activity's
        // lifecycle. Each observer filters for its own picture in onUploadResult, skips the value
        // already held before this upload, and stops observing after its own response. If there is no
        // lifecycle owner, results are never delivered to this adapter.
        LifecycleOwner lifecycleOwner = ActivityUtils.getLifecycleOwner(getContext());
        if (lifecycleOwner != null) {
            UploadImageViewModel uploadImageViewModel2 = this.viewModel;
            if (uploadImageViewModel2 != null) {
                LiveData uploadResult = uploadImageViewModel2.getUploadResult();
                if (uploadResult != null) {
                    UploadImageListAdapter adapter = this;
                    Function1<BaseResponse, EmptyResult> function = response -> onUploadResult(adapter, picInfo, response);
                    uploadResult.observe(lifecycleOwner, new Observer<Object>() {
                        // Only the first delivery is checked, and the comparison is by reference.
                        // If that first value is a new response, it is handled normally.
                        private boolean skipStale = staleValue != null;

                        @Override
                        public void onChanged(Object value) {
                            if (skipStale) {
                                skipStale = false;
                                if (value == staleValue) {
                                    return;
                                }
                            }
                            invokeObserver(function, value);
                            // The observer stays attached through other pictures' responses. It is
                            // removed after the first response whose requestCode matches this
                            // path, whether that response succeeded or failed.
                            if (value instanceof BaseResponse && adapter.matchesPath(picInfo, ((BaseResponse) value).requestCode)) {
                                uploadResult.removeObserver(this);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The new PicInfo binds as an add slot while its path is empty.
     */
    public final void addEmptyItem() {
        addItem(new PicInfo());
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    /**
     * Snapshot passed to the delete and upload callbacks. It holds the index the item had when the
     * callback fired, which can differ after later inserts or removals.
     */
    public static final class PositionedItem {
        public int position;
        @Nullable
        public PicInfo item;

        @Nullable
        public final PicInfo getItem() {
            return this.item;
        }

        public final int getPosition() {
            return this.position;
        }

        public final void setItem(@Nullable PicInfo picInfo) {
            this.item = picInfo;
        }

        public final void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Looks up each child of item_feedback_photo once. setContentView replaces only contentView,
     * not the child views already found.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public View contentView;
        public final View rootView;
        public final View container;
        public final View defaultView;
        public final ImageView photoView;
        public final TextView tipView;
        public final LoadingViewSns loadingView;
        public final TextView percentView;
        public final View failContainer;
        public final View failIcon;
        public final View closeView;

        public ViewHolder(@NotNull View contentView) {
            super(contentView);
            this.contentView = contentView;
            this.rootView = contentView.findViewById(R.id.root_view);
            this.container = getContentView().findViewById(R.id.fl_container);
            this.defaultView = getContentView().findViewById(R.id.iv_default);
            this.photoView = (ImageView) getContentView().findViewById(R.id.iv_photo);
            this.tipView = (TextView) getContentView().findViewById(R.id.tv_tip);
            this.loadingView = (LoadingViewSns) getContentView().findViewById(R.id.lav_loading);
            this.percentView = (TextView) getContentView().findViewById(R.id.tv_percent);
            this.failContainer = getContentView().findViewById(R.id.fl_fail);
            this.failIcon = getContentView().findViewById(R.id.iv_fail);
            this.closeView = getContentView().findViewById(R.id.iv_close);
        }

        public final View getFailIcon() {
            return this.failIcon;
        }

        public final ImageView getPhotoView() {
            return this.photoView;
        }

        public final LoadingViewSns getLoadingView() {
            return this.loadingView;
        }

        public final View getRootView() {
            return this.rootView;
        }

        public final TextView getPercentView() {
            return this.percentView;
        }

        public final TextView getTipView() {
            return this.tipView;
        }

        @NotNull
        public final View getContentView() {
            return this.contentView;
        }

        public final void setContentView(@NotNull View view) {
            this.contentView = view;
        }

        public final View getContainer() {
            return this.container;
        }

        public final View getFailContainer() {
            return this.failContainer;
        }

        public final View getCloseView() {
            return this.closeView;
        }

        public final View getDefaultView() {
            return this.defaultView;
        }
    }
}
