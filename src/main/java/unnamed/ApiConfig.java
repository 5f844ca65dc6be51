/*
 * Gathers the two maps an API call takes: the common headers from BaseRequest.getBaseHeader, and
 * the request's parameters with their signature. Every public static field points at one
 * Companion, and every alias method forwards to getBaseHeader or buildParams, so each name reaches
 * the same code. buildParams picks how to sign from the request's runtime type.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.helper.AnnotationUtil;

/**
 * Builds the two maps every API call of app A takes: the common request headers and the signed
 * parameters of a request. The same helper is reachable under each name the callers use.
 */
public final class ApiConfig {
    /**
     * Companion has no fields, so sharing this single instance across all these names carries no
     * state between callers.
     */
    public static final Companion Companion = new Companion();
    public static final Companion INSTANCE = Companion;
    public static final Companion COMPANION = Companion;
    public static final Companion holder = Companion;
    public static final Companion HOLDER = Companion;
    public static final Companion configHolder = Companion;
    public static final Companion config = Companion;
    public static final Companion helper = Companion;
    public static final Companion HELPER = Companion;
    public static final Companion signer = Companion;

    private ApiConfig() {
    }

    public static final class Companion {
        /** The common headers: device, network, user and token. */
        public Map<String, Object> getBaseHeader() {
            return BaseRequest.getBaseHeader();
        }

        /**
         * Each alias returns the header map, whatever its name says: getHost, getUrl and
         * getSignKey also give headers, not a host, URL or key.
         */
        public Map<String, Object> getBaseHeaders() { return getBaseHeader(); }
        public Map<String, Object> getHeaders() { return getBaseHeader(); }
        public Map<String, Object> getCommonHeaders() { return getBaseHeader(); }
        public Map<String, Object> getCommonParams() { return getBaseHeader(); }
        public Map<String, Object> getBaseParams() { return getBaseHeader(); }
        public Map<String, Object> baseParams() { return getBaseHeader(); }
        public Map<String, Object> getParams() { return getBaseHeader(); }
        public Map<String, Object> getHost() { return getBaseHeader(); }
        public Map<String, Object> getKey() { return getBaseHeader(); }
        public Map<String, Object> getSignKey() { return getBaseHeader(); }
        public Map<String, Object> getUrl() { return getBaseHeader(); }
        public Map<String, Object> getBaseUrl() { return getBaseHeader(); }

        /**
         * The request's parameters with their signature: a BaseRequest signs itself; a map or any
         * other object is signed with the same key.
         */
        @SuppressWarnings("unchecked")
        public Map<String, Object> buildParams(Object request) {
            // A BaseRequest is signed by its own makeSignMap, with no conversion first.
            if (request instanceof BaseRequest) {
                return ((BaseRequest) request).makeSignMap();
            }
            // A Map is copied into a new HashMap, so the copy, not the caller's map object, goes
            // on to be signed; any other object is turned into a map by
            // AnnotationUtil.getDeclaredMap.
            Map<String, Object> map = request instanceof Map
                    ? new HashMap<>((Map<String, Object>) request)
                    : AnnotationUtil.getDeclaredMap(request);
            // A new BaseRequest is made only to reach getSignMap; for example a plain Map holding
            // uid=1 is copied, passed to getSignMap, and comes back as the signed map.
            return new BaseRequest().getSignMap(map);
        }

        /**
         * All these aliases forward to buildParams unchanged; encrypt and encode sign the
         * parameters like the rest and add no encryption or encoding of their own.
         */
        public Map<String, Object> toRequestBody(Object request) { return buildParams(request); }
        public Map<String, Object> getRequestBody(Object request) { return buildParams(request); }
        public Map<String, Object> toBody(Object request) { return buildParams(request); }
        public Map<String, Object> buildBody(Object request) { return buildParams(request); }
        public Map<String, Object> wrapBody(Object request) { return buildParams(request); }
        public Map<String, Object> signBody(Object request) { return buildParams(request); }
        public Map<String, Object> sign(Object request) { return buildParams(request); }
        public Map<String, Object> encodeParams(Object request) { return buildParams(request); }
        public Map<String, Object> encode(Object request) { return buildParams(request); }
        public Map<String, Object> encodeHyRequest(Object request) { return buildParams(request); }
        public Map<String, Object> wrapParams(Object request) { return buildParams(request); }
        public Map<String, Object> toParams(Object request) { return buildParams(request); }
        public Map<String, Object> encrypt(Object request) { return buildParams(request); }
    }
}
