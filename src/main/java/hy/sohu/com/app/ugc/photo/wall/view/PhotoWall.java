/*
 * Collects photo-wall options in public fields, checks storage permission and opens
 * PhotoWallActivity with every option. Results come back through an event-bus subscriber. The host
 * activity's toString() acts as a correlation id: it is passed to the launched screen, stored on
 * WallSubscriber to filter result and close events, and posted in a RecommendDestroyEvent when the
 * host is destroyed. Callers chain the setters, set a result listener with
 * setOnMediaResourceListener2, then call checkAndLaunch, or launch when permission is already
 * known. Each launch adds its own lifecycle observer.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloseEvent;
import unnamed.DialogHelper2;
import unnamed.EventRegistrar;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.ListResultListener;
import unnamed.NamedList;
import unnamed.PermissionUtils;
import unnamed.RecommendDestroyEvent;
import unnamed.RxBus;

/**
 * Description :图片墙
 */
public class PhotoWall {
    public final FragmentActivity activity;
    /**
     * Raw list passed as-is to the activity. setSelectedMedia replaces the reference rather than
     * adding items.
     */
    public List selectedMedia;
    /**
     * Media to leave out of the wall, forwarded unchanged to the activity.
     */
    public List excludedMedia;


    //图片墙控件属性设置
    //是否单选
    public boolean singleSelect;
    //是否显示视频
    public boolean showVideo;
    //默认相册名
    public String defaultBucketName;
    //限制选择媒体文件最多个数
    public int maxCount;
    //限制选择媒体文件最少个数
    public int minCount;
    // 媒体类型(默认显示图片)
    public MediaType mediaType;
    //是否支持编辑
    public boolean enableEdit;
    //是否支持原图选择
    public boolean showOriginal;
    //是否可以多选
    public boolean multipleSelect;
    //是否显示拍摄的入口
    public boolean showCamera;
    //是否可裁剪
    public boolean enableCrop;
    //是否可点击实现拍摄
    public boolean showTakeButton;
    //次级按钮文字
    public String nextStepText;
    //是否显示标题
    public boolean showTitle;
    //是否显示指式栏上的计数
    public boolean showCountBadge;
    //是否可以切换文件夹
    public boolean showFolder;
    //保留原本选中的列表
    public boolean keepSelection;
    //是否显示gif
    public boolean showGif = true;
    //裁切框样式
    public int cropStyle;
    //是否可进入大图预览
    public boolean canEnterPhotoPreview = true;


    /**
     * Created once per PhotoWall. Its listener and id are filled in later by
     * setOnMediaResourceListener2 and launch.
     */
    public final WallSubscriber subscriber;

    /**
     * Null until launch runs, then holds the host activity's toString().
     */
    public String activityId;

    /**
     * Its onAllow runs at the start of every launch. Its onDeny runs when the rationale dialog or
     * the system prompt is refused.
     */
    public PermissionUtils.PermissionCallback permissionListener;

    /**
     * Defaults: multi-select on, no upper limit (Integer.MAX_VALUE), minimum 0, photos only.
     * showGif and canEnterPhotoPreview start true at their declarations, and cropStyle starts at
     * 0.
     */
    public PhotoWall(FragmentActivity activity) {
        subscriber = new WallSubscriber();

        this.activity = activity;
        selectedMedia = new ArrayList<>();
        excludedMedia = new ArrayList<>();
        singleSelect = false;
        showVideo = false;
        defaultBucketName = "";
        maxCount = Integer.MAX_VALUE;
        minCount = 0;
        mediaType = MediaType.PHOTO;
        enableEdit = false;
        showOriginal = false;
        multipleSelect = true;
        showCamera = false;
        enableCrop = false;
        showTakeButton = true;
        // The button text is read from the application context, not from the host activity.
        nextStepText = HyApp.getContext().getString(R.string.next_step);
        showTitle = true;
        showCountBadge = true;
        showFolder = true;
        keepSelection = false;
    }

    public static PhotoWall create(FragmentActivity activity) {
        return new PhotoWall(activity);
    }

