package unnamed;

import com.sohu.passport.core.beans.UserinfoData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class UserInfoRequest extends ApiRequestBase {
    public UserInfoRequest() throws NoSuchMethodException {
        // Passes this class, the UserinfoData response type and apiSet.S to the base constructor.
        super(UserInfoRequest.class, UserinfoData.class, PassportSDKUtil.apiSet.S);
    }
}
