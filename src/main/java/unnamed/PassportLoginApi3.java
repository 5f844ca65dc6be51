/*
 * Request type binding itself and PassportLoginData to PassportSDKUtil.apiSet.w through the
 * ApiRequestBase constructor.
 */
package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class PassportLoginApi3 extends ApiRequestBase {

    public PassportLoginApi3() throws NoSuchMethodException {
        super(PassportLoginApi3.class, PassportLoginData.class, PassportSDKUtil.apiSet.w);
    }

}
