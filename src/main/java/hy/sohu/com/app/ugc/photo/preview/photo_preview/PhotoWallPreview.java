/*
 * Collects settings through chained setters and opens the photo-wall preview for a list of media
 * files. The constructor copies the media, builds the preview entries and finds the start position
 * from currentPath. show() tags the launch with an id taken from the activity's toString, builds
 * the preview options and starts NewPhotoWallPreviewActivity through its builder. Results return
 * as bus events carrying that id, which the inner receiver matches before calling the caller's
 * listener. The same id is posted in a RecommendDestroyEvent when the activity is destroyed. Set
 * all options before show(), which reads them once.
 */
package hy.sohu.com.app.ugc.photo.preview.photo_preview;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionMapper;
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.photo.model.PhotoWallOptionsGeter;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.NamedList;
import unnamed.StringUtil2;
import unnamed.ListResultListener;
import unnamed.Transform;
import unnamed.RecommendDestroyEvent;
import androidx.lifecycle.LifecycleOwner;
import unnamed.EventRegistrar;
import unnamed.RxBus;
import androidx.lifecycle.LifecycleEventObserver;
import unnamed.CloseEvent;

public class PhotoWallPreview {
    public FragmentActivity fragment;
    public List<MediaFileBean> mediaList = new ArrayList<>();
    /**
     * Raw list of preview entries from MediaOptionMapper; show() rebuilds it when live photos are
     * off.
     */
    public List previewList = new ArrayList<>();
    public String activityId;
    /**
     * Index into mediaList where the preview opens; it stays 0 unless a path matches currentPath.
     */
    public int currentIndex = 0;
    public String currentPath;
    public String bucketId = "";
    public String bucketName = "";
    public boolean showOriginal = false;
    public String sourceTitle = "";
    public boolean showOriginalFlag = false;
    public List<MediaFileBean> selectedMedia = new ArrayList<>();
    /**
     * Integer.MAX_VALUE leaves the selection count effectively unlimited unless setMaxSelectCount
     * lowers it.
     */
    public int maxSelectCount = Integer.MAX_VALUE;
    public boolean supportLivePhoto = false;
    public boolean showGif = false;
    /** Text of the preview's next button; empty keeps the default. */
    public String tipText = "";

    public static PhotoWallPreview create(FragmentActivity fragment, List<MediaFileBean> mediaList, String currentPath) {
        return new PhotoWallPreview(fragment, mediaList, currentPath);
    }


