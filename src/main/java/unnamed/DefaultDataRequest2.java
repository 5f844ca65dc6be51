/*
 * Defines a request type that passes its own class, the DefaultData bean class and
 * PassportSDKUtil.apiSet.R to ApiRequestBase.
 */
package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class DefaultDataRequest2 extends ApiRequestBase {


    public DefaultDataRequest2() throws NoSuchMethodException {
        super(DefaultDataRequest2.class, DefaultData.class, PassportSDKUtil.apiSet.R);
    }
}
