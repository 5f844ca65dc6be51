/*
 * Hosts a media picker page: a caller configures it through chained setters, setupPage builds the
 * navigation bar and adds a PhotoWallListFragment built from those settings into R.id.container,
 * and initViews wires bar clicks and list callbacks. Selection changes from the list enable the
 * confirm button and update its count, and bucket names become the title. On confirm the checked
 * items are retyped and filtered to files that still exist. They are then either handed back to
 * the list in single mode, or posted on RxBus, followed by finishing the activity and posting on
 * LiveDataBus. Closing posts a PageBackEvent instead.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import unnamed.RxBus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import unnamed.Callback;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.FileUtils;
import unnamed.ImageCropCallback;
import unnamed.ImageEffect;
import unnamed.MediaBucket;
import unnamed.MediaSelectEvent;
import unnamed.MediaType2;
import unnamed.PageBackEvent;
import unnamed.PermissionUtils;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.SelectionChangedEvent;

public final class PhotoWallFragment extends BaseFragment {
    @NotNull
    public MediaType2 mediaType;
    @NotNull
    public String confirmText;
    /**
     * Assigned in setupPage from R.id.navigation; updateConfirmButton and initViews dereference
     * it, so neither may run before setupPage.
     */
    public HyNavigation navigation;
    public boolean showVideo;

    public boolean singleMode;

    public int maxCount;

    public boolean useCompress;

    public boolean showOriginal;

    public boolean showPreview;

    public boolean allowMultiSelect;

    public boolean showCountInButton;
    public boolean showCamera;

    /**
     * Created anew by each setupPage call and used by initViews, confirmSelection and the bucket
     * toggles; it is null until setupPage runs.
     */
    public PhotoWallListFragment listFragment;

    public boolean showCheckbox;

    public int cropStyle;

    public boolean showGif;


    public boolean showRightButton;

    @NotNull
    public String sourceId = "";

    /**
     * Static, so one value is shared by every instance and outlives any single page;
     * clearSelection resets it to null.
     */
    @Nullable
    public static MediaBucket selectedItem;

    @NotNull
    public static final Companion Companion;


    /**
     * Filled by setSelectedPhotos or replaced by the checked list on confirm; finishWithResult
     * also sends this list, so closing reports whatever it holds at that moment.
     */
    @NotNull
    public ArrayList<MediaFileBean> selectedPhotos = new ArrayList<>();



    /**
     * Its elements are copied into this fragment's own list, so later changes to the caller's list
     * do not reach it; setupPage hands it to setSelectedMediaList.
     */
    @NotNull
    public ArrayList<MediaFileBean> preselectedPhotos = new ArrayList<>();

    @NotNull
    public String extraInfo = "";

    @NotNull
    public final PhotoWallFragment setSourceId(@NotNull String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setExtraInfo(@NotNull String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setShowGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setUseCompress(boolean useCompress) {
        this.useCompress = useCompress;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setCropStyle(@CropStyle int cropStyle) {
        this.cropStyle = cropStyle;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setPreselectedPhotos(@NotNull List<? extends MediaFileBean> photos) {
        this.preselectedPhotos.clear();
        this.preselectedPhotos.addAll(photos);
        return this;
    }

    /**
     * With count 3, showCountInButton true and confirmText T, the button is enabled and reads
     * T(3); a count of 0 or less disables it and restores the plain text, so the label never keeps
     * a stale count.
     */
    private final void updateConfirmButton(int newCount) {
        if (newCount > 0) {
            this.navigation.setRightNormalButtonEnabled(true);
            String text = this.confirmText;
            if (this.showCountInButton) {
                text = text + "(" + newCount + ")";
            }
            this.navigation.setRightNormalButtonText(text);
        } else {
            this.navigation.setRightNormalButtonEnabled(false);
            this.navigation.setRightNormalButtonText(this.confirmText);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo_wall;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the page is recreated from saved state without storage permission, it closes at
        // once through finishWithResult, which also posts a PageBackEvent; a fresh start skips
        // this check.
        if (savedInstanceState != null && !PermissionUtils.hasStoragePermission(getActivity())) {
            this.finishWithResult();
        }

    }

    @Override
    public void setupPage() {
        View view = this.rootView.findViewById(R.id.navigation);
        this.navigation = (HyNavigation) view;
        // The title follows mediaType: VIDEO gets the all-videos title, and any other type gets
        // the camera-roll title.
        if (this.mediaType == MediaType2.VIDEO) {
            this.navigation.setTitle("全部视频");
        } else {
            this.navigation.setTitle("相机胶卷");
        }

        // 8 and 0 are the values of View.GONE and View.VISIBLE: the back arrow is hidden, and the
        // left image, a close icon, is shown and made clickable in its place.
        this.navigation.setGoBackVisibility(8);
        this.navigation.setImageLeftVisibility(0);
        this.navigation.setImageLeftEnable(true);
        this.navigation.setImageLeftBitmap(BitmapUtil.getIconBitmapWithEffect(R.string.ic_close_1, 15, R.color.Blk_2, new ImageEffect(0, 0, 0.6F, 3, (DefaultConstructorMarker) null)));
        // With showRightButton the button starts visible but disabled; the text below is set
        // either way.
        if (this.showRightButton) {
            this.navigation.setRightNormalButtonVisibility(0);
            this.navigation.setRightNormalButtonEnabled(false);
        }

        this.navigation.setRightNormalButtonText(this.confirmText);
        this.navigation.setImageRightToTitleBitmap(BitmapUtil.getIconBitmap(R.string.ic_zhankai_1, 20, R.color.Blk_2));
        this.navigation.setImageRightToTitleVisibility(0);
        (this.listFragment = new PhotoWallListFragment()).setPageSource(this.sourceId).setMediaType(this.mediaType).setShowCheckBox(this.showVideo).setShowSelectIndex(this.showGif).setEnablePreview(this.showCheckbox).setSingleSelect(this.singleMode).setEnableMultiSelect(this.showPreview).setShowOriginalOption(this.allowMultiSelect).setCropStyle(this.cropStyle).setMaxSelectCount(this.maxCount).setShowImage(this.showOriginal).setPreviewTitle(this.confirmText).setShowTakePhoto(this.showCamera).setCustomTag(this.extraInfo).setFinishAfterPreview(this.useCompress).setPreSelectedList(this.selectedPhotos).setSelectedMediaList(this.preselectedPhotos);
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the add go through even after the state was saved, with the
        // risk that the transaction is lost if that state is later restored.
        transaction.add(R.id.container, this.listFragment).show(this.listFragment).commitAllowingStateLoss();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews() {
        // This registration is paired with the unregister in onDestroy; the listeners and
        // callbacks below need navigation and listFragment, which setupPage assigns.
        RxBus.getDefault().register(this);
        this.navigation.setImageLeftClickListener(view -> finishWithResult());
        this.navigation.setRightNormalButtonClickListener(view -> confirmSelection());
        // Only enabling is done here: the label stays the plain confirmText from setupPage,
        // without a count, until updateConfirmButton runs.
        if (this.selectedPhotos.size() > 0) {
            this.navigation.setRightNormalButtonEnabled(true);
        }

        // The title and the arrow both toggle the bucket list and both pass the arrow view, so
        // either tap has the same effect.
        this.navigation.setTitleClickListener(view -> this.listFragment.toggleBucketList(this.navigation.getIvRightToTitle()));
        this.navigation.getIvRightToTitle().setOnClickListener(view -> this.listFragment.toggleBucketList(this.navigation.getIvRightToTitle()));
        this.listFragment.setBucketNameCallback(new Callback<String>() {
            @Override
            public void onCallback(@NotNull String result) {
                PhotoWallFragment.this.navigation.setTitle(result);
            }

            @Override
            public void onCancel() {
                Callback.super.onCancel();
            }
        }).setSelectionCallback(new ImageCropCallback() {
            @Override
            public void onItemSelected(@NotNull List<? extends MediaFileBean> pictureList) {
                PhotoWallFragment.this.updateConfirmButton(pictureList.size());
            }

            @Override
            public void onItemUnselected(@NotNull List<? extends MediaFileBean> pictureList) {
                PhotoWallFragment.this.updateConfirmButton(pictureList.size());
            }

            @Override
            public void onCancel() {
                PhotoWallFragment.this.updateConfirmButton(0);
            }
        });
    }

    private void confirmSelection() {
        try {
            this.selectedPhotos.clear();
            this.selectedPhotos.addAll(this.listFragment.getCheckedList());
            // the first item decides whether the whole selection is treated as pictures or videos
            boolean picture = !this.selectedPhotos.isEmpty() && this.selectedPhotos.get(0).isPicture();
            // The loop runs backwards, so remove(i) only shifts items already visited. For
            // example, a checked list holding an existing photo and a missing video gives picture
            // true, both items get type 1, the video is removed, and only the photo remains.
            for (int i = this.selectedPhotos.size() - 1; i >= 0; i--) {
                MediaFileBean info = this.selectedPhotos.get(i);
                if (picture) {
                    info.setType(1);
                } else {
                    info.setType(3);
                }
                // drop items whose file no longer exists
                if (!FileUtils.exists(info.getAbsolutePath())) {
                    this.selectedPhotos.remove(i);
                }
            }
            // If nothing was checked, or every item was dropped, the confirm button is disabled
            // and the page stays open.
            if (this.selectedPhotos.isEmpty()) {
                this.updateConfirmButton(0);
                return;
            }
            // Single mode hands over only the first surviving item and skips both events and
            // finishing. If every item was dropped, the confirm button is disabled instead.
            if (this.singleMode) {
                this.listFragment.onSingleSelected(this.selectedPhotos.get(0));
                return;
            }
            // The RxBus event goes out before finish is requested, and the LiveDataBus event goes
            // out after it; both are given the same selectedPhotos instance.
            RxBus.getDefault().post(new MediaSelectEvent(this.sourceId, this.selectedPhotos));
            Activity activity = this.getActivity();
            if (activity != null) {
                activity.finish();
            }
            SelectionChangedEvent event = new SelectionChangedEvent();
            event.setType(4);
            event.setMediaList(this.selectedPhotos);
            event.setSourceId(this.sourceId);
            LiveDataBus.INSTANCE.post(event);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Finishes the activity if the fragment is still attached, then posts a PageBackEvent with the
     * current selectedPhotos; both the close icon and the permission check in onCreate use this
     * method.
     */
    public final void finishWithResult() {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }
        RxBus.getDefault().post(new PageBackEvent(this.sourceId, this.selectedPhotos, false, 4, (DefaultConstructorMarker) null));
    }

    public static final void setSelectedItem(@Nullable MediaBucket item) {
        selectedItem = item;
    }

    /**
     * A static entry point that delegates to Companion, so Java and Kotlin callers reset the same
     * static selectedItem.
     */
    @JvmStatic
    public static final void clearSelection() {
        PhotoWallFragment.Companion.clearSelection();
    }

    @NotNull
    public final PhotoWallFragment setMediaType(@NotNull MediaType2 mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setConfirmText(@NotNull String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setSelectedPhotos(@NotNull List<? extends MediaFileBean> photos) {
        this.selectedPhotos.clear();
        this.selectedPhotos.addAll(photos);
        return this;
    }

    @NotNull
    public final PhotoWallFragment setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setShowRightButton(boolean showFlag) {
        this.showRightButton = showFlag;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setShowOriginalFlag(boolean showFlag) {
        this.showOriginal = showFlag;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setShowPreview(boolean showFlag) {
        this.showPreview = showFlag;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setAllowMultiSelectFlag(boolean showFlag) {
        this.allowMultiSelect = showFlag;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setShowCountInButtonFlag(boolean showFlag) {
        this.showCountInButton = showFlag;
        return this;
    }

    @NotNull
    public final PhotoWallFragment setShowCamera(boolean showFlag) {
        this.showCamera = showFlag;
        return this;
    }

    /**
     * Defaults before any setter runs: PHOTO type, up to 9 items, and confirm text from
     * R.string.next_step, which needs the HyApp application to exist. useCompress, showOriginal,
     * showCheckbox, showPreview, showCountInButton and showRightButton start on, the other flags
     * start false, and cropStyle starts at 0.
     */
    public PhotoWallFragment() {
        String text = HyApp.getApplication().getString(R.string.next_step);
        this.confirmText = text;
        this.mediaType = MediaType2.PHOTO;
        this.maxCount = 9;
        this.useCompress = true;
        this.showOriginal = true;
        this.showCheckbox = true;
        this.showPreview = true;
        this.showCountInButton = true;
        this.showRightButton = true;
    }

    static {
        Companion = new PhotoWallFragment.Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {
        @JvmStatic
        public final void clearSelection() {
            PhotoWallFragment.setSelectedItem((MediaBucket) null);
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public Companion() {
        }
    }
}
