/*
 * Base activity that acts only on API level 26 and only for windows the platform reports as
 * translucent or floating. For those windows it resets the requested screen orientation to
 * unspecified before onCreate and ignores any later setRequestedOrientation calls. Both checks use
 * reflection on platform internals; if reflection fails, the window is treated as not translucent
 * and the normal paths run.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 此抽象类解决Oreo版本上透明或浮动窗口设置屏幕方向时崩溃的问题.
 *
 */
public abstract class OrientationFixActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * 修复Oreo版本的 onCreate 崩溃问题.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The reset runs before super.onCreate, and its boolean result is ignored, so a failed
        // reset simply continues with creation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloatingWindow())
            resetScreenOrientation();

        super.onCreate(savedInstanceState);
    }

    /**
     * 修复Oreo版本的 setRequestedOrientation 崩溃问题.
     */
    @Override
    public void setRequestedOrientation(final int requestedOrientation) {
        // For matching windows the request is dropped entirely, so the activity keeps the
        // orientation it already has.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloatingWindow())
            return;

        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 通过反射将activity的 mActivityInfo 的 screenOrientation 重置为
     * SCREEN_ORIENTATION_UNSPECIFIED.
     *
     */
    private boolean resetScreenOrientation() {
        try {
            // Reads the private mActivityInfo field of Activity and changes its screenOrientation
            // in place; any reflection failure is printed and reported as false.
            final Field mActivityInfo = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfo.setAccessible(true);
            final Object obj = mActivityInfo.get(this);
            final ActivityInfo info = (ActivityInfo) obj;
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfo.setAccessible(false);

            return true;
        } catch (final Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * 判断是否透明或浮动窗口.
     *
     */
    private boolean isTranslucentOrFloatingWindow() {
        boolean result = false;
        TypedArray styledAttributes = null;
        try {
            // The internal Window styleable array is used to obtain this activity's window
            // attributes from its theme.
            final Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            final Field windowStyleable = styleableClass.getField("Window");
            final Object obj = windowStyleable.get(null);

            final Object[] params = new Object[1];
            styledAttributes = obtainStyledAttributes((int[]) obj);
            params[0] = styledAttributes;

            final Class<?>[] parameterTypes = {TypedArray.class};
            final Method isTranslucentOrFloating =
                    ActivityInfo.class.getMethod("isTranslucentOrFloating", parameterTypes);

            isTranslucentOrFloating.setAccessible(true);

            // The method is static, so invoke gets null as the receiver, and the TypedArray is its
            // single argument.
            final Object resultObj = isTranslucentOrFloating.invoke(null, params);
            result = (Boolean) resultObj;

            isTranslucentOrFloating.setAccessible(false);

            return result;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            // Recycled on every path, including after the early return and after an exception.
            if (styledAttributes != null)
                styledAttributes.recycle();
        }

        // Reached only after an exception; result is false unless invoke had already succeeded and
        // a later step threw.
        return result;
    }
}
