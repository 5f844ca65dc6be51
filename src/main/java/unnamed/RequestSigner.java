package unnamed;

import com.sohu.passport.core.beans.AppMsgBean;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the parameters of a passport request with the registered app: adds appid and ct (the
 * time in milliseconds), and sig, the MD5 hex of the sorted key=value pairs joined by '&' followed
 * by the app key.
 */
public final class RequestSigner {
    private RequestSigner() {
    }

    public static HashMap<String, String> sign(Map<String, String> params, AppMsgBean appMsg) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.put("appid", appMsg.getAppId());
        sorted.put("ct", String.valueOf(System.currentTimeMillis()));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
            }
            plain.append(entry.getKey()).append('=').append(entry.getValue());
        }
        plain.append(appMsg.getAppKey());
        byte[] digest = MessageDigest.getInstance("MD5").digest(plain.toString().getBytes(CharsetConstants.DEFAULT_CHARSET));
        HashMap<String, String> signed = new HashMap<>(sorted);
        signed.put("sig", String.format("%032x", new BigInteger(1, digest)));
        return signed;
    }
}
