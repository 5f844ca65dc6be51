package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Finds the activity behind a context (views and dialogs often hold a wrapped one) and answers
 * whether it is still alive. The activity doubles as the page's lifecycle and view-model owner.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The activity behind the context, unwrapping ContextWrappers; null when there is none. */
    @Nullable
    public static FragmentActivity findActivity(@Nullable Context context) {
        while (context != null) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    @Nullable
    public static FragmentActivity getActivity(@Nullable Context context) {
        return findActivity(context);
    }

    @Nullable
    public static FragmentActivity getFragmentActivity(@Nullable Context context) {
        return findActivity(context);
    }

    @Nullable
    public static FragmentActivity getComponentActivity(@Nullable Context context) {
        return findActivity(context);
    }

    @Nullable
    public static FragmentActivity getBaseActivity(@Nullable Context context) {
        return findActivity(context);
    }

    /** The activity behind the context, or the context itself when there is no activity. */
    @Nullable
    public static Context getActivityOrContext(@Nullable Context context) {
        Activity activity = findActivity(context);
        return activity != null ? activity : context;
    }

    /** The innermost base context of a chain of ContextWrappers. */
    @Nullable
    public static Context unwrapContext(@Nullable Context context) {
        while (context instanceof ContextWrapper) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        return context;
    }

    @Nullable
    public static Context getBaseContext(@Nullable Context context) {
        return unwrapContext(context);
    }

    @Nullable
    public static LifecycleOwner getLifecycleOwner(@Nullable Context context) {
        return findActivity(context);
    }

    @Nullable
    public static LifecycleOwner findLifecycleOwner(@Nullable Context context) {
        return findActivity(context);
    }

    @Nullable
    public static LifecycleOwner getLifecycleHost(@Nullable Context context) {
        return findActivity(context);
    }

    @Nullable
    public static ViewModelStoreOwner getViewModelStoreOwner(@Nullable Context context) {
        return findActivity(context);
    }

    @Nullable
    public static ViewModelStoreOwner findViewModelStoreOwner(@Nullable Context context) {
        return findActivity(context);
    }

    @Nullable
    public static ViewModelStoreOwner getViewModelOwner(@Nullable Context context) {
        return findActivity(context);
    }

    @Nullable
    public static ViewModelStoreOwner findViewModelOwner(@Nullable Context context) {
        return findActivity(context);
    }

    @Nullable
    public static ViewModelStoreOwner getStoreOwner(@Nullable Context context) {
        return findActivity(context);
    }

    @Nullable
    public static ViewModelStoreOwner findStoreOwner(@Nullable Context context) {
        return findActivity(context);
    }

    @Nullable
    public static ViewModelStoreOwner getOwner(@Nullable Context context) {
        return findActivity(context);
    }

    @Nullable
    public static ViewModelStoreOwner findOwner(@Nullable Context context) {
        return findActivity(context);
    }

    @Nullable
    public static ViewModelStoreOwner getActivityOwner(@Nullable Context context) {
        return findActivity(context);
    }

    /** True when the activity is gone: null, finishing or destroyed. */
    public static boolean isDestroyed(@Nullable Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityDestroyed(@Nullable Activity activity) {
        return isDestroyed(activity);
    }

    public static boolean isInvalid(@Nullable Activity activity) {
        return isDestroyed(activity);
    }

    public static boolean isActivityInvalid(@Nullable Activity activity) {
        return isDestroyed(activity);
    }

    public static boolean isFinishingOrDestroyed(@Nullable Activity activity) {
        return isDestroyed(activity);
    }

    public static boolean isFinished(@Nullable Activity activity) {
        return isDestroyed(activity);
    }

    /** True when no live activity stands behind the context. */
    public static boolean isActivityFinished(@Nullable Context context) {
        return isDestroyed(findActivity(context));
    }

    /** True when a live activity stands behind the context; logs when there is none. */
    public static boolean checkActivity(@Nullable Context context) {
        boolean alive = !isActivityFinished(context);
        if (!alive) {
            Logger2.e("ActivityUtils", "no live activity behind " + context);
        }
        return alive;
    }

    /** True when no one is signed in; the login screen is then opened from the context. */
    public static boolean checkLogin(@Nullable Context context) {
        if (UserManager2.getInstance().isLogin()) {
            return false;
        }
        if (context != null) {
            AccountManager.startLoginActivity(context);
        }
        return true;
    }
}
