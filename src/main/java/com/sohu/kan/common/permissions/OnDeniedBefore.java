/*
 * Callback run by requestRationale in place of the request when a rationale is due.
 */
package com.sohu.kan.common.permissions;

public interface OnDeniedBefore {

    boolean call();
}
