/*
 * Runnable that reads this app's own package info with flag set 4612 and passes the context and
 * that info to v.h, v.c and v.i. Any Throwable is logged under the tag ManifestChecker and is not
 * rethrown.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.xiaomi.mipush.sdk.v;

public class ManifestChecker implements Runnable {
    public final Context context;

    public ManifestChecker(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 4612);
            v.h(this.context);
            v.c(this.context, packageInfo);
            v.i(this.context, packageInfo);
        } catch (Throwable th) {
            Log.e("ManifestChecker", "", th);
        }
    }
}
