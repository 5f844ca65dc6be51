/*
 * Keeps one shared list of media chosen for a share feed and announces each change to
 * java.util.Observable observers with a ShareFeedCallBackModel. A reset keeps only entries whose
 * file exists, and removal goes by path. Separate methods announce closing and a new video
 * selection without touching the list.
 */
package com.sohu.kan.bussinessmodels.photos.sharefeed;

import android.text.TextUtils;

import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ShareFeedDataManager extends Observable {
    private static final String TAG = ShareFeedDataManager.class.getSimpleName();

    private static final ShareFeedDataManager single = new ShareFeedDataManager();

    /**
     *  * 返回ShareFeedDataManager
     */
    public static ShareFeedDataManager getInstance() {
        return single;
    }

    /**
     * 私有化构造方法
     */
    private ShareFeedDataManager() {
    }

    /**
     * 添加选择的图片
     */
    private ArrayList<MediaFileBean> mSelectedMedias = new ArrayList<>();

    public void resetSelectedMedias(List<MediaFileBean> selectedMedias){
        if(selectedMedias !=null) {
            // The input is copied before clearing, so passing in the list from getSelectedMedias
            // does not empty the source before the loop reads it.
            List<MediaFileBean> source = new ArrayList<>(selectedMedias);
            mSelectedMedias.clear();
            for (MediaFileBean mediaFileBean : source) {
                // Only entries whose URI names an existing file are kept: with a present and b
                // deleted, [a, b] becomes [a]. Observers are notified even when nothing is left.
                if(mediaFileBean != null && mediaFileBean.getUri() != null && new File(mediaFileBean.getUri()).exists()) {
                    mSelectedMedias.add(mediaFileBean);
                }
            }

            setChanged();
            notifyObservers(new ShareFeedCallBackModel(ShareFeedCallBackModel.SHARE_FEED_RESET_MEDIAS, mSelectedMedias));
        }
    }

    public void sendCloseShareFeedMessage(){
        setChanged();
        notifyObservers(new ShareFeedCallBackModel(ShareFeedCallBackModel.SHARE_FEED_CLOSE, "close"));
    }

    public void sendResetVideoShareFeedMessage(ArrayList<MediaFileBean> selectedVideo){
        setChanged();
        notifyObservers(new ShareFeedCallBackModel(ShareFeedCallBackModel.SHARE_FEED_RESET_VIDEO, selectedVideo));
    }

    public ArrayList<MediaFileBean> getSelectedMedias() {
        return mSelectedMedias;
    }

    public void clearData(){
        mSelectedMedias.clear();
    }

    /**
     * Removes only the first entry whose URI equals path and notifies only when one was found. The
     * break stops the for-each before it advances over the changed list.
     */
    public void subSelectedMedia(String path){
        if(!TextUtils.isEmpty(path)) {
            for (MediaFileBean mediaFileBean : mSelectedMedias) {
                if(mediaFileBean != null && path.equals(mediaFileBean.getUri())) {
                    mSelectedMedias.remove(mediaFileBean);
                    setChanged();
                    notifyObservers(new ShareFeedCallBackModel(ShareFeedCallBackModel.SHARE_FEED_SUB_PHOTOS, mSelectedMedias));
                    break;
                }
            }
        }
    }
}
