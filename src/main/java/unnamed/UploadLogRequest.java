package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for an SDK log report (uploadLogSync), parsed as DefaultData.
 */
public class UploadLogRequest extends ApiRequestBuilder {
    public UploadLogRequest() throws NoSuchMethodException {
        super(UploadLogRequest.class, DefaultData.class, PassportSDKUtil.apiSet.uploadLog);
    }
}
