/*
 * Common parameters sent with every request. Each field value is captured when the object is
 * built, from TimeAdjustManager, RequestSignUtil, UserManager2 and CidManager. @SerializedName
 * gives the wire names, so s_vs goes out as S-VS. makeSignMap and makeParams pass this object to
 * RequestSignUtil, so a reused instance keeps its construction-time flyer and nonce until
 * updateFlyerNonce is called.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import kotlin.Pair;

import hy.sohu.com.comm_lib.net.helper.Exclude;

public class DeviceRequestParams {

    //每个接口必传的公参
    public String appid = "YOUR_APP_ID";
    @SerializedName("S-VS")
    public String s_vs = "6.24.1";
    public String app_key_vs = "6.24.1";
    /**
     * The adjusted current time in milliseconds, as a decimal string.
     */
    public String flyer = String.valueOf(TimeAdjustManager.getCurrentTimeInMillis());
    @Exclude
    public String sig;
    @SerializedName("s-nonce")
    public String nonce = RequestSignUtil.COMPANION.genNonce();
    //添加s-pid和s-ppid
    @SerializedName("S-PID")
    @Exclude(includeIfNotEmpty = 1)
    public String s_pid = UserManager2.getInstance().getUserIdOrAlternative();
    @SerializedName("S-PPID")
    @Exclude(includeIfNotEmpty = 1)
    public String s_ppid = UserManager2.getInstance().getUserId();
    @SerializedName("S-CID")
    @Exclude(includeIfNotEmpty = 1)
    public String s_cid = CidManager.getStoredCid();

    @Exclude(includeIfNotEmpty = 2)
    public String log_user_id = UserManager2.getInstance().getUserIdOrAlternative();

    public DeviceRequestParams() {
    }

    // 重新获取时间和nonce
    public void updateFlyerNonce() {
        flyer = String.valueOf(TimeAdjustManager.getCurrentTimeInMillis());
        nonce = RequestSignUtil.COMPANION.genNonce();
    }

    /** The request's fields as signed parameters (the body half of RequestSignUtil's signing). */
    @SuppressWarnings("unchecked")
    public java.util.Map<String, Object> makeSignMap() {
        return RequestSignUtil.COMPANION.buildParams(this, null, null);
    }

    /** The signed header map and parameter map of this request. */
    public Pair<Map<String, Object>, Map<String, Object>> makeParams() {
        return RequestSignUtil.buildSignedParams(this);
    }
}