    /**
     * If permission is already held, launches straight away. Otherwise it shows a rationale
     * dialog. Agreeing opens the system request, and allowing it launches. Refusing the dialog or
     * denying the request calls permissionListener.onDeny if a listener is set.
     */
    public void checkAndLaunch() {
        boolean hasPermission = PermissionUtils.hasStoragePermission(activity);
        if (!hasPermission) {
            DialogHelper2.showPermissionDialog(activity, activity.getResources().getString(R.string.permission_storage_media), new PermissionUtils.AgreeListener() {
                @Override
                public void onAgree() {
                    // The static accessors reach the outer instance's fields from inside the
                    // anonymous callbacks.
                    PermissionUtils.requestStoragePermissionSimple(getActivity(PhotoWall.this), new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onAllow() {
                            launchWall(PhotoWall.this);
                        }

                        @Override
                        public void onDeny() {
                            if (getPermissionListener(PhotoWall.this) != null) {
                                getPermissionListener(PhotoWall.this).onDeny();
                            }
                        }
                    });
                }

                @Override
                public void onRefuse() {
                    if (getPermissionListener(PhotoWall.this) != null) {
                        getPermissionListener(PhotoWall.this).onDeny();
                    }
                }
            });
        } else {
            launch();
        }
    }

    /**
     * onAllow fires before the screen opens, even when permission was already held and no dialog
     * was shown.
     */
    public final void launch() {
        if (permissionListener != null) {
            permissionListener.onAllow();
        }
        // Every launch from the same host activity yields the same id, so events from an earlier
        // launch would also match.
        activityId = activity.toString();
        PhotoWallActivity.builder(activity)
                .setActivityId(activityId)
                .setMediaType(mediaType)
                .setEnableEdit(enableEdit)
                .setShowOriginal(showOriginal)
                .setMultipleSelect(multipleSelect)
                .setShowCamera(showCamera)
                .setNextStepText(nextStepText)
                .setShowTakeButton(showTakeButton)
                .setEnableCrop(enableCrop)
                .setShowTitle(showTitle)
                .setMinCount(minCount)
                .setMaxCount(maxCount)
                .setSingleSelect(singleSelect)
                .setShowVideo(showVideo)
                .setDefaultBucketName(defaultBucketName)
                .setShowCountBadge(showCountBadge)
                .setSelectedMedia(selectedMedia)
                .setExcludedMedia(excludedMedia)
                .setShowFolder(showFolder)
                .setKeepSelection(keepSelection)
                .setShowGif(showGif)
                .setCropStyle(cropStyle)
                .setCanEnterPhotoPreview(canEnterPhotoPreview)
                .launch();

        // The id is stored after launching. Until then the subscriber's id is "", and only events
        // named "" would match.
        subscriber.setActivityId(activityId);

        {
            // Posts the destroy event only for the host activity's ON_DESTROY, then removes itself
            // so it fires once. Calling launch twice adds two observers and posts two events with
            // the same id.
            LifecycleEventObserver observer = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (source == getActivity(PhotoWall.this) && event == Lifecycle.Event.ON_DESTROY) {
                        RxBus.getInstance().post(new RecommendDestroyEvent(getActivityId(PhotoWall.this)));
                        getActivity(PhotoWall.this).getLifecycle().removeObserver(this);

                    }

                }
            };
            activity.getLifecycle().addObserver(observer);

        }
    }

    public PhotoWall setShowGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    public PhotoWall setCanEnterPhotoPreview(boolean canEnterPhotoPreview) {
        this.canEnterPhotoPreview = canEnterPhotoPreview;
        return this;
    }

    public PhotoWall setCropStyle(int cropStyle) {
        this.cropStyle = cropStyle;
        return this;
    }

    public PhotoWall setDefaultBucketName(String defaultBucketName) {
        this.defaultBucketName = defaultBucketName;
        return this;
    }

    public PhotoWall setMultipleSelect(boolean multipleSelect) {
        this.multipleSelect = multipleSelect;
        return this;
    }

    public PhotoWall setEnableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
        return this;
    }

    public PhotoWall setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
        return this;
    }

    public PhotoWall setShowFolder(boolean showFolder) {
        this.showFolder = showFolder;
        return this;
    }

    public PhotoWall setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public PhotoWall setMinCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    public PhotoWall setExcludedMedia(List excludedMedia) {
        this.excludedMedia = excludedMedia;
        return this;
    }

    public PhotoWall setShowCountBadge(boolean showCountBadge) {
        this.showCountBadge = showCountBadge;
        return this;
    }

    public PhotoWall setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public PhotoWall setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoWall setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    /**
     * Stores the listener on the subscriber, so it can be set before or after launch.
     */
    public PhotoWall setOnMediaResourceListener2(ListResultListener listener) {
        subscriber.setOnMediaResourceListener(listener);
        return this;
    }

    public PhotoWall setNextStepText(String nextStepText) {
        this.nextStepText = nextStepText;
        return this;
    }

    public PhotoWall setSelectedMedia(List selectedMedia) {
        this.selectedMedia = selectedMedia;
        return this;
    }

    public PhotoWall setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
        return this;
    }

    public PhotoWall setShowTakeButton(boolean showTakeButton) {
        this.showTakeButton = showTakeButton;
        return this;
    }

    public PhotoWall setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PhotoWall setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public PhotoWall setPermissionListener(PermissionUtils.PermissionCallback permissionListener) {
        this.permissionListener = permissionListener;
        return this;
    }

    public PhotoWall setKeepSelection(boolean keepSelection) {
        this.keepSelection = keepSelection;
        return this;
    }

    /**
     * Static accessors used by the anonymous inner classes. Each just returns the instance's field
     * or calls its method.
     */
    public static FragmentActivity getActivity(PhotoWall instance) {
        return instance.activity;
    }

    public static String getActivityId(PhotoWall instance) {
        return instance.activityId;
    }

    public static void launchWall(PhotoWall instance) {
        instance.launch();
    }

    public static PermissionUtils.PermissionCallback getPermissionListener(PhotoWall instance) {
        return instance.permissionListener;
    }

    /**
     * Inner event-bus subscriber that turns events for this wall's id into ListResultListener
     * calls. Handlers run on the main thread.
     */
    public class WallSubscriber extends EventRegistrar {
        public String activityId = "";
        public ListResultListener mediaListener;

        private WallSubscriber() {
        }

        /**
         * Only a NamedList whose name equals the stored id is handled. Its items go to the
         * listener, then the subscriber unregisters, so at most one result is delivered.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onResourceEvent(NamedList event) {
            if (event.getName().equals(activityId)) {
                if (mediaListener != null) {
                    mediaListener.onComplete(event.getItems());
                }
                unRegisterEvent();
            }
        }

        /**
         * For a matching id the subscriber always unregisters, but onCancel is called only when
         * the event is flagged as a cancel. A close without that flag ends silently.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCancelEvent(CloseEvent event) {
            if (event.getActivityId().equals(activityId)) {
                if (mediaListener != null && event.isCancel()) {
                    mediaListener.onCancel();
                }
                unRegisterEvent();
            }
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setOnMediaResourceListener(ListResultListener mediaListener) {
            this.mediaListener = mediaListener;
        }
    }


}
