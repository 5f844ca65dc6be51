/*
 * Singleton that holds one listener for each of five video-related types, so one component can
 * register a listener and another can later fetch and call it. Each slot keeps only the last value
 * set and starts as null. Getters return null until something registers, so callers need to check
 * before calling.
 */
package com.sohu.kan.common.callbacks;

import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoListener;

//此类为单例类
//常规使用方法:在需要的地方注册需要实现的接口
//当需要回调时，调用使用的类即可
public class VideoViewCallback {
    private static VideoViewCallback instance;

    /**
     * The instance is created on the first call and the same one is returned on every later call.
     */
    public static VideoViewCallback getInstance() {
        if (instance == null) {
            instance = new VideoViewCallback();
        }
        return instance;
    }

    private VideoViewCallback() {
    }

    /**
     * Clears the seek-bar, return, delete and change slots by setting each one to null.
     */
    public void unregisterAll(){
        setSeekBarChangedCallback(null);
        setReturnListener(null);
        setVideoDeleteCallback(null);
        setChangeListener(null);
    }

    private SourceFeedPhotoView.VideoChangeListener changeListener;

    public SourceFeedPhotoView.VideoChangeListener getChangeListener() {
        return changeListener;
    }

    public void setChangeListener(SourceFeedPhotoView.VideoChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private SourceFeedPhotoView.VideoReturnListener returnListener;


    public SourceFeedPhotoView.VideoReturnListener getReturnListener() {
        return returnListener;
    }

    public void setReturnListener(SourceFeedPhotoView.VideoReturnListener returnListener) {
        this.returnListener = returnListener;
    }

    private SnsVideoListener progressListener;

    public SnsVideoListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(SnsVideoListener progressListener) {
        this.progressListener = progressListener;
    }

    private TimeLineModel.VideoDeleteCallback videoDeleteCallback;

    public TimeLineModel.VideoDeleteCallback getVideoDeleteCallback() {
        return videoDeleteCallback;
    }

    public void setVideoDeleteCallback(TimeLineModel.VideoDeleteCallback videoDeleteCallback) {
        this.videoDeleteCallback = videoDeleteCallback;
    }

    /**
     * Has the same effect as setVideoDeleteCallback(null).
     */
    public void removeVideoDeleteCallback(){
        this.videoDeleteCallback = null;
    }


    private SourceFeedPhotoView.SeekBarChangedCallback seekBarChangedCallback;

    /**
     * Passing null clears the slot, as unregisterAll does.
     */
    public void setSeekBarChangedCallback(SourceFeedPhotoView.SeekBarChangedCallback callback){
        this.seekBarChangedCallback = callback;
    }

    public SourceFeedPhotoView.SeekBarChangedCallback getSeekBarChangedCallback() {
        return seekBarChangedCallback;
    }
}
