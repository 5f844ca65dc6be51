package com.sohu.passport.common;

/**
 * Paths of the passport H5 pages, appended to the passport host by PassportSDKUtil.getH5Url.
 */
public enum H5Api {
    appCenter("/h5/app/center"),
    appQuickBindPhone("/h5/app/bindphone"),
    appForgetPassword("/h5/app/forgetpwd"),
    appChangeLoginPhone("/h5/app/changephone/login"),
    appChangeSecurityPhone("/h5/app/changephone/security"),
    appModifyPassword("/h5/app/modifypwd");

    public final String path;

    H5Api(String path) {
        this.path = path;
    }
}
