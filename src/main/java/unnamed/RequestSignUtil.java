/*
 * Builds the common request headers and a signed body map for API calls. sign and signWithParams
 * go through buildSignedParams, which builds the headers from device, network, user, time and
 * nonce values. It then maps the request's fields, merges overrides and signs the sorted string
 * values through a native call, with or without secId. The signature is written into both the
 * returned map and params.sig, and some keys are stripped from the body only after signing. The
 * single Companion instance is reachable under two static names.
 */
package unnamed;

import kotlin.text.StringsKt;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import kotlin.Pair;

import app.cta.jni.CtaNativeApi;
import kotlin.text.Regex;

/**
 * 请求公共参数与签名工具
 * */
public abstract class RequestSignUtil {

    /**
     * One or more letters, digits or the characters + / = _ -; the empty string fails.
     */
    public static final Regex noncePattern = new Regex("^[a-zA-Z0-9+/=_-]+$");

    public static final Companion COMPANION = new Companion();
    /** Callers write RequestSignUtil.Companion.sign(...): the same instance under the nested class's name. */
    public static final Companion Companion = COMPANION;

    public static  final class Companion {
        public String genNonce() {
            // 8 timestamp bytes plus 40 random bytes; 48 bytes encode to exactly 64 Base64
            // characters with no padding, so the trailing-= trim removes nothing for this length.
            byte[] nonceBytes = new byte[48];

            // 时间戳（前 8 字节）
            long timeMillis = TimeAdjustManager.getCurrentTimeInMillis();
            // Big-endian: the most significant byte of the adjusted millisecond time comes first.
            nonceBytes[0] = (byte)(timeMillis >> 56);
            nonceBytes[1] = (byte)(timeMillis >> 48);
            nonceBytes[2] = (byte)(timeMillis >> 40);
            nonceBytes[3] = (byte)(timeMillis >> 32);
            nonceBytes[4] = (byte)(timeMillis >> 24);
            nonceBytes[5] = (byte)(timeMillis >> 16);
            nonceBytes[6] = (byte)(timeMillis >> 8);
            nonceBytes[7] = (byte)timeMillis;

            // 随机数据（后 40 字节）
            SecureRandom random = new SecureRandom();
            byte[] randomBytes = new byte[40];
            random.nextBytes(randomBytes);
            System.arraycopy(randomBytes, 0, nonceBytes, 8, 40);

            String base64 = Base64.getEncoder().encodeToString(nonceBytes);
            // Switches to the URL-safe alphabet, which the nonce pattern accepts.
            String urlSafe = base64.replace('+', '-').replace('/', '_');
            Regex tailPattern = new Regex("=+$");
            String trimmed = tailPattern.replace(urlSafe, "");

            // An invalid nonce is only logged and is still returned.
            if (!isValidNonce(trimmed)) {
                Logger2.error("BaseRequestUtil", "genNonce生成了非法字符: " + trimmed);
            }
            return trimmed;
        }
        public boolean isValidNonce(String nonce){
            return RequestSignUtil.getNoncePattern().matches(nonce);
        }

        /**
         * With null params the flyer and nonce are always freshly generated.
         */
        public Map getCommonHeaders() {
           return buildCommonParams(null);
        }

        public Map buildCommonParams(DeviceRequestParams params) {
            HashMap<String, Object> headers = new HashMap<>();
            headers.put("S-AVS", "6.24.1");
            headers.put("S-OS", DeviceInfo4.getInstance().getSystemVersion());
            headers.put("S-VD", DeviceInfo4.getInstance().getManufacturer());
            headers.put("S-DV", DeviceInfo4.getInstance().getModel());
            headers.put("S-VS", "6.24.1");
            headers.put("S-NW", NetworkUtil2.INSTANCE.getNetType());
            headers.put("S-TO", DeviceInfo4.getInstance().getCarrierName());
            headers.put("S-HW", DeviceInfo4.getInstance().getScreenSize());
            headers.put("S-SD", DeviceInfo4.getInstance().getDensityDpi() + "");
            NetworkUtil2 networkUtil = NetworkUtil2.INSTANCE;
            headers.put("real_ip", networkUtil.getIpAddress2());
            headers.put("rip", networkUtil.getIpAddress2());
            headers.put("UDID", DeviceInfo4.generateUuid());
            headers.put("S-PID", UserManager2.getInstance().getUserIdOrAlternative());
            headers.put("S-PPID", UserManager2.getInstance().getUserId());
            headers.put("S-CID", CidManager.getStoredCid());
            headers.put("gid", SessionManager.getInstance().getGid());
            headers.put("token", UserManager2.getInstance().getPassportIdFromStore());
            headers.put("P-APPID", 110502);
            headers.put("appid", "330000");
            headers.put("S-PUSH", RomUtils2.romName);
            Object flyer;
            // params.flyer is used when set; otherwise the current adjusted time in milliseconds
            // is used, stored as a Long.
            if (params == null || (flyer = params.flyer) == null) {
                flyer = TimeAdjustManager.getCurrentTimeInMillis();
            }
            headers.put("flyer", flyer);
            String nonce;
            // In the same way, a nonce preset on params is reused; otherwise each call makes a new
            // one.
            if (params == null || (nonce = params.nonce) == null) {
                nonce = genNonce();
            }
            headers.put("s-nonce", nonce);
            String userAgent = System.getProperty("http.agent");
            // Falls back to a fixed agent string when the http.agent property is null or empty.
            headers.put("User-Agent", TextUtils.isEmpty(userAgent) ? "Android HTTP Client 1.0" : userAgent);
            return headers;
        }

