/*
 * Keeps one shared in-memory model of a media picker: a cache of scanned media, a photo list, the
 * selected photos and videos, and a combined selection. Loader methods read media through
 * MediaFileHelper off the calling thread and write the results into the cache or the photo list.
 * Selection methods toggle or replace entries, matching beans by URI, and then send a
 * PhotoWallCallBackModel to java.util.Observable observers. Static helpers search, fetch and
 * remove beans by URI in any list, and the getters hand out the lists by reference.
 */
package com.sohu.kan.bussinessmodels.photos.photowall;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.nanotasks.BackgroundWork;
import com.sohu.kan.common.utils.nanotasks.Tasks;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.controllers.tweet.MediaFileHelper;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.Callable;

public class PhotoWallDataManager extends Observable {
    private static final String TAG = PhotoWallDataManager.class.getSimpleName();

    /**
     * Built eagerly when the class loads, so getInstance needs no locking and every caller shares
     * the same lists.
     */
    private static final PhotoWallDataManager single = new PhotoWallDataManager();

    /**
     *  * 返回PhotoWallDataManager
     */
    public static PhotoWallDataManager getInstance() {
        return single;
    }

    /**
     * 私有化构造方法
     */
    private PhotoWallDataManager() {
    }
    //缓存媒体文件数据
    private ArrayList<MediaFileBean> mCacheMediaFileList = new ArrayList<>();
    //获取当前拥有的图片
    private ArrayList<MediaFileBean> mPhotoList = new ArrayList<>();
    /**
     * 选择的图片和视频
     */
    private ArrayList<MediaFileBean> mSelectedPhotos = new ArrayList<>();
    private ArrayList<MediaFileBean> mSelectedVideos = new ArrayList<>();
    /**
     * Tracks the photo and video selections together through the toggle methods;
     * resetSelectedPhotos and resetSelectedVideos overwrite it with only their own list.
     */
    private ArrayList<MediaFileBean> mSelectedMediaFiles = new ArrayList<>();
    /**
     * Written by changeSelectedPhoto with the bean it last toggled; clearData does not reset it.
     */
    private MediaFileBean mLastChangedPhoto = null;

    /**
     * Getters return the live internal lists rather than copies, so a caller that edits one
     * changes the manager's state without notifying anyone.
     */
    public ArrayList<MediaFileBean> getPhotoList() {
        return mPhotoList;
    }

    public ArrayList<MediaFileBean> getCacheMediaFileList() {
        return mCacheMediaFileList;
    }

    /**
     * A null list is ignored. The combined selection is overwritten with these photos alone, so
     * any selected videos drop out of it. Observers receive the caller's list, not the internal
     * copy.
     */
    public void resetSelectedPhotos(ArrayList<MediaFileBean> selectedPhotos, boolean willNotify){
        if(selectedPhotos !=null) {
            mSelectedPhotos.clear();
            mSelectedPhotos.addAll(selectedPhotos);
            resetSelectedMediaFiles(selectedPhotos);
            if(willNotify){
                notifyChangePhoto(selectedPhotos);
            }
        }
    }

    public void notifyChangePhoto(ArrayList<MediaFileBean> selectedPhotos){
        // java.util.Observable skips notifyObservers unless setChanged was called first, so each
        // notifying method here calls setChanged just before it.
        setChanged();
        notifyObservers(new PhotoWallCallBackModel(PhotoWallCallBackModel.PHOTO_WALL_SELECT_PHOTOS, selectedPhotos));
    }

    public void notifyChangeVideo(ArrayList<MediaFileBean> selectedPhotos){
        setChanged();
        notifyObservers(new PhotoWallCallBackModel(PhotoWallCallBackModel.PHOTO_WALL_SELECT_VIDEOS, selectedPhotos));
    }

    /**
     * Replaces the contents in place, so references already returned by getPhotoList see the new
     * items.
     */
    public void resetPhotos(ArrayList<MediaFileBean> arrayList){
        if(mPhotoList != null){
            mPhotoList.clear();
            mPhotoList.addAll(arrayList);
        }
    }

    public void resetCacheMediaFiles(ArrayList<MediaFileBean> arrayList){
        if(mCacheMediaFileList != null){
            mCacheMediaFileList.clear();
            mCacheMediaFileList.addAll(arrayList);
        }
    }

    public void resetSelectedMediaFiles(ArrayList<MediaFileBean> mediaFiles){
        if(mediaFiles != null){
            mSelectedMediaFiles.clear();
            mSelectedMediaFiles.addAll(mediaFiles);
        }
    }

