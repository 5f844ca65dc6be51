/*
 * Ties the passport SDK's biometric login endpoint to PassportLoginData; building one can throw
 * NoSuchMethodException, which callers must handle.
 */
package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for biometric login (loginByBiometrics), parsed as PassportLoginData.
 */
public class BiometricsLoginRequest extends ApiRequestBuilder {
    public BiometricsLoginRequest() throws NoSuchMethodException {
        super(BiometricsLoginRequest.class, PassportLoginData.class, PassportSDKUtil.apiSet.loginByBiometrics);
    }
}
