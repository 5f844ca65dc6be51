/*
 * Decides whether text from the clipboard is a sohucommand to act on. getSohuCommand returns a
 * cipher text only for text that starts with the hkl_start resource string and is not in the
 * cached list of commands the logged-in user created; otherwise it returns an empty string.
 * Caching writes that list to a file in the background, and the getter returns a new empty list,
 * so the own-command check matches nothing.
 */
package com.sohu.kan.bussinessmodels.hkl;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.cachetofile.Cache2FileAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

public class HKLDataManager {
    private static final String TAG = HKLDataManager.class.getSimpleName();
    /**
     * The cache file name is the class's simple name.
     */
    private static final String FILE_NAME = TAG;

    private static final HKLDataManager single = new HKLDataManager();

    private HKLDataManager() {

    }

    public static HKLDataManager getInstance() {
        return single;
    }

    /**
     * check sohucommand
     */
    public void checkSohuCommand(final Context context, String userId, String token, final RequestCallBackListener<ApiBeans.CheckSohuCommand> callback) {
    }

    /**
     * create hkl
     */
    public void createSohuCommand(final Context context, final String log_user_id, final String token, final String feed_id, final String type, final RequestCallBackListener<ApiBeans.GetSohuCommand> callback) {
    }

    private String getSohuCommand(Context context, String clipboardHKL) {
        String value = "";
        LogUtils.d(TAG, "getSohuCommand clipboardHKL: " + clipboardHKL);
        // Empty text and text without the expected prefix both leave value as "".
        if (TextUtils.isEmpty(clipboardHKL)) {
        } else if (!clipboardHKL.startsWith(context.getResources().getString(R.string.hkl_start))) {
        } else {
            ArrayList<String> dataList = getCacheLoginUserCreatedHKL(context);

            // The user's own commands also yield "".
            if (dataList.contains(clipboardHKL)) {
                LogUtils.d(TAG, "sohucommand is my HKL");
            } else {
                value = SnsUtil.getSohuCommandCipherText(clipboardHKL);
            }
        }
        return value;
    }

    /**
     * 登陆用户创建的HKL
     */
    private void cacheLoginUserCreatedHKL(final Context mContext, final ArrayList<String> value) {
        // A null list is ignored, and the file write runs off the calling thread with no result
        // reported.
        if (value != null) {

            AsyncTasker.newTask().setDoInBackground(new AsyncTasker.DoInBackground() {
                @Override
                public Object doInBackground() {
                    Cache2FileAgent.setData(mContext, FILE_NAME, "", value);

                    return null;
                }
            }).execute();
        }
    }

    public ArrayList<String> getCacheLoginUserCreatedHKL(final Context mContext) {
        // A fresh list on each call, so callers may change it without affecting others.
        return new ArrayList<String>();
    }

    /**
     * 登陆用户创建的HKL
     */
    public void clearLoginUserCreatedHKL(final Context mContext) {
    }
}
