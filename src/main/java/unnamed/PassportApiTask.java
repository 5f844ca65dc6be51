/*
 * Passes this class, DefaultData.class and apiSet.H to ApiRequestBuilder, whose constructor may
 * throw NoSuchMethodException.
 */
package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class PassportApiTask extends ApiRequestBuilder {
    public PassportApiTask() throws NoSuchMethodException {
        super(PassportApiTask.class, DefaultData.class, PassportSDKUtil.apiSet.H);
    }
}
