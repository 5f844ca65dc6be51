package com.sohu.passport.sdk;

/**
 * Told once when PassportSDKUtil first holds a non-empty gid (PassportSDKUtil.setGidListener).
 */
public interface OnGidLoadedListener {
    void onGidLoaded(String gid);
}
