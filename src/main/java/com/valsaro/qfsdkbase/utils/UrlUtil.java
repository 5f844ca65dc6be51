/*
 * Builds signed request URLs and the helpers they rest on: server redirection, percent-encoding
 * and lowercase MD5 hex digests. Each build*SignUrl method passes its base address through server
 * and adds a '?' when absent. It then appends a query made by buildCommonSignParams from a fixed
 * key, a signature parameter name and a join mode. The build*SignMd5 methods return only the
 * digest from that same routine. buildGamePostSignUrl differs: it signs the body parameters but
 * appends only the base parameters with that signature. changeHeadUrl rewrites a number inside an
 * image address and stands apart from the signing.
 */
package com.valsaro.qfsdkbase.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

public class UrlUtil {

    /**
     * System property (scheme://host:port) that takes the place of the scheme, host and port of
     * every SDK request, so a local server answers; unset, the addresses stay as written.
     */
    public static final String SERVER_PROPERTY = "kan.server";

    /**
     * Each key is appended after the joined parameter text before hashing, so each builder family
     * yields its own signature for the same parameters.
     */
    private final static String KEY_FUN = "FUN_SIGN_KEY_PLACEHOLDER";

    private final static String KEY_UID = "UID_SIGN_KEY_PLACEHOLDER";

    private final static String KEY_SS = "SS_SIGN_KEY_PLACEHOLDER";

    private final static String KEY_GIFT = "GIFT_SIGN_KEY_PLACEHOLDER";

    private final static String KEY_GOODS = "FUN_SIGN_KEY_PLACEHOLDER";

    /**
     * Adds addHeight to the integer between the last '=' and the last '.'; for example
     * "p_h=120.jpg" with 30 gives "p_h=150.jpg". If either mark is missing or out of order, or the
     * text between them is not an integer, the exception is caught and the input is returned
     * unchanged. A null input comes back as null.
     */
    public static String changeHeadUrl(String anchorAvater, int addHeight) {
        StringBuffer url = new StringBuffer();

        try {
            int startIndex = anchorAvater.lastIndexOf("=");
            int endIndex = anchorAvater.lastIndexOf(".");
            String heightStr = anchorAvater.substring(startIndex + 1, endIndex);
            int heightValue = Integer.parseInt(heightStr);
            heightValue += addHeight;
            String startStr = anchorAvater.substring(0, startIndex);
            String endStr = anchorAvater.substring(endIndex, anchorAvater.length());
            url.append(startStr).append("=").append(heightValue).append(endStr);

        } catch (Exception e) {
            return anchorAvater;
        }

        anchorAvater = url.toString();

        return anchorAvater;
    }

