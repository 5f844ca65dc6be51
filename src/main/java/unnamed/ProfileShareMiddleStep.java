package unnamed;

import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareQrCodeStep;
import hy.sohu.com.app.profile.bean.UserProfileBean;

/**
 * Profile share QR code: one H5 code for the shared profile's user id.
 */
public final class ProfileShareMiddleStep extends ShareQrCodeStep {

    @Override
    public ShareQrRequest createQrRequest(ShareController controller) {
        // The controller must be a ProfileViewStep, or the cast throws.
        UserProfileBean profile = ((ProfileViewStep) controller).getProfile();
        ShareQrRequest request = new ShareQrRequest();
        ShareQrRequest.QrCodeParam qrcode = new ShareQrRequest.QrCodeParam();
        ShareQrRequest.H5QrCodeParam h5 = new ShareQrRequest.H5QrCodeParam();
        qrcode.qrcode_type = getH5Type();
        h5.profile_user_id = profile != null && profile.userId != null ? profile.userId : "";
        qrcode.container_h5 = h5;
        request.requestParams.add(qrcode);
        return request;
    }
}
