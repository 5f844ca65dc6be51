/*
 * Converts Bundle lists to and from other values through a passed function, and sets a Bundle's
 * class loader.
 */
package unnamed;

import android.os.Bundle;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BundleUtils {
    public static void applyClassLoader(Bundle bundle) {
        // Null bundles are skipped; otherwise the loader set here lets classes stored in the
        // bundle resolve through this app's loader.
        if (bundle != null) {
            bundle.setClassLoader((ClassLoader) AndroidVersion.checkNotNull(BundleUtils.class.getClassLoader()));
        }
    }

    public static ImmutableList transformBundles(com.google.common.base.a aVar, List list) {
        ImmutableList.Builder builder = ImmutableList.builder();
        int i2 = 0;
        while (i2 < list.size()) {
            int i3 = i2 + 1;
            builder.add(aVar.apply((Bundle) Preconditions2.requireObject((Bundle) list.get(i2))));
            i2 = i3;
        }
        return builder.build();
    }

    public static ArrayList mapToBundles(Collection collection, com.google.common.base.a aVar) {
        // Sized to the collection up front; results follow the collection's iteration order.
        ArrayList arrayList = new ArrayList(collection.size());
        for (Object apply : collection) {
            arrayList.add((Bundle) aVar.apply(apply));
        }
        return arrayList;
    }
}
