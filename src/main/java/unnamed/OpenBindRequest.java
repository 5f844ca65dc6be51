package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for binding a third-party account (doOpenBind), parsed as DefaultData.
 */
public class OpenBindRequest extends ApiRequestBuilder {
    public OpenBindRequest() throws NoSuchMethodException {
        super(OpenBindRequest.class, DefaultData.class, PassportSDKUtil.apiSet.openBind);
    }
}
