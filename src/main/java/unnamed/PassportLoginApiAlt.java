/*
 * Request type passing itself, PassportLoginData and PassportSDKUtil.apiSet.E to ApiRequestBase,
 * whose constructor may throw NoSuchMethodException.
 */
package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class PassportLoginApiAlt extends ApiRequestBase {

    public PassportLoginApiAlt() throws NoSuchMethodException {
        super(PassportLoginApiAlt.class, PassportLoginData.class, PassportSDKUtil.apiSet.E);
    }

}
