/*
 * Static helpers that store a Size or SizeF in a Bundle under a key. @JvmStatic lets Kotlin
 * callers use them as static calls, and INSTANCE is the object holder.
 */
package unnamed;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

import kotlin.jvm.JvmStatic;

public final class BundleSizeUtils {
   public static final BundleSizeUtils INSTANCE = new BundleSizeUtils();

   @JvmStatic
   public static final void putSize(Bundle bundle, String key, Size extra) {
      bundle.putSize(key, extra);
   }

   @JvmStatic
   public static final void putSizeF(Bundle bundle, String key, SizeF extra) {
      bundle.putSizeF(key, extra);
   }
}
