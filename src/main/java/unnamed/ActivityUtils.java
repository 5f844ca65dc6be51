package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * The activity, lifecycle owner or view-model store behind a context (a context wraps its
 * activity through ContextWrapper layers), and whether an activity is still usable.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** The activity that the context is or wraps, or null. */
    public static Activity findAnyActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (!(c instanceof ContextWrapper) || ((ContextWrapper) c).getBaseContext() == c) {
                return null;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The FragmentActivity that the context is or wraps, or null. */
    public static FragmentActivity findActivity(Context context) {
        Activity activity = findAnyActivity(context);
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public static FragmentActivity getActivity(Context context) {
        return findActivity(context);
    }

    public static FragmentActivity getFragmentActivity(Context context) {
        return findActivity(context);
    }

    public static FragmentActivity getBaseActivity(Context context) {
        return findActivity(context);
    }

    /** The activity behind the context, or the context itself when there is none. */
    public static Context getActivityOrContext(Context context) {
        Activity activity = findAnyActivity(context);
        return activity != null ? activity : context;
    }

    public static Context getBaseContext(Context context) {
        return getActivityOrContext(context);
    }

    public static Context unwrapContext(Context context) {
        return getActivityOrContext(context);
    }

    /** The nearest lifecycle owner in the context's wrapper chain, or null. */
    public static LifecycleOwner findLifecycleOwner(Context context) {
        return context == null ? null : hy.sohu.com.comm_lib.utils.ActivityUtilKt.scanForLifecycleOwner(context);
    }

    public static LifecycleOwner getLifecycleOwner(Context context) {
        return findLifecycleOwner(context);
    }

    public static LifecycleOwner getLifecycleHost(Context context) {
        return findLifecycleOwner(context);
    }

    /** The page (lifecycle owner) that the context belongs to, or null. */
    public static LifecycleOwner findFragment(Context context) {
        return findLifecycleOwner(context);
    }

    /** The nearest view-model store in the context's wrapper chain, or null. */
    public static ViewModelStoreOwner findViewModelStoreOwner(Context context) {
        return context == null ? null : hy.sohu.com.comm_lib.utils.ActivityUtilKt.scanForViewModelStoreOwner(context);
    }

    public static ViewModelStoreOwner getViewModelStoreOwner(Context context) {
        return findViewModelStoreOwner(context);
    }

    public static ViewModelStoreOwner getViewModelOwner(Context context) {
        return findViewModelStoreOwner(context);
    }

    public static ViewModelStoreOwner getStoreOwner(Context context) {
        return findViewModelStoreOwner(context);
    }

    public static ViewModelStoreOwner getOwner(Context context) {
        return findViewModelStoreOwner(context);
    }

    public static ViewModelStoreOwner getComponentActivity(Context context) {
        return findViewModelStoreOwner(context);
    }

    public static ViewModelStoreOwner getActivityOwner(Context context) {
        return findViewModelStoreOwner(context);
    }

    /** True when there is no activity, or it is finishing or destroyed. */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return isDestroyed(activity);
    }

    public static boolean isInvalid(Activity activity) {
        return isDestroyed(activity);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isDestroyed(activity);
    }

    public static boolean isFinishingOrDestroyed(Activity activity) {
        return isDestroyed(activity);
    }

    public static boolean isFinished(Activity activity) {
        return isDestroyed(activity);
    }

    /** True when the context has no live activity behind it. */
    public static boolean isActivityFinished(Context context) {
        return isDestroyed(findAnyActivity(context));
    }
}
