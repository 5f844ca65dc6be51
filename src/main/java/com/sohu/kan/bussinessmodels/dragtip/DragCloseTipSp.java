/*
 * Remembers whether the video and photo drag-down-to-close tips still need showing, backed by
 * boolean entries in CacheSharedPreferencesUtil. Each in-memory flag starts true, and the query
 * methods read storage only while that flag is still true; once it is false they return false
 * without touching storage. The cache methods clear the in-memory flag at once and write false to
 * storage on a background task, so later queries in the same process see false before the write
 * lands.
 */
package com.sohu.kan.bussinessmodels.dragtip;

import android.content.Context;

import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.cachetofile.utils.CacheSharedPreferencesUtil;

/**
 * 下拉关闭帮助提示的 shared preference
 */
public class DragCloseTipSp {
    private final static String TAG = DragCloseTipSp.class.getSimpleName();

    /**
     * Both flags start true so the first query falls through to storage; nothing in this class
     * ever sets them back from false to true.
     */
    private boolean mNeedShowVideoDragDownCloseTip = true;
    private boolean mNeedShowPhotoDragDownCloseTip = true;

    private static final String VIDEO_TIP_NAME = "need_show_video_drag_down_close_tip";
    private static final String PHOTO_TIP_NAME = "need_show_photo_drag_down_close_tip";

    private DragCloseTipSp() {

    }

    public static DragCloseTipSp getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static DragCloseTipSp INSTANCE = new DragCloseTipSp();
    }

    public boolean isNeedVideoDragDownCloseTip(Context context) {
        if (!mNeedShowVideoDragDownCloseTip) {
            return mNeedShowVideoDragDownCloseTip;
        }
        // A null context yields false here, and that false sticks for the rest of the process
        // because the early return above stops any later re-read.
        mNeedShowVideoDragDownCloseTip = getCachedShowFlag(context, VIDEO_TIP_NAME);
        return mNeedShowVideoDragDownCloseTip;
    }

    public boolean isNeedPhotoDragDownCloseTip(Context context) {
        if (!mNeedShowPhotoDragDownCloseTip) {
            return mNeedShowPhotoDragDownCloseTip;
        }
        mNeedShowPhotoDragDownCloseTip = getCachedShowFlag(context, PHOTO_TIP_NAME);
        return mNeedShowPhotoDragDownCloseTip;
    }

    public void cacheVideoDragFlag(Context context) {
        mNeedShowVideoDragDownCloseTip = false;
        cacheShownFlag(context, VIDEO_TIP_NAME);
    }

    public void cachePhotoDragFlag(Context context) {
        mNeedShowPhotoDragDownCloseTip = false;
        cacheShownFlag(context, PHOTO_TIP_NAME);
    }

    /**
     * 获取被缓存显示该提示的标记
     */
    private boolean getCachedShowFlag(Context context, final String name) {
        // Starts false so a null context reports the tip as not needed.
        boolean flag = false;
        if (context == null) {
            return flag;
        }
        CacheSharedPreferencesUtil.getInstance().init(context);
        // A missing key defaults to true: the tip keeps showing until cacheShownFlag has stored
        // false.
        flag = CacheSharedPreferencesUtil.getInstance().getBooleanValue(name, true);
        return flag;
    }

    private void cacheShownFlag(final Context mContext, final String name) {
        // With a null context nothing is persisted, but the caller has already cleared the
        // in-memory flag, so the tip stays hidden only until the process restarts.
        if (mContext == null) {
            return;
        }
        AsyncTasker.newTask().setDoInBackground(new AsyncTasker.DoInBackground() {
            @Override
            public Object doInBackground() {
                CacheSharedPreferencesUtil.getInstance().init(mContext);
                CacheSharedPreferencesUtil.getInstance().putBooleanValue(name, false);
                return null;
            }
        }).execute();
    }

}
