/*
 * Contract for requesting a native ad; both the request and the callback may be null.
 */
package com.sohu.scad.native_.request;

import com.sohu.scad.native_.bean.NativeAdBean;

import org.jetbrains.annotations.Nullable;

public interface NativeAdLoader {
    void requestNativeAd(@Nullable NativeAdRequest request, @Nullable IAdCallback<NativeAdBean> callback);
}
