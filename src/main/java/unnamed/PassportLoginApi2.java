/*
 * Configures ApiRequestBase with this class, PassportLoginData as the result type and
 * PassportSDKUtil.apiSet.D.
 */
package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class PassportLoginApi2 extends ApiRequestBase {

    public PassportLoginApi2() throws NoSuchMethodException {
        super(PassportLoginApi2.class, PassportLoginData.class, PassportSDKUtil.apiSet.D);
    }
}
