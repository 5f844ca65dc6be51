package unnamed;

import com.sohu.passport.core.beans.UserinfoData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class PassportUserInfoRequest extends ApiRequestBuilder {
    public PassportUserInfoRequest() throws NoSuchMethodException {
        // Passes this class, the UserinfoData response type and apiSet.S to the base constructor.
        super(PassportUserInfoRequest.class, UserinfoData.class, PassportSDKUtil.apiSet.S);
    }
}
