package unnamed;

import android.text.TextUtils;

import hy.sohu.com.comm_lib.utils.XiaoMiOaidUtil;

/**
 * The device's open anonymous id (OAID), read once from the system id provider and kept for the
 * process; "" where the device offers none.
 */
public final class OaidManager {
    private static final OaidManager INSTANCE = new OaidManager();
    private String oaid;

    private OaidManager() {
    }

    public static OaidManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            oaid = XiaoMiOaidUtil.getInstance().getXiaoMiOAID();
        }
        return oaid == null ? "" : oaid;
    }
}
