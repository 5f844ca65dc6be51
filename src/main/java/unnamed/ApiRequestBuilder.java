/*
 * Collects string parameters for one API call and turns a response string into a typed result. The
 * S type parameter lets addParam and setExtraParams return the concrete subclass for chaining. R
 * is built reflectively through its public String constructor. Callers add parameters, then
 * checkRequiredParams rejects the request if any key listed in apiConfig.e is missing.
 */
package unnamed;

import android.text.TextUtils;

import com.sohu.passport.common.ApiSet;
import com.sohu.passport.exception.ParamsException;
import com.sohu.passport.exception.ResultException;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public abstract class ApiRequestBuilder<S extends ApiRequestBuilder<S, R>, R extends JsonApiResponse> {
    public ApiSet.a apiConfig;
    public HashMap extraParams;
    public HashMap params;
    public final Constructor<R> resultConstructor;
    public final S self;

    /**
     * Fails early. getConstructor throws NoSuchMethodException when the result class has no public
     * (String) constructor, and the cast throws ClassCastException unless this object is an
     * instance of selfClass.
     */
    public ApiRequestBuilder(Class selfClass, Class resultClass, ApiSet.a apiConfig) throws NoSuchMethodException {
        this.params = new HashMap();
        this.extraParams = new HashMap();
        this.self = (S) selfClass.cast(this);
        this.resultConstructor = resultClass.getConstructor(String.class);
        this.apiConfig = apiConfig;
    }

    public R createResult(String str) throws ResultException {
        try {
            return this.resultConstructor.newInstance(str);
        } catch (Exception e) {
            throw new ResultException(e.getMessage());
        }
    }

    public S addParam(String key, String value) {
        // An empty key or value is silently dropped, so a required key given an empty value still
        // fails checkRequiredParams.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.params.put(key, value);
        }
        return this.self;
    }

    public S setExtraParams(HashMap hashMap) {
        this.extraParams = hashMap;
        return this.self;
    }

    public void checkRequiredParams() throws ParamsException {
        for (String str : this.apiConfig.e) {
            if (!this.params.containsKey(str)) {
                throw new ParamsException(" require " + str + " for " + this.apiConfig.c);
            }
        }
    }

    public HashMap getExtraParams() {
        return this.extraParams;
    }

    public HashMap getParams() {
        return this.params;
    }

    public String getApiName() {
        return this.apiConfig.c;
    }
}
