/*
 * Pairs a package name with its PackageInfo. Both are final fields, set once in the constructor.
 */
package unnamed;

import android.content.pm.PackageInfo;

public class PackageEntry {
    public final String packageName;
    public final PackageInfo packageInfo;

    public PackageEntry(String packageName, PackageInfo packageInfo) {
        this.packageName = packageName;
        this.packageInfo = packageInfo;
    }
}
