/*
 * Tracks how many times the RecDel tip has been shown, keeping a count in memory and persisting it
 * to shared preferences in the background. isShowRecDelTips reports true while the count is below
 * NO_SHOW, and cacheShownFlag raises the count by one per display. Starting from NEED_SHOW, the
 * tip is reported at counts 0 and 1, then never again.
 */
package com.sohu.kan.controllers.videorecoder;

import android.content.Context;

import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.cachetofile.utils.CacheSharedPreferencesUtil;

public class RecordTipSp {

    private static final String TAG = "RecordTipSp2";
    private static final String FILE_NAME = "RecordTipSp2";

    public static final int NEED_SHOW = 0;
    public static final int NO_SHOW = 2;

    private int mNeedShowRecDelTip = NEED_SHOW;

    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and class
         * initialisation guards it against races.
         */
        public static RecordTipSp INSTANCE = new RecordTipSp();
    }

    private RecordTipSp() {
    }

    public static RecordTipSp getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isShowRecDelTips(Context context) {
        boolean needShowRecDelTip = false;
        // Once the in-memory value reaches NO_SHOW, preferences are never read again. Until then,
        // each call reloads the persisted count and keeps the higher of it and the in-memory count.
        if (mNeedShowRecDelTip < NO_SHOW) {
            mNeedShowRecDelTip = Math.max(mNeedShowRecDelTip, getCachedShowFlag(context));
            if (mNeedShowRecDelTip < NO_SHOW) {
                needShowRecDelTip = true;
            }
        }

        return needShowRecDelTip;
    }

    /**
     * 获取缓存的提示显示次数
     *
     * @return
     */
    private int getCachedShowFlag(Context context) {
        int cachedPageCode = NO_SHOW;
        if (context == null) {
            // Without a context this reports NO_SHOW, so the tip is hidden; an absent stored count
            // reads as NEED_SHOW.
            cachedPageCode = NO_SHOW;
        } else {
            CacheSharedPreferencesUtil.getInstance().init(context);
            cachedPageCode = CacheSharedPreferencesUtil.getInstance().getIntValue(FILE_NAME, NEED_SHOW);
        }

        return cachedPageCode;
    }

    /**
     * 提示显示次数加一并缓存
     *
     * @param mContext
     */
    public void cacheShownFlag(final Context mContext) {

        mNeedShowRecDelTip++;

        if (mContext != null) {
            AsyncTasker newTask = AsyncTasker.newTask();
            newTask.setDoInBackground(new AsyncTasker.DoInBackground() {
                @Override
                public Object doInBackground() {

                    CacheSharedPreferencesUtil.getInstance().init(mContext);
                    // Writes the field's value at the time the background task runs, which may
                    // already include later increments. With a null context the increment stays in
                    // memory only.
                    CacheSharedPreferencesUtil.getInstance().putIntValue(FILE_NAME, mNeedShowRecDelTip);

                    return null;
                }
            });
            newTask.execute();
        }
    }

}
