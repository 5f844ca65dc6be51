/*
 * Bridges the image upload and the feed publish: once the upload succeeds, the first uploaded
 * file's key, the image size and format flags are written into picInfo.requestParams, then
 * publishFeed is called with the stored content and that file's URL.
 */
package hy.sohu.com.app.circle.rate.viewmodel;

import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.FileUtils;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.UploadResult;

public final class UploadCallback implements BaseRepository.RepoCallback<BaseResponse<UploadResult>> {
    public final MediaFileBean picInfo;
    public final RateObjectFeedCreateViewModel model;
    public final String content;

    public UploadCallback(MediaFileBean picInfo, RateObjectFeedCreateViewModel model, String content) {
        this.picInfo = picInfo;
        this.model = model;
        this.content = content;

    }

    @Override
    public void onSuccess(@Nullable BaseResponse<UploadResult> data) {
        // A missing response or empty file list ends here, so nothing is published.
        if (data == null
                || data.data == null
                || data.data.files == null
                || data.data.files.size() <= 0) {
            return;
        }
        // The size comes from the local file, not from the upload response.
        int[] wh = FileUtils.getImageSize(picInfo.getAbsolutePath());

        picInfo.requestParams.imageId = data.data.files.get(0).getUploadKey();
        picInfo.requestParams.w = wh[0];
        picInfo.requestParams.h = wh[1];
        picInfo.requestParams.f = "1";
        picInfo.requestParams.picType = picInfo.picType;

        model.publishFeed(content, picInfo, data.data.files.get(0).picUrl);
    }
}
