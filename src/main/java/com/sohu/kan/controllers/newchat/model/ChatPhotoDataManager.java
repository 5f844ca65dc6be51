package com.sohu.kan.controllers.newchat.model;

import android.content.Context;

import com.sohu.kan.controllers.newchat.bean.LocalPhotoBean;
import com.sohu.kan.controllers.newchat.bean.PhotoAlbumBean;
import com.sohu.kan.controllers.newchat.util.MediaUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.http.ChatThreadManager;

import java.util.ArrayList;

/**
 * 聊天发图的相册数据和选择状态：全部图片、相册、已选图片（按路径判断同一张）、最多可选张数和是否发原图。
 * refreshData在后台读取本地图片，完成后发事件4001。
 */
public class ChatPhotoDataManager {

    /** 小于这个大小的图片（字节）不列出 */
    private static final int MIN_IMAGE_SIZE = 1024;

    private static volatile ChatPhotoDataManager defaultInstance;

    private final Context mContext;
    private volatile ArrayList<LocalPhotoBean> mMediaListAll = new ArrayList<>();
    private volatile ArrayList<PhotoAlbumBean> mMediaListAlbum = new ArrayList<>();
    private final ArrayList<LocalPhotoBean> mMediaListSelected = new ArrayList<>();
    private int mMaxSelectCount = 4;
    private boolean mOriginalMode;

    public static ChatPhotoDataManager getInstance(Context context) {
        if (defaultInstance == null) {
            synchronized (ChatPhotoDataManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ChatPhotoDataManager(context);
                }
            }
        }
        return defaultInstance;
    }

    private ChatPhotoDataManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * 后台重新读取本地图片，完成后发事件4001
     */
    public void refreshData() {
        ChatThreadManager.getInstance().submit(16, new Runnable() {
            @Override
            public void run() {
                MediaUtil.LocalPhotoData data = MediaUtil.getLocalPhotos(mContext.getContentResolver(), MIN_IMAGE_SIZE);
                if (data != null) {
                    mMediaListAll = data.photoList;
                    mMediaListAlbum = data.albumList;
                }
                EventHelper.getInstance().postEventMainThread(4001, mMediaListAll);
            }
        });
    }

    /**
     * 重新读取后，已选图片换成新列表中的同一张，已不存在的去掉
     */
    public synchronized void refreshSelectData() {
        ArrayList<LocalPhotoBean> all = mMediaListAll;
        for (int i = mMediaListSelected.size() - 1; i >= 0; i--) {
            int index = all.indexOf(mMediaListSelected.get(i));
            if (index < 0) {
                mMediaListSelected.remove(i);
            } else {
                mMediaListSelected.set(i, all.get(index));
            }
        }
    }

    public ArrayList<LocalPhotoBean> getMediaListAll() {
        return mMediaListAll;
    }

    public ArrayList<PhotoAlbumBean> getMediaListAlbum() {
        return mMediaListAlbum;
    }

    public ArrayList<LocalPhotoBean> getMediaListSelected() {
        return mMediaListSelected;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.mMaxSelectCount = maxSelectCount;
    }

    public int getCountMaxSelect() {
        return mMaxSelectCount;
    }

    public synchronized boolean isSelected(LocalPhotoBean photo) {
        return mMediaListSelected.contains(photo);
    }

    public synchronized boolean canSelect() {
        return mMediaListSelected.size() < mMaxSelectCount;
    }

    public synchronized void selectedOne(LocalPhotoBean photo) {
        if (!mMediaListSelected.contains(photo)) {
            mMediaListSelected.add(photo);
        }
    }

    public synchronized void unSelectedOne(LocalPhotoBean photo) {
        mMediaListSelected.remove(photo);
    }

    /**
     * 清空选择，原图模式一并复位
     */
    public synchronized void clearSelected() {
        mMediaListSelected.clear();
        mOriginalMode = false;
    }

    public boolean isOriginalMode() {
        return mOriginalMode;
    }

    public void setOriginalMode(boolean originalMode) {
        this.mOriginalMode = originalMode;
    }
}
