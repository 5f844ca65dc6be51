package unnamed;

import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareQrCodeStep;

/**
 * Comment share QR code provider.
 */
public final class CommentShareQrProvider extends ShareQrCodeStep {

    @Override
    public ShareQrRequest createQrRequest(ShareController view) {
        return buildShareQrRequest((CommentHolder) view);
    }

    /**
     * Builds request for generating QR code for the given comment.
     *
     * @param holder comment holder
     * @return share QR request
     */
    public ShareQrRequest buildShareQrRequest(CommentHolder holder) {
        ShareQrRequest shareQrRequest = new ShareQrRequest();
        ShareQrRequest.QrCodeParam qrcode = new ShareQrRequest.QrCodeParam();
        ShareQrRequest.H5QrCodeParam qrH5 = new ShareQrRequest.H5QrCodeParam();
        qrcode.h5_type = 7;
        qrcode.qrcode_type = this.getH5Type();
        CommentReplyBean replyBean = holder.getCommentReplyBean();
        qrH5.comment_id = replyBean != null ? replyBean.commentId : null;
        String feedId = FeedBeanUtils.resolveFeedId(holder.getBean());
        qrH5.feed_id = feedId;
        qrcode.container_h5 = qrH5;
        shareQrRequest.requestParams.add(qrcode);

        ShareQrRequest.QrCodeParam qrcode2 = new ShareQrRequest.QrCodeParam();
        ShareQrRequest.MiniQrCodeParam qrMini = new ShareQrRequest.MiniQrCodeParam();
        qrcode2.qrcode_type = this.getMiniType();
        qrMini.check_path = false;
        qrMini.page = "pages/feed/detail";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("?feedId=" + feedId);
        CommentReplyBean replyBean2 = holder.getCommentReplyBean();
        stringBuilder.append("&commentId=" + (replyBean2 != null ? replyBean2.commentId : null));
        stringBuilder.append("&commentTab=1");
        stringBuilder.append("&sourcePlatform=HUYOU_APP");
        qrMini.scene = stringBuilder.toString();
        qrcode2.container_mini = qrMini;
        shareQrRequest.requestParams.add(qrcode2);
        return shareQrRequest;
    }
}
