package unnamed;

import com.sohu.passport.core.beans.GetH5CookiesData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for the cookies of the passport H5 pages (getH5Cookies), parsed as GetH5CookiesData.
 */
public class H5CookiesRequest extends ApiRequestBuilder {
    public H5CookiesRequest() throws NoSuchMethodException {
        super(H5CookiesRequest.class, GetH5CookiesData.class, PassportSDKUtil.apiSet.h5Cookies);
    }
}
