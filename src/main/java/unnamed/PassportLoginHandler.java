/*
 * Request builder bound to PassportLoginData and the Passport SDK's apiSet.B; construction can
 * throw NoSuchMethodException.
 */
package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class PassportLoginHandler extends ApiRequestBuilder {
    public PassportLoginHandler() throws NoSuchMethodException {
        super(PassportLoginHandler.class, PassportLoginData.class, PassportSDKUtil.apiSet.B);
    }
}
