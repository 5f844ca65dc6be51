/*
 * Base of a chain of helpers that each try to open an app store page for a package, passing the
 * request on to mNextExecutor when they do not handle it.
 */
package com.sohu.kan.bussinessmodels.update;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

public abstract class MarketHelper {

    // next helper in the chain, tried when this one does not handle the request
    public MarketHelper mNextExecutor;

    public MarketHelper getNextExecutor() {
        return mNextExecutor;
    }

    public void setNextExecutor(MarketHelper nextExecutor) {
        this.mNextExecutor = nextExecutor;
    }

    public void toAppMarket(Context context, String pkgName) {
        boolean processed = false;
        // A thrown exception counts the same as returning false. It is swallowed, and the finally
        // block hands the request to the next helper if there is one; with no next helper, the
        // request is silently dropped.
        try {
            processed = toMarket(context, pkgName);
        } catch (Exception e) {
        } finally {
            if (!processed && mNextExecutor != null) {
                mNextExecutor.toAppMarket(context, pkgName);
            }
        }
    }

    protected abstract boolean toMarket(@NonNull Context context, String pkgName) throws Exception;

    public boolean isNCRom() {
        // True when the device manufacturer or brand matches a fixed vendor name, ignoring case.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) || "samsung".equalsIgnoreCase(Build.BRAND);
    }
}
