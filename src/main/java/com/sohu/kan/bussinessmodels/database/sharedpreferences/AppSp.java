package com.sohu.kan.bussinessmodels.database.sharedpreferences;

import android.content.Context;

import com.sohu.kan.common.utils.MD5Builder;

/**
 * App-wide settings that outlive a login: the bookkeeping of the operation-log upload (when a
 * log was last written and uploaded, and whether the next upload should go at once).
 */
public class AppSp extends SharedPreferenceUtility {

    private static final String FILE_NAME = MD5Builder.getMD5("share file for app config sp");

    private enum KEY {
        LOG_UPLOAD_NOW, LAST_LOG_UPLOAD, LAST_LOG_WRITE
    }

    public AppSp(Context context) {
        super(context, FILE_NAME);
    }

    /**
     * Marks the next check to upload at once; the mark is cleared by the next upload.
     */
    public void setLogUploadNow() {
        setValue(KEY.LOG_UPLOAD_NOW.toString(), true);
    }

    public boolean getLogUploadNow() {
        return getValue(KEY.LOG_UPLOAD_NOW.toString(), false);
    }

    /**
     * 0 until the first upload.
     */
    public long getLastLogUpload() {
        return getValue(KEY.LAST_LOG_UPLOAD.toString(), 0L);
    }

    public void setLastLogUpload(long time) {
        setValue(KEY.LAST_LOG_UPLOAD.toString(), time);
        setValue(KEY.LOG_UPLOAD_NOW.toString(), false);
    }

    public long getLastLogWrite(long defValue) {
        return getValue(KEY.LAST_LOG_WRITE.toString(), defValue);
    }

    public void setLastLogWrite(long time) {
        setValue(KEY.LAST_LOG_WRITE.toString(), time);
    }
}
