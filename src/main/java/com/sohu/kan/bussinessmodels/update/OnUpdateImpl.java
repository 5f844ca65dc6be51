/*
 * Resolves an update by sending the user to a store page for this app's own package, trying the
 * market helper chain built at construction.
 */
package com.sohu.kan.bussinessmodels.update;

import android.content.Context;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;

public class OnUpdateImpl implements OnUpdate {
    private MarketHelper mMarketHelper;

    public OnUpdateImpl() {
        initMarketHelper();
    }

    private void initMarketHelper() {
        // The chain is built once per instance: the normal market helper is tried first, and the
        // web page helper follows when it declines or fails.
        MarketHelper first = new NormalMarketHelperImpl();
        MarketHelper h5Market = new H5MarketHelperImpl();

        // chain: app market first, then the H5 page
        first.setNextExecutor(h5Market);
        mMarketHelper = first;
    }

    public void update(Context mContext, int updateStatus, ApiBeans.ForceUpdateData forceUpdateData) {
        // Any other status value is ignored. The package name comes from the application, so the
        // store page is always this app's own.
        if (updateStatus == STATUS_SHOULD_UPDATE) {
            String pkgName = SnsApplication.getInstance().getPackageName();

            mMarketHelper.toAppMarket(mContext, pkgName);

        }

    }
}
