/*
 * Passes its own class, DefaultData as the data class and the SDK's apiSet.k value to
 * ApiRequestBuilder. Construction can throw NoSuchMethodException.
 */
package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class PassportApiBinding extends ApiRequestBuilder {


    public PassportApiBinding() throws NoSuchMethodException {
        super(PassportApiBinding.class, DefaultData.class, PassportSDKUtil.apiSet.k);
    }


}
