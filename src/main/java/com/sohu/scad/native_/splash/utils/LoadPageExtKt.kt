/*
 * Extension functions that record an ad click and open the ad's click URL through ProtocolManager.
 * The URL is sent with a bundle holding the deeplink flag, the backup URL and the tracking map.
 * splashGotoDetail differs from gotoDetail only in skipping navigation while
 * SplashExpressAdImpl.isNeedInterceptClick is set.
 */
@file:JvmName("LoadPageExtKt")

package com.sohu.scad.native_.splash.utils

import android.content.Context
import android.os.Bundle
import com.sohu.scad.dispatcher.ProtocolManager
import com.sohu.scad.native_.bean.NativeAdBean
import com.sohu.scad.native_.splash.SplashExpressAdImpl

internal fun NativeAdBean.gotoDetail(context: Context, clickType: Int = -1) {
    // The clicked state and onAdClick change only for a non-empty URL. adClick and the dispatch
    // still run when it is empty.
    if (mClickUrl.isNotEmpty()) {
        mAdStateBean.isClicked = true
        mAdStateBean.onAdClick?.invoke()
    }
    this.adClick(clickType = clickType)
    this.jumpDetail(context = context)
}

internal fun NativeAdBean.jumpDetail(context: Context) {
    val mBundle = Bundle()
    // The "deeplink" extra is true exactly when the deeplink field equals 0.
    mBundle.putBoolean("deeplink", deeplink == 0)
    mBundle.putString("backup_url", mBackupUrl)
    mBundle.putSerializable("tag_report_param", mTrackingMap)
    ProtocolManager.dispatch(context = context, uri = mClickUrl, extra = mBundle)
}

internal fun NativeAdBean.splashGotoDetail(context: Context, clickType: Int = -1) {
    if (mClickUrl.isNotEmpty()) {
        mAdStateBean.isClicked = true
        mAdStateBean.onAdClick?.invoke()
    }
    this.adClick(clickType = clickType)
    if (!SplashExpressAdImpl.isNeedInterceptClick) {
        this.jumpDetail(context = context)
    }
}