    /**
     * Video counterpart of resetSelectedPhotos: it copies the list, overwrites the combined
     * selection the same way, and sends PHOTO_WALL_SELECT_VIDEOS when willNotify is true.
     */
    public void resetSelectedVideos(ArrayList<MediaFileBean> selectedPhotos, boolean willNotify){
        if(selectedPhotos !=null) {
            mSelectedVideos.clear();
            mSelectedVideos.addAll(selectedPhotos);
            resetSelectedMediaFiles(selectedPhotos);
            if(willNotify){
                notifyChangeVideo(selectedPhotos);
            }
        }
    }

    public ArrayList<MediaFileBean> getSelectedPhotos() {
        return mSelectedPhotos;
    }

    public ArrayList<MediaFileBean> getSelectedVideos() {
        return mSelectedVideos;
    }

    public ArrayList<MediaFileBean> getSelectedMediaFiles() {
        return mSelectedMediaFiles;
    }

    /**
     * Empties all five lists without notifying observers.
     */
    public void clearData(){
        mPhotoList.clear();
        mCacheMediaFileList.clear();
        mSelectedPhotos.clear();
        mSelectedVideos.clear();
        mSelectedMediaFiles.clear();
    }

    /**
     * Inserts the same bean at the same index in both the photo list and the cache. position must
     * lie between 0 and the size of each list, otherwise add throws IndexOutOfBoundsException.
     */
    public void addPhotoBean(int position, MediaFileBean mediaFileBean) {
        mPhotoList.add(position, mediaFileBean);
        mCacheMediaFileList.add(position, mediaFileBean);
    }

    /**
     * Returns the 1-based position of url among the selected photos. If url is absent, it returns
     * INVALIDATE_SELECTED_POSITION: with [a, b, c], b gives 2 and d gives 0.
     */
    public int getSelectedPhotoNumber(String url) {
        int num = 0;
        for (MediaFileBean selected : mSelectedPhotos) {
            // The count rises before the match test, so null entries still take a slot: in [a,
            // null, c], c gives 3.
            num += 1;
            if(selected != null && TextUtils.equals(selected.getUri(), url)) {
                return num;
            }
        }
        return INVALIDATE_SELECTED_POSITION;
    }

    /**
     * @return 是否由原来为非选择更改为选择
     */
    public boolean changeSelectedPhoto(MediaFileBean mediaFileBean){
        LogUtils.d(TAG, "---changeSelectedPhoto---");
        // A null bean returns false, changes nothing and sends no notification.
        boolean isSelected = true;
        if(mediaFileBean == null) {
            isSelected = false;
        }else {
            // Membership is decided by URI through contains, so a different bean object with the
            // same URI counts as selected.
            if(contains(mSelectedPhotos, mediaFileBean)) {
                mSelectedPhotos.remove(mediaFileBean);
                isSelected = false;
            }else {
                mSelectedPhotos.add(mediaFileBean);
            }
            mLastChangedPhoto = mediaFileBean;
            LogUtils.d(TAG, "mSelectedMedia: " + mSelectedPhotos);
            changeSelectedMediaFile(mediaFileBean);
            setChanged();
            // Observers receive the combined selection, not mSelectedPhotos.
            notifyObservers(new PhotoWallCallBackModel(PhotoWallCallBackModel.PHOTO_WALL_SELECT_PHOTOS, mSelectedMediaFiles));
        }
        return isSelected;
    }

    /**
     * Removes the bean when an entry with its URI is present and appends it otherwise; null does
     * nothing.
     */
    public void changeSelectedMediaFile(MediaFileBean mediaFileBean){
        if(mediaFileBean != null){
            if(contains(mSelectedMediaFiles, mediaFileBean)){
                mSelectedMediaFiles.remove(mediaFileBean);
            }else{
                mSelectedMediaFiles.add(mediaFileBean);
            }
        }
    }