    /** url with its scheme, host and port replaced as SERVER_PROPERTY says. */
    public static String server(String url) {
        // Read on every call, so setting or clearing the property affects the next URL built.
        String server = System.getProperty(SERVER_PROPERTY);
        int host = url == null ? -1 : url.indexOf("://");
        // The URL is returned as given when the property is unset or empty, the URL is null, or
        // the URL has no "://".
        if (server == null || server.isEmpty() || host < 0) {
            return url;
        }
        int path = url.indexOf('/', host + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    public static String buildUidSignUrl(String base_url, TreeMap<String, String> parameters) {

        StringBuffer url = new StringBuffer(server(base_url));
        // A '?' is added only when the base has none, and the pairs follow directly.
        if (url.lastIndexOf("?") == -1) {
            url.append("?");
        }
        // With connector false, the pairs are concatenated without '&' in the hashed text, for
        // example "a=1b=2" plus the key. The digest is sent as so_sig.
        url.append(buildCommonSignParams(parameters, KEY_UID, "so_sig", false, false));

        return url.toString();
    }

    public static String buildCommonSignUrl(String base_url, TreeMap<String, String> parameters) {

        StringBuffer url = new StringBuffer(server(base_url));
        if (url.lastIndexOf("?") == -1) {
            url.append("?");
        }
        url.append(buildCommonSignParams(parameters, KEY_SS, "signature", true, false));

        return url.toString();
    }

    /**
     * Signs bodyParameters with KEY_SS but puts only baseParameters in the query, followed by
     * signature=<digest>. If baseParameters is null or empty, the result is "" rather than a URL.
     */
    public static String buildGamePostSignUrl(String base_url, TreeMap<String, String> baseParameters, TreeMap<String, String> bodyParameters) {

        StringBuffer url = new StringBuffer(server(base_url));
        if (url.lastIndexOf("?") == -1) {
            url.append("?");
        }
        String signature = buildCommonSignMd5(bodyParameters);
        return buildCommonNoSignParams(url, baseParameters, signature);
    }

    public static String buildFunSignUrl(String base_url, TreeMap<String, String> parameters) {

        StringBuffer url = new StringBuffer(server(base_url));
        if (url.lastIndexOf("?") == -1) {
            url.append("?");
        }
        url.append(buildCommonSignParams(parameters, KEY_FUN, "sign", true, false));

        return url.toString();
    }

    public static String buildGoodsListSignUrl(String base_url, TreeMap<String, String> parameters) {

        StringBuffer url = new StringBuffer(server(base_url));
        if (url.lastIndexOf("?") == -1) {
            url.append("?");
        }
        url.append(buildCommonSignParams(parameters, KEY_GOODS, "signature", true, false));

        return url.toString();
    }

    public static String buildSendGiftSignUrl(String base_url, TreeMap<String, String> parameters, String uid) {

        StringBuffer url = new StringBuffer(server(base_url));
        if (url.lastIndexOf("?") == -1) {
            url.append("?");
        }
        // The key here is "|" + uid + KEY_GIFT. With {a=1,b=2} and uid 42, the hashed text is
        // "a=1&b=2|42" followed by KEY_GIFT, so a different uid changes the signature.
        url.append(buildCommonSignParams(parameters, "|" + uid + KEY_GIFT, "paySign", true, false));

        return url.toString();
    }

    /**
     * The four *Md5 methods repeat the matching URL builders' key, name and join choices but
     * return only the 32-character digest, or "" for null or empty parameters.
     */
    public static String buildCommonSignMd5(TreeMap<String, String> parameters) {
        return buildCommonSignParams(parameters, KEY_SS, "signature", true, true);
    }

    public static String buildFunSignMd5(TreeMap<String, String> parameters) {
        return buildCommonSignParams(parameters, KEY_FUN, "sign", true, true);
    }

    public static String buildGoodsListSignMd5(TreeMap<String, String> parameters) {
        return buildCommonSignParams(parameters, KEY_GOODS, "signature", true, true);
    }

    public static String buildSendGiftSignMd5(TreeMap<String, String> parameters, String uid) {
        return buildCommonSignParams(parameters, "|" + uid + KEY_GIFT, "paySign", true, true);
    }

    /**
     * 生成URL sinature参数.
     *
     * @param parameters   请求参数集
     * @param sign_key     生成sign的key
     * @param sig          签名参数名
     * @param connector    值的链接符是否使用"&"
     * @param md5          是否只返回md5签名值
     * @return md5为true时返回签名值，否则返回sinature请求字符串 (已encode)
     */
    private static String buildCommonSignParams(TreeMap<String, String> parameters, String sign_key, String sig, boolean connector,
                                                boolean md5) {
        // Null or empty parameters produce "", so no signature pair is appended at all.
        String rs = "";
        if (null != parameters && !parameters.isEmpty()) {
            StringBuffer bufSign = new StringBuffer();
            StringBuffer bufOrigin = new StringBuffer();
            List<String> listSign = new ArrayList<String>();
            List<String> listOrigin = new ArrayList<String>();
            Set<String> keys = parameters.keySet();
            Iterator<String> iterator = keys.iterator();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                // The hashed text uses raw values and the query uses encoded ones. With {a=1, b="x
                // y"} and connector true, the hash covers "a=1&b=x y" plus the key, while the
                // query reads "a=1&b=x%20y&sign=<md5>".
                listSign.add(key + "=" + parameters.get(key));
                listOrigin.add(key + "=" + encode(parameters.get(key)));
            }
            // Sorting compares whole "k=v" strings, which can differ from TreeMap key order. Keys
            // "a" and "a-b" sign with "a-b=..." first because '-' sorts before '='. The query
            // keeps "a" first.
            Collections.sort(listSign);

            for (String str : listSign) {
                bufSign.append(str);
                if (connector) {
                    bufSign.append("&");
                }
            }

            for (String str : listOrigin) {
                bufOrigin.append(str);
                bufOrigin.append("&");
            }
            if (bufOrigin.length() > 0) {
                bufOrigin.deleteCharAt(bufOrigin.length() - 1);
            }
            // Only the trailing '&' is trimmed; without connector, no separator was added.
            if (connector && bufSign.length() > 0) {
                bufSign.deleteCharAt(bufSign.length() - 1);
            }
            bufSign.append(sign_key);

            String signStr = bufSign.toString();
            signStr = getMD5Str(signStr);
            String keyValues = bufOrigin.toString();
            keyValues += "&" + sig + "=" + signStr;

            rs = signStr;
            if (!md5) {
                rs = keyValues;
            }
        }
        return rs;
    }

    /**
     * Appends the encoded pairs in TreeMap key order and then signature=<value> straight onto the
     * caller's buffer, returning its full text.
     */
    private static String buildCommonNoSignParams(StringBuffer url, TreeMap<String, String> parameters, String signature) {
        String rs = "";
        if (null != parameters && !parameters.isEmpty()) {
            StringBuffer bufOrigin = new StringBuffer();
            List<String> listSign = new ArrayList<String>();
            List<String> listOrigin = new ArrayList<String>();
            Set<String> keys = parameters.keySet();
            Iterator<String> iterator = keys.iterator();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                listSign.add(key + "=" + parameters.get(key));
                listOrigin.add(key + "=" + encode(parameters.get(key)));
            }
            Collections.sort(listSign);

            for (String str : listOrigin) {
                bufOrigin.append(str);
                bufOrigin.append("&");
            }
            // The signature is appended unencoded; an MD5 hex string has no characters that need
            // encoding.
            bufOrigin.append("signature=").append(signature);
            url.append(bufOrigin);
            rs = url.toString();
        }
        return rs;
    }

