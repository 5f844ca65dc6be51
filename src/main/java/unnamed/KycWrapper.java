/*
 * Keeps one native handle from KycToolkit and tracks whether it is live. processData or wrapData
 * obtains a new handle and frees any live one first. decryptData then unseals a JSON payload with
 * that handle once and maps it onto a class through JsonHelper.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.kyc.toolkit.KycToolkit;
import com.tencent.kyc.toolkit.WrapperInfo;

public class KycWrapper {

    /**
     * Handle returned by KycToolkit; meaningful only while initialized is true.
     */
    public byte[] wrapperPtr;

    public boolean initialized;

    /**
     * Null or empty input returns null without touching the held handle; a null toolkit result
     * also leaves the old handle in place.
     */
    public WrapperInfo processData(String ticket, String targetToken) {
        if (!TextUtils.isEmpty(targetToken) && !TextUtils.isEmpty(ticket)) {
            WrapperInfo info = KycToolkit.processData(false, ticket.getBytes(), targetToken.getBytes());
            if (info != null) {
                release();
                wrapperPtr = info.getWrapperPtr();
                initialized = true;
            }
            return info;
        }
        return null;
    }

    /**
     * Returns null when no handle is live, either input is empty, unsealing fails, or the JSON
     * does not map onto targetClass.
     */
    public Object decryptData(String jsonString, String targetToken, Class targetClass) {
        if (!initialized) {
            return null;
        }
        if (!TextUtils.isEmpty(targetToken) && !TextUtils.isEmpty(jsonString)) {
            JsonHelper json = new JsonHelper();
            byte[] data = KycToolkit.unsealData(wrapperPtr, jsonString.getBytes(), ByteUtils.toBytes(targetToken));
            // The wrapper can only be unsealed once
            initialized = false;
            if (data == null) {
                Logger2.error("GmHelper", "symmetricDecry failed!");
                return null;
            }
            try {
                return json.fromJson(new String(data, "utf8"), targetClass);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Frees the native data only while a handle is live, so repeated calls do nothing after the
     * first.
     */
    public void release() {
        if (!initialized) {
            return;
        }
        KycToolkit.releaseData(wrapperPtr);
        initialized = false;
    }

    /**
     * Same handle swap as processData, using the wrapper call on targetId.
     */
    public WrapperInfo wrapData(String targetId, String targetToken) {
        if (!TextUtils.isEmpty(targetToken) && !TextUtils.isEmpty(targetId)) {
            WrapperInfo info = KycToolkit.wrapperData(false, targetId.getBytes(), targetToken.getBytes());
            if (info != null) {
                release();
                wrapperPtr = info.getWrapperPtr();
                initialized = true;
            }
            return info;
        }
        return null;
    }
}
