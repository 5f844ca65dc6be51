/*
 * Upload step for diary images. It records a fresh UploadEntity in mTaskMap under the caller's
 * uid, then on a background executor reads the image's width and height. It then hands the file to
 * DiaryApiRequest.diaryUploadPicture, which posts it and reports back through the given listener.
 */
package com.sohu.kan.controllers.diary.editor.engine;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.diary.api.DiaryApiBeans;
import com.sohu.kan.controllers.diary.api.DiaryApiRequest;
import com.sohu.sns.lib.agent.httpurl.http.bean.UploadEntity;
import com.sohu.sns.lib.agent.httpurl.http.download.FileUploadListener;
import com.sohu.sns.lib.bolts.Task;

import java.util.concurrent.Callable;

import officialaccounts.editor.engine.ImageUploadEngine;

public class DiaryImageUploadEngine extends ImageUploadEngine {

    private static final String TAG = "DiaryImageUploadEngine";

    @Override
    protected <T> void doUpload(final String uid, final String filePath, String fileType, final FileUploadListener<T> listener, final Class<T> cls) {
        LogUtils.d(TAG, "doUpload id: " + uid + " filePath: " + filePath + " fileType: " + fileType);
        final UploadEntity uploadEntity = new UploadEntity();
        // The entity is stored before the background task is scheduled, so it is in mTaskMap under
        // uid before the upload call can receive it.
        mTaskMap.put(uid, uploadEntity);
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The dimensions are read on the background thread; WH[0] is sent as width and
                // WH[1] as height.
                int[] WH = getImageWH(filePath);
                DiaryApiRequest.diaryUploadPicture(filePath, WH[0], WH[1], listener, DiaryApiBeans.DiaryUploadPictureResult.class, uploadEntity);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR, mCancellationToken);
    }

}
