/*
 * Launches recording, story-recording and video-edit screens for a host FragmentActivity and
 * matches their results back to a caller. Each launch sets activityId to the host's toString(),
 * passes it to the screen and to RecordEventReceiver, and adds a lifecycle observer that posts a
 * RecommendDestroyEvent with that id on the host's ON_DESTROY. The receiver accepts
 * PageCancelEvent and MediaFileEvent only when they carry that id. It forwards them to the
 * TakePhotoCallback from withListener and then unregisters. When camera or audio permission is
 * missing, a dialog first routes through PermissionAgreeCallback or RecordPermissionCallback,
 * which launch once permission is granted.
 */
package hy.sohu.com.app.ugc.record;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.sohu.generate.StoryRecordActivityLauncher;
import com.sohu.generate.StoryVideoEditActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.DialogHelper2;
import unnamed.EventRegistrar;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.MediaFileEvent;
import unnamed.PermissionUtils;
import unnamed.RecommendDestroyEvent;
import unnamed.RxBus;
import unnamed.TakePhotoCallback;
import unnamed.PageCancelEvent;
import unnamed.ToastUtil;

/**
 * 录制外观类
 */
public class Record {
    /**
     * Static, so the one-second debounce in startRecordDebounced is shared by all Record
     * instances.
     */
    public static long lastClickTime = 0;
    /** 调用类 */
    public final FragmentActivity activity;
    /** 事件接受者 */
    public final RecordEventReceiver receiver = new RecordEventReceiver();
    /** 本次录制唯一id */
    public String activityId;
    public Record(FragmentActivity activity){
        this.activity = activity;
    }

    /** 供权限回调使用的访问方法 */
    public static FragmentActivity getActivity(Record record) {
        return record.activity;
    }

    public static String getActivityId(Record record) {
        return record.activityId;
    }

    public static RecordEventReceiver getReceiver(Record record) {
        return record.receiver;
    }

    public static void startNewRecord(Record record) {
        record.launchNewRecord();
    }

