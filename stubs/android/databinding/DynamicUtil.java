// Stand-in for the legacy data binding runtime's DynamicUtil (absent from the served com.android.databinding:library 1.3.1): unboxes a bound value, null giving the default.
package android.databinding;

public class DynamicUtil {

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }
}