        public Pair sign(DeviceRequestParams params) {
            return buildSignedParams(params, null, null);
        }

        public Pair signWithParams(DeviceRequestParams params, Map map) {
            return buildSignedParams(params, map, null);
        }

        /**
         * 对参数进行签名，返回 headers 和 params 的签名结果。
         */
        public Pair buildSignedParams(
                DeviceRequestParams params, Map overrideParams, String secId) {
            // Headers are built before the body, both from the same params.
            Map headerParams = buildCommonParams(params);
            Map bodyParams = buildParams(params, overrideParams, secId);
            return new Pair(headerParams, bodyParams);
        }

        /**
         * 构建请求参数并生成 sig
         */
        public Map buildParams(DeviceRequestParams params, Map overrideParams, String secId) {
            HashMap<String, Object> fieldMap = FieldMapper.toFieldMap(params);
            // Override entries replace mapped fields that share their key.
            if (overrideParams != null) {
                fieldMap.putAll(overrideParams);
            }
            // A null secId selects signMap, and any other value selects signMapWithKey.
            return secId == null ? signMap(fieldMap, params) : signMapWithKey(fieldMap, secId, params);
        }

        public Map signMap(Map map, DeviceRequestParams params) {
            // The TreeMap sorts keys in natural string order, and each value is turned into a
            // string, so null becomes "null". Any existing sig key, matched ignoring case, is left
            // out of the input.
            TreeMap<String, String> sortedParams = new TreeMap<>();
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                Object value = entry.getValue();
                String key = entry.getKey();
                if (!StringsKt.equals(key, "sig", true)) {
                    sortedParams.put(key, value + "");
                }
            }
            String newSig = CtaNativeApi.Holder.INSTANCE.cscd130065c407(sortedParams, null);
            // The same map is changed in place and returned; params must be non-null, since its
            // sig field is set and its class name is logged.
            map.put("sig", newSig);
            params.sig = newSig;
            Logger2.debug("SignDebug", "["
                    + params.getClass().getSimpleName()
                    + "] getSignMap"
                    + " appid=" + sortedParams.get("appid")
                    + " flyer=" + sortedParams.get("flyer")
                    + " s-nonce=" + sortedParams.get("s-nonce")
                    + " sig=" + params.sig);


            // These keys were part of the signed input but are removed from the returned body;
            // removing them before signing would change the signature.
            map.remove("S-PID");
            map.remove("S-PPID");
            map.remove("S-CID");
            map.remove("s-nonce");
            map.remove("S-VS");
            Logger2.debug("SignDebug", "[" + params.getClass().getSimpleName() + "] getSignMap params=" + map);
            return map;
        }

        public Map signMapWithKey(Map map, String secId, DeviceRequestParams params) {
            // Unlike signMap, an existing sig key stays in the signing input, secId is passed to
            // the native call, and only s-nonce and S-VS are removed afterwards.
            TreeMap sortedParams = new TreeMap();
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                Object value = entry.getValue();
                sortedParams.put(entry.getKey(), value + "");
            }
            String newSig = CtaNativeApi.Holder.INSTANCE.cscd130065c407(sortedParams, secId);
            map.put("sig", newSig);
            params.sig = newSig;
            map.remove("s-nonce");
            map.remove("S-VS");
            return map;
        }
    }

    public static final Regex getNoncePattern() {
        return noncePattern;
    }

    /**
     * Signs the request: first the header map, then the parameter map.
     */
    @SuppressWarnings("unchecked")
    public static Pair<Map<String, Object>, Map<String, Object>> buildSignedParams(DeviceRequestParams params) {
        // Same path as COMPANION.sign, with the raw pair cast to typed maps without a runtime
        // check.
        return (Pair<Map<String, Object>, Map<String, Object>>) COMPANION.sign(params);
    }
}
