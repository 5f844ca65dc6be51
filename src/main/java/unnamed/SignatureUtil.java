/*
 * Returns the running app's first signing certificate as bytes, but only for its own package name;
 * other names or a failed lookup give null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class SignatureUtil {

    public static byte[] getSignatureBytes(Context context, String str) {
        PackageManager packageManager = context.getPackageManager();
        if (!context.getPackageName().equalsIgnoreCase(str)) {
            return null;
        }
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES; the exact-case check below rejects names
            // that matched only when case was ignored.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 64);
            if (packageInfo.packageName.equals(str)) {
                return packageInfo.signatures[0].toByteArray();
            }
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
