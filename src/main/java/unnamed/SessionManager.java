package unnamed;

import com.sohu.passport.sdk.PassportSDKUtil;

import hy.sohu.com.app.HyApp;

/**
 * The device's passport session: the gid that the passport service gave this install, read from
 * the passport's local cache without a network call ("" until one was stored).
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getGid() {
        String gid = PassportSDKUtil.getInstance().getGidQuick(HyApp.getContext());
        return gid == null ? "" : gid;
    }
}