    public static Record create(FragmentActivity activity){
        return new Record(activity);
    }
    public final void launchNewRecord(){
        // The host's toString() is the session id that ties the launched screen, the receiver and
        // the destroy event together.
        activityId = activity.toString();
        NewRecordActivity.newIntentBuilder(activity).withActivityId(activityId).start();
        receiver.setActivityId(activityId);
        // Each launch adds a new observer. It removes itself after posting, so each observer posts
        // at most once.
        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // Reacts only to the host activity reaching ON_DESTROY; other owners and events
                // are ignored.
                if (source == activity && event == Lifecycle.Event.ON_DESTROY) {
                    RxBus.getInstance().post(new RecommendDestroyEvent(activityId));
                    activity.getLifecycle().removeObserver(this);
                }
            }
        };
        activity.getLifecycle().addObserver(observer);
    }
    //启动视频剪辑页
    public void launchVideoEdit(String videoPath, String circleId, int videoLong, String sourceType, String circleName, int videoResize, double latitude, double longitude) {
        activityId=activity.toString();
        new StoryVideoEditActivityLauncher.Builder(activityId,videoPath)
                .setMCircleId(circleId)
                .setMCircleName(circleName)
                .setSchoolId(sourceType)
                .setMaxSize(videoResize)
                .setMaxDuration(videoLong)
                .setLatitude(latitude)
                .setLongitude(longitude)
                .lunch(activity);
        receiver.setActivityId(activityId);
        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (source == activity && event == Lifecycle.Event.ON_DESTROY) {
                    RxBus.getInstance().post(new RecommendDestroyEvent(activityId));
                    activity.getLifecycle().removeObserver(this);
                }
            }
        };
        activity.getLifecycle().addObserver(observer);
    }
    public void launchRecord(final String bubbleId, final String sp_circleId, final int videoLong,
                             final String sourceType, final String circleName, final int videoResize,
                             final String selectId, final double latitude, final double longitude,
                             final int option) {

        // A zero latitude or longitude counts as no location: a toast is shown, nothing launches,
        // and activityId and the receiver stay as they were.
        if(latitude==0||longitude==0){
            ToastUtil.showToastText(HyApp.getContext(),"无法获取到位置信息");
            return ;
        }
        activityId = activity.toString();
        // The id is set before the permission branch because RecordPermissionCallback reads it
        // through getActivityId when it launches later.
        receiver.setActivityId(activityId);
        if(!PermissionUtils.hasPermission(activity,"android.permission.CAMERA")||!PermissionUtils.hasPermission(activity,"android.permission.RECORD_AUDIO")) {
            // Agreeing calls requestRecordPermission with longitude in its latitude slot and
            // latitude in its longitude slot. The launcher builder below also takes longitude
            // before latitude, so both paths pass the same order.
            DialogHelper2.showPermissionDialog(activity,
                    activity.getResources().getString(R.string.permission_camera_audio),
                    () -> requestRecordPermission(bubbleId, sp_circleId, longitude, latitude, videoLong, videoResize, sourceType, circleName, selectId, option));
        }else{
            final StoryRecordActivityLauncher.Builder builder = new StoryRecordActivityLauncher.Builder(bubbleId, activityId, sp_circleId, longitude, latitude)
                    .setMaxDuration(videoLong)
                    .setMaxSize(videoResize)
                    .setSchoolId(sourceType)
                    .setMCircleName(circleName)
                    .setThumbnailPath(selectId);
            // option is forwarded only when positive; zero or negative leaves the builder's
            // default.
            if (option > 0) {
                builder.setSourceClick(option);
            }
            builder.lunch(activity);
        }
        // Added on both branches, including the dialog branch where no screen has launched yet.
        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (source == activity && event == Lifecycle.Event.ON_DESTROY) {
                    RxBus.getInstance().post(new RecommendDestroyEvent(activityId));
                    activity.getLifecycle().removeObserver(this);
                }
            }
        };
        activity.getLifecycle().addObserver(observer);
    }

    public final void requestRecordPermission(final String bubbleId, final String sp_circleId, final double latitude, final double longitude, final int videoLong, final int videoResize, final String sourceType, final String circleName, final String selectId, final int option) {
        PermissionUtils.requestCameraAndAudio(activity, new RecordPermissionCallback(this, bubbleId, sp_circleId, latitude, longitude, videoLong, videoResize, sourceType, circleName, selectId, option), null);
    }
    /**
     * 录像权限统一处理
     */
    public final void ensureRecordPermission(FragmentActivity activity){
        // Both permissions granted launches at once. Otherwise the dialog leads through
        // PermissionAgreeCallback and PermissionAllowCallback to launchNewRecord.
        if (PermissionUtils.hasPermission(activity, "android.permission.CAMERA") && PermissionUtils.hasPermission(activity, "android.permission.RECORD_AUDIO")) {
            launchNewRecord();
        } else {
            DialogHelper2.showPermissionDialog(activity, activity.getResources().getString(R.string.permission_camera_audio), new PermissionAgreeCallback(this, activity));
        }
    }

    /**
     * Returns this for chaining after create(). The callback gets one result or cancel before the
     * receiver unregisters.
     */
    public Record withListener(final TakePhotoCallback listener){
        receiver.setOnTakePhotoCallback(listener);
        return this;
    }

    public void startRecordDebounced() {
        long time = System.currentTimeMillis();
        // Calls under 1000 ms after the last accepted call are dropped and don't reset the timer.
        // Example: accepted at t=0, ignored at t=600, accepted at t=1000.
        if (time - lastClickTime < 1000) {
            return;
        }
        lastClickTime = time;
        ensureRecordPermission(this.activity);
    }

    public class RecordEventReceiver extends EventRegistrar {
        public String activityId = "";
        public TakePhotoCallback mediaListener;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCancelEvent(PageCancelEvent event) {
            // Only this session's id is handled. Unregistering after forwarding stops later
            // events, including those from newer sessions, from reaching this callback.
            if (event.getText().equals(activityId)) {
                if (mediaListener != null) {
                    mediaListener.onCancel();
                }
                unRegisterEvent();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMediaGetEvent(MediaFileEvent event) {
            if (event.getActivityId().equals(activityId)) {
                if (mediaListener != null) {
                    mediaListener.onMediaFile(event.getMediaFile());
                }
                unRegisterEvent();
            }
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setOnTakePhotoCallback(TakePhotoCallback listener) {
            this.mediaListener = listener;
        }
    }
}
