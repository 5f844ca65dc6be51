/*
 * Binds a request builder to DefaultData responses, passing its own class and
 * PassportSDKUtil.apiSet.l to ApiRequestBuilder.
 */
package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class PassportDefaultDataApi2 extends ApiRequestBuilder {

    public PassportDefaultDataApi2() throws NoSuchMethodException {
        super(PassportDefaultDataApi2.class, DefaultData.class, PassportSDKUtil.apiSet.l);
    }

}