    /**
     * 生成encode的字符串
     *
     * @param origin 原始字符串
     * @return encode后的字符串，空输入返回""
     */
    public static String encode(String origin) {
        String rs = "";
        // Null or empty input yields "", so such a value appears as "key=" in the query.
        if (null != origin && !origin.isEmpty()) {
            try {
                // URLEncoder applies HTML form encoding, which the loop below turns into plain
                // percent-encoding. "a b*~" comes out of URLEncoder as "a+b*%7E" and then becomes
                // "a%20b%2A~".
                rs = URLEncoder.encode(origin, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            StringBuffer buf = new StringBuffer(rs.length());
            for (int i = 0; i < rs.length(); i++) {
                char focus = rs.charAt(i);
                if (focus == '*') {
                    buf.append("%2A");
                } else if (focus == '+') {
                    buf.append("%20");
                } else if (focus == '%' && (i + 1) < rs.length() && rs.charAt(i + 1) == '7' && rs.charAt(i + 2) == 'E') {
                    buf.append('~');
                    // Skips the two hex digits that were consumed together with '%' to emit '~'.
                    i += 2;
                } else {
                    buf.append(focus);
                }
            }
            rs = buf.toString();
        }
        return rs;
    }

    /**
     * 生成md5字符串
     *
     * @param str 原始字符串
     * @return 小写的md5十六进制字符串
     */
    public static String getMD5Str(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();

            messageDigest.update(str.getBytes("UTF-8"));
        } catch (Exception e) {
        }

        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            // Pads single-digit bytes with a leading zero, so 0x0A gives "0a" rather than "a". The
            // 16-byte MD5 digest therefore becomes 32 hex characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString().toLowerCase(Locale.getDefault());
    }

}
