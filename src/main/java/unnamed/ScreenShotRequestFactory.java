/*
 * Builds the screenshot-share request for a keyword hot list, packing the list's QR link and items
 * into JSON content.
 */
package unnamed;

import hy.sohu.com.app.circle.bean.QuQuSharePicBean;
import hy.sohu.com.app.circle.teamup.bean.ScreenShotRequest;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareStep;

public final class ScreenShotRequestFactory extends ShareStep {
    @Override
    public ScreenShotRequest createRequest(ShareController shareController) {
        // The controller must be a KeywordListView, or the cast fails.
        return buildRequest((KeywordListView) shareController);
    }

    public ScreenShotRequest buildRequest(KeywordListView keywordListView) {
        keywordListView.getClass();
        ScreenShotRequest request = new ScreenShotRequest();
        request.setPage_name("whole-hot-list");
        String keyword = keywordListView.getKeyword();
        // A null keyword is sent as an empty data id.
        if (keyword == null) {
            keyword = "";
        }
        request.setData_id(keyword);
        request.setCode_type(2);
        QuQuSharePicBean share_pic_bean = new QuQuSharePicBean();
        share_pic_bean.setQrCodeUrl(keywordListView.getShareMiniUrl());
        share_pic_bean.setFeedList(keywordListView.getItems());
        // The content is the JSON form of the share bean.
        request.setContent(GsonUtils.toJson(share_pic_bean));
        return request;
    }
}
