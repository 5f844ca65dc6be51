/*
 * Produces a session id and keeps it in one static field shared by all callers. The id is the
 * lowercase MD5 hex of the cid, the user id and the current millisecond time. getSessionId creates
 * the id from the cached CID the first time, or whenever the stored id is empty. updateSessionId
 * always replaces the stored id with a new one.
 */
package com.sohu.kan.sns_bi.sns_mixpanel_bi.session;

import android.text.TextUtils;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CIDController;

import java.security.MessageDigest;

public class SessionCreator {

    /**
     * Null until the first getSessionId or updateSessionId call. An empty value also makes
     * getSessionId build a new id.
     */
    private static String sessionId;

    public static String getSessionId() {
        return TextUtils.isEmpty(sessionId) ?
                updateSessionId(CIDController.getCachedCID(), Global.getUserId())
                : sessionId;

    }

    public static String updateSessionId(String cid, String userId) {
        sessionId = createNewSession(cid, userId);
        return sessionId;
    }

    /**
     * Parts are joined with no separator, and null or empty parts are skipped. For example, cid
     * "a", an empty user id and time 1000 hash the text "a1000". Equal inputs within the same
     * millisecond give the same id.
     */
    public static String createNewSession(String cid, String userId) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(cid)){
            sb.append(cid);
        }
        if (!TextUtils.isEmpty(userId)) {
            sb.append(userId);
        }
        sb.append(System.currentTimeMillis());
        String sig = md5(sb.toString()).toLowerCase();
        return sig;
    }

    private static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder result = new StringBuilder();
            byte[] bs = md.digest(s.getBytes("UTF-8"));
            for (int i = 0; i < bs.length; i++) {
                // Masking before the unsigned shift keeps each nibble in the range 0..15, even for
                // a negative byte. For example, byte -1 gives "f" and "f", and byte 0x0a gives "0"
                // and "a". So every byte yields two characters, and 16 digest bytes give 32.
                result.append(Integer.toHexString((0xf0 & bs[i]) >>> 4));
                result.append(Integer.toHexString(0x0f & bs[i]));
            }
            return result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // An empty result is stored as the session id, and getSessionId then builds a new id on
        // its next call.
        return "";
    }

}