    public PhotoWallPreview setBucket(String bucketId, String bucketName) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        return this;
    }

    public PhotoWallPreview setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        return this;
    }

    public PhotoWallPreview setMediaResourceListener(ListResultListener listener) {
        eventReceiver.setOnMediaResourceListener(listener);
        return this;
    }

    public PhotoWallPreview setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
        return this;
    }

    public PhotoWallPreview setSelectedMedia(List<MediaFileBean> selectedMedia) {
        // Stores the caller's list itself, so changes the caller makes before show() runs are
        // seen.
        this.selectedMedia = selectedMedia;
        return this;
    }

    public PhotoWallPreview setShowGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    public PhotoWallPreview setTipText(String tipText) {
        this.tipText = tipText;
        return this;
    }

    public PhotoWallPreview setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
        return this;
    }

    public PhotoWallPreview setShowOriginalFlag(boolean showOriginalFlag) {
        this.showOriginalFlag = showOriginalFlag;
        return this;
    }

    public PhotoWallPreview setSupportLivePhoto(boolean supportLivePhoto) {
        this.supportLivePhoto = supportLivePhoto;
        return this;
    }

    public void show() {
        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // On destroy of the launching activity, announces its id and then removes this
                // observer from the lifecycle.
                if (source == fragment && event == Lifecycle.Event.ON_DESTROY) {
                    RxBus.getInstance().post(new RecommendDestroyEvent(activityId));
                    fragment.getLifecycle().removeObserver(this);
                }
            }
        };
        fragment.getLifecycle().addObserver(observer);
        // Bus events for this launch are matched by this id, both in the receiver and in the
        // destroy event.
        activityId = fragment.toString();
        eventReceiver.setActivityId(activityId);
        // Without live-photo support, each item is first marked static, and previewList is rebuilt
        // because the constructor built it before that marking.
        if (!supportLivePhoto) {
            for (MediaFileBean mediaFileBean : mediaList) {
                mediaFileBean.treatAsStaticPhoto();
            }
            previewList = MediaOptionMapper.toImageEntries(mediaList);
        }

        // invoke casts its argument to PrewOptionBuilder and delegates to apply, which sets the
        // opening position and the enter and exit animations and turns off the indicator and
        // dragging.
        PrewMediaOptions options = PrewOptionBuilder.Companion.create(new Transform() {
            public PrewMediaOptions apply(PrewOptionBuilder prewOptionBuilder) {
                prewOptionBuilder.addImageEntryList(previewList);//要显示的图片列表
                prewOptionBuilder.setPosition(currentIndex);
                prewOptionBuilder.setOpenEnterAnim(R.anim.in_from_right);
                prewOptionBuilder.setCloseExitAnim(R.anim.out_to_right);
                prewOptionBuilder.setHasIndicator(false);
                prewOptionBuilder.setDragAble(false);
                return prewOptionBuilder.buildOptions();
            }

            @Override
            public Object invoke(Object builder) {
                return apply((PrewOptionBuilder) builder);
            }
        });
        PhotoWallOptionsGeter geter = new PhotoWallOptionsGeter();
        geter.setCurrentBucketId(bucketId);
        geter.setSupportLivePhoto(supportLivePhoto);
        // Hands every option to the activity builder; an empty tipText falls back to the next_step
        // string resource.
        NewPhotoWallPreviewActivity.createBuilder(fragment, mediaList, currentPath)
                .withActivityId(activityId)
                .withShowOriginal(showOriginal)
                .withShowGif(showGif)
                .withRightText(TextUtils.isEmpty(tipText) ? StringUtil2.getString(R.string.next_step) : tipText)
                .withSelectedList(selectedMedia)
                .withMaxCount(maxSelectCount)
                .withBucket(bucketId, bucketName)
                .withLivePhoto(supportLivePhoto)
                .withOptionsGeter(geter)
                .withOptions(options)
                .startPreview()
        ;
    }

    /**
     * As an inner class, each receiver holds its PhotoWallPreview and filters bus events by
     * activityId, so only this launch's events reach mediaListener.
     */
    public class PreviewEventReceiver extends EventRegistrar {
        public String activityId = "";
        public ListResultListener mediaListener;

        private PreviewEventReceiver() {
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCancelEvent(CloseEvent event) {
            // activityId is empty until show() sets it. On a match, any result goes to onProgress
            // before unRegisterEvent runs; with no listener set, the receiver still unregisters.
            if (event.getActivityId().equals(activityId)) {
                if (mediaListener != null) {
                    if (event.hasResult()) {
                        mediaListener.onProgress(event.getResult());
                    }
                }

                unRegisterEvent();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onResourceEvent(NamedList event) {
            // The event's name serves as the activity id; on a match, the items go to onComplete
            // before unregistering.
            if (event.getName().equals(activityId)) {
                if (mediaListener != null) {
                    mediaListener.onComplete(event.getItems());
                }
                unRegisterEvent();
            }
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setOnMediaResourceListener(ListResultListener listener) {
            this.mediaListener = listener;
        }
    }

    public PreviewEventReceiver eventReceiver = new PreviewEventReceiver();

    public PhotoWallPreview(FragmentActivity fragment, List<MediaFileBean> mediaList, String currentPath) {
        // A null or empty list skips entry building, leaving previewList empty and currentIndex 0.
        // The loop has no break, so with duplicate paths the last match wins; for example, paths
        // a, b, a with currentPath a give index 2.
        if (mediaList != null && mediaList.size() > 0) {
            this.previewList = MediaOptionMapper.toImageEntries(mediaList);
            for (int i = 0; i < mediaList.size(); i++) {
                if (!TextUtils.isEmpty(currentPath) && currentPath.equals(mediaList.get(i).getAbsolutePath())) {
                    this.currentIndex = i;
                }
            }
        }
        this.fragment = fragment;
        this.mediaList.clear();
        // mediaList must be non-null, since addAll throws on null.
        this.mediaList.addAll(mediaList);
        this.currentPath = currentPath;
    }


}
