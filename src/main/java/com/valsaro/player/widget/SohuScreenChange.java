package com.valsaro.player.widget;

import com.valsaro.player.playermanager.datasource.PlayItem;
import com.valsaro.player.playermanager.datasource.SohuPlayItem;
import com.valsaro.player.util.LogManager;

public class SohuScreenChange {

    private static final String TAG = "SohuScreenChange";

    private static SohuScreenChange sohuScreenChange = null;

    private int mScreenWidth, mScreenHeight;
    private long mVid;
    private int mSite;
    private long mTaskInfoId;

    private boolean isScreenChange = false;
    private boolean isVideoChange = true;

    public static SohuScreenChange getInstance() {
        if (null == sohuScreenChange) {
            sohuScreenChange = new SohuScreenChange();
        }
        return sohuScreenChange;
    }

    public boolean isJumpAD() {

        LogManager.d(TAG, "isScreenChange=" + isScreenChange);
        LogManager.d(TAG, "isVideoChange=" + isVideoChange);
        LogManager.d(TAG, "isJumpAD=" + (isScreenChange && !isVideoChange));

        return isScreenChange && !isVideoChange;
    }

    public void setLocalVideo(long taskInfoId) {
        LogManager.d(TAG, "taskInfoId=" + taskInfoId);
        if (0 == mTaskInfoId) {
            mTaskInfoId = taskInfoId;
            isScreenChange = false;
            isVideoChange = false;
        } else {
            if (mTaskInfoId != taskInfoId) {
                isVideoChange = true;
                mTaskInfoId = taskInfoId;
            } else {
                isVideoChange = false;
            }
        }
    }

    public void setValsaRo(long vid, int site) {
        LogManager.d(TAG, "vid=" + vid + "; site=" + site);
        if (0 == mVid * mSite) {
            mVid = vid;
            mSite = site;
            isScreenChange = false;
            isVideoChange = false;
        } else {
            if (mVid != vid || mSite != site) {
                isVideoChange = true;
                mVid = vid;
                mSite = site;
            } else {
                isVideoChange = false;
            }
        }
    }

    public void setVideo(PlayItem playItem) {
        if (null == playItem) {
            isScreenChange = false;
            isVideoChange = false;
        } else {
            if (playItem instanceof SohuPlayItem) {
                setValsaRo(playItem.getVid(), playItem.getSite());
            }
        }
    }

    public void setmScreen(int screenHeight, int screenWidth) {
        LogManager.d(TAG, "screenHeight=" + screenHeight + "; screenWidth=" + screenWidth);
        if (0 == mScreenWidth * mScreenHeight) {
            mScreenWidth = screenWidth;
            mScreenHeight = screenHeight;
            isScreenChange = false;
            isVideoChange = false;
        } else {
            if (mScreenWidth * mScreenHeight != screenWidth * screenHeight) {
                isScreenChange = true;
                mScreenWidth = screenWidth;
                mScreenHeight = screenHeight;
            } else {
                isScreenChange = false;
            }
        }
    }

}
