/*
 * Continues a rating post after its picture upload: takes the first uploaded file's key, stores it
 * with the picture's measured size in the bean's request params, then asks RateFeedPresenter to
 * submit the post with that file's URL.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.bean.UploadResultBean;

public final class PicUploadCallback implements ResultCallback {
    public final MediaFileBean bean;
    public final RateFeedPresenter presenter;
    public final String content;

    public PicUploadCallback(MediaFileBean bean, RateFeedPresenter presenter, String content) {
        this.bean = bean;
        this.presenter = presenter;
        this.content = content;
    }

    public void onUploadResponse(BaseResponse response) {
        UploadResultBean data = null;
        if (response != null) {
            data = (UploadResultBean) response.data;
        }
        // Stops silently when the response, its data or its file list is missing or empty, so no
        // post is submitted.
        if (data == null || ((UploadResultBean) response.data).files == null || ((UploadResultBean) response.data).files.size() <= 0) {
            return;
        }
        // Width and height come from the local file, at index 0 and 1, not from the upload result.
        int[] mediaSize = MediaUtils.getMediaSize(this.bean.getAbsolutePath());
        int width = mediaSize[0];
        int height = mediaSize[1];
        MediaFileBean.PicRequestParams requestParams = this.bean.requestParams;
        requestParams.imageId = ((UploadResultBean) response.data).files.get(0).getUploadKey();
        MediaFileBean.PicRequestParams requestParams2 = this.bean.requestParams;
        requestParams2.w = width;
        requestParams2.h = height;
        requestParams2.f = "1";
        requestParams2.picType = this.bean.picType;
        this.presenter.submitRateFeed(this.content, this.bean, ((UploadResultBean) response.data).files.get(0).picUrl);
    }

    @Override
    public void onSuccess(Object result) {
        onUploadResponse((BaseResponse) result);
    }
}