    /**
     * Linear search by URI string; a null or empty uri, or a null or empty list, gives false.
     */
    public static boolean contains(ArrayList<MediaFileBean> mediaFileBeen, String uri) {
        if(TextUtils.isEmpty(uri) || mediaFileBeen == null || mediaFileBeen.size() <= 0) {
            return false;
        }
        for (MediaFileBean tempMediaFileBean : mediaFileBeen) {
            if(uri.equals(tempMediaFileBean.getUri())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same URI match with the URI taken from sourceMediaFileBean; a null bean or one with an empty
     * URI gives false.
     */
    public static boolean contains(ArrayList<MediaFileBean> mediaFileBeen, MediaFileBean sourceMediaFileBean) {
        if(sourceMediaFileBean == null || TextUtils.isEmpty(sourceMediaFileBean.getUri()) || mediaFileBeen == null || mediaFileBeen.size() <= 0) {
            return false;
        }
        for (MediaFileBean tempMediaFileBean : mediaFileBeen) {
            if(sourceMediaFileBean.getUri().equals(tempMediaFileBean.getUri())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first entry whose URI equals the source's, even when that entry is a different
     * object.
     */
    public static boolean remove(ArrayList<MediaFileBean> mediaFileBeen, MediaFileBean sourceMediaFileBean) {
        if(sourceMediaFileBean == null || TextUtils.isEmpty(sourceMediaFileBean.getUri()) || mediaFileBeen == null || mediaFileBeen.size() <= 0) {
            return false;
        }
        for (MediaFileBean tempMediaFileBean : mediaFileBeen) {
            if(sourceMediaFileBean.getUri().equals(tempMediaFileBean.getUri())) {
                // Returning right after the removal ends the for-each before it advances over the
                // changed list, which could otherwise throw ConcurrentModificationException.
                return mediaFileBeen.remove(tempMediaFileBean);
            }
        }
        return false;
    }

    /**
     * Returns the first bean whose URI equals uri, or null when none matches or the inputs are
     * null or empty.
     */
    public static MediaFileBean get(ArrayList<MediaFileBean> mediaFileBeen, String uri) {
        if(mediaFileBeen == null || mediaFileBeen.size() == 0 || TextUtils.isEmpty(uri)) {
            return null;
        }
        for (MediaFileBean tempMediaFileBean : mediaFileBeen) {
            if(uri.equals(tempMediaFileBean.getUri())) {
                return tempMediaFileBean;
            }
        }
        return null;
    }

    public void finishPhotoWall(){
        setChanged();
        notifyObservers(new PhotoWallCallBackModel(PhotoWallCallBackModel.PHOTO_WALL_FINISH, ""));
    }

    /**
     * Passes any object to observers unchanged, so payloads sent here need not be
     * PhotoWallCallBackModel instances.
     */
    public void toNotifyObservers(Object object){
        setChanged();
        notifyObservers(object);
    }

    /**
     * Scans all media on the Bolts background executor and calls callback on that same background
     * thread. Unlike the Completion overload, it does not store the result in the cache.
     */
    public void getAsyncMediaDataList(final Activity activity, final Callback<ArrayList<MediaFileBean>> callback){
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ArrayList<MediaFileBean> res = MediaFileHelper.getMediaFileBeans(activity);
                if(callback != null){
                    callback.onCallback(res);
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * 0 is what getSelectedPhotoNumber returns for a photo that is not selected.
     */
    public static final int INVALIDATE_SELECTED_POSITION = 0;

    /**
     * On success it replaces the cache first and then forwards the result; on error it only
     * forwards the exception. With a null activity nothing runs and no callback fires.
     */
    public void getAsyncMediaDataList(final Activity mActivity, final com.sohu.kan.common.utils.nanotasks.Completion<ArrayList<MediaFileBean>> complete){
        if(mActivity != null) {
            Tasks.executeInBackground(mActivity,
                    new BackgroundWork<ArrayList<MediaFileBean>>() {
                        @Override
                        public ArrayList<MediaFileBean> doInBackground() throws Exception {
                            return MediaFileHelper.getMediaFileBeans(mActivity);
                        }
                    },
                    new com.sohu.kan.common.utils.nanotasks.Completion<ArrayList<MediaFileBean>>() {
                        @Override
                        public void onSuccess(Context context, ArrayList<MediaFileBean> result) {
                            resetCacheMediaFiles(result);
                            if(complete != null){
                                complete.onSuccess(context, result);
                            }
                        }

                        @Override
                        public void onError(Context context, Exception e) {
                            if(complete != null){
                                complete.onError(context, e);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Stores the photos extracted from the given media with resetPhotos. No caller is told when
     * this finishes, and on error the photo list keeps its old contents.
     */
    public void extractAsyncPhotoDataList(final Activity mActivity, final List<MediaFileBean> mediaFileBeanList){
        if(mActivity != null) {
            Tasks.executeInBackground(mActivity,
                    new BackgroundWork<ArrayList<MediaFileBean>>() {
                        @Override
                        public ArrayList<MediaFileBean> doInBackground() throws Exception {
                            return MediaFileHelper.extractPhotoBeans(mediaFileBeanList);
                        }
                    },
                    new com.sohu.kan.common.utils.nanotasks.Completion<ArrayList<MediaFileBean>>() {
                        @Override
                        public void onSuccess(Context context, ArrayList<MediaFileBean> result) {
                            resetPhotos(result);
                        }

                        @Override
                        public void onError(Context context, Exception e) {

                        }
                    }
            );
        }
    }

    /**
     * Stores the photos as the cache, so the cache then holds photos rather than all media. It
     * then calls callback, all on the background thread; a null activity does nothing.
     */
    public void getAsyncPhotoList(final Activity mActivity, final Callback<ArrayList<MediaFileBean>> callback){
        if(mActivity != null) {
            Task.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    ArrayList<MediaFileBean> res = MediaFileHelper.getPhotoBeans(mActivity);
                    resetCacheMediaFiles(res);
                    if(callback != null){
                        callback.onCallback(res);
                    }
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR);
        }
    }

}
