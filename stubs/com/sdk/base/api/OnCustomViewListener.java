// Stand-in for the China Unicom one-click login SDK's OnCustomViewListener (not served by any registry): a listener for a custom view on the SDK's login page; callers only register it.
package com.sdk.base.api;

public interface OnCustomViewListener {
}
