/*
 * Request builder for the passport SDK image verification code call, bound to GetImageVCodeData
 * results.
 */
package unnamed;

import com.sohu.passport.core.beans.GetImageVCodeData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class GetImageVCodeApi extends ApiRequestBuilder {

    public GetImageVCodeApi() throws NoSuchMethodException {
        super(GetImageVCodeApi.class, GetImageVCodeData.class, PassportSDKUtil.apiSet.getImageVCode);
    }

}
